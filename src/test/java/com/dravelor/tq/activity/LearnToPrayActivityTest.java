/*
 * Tests the learn-to-pray list and the how-to screen it opens. A Chennai location and addresses
 * are saved in `LocationPrefs`, and the time zone is fixed to Asia/Kolkata. The test switches
 * between the two tabs and clicks a daily card. `HowToPrayActivity` is then built from the intent
 * that click started, and its shown time is compared with one computed for today by the adhan
 * library using the Karachi method. The zone captured at construction is restored after each test.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.dravelor.tq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.bookmark.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
public class LearnToPrayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so `restoreZone` can undo the zone change made in the test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Idles the main looper first so pending adapter updates are applied. It then measures and
     * lays out the list, because `RecyclerView` creates no view holders before layout. Without
     * this, `findViewHolderForAdapterPosition` returns null. The 4000-pixel height leaves room for
     * every card.
     */
    private static void clickCard(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyCardOpensTheStepsAndTodaysTimeOfThatPrayer() throws Exception {
        // Both the activity and the expected value below use the default zone for today's date and
        // the formatted time, so fixing it keeps them on the same day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        LocationPrefs.saveLocation(app, 13.0827, 80.2707);
        LocationPrefs.saveAddresses(app, new ArrayList<>(Arrays.asList("Chennai", "Tamil Nadu", "IN")));
        LearnToPrayActivity activity = Robolectric.buildActivity(LearnToPrayActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_learntopray);

        // The other-prayers tab holds six cards, and clicking the first one starts no activity.
        activity.findViewById(R.id.other_prayer).performClick();
        assertEquals(6, list.getAdapter().getItemCount());
        clickCard(list, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.daily_prayer).performClick();
        // The daily tab holds five cards; position 2, the third card, is expected to be Asr.
        assertEquals(5, list.getAdapter().getItemCount());
        clickCard(list, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("asr", started.getStringExtra("PRAYER_FILE_NAME_TITLE"));

        // Built from the very intent the card started, so it carries the `PRAYER_FILE_NAME_TITLE`
        // extra.
        HowToPrayActivity howTo = Robolectric.buildActivity(HowToPrayActivity.class, started).setup().get();
        // Waits up to 1000 rounds of 20 ms (20 s) for the title to be filled, idling the main
        // looper each round so posted results run.
        for (int i = 0; i < 1000 && text(howTo, R.id.tv_title_prayer_name).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("அஸர்", text(howTo, R.id.tv_title_prayer_name));
        // The screen shows 4 in the fard rakath field for Asr.
        assertEquals("4", text(howTo, R.id.tv_faradh_prayer_rakath));
        // Uses the same coordinates as saved above, today's date and the Karachi parameters, so it
        // should match what the screen computed.
        PrayerTimes today = new PrayerTimes(new Coordinates(13.0827, 80.2707), DateComponents.from(new Date()),
                CalculationMethod.KARACHI.getParameters());
        // The expected text is the `today_at` string, a space, then Asr formatted as "h:mm a" in
        // English, e.g. "... 3:52 PM".
        assertEquals(howTo.getString(R.string.today_at) + " " + new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(today.asr),
                text(howTo, R.id.tv_title_prayer_time));
    }
}
