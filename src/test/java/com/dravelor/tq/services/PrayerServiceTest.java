/*
 * Starts PrayerService for Isha and then for Sunset and checks the ongoing notification each one
 * shows, along with the wake lock held while the adhan plays. start builds the service with the
 * prayer name and the 24-hour hour:minute, runs one startCommand and returns the last foreground
 * notification.
 */
package com.dravelor.tq.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import androidx.preference.PreferenceManager;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.bookmark.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
public class PrayerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Notification start(String prayer, String hourMin) {
        PrayerService service = Robolectric.buildService(PrayerService.class,
                new Intent(app, PrayerService.class).putExtra("prayer_name", prayer).putExtra("prayer_hour_min", hourMin))
                .create().startCommand(0, 1).get();
        // getLastForegroundNotification returns what the service passed to startForeground.
        return shadowOf(service).getLastForegroundNotification();
    }

    @Test
    public void ongoingNotificationShowsThePrayerAndTheSunsetTimeWithPm() {
        // A 3000 ms duration for every source gives the adhan a length, and the wake lock is
        // expected to be let go after it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        LocationPrefs.saveLocation(app, 13.0827, 80.2707);
        LocationPrefs.saveAddresses(app, new ArrayList<>(Arrays.asList("Chennai", "Tamil Nadu", "IN")));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.key_sunset_alarm), true).commit();

        Notification isha = start("Isha", "19:22");
        assertTrue((isha.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // "19:22" must be shown on the 12-hour clock as "7:22 PM".
        assertEquals(app.getString(R.string.notification_title_default, app.getString(R.string.notifi_title_isha), "7:22 PM"),
                isha.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(isha.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains("Chennai, Tamil Nadu"));
        // the screen is kept awake while the adhan plays, and let go when it ends
        PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screen.isHeld());
        // Four seconds runs past the 3000 ms the adhan lasts, so its completion has been handled
        // by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(screen.isHeld());

        Notification sunset = start("Sunset", "18:05");
        // For "18:05" the Sunset title shows 6:35 PM, thirty minutes later than the time passed
        // in.
        assertEquals(app.getString(R.string.notification_title_sunset, "6:35 PM"), sunset.extras.getString(Notification.EXTRA_TITLE));
    }
}
