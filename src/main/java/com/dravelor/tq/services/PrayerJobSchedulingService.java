/*
 * Background job that posts one prayer-time notification and starts the adhan. enqueue hands work
 * to JobIntentService under job id 2830. onHandleWork reads the prayer name and time extras and
 * skips optional events the user turned off. It builds a localized title and a body that includes
 * the saved address, then posts the notification on channel "2830" with click and delete
 * broadcasts to AdhanDismissReciver. After that it plays the adhan and listens on the local
 * "ADHAN" action until the service is destroyed. Three switch helpers map a prayer name to a
 * title, a body and a notification id.
 */
package com.dravelor.tq.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.FeatureActivity;
import com.dravelor.tq.application.TamilQuran;
import com.dravelor.tq.receiver.AdhanDismissReciver;

import app.bookmark.LocationPrefs;
import app.prayer.AdhanPlayer;
import app.prayer.AdhanPreferences;
import app.prayer.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PrayerJobSchedulingService extends JobIntentService {
    private StringBuilder logBuilder = new StringBuilder();

    /**
     * JobIntentService requires every enqueue for one service class to use the same job id, so
     * 2830 must stay the same across calls.
     */
    public static void enqueue(Context context, Intent intent) {
        Log.d("Scheduling Demo", "enqueueWork: ");
        JobIntentService.enqueueWork(context, PrayerJobSchedulingService.class, 2830, intent);
    }

    /**
     * Maps a prayer name to its display title; Luhar on a Friday uses the jummah string instead.
     * Names without a case, including PreSahar and PreIfhtar, return null.
     */
    private String getPrayerTitle(Context context, String prayer) {
        String prayerTitle = null;
        switch (prayer) {
            case "Fajr":
                prayerTitle = context.getString(R.string.notifi_title_fajr);
                break;
            case "Luhar":
                String currentDay = DateUtils.currentDayName();
                if (currentDay.equals("Friday")) {
                    prayerTitle = context.getString(R.string.notifi_title_jummah);
                } else {
                    prayerTitle = context.getString(R.string.notifi_title_luhar);
                }
                break;
            case "Asar":
                prayerTitle = context.getString(R.string.notifi_title_asr);
                break;
            case "Magrib":
                prayerTitle = context.getString(R.string.notifi_title_magrib);
                break;
            case "Isha":
                prayerTitle = context.getString(R.string.notifi_title_isha);
                break;
            case "Last Third Night":
                prayerTitle = context.getString(R.string.notifi_title_thirdNight);
                break;
            case "Sunrise":
                prayerTitle = context.getString(R.string.notifi_title_sunrise);
                break;
            case "Sunset":
                prayerTitle = context.getString(R.string.notifi_title_sunset);
                break;
            case "Luha":
                prayerTitle = context.getString(R.string.notifi_title_luha);
                break;
        }
        return prayerTitle;
    }

    /**
     * Special events get their own string, with the location as the only argument. Every other
     * name falls to the default string, which embeds the title from getPrayerTitle before the
     * location.
     */
    private String getBodyText(Context context, String prayer, String location, String time) {
        String bodyText = null;
        switch (prayer) {
            case "PreSahar":
                bodyText = context.getString(R.string.notification_body_sahar, location);
                break;
            case "PreIfhtar":
                bodyText = context.getString(R.string.notification_body_ifthar, location);
                break;
            case "Sunrise":
                bodyText = context.getString(R.string.notification_body_sunrise, location);
                break;
            case "Sunset":
                bodyText = context.getString(R.string.notification_body_sunset, location);
                break;
            case "Last Third Night":
                bodyText = context.getString(R.string.notification_body_thirdnight, location);
                break;
            case "Luha":
                bodyText = context.getString(R.string.notification_body_luha, location);
                break;
            default:
                bodyText = context.getString(R.string.notification_body_default, getPrayerTitle(context, prayer), location);
                break;
        }
        return bodyText;
    }

    /**
     * Uses the same split as getBodyText, but the formatted time is the argument. For Fajr, the
     * default string is formatted with the Fajr title from getPrayerTitle and then the time, in
     * that order.
     */
    private String getTitleText(Context context, String prayer, String time) {
        String titleText = null;

        switch (prayer) {
            case "PreSahar":
                titleText = context.getString(R.string.notification_title_preshar, time);
                break;
            case "PreIfhtar":
                titleText = context.getString(R.string.notification_title_preifthar, time);
                break;
            case "Sunrise":
                titleText = context.getString(R.string.notification_title_sunrise, time);
                break;
            case "Sunset":
                titleText = context.getString(R.string.notification_title_sunset, time);
                break;
            case "Last Third Night":
                titleText = context.getString(R.string.notification_title_thirdofnight, time);
                break;
            case "Luha":
                titleText = context.getString(R.string.notification_title_luha, time);
                break;
            default:
                titleText = context.getString(R.string.notification_title_default, getPrayerTitle(context, prayer), time);
                break;
        }
        return titleText;
    }

    /**
     * Each named prayer gets its own fixed id, so a later notification for the same prayer
     * replaces the earlier one, while different prayers stay side by side. Names without a case,
     * such as PreSahar and PreIfhtar, all return -1 and so share one slot.
     */
    private int getNotificationId(String prayer) {
        int id = -1;
        switch (prayer) {
            case "Fajr":
                id = 1010;
                break;
            case "Luhar":
                id = 1020;
                break;
            case "Asar":
                id = 1030;
                break;
            case "Magrib":
                id = 1040;
                break;
            case "Isha":
                id = 1050;
                break;
            case "Last Third Night":
                id = 1060;
                break;
            case "Sunrise":
                id = 1070;
                break;
            case "Sunset":
                id = 1080;
                break;
            case "Luha":
                id = 1090;
                break;
        }
        return id;
    }


    private void showPrayerNotification(Intent workIntent) {
        List<String> userAddress = new ArrayList<>();
        String formattedTime, prayerName;
        prayerName = workIntent.getStringExtra("prayer_name");
        String prayerTime = workIntent.getStringExtra("prayer_hour_min");
        formattedTime = DateUtils.to12HourTime(prayerTime);

        // Optional events whose preference is off return here, before anything is posted or
        // played. Names not tested here, such as Fajr through Isha, PreSahar and PreIfhtar,
        // continue without a preference check.
        if (prayerName != null) {
            if (prayerName.equals("Last Third Night")) {
                if (!AdhanPreferences.isThirdNightEnabled(TamilQuran.getInstance())) return;
            } else if (prayerName.equals("Sunrise")) {
                if (!AdhanPreferences.isSunriseEnabled(TamilQuran.getInstance())) return;
                // For Sunrise and Sunset, the shown time comes from addOffsetToTime applied to the
                // raw time with arguments 0 and 30, instead of from to12HourTime.
                formattedTime = DateUtils.addOffsetToTime(prayerTime, 0, 30);
            } else if (prayerName.equals("Sunset")) {
                if (!AdhanPreferences.isSunsetEnabled(TamilQuran.getInstance())) return;
                formattedTime = DateUtils.addOffsetToTime(prayerTime, 0, 30);
            } else if (prayerName.equals("Luha")) {
                if (!AdhanPreferences.isLuhaEnabled(TamilQuran.getInstance())) return;
            }
        }



        Log.d("Scheduling Demo", "showNotification: prayerTime : " + prayerTime);
        // The address list is loaded only when a location is saved. A failure while loading is
        // logged and leaves the empty list in place.
        Object[] userLatlong = LocationPrefs.loadLocation(getApplicationContext());
        if (userLatlong != null) {
            Double[] userlatlongDouble = new Double[userLatlong.length];
            for (int i = 0; i < userLatlong.length; i++) {
                userlatlongDouble[i] = (Double) userLatlong[i];
            }
            try {
                userAddress = LocationPrefs.loadAddresses(TamilQuran.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("Scheduling Demo", "onHandleIntent: prayerName : " + prayerName);
        Log.d("Scheduling Demo", "onHandleIntent: prayerTime : " + prayerTime);
        String titleText = getTitleText(getApplicationContext(), prayerName, formattedTime);

        // Uses up to two stored address lines. If no location is saved the list stays empty, and
        // the missing lines fall back to null for index 1 and an empty string for index 0.
        boolean hasAddress = userAddress != null;
        String bodyText = "", userAddressLine1 = hasAddress && userAddress.size() > 1 ? userAddress.get(1) : null,
                userAddressLine2 = hasAddress && userAddress.size() > 0 ? userAddress.get(0) : "";

        if (userAddressLine1 != null) {

            if (userAddressLine2 == null && userAddressLine1 != null)
                bodyText = getBodyText(getApplicationContext(), prayerName, userAddressLine1, formattedTime);
            else if (!userAddressLine2.equals(userAddressLine1))
                bodyText = getBodyText(getApplicationContext(), prayerName, userAddressLine2 + ", " + userAddressLine1, formattedTime);
            else
                bodyText = getBodyText(getApplicationContext(), prayerName, userAddressLine2, formattedTime);
        } else
            bodyText = getBodyText(getApplicationContext(), prayerName, userAddressLine2, formattedTime);

        sendNotification(getApplicationContext(), titleText, bodyText, prayerName);
        // The adhan starts after the notification is posted, for every name that passed the
        // preference checks.
        AdhanPlayer.getInstance(getApplicationContext()).playAdhan(prayerName);
    }


    @Override
    protected void onHandleWork(Intent workIntent) {
        showPrayerNotification(workIntent);
        // The receiver is registered after the notification work, so it exists only once a
        // notification has been shown. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(adhanReceiver, new IntentFilter("ADHAN"));

    }

    @Override
    public boolean onStopCurrentWork() {
        return super.onStopCurrentWork();
    }

    /**
     * Handles local "ADHAN" broadcasts whose adhan_action_name extra names a notification action.
     * A click opens FeatureActivity with the click action as an extra. NEW_TASK lets startActivity
     * succeed from a non-activity context, and CLEAR_TOP reuses an existing FeatureActivity in the
     * task by clearing the activities above it. The delete action gets no handling.
     */
    private BroadcastReceiver adhanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            String actionName = extras.getString("adhan_action_name");
            if (actionName != null && actionName.equals("com.dravelor.tq.action.NOTIFICATION_CLICKED")) {
                Intent notificationIntent = new Intent(context, FeatureActivity.class);
                notificationIntent.putExtra("prayer_notification_click", "com.dravelor.tq.action.NOTIFICATION_CLICKED");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(notificationIntent);
            } else if (actionName != null && actionName.equals("com.dravelor.tq.action.NOTIFICATION_DELETED")) {

            }
        }
    };

    /**
     * The click and delete intents share request code 0 but carry different actions, so the system
     * keeps them as two distinct pending intents. FLAG_UPDATE_CURRENT refreshes each one on reuse.
     */
    protected PendingIntent getAdhanClickIntent() {
        Intent intent = new Intent(getApplicationContext(), AdhanDismissReciver.class).setAction("com.dravelor.tq.action.NOTIFICATION_CLICKED");
        return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent getAdhanDeleteIntent() {
        Intent intent = new Intent(this.getApplicationContext(), AdhanDismissReciver.class).setAction("com.dravelor.tq.action.NOTIFICATION_DELETED");
        return PendingIntent.getBroadcast(this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adhanReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(adhanReceiver);
        }
    }

    /**
     * Builds an auto-cancelling big-text notification grouped under com.dravelor.PRAYER, with the
     * click and delete pending intents. It posts the notification under the id from
     * getNotificationId.
     */
    public void sendNotification(Context context, String titleText, String bodyText, String prayerName) {
        logBuilder.append("PrayerJobSchedulingService : sendNotification");
        logBuilder.append(System.getProperty("line.separator"));
        int id = getNotificationId(prayerName);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "2830");
        builder.setSmallIcon(R.mipmap.app_icon);

        builder.setColor(context.getResources().getColor(android.R.color.transparent));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon));
        builder.setContentTitle(titleText);
        builder.setShowWhen(true);
        builder.setAutoCancel(true);
        builder.setGroup("com.dravelor.PRAYER");
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(bodyText);

        builder.setStyle(bigTextStyle);
        // Priority affects ranking only before Android O. From O on, the channel's importance, set
        // below, governs instead.
        builder.setPriority(Notification.PRIORITY_HIGH);

        builder.setContentIntent(getAdhanClickIntent());
        builder.setDeleteIntent(getAdhanDeleteIntent());


        NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The channel id must equal the "2830" passed to the builder. Creating a channel that
            // already exists does not change its importance, so IMPORTANCE_LOW applies only when
            // the channel is first made.
            NotificationChannel notificationChannel = new NotificationChannel("2830", "TAMILQURAN", importance);
            notificationChannel.setDescription("TAMIL_QURAN_PRAYER");
            notifManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("2830");
        }
        Notification notification = builder.build();
        notifManager.notify(id /* ID of notification */, notification);
    }
}
