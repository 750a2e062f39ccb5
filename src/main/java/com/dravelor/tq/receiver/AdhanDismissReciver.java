/*
 * Stops adhan playback, then re-broadcasts the received action locally under the "ADHAN" action
 * with extra "adhan_action_name", so in-app receivers can react to the notification button that
 * was pressed.
 */
package com.dravelor.tq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prayer.AdhanPlayer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AdhanDismissReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AdhanPlayer.getInstance(context).stopAdhan();
        // forward the notification action to the app as a local broadcast
        Intent localBroadcastIntent = new Intent("ADHAN");
        // If the incoming intent has no action, the extra is sent as null.
        localBroadcastIntent.putExtra("adhan_action_name",intent.getAction());
        LocalBroadcastManager.getInstance(context).sendBroadcast(localBroadcastIntent);

    }

}
