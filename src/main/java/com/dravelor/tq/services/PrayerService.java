/*
 * Runs as a started foreground service that, for a prayer alarm intent, shows a high-priority
 * ongoing notification and plays the chosen adhan or a beep. onStartCommand takes a screen wake
 * lock and hands the intent to showPrayerNotification, which reads the prayer name and time
 * extras, checks per-prayer enable preferences, builds the title and body from string resources
 * and saved addresses, then calls showForegroundNotification. That method enters the foreground,
 * starts asynchronous playback that onPrepared begins and onCompletion ends, and asks
 * PrayerAlarmScheduler to set the alarms again. Notification taps and dismissals arrive as local
 * broadcasts with action "ADHAN", which stop playback and the service. The one MediaPlayer and the
 * wake lock are shared fields, released in onCompletion, onDestroy or onTaskRemoved.
 */
package com.dravelor.tq.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravelor.tq.BuildConfig;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.FeatureActivity;
import com.dravelor.tq.application.TamilQuran;
import com.dravelor.tq.receiver.AdhanDismissReciver;

import app.bookmark.LocationPrefs;
import app.prayer.DateUtils;
import app.prayer.PrayerAlarmScheduler;
import app.prayer.AdhanPreferences;

import java.util.ArrayList;
import java.util.List;

