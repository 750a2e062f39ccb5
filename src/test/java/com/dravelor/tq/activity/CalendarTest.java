/*
 * Shows a tapped day's Hijri date and checks the Islamic events tab. The default zone is set to
 * UTC for the test and the host's zone is restored afterwards. The calendar is moved to a chosen
 * month and the window is laid out. The month grid is then found by the date of its first cell,
 * and one cell is tapped as a user would. The events tab must list 9 events, with Ramadan's start
 * first. The day counts to the first two events must differ by 29 or 30, and the first event's
 * info button must open its explanatory dialog.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.dravelor.tq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** The Hijri calendar and Islamic events tabs of CalendarActivity. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Read when the test instance is created, before the test switches to UTC, so restoreTimeZone
     * can put back the host's zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aTappedDayShowsItsHijriDateAndTheEventsTabCountsTheDaysToEachEvent() throws Exception {
        // whole days between dates, without a daylight-saving hour
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Runs work that setup posted to the main looper before the calendar is read.
        shadowOf(Looper.getMainLooper()).idle();
        CalendarView calendar = screen.findViewById(R.id.calendarView);
        calendar.setDate(new GregorianCalendar(2024, Calendar.MARCH, 11));
        // Laying out makes the calendar create its month grids, which findMonth then searches.
        layout(screen.getWindow().getDecorView());
        // The calendar holds more than one month grid, and a month's first cell can be a day of
        // the previous month, so the grid is identified by the exact Date of its cell 0.
        GridView march = findMonth(calendar, new GregorianCalendar(2024, Calendar.FEBRUARY, 25).getTime());
        int day = 15; // 25 February + 15 days = 11 March 2024, 1 Ramadan 1445
        // Calls performItemClick with the cell's view, position and adapter id, as AdapterView
        // does for a real tap.
        march.performItemClick(march.getChildAt(day), day, march.getAdapter().getItemId(day));
        assertEquals("ஹிஜ்ரி தேதி: 1 ரமழான் 1445",
                ((TextView) screen.findViewById(R.id.tv_hijiriDate)).getText().toString());

        ((ViewGroup) screen.findViewById(R.id.calendar_segmentRadio)).getChildAt(1).performClick();
        // The tab's content is filled by posted work, so the looper is idled before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView events = screen.findViewById(R.id.stepper_recyclerview);
        layout(screen.getWindow().getDecorView());
        assertEquals(9, events.getAdapter().getItemCount());
        View ramadan = events.findViewHolderForAdapterPosition(0).itemView;
        View eid = events.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(screen.getString(R.string.ramadan_start), text(ramadan, R.id.stepper_hijiri_date));
        // 1 Shawwal comes 29 or 30 days after 1 Ramadan
        int toRamadan = Integer.parseInt(text(ramadan, R.id.stepper_days_left).replace(" Days Left", ""));
        int toEid = Integer.parseInt(text(eid, R.id.stepper_days_left).replace(" Days Left", ""));
        assertTrue(toEid - toRamadan == 29 || toEid - toRamadan == 30);

        ramadan.findViewById(R.id.stepper_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialog_ramadan_start),
                ((TextView) info.findViewById(R.id.dialogview_message)).getText().toString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void layout(View root) {
        // Exact 480 by 3000 specs give the grid and event list room for every row, so the view
        // holders read below exist.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
    }

    /**
     * Searches depth-first and returns the first GridView whose adapter item 0 equals firstCell.
     * Date.equals compares milliseconds, so firstCell must fall at the same midnight as the
     * calendar's own cell dates. Returns null when no grid matches.
     */
    private static GridView findMonth(View view, Date firstCell) {
        if (view instanceof GridView && firstCell.equals(((GridView) view).getAdapter().getItem(0))) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findMonth(((ViewGroup) view).getChildAt(i), firstCell);
                if (found != null) return found;
            }
        }
        return null;
    }
}
