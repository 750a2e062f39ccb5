/*
 * Lets the reader jump to a Quran position and open it in QuranWebViewActivity, either by surah
 * and verse or by juz. A segmented control switches between the two modes. It shows either a
 * two-level division picker (surah over verse) or a single juz picker, and records the checked tab
 * title in mode. A typed entry such as "3:5", "3.5" or "7" moves the pickers as the user types,
 * and picker listeners keep the selected surah, verse and juz fields current. The go button reads
 * those fields and builds the intent extras.
 */
package com.dravelor.tq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jay.easykeyboard.SystemKeyBoardEditText;
import com.jay.easykeyboard.action.KeyBoardActionListener;
import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.picker.DivisionLoader;
import com.dravelor.tq.picker.DivisionPickerView;
import com.dravelor.tq.picker.DivisionSelection;
import com.dravelor.tq.picker.Division;
import com.dravelor.tq.picker.JuzItem;
import com.dravelor.tq.picker.PickerView;

import java.util.Arrays;
import java.util.List;

public class GoToActivity extends BaseActivity implements KeyBoardActionListener {

    private ImageButton backButton;
    private Button goButton;
    private DivisionPickerView divisionPicker;
    private PickerView juzPicker;
    private int selectedProvince;
    private int selectedJuz;
    /**
     * divisionName holds the parent (surah) name of the selected division and is sent as the
     * reader title; divisionId holds the selected division's own name and is sent as the verse
     * number.
     */
    private String divisionName;
    private String divisionId;
    private SystemKeyBoardEditText verseInput;
    private SegmentView segmentView;
    /**
     * Title of the checked segment tab; it stays null until the user changes tab, and a null mode
     * is treated as surah mode both when opening and when parsing a plain number.
     */
    private String mode;
    private TextView juzTextView;
    private TextView surahTextView;

    /**
     * Shared by the back and go buttons, told apart by view id; back finishes the activity before
     * running the exit transition.
     */
    private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.ib_go_back:
                    finish();
                    applyExitTransition();
                    break;

