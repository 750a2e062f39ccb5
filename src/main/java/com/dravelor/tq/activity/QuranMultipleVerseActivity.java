/*
 * Shows one verse at a time, chosen by a two-level picker (surah, then verse), in one of three
 * languages chosen from a segment control, and can send the shown verse to an image-sharing
 * screen. onCreate reads the starting text and 1-based surah and verse numbers from the intent.
 * setupViews then wires the picker listener, builds the language tabs, shows the passed-in text
 * and moves the pickers to the passed numbers. The picker listener and the tab listener share the
 * fields language, surahNumber and verseNumber. Each loads text through getVerseText and puts the
 * first "|"-separated part in contentText and the second in verseNoText.
 */
package com.dravelor.tq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.prayer.ScreenUtils;

import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.picker.Division;
import com.dravelor.tq.picker.DivisionLoader;
import com.dravelor.tq.picker.DivisionPickerView;
import com.dravelor.tq.picker.DivisionSelection;

import java.util.List;

public class QuranMultipleVerseActivity extends BaseActivity {
    private ImageButton backButton, goButton;
    private TextView verseNoText, contentText;
    private LinearLayout contentLayout;
    private DivisionPickerView divisionPicker;
    public static String CONTENT_EXTRA = "quran_multiverse_content";
    public static String VERSE_NO_EXTRA = "quran_multiverse_no";
    public static String SURAH_NUMBER_EXTRA = "surahNumber";
    public static String VERSE_NUMBER_EXTRA = "verseNumber";
    private String content, verseNo, language;
    private SegmentView languageSegment;
    private int verseNumber, surahNumber;


    /**
     * Back finishes with the exit transition. Go shares whatever the two TextViews show right now,
     * not a fresh database read.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ib_image_back) {
                finish();
                applyExitTransition();
            } else if (view.getId() == R.id.ib_image_go) {
                String content = contentText.getText().toString();
                String verseNo = verseNoText.getText().toString();
                String imageLanguage;
                // Only the translation tab maps to "image_arabic". The Tamil and English tabs both
                // send "Tamil" as the image language.
                if (language.equals(getString(R.string.qur_an_translation))) {
                    imageLanguage = "image_arabic";
                } else {
                    imageLanguage = "Tamil";
                }
                shareVerse(content, verseNo, imageLanguage);
            }
        }
    };

    /**
     * Line breaks are stripped and the text is split on "|", so "A|B" gives ["A", "B"]. Callers
     * read index 1, so the stored text must contain a "|" or they throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] loadEnglishVerse(int surahNumber,int verseNumber) {
        String individualData = getVerseText(surahNumber, verseNumber, "", "English");
        individualData = individualData.replaceAll("\\n", "");
        String[] content = individualData.split("\\|");
        return content;
    }

    private String[] loadArabicVerse(int surahNumber,int verseNumber) {
        String individualData = getVerseText(surahNumber, verseNumber, "", "image_arabic");
        individualData = individualData.replaceAll("\\n", "");
        String[] content = individualData.split("\\|");
        return content;
    }

    private String[] loadTamilVerse(int surahNumber, int verseNumber) {
        String individualData = getVerseText(surahNumber, verseNumber, "", "Tamil");
        individualData = individualData.replaceAll("\\n", "");
        String[] content = individualData.split("\\|");
        return content;
    }

    /**
     * Passes the body, the verse label, the multi-verse key and the image language as string
     * extras. The enter transition is applied after starting the next activity.
     */
    private void shareVerse(String content, String verseNo, String imageLanguage){
        Intent intent = new Intent(this, ImageSharingActivity.class);
        intent.putExtra(ImageSharingActivity.quranMultiVerseBodyKey, content);
        intent.putExtra(ImageSharingActivity.quranMultiVerseNoKey, verseNo);
        intent.putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil");
        intent.putExtra(ImageSharingActivity.imageLanguageKey, imageLanguage);
        startActivity(intent);
        applyEnterTransition();
    }

