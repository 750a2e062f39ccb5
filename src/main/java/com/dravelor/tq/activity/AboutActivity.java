/*
 * Shows an about screen: an HTML page read from the app's assets into a WebView, plus controls
 * that open a web page, a contact screen or a keyed page, or close the screen. One shared click
 * listener routes each view id to its action. After each page finishes loading, the WebView client
 * injects a javascript: URL that sets the body text color from the selected theme. It then calls
 * applyThemeTextColor, which on Android 9 and later may set the color again from the system night
 * mode. initViews must run after setContentView, because it looks up the views in that layout.
 */
package com.dravelor.tq.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dravelor.tq.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutActivity extends BaseActivity {
    private WebView webView;
    private TextView likeText, kelviText;
    private ImageButton backButton;
    private Button contactButton;

    /**
     * Shared by the four clickable views; any other id does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvLike:
                    openFacebookPage();
                    break;
                case R.id.ib_about_back:
                    finish();
                    applyExitTransition();
                    break;
                case R.id.contactus:
                    openContactUs();
                    break;
                case R.id.tvmarkaKelvi:
                    openByKey("markka_kelvi");
                    break;
            }
        }
    };

    /**
     * Sets the body text color from the system night mode, but only on API 28 and later and only
     * when the selected theme is not the dark-mode theme. Night yes gives white, night no gives
     * black, and an undefined night mode leaves the page untouched. It is issued after the
     * theme-based color in onPageFinished, so on those devices its color is the one applied last.
     */
    private void applyThemeTextColor(WebView myWebView) {
        String theme = getSelectedTheme();
        String color = "black";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (theme.equals(getResources().getString(R.string.dark_mode_theme))) {
                // Nothing to do for the dark theme
            } else {
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        color = "white";
                        String javascript = "javascript:";
                        String cssProperty = "document.body.style.setProperty(\"color\", \""+color+"\");";
                        String call = javascript + cssProperty;
                        myWebView.loadUrl(call);

                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                        color = "black";
                        String javascript1 = "javascript:";
                        String cssProperty1 = "document.body.style.setProperty(\"color\", \""+color+"\");";
                        String call1 = javascript1 + cssProperty1;
                        myWebView.loadUrl(call1);

                        break;
                }
            }
        }
    }
    /**
     * Reads about.html line by line and removes every double quote from each line, since
     * contains("") is true for any string. It then loads the joined text as HTML with no base URL.
     * If opening or reading fails, the exception goes to Crashlytics and no page is loaded.
     */
    private void loadAboutHtml() {
        try (InputStream inputStream = getAssets().open("about.html");
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder builder = new StringBuilder();
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                if (readLine.contains("")) {
                    readLine = readLine.replace("\"", "");
                }
                builder.append(readLine);
                // readLine drops the line terminator, so a newline is appended to keep the
                // original line breaks.
                builder.append("\n");
            }


            webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "UTF-8", null);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Hands the fixed page URL to whatever app handles ACTION_VIEW.
     */
    private void openFacebookPage() {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = "https://www.facebook.com/ExamplePage";
        facebookIntent.setData(Uri.parse(facebookUrl));
        startActivity(facebookIntent);
    }


    private void initViews() {
        FrameLayout frameLayout = findViewById(R.id.result_progressbar_layout);
        likeText = findViewById(R.id.tvLike);
        backButton = findViewById(R.id.ib_about_back);
        webView = findViewById(R.id.webview_about);
        contactButton = findViewById(R.id.contactus);
        kelviText = findViewById(R.id.tvmarkaKelvi);

        likeText.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        kelviText.setOnClickListener(clickListener);
        contactButton.setOnClickListener(clickListener);

        // Set before the page loads, so the first load of about.html already reaches
        // onPageFinished and gets its text color.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d("OnLoadResource", "Details: " + view.getUrl());
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String theme = AboutActivity.this.getSelectedTheme();
                String color = "black";
                // The dark theme gives white body text, and any other theme gives black.
                if (theme.equals(getResources().getString(R.string.dark_mode_theme))) {
                    color = "white";
                    String javascript = "javascript:";
                    String cssProperty = "document.body.style.setProperty(\"color\", \"" + color + "\");";
                    String call = javascript + cssProperty;
                    view.loadUrl(call);

                } else {
                    color = "black";
                    String javascript1 = "javascript:";
                    String cssProperty1 = "document.body.style.setProperty(\"color\", \"" + color + "\");";
                    String call1 = javascript1 + cssProperty1;
                    view.loadUrl(call1);
                }
                // Runs after the theme color so that, on Android 9 and later with a non-dark
                // theme, the night-mode color is the one applied last.
                applyThemeTextColor(view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("URL", "url: " + request.getUrl().toString());
                Log.d("URL", "getLastPathSegment: " + request.getUrl().getLastPathSegment());
                Log.d("URL", "getHost: " + request.getUrl().getHost());
                Log.d("URL", "getPath: " + request.getUrl().getPath());
                Log.d("URL", "getLastPathSegment: " + request.getUrl().getLastPathSegment());
                Log.d("URL", "getLastPathSegment: " + request.getUrl().getLastPathSegment());
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });

        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript must be enabled for the javascript: URLs injected after each page load to
        // run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        configureWebView(webView);
        loadAboutHtml();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }


}