                case R.id.btn_go:
                    openSelectedReader();
                    break;

            }

        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goto);

        // Order matters: initSegmentViews sets hints on verseInput and resets the pickers, and
        // those are only bound here.
        initPickerViews();
        initSegmentViews();

    }

    /**
     * Returns the surah:verse string at which the juz with the given zero-based index starts, e.g.
     * index 1 gives "2:142"; the table has 30 entries, so an index outside 0 to 29 throws
     * ArrayIndexOutOfBoundsException.
     */
    static String getSurahInfo(int index) {

        // Surah:verse at which each juz starts
        final String[] juz = {
                "1:1",
                "2:142",
                "2:253",
                "3:92",
                "4:24",
                "4:148",
                "5:83",
                "6:111",
                "7:88",
                "8:41",
                "9:94",
                "11:6",
                "12:53",
                "15:2",
                "17:1",
                "18:75",
                "21:1",
                "23:1",
                "25:21",
                "27:60",
                "29:45",
                "33:31",
                "36:22",
                "39:32",
                "41:47",
                "46:1",
                "51:31",
                "58:1",
                "67:1",
                "78:1",

        };
        String juzRef = juz[index];

        return juzRef;
    }


    private void openSelectedReader() {
        // Juz mode applies only when the checked tab title equals the juz string; otherwise,
        // including before any tab change when mode is null, the surah picker selection is opened.
        if(mode != null && mode.equals(getString(R.string.juz))){
            // Example: selectedJuz 2 gives "2:253", so verse is {"2","253"} and surahName is entry
            // 1 of suraNames (surah numbers start at 1, the array at 0). The reader then gets
            // chapter2, surah "2", verse "253" and the title "2.  " followed by that name.
            String surahInfo = getSurahInfo(selectedJuz);
            String[] verse = surahInfo.split(":");
            final List<String> arraysuraNames= Arrays.asList(getResources().getStringArray(R.array.suraNames));

            String surahName = arraysuraNames.get(Integer.parseInt(verse[0])-1);

            startActivity(new Intent(GoToActivity.this,QuranWebViewActivity.class)
                    .putExtra(QuranWebViewActivity.DATA_EXTRA,"chapter"+verse[0])
                    .putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA,String.valueOf(verse[0]))
                    .putExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA,verse[1])
                    .putExtra(QuranWebViewActivity.TITLE_EXTRA,verse[0]+".  "+surahName)
                    .putExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA, "gotoJ")
            );


            applyEnterTransition();
            juzPicker.setSelectedItemPosition(selectedJuz);

        }else{
            openDivisionReader();
        }


    }

    /**
     * Builds the chapter and surah extras from the province picker position plus one, so position
     * 0 opens chapter1. It passes divisionId as the verse and divisionName as the title, and the
     * picker listener in initPickerViews keeps both current.
     */
    private void openDivisionReader() {
        selectedProvince += 1;
        startActivity(new Intent(GoToActivity.this,QuranWebViewActivity.class)
                .putExtra(QuranWebViewActivity.DATA_EXTRA,"chapter"+(divisionPicker.getProvincePicker().getSelectedItemPosition() + 1))
                .putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA,String.valueOf((divisionPicker.getProvincePicker().getSelectedItemPosition() + 1)))
                .putExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA, divisionId)
                .putExtra(QuranWebViewActivity.TITLE_EXTRA,divisionName)
                .putExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA, "goto")
        );
        applyEnterTransition();
    }

    /**
     * Builds the two tabs, surah first and checked by default with the surah hint, and swaps the
     * visible labels, hint and picker on each tab change.
     */
    private void initSegmentViews() {
        segmentView = findViewById(R.id.goto_segmentRadio);
        surahTextView = findViewById(R.id.go_content_surah);
        juzTextView = findViewById(R.id.go_content_juzz);
        juzTextView.setVisibility(View.GONE);

        segmentView.setTabs(new String[] {getString(R.string.athiyayam), getString(R.string.juz) });
        ((RadioButton)segmentView.getChildAt(0)).setChecked(true);
        verseInput.setHint(R.string.goto_surah_no);
        segmentView.setOnItemCheckedListener(new SegmentView.OnItemCheckedListener() {
            @Override
            public void onItemChecked(RadioButton radioButton, int id, String title) {
                if (title.equals(getString(R.string.athiyayam))) {
                    juzTextView.setVisibility(View.GONE);
                    surahTextView.setVisibility(View.VISIBLE);
                    verseInput.setHint(getString(R.string.goto_surah_no));
                    // Clearing the box fires the TextWatcher with an empty string; its
                    // plain-number branch fails to parse that and returns without moving a picker.
                    if(verseInput.length() > 0){
                        verseInput.setText("");
                    }
                    // Leaving juz mode resets the surah and verse pickers to their first items;
                    // entering juz mode below leaves the juz picker where it was.
                    divisionPicker.getProvincePicker().setSelectedItemPosition(0);
                    divisionPicker.getCityPicker().setSelectedItemPosition(0);
                    mode = title;
                    divisionPicker.setVisibility(View.VISIBLE);
                    juzPicker.setVisibility(View.GONE);


                } else {
                    surahTextView.setVisibility(View.GONE);
                    juzTextView.setVisibility(View.VISIBLE);
                    verseInput.setHint(getString(R.string.goto_juzz_no));
                    if(verseInput.length() > 0){
                        verseInput.setText("");
                    }
                    mode = title;
                    divisionPicker.setVisibility(View.GONE);
                    juzPicker.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Binds the buttons, the division and juz pickers and the verse input, seeds the selection
     * fields from each picker's first item, and installs listeners that keep those fields in step
     * with later picker moves.
     */
    private void initPickerViews() {
        backButton = findViewById(R.id.ib_go_back);
        backButton.setOnClickListener(onButtonClickListener);
        divisionPicker = findViewById(R.id.divisionPicker_athiyayam);
        final List<Division> divisions = DivisionLoader.getDivisions(this);
        divisionPicker.setDivisions(divisions);
        divisionPicker.getProvincePicker().setSelectedItemPosition(0);
        divisionPicker.getCityPicker().setSelectedItemPosition(0);
        // Read after forcing both positions to 0, so the go button has a surah and verse even if
        // the user never touches the picker.
        selectedProvince = divisionPicker.getProvincePicker().getSelectedItemPosition();
        divisionId = divisionPicker.getSelectedDivision().getName();

        divisionName = divisionPicker.getSelectedDivision().getParent().getName();
        divisionPicker.setOnSelectedDateChangedListener(new DivisionPickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(DivisionSelection divisionSelection) {
                selectedProvince = divisionPicker.getProvincePicker().getSelectedItemPosition();
                divisionId = divisionPicker.getSelectedDivision().getName();
                divisionName = divisionPicker.getSelectedDivision().getParent().getName();
            }
        });

        juzPicker = findViewById(R.id.pickerView_juzz);
        juzPicker.setItems(JuzItem.getJuzTitles(this), new PickerView.OnItemSelectedListener<JuzItem>() {
            @Override
            public void onItemSelected(JuzItem selectedItem) {

                // The listener's item is ignored; the position is read from the picker, which is
                // what getSurahInfo indexes by.
                selectedJuz = juzPicker.getSelectedItemPosition();

            }
        });

        juzPicker.setSelectedItemPosition(0);
        selectedJuz = juzPicker.getSelectedItemPosition();

        goButton = findViewById(R.id.btn_go);
        goButton.setOnClickListener(onButtonClickListener);

        verseInput = findViewById(R.id.verse_juz_number);
        verseInput.setOnKeyboardActionListener(this);

        verseInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parses the whole box on every change. "3:5" or "3.5" select surah 3 and verse 5
                // (picker positions 2 and 4), a plain number selects a surah or, in juz mode, a
                // juz, and anything else leaves the pickers alone.
                String input = s.toString();
                int surah = 0, ayah = 0;

                try {
                if (input.contains(":")) {
                    String[] parts = input.split(":");
                    // An entry like "3:" splits into a single part, so nothing moves until a verse
                    // number follows.
                    if (parts.length > 1) {
                        surah = Integer.parseInt(parts[0]);
                        ayah = Integer.parseInt(parts[1]);
                    } else {
                        return;
                    }
                } else if (input.contains(".")) {
                    // The dot is escaped because split takes a regular expression, where a bare
                    // dot matches any character.
                    String[] parts = input.split("\\.");
                    if (parts.length > 1) {
                        surah = Integer.parseInt(parts[0]);
                        ayah = Integer.parseInt(parts[1]);
                    } else {
                        return;
                    }
                } else {
                    // A plain number selects the surah, or the juz in juz mode
                    try {
                        // Example: "7" gives index 6. An empty box or non-digits throw
                        // NumberFormatException here, and the catch below swallows it, so the
                        // pickers do not move.
                        int surahIndex = Integer.parseInt(input) - 1;
                        PickerView pickerView = null;
                        if(mode != null){
                            if(mode.equals(getString(R.string.juz))){
                                pickerView = juzPicker;
                            }else{
                                pickerView = divisionPicker.getProvincePicker();
                            }
                        }else{
                            pickerView = divisionPicker.getProvincePicker();
                        }
                        pickerView.setSelectedItemPosition(surahIndex);
                    } catch (Exception ignored) {
                    }
                    // This return keeps a plain number from reaching the surah:verse selection
                    // below, which moves the division picker in either mode.
                    return;
                }
                } catch (NumberFormatException malformed) {
                    // "2:.5" or "2:x": the pickers stay where they are.
                    return;
                }

                // 👉 Select the exact Ayah
                divisionPicker.getProvincePicker().setSelectedItemPosition(surah - 1); // Surah (0-based index)
                divisionPicker.getCityPicker().setSelectedItemPosition(ayah - 1);       // Ayah (0-based index)


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * The keyboard action callbacks are left empty; typed text is handled by the TextWatcher
     * registered in initPickerViews.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void onClearAll() {

    }

    @Override
    public void onTextChange(Editable editable) {

    }


}
