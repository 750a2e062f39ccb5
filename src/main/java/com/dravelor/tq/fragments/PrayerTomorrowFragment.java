/*
 * Shows tomorrow's prayer times, Hijri date and current weather for the device's location, and can
 * share that view as an image. onCreateView fills the views and dates, then the
 * location-permission check leads to loadLastLocation, which either computes times from a saved
 * coordinate or, when that coordinate is (0,0), goes through the settings check and
 * LocationFetcher callbacks back to calculatePrayerTimes. calculatePrayerTimes resolves a place
 * name and country code from the cache, the geocoder or the telephony country, picks calculation
 * parameters by country, formats the times and, three seconds later, requests weather. The shared
 * fields cityName, countryCode and locationName are written while the location is resolved and
 * read when parameters and weather units are chosen.
 */
package com.dravelor.tq.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.application.TamilQuran;
import com.dravelor.tq.location.LocationFetcher;

import app.bookmark.LocationPrefs;
import app.prayer.DateUtils;
import app.prayer.LoadingDialog;
import app.prayer.NetworkUtils;
import app.prayer.ViewCapture;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.SunnahTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PrayerTomorrowFragment extends Fragment implements PrayerFragment.OnLocationResultListener, LocationFetcher.LocationResultListener,  LocationFetcher.AddressListener, EasyPermissions.PermissionCallbacks {
	private LinearLayout temperatureLayout;
	private TextView temperatureView;
	private TextView weatherTypeView;
	private String cityName;
	private String countryCode;
	private String locationName;
	/**
	 * With the pattern "##.#" a value such as 31.46 prints as "31.5" and 31.0 prints as "31",
	 * since a trailing zero fraction is dropped.
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("##.#");
	private TextView dateTimeView;
	private TextView arabicDateView;
	private TextView fajrTimeView;
	private TextView sunriseTimeView;
	private TextView luharTimeView;
	private TextView asarTimeView;
	private TextView magribTimeView;
	private TextView ishaTimeView;
	private TextView midnightTimeView;
	private TextView midnightThirdTimeView;
	private TextView locationView;

	private TextView dayLabelView;
	private View rootView;
	private CalculationParameters prayerParams;
	/**
	 * Set by onLocationResult and read by onAddressReceived to decide whether the loading dialog
	 * is still open and must be dismissed.
	 */
	private boolean isLocationUpdated;
	private Location lastLocation;
	private LoadingDialog progressDialog;
	private LinearLayout tomorrowImageLayout;
	/**
	 * Static, so every instance of this fragment shares one Volley queue, created on first use in
	 * fetchWeather.
	 */
	private static RequestQueue weatherQueue;

	/**
	 * The loading dialog opened here is closed in onLocationResult when no update arrives, or in
	 * onAddressReceived when one does.
	 */
	private void updateLocation() {
		progressDialog = new LoadingDialog(getActivity());
		progressDialog.showLoading("Updating Prayer Location...");
		LocationFetcher locationFetcher = new LocationFetcher(getActivity(), this,this);
		locationFetcher.requestLocation(getActivity());
	}

	/**
	 * Ends by checking location permissions, so prayer times may be computed before onCreateView
	 * returns when permission is already granted.
	 */
	private void initViews(){
		fajrTimeView = rootView.findViewById(R.id.prayer_fajr_time);
		sunriseTimeView = rootView.findViewById(R.id.prayer_sunrise_time);
		luharTimeView = rootView.findViewById(R.id.prayer_luhar_time);
		asarTimeView = rootView.findViewById(R.id.prayer_asar_time);
		magribTimeView = rootView.findViewById(R.id.prayer_magrib_time);
		ishaTimeView = rootView.findViewById(R.id.prayer_isha_time);
		midnightTimeView = rootView.findViewById(R.id.prayer_midnight_time);
		midnightThirdTimeView = rootView.findViewById(R.id.prayer_midnight_thrid_time);
		locationView = rootView.findViewById(R.id.prayer_location);
		dateTimeView = rootView.findViewById(R.id.prayer_date_time);
		arabicDateView = rootView.findViewById(R.id.prayer_arabic_date);
		temperatureView = rootView.findViewById(R.id.prayer_temperature);

		weatherTypeView = rootView.findViewById(R.id.prayer_weather_type);
		tomorrowImageLayout = rootView.findViewById(R.id.prayer_image_constaint_tommrow);
		 temperatureLayout = rootView.findViewById(R.id.lineartemperature);
		dayLabelView = rootView.findViewById(R.id.prayer_luhar);
		// The place name stays hidden until loadCachedLocation or reverseGeocode finds one.
		locationView.setVisibility(View.GONE);
		// On Fridays the midday label switches to the Friday-prayer text; any other day uses the
		// usual midday name.
		if(DateUtils.tomorrowDayName().equals("Friday")){
			dayLabelView.setText("ஜூம்ஆ");
		}else{
			dayLabelView.setText("லுஹர்");
		}


		checkLocationPermissions();

	}
	private String[] locationPermissions = new String[]{
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};
	/**
	 * EasyPermissions calls this method again after the user grants request code 125, so a grant
	 * from the dialog still reaches loadLastLocation.
	 */
	@AfterPermissionGranted(125)
	private void checkLocationPermissions(){
		if (EasyPermissions.hasPermissions(requireActivity(), locationPermissions)) {
			loadLastLocation();
		}else{
			EasyPermissions.requestPermissions(this, getString(R.string.permission_location_message), 125, locationPermissions);
		}
	}

	/**
	 * Needs a network connection; it uses only the first geocoder result and saves locality, admin
	 * area and country code in that order, the same order loadCachedLocation reads back. A null or
	 * empty result, any exception, or no network falls back to the telephony country.
	 */
	private void reverseGeocode(double latitude, double longitude){
		locationName = "";
		ArrayList<String> addressList = new ArrayList<>();

		if (NetworkUtils.isNetworkAvailable()){
			try {
				Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
				List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
				if (addresses != null && addresses.size() >0){
					locationName = addresses.get(0).getLocality();
					String state = addresses.get(0).getAdminArea();
					String country_code = addresses.get(0).getCountryCode();
					addressList.add(locationName);
					addressList.add(state);
					addressList.add(country_code);

					LocationPrefs.saveAddresses(getActivity(), addressList);
					cityName = locationName;
					countryCode = country_code;
					locationView.setText(locationName);
					locationView.setVisibility(View.VISIBLE);
				}else {
					fallbackCountryLocation(addressList);
				}
			}catch (Exception e){
				fallbackCountryLocation(addressList);
			}
		}else {
			fallbackCountryLocation(addressList);
		}
	}


	/**
	 * The cached list is expected to hold at least three entries: city, state and country code.
	 * For ["Chennai", "Tamil Nadu", "IN"] the label becomes "Chennai, Tamil Nadu"; if the state
	 * equals the city or is null, only the city is shown. With nothing cached, the geocoder is
	 * tried.
	 */
	private void loadCachedLocation(double latitude, double longitude){
		 List<String> addresses = LocationPrefs.loadAddresses(getActivity());
		if (addresses != null && addresses.size() >0){
			cityName = addresses.get(0);
			String displayName = addresses.get(1);
			if (displayName != null && cityName != null){
				if (!cityName.equals(displayName)){
					displayName = addresses.get(0) + ", " + displayName;
				}else {
					displayName = addresses.get(0);
				}
			} else if (displayName == null) {
				displayName = addresses.get(0);
			}
			locationName = displayName;
			countryCode = addresses.get(2);
			locationView.setText(locationName);
			locationView.setVisibility(View.VISIBLE);
		}else {
			reverseGeocode(latitude, longitude);
		}
	}

	/**
	 * Uses the mobile network's country, uppercased because getNetworkCountryIso returns lowercase
	 * and getCalculationParams compares uppercase codes; for "in" the code becomes "IN" and the
	 * name comes from Locale as "India".
	 */
	private void fallbackCountryLocation(ArrayList<String> addressList){
		TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String country = tm.getNetworkCountryIso().toUpperCase();
		Locale loc = new Locale("", country);
		String countryName = loc.getDisplayCountry();
		addressList.add(countryName);
		addressList.add(null);
		addressList.add(country);

		this.countryCode = country;
		this.locationName = countryName;
	}

	/**
	 * Adding one to the day of the month relies on GregorianCalendar's lenient rollover; for 31
	 * January, day 32 becomes 1 February. That Gregorian date is then converted to the Umm al-Qura
	 * calendar and named from the hijri_month array by zero-based month index.
	 */
	private void updateDates() {
		Calendar cal = Calendar.getInstance();

		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);
		int mDay = cal.get(Calendar.DAY_OF_MONTH)+1;
		GregorianCalendar gregorianCalendar = new GregorianCalendar(mYear, mMonth, mDay);

		Calendar hijriCalendar = new UmmalquraCalendar();
		hijriCalendar.setTime(gregorianCalendar.getTime());
		int year = hijriCalendar.get(Calendar.YEAR);
		int month = hijriCalendar.get(Calendar.MONTH);
		String hijriDate = hijriCalendar.get(Calendar.DAY_OF_MONTH) + " "+Arrays.asList(requireActivity().getResources().getStringArray(R.array.hijri_month)).get(month) + " "+year;

		dateTimeView.setText(DateUtils.tomorrowDateLong() + " | " + hijriDate);
		arabicDateView.setText(hijriDate);
	}

	/**
	 * Maps an uppercase ISO country code to adhan calculation parameters in two steps: first a
	 * number, then a method. Only codes 0 to 14 have their own case, so countries mapped to 15 to
	 * 26 get the Muslim World League default, just like unknown codes (-1). countryCode must be
	 * non-null, because a switch on a null String throws NullPointerException. The result is also
	 * stored in prayerParams.
	 */
	private CalculationParameters getCalculationParams(String countryCode){
		int code;

		switch (countryCode){
			case "SG": //Singapore
				code = 0; break;
			case "ID": //Indonesia
				code = 1; break;
			case "MY": //Malaysia
				code = 2; break;
			case "BN": //Brunei
				code = 3; break;
			case "BH": //Bahrain
				code = 4; break;
			case "FR": //France
				code = 5; break;
			case "AE": //United Arab Emirates
				code = 6; break;
			case "QA": //Qatar
				code = 7; break;
			case "KW": //Kuwait
				code = 8; break;
			case "IN":
				code = 9; break;
			case "GB":
				code = 10; break;
			case "SA":
				code = 11; break;
			case "OM":
				code = 12; break;
			case "US":
				code = 13; break;
			case "CA":
				code = 14; break;
			case "JP":
				code = 15; break;
			case "CN":
				code = 16; break;
			case "LK":
				code = 17; break;
			case "MV":
				code = 18; break;
			case "AU":
				code = 19; break;
			case "NZ":
				code = 20; break;
			case "DE":
				code = 21; break;
			case "ES":
				code = 22; break;
			case "PH":
				code = 23; break;
			case "TW":
				code = 24; break;
			case "HK":
				code = 25; break;
			case "TH":
				code = 26; break;
			default:
				code = -1;
		}

		switch (code){
			case 0:
			case 3:
			case 2:
			case 1:
				prayerParams = CalculationMethod.SINGAPORE.getParameters();
				break;
			case 4:
				prayerParams = CalculationMethod.OTHER.getParameters();
				// Bahrain uses a custom set: an 18.5 degree Fajr angle and a fixed Isha interval
				// of 90 instead of an Isha angle.
				prayerParams.fajrAngle = 18.5;
				prayerParams.ishaInterval = 90;
				break;
			case 5:
				prayerParams = CalculationMethod.OTHER.getParameters();
				// Paris sets fajrAngle and ishaAngle to 18. Every other French city sets them to 12.
				if ("Paris".equalsIgnoreCase(cityName)){
					prayerParams.fajrAngle = 18;
					prayerParams.ishaAngle = 18;
				}else {
					prayerParams.fajrAngle = 12;
					prayerParams.ishaAngle = 12;
				}
				break;
			case 6:
				prayerParams = CalculationMethod.DUBAI.getParameters();
				break;
			case 7:
				prayerParams = CalculationMethod.QATAR.getParameters();
				break;
			case 8:
				prayerParams = CalculationMethod.KUWAIT.getParameters();
				break;
			case 9:
				prayerParams = CalculationMethod.KARACHI.getParameters();
				break;
			case 10:
				prayerParams = CalculationMethod.MOON_SIGHTING_COMMITTEE.getParameters();
				break;
			case 11:
			case 12:
				prayerParams = CalculationMethod.UMM_AL_QURA.getParameters();
				break;
			case 13:
			case 14:
				prayerParams = CalculationMethod.NORTH_AMERICA.getParameters();
				break;
			default:
				prayerParams = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
		}

		return  prayerParams;
	}

	/**
	 * loadCachedLocation runs first so that countryCode and cityName, including the Paris check in
	 * getCalculationParams, are set before parameters are chosen. The activity's country code is
	 * used only if location lookup left it null.
	 */
	@SuppressLint("MissingPermission")
	private void calculatePrayerTimes(double latitude, double longitude){
		loadCachedLocation(latitude, longitude);
		Coordinates coordinates = new Coordinates(latitude, longitude);
		DateComponents date = DateComponents.from(DateUtils.tomorrowDate());
		if (countryCode == null){
			countryCode = ((BaseActivity)requireActivity()).getCountryCode();
		}

		CalculationParameters params = getCalculationParams(countryCode);
		// Times are formatted as 12-hour English text in the device's default time zone, for
		// example "5:07 AM".
		SimpleDateFormat time12Hr = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
		time12Hr.setTimeZone(TimeZone.getDefault());
		PrayerTimes prayers = new PrayerTimes(coordinates, date, params);
		SunnahTimes times = new SunnahTimes(prayers);

		fajrTimeView.setText(time12Hr.format(prayers.fajr));
		sunriseTimeView.setText(time12Hr.format(prayers.sunrise));
		luharTimeView.setText(time12Hr.format(prayers.dhuhr));
		asarTimeView.setText(time12Hr.format(prayers.asr));
		magribTimeView.setText(time12Hr.format(prayers.maghrib));
		ishaTimeView.setText(time12Hr.format(prayers.isha));
		midnightTimeView.setText(time12Hr.format(times.middleOfTheNight));
		midnightThirdTimeView.setText(time12Hr.format(times.lastThirdOfTheNight));

		// The weather request waits three seconds on a Handler tied to the calling thread's
		// looper, using the coordinates and country code in effect at that moment.
		new Handler().postDelayed( new Runnable() {
			@Override
			public void run() {
				fetchWeather(latitude,longitude,countryCode);
			} }, 3000 );

	}

	/**
	 * Nothing happens when no location is stored. A stored (0,0) means no usable fix: if location
	 * services are off, the settings flow starts; otherwise a fresh fix is requested. Each stored
	 * element must be a Double, or the cast throws.
	 */
	private void loadLastLocation(){
	 Object[] latLon = LocationPrefs.loadLocation(getActivity());
		if (latLon != null ) {
			int len = latLon.length;
			Double[] location = new Double[len];
			for (int i = 0; i < len; i++)
			{
				location[i] = (Double) latLon[i];
			}

			try {
				if (location[0] == 0 && location[1] == 0){
					if (!isLocationEnabled(requireActivity())){
						requestLocationUpdates();
					}else {
						updateLocation();
					}
				}else {
					calculatePrayerTimes(location[0], location[1]);
				}
			}catch (Exception e){
				Log.e("PrayerFragmentTomrrow", "calculatePrayerTimes failed", e);
			}
		}
	}


	/**
	 * The request asks only for current conditions; units=auto lets the service choose units, and
	 * parseWeather labels them as Fahrenheit only for "US". Network errors are ignored, so the
	 * weather views stay as they are.
	 */
	private void fetchWeather(double latitude, double longitude,String countryCode){
		String url = TamilQuran.getInstance().getString(R.string.api_host) + "/forecast/YOUR_DARKSKY_API_KEY/"+latitude+","+longitude+"?units=auto&exclude=flags,daily,hourly";
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> parseWeather(countryCode,response), error -> { });
		// The queue is built on the application instance rather than the activity, so it can
		// outlive this fragment's views.
		if (weatherQueue == null) {
			weatherQueue = Volley.newRequestQueue(TamilQuran.getInstance());
		}
		weatherQueue.add(request);

	}

	/**
	 * On Android 9 (API 28) and later this reads the overall location switch; on older versions it
	 * treats location as on only when the network provider is enabled.
	 */
	private boolean isLocationEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return locationManager.isLocationEnabled();
		}else {
			return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
	}



	@SuppressLint("MissingPermission")
	private void onLocationSettingsResult(LocationSettingsResponse result) {

		updateLocation();
	}

	/**
	 * Only resolvable failures show the system dialog; its result comes back to onActivityResult
	 * under request code 100. Other failures and a failed intent send do nothing.
	 */
	private void onLocationSettingsFailure(Exception e) {

		if(e instanceof ResolvableApiException){
			ResolvableApiException ae = (ResolvableApiException)e;
			try {
				IntentSender intentSender = ae.getResolution().getIntentSender();
				startIntentSenderForResult(intentSender, 100, null, 0, 0, 0, null);
			} catch (IntentSender.SendIntentException sie) {
			}
		}
	}



	/**
	 * Reads temperature, apparentTemperature and summary from the "currently" object; any missing
	 * key throws, is printed, and leaves the weather views unchanged. For 31.46 and 35.0 outside
	 * the US the text reads "31.5° C, Feels Like  35° C".
	 */
	private void parseWeather(String countryCode,JSONObject jsonObject) {
		try {
			jsonObject = jsonObject.getJSONObject("currently");
			double apparentTemp = jsonObject.getDouble("apparentTemperature");
			double temp = jsonObject.getDouble("temperature");
			String weatherType = jsonObject.getString("summary");

			String temparature;
			if (countryCode != null && countryCode.equals("US")){
				temparature = decimalFormat.format(temp) + "° F, Feels Like  " + decimalFormat.format(apparentTemp) + "° F";
			}else {
				temparature = decimalFormat.format(temp) + "° C, Feels Like  " + decimalFormat.format(apparentTemp) + "° C";
			}

			if (temparature != null){
				temperatureLayout.setVisibility(View.VISIBLE);
				temperatureView.setText(temparature);
				weatherTypeView.setText(weatherType);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void onRetryClicked(DialogInterface dialog, int i) {
		requestLocationUpdates();
		dialog.dismiss();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (100 == requestCode) {
			// Any result other than RESULT_OK shows a message, and its OK button asks for the
			// settings again.
			if (Activity.RESULT_OK == resultCode) {
				updateLocation();

			} else {
				showMessageDialog("Please allow to use the device location service");
			}
		}
	}

	/**
	 * OK restarts the settings check through onRetryClicked, so the prompt can repeat until
	 * settings are enabled or the user cancels.
	 */
	public void showMessageDialog(String message){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("OK",(dialog, i) -> onRetryClicked(dialog, i));
		alertDialogBuilder.setNegativeButton("CANCEL",(dialog, i) -> dialog.dismiss());
		alertDialogBuilder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_prayer_tomrrow, container, false);
		initViews();
		updateDates();

		return rootView;
	}
	/**
	 * Reads lastLocation, so onLocationResult must have stored a location first; both branches
	 * compute times, and only the updated case has a loading dialog left to dismiss.
	 */
	@Override
	public void onAddressReceived(String result) {
		Log.d("PrayerFragmentTomrrow", "sendAddressResult: result : " + result);
		if(isLocationUpdated){
			progressDialog.dismissLoading();
			try {
				calculatePrayerTimes(lastLocation.getLatitude(), lastLocation.getLongitude());
			}catch (Exception e){
				e.printStackTrace();
			}

		}else{
			try {
				calculatePrayerTimes(lastLocation.getLatitude(), lastLocation.getLongitude());
			}catch (Exception e){ e.printStackTrace(); }


		}
	}

	/**
	 * Called by PrayerFragment: disabled location services go to the settings check, an available
	 * network starts a fresh fix, and otherwise a message is shown.
	 */
	@Override
	public void onLocationRefresh(boolean isNetworkAvailable) {
		if (!isLocationEnabled(getActivity())){
			requestLocationUpdates();
		}else {
			if (isNetworkAvailable){
				updateLocation();
			}else {
				showMessageDialog("Please check your network is stable");
			}
		}
	}
	/**
	 * The high-accuracy request with a 5000 ms interval only checks whether device settings allow
	 * such updates; on success updateLocation does the actual fetch.
	 */
	public void requestLocationUpdates() {

		LocationSettingsRequest.Builder mBuilder = new LocationSettingsRequest.Builder();
		LocationRequest mLocationRequest = LocationRequest.create();
		mLocationRequest.setInterval(5000);
		mLocationRequest.setFastestInterval(5000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mBuilder.addLocationRequest(mLocationRequest);

		LocationServices.getSettingsClient(getActivity())
				.checkLocationSettings(mBuilder.build())
				.addOnSuccessListener(getActivity(), result -> {
					onLocationSettingsResult(result);
				})
				.addOnFailureListener(getActivity(), e -> onLocationSettingsFailure(e));

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Passes the result to EasyPermissions, which calls the permission callbacks and rerun
		// methods marked with @AfterPermissionGranted.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

	}

	@Override
	public void onLocationResult(boolean isLocationUpdated, Location lastLocation) {
		this.isLocationUpdated = isLocationUpdated;
		this.lastLocation = lastLocation;
		if(!isLocationUpdated) {
			progressDialog.dismissLoading();
		}
		Log.d("PrayerFragmentTomrrow", "isLocationUpdated: isLocationUpdated : " + isLocationUpdated);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

		EasyPermissions.hasPermissions(getActivity(), locationPermissions);
	}

	/**
	 * Renders the tomorrow layout to a bitmap and writes it as cache/images/image.png, replacing
	 * any earlier image. It is then shared through a FileProvider URI whose authority, the package
	 * name plus ".provider", must match the provider declared for the app.
	 */
	public void shareImage() {
		 Bitmap bitmap = ViewCapture.getInstance().getBitmapFromView(tomorrowImageLayout);


		try {
			File file = new File(getActivity().getCacheDir(), "images");

			if (!file.exists()) {
				file.mkdirs();
			}

			FileOutputStream outputStream = new FileOutputStream(file + "/" + "image.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		File file = new File(getActivity().getCacheDir(), "images");
		File newFile = new File(file, "image.png");
		Uri contentUri = FileProvider.getUriForFile(requireActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", newFile);

		if (contentUri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// The read-URI grant lets the app the user picks open the cached file without storage
			// permission.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// temp permission for receiving app to read this file
			shareIntent.setDataAndType(contentUri, getActivity().getContentResolver().getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			shareIntent.setType("image/png");
			startActivity(Intent.createChooser(shareIntent, "Choose an app"));
		}



	}





}
