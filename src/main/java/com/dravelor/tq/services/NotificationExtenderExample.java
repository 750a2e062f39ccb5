/*
 * OneSignal extension hook that runs for each incoming push. onNotificationProcessing shows the
 * notification with a custom small icon, large icon and accent color. Only while the app is in the
 * foreground, it then rebroadcasts the title, body and selected additional-data fields on the
 * local broadcast bus. Finally it persists the title and body through NotificationPrefs, whether
 * or not the app was in front.
 */
package com.dravelor.tq.services;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.dravelor.tq.R;
import com.dravelor.tq.application.TamilQuran;

import app.model.NotificationEntry;
import app.bookmark.NotificationPrefs;

import java.math.BigInteger;
import java.util.ArrayList;

public class NotificationExtenderExample extends NotificationExtenderService {

    /**
     * Holds only the newest entry: saveNotifications adds the stored ones to it.
     */
    private ArrayList<NotificationEntry> receivedNotifications = new ArrayList<>();

    private void saveNotification(String title, String message) {
        NotificationEntry userData = new NotificationEntry(title, message);
        receivedNotifications.clear();
        receivedNotifications.add(userData);
        // The clear call runs first because the field outlives a single call. Without it, each
        // save would resend every earlier entry.
        NotificationPrefs.saveNotifications(getApplicationContext(), receivedNotifications, true);
    }

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_notification_icon);
                builder.setAutoCancel(false);
                builder.setSmallIcon(R.mipmap.ic_notification_icon);
                builder.setLargeIcon(icon);
                builder.setAutoCancel(true);
                // The hex value is parsed through BigInteger because it is larger than
                // Integer.MAX_VALUE, which Integer.parseInt would reject. intValue keeps the low
                // 32 bits, giving the negative int that the ARGB color format uses.
                int color = new BigInteger("FFFF0000", 16).intValue();
                builder.setColor(color);
                return builder;
            }
        };
        Log.d("NotificationExtenderExa", "onNotificationProcessing: " + notification.payload.additionalData);
        Log.i("OSNotificationPayload", "result.notification.payload.toJSONObject().toString(): " + notification.payload.toJSONObject().toString());
        // The notification is displayed before any foreground check, so it appears whether or not
        // the app is open.
        displayNotification(overrideSettings);
        String buttonTitle = "";
        String openURL = "";
        String isQuiz = "";

        if (TamilQuran.isAppInForeground()) {
            if (notification.payload.additionalData != null) {
                // optString with a null fallback turns a missing key into null, replacing the
                // empty-string default. The empty strings remain only when additionalData itself
                // is null.
                buttonTitle = notification.payload.additionalData.optString("buttonTitle", null);
                openURL = notification.payload.additionalData.optString("urlToOpen", null);
                isQuiz = notification.payload.additionalData.optString("isQuiz", null);
                Log.d("NotificationExtenderExa", "buttonTitle: " + buttonTitle);
                Log.d("NotificationExtenderExa", "openURL : " + openURL);
                Log.d("NotificationExtenderExa", "isQuiz: " + isQuiz);
            }


            final String action = "1234";

            Intent intent = new Intent(action);
            intent.putExtra("title", notification.payload.title);
            intent.putExtra("message", notification.payload.body);
            intent.putExtra("buttonTitle", buttonTitle);
            intent.putExtra("urlToOpen", openURL);
            intent.putExtra("isQuiz", isQuiz);

            // Local broadcasts reach only receivers registered in this app process for the same
            // action string.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        saveNotification(notification.payload.title, notification.payload.body);
        return false;
    }
}
