/*
 * Shows the Arabic text of every surah in one sectioned list, plays per-verse recitation audio,
 * and lets the user jump to a surah, verse or juz. A background task reads each surah's verses,
 * and optionally a translation or transliteration, from databases, then hands one section at a
 * time to the UI thread. Playback uses the player held by TamilQuran, along with its current page
 * and ayah. playVerseQirath stores those two values and starts streaming, and the completion
 * listener reads them back to repeat the verse, move to the next one, or apply the end-of-surah
 * preference. Surahs 1 and 9 map verse numbers to list items one lower than the other surahs when
 * playing and jumping. Going to the background stops the player and clears the shared page and
 * ayah.
 */
package com.dravelor.tq.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.application.TamilQuran;
import com.dravelor.tq.picker.DivisionPickerView;
import com.dravelor.tq.picker.DivisionLoader;
import com.dravelor.tq.picker.JuzItem;
import com.dravelor.tq.picker.PickerView;
import com.dravelor.tq.receiver.QirathNotificationReciver;

import com.google.android.play.core.tasks.Task;
import app.adapter.QuranArabicAdapter;
import app.model.NumberedItem;
import app.bookmark.ArabicQuranPrefs;
import app.bookmark.PlaybackPrefs;
import app.prayer.AdhanPreferences;
import app.prayer.AppConstants;
import app.prayer.NetworkUtils;
import app.database.QuranDatabase;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sections are added in surah order, so section index is surah number minus one; the selection
 * fields mirror the go-to dialog's pickers between its callbacks.
 */
public class QuranArabicActivity extends BaseActivity {
    /**
     * Starts empty in initViews and is attached to the RecyclerView only when the load task
     * delivers its first section.
     */
    private SectionedRecyclerViewAdapter verseAdapter;
    private LinearLayoutManager layoutManager;
    private QuranArabicAdapter currentVerseSection;
    private MediaPlayer mediaPlayer;
    private ImageButton qirathButton;
    /**
     * Read from preferences in initViews and raised by one when positive, so a setting of 2
     * becomes 3 and a verse plays three times in all before playback moves on.
     */
    private int repeatLimit;
    /**
     * Every section the load task builds is also appended here, in surah order.
     */
    public List<QuranArabicAdapter> verseSections = new ArrayList<>();
    private String selectedDivisionId;
    private String selectedDivisionParent;
    private int selectedProvince;
    private int selectedJuzPosition;
    /**
     * Text of the checked tab in the go-to dialog, compared with string resources to choose
     * chapter or juz handling.
     */
    private String selectionMode;
    /**
     * Counts plays of the current verse, starting at 1; it goes back to 1 whenever the completion
     * listener moves to another verse or surah.
     */
    private int repeatCounter = 1;
    /**
     * Both come from launch extras; when the verse extra is present, the list scrolls to that
     * verse once loading ends.
     */
    private String englishSurahNumber;
    private String englishVerseNumber;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;

    private ImageButton backButton, goButton, bookmarkButton;

    /**
     * Pads numbers to three digits for audio file names: surah 2, verse 5 gives "002" and "005".
     */
    private static DecimalFormat numberFormat = new DecimalFormat("000");
    /**
     * Zero-based surah and verse values parsed from the dialog's text field by the first text
     * watcher.
     */
    private int surahIndex;
    private int verseIndex;

