/*
 * Checks the reading reminder built from a saved bookmark: after a boot broadcast a daily alarm is
 * set at the saved hour and minute, and firing it posts notification 1, whose text names the saved
 * chapter, verse, name and percentage.
 */
package com.dravelor.tq.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import app.bookmark.BookmarkPrefs;

@RunWith(RobolectricTestRunner.class)
public class NotificationBookMarkReciverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dailyAlarmShowsContinueReadingWithTheSavedVerse() throws Exception {
        // The hour 20 and minute 30 saved here are what the alarm's trigger time is checked
        // against below, and 2, 5 and "4%" are what the notification text must carry.
        BookmarkPrefs.saveBookmark(app, 2, 5, "Al-Baqarah", "16-12-2026 20:30", 20, 30, "4%", false);
        // The app's start set its nightly reschedule alarm; the reading reminder is looked at alone.
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancelAll();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The one-day repeat interval is read off the alarm at the head of the shadow's queue; if
        // the boot broadcast set no alarm, alarm is null and this line throws.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // Sending the PendingIntent stands in for the alarm going off, and the idle that follows
        // lets the broadcast reach its receiver before notification 1 is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        String title = shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        assertTrue(title, title.contains(" 2:5 ") && title.contains("4%"));
        String body = shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
        assertTrue(body, body.startsWith("அத்தியாயம் 2. Al-Baqarah, வசனம்: 5"));
    }
}
