/*
 * Drives the reminder switches on the settings screen and checks the alarms they set by their
 * PendingIntent request codes. Four switches on give 101 to 104, and clicking one again drops 101.
 * A boot broadcast after the alarms are cleared sets the remaining three again. Firing request
 * code 103 at a local hour of 9 or 21 posts the daily notification. The test moves the JVM's
 * default time zone, so the zone read at construction is put back after each test.
 */
package com.dravelor.tq.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.preference.PreferenceFragmentCompat;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationReminderReciverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Collects the request code of every scheduled alarm after asserting that each one carries the
     * reminder action, so any other alarm left in the queue fails the test; sorting makes the
     * result independent of the order the alarms were set in.
     */
    private List<Integer> reminderCodes() {
        List<Integer> codes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            assertEquals("com.dravelor.notification", shadowOf(alarm.operation).getSavedIntent().getAction());
            codes.add(shadowOf(alarm.operation).getRequestCode());
        }
        codes.sort(null);
        return codes;
    }

    @Test
    public void remindersFromSettingsAreScheduledCancelledOneByOneShownAndSetAgainAfterBoot() throws Exception {
        // The app's start set its nightly reschedule alarm; the reminders are counted alone.
        alarmManager.cancelAll();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        int[] switches = {R.string.key_monday_fasting, R.string.key_thrusday_fasting, R.string.key_isthigfar, R.string.key_jummah};
        for (int key : switches) {
            // performClick on a switch preference toggles it, so a second click on the same key
            // later switches it back off.
            settings.findPreference(app.getString(key)).performClick();
        }
        assertEquals(List.of(101, 102, 103, 104), reminderCodes());

        // Switching the Sunday reminder off leaves the other three, and their receiver, on.
        settings.findPreference(app.getString(R.string.key_monday_fasting)).performClick();
        assertEquals(List.of(102, 103, 104), reminderCodes());
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, NotificationReminderReciver.class)));

        // A reboot clears the alarms; BOOT_COMPLETED sets the switched-on ones again.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Cancelling each alarm by its own PendingIntent empties the queue as a reboot would,
            // so any alarm seen afterwards was set by the boot broadcast.
            alarmManager.cancel(alarm.operation);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(102, 103, 104), reminderCodes());

        // The daily reminder fires at 9 o'clock: a zone where it is 9 (or 21) now.
        int offset = 9 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Worked cases: at 14:00 UTC the offset is -5, formatted as GMT-05:00, where it is 9:00;
        // at 23:00 UTC it is -14, raised to -2, giving GMT-02:00, where it is 21:00.
        if (offset < -12) offset += 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Only the alarm with request code 103 is fired, the one whose notification must carry
            // the daily title checked below.
            if (shadowOf(alarm.operation).getRequestCode() == 103) alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        List<String> titles = new ArrayList<>();
        for (Notification notification : shown) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        assertTrue(titles.contains(app.getString(R.string.notification_title_daily)));
    }
}
