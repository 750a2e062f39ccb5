/*
 * Runs a dashboard screen that shows today's Gregorian and Hijri dates, the saved place, prayer
 * times with live countdowns, a daily random Quran verse and a fasting reminder card. onCreate
 * calls bindViews, which fills the dates, loads the saved coordinates and either computes prayer
 * times at once or starts a location lookup whose callbacks compute them later. updatePrayerTimes
 * reads the saved address first, so cityName and calculationMethodCode are set before
 * chooseCalculationMethod runs. When the next-prayer countdown finishes, it recomputes everything
 * from the stored coordinates. The verse is cached per day in DashboardPrefs and needs storage
 * permission, which is requested through EasyPermissions with request code 124.
 */
package com.dravelor.tq.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Prayer;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.SunnahTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.dravelor.tq.R;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.dravelor.tq.location.LocationFetcher;

import app.bookmark.DashboardPrefs;
import app.bookmark.LocationPrefs;
import app.prayer.DateUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Implements both LocationFetcher listener interfaces so the activity itself receives the lookup
 * results; onLocationResult stores the fix and onAddressReceived then uses it.
 */
public class DashboardActivity extends BaseActivity implements LocationFetcher.LocationResultListener, LocationFetcher.AddressListener {
    /**
     * Math.random() is in [0, 1), so the result runs from min up to max - 1, never max. For
     * example randomInt(115, 1) scales by 114 and truncates, giving 1 to 114. When max equals min
     * it always returns min.
     */
    public static int randomInt(int max, int min) {
        return (int) (Math.random() * (max - min)) + min;
    }

