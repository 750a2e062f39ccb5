/*
 * Hosts the app's settings screen: an activity with a back button swaps in a preference fragment,
 * and that fragment links its preferences to their effects. Theme, language and list preferences
 * are normalized, and their changes are applied through the host activity's restart helpers.
 * Fasting and reminder switches schedule or cancel weekly alarms by fixed request codes. Resetting
 * the prayer location runs a chain: the device location-settings check, an optional system
 * resolution dialog, a LocationFetcher request, and two listener callbacks that share the
 * locationUpdated flag and end by rescheduling prayer alarms. A font-size dialog previews the
 * stored size in a WebView by injecting CSS and JavaScript on each load, and feedback writes an
 * encoded device-info log before composing an email with an attached file.
 */
package com.dravelor.tq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import app.bookmark.LanguagePrefs;
import app.shared.core.prayer.DataEncoder;
import app.prayer.DeviceInfo;
import app.prayer.EmailComposer;
import app.prayer.FileUtils;
import app.prayer.LoadingDialog;
import app.prayer.LocaleHelper;
import app.prayer.NetworkUtils;
import app.prayer.PrayerAlarmScheduler;
import app.prayer.ReminderHelper;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.location.LocationFetcher;
import com.dravelor.tq.receiver.NotificationReminderReciver;
import com.dravelor.tq.settings.SettingsAppUpdatePreferences;
import com.dravelor.tq.views.StepperButton;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Hosts the settings screen and relies on BaseActivity helpers such as applyExitTransition. The
 * nested fragment casts its host to BaseActivity for theme, language, version and battery calls,
 * so it must run inside a BaseActivity.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Shared listener kept in a field so onCreate can attach it to the back button; it forwards to
     * onBackClicked, which filters by view id.
     */
    View.OnClickListener backClickListener = view -> onBackClicked(view);

    /**
     * Only the settings back button closes the screen: finish() runs first, then the exit
     * transition from BaseActivity is applied. Clicks from any other view are ignored.
     */
    private void onBackClicked(View view) {
        if (view.getId() == R.id.ib_settings_back) {
            finish();
            applyExitTransition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // The layout must contain both this back button and the R.id.settings container used
        // below.
        ImageButton backButton = findViewById(R.id.ib_settings_back);
        backButton.setOnClickListener(backClickListener);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace() rather than add() leaves a single SettingsFragment in the container on each
        // onCreate call, including after the activity is recreated.
        fragmentTransaction.replace(R.id.settings, new SettingsFragment());
        fragmentTransaction.commit();
    }

    /**
     * Preference screen that also serves as both LocationFetcher listeners. Its fields hold state
     * shared between the font dialog, the preview WebView and the location callbacks.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat
            implements LocationFetcher.LocationResultListener, LocationFetcher.AddressListener {
        /**
         * Set by onLocationResult and read by onAddressReceived to choose between the success and
         * failure toasts; false until a location result arrives.
         */
        private boolean locationUpdated;
        /**
         * Checked and requested together in getStoragePermission before the feedback email is
         * built.
         */
        private String[] storagePermissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        /**
         * Label of the tab selected in the font dialog; setupWebViewModern compares it with the
         * Arabic tab label to pick which CSS class gets resized.
         */
        private String fontTab;
        /**
         * Asset URL of the preview page, chosen from the current theme in showFontSizeDialog and
         * reused on every stepper change.
         */
        private String fontSizeUrl;
        /**
         * Font size percentage as a decimal string: loaded from preferences when the dialog opens,
         * updated by the stepper and saved only when Done is pressed. The local Preference of the
         * same name in onCreatePreferences hides this field there.
         */
        private String fontSize;
        /**
         * Opened by injectCss, possibly swapped by applyCssForTheme, and closed again by injectCss
         * before it returns.
         */
        private InputStream cssStream;

        /**
         * Created by each requestLocationUpdate call and dismissed from the location callbacks, so
         * those callbacks expect it to have been shown first.
         */
        private LoadingDialog progressDialog;

        /**
         * Loads the preference tree, then configures each entry in turn. Each findPreference
         * result is dereferenced, so every key used here must exist in R.xml.pref_main.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_main, rootKey);
            ListPreference fullQirath = findPreference(getString(R.string.key_full_qirath));
            String[] full_qirath_entries = requireActivity().getResources().getStringArray(R.array.pref_full_qirath);
            String[] full_qirath_values = getActivity().getResources().getStringArray(R.array.pref_full_qirath_value);
            Objects.requireNonNull(fullQirath).setEntries(full_qirath_entries);
            fullQirath.setEntryValues(full_qirath_values);
            fullQirath.setPersistent(true);

            // A stored value of "-1" counts as unset and is replaced by a fixed entry index.
            // Because the preference is persistent, setValueIndex also stores the replacement.
            // getValue() must be non-null here, so the preference needs a default value.
            if (fullQirath.getValue().equals("-1")) {
                fullQirath.setValueIndex(4);
            }



            ListPreference verseReciter = findPreference(getString(R.string.key_verse_reciter));
            String[] verse_reciter_name = requireActivity().getResources().getStringArray(R.array.verse_reciter_name);
            String[] verse_reciter_values = getActivity().getResources().getStringArray(R.array.verse_reciter_value);
            Objects.requireNonNull(verseReciter).setEntries(verse_reciter_name);
            verseReciter.setEntryValues(verse_reciter_values);
            verseReciter.setPersistent(true);

            // Same unset rule; entry index 1 becomes the stored reciter value.
            if (verseReciter.getValue().equals("-1")) {
                verseReciter.setValueIndex(1);
            }

            ListPreference wVWebViewScroll = findPreference(getString(R.string.key_webview_scroll));
            String[] wvWebViewScrolls = requireActivity().getResources().getStringArray(R.array.pref_webview_scroll_entries);
            String[] webViewScrollValues = getActivity().getResources().getStringArray(R.array.pref_webview_scroll_values);
            Objects.requireNonNull(wVWebViewScroll).setEntries(wvWebViewScrolls);
            wVWebViewScroll.setEntryValues(webViewScrollValues);
            wVWebViewScroll.setPersistent(true);

            if (wVWebViewScroll.getValue().equals("-1")) {
                wVWebViewScroll.setValueIndex(1);
            }

            ListPreference quranTranslation = findPreference(getString(R.string.key_translation));
            String[] quranTranslationEntries = requireActivity().getResources().getStringArray(R.array.quran_translation_entries);

            String[] quranTransationValue = getActivity().getResources().getStringArray(R.array.quran_translation_values);
            Objects.requireNonNull(quranTranslation).setEntries(quranTranslationEntries);
            quranTranslation.setEntryValues(quranTransationValue);

            quranTranslation.setPersistent(true);
            // Same unset rule, choosing entry index 2 of the translation list.
            if (quranTranslation.getValue().equals("-1")) {
                quranTranslation.setValueIndex(2);
            }
            ListPreference darkTheme = findPreference(getString(R.string.key_dark_theme));
            // API 28 and later use the system_darkmode arrays, with index 2 as the default; older
            // versions use the normal_darkmode arrays, with index 0.
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion >= android.os.Build.VERSION_CODES.P) {
                String[] darkthemeListName = requireActivity().getResources().getStringArray(R.array.system_darkmode_entry);
                String[] darkthemeListValue = getActivity().getResources().getStringArray(R.array.system_darkmode_value);
                Objects.requireNonNull(darkTheme).setEntries(darkthemeListName);
                darkTheme.setEntryValues(darkthemeListValue);
                darkTheme.setPersistent(true);
                if (darkTheme.getValue().equals("-1")) {
                    darkTheme.setValueIndex(2);
                }
            } else {
                String[] darkthemeListName = requireActivity().getResources().getStringArray(R.array.normal_darkmode_entry);
                String[] darkthemeListValue = getActivity().getResources().getStringArray(R.array.normal_darkmode_value);
                Objects.requireNonNull(darkTheme).setEntries(darkthemeListName);
                darkTheme.setEntryValues(darkthemeListValue);
                darkTheme.setPersistent(true);
                if (darkTheme.getValue().equals("-1")) {
                    darkTheme.setValueIndex(0);
                }
            }
            // Applies a theme change at once. The new value is parsed as an index into the
            // system_darkmode entry names, and that name is compared with the localized light,
            // dark and system strings. The matching night mode is set before the activity
            // restarts. For example, a value of "2" selects the third entry name; if that name
            // equals the system-mode string, only the night mode changes and no explicit theme
            // style is set.
            darkTheme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    List<String> theme_lis_names = Arrays.asList(getActivity().getResources().getStringArray(R.array.system_darkmode_entry));

                    // newValue must be a decimal index inside the entry array, otherwise parseInt
                    // or get throws.
                    String theme = theme_lis_names.get(Integer.parseInt(String.valueOf(newValue)));
                    if (theme.equals(getString(R.string.light_mode_theme))) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        ((BaseActivity) getActivity()).setTheme(R.style.LightTheme);
                    } else if (theme.equals(getString(R.string.dark_mode_theme))) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        ((BaseActivity) getActivity()).setTheme(R.style.DarkTheme);

                    } else if (theme.equals(getString(R.string.system_mode_theme))) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

                    }
                    // Returning true lets the framework persist newValue; setDefaultValue only
                    // changes the fallback used when nothing is stored.
                    darkTheme.setDefaultValue(newValue);
                    ((BaseActivity) getActivity()).restartForTheme();
                    return true;
                }
            });

            /// language selection
            ListPreference languagepreference = findPreference(getString(R.string.key_language));
            // Changes go to onLanguageChanged, which stores the language and restarts the
            // activity.
            languagepreference.setOnPreferenceChangeListener((preference, o) -> onLanguageChanged(languagepreference, preference, o));

            String currentLanguage = LanguagePrefs.getLanguage(getActivity());
            String isEnglishLangauage = getString(R.string.setting_language_english);
            // Syncs the list with the language saved in LanguagePrefs: the Tamil string selects
            // index 0 and the English string index 1. A null or any other stored value leaves the
            // list as it is.
            if(currentLanguage!=null){
                if (currentLanguage.equals(getString(R.string.setting_language_tamil))) {
                    languagepreference.setValueIndex(0);
                } else if (currentLanguage.equals(isEnglishLangauage)) {
                    languagepreference.setValueIndex(1);
                }
            }

            // Reset prayer starts the location chain in onResetPrayerClicked.
            Preference resetprayer = findPreference(getString(R.string.key_app_reset_prayer));
            resetprayer.setOnPreferenceClickListener(preference -> onResetPrayerClicked(preference));

            Preference reviewapp = findPreference(getString(R.string.key_app_review));
            reviewapp.setOnPreferenceClickListener(preference -> onRateClicked(preference));

            // Remote config is read right after the fetch is started, so the update entry reflects
            // whichever values are active at this moment, or the default.
            FirebaseRemoteConfig mFirebaseRemoteConfig = fetchRemoteConfig();

            updateAppUpdatePreferences(mFirebaseRemoteConfig);
            Preference feedBack = findPreference(getString(R.string.key_app_feedback));
            feedBack.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The device-info log is written first. getStoragePermission then either
                    // composes the email at once or asks for storage permission with request code
                    // 124.
                    logDeviceInfo();
                    getStoragePermission();
                    return true;
                }
            });
            Preference audioFeedBack = findPreference(getString(R.string.key_audio_feedback));
            audioFeedBack.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ((BaseActivity) getActivity()).sendFeedbackEmail();
                    return true;
                }
            });


            Preference batteryOptimization = findPreference(getString(R.string.key_battery_optimization));

            PreferenceCategory batteryOptimizationCategory = findPreference(getString(R.string.key_battery_categaory));
            // The battery-optimization exemption exists from API 23 on. There, the category is
            // shown only while the app is not exempt; below API 23 its visibility stays as
            // declared in the preference resource.
            if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                String packageName = getActivity().getPackageName();
                PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    batteryOptimizationCategory.setVisible(true);
                } else {
                    batteryOptimizationCategory.setVisible(false);
                }
            }
            batteryOptimization.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ((BaseActivity) requireActivity()).requestBatteryOptimizationExemption();
                    return true;
                }
            });


            Preference appVersion = findPreference(getString(R.string.key_app_version));
            // The summary shows the version name supplied by the host activity.
            appVersion.setSummary(((BaseActivity) getActivity()).getAppVersionName());

            Preference telegram = findPreference(getString(R.string.key_app_telegram));
            telegram.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Opens the link in whichever app handles ACTION_VIEW for it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/join"));
                    startActivity(intent);
                    return true;
                }
            });


            // This local fontSize hides the field of the same name. The click only opens the
            // preview dialog, which reads and writes the stored size itself.
            Preference fontSize = findPreference(getString(R.string.key_arabic_font_size));
            fontSize.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showFontSizeDialog();
                    return true;
                }
            });

            // These switches apply the toggle themselves with setChecked and return false, so the
            // framework does not apply newValue a second time. The dark mode switch also sets the
            // app-wide night mode and restarts the activity so the change takes effect.
            SwitchPreferenceCompat darkModePreference = findPreference(getString(R.string.key_dark_mode));
            darkModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((boolean) newValue) {
                        darkModePreference.setChecked(true);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    } else {
                        darkModePreference.setChecked(false);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                    ((BaseActivity) getActivity()).restartForTheme();
                    return false;
                }
            });

            SwitchPreferenceCompat screenLockPreference = findPreference(getString(R.string.key_screen_lock));
            screenLockPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((boolean) newValue) {
                        screenLockPreference.setChecked(true);
                    } else {
                        screenLockPreference.setChecked(false);
                    }
                    return false;
                }
            });

            // setting weekly notification
            SwitchPreferenceCompat mondayfasting = findPreference(getString(R.string.key_monday_fasting));
            // Each reminder switch pairs a schedule call with a cancel call that uses the same
            // request code (101, 102, 103 or 104 respectively), so turning a switch off cancels by
            // the code its on state scheduled with. All four use NotificationReminderReciver.
            mondayfasting.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((boolean) newValue) {
                        mondayfasting.setChecked(true);
                        ReminderHelper.scheduleWeeklyAlarm(getActivity(),NotificationReminderReciver.class, 1, 6, 0, 0, 101, false, false);
                    } else {
                        mondayfasting.setChecked(false);
                        ReminderHelper.cancelUpdateAlarm(getActivity(),NotificationReminderReciver.class,101);
                    }
                    return false;
                }
            });

            SwitchPreferenceCompat thrusdayfasting = findPreference(getString(R.string.key_thrusday_fasting));
            thrusdayfasting.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((boolean) newValue) {
                        thrusdayfasting.setChecked(true);
                        ReminderHelper.scheduleWeeklyAlarm(getActivity(),NotificationReminderReciver.class,4, 6, 0, 0, 102, false, false);

                    } else {
                        thrusdayfasting.setChecked(false);
                        ReminderHelper.cancelUpdateAlarm(getActivity(),NotificationReminderReciver.class,102);
                    }
                    return false;
                }
            });
            SwitchPreferenceCompat istighfar = findPreference(getString(R.string.key_isthigfar));
            istighfar.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((boolean) newValue) {
                        istighfar.setChecked(true);
                        ReminderHelper.scheduleWeeklyAlarm(getActivity(),NotificationReminderReciver.class,-1, 9, 0, 0, 103, true, false);
                    } else {
                        istighfar.setChecked(false);
                        ReminderHelper.cancelUpdateAlarm(getActivity(),NotificationReminderReciver.class,103);
                    }
                    return false;
                }
            });

            SwitchPreferenceCompat jummah = findPreference(getString(R.string.key_jummah));
            jummah.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((boolean) newValue) {
                        jummah.setChecked(true);
                        ReminderHelper.scheduleWeeklyAlarm(getActivity(),NotificationReminderReciver.class,Calendar.FRIDAY, 10, 0, 0, 104, false, true);

                    } else {
                        jummah.setChecked(false);
                        ReminderHelper.cancelUpdateAlarm(getActivity(),NotificationReminderReciver.class,104);
                    }
                    return false;
                }
            });
        }

        /**
         * Compares the chosen value with the localized Tamil and English strings. A match stores
         * that string, sets the matching locale ("ta" or "en") through LocaleHelper and restarts
         * the activity so resources reload. Any other value only updates the default value. It
         * returns true so the framework persists the choice.
         */
        private boolean onLanguageChanged(ListPreference languagepreference, Preference preference, Object o) {
            Locale locale;
            if (o.equals(getActivity().getResources().getString(R.string.setting_language_tamil))) {
                LanguagePrefs.setLanguage(getActivity(),getString(R.string.setting_language_tamil));
                locale = new Locale("ta");
                LocaleHelper.setLocale(locale);
                ((BaseActivity) getActivity()).restartForLanguage();
            } else if (o.equals(getActivity().getResources().getString(R.string.setting_language_english))) {
                LanguagePrefs.setLanguage(getActivity(),getString(R.string.setting_language_english));
                locale = new Locale("en");
                LocaleHelper.setLocale(locale);
                ((BaseActivity) getActivity()).restartForLanguage();
            }
            languagepreference.setDefaultValue(o);
            return true;
        }

        /**
         * Requires cssStream to be open already, since each replacing branch closes it first. On
         * API 28+ with a non-dark theme, the stylesheet follows the configuration's night bit:
         * night off reopens sura.css, night on reopens suranight.css, and an undefined night mode
         * keeps the stream injectCss chose. The dark theme and older versions also keep that
         * stream.
         */
        private void applyCssForTheme() throws IOException {
            int uiMode;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                String currentThemeName = ((BaseActivity) getActivity()).getSelectedTheme();
                boolean isDarkTheme = currentThemeName.equals(getResources().getString(R.string.dark_mode_theme));
                if (!isDarkTheme) {

                    // Masking leaves only the night bits of uiMode, so the switch compares against
                    // the three UI_MODE_NIGHT constants.
                    uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

                    switch (uiMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
// Night mode is not active, we're using the light theme
                            cssStream.close();
                            cssStream = getActivity().getAssets().open("cssfiles/sura.css");
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
// Night mode is active, we're using dark theme
                            cssStream.close();
                            cssStream = getActivity().getAssets().open("cssfiles/suranight.css");
                            break;
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            break;
                    }
                }
            }
        }

        /**
         * Concatenates the non-null entries in array order, with nothing inserted between them,
         * then drops the last character. With the device-info lines, each entry already ends in
         * the line separator, which is one character on Android, so the removal trims the newline
         * after the final line. An empty or all-null array would make substring throw.
         */
        private String joinWithComma(String[] deviceinfoparams, String comma) {
            StringBuilder allItems = new StringBuilder();
            for (String device_param : deviceinfoparams) {
                if (device_param != null) allItems.append(device_param);

            }
            allItems = new StringBuilder(allItems.substring(0, allItems.length() - 1));
            return allItems.toString();
        }

        /**
         * Builds a multi-line "Key:value" report from the saved user details and DeviceInfo,
         * encodes its UTF-8 bytes with DataEncoder and writes the result to a Downloads file named
         * "debug". Encoding or writing failures are printed and recorded in Crashlytics instead of
         * propagating, so the feedback click still continues.
         */
        private void logDeviceInfo() {
            SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences("quran", Context.MODE_PRIVATE);
            String username = settings.getString("name", null);
            String email = settings.getString("email", null);
            String whatsApp_number = settings.getString("mobile", null);
            String name;
            String mail;
            String phone;
            // A missing name, email or number leaves a null entry, which joinWithComma skips, so
            // that line is simply absent from the report.
            if (username != null) {
                name = "Name:" + username + System.getProperty("line.separator");
            } else {
                name = username;
            }
            if (email != null) {
                mail = "Email:" + email + System.getProperty("line.separator");
            } else {
                mail = email;
            }
            if (whatsApp_number != null) {
                phone = "WhatsApp:" + whatsApp_number + System.getProperty("line.separator");
            } else {
                phone = whatsApp_number;
            }
            String appVersion = "AppVersion:" + DeviceInfo.getAppVersion(getActivity()) + System.getProperty("line.separator");
            String device = "PhoneModel:" + DeviceInfo.getPhoneModel() + System.getProperty("line.separator");
            String osVersion = "OSVersion:" + DeviceInfo.getOsVersion() + System.getProperty("line.separator");
            String manufacturer = "Manufacturer:" + DeviceInfo.getManufacturer() + System.getProperty("line.separator");
            // The array order is the line order of the report: user details first, then app
            // version, model, manufacturer and OS version.
            String[] deviceinfoparams = {name, mail, phone, appVersion, device, manufacturer, osVersion};
            String allItems = joinWithComma(deviceinfoparams, ",");


            try {
                FileUtils.writeTextToDownloads("debug", DataEncoder.getInstance().encode(allItems.getBytes("utf-8")));
            } catch (Exception ioe) {
                ioe.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ioe);

            }
        }

        /**
         * Picks a stylesheet asset from the theme: the bright or normal night CSS for the dark
         * theme, sura.css otherwise. applyCssForTheme may then adjust it for the system night
         * mode. The stylesheet is read whole and appended as a style element in the page head
         * through a javascript: URL. This method is called from onLoadResource, so it runs once
         * per resource the page loads, and each run appends another style element. Any exception
         * is recorded in Crashlytics, and the page keeps its own styling.
         */
        private void injectCss(WebView webView) {

            try {
                String currentThemeName = ((BaseActivity) getActivity()).getSelectedTheme();
                boolean isDarkTheme = currentThemeName.equals(getResources().getString(R.string.dark_mode_theme));
                boolean brightNightMode = ((BaseActivity) getActivity()).isBrightNightMode();
                if (isDarkTheme) {
                    if (brightNightMode) {
                        cssStream = getActivity().getAssets().open("cssfiles/suranightbright.css");
                    } else {
                        cssStream = getActivity().getAssets().open("cssfiles/suranight.css");
                    }
                } else {
                    cssStream = getActivity().getAssets().open("cssfiles/sura.css");
                }

                applyCssForTheme();
                // available() is used as the full size of the asset stream, and a single read
                // fills the buffer.
                byte[] buffer = new byte[cssStream.available()];
                cssStream.read(buffer);
                cssStream.close();

                // Base64 with NO_WRAP keeps the CSS inside one single-quoted JavaScript string
                // literal, with no line breaks or quote characters.
                webView.loadUrl("javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var style = document.createElement('style');" +
                        "style.type = 'text/css';" +
// The browser Base64-decodes the stylesheet
                        "style.innerHTML = window.atob('" + Base64.encodeToString(buffer, Base64.NO_WRAP) + "');" +
                        "parent.appendChild(style)" +
                        "})()");
            } catch (Exception e) {

                FirebaseCrashlytics.getInstance().recordException(e);

            } finally {
                // The stream is closed here as well, so an exception between open and read does
                // not leave it open. Closing a stream that is already closed has no effect, and
                // any IOException is ignored.
                if (cssStream != null) {
                    try {
                        cssStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        /**
         * Storage access is needed before the email is composed. With both permissions granted,
         * the email is sent at once; otherwise EasyPermissions shows its rationale and requests
         * them with code 124 against the host activity.
         */
        private void getStoragePermission() {
            if (EasyPermissions.hasPermissions(getActivity(), storagePermissions)) {
//already have the storage permission
                sendFeedbackEmail();
            } else {
                EasyPermissions.requestPermissions(getActivity(),
                        "Please Enable Permission",
                        124, storagePermissions);
            }
        }

        /**
         * Attaches FileUtils.debugLogFile() through a content URI whose authority must match the
         * FileProvider declared for the app. EmailComposer then collects the installed email apps,
         * picks one and sends, in that order.
         */
        private void sendFeedbackEmail() {
            File param = FileUtils.debugLogFile();
            Uri file = FileProvider.getUriForFile(requireActivity(),
                    "com.dravelor.tq.provider",
                    param);
            PackageManager packageManager = getActivity().getPackageManager();
            EmailComposer composer = new EmailComposer(packageManager);
            composer.loadEmailApps();
            composer.pickEmailApp();
            composer.sendEmail(getActivity(),
                    new String[]{
                            "feedback@mail.example"},
                    "Tamil Qur'an (Android) Feedback",
                    getString(R.string.gmail_subject), file);
        }

        /**
         * Sets the alarms for the prayers; called from onAddressReceived at the end of each
         * location round.
         */
        private void schedulePrayerAlarms() {
            PrayerAlarmScheduler scheduler = new PrayerAlarmScheduler(getActivity());
            scheduler.setAlarmsForPrayers();

        }

        /**
         * Shows a loading dialog and starts a LocationFetcher with this fragment as both listener
         * arguments. The result comes back through onLocationResult and onAddressReceived, which
         * dismiss the dialog.
         */
        private void requestLocationUpdate() {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.showLoading("Updating Prayer Location...");
            LocationFetcher locationFetcher = new LocationFetcher(getActivity(), this, this);
            locationFetcher.requestLocation(getActivity());

        }

        /**
         * Receives the outcome of the location-settings resolution started with request code 100
         * in onLocationSettingsError. Accepted settings go straight to requestLocationUpdate; a
         * refusal opens the error dialog, whose OK button retries the check.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            {
                if (100 == requestCode) {
                    if (Activity.RESULT_OK == resultCode) {
                        requestLocationUpdate();
                    } else {
                        showErrorDialog("Please allow to use the device location service");
                    }
                }
            }
        }

        /**
         * Asks Play services whether the device's current location settings satisfy a
         * high-accuracy request with a 5 second (5 * 1000 ms) interval; the request is used only
         * for this check. Success proceeds to requestLocationUpdate, and failure to
         * onLocationSettingsError.
         */
        public void checkLocationSettings() {
            LocationRequest mLocationRequest;
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(5 * 1000);
            mLocationRequest.setFastestInterval(5 * 1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder =
                    new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
            SettingsClient client = LocationServices.getSettingsClient(requireActivity());
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

            // Listeners bound to the activity are removed when it stops, so a result arriving
            // after that point is dropped.
            task.addOnSuccessListener(requireActivity(), locationSettingsResponse ->
                            onLocationSettingsSuccess(locationSettingsResponse))
                    .addOnFailureListener(getActivity(), e -> onLocationSettingsError(e));
        }

        private void onLocationSettingsSuccess(LocationSettingsResponse locationSettingsResponse) {
            requestLocationUpdate();
        }

        /**
         * Only a resolvable failure leads anywhere: its system dialog is started from the fragment
         * with request code 100, so the answer arrives in this fragment's onActivityResult. Other
         * failures, and a failing intent sender, end the flow silently.
         */
        private void onLocationSettingsError(Exception e) {
            if (e instanceof ResolvableApiException) {
                try {
// Show the dialog by calling startIntentSenderForResult(),
// and check the result in onActivityResult().
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    startIntentSenderForResult(resolvable.getResolution()
                            .getIntentSender(), 100, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException sendEx) {
// Ignore the error.
                }
            }
        }

        /**
         * Returns the installed versionCode, or -1 if the package lookup throws. With -1, any
         * remote version of 0 or more counts as newer in updateAppUpdatePreferences.
         */
        public int getAppVersionCode() {
            try {
                return getActivity().getPackageManager()
                        .getPackageInfo(getActivity().getPackageName(), 0)
                        .versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        /**
         * Configures the shared Remote Config instance with an hourly minimum fetch interval (3600
         * s) and a default latest_app_version taken from the host activity, then starts
         * fetchAndActivate. The settings, defaults and fetch are all asynchronous and nothing here
         * waits for them, so the returned instance may still report previously active or default
         * values.
         */
        public FirebaseRemoteConfig fetchRemoteConfig() {
// Get Firebase Remote Config object
            FirebaseRemoteConfig mFirebaseRemoteConfig =
                    FirebaseRemoteConfig.getInstance();
            HashMap<String, Object> firebaseDefaultMap;
// Define default config values. Defaults are used when fetched config values are not
// available. Eg: if an error occurred fetching values from the server.
            firebaseDefaultMap = new HashMap<>();
            firebaseDefaultMap.put("latest_app_version", ((BaseActivity) getActivity()).getDefaultLatestVersion());

            FirebaseRemoteConfigSettings.Builder firebaseRemoteConfigSettings =
                    new FirebaseRemoteConfigSettings.Builder();
            firebaseRemoteConfigSettings.setMinimumFetchIntervalInSeconds(3600);

// Apply Remote Config Settings.
            mFirebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings.build());
// Set default config values for Remote Config.
            mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                    }
                }
            });

            return mFirebaseRemoteConfig;
        }

        /**
         * Paints the list background with the theme's bgColor attribute, so the preference screen
         * follows the active theme.
         */
        @SuppressLint("ResourceType")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            TypedValue typedValue = new TypedValue();
            requireContext().getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
            view.setBackgroundColor(typedValue.data);
            return view;
        }

        /**
         * Last step of the location chain: prayer alarms are rescheduled whether or not the
         * location round succeeded, then locationUpdated picks the toast. The loading dialog is
         * dismissed here only on success, because onLocationResult already dismissed it on
         * failure. Toast errors are printed and ignored.
         */
        @Override
        public void onAddressReceived(String address) {
            schedulePrayerAlarms();
            if (locationUpdated) {
                progressDialog.dismissLoading();
                try {
                    Toast.makeText(getActivity(), "Location Updated Successfully", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Toast.makeText(getActivity(), "Something Went Wrong!Please Try again later", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * Shows the update preference and its category only when the remote latest_app_version is
         * greater than the installed version code, and hides both otherwise. Example: remote 42
         * with installed 40 shows them; remote 40 with installed 40 hides them.
         */
        private void updateAppUpdatePreferences(FirebaseRemoteConfig mFirebaseRemoteConfig) {
            long newVersion = mFirebaseRemoteConfig.getLong("latest_app_version");
            // The long is narrowed to int; a value outside the int range would wrap.
            int versionCode = (int) newVersion;
            int appVersion = getAppVersionCode();
            if (appVersion < versionCode) {
                SettingsAppUpdatePreferences updateApp = findPreference(getString(R.string.key_app_update));
                PreferenceCategory appUpdateCategory = findPreference(getString(R.string.key_app_update_category));
                updateApp.setVisible(true);
                appUpdateCategory.setVisible(true);
            } else {
                SettingsAppUpdatePreferences updateApp = findPreference(getString(R.string.key_app_update));
                PreferenceCategory appUpdateCategory = findPreference(getString(R.string.key_app_update_category));
                updateApp.setVisible(false);
                appUpdateCategory.setVisible(false);
            }
        }

        /**
         * Applies the theme's fontSizeWebview color as the preview background. It is called from
         * each WebView setup, so it also runs on every stepper change.
         */
        public void applyFontBackground(WebView dialog_meaning) {
            TypedValue backgroundAttr = new TypedValue();
            requireActivity().getTheme().resolveAttribute(R.attr.fontSizeWebview, backgroundAttr, true);
            dialog_meaning.setBackgroundResource(R.drawable.dotted_lines);
            dialog_meaning.setBackgroundColor(backgroundAttr.data);

        }

        /**
         * Builds the font-size preview dialog: a two-tab segment (Arabic and Tamil), a WebView
         * showing a theme-matched preview page, and a stepper holding the size. Each stepper
         * change updates the fontSize field and reloads the preview; Done writes the field to the
         * key_arabic_font_size preference, and Close discards it. Newer platforms get per-tab
         * resizing through setupWebViewModern, older ones the fixed offset of setupWebViewLegacy.
         */
        @SuppressLint("SetJavaScriptEnabled")
        public void showFontSizeDialog() {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.font_size_webview, null);
            builder.setView(dialogView);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            Button close = dialogView.findViewById(R.id.font_close);
            Button done = dialogView.findViewById(R.id.font_done);

            SegmentView segmentview = dialogView.findViewById(R.id.font_segmentRadio);
            String[] tabnames = {getString(R.string.font_size_arabic), getString(R.string.tamil)};
            segmentview.setTabs(tabnames);
            ((RadioButton) segmentview.getChildAt(0)).setChecked(true);
            // fontTab starts as the first tab's label, matching the tab checked just above; the
            // segment listener keeps it in step with later selections.
            fontTab = String.valueOf(((RadioButton) segmentview.getChildAt(0)).getText());
            segmentview.setOnItemCheckedListener(new SegmentView.OnItemCheckedListener() {
                @Override
                public void onItemChecked(RadioButton radioButton, int position, String tabLabel) {
                    fontTab = tabLabel;
                }
            });
            close.setOnClickListener(view -> dialog.dismiss());
            // Stored as a string, with "100" (percent) when unset; it must hold a decimal integer
            // because the stepper parses it below.
            fontSize = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString(getString(R.string.key_arabic_font_size), "100");
            // Only Done persists the size; apply() writes asynchronously.
            done.setOnClickListener(view -> {
                PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit()
                        .putString(getString(R.string.key_arabic_font_size), fontSize).apply();
                dialog.dismiss();
            });
            WebView font_web_view = dialogView.findViewById(R.id.font_web_view);
            String currentThemeName = ((BaseActivity) getActivity()).getSelectedTheme();
            boolean brightNightMode = ((BaseActivity) getActivity()).isBrightNightMode();
            // Chooses the preview page by theme: the dark theme uses fontsize_dark.html, the light
            // theme fontsize_light.html, and any other theme on API 28+ follows the
            // configuration's night bit. If none of these assigns it, fontSizeUrl keeps the value
            // from the previous dialog, or null the first time. Exceptions from the theme lookup
            // are swallowed and leave fontSizeUrl unchanged.
            try {
                if (currentThemeName.equals(getResources().getString(R.string.dark_mode_theme))) {
                    if (brightNightMode) {
                        fontSizeUrl = "file:///android_asset/settingsfont/fontsize_dark.html";
                    } else {
                        fontSizeUrl = "file:///android_asset/settingsfont/fontsize_dark.html";
                    }
                } else if (currentThemeName.equals(getResources().getString(R.string.light_mode_theme))) {
                    fontSizeUrl = "file:///android_asset/settingsfont/fontsize_light.html";
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        boolean isDarkTheme = ((BaseActivity) getActivity()).getSelectedTheme().equals(getResources().getString(R.string.dark_mode_theme));
                        if (isDarkTheme) {
                            return;
                        }

                        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

                        switch (uiMode) {
                            case Configuration.UI_MODE_NIGHT_NO:
                                fontSizeUrl = "file:///android_asset/settingsfont/fontsize_light.html";

// Night mode is not active, we're using the light theme
                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
// Night mode is active, we're using dark theme
                                fontSizeUrl = "file:///android_asset/settingsfont/fontsize_dark.html";
                                break;
                            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                                break;
                        }
                    }
                }
            } catch (Exception e) {

            }


            // API levels above 23 use the tab-aware setup; 23 and below use the legacy one.
            if (currentapiVersion > android.os.Build.VERSION_CODES.M) {
                setupWebViewModern(fontSizeUrl, fontSize, fontTab, font_web_view);

            } else {
                setupWebViewLegacy(fontSizeUrl, fontSize, font_web_view);
            }
            StepperButton stepperButton = dialogView.findViewById(R.id.stepperbutton);
            // The stepper starts at the stored percentage, for example "100" gives 100.
            stepperButton.setValue(Integer.parseInt(fontSize));
            stepperButton.setOnValueChangeListener(new StepperButton.OnValueChangeListener() {
                @Override
                public void onValueChange(StepperButton v, int oldValue, int newValue) {
                    Log.d("TAG", "onValueChange: oldValue : " + oldValue);
                    Log.d("TAG", "onValueChange: newValue : " + newValue);
                    // Each change installs a new WebViewClient and reloads the page.
                    String updatedFontSize = String.valueOf(newValue);
                    // The field changes immediately, so Done stores the last value shown.
                    fontSize = updatedFontSize;
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                        setupWebViewModern(fontSizeUrl, updatedFontSize, fontTab, font_web_view);
                    } else {
                        setupWebViewLegacy(fontSizeUrl, updatedFontSize, font_web_view);
                    }
                }
            });
            // This second listener replaces the lambda set earlier; it has the same effect of
            // dismissing without saving.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Installs a client that, after each page load, enlarges text only when the size exceeds
         * 100 percent. The body font size is set to that percentage, and the elements of class
         * arbismi (Arabic tab) or trs (any other tab) get the same percentage. Example: 130 on the
         * Arabic tab sets the body and arbismi elements to 130%, while 100 or less leaves the page
         * as loaded. JavaScript must be enabled for these javascript: URLs and for injectCss.
         */
        private void setupWebViewModern(String fontSizeUrl, String currentFontSize, String tab, WebView webView) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);
                    if (tab.equals(getString(R.string.font_size_arabic))) {
                        if (currentFontSize == null) return;
                        int arabicFontSize = Integer.parseInt(currentFontSize);
                        if (!(arabicFontSize > 100)) {
                            return;
                        }
                        String jscript = "document.getElementsByTagName('body')[0].style.fontSize = '" + currentFontSize + "%'; ";
                        view.loadUrl("javascript:(function() { " + jscript + "})()");
                        view.loadUrl("javascript:(function(){  var cols = document.getElementsByClassName('arbismi');" + "for(i = 0; i < cols.length; i++) {" + "cols[i].style.fontSize = '" + arabicFontSize + "%';" + "}})();");
                    } else {
                        if (currentFontSize == null) return;
                        int arabicFontSize = Integer.parseInt(currentFontSize);
                        if (!(arabicFontSize > 100)) {
                            return;
                        }
                        String jscript = "document.getElementsByTagName('body')[0].style.fontSize = '" + currentFontSize + "%'; ";
                        view.loadUrl("javascript:(function() { " + jscript + "})()");
                        view.loadUrl("javascript:(function(){  var cols = document.getElementsByClassName('trs');" + "for(i = 0; i < cols.length; i++) {" + "cols[i].style.fontSize = '" + arabicFontSize + "%';" + "}})();");
                    }
                }

                // Each resource load re-injects the theme stylesheet through injectCss.
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    injectCss(webView);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    super.shouldOverrideUrlLoading(view, request);
                    // Returning false keeps navigation inside this WebView rather than handing it
                    // to another app.
                    return false;
                }
            });

            // Enable (or disable) java script
            webView.getSettings().setJavaScriptEnabled(true);
            applyFontBackground(webView);
            webView.getSettings().setDomStorageEnabled(true);
            // Load a URL
            webView.loadUrl(fontSizeUrl);
        }

        /**
         * Older-platform variant without tab handling: for sizes above 100 percent, the body gets
         * the size and elements of classes ar and arbismi get the size plus 40. Example: 120 sets
         * the body to 120% and ar and arbismi to 160%, while 100 or less changes nothing.
         */
        @SuppressLint("SetJavaScriptEnabled")
        private void setupWebViewLegacy(String fontSizeUrl, String currentFontSize, WebView webView) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);
                    if (currentFontSize == null) return;
                    int tamilfontSize = Integer.parseInt(currentFontSize);
                    int arabicFontSize = tamilfontSize + 40;
                    if (Integer.parseInt(currentFontSize) > 100) {
                        String jscript = "document.getElementsByTagName('body')[0].style.fontSize = '" + currentFontSize + "%'; ";

                        view.loadUrl("javascript:(function() { " + jscript + "})()");

                        view.loadUrl("javascript:(function(){  var cols = document.getElementsByClassName('ar');" +
                                "for(i = 0; i < cols.length; i++) {" +
                                "cols[i].style.fontSize = '" + arabicFontSize + "%'" + ";}})();");

                        view.loadUrl("javascript:(function(){  var cols = document.getElementsByClassName('arbismi');" + "for(i = 0; i < cols.length; i++) {" + "cols[i].style.fontSize = '" + arabicFontSize + "%'" + ";}})();");
                    }

                }


                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    injectCss(webView);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Uses the string-URL form of shouldOverrideUrlLoading, the form older
                    // platforms call; returning false keeps navigation in the WebView.
                    return false;
                }
            });
            // Enable (or disable) java script
            webView.getSettings().setJavaScriptEnabled(true);
            applyFontBackground(webView);

            webView.getSettings().setDomStorageEnabled(true);
            // Load a URL
            webView.loadUrl(fontSizeUrl);
        }

        /**
         * Shows a message with OK, which retries the location-settings check, and CANCEL, which
         * only closes. Used for refused location settings and for a missing network.
         */
        public void showErrorDialog(String message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setMessage(message);
            builder.setPositiveButton("OK", (dialog, which) -> {


                onRetryLocationDialog(dialog, which);
            });
            builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            alert.show();
        }

        /**
         * Starts a new checkLocationSettings round, then closes the dialog.
         */
        private void onRetryLocationDialog(DialogInterface dialog, int which) {
            checkLocationSettings();
            dialog.dismiss();
        }

        private boolean onRateClicked(Preference preference) {

            openAppStore();

            return true;
        }

        /**
         * Opens the store listing through a market: URI built from this package name; a toast
         * reports when no app can handle it.
         */
        private void openAppStore() {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Entry point of the reset-prayer flow. With location off, the settings check may prompt
         * the user to enable it. With location on, a network is also required before the update
         * starts; otherwise the error dialog offers a retry. Returns true to mark the click
         * handled.
         */
        private boolean onResetPrayerClicked(Preference preference) {

            if (!isLocationEnabled(requireActivity())) {
                checkLocationSettings();

            } else {
                if (NetworkUtils.isNetworkAvailable()) {
                    requestLocationUpdate();
                } else {
                    showErrorDialog("Please check your network is stable");
                }

            }
            return true;
        }

        private boolean isLocationEnabled(Context context) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);


            // API 28+ reports the overall location switch; older versions check only the network
            // provider, so a GPS-only setting counts as off there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                return locationManager.isLocationEnabled();
            } else {
                return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        }

        /**
         * First callback from LocationFetcher: stores the status for onAddressReceived and, on
         * failure, dismisses the loading dialog right away.
         */
        @Override
        public void onLocationResult(boolean currentUpdateStatus, Location location) {
            locationUpdated = currentUpdateStatus;
            if (!locationUpdated) {
                progressDialog.dismissLoading();
            }
        }
    }
}
