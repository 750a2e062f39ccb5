/*
 * When the system time is set, it re-registers each enabled reminder alarm with the same arguments
 * NotificationReminderReciver uses on boot. Then, for every broadcast it receives, it rebuilds the
 * prayer alarms through PrayerAlarmScheduler.
 */
package com.dravelor.tq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.prayer.AdhanPreferences;
import app.prayer.PrayerAlarmScheduler;
import app.prayer.ReminderHelper;

import java.util.Calendar;

public class TimeChangedReceiver extends BroadcastReceiver {
    /**
     * Holds the string value of Intent.ACTION_TIME_CHANGED; the field is public and not final.
     */
    public static String timeSetAction = "android.intent.action.TIME_SET";

    private void rescheduleAllAlarms(Context context) {
        PrayerAlarmScheduler prayerAlarmScheduler = new PrayerAlarmScheduler(context);
        prayerAlarmScheduler.setAlarmsForPrayers();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("TimeChangedReceiver", "onReceive: ");
        // The constant is on the left, so a null action compares false instead of throwing.
        if (timeSetAction.equals(intent.getAction())) {
            if (AdhanPreferences.isSundayReminderEnabled(context)) {
                ReminderHelper.scheduleWeeklyAlarm(context, NotificationReminderReciver.class, Calendar.SUNDAY,
                        6, 0, 0, 101, false, false);
            }

            if (AdhanPreferences.isWednesdayReminderEnabled(context)) {
                ReminderHelper.scheduleWeeklyAlarm(context, NotificationReminderReciver.class, Calendar.WEDNESDAY,
                        6, 0, 0, 102, false, false);
            }

            if (AdhanPreferences.isDailyReminderEnabled(context)) {
                ReminderHelper.scheduleWeeklyAlarm(context, NotificationReminderReciver.class, -1,
                        9, 0, 0, 103, true, false);
            }

            if (AdhanPreferences.isJummahReminderEnabled(context)) {
                ReminderHelper.scheduleWeeklyAlarm(context, NotificationReminderReciver.class, Calendar.FRIDAY,
                        10, 0, 0, 104, false, true);
            }

        }
        // This runs for any action, not only TIME_SET, so every broadcast this receiver gets
        // rebuilds the prayer alarms.
        rescheduleAllAlarms(context);
    }
}