    /**
     * Builds the three tabs in the order Tamil, translation, English, and starts on Tamil.
     */
    private void setupLanguageTabs() {

        languageSegment.setTabs(new String[]{
                getString(R.string.quran_multiverse_tamil),
                getString(R.string.qur_an_translation),
                getString(R.string.english)
        });

        ((RadioButton) languageSegment.getChildAt(0)).setChecked(true);
        // language is set here, before the listener is attached, so the initial check does not
        // reload anything. It must be non-null before the picker positions are set in setupViews,
        // because the picker listener calls language.equals.
        language = ((RadioButton) languageSegment.getChildAt(0)).getText().toString();

        // Switching tabs reloads the current surah and verse in the new language. An empty
        // result returns early and keeps the previous verse on screen.
        languageSegment.setOnItemCheckedListener(new SegmentView.OnItemCheckedListener() {
            @Override
            public void onItemChecked(RadioButton radioButton, int checkedId, String text) {

                    language = text;

                // Tabs are matched by their localized labels. Any label that is neither Tamil nor
                // translation falls through to English.
                if (language.equals(getString(R.string.quran_multiverse_tamil))) {
                    String[] all = loadTamilVerse(surahNumber, verseNumber);
                    if (all[0].equals("")) {
                        return;
                    }
                    contentText.setText(all[0]);
                    verseNoText.setText(all[1]);
                } else if(language.equals(getString(R.string.qur_an_translation))){
                    String[] all = loadArabicVerse(surahNumber, verseNumber);
                    if (all[0].equals("")) {
                        return;
                    }
                    contentText.setText(all[0]);
                    verseNoText.setText(all[1]);
                } else {
                    String[] all = loadEnglishVerse(surahNumber, verseNumber);
                    if (all[0].equals("")) {
                        return;
                    }
                    contentText.setText(all[0]);
                    verseNoText.setText(all[1]);
                }
            }
        });


    }

    /**
     * Order matters here. The picker listener is attached before setupLanguageTabs gives language
     * a value, but it only fires once the positions are set at the end.
     */
    private void setupViews() {
        contentLayout = findViewById(R.id.linearContent);
        contentText = findViewById(R.id.textViewContent);
        verseNoText = findViewById(R.id.textViewVerseNo);
        languageSegment = findViewById(R.id.quran_multiple_segmentRadio);
        backButton = findViewById(R.id.ib_image_back);
        goButton = findViewById(R.id.ib_image_go);
        backButton.setOnClickListener(clickListener);
        goButton.setOnClickListener(clickListener);
        divisionPicker = findViewById(R.id.divisionPicker_athiyayam);
        List<Division> divisions = DivisionLoader.getDivisions(this);
        divisionPicker.setDivisions(divisions);

        divisionPicker.setOnSelectedDateChangedListener(new DivisionPickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(DivisionSelection divisionSelection) {
                // The surah comes from the 0-based position of the first picker, so position 1
                // means surah 2. The verse is parsed from the selected division's name, so a name
                // such as "7" gives 7. A non-numeric name throws NumberFormatException.
                surahNumber = divisionPicker.getProvincePicker().getSelectedItemPosition() + 1;
                verseNumber = Integer.parseInt(divisionPicker.getSelectedDivision().getName());
                if (language.equals(getString(R.string.quran_multiverse_tamil))) {
                    String[] all = loadTamilVerse(surahNumber,verseNumber);
                    if (all[0].equals("")) {
                            return;
                    }
                    contentText.setText(all[0]);
                    verseNoText.setText(all[1]);
                } else if(language.equals(getString(R.string.qur_an_translation))){
                    String[] all = loadArabicVerse(surahNumber, verseNumber);
                    if (all[0].equals("")) {
                            return;
                    }
                    contentText.setText(all[0]);
                    verseNoText.setText(all[1]);
                } else {
                    String[] all = loadEnglishVerse(surahNumber, verseNumber);
                    if (all[0].equals("")) {
                        return;
                    }
                    contentText.setText(all[0]);
                    verseNoText.setText(all[1]);
                }

            }
        });

        // Must run before the picker positions are set below, since those moves fire the listener,
        // which reads language.
        setupLanguageTabs();

        // Sizes the content area to half the screen height, for example 1920 px gives 960 px.
        int height = ScreenUtils.getScreenHeight(this) / 2;
        contentLayout.getLayoutParams().height = height;
        contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Shows the intent's text at first. The picker moves below may replace it with a fresh
        // database read.
        contentText.setText(content);
        verseNoText.setText(verseNo);

        // The intent numbers are 1-based and the pickers are 0-based, so surah 2 verse 5 selects
        // positions 1 and 4. A missing extra defaults to 0, which gives position -1. The verse is
        // kept first: moving the surah picker fires the listener, which resets verseNumber.
        int verse = verseNumber;
        divisionPicker.getProvincePicker().setSelectedItemPosition(surahNumber - 1);

        divisionPicker.getCityPicker().setSelectedItemPosition(verse - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_multiple_verse);
        // Missing extras leave content and verseNo null and both numbers at 0.
        if (getIntent() != null) {
            content = getIntent().getStringExtra(CONTENT_EXTRA);
            verseNo = getIntent().getStringExtra(VERSE_NO_EXTRA);
            surahNumber = getIntent().getIntExtra(SURAH_NUMBER_EXTRA, 0);
            verseNumber = getIntent().getIntExtra(VERSE_NUMBER_EXTRA, 0);
        }
        setupViews();
    }
}
