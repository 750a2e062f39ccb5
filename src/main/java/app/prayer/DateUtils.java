/*
 * Converts time strings between 12-hour and 24-hour text, adds hour and minute offsets, and
 * formats the current or next day. Each method builds its own SimpleDateFormat per call. Formats
 * without an explicit locale use the device default, so their month, day and AM/PM text follow the
 * device language, while those set to English do not.
 */
package app.prayer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Parses "HH:mm", adds the offsets and prints "h:mm a" in English; "13:45" with 1 and 30 gives
     * "3:15 PM". Only the clock is kept, so "23:30" plus one hour wraps to "12:30 AM". Returns
     * null if parsing fails.
     */
    public static String addOffsetToTime(String time, int hour, int minuts) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        SimpleDateFormat outsdf = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        Date d = null;
        try {
            d = sdf.parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            c.add(Calendar.HOUR, hour);
            c.add(Calendar.MINUTE, minuts);
            return outsdf.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Accepts the same pattern currentDateTime produces and drops the seconds: "dd/MM/yyyy
     * 02:07:09 PM" becomes "dd/MM/yyyy 14:07" with the date part unchanged. Returns null on any
     * error.
     */
    public static String convertTo24HourDateTime(String dateTime) {
        String result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.getDefault());
            Date date = sdf.parse(dateTime);

            SimpleDateFormat outSdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            result = outSdf.format(date);
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * "02:07 PM" becomes "14:07"; the AM/PM marker must match the default locale or null is
     * returned.
     */
    public static String to24HourTime(String time) {
        DateFormat f1 = new SimpleDateFormat("hh:mm aa"); // 12 hours format
        String outstr = null;
        try {
            Date d = f1.parse(time);
            DateFormat f2 = new SimpleDateFormat("HH:mm"); // 24 hours format
            outstr = f2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outstr;
    }

    /**
     * Same input as to24HourTime with offsets added before formatting, so "11:30 PM" plus one hour
     * gives "00:30".
     */
    public static String addOffsetTo24HourTime(String time, int hour, int minuts) {
        DateFormat f1 = new SimpleDateFormat("hh:mm aa"); // 12 hours format
        DateFormat f2 = new SimpleDateFormat("HH:mm"); // 24 hours format
        String outstr = null;
        Date d = null;
        try {
            d = f1.parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            c.add(Calendar.HOUR, hour);
            c.add(Calendar.MINUTE, minuts);
            outstr = f2.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outstr;
    }

    /**
     * "09:05" becomes "9:05 AM"; null on any exception, including null input.
     */
    public static String to12HourTime(String time) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            SimpleDateFormat outsdf = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            Date dt = sdf.parse(time);
            return outsdf.format(dt);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each current and tomorrow method reads the clock at call time in the default time zone.
     */
    public static String currentDateLongTime() {
        Calendar curCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMMM yyyy hh:mm a", Locale.ENGLISH);
        return simpleDateFormat.format(curCalendar.getTime());
    }

    public static String currentDateTime() {
        Calendar curCalendar = Calendar.getInstance();
        // No locale is given, so the AM/PM text follows the device; convertTo24HourDateTime parses
        // this pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        return simpleDateFormat.format(curCalendar.getTime());
    }

    public static String currentDayDateLong() {
        Calendar curCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy");
        return simpleDateFormat.format(curCalendar.getTime());
    }

    public static String currentDayName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

        Date date = Calendar.getInstance().getTime();
        return simpleDateFormat.format(date);
    }

    public static Date now() {
        return Calendar.getInstance().getTime();
    }

    public static String currentDateText() {
        Calendar curCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);
        return simpleDateFormat.format(curCalendar.getTime());
    }

    public static java.util.Date tomorrowDate() {
        java.util.Date dt = new java.util.Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        // Adding to DATE rolls over month and year ends, so the last day of a month yields the
        // first of the next.
        c.add(Calendar.DATE, 1);
        return c.getTime();
    }

    public static String currentDateCompact() {
        Calendar curCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MM yyyy", Locale.ENGLISH);
        return simpleDateFormat.format(curCalendar.getTime());
    }

    public static String tomorrowDayName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        java.util.Date dt = new java.util.Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.DATE, 1);
        return simpleDateFormat.format(c.getTime());
    }

    public static int daysInCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Gives 28 to 31 depending on the current month and year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String currentDateDigits() {
        Calendar datetime = Calendar.getInstance();
        // Digits only with no separators, unlike currentDateCompact, which uses spaces.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
        return dateFormat.format(datetime.getTime());
    }

    public static String tomorrowDateLong() {
        java.util.Date dt = new java.util.Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.DATE, 1);
        java.util.Date tomorrow = c.getTime();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy");
        return simpleDateFormat.format(tomorrow);
    }
}
