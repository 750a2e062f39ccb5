/*
 * Shows one surah's HTML page from the app's assets in a WebView, styles it with theme CSS and a
 * font size, scrolls it to a verse, and plays one recitation MP3 per verse through the shared
 * MediaPlayer from TamilQuran, with per-verse repeats and a chosen action at the end of a surah.
 * onCreate reads the intent extras, installs the completion listener and then calls initViews,
 * which installs one of two WebViewClient setups chosen by SDK level and loads the intent's
 * chapter. The position now playing lives in TamilQuran's current page and ayah: playVerse writes
 * it, and the Play button, the prepared callback and the completion listener read it. The verse
 * picker and link taps load other chapters or open other screens, and onStop resets the player and
 * sets that position back to 0:0.
 */
package com.dravelor.tq.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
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
import com.dravelor.tq.application.TamilQuran;
import com.dravelor.tq.picker.BaseDialogFragment;
import com.dravelor.tq.picker.DivisionPickerFragment;
import com.dravelor.tq.picker.DivisionSelectionListener;
import com.dravelor.tq.receiver.QirathNotificationReciver;
import com.dravelor.tq.services.QirathNotificationService;

import app.bookmark.PlaybackPrefs;
import app.prayer.AdhanPreferences;
import app.prayer.AppConstants;
import app.prayer.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class QuranWebViewActivity extends BaseActivity implements ServiceConnection {


    /**
     * Intent extra keys. DATA_EXTRA holds a chapter file name without ".html", which
     * buildChapterUrl turns into an asset URL; the surah and verse extras are strings that
     * parseInt and the scroll ids use as they are.
     */
    public static String VERSE_NUMBER_EXTRA = "verse_number";
    public static String ACTIVITY_NAME_EXTRA = "activity_name";
    public static String DATA_EXTRA = "data";
    public static String TITLE_EXTRA = "title";
    public static String SURAH_NUMBER_EXTRA = "surah_number";

    private WebView webView;

    /**
     * Asset URL of the chapter named in the intent. It is loaded when a client setup method gets a
     * null url, as at startup.
     */
    private String url;
    private String title;
    /**
     * Surah and verse from the intent, kept as strings for the anchor id "surah:verse". The picker
     * clears verseNumber so that later page loads don't scroll back to it.
     */
    private String surahNumber;
    private String verseNumber;
    private String activityName;

    private ImageButton backButton;
    private ImageButton playButton;
    /**
     * Shared by injectThemeCss and openThemeCss: the first opens a day or night stylesheet, and
     * the second may close it and open another before the bytes are read.
     */
    private InputStream cssStream;
    private boolean keepScreenOn;
    private TextView titleView;
    private MediaPlayer mediaPlayer;

    private LoadingDialog loadingHelper;

    /**
     * Three-digit codes of the surah and verse now playing, from playVerse, such as "002" and
     * "255".
     */
    private String surahCode;
    private String verseCode;
    private ImageButton goButton;
    /**
     * Data from the last link tap, set by shouldOverrideUrlLoading. The legacy onPageStarted reads
     * it to decide whether to show the loading dialog.
     */
    private String indexName;

    /**
     * Number of times the current verse has played so far. It starts at 1, and the completion
     * listener sets it back to 1 whenever playback moves on.
     */
    private int repeatCount = 1;
    /**
     * Total plays allowed per verse: the repeat setting plus one, or 0 when the setting is 0 (see
     * onCreate).
     */
    private int repeatLimit;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quran_ib_back:
                    finish();
                    applyExitTransition();
                    break;

                case R.id.quran_play: {

                    // Pauses only when the player is running and the button shows the pause icon;
                    // drawables are compared by constant state because each getDrawable call
                    // returns a new object. Any other state starts a verse fresh.
                    if (mediaPlayer.isPlaying() && playButton.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_pause).getConstantState()) {
                        mediaPlayer.pause();
                        playButton.setImageResource(R.drawable.ic_play);
                    } else {
                        stopPlayer();
                        // 0:0 means nothing has played since the screen started or since onStop.
                        // The surah then comes from the intent, starting at verse 1 for surahs 1
                        // and 9 and at verse 0 for the others. For example, intent surah "2" plays
                        // file 002000.mp3.
                        int surahNumber = TamilQuran.getCurrentPage();
                        int verseNumber = TamilQuran.getCurrentAyah();

                        if (surahNumber == 0 && verseNumber == 0) {
                            if (((Integer.parseInt(QuranWebViewActivity.this.surahNumber) != 1)) && ((Integer.parseInt(QuranWebViewActivity.this.surahNumber) != 9))) {
                                playVerse(Integer.parseInt(QuranWebViewActivity.this.surahNumber), 0);
                            } else {
                                playVerse(Integer.parseInt(QuranWebViewActivity.this.surahNumber), 1);
                            }
                        } else {
                            // Otherwise playback restarts at the stored position, which after a
                            // pause is the paused verse itself.
                            playVerse(surahNumber, verseNumber);
                        }
                        playButton.setImageResource(R.drawable.ic_pause);
                    }
                    break;
                }
                case R.id.btn_quran_go:
                    // Opens the division picker; its result arrives in pickerListener.
                    BaseDialogFragment dialog = createPickerDialog(BaseDialogFragment.TYPE_DIALOG);
                    dialog.show(getFragmentManager(), "dialog");
                    break;
            }
        }
    };

    DivisionSelectionListener pickerListener = new DivisionSelectionListener() {
        @Override
        public void onDivisionSelected(BaseDialogFragment dialogFragment) {
            if (dialogFragment instanceof DivisionPickerFragment) {
                DivisionPickerFragment divisionPickerFragment = ((DivisionPickerFragment) dialogFragment);
                final String verseSelected = divisionPickerFragment.getSelectedDivision().getName();
                final String surahName = divisionPickerFragment.getSelectedDivision().getParent().getName();
                // split takes a regex, so "." matches any character followed by a space. Element 0
                // is the text before the first such pair: a parent named "12. …" gives "12". A
                // name with no such pair is returned whole.
                final String[] surahNumber = surahName.split(". ");
                final String surahId = surahNumber[0];

                String url = buildChapterUrl("chapter" + surahNumber[0]);

                String surahSelected = String.valueOf(surahId);

                String activity = "Quran";
                // Above API 23 the client override that receives a WebResourceRequest is used;
                // older systems get the legacy client that receives a URL string.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    loadChapterWithScroll(url, surahSelected, verseSelected, surahName, activity);
                } else {
                    loadChapterLegacy(url, surahSelected, verseSelected, surahName, activity);
                }
                // Stops the audio of the previous chapter and sets the button back to Play, then
                // stores the picked verse so that the next Play starts there.
                resetPlayer();
                playButton.setImageResource(R.drawable.ic_play);
                TamilQuran.setCurrentPage(Integer.parseInt(surahSelected));
                TamilQuran.setCurrentAyah(Integer.parseInt(verseSelected));
                // The picked verse replaces the intent's, so its scroll does not run again.
                verseNumber = null;
            }
        }

        @Override
        public void onDivisionDeselected(BaseDialogFragment dialogFragment) {

        }
    };

    /**
     * On API 28 and later, unless the app's dark theme is selected, the stylesheet follows the
     * system night mode instead of the app setting. It closes the stream injectThemeCss opened, so
     * that stream must already be open. An undefined night mode keeps the first choice.
     */
    private void openThemeCss() throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (getSelectedTheme().equals(getResources().getString(R.string.dark_mode_theme))) {
                return;
            }
            switch (getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    cssStream.close();
                    cssStream = getAssets().open("cssfiles/suranight.css");
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    cssStream.close();
                    cssStream = getAssets().open("cssfiles/sura.css");
                    break;
            }
        }
    }

    private String buildChapterUrl(String chapterId) {
        return "file:///android_asset/surah/" + chapterId + ".html";
    }

    /**
     * Builds a style element from a stylesheet in the assets. The dark and system themes use the
     * bright-night or night sheet, depending on isBrightNightMode; other themes use the day sheet;
     * openThemeCss may then replace the choice. It runs on every resource load, so each load
     * appends one more style element to the page's head. Any failure is reported to Crashlytics
     * and the page stays unstyled.
     */
    private void injectThemeCss() {
        try {
            String theme = getSelectedTheme();
            boolean isNightModeEnable = isBrightNightMode();

            if (theme.equals(getResources().getString(R.string.dark_mode_theme)) || theme.equals(getResources().getString(R.string.system_mode_theme))) {
                if (isNightModeEnable) {
                    cssStream = getAssets().open("cssfiles/suranightbright.css");
                } else {
                    cssStream = getAssets().open("cssfiles/suranight.css");
                }
            } else {
                cssStream = getAssets().open("cssfiles/sura.css");
            }
            openThemeCss();
            byte[] buffer = new byte[cssStream.available()];
            cssStream.read(buffer);
            cssStream.close();
            // NO_WRAP keeps line breaks out of the Base64 text, which must fit inside a
            // single-quoted JavaScript string; atob decodes it again in the page.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            webView.loadUrl("javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('" + encoded + "');parent.appendChild(style)})()");
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Installs a new WebViewClient, replacing any earlier one, and loads a chapter. The selected
     * arguments drive the first scroll once the page finishes. A null url loads the intent's
     * chapter instead, and a null activityName means that first scroll is skipped.
     */
    private void loadChapterWithScroll(final String url, final String surahSelected, final String verseSelected, final String surahName, final String activityName) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(final WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d("QuranWebViewActivity", "onLoadResource: ");
                injectThemeCss();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Font size is a percent. Arabic text (classes 'ar' and 'arbismi') gets 40 more: a
                // setting of 120 gives body 120% and Arabic 160%. This client changes sizes only
                // above 100. getFontSizePercent must return an integer string or parseInt throws.
                String fontSize = getFontSizePercent();

                String var = "document.getElementsByTagName('body')[0].style.fontSize";
                if (fontSize != null) {
                    // The Arabic size is computed on every load, but the three scripts below run
                    // only when the setting is above 100.
                    String fontSize1 = String.valueOf(Integer.parseInt(fontSize) + 40);
                    if (Integer.parseInt(fontSize) > 100) {
                        var += " = '" + fontSize + "%'; ";
                        view.loadUrl("javascript:(function() { " + var + "})()");
                        view.loadUrl("javascript:(function(){  var cols = document.getElementsByClassName('ar');" +
                                "for(i = 0; i < cols.length; i++) {cols[i].style.fontSize = '" + fontSize1 + "%';}" +
                                "})();");
                        view.loadUrl("javascript:(function(){  var cols = document.getElementsByClassName('arbismi');" +
                                "for(i = 0; i < cols.length; i++) {cols[i].style.fontSize = '" + fontSize1 + "%';}" +
                                "})();");
                    }
                }

                // Scrolls to the element whose id is "surah:verse". With "gotoJ" the id gets a "J"
                // suffix, so surah 2 verse 255 targets "2:255J".
                if ((surahSelected != null) && (verseSelected != null)) {
                    String param = surahSelected + ":" + verseSelected;
                    String activity = activityName;
                    if (activity == null) {
                        // no activity name, so no anchor to scroll to
                    } else if (activity.equals("gotoJ")) {
                        param = param + "J";
                        webView.loadUrl("javascript:document.getElementById('" + param + "').scrollIntoView(true);");
                    } else {
                        webView.loadUrl("javascript:document.getElementById('" + param + "').scrollIntoView(true);");
                    }
                }
                // Second scroll, using the surah and verse from the launching intent until the
                // picker clears the verse. It needs a non-null activityName from the intent as well.
                if ((surahNumber != null) && (verseNumber != null)) {
                    String params = surahNumber + ":" + verseNumber;
                    if (QuranWebViewActivity.this.activityName != null) {
                        if (QuranWebViewActivity.this.activityName.equals("gotoJ")) {
                            params = params + "J";
                            webView.loadUrl("javascript:document.getElementById('" + params + "').scrollIntoView(true);");
                        } else {
                            webView.loadUrl("javascript:document.getElementById('" + params + "').scrollIntoView(true);");
                        }
                    }
                }
                // Ends the loading dialog shown by onPageStarted, after the sizes and scrolls have
                // been queued.
                loadingHelper.dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingHelper.showLoading("Loading");
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                Log.d("QuranWebViewActivity", "shouldOverrideUrlLoading: ");
                Log.d("URL", "url: " + request.getUrl().toString());
                Log.d("URL", "getLastPathSegment: " + request.getUrl().getLastPathSegment());

                String url = request.getUrl().toString();
                // The last path segment decides the kind of link, checked in this order: any
                // segment containing "f" is a footnote, then "r.html" a verse reference, then
                // "v.html" a single verse.
                indexName = request.getUrl().getLastPathSegment();

                Log.d("QuranWebViewActivity", "shouldOverrideUrlLoading: mIndexName : " + indexName);
                if (indexName != null) {

                    if (indexName.contains("f")) {

                        // The footnote number sits between the leading character and the first
                        // dot. "f12.html" gives "f12", number 12 and title index 11, because the
                        // titles array starts at 0.
                        indexName = indexName.substring(0, indexName.indexOf("."));

                        int vilakaKurippuIndex = Integer.parseInt(indexName.substring(1)) - 1;
                        List<String> vilakaKurippuTitles = Arrays.asList(getResources().getStringArray(R.array.vilakaKurippuTitles));

                        String vilakaKurippuTitle = vilakaKurippuTitles.get(vilakaKurippuIndex);

                        startActivity(new Intent(QuranWebViewActivity.this, WebViewActivity.class)
                                .putExtra(WebViewActivity.EXTRA_DATA, indexName)
                                .putExtra(WebViewActivity.EXTRA_TITLE, vilakaKurippuTitle)
                                .putExtra(WebViewActivity.EXTRA_TITLE_NAME, "விளக்க குறிப்பு")
                                .putExtra(WebViewActivity.EXTRA_VILLKAKURIPU_GOTO, true)
                        );

                        // Returning true keeps this page in the WebView; the footnote opens in its
                        // own screen.
                        applyEnterTransition();
                        return true;
                    } else if (indexName.contains("r.html")) {
                        // Drops the first 35 characters of the full URL and reads the rest as
                        // "surah:verse" or "surah:range". For "4:12-15" that is surah 4 with range
                        // "12-15", and the verse number passed stays 0; "3:7" gives surah 3, verse
                        // 7.
                        String mYourString = url.substring(35);
                        boolean isRange = mYourString.contains("-");
                        int surahNumber;
                        int verseNumber = 0;

                        String verseRange = "";

                        String surahNumberString[] = mYourString.split(":");
                        if (isRange) {
                            surahNumber = Integer.parseInt(surahNumberString[0]);
                            verseRange = surahNumberString[1];
                        } else {
                            surahNumber = Integer.parseInt(surahNumberString[0]);
                            verseNumber = Integer.parseInt(surahNumberString[1]);
                        }

                        openVerseReference(QuranWebViewActivity.this, surahNumber, verseNumber, verseRange, isRange, true);
                    } else if (indexName.contains("v.html")) {
                        String mYourString = url.substring(35);
                        String surahNumberString[] = mYourString.split(":");
                        // The title is looked up in the surah names array at index surah minus 1.
                        String title = getResources().getStringArray(R.array.suraNames)[Integer.parseInt(surahNumberString[0]) - 1];
                        openVerse(QuranWebViewActivity.this, Integer.parseInt(surahNumberString[0]), Integer.parseInt(surahNumberString[1]), title);
                    } else {
                        // Other links load normally in this WebView.
                        return false;
                    }
                    // The verse links are shown by the base activity, so this page stops loading
                    // and the tap is consumed.
                    webView.stopLoading();
                    return true;
                }

                return false;
            }
        });


        // JavaScript must be on, or the injected stylesheet, font-size and scroll scripts do
        // nothing.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        configureWebView(webView);

        // A chapter switch first clears the cache and shows the new surah name in the title bar.
        if (url != null) {
            webView.clearCache(true);
            webView.loadUrl(url);
            titleView.setText(surahName);
        } else {
            webView.loadUrl(this.url);
        }
    }

    /**
     * Same flow as loadChapterWithScroll for API 23 and lower. The differences: the font size is
     * applied at every value, the loading dialog depends on indexName, and links arrive as full
     * URL strings.
     */
    private void loadChapterLegacy(final String url, final String surahSelected, final String verseSelected, final String surahName, final String activityName) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(final WebView view, String url) {
                super.onLoadResource(view, url);
                injectThemeCss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String fontSize = getFontSizePercent();
                Log.d("QuranWebViewActivity", "onPageFinished: fontSize : " + fontSize);

                String var = "document.getElementsByTagName('body')[0].style.fontSize";
                if (fontSize != null) {
                    // Here the setting applies even at 100 or below; a setting of 100 gives body
                    // 100% and Arabic 140%.
                    String fontSize1 = String.valueOf(Integer.parseInt(fontSize) + 40);


                    var += " = '" + fontSize + "%'; ";
                    view.loadUrl("javascript:(function() { " + var + "})()");
                    view.loadUrl("javascript:(function(){  var cols = document.getElementsByClassName('ar');" +
                            "for(i = 0; i < cols.length; i++) {cols[i].style.fontSize = '" + fontSize1 + "%';}" +
                            "})();");
                    view.loadUrl("javascript:(function(){  var cols = document.getElementsByClassName('arbismi');" +
                            "for(i = 0; i < cols.length; i++) {cols[i].style.fontSize = '" + fontSize1 + "%';}" +
                            "})();");
                }

                if ((surahSelected != null) && (verseSelected != null)) {
                    String param = surahSelected + ":" + verseSelected;
                    String activity = activityName;
                    if (activity == null) {
                        // no activity name, so no anchor to scroll to
                    } else if (activity.equals("gotoJ")) {
                        param = param + "J";
                        webView.loadUrl("javascript:document.getElementById('" + param + "').scrollIntoView(true);");
                    } else {

                        webView.loadUrl("javascript:document.getElementById('" + param + "').scrollIntoView(true);");
                    }
                }
                if ((surahNumber != null) && (verseNumber != null)) {
                    String params = surahNumber + ":" + verseNumber;

                    if (QuranWebViewActivity.this.activityName != null) {
                        if (QuranWebViewActivity.this.activityName.equals("gotoJ")) {
                            params = params + "J";
                            webView.loadUrl("javascript:document.getElementById('" + params + "').scrollIntoView(true);");
                        } else {
                            webView.loadUrl("javascript:document.getElementById('" + params + "').scrollIntoView(true);");
                        }
                    }
                }
                loadingHelper.dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog appears only while no link has been tapped on this client. Once
                // indexName is set, whether it contains "v" or not, nothing is shown.
                if (indexName != null) {
                    if (indexName.contains("v")) {
                        return;
                    }
                } else {
                    loadingHelper.showLoading("Loading");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                indexName = url;
                if (indexName != null) {

                    // The tests run on the whole URL string, and a "#" in it sends the tap to the
                    // verse branches instead.
                    if ((indexName.contains("f")) && (!indexName.contains("#"))) {

                        // The text is cut before the first dot, then its last three characters are
                        // kept. "/f3" contains "/", so it becomes "f3" and gives index 2. "123"
                        // has no "f" and gives index 122. "f12" falls to the last branch, keeps
                        // "12" and gives index 11.
                        indexName = indexName.substring(0, indexName.indexOf("."));

                        indexName = indexName.substring(indexName.length() - 3);

                        int vilakaKurippuIndex;

                        if (indexName.contains("/")) {
                            indexName = indexName.substring(indexName.length() - 2);
                            vilakaKurippuIndex = Integer.parseInt(indexName.substring(indexName.length() - 1)) - 1;
                        } else if (indexName.length() == 3 && !indexName.contains("f")) {
                            vilakaKurippuIndex = Integer.parseInt(indexName.substring(indexName.length() - 3)) - 1;
                        } else {
                            vilakaKurippuIndex = Integer.parseInt(indexName.substring(indexName.length() - 2)) - 1;
                        }
                        List<String> vilakaKurippuTitles = Arrays.asList(getResources().getStringArray(R.array.vilakaKurippuTitles));

                        String vilakaKurippuTitle = vilakaKurippuTitles.get(vilakaKurippuIndex);

                        // The data passed on always starts with "f", so "123" becomes "f123".
                        if (!indexName.contains("f")) {
                            indexName = "f" + indexName;
                        }
                        startActivity(new Intent(QuranWebViewActivity.this, WebViewActivity.class)
                                .putExtra(WebViewActivity.EXTRA_DATA, indexName)
                                .putExtra(WebViewActivity.EXTRA_TITLE, vilakaKurippuTitle)
                        );
                        applyEnterTransition();
                        return true;
                    } else if (indexName.contains("r.html")) {
                        // Same 35-character cut and "surah:verse" or "surah:range" parsing as in
                        // the newer client, but the text is kept in indexName.
                        indexName = indexName.substring(35);

                        boolean isRange = indexName.contains("-");
                        int verseNumber = 0;
                        int surahNumber;

                        String verseRange = "";

                        if (isRange) {
                            String surahNumberString[] = indexName.split(":");
                            surahNumber = Integer.parseInt(surahNumberString[0]);
                            verseRange = surahNumberString[1];
                        } else {
                            String surahNumberString[] = indexName.split(":");
                            surahNumber = Integer.parseInt(surahNumberString[0]);
                            verseNumber = Integer.parseInt(surahNumberString[1]);
                        }
                        openVerseReference(QuranWebViewActivity.this, surahNumber, verseNumber, verseRange, isRange, false);
                    } else {
                        // Any other link is read as "surah:verse", and the title field from the
                        // intent is passed with it.
                        indexName = indexName.substring(35);

                        String[] val = indexName.split(":");
                        openVerse(QuranWebViewActivity.this, Integer.parseInt(val[0]), Integer.parseInt(val[1]), title);
                    }
                    // Each non-footnote branch ends here and consumes the tap; only a null URL
                    // reaches return false.
                    webView.stopLoading();
                    return true;
                }

                return false;
            }
        });


        webView.getSettings().setJavaScriptEnabled(true);
        configureWebView(webView);


        if (url != null) {
            webView.clearCache(true);
            webView.loadUrl(url);
            titleView.setText(surahName);
        } else {
            webView.loadUrl(this.url);
        }
    }

    /**
     * Moves playback to the next surah and loads its page scrolled to verse 1. Surahs 1 and 9
     * start audio at verse 1; others start at verse 0. The verse argument is not read. After the
     * last surah playback ends, as in the Arabic reader.
     */
    private void playNextSurah(int surah, int verse) {
        // Surah 114 is the last: past it the button goes back to Play and nothing loads. For
        // example, after surah 2 ends, 002… files stop, 003000.mp3 plays and chapter3 loads
        // scrolled to anchor "3:1".
        int surahNumber = surah + 1;
        if (surahNumber > 114) {
            playButton.setImageResource(R.drawable.ic_play);
            return;
        }
        List<String> surahNames = Arrays.asList(getResources().getStringArray(R.array.suraNames));
        if ((surahNumber == 1) || (surahNumber == 9)) {
            playVerse(surahNumber, 1);
        } else {
            playVerse(surahNumber, 0);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            loadChapterWithScroll(buildChapterUrl("chapter" + surahNumber), String.valueOf(surahNumber), String.valueOf(1), surahNames.get(surahNumber - 1), "goto");
        } else {
            loadChapterLegacy(buildChapterUrl("chapter" + surahNumber), String.valueOf(surahNumber), String.valueOf(1), surahNames.get(surahNumber - 1), "goto");
        }
    }

    /**
     * Stores the position before preparing, so the prepared callback, the completion listener and
     * the Play button all read the verse now playing. MediaPlayer accepts setDataSource only in
     * the idle state, so the player is reset first (a paused verse or a verse popup's Play).
     */
    private void playVerse(int _surahNumber, int _verseNumber) {
        // Asks the notification playback to stop first, so that only one recitation plays.
        if (PlaybackPrefs.isSongPlaying()) {
            sendQirathNotification();
        }
        // Written before preparing, because the Play button and the completion listener read this
        // position while the file is still loading.
        TamilQuran.setCurrentAyah(_verseNumber);
        TamilQuran.setCurrentPage(_surahNumber);
        String downloadPath = getQirathUrl(this);

        DecimalFormat threeDigitFormat = new DecimalFormat("000");
        surahCode = threeDigitFormat.format(_surahNumber);
        verseCode = threeDigitFormat.format(_verseNumber);

        // File name is surah then verse, three digits each: surah 2 verse 255 gives "002255.mp3"
        // in the folder from getQirathUrl.
        String filePath = downloadPath + "/" + surahCode + verseCode + ".mp3";
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.ic_pause);


                    // Reads the stored position rather than the arguments, so the page scrolls to
                    // the verse now playing, such as anchor "2:255".
                    String param = TamilQuran.getCurrentPage() + ":" + TamilQuran.getCurrentAyah();
                    webView.loadUrl("javascript:document.getElementById('" + param + "').scrollIntoView(true);");
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A missing file or bad path is only logged: no audio starts and the button keeps
            // whatever icon it had.
            Log.d("QuranWebViewActivity", "playVerseQirath: e ", e);
            e.printStackTrace();
        }

    }

    private void stopPlayer() {
        // Acts only while audio is playing, so a paused verse keeps its place.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
                mediaPlayer.stop();
            }
        }
    }

    /**
     * The listener is handed to the new picker so that its choice reaches pickerListener.
     */
    private BaseDialogFragment createPickerDialog(int division) {
        return DivisionPickerFragment.newInstance(division, pickerListener);
    }

    /**
     * A picker that the system recreates, as after a rotation, reports to this screen again.
     */
    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BaseDialogFragment) {
            ((BaseDialogFragment) fragment).setListener(pickerListener);
        }
    }

    /**
     * Stops and resets the shared player. The picker calls it when changing chapter and onStop
     * calls it when leaving the screen, so the next playVerse starts from idle.
     */
    private void resetPlayer() {
        if ((mediaPlayer != null) || (mediaPlayer.isPlaying()) || (!mediaPlayer.isPlaying())) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * Needs title and url from the intent already set, since it shows the title and loads the
     * intent's chapter through the client setup with all-null arguments.
     */
    private void initViews() {
        titleView = findViewById(R.id.quran_title);
        titleView.setText(title);
        backButton = findViewById(R.id.quran_ib_back);
        backButton.setOnClickListener(clickListener);
        playButton = findViewById(R.id.quran_play);
        playButton.setOnClickListener(clickListener);
        webView = findViewById(R.id.quran_web_view);

        goButton = findViewById(R.id.btn_quran_go);
        goButton.setOnClickListener(clickListener);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            loadChapterWithScroll(null, null, null, null, null);
        } else {
            loadChapterLegacy(null, null, null, null, null);
        }

        // Verse play requests from the base activity, such as a popup's Play, go through
        // playVerse, so they update the shared position too.
        setOnVersePlayListener(new BaseActivity.OnVersePlayListener() {
            @Override
            public void onPlayVerse(int surahNumber, int verseNumber) {
                playVerse(surahNumber, verseNumber);

            }
        });
    }

    /// Asks the qirath notification receiver to stop its playback
    protected void sendQirathNotification() {
        // Explicit broadcast to the receiver class, with the stop action under the key
        // "send_data".
        Intent intentBroadCast = new Intent(getApplicationContext(), QirathNotificationReciver.class);
        Bundle bundle = new Bundle();
        bundle.putString("send_data", AppConstants.extraStopQirath);
        intentBroadCast.putExtras(bundle);
        sendBroadcast(intentBroadCast);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_web_view);

        // Extras are read before initViews, which uses title and url.
        if (getIntent() != null) {
            title = getIntent().getStringExtra(TITLE_EXTRA);
            url = buildChapterUrl(getIntent().getStringExtra(DATA_EXTRA));
            surahNumber = getIntent().getStringExtra(SURAH_NUMBER_EXTRA);
            verseNumber = getIntent().getStringExtra(VERSE_NUMBER_EXTRA);
            activityName = getIntent().getStringExtra(ACTIVITY_NAME_EXTRA);
        }

        if (loadingHelper == null) {
            loadingHelper = new LoadingDialog(this);
        }
        PlaybackPrefs.init(this);
        // The player comes from TamilQuran, so every screen that uses it shares this one; the
        // listeners set here replace any set before.
        mediaPlayer = TamilQuran.getMediaPlayer();

        repeatLimit = Integer.parseInt(AdhanPreferences.getVerseRepeatCount(this));

        // A repeat setting of 2 gives limit 3. The first completion replays with count 2, the
        // second replays with count 3, and the third finds 3 > 3 false and moves on: three plays
        // in all. A setting of 0 leaves the limit at 0, so each verse plays once.
        if (repeatLimit > 0) {
            repeatLimit = repeatLimit + 1;
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // Acts only when less than a second of the file is left; a completion reported
                // earlier than that does nothing.
                if (mp.getDuration() - mp.getCurrentPosition() < 1000) {

                    Log.d("QuranWebViewActivity", "onCompletion: mSurahNumber : " + surahNumber);

                    // getVerseCount takes a zero-based surah index, hence the minus 1.
                    int verseCount = getVerseCount(TamilQuran.getCurrentPage() - 1);
                    int verseNumber = TamilQuran.getCurrentAyah();
                    int surahNumber = TamilQuran.getCurrentPage();

                    Log.d("QuranWebViewActivity", "onCompletion: verseCount : " + verseCount);
                    Log.d("QuranWebViewActivity", "onCompletion: VerseNumber : " + verseNumber);
                    Log.d("QuranWebViewActivity", "onCompletion: surahNumber : " + surahNumber);
                    // Not yet the last verse. In surahs 1 and 9, verses 0 and 1 move on without
                    // repeating; in other surahs only verse 0 does. A stored surah of 0 or below
                    // does nothing.
                    if (verseNumber < verseCount) {
                        Log.d("QuranWebViewActivity", "onCompletion: verseCountRepeat : " + repeatCount);

                        if ((surahNumber == 1) || (surahNumber == 9)) {
                            if (verseNumber < 2) {
                                mp.reset();
                                playVerse(surahNumber, verseNumber + 1);
                                return;
                            } else {
                                if (repeatLimit > repeatCount) {
                                    repeatCount = repeatCount + 1;
                                    mp.seekTo(0);
                                    mp.start();
                                } else {
                                    repeatCount = 1;
                                    mp.reset();
                                    playVerse(surahNumber, verseNumber + 1);
                                    return;
                                }
                            }
                        } else if (surahNumber > 1) {
                            if (verseNumber < 1) {
                                mp.reset();
                                playVerse(surahNumber, verseNumber + 1);
                                return;
                            } else {
                                if (repeatLimit > repeatCount) {
                                    repeatCount = repeatCount + 1;
                                    mp.seekTo(0);
                                    mp.start();
                                } else {
                                    repeatCount = 1;
                                    mp.reset();
                                    playVerse(surahNumber, verseNumber + 1);
                                    return;
                                }
                            }
                        } else {
                            return;
                        }
                    } else {

                        // The last verse has finished; the setting text picks what follows. A
                        // value matching no case leaves the player as it is.
                        switch ((AdhanPreferences.getSurahCompletionAction(QuranWebViewActivity.this))) {
                            case "Play Next Surah":
                                // The last verse is repeated up to the limit before moving to the
                                // next surah. If the verse is below the threshold used above,
                                // nothing happens.
                                if ((surahNumber == 1) || (surahNumber == 9)) {
                                    if (verseNumber < 2) {

                                    } else {
                                        if (repeatLimit > repeatCount) {
                                            repeatCount = repeatCount + 1;
                                            mp.seekTo(0);
                                            mp.start();
                                        } else {
                                            repeatCount = 1;
                                            mp.reset();
                                            playNextSurah(surahNumber, verseNumber);
                                        }

                                    }
                                } else if (surahNumber > 1) {
                                    if (verseNumber < 1) {

                                    } else {
                                        if (repeatLimit > repeatCount) {
                                            repeatCount = repeatCount + 1;
                                            mp.seekTo(0);
                                            mp.start();
                                        } else {
                                            repeatCount = 1;
                                            mp.reset();
                                            playNextSurah(surahNumber, verseNumber);
                                        }

                                    }
                                } else {
                                    repeatCount = 1;
                                    mp.reset();
                                    playNextSurah(surahNumber, verseNumber);
                                }

                                break;
                            case "Repeat Current Surah":
                                // Restarts from the first file of the same surah: verse 1 for
                                // surahs 1 and 9, verse 0 for the others.
                                mp.reset();
                                if ((surahNumber != 1) && (surahNumber != 9)) {
                                    playVerse(surahNumber, 0);
                                } else {
                                    playVerse(surahNumber, 1);
                                }

                                break;
                            case "Stop Playing":
                                playButton.setImageResource(R.drawable.ic_play);
                                mp.stop();
                                mp.reset();
                                break;
                        }
                    }

                }

            }
        });
        // Runs last, after the player and the completion listener exist, because the first page
        // load and Play depend on them.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag that onResume may have set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a change to the setting takes effect when the user comes back
        // to this screen.
        keepScreenOn = isKeepScreenOnEnabled();
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        QirathNotificationService.LocalBinder binder = (QirathNotificationService.LocalBinder) service;
        QirathNotificationService boundService = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the player and setting the position to 0:0 means Play, after returning, starts
        // again from the intent's surah.
        resetPlayer();
        TamilQuran.setCurrentPage(0);
        TamilQuran.setCurrentAyah(0);
    }
}
