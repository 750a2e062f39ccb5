package com.dravelor.tq.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import java.util.Calendar;

import com.applandeo.materialcalendarview.CalendarView;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.*;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        FeatureActivity activity = Robolectric.buildActivity(FeatureActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        Object[][] entries = {
                {R.id.word_quran, WordByWordQuranActivity.class}, {R.id.quran_arabic, QuranArabicActivity.class},
                {R.id.allah_names, AllahNameActivity.class}, {R.id.qirath, QirathActivity.class},
                {R.id.dua, DuaActivity.class}, {R.id.books, BooksActivity.class},
                {R.id.prayerTracker, PersonalTrackingActivity.class}, {R.id.learn_to_pray, LearnToPrayActivity.class},
                {R.id.learning, LearningItemActivity.class}, {R.id.calendar, CalendarActivity.class},
                {R.id.baby_names, BabyNamesActivity.class}, {R.id.todays_dashboard, TodayCardsDashBoardActivity.class},
                {R.id.dashboard, DashboardActivity.class}, {R.id.goTo, GoToActivity.class},
                {R.id.settings, SettingsActivity.class}, {R.id.userReviews, UserFeedbackActivity.class},
                {R.id.business, BusinessActivity.class}, {R.id.contact_us, ContactUsActivity.class},
                {R.id.about, AboutActivity.class}};
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (Object[] entry : entries) {
            menu.performIdentifierAction((Integer) entry[0], 0);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }

        menu.performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(entries.length + 1, menu.size());
    }

    @Test
    public void prayerTrackerEntryOpensOnToday() {
        FeatureActivity activity = Robolectric.buildActivity(FeatureActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.prayerTracker, 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        PersonalTrackingActivity tracker = Robolectric.buildActivity(PersonalTrackingActivity.class, started).setup().get();
        CalendarView calendar = tracker.findViewById(R.id.tracking_calendarView);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), calendar.getSelectedDate().get(Calendar.DAY_OF_YEAR));
    }
}
