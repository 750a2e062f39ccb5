/*
 * Shows one prayer, named by the PRAYER_FILE_NAME_TITLE intent extra, with its picture, rakat
 * counts and descriptions from the howtopray database, and today's time for it at the device's
 * location. initViews binds the views, sets the picture and starts a background load of the text.
 * It then calls loadLocation, which uses saved coordinates or asks for permission or a fresh fix.
 * The prayer time path takes a country code from saved addresses, the mobile network or
 * getCountryCode, maps it to adhan calculation parameters and formats the matching time.
 */
package com.dravelor.tq.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.dravelor.tq.R;
import com.dravelor.tq.location.LocationFetcher;
import com.dravelor.tq.views.CircularImageView;

import app.model.SevenPartRecord;
import app.bookmark.LocationPrefs;
import app.database.QuranDatabase;
import app.prayer.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HowToPrayActivity extends BaseActivity implements LocationFetcher.LocationResultListener, LocationFetcher.AddressListener {

    private String prayerFileName;
    private TextView prayerDesc;
    private TextView prayerNameTV;
    private TextView sunnah_after_rakaths;
    private TextView prayerTimeTV;
    private TextView sunnah_prayer_rakaths;
    private TextView faradh_prayer_rakaths;
    private CircularImageView prayerImageView;
    private ImageButton backButton;
    private TextView preSunnahDesc;
    private TextView postSunnahDesc;
    /**
     * location and isLocationReceived are set by onLocationResult and read later by
     * onAddressReceived, so the location result has to arrive first.
     */
    private Location location;
    private boolean isLocationReceived;
    /**
     * Upper-case two-letter country code set by resolveCountry or fallbackCountry and read by
     * selectCalculationMethod.
     */
    private String country;

    /**
     * Looks up the first address for the coordinates. On success it saves locality, admin area and
     * country code in that order, which is why resolveCountry reads index 2. Without network, with
     * no result, or on any geocoder exception, it falls back to the mobile network's country.
     */
    private void geocodeLocation(double lat, double lon) {

        ArrayList<String> locations = new ArrayList<>();
        if (NetworkUtils.isNetworkAvailable()) {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());

            try {
                List<Address> list = geocoder.getFromLocation(lat, lon, 1);
                if (list != null && list.size() > 0) {
                    Address address = list.get(0);
                    String locality = address.getLocality();
                    String adminArea = address.getAdminArea();
                    String countryCode = address.getCountryCode();

                    locations.add(locality);
                    locations.add(adminArea);
                    locations.add(countryCode);

                    LocationPrefs.saveAddresses(this, locations);

                    // The success path saves the addresses but leaves country unset, so
                    // showPrayerTime then takes getCountryCode().
                    return;

                }
            } catch (Exception ignored) {
            }

        }

        fallbackCountry(locations);

    }

    /**
     * Saved addresses take precedence over a fresh lookup; element 2 is the country code stored by
     * geocodeLocation.
     */
    private void resolveCountry(double lat, double lon) {
        List<String> addrs = LocationPrefs.loadAddresses(this);
        if (addrs != null && addrs.size() > 0) {
            country = addrs.get(2);
        } else {
            geocodeLocation(lat, lon);
        }
    }

    /**
     * Takes the network's ISO country and upper-cases it to match the codes in
     * selectCalculationMethod, e.g. "ae" becomes "AE". The list gets three entries in the
     * geocoder's order: the display name, null for the admin area, and the code.
     */
    private void fallbackCountry(ArrayList<String> locations) {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        country = tm.getNetworkCountryIso();
        country = country.toUpperCase();
        locations.add(new Locale("", country).getDisplayCountry());
        locations.add(null);
        locations.add(country);

    }

    /**
     * Reads the saved coordinates. Latitude and longitude both exactly 0 count as no saved
     * location, and then permission or a fresh fix is requested; otherwise the time is shown at
     * once. A null result does nothing, and any exception here, including a failed cast to Double,
     * is ignored.
     */
    private void loadLocation() {
        Object[] objs = LocationPrefs.loadLocation(this);
        if (objs != null) {
            Double[] values = new Double[objs.length];
            for (int i = 0; i < values.length; i++) values[i] = (Double) objs[i];
            try {
                if (values[0] == 0.00d && values[1] == 0.00d) {
                    if (!hasLocationPermission(this)) {
                        requestLocationPermission();
                    } else {
                        requestLocation();
                    }
                } else {
                    showPrayerTime(values[0], values[1]);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Holds the parameters last chosen by selectCalculationMethod, which also returns them.
     */
    private CalculationParameters params;



    /**
     * Works in two steps: the first switch turns the country code into an internal method number,
     * and the second turns that number into adhan parameters. Numbers 15 to 26 and -1 have no case
     * of their own, so those countries and every unlisted code get Muslim World League parameters;
     * e.g. "JP" gives 15 and then the default.
     */
    private CalculationParameters selectCalculationMethod(String country) {

        CalculationParameters params;

        int method = -1;

        switch (country){

            //Singapore(region)
            case "SG":
            case "ID":
            case "MY":
            case "BN":
                method = 0;
                break;

            //Custom: Fajr 18.5°, Isha 90 minutes
            case "BH":
                method = 4;
                break;

            //Custom: 12° angles, 18° in Paris
            case "FR":
                method = 5;
                break;

            //"Dubai
            case "AE":
                method = 6;
                break;

            //"Qatar
            case "QA":
                method = 7;
                break;

            //"Kuwait
            case "KW":
                method = 8;
                break;


            //"Karachi
            case "IN":
                method = 9;
                break;

            //"Moon Sighting Committee
            case "GB":
                method = 10;
                break;

            //"Umm Al-Qura
            case "SA":
                method = 11;
                break;

            //"Umm Al-Qura
            case "OM":
                method = 12;
                break;

            //"North America
            case "US":
                method = 13;
                break;

            //"North America
            case "CA":
                method = 14;
                break;

            //Muslim World League
            case "JP":
                method = 15;
                break;

            //Muslim World League
            case "CN":
                method = 16;
                break;

            //Muslim World League
            case "LK":
                method = 17;
                break;

            //Muslim World League
            case "MV":
                method = 18;
                break;

            //Muslim World League
            case "AU":
                method = 19;
                break;

            //Muslim World League
            case "NZ":
                method = 20;
                break;

            //Muslim World League
            case "DE":
                method = 21;
                break;

            //Muslim World League
            case "ES":
                method = 22;
                break;

            //Muslim World League
            case "PH":
                method = 23;
                break;

            //Muslim World League
            case "TW":
                method = 24;
                break;

            //Muslim World League
            case "HK":
                method = 25;
                break;

            //Muslim World League
            case "TH":
                method = 26;
                break;

            default:
                method = -1;

        }

        switch (method){

            case 0:
                params = CalculationMethod.SINGAPORE.getParameters();
                this.params = params;
                break;

            case 1:
                params = CalculationMethod.SINGAPORE.getParameters();
                this.params = params;
                break;

            case 2:
                params = CalculationMethod.SINGAPORE.getParameters();
                this.params = params;
                break;

            case 3:
                params = CalculationMethod.SINGAPORE.getParameters();
                this.params = params;
                break;

            case 4:
                params = CalculationMethod.OTHER.getParameters();
                params.fajrAngle = 18.5;
                params.ishaInterval = 90;
                this.params = params;
                break;

            case 5:
                params = CalculationMethod.OTHER.getParameters();
                this.params = params;
                // One angle, 12 or 18 when city is "Paris" in any case, is written to both
                // fajrAngle and ishaAngle.
                double ang = 12d;
                if("Paris".equalsIgnoreCase(city))
                    ang = 18d;

                params.fajrAngle = ang;
                params.ishaAngle = ang;
                break;

            case 6:
                params = CalculationMethod.DUBAI.getParameters();
                this.params = params;
                break;

            case 7:
                params = CalculationMethod.QATAR.getParameters();
                this.params = params;
                break;

            case 8:
                params = CalculationMethod.KUWAIT.getParameters();
                this.params = params;
                break;

            case 9:
                params = CalculationMethod.KARACHI.getParameters();
                this.params = params;
                break;

            case 10:
                params = CalculationMethod.MOON_SIGHTING_COMMITTEE.getParameters();
                this.params = params;
                break;

            case 11:
                params = CalculationMethod.UMM_AL_QURA.getParameters();
                this.params = params;
                break;

            case 12:
                params = CalculationMethod.UMM_AL_QURA.getParameters();
                this.params = params;
                break;

            case 13:
                params = CalculationMethod.NORTH_AMERICA.getParameters();
                this.params = params;
                break;

            case 14:
                params = CalculationMethod.NORTH_AMERICA.getParameters();
                this.params = params;
                break;

            default:
                params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                this.params = params;
                break;
        }

        return params;
    }

    private String city;
    /**
     * Resolves the country first, since the calculation method depends on it, then computes
     * today's times for the coordinates. It writes only the time of the prayer named by
     * prayerFileName, e.g. "5:12 AM" in the device time zone after the today_at string; an unknown
     * name leaves the time view unchanged.
     */
    private void showPrayerTime(double lat, double lon) {

        resolveCountry(lat, lon);

        Coordinates coordinates = new Coordinates(lat, lon);

        DateComponents dateComponents = DateComponents.from(new Date());
        // Covers the case where resolveCountry geocoded and saved addresses without setting
        // country.
        if (country == null)
            country = getCountryCode();

        CalculationParameters parameters = selectCalculationMethod(country);

        SimpleDateFormat df = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getDefault());

        PrayerTimes prayerTime = new PrayerTimes(coordinates, dateComponents, parameters);

        switch (prayerFileName) {
            case "subh":
                prayerTimeTV.setText(String.format("%s %s", getString(R.string.today_at), df.format(prayerTime.fajr)));
                break;

            case "luhar":
                prayerTimeTV.setText(String.format("%s %s", getString(R.string.today_at), df.format(prayerTime.dhuhr)));
                break;

            case "asr":
                prayerTimeTV.setText(String.format("%s %s", getString(R.string.today_at), df.format(prayerTime.asr)));
                break;

            case "magrib":
                prayerTimeTV.setText(String.format("%s %s", getString(R.string.today_at), df.format(prayerTime.maghrib)));
                break;

            case "isha":
                prayerTimeTV.setText(String.format("%s %s", getString(R.string.today_at), df.format(prayerTime.isha)));
                break;

        }

    }

    /**
     * Picks the picture by prayer name; an unlisted name leaves the image view as the layout set
     * it.
     */
    private void showPrayerImage() {

        switch (prayerFileName) {
            case "subh":
                prayerImageView.setImageResource(R.drawable.learn_pray_isha);
                break;

            case "luhar":
                prayerImageView.setImageResource(R.drawable.learn_pray_asar);
                break;

            case "asr":
                prayerImageView.setImageResource(R.drawable.learn_pray_luhar);
                break;

            case "magrib":
                prayerImageView.setImageResource(R.drawable.learn_pray_magrib);
                break;

            case "isha":
                prayerImageView.setImageResource(R.drawable.learn_pray_isha);
                break;

        }

    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.howtopray_go_back:

                    finish();
                    applyExitTransition();

            }
        }
    };

    /**
     * Loads the text for one prayer label off the main thread and fills the views on the main
     * thread.
     */
    private class PrayerLoadTask extends AsyncTask<String, String, List<SevenPartRecord>> {

        private QuranDatabase dbHelper;

        @Override
        protected List<SevenPartRecord> doInBackground(String... params) {

            // The database helper is created on first use and opened before querying.
            if (dbHelper == null)
                dbHelper = new QuranDatabase(HowToPrayActivity.this, "howtopray");

            dbHelper.openDatabase();

            return dbHelper.getPrayersByLabel(params[0]);
        }

        @Override
        protected void onPostExecute(List<SevenPartRecord> results) {
            super.onPostExecute(results);

            // Each record overwrites all seven views, so with several rows the last one shows and
            // with none the layout text stays. The fields map to name, description, sunnah before,
            // fard, sunnah after and the two sunnah descriptions.
            for (SevenPartRecord record : results) {
                prayerNameTV.setText(record.getFirst());
                prayerDesc.setText(record.getSecond());
                sunnah_prayer_rakaths.setText(record.getThird());
                faradh_prayer_rakaths.setText(record.getFourth());
                sunnah_after_rakaths.setText(record.getFifth());
                preSunnahDesc.setText(record.getSixth());
                postSunnahDesc.setText(record.getSeventh());
            }

        }

    }

    /**
     * Binds the views before anything writes to them: showPrayerImage and the task's onPostExecute
     * fill them, and loadLocation may call showPrayerTime at once, which writes prayerTimeTV.
     */
    private void initViews() {

        backButton = findViewById(R.id.howtopray_go_back);
        LinearLayout sunnah_prayer = findViewById(R.id.linear_sunnah_before);
        LinearLayout sunnah_after_prayer = findViewById(R.id.linear_sunnah_after);
        LinearLayout faradh_prayer = findViewById(R.id.linear_faralh);
        prayerNameTV = findViewById(R.id.tv_title_prayer_name);
        prayerTimeTV = findViewById(R.id.tv_title_prayer_time);
        sunnah_prayer_rakaths = findViewById(R.id.tv_sunnah_prayer_rakath);
        sunnah_after_rakaths = findViewById(R.id.tv_sunnah_prayer_after_rakath);
        faradh_prayer_rakaths = findViewById(R.id.tv_faradh_prayer_rakath);
        prayerImageView = findViewById(R.id.prayer_imageView);
        preSunnahDesc = findViewById(R.id.tv_preSunnahDesc);
        postSunnahDesc = findViewById(R.id.tv_postSunnahDesc);
        prayerDesc = findViewById(R.id.tv_title_prayer_discription);

        backButton.setOnClickListener(backClickListener);
        showPrayerImage();
        new PrayerLoadTask().execute(prayerFileName);
        loadLocation();

    }

    @Override
    public void onLocationResult(boolean isReceived, Location location) {
        isLocationReceived = isReceived;
        this.location = location;
    }

    /**
     * Recomputes the time from the location stored by onLocationResult; if that is null,
     * getLatitude throws and the exception is only printed, leaving the time view as it was.
     */
    @Override
    public void onAddressReceived(String address) {
        try {
            if (isLocationReceived) {
                showPrayerTime(location.getLatitude(), location.getLongitude());
            } else {
                showPrayerTime(location.getLatitude(), location.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestLocation() {
        LocationFetcher fetcher = new LocationFetcher(this, this, this);
        fetcher.requestLocation(this);
    }

    /**
     * prayerFileName must be non-null before initViews, because the switches in showPrayerImage
     * and showPrayerTime throw NullPointerException on a null string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_pray);

        if (getIntent() != null) {
            prayerFileName = getIntent().getStringExtra("PRAYER_FILE_NAME_TITLE");
            getIntent().getStringExtra("PRAYER_TIME");

        }

        initViews();

    }

}
