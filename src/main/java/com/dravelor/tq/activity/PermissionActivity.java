/*
 * Walks the user through granting storage and location permissions, then moves on to
 * FeatureActivity. The grant button asks for all four permissions through EasyPermissions with
 * code 127. Results reach onPermissionsGranted, which marks each granted group's icon and starts a
 * LocationFetcher once location is allowed. When both groups are granted or either is denied, it
 * calls requestBatteryOptimizationExemption once, and a result with code 200 then marks the
 * notification icon if OK and opens FeatureActivity. The location and address callbacks from
 * LocationFetcher schedule the prayer alarms only after a fix was reported as updated.
 */
package com.dravelor.tq.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravelor.tq.R;
import com.dravelor.tq.location.LocationFetcher;

import app.prayer.PrayerAlarmScheduler;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        LocationFetcher.LocationResultListener, LocationFetcher.AddressListener {

    private Button grantButton, denyButton;
    private ImageView folderIcon, locationIcon, notificationIcon;

    private LocationFetcher locationHelper;
    /**
     * Latest flag from onLocationResult; onAddressReceived reads it, so the location result must
     * arrive before the address for alarms to be set.
     */
    private boolean locationUpdated;

    /**
     * All four permissions are asked for in one request; the two groups below are checked
     * separately so each icon is updated on its own.
     */
    String[] allPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Set once the follow-up step in onPermissionsGranted has run, so that step runs at most once until
     * onActivityResult for request code 200 clears it.
     */
    private boolean grantRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        applyEnterTransition();
        setupViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // The EasyPermissions call below turns the raw result into onPermissionsGranted or
        // onPermissionsDenied and, once everything is granted, reruns the method annotated with
        // @AfterPermissionGranted(127).
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            // Layout param heights are in pixels, so the icon becomes 40 px high whatever the
            // screen density.
            folderIcon.getLayoutParams().height = 40;
            folderIcon.setImageResource(R.drawable.ic_permission_granted);
        }
        if (EasyPermissions.hasPermissions(this, locationPermissions)) {
            locationIcon.getLayoutParams().height = 40;
            locationIcon.setImageResource(R.drawable.ic_permission_granted);

            // Runs on every grant callback while location is held, creating a new LocationFetcher
            // each time.
            startLocationTracking();
        }
        if (!grantRequested) {
            // Moves on when storage and location are both held, or when either group has a denied
            // permission, so a refusal does not block the flow.
            if ((EasyPermissions.hasPermissions(this, storagePermissions) && EasyPermissions.hasPermissions(this, locationPermissions)) ||
                    (EasyPermissions.somePermissionDenied(this, storagePermissions)) || (EasyPermissions.somePermissionDenied(this, locationPermissions))) {
                grantRequested = true;
                // Removes the button's drawables and sets the grant label before the next step
                // starts.
                grantButton.setCompoundDrawables(null, null, null, null);
                grantButton.setText(getString(R.string.grant_permission));
                requestBatteryOptimizationExemption();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private void schedulePrayerAlarms() {
        PrayerAlarmScheduler alarmCreater = new PrayerAlarmScheduler(this);
        alarmCreater.setAlarmsForPrayers();
    }

    private void startLocationTracking() {
        locationHelper = new LocationFetcher(this, this, this);
        locationHelper.requestLocation(this);
    }

    private void setupViews() {
        folderIcon = findViewById(R.id.img_folder);
        locationIcon = findViewById(R.id.img_location);
        notificationIcon = findViewById(R.id.img_notification);

        grantButton = findViewById(R.id.btn_grant_permission);
        denyButton = findViewById(R.id.btn_deny_permission);

        // Starts with the allow label; onPermissionsGranted switches it to the grant label later.
        grantButton.setText(R.string.allow_permission);
        grantButton.setOnClickListener(clickListener);
        denyButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = v -> onButtonClick(v);

    private void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_grant_permission: {
                requestPermission();
                break;
            }
            case R.id.btn_deny_permission: {
                // Skips every permission request and goes straight on to FeatureActivity.
                startActivity(new Intent(PermissionActivity.this, FeatureActivity.class));
                applyEnterTransition();
                finish();
                break;
            }
        }
    }

    /**
     * Annotated with 127 so EasyPermissions calls it again once all permissions are granted; at
     * that point it finds them held and does nothing.
     */
    @AfterPermissionGranted(127)
    private void requestPermission() {
        if (!EasyPermissions.hasPermissions(this, allPermissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_message), 127, allPermissions);
        }
    }

    @Override
    public void onLocationResult(boolean isLocationUpdated, Location location) {
        locationUpdated = isLocationUpdated;
        Log.d("PermissionActivity", "isLocationUpdated: isLocationUpdated : " + locationUpdated);
    }

    @Override
    public void onAddressReceived(final String address) {
        Log.d("PermissionActivity", "sendAddressResult: result : " + address);
        // Alarms are set only if the last location result reported an update; an address alone
        // does nothing.
        if (locationUpdated) {
            schedulePrayerAlarms();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is only logged, whatever the result.
        if (100 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Log.d("PermissionActivity", "onActivityResult: RESULT_OK");
            } else {
                Log.d("PermissionActivity", "onActivityResult: RESULT_CANCEL");
            }
        } else if (200 == requestCode) {
            if (RESULT_OK == resultCode) {
                notificationIcon.getLayoutParams().height = 40;
                notificationIcon.setImageResource(R.drawable.ic_permission_granted);
            }
            // Whatever the result, the flag is cleared and the flow ends in FeatureActivity.
            grantRequested = false;
            startActivity(new Intent(PermissionActivity.this, FeatureActivity.class));
            applyEnterTransition();
            finish();

        }
    }

}
