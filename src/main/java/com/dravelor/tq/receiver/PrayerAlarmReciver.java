/*
 * Wakes the screen with a wake lock when a prayer alarm fires. It hands the alarm intent to
 * PrayerJobSchedulingService only if the "prayer_time" extra lies within two minutes of now, on
 * either side; other deliveries are dropped. The wake lock is released before onReceive returns.
 */
package com.dravelor.tq.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.dravelor.tq.services.PrayerJobSchedulingService;

public class PrayerAlarmReciver extends BroadcastReceiver {
    /**
     * The lock is only created when this field is null, so a receiver instance builds it at most
     * once.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * One minute in milliseconds
     */
    private long retryDelayMillis = 1000 * 60;
    /**
     * Two minutes: the largest gap allowed between the scheduled prayer time and delivery.
     */
    private long maxDelayMillis = retryDelayMillis *2;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("PrayerAlarmReciver", "onReceive: PrayerAlarmReciver");
        if (wakeLock == null) {
            // First make sure we're not already holding the wake lock
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "ScreenLock tag from AlarmListener");
            // Acquire wake lock to turn the screen on
            wakeLock.acquire();
        }

        String mSalatName = intent.getStringExtra("prayer_name");
        String mTime = intent.getStringExtra("prayer_hour_min");
        long prayerTimeMillis = intent.getLongExtra("prayer_time", -1);
        Log.d("PrayerAlarmReciver", "onReceive: PrayerAlarmReciver :  timePassed : "+Math.abs(System.currentTimeMillis() - prayerTimeMillis));
        Log.d("PrayerAlarmReciver", "onReceive: PrayerAlarmReciver :  FIVE_MINUTES : "+maxDelayMillis);

        // A missing "prayer_time" extra gives -1, which counts as not passed, so the alarm is
        // always forwarded. A prayer at 05:10:00 delivered at 05:11:30 is 90 000 ms off, under 120
        // 000, and is enqueued; at 05:12:30 the gap is 150 000 and the alarm is dropped. Math.abs
        // treats early deliveries the same way.
        boolean timePassed = prayerTimeMillis != -1 && Math.abs(System.currentTimeMillis() - prayerTimeMillis) > (maxDelayMillis);
        if (!timePassed) {
            // Hand the alarm over to the prayer job service
            PrayerJobSchedulingService.enqueue(context, intent);
            Log.d("PrayerAlarmReciver", "onReceive: timePassed");
        }

        if (wakeLock != null) {
            // The screen stays forced on only for the length of this call.
            wakeLock.release();
        }

    }
}