    private CalculationParameters calculationParameters;
    /**
     * EasyPermissions.hasPermissions needs every entry granted, so one missing location or storage
     * permission makes the whole check fail and triggers a new request.
     */
    private String[] permissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };
    private TextView dateText, hijriDateText, currentPrayerNameText, currentPrayerEndsText,
            locationText, prayerTitleText, prayerTimeText, timestampText, quranContentText, fastingContentText, fastingTitleText;
    private Button editCardButton;
    private RelativeLayout currentPrayerLayout;
    private CountDownTimer countDownTimer, prayerEndsTimer;
    private LinearLayout fastingLayout;
    /**
     * nextPrayerDate is when the current prayer ends; nextPrayerTime is when the next prayer
     * starts and is what the next-prayer countdown is measured against.
     */
    private Date nextPrayerDate, nextPrayerTime;
    /**
     * Filled by updateLocationText from the first saved address entry; the France branch of
     * chooseCalculationMethod compares it with "Paris".
     */
    private String cityName;
    /**
     * A country code used as the switch key in chooseCalculationMethod. It comes from the third
     * saved address entry, or from getCountryCode when still null at calculation time.
     */
    private String calculationMethodCode;

    private boolean locationAvailable;
    /**
     * Kept so the next-prayer countdown's onFinish can recompute prayer times without a new
     * location lookup.
     */
    private double prayerLatitude, prayerLongitude;
    private Location lastLocation;

    /**
     * findViewById only works after setContentView, so onCreate must call this afterwards. Besides
     * binding views, it starts the first load: dates, then saved location and prayer times, then
     * the verse, which also refreshes the fasting card.
     */
    private void bindViews() {
        dateText = findViewById(R.id.toolbar_date);
        hijriDateText = findViewById(R.id.toolbar_hijiri_date);
        locationText = findViewById(R.id.dashboard_location);
        editCardButton = findViewById(R.id.dashboard_edit_card);
        prayerTitleText = findViewById(R.id.dashboard_prayer_title);
        prayerTimeText = findViewById(R.id.dashboard_prayer_time);
        timestampText = findViewById(R.id.dashboard_timestamp);
        currentPrayerNameText = findViewById(R.id.dashboard_current_prayer_name);
        currentPrayerEndsText = findViewById(R.id.dashboard_current_prayer_ends);
        currentPrayerLayout = findViewById(R.id.dashboard_releative_currentPrayer);
        TextView quranTitleText = findViewById(R.id.dashboard_title_quran);
        TextView quranVerseNumberText = findViewById(R.id.dashboard_quran_verse_no);
        quranContentText = findViewById(R.id.dashboard_quran_content);
        TextView quranShareText = findViewById(R.id.dashboard_quran_share);
        fastingContentText = findViewById(R.id.dashboard_fasting_content);
        TextView fastingShareText = findViewById(R.id.dashboard_fasting_share);
        fastingTitleText = findViewById(R.id.dashboard_title_fasting);
        fastingLayout = findViewById(R.id.linear_dashboard_fasting);
        // The four Quran card views are shown or hidden together from a single preference read, so
        // the card never appears half visible.
        for (View quranCardView : new View[]{quranTitleText, quranVerseNumberText, quranContentText, quranShareText}) {
            quranCardView.setVisibility(DashboardPrefs.isQuranEnabled(this) ? View.VISIBLE : View.GONE);
        }

        editCardButton.setOnClickListener(editCardClickListener);
        setGregorianDate();
        setHijriDate();
        loadSavedLocation();
        updateQuranVerse();

    }


    /**
     * Besides direct calls, EasyPermissions runs this after request 124 is granted. On success the
     * database is ensured, and an IOException counts as not ready.
     */
    @AfterPermissionGranted(124)
    private boolean checkStroagePermissionAndDBExist() {
        if (EasyPermissions.hasPermissions(DashboardActivity.this, permissions)) {
            try {
                ensureDatabaseExists();
                return true;
            } catch (IOException ioe) {

                return false;
            }

        } else {
            // Requesting is asynchronous, so false is returned right away; the verse is loaded
            // again later through refreshQuranVerseAfterPermission.
            EasyPermissions.requestPermissions(DashboardActivity.this, getString(R.string.permission_message), 124, permissions);
            return false;

        }
    }

    //get date
    private void setGregorianDate() {
        String currentDateText = DateUtils.currentDateText();
        dateText.setText(currentDateText);

    }

    //get quran verse from db
    private void updateQuranVerse() {
        // The verse is cached per calendar day. On the same date the stored text is reused unless
        // it is empty, in which case a fresh verse is picked and stored. On a
        // new day, or with no stored date, the date is saved first and a fresh verse is picked and
        // stored.
        String currentDate = DateUtils.currentDateText();
        // A null and a stored date differ only in the outer branch; both lead to saving today's
        // date and picking a verse.
        String dashboardDate = DashboardPrefs.getDashboardDate(DashboardActivity.this);
        if (dashboardDate != null) {
            if (!dashboardDate.equals("") && dashboardDate.equals(currentDate)) {
                String quranPref = DashboardPrefs.getDashboardQuranPref(DashboardActivity.this);
                if (quranPref == null || quranPref.isEmpty()) {
                    saveQuranVerse();
                } else {
                    quranContentText.setText(quranPref);
                }
            } else if (!dashboardDate.equals(currentDate)) {
                DashboardPrefs.setDashboardDate(DashboardActivity.this, currentDate);
                saveQuranVerse();
            } else {
                return;
            }

        } else if (dashboardDate == null) {
            DashboardPrefs.setDashboardDate(DashboardActivity.this, currentDate);
            saveQuranVerse();
        }
        // The fasting card is refreshed here, so it is updated whenever the verse check runs.
        updateFastingCard();
    }

    private void setHijriDate() {
        // Rebuilding the calendar from year, month and day drops the time of day, so the Hijri
        // conversion is done for midnight of today.
        Calendar calendar = Calendar.getInstance();
        calendar = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar islamicCalendar = new UmmalquraCalendar();
        islamicCalendar.setTime(calendar.getTime());
        int year = islamicCalendar.get(Calendar.YEAR);
        int month = islamicCalendar.get(Calendar.MONTH);
        int day = islamicCalendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so it indexes hijri_month directly; month 8 picks the
        // ninth name. The text is built as day, month name, year, e.g. "5 " plus that name plus
        // the year.
        List monthArray = Arrays.asList(getResources().getStringArray(R.array.hijri_month));
        String hijiriDateText = day + " " + monthArray.get(month) + " " + year;
        hijriDateText.setText(hijiriDateText);
    }

    //get location
    private void updateLocationText() {
        // The saved list is read as city at index 0, a fuller address at index 1 and the country
        // code at index 2, so a non-empty list needs all three entries.
        List<String> addressPref = LocationPrefs.loadAddresses(this);
        if (addressPref != null && addressPref.size() > 0) {
            cityName = addressPref.get(0);
            String finaladdress = addressPref.get(1);
            if (finaladdress != null && cityName != null) {
                // The city is prefixed only when it differs from the address, so a place whose two
                // entries match is not shown twice, e.g. "Paris" and "Paris" give just "Paris".
                if (!cityName.equals(finaladdress)) {
                    finaladdress = addressPref.get(0) + ", " + finaladdress;
                } else {
                    finaladdress = addressPref.get(0);
                }
            } else if (finaladdress == null) {
                finaladdress = addressPref.get(0);
            }
            calculationMethodCode = addressPref.get(2);
            if (finaladdress != null) {
                locationText.setText(finaladdress);
            }

        }
    }

    /**
     * Coordinates of exactly (0.0, 0.0) are taken as no saved fix. In that case the user is sent
     * to location settings if location is off, or a lookup is started; any other pair goes
     * straight to prayer times.
     */
    private void loadSavedLocation() {
        Object[] savedLocation = LocationPrefs.loadLocation(this);
        if (savedLocation == null)
            return;

        Double[] latLng = new Double[savedLocation.length];
        for (int i = 0; i < latLng.length; i++) {
            // Each element is cast to Double; a wrong type or a null value ends up in the catch
            // below, and the screen is left without prayer times.
            latLng[i] = (Double) savedLocation[i];
        }
        try {
            if (latLng[0] == 0.0 && latLng[1] == 0.0) {

                if (!isLocationEnabled(this)) {
                    showLocationSettingsDialog();
                } else {
                    startLocationLookup();
                }

            } else {
                updatePrayerTimes(latLng[0], latLng[1]);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Maps a country code to an adhan calculation method, stores it in calculationParameters and
     * returns the same object. Unlisted codes use Muslim World League. A null code would fail in
     * the switch, which is why buildPrayerTimes fills it first.
     */
    private CalculationParameters chooseCalculationMethod(String currentCountryCode) {
        CalculationParameters parameters;
        switch (currentCountryCode) {
            case "BN":
            case "SG":
            case "ID":
            case "MY":
                parameters = CalculationMethod.SINGAPORE.getParameters();
                calculationParameters = parameters;
                break;
            case "KW":
                parameters = CalculationMethod.KUWAIT.getParameters();
                calculationParameters = parameters;
                break;
            case "IN":
                parameters = CalculationMethod.KARACHI.getParameters();
                calculationParameters = parameters;
                break;
            case "SA":
            case "OM":
                parameters = CalculationMethod.UMM_AL_QURA.getParameters();
                calculationParameters = parameters;
                break;
            case "AE":
                parameters = CalculationMethod.DUBAI.getParameters();
                calculationParameters = parameters;
                break;
            case "QA":
                parameters = CalculationMethod.QATAR.getParameters();
                calculationParameters = parameters;
                break;
            case "BH":
                // Bahrain starts from OTHER and sets its own values: an 18.5 degree Fajr angle and
                // Isha at a fixed 90 minutes after Maghrib rather than by angle.
                parameters = CalculationMethod.OTHER.getParameters();
                calculationParameters = parameters;
                parameters.fajrAngle = 18.5;
                parameters.ishaInterval = 90;
                break;
            case "US":
            case "CA":
                parameters = CalculationMethod.NORTH_AMERICA.getParameters();
                calculationParameters = parameters;
                break;
            case "FR":
                parameters = CalculationMethod.OTHER.getParameters();
                calculationParameters = parameters;
                // cityName is filled by updateLocationText, which updatePrayerTimes calls first;
                // a null one counts as not Paris. Paris uses 18 degrees for Fajr and Isha, and the
                // rest of France uses 12.
                if ("Paris".equalsIgnoreCase(cityName)) {
                    calculationParameters.fajrAngle = 18;
                    calculationParameters.ishaAngle = 18;
                } else {
                    calculationParameters.fajrAngle = 12;
                    calculationParameters.ishaAngle = 12;
                }
                break;
            case "GB":
                parameters = CalculationMethod.MOON_SIGHTING_COMMITTEE.getParameters();
                calculationParameters = parameters;
                break;
            default:
                parameters = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                calculationParameters = parameters;
                break;
        }


        return calculationParameters;
    }

    /**
     * The parameters are chosen again on every call, so a changed saved country code takes effect
     * on the next calculation.
     */
    private PrayerTimes buildPrayerTimes(double latitude, double longitude, Date currentDate) {
        Coordinates coordinates = new Coordinates(latitude, longitude);
        DateComponents dateComponents = DateComponents.from(currentDate);
        if (calculationMethodCode == null) {
            calculationMethodCode = getCountryCode();
        }
        CalculationParameters parameters = chooseCalculationMethod(calculationMethodCode);
        // Formatting is done in the device time zone so displayed times match the local clock.
        timeFormat.setTimeZone(TimeZone.getDefault());
        return new PrayerTimes(coordinates, dateComponents, parameters);
    }

    /**
     * Formats times as hour, minutes and AM/PM in English, e.g. "5:07 AM".
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);

    /**
     * Works in two passes. The first uses the current prayer to show or hide the current-prayer
     * card and start the ends countdown. The second picks the next prayer, shows its name and
     * time, and starts the next-prayer countdown. The coordinates are stored first so later
     * recomputation can reuse them.
     */
    private void updatePrayerTimes(double latitude, double longitude) {
        prayerLatitude = latitude;
        prayerLongitude = longitude;
        updateLocationText();
        Date now = DateUtils.now();
        PrayerTimes prayerTimes = buildPrayerTimes(latitude, longitude, new Date());
        Prayer currentPrayer = prayerTimes.currentPrayer();
        Prayer nextPrayer;
        // Between sunrise and Dhuhr no prayer is active, so the current-prayer card and its ends
        // text are hidden and no ends countdown is started.
        if (currentPrayer.equals(Prayer.SUNRISE)) {
            currentPrayerLayout.setVisibility(View.GONE);
            currentPrayerEndsText.setVisibility(View.GONE);
            nextPrayerDate = prayerTimes.sunrise;

        } else if (currentPrayer.equals(Prayer.FAJR)) {
            currentPrayerLayout.setVisibility(View.VISIBLE);
            currentPrayerEndsText.setVisibility(View.VISIBLE);
            nextPrayerDate = prayerTimes.sunrise;
            // The countdown length is the gap to the end of the current prayer; for Fajr it ends
            // at sunrise, e.g. sunrise 6:10 and now 5:40 give 1,800,000 ms.
            startPrayerEndsCountdown(nextPrayerDate.getTime() - now.getTime());

        } else if (currentPrayer.equals(Prayer.DHUHR)) {
            nextPrayerDate = prayerTimes.asr;
            currentPrayerLayout.setVisibility(View.VISIBLE);
            currentPrayerEndsText.setVisibility(View.VISIBLE);
            startPrayerEndsCountdown(nextPrayerDate.getTime() - now.getTime());
        } else if (currentPrayer.equals(Prayer.ASR)) {
            nextPrayerDate = prayerTimes.maghrib;
            currentPrayerLayout.setVisibility(View.VISIBLE);
            currentPrayerEndsText.setVisibility(View.VISIBLE);
            startPrayerEndsCountdown(nextPrayerDate.getTime() - now.getTime());
        } else if (currentPrayer.equals(Prayer.MAGHRIB)) {
            nextPrayerDate = prayerTimes.isha;
            currentPrayerLayout.setVisibility(View.VISIBLE);
            currentPrayerEndsText.setVisibility(View.VISIBLE);
            startPrayerEndsCountdown(nextPrayerDate.getTime() - now.getTime());
        } else if (currentPrayer.equals(Prayer.ISHA)) {
            // Isha is treated as ending at the middle of the night
            SunnahTimes sunnahTimes = new SunnahTimes(prayerTimes);
            nextPrayerDate = sunnahTimes.middleOfTheNight;
            currentPrayerLayout.setVisibility(View.VISIBLE);
            currentPrayerEndsText.setVisibility(View.VISIBLE);
            startPrayerEndsCountdown(nextPrayerDate.getTime() - now.getTime());
        } else if (nextPrayerDate == null && currentPrayer.equals(Prayer.NONE)) {
            // Before Fajr, when no end time has been set yet, this shows the next prayer's name
            // and, for Fajr, its formatted time.
            nextPrayer = prayerTimes.nextPrayer();
            String nexrPrayerString = nextPrayer.name();
            prayerTitleText.setText(nexrPrayerString);
            if (nextPrayer.equals(Prayer.FAJR)) {
                Date nextDate = prayerTimes.fajr;
                String nextTime = timeFormat.format(nextDate);
                prayerTimeText.setText(nextTime);
            }

        }

        currentPrayerNameText.setText(currentPrayer.name());
        nextPrayer = prayerTimes.nextPrayer();
        String nexrPrayerString = nextPrayer.name();
        // Sunrise is not shown as a prayer, so its slot is labelled DHUHR, and NONE (after Isha)
        // is labelled FAJR for tomorrow.
        if (nexrPrayerString.equals("SUNRISE")) {
            prayerTitleText.setText("DHUHR");
        } else if (!nexrPrayerString.equals("NONE")) {
            prayerTitleText.setText(nexrPrayerString);
        } else {
            prayerTitleText.setText("FAJR");
        }
        Date nextDate;
        // These time choices match the labels above: SUNRISE shows Dhuhr's time and each named
        // prayer shows its own time.
        if (nextPrayer.equals(Prayer.SUNRISE)) {
            nextDate = prayerTimes.dhuhr;
        } else if (nextPrayer.equals(Prayer.FAJR)) {
            nextDate = prayerTimes.fajr;
        } else if (nextPrayer.equals(Prayer.DHUHR)) {
            nextDate = prayerTimes.dhuhr;
        } else if (nextPrayer.equals(Prayer.ASR)) {
            nextDate = prayerTimes.asr;
        } else if (nextPrayer.equals(Prayer.MAGHRIB)) {
            nextDate = prayerTimes.maghrib;
        } else if (nextPrayer.equals(Prayer.ISHA)) {
            nextDate = prayerTimes.isha;
        } else if (!nextPrayer.equals(Prayer.NONE)) {
            long diff = nextPrayerTime.getTime() - now.getTime();
            if (diff <= 0) {
                diff = now.getTime() - nextPrayerTime.getTime();
            }
            startNextPrayerCountdown(diff);
            return;
        } else {
            // Only NONE (after Isha) reaches this branch. It counts to tomorrow's Fajr.
            nextDate = buildPrayerTimes(latitude, longitude, DateUtils.tomorrowDate()).fajr;
        }
        nextPrayerTime = nextDate;
        String nextTime = timeFormat.format(nextDate);
        prayerTimeText.setText(nextTime);
        // A negative gap is turned into its absolute value, so the timer always gets a
        // non-negative length. For example, a next prayer at 12:30 with now at 12:00 gives
        // 1,800,000 ms, shown as 00:30:00.
        long diff = nextPrayerTime.getTime() - now.getTime();
        if (diff <= 0) {
            diff = now.getTime() - nextPrayerTime.getTime();
        }
        startNextPrayerCountdown(diff);

    }


    /**
     * With randomInt's exclusive upper bound this yields 1 to 114.
     */
    private int randomSurahNumber() {
        return randomInt(115, 1);
    }

    private int randomVerseNumber(int surahNumber) {
        // getVerseCount is called with a zero-based index, hence surahNumber - 1; a count of 7
        // gives randomInt(8, 1), i.e. verse 1 to 7.
        int max = getVerseCount(surahNumber - 1);
        return randomInt(max + 1, 1);
    }

    /**
     * Shown only when fasting is enabled and the day name matches exactly "Sunday" or "Wednesday";
     * every other case hides it.
     */
    private void updateFastingCard() {
        String currentDayText = DateUtils.currentDayName();
        if (!DashboardPrefs.isFastingEnabled(this)) {
            fastingLayout.setVisibility(View.GONE);
        } else if (currentDayText.equals("Sunday")) {
            fastingLayout.setVisibility(View.VISIBLE);
            fastingTitleText.setText(getString(R.string.notification_title_sunday));
            fastingContentText.setText(getString(R.string.notification_body_sunday));
        } else if (currentDayText.equals("Wednesday")) {
            fastingLayout.setVisibility(View.VISIBLE);
            fastingTitleText.setText(getString(R.string.notification_title_wenesday));
            fastingContentText.setText(getString(R.string.notification_body_wenesday));
        } else {
            fastingLayout.setVisibility(View.GONE);
        }
    }

    View.OnClickListener editCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is attached only to the edit button, so only that id opens the card
            // settings screen, followed by the enter transition.
            switch (v.getId()) {
                case R.id.dashboard_edit_card:
                    startActivity(new Intent(DashboardActivity.this, TodayCardsDashBoardActivity.class));
                    applyEnterTransition();
                    break;
            }
        }
    };

    /**
     * Surah and verse are chosen even without permission, but then the empty string is returned.
     * saveQuranVerse stores that empty text, so the next same-day check sees it as empty and picks
     * a new verse. A null verse text is returned as null and stored as such.
     */
    private String loadQuranVerse() {
        boolean permissionGranted = checkStroagePermissionAndDBExist();
        int surahNumber = randomSurahNumber();
        int verseNumber = randomVerseNumber(surahNumber);
        String quran = "";
        if (permissionGranted) {
            String viewType = "Tamil";
            quran = getVerseText(surahNumber, verseNumber, "", viewType);
            if (quran == null) {
                return null;
            }
            // Removes every "|" character from the verse before showing it.
            quran = quran.replace("|", "");
            quranContentText.setText(quran);
        }
        return quran;
    }

    /**
     * Only one next-prayer timer runs at a time: the old one is cancelled before a new one is
     * started and stored in countDownTimer.
     */
    private void startNextPrayerCountdown(long timeInMilis1) {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeInMilis1, 1000) {

            public void onTick(long millisUntilFinished) {
                // Hours are the total; minutes and seconds are remainders. For example, 3,725,000
                // ms gives 1 hour, 62 - 60 = 2 minutes, 3725 - 3720 = 5 seconds, shown as
                // "01:02:05".
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                timestampText.setText("Next Prayer At: " + hms);
            }

            public void onFinish() {
                // The field is cleared before recomputing, so the next startNextPrayerCountdown
                // call has no old timer to cancel.
                countDownTimer = null;
                updatePrayerTimes(prayerLatitude, prayerLongitude);
            }
        }.start();
    }

    private void startPrayerEndsCountdown(long timeInMilis2) {

        if (prayerEndsTimer != null) {
            prayerEndsTimer.cancel();
        }
        prayerEndsTimer = new CountDownTimer(timeInMilis2, 1000) {

            public void onTick(long millisUntilFinished) {
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                // Each call replaces the previous timer, which is kept in prayerEndsTimer.
                currentPrayerEndsText.setText("Prayer Ends At: -" + hms);
            }

            public void onFinish() {
                // Only the field is cleared; the last text stays on screen until prayer times are
                // recomputed.
                prayerEndsTimer = null;
            }
        }.start();
    }

    /**
     * Whatever loadQuranVerse returns, including empty or null, becomes today's cached verse.
     */
    private void saveQuranVerse() {
        String daily_quran = loadQuranVerse();
        DashboardPrefs.setDashboardQuranPref(this, daily_quran);
    }

    @Override
    public void onAddressReceived(String address) {
        try {
            if (locationAvailable) {
                // Uses the fix stored by onLocationResult, so that callback must come first; a
                // null location ends in the catch below with no prayer times shown.
                updatePrayerTimes(lastLocation.getLatitude(), lastLocation.getLongitude());
            } else {
                updatePrayerTimes(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLocationLookup() {
        // The activity itself is handed over in every argument, as the context and as the receiver
        // for both callbacks.
        LocationFetcher fetcher = new LocationFetcher(this, this, this);
        fetcher.requestLocation(this);
    }

    @Override
    public void onLocationResult(boolean locationAvailable, Location lastLocation) {
        // Only stores the result; prayer times are computed later, when the address callback
        // arrives.
        this.locationAvailable = locationAvailable;
        this.lastLocation = lastLocation;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        bindViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which runs the @AfterPermissionGranted(124) methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(124)
    private void refreshQuranVerseAfterPermission() {
        // Runs after request 124 is granted. Because the earlier attempt stored an empty verse for
        // today, this call now picks and shows a real one.
        updateQuranVerse();
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers stops their ticks and keeps the next-prayer timer's onFinish from
        // recomputing prayer times after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (prayerEndsTimer != null) {
            prayerEndsTimer.cancel();
        }
        super.onDestroy();
    }


}
