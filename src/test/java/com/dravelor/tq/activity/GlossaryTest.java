/*
 * Opens the glossary and subject-index lists, finds a header row and an entry row, clicks the
 * entry and follows the resulting intent into `WebViewActivity`. The test then checks which asset
 * page the WebView loaded. The shared `click` helper lays the list out tall enough to bind every
 * row it needs without scrolling.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The glossary (KalaiSorkalActivity) and the subject index (PorulAttavanaiActivity). */
@RunWith(RobolectricTestRunner.class)
public class GlossaryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aGlossaryTermOpensTheGlossaryPageAtItsEntry() {
        Activity glossary = Robolectric.buildActivity(KalaiSorkalActivity.class).setup().get();
        // header, 3 Tamil terms, header, then the Arabic terms: the second one
        Intent open = click(glossary, 6, "அரபி கலைச்சொற்கள்", 4, "ஸகாத் - கட்டாய தர்மம்");
        // The position extra is the string "10", not the adapter row 6 that was clicked.
        assertEquals("kalai_sorkal", open.getStringExtra(WebViewActivity.EXTRA_DATA));
        assertEquals("10", open.getStringExtra(WebViewActivity.EXTRA_POSITION));

        // Launching `WebViewActivity` with the same intent loads the asset page named by the data
        // extra from the `vilakkam` folder.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertEquals("file:///android_asset/vilakkam/kalai_sorkal.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aSubjectOpensItsIndexPage() {
        Activity index = Robolectric.buildActivity(PorulAttavanaiActivity.class).setup().get();
        // sections of 2, 2, 2 subjects, then "வணக்கங்கள்" with its third subject
        Intent open = click(index, 12, "வணக்கங்கள்", 9, "ஸகாத்");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertEquals("file:///android_asset/vilakkam/porul_atavanai_3_2.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The page's toolbar shows the index title, and its content title shows the clicked
        // subject.
        assertEquals("பொருள் அட்டவணை", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("ஸகாத்", ((TextView) page.findViewById(R.id.content_title)).getText().toString());
    }

    /**
     * The 8000 px layout binds every row down to 12 without scrolling. The header and row text are
     * checked before the click, so a change in list order fails here with a clear message. The
     * helper returns the started intent only after checking it targets `WebViewActivity`.
     */
    private Intent click(Activity screen, int row, String header, int headerRow, String text) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 480, 8000);
        assertEquals(header, ((TextView) list.findViewHolderForAdapterPosition(headerRow).itemView
                .findViewById(R.id.header_title)).getText().toString());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertEquals(text, ((TextView) holder.itemView.findViewById(R.id.text_view)).getText().toString());
        holder.itemView.findViewById(R.id.card_view).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }
}
