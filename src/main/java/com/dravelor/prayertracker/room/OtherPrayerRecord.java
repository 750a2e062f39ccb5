/*
 * Holds one row of personalOtherPrayerTracking: a String id, day, month and year numbers, and
 * eleven more int fields, each reached through a plain getter and setter. OtherPrayerDaoImpl
 * writes every field to the column of the same name. It builds instances back from a cursor using
 * the no-argument constructor and the setters. Implementing Serializable lets instances pass
 * through Java serialization.
 */
package com.dravelor.prayertracker.room;

import java.io.Serializable;

/**
 * Fields start at Java defaults, id null and every int 0, until a setter or the DAO's cursor
 * mapping fills them.
 */
public class OtherPrayerRecord implements Serializable {
    // Date, Month, Year in numbers

    private String id;
    /**
     * day, month and year are stored exactly as given; no setter checks their range.
     */
    private int day;
    private int month;
    private int year;

    /**
     * These eleven ints map to same-named columns, and bind writes them at placeholders 5 to 15 in
     * this declaration order.
     */
    private int fajrPreSunnah;
    private int luharPreSunnah;
    private int luharPostSunnah;
    private int asrPreSunnah;
    private int magribPreSunnah;
    private int magribPostSunnah;
    private int ishaPreSunnah;
    private int ishaPostSunnah;
    private int luhaPrayer;
    private int vithirPrayer;
    private int thajjathPrayer;

    public void setMonth(int month) {
        this.month = month;
    }

    public void setThajjathPrayer(int thajjathPrayer) {
        this.thajjathPrayer = thajjathPrayer;
    }

    public void setVithirPrayer(int vithirPrayer) {
        this.vithirPrayer = vithirPrayer;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getAsrPreSunnah() {
        return asrPreSunnah;
    }

    public int getDay() {
        return day;
    }

    public int getFajrPreSunnah() {
        return fajrPreSunnah;
    }

    /**
     * May return null; the DAO then binds SQL NULL for the id.
     */
    public String getId() {
        return id;
    }

    public int getIshaPostSunnah() {
        return ishaPostSunnah;
    }

    public int getIshaPreSunnah() {
        return ishaPreSunnah;
    }

    public int getLuhaPrayer() {
        return luhaPrayer;
    }

    public int getLuharPostSunnah() {
        return luharPostSunnah;
    }

    public int getLuharPreSunnah() {
        return luharPreSunnah;
    }

    public int getMagribPostSunnah() {
        return magribPostSunnah;
    }

    public int getMagribPreSunnah() {
        return magribPreSunnah;
    }

    public int getMonth() {
        return month;
    }

    public int getThajjathPrayer() {
        return thajjathPrayer;
    }

    public int getVithirPrayer() {
        return vithirPrayer;
    }

    public int getYear() {
        return year;
    }

    public void setAsrPreSunnah(int asrPreSunnah) {
        this.asrPreSunnah = asrPreSunnah;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setFajrPreSunnah(int fajrPreSunnah) {
        this.fajrPreSunnah = fajrPreSunnah;
    }

    /**
     * The DAO's UPDATE and LIKE queries both match on id, so changing it on a loaded record makes
     * the next update target a different row, or none.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIshaPostSunnah(int ishaPostSunnah) {
        this.ishaPostSunnah = ishaPostSunnah;
    }

    public void setIshaPreSunnah(int ishaPreSunnah) {
        this.ishaPreSunnah = ishaPreSunnah;
    }

    public void setLuhaPrayer(int luhaPrayer) {
        this.luhaPrayer = luhaPrayer;
    }

    public void setLuharPostSunnah(int luharPostSunnah) {
        this.luharPostSunnah = luharPostSunnah;
    }

    public void setLuharPreSunnah(int luharPreSunnah) {
        this.luharPreSunnah = luharPreSunnah;
    }

    public void setMagribPostSunnah(int magribPostSunnah) {
        this.magribPostSunnah = magribPostSunnah;
    }

    public void setMagribPreSunnah(int magribPreSunnah) {
        this.magribPreSunnah = magribPreSunnah;
    }
}
