/*
 * Checks the baby names list, its section jump and its search. The list is read only after the
 * helpers wait for its rows to load. waitFor polls until the adapter has a given number of rows,
 * and search waits until typing has installed a new adapter. rows lays the list out tall and reads
 * each row, either as a Tamil name or as a section title in brackets. The jump must scroll to the
 * girls' section. Search must keep all three titles, show only matching names, and treat quote,
 * bracket and star characters as plain text.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BabyNamesTest {

    @Test
    public void threeSectionsAJumpAndASearchThatTakesAnyText() throws Exception {
        BabyNamesActivity screen = Robolectric.buildActivity(BabyNamesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view_baby_names);
        // 12 rows are the 3 section titles plus 3 names under each.
        waitFor(list, 12);
        // three sections of 3 names under their babyNamearray titles
        assertEquals(Arrays.asList("[நபிமார்களின் பெயர்கள்]", "ஆதம்", "நூஹ்", "யூனுஸ்", "[பெண் குழந்தை பெயர்கள்]",
                "அமீனா", "ஸல்மா", "நூர்", "[ஆண் குழந்தை பெயர்கள்]", "அமீர்", "ஸாலிம்", "அனஸ்"), rows(list));

        screen.findViewById(R.id.ib_baby_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.baby_girl_names).performClick();
        // A 300-pixel height shows only part of the list, so the first visible position reflects
        // the jump. Position 4 is the girls' title: rows 0 to 3 are the first title and its three
        // names.
        layout(list, 300);
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        EditText search = screen.findViewById(R.id.et_search_babynames);
        // The browsing adapter is kept to show that search installs a different adapter rather
        // than filtering this one.
        RecyclerView.Adapter<?> browse = list.getAdapter();
        search.setText("Am");
        // 5 rows are the three titles plus the two names that match the search.
        waitFor(list, 5);
        assertNotSame(browse, list.getAdapter());
        assertEquals(Arrays.asList("[நபிமார்களின் பெயர்கள்]", "[பெண் குழந்தை பெயர்கள்]", "அமீனா",
                "[ஆண் குழந்தை பெயர்கள்]", "அமீர்"), rows(list));

        // characters with a meaning in a full-text query or a regular expression are searched as text
        search(list, search, "\"(");
        assertEquals(Arrays.asList("[நபிமார்களின் பெயர்கள்]", "[பெண் குழந்தை பெயர்கள்]", "[ஆண் குழந்தை பெயர்கள்]"), rows(list));
        search(list, search, "அ*");
        assertEquals(Arrays.asList("[நபிமார்களின் பெயர்கள்]", "[பெண் குழந்தை பெயர்கள்]", "அமீனா", "ஸல்மா",
                "[ஆண் குழந்தை பெயர்கள்]", "அமீர்", "அனஸ்"), rows(list));
    }

    /**
     * Records the current adapter, types the query, polls until the adapter object changes, then
     * waits for at least the three titles, which remain even when no name matches.
     */
    private static void search(RecyclerView list, EditText search, String query) throws InterruptedException {
        RecyclerView.Adapter<?> before = list.getAdapter();
        search.setText(query);
        for (int i = 0; i < 3000 && list.getAdapter() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(list, 3);
    }

    /**
     * Polls up to 3000 times every 10 ms, then sleeps 50 ms and idles once more, so work posted
     * just after the count is reached also runs.
     */
    private static void waitFor(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 3000 && (list.getAdapter() == null || list.getAdapter().getItemCount() < rows); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // 5000 pixels is tall enough for every row to get a view holder, so the loop below finds
        // none missing.
        layout(list, 5000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.baby_name_tamil);
            // A row without the baby_name_tamil view is a section title, written in brackets to
            // tell it apart from a name.
            rows.add(name != null ? name.getText().toString() : "[" + ((TextView) row.findViewById(R.id.baby_header_title)).getText() + "]");
        }
        return rows;
    }

    private static void layout(RecyclerView list, int height) {
        // A measure spec of 0 is UNSPECIFIED; the layout call then fixes the width at 480 and the
        // given height.
        list.measure(0, 0);
        list.layout(0, 0, 480, height);
    }
}
