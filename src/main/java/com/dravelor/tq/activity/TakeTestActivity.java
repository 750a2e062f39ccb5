package com.dravelor.tq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import app.prayer.LoadingDialog;

import com.dravelor.tq.R;

import java.net.URISyntaxException;

public class TakeTestActivity extends BaseActivity {

    private WebView webView;
    /**
     * Read from the TAKE_TEST_LINK extra in onCreate and passed unchanged to loadUrl at the end of
     * whichever setup method runs.
     */
    private String webUrl;
    private ImageButton backButton;
    /**
     * Created in initViews before either setup method runs, because the page start and finish
     * callbacks call it.
     */
    private LoadingDialog loadingDialogHelper;


    /**
     * Closes the screen only when the click came from ib_test_back; finish is called before
     * BaseActivity's applyExitTransition.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.ib_test_back) {

                finish();
                applyExitTransition();
            }
        }
    };


    /**
     * Setup used on API 24 and above, where the platform calls the WebResourceRequest overload of
     * shouldOverrideUrlLoading.
     */
    private void setupWebViewNew() {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                loadingDialogHelper.dismissLoading();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().startsWith("intent://")) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(request.getUrl().toString(), Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        // A malformed intent URI leaves intent null, so control falls through to
                        // return false.
                        e.printStackTrace();

                    }
                    if (intent != null) {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        // With no fallback extra the intent is never started; returning false
                        // leaves the link to the WebView.
                        if (fallbackUrl != null) {
                            webView.loadUrl(fallbackUrl);
                            return true;
                        }
                    }
                }
                // Let WebView handle the rest normally
                return false;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Runs on every page start, including a fallback page loaded above; onPageFinished
                // dismisses the dialog again.
                loadingDialogHelper.showLoading("Loading Test");
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        // Consuming the long click, together with setLongClickable(false), keeps press-and-hold
        // from reaching the WebView's default long-press handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setLongClickable(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Loaded last, after the client and settings are in place, so the first page start already
        // shows the dialog.
        webView.loadUrl(webUrl);

    }

    /**
     * Same setup for API 23 and below, using the String overload of shouldOverrideUrlLoading,
     * which those versions call.
     */
    private void setupWebViewLegacy() {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                loadingDialogHelper.dismissLoading();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }


            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                if (url.startsWith("intent://")) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();

                    }
                    if (intent != null) {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            webView.loadUrl(fallbackUrl);
                            return true;
                        }
                    }
                }
                // Let WebView handle the rest normally
                return false;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                loadingDialogHelper.showLoading("Loading Test");
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setLongClickable(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(webUrl);

    }



    private void initViews() {

        webView = findViewById(R.id.webview_takeTest);
        backButton = findViewById(R.id.ib_test_back);
        backButton.setOnClickListener(backClickListener);

        // The null check keeps a single dialog instance even if initViews runs more than once.
        if(loadingDialogHelper == null) {
            loadingDialogHelper = new LoadingDialog(this);
        }

        // SDK_INT greater than M (23) means API 24 or later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            setupWebViewNew();

        } else {

            setupWebViewLegacy();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_take_test);

        // Must be read before initViews, because both setup methods load webUrl as their last
        // step.
        webUrl = getIntent().getStringExtra("TAKE_TEST_LINK");

        initViews();
    }


}
