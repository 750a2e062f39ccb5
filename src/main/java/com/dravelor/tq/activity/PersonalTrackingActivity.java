/*
 * Shows a calendar and, for the chosen day, one of three lists: five prayer rows with with-jamath
 * and without-jamath flags, eleven sunnah rows, or one fasting row. Each list is backed by one
 * database row per day, keyed by the date written as the number yyyymmdd. Each loader first waits
 * on an exists-check task, then takes one of two paths. If the row exists, a load task stores it
 * in a field and builds the adapter items. If not, an insert task writes a zeroed row and repeats
 * the check. The adapters report changes through onStatusChanged, onPrayerChecked and onResult,
 * which start update tasks that edit the stored row and write it back, so a tab's row must be
 * loaded before it is edited.
 */
package com.dravelor.tq.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;

import app.adapter.PrayerTrackingAdapter;
import app.adapter.FastingTrackingAdapter;
import app.adapter.OtherPrayerTrackingAdapter;
import app.callbacks.OnPrayerCheckedListener;
import app.callbacks.OnStatusChangedListener;
import app.callbacks.ResultCallback;
import app.model.NamedCounter;
import app.model.SurahInfo;
import app.model.SurahSummary;
import app.prayer.HijriUtils;

import com.dravelor.tq.R;
import com.dravelor.prayertracker.room.FastingModel;
import com.dravelor.prayertracker.room.OtherPrayerRecord;
import com.dravelor.prayertracker.room.PrayerRecord;
import com.dravelor.prayertracker.room.TrackerDatabaseHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the three adapter callbacks; each callback only starts a background task and returns,
 * so its database write runs in doInBackground rather than on the UI thread.
 */
public class PersonalTrackingActivity extends BaseActivity implements OnStatusChangedListener, OnPrayerCheckedListener, ResultCallback {

    private CalendarView calendarView;
    private RecyclerView recyclerView;
    private Button prayerButton, otherPrayerButton, fastingButton;
    /**
     * Text of the last tapped tab button. loadPrayer, loadPrayerForDate and onDayClicked compare
     * it with string resources, so it must be set before loadPrayer first runs, or equals would be
     * called on null.
     */
    private String selectedTab;
    /**
     * Replaced with a new adapter each time the prayer list is shown, rather than reused.
     */
    private PrayerTrackingAdapter prayerAdapter;
    /**
     * Backing lists for the three adapters; each show method clears its list and refills it before
     * building a new adapter on it.
     */
    private List<SurahSummary> prayerItems = new ArrayList<>();
    private List<SurahInfo> otherPrayerItems = new ArrayList<>();
    private List<NamedCounter> fastingItems = new ArrayList<>();
    private ImageButton backButton;
    /**
     * Row last shown by PrayerLoadTask. PrayerUpdateTask edits and writes this same object, so it
     * stays null until a prayer load has finished.
     */
    private PrayerRecord prayerRecord;
    /**
     * Row last shown by OtherPrayerLoadTask; OtherPrayerUpdateTask edits it in place and writes it
     * back.
     */
    private OtherPrayerRecord otherPrayerRecord;
    /**
     * Row last shown by FastingLoadTask; FastingSaveTask changes its flag and note and writes it
     * back.
     */
    private FastingModel fastingModel;
    /**
     * Rebuilt by both sunnah show methods on every load.
     */
    private OtherPrayerTrackingAdapter otherPrayerAdapter;

    /**
     * Handles the three tab buttons and the back button. For a tab, it records the button text,
     * starts that tab's loader and gives the tapped button the button_background color. It then
     * resets the other two buttons' text and background according to the theme value.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A value of 1 gives the two untapped buttons white text on
            // card_selected_color_dark_mode; any other value gives them black text on white.
            int selectedTheme = getThemeMode();

            switch (view.getId()) {

                case R.id.tracking_prayer:

                    // Set before loadPrayer, because loadPrayer reads selectedTab and only loads
                    // when it equals the tracking_prayer string.
                    selectedTab = prayerButton.getText().toString();

                    loadPrayer();

                    // Only the tapped button's background changes here; its text color is left as
                    // it was.
                    prayerButton.setBackgroundColor(getResources().getColor(R.color.button_background));
                    if (selectedTheme == 1) {

                        otherPrayerButton.setTextColor(getResources().getColor(R.color.white));
                        otherPrayerButton.setBackgroundColor(getResources().getColor(R.color.card_selected_color_dark_mode));

                        fastingButton.setTextColor(getResources().getColor(R.color.white));
                        fastingButton.setBackgroundColor(getResources().getColor(R.color.card_selected_color_dark_mode));
                    } else {
                        otherPrayerButton.setTextColor(getResources().getColor(R.color.black));
                        otherPrayerButton.setBackgroundColor(getResources().getColor(R.color.white));

                        fastingButton.setTextColor(getResources().getColor(R.color.black));
                        fastingButton.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    break;

                case R.id.tracking_other_prayer:

                    // Recording the tab first means a later calendar tap goes to
                    // loadOtherPrayerForDate.
                    selectedTab = otherPrayerButton.getText().toString();

                    loadOtherPrayer();

                    otherPrayerButton.setBackgroundColor(getResources().getColor(R.color.button_background));

                    if (selectedTheme == 1) {
                        fastingButton.setTextColor(getResources().getColor(R.color.white));
                        fastingButton.setBackgroundColor(getResources().getColor(R.color.card_selected_color_dark_mode));

                        prayerButton.setTextColor(getResources().getColor(R.color.white));
                        prayerButton.setBackgroundColor(getResources().getColor(R.color.card_selected_color_dark_mode));
                    } else {
                        fastingButton.setTextColor(getResources().getColor(R.color.black));
                        fastingButton.setBackgroundColor(getResources().getColor(R.color.white));

                        prayerButton.setTextColor(getResources().getColor(R.color.black));
                        prayerButton.setBackgroundColor(getResources().getColor(R.color.white));
                    }

                    break;

                case R.id.tracking_fasting:

                    // loadSelectedFasting does not read selectedTab, so the order of this call and
                    // the next line does not change what loads.
                    loadSelectedFasting();

                    selectedTab = fastingButton.getText().toString();

                    fastingButton.setBackgroundColor(getResources().getColor(R.color.button_background));

                    if (selectedTheme == 1) {
                        otherPrayerButton.setTextColor(getResources().getColor(R.color.white));
                        otherPrayerButton.setBackgroundColor(getResources().getColor(R.color.card_selected_color_dark_mode));

                        prayerButton.setTextColor(getResources().getColor(R.color.white));
                        prayerButton.setBackgroundColor(getResources().getColor(R.color.card_selected_color_dark_mode));
                    } else {
                        otherPrayerButton.setTextColor(getResources().getColor(R.color.black));
                        otherPrayerButton.setBackgroundColor(getResources().getColor(R.color.white));

                        prayerButton.setTextColor(getResources().getColor(R.color.black));
                        prayerButton.setBackgroundColor(getResources().getColor(R.color.white));
                    }

                    break;

                case R.id.tracking_go_back:
                    finish();
                    applyExitTransition();
                    break;
            }
        }
    };

    /**
     * Builds the yyyymmdd key for the calendar's selected date. It then either loads that day's
     * sunnah row or inserts a zeroed one, whose insert task loads it afterwards.
     */
    private void loadOtherPrayer() {
        Calendar calendarDate = calendarView.getSelectedDate();

        int selectedDay = calendarDate.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so 1 is added. For 5 March 2024 this gives day 5, month 3
        // and year 2024, and the key "20240305".
        int selectedMonth = calendarDate.get(Calendar.MONTH) + 1;

        int selectedYear = calendarDate.get(Calendar.YEAR);

        // Records are keyed by the number yyyymmdd, so no two days share a key
        String selectedDate = String.valueOf(selectedYear * 10000 + selectedMonth * 100 + selectedDay);

        // Stays false if the check throws, which sends the flow to the insert branch.
        boolean exists = false;

        try {
            // get() waits on the calling thread until the background check returns, so the branch
            // below sees its result.
            exists = new OtherPrayerExistsTask().execute(selectedDate).get();
        } catch (Exception e) {

        }

        if (exists) {
            // The load task stores the row in otherPrayerRecord and shows it when it finishes.
            new OtherPrayerLoadTask().execute(selectedDate);
        } else {
            // No load is started here, because OtherPrayerInsertTask reloads the row itself once
            // it has written it.
            new OtherPrayerInsertTask(selectedDate, selectedDay, selectedMonth, selectedYear).execute();
        }
    }

