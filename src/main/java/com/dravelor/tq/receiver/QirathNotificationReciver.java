/*
 * Forwards a notification action to in-app receivers as a local "TRACKS" broadcast with extra
 * "actionname".
 */
package com.dravelor.tq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class QirathNotificationReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String actionName;
        Intent tracksIntent ;
        // Whenever any extras are present, the name comes from "send_data", which is null if that
        // key is absent. Only an intent with no extras at all falls back to its action.
        if (extras != null) {
            actionName = extras.getString("send_data");
            tracksIntent = new Intent("TRACKS");
        } else {
            tracksIntent = new Intent("TRACKS");
            actionName = intent.getAction();
        }
        tracksIntent.putExtra("actionname",actionName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(tracksIntent);
    }

}
