/*
 * Drives the names-of-Allah list through to the related-verse screen under Robolectric. A tap on
 * the first name card opens a dialog, and its verses button starts ReleatedVerseActivity with a
 * semicolon-separated list of "surah:verse" pairs in VERSES_EXTRA. The test then builds the
 * related-verse screen from that same intent. It compares the second row with text read straight
 * from QuranDatabase for each language, so the expected text comes from the same queries rather
 * than fixed strings. Both lists are waited on through loaded.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.database.QuranDatabase;

@RunWith(RobolectricTestRunner.class)
public class ReleatedVerseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nameOfAllahListsItsRelatedVersesInThreeLanguages() throws Exception {
        AllahNameActivity names = Robolectric.buildActivity(AllahNameActivity.class).setup().get();
        // At least three names must be loaded before position 0 can be tapped, since the list
        // fills after setup returns.
        RecyclerView nameList = loaded(names, R.id.allahName_recyclerview, 3);
        nameList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.allah_name_card_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.allah_name_quran_verses).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Each pair in the extra becomes one row, so index 1 of this list (1:3) is the row checked
        // below.
        assertEquals("1:1;1:3", opened.getStringExtra(ReleatedVerseActivity.VERSES_EXTRA));

        ReleatedVerseActivity related = Robolectric.buildActivity(ReleatedVerseActivity.class, opened).setup().get();
        assertEquals("அர்ரஹ்மான்", ((TextView) related.findViewById(R.id.releatedverse_toolbar_title)).getText().toString());
        // Two rows are expected, one for each pair in the extra.
        RecyclerView verses = loaded(related, R.id.releatedverse_recyclerview, 2);
        View row = verses.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(verse("Tamil", 1, 3), text(row, R.id.releatedverse_tamil));
        assertEquals(verse("English", 1, 3), text(row, R.id.releatedverse_english));
        assertEquals(verse("image_arabic", 1, 3), text(row, R.id.releatedverse_arabic));
        assertEquals("[அல்குர்ஆன் 1:3]", text(row, R.id.releatedverse_surah));
    }

    /**
     * Polls up to 600 times, sleeping 50 ms and then draining the main looper so that posted
     * adapter updates land: about 30 seconds at most. It stops as soon as an adapter is set with
     * at least atLeast items. A list that stays short does not fail here; it shows up later as a
     * null view holder.
     */
    private RecyclerView loaded(Activity activity, int id, int atLeast) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getItemCount() < atLeast); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        // A 0 spec is MeasureSpec UNSPECIFIED. The fixed 1080 x 1920 layout creates the row views,
        // without which findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Opens a database for the language, reads the verse with the getter that language selects,
     * and closes the database in finally even when the assertion fails. "Tamil" and "English" have
     * their own getters; any other name, such as "image_arabic", reads the Arabic verse.
     */
    private String verse(String language, int surah, int verse) {
        QuranDatabase database = new QuranDatabase(app, language);
        database.openDatabase();
        try {
            String text = language.equals("Tamil") ? database.getRelatedTamilVerse(surah, verse)
                    : language.equals("English") ? database.getRelatedEnglishVerse(surah, verse)
                    : database.getRelatedQuranVerse(surah, verse);
            assertNotNull(text);
            return text;
        } finally {
            database.close();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
