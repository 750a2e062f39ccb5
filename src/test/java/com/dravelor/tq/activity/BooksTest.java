/*
 * Sets an Arabic font size of 120, opens the books list with no last-read card, and taps the
 * second book. The started intent is then used to build the reader. The reader must load the
 * book's asset page, and its WebViewClient callbacks, invoked by hand, must load URLs that carry
 * the general stylesheet as Base64 and set the font size to 120 percent. After the reader is torn
 * down, a new books screen shows that book as last read, and tapping it reopens the same book.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aBookOpensWithTheThemeAndFontSizeAndBecomesTheLastRead() throws Exception {
        // commit() writes the preference synchronously, so the activity built next reads 120.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.key_arabic_font_size), "120").commit();
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class).setup().get();
        assertEquals(View.GONE, books.findViewById(R.id.last_read_book).getVisibility());
        RecyclerView list = books.findViewById(R.id.recycler_view_book);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Position 1 is the second row; the list is laid out first so its view holder exists.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("இஸ்லாமியப் பொருளாதாரம்", ((TextView) row.findViewById(R.id.book_text_view)).getText().toString());
        row.findViewById(R.id.book_card_view).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();

        ActivityController<BooksWebviewActivity> reader = Robolectric.buildActivity(BooksWebviewActivity.class, open).setup();
        WebView page = reader.get().findViewById(R.id.book_web_view);
        String url = "file:///android_asset/books/book_2.html";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The host WebView renders nothing, so the callbacks are called directly; the client
        // answers each by loading a new URL, which is read back through getLastLoadedUrl.
        client.onLoadResource(page, url);
        byte[] css;
        try (InputStream in = app.getAssets().open("cssfiles/general.css")) {
            css = new byte[in.available()];
            in.read(css);
        }
        // The expected text is encoded with NO_WRAP, so it has no line breaks to split the match.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains(Base64.encodeToString(css, Base64.NO_WRAP)));
        client.onPageFinished(page, url);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("fontSize = '120%'"));

        // The reader is taken through pause, stop and destroy, so a books screen built afterwards
        // sees the last-read book.
        reader.pause().stop().destroy();
        books = Robolectric.buildActivity(BooksActivity.class).setup().get();
        TextView lastRead = books.findViewById(R.id.last_read_book_content);
        assertEquals(View.VISIBLE, books.findViewById(R.id.last_read_book).getVisibility());
        assertEquals("இஸ்லாமியப் பொருளாதாரம்", lastRead.getText().toString());
        lastRead.performClick();
        // EXTRA_DATA carries the book's asset name, the same book_2 as in the loaded URL.
        assertEquals("book_2", shadowOf(app).getNextStartedActivity().getStringExtra(BooksWebviewActivity.EXTRA_DATA));
    }
}
