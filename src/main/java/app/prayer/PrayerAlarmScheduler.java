/*
 * Computes prayer times from the stored location with the adhan library and schedules exact
 * broadcast alarms for them. setAlarmsForPrayers covers today and the next two days. For each day
 * it builds PrayerTimes, using a method picked by country code, turns each time into hour and
 * minute through DateUtils, and calls scheduleAlarm nine times. scheduleAlarm derives a request
 * code from prayer, day, month and year, cancels any matching alarm, sets a new one that carries
 * the name and display time, and enables the receiver. scheduleRescheduleAlarm separately sets a
 * 01:05:05 alarm for RescheduleAlarmReceiver.
 */
package app.prayer;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.bookmark.LocationPrefs;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.SunnahTimes;
import com.batoulapps.adhan.data.DateComponents;

import com.dravelor.tq.R;
import com.dravelor.tq.application.TamilQuran;
import com.dravelor.tq.receiver.PrayerAlarmReciver;
import com.dravelor.tq.receiver.RescheduleAlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pub.devrel.easypermissions.EasyPermissions;

public class PrayerAlarmScheduler {

    private Context context;
    /**
     * Used by scheduleAlarm and scheduleRescheduleAlarm; cancelPrayerAlarm fetches its own.
     */
    private AlarmManager alarmManager;
    /**
     * Holds the last PendingIntent built; each schedule call overwrites it.
     */
    private PendingIntent pendingIntent;
    private static long ONE_DAY_MILLIS = System.currentTimeMillis();

