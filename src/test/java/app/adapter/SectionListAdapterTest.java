/*
 * Starts the glossary screen under Robolectric and checks three things: the list holds one item
 * per header and per Tamil and Arabic word, header and word rows show the right text, and tapping
 * a word row opens the web view screen for that entry.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.KalaiSorkalActivity;
import com.dravelor.tq.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionListAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void glossaryFillsItsListWithHeadersAndRowsAndARowOpensItsPage() {
        Activity activity = Robolectric.buildActivity(KalaiSorkalActivity.class).setup().get();
        // Runs the queued main-thread work so the list is laid out;
        // findViewHolderForAdapterPosition finds only holders that have been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler);
        String[] headers = app.getResources().getStringArray(R.array.glossaryHeaders);
        String[] tamil = app.getResources().getStringArray(R.array.tamilGlossary);
        String[] arabic = app.getResources().getStringArray(R.array.arabicGlossary);
        assertEquals(headers.length + tamil.length + arabic.length, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        assertEquals(headers[0], ((HeaderViewHolder) header).titleText.getText().toString());
        // Position 2 shows tamil[1] because position 0 is the first header and position 1 is
        // tamil[0].
        TextCardViewHolder row = (TextCardViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(tamil[1], row.textView.getText().toString());

        row.cardView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("kalai_sorkal", opened.getStringExtra(WebViewActivity.EXTRA_DATA));
        assertEquals(tamil[1], opened.getStringExtra(WebViewActivity.EXTRA_TITLE));
        // The position extra is the word's index within its own array, as text ("1"), not its
        // adapter position 2.
        assertEquals("1", opened.getStringExtra(WebViewActivity.EXTRA_POSITION));
    }
}
