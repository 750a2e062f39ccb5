/*
 * Tests the nearby-mosque search by calling `searchNearby` directly with central Chennai, a 20000
 * radius and the type "mosque". The search shows a loading dialog, and `waitFor` polls it until it
 * closes. The first test starts `ApiServer` at the app's `api_host` string and checks the listed
 * results. The second starts no server and checks only that the dialog still closes when the
 * answer is an error.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MosqueLocatorActivityTest {

    /**
     * Waits up to 30000 ms in 50 ms steps, idling the main looper each step so results posted from
     * the request run. It returns quietly on timeout, so a hang shows up as the caller's
     * `assertFalse` failing.
     */
    private static void waitFor(Dialog loading) throws InterruptedException {
        for (int waited = 0; waited < 30000 && loading.isShowing(); waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheMosquesWithin20KmNearestFirst() throws Exception {
        // Started before the activity so the request reaches this server; stopped in `finally`
        // even when an assertion fails.
        ApiServer server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_host));
        try {
            MosqueLocatorActivity activity = Robolectric.buildActivity(MosqueLocatorActivity.class).setup().get();
            // The place the location client reports: central Chennai.
            activity.searchNearby(13.0827, 80.2707, 20000, "mosque");
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(loading);

            assertFalse(loading.isShowing());
            RecyclerView list = activity.findViewById(R.id.mosque_recyclerview);
            // Laid out 1000×2000 so rows exist as children of the list.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            // Three mosques fall within the radius; child 0 is the nearest one.
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals("Masjid Al-Huda", ((TextView) list.getChildAt(0).findViewById(R.id.mosque_name)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anErrorAnswerClosesTheLoadingDialog() throws Exception {
        MosqueLocatorActivity activity = Robolectric.buildActivity(MosqueLocatorActivity.class).setup().get();
        activity.searchNearby(13.0827, 80.2707, 20000, "mosque");
        Dialog loading = ShadowDialog.getLatestDialog();
        // Asserted before waiting: the dialog is up as soon as the search starts.
        assertTrue(loading.isShowing());
        waitFor(loading);
        assertFalse(loading.isShowing());
    }
}
