/*
 * Checks that the prayer alarm scheduler sets alarms only when a location has been saved, on a
 * host whose default zone is set to India's. The before-hook clears every alarm so only the
 * scheduler's own are counted, and the after-hook puts the host's zone back. One test saves
 * coordinates and addresses and expects 27 alarms. Each of them targets the prayer receiver and
 * carries its trigger time as text, and one is today's Fajr, matched against the adhan library's
 * Karachi-method time. The other test saves nothing and expects no alarm.
 */
package app.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.dravelor.tq.receiver.PrayerAlarmReciver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.bookmark.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmSchedulerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Read when the test instance is created, which is before deviceInChennai changes the default,
     * so restoreZone can give back the host's own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void deviceInChennai() {
        // The scheduler's local times and this test's Calendar and SimpleDateFormat all use the
        // default zone, so setting it here makes both sides agree on the local time of day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // The app's start set its nightly reschedule alarm; these tests count the prayer alarms.
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancelAll();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Reads the shadow's list of alarms that are still set; an alarm cancelled through the manager
     * no longer appears in it.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void savedLocationSetsNineAlarmsADayForThreeDaysAtAdhanTimes() {
        // Both location permissions are granted here and in noSavedLocationSetsNoAlarm, so the
        // saved location is the only difference between the two tests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationPrefs.saveLocation(app, 13.0827, 80.2707);
        LocationPrefs.saveAddresses(app, new ArrayList<>(Arrays.asList("Chennai", "Tamil Nadu", "IN")));

        new PrayerAlarmScheduler(app).setAlarmsForPrayers();

        // 27 is 9 alarms a day for 3 days, as the test name states.
        assertEquals(27, alarms().size());
        // India uses the Karachi method: today's Fajr alarm fires at adhan's Fajr minute, second 5.
        Calendar fajr = Calendar.getInstance();
        // The expected Fajr is computed independently with the adhan library, for today at the
        // same coordinates as the saved location.
        fajr.setTime(new PrayerTimes(new Coordinates(13.0827, 80.2707), DateComponents.from(new Date()),
                CalculationMethod.KARACHI.getParameters()).fajr);
        // Clearing the milliseconds leaves second 5 of the Fajr minute; an alarm within one second
        // of it counts as a match.
        fajr.set(Calendar.SECOND, 5);
        fajr.set(Calendar.MILLISECOND, 0);
        boolean found = false;
        // Every alarm is checked, not only Fajr: each must be a broadcast to PrayerAlarmReciver
        // whose prayer_hour_min extra equals its own trigger time formatted as h:mm a in English.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(PrayerAlarmReciver.class.getName(), intent.getComponent().getClassName());
            // The notification's time, e.g. "3:08 PM".
            assertEquals(new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new Date(alarm.getTriggerAtMs())),
                    intent.getStringExtra("prayer_hour_min"));
            if ("Fajr".equals(intent.getStringExtra("prayer_name"))
                    && Math.abs(alarm.getTriggerAtMs() - fajr.getTimeInMillis()) < 1000) {
                // found is true only if the matching alarm's prayer_time extra is its exact
                // trigger in milliseconds.
                found = intent.getLongExtra("prayer_time", 0) == alarm.getTriggerAtMs();
            }
        }
        assertTrue(found);
    }

    @Test
    public void noSavedLocationSetsNoAlarm() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        new PrayerAlarmScheduler(app).setAlarmsForPrayers();

        assertTrue(alarms().isEmpty());
    }
}
