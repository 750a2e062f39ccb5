/*
 * Follows a prayer alarm from receiver to sound. PrayerAlarmReciver leaves job 2830 pending, and
 * the work of PrayerJobSchedulingService posts notification 1010 and plays the adhan chosen in
 * settings. The notification's delete intent then stops the player. A second test checks that a
 * time change and the nightly RescheduleAlarmReceiver, through RescheduleAlarmService, set the
 * same number of alarms. setUp fixes the zone, location and media behaviour, and the zone is
 * restored afterwards because it is JVM-wide.
 */
package com.dravelor.tq.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.dravelor.tq.R;
import com.dravelor.tq.receiver.AdhanDismissReciver;
import com.dravelor.tq.receiver.PrayerAlarmReciver;
import com.dravelor.tq.receiver.RescheduleAlarmReceiver;
import com.dravelor.tq.receiver.TimeChangedReceiver;

import org.junit.After;
import com.dravelor.tq.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import app.bookmark.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Every MediaPlayer built during a test, in creation order, filled by the create listener set
     * in setUp.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // The zone is pinned so that times derived from the clock do not depend on the host's
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationPrefs.saveLocation(app, 13.0827, 80.2707);
        LocationPrefs.saveAddresses(app, new ArrayList<>(Arrays.asList("Chennai", "Tamil Nadu", "IN")));
        // Every media source reports a 3000 ms duration; without media info the shadow player
        // cannot be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void fajrAlarmShowsTheNotificationPlaysTheChosenAdhanAndATapStopsIt() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.key_fajr_adhan), "Full Adhan").commit();
        // The alarm the scheduler sets for Fajr, as the alarm manager delivers it now.
        Intent alarm = new Intent(app, PrayerAlarmReciver.class)
                .putExtra("prayer_name", "Fajr").putExtra("prayer_hour_min", "05:02")
                .putExtra("prayer_time", System.currentTimeMillis());
        // The receiver is called directly; the job it leaves pending is checked, and that work is
        // then run by hand through onHandleWork.
        new PrayerAlarmReciver().onReceive(app, alarm);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(jobs.getPendingJob(2830));

        PrayerJobSchedulingService service = Robolectric.buildService(PrayerJobSchedulingService.class).create().get();
        service.onHandleWork(alarm);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(1010);
        // The hour and minute "05:02" must come back as "5:02 AM" in the title, and the city and
        // state in the text are the saved addresses joined with a comma.
        assertEquals(app.getString(R.string.notification_title_default, app.getString(R.string.notifi_title_fajr), "5:02 AM"),
                shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains("Chennai, Tamil Nadu"));
        assertEquals(1, players.size());
        // Fajr with "Full Adhan" selected must resolve to R.raw.full_adhan_fajr.
        assertEquals(R.raw.full_adhan_fajr, shadowOf(players.get(0)).getSourceResId());
        assertTrue(players.get(0).isPlaying());

        // Swiping the notification away.
        Intent swiped = shadowOf(shown.deleteIntent).getSavedIntent();
        assertEquals(AdhanDismissReciver.class.getName(), swiped.getComponent().getClassName());
        new AdhanDismissReciver().onReceive(app, swiped);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs anything the receiver queued on the main looper; END is the shadow state
        // after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void timeChangeAndNightlyRescheduleSetThePrayerAlarmsAgain() {
        // The app's start set the nightly alarm that runs RescheduleAlarmReceiver.
        Intent nightly = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The saved intent of the RescheduleAlarmReceiver alarm is kept so it can be delivered
            // again once the queue is cleared.
            if (RescheduleAlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) nightly = intent;
        }
        assertNotNull(nightly);
        alarmManager().cancelAll();

        new TimeChangedReceiver().onReceive(app, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // The count after a time change is the baseline that the nightly reschedule must reach
        // again.
        int afterChange = shadowOf(alarmManager()).getScheduledAlarms().size();
        assertTrue(afterChange > 0);

        alarmManager().cancelAll();
        assertEquals(0, shadowOf(alarmManager()).getScheduledAlarms().size());
        new RescheduleAlarmReceiver().onReceive(app, nightly);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RescheduleAlarmService.class.getName(), started.getComponent().getClassName());
        // The service is built from the very intent the receiver started; its startCommand is what
        // sets the alarms counted next.
        Robolectric.buildService(RescheduleAlarmService.class, started).create().startCommand(0, 1);
        assertEquals(afterChange, shadowOf(alarmManager()).getScheduledAlarms().size());
        // Rescheduling must create no MediaPlayer.
        assertFalse(players.size() > 0);
    }
}
