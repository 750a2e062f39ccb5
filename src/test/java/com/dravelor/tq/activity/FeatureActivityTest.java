/*
 * Checks `FeatureActivity`'s tab switching and its two entry routes. The first test launches the
 * activity normally: it expects the home fragment, a showing What's New dialog and the right
 * fragment for each bottom-navigation item. The second test sends the prayer notification's click
 * broadcast, takes the activity intent that follows, and relaunches `FeatureActivity` with it to
 * check that the prayer tab is chosen. `shown` idles the main looper before reading the fragment
 * in `frame_layout`, because fragment transactions commit asynchronously.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravelor.tq.R;
import com.dravelor.tq.fragments.HadeethFragment;
import com.dravelor.tq.fragments.HomeFragment;
import com.dravelor.tq.fragments.PrayerFragment;
import com.dravelor.tq.fragments.QuranTranslationFragment;
import com.dravelor.tq.receiver.AdhanDismissReciver;
import com.dravelor.tq.services.PrayerService;

import io.github.tonnyl.whatsnew.WhatsNew;

import com.dravelor.tq.Singletons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureActivityTest {

    /**
     * Idling first lets any pending fragment transaction commit. Without it, the lookup could
     * still return the previous tab's fragment.
     */
    private static Fragment shown(FeatureActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /**
     * Depth-first search of the view tree. It returns true as soon as any `TextView`'s text
     * contains the given string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void bottomNavigationSwitchesTheFourTabsAndWhatsNewShows() {
        FeatureActivity activity = Robolectric.buildActivity(FeatureActivity.class).setup().get();
        assertTrue(shown(activity) instanceof HomeFragment);

        // The What's New dialog fragment is found by its tag, and its dialog must be showing on
        // this launch.
        WhatsNew whatsNew = (WhatsNew) activity.getSupportFragmentManager().findFragmentByTag(WhatsNew.TAG);
        assertTrue(whatsNew.getDialog().isShowing());
        assertTrue(shows(whatsNew.getDialog().getWindow().getDecorView(), "(New Books)"));
        whatsNew.dismiss();

        activity.bottomNav.setSelectedItemId(R.id.navigation_quran_translation);
        assertTrue(shown(activity) instanceof QuranTranslationFragment);
        // The `navigation_quran` item is expected to show `HadeethFragment`, not the Quran
        // translation fragment.
        activity.bottomNav.setSelectedItemId(R.id.navigation_quran);
        assertTrue(shown(activity) instanceof HadeethFragment);
        activity.bottomNav.setSelectedItemId(R.id.navigation_prayer);
        assertTrue(shown(activity) instanceof PrayerFragment);
        activity.bottomNav.setSelectedItemId(R.id.navigation_home);
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void prayerNotificationClickOpensThePrayerTab() throws Exception {
        // This class has no `@Before`, so this test resets `Singletons` itself.
        Singletons.reset();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PrayerService.class).create();
        // The prayer notification's click: its broadcast to AdhanDismissReciver, passed on to PrayerService.
        app.sendBroadcast(new Intent("com.dravelor.tq.action.NOTIFICATION_CLICKED").setClass(app, AdhanDismissReciver.class));
        // Idling delivers the broadcast and lets the receiver and service start the activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeatureActivity.class.getName(), intent.getComponent().getClassName());

        // Relaunching with the started intent checks that its contents alone select the prayer
        // fragment and the matching navigation item.
        FeatureActivity activity = Robolectric.buildActivity(FeatureActivity.class, intent).setup().get();
        assertTrue(shown(activity) instanceof PrayerFragment);
        assertEquals(R.id.navigation_prayer, activity.bottomNav.getSelectedItemId());
    }
}
