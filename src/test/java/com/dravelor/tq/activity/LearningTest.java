/*
 * Walks one topic end to end: the topic list, its pages in `LearningViewActivity`, the dialog
 * offered past the last page, and the `TakeTestActivity` page. Each screen is built from the
 * intent the previous one started, which the application's shadow records. Page contents are
 * checked through the data the `WebView` was last given.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTopicPagesThroughItsItemsAndOffersTheTest() throws Exception {
        // A fresh topic list; its `RecyclerView` is laid out 480×2000 so view holders exist for
        // the rows.
        LearningItemActivity topics = Robolectric.buildActivity(LearningItemActivity.class).setup().get();
        RecyclerView list = topics.findViewById(R.id.recycler_learn);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // row 0 is the header, rows 1.. the topics: the second topic is "jumma"
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        // The click is on the row's `card_view` child, not on the row itself.
        row.itemView.findViewById(R.id.card_view).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LearningViewActivity.class.getName(), open.getComponent().getClassName());

        // The started intent carries the chosen topic to the page viewer.
        LearningViewActivity view = Robolectric.buildActivity(LearningViewActivity.class, open).setup().get();
        TextView count = view.findViewById(R.id.learn_count);
        TextView header = view.findViewById(R.id.learn_title_header);
        // Waits up to 3000 rounds of 10 ms (30 s) for the counter text, idling the main looper
        // each round so loaded content is applied.
        for (int i = 0; i < 3000 && count.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The counter reads current page over page count: page 1 of 3.
        assertEquals("1/3", count.getText().toString());
        assertEquals("ஜும்ஆ - அறிமுகம்", header.getText().toString());
        WebView page = view.findViewById(R.id.learn_webview);
        // Pages are loaded with `loadDataWithBaseURL`, so the check is a substring of the HTML
        // last passed in.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("பகுதி 1"));

        // Two nexts reach 3/3, one previous returns to 2/3, and the next after that goes back to
        // 3/3, so the following click goes past the last page.
        view.findViewById(R.id.learn_next).performClick();
        view.findViewById(R.id.learn_next).performClick();
        assertEquals("3/3", count.getText().toString());
        assertEquals("ஜும்ஆ - சுருக்கம்", header.getText().toString());
        view.findViewById(R.id.learn_previous).performClick();
        assertEquals("2/3", count.getText().toString());
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("பகுதி 2"));
        view.findViewById(R.id.learn_next).performClick();

        // past the last page: the test dialog, whose first button opens the test
        view.findViewById(R.id.learn_next).performClick();
        // The most recent dialog shown is taken to be the test offer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(R.id.dialogview_buttons)).getChildAt(0).performClick();
        Intent test = shadowOf(app).getNextStartedActivity();
        assertEquals(TakeTestActivity.class.getName(), test.getComponent().getClassName());

        TakeTestActivity host = Robolectric.buildActivity(TakeTestActivity.class, test).setup().get();
        WebView testPage = host.findViewById(R.id.webview_takeTest);
        // The test page is loaded by URL, and that URL ends in the topic's name, jumma.
        assertEquals("https://example.org/learn-test/jumma", shadowOf(testPage).getLastLoadedUrl());
    }
}