    /**
     * Calendar-tap version of loadSelectedFasting. MONTH must already count from 1, as
     * onDayClicked supplies it. For 9 December 2023 the key is 2023*10000 + 12*100 + 9 = 20231209.
     */
    private void loadFastingForDate(int DAY, int MONTH, int YEAR) {
        String selectedDate = String.valueOf(YEAR * 10000 + MONTH * 100 + DAY);

        boolean exists = false;

        try {
            // If waiting fails, exists stays false and a blank row is inserted.
            exists = new FastingExistsTask().execute(selectedDate).get();
        } catch (Exception e) {

        }

        if (exists) {
            new FastingLoadTask().execute(selectedDate);
        } else {
            // FastingInsertTask takes only the key and parses the date back from it to fill the
            // Hijri fields.
            new FastingInsertTask(selectedDate).execute();
        }
    }

    /**
     * Fallback used when the row is still missing after an insert. It shows one fasting item with
     * count 0 and an empty label under the given key, and leaves fastingModel as it was.
     */
    private void showFastingPlaceholder(int todayDayIndex) {
        if (fastingItems != null && fastingItems.size() > 0) {
            // Clearing drops the previous day's item, so the list holds exactly one item
            // afterwards.
            fastingItems.clear();
        }

        NamedCounter namedCounter = new NamedCounter();
        // onCountChanged receives the yyyymmdd key here, the same value showFasting passes from
        // the row id.
        namedCounter.onCountChanged(todayDayIndex);
        namedCounter.setName(getString(R.string.fasting_discription));
        namedCounter.setCount(0);
        namedCounter.setLabel("");


        fastingItems.add(namedCounter);

        // A fresh adapter is set each time instead of notifying the old one.
        FastingTrackingAdapter fastingAdapter = new FastingTrackingAdapter(PersonalTrackingActivity.this, fastingItems, this);
        recyclerView.setAdapter(fastingAdapter);
    }

    /**
     * Loads or creates the prayer row for the calendar's selected date. initViews calls it once at
     * start-up, and the prayer button calls it on each tap.
     */
    private void loadPrayer() {
        Calendar calendarDate = calendarView.getSelectedDate();

        int selectedDay = calendarDate.get(Calendar.DATE);
        int selectedMonth = calendarDate.get(Calendar.MONTH) + 1;

        int selectedYear = calendarDate.get(Calendar.YEAR);

        String selectedDate = String.valueOf(selectedYear * 10000 + selectedMonth * 100 + selectedDay);

        // On any other tab nothing is loaded; both callers set selectedTab to the prayer button
        // text just before calling.
        if (selectedTab.equals(getString(R.string.tracking_prayer))) {

            boolean exists = false;

            try {
                // A failed or interrupted wait leaves exists false, so the insert branch runs.
                exists = new PrayerExistsTask().execute(selectedDate).get();
            } catch (Exception e) {

            }

            if (exists) {
                new PrayerLoadTask().execute(selectedDate);
            } else {
                // The ten zeros are the five without-jamath values and then the five with-jamath
                // values, fajr, luhar, asr, magrib and isha in each group, as the constructor
                // lists them.
                new PrayerInsertTask(selectedDate, selectedDay, selectedMonth, selectedYear, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0).execute();
            }
        }

    }

    /**
     * Calendar-tap version of loadPrayer: the date parts come from the tapped day rather than the
     * calendar's selection. The selectedTab test repeats the one onDayClicked has already made.
     */
    private void loadPrayerForDate(int DAY, int MONTH, int YEAR) {
        String selectedDate = String.valueOf(YEAR * 10000 + MONTH * 100 + DAY);

        if (selectedTab.equals(getString(R.string.tracking_prayer))) {

            boolean exists = false;

            try {
                exists = new PrayerExistsTask().execute(selectedDate).get();
            } catch (Exception e) {

            }

            if (exists) {
                // PrayerLoadTask sets prayerRecord, which onStatusChanged updates later.
                new PrayerLoadTask().execute(selectedDate);
            } else {
                new PrayerInsertTask(selectedDate, DAY, MONTH, YEAR, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0).execute();
            }
        }
    }