    //Launch a Review Flow on the ReviewManager
    private void launchReviewFlow(ReviewManager reviewManager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(this, task.getResult()).addOnCompleteListener(voidTask -> {

            });
        } else {
            showSnackbar("Something Went Worng!Please try again later :)");
        }
    }

    /**
     * Prepared listener set by playVerseQirath. It starts the shared player, shows the play/pause
     * button, and scrolls the verse to the top of the list.
     */
    private void startPlayback(int surahNumber, int verseNumber, MediaPlayer mediaPlayer) {
        this.mediaPlayer.start();
        qirathButton.setVisibility(View.VISIBLE);
        int pos;
        // Surahs 1 and 9 use the verse number minus one as the item index; the rest use it
        // directly. Surah 9, verse 5 is item 4 of section 8, and surah 2, verse 5 is item 5 of
        // section 1.
        if (surahNumber == 1 || surahNumber == 9) {
            Section section = verseAdapter.getSection(surahNumber - 1);
            pos = verseAdapter.getPositionInAdapter(section, verseNumber - 1);
        } else {
            Section section = verseAdapter.getSection(surahNumber - 1);
            pos = verseAdapter.getPositionInAdapter(section, verseNumber);
        }
        layoutManager.scrollToPositionWithOffset(pos, 0);
        Log.d("QuranArabicActivity", "playVerseQirath !!: verseNumber : " + verseNumber);
    }

    /**
     * Handler for the dialog's Go button. It stops any recitation before scrolling, then closes
     * the dialog. In chapter mode the verse comes from parsing the selected division's name, so a
     * non-numeric name makes parseInt throw.
     */
    private void applyGoToSelection(DivisionPickerView divisionPicker, PickerView juzPicker, AlertDialog dialog, View v) {
        boolean isChapterMode = selectionMode.equals(getString(R.string.athiyayam));
        stopPlayback();
        int pos;
        if (isChapterMode) {
            selectedProvince = divisionPicker.getProvincePicker().getSelectedItemPosition();
            selectedDivisionId = divisionPicker.getSelectedDivision().getName();
            pos = Integer.parseInt(selectedDivisionId);

            // Surahs at index 0 and 8 use the verse number minus one, all others plus one
            if (selectedProvince == 8) {
                pos = pos - 1;
                Section section = verseAdapter.getSection(selectedProvince);
                pos = verseAdapter.getPositionInAdapter(section, pos);
                layoutManager.scrollToPositionWithOffset(pos, 0);
            } else if (selectedProvince == 0) {
                pos = pos - 1;
                Section section = verseAdapter.getSection(selectedProvince);
                pos = verseAdapter.getPositionInAdapter(section, pos);
                layoutManager.scrollToPositionWithOffset(pos, 0);
            } else {
                // For the other surahs, verse name "5" in province 1 becomes item 6 of section 1,
                // and the scroll lands one adapter position above that item.
                pos = pos + 1;
                Section section = verseAdapter.getSection(selectedProvince);
                pos = verseAdapter.getPositionInAdapter(section, pos);
                layoutManager.scrollToPositionWithOffset(pos - 1, 0);
            }
        } else {
            // In juz mode, only the juz picker position is used, and the typed text is ignored. The
            // list goes to the juz's first verse; as in playback, surahs 1 and 9 count from verse 1.
            selectedJuzPosition = juzPicker.getSelectedItemPosition();
            // The juz start is expected as "surah:verse". "2:142" gives item 142 of section 1, and
            // "1:1" gives item 0 of section 0.
            String[] start = GoToActivity.getSurahInfo(selectedJuzPosition).split(":");
            int surah = Integer.parseInt(start[0]);
            Section section = verseAdapter.getSection(surah - 1);
            pos = verseAdapter.getPositionInAdapter(section, Integer.parseInt(start[1]) - (surah == 1 || surah == 9 ? 1 : 0));
            layoutManager.scrollToPositionWithOffset(pos, 0);
        }
        dialog.dismiss();
    }

    /**
     * Listener for the tab control. Clearing the field fires both text watchers with empty text;
     * their parse fails and is ignored. Chapter mode also resets both division pickers to their
     * first items, while juz mode leaves the juz picker where it was.
     */
    private void onSelectionModeChanged(EditText verseJuzNumber, DivisionPickerView divisionPicker, PickerView juzPicker, RadioButton radioButton, int index, String text) {
        if (text.equals(getString(R.string.athiyayam))) {
            verseJuzNumber.setHint(getString(R.string.goto_surah_no));
            if (verseJuzNumber.length() > 0)
                verseJuzNumber.setText("");
            divisionPicker.getProvincePicker().setSelectedItemPosition(0);
            divisionPicker.getCityPicker().setSelectedItemPosition(0);
            selectionMode = text;
            divisionPicker.setVisibility(View.VISIBLE);
            juzPicker.setVisibility(View.GONE);
        } else {
            verseJuzNumber.setHint(getString(R.string.goto_juzz_no));
            if (verseJuzNumber.length() > 0)
                verseJuzNumber.setText("");
            selectionMode = text;
            divisionPicker.setVisibility(View.GONE);
            juzPicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves to the surah after surahNumber. Past the last section it hides the play button and
     * stops there. The scroll here happens at once; startPlayback scrolls again when the audio is
     * prepared.
     */
    private void playNextSurah(int surahNumber, int verseNumber, boolean isContinuing) {
        surahNumber++;
        if (surahNumber > verseAdapter.getSectionCount()) {
            qirathButton.setVisibility(View.GONE);
            return;
        }
        verseNumber = 0;
        Log.d("QuranArabicActivity", "Play Next Surah: VerseNumber : " + verseNumber);
        Log.d("QuranArabicActivity", "Play Next Surah: surahNumber : " + surahNumber);
        // Surah 9 starts at verse 1 and the others at verse 0, which playVerseQirath writes as
        // "000" in the file name.
        if (surahNumber == 9) {
            playVerseQirath(surahNumber, verseNumber + 1, isContinuing);
        } else {
            playVerseQirath(surahNumber, verseNumber, isContinuing);
        }
        Section section = verseAdapter.getSection(surahNumber - 1);
        int pos = verseAdapter.getPositionInAdapter(section, verseNumber);
        layoutManager.scrollToPositionWithOffset(pos, 0);
    }

    /**
     * A new dialog is built on every call. Two text watchers are added to the same field, and both
     * run on each edit in the order they were added.
     */
    private void showGoToDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(QuranArabicActivity.this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet_quran_translation_dialog, null);
        builder.setView(sheetView);
        AlertDialog dialog = builder.create();
        SegmentView segmentView = sheetView.findViewById(R.id.bottomsheet_segmentRadio);
        DivisionPickerView divisionPicker = sheetView.findViewById(R.id.divisionPicker_athiyayam);
        PickerView juzPicker = sheetView.findViewById(R.id.pickerView_juzz);
        EditText verseJuzNumber = sheetView.findViewById(R.id.verse_juz_number);
        ImageButton ibClose = sheetView.findViewById(R.id.bottomsheet_close);
        ImageButton ibGo = sheetView.findViewById(R.id.ib_bottomsheet_go);

        verseJuzNumber.requestFocus();

        verseJuzNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // "surah:verse" sets both pickers zero-based, so "2:255" selects surah index 1 and
                // verse index 254. String.split drops trailing empty parts, so "2:" yields one
                // part and returns.
                String numberString = s.toString();
                if (numberString.contains(":")) {
                    String[] numbers = numberString.split(":");
                    if (numbers.length <= 1) {
                        return;
                    }
                    try {
                        surahIndex = Integer.parseInt(numbers[0]);
                        verseIndex = Integer.parseInt(numbers[1]);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    surahIndex = surahIndex - 1;
                    verseIndex = verseIndex - 1;
                    divisionPicker.getProvincePicker().setSelectedItemPosition(surahIndex);
                    divisionPicker.getCityPicker().setSelectedItemPosition(verseIndex);
                } else if (numberString.contains(".")) {
                    // The dot is escaped because split takes a regular expression, where a bare
                    // dot matches any character.
                    String[] numbers = numberString.split("\\.");
                    if (numbers.length <= 1) {
                        return;
                    }
                    try {
                        surahIndex = Integer.parseInt(numbers[0]);
                        verseIndex = Integer.parseInt(numbers[1]);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    surahIndex = surahIndex - 1;
                    verseIndex = verseIndex - 1;
                    divisionPicker.getProvincePicker().setSelectedItemPosition(surahIndex);
                    divisionPicker.getCityPicker().setSelectedItemPosition(verseIndex);
                } else {
                    // With a mode set, a plain number moves the juz picker only when the mode text
                    // equals this literal; any other mode returns without change. With no mode it
                    // moves the surah picker.
                    try {
                        surahIndex = Integer.parseInt(numberString);
                        surahIndex = surahIndex - 1;
                        if (selectionMode != null) {
                            if (!selectionMode.equals("ஜுஸ்வு"))
                                return;
                            juzPicker.setSelectedItemPosition(surahIndex);
                        } else {
                            divisionPicker.getProvincePicker().setSelectedItemPosition(surahIndex);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ibClose.setOnClickListener(view -> dialog.dismiss());

        ibGo.setOnClickListener(view -> applyGoToSelection(divisionPicker, juzPicker, dialog, view));

        // The first tab is chapter mode. It is checked before the listener is attached, and its
        // text seeds selectionMode so Go works before any tab change.
        segmentView.setTabs(new String[]{getString(R.string.athiyayam), getString(R.string.juz)});
        ((RadioButton) segmentView.getChildAt(0)).setChecked(true);
        selectionMode = ((RadioButton) segmentView.getChildAt(0)).getText().toString();
        verseJuzNumber.setHint(getString(R.string.goto_surah_no));
        segmentView.setOnItemCheckedListener((radioButton, index, text) -> onSelectionModeChanged(verseJuzNumber, divisionPicker,
                juzPicker, radioButton, index, text));

        // Loads the surah/verse tree, selects the first entry of each level, and copies the
        // selection into the activity fields so Go has values even if the pickers are never
        // touched.
        divisionPicker.setDivisions(DivisionLoader.getDivisions(QuranArabicActivity.this));
        divisionPicker.getProvincePicker().setSelectedItemPosition(0);
        divisionPicker.getCityPicker().setSelectedItemPosition(0);
        selectedProvince = divisionPicker.getProvincePicker().getSelectedItemPosition();
        selectedDivisionId = divisionPicker.getSelectedDivision().getName();
        divisionPicker.getSelectedDivision().getParent().getName();

        // Keeps the selected surah index, division name and parent name in step with every picker
        // change.
        divisionPicker.setOnSelectedDateChangedListener(selected -> {
            selectedProvince = divisionPicker.getProvincePicker().getSelectedItemPosition();
            selectedDivisionId = divisionPicker.getSelectedDivision().getName();
            selectedDivisionParent = divisionPicker.getSelectedDivision().getParent().getName();
        });

        // Fills the juz picker with titles and records its position each time an item is selected.
        juzPicker.setItems(JuzItem.getJuzTitles(QuranArabicActivity.this), (PickerView.OnItemSelectedListener<JuzItem>) item -> selectedJuzPosition = juzPicker.getSelectedItemPosition());

        juzPicker.setSelectedItemPosition(0);
        selectedJuzPosition = juzPicker.getSelectedItemPosition();

        verseJuzNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parses the same way as the first watcher but into locals, so surahIndex and
                // verseIndex are left to the first watcher.
                String numberString = s.toString();
                if (numberString.contains(":")) {
                    String[] numbers = numberString.split(":");
                    if (numbers.length <= 1) {
                        return;
                    }
                    int suraPos, versePos;
                    try {
                        suraPos = Integer.parseInt(numbers[0]);
                        versePos = Integer.parseInt(numbers[1]);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    divisionPicker.getProvincePicker().setSelectedItemPosition(suraPos - 1);
                    divisionPicker.getCityPicker().setSelectedItemPosition(versePos - 1);
                } else if (numberString.contains(".")) {
                    String[] numbers = numberString.split("\\.");
                    if (numbers.length <= 1) {
                        return;
                    }
                    int suraPos, versePos;
                    try {
                        suraPos = Integer.parseInt(numbers[0]);
                        versePos = Integer.parseInt(numbers[1]);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    divisionPicker.getProvincePicker().setSelectedItemPosition(suraPos - 1);
                    divisionPicker.getCityPicker().setSelectedItemPosition(versePos - 1);
                } else {
                    // A plain number moves the juz picker in juz mode and the surah picker in
                    // chapter mode. Text that does not parse is dropped silently.
                    try {
                        int index = Integer.parseInt(numberString) - 1;
                        if (selectionMode != null && selectionMode.equals(getString(R.string.juz))) {
                            juzPicker.setSelectedItemPosition(index);
                        } else {
                            divisionPicker.getProvincePicker().setSelectedItemPosition(index);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Touching outside does not close the dialog; only Close or Go does. The soft-input mode,
        // with the focus requested earlier, opens the keyboard on the number field.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * One listener serves the four toolbar buttons and dispatches on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.quran_arabic_ib_back:
                    finish();
                    applyExitTransition();
                    break;
                case R.id.quran_arabic_bookmark:
                    // A null result means nothing is saved. Otherwise the third element is parsed
                    // as an adapter position, so it must be numeric.
                    String[] arebicQuranPos = ArabicQuranPrefs.getArabicQuranPosition(QuranArabicActivity.this);
                    if (arebicQuranPos == null) {
                        showSnackbar("No BookMark Found");
                    } else {
                        int position2 = Integer.parseInt(arebicQuranPos[2]);
                        layoutManager.scrollToPositionWithOffset(position2, 0);
                    }
                    break;
                case R.id.quran_arabic_go:
                    showGoToDialog();
                    break;
                case R.id.quran_arabic_qirath:
                    // Pauses only when the player is playing and the button shows the pause
                    // drawable, checked by comparing drawable constant states; any other case
                    // starts the player and shows pause.
                    if (mediaPlayer.isPlaying() && qirathButton.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_pause).getConstantState()) {
                        mediaPlayer.pause();
                        qirathButton.setImageResource(R.drawable.ic_play);
                    } else {
                        mediaPlayer.start();
                        qirathButton.setImageResource(R.drawable.ic_pause);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_arabic);

        // Either extra may be missing; onPostExecute checks only the verse extra before parsing
        // both.
        englishSurahNumber = getIntent().getStringExtra("english_surah_number");
        englishVerseNumber = getIntent().getStringExtra("english_verse_number");

        initViews();

        PlaybackPrefs.init(this);
        ReviewManagerFactory.create(this);
    }

    //Initialize your Views.
    private void initViews() {
        backButton = findViewById(R.id.quran_arabic_ib_back);
        bookmarkButton = findViewById(R.id.quran_arabic_bookmark);
        goButton = findViewById(R.id.quran_arabic_go);
        qirathButton = findViewById(R.id.quran_arabic_qirath);

        coordinatorLayout = findViewById(R.id.quran_arabic_coordinatorlayout);

        backButton.setOnClickListener(clickListener);
        bookmarkButton.setOnClickListener(clickListener);
        goButton.setOnClickListener(clickListener);
        qirathButton.setOnClickListener(clickListener);

        TextView titleTextView = findViewById(R.id.quran_arabic_title);

        recyclerView = findViewById(R.id.quran_arabic_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider));
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter starts empty; the load task adds sections and attaches it, so the list fills
        // while loading runs.
        verseAdapter = new SectionedRecyclerViewAdapter();
        new VerseLoadTask(recyclerView).execute();

        //Review option on the Arbic Activity.
        requestReview();

        // The player belongs to the application, and setting a completion listener here replaces
        // any listener set on it before.
        mediaPlayer = TamilQuran.getMediaPlayer();

        // The stored count is parsed with parseInt, so a non-numeric preference throws during
        // setup. Zero or less is left as is, and the verse then plays once.
        repeatLimit = Integer.parseInt(AdhanPreferences.getVerseRepeatCount(QuranArabicActivity.this));
        if (repeatLimit > 0) {
            repeatLimit = repeatLimit + 1;
        }

        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            // A completion more than a second before the end of the audio is ignored, so only a
            // clip that really reached its end advances or repeats.
            if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() < 1000) {
                //verse count of the current surah, current verse and current surah
                int surahVerseCount = getVerseCount(TamilQuran.getCurrentPage() - 1);
                int currentVerse = TamilQuran.getCurrentAyah();
                int currentSurah = TamilQuran.getCurrentPage();
                // Not yet at the surah's last verse. Surahs 1 and 9 skip repeats for verses below
                // 2, and the others skip repeats for verse 0. With limit 3, surah 2 verse 4 plays
                // three times, then verse 5 starts.
                if (currentVerse < surahVerseCount) {
                    Log.d("QuranArabicActivity", "onCompletion: verseCountRepeat : " + repeatCounter);
                    if (currentSurah == 1 || currentSurah == 9) {
                        if (currentVerse < 2) {
                            mediaPlayer.reset();
                            currentVerse++;
                            playVerseQirath(currentSurah, currentVerse, false);
                            return;
                        }
                        if (repeatLimit > repeatCounter) {
                            repeatCounter++;
                            // Repeating rewinds and restarts the same prepared clip without
                            // fetching it again.
                            mediaPlayer.seekTo(0);
                            mediaPlayer.start();
                            return;
                        }
                        repeatCounter = 1;
                        mediaPlayer.reset();
                        currentVerse++;
                        playVerseQirath(currentSurah, currentVerse, false);
                        return;
                    }
                    if (currentSurah > 1) {
                        if (currentVerse < 1) {
                            mediaPlayer.reset();
                            currentVerse++;
                            playVerseQirath(currentSurah, currentVerse, false);
                            return;
                        }
                        if (repeatLimit > repeatCounter) {
                            repeatCounter++;
                            mediaPlayer.seekTo(0);
                            mediaPlayer.start();
                            return;
                        }
                        repeatCounter = 1;
                        mediaPlayer.reset();
                        currentVerse++;
                        playVerseQirath(currentSurah, currentVerse, false);
                    }
                    return;
                }
                // The last verse has finished, so the stored preference string picks what happens
                // next. A value matching none of the cases leaves the player in its completed
                // state.
                String adhanPrefValue = AdhanPreferences.getSurahCompletionAction(QuranArabicActivity.this);
                switch (adhanPrefValue) {
                    case "Play Next Surah":
                        // With Play Next Surah the last verse still gets its repeats; playback
                        // moves to the next surah only once repeatCounter reaches repeatLimit. In
                        // surahs 1 and 9 a verse below 2 returns without playing anything.
                        if (currentSurah == 1 || currentSurah == 9) {
                            if (currentVerse < 2) {
                                return;
                            }
                            if (repeatLimit <= repeatCounter) {
                                repeatCounter = 1;
                                mediaPlayer.reset();
                                playNextSurah(currentSurah, currentVerse, true);
                                return;
                            }
                        } else if (currentSurah <= 1) {
                            repeatCounter = 1;
                            mediaPlayer.reset();
                            playNextSurah(currentSurah, currentVerse, true);
                            return;
                        } else if (currentVerse < 1) {
                            return;
                        } else if (repeatLimit <= repeatCounter) {
                            repeatCounter = 1;
                            mediaPlayer.reset();
                            playNextSurah(currentSurah, currentVerse, true);
                            return;
                        }
                        repeatCounter++;
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                        return;
                    case "Stop Playing":
                        // The button returns to the play icon, and the player is stopped and reset
                        // so it can take a new source later.
                        qirathButton.setImageResource(R.drawable.ic_play);
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        return;
                    case "Repeat Current Surah":
                        // The surah starts again from verse 1 in surahs 1 and 9 and from verse 0
                        // in the others.
                        if (currentSurah == 1 || currentSurah == 9) {
                            currentVerse = 1;
                        } else {
                            currentVerse = 0;
                        }
                        playVerseQirath(currentSurah, currentVerse, false);
                        return;
                    default:
                }
            }
        });
    }

    //Request a Review
    void requestReview() {
        // The request runs asynchronously, and launchReviewFlow handles its result when it
        // completes.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> launchReviewFlow(manager, task));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the keep-screen-on flag that onResume may have added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on each resume only when the preference is on.
        if (isKeepScreenOnEnabled())
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //Send the Qirath Notification broadcast
    protected void sendQirathNotification() {
        // An explicit broadcast to the notification receiver, carrying the stop-recitation
        // constant under "send_data". playVerseQirath sends it before starting when PlaybackPrefs
        // reports playback in progress.
        Intent intent = new Intent(getApplicationContext(), QirathNotificationReciver.class);
        Bundle extras = new Bundle();
        extras.putString("send_data", AppConstants.extraStopQirath);
        intent.putExtras(extras);
        sendBroadcast(intent);
    }

    /**
     * Entry point for playing one verse. It checks the network, stores the surah and verse in
     * TamilQuran for the completion listener, builds "<base>/SSSVVV.mp3" and prepares the player
     * asynchronously. Surah 1 verse 0 becomes verse 1, giving "001001.mp3", while surah 2 verse 0
     * gives "002000.mp3".
     */
    public void playVerseQirath(int surahNumber, int verseNumber, boolean listenerAttached) {
        if (PlaybackPrefs.isSongPlaying()) {
            sendQirathNotification();
        }
        // Without a network it returns after the snackbar, leaving the shared page and ayah
        // unchanged.
        if (!NetworkUtils.isNetworkAvailable()) {
            showSnackbar(getString(R.string.no_internet));
            return;
        }
        TamilQuran.setCurrentPage(surahNumber);
        Log.d("QuranArabicActivity", "playVerseQirath **: verseNumber : " + verseNumber);
        String quranQirathLink = getQirathUrl(this);
        String urlForQirath;
        StringBuilder sb;
        if ((surahNumber == 1) && (verseNumber == 0)) {
            int firstVerse = verseNumber + 1;
            TamilQuran.setCurrentAyah(firstVerse);
            String currentSurah = numberFormat.format(surahNumber);
            String currentVerse = numberFormat.format(firstVerse);
            sb = new StringBuilder();
            sb.append(quranQirathLink).append("/").append(currentSurah).append(currentVerse);
        } else {
            TamilQuran.setCurrentAyah(verseNumber);
            String currentSurah = numberFormat.format(surahNumber);
            String currentVerse = numberFormat.format(verseNumber);
            sb = new StringBuilder();
            sb.append(quranQirathLink).append("/").append(currentSurah).append(currentVerse);
        }

        urlForQirath = sb.append(".mp3").toString();
        Log.d("QuranArabicActivity", "urlForQirath : " + urlForQirath);
        try {
            // A new data source can only be set on a reset player; a verse's sheet and the
            // surah repeat reach here with the player still playing or completed.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(urlForQirath);
            // The lambda captures the requested surah and verse, so startPlayback scrolls by those
            // values rather than the ayah stored above.
            mediaPlayer.setOnPreparedListener(mediaPlayer -> startPlayback(surahNumber, verseNumber, mediaPlayer));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.d("QuranArabicActivity", "playVerseQirath: e ", e);
            e.printStackTrace();
        }
    }

    /**
     * Stops and resets the shared player and hides the play button. The go-to dialog calls it
     * before jumping, and onStop calls it when the screen leaves view.
     */
    private void stopPlayback() {
        if (mediaPlayer != null || mediaPlayer.isPlaying() || !mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            qirathButton.setVisibility(View.GONE);
        }
    }

    public void showSnackbar(String msg) {
        // The message text is white and centered; text alignment is used on API 23 and above,
        // gravity below.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recitation does not continue once the screen is stopped, and clearing the page and ayah
        // keeps the completion listener from reading this screen's last verse.
        stopPlayback();
        TamilQuran.setCurrentPage(0);
        TamilQuran.setCurrentAyah(0);
    }

    /**
     * Loads all surahs off the UI thread and publishes one section per surah. The RecyclerView is
     * held weakly, so the adapter is attached only if the view is still reachable.
     */
    private class VerseLoadTask extends AsyncTask<String, QuranArabicAdapter, Void> {
        private final WeakReference<RecyclerView> recyclerViewRef;
        private QuranDatabase arabicDatabase;

        public VerseLoadTask(RecyclerView recyclerView) {
            recyclerViewRef = new WeakReference<>(recyclerView);
        }

        @Override
        protected Void doInBackground(String... voids) {
            // A null translation index selects the default translation string; otherwise the index
            // is parsed and looked up in the entries array.
            String mode = getTranslationIndex();
            String mode2;
            if (mode == null) {
                mode2 = getString(R.string.translation_saheeh_international);
            } else {
                mode2 = Arrays.asList(getResources().getStringArray(
                        R.array.quran_translation_entries)).get(Integer.parseInt(mode));
            }

            // The Arabic database is created once per task and opened on each run.
            if (arabicDatabase == null) {
                arabicDatabase = new QuranDatabase(QuranArabicActivity.this, "image_arabic");
            }
            arabicDatabase.openDatabase();
            // The secondary database is picked by matching the translation string against four
            // options; any other value, including the none option, leaves it null.
            QuranDatabase quranDatabase = null;
            if (mode2.equals(getString(R.string.translation_english_hilali))) {
                quranDatabase = new QuranDatabase(QuranArabicActivity.this,
                        "englishhilali");
            } else if (mode2.equals(getString(R.string.translation_saheeh_international))) {
                quranDatabase = new QuranDatabase(QuranArabicActivity.this,
                        "englishsaheehint.sqlite");
            } else if (mode2.equals(getString(R.string.translation_transliteration_english))) {
                quranDatabase = new QuranDatabase(QuranArabicActivity.this,
                        "englishtransliteration");
            } else if (mode2.equals(getString(R.string.translation_transliteration_tamil))) {
                quranDatabase = new QuranDatabase(QuranArabicActivity.this,
                        "tamiltransliteration");
            }
            if (quranDatabase != null) {
                quranDatabase.openDatabase();
            }

            List<String> quranSurah = Arrays.asList(getResources().getStringArray(
                    R.array.quranarabic_array));

            List<NumberedItem> quranArabic = new ArrayList<>();
            List<NumberedItem> arabicVerseItems = new ArrayList<>();
            List<NumberedItem> combinedVerseItems = new ArrayList<>();
            // One pass per surah title in the resource array, numbered from 1.
            for (int i = 1; i <= quranSurah.size(); i++) {
                // The none option uses the plain verse list as the section data; the other options
                // also load the secondary list and pair the two.
                if (mode2.equals(getString(R.string.translation_transliteration_none))) {
                    quranArabic = arabicDatabase.getQuranVerses(i);
                } else {
                    quranArabic = arabicDatabase.getQuranSuraVerses(
                            QuranArabicActivity.this, i, mode2);
                    arabicVerseItems = quranDatabase.getSuraVerses(
                            QuranArabicActivity.this, i, mode2);
                }
                if (!mode2.equals(getString(R.string.translation_transliteration_none))) {
                    // One section per surah: the verse list starts empty for each surah.
                    combinedVerseItems = new ArrayList<>();
                    // Items are paired by index, so the j-th Arabic item goes with the j-th
                    // secondary item, and the secondary list must be at least as long as the
                    // Arabic list or get(j) throws.
                    for (int j = 0; j < quranArabic.size(); j++) {
                        NumberedItem arabicVerseItem =
                                quranArabic.get(j);
                        NumberedItem arabicLatinItem =
                                arabicVerseItems.get(j);

                        int suraNumber1 = arabicVerseItem.getNumber();
                        int verseNumber1 = arabicVerseItem.getCount();
                        String arabicText = arabicVerseItem.getName();
                        String arabicLatinText = arabicLatinItem.getDescription();


                        // The number, count and name come from the Arabic item, and the
                        // description from the secondary item.
                        combinedVerseItems.add(new NumberedItem(
                                suraNumber1,
                                verseNumber1,
                                arabicText,
                                arabicLatinText));
                    }

                    // The section is titled by the surah's array entry and published at once, so
                    // the UI thread adds it while later surahs are still loading.
                    currentVerseSection = new QuranArabicAdapter(
                            QuranArabicActivity.this,
                            QuranArabicActivity.this,
                            quranSurah.get(i - 1),
                            combinedVerseItems,
                            mode2,
                            QuranArabicActivity.this
                    );
                    verseSections.add(currentVerseSection);
                    publishProgress(currentVerseSection);
                } else {
                    currentVerseSection = new QuranArabicAdapter(
                            QuranArabicActivity.this,
                            QuranArabicActivity.this,
                            quranSurah.get(i - 1),
                            quranArabic,
                            mode2,
                            QuranArabicActivity.this
                    );
                    verseSections.add(currentVerseSection);
                    publishProgress(currentVerseSection);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(QuranArabicAdapter... values) {
            super.onProgressUpdate(values);
            QuranArabicAdapter verseSection = values[0];
            verseAdapter.addSection(verseSection);
            if (verseAdapter.getSectionCount() == 1) {
                if (recyclerViewRef.get() != null) {
                    recyclerViewRef.get().setAdapter(verseAdapter);
                }
            } else {
                verseAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (englishVerseNumber != null) {
                int suraNumberReference = Integer.parseInt(englishSurahNumber);
                int verseNumberReference = Integer.parseInt(englishVerseNumber);

                Section section = verseAdapter.getSection(suraNumberReference - 1);
                int pos = verseAdapter.getPositionInAdapter(section, verseNumberReference);
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        }
    }
}
