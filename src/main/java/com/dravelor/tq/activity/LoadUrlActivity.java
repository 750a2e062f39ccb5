package com.dravelor.tq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.URLUtil;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravelor.tq.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.net.URISyntaxException;

public class LoadUrlActivity extends BaseActivity {
  private String pageUrl, pageTitle;
  private WebView webView;
  private TextView titleView;
  private ImageButton backButton;
  private SmoothProgressBar progressBar;

  /**
   * Used above API M and overrides the WebResourceRequest form of the URL callback.
   */
  private void setupWebViewModern() {
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.progressiveStop();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.progressiveStart();
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request.getUrl().toString().startsWith("intent://")) {
          Intent intent = null;
          try {
            // A parse failure leaves intent null, so the link falls through to returning false.
            intent = Intent.parseUri(request.getUrl().toString(), Intent.URI_INTENT_SCHEME);
          } catch (URISyntaxException e) {
            e.printStackTrace();
          }
          if (intent != null) {
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            if (fallbackUrl != null && URLUtil.isNetworkUrl(fallbackUrl)) {
              webView.loadUrl(fallbackUrl);
              return true;
            }
          }
        }
        return false;
      }
    });
    webView.getSettings().setJavaScriptEnabled(true);
    // Consuming long clicks, together with setLongClickable(false), suppresses the long-press
    // selection menu.
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return true;
      }
    });
    webView.setLongClickable(false);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.loadUrl(pageUrl);
  }

  private void setupWebViewLegacy() {
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.progressiveStop();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.progressiveStart();
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("intent://")) {
          Intent intent = null;
          try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
          } catch (URISyntaxException e) {
            e.printStackTrace();
          }
          if (intent != null) {
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            if (fallbackUrl != null && URLUtil.isNetworkUrl(fallbackUrl)) {
              webView.loadUrl(fallbackUrl);
              return true;
            }
          }
        }
        return false;
      }
    });
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return true;
      }
    });
    webView.setLongClickable(false);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.loadUrl(pageUrl);
  }

  private void initViews() {
    titleView = findViewById(R.id.load_toolbar_title);
    titleView.setText(pageTitle);
    progressBar = findViewById(R.id.load_smoothbar);
    webView = findViewById(R.id.load_webview);
    backButton = findViewById(R.id.load_go_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
        applyExitTransition();
      }
    });
    // If the layout has no progress bar, a detached one is created so the page callbacks can call
    // progressiveStart and progressiveStop without null checks.
    if (progressBar == null) {
      progressBar = new SmoothProgressBar(this);
    }
    // API levels strictly above M use the request-based setup.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      setupWebViewModern();
    } else {
      setupWebViewLegacy();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_load_url);
    // Both extras are read before initViews, because it sets the title and starts loading the URL
    // at once.
    pageTitle = getIntent().getStringExtra("load_title");
    pageUrl = getIntent().getStringExtra("load_url");
    initViews();
  }
}
