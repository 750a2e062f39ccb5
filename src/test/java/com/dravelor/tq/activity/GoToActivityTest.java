/*
 * Tests how `GoToActivity` reads its input field. It accepts a bare surah number, "surah:verse" or
 * "surah.verse"; it ignores malformed or out-of-range text, which leaves the pickers where they
 * were; and its juz tab maps a typed juz to a reader intent. The last test follows that intent
 * into `QuranWebViewActivity` and fires `onPageFinished` by hand, because Robolectric's WebView
 * loads no page. This shows the reader scrolls to an anchor that really exists in the asset.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.picker.DivisionPickerView;
import com.dravelor.tq.picker.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoToActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Types the text, presses go and returns the next started activity, or null if none was
     * started.
     */
    private Intent go(GoToActivity activity, String typed) {
        ((EditText) activity.findViewById(R.id.verse_juz_number)).setText(typed);
        activity.findViewById(R.id.btn_go).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void typedSurahVerseOrJuzOpensTheReader() {
        GoToActivity activity = Robolectric.buildActivity(GoToActivity.class).setup().get();

        // A bare surah number opens the surah at verse 1 and builds the title from the number and
        // the surah's name.
        Intent surah = go(activity, "114");
        assertEquals("chapter114", surah.getStringExtra(QuranWebViewActivity.DATA_EXTRA));
        assertEquals("1", surah.getStringExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA));
        assertEquals("114. An-Nas", surah.getStringExtra(QuranWebViewActivity.TITLE_EXTRA));

        // A colon separates surah and verse, and the activity name extra marks this as a verse
        // jump ("goto").
        Intent colon = go(activity, "2:255");
        assertEquals("chapter2", colon.getStringExtra(QuranWebViewActivity.DATA_EXTRA));
        assertEquals("255", colon.getStringExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA));
        assertEquals("goto", colon.getStringExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA));

        // A dot is accepted in the same place as the colon.
        Intent dot = go(activity, "18.10");
        assertEquals("chapter18", dot.getStringExtra(QuranWebViewActivity.DATA_EXTRA));
        assertEquals("10", dot.getStringExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA));
    }

    @Test
    public void outOfRangeOrMalformedInputIsRefused() {
        GoToActivity activity = Robolectric.buildActivity(GoToActivity.class).setup().get();
        DivisionPickerView picker = activity.findViewById(R.id.divisionPicker_athiyayam);
        EditText input = activity.findViewById(R.id.verse_juz_number);
        // "3:7" first sets the pickers to surah position 2 and verse position 6, both zero-based.
        // The loop then checks that each refused input leaves that selection untouched.
        input.setText("3:7");

        // The refused cases are a verse with a leading dot, a non-numeric verse, a trailing dot
        // with no verse, surah 200 (above 114), surah 0 and verse 201 of surah 3. Each is passed
        // as the assertion message, so a failure names its input.
        for (String typed : new String[]{"2:.5", "2:x", "3.", "200", "0", "3:201"}) {
            input.setText(typed);
            assertEquals(typed, 2, picker.getProvincePicker().getSelectedItemPosition());
            assertEquals(typed, 6, picker.getCityPicker().getSelectedItemPosition());
        }
        // Typing alone neither finishes the activity nor starts another one.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void juzTabShowsTheJuzPickerWhoseSelectionGoOpens() throws Exception {
        GoToActivity activity = Robolectric.buildActivity(GoToActivity.class).setup().get();
        SegmentView tabs = activity.findViewById(R.id.goto_segmentRadio);
        PickerView juzPicker = activity.findViewById(R.id.pickerView_juzz);
        // Segment child 1 is the juz tab. It hides the surah/verse picker and shows the juz picker
        // and its content.
        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, juzPicker.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.divisionPicker_athiyayam).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.go_content_juzz).getVisibility());

        ((EditText) activity.findViewById(R.id.verse_juz_number)).setText("29");
        assertEquals(28, juzPicker.getSelectedItemPosition());
        activity.findViewById(R.id.btn_go).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("chapter67", opened.getStringExtra(QuranWebViewActivity.DATA_EXTRA));
        assertEquals("1", opened.getStringExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA));
        assertEquals("gotoJ", opened.getStringExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA));
        // the reader opens the juz's page and scrolls to its juz anchor
        QuranWebViewActivity reader = Robolectric.buildActivity(QuranWebViewActivity.class, opened).setup().get();
        WebView webView = reader.findViewById(R.id.quran_web_view);
        assertEquals("file:///android_asset/surah/chapter67.html", shadowOf(webView).getLastLoadedUrl());
        // Firing `onPageFinished` by hand makes the reader load a JavaScript URL that scrolls to
        // the element "67:1J". The next assertion checks that the anchor exists in the asset as
        // the juz 29 marker.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/surah/chapter67.html");
        assertEquals("javascript:document.getElementById('67:1J').scrollIntoView(true);", shadowOf(webView).getLastLoadedUrl());
        assertTrue(QuranWebViewActivityTest.asset("surah/chapter67.html").contains("<p class=\"juz\" id=\"67:1J\">ஜுஸ்வு 29</p>"));

        // Going back to tab 0 restores the surah/verse picker and hides the juz picker.
        tabs.getChildAt(0).performClick();
        assertEquals(View.GONE, juzPicker.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.divisionPicker_athiyayam).getVisibility());
    }
}