    /**
     * Fallback that shows eleven sunnah rows, all 0, keyed by the given yyyymmdd number. Each row
     * keeps its value in a different setter, in the same pairing showOtherPrayer uses with the
     * record, so the two methods must be changed together.
     */
    private void showOtherPrayerPlaceholder(int todayDayIndex) {

        if (otherPrayerItems != null && otherPrayerItems.size() > 0) {
            otherPrayerItems.clear();
        }

        SurahInfo fajrPreSunnah = new SurahInfo();
        // Every row shares the day key as its index.
        fajrPreSunnah.setIndex(todayDayIndex);
        fajrPreSunnah.setTitle(getString(R.string.fajr_pre_sunnah));
        fajrPreSunnah.setStartPage(0);

        SurahInfo luhar_pre_sunnah = new SurahInfo();
        luhar_pre_sunnah.setIndex(todayDayIndex);
        luhar_pre_sunnah.setTitle(getString(R.string.luhar_pre_sunnah));
        luhar_pre_sunnah.setEndPage(0);

        SurahInfo luhar_post_sunnah = new SurahInfo();
        luhar_post_sunnah.setIndex(todayDayIndex);
        luhar_post_sunnah.setTitle(getString(R.string.luhar_post_sunnah));
        luhar_post_sunnah.setStartVerse(0);

        SurahInfo asr_pre_sunnah = new SurahInfo();
        asr_pre_sunnah.setIndex(todayDayIndex);
        asr_pre_sunnah.setTitle(getString(R.string.asr_pre_sunnah));
        asr_pre_sunnah.setAyahCount(0);

        SurahInfo magrib_pre_sunnah = new SurahInfo();
        magrib_pre_sunnah.setIndex(todayDayIndex);
        magrib_pre_sunnah.setTitle(getString(R.string.magrib_pre_sunnah));
        magrib_pre_sunnah.setLineCount(0);

        SurahInfo magrib_post_sunnah = new SurahInfo();
        magrib_post_sunnah.setIndex(todayDayIndex);
        magrib_post_sunnah.setTitle(getString(R.string.magrib_post_sunnah));
        magrib_post_sunnah.setWordCount(0);

        SurahInfo isha_pre_sunnah = new SurahInfo();
        isha_pre_sunnah.setIndex(todayDayIndex);
        isha_pre_sunnah.setTitle(getString(R.string.isha_pre_sunnah));
        isha_pre_sunnah.setJuz(0);

        SurahInfo isha_post_sunnah = new SurahInfo();
        isha_post_sunnah.setIndex(todayDayIndex);
        isha_post_sunnah.setTitle(getString(R.string.isha_post_sunnah));
        isha_post_sunnah.setRank(0);

        SurahInfo luha_sunnah = new SurahInfo();
        luha_sunnah.setIndex(todayDayIndex);
        luha_sunnah.setTitle(getString(R.string.luha_sunnah));
        luha_sunnah.setRukuCount(0);

        SurahInfo vithir_sunnah = new SurahInfo();
        vithir_sunnah.setIndex(todayDayIndex);
        vithir_sunnah.setTitle(getString(R.string.vithir_sunnah));
        vithir_sunnah.setHizb(0);

        SurahInfo thajood_sunnah = new SurahInfo();
        thajood_sunnah.setIndex(todayDayIndex);
        thajood_sunnah.setTitle(getString(R.string.thajood_sunnah));
        thajood_sunnah.setEndVerse(0);

        // The adding order sets the positions: OtherPrayerUpdateTask treats index 0 as the fajr
        // pre-sunnah field and 10 as the thajjath field, following this order.
        otherPrayerItems.add(fajrPreSunnah);
        otherPrayerItems.add(luhar_pre_sunnah);
        otherPrayerItems.add(luhar_post_sunnah);
        otherPrayerItems.add(asr_pre_sunnah);
        otherPrayerItems.add(magrib_pre_sunnah);
        otherPrayerItems.add(magrib_post_sunnah);
        otherPrayerItems.add(isha_pre_sunnah);
        otherPrayerItems.add(isha_post_sunnah);
        otherPrayerItems.add(luha_sunnah);
        otherPrayerItems.add(vithir_sunnah);
        otherPrayerItems.add(thajood_sunnah);

        // The activity is passed as the third argument; it implements OnPrayerCheckedListener,
        // whose onPrayerChecked starts the update task.
        otherPrayerAdapter = new OtherPrayerTrackingAdapter(this, otherPrayerItems, this);
        recyclerView.setAdapter(otherPrayerAdapter);
    }

    /**
     * Calendar-tap counterpart of loadOtherPrayer, using the tapped day's parts with MONTH already
     * counting from 1; same exists-then-load-or-insert flow.
     */
    private void loadOtherPrayerForDate(int DAY, int MONTH, int YEAR) {
        String selectedDate = String.valueOf(YEAR * 10000 + MONTH * 100 + DAY);

        boolean exists = false;

        try {
            exists = new OtherPrayerExistsTask().execute(selectedDate).get();
        } catch (Exception e) {

        }

        if (exists) {
            new OtherPrayerLoadTask().execute(selectedDate);
        } else {
            // The insert task reloads the row, or shows the placeholder if it is still missing
            // afterwards.
            new OtherPrayerInsertTask(selectedDate, DAY, MONTH, YEAR).execute();
        }
    }

