/*
 * Converts a Gregorian date to its Umm al-Qura Hijri day, month or year through UmmalquraCalendar.
 * Each method converts the date again on its own.
 */
package app.prayer;

import android.util.Log;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class HijriUtils {

    /**
     * The month argument is zero-based, as GregorianCalendar expects, so 0 means January; the date
     * is taken at midnight in the default time zone.
     */
    public static int getHijriDay(int day, int month, int year){
        GregorianCalendar gC = new GregorianCalendar(year, month, day);
        Calendar iC = new UmmalquraCalendar();
        iC.setTime(gC.getTime());
        Log.d("HijriUtils", "getHijriDay: "+iC.get(Calendar.DATE));
        return iC.get(Calendar.DATE);
    }

    public static int getHijriMonth(int day, int month, int year){
        GregorianCalendar gC = new GregorianCalendar(year, month, day);
        Calendar iC = new UmmalquraCalendar();
        iC.setTime(gC.getTime());
        Log.d("HijriUtils", "getHijriMonth: "+iC.get(Calendar.MONTH));
        // Returned exactly as Calendar.MONTH reports it, without any offset.
        return iC.get(Calendar.MONTH);
    }

    public static int getHijriYear(int day, int month, int year){
        GregorianCalendar gC = new GregorianCalendar(year, month, day);
        Calendar iC = new UmmalquraCalendar();
        iC.setTime(gC.getTime());
        Log.d("HijriUtils", "getHijriYear: "+iC.get(Calendar.YEAR));
        return iC.get(Calendar.YEAR);
    }
}
