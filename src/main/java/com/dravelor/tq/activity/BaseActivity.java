package com.dravelor.tq.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.TaskStackBuilder;
import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;
import com.dravelor.tq.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Locale;

import app.bookmark.LanguagePrefs;
import app.bookmark.QuranFavorites;
import app.database.QuranDatabase;
import app.model.RangeItem;
import app.prayer.DatabaseInitializer;
import app.prayer.DateUtils;
import app.prayer.DeviceInfo;
import app.prayer.EmailComposer;
import app.prayer.FileUtils;
import app.prayer.LocaleHelper;
import app.prayer.ViewCapture;
import app.shared.core.prayer.DataEncoder;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Superclass of the app's screens: applies the chosen language, theme and night mode, reads the
 * settings stored by SettingsActivity (default SharedPreferences), and holds the helpers the
 * screens, their fragments and adapters share.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Verses per surah, surah 1 at index 0.
     */
    private static final int[] VERSE_COUNTS = {
            7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98, 135,
            112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85,
            54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13,
            14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42,
            29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11,
            11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6};

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Request code of the battery-optimisation request; PermissionActivity waits for it.
     */
    private static final int BATTERY_OPTIMIZATION_REQUEST = 200;

    private static final String FEEDBACK_ADDRESS = "feedback@mail.example";

    /**
     * Plays a verse on the screen that registered it (the Play button of the verse popup).
     */
    public interface OnVersePlayListener {
        void onPlayVerse(int surahNumber, int verseNumber);
    }

    private OnVersePlayListener versePlayListener;

    @Override
    protected void attachBaseContext(Context newBase) {
        AppCompatDelegate.setDefaultNightMode(nightModeFor(newBase));
        super.attachBaseContext(newBase);
        String language = LanguagePrefs.getLanguage(newBase);
        if (language != null) {
            boolean tamil = language.equals(newBase.getString(R.string.setting_language_tamil));
            LocaleHelper.setLocale(new Locale(tamil ? "ta" : "en"));
        }
        LocaleHelper.applyLocale(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(isDarkThemeActive() ? R.style.DarkTheme : R.style.LightTheme);
        super.onCreate(savedInstanceState);
    }

    // ---- screen transitions ----

    /**
     * Called right after startActivity: the new screen slides in from the right.
     */
    public void applyEnterTransition() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Called right after finish: the screen slides out to the right.
     */
    public void applyExitTransition() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    // ---- settings ----

    private SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * The stored value of a list setting, or the value at defaultIndex of values when none (or the
     * "-1" placeholder) is stored.
     */
    private String listValue(int keyRes, int valuesRes, int defaultIndex) {
        String value = settings().getString(getString(keyRes), null);
        if (value == null || value.equals("-1")) {
            value = getResources().getStringArray(valuesRes)[defaultIndex];
        }
        return value;
    }

    private static int nightModeFor(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString(context.getString(R.string.key_dark_theme), null);
        String[] names = context.getResources().getStringArray(R.array.system_darkmode_entry);
        String theme = names[themeIndex(value)];
        if (theme.equals(context.getString(R.string.dark_mode_theme))) {
            return AppCompatDelegate.MODE_NIGHT_YES;
        } else if (theme.equals(context.getString(R.string.system_mode_theme))) {
            return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        return AppCompatDelegate.MODE_NIGHT_NO;
    }

    /**
     * Index into system_darkmode_entry; SettingsActivity's defaults are 2 from P on and 0 before.
     */
    private static int themeIndex(String value) {
        if (value == null || value.equals("-1")) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 2 : 0;
        }
        return Integer.parseInt(value);
    }

    /**
     * The display name of the chosen theme (an entry of system_darkmode_entry), compared by the
     * callers with light_mode_theme, dark_mode_theme and system_mode_theme.
     */
    public String getSelectedTheme() {
        String value = settings().getString(getString(R.string.key_dark_theme), null);
        return getResources().getStringArray(R.array.system_darkmode_entry)[themeIndex(value)];
    }

    /**
     * 1 when the dark theme is chosen, else 0.
     */
    public int getThemeMode() {
        return getSelectedTheme().equals(getString(R.string.dark_mode_theme)) ? 1 : 0;
    }

    /**
     * The dark-mode switch: night pages use the bright night stylesheet.
     */
    public boolean isBrightNightMode() {
        return settings().getBoolean(getString(R.string.key_dark_mode), false);
    }

    private boolean isDarkThemeActive() {
        String theme = getSelectedTheme();
        if (theme.equals(getString(R.string.dark_mode_theme))) {
            return true;
        }
        if (theme.equals(getString(R.string.system_mode_theme))) {
            int night = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return night == Configuration.UI_MODE_NIGHT_YES;
        }
        return false;
    }

    /**
     * Restarts the screens from the main screen back to this one, so all of them take the new
     * theme.
     */
    public void restartForTheme() {
        restartScreens();
    }

    /**
     * Restarts the screens from the main screen back to this one, so all of them take the new
     * language.
     */
    public void restartForLanguage() {
        restartScreens();
    }

    private void restartScreens() {
        TaskStackBuilder.create(this)
                .addNextIntent(new Intent(this, FeatureActivity.class))
                .addNextIntent(new Intent(this, getClass()))
                .startActivities();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Body font size in percent as text ("100" is the page's own size), or null when none is
     * stored.
     */
    public String getFontSizePercent() {
        return settings().getString(getString(R.string.key_arabic_font_size), null);
    }

    /**
     * Milliseconds per pixel of the books' auto scroll.
     */
    public String getAutoScrollSpeed() {
        return listValue(R.string.key_webview_scroll, R.array.pref_webview_scroll_values, 1);
    }

    public boolean isKeepScreenOnEnabled() {
        return settings().getBoolean(getString(R.string.key_screen_lock), false);
    }

    /**
     * Index into quran_translation_entries as text, or null when no translation is chosen.
     */
    public String getTranslationIndex() {
        String value = settings().getString(getString(R.string.key_translation), null);
        return value == null || value.equals("-1") ? null : value;
    }

    /**
     * Base URL of the chosen verse reciter's files (base/SSSVVV.mp3).
     */
    public String getQirathUrl(Context context) {
        return listValue(R.string.key_verse_reciter, R.array.verse_reciter_value, 1);
    }

    /**
     * Folder of the whole-surah recitation files (folder/NNN.mp3).
     */
    public String getAudioDirectory(Context context) {
        return context.getExternalFilesDir("Qirath").getAbsolutePath();
    }

    // ---- Qur'an data ----

    /**
     * Verse count of a surah given by its 0-based index.
     */
    public int getVerseCount(int surahIndex) {
        return VERSE_COUNTS[surahIndex];
    }

    /**
     * "text\n\n|[reference]" of one verse (or, with a range such as "3-5", of those verses) from
     * the "Tamil", "English" or "image_arabic" (Arabic) database; null when the verse isn't found.
     */
    public String getVerseText(int surahNumber, int verseNumber, String range, String language) {
        QuranDatabase database = new QuranDatabase(this, language);
        database.openDatabase();
        try {
            if (range != null && !range.isEmpty()) {
                return database.getShareTextForRange(surahNumber, range);
            } else if (language.equals("Tamil")) {
                return database.getTamilShareText(surahNumber, verseNumber);
            } else if (language.equals("image_arabic")) {
                return database.getQuranShareText(surahNumber, verseNumber);
            }
            return database.getEnglishShareText(surahNumber, verseNumber);
        } finally {
            database.close();
        }
    }

    /**
     * Copies each database of the "database" assets folder that isn't in the app's database
     * folder yet.
     */
    public void ensureDatabaseExists() throws IOException {
        new DatabaseInitializer(this).initialize();
    }

    public void onStoragePermissionGranted() {
        try {
            ensureDatabaseExists();
        } catch (IOException e) {
            Log.d("BaseActivity", "onStoragePermissionGranted: " + e);
        }
    }

    // ---- WebView ----

    /**
     * Settings shared by the app's page views; the page background follows the theme.
     */
    public void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setTextZoom(100);
        TypedValue background = new TypedValue();
        getTheme().resolveAttribute(R.attr.bgColor, background, true);
        webView.setBackgroundColor(background.data);
    }

    // ---- verses and references ----

    public void setOnVersePlayListener(OnVersePlayListener listener) {
        versePlayListener = listener;
    }

    /**
     * Shows a verse (or, with isRange and a range such as "3-5", those verses) of the Tamil
     * translation in a popup; showShareBookmark adds Share and Bookmark.
     */
    public void openVerseReference(Context context, int surahNumber, int verseNumber, String range,
                                   boolean isRange, boolean showShareBookmark) {
        String verseRange = isRange && range != null && !range.isEmpty() ? range : "";
        showVerseDialog(null, surahNumber, verseNumber, verseRange, showShareBookmark);
    }

    /**
     * Shows one verse of the Tamil translation in a popup headed by the surah title.
     */
    public void openVerse(Context context, int surahNumber, int verseNumber, String surahTitle) {
        showVerseDialog(surahTitle, surahNumber, verseNumber, "", false);
    }

    private void showVerseDialog(String title, final int surahNumber, int verseNumber, String range,
                                 boolean showShareBookmark) {
        String text = getVerseText(surahNumber, verseNumber, range, "Tamil");
        if (text == null) {
            Toast.makeText(this, R.string.verse_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] parts = text.split("\\|");
        final String body = parts[0].trim();
        final String reference = parts.length > 1 ? parts[1].trim() : "";
        final int firstVerse = range.isEmpty() ? verseNumber : Integer.parseInt(range.split("-")[0].trim());

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title == null ? reference : title + " " + reference)
                .setMessage(body)
                .setNegativeButton(R.string.close, null);
        if (showShareBookmark) {
            builder.setPositiveButton(R.string.verse_share,
                    (dialog, which) -> shareAsText(this, reference, body + "\n\n" + reference));
            builder.setNeutralButton(R.string.verse_bookmark, (dialog, which) -> {
                LinkedList<RangeItem> favorites = new LinkedList<>();
                favorites.add(new RangeItem(body, DateUtils.currentDateLongTime(), surahNumber, firstVerse));
                showBookmarkResult(QuranFavorites.addFavorite(this, favorites, true));
            });
        } else if (versePlayListener != null) {
            builder.setPositiveButton(R.string.verse_play,
                    (dialog, which) -> versePlayListener.onPlayVerse(surahNumber, firstVerse));
        }
        builder.show();
    }

    /**
     * Opens the word-by-word screen of a surah at a verse.
     */
    public void openWordForWord(int surahNumber, int verseNumber, String language) {
        String name = getResources().getStringArray(R.array.quran_english_array)[surahNumber - 1];
        startActivity(new Intent(this, QuranWordsActivity.class)
                .putExtra(QuranWordsActivity.TITLE_EXTRA, surahNumber + ". " + name)
                .putExtra(QuranWordsActivity.POSITION_EXTRA, String.valueOf(surahNumber))
                .putExtra(QuranWordsActivity.SELECTED_TITLE_EXTRA, language)
                .putExtra(QuranWordsActivity.SCROLL_POSITION_EXTRA, String.valueOf(verseNumber - 1)));
        applyEnterTransition();
    }

    // ---- messages and sharing ----

    public void showSnackbar(CoordinatorLayout coordinatorLayout, String message) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    public void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the text that the favorites' addFavorite returns (added / already there).
     */
    public void showBookmarkResult(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void shareAsText(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, getString(R.string.verse_share)));
    }

    // ---- contact, reports and feedback ----

    public void openContactUs() {
        startActivity(new Intent(this, ContactUsActivity.class));
        applyEnterTransition();
    }

    /**
     * Opens the web page named by key on the app's site.
     */
    public void openByKey(String key) {
        startActivity(new Intent(this, LoadUrlActivity.class)
                .putExtra("load_title", key)
                .putExtra("load_url", "https://app-website.example/" + key));
        applyEnterTransition();
    }

    public void sendFeedbackEmail() {
        EmailComposer composer = new EmailComposer(getPackageManager());
        composer.loadEmailApps();
        composer.pickEmailApp();
        composer.composeEmail(this, new String[]{FEEDBACK_ADDRESS},
                "Tamil Qur'an (Android) Feedback", getString(R.string.gmail_subject));
    }

    /**
     * Writes the user's details (lat/lng may be null), the app version and the device into the
     * debug file that the issue e-mails attach.
     */
    public void setFeedbackDetails(String name, String email, String mobile, Double latitude, Double longitude) {
        String separator = System.getProperty("line.separator");
        StringBuilder details = new StringBuilder();
        if (name != null) details.append("Name:").append(name).append(separator);
        if (email != null) details.append("Email:").append(email).append(separator);
        if (mobile != null) details.append("WhatsApp:").append(mobile).append(separator);
        if (latitude != null && longitude != null) {
            details.append("Location:").append(latitude).append(",").append(longitude).append(separator);
        }
        details.append("AppVersion:").append(DeviceInfo.getAppVersion(this)).append(separator);
        details.append("PhoneModel:").append(DeviceInfo.getPhoneModel()).append(separator);
        details.append("Manufacturer:").append(DeviceInfo.getManufacturer()).append(separator);
        details.append("OSVersion:").append(DeviceInfo.getOsVersion());
        try {
            FileUtils.writeTextToDownloads("debug", DataEncoder.getInstance().encode(details.toString().getBytes("utf-8")));
        } catch (Exception e) {
            Log.d("BaseActivity", "setFeedbackDetails: " + e);
        }
    }

    /**
     * Saves a picture of the view as the report image that the issue e-mail attaches.
     */
    public void prepareReport(View view) {
        try {
            Bitmap bitmap = ViewCapture.getInstance().getBitmapFromView(view);
            FileOutputStream output = new FileOutputStream(FileUtils.reportImageFile());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
        } catch (Exception e) {
            Log.d("BaseActivity", "prepareReport: " + e);
        }
    }

    // ---- location and permissions ----

    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void showLocationSettingsDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.location_settings_message)
                .setPositiveButton(R.string.location_settings_open,
                        (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public boolean hasLocationPermission(Context context) {
        return EasyPermissions.hasPermissions(context, LOCATION_PERMISSIONS);
    }

    public void requestLocationPermission() {
        EasyPermissions.requestPermissions(this, getString(R.string.permission_message), 125, LOCATION_PERMISSIONS);
    }

    /**
     * Upper-case ISO country of the network, else of the SIM, else of the device locale.
     */
    public String getCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        if (telephonyManager != null) {
            country = telephonyManager.getNetworkCountryIso();
            if (country == null || country.isEmpty()) {
                country = telephonyManager.getSimCountryIso();
            }
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Asks to leave the app out of battery optimisation (request 200). When it is already left out,
     * or the device has no such setting, the request counts as granted at once.
     */
    public void requestBatteryOptimizationExemption() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, BATTERY_OPTIMIZATION_REQUEST);
                return;
            }
        }
        onActivityResult(BATTERY_OPTIMIZATION_REQUEST, RESULT_OK, null);
    }

    // ---- version and update ----

    public String getAppVersionName() {
        return DeviceInfo.getAppVersion(this);
    }

    /**
     * Remote Config default of "latest_app_version": the installed version code, so no update is
     * offered until a fetched value says otherwise.
     */
    public long getDefaultLatestVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void showUpdateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setPositiveButton(R.string.update_now, (dialog, which) -> startAppUpdate())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Opens the app's store page.
     */
    public void startAppUpdate() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
