/*
 * Holds one row of personalPrayerTracking: a String id, day, month and year, and ten int fields,
 * five named WithoutJamath and five WithJamath, each with a plain getter and setter. PrayerDaoImpl
 * binds each field to the column of the same name when inserting or updating. When reading, it
 * creates an instance with the no-argument constructor and fills it through the setters.
 * Serializable lets instances pass through Java serialization.
 */
package com.dravelor.prayertracker.room;

import java.io.Serializable;

/**
 * Until set, id is null and every int field is 0.
 */
public class PrayerRecord implements Serializable {

    // Date, Month, Year in numbers

    private String id;
    /**
     * Stored as given; nothing here limits day, month or year to calendar ranges.
     */
    private int day;
    private int month;
    private int year;

    /**
     * The five WithoutJamath fields are bound at placeholders 5 to 9 in this order.
     */
    private int fajrPrayerWithoutJamath;
    private int luharPrayerWithoutJamath;
    private int asrPrayerWithoutJamath;
    private int magribPrayerWithoutJamath;
    private int ishaPrayerWithoutJamath;
    /**
     * The five WithJamath fields are bound at placeholders 10 to 14 in this order.
     */
    private int fajrPrayerWithJamath;
    private int luharPrayerWithJamath;
    private int asrPrayerWithJamath;
    private int magribPrayerWithJamath;
    private int ishaPrayerWithJamath;

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getAsrPrayerWithJamath() {
        return asrPrayerWithJamath;
    }

    public int getAsrPrayerWithoutJamath() {
        return asrPrayerWithoutJamath;
    }

    public int getDay() {
        return day;
    }

    public int getFajrPrayerWithJamath() {
        return fajrPrayerWithJamath;
    }

    public int getFajrPrayerWithoutJamath() {
        return fajrPrayerWithoutJamath;
    }

    /**
     * A null id here is written to the database as SQL NULL.
     */
    public String getId() {
        return id;
    }

    public int getIshaPrayerWithJamath() {
        return ishaPrayerWithJamath;
    }

    public int getIshaPrayerWithoutJamath() {
        return ishaPrayerWithoutJamath;
    }

    public int getLuharPrayerWithJamath() {
        return luharPrayerWithJamath;
    }

    public int getLuharPrayerWithoutJamath() {
        return luharPrayerWithoutJamath;
    }

    public int getMagribPrayerWithJamath() {
        return magribPrayerWithJamath;
    }

    public int getMagribPrayerWithoutJamath() {
        return magribPrayerWithoutJamath;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setAsrPrayerWithJamath(int asrPrayerWithJamath) {
        this.asrPrayerWithJamath = asrPrayerWithJamath;
    }

    public void setAsrPrayerWithoutJamath(int asrPrayerWithoutJamath) {
        this.asrPrayerWithoutJamath = asrPrayerWithoutJamath;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setFajrPrayerWithJamath(int fajrPrayerWithJamath) {
        this.fajrPrayerWithJamath = fajrPrayerWithJamath;
    }

    public void setFajrPrayerWithoutJamath(int fajrPrayerWithoutJamath) {
        this.fajrPrayerWithoutJamath = fajrPrayerWithoutJamath;
    }

    /**
     * update and getByIdLike locate rows by this value, so changing it redirects the next update
     * to another row, or to none.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIshaPrayerWithJamath(int ishaPrayerWithJamath) {
        this.ishaPrayerWithJamath = ishaPrayerWithJamath;
    }

    public void setIshaPrayerWithoutJamath(int ishaPrayerWithoutJamath) {
        this.ishaPrayerWithoutJamath = ishaPrayerWithoutJamath;
    }

    public void setLuharPrayerWithJamath(int luharPrayerWithJamath) {
        this.luharPrayerWithJamath = luharPrayerWithJamath;
    }

    public void setLuharPrayerWithoutJamath(int luharPrayerWithoutJamath) {
        this.luharPrayerWithoutJamath = luharPrayerWithoutJamath;
    }

    public void setMagribPrayerWithJamath(int magribPrayerWithJamath) {
        this.magribPrayerWithJamath = magribPrayerWithJamath;
    }

    public void setMagribPrayerWithoutJamath(int magribPrayerWithoutJamath) {
        this.magribPrayerWithoutJamath = magribPrayerWithoutJamath;
    }
}
