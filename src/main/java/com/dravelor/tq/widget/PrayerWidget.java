/*
 * Shows today's five prayer times for the stored location on each widget instance, or an error
 * layout without location permission. onUpdate sends each widget id to updateWidget. updateWidget
 * reads city, state and country code from the LocationPrefs addresses and coordinates from the
 * LocationPrefs location, maps the country code to adhan calculation parameters, and fills in the
 * location, Gregorian date, Hijri date and fajr, dhuhr, asr, maghrib and isha. Unlike the full
 * variant, it has no sunrise, sunset or night rows, and it turns a missing country code into ""
 * before choosing parameters. A tap opens FeatureActivity.
 */
package com.dravelor.tq.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.FeatureActivity;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import app.bookmark.LocationPrefs;
import app.prayer.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implementation of App Widget functionality.
 */

public class PrayerWidget extends AppWidgetProvider {
    /**
     * Addresses are read by position: 0 is city, 1 is state, 2 is country code. The result is
     * null when nothing is stored, and a stored list needs at least three entries.
     */
    private String getState(Context context){
        // Reloaded on every call, and updateWidget calls this getter and its siblings separately.
        List<String> addresses = LocationPrefs.loadAddresses(context);
        if(addresses!=null) {
            return addresses.get(1);
        }
        return null;
    }
    private String getCity(Context context){
        List<String> addresses = LocationPrefs.loadAddresses(context);
        if(addresses!=null) {
            return addresses.get(0);
        }
        return null;
    }


    /**
     * Called twice per update by updateWidget, once for the null test and once for the value.
     */
    private String getCountryCode(Context context){
        List<String> addresses = LocationPrefs.loadAddresses(context);
        if(addresses!=null) {
            return addresses.get(2);
        }
        return null;
    }

    private String getArabicDate(Context context){
        Calendar today = Calendar.getInstance();
        int Year = today.get(Calendar.YEAR);
        // Calendar months are zero-based on both sides, so Month goes into the GregorianCalendar
        // constructor unchanged.
        int Month = today.get(Calendar.MONTH);
        int Day = today.get(Calendar.DATE);
        // Built from year, month and day only, so the UmmalquraCalendar converts local midnight of
        // today.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(Year, Month, Day);

        Calendar islamicCalendar = new UmmalquraCalendar();

        // UmmalquraCalendar takes this instant and exposes its Hijri fields through the standard
        // Calendar constants read below.
        islamicCalendar.setTime(gregorianCalendar.getTime());
        int hijriYear = islamicCalendar.get(Calendar.YEAR);
        int hijriMonth = islamicCalendar.get(Calendar.MONTH);
        int hijriDay = islamicCalendar.get(Calendar.DATE);
        // hijriMonth indexes hijri_month directly, so its entries must follow UmmalquraCalendar's month numbering. The
        // result has the form "day month year".
        List<String> months = Arrays.asList( context.getResources().getStringArray(R.array.hijri_month));
        // For example, day 12, month index 0 and year 1446 give "12 " + the first hijri_month
        // entry + " 1446".
        return hijriDay + " " + months.get(hijriMonth) + " " + hijriYear;
    }

    /**
     * Element 0 of the stored location is cast to Double, so it must hold a Double; with nothing
     * stored the result is 0.0.
     */
    private double getLatitude(Context context){
        Object[] location = LocationPrefs.loadLocation(context);
        Double[] locationDouble;
        if(location!=null) {
            locationDouble = new Double[location.length];
            locationDouble[0] = (Double) location[0];
            return locationDouble[0];
        }
        return 0.0;
    }
    /**
     * Reads element 1 the same way, so a stored location needs at least two entries; with nothing
     * stored the result is 0.0.
     */
    private double getLongitude(Context context){
        Object[] location = LocationPrefs.loadLocation(context);
        Double[] locationDouble;
        if(location!=null) {
            locationDouble = new Double[location.length];
            locationDouble[1] = (Double) location[1];
            return locationDouble[1];
        }
        return 0.0;
    }