    public PrayerAlarmScheduler(Context context){
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The city is element 0 of the stored address list; the result is null when no list is stored.
     */
    private String getCityName(){
        List<String> addresses = LocationPrefs.loadAddresses(context);
        return addresses != null ? addresses.get(0) : null;
    }

    /**
     * The country code is element 2 of the same list, so a stored list needs at least three
     * entries.
     */
    private String getCountryCode(){
        List<String> addresses = LocationPrefs.loadAddresses(context);
        return addresses != null ? addresses.get(2) : null;
    }

    /**
     * The latitude is element 0 of the stored location, or 0.0 when nothing is stored.
     * getPrayerTimes treats that, together with a zero longitude, as no location.
     */
    private double getLatitude() {
        Object[] coordinates = LocationPrefs.loadLocation(context);
        return coordinates != null
                ? new Double[]{(double) coordinates[0]}[0] : 0.0;
    }

    /**
     * The longitude is element 1 of the stored location, or 0.0 when nothing is stored.
     */
    private double getLongitude() {
        Object[] coordinates = LocationPrefs.loadLocation(context);
        return coordinates != null
                ? new Double[]{0.0, (double) coordinates[1]}[1] : 0.0;
    }

    /**
     * countryCode must be non-null, because a switch on a String throws on null. In the "FR"
     * branch a null cityName counts as not Paris. Codes not listed fall to the default.
     */
    private CalculationParameters getCalculationParameters(String countryCode, String cityName) {
        CalculationParameters params;
        switch (countryCode) {
            case "IN":
                params = CalculationMethod.KARACHI.getParameters();
                break;

            case "US":
            case "CA":
                params = CalculationMethod.NORTH_AMERICA.getParameters();
                break;

            case "FR":
                params = CalculationMethod.OTHER.getParameters();
                // Example: "paris" or "PARIS" gives 18 degrees for both Fajr and Isha; any other
                // city, or null, gives 12.
                double twilightAngle = "Paris".equalsIgnoreCase(cityName) ? 18 : 12;
                params.fajrAngle = twilightAngle;
                params.ishaAngle = twilightAngle;
                break;

            case "QA":
                params = CalculationMethod.QATAR.getParameters();
                break;

            case "LK":
            case "MV":
            case "AU":
            case "NZ":
            case "DE":
            case "ES":
            case "PH":
            case "HK":
            case "TW":
            case "TH":
                params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;

            case "JP":
            case "CN":
                params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;

            case "KW":
                params = CalculationMethod.KUWAIT.getParameters();
                break;

            case "GB":
                params = CalculationMethod.MOON_SIGHTING_COMMITTEE.getParameters();
                break;

            case "ID":
            case "MY":
            case "BN":
            case "SG":
                params = CalculationMethod.SINGAPORE.getParameters();
                break;

            case "SA":
            case "OM":
                params = CalculationMethod.UMM_AL_QURA.getParameters();
                break;

            case "AE":
                params = CalculationMethod.DUBAI.getParameters();
                break;

            case "BH":
                params = CalculationMethod.OTHER.getParameters();
                // Custom values on top of OTHER: an 18.5 degree Fajr angle, and Isha set through
                // ishaInterval 90 instead of an angle.
                params.fajrAngle = 18.5;
                params.ishaInterval = 90;
                break;

            // Any country code not listed, for example "BR", uses the Muslim World League
            // parameters.
            default:
                params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
        }

        return params;
    }

    /**
     * Returns null, so callers schedule nothing, in three cases: location permission is missing,
     * both coordinates are exactly zero, or neither city nor country is stored. Otherwise the
     * country code and city choose the parameters for the given date.
     */
    private PrayerTimes getPrayerTimes(Date date) {

        if (!hasLocationPermission())
            return null;

        // A zero pair is what getLatitude and getLongitude return when no location is stored.
        if (getLatitude() == 0 && getLongitude() == 0)
            return null;

        if (getCityName() == null && getCountryCode() == null)
            return null;

        Coordinates coordinates = new Coordinates(getLatitude(), getLongitude());
        DateComponents dateComponents = DateComponents.from(date);
        CalculationParameters params = getCalculationParameters(getCountryCode(), getCityName());

        return new PrayerTimes(coordinates, dateComponents, params);
    }

    /**
     * Derives extra times, such as the last third of the night, from an already computed
     * PrayerTimes.
     */
    private SunnahTimes getPrayerTimesInfo(PrayerTimes prayerTimes) {
        return new SunnahTimes(prayerTimes);
    }

    /**
     * True only when both coarse and fine location are granted.
     */
    private boolean hasLocationPermission() {
        String[] locationPermission = {
                Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (EasyPermissions.hasPermissions(context, locationPermission)) {
            return true;
        }
        return false;
    }

    /**
     * Maps a prayer name to the leading digits of its alarm ID. The values 10 to 19 keep the
     * prayers of one date apart, and a name not listed gives -1.
     */
    private int getPrayerIndex(String nextPrayerName) {
        switch (nextPrayerName) {
            case "Fajr":
                return 10;

            case "Last Third Night":
                return 16;

            case "Sunrise":
                return 17;

            case "Luha":
                return 19;

            case "Luhar":
                return 12;

            case "Asar":
                return 13;

            case "Sunset":
                return 18;

            case "Magrib":
                return 14;

            case "Isha":
                return 15;
        }
        return -1;
    }

    /**
     * month is the zero-based Calendar month and hour runs 0 to 23, as setAlarmsForPrayers
     * supplies them.
     */
    private void scheduleAlarm(String prayerName, int day, int month, int year, int hour, int min) {

        Intent intent = new Intent(context, PrayerAlarmReciver.class);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        // Seconds are set to 5, so the alarm fires a few seconds after the minute.
        calendar.set(Calendar.SECOND, 5);
        calendar.setTimeZone(TimeZone.getDefault());

        // For example, hour 17 and min 3 give "5:03 PM".
        String PM = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        String prayerTime = (calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)) + ":" + (min < 10 ? "0" : "") + min + " " + PM;

        // The receiver gets the name, the display time and the trigger time in milliseconds.
        intent.putExtra("prayer_name", prayerName);
        intent.putExtra("prayer_hour_min", prayerTime);
        intent.putExtra("prayer_time", calendar.getTimeInMillis());
        // The ID is the decimal text of index, day, month and year joined and read as one number.
        // Example: Fajr (10) on day 5 of month index 0 gives "1050" followed by the year. The same
        // prayer on the same date always yields the same ID, which lets the cancel below replace
        // an earlier alarm.
        long alarmID = Long.parseLong(String.valueOf(getPrayerIndex(prayerName)) + String.valueOf(day) + String.valueOf(month) + String.valueOf(year));

        Log.d("PrayerAlarmUtils", "schedulePrayerReminder: alarmID : " + alarmID);
        cancelPrayerAlarm((int) alarmID);
        // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code and refreshes its
        // extras.
        pendingIntent = PendingIntent.getBroadcast(TamilQuran.getInstance(), (int) alarmID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 23 the alarm is set as an alarm clock; older levels use setExact with
        // RTC_WAKEUP.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d("PrayerAlarmUtils", "schedulePrayerReminder: milliseconds : " + calendar.getTimeInMillis());
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent), pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }

        // Enables the receiver so the alarm can be delivered even if the component was disabled
        // before; ReminderHelper.cancelAlarm disables the component it is given.
        ComponentName receiver = new ComponentName(context, PrayerAlarmReciver.class);
        context.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }

