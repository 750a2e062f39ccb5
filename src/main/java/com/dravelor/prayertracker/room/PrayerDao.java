/*
 * Declares insert, an existence check, update and a LIKE lookup by id for PrayerRecord rows.
 */
package com.dravelor.prayertracker.room;

import java.util.List;

public interface PrayerDao {

    public void insert(PrayerRecord prayerRecord);

    public boolean exists(String id);

    public void update(PrayerRecord prayerRecord);

    public List<PrayerRecord> getByIdLike(String id);
}
