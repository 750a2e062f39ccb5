/*
 * Lists the word-by-word breakdown of one surah in a RecyclerView, in English or Tamil depending
 * on the stored word-language preference. The intent carries the title, the 1-based surah number
 * as a string, and an optional item index to scroll to. onCreate reads these and setupViews builds
 * the list and loads it at once. onResume scrolls to the saved index after a fixed delay. The
 * storage-permission path is a separate entry point that EasyPermissions calls back on request
 * code 124; it makes sure the database exists and then loads the English words.
 */
package com.dravelor.tq.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WordByWordAdapter;
import app.bookmark.WordPrefs;
import app.database.QuranDatabase;
import app.model.ItemSection;

import com.dravelor.tq.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class QuranWordsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private TextView titleText;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private WordByWordAdapter adapter;
    private List<ItemSection> verses = new ArrayList<>();
    private String title;
    public static String TITLE_EXTRA = "quran_title";
    public static String POSITION_EXTRA = "quran_position";
    public static String SELECTED_TITLE_EXTRA = "quran_selected_title";
    public static String SCROLL_POSITION_EXTRA = "scroll_quran_position";
    private String position, scrollPosition;
    private LinearLayoutManager layoutManager;
    /**
     * Both storage permissions are checked and requested together.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackClicked(view);
        }
    };


    /**
     * EasyPermissions calls this method again once request 124 is fully granted, so the else
     * branch runs then. The code must match the one passed to requestPermissions.
     */
    @AfterPermissionGranted(124)
    private void checkStoragePermission() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_message), 124, permissions);
        } else {
            try {
                // An IOException here is swallowed, and loading still goes ahead.
                ensureDatabaseExists();
            } catch (IOException e) {
            }
            loadEnglishWords();
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        Log.d("TAG", "onPermissionsGranted: ");
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        Log.d("TAG", "onPermissionsDenied: ");
    }

    /**
     * Opens the "wordquran" database and loads every verse of the surah. For example, position "2"
     * gives surah 2, index 1 for getVerseCount. A null or non-numeric position throws
     * NumberFormatException. Each call replaces the adapter.
     */
    private void loadEnglishWords() {
        QuranDatabase wordDatabase = new QuranDatabase(this, "wordquran");

        wordDatabase.openDatabase();
        int surahNumber = Integer.parseInt(position);
        int surahIndex = surahNumber - 1;
        int verseCount = getVerseCount(surahIndex);
        List<ItemSection> wordItems = wordDatabase.getQuranWords(this, surahNumber, verseCount);
        adapter = new WordByWordAdapter(wordItems, this, surahNumber, this, null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same flow as loadEnglishWords, but reads the "word_quran_tamil" database through
     * getTamilWordByWord.
     */
    private void loadTamilWords() {
        QuranDatabase wordDatabase = new QuranDatabase(this, "word_quran_tamil");

        wordDatabase.openDatabase();
        int surahNumber = Integer.parseInt(position);
        int surahIndex = surahNumber - 1;
        int verseCount = getVerseCount(surahIndex);
        List<ItemSection> wordItems = wordDatabase.getTamilWordByWord(this, surahNumber, verseCount);
        adapter = new WordByWordAdapter(wordItems, this, surahNumber, this, null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only the back button id is handled. Any other view is ignored.
     */
    private void onBackClicked(View view) {
        switch (view.getId()) {
            case R.id.quran_word_go_back:
                finish();
                applyExitTransition();
                break;
        }
    }

    private void setupViews() {
        backButton = findViewById(R.id.quran_word_go_back);
        titleText = findViewById(R.id.quran_word_title);
        titleText.setText(title);
        backButton.setOnClickListener(backClickListener);
        recyclerView = findViewById(R.id.quran_word_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        new io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter();
        // English loads only when the stored value equals the English label. Calling equals on the
        // resource string means a null preference picks Tamil instead of throwing.
        String language = WordPrefs.getWord(this);
        if (getString(R.string.english).equals(language)) {
            loadEnglishWords();
        } else {
            loadTamilWords();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_words);
        if (getIntent() != null) {
            title = getIntent().getStringExtra(TITLE_EXTRA);
            position = getIntent().getStringExtra(POSITION_EXTRA);
            scrollPosition = getIntent().getStringExtra(SCROLL_POSITION_EXTRA);
            getIntent().getStringExtra(SELECTED_TITLE_EXTRA);
        }
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The Handler runs on the main thread. The 2000 ms delay gives the list time to fill
        // before scrolling. A null or "0" index is skipped because the list already starts at the
        // top. Each onResume posts a new scroll.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(scrollPosition!=null &&!scrollPosition.equals("0"))
                layoutManager.scrollToPositionWithOffset(Integer.parseInt(scrollPosition),0);
            }
        },2000);



    }

    /**
     * Forwards results to EasyPermissions so it can call the callbacks below and re-run the method
     * annotated for request 124.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