    public void cancelPrayerAlarm(int requestid) {
        Intent intent = new Intent(context, PrayerAlarmReciver.class);
        // FLAG_NO_CREATE returns null when no PendingIntent with this request code and an equal
        // intent exists, and then nothing is cancelled. Matching ignores extras, so this bare
        // intent finds the one scheduleAlarm built.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestid, intent, PendingIntent.FLAG_NO_CREATE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (pendingIntent != null)
            alarmManager.cancel(pendingIntent);
    }

    /**
     * Sets a one-shot exact alarm for 01:05:05 on the current calendar day that triggers
     * RescheduleAlarmReceiver.
     */
    public void scheduleRescheduleAlarm() {

        Intent intent = new Intent(context, RescheduleAlarmReceiver.class);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.AM_PM, Calendar.AM);
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 5);
        calendar.set(Calendar.SECOND, 5);
        calendar.setTimeZone(TimeZone.getDefault());

        intent.putExtra("reschedule_prayer", "RE_SCHEDULE_PRAYER_ALARM");

        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // The leading "20" keeps these IDs apart from prayer IDs, which start with 10 to 19.
        // Repeated calls on one day give the same code and replace each other.
        long alarmID = Long.parseLong("20" + String.valueOf(day) + (month) + year);
        pendingIntent = PendingIntent.getBroadcast(TamilQuran.getInstance(), (int) alarmID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d("PrayerAlarmUtils", "reSchedulePrayerReminder: milliseconds : " + calendar.getTimeInMillis());
            // setExactAndAllowWhileIdle lets the alarm fire during Doze on API 23 and above.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }

    }

    /**
     * Schedules nine alarms per day for today and the next two days, 27 in all. It returns early
     * without error when prayer times cannot be computed; days already handled keep their alarms.
     */
    public void setAlarmsForPrayers() {

        Calendar c = Calendar.getInstance();

        int dayCount = 0;

        while (dayCount < 3) {

            PrayerTimes prayerTimes = getPrayerTimes(c.getTime());
            if (prayerTimes == null) {
                Log.d("PrayerAlarmUtils", "setAlarmForPrayer: prayerTimes is null");
                return;
            }
            // Times are formatted as 12-hour text, converted by DateUtils to "HH:mm", then split
            // into hour and minute.
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
            formatter.setTimeZone(TimeZone.getDefault());

            // Each time becomes "HH:mm" text and is split into the hour at index 0 and the minute
            // at index 1 for scheduleAlarm.
            String fajr_pray_time = DateUtils.to24HourTime(formatter.format(prayerTimes.fajr));
            String[] fajr_pray_time_array = fajr_pray_time.split(":");

            String dhuhr_pray_time = DateUtils.to24HourTime(formatter.format(prayerTimes.dhuhr));
            String[] dhuhr_pray_time_array = dhuhr_pray_time.split(":");

            String asr_pray_time = DateUtils.to24HourTime(formatter.format(prayerTimes.asr));
            String[] asr_pray_time_array = asr_pray_time.split(":");

            String maghrib_pray_time = DateUtils.to24HourTime(formatter.format(prayerTimes.maghrib));
            String[] maghrib_pray_time_array = maghrib_pray_time.split(":");

            String isha_pray_time = DateUtils.to24HourTime(formatter.format(prayerTimes.isha));
            String[] isha_pray_time_array = isha_pray_time.split(":");

            // The sunset alarm comes from the same time as maghrib, and luha from the same
            // time as dhuhr. Each is shifted by DateUtils' offset arguments.
            String sunrise_pray_time = DateUtils.addOffsetTo24HourTime(formatter.format(prayerTimes.sunrise), 0, -30);
            String[] sunrise_pray_time_array = sunrise_pray_time.split(":");

            String sunset_pray_time = DateUtils.addOffsetTo24HourTime(formatter.format(prayerTimes.maghrib), 0, -30);
            String[] sunset_pray_time_array = sunset_pray_time.split(":");

            String luha_pray_time = DateUtils.addOffsetTo24HourTime(formatter.format(prayerTimes.dhuhr), -3, 0);
            String[] luha_pray_time_array = luha_pray_time.split(":");

            // The last third of the night comes from SunnahTimes, not from PrayerTimes.
            SunnahTimes info = getPrayerTimesInfo(prayerTimes);

            String last_third_night_pray_time = DateUtils.to24HourTime(formatter.format(info.lastThirdOfTheNight));
            String[] last_third_night_pray_time_array = last_third_night_pray_time.split(":");

            // All nine alarms use the day, month and year of c. The resource string is passed as
            // prayerName, which getPrayerIndex matches against its fixed names to build the ID.
            scheduleAlarm(context.getString(R.string.notification_last_third_night), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR), Integer.parseInt(last_third_night_pray_time_array[0]), Integer.parseInt(last_third_night_pray_time_array[1]));

            scheduleAlarm(context.getString(R.string.notification_fajr), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR), Integer.parseInt(fajr_pray_time_array[0]), Integer.parseInt(fajr_pray_time_array[1]));

            scheduleAlarm(context.getString(R.string.notification_sunrise), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR), Integer.parseInt(sunrise_pray_time_array[0]), Integer.parseInt(sunrise_pray_time_array[1]));

            scheduleAlarm(context.getString(R.string.notification_luha), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR), Integer.parseInt(luha_pray_time_array[0]), Integer.parseInt(luha_pray_time_array[1]));

            scheduleAlarm(context.getString(R.string.notification_dhuhr), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR), Integer.parseInt(dhuhr_pray_time_array[0]), Integer.parseInt(dhuhr_pray_time_array[1]));

            scheduleAlarm(context.getString(R.string.notification_asr), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR), Integer.parseInt(asr_pray_time_array[0]), Integer.parseInt(asr_pray_time_array[1]));

            scheduleAlarm(context.getString(R.string.notification_sunset), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR), Integer.parseInt(sunset_pray_time_array[0]), Integer.parseInt(sunset_pray_time_array[1]));

            scheduleAlarm(context.getString(R.string.notification_maghrib), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR), Integer.parseInt(maghrib_pray_time_array[0]), Integer.parseInt(maghrib_pray_time_array[1]));

            scheduleAlarm(context.getString(R.string.notification_isha), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR), Integer.parseInt(isha_pray_time_array[0]), Integer.parseInt(isha_pray_time_array[1]));

            // Adding a day rolls over month and year ends, so day 31 of month index 11 continues
            // at day 1 of month 0.
            c.add(Calendar.DATE, 1);
            dayCount++;
        }
    }

}
