/*
 * Lazily creates one shared holder whose constructor builds the Room AppDatabase named
 * PersonalTrackerDB. getInstance is synchronized, so concurrent first calls build it only once.
 * Context arguments passed on later calls are ignored.
 */
package com.dravelor.prayertracker.room;

import android.content.Context;

import androidx.room.Room;

public class TrackerDatabaseHolder {

    private static TrackerDatabaseHolder instance;
    private AppDatabase database;

    private TrackerDatabaseHolder(Context context) {
        database = Room.databaseBuilder(context, AppDatabase.class, "PersonalTrackerDB").build();
    }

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
