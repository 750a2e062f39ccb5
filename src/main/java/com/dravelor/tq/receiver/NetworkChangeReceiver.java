/*
 * On each broadcast it calls NetworkUtils.isNetworkAvailable and discards the result; a
 * NullPointerException is logged instead of reaching the system.
 */
package com.dravelor.tq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prayer.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent intent) {
        try {
            NetworkUtils.isNetworkAvailable();

        } catch (NullPointerException e) {e.printStackTrace();}
    }


}
