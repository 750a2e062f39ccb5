/*
 * Drives the dua screen end to end under Robolectric: it waits for the list to fill, checks
 * section headers and titles, jumps to a section through the menu dialog, and opens a dua's bottom
 * sheet to test sharing, viewing the hadith, reporting an error and the toast for a dua with no
 * hadith. Rows get view holders only after a manual measure and layout, so every row lookup goes
 * through `layout`, and `text` scrolls first. Each sheet action takes the newest dialog from
 * `ShadowDialog`, so a fresh sheet is opened before each action.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import com.dravelor.tq.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DuaTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from the state `Singletons.reset` sets up
        // rather than whatever an earlier test left behind.
        Singletons.reset();
    }

    @Test
    public void duasAreListedBySectionAndEachSheetSharesShowsTheHadithOrReports() throws Exception {
        DuaActivity screen = Robolectric.buildActivity(DuaActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.dua_recyclerview);
        // The adapter fills after the activity is set up, so the loop sleeps 10 ms and runs
        // pending main-looper work until at least 14 items are present. It gives up after 3000
        // rounds, about 30 seconds, so a failure ends in the assertion below instead of hanging.
        for (int i = 0; i < 3000 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 14); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 4 sections of dua_array: a header and 3, 3, 2, 2 duas
        assertEquals(14, list.getAdapter().getItemCount());
        // Positions for sections of 3, 3, 2 and 2 duas: header 0, duas 1-3, header 4, duas 5-7,
        // header 8, duas 9-10, header 11, duas 12-13. Row 11 is therefore the fourth header and
        // row 12 is that section's first dua.
        layout(list);
        assertEquals("குர்ஆனிலுள்ள துஆக்கள்", text(list, 11, R.id.dua_header_title));
        assertEquals("1. குர்ஆன் துஆ 1", text(list, 12, R.id.dua_title));

        // Menu item 1 is the second section, so the list should jump to that section's header at
        // position 4 (one header plus 3 duas come before it).
        screen.findViewById(R.id.ib_menu).performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_item);
        layout(menu);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout(list);
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Row 1 is the first dua of the first section. The list is scrolled back to the top so
        // that row has a bound view holder.
        list.scrollToPosition(0);
        layout(list);
        Dialog sheet = openSheet(list, 1);
        sheet.findViewById(R.id.share_translation).performClick();
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("காலை துஆ 1", card.getStringExtra(ImageSharingActivity.notificationImageTitleKey));
        // The body is built from the Arabic text, a line separator, the `image_sharing_body`
        // string, a space and the Tamil translation, in that order.
        assertEquals("نسأل الخير في هذا الصباح" + System.lineSeparator() + app.getString(R.string.image_sharing_body)
                        + " இந்தக் காலையில் நன்மையை வேண்டுகிறோம்.",
                card.getStringExtra(ImageSharingActivity.notificationImageBodyKey));

        openSheet(list, 1).findViewById(R.id.view_reference).performClick();
        TextView hadith = ShadowDialog.getLatestDialog().findViewById(R.id.dialogview_message);
        assertEquals("மாதிரி ஹதீஸ் குறிப்பு: காலை நேர துஆ பற்றிய சிறு விளக்கம்.", hadith.getText().toString());

        openSheet(list, 1).findViewById(R.id.report_error).performClick();
        // Without storage permissions, the report button requests them and starts nothing.
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        // as on a phone, the public folders (Download) are inside the external storage the FileProvider serves
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openSheet(list, 1).findViewById(R.id.report_error).performClick();
        // The started intent wraps the report in `EXTRA_INTENT`. The report's text starts with the
        // numbered title, and it carries a file URI as `EXTRA_STREAM`.
        Intent mail = shadowOf(app).getNextStartedActivity();
        Intent report = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("1. காலை துஆ 1", report.getStringExtra(Intent.EXTRA_TEXT).split("\n")[0]);
        assertNotNull((Uri) report.getParcelableExtra(Intent.EXTRA_STREAM));

        // Dua 3 has no hadith: the sheet says so.
        list.scrollToPosition(3);
        layout(list);
        openSheet(list, 3).findViewById(R.id.view_reference).performClick();
        assertEquals(app.getString(R.string.dua_error_message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the card inside the given row and returns the dialog it opened. The row must already
     * be bound by `layout`, or the view-holder lookup returns null.
     */
    private static Dialog openSheet(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.dua_card_view).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Scrolls first, so a row lower than the 400 px viewport gets a view holder before its text is
     * read.
     */
    private static String text(RecyclerView list, int row, int id) {
        list.scrollToPosition(row);
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * A measure spec of 0 is UNSPECIFIED, and the layout is a fixed 480 x 400 box. Only rows that
     * fit inside that box are bound, which is why callers scroll before they look a row up.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 400);
    }
}
