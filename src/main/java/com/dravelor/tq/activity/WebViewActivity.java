/*
 * Shows one bundled HTML asset page in a WebView, chosen by the intent's data extra, with theme
 * CSS injected into it, an optional font scale and an optional scroll target, and with taps on
 * links turned into app actions. onCreate reads the intent extras into fields, and onResume calls
 * initViews, which binds the views and then sets up the WebView through either setupModernWebView
 * or setupLegacyWebView, depending on the SDK level. Inside the pages, a link to an "f" page opens
 * showFootnoteDialog, a second WebView in a dialog, while a "#start:end" link goes to
 * openVerseReference. The link handlers and the page callbacks share the currentPath and
 * scrollAnchor fields, and injectThemeCss and loadThemeCss hand the cssStream field between them.
 * The share and bookmark buttons build their output from the title extras.
 */
package com.dravelor.tq.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dravelor.tq.R;

import app.model.NamedCode;
import app.bookmark.VilakkakuripuFavorites;
import app.prayer.DateUtils;
import app.prayer.LoadingDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.LinkedList;

import org.jsoup.Jsoup;

public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra keys. The data extra is an asset name without ".html", and buildFileUrl uses
     * its first character to choose the asset folder.
     */
    public static String EXTRA_DATA = "data";
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_POSITION = "position";
    public static String EXTRA_TITLE_NAME = "title_name";

    /**
     * Comes from the title extra. Bookmarks, sharing and the content header use it, and the legacy
     * setup checks it for "About" to show the about page instead.
     */
    private String title;
    private String titleName;
    /**
     * Built from the data extra in onCreate. The modern link handler sets it to null, so a later
     * onResume does not reload the page.
     */
    private String url;

    private WebView webView;

    private LoadingDialog progressHelper;

    private ImageButton bookmarkButton;
    private ImageButton shareButton;
    private ImageButton backButton;
    /**
     * The element id from the position extra. The first onPageFinished scrolls that element into
     * view and then sets this field to null.
     */
    private String scrollAnchor;

    private boolean keepScreenOn;
    /**
     * The link handlers write this field and onPageStarted reads it. The loading dialog only shows
     * while it is still null, meaning before any link has been handled.
     */
    private String currentPath;
    /**
     * injectThemeCss opens this stream, loadThemeCss may close it and open another, and
     * injectThemeCss then reads it and closes it.
     */
    private InputStream cssStream;
    private TextView toolbarTitle;
    private TextView contentTitle;
    private RelativeLayout shareBookmarkLayout;
    /**
     * Taken from the villkakuripu_goto extra. It shows or hides the share and bookmark row and is
     * passed on to every openVerseReference call.
     */
    private boolean showShareBookmark;

    public static String EXTRA_VILLKAKURIPU_GOTO = "villkakuripu_goto";

    /**
     * This method adds a new bookmark.
     */
    private void addBookmark() {
        // Builds a one-item list holding the title and the current time. The string that
        // addFavorite returns is shown through showBookmarkResult.
        LinkedList<NamedCode> objects = new LinkedList<>();
        String currentTime = DateUtils.currentDateLongTime();
        NamedCode favItem = new NamedCode(title, currentTime);
        objects.add(favItem);
        String result = VilakkakuripuFavorites.addFavorite(WebViewActivity.this, objects, true);
        showBookmarkResult(result);
    }//addBookmark ends.

    /**
     * This method shares the content.
     */
    private void shareContent() {
        // Reads the footnote text from the footnotes folder using the data extra. It can return
        // null, and string concatenation then turns that into the text "null".
        String resultFootNote = loadFootnoteText();
        String rawHeading = titleName + " " + title;
        String formattedHeading = "<b>" + rawHeading + "</b> ";
        // Html.fromHtml removes the bold tags. The shared text is therefore the plain heading, two
        // line breaks, the footnote text, two line breaks, and the closing message from resources.
        CharSequence shareText = Html.fromHtml(formattedHeading) +
                System.getProperty("line.separator") +
                System.getProperty("line.separator") +
                resultFootNote +
                System.getProperty("line.separator") +
                System.getProperty("line.separator") +
                getString(R.string.share_message_footNote);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TITLE, Html.fromHtml(formattedHeading));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        startActivity(Intent.createChooser(sharingIntent, Html.fromHtml(formattedHeading)));
    }//shareContent Ends.

    /**
     * Opens the asset named by foot in a dialog WebView with the same theme and link rules as the
     * main page. The dialog cannot be cancelled, so the close text is the only way to dismiss it.
     */
    private void showFootnoteDialog(String footNoteTitle, final String foot) {
// Create a custom view for the dialog
        View customView = getLayoutInflater().inflate(R.layout.footview_alert_dialog, null);

// Initialize views
        TextView txtClose = customView.findViewById(R.id.footnote_close);
        TextView title = customView.findViewById(R.id.footnote_title);
        final WebView footnoteWebView = customView.findViewById(R.id.footnote_web_view);
        final String filePath = buildFileUrl(foot);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            footnoteWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    Log.d("OnLoadResource", "Details: " + view.getUrl());
                    // Runs on every resource load, so each call adds one more style element to the
                    // footnote page.
                    injectThemeCss(footnoteWebView);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.d("WebViewActivity", "onPageFinished: ###");
                    // Uses the same loading dialog as the main page, so this call also hides a
                    // dialog that the main page started.
                    progressHelper.dismissLoading();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressHelper.showLoading("Loading");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    // Only links with "#start:end" open a reference. Every link is blocked by
                    // returning true, so the footnote page stays.
                    if (url.contains("#")) {
                        // For example, "...#12:3" gives data ["12", "3"], and the reference opens
                        // with start 12 and end 3. A part that is not a number throws
                        // NumberFormatException.
                        String[] data = url.split("#")[1].split(":");
                        openVerseReference(WebViewActivity.this, Integer.parseInt(data[0]), Integer.parseInt(data[1]), "", true, showShareBookmark);
                        footnoteWebView.stopLoading();
                        return true;
                    }
                    footnoteWebView.stopLoading();
                    return true;
                }
            });

            footnoteWebView.getSettings().setJavaScriptEnabled(true);
            // Sets up the WebView before loadUrl so the settings apply to the first page.
            configureWebView(footnoteWebView);
            if (filePath != null) {
                title.setText(footNoteTitle);
                footnoteWebView.loadUrl(filePath);
            }

        } else {
            footnoteWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    Log.d("OnLoadResource", "Details: " + view.getUrl());
                    injectThemeCss(footnoteWebView);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressHelper.dismissLoading();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressHelper.showLoading("Loading");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // On older SDKs a link with no '#' is stopped and consumed.
                    if (!url.contains("#")) {
                        footnoteWebView.stopLoading();
                        return true;
                    }
                    // Writes the shared currentPath with the fragment, for example "12:3". After
                    // that, the main page's onPageStarted no longer shows the loading dialog.
                    currentPath = url;
                    String[] split = currentPath.split("#");
                    currentPath = split[1];
                    String[] data = currentPath.split(":");
                    openVerseReference(WebViewActivity.this, Integer.parseInt(data[0]), Integer.parseInt(data[1]), "", true, showShareBookmark);
                    footnoteWebView.stopLoading();
                    // Returns false after stopLoading, which leaves the URL to the WebView, unlike
                    // the modern branch, which returns true.
                    return false;
                }
            });

            footnoteWebView.getSettings().setJavaScriptEnabled(true);
            if (filePath != null) {
                title.setText(footNoteTitle);
                configureWebView(footnoteWebView);
                footnoteWebView.loadUrl(filePath);
            }
        }

        // Create and show the dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(customView);
        dialogBuilder.setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // The background is set after show() so the window exists, and the transparent drawable
        // lets the custom layout's own background show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

