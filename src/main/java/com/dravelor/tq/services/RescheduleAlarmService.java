package com.dravelor.tq.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.prayer.PrayerAlarmScheduler;

/**
 * Started by RescheduleAlarmReceiver from the nightly alarm: sets the prayer alarms again for the
 * coming days, then stops.
 */
public class RescheduleAlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrayerAlarmScheduler prayerAlarmScheduler = new PrayerAlarmScheduler(this);
        prayerAlarmScheduler.setAlarmsForPrayers();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
