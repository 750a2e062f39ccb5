/*
 * Builds a list of nine yearly Hijri events and shows it in a vertical RecyclerView when the
 * fragment's view is created. onCreateView inflates the layout, setupRecyclerView configures the
 * list, and populateEvents fills the shared events list from parallel arrays of month, day, name
 * and detail. Each event's month and day in the current Hijri year become an instant that is
 * formatted twice: as day and short month for display, and as "dd MM yyyy" for counting the days
 * from today with daysBetween.
 */
package com.dravelor.tq.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import app.adapter.CalendarStepperAdapter;
import app.model.Caption;
import app.prayer.DateUtils;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarEventsFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;

    private Caption currentEvent;
    private List<Caption> events = new ArrayList<>();

    /**
     * Number of days left between two dates
     **/
    private int daysBetween(String startDate, String endDate) {
        // Both arguments are parsed with this pattern, so the date from
        // DateUtils.currentDateCompact must share the "dd MM yyyy" layout that getDateString
        // produces, or the parse throws and -1 is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
        try {
            Date dateBefore = sdf.parse(startDate);
            Date dateAfter = sdf.parse(endDate);
            long timeDiff = dateAfter.getTime() - dateBefore.getTime();
            // 86400000 is the number of milliseconds in a day, and integer division truncates, so
            // an event earlier than the start date gives a negative count.
            int days = (int) (timeDiff / 86400000);
            return days;
        } catch (Exception e) {
            e.printStackTrace();
            // The caller doesn't check for -1, so a parse failure shows as "-1 Days Left".
            return -1;
        }
    }

    private void populateEvents() {
        //All dates are in hijri, caling dates
        events.clear();
        String currentDate = DateUtils.currentDateCompact();

        // Index i of the month, day, name and detail arrays describes the same event, so all four
        // must keep the same order; the loop runs to eventNames.length and reads the others at
        // that index.
        int[] eventMonths = new int[]{8, 9, 9, 9, 11, 11, 11, 0, 0};//Hijri, months from 0-11
        int[] eventDays = new int[]{1, 1, 2, 29, 7, 9, 10, 9, 10};//Hijri


        String[] eventNames = new String[]{getString(R.string.ramadan_start), getString(R.string.eid_ul_fitr),
                getString(R.string.six_day_fast_start), getString(R.string.six_day_fast_end), getString(R.string.hajj_start),
                getString(R.string.arafa_fasting), getString(R.string.eid_ul_adha), getString(R.string.asura_fast_start),
                getString(R.string.asura_end)};

        String[] eventDetails = new String[]{getString(R.string.dialog_ramadan_start), getString(R.string.dialog_ramadan_end),
                getString(R.string.dialog_six_day_fast_start), getString(R.string.dialog_six_day_fast_end), getString(R.string.dialog_hajj),
                getString(R.string.dialog_ramadan_arafa), getString(R.string.dialog_eid_ul_adha), getString(R.string.dialog_asura),
                getString(R.string.dialog_asura_end)};

        for (int i = 0; i < eventNames.length; i++) {
            String displayEventDate = getDisplayDate(eventMonths[i], eventDays[i]);
            // Days are counted to this Hijri year's occurrence, not the next one, so an event 14
            // days before today gives "-14 Days Left".
            int daysLeft = daysBetween(currentDate, getDateString(eventMonths[i], eventDays[i]));
            String daysLeftString = daysLeft + " Days Left";
            // Splits the "dd MMM" text at its space so the day and month sit on separate lines,
            // e.g. "07 Mar" becomes "07" above "Mar"; the formatted text needs at least one space.
            String displayDate = displayEventDate.split(" ")[0] + System.getProperty("line.separator") + displayEventDate.split(" ")[1];
            currentEvent = new Caption(i, displayDate, eventNames[i], daysLeftString, eventDetails[i]);
            events.add(currentEvent);
            CalendarStepperAdapter adapter = new CalendarStepperAdapter(getActivity(), events);
            recyclerView.setAdapter(adapter);
        }

    }

    private String getDisplayDate(int month, int day) {
        Calendar calendar = new UmmalquraCalendar();
        // The first instance only supplies the current Hijri year; a new instance then gets that
        // year with the requested month and day, keeping the current time of day, which the
        // pattern drops.
        int year = calendar.get(Calendar.YEAR);
        calendar = new UmmalquraCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat fmt = new SimpleDateFormat("dd MMM");

        String date = fmt.format(calendar.getTime());

        return date;
    }

    private String getDateString(int month, int day) {
        Calendar calendar = new UmmalquraCalendar();
        int year = calendar.get(Calendar.YEAR);
        calendar = new UmmalquraCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // This must stay the same pattern that daysBetween parses.
        SimpleDateFormat fmt = new SimpleDateFormat("dd MM yyyy");

        String date = fmt.format(calendar.getTime());

        return date;
    }


    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.stepper_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Runs last because populateEvents sets the adapter on recyclerView, which must already be
        // assigned.
        populateEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_calendar_events, container, false);
        setupRecyclerView();
        return rootView;
    }
}
