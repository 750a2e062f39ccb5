/*
 * Room entity for one fasting record in the personalFastingModel table, and Serializable, so it
 * can be written with Java serialization. Room maps each private field to a column of the same
 * name through its getter and setter pair; the Hijri date parts are kept as text, and
 * isFastingToday is an int stored as INTEGER.
 */
package com.dravelor.prayertracker.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "personalFastingModel")
public class FastingModel  implements Serializable {

    /**
     * Primary key, to be set before insert; NonNull makes the column NOT NULL, but the field
     * starts as null and setId accepts null.
     */
    @PrimaryKey
    @NonNull
    private String id;

    private String fastingName;
    private String hijriDay;
    private String hijriMonth;
    private String hijriYear;

    /**
     * Stored as INTEGER NOT NULL; an int field is never null and reads 0 until set.
     */
    private int isFastingToday;
    private String fastingNote;


    public String getFastingName() {
        return fastingName;
    }

    public String getFastingNote() {
        return fastingNote;
    }

    public String getHijriDay() {
        return hijriDay;
    }

    public String getHijriMonth() {
        return hijriMonth;
    }

    public String getHijriYear() {
        return hijriYear;
    }

    public String getId() {
        return id;
    }

    public int getIsFastingToday() {
        return isFastingToday;
    }

    public void setFastingName(String fastingName) {
        this.fastingName = fastingName;
    }

    public void setFastingNote(String fastingNote) {
        this.fastingNote = fastingNote;
    }

    public void setHijriDay(String hijriDay) {
        this.hijriDay = hijriDay;
    }

    public void setHijriMonth(String hijriMonth) {
        this.hijriMonth = hijriMonth;
    }

    public void setHijriYear(String hijriYear) {
        this.hijriYear = hijriYear;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFastingToday(int isFastingToday) {
        this.isFastingToday = isFastingToday;
    }
}
