/*
 * Shows a glossary as a sectioned list, where each header from glossaryHeaders is paired by index
 * with a list of terms. The Tamil and Arabic glossary arrays make up the contents list, and each
 * header/list pair becomes a SectionListAdapter added to one SectionedRecyclerViewAdapter. The
 * screen can be closed from the toolbar home item or from a back image button.
 */
package com.dravelor.tq.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dravelor.tq.R;

import app.adapter.SectionListAdapter;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KalaiSorkalActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SectionedRecyclerViewAdapter adapter;
    private List<String> headers;
    private List<List<String>> contents;
    private Toolbar toolbar;
    private ImageButton backButton;

    public KalaiSorkalActivity() {
        BottomNavigationView.OnNavigationItemSelectedListener navigationListener = item -> {
            item.getItemId();
            return true;
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kalai_sorkal);

        headers = Arrays.asList(getResources().getStringArray(R.array.glossaryHeaders));
        // Index i of contents must match header i. There are only two lists, so if glossaryHeaders
        // had more than two entries, contents.get(i) in the loop below would throw
        // IndexOutOfBoundsException.
        contents =
                Arrays.asList(
                Arrays.asList(getResources().getStringArray(R.array.tamilGlossary)),
                Arrays.asList(getResources().getStringArray(R.array.arabicGlossary))
        );

        recyclerView = findViewById(R.id.recycler);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        backButton=findViewById(R.id.ib_kalaisorkkal_back);
        backButton.setOnClickListener(backClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        // Replaces the divider's default drawable with the app's own divider.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        List<SectionListAdapter> sections = new ArrayList<>();

        for (int i = 0; i < headers.size(); i++) {
            // Each section receives its own header and term list, plus the full headers and
            // contents lists and the "kalai_sorkal" tag, for SectionListAdapter to use.
            sections.add(new SectionListAdapter(this,"kalai_sorkal",headers.get(i), contents.get(i), headers, contents));
        }

        adapter = new SectionedRecyclerViewAdapter();

        for (SectionListAdapter section : sections) {
            adapter.addSection(section);
        }

        recyclerView.setAdapter(adapter);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Finishes on the toolbar home item but still passes the item to super, so the base class
        // also sees it.
        if(item.getItemId() == android.R.id.home) {

            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ib_kalaisorkkal_back:
                    // Unlike the home item, this path also runs the exit transition after
                    // finishing.
                    finish();
                    applyExitTransition();
                    break;
            }
        }
    };


}
