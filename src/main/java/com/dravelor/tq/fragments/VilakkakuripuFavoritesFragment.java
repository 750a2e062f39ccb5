/*
 * Shows saved favorites from VilakkakuripuFavorites in a swipe-menu list. setupRecyclerView loads
 * them once per view and configures the list and adapter only when there is at least one favorite.
 * clearFavorites empties both the in-memory list and the store, and refreshFavorites installs a
 * new adapter over a given list, passing this fragment to it as setup does.
 */
package com.dravelor.tq.fragments;

import android.graphics.drawable.Drawable;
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

import app.adapter.VilakkakuripuFavoritesAdapter;
import app.bookmark.VilakkakuripuFavorites;
import app.model.NamedCode;

import java.util.LinkedList;

public class VilakkakuripuFavoritesFragment extends Fragment {
    private View rootView;
    private SlidingItemMenuRecyclerView recyclerView;
    private VilakkakuripuFavoritesAdapter adapter;
    private LinkedList<NamedCode> favorites=new LinkedList<>();

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view_favorites);
        favorites = VilakkakuripuFavorites.getFavorites(getActivity());
        // With no favorites, the recycler view gets neither a layout manager nor an adapter, and
        // adapter stays null; clearFavorites checks for that.
        if(favorites!=null && favorites.size()>0) {
            adapter = new VilakkakuripuFavoritesAdapter(favorites, getActivity(), this);
            // Linear Layout
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            //create RecyclerView item divider
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                    DividerItemDecoration.VERTICAL);
            Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.recyclerview_divider);
            dividerItemDecoration.setDrawable(dividerDrawable);
            recyclerView.addItemDecoration(dividerItemDecoration);

            // Setting the adapter on to recycler view
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vilakka_kuripu_pidithavai, container, false);
        setupRecyclerView();
        return rootView;
    }

    public void clearFavorites() {
        // The favorites list and the adapter may be null when setupRecyclerView found no
        // favorites; the stored favorites are cleared either way.
        if (favorites != null) {
            favorites.clear();
        }
        VilakkakuripuFavorites.clearFavorites(getActivity());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps in a new adapter over the given list instead of changing the current one. It needs
     * onCreateView to have run, since recyclerView is assigned there.
     */
    public void refreshFavorites(LinkedList<NamedCode> favorites) {
        adapter = new VilakkakuripuFavoritesAdapter(favorites, getActivity(), this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
}
