/*
 * Shows the list of surahs for a word-by-word reading in Tamil or English and lets the user jump
 * straight to a surah and verse, or to the start of a juz, in QuranWordsActivity. onCreate
 * inflates the layout, and initViews builds the list and the language segment. The chosen language
 * is kept both in WordPrefs and in the language field, and it decides which title array the list
 * adapter gets and which divisions the jump dialog loads. The jump dialog keeps its picker wheels
 * in step with typed input and records the active mode in selectedTab. Its Go button reads the
 * pickers and calls openWordActivity.
 */
package com.dravelor.tq.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.picker.DivisionLoader;
import com.dravelor.tq.picker.DivisionPickerView;
import com.dravelor.tq.picker.DivisionSelection;
import com.dravelor.tq.picker.JuzItem;
import com.dravelor.tq.picker.PickerView;

import app.adapter.QuranWordAdapter;
import app.bookmark.WordPrefs;

import java.util.Arrays;
import java.util.List;

public class WordByWordQuranActivity extends BaseActivity {

    /**
     * Zero-based surah and verse positions last parsed by the dialog's first text watcher; input
     * "2:255" leaves 1 and 254.
     */
    private int surahIndex;
    private int verseIndex;

    private RecyclerView recyclerView;
    private QuranWordAdapter quranAdapter;
    private String language;
    /**
     * Title of the checked mode tab in the jump dialog; it is compared with the athiyayam and juz
     * strings to decide whether typed numbers and the Go button address the surah/verse pickers or
     * the juz picker.
     */
    private String selectedTab;
    private SegmentView languageSegment;
    /**
     * Updated by the juz picker listener, but onGoClicked reads the picker position directly
     * instead.
     */
    private int selectedJuzPosition;
    private String selectedCityName;
    private String selectedDivisionName;
    /**
     * Position of the surah wheel, refreshed on every picker change and again in onGoClicked.
     */
    private int provinceIndex;
    private ImageButton goBackButton;
    private ImageButton quranGoButton;

    /**
     * Rebuilds the adapter with the Tamil surah names and the Arabic array; the language field
     * must already hold the matching value because the adapter receives it at construction.
     */
    private void setupSurahAdapter() {
        quranAdapter = new QuranWordAdapter(Arrays.asList(getResources().getStringArray(R.array.suraNames)), Arrays.asList(getResources().getStringArray(R.array.quranarabic_array)), WordByWordQuranActivity.this, language);
        recyclerView.setAdapter(quranAdapter);
    }

    /**
     * Builds and shows the jump dialog on every call, so each opening starts with fresh pickers at
     * position 0 and the first mode tab checked. Two text watchers are attached to the number
     * field, and both run, in the order added, on every edit.
     */
    private void showTranslationDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.bottomsheet_quran_translation_dialog, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        final DivisionPickerView divisionPicker = dialogView.findViewById(R.id.divisionPicker_athiyayam);
        final PickerView juz_picker = dialogView.findViewById(R.id.pickerView_juzz);

        // Accepts "surah:verse", "surah.verse", or a single number whose meaning depends on the
        // selected tab.
        EditText verseEdittext=dialogView.findViewById(R.id.verse_juz_number);

        SegmentView segmentView = dialogView.findViewById(R.id.bottomsheet_segmentRadio);

        ImageButton dialog_close=dialogView.findViewById(R.id.bottomsheet_close);

        ImageButton go_pickerButton=dialogView.findViewById(R.id.ib_bottomsheet_go);

