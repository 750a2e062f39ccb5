/*
 * Handles two kinds of broadcast for the bookmark reminder. After boot it reschedules the daily
 * alarm at the hour and minute saved in the "bookmark_pref" preferences. Any other broadcast shows
 * the bookmark notification through ReminderHelper.
 */
package com.dravelor.tq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.dravelor.tq.application.TamilQuran;

import app.prayer.ReminderHelper;

public class NotificationBookMarkReciver extends BroadcastReceiver {

    public void showBookmarkNotification(Context context) {
        ReminderHelper.showBookmarkNotification(context, NotificationBookMarkReciver.class);
    }

    /**
     * Returns null when no surah is stored (0 or absent). Otherwise it returns eight slots: surah,
     * verse, title, date-time, hour, minute, percentage, and a final null. String.valueOf turns a
     * missing string preference into the text "null", not null. Hour 7 and minute 30 become "7"
     * and "30" at indices 4 and 5.
     */
    public String[] getBookmarkData() {
        SharedPreferences preferences = TamilQuran.getInstance().getSharedPreferences("bookmark_pref", Context.MODE_PRIVATE);
        int surah = preferences.getInt("bookmark_surah", 0);
        int verse = preferences.getInt("bookmark_verse", 0);
        String bookmarkTitle = preferences.getString("bookmark_title", null);
        String bookmarkdateTime = preferences.getString("bookmark_date_time", null);
        int lastBookmarkHour = preferences.getInt("bookmark_hour", 0);
        int lastBookmarkMin = preferences.getInt("bookmark_minutes", 0);
        String bookmarkPercentage = preferences.getString("bookmark_percentage", null);
        if (surah == 0)
            return null;
        else
            return new String[]{String.valueOf(surah), String.valueOf(verse),
                    String.valueOf(bookmarkTitle), String.valueOf(bookmarkdateTime), String.valueOf(lastBookmarkHour),
                    String.valueOf(lastBookmarkMin), String.valueOf(bookmarkPercentage), null};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LocalNotificationRecive", "onReceive: ");
        if (intent.getAction() != null && context != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Class cl = NotificationBookMarkReciver.class;
            String bookmarkData[] = getBookmarkData();
            // no bookmark saved, nothing to schedule
            if (bookmarkData == null) {
                return;
            }
            // Indices 4 and 5 are parsed back to ints; if no hour or minute was saved, both
            // default to 0 and the alarm is set for 0:00.
            ReminderHelper.scheduleDailyAlarm(context, cl, Integer.parseInt(bookmarkData[4]), Integer.parseInt(bookmarkData[5]));
        } else {
            // Every action other than boot, including a null action, shows the notification.
            showBookmarkNotification(context);
        }
    }

}