    /**
     * Fallback that shows five prayer rows with both values 0 for the given key. Each prayer keeps
     * its without-jamath and with-jamath values in its own pair of setters: fajr
     * setStartPage/setWordCount, luhar setEndPage/setAyahCount, asr setStartVerse/setRank, magrib
     * setEndVerse/setJuz, isha setLineCount/setHizb. showPrayer fills the same pairs.
     */
    private void showPrayerPlaceholder(int todayDayIndex) {

        if (prayerItems != null && prayerItems.size() > 0) {
            prayerItems.clear();
        }

        SurahSummary fajr = new SurahSummary();
        fajr.setIndex(todayDayIndex);
        fajr.setTitle(getString(R.string.notifi_title_fajr));
        fajr.setStartPage(0);
        fajr.setWordCount(0);

        SurahSummary luhar = new SurahSummary();
        luhar.setIndex(todayDayIndex);
        luhar.setTitle(getString(R.string.notifi_title_luhar));
        luhar.setEndPage(0);

        luhar.setAyahCount(0);

        SurahSummary asr = new SurahSummary();
        asr.setIndex(todayDayIndex);
        asr.setTitle(getString(R.string.notifi_title_asr));
        asr.setStartVerse(0);
        asr.setRank(0);

        SurahSummary magrib = new SurahSummary();
        magrib.setIndex(todayDayIndex);
        magrib.setTitle(getString(R.string.notifi_title_magrib));
        magrib.setEndVerse(0);
        magrib.setJuz(0);

        SurahSummary isha = new SurahSummary();
        isha.setIndex(todayDayIndex);
        isha.setTitle(getString(R.string.notifi_title_isha));
        isha.setLineCount(0);
        isha.setHizb(0);

        // Position order fajr, luhar, asr, magrib, isha matches indices 0 to 4 in
        // PrayerUpdateTask.
        prayerItems.add(fajr);
        prayerItems.add(luhar);
        prayerItems.add(asr);
        prayerItems.add(magrib);
        prayerItems.add(isha);

        prayerAdapter = new PrayerTrackingAdapter(this, prayerItems, this);
        recyclerView.setAdapter(prayerAdapter);
    }

    /**
     * Turns the tapped day into day, month (1 to 12) and year and hands them to the current tab's
     * loader. selectedTab holds button text, so a branch only runs when that text equals the
     * matching string resource; if none matches, nothing is loaded.
     */
    private void onDayClicked(EventDay whichDate) {

        int selectedDay = whichDate.getCalendar().get(Calendar.DATE);
        // Calendar.MONTH starts at 0, so a March tap becomes 3 here, matching the key format the
        // loaders build.
        int selectedMonth = whichDate.getCalendar().get(Calendar.MONTH) + 1;
        int selectedYear = whichDate.getCalendar().get(Calendar.YEAR);

        if (selectedTab.equals(getString(R.string.tracking_prayer))) {

            loadPrayerForDate(selectedDay, selectedMonth, selectedYear);

        } else if (selectedTab.equals(getString(R.string.tracking_other_prayer))) {

            loadOtherPrayerForDate(selectedDay, selectedMonth, selectedYear);

        } else if (selectedTab.equals(getString(R.string.tracking_fasting))) {

            loadFastingForDate(selectedDay, selectedMonth, selectedYear);

        }
    }

