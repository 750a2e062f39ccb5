/*
 * Shows a two-level list: each string from R.array.headers becomes a section whose rows come from
 * the subHeader array at the same position. onCreate loads the headers and nine child arrays, sets
 * up the toolbar, back button and divider, builds one SectionListAdapter per header, and adds them
 * in order to a SectionedRecyclerViewAdapter bound to the RecyclerView.
 */
package com.dravelor.tq.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import app.adapter.SectionListAdapter;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PorulAttavanaiActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SectionedRecyclerViewAdapter adapter;
    private List<String> headerList;
    /**
     * Child lists by section position; the list at index i belongs to headerList.get(i).
     */
    private List<List<String>> subHeaderList;

    private Toolbar toolbar;
    private ImageButton backButton;
    /**
     * Closes the screen on the back button, then calls applyExitTransition.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_poruatavanai_back: {
                    finish();
                    applyExitTransition();
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_porul_attavanai);

        // The nine subHeader arrays below pair with these headers by position; the loop further
        // down reads subHeaderList.get(i) for every header, so R.array.headers must have at most
        // nine entries or it throws IndexOutOfBoundsException, and extra child arrays are ignored.
        headerList = Arrays.asList(getResources().getStringArray(R.array.headers));

        // create nested items.
        subHeaderList = Arrays.asList(
                Arrays.asList(getResources().getStringArray(R.array.subHeader1)),
                Arrays.asList(getResources().getStringArray(R.array.subHeader2)),
                Arrays.asList(getResources().getStringArray(R.array.subHeader3)),
                Arrays.asList(getResources().getStringArray(R.array.subHeader4)),
                Arrays.asList(getResources().getStringArray(R.array.subHeader5)),
                Arrays.asList(getResources().getStringArray(R.array.subHeader6)),
                Arrays.asList(getResources().getStringArray(R.array.subHeader7)),
                Arrays.asList(getResources().getStringArray(R.array.subHeader8)),
                Arrays.asList(getResources().getStringArray(R.array.subHeader9))
        );

        // binding items to adapter.
        recyclerView = findViewById(R.id.recycler);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        backButton = findViewById(R.id.ib_poruatavanai_back);
        backButton.setOnClickListener(backClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(PorulAttavanaiActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // relayout of the view itself.
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.recyclerview_divider);
        dividerItemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        List<SectionListAdapter> adapters = new ArrayList<>();

        // create item and assign parent item name
        for (int i = 0; i < headerList.size(); i++) {
            // Each section gets its own header and rows, along with the complete header and child
            // lists and the fixed "porulatavanai" string.
            SectionListAdapter adapter = new SectionListAdapter(this, "porulatavanai",
                    headerList.get(i), subHeaderList.get(i), headerList, subHeaderList);
            adapters.add(adapter);
        }

        adapter = new SectionedRecyclerViewAdapter();

        // initialization and add the parent and child item's to nested adapter
        for (SectionListAdapter sectionAdapter : adapters) {
            // Sections are added in header order, which sets their order on screen.
            adapter.addSection(sectionAdapter);
        }

        recyclerView.setAdapter(adapter);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Adds no handling of its own; every menu item gets the default behavior.
        return super.onOptionsItemSelected(menuItem);
    }
}