public class PrayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    /**
     * Created once in onCreate and reused for each adhan; set to null after release so
     * stopPlayback and onDestroy can tell it is gone.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Non-null only while a lock from toggleWakeLock exists; toggleWakeLock and releaseWakeLock
     * both null it after release, so the next start acquires a fresh one.
     */
    private PowerManager.WakeLock wakeLock;
    private NotificationManager notificationManager;
    /**
     * These three fields hold the last title, body and prayer name, set by showPrayerNotification
     * just before it calls showForegroundNotification.
     */
    private String notificationTitle;
    private String notificationBody;
    private String prayerName;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service; binding is not supported.
        return null;
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // The wake lock is taken before any preference check so the screen wakes first; because
        // toggleWakeLock releases when it finds a held lock, a second start while the lock is
        // still held releases it instead of acquiring.
        toggleWakeLock();
        showPrayerNotification(intent);

        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // onStartCommand may receive a null intent and showPrayerNotification shows a toast
        // instead.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Releasing the player here silences the adhan when the app's task is removed; the
        // notification stays because stopForeground is passed false.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        stopSelf();
        stopForeground(false);

        // Rescheduling here keeps the next prayer alarms set even though this run ended early.
        scheduleNextAlarm();
    }

    @SuppressLint("InvalidWakeLockTag")
    private void toggleWakeLock() {
        // Held while the adhan plays; onCompletion and onDestroy release it.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time and SCREEN_DIM_WAKE_LOCK
            // keeps it at least dim; acquire has no timeout, so the lock lasts until released.
            wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "keepActive");
            wakeLock.acquire();
        } else if (wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Registered in onCreate for local broadcasts with action "ADHAN"; the click or delete action
     * travels in the extra "adhan_action_name", not as the intent action.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            String localAction = bundle.getString("adhan_action_name");

            if (localAction != null && localAction.equals("com.dravelor.tq.action.NOTIFICATION_CLICKED")) {

                // Playback stops before stopSelf so the sound ends at once, before onDestroy runs.
                stopPlayback();

                stopSelf();

                // NEW_TASK is required because the start comes from a receiver context, not an
                // activity; CLEAR_TOP brings an existing FeatureActivity forward and clears
                // activities above it.
                Intent newIntent = new Intent(context, FeatureActivity.class);
                newIntent.putExtra("prayer_notification_click", "com.dravelor.tq.action.NOTIFICATION_CLICKED");
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(newIntent);

            } else if (localAction != null && localAction.equals("com.dravelor.tq.action.NOTIFICATION_DELETED")) {

                // Dismissal only silences the adhan and ends the service; no activity is opened.
                stopPlayback();
                stopSelf();
            }
        }
    };

    /**
     * Both pending intents target AdhanDismissReciver with request code 0; they stay distinct
     * because their actions differ, and FLAG_UPDATE_CURRENT updates the extras of an existing
     * match.
     */
    protected PendingIntent createClickPendingIntent() {
        Intent newIntent = new Intent(getApplicationContext(), AdhanDismissReciver.class)
                .setAction("com.dravelor.tq.action.NOTIFICATION_CLICKED");
        return PendingIntent.getBroadcast(getApplicationContext(), 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent createDeletePendingIntent() {
        Intent newIntent = new Intent(getApplicationContext(), AdhanDismissReciver.class)
                .setAction("com.dravelor.tq.action.NOTIFICATION_DELETED");
        return PendingIntent.getBroadcast(getApplicationContext(), 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void configureMediaPlayer() {
        // The player holds a partial wake lock while playing, so the CPU keeps running even after
        // the screen wake lock is released.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The listeners route prepare, completion and error events back to this service, so they
        // must be set before playAdhanSound calls prepareAsync.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

    }

    public void showForegroundNotification(Context mContext, String title, String body, String prayerName) {

        // Each prayer has a fixed id, so a new prayer posts a separate notification rather than
        // replacing the last; names without a case map to -1.
        int id = getNotificationId(prayerName);

        // The builder and the channel below share this id; on Android O and later a notification
        // posted to a channel that does not exist is not shown, hence the channel creation before
        // the final build.
        final String NOTIFICATION_CHANNEL_ID = "2830";

        // Configure your custom notification properties
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                .setColor(mContext.getResources().getColor(android.R.color.transparent))
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_icon))
                .setContentIntent(createClickPendingIntent())
                .setDeleteIntent(createDeletePendingIntent())
                .setContentTitle(title)
                .setOngoing(true)
                .setAutoCancel(false);
        // Configure the BigTextStyle
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);

        // Set the big text style
        mBuilder.setStyle(bigTextStyle);
        // High priority governs heads-up display before Android O; from O on, the channel
        // importance set below takes that role.
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.build();

        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "2830";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "TAMILQURAN",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("TAMIL_QURAN_PRAYER");
            // Creating a channel whose id already exists does not change its importance, so
            // editing the importance here has no effect once the channel exists on a device.
            notificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId(channelId);
        }
        Notification notification = mBuilder.build();

        // Entering the foreground before playback starts keeps the service from being killed while
        // the adhan plays.
        startForeground(id, notification);

        // Playback is prepared asynchronously and starts in onPrepared, after this method has
        // returned. The service leaves the foreground when playback completes.
        playAdhanSound(prayerName);

        // Alarms are set again when each adhan starts, not when it finishes, so an interrupted
        // playback does not leave them unscheduled.
        scheduleNextAlarm();
    }

    public void stopPlayback() {
        // The null check lets this run more than once, for example on a click broadcast after
        // onTaskRemoved has already released the player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The position is read before reset, which returns the player to the idle state; a player
        // that never advanced is not reset here.
        int position = mp.getCurrentPosition();
        if (position > 0) {
            mp.reset();
        }

        // Passing false leaves the ongoing notification showing after the sound ends, so the user
        // can still tap it to stop the service.
        stopForeground(false);
        releaseWakeLock();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance, so one player serves every start command until
        // onDestroy.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        configureMediaPlayer();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("ADHAN"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // release, not stop: after completion the player is reset, and stop is invalid there.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        releaseWakeLock();

        // Unregister previously registered broadcast receivers
        if (notificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false after reset makes MediaPlayer call onCompletion, which leaves the
        // foreground and releases the wake lock as after normal playback.
        mp.reset();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs once prepareAsync in playAdhanSound finishes; starting here avoids blocking the
        // main thread while the raw resource loads.
        mp.start();
    }

    /**
     * Returns null for any name without a case; the title and body builders call it only from
     * their default branches.
     */
    private String getPrayerTitle(Context context, String prayerName) {
        int sId = 0;
        switch (prayerName) {
            case "Fajr":
                sId = R.string.notifi_title_fajr;
                break;
            case "Sunrise":
                sId = R.string.notifi_title_sunrise;
                break;
            case "Luha":
                sId = R.string.notifi_title_luha;
                break;
            case "Luhar":
                // Example: when DateUtils.currentDayName returns "Friday", Luhar gets the Jummah
                // title; on any other day it gets the Luhar title.
                sId = DateUtils.currentDayName().equals("Friday") ? R.string.notifi_title_jummah : R.string.notifi_title_luhar;
                break;
            case "Asar":
                sId = R.string.notifi_title_asr;
                break;
            case "Sunset":
                sId = R.string.notifi_title_sunset;
                break;
            case "Magrib":
                sId = R.string.notifi_title_magrib;
                break;
            case "Isha":
                sId = R.string.notifi_title_isha;
                break;
            case "Last Third Night":
                sId = R.string.notifi_title_thirdNight;
                break;
            default:
                return null;
        }
        return context.getString(sId);
    }

    private String getNotificationBody(Context context, String prayerName, String location, String time) {

        String body = "";
        // Check the prayer name to determine the appropriate string resource
        switch (prayerName) {
            case "Sunrise":
                body = context.getString(R.string.notification_body_sunrise, location);
                break;
            case "Sunset":
                body = context.getString(R.string.notification_body_sunset, location);
                break;
            case "Luha":
                body = context.getString(R.string.notification_body_luha, location);
                break;
            case "Last Third Night":
                body = context.getString(R.string.notification_body_thirdnight, location);
                break;
            case "PreIfhtar":
                body = context.getString(R.string.notification_body_ifthar, location);
                break;
            case "PreSahar":
                body = context.getString(R.string.notification_body_sahar, location);
                break;
            default:
                body = context.getString(R.string.notification_body_default, getPrayerTitle(context, prayerName), location);
        }

        return body;
    }

    // Method to get notification title based on prayer name and time
    private String getNotificationTitle(Context context, String prayerName, String time) {

        String title = "";
        // The same six names get dedicated title strings taking only the time; for example Isha
        // falls to the default string, filled with the Isha title and the formatted time.
        switch (prayerName) {
            case "Sunrise":
                title = context.getString(R.string.notification_title_sunrise, time);
                break;
            case "Sunset":
                title = context.getString(R.string.notification_title_sunset, time);
                break;
            case "Luha":
                title = context.getString(R.string.notification_title_luha, time);
                break;
            case "Last Third Night":
                title = context.getString(R.string.notification_title_thirdofnight, time);
                break;
            case "PreIfhtar":
                title = context.getString(R.string.notification_title_preifthar, time);
                break;
            case "PreSahar":
                title = context.getString(R.string.notification_title_preshar, time);
                break;
            default:
                title = context.getString(R.string.notification_title_default, getPrayerTitle(context, prayerName), time);
        }
        return title;
    }

    // Method to play adhan sound based on the prayer name
    private void playAdhanSound(String prayerName) {
        // Stays empty for names outside the five in the switch, so Sunrise, Luha, Sunset and Last
        // Third Night fall through to the beep below.
        String playerDefFile = "";

        // Determine which adhan preference to use based on the prayer name
        switch (prayerName) {
            case "Fajr":
                playerDefFile = AdhanPreferences.getFajrSound(this);
                break;
            case "Luhar":
                playerDefFile = AdhanPreferences.getLuharSound(this);
                break;
            case "Asar":
                playerDefFile = AdhanPreferences.getAsarSound(this);
                break;
            case "Magrib":
                playerDefFile = AdhanPreferences.getMagribSound(this);
                break;
            case "Isha":
                playerDefFile = AdhanPreferences.getIshaSound(this);
                break;
            default:
                break;
        }

        // Determine the resource ID for the sound file
        int soundResId;
        // The stored preference may hold either the English or the Tamil label, so both spellings
        // are accepted. Any other value plays the beep; no choice yet (null) plays the short adhan, as AdhanPlayer does.
        if (playerDefFile == null || playerDefFile.equals("Short Adhan") || playerDefFile.equals("குறுகிய பாங்கு")) {
            Log.d("PrayerService", "playAdhanSound: short adhan");
            soundResId = R.raw.short_adhan;
        } else if (playerDefFile.equals("Full Adhan") || playerDefFile.equals("முழு பாங்கு")) {
            if (prayerName.equals("Fajr")) {
                Log.d("PrayerService", "playAdhanSound:full_adhan_fajr");
                soundResId = R.raw.full_adhan_fajr;
            } else {
                Log.d("PrayerService", "playAdhanSound: full_adhan");
                soundResId = R.raw.full_adhan;
            }
        } else {
            soundResId = R.raw.beep;
        }

        // Reset and prepare the MediaPlayer with the determined sound
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(getApplicationContext(),
                    Uri.parse("android.resource://" + BuildConfig.APPLICATION_ID + "/" + soundResId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.prepareAsync();
    }

    // Method to determine the notification ID based on the prayer name
    private int getNotificationId(String prayerName) {
        switch (prayerName) {
            case "Fajr":
                return 111;
            case "Luhar":
                return 112;
            case "Asar":
                return 113;
            case "Magrib":
                return 114;
            case "Isha":
                return 115;
            case "Last Third Night":
                return 116;
            case "Sunrise":
                return 117;
            case "Sunset":
                return 118;
            case "Luha":
                return 119;
            default:
                return -1; // Return -1 if the prayer name doesn't match any defined cases
        }
    }

    // Method to release the wake lock if held
    private void releaseWakeLock() {
        // This only releases, never acquires, so onCompletion and onDestroy can both call it;
        // after the first call the field is null and the check fails.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    // Method to schedule the next alarm by creating a new PrayerAlarmScheduler instance
    private void scheduleNextAlarm() {
        // Create a new instance of PrayerAlarmScheduler
        PrayerAlarmScheduler prayerAlarmScheduler = new PrayerAlarmScheduler(this);

        // Set alarms for prayers
        prayerAlarmScheduler.setAlarmsForPrayers();
    }

    // Method to show prayer notification based on the received intent
    private void showPrayerNotification(Intent intent) {
        String prayerName;
        String prayerTime;
        String formattedTime;

        if (intent != null) {
            // Starts empty so that, when no location is saved or loading addresses throws, the
            // location passed to the body builder is null.
            List<String> addressList = new ArrayList<>();

            // Extracting prayer name and time from intent
            prayerName = intent.getStringExtra("prayer_name");
            prayerTime = intent.getStringExtra("prayer_hour_min");
            // Format the prayer time
            formattedTime = DateUtils.to12HourTime(prayerTime);
            // A null prayer name skips the notification and sound entirely, with no toast.
            if (prayerName != null) {
                // Check user preferences for notification settings based on prayer name
                if (prayerName.equals("Last Third Night")) {
                    // A disabled optional entry returns before any notification or sound; names
                    // without a check here, such as Fajr, are always announced.
                    if (!AdhanPreferences.isThirdNightEnabled(TamilQuran.getInstance()))
                        return;
                } else if (prayerName.equals("Sunrise")) {
                    if (!AdhanPreferences.isSunriseEnabled(TamilQuran.getInstance()))
                        return;
                    // Sunrise and Sunset display DateUtils.addOffsetToTime(prayerTime, 0, 30) rather
                    // than the received time. The other prayers show the received time unchanged.
                    formattedTime = DateUtils.addOffsetToTime(prayerTime, 0, 30);
                } else if (prayerName.equals("Sunset")) {
                    if (!AdhanPreferences.isSunsetEnabled(TamilQuran.getInstance()))
                        return;
                    formattedTime = DateUtils.addOffsetToTime(prayerTime, 0, 30);
                } else if (prayerName.equals("Luha")) {
                    if (!AdhanPreferences.isLuhaEnabled(TamilQuran.getInstance()))
                        return;
                }

                Log.d("PrayerService", "showNotification: prayerTime : " + prayerTime);

                // Retrieve location data
                Object[] objArray = LocationPrefs.loadLocation(getApplicationContext());
                // Addresses are read only when a saved location exists.
                if (objArray != null) {
                    Double[] lastLocation = new Double[objArray.length];
                    for (int i = 0; i < objArray.length; i++) {
                        lastLocation[i] = (Double) objArray[i];
                    }
                    try {
                        addressList = LocationPrefs.loadAddresses(TamilQuran.getInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d("PrayerService", "onHandleIntent: prayerName : " + prayerName);
                Log.d("PrayerService", "onHandleIntent: prayerTime : " + prayerTime);

                // Determine notification title and body based on location data
                String notificationTitle, locationBody;
                notificationTitle = getNotificationTitle(getApplicationContext(), prayerName, formattedTime);
                // Example: addresses [X, Y] give the body location "X, Y"; [X, X] gives "X"; [X]
                // gives "X"; an empty list gives null.
                String loc1 = addressList.size() > 1 ? addressList.get(1) : null;
                String loc0 = !addressList.isEmpty() ? addressList.get(0) : null;
                if (loc1 != null) {
                    // A null first entry with a present second one uses the second alone.
                    if (loc0 == null && loc1 != null)
                        locationBody = getNotificationBody(getApplicationContext(), prayerName, loc1, formattedTime);
                    else if (!loc0.equals(loc1))
                        locationBody = getNotificationBody(getApplicationContext(), prayerName, loc0 + ", " + loc1, formattedTime);
                    else
                        locationBody = getNotificationBody(getApplicationContext(), prayerName, loc0, formattedTime);
                } else {
                    locationBody = getNotificationBody(getApplicationContext(), prayerName, loc0, formattedTime);
                }
                String notificationBody = locationBody;
                // The instance fields are set before the call so the latest notification text and
                // prayer stay available on the service.
                this.notificationTitle = notificationTitle;
                this.notificationBody = notificationBody;
                this.prayerName = prayerName;

                // Show the notification
                showForegroundNotification(getApplicationContext(),
                        this.notificationTitle,
                        this.notificationBody, this.prayerName);


            }
        } else {
            // Display a toast message if the intent is null
            Toast.makeText(this, "Intent is null", Toast.LENGTH_LONG).show();
        }
    }
}
