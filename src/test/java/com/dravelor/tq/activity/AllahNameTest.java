/*
 * Opens the names-of-Allah screen, waits for its list, and reads the second card's Arabic and
 * Tamil names. It then taps that card twice. The first tap's dialog shares the name, which must
 * start ImageSharingActivity with a title extra. The second tap's sheet opens the related verses,
 * and that screen is built from the started intent and waited on until it lists both verses.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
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

@RunWith(RobolectricTestRunner.class)
public class AllahNameTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNameIsSharedAsACardOrOpensItsRelatedVerses() throws Exception {
        AllahNameActivity screen = Robolectric.buildActivity(AllahNameActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.allahName_recyclerview);
        // The adapter is set off the main thread, so this polls up to 3000 times every 10 ms,
        // about 30 seconds, idling the main looper so posted work runs.
        for (int i = 0; i < 3000 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test host does no layout unprompted; measuring and laying out at 480 by 2000 creates
        // the view holders that findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("الرحيم", ((TextView) card.findViewById(R.id.tv_allah_name_arabic)).getText().toString());
        assertEquals("அர்ரஹீம்", ((TextView) card.findViewById(R.id.tv_allah_name_tamil)).getText().toString());

        // Each tap opens a new dialog, and getLatestDialog returns the one just shown.
        card.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.allahName_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("அல்லாஹ்வின் பெயர் - அர்ரஹீம்", share.getStringExtra(ImageSharingActivity.allahNameTitleKey));

        card.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.allah_name_quran_verses).performClick();
        Intent verses = shadowOf(app).getNextStartedActivity();
        // The extra lists chapter:verse pairs separated by semicolons; its two entries are the two
        // rows expected below.
        assertEquals("1:1;2:5", verses.getStringExtra(ReleatedVerseActivity.VERSES_EXTRA));
        ReleatedVerseActivity related = Robolectric.buildActivity(ReleatedVerseActivity.class, verses).setup().get();
        RecyclerView relatedList = related.findViewById(R.id.releatedverse_recyclerview);
        // Waits until the related list has its adapter and at least 2 items, under the same
        // 30-second limit.
        for (int i = 0; i < 3000 && (relatedList.getAdapter() == null || relatedList.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, relatedList.getAdapter().getItemCount());
    }
}