    /**
     * Shows the stored fasting row. The count comes from getIsFastingToday, which FastingSaveTask
     * sets to 1 for fasting and 0 otherwise, and the label comes from the saved note.
     */
    private void showFasting(FastingModel personalTracking) {

        if (fastingItems != null && fastingItems.size() > 0) {
            fastingItems.clear();
        }

        NamedCounter namedCounter = new NamedCounter();
        // The row id is the numeric date key, for example "20240305", which parses to 20240305.
        // Integer.parseInt throws if the id is not numeric.
        namedCounter.onCountChanged(Integer.parseInt(personalTracking.getId()));
        namedCounter.setName(getString(R.string.fasting_discription));
        namedCounter.setCount(personalTracking.getIsFastingToday());
        namedCounter.setLabel(personalTracking.getFastingNote());


        fastingItems.add(namedCounter);

        FastingTrackingAdapter fastingAdapter = new FastingTrackingAdapter(PersonalTrackingActivity.this, fastingItems, this);
        recyclerView.setAdapter(fastingAdapter);

        // The adapter was just built on the refilled list, so this redraws the same single item.
        fastingAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the eleven sunnah rows from the record's flags. The index of each row is the record's
     * yyyymmdd id, and each row uses the same setter as in showOtherPrayerPlaceholder.
     */
    private void showOtherPrayer(OtherPrayerRecord otherPrayerRecord) {

        if (otherPrayerItems != null && otherPrayerItems.size() > 0) {
            otherPrayerItems.clear();
        }

        SurahInfo fajrPreSunnah = new SurahInfo();
        // The id is parsed once per row; a non-numeric id throws NumberFormatException at the
        // first parse, before any item is added.
        fajrPreSunnah.setIndex(Integer.parseInt(otherPrayerRecord.getId()));
        fajrPreSunnah.setTitle(getString(R.string.fajr_pre_sunnah));
        // Each value read from the record is 1 after a checked update and 0 otherwise, as written
        // by OtherPrayerUpdateTask or the insert.
        fajrPreSunnah.setStartPage(otherPrayerRecord.getFajrPreSunnah());

        SurahInfo luhar_pre_sunnah = new SurahInfo();
        luhar_pre_sunnah.setIndex(Integer.parseInt(otherPrayerRecord.getId()));
        luhar_pre_sunnah.setTitle(getString(R.string.luhar_pre_sunnah));
        luhar_pre_sunnah.setEndPage(otherPrayerRecord.getLuharPreSunnah());

        SurahInfo luhar_post_sunnah = new SurahInfo();
        luhar_post_sunnah.setIndex(Integer.parseInt(otherPrayerRecord.getId()));
        luhar_post_sunnah.setTitle(getString(R.string.luhar_post_sunnah));
        luhar_post_sunnah.setStartVerse(otherPrayerRecord.getLuharPostSunnah());

        SurahInfo asr_pre_sunnah = new SurahInfo();
        asr_pre_sunnah.setIndex(Integer.parseInt(otherPrayerRecord.getId()));
        asr_pre_sunnah.setTitle(getString(R.string.asr_pre_sunnah));
        asr_pre_sunnah.setAyahCount(otherPrayerRecord.getAsrPreSunnah());

        SurahInfo magrib_pre_sunnah = new SurahInfo();
        magrib_pre_sunnah.setIndex(Integer.parseInt(otherPrayerRecord.getId()));
        magrib_pre_sunnah.setTitle(getString(R.string.magrib_pre_sunnah));
        magrib_pre_sunnah.setLineCount(otherPrayerRecord.getMagribPreSunnah());

        SurahInfo magrib_post_sunnah = new SurahInfo();
        magrib_post_sunnah.setIndex(Integer.parseInt(otherPrayerRecord.getId()));
        magrib_post_sunnah.setTitle(getString(R.string.magrib_post_sunnah));
        magrib_post_sunnah.setWordCount(otherPrayerRecord.getMagribPostSunnah());

        SurahInfo isha_pre_sunnah = new SurahInfo();
        isha_pre_sunnah.setIndex(Integer.parseInt(otherPrayerRecord.getId()));
        isha_pre_sunnah.setTitle(getString(R.string.isha_pre_sunnah));
        isha_pre_sunnah.setJuz(otherPrayerRecord.getIshaPreSunnah());

        SurahInfo isha_post_sunnah = new SurahInfo();
        isha_post_sunnah.setIndex(Integer.parseInt(otherPrayerRecord.getId()));
        isha_post_sunnah.setTitle(getString(R.string.isha_post_sunnah));
        isha_post_sunnah.setRank(otherPrayerRecord.getIshaPostSunnah());

        SurahInfo luha_sunnah = new SurahInfo();
        luha_sunnah.setIndex(Integer.parseInt(otherPrayerRecord.getId()));
        luha_sunnah.setTitle(getString(R.string.luha_sunnah));
        luha_sunnah.setRukuCount(otherPrayerRecord.getLuhaPrayer());

        SurahInfo vithir_sunnah = new SurahInfo();
        vithir_sunnah.setIndex(Integer.parseInt(otherPrayerRecord.getId()));
        vithir_sunnah.setTitle(getString(R.string.vithir_sunnah));
        vithir_sunnah.setHizb(otherPrayerRecord.getVithirPrayer());

        SurahInfo thajood_sunnah = new SurahInfo();
        thajood_sunnah.setIndex(Integer.parseInt(otherPrayerRecord.getId()));
        thajood_sunnah.setTitle(getString(R.string.thajood_sunnah));
        thajood_sunnah.setEndVerse(otherPrayerRecord.getThajjathPrayer());

        otherPrayerItems.add(fajrPreSunnah);
        otherPrayerItems.add(luhar_pre_sunnah);
        otherPrayerItems.add(luhar_post_sunnah);
        otherPrayerItems.add(asr_pre_sunnah);
        otherPrayerItems.add(magrib_pre_sunnah);
        otherPrayerItems.add(magrib_post_sunnah);
        otherPrayerItems.add(isha_pre_sunnah);
        otherPrayerItems.add(isha_post_sunnah);
        otherPrayerItems.add(luha_sunnah);
        otherPrayerItems.add(vithir_sunnah);
        otherPrayerItems.add(thajood_sunnah);

        otherPrayerAdapter = new OtherPrayerTrackingAdapter(this, otherPrayerItems, this);
        recyclerView.setAdapter(otherPrayerAdapter);
    }

    /**
     * Parameters arrive in the order PrayerLoadTask passes them: the five without-jamath values
     * first, then the five with-jamath values, fajr to isha in each group.
     */
    private void showPrayer(int todayDayIndex, int fajr_prayer_without_jamath, int luhar_prayer_without_jamath, int asr_prayer_without_jamath, int magrib_prayer_without_jamath, int isha_prayer_without_jamath,
                            int fajr_prayer_with_jamath, int luhar_prayer_with_jamath, int asr_prayer_with_jamath, int magrib_prayer_with_jamath, int isha_prayer_with_jamath) {

        if (prayerItems != null && prayerItems.size() > 0) {
            prayerItems.clear();
        }

        SurahSummary fajr = new SurahSummary();
        // All five rows share the day key as their index.
        fajr.setIndex(todayDayIndex);
        fajr.setTitle(getString(R.string.notifi_title_fajr));
        // fajr keeps its two flags in setStartPage and setWordCount, the same pair
        // showPrayerPlaceholder zeroes.
        fajr.setStartPage(fajr_prayer_without_jamath);
        fajr.setWordCount(fajr_prayer_with_jamath);

        SurahSummary luhar = new SurahSummary();
        luhar.setIndex(todayDayIndex);
        luhar.setTitle(getString(R.string.notifi_title_luhar));
        luhar.setEndPage(luhar_prayer_without_jamath);
        luhar.setAyahCount(luhar_prayer_with_jamath);

        SurahSummary asr = new SurahSummary();
        asr.setIndex(todayDayIndex);
        asr.setTitle(getString(R.string.notifi_title_asr));
        asr.setStartVerse(asr_prayer_without_jamath);
        asr.setRank(asr_prayer_with_jamath);

        SurahSummary magrib = new SurahSummary();
        magrib.setIndex(todayDayIndex);
        magrib.setTitle(getString(R.string.notifi_title_magrib));
        magrib.setEndVerse(magrib_prayer_without_jamath);
        magrib.setJuz(magrib_prayer_with_jamath);

        SurahSummary isha = new SurahSummary();
        isha.setIndex(todayDayIndex);
        isha.setTitle(getString(R.string.notifi_title_isha));
        isha.setLineCount(isha_prayer_without_jamath);
        isha.setHizb(isha_prayer_with_jamath);

        prayerItems.add(fajr);
        prayerItems.add(luhar);
        prayerItems.add(asr);
        prayerItems.add(magrib);
        prayerItems.add(isha);

        prayerAdapter = new PrayerTrackingAdapter(this, prayerItems, this);
        recyclerView.setAdapter(prayerAdapter);
    }

    /**
     * Binds the views and listeners, selects the prayer tab and loads the selected date's prayer
     * row. selectedTab must be assigned before the final loadPrayer call, since loadPrayer
     * compares it with a string resource.
     */
    private void initViews() {
        calendarView = findViewById(R.id.tracking_calendarView);
        prayerButton = findViewById(R.id.tracking_prayer);
        otherPrayerButton = findViewById(R.id.tracking_other_prayer);
        fastingButton = findViewById(R.id.tracking_fasting);
        backButton = findViewById(R.id.tracking_go_back);

        prayerButton.setOnClickListener(clickListener);
        otherPrayerButton.setOnClickListener(clickListener);
        fastingButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        recyclerView = findViewById(R.id.tracking_recyclerview);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // re-measuring on each new adapter.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Only the prayer button is colored at start; the other two keep their layout colors until
        // a tab is tapped.
        prayerButton.setBackgroundColor(getResources().getColor(R.color.button_background));
        selectedTab = prayerButton.getText().toString();

        // Every calendar tap goes through onDayClicked, which picks the loader from selectedTab.
        calendarView.setOnDayClickListener(into -> {
            onDayClicked(into);
        });

        // The list stays empty until this first check and its load or insert tasks finish.
        loadPrayer();

    }

    /**
     * Fasting counterpart of loadOtherPrayer for the calendar's selected date. It waits on
     * FastingExistsTask, then loads the row or inserts a blank one, whose insert task loads it.
     */
    private void loadSelectedFasting() {
        Calendar calendarDate = calendarView.getSelectedDate();

        int selectedDay = calendarDate.get(Calendar.DATE);
        int selectedMonth = calendarDate.get(Calendar.MONTH) + 1;

        int selectedYear = calendarDate.get(Calendar.YEAR);

        String selectedDate = String.valueOf(selectedYear * 10000 + selectedMonth * 100 + selectedDay);

        boolean exists = false;

        try {
            // A failed wait leaves exists false, so a blank row is inserted.
            exists = new FastingExistsTask().execute(selectedDate).get();
        } catch (Exception e) {

        }

        if (exists) {
            new FastingLoadTask().execute(selectedDate);
        } else {
            new FastingInsertTask(selectedDate).execute();
        }
    }

    @Override
    public void onStatusChanged(int index, boolean isWithoutJamath, boolean isWithJamath, int day) {
        new PrayerUpdateTask(index, isWithoutJamath, isWithJamath, day).execute();
    }

    @Override
    public void onPrayerChecked(int day, int index, boolean isChecked) {
        new OtherPrayerUpdateTask(day, index, isChecked).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_tracking);
        initViews();

    }

