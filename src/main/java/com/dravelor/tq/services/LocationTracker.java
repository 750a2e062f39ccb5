/*
 * Reads a one-off device location from the Android location service, both when constructed and
 * whenever updateLocation is called, and exposes it through the latitude and longitude getters.
 * updateLocation prefers the network provider and asks GPS only when the network gave no last
 * known fix. It registers this object as a listener but removes it again in its finally block, so
 * the result comes only from getLastKnownLocation, and the empty listener callbacks do no work.
 * The fields lastLocation, latitude, longitude and available are shared between updateLocation and
 * the getters.
 */
package com.dravelor.tq.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationTracker extends Service implements LocationListener {
    private final Context context;
    protected LocationManager locationManager;
    private Location lastLocation;
    private double latitude;
    private double longitude;
    /**
     * Set true once either provider is enabled, even if no location is then found; it stays false
     * if getSystemService or the provider checks throw.
     */
    private boolean available;
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;

    /**
     * Fetches a location at once, so the getters have a value without a separate call; the context
     * must be able to reach the location system service.
     */
    public LocationTracker(Context context) {
        this.available = false;
        this.context = context;
        updateLocation();
    }

    public boolean isAvailable() {
        return available;

    }
    /**
     * Refreshes the cached latitude from lastLocation when one exists; otherwise it returns the
     * last stored value, which is 0.0 if no fix was ever read.
     */
    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;

    }

    /**
     * Returns the last known location, or null when both providers are off, when neither has a
     * cached fix, or when any step throws, since the exception is only printed.
     */
    @SuppressLint("MissingPermission")
    public Location updateLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled || networkEnabled) {
                available = true;
                if (networkEnabled) {
                    // Requests updates at most every 60000 ms or 100 m; the finally block drops
                    // the request again.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation= locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (lastLocation != null) {
                            latitude= lastLocation.getLatitude();
                            longitude= lastLocation.getLongitude();
                        }

                    }
                }

                // GPS is only used when the network provider gave no location
                if (gpsEnabled) {
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 60000, 100, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation= locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude= lastLocation.getLatitude();
                                longitude= lastLocation.getLongitude();
                            }
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so this listener is not left registered after the
            // method returns.
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }

        return lastLocation;

    }

    /**
     * Same rule as getLatitude: it reads from lastLocation when present, else returns the stored
     * value.
     */
    public double getLongitude() {
        if (lastLocation!= null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