// Retrieve the screen dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

// Set the dialog window layout parameters
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // For example, a 1080x2000 screen gives a 972x1600 dialog.
        layoutParams.width = (int) (screenWidth * 0.9);
        layoutParams.height = (int) (screenHeight * 0.8F);
        dialog.getWindow().setAttributes(layoutParams);

// Set an onClickListener on TextView
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * This method binds the views and sets up the web view.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = findViewById(R.id.ib_webview_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        contentTitle = findViewById(R.id.content_title);
        webView = findViewById(R.id.web_view);

        bookmarkButton = findViewById(R.id.ib_webview_bookmark);
        shareButton = findViewById(R.id.ib_webview_share);
        shareBookmarkLayout = findViewById(R.id.relative_share_bookmark);
        backButton.setOnClickListener(clickListener);
        bookmarkButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        if (showShareBookmark) {
            shareBookmarkLayout.setVisibility(View.VISIBLE);
        } else {
            shareBookmarkLayout.setVisibility(View.GONE);
        }
        // Greater than M means API 24 or later, which is where the WebResourceRequest override of
        // shouldOverrideUrlLoading is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            setupModernWebView();
        } else {
            setupLegacyWebView();
        }
    }//initViews Ends.


    /**
     * Returns "" for a null stream. Otherwise it decodes the stream as UTF-8 in chunks of 1024
     * characters, and closing the stream is left to the caller.
     */
    public static String readStream(InputStream is) throws IOException {
        if (is == null) {
            return "";
        }

        String applicationPreference = "UTF-8";
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(new InputStreamReader(is, applicationPreference));
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }
        return writer.toString();
    }//readStream Ends.

    /**
     * Precondition: cssStream is open. On API 28 and later, unless the dark theme is selected, it
     * swaps the stream for the file that matches the system night mode. For example, the system
     * theme with bright night mode first opens generalnightbright.css, but with system night mode
     * on it is replaced by generalnight.css here.
     */
    private void loadThemeCss() throws IOException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String currentTheme = getSelectedTheme();
            if (currentTheme.equals(this.getResources().getString(R.string.dark_mode_theme))) {
                return;
            }

            int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // Closes the stream that injectThemeCss opened before replacing it, so that
                    // one is not left open.
                    cssStream.close();
                    cssStream = this.getAssets().open("cssfiles/generalnight.css");
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    cssStream.close();
                    cssStream = this.getAssets().open("cssfiles/general.css");
                    break;
                default:
                    break;
            }
        }
    }//loadThemeCss ends.

    private String buildFileUrl(String data) {
        String filePath;
        String modifiedData = String.valueOf(data.charAt(0));
        if (modifiedData.contains("f")) {
            filePath = "file:///android_asset/" + "footnotes/" + data + ".html";
        } else {
            filePath = "file:///android_asset/" + "vilakkam/" + data + ".html";
        }
        return filePath;
    }//buildFileUrl Ends.

    /**
     * With the dark or system theme it opens generalnightbright.css when isBrightNightMode is true
     * and generalnight.css otherwise, and any other theme opens general.css. loadThemeCss may then
     * change that choice.
     */
    private void injectThemeCss(WebView targetWebView) {
        byte[] buffer;
        try {
            String currentTheme = getSelectedTheme();
            boolean darkMode = isBrightNightMode();
            if (currentTheme.equals(this.getResources().getString(R.string.dark_mode_theme)) || currentTheme.equals(this.getResources().getString(R.string.system_mode_theme))) {
                if (darkMode) {
                    cssStream = this.getAssets().open("cssfiles/generalnightbright.css");
                } else {
                    cssStream = this.getAssets().open("cssfiles/generalnight.css");
                }
            } else {
                cssStream = this.getAssets().open("cssfiles/general.css");
            }
            loadThemeCss();
            buffer = new byte[cssStream.available()];
            cssStream.read(buffer);
            cssStream.close();

            // Base64 places the CSS inside a JavaScript string literal without escaping quotes or
            // line breaks, and atob decodes it in the page.
            String encodedCss = Base64.encodeToString(buffer, Base64.NO_WRAP);
            targetWebView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encodedCss + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            // On any failure the page keeps its current styling and the exception goes to
            // Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }//injectThemeCss Ends.

    /**
     * Builds the about page from the about.html asset line by line, putting the running version
     * name in place of its placeholder.
     */
    private void loadAboutPage() {
        try {
            InputStream inputStream = getAssets().open("about.html");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder data = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // A "getAppVersion()" placeholder in the page is replaced with the running version.
                if (line.contains("getAppVersion()")) {
                    line = line.replace("getAppVersion()", getAppVersionName());
                }
                data.append(line).append("\n");
            }
            reader.close();
            // A null base URL means the page has no asset base, so relative links in it do not
            // resolve to the asset folder.
            webView.loadDataWithBaseURL(null, data.toString(), "text/html", "UTF-8", null);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }//loadAboutPage Ends.

    /**
     * This method implement all listeners to the object.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves all three buttons and chooses the action by view id.
            switch (view.getId()) {
                case R.id.ib_webview_bookmark:
                    addBookmark();
                    break;
                case R.id.ib_webview_share:
                    shareContent();
                    break;
                case R.id.ib_webview_back:
                    // finish() comes first, then applyExitTransition sets the closing animation.
                    finish();
                    applyExitTransition();
                    break;

            }
        }
    };

    /**
     * This method setup modern web view.
     */
    private void setupModernWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d("OnLoadResource", "Details: " + view.getUrl());
                // As in the dialog, every resource load adds another style element to the page.
                injectThemeCss(webView);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("WebViewActivity", "onPageFinished: ###");
                // A value such as "120" sets the body font size to 120%. Null or "100" leaves the
                // page's own size unchanged.
                String fontSizePercent = getFontSizePercent();
                if (fontSizePercent != null&& !fontSizePercent.equals("100")) {
                    String jsCode = "document.getElementsByTagName('body')[0].style.fontSize = '" + fontSizePercent + "%'; ";
                    view.loadUrl("javascript:(function() { " + jsCode + "})()");                }
                if (scrollAnchor != null) {
                    Log.d("WebViewActivity", "onPageFinished: ***");
                    // Runs after the page has finished loading, so the element with that id
                    // already exists when scrollIntoView is called.
                    view.loadUrl("javascript:document.getElementById('" + scrollAnchor + "').scrollIntoView(true);");
                    scrollAnchor = null;//Clear so the anchor is applied only once
                }
                progressHelper.dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog only shows while currentPath is null. Once a link has been handled,
                // no branch here shows it.
                if (currentPath!=null) {
                    if (currentPath.contains("v")) {
                        return;
                    }
                } else {
                    progressHelper.showLoading("Loading");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Uses only the last path segment. For example, ".../footnotes/f12.html" gives
                // "f12.html".
                currentPath = request.getUrl().getLastPathSegment();
                WebViewActivity.this.url = null;
                if (currentPath!=null) {
                    // Matches an 'f' anywhere in the segment. For "f12.html" the text before the
                    // dot is "f12", the position is 12 - 1 = 11, and the dialog shows title 11 of
                    // vilakaKurippuTitles.
                    if (currentPath.contains("f")) {
                        int position;
                        currentPath = currentPath.substring(0, currentPath.indexOf("."));//remove .html
                        position = Integer.parseInt(currentPath.substring(1)) - 1;
                        String title = Arrays.asList(getResources().getStringArray(R.array.vilakaKurippuTitles)).get(position);
                        showFootnoteDialog(title, currentPath);
                        return true;
                    } else {
                        // This branch needs a '#' in the URL, or split1[1] throws. For example,
                        // "#5:7" gives start 5 and end 7, and "#5:7-9" contains '-' so it gives
                        // start 5, end 0 and endText "7-9".
                        String[] split1 = url.split("#");
                        String path = split1[1];
                        boolean rangeText = path.contains("-");
                        String[] data = path.split(":");
                        int start;
                        int end;
                        String endText = null;
                        if (rangeText) {
                            start = Integer.parseInt(data[0]);
                            end = 0;
                            endText = data[1];
                        } else {
                            start = Integer.parseInt(data[0]);
                            end = Integer.parseInt(data[1]);
                        }
                        openVerseReference(WebViewActivity.this, start, end, endText, true, showShareBookmark);
                        webView.stopLoading();
                    }
                }
                // Returning false leaves the URL to the WebView, including after stopLoading in
                // the reference branch.
                return false;
            }
        });


        // JavaScript must be on for the injected CSS, font size and scroll scripts to run.
        webView.getSettings().setJavaScriptEnabled(true);
        if (url != null ) {
            configureWebView(webView);
            webView.loadUrl(url);
        }
        // If titleName contains either of the first two headings, the toolbar shows titleName and
        // the header shows title. The third heading hides the header. Any other titleName leaves
        // both views as they are, and a null titleName puts title in the header.
        if(titleName != null){
            if(titleName.contains("விளக்க குறிப்பு") || titleName.contains("பொருள் அட்டவணை")){
                toolbarTitle.setText(titleName);
                contentTitle.setText(title);
            }else{
                if(titleName.contains("கலைச் சொற்கள்")){
                    toolbarTitle.setText(titleName);
                    contentTitle.setVisibility(View.GONE);
                }
            }
        }else{
            contentTitle.setText(title);
        }
    }//setupModernWebView.


    private void setupLegacyWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d("OnLoadResource", "Details: " + view.getUrl());
                injectThemeCss(webView);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String fontSizePercent = getFontSizePercent();
                if (fontSizePercent != null&& !fontSizePercent.equals("100")) {
                            String jsCode = "document.getElementsByTagName('body')[0].style.fontSize = '" + fontSizePercent + "%'; ";
                            view.loadUrl("javascript:(function() { " + jsCode + "})()");                }

                if (scrollAnchor != null) {
                    Log.d("WebViewActivity", "onPageFinished: ***");
                    view.loadUrl("javascript:document.getElementById('" + scrollAnchor + "').scrollIntoView(true);");
                    scrollAnchor = null;//Clear so the anchor is applied only once
                }
                progressHelper.dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (currentPath!=null) {
                    if (currentPath.contains("v")) {
                        return;
                    }
                } else {
                    progressHelper.showLoading("Loading");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The legacy handler works on the full URL. Because file URLs begin with "file",
                // the 'f' test is true for every such URL that has no '#'.
                currentPath = url;
                int position;
                if (currentPath!=null) {
                    if (currentPath.contains("f") && !currentPath.contains("#")) {
                        // Takes the text before the first dot and then its last three characters.
                        // For example, ".../footnotes/f12.html" gives "f12", which reaches the
                        // last branch and becomes "12", so the position is 11.
                        currentPath = currentPath.substring(0, currentPath.indexOf("."));
                        currentPath = currentPath.substring(currentPath.length() - 3);
                        if (currentPath.contains("/")) {
                            // For a two-character name such as "f5", the last three characters are
                            // "/f5". That becomes "f5", then "5", so the position is 4.
                            currentPath = currentPath.substring(currentPath.length() - 2);
                            position = Integer.parseInt(currentPath.substring(currentPath.length() - 1)) - 1;
                        } else if (currentPath.length() == 3 && !currentPath.contains("f")) {
                            // Three digits with no 'f', for example "123", give position 122, and
                            // the name then becomes "f123".
                            position = Integer.parseInt(currentPath.substring(currentPath.length() - 3)) - 1;
                        } else {
                            position = Integer.parseInt(currentPath.substring(currentPath.length() - 2)) - 1;
                        }
                        String title = Arrays.asList(getResources().getStringArray(R.array.vilakaKurippuTitles)).get(position);
                        if (!currentPath.contains("f")) {
                            // Puts the prefix back so buildFileUrl in the dialog picks the
                            // footnotes folder.
                            currentPath = "f" + currentPath;//added f as prefix to vilakkakuripu titles
                        }
                        showFootnoteDialog(title, currentPath);
                        return true;
                    } else {
                        // Reached only for URLs containing '#'. A fragment with '-', such as
                        // "5:7-9", passes end 0 and the text "7-9", and "5:7" passes start 5 and
                        // end 7.
                        String[] split = currentPath.split("#");
                        currentPath = split[1];
                        String[] data;
                        if (currentPath.contains("-")) {
                            data = currentPath.split(":");
                            openVerseReference(WebViewActivity.this, Integer.parseInt(data[0]), 0, data[1], true, showShareBookmark);
                        } else {
                            data = currentPath.split(":");
                            openVerseReference(WebViewActivity.this, Integer.parseInt(data[0]), Integer.parseInt(data[1]), "", true, showShareBookmark);
                        }
                        webView.stopLoading();
                    }
                }
                return false;
            }
        });

        // DOM storage is only turned on in the legacy setup.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Requires a non-null title. A title containing "About" loads the about page in place of
        // the asset URL.
        if (title.contains("About")) {
            loadAboutPage();
        } else {
            configureWebView(webView);
            webView.loadUrl(url);
        }
        if(titleName != null){
            if(titleName.contains("விளக்க குறிப்பு") || titleName.contains("பொருள் அட்டவணை")){
                toolbarTitle.setText(titleName);
                contentTitle.setText(title);
            }else{
                if(titleName.contains("கலைச் சொற்கள்")){
                    toolbarTitle.setText(titleName);
                    contentTitle.setVisibility(View.GONE);
                }
            }

        }else{
            contentTitle.setText(title);
        }
    }//setupLegacyWebView.

    /**
     * This method simply loads the content.
     *
     * @return Content.
     */
    private String loadFootnoteText() {
        // Always reads from the footnotes folder, whatever the first character of the data extra
        // is. An IOException returns null.
        String footnoteId = getIntent().getStringExtra(EXTRA_DATA);
        try {
            InputStream footnoteStream = getAssets().open("footnotes/" + footnoteId + ".html", AssetManager.ACCESS_BUFFER);

            String footnoteHtml = readStream(footnoteStream);
            // Jsoup reduces the page body to its plain text, so sharing sends no markup.
            String footnote = Jsoup.parse(footnoteHtml).body().text();
            footnoteStream.close();
            return footnote;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }//loadFootnoteText.

    /**
     * On back pressed.
     */
    @Override
    public void onBackPressed() {
        // Goes back through the WebView's page history before it closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_viewer);

        if (getIntent() != null) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            // Passes the data extra straight to buildFileUrl, so that extra must be non-empty.
            url = buildFileUrl(getIntent().getStringExtra(EXTRA_DATA));
            scrollAnchor = getIntent().getStringExtra(EXTRA_POSITION);
            titleName = getIntent().getStringExtra(EXTRA_TITLE_NAME);
            showShareBookmark = getIntent().getExtras().getBoolean(EXTRA_VILLKAKURIPU_GOTO);
        }

        // The loading dialog is created once and shared by the main page and every footnote
        // dialog.
        if (progressHelper == null) progressHelper = new LoadingDialog(this);
    }//onCreate.

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }//onCreateOptionsMenu.

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keep-screen-on flag that onResume may have added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the keep-screen-on preference on every resume. initViews also runs each time,
        // reinstalling the WebView clients and reloading the page while url is not null.
        keepScreenOn = isKeepScreenOnEnabled();
        if (keepScreenOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep screen on
        initViews();
    }

}//WebViewActivity Ends.
