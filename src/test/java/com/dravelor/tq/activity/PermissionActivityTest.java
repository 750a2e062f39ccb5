/*
 * Tests the permission screen with shadows for the fused location client and the geocoder. The gms
 * location package is listed as instrumented, since Robolectric applies shadows only to
 * instrumented classes. Before each test the zone is set to Asia/Kolkata and the device is placed
 * in Chennai. The grant path then follows the whole chain: the permission request, the saved
 * location, the address service run by hand, the scheduled alarms, the battery-optimisation
 * request and the main screen. The skip path goes straight to the main screen.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.dravelor.tq.R;
import com.dravelor.tq.location.AddressFetcherService;
import com.dravelor.tq.location.ShadowFusedLocationProviderClient;
import com.dravelor.tq.location.ShadowGeocoderAtLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.TimeZone;

import app.bookmark.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFusedLocationProviderClient.class, ShadowGeocoderAtLocation.class}, instrumentedPackages = "com.google.android.gms.location")
public class PermissionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Kept so `restoreZone` can undo the zone set in `deviceInChennai`.
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void deviceInChennai() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // The fix the location shadow reports and the address the geocoder shadow returns:
        // "Chennai", "Tamil Nadu".
        ShadowGeocoderAtLocation.placeDevice(app, 13.08, 80.27, "Chennai", "Tamil Nadu");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void grantTicksEachFetchesLocationAndSetsAlarms() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.btn_grant_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The screen asks for all its permissions in one request with code 127.
        assertEquals(127, request.requestCode);
        // Granted on the application shadow before the result is delivered, so later permission
        // checks in the activity pass.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // `new int[n]` is all zeros, and 0 is `PERMISSION_GRANTED`, so every requested permission
        // reads as granted.
        activity.onRequestPermissionsResult(127, request.requestedPermissions, new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();

        // Both permission rows switch to the granted icon.
        assertEquals(R.drawable.ic_permission_granted, shadowOf(((ImageView) activity.findViewById(R.id.img_folder)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_permission_granted, shadowOf(((ImageView) activity.findViewById(R.id.img_location)).getDrawable()).getCreatedFromResId());
        // Index 0 of the saved location is the latitude the location shadow reported.
        assertEquals(13.08, (Double) LocationPrefs.loadLocation(app)[0], 1e-6);

        // The address lookup runs in AddressFetcherService; the host runs the service it started.
        Intent addressRequest = shadowOf(app).getNextStartedService();
        // `buildIntentService(...).create().handleIntent()` runs the service's work on the test
        // thread, so the address is saved before the next check.
        assertEquals(AddressFetcherService.class.getName(), addressRequest.getComponent().getClassName());
        Robolectric.buildIntentService(AddressFetcherService.class, addressRequest).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // The first saved address entry is the city.
        assertEquals("Chennai", LocationPrefs.loadAddresses(app).get(0));
        // Once the location is known, at least one alarm is scheduled.
        assertFalse(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

        // Then the battery-optimisation request; its answer leads to the main screen.
        Intent battery = shadowOf(app).getNextStartedActivity();
        // The next started activity is the system request to ignore battery optimisations.
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        // Delivers `RESULT_OK` to the activity as that request's answer.
        shadowOf(activity).receiveResult(battery, android.app.Activity.RESULT_OK, null);
        assertEquals(FeatureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipGoesToTheMainScreen() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The deny button skips the request and goes straight to the main screen.
        activity.findViewById(R.id.btn_deny_permission).performClick();
        assertEquals(FeatureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
