/*
 * Shows a vertical list of the entries in the juzz_array string resource. onCreateView inflates
 * the layout and only then calls setupRecyclerView, which needs rootView to find the list.
 * setupRecyclerView attaches a SuraVerseAdapter, a linear layout manager, the default item
 * animator and a divider drawn with the app's own drawable.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import app.adapter.SuraVerseAdapter;

import java.util.Arrays;

public class QuranJuzzFragment extends Fragment {
    private View rootView;
    private RecyclerView juzzRecyclerView;
    private SuraVerseAdapter juzzAdapter;

    /**
     * Must run after rootView is inflated. Each call builds a new adapter straight from the string
     * array, so the rows follow the resource entries in order.
     */
    private void setupRecyclerView() {
        juzzRecyclerView = rootView.findViewById(R.id.quran_juzz_recyclerview);

        // Initializing the adapter
        juzzAdapter = new SuraVerseAdapter(getActivity(), Arrays.asList(getResources().getStringArray(R.array.juzz_array)));
        // Linear Layout
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        juzzRecyclerView.setLayoutManager(linearLayoutManager);

        juzzRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //create RecyclerView item divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(juzzRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        // Replaces the DividerItemDecoration default divider with this drawable. requireContext
        // throws if the fragment is detached, but it is attached while onCreateView runs.
        Drawable dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.recyclerview_divider);
        dividerItemDecoration.setDrawable(dividerDrawable);
        juzzRecyclerView.addItemDecoration(dividerItemDecoration);
        // Setting the adapter on to recycler view
        juzzRecyclerView.setAdapter(juzzAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_quran_juzz_fragments, container, false);
        setupRecyclerView();
        return rootView;
    }
}