        // Input is either "surah:verse", "surah.verse" or a single surah/juz number
        verseEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Turns typed one-based numbers into zero-based picker positions and also stores them
            // in surahIndex and verseIndex; input that does not parse leaves the pickers as they
            // are.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String userInput=s.toString();
                if (userInput.contains(":")) {

                    String[] userinput = userInput.split(":");
                    // split drops trailing empty strings, so a half-typed "2:" yields one element
                    // and is ignored until the verse number follows.
                    if (userinput.length <= 1)
                        return;

                    try {
                        surahIndex = Integer.parseInt(userinput[0]);
                        verseIndex = Integer.parseInt(userinput[1]);
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // Picker positions start at 0 while users type from 1, so "3:10" selects surah
                    // position 2 and verse position 9.
                    surahIndex = surahIndex - 1;

                    verseIndex = verseIndex - 1;


                    PickerView surahpicker = divisionPicker.getProvincePicker();
                    surahpicker.setSelectedItemPosition(surahIndex);

                    PickerView versepicker = divisionPicker.getCityPicker();
                    versepicker.setSelectedItemPosition(verseIndex);


                }
                else if( userInput.contains(".")){

                    // The dot is escaped because split takes a regular expression, where an
                    // unescaped dot matches any character.
                    String[] userinput = userInput.split("\\.");
                    if (userinput.length <= 1)
                        return;

                    try {
                        surahIndex = Integer.parseInt(userinput[0]);
                        verseIndex = Integer.parseInt(userinput[1]);
                    } catch (NumberFormatException e) {
                        return;
                    }

                    surahIndex = surahIndex - 1;

                    verseIndex = verseIndex - 1;


                    PickerView surahpicker = divisionPicker.getProvincePicker();
                    surahpicker.setSelectedItemPosition(surahIndex);

                    PickerView versepicker = divisionPicker.getCityPicker();
                    versepicker.setSelectedItemPosition(verseIndex);

                }
                else{
                    // Handles a lone number; any exception, such as the NumberFormatException from
                    // empty text after a mode reset, is swallowed so editing simply continues.
                    try {
                        surahIndex=Integer.parseInt(userInput);
                        surahIndex=surahIndex-1;
                        // In juz mode the juz picker is moved only when the tab title also equals
                        // the fixed literal below; otherwise nothing changes.
                        if(selectedTab!=null && selectedTab.equals(getString(R.string.juz))){
                            if(!selectedTab.equals("ஜுஸ்வு")){
                                return;
                            }
                            juz_picker.setSelectedItemPosition(surahIndex);
                            return;
                        }

                            // Outside juz mode a lone number selects only the surah wheel and
                            // leaves the verse wheel where it was.
                            PickerView surahpicker = divisionPicker.getProvincePicker();
                            surahpicker.setSelectedItemPosition(surahIndex);


                    }catch (Exception e){

                    }






                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Closing discards the dialog without navigating; the Go button dismisses it inside
        // onGoClicked after opening the target.
        dialog_close.setOnClickListener((View v) ->{
            dialog.dismiss();
        });

        go_pickerButton.setOnClickListener((View v) -> {
            onGoClicked(divisionPicker, juz_picker, dialog, v);
        });

        segmentView.setTabs(new String[] { getString(R.string.athiyayam), getString(R.string.juz) });

        RadioButton firstRadioButton = (RadioButton) segmentView.getChildAt(0);
        firstRadioButton.setChecked(true);

        // selectedTab is set here, before either watcher can fire, so both watchers see a non-null
        // value while the dialog is open.
        selectedTab=((RadioButton) segmentView.getChildAt(0)).getText().toString();

        // The hint language follows the language field, while the picker data below follows the
        // stored WordPrefs value; onLanguageChanged always sets both together.
        if (language.equals(getString(R.string.tamil))) {
            verseEdittext.setHint(getString(R.string.goto_surah_no));
        }else{
            verseEdittext.setHint("Surah No");
        }

        segmentView.setOnItemCheckedListener((radiobutton, index, tabTitle) -> {
            onModeChanged(verseEdittext, divisionPicker, juz_picker, radiobutton, index, tabTitle);

        });


        // setupLanguageSegment writes Tamil when no preference exists, so a value is present
        // before this dialog can be opened.
        if (WordPrefs.getWord(this).equals(getString(R.string.tamil))) {
            divisionPicker.setDivisions(DivisionLoader.getDivisions(this));
        } else {
            divisionPicker.setDivisions(DivisionLoader.getEnglishDivisions(this));
        }

        // Both wheels start at their first item, and the fields are read back so they hold that
        // initial selection before any change event arrives.
        divisionPicker.getProvincePicker().setSelectedItemPosition(0);
        divisionPicker.getCityPicker().setSelectedItemPosition(0);

        provinceIndex = divisionPicker.getProvincePicker().getSelectedItemPosition();
         selectedDivisionName = divisionPicker.getSelectedDivision().getName();
         divisionPicker.getSelectedDivision().getParent().getName();

        // Keeps the surah position and the division names current as the wheels move.
        divisionPicker.setOnSelectedDateChangedListener(new DivisionPickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(DivisionSelection divisionSelection) {
                 provinceIndex = divisionPicker.getProvincePicker().getSelectedItemPosition();
                 selectedDivisionName = divisionPicker.getSelectedDivision().getName();
                 selectedCityName = divisionPicker.getSelectedDivision().getParent().getName();
            }
        });


        // Juz titles are loaded in the current list language; typed juz numbers are reduced by one
        // to address these positions.
        List<JuzItem> juzItems = JuzItem.getJuzTitlesForLanguage(this, language);

        juz_picker.setItems(juzItems, new PickerView.OnItemSelectedListener<JuzItem>() {
            @Override
            public void onItemSelected(JuzItem juz) {
                selectedJuzPosition = juz_picker.getSelectedItemPosition();
            }
        });

        juz_picker.setSelectedItemPosition(0);

        juz_picker.getSelectedItemPosition();

        // Works on local copies instead of the fields; for colon or dot input it selects the same
        // positions as the first watcher.
        verseEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String userInput=s.toString();

                if (userInput.contains(":")) {

                    String[] userinput = userInput.split(":");
                    if (userinput.length <= 1)
                        return;

                    String surahindex = userinput[0];
                    String verseIndex=userinput[1];
                    int surah, verse;
                    try {
                        surah=Integer.parseInt(surahindex);
                        verse=Integer.parseInt(verseIndex);
                    } catch (NumberFormatException e) {
                        return;
                    }

                    PickerView surah_picker = divisionPicker.getProvincePicker();
                    surah_picker.setSelectedItemPosition(surah-1);
                    PickerView versepicker = divisionPicker.getCityPicker();
                    versepicker.setSelectedItemPosition(verse-1);


                }
                else if( userInput.contains(".")){

                    String[] userinput = userInput.split("\\.");
                    if (userinput.length <= 1)
                        return;

                    String surahindex = userinput[0];
                    String verseIndex=userinput[1];
                    int surah, verse;
                    try {
                        surah=Integer.parseInt(surahindex);
                        verse=Integer.parseInt(verseIndex);
                    } catch (NumberFormatException e) {
                        return;
                    }

                    PickerView surah_picker = divisionPicker.getProvincePicker();
                    surah_picker.setSelectedItemPosition(surah-1);

                    PickerView versepicker = divisionPicker.getCityPicker();
                    versepicker.setSelectedItemPosition(verse-1);

                }
                else {
                    // In juz mode "5" selects juz position 4; in surah mode this watcher returns
                    // and leaves the surah wheel to the first watcher.
                    int juz_number = 0;
                    try {
                        juz_number = Integer.parseInt(userInput) - 1;

                        if(selectedTab!=null){
                            if(!selectedTab.equals(getString(R.string.juz))){
                                return;
                            }

                            juz_picker.setSelectedItemPosition(juz_number);
                            return;
                        }


                            PickerView surahpicker = divisionPicker.getProvincePicker();
                            surahpicker.setSelectedItemPosition(juz_number);

                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Touches outside the dialog do not close it, so it ends through the close button, the Go
        // button or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }

    /**
     * Reflects the stored language in the two-tab segment and stores Tamil when nothing is saved
     * yet; the change listener is attached only after the initial check is set.
     */
    private void setupLanguageSegment() {
        languageSegment = findViewById(R.id.wordquran_segmentRadio);

        languageSegment.setTabs(new String[] { getString(R.string.tamil), getString(R.string.english) });

        if(WordPrefs.getWord(this)==null){
            RadioButton firstRadioButton = (RadioButton) languageSegment.getChildAt(0);
            firstRadioButton.setChecked(true);
            WordPrefs.setWord(this, getString(R.string.tamil));
        }else if(WordPrefs.getWord(this).equals(getString(R.string.tamil))){
            RadioButton firstRadioButton = (RadioButton) languageSegment.getChildAt(0);
            firstRadioButton.setChecked(true);
        }else{
            RadioButton secondRadioButton = (RadioButton) languageSegment.getChildAt(1);
            secondRadioButton.setChecked(true);
        }

        languageSegment.setOnItemCheckedListener((radiobutton, index, tabTitle) -> {
            onLanguageChanged(radiobutton, index, tabTitle);
        });
    }

    /**
     * Looks up the header buttons and the list, gives the list a vertical layout and a custom
     * divider, then picks the adapter from the stored language.
     */
    private void initViews(){

        goBackButton = findViewById(R.id.word_go_back);
        quranGoButton = findViewById(R.id.word_quran_go);

        goBackButton.setOnClickListener(clickListener);
        quranGoButton.setOnClickListener(clickListener);



        recyclerView = findViewById(R.id.recycler_view_word_quran);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItem = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.recyclerview_divider);
        dividerItem.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(dividerItem);

        // Default used when no preference is stored or Tamil is stored; language must be assigned
        // before an adapter is created because the adapter takes it as an argument.
        language ="Tamil";

        String wordLanguage = WordPrefs.getWord(WordByWordQuranActivity.this);

        if (wordLanguage == null || wordLanguage.equals(getString(R.string.tamil))) {
            setupSurahAdapter();
        } else {
            language = "English";
            setupEnglishAdapter();
        }

        recyclerView.setAdapter(quranAdapter);



        // Runs after the adapter is chosen; when no preference exists it saves Tamil, matching the
        // Tamil adapter just built.
        setupLanguageSegment();
    }

    /**
     * Same as setupSurahAdapter but with the English surah titles; the Arabic array is shared by
     * both.
     */
    private void setupEnglishAdapter() {
        quranAdapter = new QuranWordAdapter(Arrays.asList(getResources().getStringArray(R.array.quran_english_array)), Arrays.asList(getResources().getStringArray(R.array.quranarabic_array)), WordByWordQuranActivity.this, language);
        recyclerView.setAdapter(quranAdapter);
    }

    View.OnClickListener clickListener = v -> {
        onViewClicked(v);
    };

    /**
     * Dispatches by view id for the header buttons that share clickListener; any other id does
     * nothing.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.word_go_back:
                // Closes this screen and then runs the base class's exit transition.
                finish();
                applyExitTransition();
                break;

            case R.id.word_quran_go:
                showTranslationDialog();
                break;

        }
    }
  /**
   * Reads the current picker state and opens the matching surah. In surah mode the surah position
   * comes from the wheel, and the verse comes from the selected division's name read as a
   * one-based number, so a name of "7" scrolls to index 6. The dialog is dismissed only after the
   * activity start is requested.
   */
  private void onGoClicked(DivisionPickerView division_picker, PickerView juz_picker, AlertDialog dialog, View view){
        // selectedTab is always set before this button can be pressed, because
        // showTranslationDialog assigns it before showing the dialog.
        if(selectedTab.equals(getString(R.string.athiyayam))){

             provinceIndex = division_picker.getProvincePicker().getSelectedItemPosition();
            selectedDivisionName = division_picker.getSelectedDivision().getName();

            int versenumber = Integer.parseInt(selectedDivisionName)-1;

            openWordActivity(provinceIndex,versenumber);


        }else {
            // Juz mode opens the surah where the selected juz starts, scrolled to its first verse.
            String[] start = GoToActivity.getSurahInfo(juz_picker.getSelectedItemPosition()).split(":");
            // getSurahInfo's text is read as a one-based "surah:verse" pair; a value like "2:142"
            // opens surah index 1 scrolled to index 141.
            openWordActivity(Integer.parseInt(start[0]) - 1, Integer.parseInt(start[1]) - 1);
        }
      dialog.dismiss();

  }

    /**
     * Starts QuranWordsActivity for a zero-based surah index and a verse scroll index, passing
     * every value as a string.
     */
    private void openWordActivity(int index,int scrollIndex) {
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.quran_english_array));

        // The title always uses the English names array, whatever the language; index 1 gives "2.
        // " followed by the second entry.
        String title = (index+1) + ". " + list.get(index);
        String position = String.valueOf(index+1);
        // Title and position are one-based, while the scroll position stays zero-based.
        String scrollposition=String.valueOf(scrollIndex);

        startActivity(new Intent(WordByWordQuranActivity.this, QuranWordsActivity.class)
                .putExtra(QuranWordsActivity.TITLE_EXTRA, title)
                .putExtra(QuranWordsActivity.POSITION_EXTRA, position)
                .putExtra(QuranWordsActivity.SELECTED_TITLE_EXTRA, language)
                .putExtra(QuranWordsActivity.SCROLL_POSITION_EXTRA, scrollposition));
            applyEnterTransition();
    }

