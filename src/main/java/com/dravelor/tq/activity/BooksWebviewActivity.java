/*
 * Shows one book page in a WebView, either a page from the app's assets or a remote http page, and
 * adds theme styling, font scaling, auto-scroll and a saved last-read record. onCreate reads the
 * title and path extras, turns a path that is not http into an asset file URL, creates the loading
 * dialog and calls initViews. initViews picks one of four loaders by API level and by whether
 * directUrl is set. The local loaders inject CSS on each resource load, apply the stored font size
 * when the page finishes, and open '#chapter:verse' links as verse screens. On pause and on back,
 * BookPrefs stores the book path, title and current time for BooksActivity.
 */
package com.dravelor.tq.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dravelor.tq.R;
import com.dravelor.tq.scrollablewebview.ObservableWebView;

import app.bookmark.BookPrefs;
import app.prayer.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BooksWebviewActivity extends BaseActivity {
    /**
     * Intent extra keys shared with BooksActivity. EXTRA_DATA holds either an http URL or a book
     * name under the assets books folder, without its extension.
     */
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_DATA = "data";

    private ObservableWebView webView;

    /**
     * Every WebViewClient below shows this dialog when a page starts and dismisses it when the
     * page finishes.
     */
    private LoadingDialog loadingIndicator;

    /**
     * Holds the chosen stylesheet between injectCss and applyNightCss, which may swap it before
     * injectCss reads it.
     */
    private InputStream cssFileInputStream;
    private ImageButton backButton, arrowUpButton, autoScrollButton;
    private TextView contentTitle;
    /**
     * url is the asset file URL, or the raw string for http paths. directUrl is set only for http
     * paths and selects the remote loaders. bookName keeps the raw extra so the last-read record
     * can rebuild the same path.
     */
    private String url, directUrl, title, currentPage, bookName;
    /**
     * isScrollPaused starts true, so the first tap on auto-scroll starts scrolling.
     */
    private boolean keepScreenOn, isScrollPaused = true;

    /**
     * A fresh Timer is made each time scrolling starts, because a cancelled Timer cannot schedule
     * new tasks.
     */
    private Timer scrollTimer = new Timer();

    private void setAutoScroll(boolean canScroll) {
        // The speed setting is the period in milliseconds between one-pixel scroll steps. For
        // example, 50 gives 20 pixels per second.
        int scrollSpeed = Integer.parseInt(getAutoScrollSpeed());
        if (canScroll) {
            scrollTimer = new Timer();
            // Starts with no delay and repeats at a fixed rate on the timer's own thread.
            scrollTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // WebView may only be touched on the UI thread.
                    webView.post(() -> webView.scrollBy(0, 1));
                }
            }, 0, scrollSpeed);
        } else {
            // cancel stops future runs, and purge drops the cancelled task from the timer's queue.
            scrollTimer.cancel();
            scrollTimer.purge();
        }
    }

    // Follows the system night mode unless the dark theme is selected
    private void applyNightCss() throws IOException {
        // Only runs from API 28 (P) upward; lower levels keep the stylesheet that injectCss chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (getSelectedTheme().equals(getResources().getString(R.string.dark_mode_theme))) {
                return;
            }
            // Masking uiMode keeps only the night bits. Night yes swaps in generalnight.css, night
            // no swaps in general.css, and undefined keeps the current stream.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // The stream that injectCss opened is closed before it is replaced, so it is
                    // not left open.
                    this.cssFileInputStream.close();
                    this.cssFileInputStream = getAssets().open("cssfiles/generalnight.css");
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    this.cssFileInputStream.close();
                    this.cssFileInputStream = getAssets().open("cssfiles/general.css");
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    return;
            }
        }
    }

    private String buildAssetUrl(String url){
        // For example, a book name becomes its .html file under the assets books folder.
        return "file:///android_asset/books/" + url + ".html";
    }

    // Adds the theme stylesheet to the page head, passed as base64
    private void injectCss() {
        try {
            // Dark and system themes choose between generalnightbright.css and generalnight.css
            // according to isBrightNightMode; any other theme uses general.css. applyNightCss may
            // then override this choice on API 28 and up.
            String selectedTheme = getSelectedTheme();
            boolean isNightMode = isBrightNightMode();
            if (selectedTheme.equals(getResources().getString(R.string.dark_mode_theme)) || selectedTheme.equals(getResources().getString(R.string.system_mode_theme))) {
                if (isNightMode) {
                    this.cssFileInputStream = getAssets().open("cssfiles/generalnightbright.css");
                } else {
                    this.cssFileInputStream = getAssets().open("cssfiles/generalnight.css");
                }
            } else {
                this.cssFileInputStream = getAssets().open("cssfiles/general.css");
            }
            applyNightCss();
            // The buffer is sized by available() and filled with a single read, and then the
            // stream is closed.
            byte[] buffer = new byte[this.cssFileInputStream.available()];
            this.cssFileInputStream.read(buffer);
            this.cssFileInputStream.close();
            // The CSS is base64-encoded without line breaks so it fits inside a single-quoted
            // JavaScript string. atob decodes it in the page, and the style element is appended to
            // head.
            String js = "javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + Base64.encodeToString(buffer, Base64.NO_WRAP) + "');" +
                    "parent.appendChild(style)"
                    + "})()";
            // Loading a javascript: URL runs the script inside the page that is currently shown.
            this.webView.loadUrl(js);
        } catch (Exception e) {
            // Any failure, such as an asset that cannot be opened, is recorded in Crashlytics, and
            // the page stays without the injected style.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void saveLastRead(){
        // Locale.ENGLISH keeps the month names in English whatever the device locale. The pattern
        // gives the day, the full month name, the year and 12-hour time with AM/PM.
        String date = new SimpleDateFormat("d MMMM yyyy h:mm a", Locale.ENGLISH)
                .format(new Date());
        // bookName is saved rather than url, so BooksActivity can pass it back as EXTRA_DATA and
        // onCreate rebuilds the same URL.
        BookPrefs.saveBook(this, bookName, title, date, true);
        // Also runs from onPause, so the exit animation is applied each time the screen is left.
        applyExitTransition();
    }

    /**
     * Remote pages only drive the loading dialog. They get no CSS, font size or verse handling,
     * and returning false lets the WebView follow every link itself.
     */
    private void loadRemotePage(){
        contentTitle.setText(title);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BooksWebviewActivity.this.loadingIndicator.dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BooksWebviewActivity.this.loadingIndicator.showLoading("Loading");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        configureWebView(webView);
        webView.loadUrl(directUrl);
    }

    /**
     * Same as loadRemotePage, but overrides the String form of shouldOverrideUrlLoading, which
     * older API levels call instead of the WebResourceRequest form.
     */
    private void loadRemotePageLegacy(){
        contentTitle.setText(title);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BooksWebviewActivity.this.loadingIndicator.dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BooksWebviewActivity.this.loadingIndicator.showLoading("Loading");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        this.webView.getSettings().setJavaScriptEnabled(true);
        configureWebView(this.webView);
        this.webView.loadUrl(directUrl);
    }

    /**
     * The local loader for API 24 and up, used for book pages bundled as assets.
     */
    private void loadLocalPage(){
        contentTitle.setText(title);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d("BooksWebviewActivity", "onLoadResource: ");
                // Runs for each resource the page loads, so the style element can be appended more
                // than once on one page.
                BooksWebviewActivity.this.injectCss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A stored value of 120, for example, sets the body font-size to 120%. A null
                // value or 100 leaves the page's own size.
                String fontSize = BooksWebviewActivity.this.getFontSizePercent();
                if (fontSize != null && !fontSize.equals("100")) {
                    String js2 = "document.getElementsByTagName('body')[0].style.fontSize = '" + fontSize + "%'; ";
                    view.loadUrl("javascript:(function() { " + js2 + "})()");
                }
                BooksWebviewActivity.this.loadingIndicator.dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BooksWebviewActivity.this.loadingIndicator.showLoading("Loading");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                Log.d("BooksWebviewActivity", "shouldOverrideUrlLoading: ");
                Log.d("URL", "url: " + request.getUrl().toString());
                Log.d("URL", "getLastPathSegment: " + request.getUrl().getLastPathSegment());
                String url = request.getUrl().toString();
                // currentPage holds the link target's file name, and only names containing
                // 'v.html' are treated as verse links.
                BooksWebviewActivity.this.currentPage = request.getUrl().getLastPathSegment();
                // Verse links carry "chapter:verse" after the '#'
                if (BooksWebviewActivity.this.currentPage.contains("v.html")) {
                    // For example, a link ending in '#2:255' gives '2:255', which is split into
                    // chapter 2 and verse 255 for openVerseReference.
                    url = url.split("#")[1];
                    String[] data = url.split(":");
                    BooksWebviewActivity.this.openVerseReference(BooksWebviewActivity.this, Integer.parseInt(data[0]), Integer.parseInt(data[1]),
                            "", true, false);
                    // Stopping the load and returning true keeps the WebView on the book page
                    // while the verse screen opens.
                    BooksWebviewActivity.this.webView.stopLoading();
                    return true;
                }
                return false;
            }

        });
        this.webView.getSettings().setJavaScriptEnabled(true);
        configureWebView(this.webView);
        this.webView.loadUrl(url);
    }

    /**
     * Used below API 24. Here any link with a '#' fragment is treated as a verse link, whatever
     * its file name.
     */
    private void loadLocalPageLegacy() {
        contentTitle.setText(title);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                BooksWebviewActivity.this.injectCss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String fontSize = BooksWebviewActivity.this.getFontSizePercent();
                if (fontSize != null && !fontSize.equals("100")) {
                    String js2 = "document.getElementsByTagName('body')[0].style.fontSize = '" + fontSize + "%'; ";
                    view.loadUrl("javascript:(function() { " + js2 + "})()");
                }
                BooksWebviewActivity.this.loadingIndicator.dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BooksWebviewActivity.this.loadingIndicator.showLoading("Loading");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BooksWebviewActivity.this.currentPage = url;
                String[] temp = BooksWebviewActivity.this.currentPage.split("#");
                // A link without a fragment loads normally in the WebView.
                if (temp.length < 2) {
                    return false;
                }
                BooksWebviewActivity.this.currentPage = temp[1];

                String[] data = BooksWebviewActivity.this.currentPage.split(":");
                BooksWebviewActivity.this.openVerseReference(BooksWebviewActivity.this, Integer.parseInt(data[0]), Integer.parseInt(data[1]),
                        "", true, false);
                BooksWebviewActivity.this.webView.stopLoading();
                return false;
            }
        });
        this.webView.getSettings().setJavaScriptEnabled(true);
        configureWebView(this.webView);
        this.webView.loadUrl(url);
    }

    private void initViews() {
        this.webView = findViewById(R.id.book_web_view);
        contentTitle = findViewById(R.id.book_content_title);
        arrowUpButton = findViewById(R.id.btn_arrow_up);
        backButton = findViewById(R.id.book_ib_back);
        autoScrollButton = findViewById(R.id.btn_auto_scroll);
        arrowUpButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        autoScrollButton.setOnClickListener(clickListener);

        // Greater than M means API 24 and up, where the WebResourceRequest callbacks are used. A
        // non-empty directUrl selects a remote loader.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (directUrl != null && !directUrl.equals("")) {
                loadRemotePage();
            } else {
                loadLocalPage();
            }
        }else{
            if (directUrl != null && !directUrl.equals("")) {
                loadRemotePageLegacy();
            } else {
                loadLocalPageLegacy();
            }
        }

    }

    /**
     * Back saves the last-read record while finishing. Arrow-up stops auto-scroll, resets the icon
     * to play and jumps to the top of the page. Auto-scroll toggles between scrolling and paused.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.book_ib_back: {
                    finish();
                    // saveLastRead also applies the exit transition. onPause saves the record
                    // again as the activity closes.
                    saveLastRead();
                    break;
                }
                case R.id.btn_arrow_up: {
                    setAutoScroll(false);
                    // Keeps the flag in step with the play icon, so the next tap on auto-scroll
                    // starts scrolling again.
                    isScrollPaused = true;
                    autoScrollButton.setImageResource(R.drawable.ic_play);
                    webView.scrollTo(0, 0);
                    break;
                }
                case R.id.btn_auto_scroll: {
                    // The icon shows the action the next tap will take: pause while scrolling,
                    // play while paused.
                    if (isScrollPaused) {
                        autoScrollButton.setImageResource(R.drawable.ic_pause);
                        setAutoScroll(true);
                        isScrollPaused = false;
                    } else {
                        autoScrollButton.setImageResource(R.drawable.ic_play);
                        setAutoScroll(false);
                        isScrollPaused = true;
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_webview);
        if (getIntent() != null) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            bookName = getIntent().getStringExtra(EXTRA_DATA);
            url = getIntent().getStringExtra(EXTRA_DATA);
            // Paths that start with "http" are loaded as they are and kept in directUrl. All other
            // paths are book names turned into asset file URLs.
            if (url.startsWith("http")) {
                directUrl = url;
            } else {
                url = buildAssetUrl(url);
            }
        }
        // Created before initViews because the WebViewClient callbacks that initViews installs
        // show and dismiss this dialog.
        if (this.loadingIndicator == null) {
            this.loadingIndicator = new LoadingDialog(this);
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, and the flag is cleared in onPause, so the screen is kept on only
        // while this page is in the foreground.
        keepScreenOn = isKeepScreenOnEnabled();
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on each pause records the book even when the user leaves by Home or by the system
        // back action rather than the back button.
        saveLastRead();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Cancels any running auto-scroll timer so its task stops posting scrolls to the WebView.
        scrollTimer.cancel();
        super.onDestroy();
    }
}
