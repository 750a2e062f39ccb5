/*
 * Lists the vilakaKurippuTitles string array and narrows it as the user types into a search field
 * that lives in the host activity's layout. onCreateView inflates the view, and setupRecyclerView
 * attaches the adapter and hooks a TextWatcher on that field; every change calls filterTitles.
 * onDestroyView removes the watcher, so the field stops feeding a fragment whose list is gone.
 */
package com.dravelor.tq.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import app.adapter.ContentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VilakkaKuripuFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private ContentAdapter adapter;
    private View searchView;
    private EditText searchEditText;
    private TextWatcher searchTextWatcher;

    /**
     * Rebuilds from the full resource array each time instead of the adapter's current items, so
     * deleting characters widens the results again. Matching is a case-sensitive substring test,
     * and an empty query keeps every title because contains("") is true.
     */
    private void filterTitles(String query) {
        List<String> filteredTitles = new ArrayList<>();
        List<String> titles = Arrays.asList(getActivity().getResources().getStringArray(R.array.vilakaKurippuTitles));

        for (String title : titles) {
            if (title.contains(query)) {
                filteredTitles.add(title);
            }
        }
        adapter.setItems(filteredTitles);
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view_vilakkakuripu);
        // Initializing the adapter
        adapter = new ContentAdapter(Arrays.asList(getActivity().getResources().getStringArray(R.array.vilakaKurippuTitles)), getActivity());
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

        // Listening to search query text change
        searchView = getActivity().findViewById(R.id.et_search_vilakkakuripu);
        // The field is looked up in the activity, not in rootView. If it is missing or not an
        // EditText, search is skipped and no watcher is stored.
        if (searchView instanceof EditText) {
            searchEditText = (EditText) searchView;

            searchTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterTitles(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            searchEditText.addTextChangedListener(searchTextWatcher);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vilakka_kuripu, container, false);

        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover the case where no search field was found. Each onCreateView adds a
        // new watcher, so removing it here leaves at most one attached per view.
        if (searchEditText != null && searchTextWatcher != null) {
            searchEditText.removeTextChangedListener(searchTextWatcher);
        }
    }
}
