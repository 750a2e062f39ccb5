/*
 * Converts a Gregorian date chosen on a calendar widget into an Umm al-Qura Hijri date and shows
 * it as text. onCreateView inflates the layout and then calls setupViews. setupViews shows the
 * Hijri text for the widget's first selected date and registers a day-click handler, which
 * recomputes the text for each tapped day.
 */
package com.dravelor.tq.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.dravelor.tq.R;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class HijriCalendarFragment extends Fragment {
    private TextView hijriDateText;
    private CalendarView calendarView;

    /**
     * Takes java.util.Calendar fields, so month is 0-based. It builds a local-midnight Gregorian
     * date, moves that instant into UmmalquraCalendar, and writes the label followed by day, month
     * name and year.
     */
    private void showHijriDate(int dayOfMonth, int month, int year) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, dayOfMonth);
        Calendar hijriCalendar = new UmmalquraCalendar();
        hijriCalendar.setTime(gregorianCalendar.getTime());
        int hijriYear = hijriCalendar.get(Calendar.YEAR);
        int hijriMonth = hijriCalendar.get(Calendar.MONTH);
        // The Hijri month is also 0-based, so it indexes hijri_month directly. For example, day 5,
        // month index 8 and year 1445 give "5 ", then the ninth array entry, then " 1445". The
        // array needs at least twelve names in calendar order.
        String dateString = hijriCalendar.get(Calendar.DAY_OF_MONTH) + " " + Arrays.asList(getResources().getStringArray(R.array.hijri_month)).get(hijriMonth) + " " + hijriYear;
        this.hijriDateText.setText(String.format("%s %s", new Object[]{getString(R.string.hijiri_date), dateString}));
    }

    private void onDayClick(EventDay eventDay) {
        showHijriDate(
                eventDay.getCalendar().get(Calendar.DAY_OF_MONTH),
                eventDay.getCalendar().get(Calendar.MONTH),
                eventDay.getCalendar().get(Calendar.YEAR)
        );
    }

    /**
     * Looks views up in rootView, so it must run only after the layout is inflated and assigned.
     */
    private void setupViews() {
        hijriDateText = this.rootView.findViewById(R.id.tv_hijiriDate);
        calendarView = this.rootView.findViewById(R.id.calendarView);
        calendarView.setOnDayClickListener(this::onDayClick);
        // Seeds the text from the widget's current selection, so the label is filled before any
        // tap.
        Calendar date = calendarView.getFirstSelectedDate();
        showHijriDate(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH), date.get(Calendar.YEAR));
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_hijri, container, false);
        // Depends on rootView being set on the line above.
        setupViews();
        return rootView;
    }
}
