/*
 * Stand-in for com.onesignal.NotificationExtenderService (OneSignal push SDK 3.x): the service a
 * push is handed to before it is shown. Plain replacement, see OneSignal.java for why. With no push
 * server nothing enqueues it; when started, it reads the push from the intent extras
 * (notificationID, title, body, additionalData as a JSON string), passes it to
 * onNotificationProcessing, and displayNotification shows it.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends JobIntentService {

    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private OSNotificationReceivedResult currentResult;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.notificationID = intent.getStringExtra("notificationID");
        payload.title = intent.getStringExtra("title");
        payload.body = intent.getStringExtra("body");
        String data = intent.getStringExtra("additionalData");
        if (data != null) {
            try {
                payload.additionalData = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        currentResult = result;
        onNotificationProcessing(result);
        currentResult = null;
    }

    protected void displayNotification(OverrideSettings overrideSettings) {
        if (currentResult == null)
            return;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Miscellaneous",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        OSNotificationPayload payload = currentResult.payload;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body);
        if (overrideSettings != null && overrideSettings.extender != null)
            builder = overrideSettings.extender.extend(builder);
        int id = payload.notificationID != null ? payload.notificationID.hashCode() : (int) System.currentTimeMillis();
        manager.notify(id, builder.build());
    }
}