    /**
     * Switches the dialog between surah/verse input and juz input. Both branches clear the field
     * only when it has text; the clear fires the watchers with empty input, and their parse
     * failure is swallowed. Only the surah branch resets the wheels to position 0, so the juz
     * picker keeps its selection.
     */
    private void onModeChanged(EditText verseEdittext, DivisionPickerView divisionPicker, PickerView juz_picker, RadioButton radiobutton, int index, String tabTitle) {
        if (tabTitle.equals(getString(R.string.athiyayam))) {
            if (language.equals(getString(R.string.tamil))) {
                verseEdittext.setHint(getString(R.string.goto_surah_no));
            }else{
                verseEdittext.setHint("Surah No");
            }
           if(verseEdittext.length() > 0){
                verseEdittext.setText("");
            }

            divisionPicker.getProvincePicker().setSelectedItemPosition(0);
            divisionPicker.getCityPicker().setSelectedItemPosition(0);
            // selectedTab follows the checked tab, so later typed numbers and Go presses use the
            // new mode.
            selectedTab = tabTitle;
            divisionPicker.setVisibility(View.VISIBLE);
            juz_picker.setVisibility(View.GONE);
        } else {
            if (language.equals(getString(R.string.tamil))) {
                verseEdittext.setHint(getString(R.string.goto_juzz_no));
            }else{
                verseEdittext.setHint("Juzz No");
            }
            if(verseEdittext.length() > 0){
                verseEdittext.setText("");
            }
            selectedTab = tabTitle;
            divisionPicker.setVisibility(View.GONE);
            juz_picker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the new choice and replaces the list adapter. The language field gets a fixed "Tamil"
     * or "English" literal, while WordPrefs stores the string resource, which is what the dialog
     * and setupLanguageSegment compare against.
     */
    private void onLanguageChanged(RadioButton radiobutton, int index, String tabTitle) {
         if(tabTitle.equals(getString(R.string.tamil))){
            language = "Tamil";
            WordPrefs.setWord(this, getString(R.string.tamil));
            setupSurahAdapter();
        }else {
            language = "English";
            WordPrefs.setWord(this, getString(R.string.english));
            setupEnglishAdapter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, whose findViewById calls look up views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_by_word_quran);
        initViews();
    }
}
