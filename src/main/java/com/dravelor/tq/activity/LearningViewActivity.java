/*
 * Shows one topic's learning pages in a WebView, one page at a time, with next and previous
 * buttons, and offers a test once the reader steps past the last page. onCreate reads the topic
 * position from the intent. initViews maps that position to a key and starts a background task
 * that reads the topic's items from the "learn" database. The task hands the items back through
 * onItemsLoaded, which renders the first page. Each page body is wrapped in a light or dark HTML
 * head chosen from the selected theme, or from the system night flag in the system-following mode.
 * Each resource the WebView loads triggers a JavaScript re-injection of the matching stylesheet.
 */
package com.dravelor.tq.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.dravelor.dialogview.AndroidDialog;
import com.dravelor.tq.R;

import app.callbacks.ItemsLoadedListener;
import app.database.QuranDatabase;
import app.model.LinkItem;
import app.model.TextHolder;
import app.prayer.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LearningViewActivity extends BaseActivity implements ItemsLoadedListener {
  private String fileTitle, themeMode;
  private String fileKey;
  private int filePosition, dialogDarkTheme;
  /**
   * currentIndex is 1-based, so page n is read from learnModels at n - 1. totalCount is
   * overwritten from the position value of each item that is shown.
   */
  private int totalCount, currentIndex = 1;
  private TextView titleView, titleHeaderView, nextButton, previousButton, countView;
  private ImageButton backButton;
  private WebView webView;
  private CoordinatorLayout coordinatorLayout;
  /**
   * Filled once in onItemsLoaded; showNextPage and showPreviousPage read from it by currentIndex -
   * 1.
   */
  private List<LinkItem> learnModels = new ArrayList<>();
  /**
   * Opened in injectThemeCss, possibly closed and replaced in openThemeCss, then read and closed
   * within the same injection.
   */
  private InputStream cssStream;

  /**
   * Indexed by the FILE_NAME_POSITION extra, so that extra must be 0 to 3; for example, position 2
   * selects "sunnahfast".
   */
  private String[] fileKeys = new String[]{"sunnath", "jumma", "sunnahfast", "eidprayer"};

  /**
   * Head for light pages: it removes link underlines, links the light stylesheet from app assets
   * and fixes the viewport scale so the page cannot be zoomed. The page body and the closing tags
   * are appended for each page.
   */
  private String lightHtmlHead = "<!DOCTYPE html>" +
          "                <html>                <head>                " +
          "<style>                    a, u {                    text-decoration: none;                " +
          "}                </style>" +
          "                <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/cssfiles/learn_light.css\">" +
          "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
          "maximum-scale=1.0, user-scalable=no\">" +
          "                </head>                <body>";

  /**
   * Same head as the light one, but it links the night stylesheet.
   */
  private String darkHtmlHead = "<!DOCTYPE html>" +
          "                <html>                <head>" +
          "                <style>                    a, u {                    text-decoration: none;" +
          "                }                </style>                <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/cssfiles/learn_night.css\">" +
          "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
          "maximum-scale=1.0, user-scalable=no\">" +
          "                </head>                <body>";

  /**
   * One listener serves the back, next and previous buttons and dispatches on the view id; back
   * finishes the activity before applying the exit transition.
   */
  View.OnClickListener navClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.ib_learn_back:
          finish();
          applyExitTransition();
          break;
        case R.id.learn_next:
          showNextPage();
          break;
        case R.id.learn_previous:
          showPreviousPage();
          break;
      }
    }
  };

  /**
   * Centers the Snackbar text: API M and later use text alignment, older versions use horizontal
   * gravity.
   */
  private void showSnackbar(String message, int duration) {
    final Snackbar snackbar = Snackbar.make(coordinatorLayout, message, duration);
    snackbar.addCallback(new Snackbar.Callback() {
      @Override
      public void onDismissed(Snackbar bar, int event) {
        super.onDismissed(bar, event);
      }
    });
    View snackbarView = snackbar.getView();
    TextView textView = snackbarView.findViewById(R.id.snackbar_text);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    } else {
      textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }
    snackbar.show();
  }

  // On Android P and later, follows the system night mode unless the dark theme is forced.
  private void openThemeCss() throws IOException {
    // Must run after injectThemeCss has opened cssStream, because each branch closes the current
    // stream before opening its replacement.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      String sThemeMode = getSelectedTheme();
      // When the forced dark theme is selected, the night stylesheet already opened is kept.
      if (sThemeMode.equals(getResources().getString(R.string.dark_mode_theme))) {
        return;
      }
      // Any other selection, including light, is switched here to match the system night flag, so
      // on API P and later it overrides the earlier choice. An undefined flag leaves the stream as
      // it was.
      switch (getResources().getConfiguration().uiMode &
              Configuration.UI_MODE_NIGHT_MASK) {
        case Configuration.UI_MODE_NIGHT_NO:
          cssStream.close();
          cssStream = getAssets().open("cssfiles/learn_light.css");
          break;
        case Configuration.UI_MODE_NIGHT_YES:
          cssStream.close();
          cssStream = getAssets().open("cssfiles/learn_night.css");
          break;
      }
    }
  }

  /**
   * Advances one page. Stepping past totalCount pins currentIndex at totalCount + 1 and shows the
   * test dialog instead of a page. Example: with totalCount 5, pressing next on page 5 makes the
   * index 6 and opens the dialog; a further press makes it 7, resets it to 6 and opens the dialog
   * again.
   */
  private void showNextPage() {
    int currentver = android.os.Build.VERSION.SDK_INT;
    if (++currentIndex > totalCount) {
      currentIndex = totalCount + 1;
      // Reads the test links for the same fileKey and passes only the first entry to the dialog.
      QuranDatabase database = new QuranDatabase(this, "learn");
      database.openDatabase();
      List<TextHolder> linkItems = database.getTestLinks(fileKey);
      showTakeTestDialog(linkItems.get(0));
    } else {
      countView.setText(currentIndex + "/" + totalCount);
      // Re-enabled because any page after the first can step back.
      previousButton.setEnabled(true);
      previousButton.setTextColor(getResources().getColor(R.color.button_background));
      LinkItem linkItem = learnModels.get(currentIndex - 1);
      String title = linkItem.getTitle();
      String url = linkItem.getUrl();
      titleHeaderView.setText(title);
      // Runs after the counter text is set, so the counter shows the total from before this item.
      totalCount = linkItem.getPosition();
      String htmlData;
      // "Dark Mode" always gives the dark head. "System Dark Mode" follows the night flag, with an
      // undefined flag treated as light. Any other value gives the light head.
      if (themeMode.equals("Dark Mode")) {
        htmlData = darkHtmlHead + url + "</body></html>";
        // API levels strictly above M use loadPageModern; M and below use loadPageLegacy.
        if (currentver > Build.VERSION_CODES.M) {
          loadPageModern(htmlData);
        } else {
          loadPageLegacy(htmlData);
        }
      } else if (themeMode.equals("System Dark Mode")) {
        switch (getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) {
          case Configuration.UI_MODE_NIGHT_UNDEFINED:
          case Configuration.UI_MODE_NIGHT_NO:
            htmlData = lightHtmlHead + url + "</body></html>";
            if (currentver > Build.VERSION_CODES.M) {
              loadPageModern(htmlData);
            } else {
              loadPageLegacy(htmlData);
            }
            break;
          case Configuration.UI_MODE_NIGHT_YES:
            htmlData = darkHtmlHead + url + "</body></html>";
            if (currentver > Build.VERSION_CODES.M) {
              loadPageModern(htmlData);
            } else {
              loadPageLegacy(htmlData);
            }
            break;
        }
      } else {
        htmlData = lightHtmlHead + url + "</body></html>";
        if (currentver > Build.VERSION_CODES.M) {
          loadPageModern(htmlData);
        } else {
          loadPageLegacy(htmlData);
        }
      }
    }
  }

  /**
   * Steps back one page. Dropping below 1 clamps the index to 1 and greys out previous without
   * reloading. Example: going from index 2 to 1 renders page 1 and leaves the button enabled; only
   * the next press (1 to 0, then back to 1) disables it. Pressing previous after the test dialog
   * moves from totalCount + 1 to totalCount, which re-renders the last page.
   */
  private void showPreviousPage() {
    int currentver = android.os.Build.VERSION.SDK_INT;
    --currentIndex;
    if (currentIndex < 1) {
      currentIndex = 1;
      previousButton.setEnabled(false);
      previousButton.setTextColor(getResources().getColor(R.color.text_grey));
    } else {
      previousButton.setEnabled(true);
      previousButton.setTextColor(getResources().getColor(R.color.button_background));
      countView.setText(currentIndex + "/" + totalCount);
      LinkItem linkItem = learnModels.get(currentIndex - 1);
      String title = linkItem.getTitle();
      String url = linkItem.getUrl();
      titleHeaderView.setText(title);
      totalCount = linkItem.getPosition();
      String htmlData;
      // Same theme and API choice as in showNextPage.
      if (themeMode.equals("Dark Mode")) {
        htmlData = darkHtmlHead + url + "</body></html>";
        if (currentver > Build.VERSION_CODES.M) {
          loadPageModern(htmlData);
        } else {
          loadPageLegacy(htmlData);
        }
      } else if (themeMode.equals("System Dark Mode")) {
        switch (getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) {
          case Configuration.UI_MODE_NIGHT_UNDEFINED:
          case Configuration.UI_MODE_NIGHT_NO:
            htmlData = lightHtmlHead + url + "</body></html>";
            if (currentver > Build.VERSION_CODES.M) {
              loadPageModern(htmlData);
            } else {
              loadPageLegacy(htmlData);
            }
            break;
          case Configuration.UI_MODE_NIGHT_YES:
            htmlData = darkHtmlHead + url + "</body></html>";
            if (currentver > Build.VERSION_CODES.M) {
              loadPageModern(htmlData);
            } else {
              loadPageLegacy(htmlData);
            }
            break;
        }
      } else {
        htmlData = lightHtmlHead + url + "</body></html>";
        if (currentver > Build.VERSION_CODES.M) {
          loadPageModern(htmlData);
        } else {
          loadPageLegacy(htmlData);
        }
      }
    }
  }

  // Reads the theme stylesheet and appends it to the page head via JavaScript.
  private void injectThemeCss(WebView webView) {
    try {
      // Compares against string resources, while the page and dialog code compare against literal
      // labels.
      String sThemeMode = getSelectedTheme();
      if (sThemeMode.equals(getResources().getString(R.string.dark_mode_theme))) {
        cssStream = getAssets().open("cssfiles/learn_night.css");
      } else if (sThemeMode.equals(getResources().getString(R.string.system_mode_theme))) {
        switch (getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) {
          case Configuration.UI_MODE_NIGHT_UNDEFINED:
          case Configuration.UI_MODE_NIGHT_NO:
            cssStream = getAssets().open("cssfiles/learn_light.css");
            break;
          case Configuration.UI_MODE_NIGHT_YES:
            cssStream = getAssets().open("cssfiles/learn_night.css");
            break;
        }
      } else {
        cssStream = getAssets().open("cssfiles/learn_light.css");
      }
      // On API P and later this may close the stream chosen above and open another.
      openThemeCss();
      // Reads the whole asset in one buffer sized by available(). Base64 keeps quotes and line
      // breaks in the CSS from breaking the JavaScript string literal, and atob decodes it inside
      // the page.
      byte[] buffer = new byte[cssStream.available()];
      cssStream.read(buffer);
      cssStream.close();
      String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
      // Appends a new style element to the head on every call. Because this runs from
      // onLoadResource, one page can receive several copies of the stylesheet.
      webView.loadUrl("javascript:(function() {" +
              "var parent = document.getElementsByTagName('head').item(0);" +
              "var style = document.createElement('style');" +
              "style.type = 'text/css';" +
              "style.innerHTML = window.atob('" + encoded + "');" +
              "parent.appendChild(style)" +
              "})()");
    } catch (Exception e) {
      // On any failure, including asset IO, the exception is reported to Crashlytics and the page
      // keeps only its linked stylesheet.
      com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * Dismisses the dialog in both outcomes. With a network, it passes the holder's text to
   * TakeTestActivity as TAKE_TEST_LINK; without one, it shows a Snackbar for 5000 ms.
   */
  private void startTakeTest(AndroidDialog androidDialog, TextHolder model) {
    androidDialog.dismiss();
    if (NetworkUtils.isNetworkAvailable()) {
      String str = model.getText();
      startActivity(new Intent(this, TakeTestActivity.class).
              putExtra("TAKE_TEST_LINK", str));
      applyEnterTransition();
    } else {
      showSnackbar(getString(R.string.no_test_internet), 5000);
    }
  }

  private void loadPageModern(String page) {
    // A new client is installed on every page load. Each resource load logs the URL and re-injects
    // the theme CSS, and returning false keeps navigation inside this WebView.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        String currentUrl = view.getUrl();
        Log.d("OnLoadResource", "Details: " + currentUrl);
        injectThemeCss(webView);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("LearningViewActivity", "onPageFinished: ###");
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
      }
    });
    webView.getSettings().setJavaScriptEnabled(true);
    // Consuming long clicks, together with setLongClickable(false), suppresses the long-press
    // selection menu on the page.
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return true;
      }
    });
    webView.setLongClickable(false);
    webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
  }

  private void loadPageLegacy(String page) {
    // Same as loadPageModern, without the logging. It also enables DOM storage and overlay
    // scrollbars, and overrides the String-url form of shouldOverrideUrlLoading used by older API
    // levels.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        injectThemeCss(webView);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }
    });
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return true;
      }
    });
    webView.setLongClickable(false);
    webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
  }

  /**
   * Derives dialogDarkTheme the same way the pages choose their head: 1 for dark, 0 for light.
   * Take test hands off to startTakeTest; cancel only dismisses the dialog.
   */
  private void showTakeTestDialog(final TextHolder textHolder) {
    String sThemeMode = getSelectedTheme();
    if (sThemeMode.equals("Dark Mode")) {
      dialogDarkTheme = 1;
    } else if (sThemeMode.equals("System Dark Mode")) {
      switch (getResources().getConfiguration().uiMode &
              Configuration.UI_MODE_NIGHT_MASK) {
        case Configuration.UI_MODE_NIGHT_UNDEFINED:
        case Configuration.UI_MODE_NIGHT_NO:
          dialogDarkTheme = 0;
          break;
        case Configuration.UI_MODE_NIGHT_YES:
          dialogDarkTheme = 1;
          break;
      }
    } else {
      dialogDarkTheme = 0;
    }

    final AndroidDialog androidDialog = new AndroidDialog(this);

    androidDialog.setDialogTheme(dialogDarkTheme);
    androidDialog.setTitleText(getString(R.string.exam));
    androidDialog.setTitleTheme(dialogDarkTheme);
    androidDialog.setMessageTheme(dialogDarkTheme);
    androidDialog.setMessageGravity(Gravity.CENTER);
    androidDialog.setMessageText(getString(R.string.leaen_test_message), 20);

    androidDialog.addButton(getString(R.string.take_test), R.color.white,
            R.color.button_background, () -> startTakeTest(androidDialog, textHolder));

    androidDialog.addButton(getResources().getString(R.string.cancel),
            R.color.white, R.color.button_background, () -> androidDialog.dismiss());

    androidDialog.show();
  }

  /**
   * Views must be bound before the listeners are attached. fileKey and themeMode must be set
   * before the loader starts, because onItemsLoaded reads themeMode. The theme is read only once
   * here, so a later theme change does not affect pages already in this activity.
   */
  private void initViews() {
    titleView = findViewById(R.id.learn_title);
    titleHeaderView = findViewById(R.id.learn_title_header);
    webView = findViewById(R.id.learn_webview);
    nextButton = findViewById(R.id.learn_next);
    previousButton = findViewById(R.id.learn_previous);
    countView = findViewById(R.id.learn_count);
    backButton = findViewById(R.id.ib_learn_back);
    coordinatorLayout = findViewById(R.id.learncoordinator);

    backButton.setOnClickListener(navClickListener);
    nextButton.setOnClickListener(navClickListener);
    previousButton.setOnClickListener(navClickListener);

    webView.setVerticalScrollBarEnabled(true);
    webView.requestFocus();
    webView.getSettings().setDefaultTextEncodingName("utf-8");

    if (fileTitle != null) {
      titleView.setText(fileTitle);
    }
    fileKey = fileKeys[filePosition];
    themeMode = getSelectedTheme();
    LearnModelLoader loader = new LearnModelLoader(fileKey, this);
    loader.execute();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_learning_view);
    fileTitle = getIntent().getStringExtra("FILE_NAME_TITLE");
    // Defaults to -1 when the extra is missing, and initViews uses it directly as an index into
    // fileKeys.
    filePosition = getIntent().getIntExtra("FILE_NAME_POSITION", -1);
    initViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Only greys out previous while on the first page; it never re-enables the button.
    if (currentIndex == 1) {
      previousButton.setEnabled(false);
      previousButton.setTextColor(getResources().getColor(R.color.text_grey));
    }
  }

  /**
   * Runs on the main thread from onPostExecute. A null list renders nothing and only logs a null
   * count.
   */
  @Override
  public void onItemsLoaded(List<LinkItem> learnItems) {
    int version = Build.VERSION.SDK_INT;
    if (learnItems != null) {
      learnModels.addAll(learnItems);
      // Needs a non-empty list, because the first item sets the header, the total and the first
      // page.
      LinkItem item = learnItems.get(0);
      String title = item.getTitle();
      String body = item.getUrl();
      titleHeaderView.setText(title);
      totalCount = item.getPosition();
      countView.setText(currentIndex + "/" + totalCount);
      String html;
      if (themeMode.equals("Dark Mode")) {
        html = darkHtmlHead + body + "</body></html>";
        // Tests the API level with <= M, which is the same split as > M in the navigation methods.
        if (version <= Build.VERSION_CODES.M) {
          loadPageLegacy(html);
        } else {
          loadPageModern(html);
        }
      } else if (themeMode.equals("System Dark Mode")) {
        switch (getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) {
          case Configuration.UI_MODE_NIGHT_UNDEFINED:
          case Configuration.UI_MODE_NIGHT_NO:
            html = lightHtmlHead + body + "</body></html>";
            if (version <= Build.VERSION_CODES.M) {
              loadPageLegacy(html);
            } else {
              loadPageModern(html);
            }
            break;
          case Configuration.UI_MODE_NIGHT_YES:
            html = darkHtmlHead + body + "</body></html>";
            if (version <= Build.VERSION_CODES.M) {
              loadPageLegacy(html);
            } else {
              loadPageModern(html);
            }
            break;
        }
      } else {
        html = lightHtmlHead + body + "</body></html>";
        if (version <= Build.VERSION_CODES.M) {
          loadPageLegacy(html);
        } else {
          loadPageModern(html);
        }
      }
    }
    Log.d("LearningViewActivity", "onLearnResult: learnModels : " + (learnItems != null ? learnItems.size() : null));
  }

  /**
   * The database is created lazily and queried on the background thread. The result is delivered
   * to the listener in onPostExecute on the main thread, where the view updates can run.
   */
  private class LearnModelLoader extends AsyncTask<String, List<LinkItem>, List<LinkItem>> {
    private String fileKey;
    private ItemsLoadedListener listener;
    private QuranDatabase database;

    public LearnModelLoader(String fileKey, ItemsLoadedListener callbacks) {
      this.fileKey = fileKey;
      this.listener = callbacks;
    }

    @Override
    protected List<LinkItem> doInBackground(String... params) {
      if (database == null) {
        database = new QuranDatabase(LearningViewActivity.this, "learn");
      }
      database.openDatabase();
      List<LinkItem> models = database.getLearnItems(fileKey);
      return models;
    }

    @Override
    protected void onPostExecute(List<LinkItem> learnItems) {
      super.onPostExecute(learnItems);
      if (listener != null) {
        listener.onItemsLoaded(learnItems);
      }
    }
  }
}
