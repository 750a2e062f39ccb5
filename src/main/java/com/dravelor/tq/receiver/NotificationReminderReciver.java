/*
 * Receives the reminder alarms. On boot it also re-registers the alarm for each enabled reminder.
 * Every broadcast then runs showDueReminder, which shows at most one notification, picked from the
 * current English day name and 12-hour clock hour. Scheduling and showing use the same code (101
 * to 104) and hour (6, 6, 9, 10) for each reminder.
 */
package com.dravelor.tq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dravelor.tq.R;

import app.prayer.AdhanPreferences;
import app.prayer.ReminderHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificationReminderReciver extends BroadcastReceiver {

    /**
     * Hours use the 12-hour "h" pattern, so "6" matches both 6 AM and 6 PM. Day names come from
     * "EEEE" in the English locale, so they match the English names whatever the device language.
     */
    public void showDueReminder(Context context) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

        SimpleDateFormat currentTime = new SimpleDateFormat("h:mm:ss", Locale.getDefault());
        currentTime.format(new Date());

        // The "h" pattern has no leading zero, so six o'clock formats as "6", matching the literal
        // comparisons below.
        SimpleDateFormat hourFormat = new SimpleDateFormat("h", Locale.ENGLISH);
        String time = hourFormat.format(new Date());
        Log.d("NotificationReminderRec", "setReminder: currentTime : " + time);

        String strDay = dayFormat.format(new Date());

        // Only the hour is compared, so any delivery within that hour matches: 6:45 still counts
        // as "6".
        if (AdhanPreferences.isSundayReminderEnabled(context) && strDay.equals("Sunday") && time.equals("6")) {
            Log.d("NotificationReminderRec", "NotificationReminderReciver : onReceive *** : Monday");
            // The Sunday, Wednesday and Jummah reminders use showIstigfarNotification, and the
            // daily one uses showDailyReminder. All of them pass NotificationBookMarkReciver as
            // the target class, along with their own code.
            ReminderHelper.showIstigfarNotification(
                    context, NotificationBookMarkReciver.class,
                    context.getString(R.string.notification_title_sunday),
                    context.getString(R.string.notification_body_sunday), 101);
        } else if (AdhanPreferences.isWednesdayReminderEnabled(context) && strDay.equals("Wednesday") && time.equals("6")) {
            Log.d("NotificationReminderRec", "NotificationReminderReciver : onReceive *** : Wenesday");
            ReminderHelper.showIstigfarNotification(
                    context, NotificationBookMarkReciver.class,
                    context.getString(R.string.notification_title_wenesday),
                    context.getString(R.string.notification_body_wenesday), 102);
        } else if (AdhanPreferences.isDailyReminderEnabled(context) && time.equals("9")) {
            Log.d("NotificationReminderRec", "NotificationReminderReciver : onReceive *** : Daily");
            ReminderHelper.showDailyReminder(
                    context, NotificationBookMarkReciver.class,
                    context.getString(R.string.notification_title_daily),
                    context.getString(R.string.notification_body_daily), 103);
        } else if (AdhanPreferences.isJummahReminderEnabled(context) && strDay.equals("Friday") && time.equals("10")) {
            Log.d("NotificationReminderRec", "NotificationReminderReciver : onReceive *** : Jummah");
            ReminderHelper.showIstigfarNotification(
                    context, NotificationBookMarkReciver.class,
                    context.getString(R.string.notification_title_jummah),
                    context.getString(R.string.notification_body_jummah), 104);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("NotificationReminderRec", "NotificationReminderReciver : onReceive: ");
        Log.d("NotificationReminderRec", "onReceive: intent :  " + intent.getAction());
        // showDueReminder still runs after this block on every broadcast, including boot. A boot
        // during a matching hour therefore also shows that hour's notification.
        if (intent.getAction() != null && context != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Each call passes a Calendar day, hour, minute, second and the same code as the
            // matching branch in showDueReminder. The daily reminder passes -1 as its day and true
            // as the first flag; Jummah passes true as the second flag.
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
        showDueReminder(context);
    }


}
