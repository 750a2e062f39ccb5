/*
 * Shows names in three sections, either browsing all of them or filtering them by a search query.
 * Both modes run an AsyncTask that reads a QuranDatabase off the main thread. Each task publishes
 * one BabyNamesAdapter section per type index from 1 to 3, titled from the babyNamearray string
 * array. The first published section puts that task's SectionedRecyclerViewAdapter on the list,
 * and later sections only refresh it. Each text change in the search field starts a search task,
 * while the cancel button clears and collapses the field and reloads the browse list.
 */
package com.dravelor.tq.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BabyNamesAdapter;
import app.database.QuranDatabase;
import app.model.Quartet;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravelor.tq.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BabyNamesActivity extends BaseActivity {

    private ImageButton menuButton, backButton;
    private CoordinatorLayout coordinatorLayout;

    private RecyclerView recyclerView;

    private SectionedRecyclerViewAdapter browseAdapter, searchAdapter;
    private LinearLayoutManager layoutManager;
    private  EditText searchInput;
    private TextView cancelButton;
    private BabyNamesAdapter currentBrowseItem, currentSearchItem;
    /**
     * Sections published by the browse and search tasks; each task's onPreExecute clears the other
     * mode's list.
     */
    public List<BabyNamesAdapter> browseItems = new ArrayList<>();
    public List<BabyNamesAdapter> searchItems = new ArrayList<>();
    /**
     * Counts touches on the search field since the last reset; only the touch made while it is 1
     * expands the field.
     */
    private int touchCount=1;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.baby_go_back:
                    finish();
                    applyExitTransition();
                    break;
                case R.id.ib_baby_menu:
                    showSectionSheet();
                    break;
                case R.id.tv_baby_cancel:
                    // Clearing the field fires onTextChanged, which starts a search with an empty
                    // query before the browse task below. AsyncTask.execute runs tasks one at a
                    // time, so the browse task runs after that search, and its adapter is the last
                    // one attached to the list.
                    resetSearch();
                    new LoadBabyNamesTask(recyclerView).execute();
                    break;
            }
        }
    };

    /**
     * This method is used to scroll to the prophet section in the baby sections
     * @param bottomSheetDialog - the bottom sheet dialog to dismiss
     * @param view - the clicked view
     */
    private void scrollToProphetSection(BottomSheetDialog bottomSheetDialog, View view){
        bottomSheetDialog.dismiss();
        Section section = browseAdapter.getSection(0);

        int position = browseAdapter.getSectionPosition(section);

        // Offset 0 puts the section header at the top of the visible list.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * This method is used to scroll to the girl name section in the baby sections
     * @param bottomSheetDialog - the bottom sheet dialog to dismiss
     * @param view - the clicked view
     */
    private void scrollToGirlSection(BottomSheetDialog bottomSheetDialog,View view) {
        bottomSheetDialog.dismiss();
        // Reads the adapter actually attached to the list, so the scroll targets whichever
        // sections, browse or search, are shown. Index 1 is the second section published, which
        // comes from type 2.
        SectionedRecyclerViewAdapter shownAdapter = (SectionedRecyclerViewAdapter) recyclerView.getAdapter();
        Section section = shownAdapter.getSection(1);
        int position = shownAdapter.getSectionPosition(section);
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * This method is used to scroll to the boy section in the baby sections
     * @param bottomSheetDialog - the bottom sheet dialog to dismiss
     * @param view - the clicked view
     */
    private void scrollToBoySection(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
        SectionedRecyclerViewAdapter shownAdapter = (SectionedRecyclerViewAdapter) recyclerView.getAdapter();
        // Index 2 is the third section published, which comes from type 3.
        Section section = shownAdapter.getSection(2);
        int position = shownAdapter.getSectionPosition(section);
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * This method sets up the buttons, the list and the search field.
     */
    private void initViews(){
        menuButton = findViewById(R.id.ib_baby_menu);
        backButton = findViewById(R.id.baby_go_back);
        coordinatorLayout = findViewById(R.id.coordinator_layout);

        menuButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        recyclerView = findViewById(R.id.recycler_view_baby_names);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);

        itemDecoration.setDrawable(ContextCompat.getDrawable(this,
                R.drawable.recyclerview_divider));

        recyclerView.addItemDecoration(itemDecoration);

        // Starts loading the browse sections once the list is set up; the adapter is attached when
        // the first section arrives.
        new LoadBabyNamesTask(recyclerView).execute();

        cancelButton = findViewById(R.id.tv_baby_cancel);
        cancelButton.setOnClickListener(clickListener);


        /*
         * Search field set onTouchListener
         */
        searchInput = findViewById(R.id.et_search_babynames);
        // Each touch passes the current count and then increments it, so only the first touch
        // after a reset expands the field. Returning false lets the EditText still handle the
        // touch for focus and the cursor.
        searchInput.setOnTouchListener(( v,  event) -> {
            expandSearchField(touchCount);
            touchCount++;
            return false;
        });

        /*
         * Search field set onTextChangeListener
         */
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A new search task starts on every text change, including the clearing done by
                // resetSearch, and the query is trimmed first.
                String strSearch = s.toString().trim();
                new SearchBabyNamesTask(recyclerView, strSearch).execute();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * This method is used to clear and collapse the search field
     */
    private void resetSearch() {

        searchInput.setText("");

        collapseSearchField();

        // Back to 1, so the next touch expands the field again.
        touchCount=1;
    }


    /**
     * This method is used to expand the search field
     */
    private void expandSearchField(int step) {

        if (step==1) {

            // Uses the field's current on-screen width. For example, 600 pixels gives (600 + 10) /
            // 1.2 = 508.33, which the int cast truncates to 508, and the cancel button is made
            // visible.
            int width = findViewById(R.id.et_search_babynames).getWidth();

            // The cast needs the field's parent to be a LinearLayout, or a ClassCastException is
            // thrown.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchInput.getLayoutParams();
            params.width = (int) ((width+10) / 1.2);
            searchInput.setLayoutParams(params);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is used to collapse the search field
     */
    private void collapseSearchField() {
        cancelButton.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchInput.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        searchInput.setLayoutParams(params);
        // Hides the soft keyboard that was shown for the field.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);

        searchInput.setHint(" Search Baby Names");
    }




    /**
     * This method is used to show the bottom sheet dialog for the baby names
     */
    private void showSectionSheet(){

        // Inflated with no parent because the dialog provides its own container through
        // setContentView.
        View view = getLayoutInflater().inflate(R.layout.layout_baby_section, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        FrameLayout bottomSheet = mBottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        LinearLayout prophetLayout = view.findViewById(R.id.baby_prophet_names);
        LinearLayout babyGirlLayout = view.findViewById(R.id.baby_girl_names);
        LinearLayout babyBoyLayout = view.findViewById(R.id.baby_boy_names);
        LinearLayout cancelLayout = view.findViewById(R.id.baby_cancel);

        // Clearing the Material sheet container's background lets the inflated layout's own
        // background show.
        bottomSheet.setBackground(null);
        prophetLayout.setOnClickListener(v -> scrollToProphetSection(mBottomSheetDialog, v));
        babyGirlLayout.setOnClickListener(v -> scrollToGirlSection(mBottomSheetDialog, v));
        babyBoyLayout.setOnClickListener(v -> scrollToBoySection(mBottomSheetDialog, v));
        cancelLayout.setOnClickListener(v -> mBottomSheetDialog.dismiss());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_names);
        initViews();
    }

    /**
     * Baby Names database task (Load baby name from Database)
     */
    private class LoadBabyNamesTask extends AsyncTask<String, BabyNamesAdapter, Void> {
        /**
         * If the list has been garbage-collected, onProgressUpdate skips attaching the adapter.
         */
        private final WeakReference<RecyclerView> recyclerRef;
        private QuranDatabase database;

        public LoadBabyNamesTask(RecyclerView mRecyclerView) {
            // Get reference to recyclerView
            recyclerRef = new WeakReference<>(mRecyclerView);
            // Runs on the main thread when the task is built and replaces the browseAdapter field.
            // onProgressUpdate adds sections to whatever browseAdapter holds when it runs, not to
            // a copy kept by the task.
            browseAdapter = new SectionedRecyclerViewAdapter();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resetSearchList();
        }

        @Override
        protected Void doInBackground(String... strings) {
            if ( database == null )
                database = new QuranDatabase(BabyNamesActivity.this,"babynames");

            database.openDatabase();

            // Section titles are taken from this array by position, so it needs at least three
            // entries; type 1 uses entry 0.
            String[] babySectionArray = getResources().getStringArray(R.array.babyNamearray);
            List<String> listBabySection = Arrays.asList(babySectionArray);

            // Types 1 to 3 are published in order, so once all have arrived, adapter sections 0 to
            // 2 match types 1 to 3.
            for ( int index=1; index<=3; index++ ){

                List<Quartet> articles = database.getBabyNamesByType(index);

                // Built on the background thread and sent to the main thread through
                // publishProgress, where it is added to the adapter.
                currentBrowseItem = new BabyNamesAdapter(BabyNamesActivity.this,listBabySection.get(index-1), articles, listBabySection.get(index-1), BabyNamesActivity.this, coordinatorLayout, null);
                publishProgress(currentBrowseItem);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(BabyNamesAdapter... values) {
            super.onProgressUpdate(values);
            browseItems.add(values[0]);
            browseAdapter.addSection(values[0]);
            browseAdapter.getSectionCount();

            // The first section attaches this adapter to the list, and later sections only notify
            // it, so the list fills in as sections load.
            if ( browseAdapter.getSectionCount()==1 ){

                if (recyclerRef.get() != null) {
                    recyclerRef.get().setAdapter(browseAdapter);
                }
            }
            else{
                browseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * SearchBabyNamesTask database task (Search baby names from database)
     */
    private class SearchBabyNamesTask extends AsyncTask<String, BabyNamesAdapter, Void> {

        private final WeakReference<RecyclerView> recyclerRef;
        private QuranDatabase database;
        private String query;
        private int index;
        private final SectionedRecyclerViewAdapter taskAdapter;

        /**
         * Each search task keeps its own adapter in taskAdapter. searchAdapter is pointed at the
         * newest one so that resetSearchList notifies it.
         */
        public SearchBabyNamesTask(RecyclerView mRecyclerView, String query) {
            // Get reference to recyclerView
            recyclerRef = new WeakReference<>(mRecyclerView);
            this.query = query;
            taskAdapter = new SectionedRecyclerViewAdapter();
            searchAdapter = taskAdapter;

        }

        @Override
        protected Void doInBackground(String... strings) {

            if ( database == null )
                database = new QuranDatabase(BabyNamesActivity.this, "babynamessearch");

            database.openDatabase();

            List<Quartet> articles = database.searchBabyNames(query);

            String[] babySectionArray = getResources().getStringArray(R.array.babyNamearray);
            List<String> listBabySection = Arrays.asList(babySectionArray);

            // index is a field here and runs from 1 to 3. Each pass keeps the results whose fourth
            // value equals the index as a string, so a result with fourth value "2" lands in the
            // second section, and results matching no index appear in none.
            for ( index = 1; index<=3; index++ ){

                List<Quartet> filteredArticleList = new ArrayList<>();

                for (Quartet quartet : articles) {

                    if ( quartet.getFourth().equals(String.valueOf(index)) ) {
                        filteredArticleList.add(quartet);
                    }

                    Log.d("BabyNamesActivity", "doInBackground: filteredArticleList : " + filteredArticleList.size());
                }

                // The query is passed into the section adapter, while the browse task passes null
                // there.
                currentSearchItem = new BabyNamesAdapter(BabyNamesActivity.this,listBabySection.get(index-1),
                        filteredArticleList, listBabySection.get(index-1), BabyNamesActivity.this, coordinatorLayout, query);
                publishProgress(currentSearchItem);

            }



            return null;
        }
        @Override
        protected void onProgressUpdate(BabyNamesAdapter... values) {
            super.onProgressUpdate(values);
            searchItems.add(values[0]);
            taskAdapter.addSection(values[0]);

            // This uses the adapter captured at construction, unlike the browse task, so an older
            // search that publishes late adds sections only to its own adapter.
            if ( taskAdapter.getSectionCount()==1 ){

                if (recyclerRef.get() != null) {
                    recyclerRef.get().setAdapter(taskAdapter);
                }
            }
            else{
                taskAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the browse section list before this search runs.
            resetBrowseList();
        }
    }

    /**
     * Clears the browse section list and refreshes browseAdapter if one exists; sections already
     * added to the adapter itself stay there.
     */
    public void resetBrowseList(){

        browseItems.clear();

        if ( browseAdapter != null ){
            browseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called before each browse load; it clears the search section list and refreshes the newest
     * search adapter if one exists.
     */
    public void resetSearchList(){

        searchItems.clear();

        if ( searchAdapter != null ){
            searchAdapter.notifyDataSetChanged();
        }
    }
}
