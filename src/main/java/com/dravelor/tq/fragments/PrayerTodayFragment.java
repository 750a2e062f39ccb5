/*
 * Shows today's prayer times, the middle and last third of the night, the Hijri date, a place
 * label and current weather for the device's location, and can share that view as a PNG. Creating
 * the view binds views, shows the Hijri date, then checks location permission. With permission,
 * loadPrayerTimes uses the saved coordinates directly, or for a saved 0,0 point makes sure
 * location services are on and asks LocationFetcher for a fix. The fetcher answers through
 * onLocationResult and then onAddressReceived, which schedules alarms and computes times.
 * calculatePrayerTimes resolves place and country, picks calculation parameters by country, fills
 * the views and requests weather three seconds later.
 */
package com.dravelor.tq.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.HowToPrayActivity;
import com.dravelor.tq.application.TamilQuran;
import com.dravelor.tq.location.LocationFetcher;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.SunnahTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import app.bookmark.LocationPrefs;
import app.prayer.DateUtils;
import app.prayer.LoadingDialog;
import app.prayer.NetworkUtils;
import app.prayer.PrayerAlarmScheduler;
import app.prayer.ViewCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives refresh requests from PrayerFragment through onLocationRefresh, location and address
 * callbacks from LocationFetcher, and permission callbacks from EasyPermissions.
 */
