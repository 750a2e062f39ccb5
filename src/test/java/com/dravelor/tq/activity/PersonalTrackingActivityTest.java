/*
 * Tests that tracking marks saved for a calendar day come back with that day and not with others.
 * `ShadowPausedAsyncTask` is pointed at a single-thread executor, so all database work runs there
 * in order. `settle` waits for that work by running an empty task and idling the main looper.
 * `open` selects a date and tab and lays out the rows; `tap` clicks a check box while it is
 * pressed. Each test must set the executor override before building the activity. `resetTasks`
 * undoes the override and shuts the executor down.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.dravelor.prayertracker.room.FastingModel;
import com.dravelor.prayertracker.room.TrackerDatabaseHolder;
import com.dravelor.tq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class PersonalTrackingActivityTest {

    /**
     * Set by each test before the helpers, which read it, are used.
     */
    private PersonalTrackingActivity activity;
    /**
     * One thread, so tasks run in submission order: an empty task finishing means every task
     * submitted before it has finished.
     */
    private final ExecutorService database = Executors.newSingleThreadExecutor();

    @After
    public void resetTasks() {
        // Without the reset, the override would still point at an executor that is shut down for
        // later tests.
        ShadowPausedAsyncTask.reset();
        database.shutdown();
    }

    /** Lets the Room tasks and their results on the main thread run out. */
    private void settle() throws Exception {
        // Four rounds, so work that a main-thread result starts is itself waited for; a chain of
        // more than four such steps would not be covered.
        for (int i = 0; i < 4; i++) {
            // `get()` blocks until the empty task has run on the database thread.
            database.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens a day on the calendar in the given tab; returns its rows. */
    private RecyclerView open(int year, int month, int day, int tab) throws Exception {
        ((CalendarView) activity.findViewById(R.id.tracking_calendarView)).setDate(new GregorianCalendar(year, month, day));
        // Clicking the tab reloads that tab's rows for the selected date.
        activity.findViewById(tab).performClick();
        settle();
        RecyclerView rows = activity.findViewById(R.id.tracking_recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        return rows;
    }

    /**
     * `id` picks which check box in the row: e.g. `cb_prayer_jamath` for congregation, `cb_prayer`
     * for the plain mark.
     */
    private CheckBox box(RecyclerView rows, int position, int id) {
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A finger's tap: the box is pressed while it is clicked. */
    private void tap(CheckBox box) throws Exception {
        // The pressed state is set only around the click, as a real touch would leave it. `settle`
        // then lets the save finish before the next step.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        settle();
    }

    @Test
    public void marksOfADayComeBackAndStayWithThatDay() throws Exception {
        // Set before the activity is built, so tasks started while it is created also run on the
        // database executor.
        ShadowPausedAsyncTask.overrideExecutor(database);
        activity = Robolectric.buildActivity(PersonalTrackingActivity.class).setup().get();

        // 1 November: Fajr with the congregation, Isha alone, and the sunnahs of Asr, Isha, Luha, witr and Tahajjud.
        RecyclerView prayers = open(2024, Calendar.NOVEMBER, 1, R.id.tracking_prayer);
        // Five daily prayer rows: row 0 is Fajr and row 4 is Isha.
        assertEquals(5, prayers.getAdapter().getItemCount());
        tap(box(prayers, 0, R.id.cb_prayer_jamath));
        tap(box(prayers, 4, R.id.cb_prayer));
        RecyclerView sunnah = open(2024, Calendar.NOVEMBER, 1, R.id.tracking_other_prayer);
        // Eleven rows on the other-prayers tab; rows 3, 6, 8, 9 and 10 are the five sunnahs
        // ticked.
        assertEquals(11, sunnah.getAdapter().getItemCount());
        int[] sunnahs = {3, 6, 8, 9, 10};
        for (int row : sunnahs) {
            // The tab is reopened before every tap, so each box comes from a freshly loaded and
            // laid-out list.
            tap(box(open(2024, Calendar.NOVEMBER, 1, R.id.tracking_other_prayer), row, R.id.other_cb_prayer));
        }

        // 11 January reads alike without separators, but has no marks.
        prayers = open(2024, Calendar.JANUARY, 11, R.id.tracking_prayer);
        // None of the marks made on 1 November show on this day.
        assertFalse(box(prayers, 0, R.id.cb_prayer_jamath).isChecked());
        assertFalse(box(prayers, 4, R.id.cb_prayer).isChecked());
        assertFalse(box(open(2024, Calendar.JANUARY, 11, R.id.tracking_other_prayer), 9, R.id.other_cb_prayer).isChecked());

        prayers = open(2024, Calendar.NOVEMBER, 1, R.id.tracking_prayer);
        assertTrue(box(prayers, 0, R.id.cb_prayer_jamath).isChecked());
        // Only the congregation box is ticked for Fajr; its plain box stays clear, so the two are
        // stored separately.
        assertFalse(box(prayers, 0, R.id.cb_prayer).isChecked());
        assertTrue(box(prayers, 4, R.id.cb_prayer).isChecked());
        sunnah = open(2024, Calendar.NOVEMBER, 1, R.id.tracking_other_prayer);
        for (int row : sunnahs) {
            // The row number is in the message so a failure names the row.
            assertTrue("sunnah row " + row, box(sunnah, row, R.id.other_cb_prayer).isChecked());
        }
    }

    @Test
    public void fastWithANoteComesBackWithItsDay() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(database);
        activity = Robolectric.buildActivity(PersonalTrackingActivity.class).setup().get();

        // 2 March: the fast ticked, then a note typed in the note dialog and saved.
        RecyclerView fasting = open(2024, Calendar.MARCH, 2, R.id.tracking_fasting);
        // The fasting tab holds a single row.
        assertEquals(1, fasting.getAdapter().getItemCount());
        tap(box(fasting, 0, R.id.cb_prayer));
        // The edit-note icon opens the note dialog.
        fasting.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit_note).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogview_edit_text)).setText("Sunnah fast");
        ((ViewGroup) dialog.findViewById(R.id.dialogview_edit_buttons)).getChildAt(0).performClick();
        settle();
        assertFalse(dialog.isShowing());
        // The row keeps that day's Hijri date, 21 Sha'ban (month 7 from 0) 1445.
        FastingModel fast = database.submit(() -> TrackerDatabaseHolder.getInstance(activity).getDatabase()
                .getFastingDao().findMatching("20240302").get(0)).get();
        // Day, month and year are joined with spaces, giving "21 7 1445".
        assertEquals("21 7 1445", fast.getHijriDay() + " " + fast.getHijriMonth() + " " + fast.getHijriYear());

        // Another day has neither; the marked day shows both again.
        fasting = open(2024, Calendar.MARCH, 3, R.id.tracking_fasting);
        // The next day has neither the tick nor the note.
        assertFalse(box(fasting, 0, R.id.cb_prayer).isChecked());
        fasting = open(2024, Calendar.MARCH, 2, R.id.tracking_fasting);
        assertTrue(box(fasting, 0, R.id.cb_prayer).isChecked());
        TextView note = fasting.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_note);
        // The saved note shows in the row's note text.
        assertEquals("Sunnah fast", note.getText().toString());
    }
}
