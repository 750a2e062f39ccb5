/*
 * Walks the explanatory notes. Tapping the second note starts WebViewActivity with the note's id
 * in EXTRA_DATA, and that page loads footnotes/<id>.html from the assets. Bookmarking it once adds
 * it; a second tap is refused and the stored count stays at one. The favourites tab then lists the
 * note, opens it again and deletes it. After the last entry is deleted, getFavorites returns null
 * rather than an empty list.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import org.robolectric.shadows.ShadowToast;

import app.bookmark.VilakkakuripuFavorites;

/** The explanatory notes: the notes tab, a note's page and its bookmark, the favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class VilakkaKuripuTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNoteOpensIsBookmarkedAndIsListedOpenedAndDeletedInTheFavourites() {
        VilakkaKuripuActivity notes = Robolectric.buildActivity(VilakkaKuripuActivity.class).setup().get();
        RecyclerView list = laidOut(notes.findViewById(R.id.recycler_view_vilakkakuripu));
        // Adapter position 1 opens note "f2", so the ids in this list count from 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("f2", open.getStringExtra(WebViewActivity.EXTRA_DATA));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertEquals("file:///android_asset/footnotes/f2.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The first tap stores the note; the second tap on the same note shows the error toast and
        // adds nothing.
        page.findViewById(R.id.ib_webview_bookmark).performClick();
        assertEquals(app.getString(R.string.favorites_popup), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.ib_webview_bookmark).performClick();
        assertEquals(app.getString(R.string.favorites_error_popup), ShadowToast.getTextOfLatestToast());
        assertEquals(1, VilakkakuripuFavorites.getFavorites(app).size());

        ViewGroup tabs = notes.findViewById(R.id.vilakuripu_segmentRadio);
        // Child 1 of the segment group is the favourites tab; idling lets the switch finish before
        // that list is read.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView favourites = laidOut(notes.findViewById(R.id.recycler_view_favorites));
        RecyclerView.ViewHolder row = favourites.findViewHolderForAdapterPosition(0);
        // The row title carries the note's number ahead of its title.
        assertEquals("2. விளக்க குறிப்பு 2",
                ((TextView) row.itemView.findViewById(R.id.favorites_title)).getText().toString());
        row.itemView.findViewById(R.id.card_view).performClick();
        assertEquals("f2", shadowOf(app).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_DATA));

        row.itemView.findViewById(R.id.favorites_delete).performClick();
        // Laying out again is needed to see the adapter after the delete.
        assertEquals(0, laidOut(favourites).getAdapter().getItemCount());
        assertNull(VilakkakuripuFavorites.getFavorites(app));
    }

    /**
     * A fixed 480 x 2000 layout creates the row views, without which
     * findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }
}
