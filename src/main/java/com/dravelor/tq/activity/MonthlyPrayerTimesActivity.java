/*
 * Builds a table of daily prayer times for each day of the current month at the device's position,
 * shows it as HTML in a WebView, and lets the user share it as a PDF or print it. onCreate calls
 * initViews, which sets monthYear and then calls loadPrayerTimes. loadPrayerTimes reads a position
 * from LocationTracker, fills addressParts through lookupAddress, and has buildHtmlHeader start
 * the shared htmlBuilder before it appends one row per day and loads the page. The looked-up
 * country code picks the calculation parameters in getCalculationMethod. Sharing and printing both
 * capture the WebView as a bitmap through ViewCapture; sharing writes that bitmap into a one-page
 * PDF in the cache and sends it through a FileProvider URI.
 */
package com.dravelor.tq.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravelor.tq.R;
import com.dravelor.tq.services.LocationTracker;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import app.prayer.DateUtils;
import app.prayer.NetworkUtils;
import app.prayer.ViewCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MonthlyPrayerTimesActivity extends BaseActivity {
    private TextView toolbarTitle;
    private ImageButton goBackButton;
    private ImageButton shareButton;
    private WebView webView;
    /**
     * Location label for the header. It is the city alone, the region alone, or "city, region";
     * which one is chosen in loadPrayerTimes.
     */
    private String locationText;
    /**
     * Set in initViews from the current date with the pattern "MMMM yyyy" in the default locale,
     * before loadPrayerTimes runs. The page heading and the PDF file name both read it.
     */
    private String monthYear;
    /**
     * Assigned only when lookupAddress succeeds, so it stays null offline or when the geocoder
     * finds nothing. getCalculationMethod reads it for the "FR" case.
     */
    private String cityName;
    /**
     * Index 0 holds the city, index 1 the region and index 2 the country code, and any of them may
     * be null. When the geocoder fails or finds nothing, the list stays empty, which is why
     * loadPrayerTimes checks its size before reading index 2.
     */
    private List<String> addressParts = new ArrayList<>();
    /**
     * Formats the date cell of each row, for example "Mon, 3 Jun" under an English default locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM");
    /**
     * Holds the whole page. buildHtmlHeader opens html, body and table, and loadPrayerTimes
     * appends the rows and closes them. The builder is never reset, so one page is built per
     * activity instance.
     */
    StringBuilder htmlBuilder = new StringBuilder();

    /**
     * CSS placed in the page head. With a fixed table layout at 100% width, the seven columns get
     * equal widths. Every even row is shaded, and the viewport settings turn off zooming.
     */
    private String printStyle = "<link rel=\"stylesheet\" type=\"text/css\" href=\"print.css\">\n" +
            "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
            "            <style>\n" +
            "                table {\n" +
            "                    border-collapse: collapse;\n" +
            "                    width: 100%;\n" +
            "                    table-layout: fixed;\n" +
            "                    border: 0.5px ##ECECEC;\n" +
            "                    font-size:.5em;\n" +
            "                }\n" +
            "            td, th {\n" +
            "                border: 1px solid #ECECEC;\n" +
            "                text-align: center;\n" +
            "                padding: 1px;\n" +
            "            }\n" +
            "            h3 {\n" +
            "                text-align: center;\n" +
            "            }\n" +
            "            p {\n" +
            "                text-align: justify;\n" +
            "                font-size:10px;\n" +
            "            }\n" +
            "            tr:nth-child(even) {\n" +
            "                background-color: #ECECEC;\n" +
            "            }\n" +
            "            </style>";

    /**
     * Fixed paragraph added after the closing table tag. It takes the justified 10px p rule from
     * printStyle.
     */
    private String footerHtml = "<p>\u0b87\u0ba8\u0bcd\u0ba4 \u0ba4\u0bca\u0bb4\u0bc1\u0b95\u0bc8 \u0ba8\u0bc7\u0bb0 \u0b85\u0b9f\u0bcd\u0b9f\u0bb5\u0ba3\u0bc8 \u0b90\u0b83\u0baa\u0bcb\u0ba9\u0bcd (iPhone), \u0b90\u0baa\u0bc7\u0b9f\u0bc1 (iPad), \u0b90\u0baa\u0bbe\u0b9f\u0bc1 \u0b9f\u0b9a\u0bcd (iPod Touch) \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b86\u0ba9\u0bcd\u0b9f\u0bbe\u0baf\u0bcd\u0b9f\u0bc1 (Android) \u0b95\u0bb0\u0bc1\u0bb5\u0bbf\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bbe\u0ba9 \u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bcd\u0b95\u0bc7\u0bb7\u0ba9\u0bbf\u0bb2\u0bbf\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1 (The Tamil Quran App) \u0b89\u0bb0\u0bc1\u0bb5\u0bbe\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bcd\u0b95\u0bc7\u0bb7\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0baa\u0bc6\u0bb1 \u0baa\u0bbf\u0ba9\u0bcd\u0bb5\u0bb0\u0bc1\u0bae\u0bcd \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bbf\u0bb1\u0bcd\u0b95\u0bc1 \u0b9a\u0bc6\u0bb2\u0bcd\u0bb2\u0bb5\u0bc1\u0bae\u0bcd - https://link.example/download</p>";

    /**
     * Shared by the back and share toolbar buttons wired in initViews, and chooses its action by
     * the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // finish() does not return early, so applyExitTransition() still runs in this handler.
                case R.id.monthly_prayer_go_back: {
                    finish();
                    applyExitTransition();
                    break;
                }
                // Opens the bottom sheet whose share and print entries lead to sharePdfFromBitmap
                // and printBitmap.
                case R.id.monthly_prayer_share: {
                    showShareSheet(MonthlyPrayerTimesActivity.this);
                }
            }
        }
    };

    /**
     * Makes one PDF page whose size in points equals the bitmap's size in pixels. For example, a
     * 1080 by 3000 bitmap gives a 1080 by 3000 page numbered 1. The page is filled white, the
     * bitmap is drawn at the origin, the PDF is written to cache/images, and a send chooser is
     * offered.
     */
    private void sharePdfFromBitmap(Bitmap bitmap) {
        PdfDocument document = new PdfDocument();

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        // Filling the page white first makes any transparent pixels of the captured bitmap show as
        // white in the PDF.
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawPaint(paint);

        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The page must be finished before writeTo, or it is not part of the written document.
        document.finishPage(page);

        try {
            File directory = new File(getCacheDir(), "images");
            // The images folder under the cache is created the first time it is needed.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The name comes from monthYear lowercased, so sharing again in the same month
            // overwrites the earlier file. An IOException here is logged and nothing is shared.
            FileOutputStream out = new FileOutputStream(directory + "/"+monthYear.toLowerCase()+".pdf");
            // The inner finally closes the stream even if writeTo throws; the exception then
            // reaches the outer catch.
            try {
                document.writeTo(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The document is closed on this path too, because the return skips the close at the
            // end of the method.
            document.close();
            return;
        }
        // Builds the same path that was written above, so the URI points to the file just written.
        File imagePath = new File(getCacheDir(), "images");
        File file = new File(imagePath,monthYear.toLowerCase()+".pdf");

        // The authority is the package name plus ".provider", and it has to match a FileProvider
        // declared for the app for getUriForFile to resolve the file.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);

        if (uri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Lets the app that receives the intent read the content URI without any storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("application/pdf");
            startActivity(Intent.createChooser(intent, "Choose an app"));
        }

        document.close();
    }

    /**
     * The lookupAddress is used to get locality, administrative area, and country code.
     * Without a network connection the country of the mobile network is stored instead.
     *
     * @param latitude  latitude of the position
     * @param longitude longitude of the position
     * @return true if an address was found for the position
     */
    private boolean lookupAddress(double latitude, double longitude) {
        // Geocoder lookups use a network service, so when offline the mobile network's country is
        // used instead.
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                Geocoder gcd = new Geocoder(this, Locale.getDefault());
                // At most one result is requested and only the first is read. Any exception goes
                // to the catch below, which returns false with nothing added.
                List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    String city = addresses.get(0).getLocality();
                    String administrative_area = addresses.get(0).getAdminArea();
                    String countryCode = addresses.get(0).getCountryCode();
                    // The order of these three adds fixes the indexes that loadPrayerTimes reads:
                    // 0 city, 1 region, 2 country code.
                    addressParts.add(city);
                    addressParts.add(administrative_area);
                    addressParts.add(countryCode);
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        } else {
            // The network country ISO code is lowercase, for example "in", and is upper-cased to
            // "IN" so it matches the cases in getCalculationMethod. This branch still returns
            // false, so the header gets an empty location, but index 2 still supplies the country
            // code.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getNetworkCountryIso().toUpperCase();
            // Gives the country's name in the default locale, for example "India" for "IN" under
            // English.
            String country = new Locale("", countryCode).getDisplayCountry();
            addressParts.add(country);
            addressParts.add(null);
            addressParts.add(countryCode);
            return false;
        }
    }

    /**
     * The loadPrayerTimes is used to build the prayer time table of the current month
     * for the current location and show it in the web view
     */
    private void loadPrayerTimes() {
        LocationTracker gps = new LocationTracker(MonthlyPrayerTimesActivity.this);
        // If no position is available, nothing is built and the WebView stays empty.
        if (gps.isAvailable()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            Log.d("MonthlyPrayerTimes", "getQiblaAngleDirection: latitude : " + latitude);
            Log.d("MonthlyPrayerTimes", "getQiblaAngleDirection: longitude : " + longitude);
            if (lookupAddress(latitude, longitude)) {
                String city = addressParts.get(0);
                String region = addressParts.get(1);
                cityName = city;
                // With city "A" and region "B" the label becomes "A, B". With a null city it is
                // just "B". If city equals region it stays "A".
                locationText = city != null ? city : region;
                if (city != null && region != null && !city.equals(region)) {
                    locationText = addressParts.get(0) + ", " + addressParts.get(1);
                }

                buildHtmlHeader(locationText, monthYear);

            } else {
                // With an empty location the second heading shows "[]".
                buildHtmlHeader("", monthYear);
            }

            StringBuilder rowBuilder = new StringBuilder();
            // DateUtils supplies the number of days in the current month, which sets how many rows
            // are made.
            int numberOfDays = DateUtils.daysInCurrentMonth();

            Calendar calendar = Calendar.getInstance();
            // Starts at the first of the current month while keeping the current time of day. Each
            // pass reads the date and then moves one day forward.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < numberOfDays; i++) {
                Date date = calendar.getTime();
                calendar.setTime(date);

                // get prayer times for the specified location and date
                Coordinates coordinates = new Coordinates(latitude,longitude);
                DateComponents dateComponents = DateComponents.from(date);
                // The looked-up country is passed here; "IN" is used when none is known.
                String countryCode = addressParts.size() > 2 ? addressParts.get(2) : null;
                CalculationParameters cm = getCalculationMethod(countryCode != null ? countryCode : "IN");
                // Times are shown in English 12-hour form, such as "5:02 AM", and are converted
                // from the PrayerTimes instants into the device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
                simpleDateFormat.setTimeZone(TimeZone.getDefault());
                PrayerTimes prayerTimes = new PrayerTimes(coordinates, dateComponents, cm);
                String dateStr = dateFormat.format(date);
                calendar.add(Calendar.YEAR, 0);
                calendar.add(Calendar.MONTH, 0);
                // Only this add moves the calendar, by one day, so the next pass handles the next
                // date.
                calendar.add(Calendar.DATE, 1);

                // rowBuilder is emptied before each row, so each day's row is added to htmlBuilder
                // once.
                if (rowBuilder.length() > 0) {
                    rowBuilder.setLength(0);
                }

                // Seven cells: the date, then fajr, sunrise, dhuhr, asr, maghrib, isha. This order must match the
                // seven header cells in buildHtmlHeader.
                rowBuilder.append("<tr><td>");
                rowBuilder.append(dateStr);
                rowBuilder.append("</td><td>");
                rowBuilder.append(simpleDateFormat.format(prayerTimes.fajr));
                rowBuilder.append("</td><td>");
                rowBuilder.append(simpleDateFormat.format(prayerTimes.sunrise));
                rowBuilder.append("</td><td>");
                rowBuilder.append(simpleDateFormat.format(prayerTimes.dhuhr));
                rowBuilder.append("</td><td>");
                rowBuilder.append(simpleDateFormat.format(prayerTimes.asr));
                rowBuilder.append("</td><td>");
                rowBuilder.append(simpleDateFormat.format(prayerTimes.maghrib));
                rowBuilder.append("</td><td>");
                rowBuilder.append(simpleDateFormat.format(prayerTimes.isha));
                rowBuilder.append("</td></tr>");

                htmlBuilder.append(rowBuilder.toString());
            }

            // Closes the table, body and html that buildHtmlHeader opened. The four line breaks
            // add blank space below the footer.
            htmlBuilder.append("</table>");
            htmlBuilder.append(footerHtml);
            htmlBuilder.append("<br>");
            htmlBuilder.append("<br>");
            htmlBuilder.append("<br>");
            htmlBuilder.append("<br>");
            htmlBuilder.append("</body>");
            htmlBuilder.append("</html>");

            String htmlString = htmlBuilder.toString();
            // The page is loaded with a null base URL and UTF-8 encoding, so the Tamil text in the
            // header and footer is decoded correctly.
            webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
        }
    }

    /**
     * Unlisted country codes fall to the default case. "FR" reads cityName, which may be null.
     */
    private CalculationParameters getCalculationMethod(String countryCode) {
        // countryCode must not be null, because a switch on a null String throws
        // NullPointerException; loadPrayerTimes passes "IN" in that case. Matching is exact, so a
        // lowercase "gb" falls to the default case.
        CalculationParameters cm = null;

        switch (countryCode) {
            case "GB":
                cm = CalculationMethod.MOON_SIGHTING_COMMITTEE.getParameters();
                break;
            case "US":
            case "CA":
                cm = CalculationMethod.NORTH_AMERICA.getParameters();
                break;
            case "SA":
            case "OM":
                cm = CalculationMethod.UMM_AL_QURA.getParameters();
                break;
            case "FR":
                cm = CalculationMethod.OTHER.getParameters();
                // fajrAngle and ishaAngle of the result are overwritten: 18 for Paris, otherwise 12.
                if("Paris".equalsIgnoreCase(cityName)){
                    cm.fajrAngle = 18;
                    cm.ishaAngle = 18;
                }else{
                    cm.fajrAngle = 12;
                    cm.ishaAngle = 12;
                }
                break;
            case "SG":
            case "ID":
            case "MY":
            case "BN":
                cm = CalculationMethod.SINGAPORE.getParameters();
                break;
            case "IN":
                // India, which is also the fallback country used in loadPrayerTimes, uses the
                // Karachi parameters.
                cm = CalculationMethod.KARACHI.getParameters();
                break;
            case "KW":
                cm = CalculationMethod.KUWAIT.getParameters();
                break;
            case "QA":
                cm = CalculationMethod.QATAR.getParameters();
                break;
            case "BH":
                cm = CalculationMethod.OTHER.getParameters();
                // Bahrain starts from the OTHER parameters, sets the fajr angle to 18.5 degrees,
                // and sets isha to 90 minutes after maghrib instead of using an angle.
                cm.fajrAngle = 18.5;
                cm.ishaInterval = 90;
                break;
            case "AE":
                cm = CalculationMethod.DUBAI.getParameters();
                break;
            default:
                cm = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
        }

        return cm;
    }

    private void onShareImageClicked(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
        // Captures what the WebView currently shows, so the PDF matches the table on screen.
        Bitmap bitmap = ViewCapture.getInstance().getBitmapFromView(webView);
        sharePdfFromBitmap(bitmap);
    }

    private void onPrintClicked(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
        printBitmap();
    }

    private void printBitmap() {
        Bitmap bitmap = ViewCapture.getInstance().getBitmapFromView(webView);
        androidx.print.PrintHelper printHelper = new androidx.print.PrintHelper(this);
        // Fit mode scales the whole bitmap down to the paper, so a long month table is shrunk
        // rather than cut off.
        printHelper.setScaleMode(androidx.print.PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("Print Bitmap", bitmap);
    }

    /**
     * This method is for creating html header
     */
    private void buildHtmlHeader(String locationName, String currentMonthYear) {
        htmlBuilder.append("<html>");
        htmlBuilder.append("<head>");
        htmlBuilder.append(printStyle);
        htmlBuilder.append("</head>");
        htmlBuilder.append("<body>");
        htmlBuilder.append("<h3>");
        htmlBuilder.append("\u0ba4\u0bca\u0bb4\u0bc1\u0b95\u0bc8 \u0ba8\u0bc7\u0bb0 \u0b85\u0b9f\u0bcd\u0b9f\u0bb5\u0ba3\u0bc8");
        htmlBuilder.append("</h3>");
        htmlBuilder.append("<h3>");
        htmlBuilder.append(currentMonthYear);
        htmlBuilder.append("<BR>[");
        htmlBuilder.append(locationName);
        htmlBuilder.append("]");
        htmlBuilder.append("</h3>");
        htmlBuilder.append("<table>");
        htmlBuilder.append("<tr>");
        htmlBuilder.append("<th>");
        htmlBuilder.append("\u0ba8\u0bbe\u0bb3\u0bcd");
        htmlBuilder.append("</th>");
        htmlBuilder.append("<th>");
        htmlBuilder.append("\u0bb8\u0bb9\u0bb0\u0bcd \u0bae\u0bc1\u0b9f\u0bbf\u0bb5\u0bc1/\u0b9a\u0bc1\u0baa\u0bc1\u0bb9\u0bcd (\u0b83\u0baa\u0b9c\u0bcd\u0bb0\u0bcd)");
        htmlBuilder.append("</th>");
        htmlBuilder.append("<th>");
        htmlBuilder.append("\u0b9a\u0bc2\u0bb0\u0bbf\u0baf \u0b89\u0ba4\u0baf\u0bae\u0bcd");
        htmlBuilder.append("</th>");
        htmlBuilder.append("<th>");
        htmlBuilder.append("\u0bb2\u0bc1\u0bb9\u0bb0\u0bcd");
        htmlBuilder.append("</th>");
        htmlBuilder.append("<th>");
        htmlBuilder.append("\u0b85\u0bb8\u0bb0\u0bcd");
        htmlBuilder.append("</th>");
        htmlBuilder.append("<th>");
        htmlBuilder.append("\u0b9a\u0bc2\u0bb0\u0bbf\u0baf \u0bae\u0bb1\u0bc8\u0bb5\u0bc1/\u0ba8\u0bcb\u0ba9\u0bcd\u0baa\u0bc1 \u0ba4\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1/\u0bae\u0b83\u0bb0\u0bbf\u0baa\u0bcd");
        htmlBuilder.append("</th>");
        htmlBuilder.append("<th>");
        htmlBuilder.append("\u0b87\u0bb7\u0bbe");
        htmlBuilder.append("</th>");
        htmlBuilder.append("</tr>");
        String htmlTable = htmlBuilder.toString();
    }

    /**
     * The initViews method is used to initialise View and Widgets and all other components
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        // Both toolbar buttons share clickListener, which tells them apart by view id.
        goBackButton = findViewById(R.id.monthly_prayer_go_back);
        shareButton = findViewById(R.id.monthly_prayer_share);
        shareButton.setOnClickListener(clickListener);
        goBackButton.setOnClickListener(clickListener);
        toolbarTitle = findViewById(R.id.monthly_prayer_toolbar_title);
        webView = findViewById(R.id.webview_monthly_prayer);
        webView.setVerticalScrollBarEnabled(true);
        webView.requestFocus();
        WebSettings settings = webView.getSettings();
        // UTF-8 as the default encoding matches the encoding passed when the page is loaded.
        settings.setDefaultTextEncodingName("utf-8");
        // monthYear has to be set here before loadPrayerTimes, because the header and later the
        // PDF name read it.
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy");
        Date date = new Date();
        monthYear = formatter.format(date);
        toolbarTitle.setText("" + formatter.format(date));
        loadPrayerTimes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.activity_monthly_prayer_times);
        initViews();
    }

    public void showShareSheet(Activity activity) {
        // The layout is inflated without a parent, and the dialog becomes its container in
        // setContentView.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_monthly_bottomsheet, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        FrameLayout mBottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        LinearLayout share = view.findViewById(R.id.monthly_share);
        LinearLayout print = view.findViewById(R.id.monthly_print);
        LinearLayout cancel = view.findViewById(R.id.monthly_cancel);
        // Clearing the sheet container's background leaves only the inflated layout's own drawing
        // visible.
        mBottomSheet.setBackground(null);
        // Share and print first dismiss the sheet and then act on the WebView; cancel only
        // dismisses it.
        share.setOnClickListener(clickedView -> onShareImageClicked(bottomSheetDialog, clickedView));
        print.setOnClickListener(clickedView -> onPrintClicked(bottomSheetDialog, clickedView));
        cancel.setOnClickListener(clickedView -> bottomSheetDialog.dismiss());
    }
}
