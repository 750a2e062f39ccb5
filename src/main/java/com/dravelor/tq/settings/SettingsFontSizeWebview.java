/*
 * Shows a bundled HTML settings page in a WebView and restyles it by injecting a stylesheet from
 * the app assets. On each bind, the WebView gets a client whose onLoadResource calls injectStyles.
 * injectStyles picks the light or night CSS from the key_dark_mode preference, and loadCssStream
 * may replace that choice by the system night mode. The chosen CSS is Base64-encoded and appended
 * to the page head through a javascript: URL, which works only because loadSettingsPage enables
 * JavaScript before loading the page.
 */
package com.dravelor.tq.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dravelor.tq.R;

import java.io.IOException;
import java.io.InputStream;

public class SettingsFontSizeWebview  extends Preference {
    private WebView webView;
    /**
     * Shared by injectStyles and loadCssStream; loadCssStream closes the stream that injectStyles
     * opened before opening another.
     */
    private InputStream cssStream;
    private Context context;

    public SettingsFontSizeWebview(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setLayoutResource(R.layout.fontsize_stepper_webview);
    }

    // On Android 9+ the system night mode picks the stylesheet unless the app's dark mode is on
    private void loadCssStream()  throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (isDarkMode()) {
                // With the app's dark mode on, the night stylesheet already opened by injectStyles
                // is kept.
                return;
            }
            int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    if (cssStream != null) cssStream.close();
                    cssStream = context.getAssets().open("cssfiles/suranight.css");
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    if (cssStream != null) cssStream.close();
                    cssStream = context.getAssets().open("cssfiles/sura.css");
                    break;

                // An undefined night mode keeps whichever stylesheet injectStyles opened.
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }

    /**
     * Example: "fontsize_dark" becomes settingsfont/fontsize_dark.html under the asset root.
     */
    private String buildSettingsUrl(String path) {
        return "file:///android_asset/settingsfont/" + path + ".html";
    }
    private void injectStyles() {
        try {
            if (isDarkMode()== true) {
                cssStream = context.getAssets().open("cssfiles/suranight.css");
            }
            else {

                cssStream = context.getAssets().open("cssfiles/sura.css");
            }
            loadCssStream();
            // The whole stylesheet is read into one buffer sized from available(), and the stream
            // is closed before encoding.
            byte[] buffer = new byte[cssStream.available()];
            cssStream.read(buffer);
            cssStream.close();
            // NO_WRAP keeps the Base64 text on one line, so it fits inside the single-quoted
            // JavaScript string literal.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            webView.loadUrl("javascript:(function() {"
                    + "var parent = document.getElementsByTagName('head').item(0);"
                    + "var style = document.createElement('style');"
                    + "style.type = 'text/css';"
                    // window.atob decodes the Base64-encoded stylesheet
                    + "style.innerHTML = window.atob('" + encoded + "');"
                    + "parent.appendChild(style)" + "})()");
        } catch (Exception e) {
            // Any failure, from a missing asset to the injection, is reported to Crashlytics, and
            // the page stays as loaded.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    private void loadSettingsPage(String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Runs for every resource the page loads, so a new style element is appended each
                // time.
                injectStyles();

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                // Returning false lets the WebView itself load every link.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
    }

    public boolean isDarkMode() {
        final String DARK_MODE_KEY = "key_dark_mode";
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(DARK_MODE_KEY, false);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The WebView is looked up and the page reloaded on every bind.
        webView = (WebView) holder.findViewById(R.id.webview_font_size);
        loadSettingsPage(buildSettingsUrl("fontsize_dark"));

    }
}
