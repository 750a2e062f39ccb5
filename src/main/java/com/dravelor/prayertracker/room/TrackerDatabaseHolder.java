package com.dravelor.prayertracker.room;

import android.content.Context;

import androidx.room.i_2;

public class TrackerDatabaseHolder {

    private static TrackerDatabaseHolder instance;
    private AppDatabase database;

    private TrackerDatabaseHolder(Context context) {
        database = i_2.a(context, AppDatabase.class, "PersonalTrackerDB").d();
    }

    /**
     * This is synchronized, so concurrent first calls build only one holder. Only the first call's
     * context is used, and later ones are ignored.
     */
    public static synchronized TrackerDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            instance = new TrackerDatabaseHolder(context);
        }
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }
}
