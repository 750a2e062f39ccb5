/*
 * Starts RescheduleAlarmService when the broadcast carries a "reschedule_prayer" string extra. The
 * extra's value is only checked for presence, and broadcasts without it are ignored.
 */
package com.dravelor.tq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravelor.tq.services.RescheduleAlarmService;

public class RescheduleAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("reschedule_prayer");
        if (action != null) {
            Intent serviceIntent = new Intent(context,
                    RescheduleAlarmService.class);
            context.startService(serviceIntent);
        }
    }
}
