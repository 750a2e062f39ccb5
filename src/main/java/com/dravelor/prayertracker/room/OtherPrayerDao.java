/*
 * Room access contract for the other-prayer table, shaped like FastingDao: a LIKE-based existence
 * check, insert and update that abort on conflicts, and a query returning every OtherPrayerRecord
 * whose id matches a pattern.
 */
package com.dravelor.prayertracker.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface OtherPrayerDao {
    @Query("SELECT id FROM personalOtherPrayerTracking WHERE id LIKE :criteria")
    boolean exists(String criteria);
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(OtherPrayerRecord record);
    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(OtherPrayerRecord record);

    @Query("SELECT * FROM personalOtherPrayerTracking WHERE id LIKE :criteria")
    List<OtherPrayerRecord> findMatching(String criteria);
}
