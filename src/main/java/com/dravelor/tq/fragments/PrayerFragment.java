/*
 * Prayer-times screen that switches between today and tomorrow child fragments with a two-tab
 * segment control. It also handles toolbar actions: mosque locator, Qibla direction, location
 * refresh, and a share sheet. selectionListener always follows the child currently shown, so a
 * location refresh goes to the visible day. The share sheet opens monthly times, shares the
 * visible child's image, cancels, or starts a feedback email that carries a debug log file. That
 * email is sent only once storage permissions are held, and permission results come back through
 * EasyPermissions callbacks.
 */
package com.dravelor.tq.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.MonthlyPrayerTimesActivity;
import com.dravelor.tq.activity.MosqueLocatorActivity;
import com.dravelor.tq.activity.QiblaDirectionActivity;

import app.bookmark.LocationPrefs;
import app.prayer.EmailComposer;
import app.prayer.FileUtils;
import app.prayer.NetworkUtils;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;

public class PrayerFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Both children are created once in onCreate and reused on every tab switch.
     */
    private PrayerTodayFragment todayFragment;
    private PrayerTomorrowFragment tomorrowFragment;
    /**
     * Holds whichever child is shown, cast by setSelectionListener; that child must implement
     * OnLocationResultListener.
     */
    private OnLocationResultListener selectionListener;
    private BottomSheetDialog shareBottomSheet;
    private View shareSheetView;

    private SensorManager sensorManager;
    /**
     * Decides whether the Qibla button is shown.
     */
    private boolean hasCompassSensors;

    private String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Caches the SensorManager and returns true only when at least one magnetic-field sensor and a
     * default accelerometer both exist.
     */
    private boolean hasCompassSensor() {
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).size() > 0 && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    private void initFragments() {
        todayFragment = new PrayerTodayFragment();
        tomorrowFragment = new PrayerTomorrowFragment();
    }

    /**
     * With both storage permissions already granted, the email goes out at once; otherwise they
     * are requested under code 124.
     */
    private void getStoragePermission() {
        if (EasyPermissions.hasPermissions(requireActivity(), storagePermissions)) {
            sendFeedbackEmail();
        } else {
            EasyPermissions.requestPermissions(requireActivity(), getString(R.string.permission_message), 124, storagePermissions);
        }
    }

    /**
     * Text of the checked tab. sharePrayerTimes compares it with string resources to decide which
     * child type to cast.
     */
    private String selectedTab;

    /**
     * One handler for all four toolbar views, chosen by view id.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent;

            switch (v.getId()) {
                case R.id.ib_masjid_locator:
                    mIntent = new Intent(getActivity(), MosqueLocatorActivity.class);
                    startActivity(mIntent);
                    ((BaseActivity) requireActivity()).applyEnterTransition();
                    break;
                case R.id.prayer_share:
                     // requireActivity throws IllegalStateException if the fragment is not
                     // attached.
                     Activity activity = PrayerFragment.this.requireActivity();
                     showShareSheet(activity);
                    break;
                case R.id.ib_kaaba:
                    mIntent = new Intent(getActivity(), QiblaDirectionActivity.class);
                    startActivity(mIntent);
                    ((BaseActivity) requireActivity()).applyEnterTransition();
                    break;
                case R.id.prayer_reset_location:
                    // Both branches notify the visible child, and the flag says whether a network
                    // is available. With no child registered, the click is ignored.
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (selectionListener == null)
                            return;
                        selectionListener.onLocationRefresh(true);
                    } else {
                        if (selectionListener == null)
                            return;
                        selectionListener.onLocationRefresh(false);
                    }
                    break;
            }
        }
    };

    private ImageButton shareButton;
    private ImageButton masjidLocatorButton;
    private ImageButton kaabaButton;
    private ImageView resetLocationView;
    private View rootView;
    private SegmentView segmentView;


    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The children are created and today is shown before any view exists, so the first screen
        // is today. The radio state is matched to this in setupTabs.
        initFragments();
        showFragment(todayFragment);
        setSelectionListener(todayFragment);
        selectedTab = getString(R.string.prayer_today);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_prayer, container, false);
        setupTabs();
        setupButtons();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onTabChecked(RadioButton button, int position, String tabText) {
        Fragment targetFragment;
        // Only the tomorrow label selects tomorrow; any other tab text falls back to today.
        boolean isTomorrow = tabText.equals(getString(R.string.prayer_tomrrow));
        selectedTab = tabText;

        if (isTomorrow) {
            targetFragment = tomorrowFragment;
            showFragment(targetFragment);
        } else {
            targetFragment = todayFragment;
            showFragment(targetFragment);
        }

        // The listener is switched to the child just shown, so later refresh clicks reach the
        // visible day.
        setSelectionListener(targetFragment);
    }

    /**
     * Checking the first child keeps the radio state in step with the today fragment shown in onCreate.
     */
    private void setupTabs() {
        segmentView = rootView.findViewById(R.id.prayer_segmentRadio);
        segmentView.setTabs(new String[]{
                getString(R.string.prayer_today),
                getString(R.string.prayer_tomrrow),
        });

        ((RadioButton) segmentView.getChildAt(0)).setChecked(true);
        segmentView.setOnItemCheckedListener((button, position, tabText) -> {
            onTabChecked(button, position, tabText);
        });
    }

    /**
     * Each swap replaces the frame's current child and is added to the child back stack; commit
     * applies it later, not right away.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.prayer_frame_layout, fragment);
        transaction.commit();
    }

    private void setupButtons() {
        masjidLocatorButton = rootView.findViewById(R.id.ib_masjid_locator);
        shareButton = rootView.findViewById(R.id.prayer_share);
        kaabaButton = rootView.findViewById(R.id.ib_kaaba);
        resetLocationView = rootView.findViewById(R.id.prayer_reset_location);

        masjidLocatorButton.setOnClickListener(buttonClickListener);
        shareButton.setOnClickListener(buttonClickListener);
        kaabaButton.setOnClickListener(buttonClickListener);
        resetLocationView.setOnClickListener(buttonClickListener);

        // The sensor check runs here, where the host activity is available for the system service
        // lookup.
        hasCompassSensors = hasCompassSensor();
        kaabaButton.setVisibility(hasCompassSensors ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions dispatches it to onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        EasyPermissions.hasPermissions(requireActivity(), locationPermissions);
    }

    /**
     * Asks again for location permissions under code 125 after a location denial, unless
     * permanently denied.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 125 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_message),
                    125, locationPermissions);
        }
    }

    /**
     * Throws ClassCastException naming the fragment when it does not implement
     * OnLocationResultListener; both child types are passed here.
     */
    public void setSelectionListener(Fragment fragment) {
        try {
            selectionListener = (OnLocationResultListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString()
                    + " must implement OnPlayerSelectionSetListener");
        }
    }

    public interface OnLocationResultListener {
        void onLocationRefresh(boolean isLocationChange);
    }


    /**
     * Only dismisses the current sheet.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareBottomSheet.dismiss();
        }
    };

    private void openMonthlyPrayerTimes(View v) {
        shareBottomSheet.dismiss();
        Intent intent = new Intent(getActivity(), MonthlyPrayerTimesActivity.class);
        startActivity(intent);
        ((BaseActivity) requireActivity()).applyEnterTransition();
    }

    /**
     * Finds the child in the frame and casts it by the tab label. The label and the shown child
     * stay in step because onTabChecked updates both together.
     */
    private void sharePrayerTimes(View v) {
        shareBottomSheet.dismiss();
        if (selectedTab.equals(getString(R.string.prayer_today))) {
            ((PrayerTodayFragment) getChildFragmentManager().findFragmentById(R.id.prayer_frame_layout)).shareImage();

        } else {
            ((PrayerTomorrowFragment) getChildFragmentManager().findFragmentById(R.id.prayer_frame_layout)).shareImage();
        }
    }

    private void reportIssue(View v) {
        shareBottomSheet.dismiss();
        // Profile fields come from the "quran" preferences and are null when never stored.
        SharedPreferences profilePrefs = getActivity().getApplicationContext().getSharedPreferences("quran", Context.MODE_PRIVATE);
        String userName = profilePrefs.getString("name", null);
        String userEmail = profilePrefs.getString("email", null);
        String userMobile = profilePrefs.getString("mobile", null);
        final Object[] latlon = LocationPrefs.loadLocation(getActivity());
        // Every stored location element must be a Double, or the cast below throws. Index 0 and
        // index 1 are passed as the two coordinates, so at least two entries are required.
        final Double[] latlonDouble = new Double[latlon.length];
        for (int i = 0; i < latlon.length; i++) {
            latlonDouble[i] = (Double) latlon[i];
        }
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.setFeedbackDetails(userName, userEmail, userMobile, latlonDouble[0], latlonDouble[1]);

        // The feedback details are stored on the activity before the permission step, which then
        // sends the email or asks for storage access.
        getStoragePermission();

    }

    private void cancelShare(View v) {
        shareBottomSheet.dismiss();
    }

    /**
     * Each call inflates a fresh sheet and overwrites both fields, so every dismiss call acts on
     * the most recently shown sheet.
     */
    public void showShareSheet(Activity activity) {
        shareSheetView = activity.getLayoutInflater().inflate(R.layout.dialog_bottom_prayer_share, null);
        shareBottomSheet = new BottomSheetDialog(activity);
        shareBottomSheet.setContentView(shareSheetView);
        shareBottomSheet.show();

        // design_bottom_sheet is the Material container around the content; clearing its
        // background lets the inflated layout's own background show.
        FrameLayout bottomSheet = shareBottomSheet.findViewById(R.id.design_bottom_sheet);
        LinearLayout getMonthlyPrayerView = shareSheetView.findViewById(R.id.prayer_monthly_prayer);
        LinearLayout sharePrayerTextView = shareSheetView.findViewById(R.id.prayer_share_prayer);
        LinearLayout reportIssueView = shareSheetView.findViewById(R.id.prayer_report_issue);
        LinearLayout cancelView = shareSheetView.findViewById(R.id.prayer_cancel);
        bottomSheet.setBackground(null);


        getMonthlyPrayerView.setOnClickListener(mClickListener);
        // A view keeps one click listener, so this replaces the dismiss-only listener set on the
        // line above.
        getMonthlyPrayerView.setOnClickListener(view -> openMonthlyPrayerTimes(view));
        sharePrayerTextView.setOnClickListener(view -> sharePrayerTimes(view));
        reportIssueView.setOnClickListener(view -> reportIssue(view));
        cancelView.setOnClickListener(view -> cancelShare(view));

    }

    private void sendFeedbackEmail() {
        String initialMessage = getString(R.string.gmail_subject);

        final File debugLogFile = FileUtils.debugLogFile();
        // FileProvider turns the log file into a content URI under this authority, which must
        // match a provider declared for the app. A file outside that provider's configured paths
        // makes getUriForFile throw IllegalArgumentException.
        final Uri logOutUri = FileProvider.getUriForFile(requireActivity(), "com.dravelor.tq.provider", debugLogFile);

        final EmailComposer composer = new EmailComposer(requireActivity().getPackageManager());
        composer.loadEmailApps();
        composer.pickEmailApp();

        // The subject is fixed, and the body is the gmail_subject string; the log URI goes along
        // as the attachment.
        composer.sendEmail(requireActivity(), new String[]{"feedback@mail.example"}, "Tamil Quran App (Android) - Prayer Time Feedback/Issue", initialMessage + "", logOutUri);
    }

}