public class PrayerTodayFragment extends Fragment implements PrayerFragment.OnLocationResultListener,
        LocationFetcher.LocationResultListener, LocationFetcher.AddressListener, EasyPermissions.PermissionCallbacks {

    /**
     * Filled by showHijriDate, calculatePrayerTimes, resolveLocationName and parseWeather; all are
     * bound in bindViews before any of those run.
     */
    private TextView locationText, fajrTimeText, sunriseTimeText,
            luharTimeText, asarTimeText, magribTimeText, ishaTimeText,
            midnightTimeText, midnightThirdTimeText, dateTimeText,
            arabicDateText, temperatureText, weatherTypeText;

    /**
     * The five prayer rows open HowToPrayActivity; temperatureLayout is made visible only after a
     * weather response parses; imageConstraintLayout is the view captured by shareImage.
     */
    private LinearLayout linearPrayerAsar, linearPrayerFajr, linearPrayerLuhar,
            linearPrayerMagrib, linearPrayerIsha, temperatureLayout,
            imageConstraintLayout;

    private TextView luharLabelText;
    /**
     * Set together by onLocationResult and read by onAddressReceived; if lastLocation is null
     * there, the call throws inside its try, is only printed, and the times stay unfilled.
     */
    private boolean locationFound;
    private Location lastLocation;
    /**
     * cityName decides the Paris angles in selectPrayerSettings; locationName is the text shown in
     * locationText.
     */
    private String cityName, locationName;
    /**
     * Comes from the saved address, the telephony fallback or the host activity, in that order; it
     * selects the calculation method and the weather unit label.
     */
    private String countryCode; // two letter country code
    /**
     * One decimal at most, so 23.46 becomes "23.5" and 35.0 becomes "35"; static, so it is shared
     * by every instance.
     */
    private static DecimalFormat temperatureFormat = new DecimalFormat("##.#");
    private View rootView;
    /**
     * Overwritten on each selectPrayerSettings call; the returned value and this field are the
     * same object.
     */
    private CalculationParameters prayerSettings;
    /**
     * A new dialog is created on every requestLocationUpdate, and the dismiss calls in
     * onLocationResult and onAddressReceived act on the latest one.
     */
    private LoadingDialog progressDialog;
    /**
     * Static and created lazily from the application object, so one queue serves every instance
     * and outlives the fragment's view.
     */
    private static RequestQueue weatherQueue;

    /**
     * hasPermissions is true only when both fine and coarse location are granted.
     */
    private String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    public PrayerTodayFragment() {
        // Required empty public constructor
    }

    /**
     * EasyPermissions uses these results to call onPermissionsGranted or onPermissionsDenied, and
     * on full grant it reruns the method annotated with the same request code, here
     * checkLocationPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The dialog stays up until LocationFetcher reports back; this fragment is passed as both the
     * location listener and the address listener.
     */
    private void requestLocationUpdate() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.showLoading("Updating Prayer Location...");
        new LocationFetcher(getActivity(), this, this)
                .requestLocation(getActivity());
    }

    /**
     * Called from onCreateView right after inflation; checkLocationPermissions is kept last
     * because it can compute times at once, which needs every view already bound.
     */
    private void bindViews() {

        fajrTimeText = rootView.findViewById(R.id.prayer_fajr_time);
        sunriseTimeText = rootView.findViewById(R.id.prayer_sunrise_time);
        luharTimeText = rootView.findViewById(R.id.prayer_luhar_time);
        asarTimeText = rootView.findViewById(R.id.prayer_asar_time);
        magribTimeText = rootView.findViewById(R.id.prayer_magrib_time);
        ishaTimeText = rootView.findViewById(R.id.prayer_isha_time);
        midnightTimeText = rootView.findViewById(R.id.prayer_midnight_time);
        midnightThirdTimeText = rootView.findViewById(R.id.prayer_midnight_thrid_time);
        locationText = rootView.findViewById(R.id.prayer_location);
        dateTimeText = rootView.findViewById(R.id.prayer_date_time);
        arabicDateText = rootView.findViewById(R.id.prayer_arabic_date);
        temperatureText = rootView.findViewById(R.id.prayer_temperature);
        weatherTypeText = rootView.findViewById(R.id.prayer_weather_type);
        imageConstraintLayout = rootView.findViewById(R.id.prayer_image_constaint);

        temperatureLayout = rootView.findViewById(R.id.lineartemperature);
        luharLabelText = rootView.findViewById(R.id.prayer_luhar);

        linearPrayerFajr = rootView.findViewById(R.id.linear_prayer_fajr);
        linearPrayerLuhar = rootView.findViewById(R.id.linear_prayer_luhar);
        linearPrayerAsar = rootView.findViewById(R.id.linear_prayer_asar);
        linearPrayerMagrib = rootView.findViewById(R.id.linear_prayer_magrib);
        linearPrayerIsha = rootView.findViewById(R.id.linear_prayer_isha);
        // Hidden until resolveLocationName finds a non-null name.
        locationText.setVisibility(View.GONE);

        linearPrayerFajr.setOnClickListener(prayerClickListener);
        linearPrayerLuhar.setOnClickListener(prayerClickListener);
        linearPrayerAsar.setOnClickListener(prayerClickListener);
        linearPrayerMagrib.setOnClickListener(prayerClickListener);
        linearPrayerIsha.setOnClickListener(prayerClickListener);

        // The noon label switches to the Friday variant only when DateUtils reports "Friday"; any
        // other value keeps the normal label.
        String day = DateUtils.currentDayName();
        if (day.equals("Friday")) {
            luharLabelText.setText("ஜூம்ஆ");
        } else {
            luharLabelText.setText("லுஹர்");
        }

        checkLocationPermissions();
    }

    /**
     * Request code 125 ties this method to the annotation, so EasyPermissions calls it again after
     * the user grants that request, and the second call then loads the times.
     */
    @AfterPermissionGranted(125)
    private void checkLocationPermissions() {
        if (EasyPermissions.hasPermissions(requireActivity(), locationPermissions)) {
            loadPrayerTimes();
        } else {
            // The code passed here must stay 125 to match the annotation above.
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_location_message),
                    125,
                    locationPermissions);
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        if (EasyPermissions.hasPermissions(getActivity(), locationPermissions)) {

        }
    }

    /**
     * Maps the tapped row to a prayer key and passes the time currently shown in that row, so
     * before the times are computed it passes the layout's initial text.
     */
    View.OnClickListener prayerClickListener = view -> {
        switch (view.getId()) {
            case R.id.linear_prayer_fajr:
                openPrayerDetail("subh", fajrTimeText.getText().toString());
                break;
            case R.id.linear_prayer_asar:
                openPrayerDetail("asr", asarTimeText.getText().toString());
                break;
            case R.id.linear_prayer_luhar:
                openPrayerDetail("luhar", luharTimeText.getText().toString());
                break;
            case R.id.linear_prayer_magrib:
                openPrayerDetail("magrib", magribTimeText.getText().toString());
                break;
            case R.id.linear_prayer_isha:
                openPrayerDetail("isha", ishaTimeText.getText().toString());
                break;
        }
    };

    /**
     * Sends the prayer key and time as intent extras; the host must be a BaseActivity or the cast
     * throws ClassCastException after the activity has already started.
     */
    private void openPrayerDetail(String prayer, String prayerTime) {
        Intent howToPrayActivity = new Intent(getActivity(), HowToPrayActivity.class)
                .putExtra("PRAYER_FILE_NAME_TITLE", prayer)
                .putExtra("PRAYER_TIME", prayerTime);
        startActivity(howToPrayActivity);
        ((BaseActivity) requireActivity()).applyEnterTransition();
    }

    /**
     * Asks the Geocoder for one address and saves [city, state, countryCode], any of which may be
     * null, before resolveLocationName reads them back. No network, an empty result or any
     * exception all lead to fallbackCountry.
     */
    private void reverseGeocode(double latitude, double longitude) {
        ArrayList<String> location = new ArrayList<>();
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                List<Address> addresses;
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String countryCode = addresses.get(0).getCountryCode();
                    location.add(city);
                    location.add(state);
                    location.add(countryCode);
                    LocationPrefs.saveAddresses(getActivity(), location);
                    // The saved address is read back as on later runs: city, country code and label.
                    resolveLocationName(latitude, longitude);
                } else {
                    fallbackCountry(location);
                }
            } catch (Exception e) {
                fallbackCountry(location);
            }
        } else {
            fallbackCountry(location);
        }
    }

    /**
     * Reads the saved list as index 0 city, 1 state, 2 country code. With nothing saved it calls
     * reverseGeocode, which saves and calls back here; if geocoding fails, the fallback saves
     * nothing and the calls do not repeat.
     */
    private void resolveLocationName(double latitude, double longitude) {
        List<String> location = LocationPrefs.loadAddresses(getActivity());
        if (location != null && location.size() > 0) {
            cityName = location.get(0);
            String stateName = location.get(1);
            // With city "Chennai" and state "Tamil Nadu" the label is "Chennai, Tamil Nadu"; city
            // equal to state gives only the city; a null city gives the state; a null state gives
            // the city, which may itself be null.
            String fullLocationName = stateName != null ?
                    cityName != null ?
                            !cityName.equals(stateName) ?
                                    location.get(0) + ", " + stateName :
                                    location.get(0) :
                            stateName :
                    location.get(0);

            this.locationName = fullLocationName;
            // Overwrites any earlier code, so the saved address wins over the activity's country
            // code in calculatePrayerTimes.
            countryCode = location.get(2);

            // When the name ends up null, the label stays in whatever state it had before.
            if (locationName != null) {
                locationText.setText(locationName);
                locationText.setVisibility(View.VISIBLE);
            }
        } else {
            reverseGeocode(latitude, longitude);
        }
    }

    /**
     * Uses the mobile network's country, uppercased, so "in" becomes "IN", and its display name in
     * the default locale, such as "India". Fills the fields directly and does not touch
     * locationText.
     */
    private void fallbackCountry(ArrayList<String> location) {
        // fallback to country name from telephony network source
        TelephonyManager tm = (TelephonyManager) requireActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso().toUpperCase();

        String countryName = new Locale("", countryCode).getDisplayCountry();
        location.add(countryName);
        location.add(null);
        location.add(countryCode);
        this.countryCode = countryCode;
        this.locationName = countryName;
    }

    /**
     * Builds today's date at midnight and converts it with UmmalquraCalendar. The Hijri month is
     * zero-based and indexes R.array.hijri_month directly, so that array needs twelve entries in
     * calendar order. For example, day 5 of month index 8 in 1445 gives "5 <ninth entry> 1445".
     */
    private void showHijriDate() {
        Calendar cal = Calendar.getInstance();
        int thisYear = cal.get(Calendar.YEAR);
        int thisMonth = cal.get(Calendar.MONTH);
        int thisDay = cal.get(Calendar.DAY_OF_MONTH);

        GregorianCalendar gregorianCalendar = new GregorianCalendar(thisYear, thisMonth, thisDay);
        Calendar islamicCalendar = new UmmalquraCalendar();
        islamicCalendar.setTime(gregorianCalendar.getTime());
        int hijriYear = islamicCalendar.get(Calendar.YEAR);
        int hijriMonth = islamicCalendar.get(Calendar.MONTH);
        int hijriDay = islamicCalendar.get(Calendar.DAY_OF_MONTH);

        String[] hijriMonths = requireActivity().getResources().getStringArray(R.array.hijri_month);
        List<String> hijriMonthsList = Arrays.asList(hijriMonths);
        String islamicCalendarDate = hijriDay + " " + hijriMonthsList.get(hijriMonth) + " " + hijriYear;
        dateTimeText.setText(DateUtils.currentDayDateLong() + " | " + islamicCalendarDate);
        arabicDateText.setText(islamicCalendarDate);
    }

    /**
     * First callback from LocationFetcher; it stores the result for onAddressReceived to use next.
     */
    @Override
    public void onLocationResult(boolean locationFound, Location loc) {
        this.locationFound = locationFound;
        this.lastLocation = loc;
        // With a location the loading dialog stays up; onAddressReceived dismisses it after the
        // times are computed.
        if (!locationFound) {
            progressDialog.dismissLoading();
        }
    }

    /**
     * Second callback. It computes times from lastLocation whichever branch is taken, only prints
     * failures, and always dismisses the dialog afterwards.
     */
    @Override
    public void onAddressReceived(String loc) {
        // The prayer alarms are scheduled here, before today's times are shown.
        schedulePrayerAlarms();
        try {
            if (locationFound) {
                calculatePrayerTimes(lastLocation.getLatitude(), lastLocation.getLongitude());
            } else {
                calculatePrayerTimes(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.dismissLoading();
    }

    /**
     * Maps a two-letter ISO country code to adhan calculation parameters. countryCode must not be
     * null, because a switch on a String calls hashCode and would throw NullPointerException.
     */
    private CalculationParameters selectPrayerSettings(String countryCode) {
        switch (countryCode) {
            case "AE": // United Arab Emirates
                prayerSettings = CalculationMethod.DUBAI.getParameters();
                break;
            case "BH": // Bahrain
                prayerSettings = CalculationMethod.OTHER.getParameters();
                // Bahrain starts from OTHER with an 18.5 degree fajr angle and isha set a fixed 90
                // minutes after maghrib, using adhan's ishaInterval.
                prayerSettings.fajrAngle = 18.5;
                prayerSettings.ishaInterval = 90;
                break;
            case "AU": // AUSTRALIA
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case "BN": //Brunei
            case "MY": //Malaysia
            case "SG": //SINGAPORE
            case "ID":  //Republic of Indonesia
                prayerSettings = CalculationMethod.SINGAPORE.getParameters();
                break;
            case "LK": //Sri Lanka
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case "TW": //CHINESE_TAIPEI
            case "HK": //HONG_KONG
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case "KW": // KUWAIT
                prayerSettings = CalculationMethod.KUWAIT.getParameters();
                break;
            case "IN": //India
                prayerSettings = CalculationMethod.KARACHI.getParameters();
                break;
            case "CA": // Canada
            case "US": // USA
                prayerSettings = CalculationMethod.NORTH_AMERICA.getParameters();
                break;
            case "NZ": // NZ
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case "FR": // France
                prayerSettings = CalculationMethod.OTHER.getParameters();
                // Paris uses 18 degree angles, the rest of France 12
                if ("Paris".equalsIgnoreCase(cityName)) {
                    prayerSettings.fajrAngle = 18;
                    prayerSettings.ishaAngle = 18;
                } else {
                    prayerSettings.fajrAngle = 12;
                    prayerSettings.ishaAngle = 12;
                }
                break;
            case "DE": // Germany
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case "ES": // Spain
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case "PH": // Philippines
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case "CN": // China / China Mainland
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case "JP": // Japan
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            // Gulf countries
            case "QA": // Qatar

                prayerSettings = CalculationMethod.QATAR.getParameters();
                break;
            // Oman has no statements of its own and falls through to the Saudi case, so both use
            // Umm al-Qura.
            case "OM": // Oman

            case "SA": // Saudi Arabia
                prayerSettings = CalculationMethod.UMM_AL_QURA.getParameters();
                break;
            case "GB": // England / United Kingdom
                prayerSettings = CalculationMethod.MOON_SIGHTING_COMMITTEE.getParameters();
                break;
            case "TH": // Thailand
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case "MV": //MALDIVES
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            default:
                // Muslim World League for all other countries
                prayerSettings = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
        }
        return prayerSettings;
    }

    /**
     * Saved entries are cast to Double, with index 0 the latitude and index 1 the longitude. A
     * null result does nothing, and exactly 0,0 is treated as having no saved point, which leads
     * to a fresh location fix.
     */
    private void loadPrayerTimes() {
        Object[] location = LocationPrefs.loadLocation(getActivity());
        if (location != null) {
            Double[] res = new Double[location.length];
            for (int i = 0; i < location.length; i++) {
                res[i] = (Double) location[i];
            }
            try {
                // Both values are unboxed for the comparison; any exception from this branch or
                // from calculatePrayerTimes is only logged.
                if (res[0] == 0 && res[1] == 0) {
                    // With location services off, the settings check runs first;
                    // requestLocationUpdate happens later through its success listener or
                    // onActivityResult.
                    if (!isLocationEnabled(requireActivity())) {
                        enableLocationSettings();
                        return;
                    }
                    requestLocationUpdate();
                } else
                    calculatePrayerTimes(res[0], res[1]);
            } catch (Exception e) {
                Log.d("PrayerFragmentToday", "widgetIntialization: Exception : ", e);
            }
        }
    }

    /**
     * resolveLocationName runs first so cityName and countryCode are set before the method is
     * chosen; only if the code is still null does the activity supply it.
     */
    private void calculatePrayerTimes(double lat, double lng) {

        resolveLocationName(lat, lng);

        Coordinates coordinates = new Coordinates(lat, lng);

        // Times are for today's date in the device calendar, so after isha the screen still shows
        // today's times, not tomorrow's.
        DateComponents j = DateComponents.from(new Date());
        if (countryCode == null) {
            countryCode = ((BaseActivity) requireActivity()).getCountryCode();
        }

        CalculationParameters settings = selectPrayerSettings(countryCode);
        // English 12-hour format in the default time zone, e.g. "5:12 AM".
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getDefault());

        PrayerTimes times = new PrayerTimes(coordinates, j, settings);

        // SunnahTimes derives the middle of the night and the last third of the night from the
        // computed prayer times.
        SunnahTimes info =
                new SunnahTimes(times);

        fajrTimeText.setText(formatter.format(times.fajr));
        sunriseTimeText.setText(formatter.format(times.sunrise));
        luharTimeText.setText(formatter.format(times.dhuhr));
        asarTimeText.setText(formatter.format(times.asr));
        magribTimeText.setText(formatter.format(times.maghrib));
        ishaTimeText.setText(formatter.format(times.isha));

        midnightTimeText.setText(formatter.format(info.middleOfTheNight));
        midnightThirdTimeText.setText(formatter.format(info.lastThirdOfTheNight));

        // The weather request runs on this thread's looper three seconds after the times are
        // shown, and it still runs if the view has been destroyed in the meantime.
        new Handler().postDelayed(() -> scheduleWeatherRefresh(lat, lng), 3000);
    }

    /**
     * Reads the countryCode field when the delayed task runs, not when it was scheduled.
     */
    private void scheduleWeatherRefresh(double lat, double lng) {
        fetchWeather(lat, lng, countryCode);
    }

    /**
     * Builds a GET URL from the api_host resource, the coordinates and a query for current
     * conditions only. Volley calls parseWeather with the JSON on success; errors are only logged.
     */
    private void fetchWeather(double lat, double lng, String countryCode) {
        String url = TamilQuran.getInstance().getString(R.string.api_host) + "/forecast/YOUR_DARKSKY_API_KEY/" + lat + "," + lng + "?units=auto&exclude=flags,daily,hourly";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, response -> {
                    parseWeather(countryCode, response);
                }, error -> {
                    Log.d("PrayerFragmentToday", "onErrorResponse: error : " + error);
                });
        // The queue is created once and reused by later calls and instances.
        if (weatherQueue == null) {
            weatherQueue = Volley.newRequestQueue(TamilQuran.getInstance());
        }
        weatherQueue.add(jsObjRequest);
    }

    /**
     * Reads currently.temperature, apparentTemperature and summary. With units=auto the server
     * picks the units, and only the label depends on the code: "US" shows F, anything else C. For
     * example, 31.25 and 35.0 show as "31.2° C, Feels Like  35° C". A missing key throws
     * JSONException, which is printed, and the layout stays hidden.
     */
    private void parseWeather(String countryCode, JSONObject response) {
        try {
            JSONObject currently = response.getJSONObject("currently");
            double feels = currently.getDouble("apparentTemperature");
            double temp = currently.getDouble("temperature");
            String summary = currently.getString("summary");
            String result;
            if (countryCode != null && countryCode.equals("US")) {
                result = temperatureFormat.format(temp) + "° F, Feels Like  " + temperatureFormat.format(feels) + "° F";
            } else {
                result = temperatureFormat.format(temp) + "° C, Feels Like  " + temperatureFormat.format(feels) + "° C";
            }
            if (result != null) {
                temperatureLayout.setVisibility(View.VISIBLE);
                temperatureText.setText(result);
                weatherTypeText.setText(summary);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to PrayerAlarmScheduler; it runs on every address callback, before the times are
     * computed.
     */
    private void schedulePrayerAlarms() {
        new PrayerAlarmScheduler(getActivity()).setAlarmsForPrayers();
    }

    /**
     * The same code is passed to startIntentSenderForResult and checked in onActivityResult.
     */
    private final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * Called through PrayerFragment's listener. A location-services check comes first, then
     * enabled decides between a fresh fix and a network warning.
     */
    @Override
    public void onLocationRefresh(boolean enabled) {
        if (!isLocationEnabled(getActivity())) {
            enableLocationSettings();
            return;
        }
        if (enabled) {
            requestLocationUpdate();
        } else
            showMessageDialog("Please check your network is stable");
    }

    /**
     * Receives the outcome of the location-settings resolution dialog. RESULT_OK fetches a
     * location; any other result shows a message whose OK button runs the settings check again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CHECK_SETTINGS == requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    requestLocationUpdate();
                    break;
                default:
                    // location access denied warn user
                    showMessageDialog("Please allow to use the device location service");
            }
        }
    }


    /**
     * On API 28 and later it asks the LocationManager directly; below that it looks only at the
     * network provider, so a device with only GPS on counts as disabled.
     */
    private boolean isLocationEnabled(Context c) {
        LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        } else {
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                return true;
        }
        return false;
    }


    /**
     * The high-accuracy request with 5 second intervals is only used to test the device settings.
     * Success leads to requestLocationUpdate, a resolvable failure shows the system dialog, and
     * any other failure does nothing.
     */
    public void enableLocationSettings() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(5 * 1000);        // 5 seconds, in milliseconds
        locationRequest.setFastestInterval(5 * 1000); // 5 seconds, in milliseconds
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new
                LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        LocationServices.getSettingsClient(requireActivity()).checkLocationSettings(builder.build())
                .addOnSuccessListener(requireActivity(), locationSettingsResponse -> {
                    // All location settings are satisfied, fetch the location
                    onLocationSettingsSuccess(locationSettingsResponse);
                })
                .addOnFailureListener(getActivity(), e -> {
                    if (e instanceof ResolvableApiException) {
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        onLocationSettingsFailure(e);
                    }
                });
    }

    /**
     * Launching through the fragment's startIntentSenderForResult sends the result to this
     * fragment's onActivityResult with REQUEST_CHECK_SETTINGS.
     */
    private void onLocationSettingsFailure(Exception e) {
        // Cast to a resolvable exception.
        try {
            // Show the dialog by calling startResolutionForResult(),
            // and check the result in onActivityResult().
            ResolvableApiException am = (ResolvableApiException) e;
            startIntentSenderForResult(am.getResolution().getIntentSender(), REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException sendEx) {
            // Ignore the error.
        }
    }

    /**
     * The settings response is not inspected; success alone starts a location fetch.
     */
    private void onLocationSettingsSuccess(LocationSettingsResponse g) {
        requestLocationUpdate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, then bindViews, which may begin loading the times, and then
     * showHijriDate, which needs dateTimeText already bound.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_prayer_today, container, false);
        bindViews();
        showHijriDate();
        return rootView;
    }

    /**
     * Captures imageConstraintLayout as a bitmap and writes it as a PNG to cache/images/image.png,
     * overwriting the previous file. It then gets a content URI from the FileProvider authority
     * packageName + ".provider" and offers it through a chooser with read permission granted. An
     * IOException while writing returns without sharing.
     */
    public void shareImage() {
        Bitmap bitmap = ViewCapture.getInstance().getBitmapFromView(imageConstraintLayout);

        try {
            File file = new File(requireActivity().getCacheDir(), "images");
            if (!file.exists()) {
                file.mkdirs();
            }
            FileOutputStream fOut = new FileOutputStream(file + "/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File imagePath = new File(requireActivity().getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        Uri contentUri = FileProvider.getUriForFile(requireActivity(), requireActivity().getApplicationContext().getPackageName() + ".provider", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, requireActivity().getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("image/png");
            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }
    }

    /**
     * OK runs onRetryClicked, which checks the location settings again; CANCEL only closes the
     * dialog.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // Add the buttons
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, id) -> onRetryClicked(dialog, id));
        builder.setNegativeButton("CANCEL", (dialog, id) -> {
            // User cancelled the dialog
            dialog.dismiss();
        });
        // Create the AlertDialog object and show it
        builder.create().show();
    }

    /**
     * Repeats the settings check, so its success listener or onActivityResult can still start a
     * location fetch.
     */
    private void onRetryClicked(DialogInterface dialogInterface, int i) {
        enableLocationSettings();
        dialogInterface.dismiss();
    }
}