    @Override
    public void onResult(boolean fasting, String note) {
        new FastingSaveTask(fasting, note).execute();
    }

    /**
     * Stores fasting as 1 for true and 0 for false, together with the note, in the loaded
     * fastingModel, then updates that row. The object is changed on the worker thread and is the
     * same object showFasting read from.
     */
    private class FastingSaveTask extends AsyncTask<Void, Void, Void> {

        private boolean fasting;
        private String note;

        public FastingSaveTask(boolean fasting, String note) {
            this.fasting = fasting;
            this.note = note;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (fasting) {
                fastingModel.setIsFastingToday(1);
            } else {
                fastingModel.setIsFastingToday(0);
            }

            fastingModel.setFastingNote(note);

            // update writes the whole object, so its id must still be the yyyymmdd key of the row
            // that was loaded.
            TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getFastingDao().update(fastingModel);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }

    /**
     * Fetches the rows findMatching returns for the key and shows the first. It only starts after
     * an exists check returned true, so the list is expected to hold at least one row; an empty
     * list would throw at get(0).
     */
    class FastingLoadTask extends AsyncTask<String, Void, List<FastingModel>> {

        @Override
        protected List<FastingModel> doInBackground(String... strings) {
            return TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getFastingDao().findMatching(strings[0]);
        }

        @Override
        protected void onPostExecute(List<FastingModel> personalTrackingModels) {
            super.onPostExecute(personalTrackingModels);

            Log.d("PersonalTrackingActivit", "onPostExecute: personalTrackingModelList : " + personalTrackingModels.size());

            // Kept in the field so that FastingSaveTask edits this same row later.
            fastingModel = personalTrackingModels.get(0);

            showFasting(fastingModel);

        }
    }

