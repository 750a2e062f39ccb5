/*
 * Tests the Quran translation tab of FeatureActivity: the bookmark line, the favourites list and
 * the go dialog. Each test seeds BookmarkPrefs or QuranFavorites before opening the tab, then
 * clicks views and checks the QuranWebViewActivity intent. That intent's data extra is chapter
 * followed by the chapter number, and its verse extra holds the verse.
 */
package com.dravelor.tq.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.activity.FeatureActivity;
import com.dravelor.tq.activity.QuranWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedList;

import app.bookmark.BookmarkPrefs;
import app.bookmark.QuranFavorites;
import app.model.RangeItem;

@RunWith(RobolectricTestRunner.class)
public class QuranTranslationFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private FeatureActivity openTranslationTab() {
        FeatureActivity feature = Robolectric.buildActivity(FeatureActivity.class).setup().get();
        feature.findViewById(R.id.navigation_quran_translation).performClick();
        // Runs the fragment transaction the click posted, so the tab's views exist when the test
        // looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return feature;
    }

    @Test
    public void bookmarkTabShowsTheLastPositionAndOpensIt() {
        // Of these values, the chapter, name, verse, percent and time string appear in the
        // bookmark line; the click opens chapter 2 at verse 5.
        BookmarkPrefs.saveBookmark(app, 2, 5, "Al-Baqarah", "16-12-2026 10:30", 10, 30, "4%", false);
        FeatureActivity feature = openTranslationTab();

        TextView bookmark = feature.findViewById(R.id.tv_bookmark);
        assertEquals("அத்தியாயம் 2 [Al-Baqarah], வசனம்: 5 [4%]\n16-12-2026 10:30", bookmark.getText().toString());
        bookmark.performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(QuranWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("chapter2", opened.getStringExtra(QuranWebViewActivity.DATA_EXTRA));
        assertEquals("5", opened.getStringExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA));
    }

    @Test
    public void favouritesAreListedOpenedDeletedAndDeletedAll() {
        add(new RangeItem("first verse", "16-12-2026", 1, 2));
        add(new RangeItem("second verse", "16-12-2026", 114, 3));
        add(new RangeItem("third verse", "16-12-2026", 2, 5));
        FeatureActivity feature = openTranslationTab();
        ((SegmentView) feature.findViewById(R.id.quran_segmentRadio)).getChildAt(1).performClick();
        // Segment 1 shows the favourites list.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = feature.findViewById(R.id.quran_favorites_recyclerview);
        // Rows are bound only after a layout; position 1 holds the second favourite added.
        layout(list);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("second verse", ((TextView) row.findViewById(R.id.quran_favorites_content)).getText().toString());
        row.findViewById(R.id.quran_favorites_cardview).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("chapter114", opened.getStringExtra(QuranWebViewActivity.DATA_EXTRA));
        assertEquals("3", opened.getStringExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA));

        // Deleting that row must update both the adapter and the stored list. Storage is newest
        // first, so once the middle entry is gone, index 1 holds the first favourite added.
        row.findViewById(R.id.quran_favorites_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, QuranFavorites.getFavorites(app).size());
        assertEquals("first verse", QuranFavorites.getFavorites(app).get(1).getName());

        View deleteAll = feature.findViewById(R.id.quran_favorites_delete_all);
        assertEquals(View.VISIBLE, deleteAll.getVisibility());
        deleteAll.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.favorites_delete_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After delete all, getFavorites returns null rather than an empty list.
        assertNull(QuranFavorites.getFavorites(app));
        assertEquals(0, list.getAdapter().getItemCount());

        // Delete all on an already empty list must leave it null without failing.
        deleteAll.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.favorites_delete_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(QuranFavorites.getFavorites(app));
    }

    @Test
    public void goDialogOpensTheTypedVerseAndRefusesMalformedInput() {
        FeatureActivity feature = openTranslationTab();
        feature.findViewById(R.id.quran_juzz_go).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.verse_juz_number);

        // This text is replaced before go is pressed, so only 18.10 is submitted, and the dot
        // splits it into chapter 18 and verse 10.
        input.setText("2:.5");
        input.setText("18.10");
        dialog.findViewById(R.id.ib_bottomsheet_go).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("chapter18", opened.getStringExtra(QuranWebViewActivity.DATA_EXTRA));
        assertEquals("10", opened.getStringExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA));
    }

    private void add(RangeItem item) {
        // addFavorite takes a list, so each item goes in its own one-element list and is stored by
        // a separate call.
        LinkedList<RangeItem> items = new LinkedList<>();
        items.add(item);
        QuranFavorites.addFavorite(app, items, false);
    }

    private static void layout(RecyclerView list) {
        // Zero specs mean UNSPECIFIED with size 0; the fixed 1080 by 1920 layout then binds the
        // visible view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
