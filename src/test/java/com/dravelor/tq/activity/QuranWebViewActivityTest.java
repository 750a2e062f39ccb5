/*
 * Tests the HTML surah reader, which loads a bundled page for each surah into a WebView and steers
 * it with javascript: URLs. verse() builds the opening intent with the chapter file name, surah
 * and verse numbers, a title and the "goto" caller name. Robolectric's WebView only records loaded
 * URLs, so the tests take the WebViewClient from the shadow and call its callbacks by hand. They
 * cover opening from the translation tab, the night stylesheet and font size applied on load, the
 * surah and verse picker dialog (also after the activity is recreated), and footnote, reference
 * and verse links; asset reads bundled pages to confirm that the ids the scripts target exist.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.picker.DivisionPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuranWebViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void surahFromTheTranslationTabOpensItsPage() throws Exception {
        FeatureActivity feature = Robolectric.buildActivity(FeatureActivity.class).setup().get();
        feature.findViewById(R.id.navigation_quran_translation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = feature.findViewById(R.id.quran_recyclerview);
        // Zero measure specs are UNSPECIFIED; the explicit layout then gives the list a 1080x1920
        // frame.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(114, list.getAdapter().getItemCount());
        // Adapter position 35 is surah 36, and the later layout pass creates its view holder.
        list.scrollToPosition(35);
        QuranArabicActivityTest.shownRows(list);
        list.findViewHolderForAdapterPosition(35).itemView.findViewById(R.id.card_view).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(QuranWebViewActivity.class.getName(), opened.getComponent().getClassName());

        QuranWebViewActivity reader = Robolectric.buildActivity(QuranWebViewActivity.class, opened).setup().get();
        WebView webView = reader.findViewById(R.id.quran_web_view);
        assertEquals("file:///android_asset/surah/chapter36.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("36.  Ya-Sin", ((TextView) reader.findViewById(R.id.quran_title)).getText().toString());
        String page = asset("surah/chapter36.html");
        // The scroll script finds a verse by element id, so the page must carry ids such as 36:83,
        // and 36:22J for a juz marker.
        assertTrue(page.contains("<div class=\"verse\" id=\"36:83\">\n<p class=\"ar\">"));
        assertTrue(page.contains("<p class=\"juz\" id=\"36:22J\">"));
    }

    @Test
    @Config(qualifiers = "+night")
    public void readerScrollsToTheVerseWithTheThemeStylesheetAndFontSize() throws Exception {
        // The font size is stored as a string under this key in the default preferences that the
        // reader reads.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_arabic_font_size", "120").commit();
        QuranWebViewActivity reader = Robolectric.buildActivity(QuranWebViewActivity.class, verse("2", "5")).setup().get();
        WebView webView = reader.findViewById(R.id.quran_web_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Loading the page resource makes the client inject the stylesheet as a javascript: URL
        // with the CSS base64-encoded inside atob('...').
        client.onLoadResource(webView, "file:///android_asset/surah/chapter2.html");
        String css = shadowOf(webView).getLastLoadedUrl();
        // Takes the text between "atob('" (6 characters, hence + 6) and the next "')" after it.
        String encoded = css.substring(css.indexOf("atob('") + 6, css.indexOf("')", css.indexOf("atob('")));
        // With the night qualifier, the injected CSS must match the night stylesheet byte for byte
        // once decoded.
        assertEquals(asset("cssfiles/suranight.css"), new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));

        List<String> fontScripts = new ArrayList<>();
        // A separate WebView records the scripts sent to the page passed in, in order, while the
        // scroll call shows up on the activity's own view.
        WebView page = new WebView(reader) {
            @Override
            public void loadUrl(String url) {
                fontScripts.add(url);
            }
        };
        client.onPageFinished(page, "file:///android_asset/surah/chapter2.html");
        assertTrue(fontScripts.get(0).contains("style.fontSize = '120%'"));
        // The second script sizes the elements of class 'ar' at 160% when the stored size is 120.
        assertTrue(fontScripts.get(1).contains("getElementsByClassName('ar')") && fontScripts.get(1).contains("'160%'"));
        assertEquals("javascript:document.getElementById('2:5').scrollIntoView(true);", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pickerJumpsToAnotherSurahAndVerse() throws Exception {
        // A null verse means the reader opens the surah with no verse to scroll to.
        QuranWebViewActivity reader = Robolectric.buildActivity(QuranWebViewActivity.class, verse("2", null)).setup().get();
        WebView webView = reader.findViewById(R.id.quran_web_view);

        reader.findViewById(R.id.btn_quran_go).performClick();
        // Positions start at 0, so 112 and 4 pick surah 113, verse 5.
        pick(reader, 112, 4);

        assertEquals("file:///android_asset/surah/chapter113.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("113. Al-Falaq", ((TextView) reader.findViewById(R.id.quran_title)).getText().toString());
        // The page load is finished by hand so the client sends the scroll script for the picked
        // verse.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/surah/chapter113.html");
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("getElementById('113:5')"));
        assertTrue(asset("surah/chapter113.html").contains("<div class=\"verse\" id=\"113:5\">"));
    }

    @Test
    public void aPickedVerseOfTheOpenSurahIsNotScrolledBackToTheFirst() {
        QuranWebViewActivity reader = Robolectric.buildActivity(QuranWebViewActivity.class, verse("2", "5")).setup().get();
        WebView webView = reader.findViewById(R.id.quran_web_view);
        reader.findViewById(R.id.btn_quran_go).performClick();
        // Picks 2:10 in the surah already open; when chapter 2 finishes loading, the scroll must
        // target 2:10 rather than the verse from the intent.
        pick(reader, 1, 9);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/surah/chapter2.html");
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("getElementById('2:10')"));
    }

    @Test
    public void anOpenPickerStillJumpsAfterTheScreenIsRecreated() {
        // The picker is opened and shown, then the activity is recreated, so the restored dialog
        // must act on the new activity's WebView.
        ActivityController<QuranWebViewActivity> screen = Robolectric.buildActivity(QuranWebViewActivity.class, verse("2", null)).setup();
        screen.get().findViewById(R.id.btn_quran_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QuranWebViewActivity reader = screen.recreate().get();
        pick(reader, 112, 4);
        assertEquals("file:///android_asset/surah/chapter113.html",
                shadowOf((WebView) reader.findViewById(R.id.quran_web_view)).getLastLoadedUrl());
    }

    private static void pick(QuranWebViewActivity reader, int surah, int verse) {
        // Idling commits the fragment transaction, so the dialog can be found by its "dialog" tag
        // in the framework fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) reader.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        DivisionPickerView picker = dialog.findViewById(R.id.divisionPicker);
        // Province is the zero-based surah index and city the zero-based verse index; done applies
        // the choice.
        picker.getProvincePicker().setSelectedItemPosition(surah);
        picker.getCityPicker().setSelectedItemPosition(verse);
        dialog.findViewById(R.id.done).performClick();
    }

    @Test
    public void footnoteAndVerseLinksOpenTheirScreens() {
        QuranWebViewActivity reader = Robolectric.buildActivity(QuranWebViewActivity.class, verse("2", "5")).setup().get();
        WebView webView = reader.findViewById(R.id.quran_web_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Returning true means the app handles the link itself; a footnote link opens
        // WebViewActivity, which loads the same file name from the footnotes folder.
        assertTrue(client.shouldOverrideUrlLoading(webView, link("file:///android_asset/surah/f3.html")));
        Intent footnote = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), footnote.getComponent().getClassName());
        WebViewActivity notes = Robolectric.buildActivity(WebViewActivity.class, footnote).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/footnotes/f3.html", shadowOf((WebView) notes.findViewById(R.id.web_view)).getLastLoadedUrl());

        // A reference link carries surah 1 and the range "2-4" after the hash; the dialog shows
        // the part of getVerseText before the first '|'.
        assertTrue(client.shouldOverrideUrlLoading(webView, link("file:///android_asset/surah/r.html#1:2-4")));
        String reference = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertEquals(reader.getVerseText(1, 0, "2-4", "Tamil").split("\\|")[0].trim(), reference);

        // A verse link for 1:1 shows the verse text the same way.
        assertTrue(client.shouldOverrideUrlLoading(webView, link("file:///android_asset/surah/v.html#1:1")));
        String verse = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertEquals(reader.getVerseText(1, 1, "", "Tamil").split("\\|")[0].trim(), verse);
    }

    private Intent verse(String surah, String verse) {
        // Every intent uses the same title text; a null verse number is passed through unchanged.
        return new Intent(app, QuranWebViewActivity.class)
                .putExtra(QuranWebViewActivity.DATA_EXTRA, "chapter" + surah)
                .putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA, surah)
                .putExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA, verse)
                .putExtra(QuranWebViewActivity.TITLE_EXTRA, surah + ".  Al-Baqarah")
                .putExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA, "goto");
    }

    private static WebResourceRequest link(String url) {
        // A minimal main-frame GET request with a gesture, built around the given URL.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    static String asset(String name) throws Exception {
        // Reads the whole asset as UTF-8; the loop ends when read returns -1 at the end of the
        // stream.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
