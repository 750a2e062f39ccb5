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
import com.google.android.gms.location.b_2;
import com.google.android.gms.location.c_2;
import com.google.android.gms.location.e_2;

import app.bookmark.LocationPrefs;
import d.e.a.b.f.f_2;

/**
 * Responsible of fetching location and address, given the context
 */
public class LocationFetcher {

    private AddressListener addressListener;

    private LocationResultListener locationListener;

    private b_2 client;


    /**
     * Each update overwrites the shared location field, which the one-shot request below also
     * writes.
     */
    private c_2 locationCallback = new c_2() {
        @Override
        public void b(LocationResult result) {
            super.b(result);

            Location location = result.d();
            LocationFetcher.this.location = location;
        }
    };

    private AddressResultReceiver receiver;

    private Location location;

    private String address;

    public LocationFetcher(Context context, AddressListener addressListener, LocationResultListener locationListener) {
        this.addressListener = addressListener;
        this.locationListener = locationListener;
    }

    /**
     * Created on first use and reused by later requests.
     */
    private b_2 getClient(Context context) {
        if (client == null)
            client = e_2.b(context);

        return client;
    }


    private void startAddressService(Context context, Location location) {

        Intent intent = new Intent(context, AddressFetcherService.class);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, and results arrive on that thread. Each call replaces the previous receiver.
        receiver = new AddressResultReceiver(new Handler());
        // These extra keys must match the ones AddressFetcherService reads.
        intent.putExtra("com.dravelor.tq.RECEIVER", receiver);
        intent.putExtra("com.dravelor.tq.LOCATION_DATA_EXTRA", location);
        context.startService(intent);
    }

    public void fetchAddress(Context context, Location location) {
        // Without a Geocoder only a toast is shown, and addressListener is never called.
        if (!Geocoder.isPresent()) {
            Toast.makeText(context, "Geocoder not present", Toast.LENGTH_LONG).show();
        } else {

            startAddressService(context, location);
        }

    }

    public void requestLocation(final Activity activity) {
        final b_2 client = getClient(activity);
        LocationRequest locationRequest = LocationRequest.d();
        locationRequest.v(102);
        locationRequest.k(5000L);

        Looper myLooper = Looper.myLooper();
        // Both permissions must already be granted. Otherwise the method returns without calling
        // either listener.
        if (androidx.core.content.a_2.a(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && androidx.core.content.a_2.a(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates are delivered on the activity's main looper.
            client.u(locationRequest, locationCallback, activity.getMainLooper());
            client.s().i(new f_2<Location>() {

                @Override
                public void b(Location loc) {
                    // A null result throws at getLatitude and is reported as a failure, after
                    // location has already been set to it. An exception from the listener's own
                    // true call leads to a second call with false.
                    try {
                        location = loc;
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        LocationPrefs.saveLocation(activity, latitude, longitude);
                        fetchAddress(activity, location);
                        locationListener.onLocationResult(true, location);
                    } catch (Exception e) {
                        locationListener.onLocationResult(false, location);
                    }


                }
            });

            // On failure the listener gets false with whatever location was last stored, which may
            // be null.
            client.s().f(new d.e.a.b.f.e_2() {
                @Override
                public void c(Exception e) {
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