    /**
     * Chooses adhan parameters from a two-letter country code: listed codes get their regional
     * preset, France and Bahrain get adjusted OTHER parameters, and everything else ends at Muslim
     * World League.
     */
    private CalculationParameters getCalculationParams(Context context, String countryCode){
        CalculationParameters params = null;

        // countryCode must not be null, since a switch on a null String throws
        // NullPointerException; updateWidget substitutes "", which matches no case and reaches the
        // final return.
        switch (countryCode){
            //SINGAPORE
            case "SG": case "ID": case "MY": case "BN":
                return CalculationMethod.SINGAPORE.getParameters();
            //DUBAI
            case "AE":
                return CalculationMethod.DUBAI.getParameters();
            case "QA":
                return CalculationMethod.QATAR.getParameters();
            //KUWAIT
            case "KW":
                return CalculationMethod.KUWAIT.getParameters();
            //KARACHI
            case "IN":
                return CalculationMethod.KARACHI.getParameters();
            case "GB":
                return CalculationMethod.MOON_SIGHTING_COMMITTEE.getParameters();
            //UMM AL QURA
            case "SA":
            case "OM":
                return CalculationMethod.UMM_AL_QURA.getParameters();
            case "US":
            case "CA":
                return CalculationMethod.NORTH_AMERICA.getParameters();
            //CHINA
            case "JP":case "CN": case "LK": case "MV":
            //AUSTRALIA
            case "AU": case "NZ":
            //GERMANY
            case "DE":
            //SPAIN
            case "ES":
            //PHILLIPINES
            case "PH":
            //TAIPEI
            case "TW":
            //HONG KONG
            case "HK":
            //KAZAKHSTAN AND MACAO SAME AS TAIPEI
            //THAILAND
            case "TH":
                // This group returns the same parameters as the return after the switch, and the
                // match is case-sensitive, so "de" would also reach that return.
                return CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();

            // For France, Paris gets 18 degrees for fajr and isha and other cities get 12. A null
            // getCity counts as not Paris.
            case "FR":
                params = CalculationMethod.OTHER.getParameters();

                if("Paris".equalsIgnoreCase(getCity(context))){
                    params.fajrAngle=18;
                    params.ishaAngle=18;

                }else{
                    params.fajrAngle=12;
                    params.ishaAngle=12;
                }
                return params;
            // For Bahrain, fajr is at 18.5 degrees and isha is a fixed 90 minutes after maghrib.
            case "BH":
                params = CalculationMethod.OTHER.getParameters();
                params.fajrAngle=18.5;
                params.ishaInterval=90;
                return params;
        }

        return CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();

    }


    /**
     * Needs both coarse and fine location granted; otherwise the error layout replaces the times.
     */
    private boolean hasLocationPermission(Context context){
        if(EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
            return  true;
        else
            return false;
    }

    @SuppressLint("LongLogTag")
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        // Construct the RemoteViews object

        RemoteViews updateViews;
        if(hasLocationPermission(context)) {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_prayer);


            String state = getState(context);
            String city = getCity(context);
            String dateString = DateUtils.currentDayDateLong();
            String dateStringArabi = getArabicDate(context);

            // With no stored location, both values are 0.0, so the times are computed for latitude
            // 0 and longitude 0.
            Coordinates coordinates = new Coordinates(getLatitude(context), getLongitude(context));

            // Today's date from the device clock and default zone selects the day that PrayerTimes
            // computes.
            DateComponents date = DateComponents.from(new Date());
            // getCountryCode runs twice here, and a null result becomes "".
            CalculationParameters parameters = getCalculationParams(context, getCountryCode(context) != null ? getCountryCode(context) : "");
            // Times print like "1:15 PM" in the device's default time zone, not the zone of the
            // stored location.
            SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getDefault());
            PrayerTimes prayerTimes = new PrayerTimes(coordinates, date, parameters);
            // Shows "city, state" when state is non-empty, otherwise only the city.
            updateViews.setTextViewText(R.id.location, state != null ? !state.equals("") ? city + ", " + state : city : city); // WIDGET HEADER
            updateViews.setTextViewText(R.id.date, dateString); // DATE STRING
            updateViews.setTextViewText(R.id.arabic_date, dateStringArabi);
            updateViews.setTextViewText(R.id.widget_subuh, dateFormat.format(prayerTimes.fajr)); // FAJR
            updateViews.setTextViewText(R.id.widget_luhar, dateFormat.format(prayerTimes.dhuhr)); // DHUHR
            updateViews.setTextViewText(R.id.widget_asr, dateFormat.format(prayerTimes.asr));// ASR
            updateViews.setTextViewText(R.id.widget_maghrib, dateFormat.format(prayerTimes.maghrib)); // MAGHRIB
            updateViews.setTextViewText(R.id.widget_isha, dateFormat.format(prayerTimes.isha)); // ISHA



            Intent clickIntent = new Intent(context, FeatureActivity.class);
            clickIntent.putExtra("prayer_notification_click", "com.dravelor.tq.action.NOTIFICATION_CLICKED");
            // Uses request code 0 with no flags and a constant extra, so every instance gets a tap
            // target that opens FeatureActivity the same way.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
            updateViews.setOnClickPendingIntent(R.id.widget_main, pendingIntent);
        }else {
            // No click handler is set on the error layout, so tapping it does nothing.
            updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_prayer_error);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(widgetId, updateViews);

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each id is redrawn separately, rereading preferences and recomputing the times for each
        // instance.
        final int N = appWidgetIds.length;

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < N; i++) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onEnabled(Context context) {
        // Only logs after the base call; nothing is prepared when the first instance appears.
        super.onEnabled(context);
        Log.d("PrayerWidget", "PrayerFullWidgetContent : onEnabled: ");
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Log.d("PrayerWidget", "PrayerFullWidgetContent : onAppWidgetOptionsChanged: ");

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive routes the widget broadcasts to onUpdate and the other callbacks, so
        // this log follows their handling.
        super.onReceive(context, intent);
        Log.d("PrayerWidget", "PrayerFullWidgetContent : onReceive: ");

    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        // Besides the base call, nothing is done with the old and new ids.
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Log.d("PrayerWidget", "PrayerFullWidgetContent : onRestored: ");
    }



}
