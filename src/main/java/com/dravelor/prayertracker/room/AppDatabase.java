/*
 * Declares the Room database over the prayer, other-prayer and fasting record tables at schema
 * version 1, and hands out one data access object per table.
 */
package com.dravelor.prayertracker.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {PrayerRecord.class, OtherPrayerRecord.class, FastingModel.class},
        version = 1,exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract PrayerDao getPrayerTrackingDao();
    public abstract OtherPrayerDao getOtherPrayerDao();

    public abstract FastingDao getFastingDao();

}
