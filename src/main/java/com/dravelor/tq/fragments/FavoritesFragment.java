/*
 * Lists the saved Quran favorites in a swipe-menu list and lets other code clear or replace what
 * it shows. onCreateView inflates the layout and calls loadFavorites, which reads the stored list
 * and attaches an adapter only when that list has entries. clearFavorites and refreshFavorites act
 * on the same list view and adapter fields, so they depend on onCreateView having run first.
 */
package com.dravelor.tq.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravelor.tq.R;
import com.dravelor.tq.swiperecyclerview.SlidingItemMenuRecyclerView;

import app.adapter.FavoritesAdapter;
import app.model.RangeItem;
import app.bookmark.QuranFavorites;

import java.util.LinkedList;

public class FavoritesFragment extends Fragment  {

	private SlidingItemMenuRecyclerView favoritesRecyclerView;
	private FavoritesAdapter favoritesAdapter;

	/**
	 * Holds the list read from storage; clearFavorites empties it in place so the adapter that
	 * shares it sees the change.
	 */
	private LinkedList<RangeItem> favorites = new LinkedList<>();
	private View rootView;

	/**
	 * An empty or null stored list leaves favoritesAdapter null and the list view with no adapter,
	 * which is why clearFavorites checks for null before notifying.
	 */
	private void loadFavorites(){
		favoritesRecyclerView = rootView.findViewById(R.id.quran_favorites_recyclerview);
		// The list view is looked up before this check so refreshFavorites can later attach an
		// adapter even when no favorites existed at first.
		favorites = QuranFavorites.getFavorites(requireActivity());

		if (favorites != null && favorites.size() >0) {

			favoritesAdapter = new FavoritesAdapter(favorites, getActivity(),this);



			LinearLayoutManager layoutManager =new LinearLayoutManager(getActivity());
			favoritesRecyclerView.setLayoutManager(layoutManager);
			favoritesRecyclerView.setItemAnimator(new DefaultItemAnimator());
			DividerItemDecoration
					dividerItemDecoration = new DividerItemDecoration(favoritesRecyclerView.getContext(), layoutManager.getOrientation());
			dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.recyclerview_divider));
			favoritesRecyclerView.addItemDecoration(dividerItemDecoration);
			// The adapter is set last, after the layout manager and divider, so the first layout
			// pass already uses both.
			favoritesRecyclerView.setAdapter(favoritesAdapter);
		}


	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_quran_favorites, container, false);
		loadFavorites();


		return rootView;
	}

	/**
	 * Works whether or not loadFavorites created an adapter; the list view is only updated when
	 * one exists. Memory is cleared first, then the stored copy, then the list view.
	 */
	public void clearFavorites(){
		if (favorites != null) {
			favorites.clear();
		}
		QuranFavorites.clearFavorites(getActivity());
		if (favoritesAdapter != null) {
			favoritesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a fresh adapter over favItems instead of changing the old one, so the view shows
	 * exactly the given list; favoritesRecyclerView must already be set by loadFavorites.
	 */
	public void refreshFavorites(LinkedList<RangeItem> favItems){
		favoritesAdapter = new FavoritesAdapter(favItems, getActivity(),this);
		favoritesRecyclerView.setAdapter(favoritesAdapter);
		favoritesAdapter.notifyDataSetChanged();
	}
}
