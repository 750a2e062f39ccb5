package com.dravelor.tq.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The host has no geocoding backend, and Robolectric's own Geocoder shadow answers per instance, out of reach of the
 * Geocoder a service makes for itself. Under this shadow every Geocoder answers with the addresses a test sets.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderAtLocation {

    private static List<Address> addresses = new ArrayList<>();

    public static void setAddresses(List<Address> list) {
        addresses = list;
    }

    /** Puts the device at a point (the host's last known GPS fix) whose address is city, state, an Indian place. */
    public static void placeDevice(Context context, double latitude, double longitude, String city, String state) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.ENGLISH);
        address.setLocality(city);
        address.setAdminArea(state);
        address.setCountryCode("IN");
        address.setAddressLine(0, city + ", " + state + ", India");
        addresses = Collections.singletonList(address);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses.subList(0, Math.min(maxResults, addresses.size()));
    }

    @Resetter
    public static void reset() {
        addresses = new ArrayList<>();
    }
}
