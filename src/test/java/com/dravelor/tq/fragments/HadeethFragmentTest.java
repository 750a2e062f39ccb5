/*
 * Runs two Robolectric tests on HadeethFragment: one opens it as a tab of FeatureActivity, the
 * other as the content of HadeethSearchActivity. Both check that the fragment's root view has no
 * children. The tab test also checks that the keep-screen-on window flag is set while the fragment
 * is shown with the screen-lock preference on, and cleared once another tab replaces it.
 */
package com.dravelor.tq.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.FeatureActivity;
import com.dravelor.tq.activity.HadeethSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HadeethFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hadeethTabShowsTheHiddenReaderAndKeepsTheScreenOnWhileShown() {
        // Written before setup so the activity can read it when it is created; commit writes it
        // synchronously, before the next line runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_screen_lock), true).commit();
        FeatureActivity activity = Robolectric.buildActivity(FeatureActivity.class).setup().get();

        activity.findViewById(R.id.navigation_quran).performClick();
        // Runs the work the click posted, the fragment transaction included, so the lookup below
        // sees the new fragment.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(shown instanceof HadeethFragment);
        assertEquals(0, ((ViewGroup) shown.getView()).getChildCount());
        assertTrue(keepsScreenOn(activity));

        // Switching to the home tab must clear the flag again.
        activity.findViewById(R.id.navigation_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!keepsScreenOn(activity));
    }

    @Test
    public void hadeethSearchScreenHostsTheFragmentWithTheHitsKey() {
        // buhari_key and menu_title must reach the hosted fragment's arguments unchanged, as the
        // assertions below check.
        Intent intent = new Intent(app, HadeethSearchActivity.class)
                .putExtra("buhari_key", "12").putExtra("menu_title", app.getString(R.string.bukhari))
                .putExtra("hadeeth_back_button", true);
        FragmentActivity activity = Robolectric.buildActivity(HadeethSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.hadeeth_search_framelayout);
        assertTrue(shown instanceof HadeethFragment);
        assertEquals("12", shown.getArguments().getString("buhari_key"));
        assertEquals(app.getString(R.string.bukhari), shown.getArguments().getString("menu_title"));
        assertEquals(0, ((ViewGroup) shown.getView()).getChildCount());
    }

    private static boolean keepsScreenOn(FragmentActivity activity) {
        // Tests only the keep-screen-on bit, so other flags set on the window do not change the
        // result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
