/*
 * Shows a compass screen that turns a dial image against the device heading and an arrow toward
 * the Qibla. In onCreate it reads the device location once through LocationTracker, computes the
 * Qibla bearing with the adhan Qibla class, and keeps it as text in qiblaAngleText, which the
 * arrow rotation parses back on every sensor reading. CompassSensor passes azimuth readings to a
 * listener that animates both images, with currentAzimuth as their shared start angle. The sensor
 * is started and stopped with the activity lifecycle. A menu bottom sheet offers a help dialog and
 * an email report carrying a debug log file once storage permissions are held.
 */
package com.dravelor.tq.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravelor.tq.R;
import com.dravelor.tq.services.LocationTracker;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Qibla;
import app.prayer.CompassSensor;
import app.prayer.EmailComposer;
import app.prayer.FileUtils;
import app.prayer.NetworkUtils;

import pub.devrel.easypermissions.EasyPermissions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class QiblaDirectionActivity extends BaseActivity{

    private static final String TAG = "QiblaDirectionActivity";

    private ImageButton goBackButton;
    private ImageView menuButton;
    private ImageView compassImage, qiblaImage;

    /**
     * Last azimuth in degrees applied to the images and the start angle of the next animation; it
     * begins at 0, so the first readings animate from 0.
     */
    private float currentAzimuth;

    private LocationTracker locationProvider;
    private TextView angleText;
    /**
     * Qibla bearing as formatted by formatAngle; it must be set before initViews and before the
     * first sensor reading, since both read it.
     */
    private String qiblaAngleText;
    private CompassSensor compassSensor;
    private TextView cityNameView;

    /**
     * Both storage permissions must be held before a report is sent; they are requested together
     * under request code 124.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The "#.##" pattern keeps at most two fraction digits and drops trailing zeros, using
     * DecimalFormat's default half-even rounding: 292.4621 gives "292.46" and 0.0 gives "0".
     */
    private String formatAngle(double angle) {
        // Locale-independent symbols so the text can be parsed back with Float.parseFloat
        DecimalFormat formatter = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return formatter.format(angle);
    }

    /**
     * Shows the city name for the given coordinates, or hides the label when it cannot be resolved
     * @param latitudeInDegree
     * @param longitudeInDegree
     */
    private void showCityName(double latitudeInDegree, double longitudeInDegree) {
        // The label is looked up on each call, so this method only works after setContentView.
        cityNameView = findViewById(R.id.qibla_cityName);

        // Without network the geocoder lookup is skipped entirely and the label is hidden.
        if (NetworkUtils.isNetworkAvailable()) {

            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = null;
            String finalCityName = "";
            try {

                // Asks for at most one address; this is a blocking call on the calling thread. Any
                // exception thrown here or below, including a null result reaching size(), lands
                // in the catch and hides the label.
                addresses = geocoder.getFromLocation(latitudeInDegree, longitudeInDegree, 1);

                if (addresses.size() > 0) {

                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();

                    // Label choice: with no admin area only the locality is shown; locality A with
                    // a different admin area B gives "A,B"; when both are equal the locality is
                    // shown once.
                    if (state ==null){
                        finalCityName = addresses.get(0).getLocality();
                    }else if (!city.equals(state)) {
                        finalCityName = addresses.get(0).getLocality() + "," + addresses.get(0).getAdminArea();
                    } else {
                        finalCityName = addresses.get(0).getLocality();
                    }

                    cityNameView.setVisibility(View.VISIBLE);

                    cityNameView.setText(finalCityName);
                } else {
                    cityNameView.setVisibility(View.GONE);
                }
            } catch (Exception e) {

                cityNameView.setVisibility(View.GONE);

            }

        } else {

            cityNameView.setVisibility(View.GONE);
        }


    }

    /**
     * Returns 0 when no location is available, and rotateQiblaArrow then hides the arrow because
     * it only shows bearings above 0. As side effects it replaces locationProvider and resolves
     * the city label for the same coordinates.
     */
    private double computeQiblaAngle() {
        /** Calculated Qibla Angle */
        double qiblaAngle = 0;

        /** The LocationTracker for receiving device location */
        locationProvider = new LocationTracker(QiblaDirectionActivity.this);

        if (locationProvider.isAvailable()) {

            double latitude = locationProvider.getLatitude();
            double longitude = locationProvider.getLongitude();

            Log.d(TAG, "getQiblaAngleDirection: latitude : " + latitude);
            Log.d(TAG, "getQiblaAngleDirection: longitude : " + longitude);

            // The adhan Qibla class derives the bearing in degrees from these coordinates; the
            // value is passed on unchanged.
            Coordinates myCoordinate = new Coordinates(latitude, longitude);
            Qibla qiblaCalculator = new Qibla(myCoordinate);

            double qiblaDirection = qiblaCalculator.direction;
            qiblaAngle = qiblaDirection;

            showCityName(latitude, longitude);

        }

        return qiblaAngle;

    }


    /**
     * When both permissions are already held the report is sent at once; otherwise only the
     * permission request is made here.
     */
    private void checkPermissionsAndSend() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            sendReport();
        } else {

            EasyPermissions.requestPermissions(this, getString(R.string.permission_message), 124, permissions);
        }
    }

    /**
     * The log file is shared through the FileProvider authority "com.dravelor.tq.provider". The
     * subject text is followed by three blank lines in the body.
     */
    private void sendReport() {
        String subject = getString(R.string.gmail_subject);
        String endLine = System.getProperty("line.separator");
        String emailBody = endLine + endLine + endLine;
        // The debug log is handed to the mail app as a content Uri rather than a file path.
        Uri logFileUri = FileProvider.getUriForFile(this, "com.dravelor.tq.provider", FileUtils.debugLogFile());

        EmailComposer emailComposer = new EmailComposer(getPackageManager());

        final String emailAddress = "support@mail.example";
        String title = "Qibla Direction Issue (Android)";


        // The composer calls run in this order: load the email apps, pick one, then send with one
        // recipient, the title, the subject plus blank lines as body, and the log Uri.
        emailComposer.loadEmailApps();
        emailComposer.pickEmailApp();
        emailComposer.sendEmail(this, new String[]{emailAddress}, title, subject + emailBody, logFileUri);
    }


    /**
     * rotateCompass stores the new azimuth in currentAzimuth, so the previous value is put back
     * before rotateQiblaArrow reads it as the start angle of the arrow animation.
     */
    private void startCompass() {

        // The sensor is only created here; onStart and onResume start it, and they run after
        // onCreate, so their null checks pass.
        compassSensor = new CompassSensor(this);

        compassSensor.setListener(new CompassSensor.OnAzimuthChangedListener() {
            @Override
            public void onAzimuthChanged(float azimuthInDegrees) {

                Log.d(TAG, "onNewAzimuth: sensorRotationValue : " + azimuthInDegrees);

                // Example: previous reading 10 and new reading 40; the dial animates from -10 to
                // -40, then currentAzimuth is put back to 10 so the arrow animates from -10 plus
                // the bearing to -40 plus the bearing.
                float previousAzimuth = currentAzimuth;
                rotateCompass(azimuthInDegrees);
                currentAzimuth = previousAzimuth;
                rotateQiblaArrow(azimuthInDegrees);

            }
        });
    }


    /**
     * Needs qiblaAngleText already set, because the angle label formats it into the
     * qibla_direction_angle string.
     */
    private void initViews() {

        goBackButton = findViewById(R.id.qibla_go_back);
        menuButton = findViewById(R.id.qibla_menu);
        goBackButton.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);

        angleText = findViewById(R.id.qibla_direction_angle);
        angleText.setText(getString(R.string.qibla_direction_angle, qiblaAngleText));

        compassImage = findViewById(R.id.imageCompass);
        qiblaImage = findViewById(R.id.image_qibla);


    }

    /**
     * Shared by the back and menu buttons and dispatched on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.qibla_go_back:
                    // The activity finishes first and then the exit transition is applied.
                    finish();
                    applyExitTransition();

                    break;

                case R.id.qibla_menu:
                    showBottomSheet();
                    break;


            }
        }
    };

    /**
     * The dialog cannot be dismissed by back or outside taps; only the OK button closes it.
     */
    public void showInfoDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(getString(R.string.qibla_message));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Order matters: the layout must exist before computeQiblaAngle updates the city label, the
     * angle text before initViews, and the views before the compass listener animates them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qibla_direction);

        qiblaAngleText = formatAngle(computeQiblaAngle());

        // Initialize views
        initViews();

        startCompass();

    }

    /**
     * Stops sensor readings while the screen is not in the foreground; onResume starts them again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (compassSensor != null) {
            compassSensor.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (compassSensor != null) {
            compassSensor.start();
        }
    }

    /**
     * Starts readings when the activity becomes visible; onResume starts them as well.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "start compass");

        if (compassSensor != null) {
            compassSensor.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "stop compass");

        if (compassSensor != null) {
            compassSensor.stop();
        }
    }

    /**
     * This method rotates dial image by degrees of azimuth.
     */
    public void rotateCompass(float azimuth) {
        // The dial turns by the negative heading around its centre, so a heading of 40 rotates the
        // dial to -40 and keeps its north mark on magnetic north.
        RotateAnimation animation = new RotateAnimation(
                -currentAzimuth, -azimuth,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        currentAzimuth = azimuth;
        animation.setDuration(500);
        animation.setRepeatCount(0);
        // fillAfter keeps the image at the end angle after the 500 ms animation instead of
        // snapping back.
        animation.setFillAfter(true);
        compassImage.startAnimation(animation);
    }

    /**
     * This method rotates the qibla arrow by the qibla angle relative to the azimuth.
     */
    public void rotateQiblaArrow(float azimuth) {

        // currentAzimuth holds the previous reading, which is the start angle. With azimuth
        // 40 and qibla 292.46, the arrow is turned to 252.46: the Qibla as seen from the heading.
        float start =  -currentAzimuth + Float.parseFloat(qiblaAngleText);
        // The bearing text is parsed again on each reading; it holds a period as decimal
        // separator, which Float.parseFloat requires.
        float end = -azimuth + Float.parseFloat(qiblaAngleText);

        Log.d(TAG, "adjustArrowQiblat: qiblaRotation : " + Float.parseFloat(qiblaAngleText));

        RotateAnimation animation = new RotateAnimation(
                start, end,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        currentAzimuth = azimuth;
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        qiblaImage.startAnimation(animation);


        // A bearing of 0 means no location was found, so the arrow is removed from the layout
        // instead of pointing north.
        if (Float.parseFloat(qiblaAngleText) > 0) {

            qiblaImage.setVisibility(View.VISIBLE);

        } else {
            qiblaImage.setVisibility(View.INVISIBLE);
            qiblaImage.setVisibility(View.GONE);
        }

    }


    /**
     * Any exception while building the sheet is swallowed, so the menu tap then has no effect.
     */
    public void showBottomSheet() {
        try {
            View view = getLayoutInflater().inflate(R.layout.dialog_qibla_bottomsheet, null);
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.show();


            FrameLayout bottomSheet = mBottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            LinearLayout llHelp = view.findViewById(R.id.qibla_help);
            LinearLayout llReport = view.findViewById(R.id.qibla_report);
            LinearLayout llCancel = view.findViewById(R.id.qibla_cancel);

            // Clears the sheet container's default background so the inflated layout's own
            // background shows.
            bottomSheet.setBackground(null);

            // Each option dismisses the sheet before acting, so the dialog or permission prompt is
            // not covered by it.
            llHelp.setOnClickListener(view12 -> {
                mBottomSheetDialog.dismiss();
                showInfoDialog();
            });

            llReport.setOnClickListener(view1 -> {
                mBottomSheetDialog.dismiss();
                checkPermissionsAndSend();
            });

            llCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }
}