    /**
     * Answers whether a fasting row with this key exists. Callers block on get() for the answer,
     * so the task has no onPostExecute.
     */
    class FastingExistsTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            return TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getFastingDao().exists(strings[0]);
        }
    }

    /**
     * Writes a blank fasting row for the key, with Hijri day, month and year derived from the
     * date. In onPostExecute it checks again and loads the row, or falls back to
     * showFastingPlaceholder if it is still missing.
     */
    public class FastingInsertTask extends AsyncTask<Void, Void, Void> {

        private String date;

        public FastingInsertTask(String date) {
            this.date = date;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Calendar cal = Calendar.getInstance();
            try {
                // The key is parsed back with the pattern yyyyMMdd, so "20240305" gives 5 March
                // 2024. If parsing fails, cal keeps the current date and time from getInstance,
                // and the Hijri fields describe today.
                cal.setTime(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(date));
            } catch (Exception e) {

            }

            FastingModel fastingModel = new FastingModel();

            fastingModel.setId(date);
            fastingModel.setFastingName(getString(R.string.fasting_discription));
            fastingModel.setIsFastingToday(0);
            fastingModel.setFastingNote("");

            // HijriUtils receives the day of month, the month as Calendar.MONTH returns it
            // (counting from 0) and the year; each result is stored as a string.
            fastingModel.setHijriDay((String.valueOf(HijriUtils.getHijriDay(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR)))));
            fastingModel.setHijriMonth((String.valueOf(HijriUtils.getHijriMonth(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR)))));
            fastingModel.setHijriYear((String.valueOf(HijriUtils.getHijriYear(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR)))));

            TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getFastingDao().insert(fastingModel);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            boolean exists = false;

            try {
                // The insert has finished by now, so this check decides between showing the stored
                // row and a zero placeholder; get() waits on the UI thread for the answer.
                exists = new FastingExistsTask().execute(date).get();
            } catch (Exception e) {

            }

            if (exists) {
                new FastingLoadTask().execute(date);
            } else {
                // The key parses to its yyyymmdd number, for example 20240305, which becomes the
                // placeholder's index.
                showFastingPlaceholder(Integer.parseInt(date));
            }
        }
    }

    /**
     * Fetches prayer rows via getByIdLike for the key and shows the first one. Storing it in
     * prayerRecord is what lets PrayerUpdateTask edit it later.
     */
    class PrayerLoadTask extends AsyncTask<String, Void, List<PrayerRecord>> {

        @Override
        protected List<PrayerRecord> doInBackground(String... strings) {
            return TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getPrayerTrackingDao().getByIdLike(strings[0]);
        }

        @Override
        protected void onPostExecute(List<PrayerRecord> personalTrackingModelList) {
            super.onPostExecute(personalTrackingModelList);

            Log.d("PersonalTrackingActivit", "onPostExecute: personalTrackingModelList : " + personalTrackingModelList.size());

            prayerRecord = personalTrackingModelList.get(0);

            // The id string is parsed back to the yyyymmdd number for the row index. The ten flags
            // follow the without-jamath-then-with-jamath order that showPrayer expects.
            showPrayer(Integer.parseInt(prayerRecord.getId()), prayerRecord.getFajrPrayerWithoutJamath(), prayerRecord.getLuharPrayerWithoutJamath()
                    , prayerRecord.getAsrPrayerWithoutJamath(), prayerRecord.getMagribPrayerWithoutJamath()
                    , prayerRecord.getIshaPrayerWithoutJamath(), prayerRecord.getFajrPrayerWithJamath(), prayerRecord.getLuharPrayerWithJamath()
                    , prayerRecord.getAsrPrayerWithJamath(), prayerRecord.getMagribPrayerWithJamath(), prayerRecord.getIshaPrayerWithJamath());
        }
    }

    /**
     * Blocking existence check for a prayer row; callers read its Boolean through get().
     */
    class PrayerExistsTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            return TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getPrayerTrackingDao().exists(strings[0]);
        }
    }

    /**
     * Writes a new prayer row with the given key, date parts and ten values; both callers pass
     * zeros. It then repeats the exists check and loads the row, or shows the zero placeholder if
     * the row is absent.
     */
    public class PrayerInsertTask extends AsyncTask<Void, Void, Void> {

        private String date;
        private int fajrWithoutJamath, luharWithoutJamath, asrWithoutJamath, magribWithoutJamath, ishaWithoutJamath, fajrWithJamath, luharWithJamath, asrWithJamath, magribWithJamath, ishaWithJamath, day, month, year;

        public PrayerInsertTask(String date, int day, int month, int year, int fajrWithoutJamath, int luharWithoutJamath, int asrWithoutJamath, int magribWithoutJamath, int ishaWithoutJamath, int fajrWithJamath, int luharWithJamath, int asrWithJamath, int magribWithJamath, int ishaWithJamath) {
            this.date = date;
            this.day = day;
            this.month = month;
            this.year = year;
            this.fajrWithoutJamath = fajrWithoutJamath;
            this.luharWithoutJamath = luharWithoutJamath;
            this.asrWithoutJamath = asrWithoutJamath;
            this.magribWithoutJamath = magribWithoutJamath;
            this.ishaWithoutJamath = ishaWithoutJamath;
            this.fajrWithJamath = fajrWithJamath;
            this.luharWithJamath = luharWithJamath;
            this.asrWithJamath = asrWithJamath;
            this.magribWithJamath = magribWithJamath;
            this.ishaWithJamath = ishaWithJamath;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Local record: the activity's prayerRecord field is only set by PrayerLoadTask after
            // the reload in onPostExecute.
            PrayerRecord prayerRecord = new PrayerRecord();

            prayerRecord.setId(date);
            prayerRecord.setDay(day);
            prayerRecord.setMonth(month);
            prayerRecord.setYear(year);

            prayerRecord.setFajrPrayerWithoutJamath(fajrWithoutJamath);
            prayerRecord.setLuharPrayerWithoutJamath(luharWithoutJamath);
            prayerRecord.setAsrPrayerWithoutJamath(asrWithoutJamath);
            prayerRecord.setMagribPrayerWithoutJamath(magribWithoutJamath);
            prayerRecord.setIshaPrayerWithoutJamath(ishaWithoutJamath);

            prayerRecord.setFajrPrayerWithJamath(fajrWithJamath);
            prayerRecord.setLuharPrayerWithJamath(luharWithJamath);
            prayerRecord.setAsrPrayerWithJamath(asrWithJamath);
            prayerRecord.setMagribPrayerWithJamath(magribWithJamath);
            prayerRecord.setIshaPrayerWithJamath(ishaWithJamath);

            TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getPrayerTrackingDao().insert(prayerRecord);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            boolean exists = false;

            try {
                // A failed wait leaves exists false and leads to the placeholder rather than
                // another insert.
                exists = new PrayerExistsTask().execute(date).get();
            } catch (Exception e) {

            }

            if (exists) {
                new PrayerLoadTask().execute(date);
            } else {
                showPrayerPlaceholder(Integer.parseInt(date));
            }
        }
    }

    /**
     * Sets the two flags of one prayer to 1 or 0 on the loaded prayerRecord and writes it back.
     * Index 0 to 4 selects fajr, luhar, asr, magrib or isha, the list order; any other index
     * changes no field, but the update still runs. Example: index 2 with withoutJamath true and
     * withJamath false sets the asr without-jamath value to 1 and the asr with-jamath value to 0.
     */
    private class PrayerUpdateTask extends AsyncTask<Void, Void, Void> {

        private int prayerIndex;
        private boolean withoutJamath, withJamath;

        public PrayerUpdateTask(int index, boolean withoutJamath, boolean withJamath, int position) {
            this.prayerIndex = index;
            this.withoutJamath = withoutJamath;
            this.withJamath = withJamath;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (prayerIndex == 0) {
                prayerRecord.setFajrPrayerWithoutJamath(withoutJamath ? 1 : 0);
                prayerRecord.setFajrPrayerWithJamath(withJamath ? 1 : 0);
            } else if (prayerIndex == 1) {
                prayerRecord.setLuharPrayerWithoutJamath(withoutJamath ? 1 : 0);
                prayerRecord.setLuharPrayerWithJamath(withJamath ? 1 : 0);
            } else if (prayerIndex == 2) {
                prayerRecord.setAsrPrayerWithoutJamath(withoutJamath ? 1 : 0);
                prayerRecord.setAsrPrayerWithJamath(withJamath ? 1 : 0);
            } else if (prayerIndex == 3) {
                prayerRecord.setMagribPrayerWithoutJamath(withoutJamath ? 1 : 0);
                prayerRecord.setMagribPrayerWithJamath(withJamath ? 1 : 0);
            } else if (prayerIndex == 4) {
                prayerRecord.setIshaPrayerWithoutJamath(withoutJamath ? 1 : 0);
                prayerRecord.setIshaPrayerWithJamath(withJamath ? 1 : 0);
            }

            // Writes the whole object, so prayerRecord must still hold the row of the day shown;
            // the list is not reloaded afterwards.
            TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getPrayerTrackingDao().update(prayerRecord);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }

    /**
     * Fetches sunnah rows via findMatching for the key and shows the first, storing it in
     * otherPrayerRecord for OtherPrayerUpdateTask. It also runs after every checkbox update, so
     * the list is rebuilt from the stored row each time.
     */
    class OtherPrayerLoadTask extends AsyncTask<String, Void, List<OtherPrayerRecord>> {

        @Override
        protected List<OtherPrayerRecord> doInBackground(String... strings) {
            return TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getOtherPrayerDao().findMatching(strings[0]);
        }

        @Override
        protected void onPostExecute(List<OtherPrayerRecord> personalTrackingModelList) {
            super.onPostExecute(personalTrackingModelList);

            Log.d("PersonalTrackingActivit", "onPostExecute: personalTrackingModelList : " + personalTrackingModelList.size());

            // The first returned row becomes the one later updates edit; an empty list would throw
            // here.
            otherPrayerRecord = personalTrackingModelList.get(0);

            showOtherPrayer(otherPrayerRecord);

        }
    }

    /**
     * Blocking existence check for a sunnah row; callers read its Boolean through get().
     */
    class OtherPrayerExistsTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            return TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getOtherPrayerDao().exists(strings[0]);
        }
    }

    /**
     * Writes a sunnah row with all eleven flags set to 0 for the key and date parts, then checks
     * again and loads the row or shows the placeholder.
     */
    public class OtherPrayerInsertTask extends AsyncTask<Void, Void, Void> {

        private String date;
        private int day, month, year;

        public OtherPrayerInsertTask(String date, int day, int month, int year) {
            this.date = date;
            this.day = day;
            this.month = month;
            this.year = year;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // This local variable only shares its name with the outer prayerRecord field; the
            // activity's prayer row is left untouched.
            OtherPrayerRecord prayerRecord = new OtherPrayerRecord();

            prayerRecord.setId(date);
            prayerRecord.setDay(day);
            prayerRecord.setMonth(month);
            prayerRecord.setYear(year);

            prayerRecord.setFajrPreSunnah(0);

            prayerRecord.setLuharPreSunnah(0);
            prayerRecord.setLuharPostSunnah(0);

            prayerRecord.setAsrPreSunnah(0);

            prayerRecord.setMagribPreSunnah(0);
            prayerRecord.setMagribPostSunnah(0);

            prayerRecord.setIshaPreSunnah(0);

            prayerRecord.setIshaPostSunnah(0);

            prayerRecord.setLuhaPrayer(0);

            prayerRecord.setVithirPrayer(0);

            prayerRecord.setThajjathPrayer(0);

            TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getOtherPrayerDao().insert(prayerRecord);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            boolean exists = false;

            try {
                // A failed wait leaves exists false, so the eleven-row placeholder is shown with
                // the key as its index.
                exists = new OtherPrayerExistsTask().execute(date).get();
            } catch (Exception e) {

            }

            if (exists) {
                new OtherPrayerLoadTask().execute(date);
            } else {
                showOtherPrayerPlaceholder(Integer.parseInt(date));

            }

        }
    }

    /**
     * Sets one of the eleven sunnah flags on otherPrayerRecord to 1 for checked or 0 for
     * unchecked, writes the row and reloads the day. Index order follows showOtherPrayer: 0 fajr
     * pre, 1 luhar pre, 2 luhar post, 3 asr pre, 4 magrib pre, 5 magrib post, 6 isha pre, 7 isha
     * post, 8 luha, 9 vithir, 10 thajjath. Example: index 5 checked sets MagribPostSunnah to 1.
     */
    private class OtherPrayerUpdateTask extends AsyncTask<Void, Void, Void> {

        private int prayerIndex, day;
        private boolean checked;

        public OtherPrayerUpdateTask(int day, int index, boolean checked) {
            this.day = day;
            this.prayerIndex = index;
            this.checked = checked;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (prayerIndex == 0) {
                if (checked) {
                    otherPrayerRecord.setFajrPreSunnah(1);
                } else {
                    otherPrayerRecord.setFajrPreSunnah(0);
                }
            } else if (prayerIndex == 1) {
                if (checked) {
                    otherPrayerRecord.setLuharPreSunnah(1);
                } else {
                    otherPrayerRecord.setLuharPreSunnah(0);
                }
            } else if (prayerIndex == 2) {
                if (checked) {
                    otherPrayerRecord.setLuharPostSunnah(1);
                } else {
                    otherPrayerRecord.setLuharPostSunnah(0);
                }
            } else if (prayerIndex == 3) {
                if (checked) {
                    otherPrayerRecord.setAsrPreSunnah(1);
                } else {
                    otherPrayerRecord.setAsrPreSunnah(0);
                }
            } else if (prayerIndex == 4) {
                if (checked) {
                    otherPrayerRecord.setMagribPreSunnah(1);
                } else {
                    otherPrayerRecord.setMagribPreSunnah(0);
                }
            } else if (prayerIndex == 5) {
                if (checked) {
                    otherPrayerRecord.setMagribPostSunnah(1);
                } else {
                    otherPrayerRecord.setMagribPostSunnah(0);
                }
            } else if (prayerIndex == 6) {
                if (checked) {
                    otherPrayerRecord.setIshaPreSunnah(1);
                } else {
                    otherPrayerRecord.setIshaPreSunnah(0);
                }
            } else if (prayerIndex == 7) {
                if (checked) {
                    otherPrayerRecord.setIshaPostSunnah(1);
                } else {
                    otherPrayerRecord.setIshaPostSunnah(0);
                }
            } else if (prayerIndex == 8) {
                if (checked) {
                    otherPrayerRecord.setLuhaPrayer(1);
                } else {
                    otherPrayerRecord.setLuhaPrayer(0);
                }
            } else if (prayerIndex == 9) {
                if (checked) {
                    otherPrayerRecord.setVithirPrayer(1);
                } else {
                    otherPrayerRecord.setVithirPrayer(0);
                }
            } else if (prayerIndex == 10) {
                if (checked) {
                    otherPrayerRecord.setThajjathPrayer(1);
                } else {
                    otherPrayerRecord.setThajjathPrayer(0);
                }
            }

            // Writes the whole loaded row, so otherPrayerRecord must hold the day being edited; an
            // index outside 0 to 10 changes nothing but still writes.
            TrackerDatabaseHolder.getInstance(getApplicationContext()).getDatabase().getOtherPrayerDao().update(otherPrayerRecord);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // day is turned back into a key string, so it must equal the numeric form of the row
            // id. Keys (yyyymmdd) never start with 0, so 20240305 maps back to "20240305".
            new OtherPrayerLoadTask().execute(String.valueOf(day));
        }
    }
}
