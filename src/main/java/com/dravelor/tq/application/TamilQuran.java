/*
 * Starts app-wide services when the process launches: a Crashlytics breadcrumb, OneSignal push
 * handling, push tags built from stored profile fields and device details, first-run reminders, a
 * popup launch counter and prayer alarms. It also keeps process-wide static state that other
 * classes read: the singleton set in onCreate, the current surah, ayah and page, a shared
 * MediaPlayer, and a foreground flag. The activity lifecycle callbacks this class registers on
 * itself drive that flag. A tapped notification becomes a FeatureActivity launch whose extras
 * carry the payload's title, body and custom fields.
 */
package com.dravelor.tq.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.dravelor.tq.activity.FeatureActivity;
import com.dravelor.tq.receiver.NotificationReminderReciver;

import app.prayer.AdhanPreferences;
import app.prayer.AppPopupPrefs;
import app.prayer.DeviceInfo;
import app.prayer.LocaleHelper;
import app.prayer.PrayerAlarmScheduler;
import app.prayer.ReminderHelper;

import java.util.Calendar;
import java.util.Objects;

import org.json.JSONObject;

public class TamilQuran extends Application implements
        Application.ActivityLifecycleCallbacks{

    /**
     * Set true by every activity resume and false by every pause, so it reflects the last such
     * event. When one activity replaces another, the old one pauses before the new one resumes,
     * which leaves it true.
     */
    private static boolean appInForeground;
    /**
     * Null until onCreate assigns it, so getInstance returns null to any caller that runs earlier.
     */
    private static TamilQuran instance;

    /**
     * Reading position shared through static getters and setters. Each starts at 0, and no setter
     * checks its range.
     */
    private static int currentSurah;
    private static int currentAyah;
    private static int currentPage;

    /**
     * Created on first use in getMediaPlayer and then shared by every caller of that method.
     */
    private static MediaPlayer mediaPlayer;

    public static int getCurrentSurah() {
        return currentSurah;
    }
    public static int getCurrentPage() {
        return currentPage;
    }
    public static int getCurrentAyah() {
        return currentAyah;
    }
    public static void setCurrentSurah(int currentSurah) {
        TamilQuran.currentSurah = currentSurah;
    }
    public static void setCurrentPage(int currentPage) {
        TamilQuran.currentPage = currentPage;
    }
    public static void setCurrentAyah(int currentAyah) {
        TamilQuran.currentAyah = currentAyah;
    }

    public static TamilQuran getInstance() {
        return instance;
    }

    public static MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();

        // Runs on every call, not only when the player is created, so each caller gets the player
        // back on the music stream.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        return mediaPlayer;
    }

    public static boolean isAppInForeground() {
        return appInForeground;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Preserve locale on config change
        Configuration resConfig = getBaseContext().getResources().getConfiguration();
        // Uses the base context's resource configuration rather than newConfig, and passes it with
        // this Application to LocaleHelper.
        LocaleHelper.applyLocaleLegacy(this, resConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("TamilQuran", "onCreate: ");
        // Assigned first so that code run later in this method, and any component calling
        // getInstance afterwards, sees the Application.
        instance = this;

        FirebaseCrashlytics.getInstance().log("message");

        //Set notification open & Displayed Handlers

        OneSignal.Builder builder = OneSignal.startInit(this);
        // Both handlers must be set on the builder before init() starts OneSignal with them. The
        // Notification display option shows pushes in the tray even while the app is open, and
        // turning notifications off unsubscribes the device.
        builder.setNotificationReceivedHandler(new NotificationReceivedHandler());
        builder.setNotificationOpenedHandler(new NotificationOpenedHandler());
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        // Runs after init so that the tags go through an initialized OneSignal.
        sendUserInfoTags();

        // Until the first activity resumes after this call, isAppInForeground reports false.
        registerActivityLifecycleCallbacks(this);

        // Reminder scheduling takes effect only on the first launch, while the launch counter and
        // the prayer alarms run on every process start.
        scheduleReminders();
        incrementLaunchCount();
        startBackgroundSync();
    }

    /**
     * Only logs the received notification's id, title, body and optional customkey; it does not
     * change how the notification is shown.
     */
    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        @Override
        public void notificationReceived(OSNotification notificationReceivedEvent) {

            OSNotificationPayload notification = notificationReceivedEvent.payload;
            JSONObject data = notification.additionalData;

            String notificationId = notification.notificationID;
            String title = notification.title;
            String body = notification.body;

            Log.i("OneSignalExample", "NotificationID received: " + notificationId);
            Log.i("OneSignalExample", "NotificationID title: " + title);
            Log.i("OneSignalExample", "NotificationID body: " + body);

            if (data != null) {
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }

    // This fires when a notification is opened by tapping on it.
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType action = result.action.type;
            OSNotificationPayload notification = result.notification.payload;

            JSONObject data = notification.additionalData;
            String  title = notification.title;
            String  message = notification.body;
            String  buttonTitle = "";
            String  urlToOpen = "";
            String  isQuiz = "";


            // If additionalData exists but lacks a key, optString returns the null fallback, so
            // that extra becomes null instead of the empty-string default.
            if (data != null) {
                buttonTitle = data.optString("buttonTitle", null);
                urlToOpen = data.optString("urlToOpen", null);
                isQuiz = data.optString("isQuiz", null);
            }
            Intent intent = new Intent(getApplicationContext(), FeatureActivity.class);
            // NEW_TASK is needed because the launch comes from the Application context rather than
            // an Activity. REORDER_TO_FRONT brings an existing FeatureActivity in the task forward
            // instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title",title);
            intent.putExtra("message",message);
            intent.putExtra("buttonTitle",buttonTitle);
            intent.putExtra("urlToOpen",urlToOpen);
            intent.putExtra("isQuiz",isQuiz);
            startActivity(intent);
        }
    }

    /**
     * Reads name, email and mobile from the quran preferences and sends a tag only for each value
     * present. The four device tags are sent on every launch.
     */
    private void sendUserInfoTags() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("quran", MODE_PRIVATE);
        String name = sharedPreferences.getString("name",null );
        String userEmail = sharedPreferences.getString("email",null );
        String userMobile = sharedPreferences.getString("mobile",null );


        if (name != null)
            OneSignal.sendTag("Name:", name);
        if (userEmail != null)
            OneSignal.sendTag("Email:", userEmail);
        if (userMobile != null)
            OneSignal.sendTag("WhatsApp:", userMobile);

        OneSignal.sendTag("AppVersion:", DeviceInfo.getAppVersion(getApplicationContext()));
        OneSignal.sendTag("PhoneModel:", DeviceInfo.getPhoneModel());
        OneSignal.sendTag("OSVersion:", DeviceInfo.getOsVersion());
        OneSignal.sendTag("Manufacturer:", DeviceInfo.getManufacturer());
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        appInForeground = true;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        appInForeground = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d("TamilQuran", "onActivityDestroyed:");
    }

    private void startBackgroundSync() {

        PrayerAlarmScheduler prayerAlarmScheduler = new PrayerAlarmScheduler(this);
        // Prayer alarms and the reschedule alarm are set again on every process start, not only on
        // the first.
        prayerAlarmScheduler.setAlarmsForPrayers();
        prayerAlarmScheduler.scheduleRescheduleAlarm();
    }

    /**
     * The app_installed_first_time flag is true once reminders have been set up, so this block
     * runs on the first launch only. Reminder toggles changed later are not picked up here.
     */
    private void scheduleReminders() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("alarm_pref", MODE_PRIVATE);
        boolean isFirstTime = sharedPreferences.getBoolean("app_installed_first_time", false);
        if (!isFirstTime) {
            Log.d("TamilQuran", "setRemendierNotification: "+"if");

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("app_installed_first_time", true);
            // commit writes the flag synchronously before any alarm is scheduled, so if scheduling
            // fails partway, the block still does not run again on the next launch.
            editor.commit();

            if (AdhanPreferences.isSundayReminderEnabled(getApplicationContext())) {
                // Each reminder gets its own id, 101 to 104: Sunday and Wednesday at 06:00, daily
                // at 09:00, and Friday at 10:00.
                ReminderHelper.scheduleWeeklyAlarm(
                        getApplicationContext(),
                        NotificationReminderReciver.class,
                        Calendar.SUNDAY,
                        6, 0, 0,
                        101,
                        false,false);
            }

            if (AdhanPreferences.isWednesdayReminderEnabled(getApplicationContext())) {
                ReminderHelper.scheduleWeeklyAlarm(
                        getApplicationContext(),
                        NotificationReminderReciver.class,
                        Calendar.WEDNESDAY, 6, 0, 0,
                        102,
                        false,false);
            }

            if (AdhanPreferences.isDailyReminderEnabled(getApplicationContext())) {
                // The daily reminder passes -1 in place of a Calendar weekday and sets the first
                // flag to true.
                ReminderHelper.scheduleWeeklyAlarm(
                        getApplicationContext(),
                        NotificationReminderReciver.class,
                        -1, 9, 0, 0,
                        103 ,
                        true, false);
            }

            if (AdhanPreferences.isJummahReminderEnabled(getApplicationContext())) {
                // Only the Friday reminder sets the second flag to true.
                ReminderHelper.scheduleWeeklyAlarm(
                        getApplicationContext(),
                        NotificationReminderReciver.class,
                        Calendar.FRIDAY, 10, 0, 0,
                        104,
                        false, true);
            }
        } else {
            Log.d("TamilQuran", "setRemendierNotification: "+"else");
        }
    }

    private void incrementLaunchCount() {
        // Adds one to the stored popup count on each process start; requireNonNull throws if the
        // context is missing.
        int popupLaunchCount = AppPopupPrefs.getPopupCount(Objects.requireNonNull(getApplicationContext()));
        AppPopupPrefs.setPopupCount(getApplicationContext(), popupLaunchCount + 1);
    }
}
