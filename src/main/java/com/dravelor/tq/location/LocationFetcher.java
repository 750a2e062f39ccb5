/*
 * Obtains the device location through the fused location provider and then resolves it to an
 * address via AddressFetcherService. When both location permissions are granted, requestLocation
 * starts updates and asks for the last known location; a fix is stored in the shared location
 * field, saved to LocationPrefs, passed to fetchAddress and reported to LocationResultListener.
 * fetchAddress starts the service with an AddressResultReceiver, whose reply string reaches
 * AddressListener.
 */
package com.dravelor.tq.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import app.bookmark.LocationPrefs;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Responsible of fetching location and address, given the context
 */
public class LocationFetcher {

    private AddressListener addressListener;

    private LocationResultListener locationListener;

    private FusedLocationProviderClient client;


    /**
     * The first update overwrites the shared location field, which the one-shot request below also
     * writes; updates are then removed.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            super.onLocationResult(result);

            Location location = result.getLastLocation();
            LocationFetcher.this.location = location;
            client.removeLocationUpdates(this);
        }
    };

    private AddressResultReceiver receiver;

    private Location location;

    private String address;

    public LocationFetcher(Context context, AddressListener addressListener, LocationResultListener locationListener) {
        this.addressListener = addressListener;
        this.locationListener = locationListener;
    }

    private FusedLocationProviderClient getClient(Context context) {
        // Created on first use and reused afterwards, so only the first call's context matters.
        if (client == null)
            client = LocationServices.getFusedLocationProviderClient(context);

        return client;
    }


    private void startAddressService(Context context, Location location) {

        Intent intent = new Intent(context, AddressFetcherService.class);
        // new Handler() binds to the calling thread's Looper, so fetchAddress must run on a thread
        // that has one, as the success listener below does on the main thread; the reply is
        // delivered on that thread.
        receiver = new AddressResultReceiver(new Handler());
        // These two keys must match the ones AddressFetcherService reads; without the receiver the
        // service drops the request without replying.
        intent.putExtra("com.dravelor.tq.RECEIVER", receiver);
        intent.putExtra("com.dravelor.tq.LOCATION_DATA_EXTRA", location);
        context.startService(intent);
    }

    public void fetchAddress(Context context, Location location) {
        // Without a geocoder backend only a toast is shown and AddressListener is never called.
        if (!Geocoder.isPresent()) {
            Toast.makeText(context, "Geocoder not present", Toast.LENGTH_LONG).show();
        } else {

            startAddressService(context, location);
        }

    }

    public void requestLocation(final Activity activity) {
        final FusedLocationProviderClient client = getClient(activity);
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Asks for a fix every 5000 ms, but locationCallback removes itself after its first
        // result.
        locationRequest.setInterval(5000L);

        Looper myLooper = Looper.myLooper();
        // Both fine and coarse permission must already be granted; if either is missing nothing is
        // requested and neither listener is called.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            client.requestLocationUpdates(locationRequest, locationCallback, activity.getMainLooper());
            client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {

                @Override
                public void onSuccess(Location loc) {
                    try {
                        // getLastLocation can succeed with a null Location; reading its latitude
                        // then throws, and the catch reports failure with that null location.
                        location = loc;
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        // AddressFetcherService reads these saved coordinates back from
                        // LocationPrefs.
                        LocationPrefs.saveLocation(activity, latitude, longitude);
                        fetchAddress(activity, location);
                        // fetchAddress has only started the service at this point, so the address
                        // arrives later through AddressListener.
                        locationListener.onLocationResult(true, location);
                    } catch (Exception e) {
                        locationListener.onLocationResult(false, location);
                    }


                }
            });

            // A second getLastLocation task is issued to carry the failure listener; it reports
            // false with whatever the location field holds then, possibly null.
            client.getLastLocation().addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    locationListener.onLocationResult(false, location);
                    Log.i("LocationDetials", "Exception while getting the location: " + e.getMessage());
                }
            });
        }

    }

    /**
     * Receives data sent from AddressFetcherService
     */
    private class AddressResultReceiver extends ResultReceiver {

        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            //pass the address or error msg on to the listener
            address = resultData.getString("com.dravelor.tq.RESULT_DATA_KEY");

            addressListener.onAddressReceived(address);
        }
    }

    public interface AddressListener {
        void onAddressReceived(String address);
    }

    public interface LocationResultListener {
        void onLocationResult(boolean locationGot, Location location);
    }
}
