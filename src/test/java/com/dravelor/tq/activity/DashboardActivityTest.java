/*
 * Checks the dashboard, which is opened each time through open(). The first test grants storage
 * and location permissions and saves a Chennai location. It then expects today's Gregorian and
 * Hijri dates, the location line, the next prayer with its countdown, a verse of the day kept per
 * date, and a fasting card shown only on Sundays and Wednesdays. It also turns off the verse and
 * fasting cards on the edit screen and checks that they stay off. The second test builds a zone
 * where the clock reads 22:30, so the next prayer is tomorrow's Fajr. The third test shows that
 * the verse appears only once the asked permissions are granted.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.bookmark.DashboardPrefs;
import app.bookmark.LocationPrefs;
import app.prayer.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock by two seconds so work posted with delays up to that long,
     * such as the first countdown update, has run.
     */
    private DashboardActivity open() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private String text(DashboardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void todayShowsDatesPrayersVerseAndFastingCardAndTheCardsChosen() {
        // Storage and location are both granted; theVerseShowsOnceTheAskedPermissionsAreGranted
        // shows the verse stays empty without them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationPrefs.saveLocation(app, 13.08, 80.27);
        LocationPrefs.saveAddresses(app, new ArrayList<>(Arrays.asList("Chennai", "Tamil Nadu, India", "IN")));

        DashboardActivity dashboard = open();
        assertEquals(DateUtils.currentDateText(), text(dashboard, R.id.toolbar_date));
        String hijri = text(dashboard, R.id.toolbar_hijiri_date);
        assertTrue(hijri, Arrays.stream(app.getResources().getStringArray(R.array.hijri_month)).anyMatch(hijri::contains));
        // The location line joins the first two saved addresses with a comma; the third, "IN", is
        // not shown.
        assertEquals("Chennai, Tamil Nadu, India", text(dashboard, R.id.dashboard_location));
        assertTrue(Arrays.asList("FAJR", "DHUHR", "ASR", "MAGHRIB", "ISHA").contains(text(dashboard, R.id.dashboard_prayer_title)));
        assertTrue(text(dashboard, R.id.dashboard_prayer_time).matches("\\d{1,2}:\\d\\d [AP]M"));
        String countdown = text(dashboard, R.id.dashboard_timestamp);
        // The countdown is shown as two-digit hours, minutes and seconds.
        assertTrue(countdown, countdown.matches("Next Prayer At: \\d\\d:\\d\\d:\\d\\d"));

        // The verse of the day is picked at random from every surah and verse and kept for the day; each new day
        // picks again.
        String verse = text(dashboard, R.id.dashboard_quran_content);
        assertTrue(verse, verse.contains("[அல்குர்ஆன் "));
        // Opening the screen stores today's date and the chosen verse; the verse is picked again
        // only when the stored date differs from today.
        assertEquals(DateUtils.currentDateText(), DashboardPrefs.getDashboardDate(app));
        assertEquals(verse, DashboardPrefs.getDashboardQuranPref(app));
        DashboardPrefs.setDashboardQuranPref(app, "verse of the day");
        // With today's date still stored, a new screen shows the stored text unchanged instead of
        // picking again.
        assertEquals("verse of the day", text(open(), R.id.dashboard_quran_content));
        for (int day = 1; day <= 5; day++) {
            DashboardPrefs.setDashboardDate(app, day + " January 2000");
            verse = text(open(), R.id.dashboard_quran_content);
            // Each past date forces a new pick; (?s) lets .+ span the verse's line breaks before
            // the closing surah:verse reference.
            assertTrue(verse, verse.matches("(?s).+\\[அல்குர்ஆன் \\d+:\\d+\\]"));
            assertEquals(DateUtils.currentDateText(), DashboardPrefs.getDashboardDate(app));
        }
        assertEquals(1, DashboardActivity.randomInt(2, 1));

        // This branch depends on the real weekday when the test runs: only Wednesday and Sunday
        // show the card, each with its own body text.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        View fasting = dashboard.findViewById(R.id.linear_dashboard_fasting);
        if (day == Calendar.WEDNESDAY || day == Calendar.SUNDAY) {
            assertEquals(View.VISIBLE, fasting.getVisibility());
            assertEquals(app.getString(day == Calendar.SUNDAY ? R.string.notification_body_sunday : R.string.notification_body_wenesday),
                    text(dashboard, R.id.dashboard_fasting_content));
        } else {
            assertEquals(View.GONE, fasting.getVisibility());
        }

        // Edit: the verse and fasting cards are switched off and stay off.
        dashboard.findViewById(R.id.dashboard_edit_card).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        TodayCardsDashBoardActivity cards = Robolectric.buildActivity(TodayCardsDashBoardActivity.class, edit).setup().get();
        // Each click toggles a checkbox off; a second screen, built without the edit intent, must
        // read the stored states, so the change is saved at once.
        cards.findViewById(R.id.cb_quranVerse).performClick();
        cards.findViewById(R.id.cb_fasting).performClick();
        cards = Robolectric.buildActivity(TodayCardsDashBoardActivity.class).setup().get();
        assertFalse(((CheckBox) cards.findViewById(R.id.cb_quranVerse)).isChecked());
        // The hadeeth card was not touched and stays checked.
        assertTrue(((CheckBox) cards.findViewById(R.id.cb_hadeeth)).isChecked());
        assertFalse(DashboardPrefs.isFastingEnabled(app));

        dashboard = open();
        assertEquals(View.GONE, dashboard.findViewById(R.id.dashboard_quran_content).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.linear_dashboard_fasting).getVisibility());
    }

    @Test
    public void afterIshaTheCountdownRunsToTomorrowsFajr() {
        // A zone whose clock reads 22:30 now, at a place on 13 N whose sun keeps that clock.
        int offset = (int) ((22 * 60 + 30 - System.currentTimeMillis() / 60000 % 1440 + 1440 + 720) % 1440) - 720;
        TimeZone zone = TimeZone.getDefault();
        // SimpleTimeZone with only a raw offset has no daylight saving, so the clock stays at that
        // offset.
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "evening"));
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            // The sun moves 1 degree of longitude every 4 minutes, so offset / 4 degrees is the
            // longitude whose solar time matches this zone's clock; -690 minutes gives -172.5
            // degrees.
            LocationPrefs.saveLocation(app, 13.0, offset / 4.0);
            DashboardActivity dashboard = open();
            assertEquals("FAJR", text(dashboard, R.id.dashboard_prayer_title));
            // Fajr is near 5:00 there, about six and a half hours on.
            String countdown = text(dashboard, R.id.dashboard_timestamp);
            assertTrue(countdown, countdown.matches("Next Prayer At: 0[5-7]:\\d\\d:\\d\\d"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theVerseShowsOnceTheAskedPermissionsAreGranted() {
        DashboardActivity dashboard = open();
        // Without the permissions no verse is loaded and the content text stays empty.
        assertEquals("", text(dashboard, R.id.dashboard_quran_content));

        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(app).grantPermissions(asked);
        // The callback is called directly; new int[4] is four zeros, which equals
        // PackageManager.PERMISSION_GRANTED for each asked permission.
        dashboard.onRequestPermissionsResult(124, asked, new int[4]);
        assertTrue(text(dashboard, R.id.dashboard_quran_content).contains("[அல்குர்ஆன் "));
    }
}
