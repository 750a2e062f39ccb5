/*
 * Shows learning topics as a sectioned list with dividers: each header from learning_array_header
 * becomes a LearningListAdapter section in one SectionedRecyclerViewAdapter. A back image button
 * finishes the screen with an exit transition.
 */
package com.dravelor.tq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import app.adapter.LearningListAdapter;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LearningItemActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SectionedRecyclerViewAdapter adapter;
    private List<String> headers;
    private List<String> contents;
    private Toolbar toolbar;
    private ImageButton backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_item);

        setupList();

    }


    /**
     * Must run after setContentView, since it looks up views in the inflated layout.
     */
    private void setupList(){


        headers = Arrays.asList(getResources().getStringArray(R.array.learning_array_header));
        contents =
                Arrays.asList(getResources().getStringArray(R.array.learning_array_content));

        recyclerView = findViewById(R.id.recycler_learn);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Uses the same back button id as the glossary screen, so this layout must define a view
        // with that id.
        backButton=findViewById(R.id.ib_kalaisorkkal_back);
        backButton.setOnClickListener(backClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        List<LearningListAdapter> sections = new ArrayList<>();

        for (int i = 0; i < headers.size(); i++) {
            // Every section gets the whole contents list together with its own header, plus the
            // full lists and the "kalai_sorkal" tag, for LearningListAdapter to use.
            sections.add(new LearningListAdapter(this,"kalai_sorkal",headers.get(i), contents, headers, contents));
        }

        adapter = new SectionedRecyclerViewAdapter();

        for (LearningListAdapter section : sections) {
            adapter.addSection(section);
        }

        recyclerView.setAdapter(adapter);


    }

    View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ib_kalaisorkkal_back:
                    // Finishes first, then runs the exit transition for the closing screen.
                    finish();
                    applyExitTransition();
                    break;
            }
        }
    };
}
