package com.dravelor.tq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class QirathNotificationReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // With extras, "send_data" is forwarded (null if absent) and the action is ignored.
        // Without extras, the action is forwarded. Both cases send it as "actionname" on a local
        // "TRACKS" broadcast.
        Bundle extras = intent.getExtras();
        String IG;
        Intent i ;
        if (extras != null) {
            IG = extras.getString("send_data");
            i = new Intent("TRACKS");
        } else {
            i = new Intent("TRACKS");
            IG = intent.getAction();
        }
        i.putExtra("actionname",IG);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

}
