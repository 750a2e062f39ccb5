/*
 * Follows a location fix from LocationFetcher to the prayer tab. The fix is saved, and
 * AddressFetcherService looks up its address through the geocoder shadow. The callback then
 * receives the address text, and LocationPrefs stores the city, area and country code. The prayer
 * tab then shows Colombo, with times from the MUSLIM_WORLD_LEAGUE method. The test does the
 * framework's part itself, starting the service and idling the main looper.
 */
package com.dravelor.tq.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.FeatureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.bookmark.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderAtLocation.class)
public class LocationFetcherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so restoreZone can undo the change made in setUp, since the default zone is JVM-wide.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // The tab and the expected times are both formatted in this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Colombo"));
        // The host's Geocoder answers every point with one address in Colombo.
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("Colombo");
        address.setAdminArea("Western Province");
        address.setCountryCode("LK");
        address.setAddressLine(0, "Galle Road, Colombo");
        ShadowGeocoderAtLocation.setAddresses(Collections.singletonList(address));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theFixAndItsAddressAreSavedAndThePrayerTabUsesItsCityAndCountry() {
        Location fix = new Location("fused");
        fix.setLatitude(6.9271);
        fix.setLongitude(79.8612);
        // A one-element array lets the lambda record the address, since it cannot assign a local
        // variable.
        String[] received = new String[1];
        // What requestLocation does with the client's fix: save it, then look up its address.
        LocationPrefs.saveLocation(app, fix.getLatitude(), fix.getLongitude());
        // The second callback is left empty; only the address callback is checked.
        new LocationFetcher(app, address -> received[0] = address, (got, location) -> { })
                .fetchAddress(app, fix);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AddressFetcherService.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started service without running it, so the test builds the
        // service and calls onHandleIntent directly; the idle then delivers the result to the
        // callback.
        AddressFetcherService service = Robolectric.buildService(AddressFetcherService.class, started).create().get();
        service.onHandleIntent(started);
        shadowOf(Looper.getMainLooper()).idle();

        // The address text is each address line followed by a newline, so the single line here
        // gives Galle Road, Colombo plus one newline.
        assertEquals("Galle Road, Colombo\n", received[0]);
        // Saved in the order locality, admin area, country code.
        assertEquals(Arrays.asList("Colombo", "Western Province", "LK"), LocationPrefs.loadAddresses(app));

        Intent prayerTab = new Intent(app, FeatureActivity.class)
                .putExtra("prayer_notification_click", "com.dravelor.tq.action.NOTIFICATION_CLICKED");
        Activity activity = Robolectric.buildActivity(FeatureActivity.class, prayerTab).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With LK saved as the country, the tab must use MUSLIM_WORLD_LEAGUE, whereas the prayer
        // tests with an IN address expect KARACHI.
        PrayerTimes today = new PrayerTimes(new Coordinates(6.9271, 79.8612), DateComponents.from(new Date()),
                CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
        assertEquals("Colombo, Western Province", text(activity, R.id.prayer_location));
        assertEquals(new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(today.isha), text(activity, R.id.prayer_isha_time));
    }
}
