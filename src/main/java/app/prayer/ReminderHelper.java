/*
 * Static helpers for reminder alarms and their notifications. The schedule methods cancel the old
 * alarm for a request code, enable the receiver component and set a repeating AlarmManager alarm
 * aimed at the given receiver class. The cancel methods rebuild a matching PendingIntent to remove
 * an alarm. The show methods build big-text notifications and, on API 26 and above, create a
 * channel first and post to it.
 */
package app.prayer;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dravelor.tq.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ReminderHelper {

    /**
     * Disables the receiver component first, which stops delivery of every alarm aimed at that
     * class, not only this request code; the schedule methods enable it again. FLAG_UPDATE_CURRENT
     * returns a PendingIntent even if none existed, so there is always one to pass to cancel.
     */
    public static void cancelAlarm(Context context, Class<?> cls, int requestCode) {
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Also cancelling the PendingIntent itself means a later FLAG_NO_CREATE lookup finds
        // nothing.
        pendingIntent.cancel();
    }

    /**
     * Cancels the one alarm of this request code; the receiver stays enabled for the others.
     * FLAG_CANCEL_CURRENT drops any existing PendingIntent before a new one is built.
     */
    public static void cancelUpdateAlarm(Context context, Class<?> cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        // This action must equal the one in scheduleWeeklyAlarm, since PendingIntents match only
        // when action, component and request code agree.
        intent.setAction("com.dravelor.notification");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Builds the bookmark notification from bookmark_pref. surah must be 1 or more, as it is used
     * as a 1-based index into suraNames, so surah 2 shows the second name.
     */
    public static void showBookmarkNotification(Context context, Class<?> cls) {
        // The fixed ID 1 means each new bookmark notification replaces the previous one.
        final int NOTIFICATION_ID = 1;
        String CHANNEL_ID = "bookmark";
        SharedPreferences pref = context.getSharedPreferences("bookmark_pref", Context.MODE_PRIVATE);
        int surah = pref.getInt("bookmark_surah", 0);
        int verse = pref.getInt("bookmark_verse", 0);
        String percentage = pref.getString("bookmark_percentage", null);
        String notificationTitle = context.getResources().getString(R.string.read_bookmark_notification) + " " + surah + ":" + verse + " [" + context.getResources().getString(R.string.completed) + " " + percentage + "]";
        List<String> suraNames = Arrays.asList(context.getResources().getStringArray(R.array.suraNames));
        String suraNameWithVerse = context.getResources().getString(R.string.athiyayam) + " " + surah + ". " + suraNames.get(surah - 1) + ", " + context.getResources().getString(R.string.vasanam) + ": " + verse;
        String notificationMessage = suraNameWithVerse + System.getProperty("line.separator") + System.getProperty("line.separator") + context.getResources().getString(R.string.notification_body);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                    .setColor(context.getResources().getColor(android.R.color.transparent))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.app_icon))
                    .setContentTitle(notificationTitle)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(notificationMessage));
        // Clears the default sound, vibration and light flags.
        builder.setDefaults(0);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel, and this ID replaces the builder's initial
        // one. Creating a channel whose ID already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "TAMIL_QURAN_ALARM_BOOKMARK";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "BOOKMARK",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * The request code serves as the notification ID, so each code keeps its own notification and
     * a repeat with the same code replaces it; all of them share one group key.
     */
    public static void showIstigfarNotification(Context context, Class<?> cls, String title, String message, int requestCode) {
        String CHANNEL_ID = "isthigfar";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                    .setColor(context.getResources().getColor(android.R.color.transparent))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.app_icon))
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setGroup("com.dravelor.ISTHIGFAR")
                    .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(message));

        builder.setDefaults(0);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "TAMIL_QURAN_ISTIGFAR";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "TamilQuranIstigfar",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        notificationManager.notify(requestCode, builder.build());
    }

    /**
     * Same pattern as showIstigfarNotification, with its own group and channel; the request code
     * again serves as the notification ID.
     */
    public static void showDailyReminder(Context context, Class<?> cls, String title, String message, int requestCode) {
        String CHANNEL_ID = "daily_reminder";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                    .setColor(context.getResources().getColor(android.R.color.transparent))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.app_icon))
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setGroup("com.dravelor.FASTING")
                    .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(message));
        builder.setDefaults(0);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "TAMIL_QURAN_ALARM_CHANNEL_ID";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Tamil Quran",
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        notificationManager.notify(requestCode, builder.build());
    }


    /**
     * Set the daily alarm to get reminder
     *
     * @param context     context from where it is pass
     * @param mClass      receiver class
     * @param hourOfDay   hour of the day
     * @param minuteOfDay minutes of the day
     */
    public static void scheduleDailyAlarm(Context context, Class<?> mClass, int hourOfDay, int minuteOfDay) {
        // The fixed request code 100 is used for both cancel and set, so one daily alarm exists
        // per receiver class. cancelAlarm disables the receiver, so it must run before the enable
        // below. Example: asked for 06:30 at 09:00, the first trigger is 06:30 tomorrow, then
        // about every 24 hours, since setInexactRepeating lets the system shift it.
        Calendar cal = Calendar.getInstance();
        Calendar updateTime = Calendar.getInstance();
        updateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        updateTime.set(Calendar.MINUTE, minuteOfDay);
        updateTime.set(Calendar.SECOND, 0);
        ReminderHelper.cancelAlarm(context, mClass, 100);
        if (updateTime.before(cal)) {
            updateTime.add(Calendar.DATE, 1);
        }
        ComponentName receiver = new ComponentName(context, mClass);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent rrIntent = new Intent(context, mClass);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 100, rrIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device when the alarm fires.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Set a daily repeating reminder alarm starting on the given day and time
     *
     * @param context   context from where it is pass
     * @param mClass    receiver class
     * @param day       Day of the Week
     * @param hourOfDay hour of the day
     * @param minute    minutes of the day
     * @param second    seconds of a day
     * @param requestId request id of pending intent
     * @param isDaily   set reminder for daily
     * @param isBeforeMidDay   before mid day or not
     */
    public static void scheduleWeeklyAlarm(Context context, Class<?> mClass, int day, int hourOfDay,
                                           int minute, int second, int requestId, boolean isDaily, boolean isBeforeMidDay) {
        // hourOfDay goes into Calendar.HOUR, the 12-hour field, and AM_PM picks the half, so
        // hourOfDay 7 with isBeforeMidDay false means 19:00. When isDaily is false, day is a
        // Calendar.DAY_OF_WEEK value within the current week. The repeat interval is one day in
        // both modes; the weekday only picks the first trigger.
        Calendar updateTime = Calendar.getInstance();
        if(!isDaily) {
            updateTime.set(Calendar.DAY_OF_WEEK, day);
        }
        updateTime.set(Calendar.HOUR, hourOfDay);
        updateTime.set(Calendar.MINUTE, minute);
        updateTime.set(Calendar.SECOND, second);
        if(isBeforeMidDay)
            updateTime.set(Calendar.AM_PM, Calendar.AM);
        else
            updateTime.set(Calendar.AM_PM, Calendar.PM);
        // A start time already past moves to the next day, or to the same weekday next week.
        if (updateTime.getTimeInMillis() < System.currentTimeMillis()) {
            updateTime.add(isDaily ? Calendar.DATE : Calendar.WEEK_OF_YEAR, 1);
        }

        // Unlike cancelAlarm this leaves the receiver enabled, so other alarms to the same class
        // keep firing.
        ReminderHelper.cancelUpdateAlarm(context, mClass,requestId);

        ComponentName receiver = new ComponentName(context, mClass);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent serviceIntent = new Intent(context, mClass);
        // Same action as cancelUpdateAlarm, so a later cancel with this requestId matches.
        serviceIntent.setAction("com.dravelor.notification");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, requestId, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; a trigger that falls while it sleeps is delivered when it
        // next wakes.
        alarmManager.setRepeating(AlarmManager.RTC, updateTime.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY * 1, pendingIntent);

    }

}
