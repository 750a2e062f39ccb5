/*
 * Runs on an IntentService worker thread to turn a Location into an address and report it through
 * a ResultReceiver passed in the intent. Each intent must carry the receiver and the location
 * under the keys LocationFetcher uses. A missing receiver ends the call with only a log line,
 * while a missing location, an empty geocoder answer or an IOException each reply with code 1 and
 * an error text. On success the first address's locality, admin area and country code are saved
 * through LocationPrefs and its address lines are sent with code 0.
 */
package com.dravelor.tq.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.dravelor.tq.R;
import com.dravelor.tq.application.TamilQuran;

import app.bookmark.LocationPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Background service to fetch address based on the provided location
 */
public class AddressFetcherService extends IntentService {

    private static final String TAG = AddressFetcherService.class.getSimpleName();
    private ResultReceiver resultReceiver;
    private Location location;
    private double latitude;
    private double longitude;
    /**
     * Replaced on each successful lookup by a new list of locality, admin area and country code,
     * any of which may be null.
     */
    ArrayList<String> addressLines = new ArrayList<>();

    public AddressFetcherService() {
        super(TAG);
    }

    private void sendResult(int resultCode, String message) {

        Bundle bundle = new Bundle();
        // LocationFetcher's AddressResultReceiver reads the message back under this exact key.
        bundle.putString("com.dravelor.tq.RESULT_DATA_KEY", message);

        resultReceiver.send(resultCode, bundle);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        resultReceiver = intent.getParcelableExtra("com.dravelor.tq.RECEIVER");
        // Without a receiver there is nowhere to report, so the intent is dropped after logging.
        if (resultReceiver == null) {
            Log.i(TAG, getString(R.string.error_receiver_not_availale));
            return;
        }

        //get to the location extras, then extract the location from the extra
        location = intent.getParcelableExtra("com.dravelor.tq.LOCATION_DATA_EXTRA");
        if (location == null) {
            Log.i(TAG, getString(R.string.error_location_unavailable));
            sendResult(1, getString(R.string.error_location_unavailable));
            return;
        }

        //Try giving address based on just lat and lng
        Object[] locationObjects = LocationPrefs.loadLocation(TamilQuran.getInstance());
        // Every loaded entry must be a non-null Double and there must be at least two, or the
        // cast, unboxing or the reads of index 0 and 1 throw.
        Double latlng[] = new Double[locationObjects.length];
        int index = 0;
        for (Object obj : locationObjects) {
            latlng[index++] = (Double) obj;
        }
        // Zero in either coordinate counts as no saved location, and the fields keep their
        // previous values.
        if (latlng[0] != 0 && latlng[1] != 0) {
            latitude = latlng[0];
            longitude = latlng[1];
        }
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        //Errors could be network related, so catch them
        try {

            List<Address> addressList = geocoder.getFromLocation(
                    location != null ? location.getLatitude() : latitude,
                    location != null ? location.getLongitude() : longitude,
                    1);   //only one address to find

            if (addressList == null || addressList.size() == 0) {
                Log.i(TAG, getString(R.string.error_address_unavailable));
                sendResult(1, getString(R.string.error_address_unavailable));
                return;
            } else {

                StringBuilder addressStringBuilder = new StringBuilder();

                // Get the first address.
                Address address = addressList.get(0);
                String city = addressList.get(0).getLocality();
                String state = addressList.get(0).getAdminArea();
                String countryAbbrev = addressList.get(0).getCountryCode();

                addressLines = new ArrayList<>();
                addressLines.add(city);
                addressLines.add(state);
                addressLines.add(countryAbbrev);
                LocationPrefs.saveAddresses(TamilQuran.getInstance(), addressLines);
                // getMaxAddressLineIndex returns -1 when there are no lines; the loop is then
                // skipped and an empty message is still sent with code 0. Otherwise each line ends
                // with a newline.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressStringBuilder.append(address.getAddressLine(i) + "\n");
                }

                sendResult(0, addressStringBuilder.toString());
            }
        } catch (IOException e) {
            Log.i(TAG, getString(R.string.error_exception_while_getting_address));
            sendResult(1, getString(R.string.error_exception_while_getting_address));
        }

    }


}
