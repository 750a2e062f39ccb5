/*
 * Room access contract for the fasting table: an existence check, insert and update that abort on
 * constraint conflicts, and a lookup returning every row whose id matches a LIKE pattern.
 */
package com.dravelor.prayertracker.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FastingDao {
    @Query("SELECT id FROM personalFastingModel WHERE id LIKE :criteria")
    boolean exists(String criteria);
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(FastingModel fasting);
    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(FastingModel fasting);
    @Query("SELECT * FROM personalFastingModel WHERE id LIKE :criteria")
    List<FastingModel> findMatching(String criteria);

}
