/*
 * Checks the intro pager's navigation. Next walks through the 4 slides; on the last slide its
 * label becomes the start string and skip is hidden, and one more press finishes the activity and
 * opens the permission screen. Skip leads to the permission screen while permissions are missing,
 * and to `FeatureActivity` once the storage and location permissions are granted.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nextPagesThroughTheFourSlidesThenLeadsOn() {
        Activity activity = Robolectric.buildActivity(IntroScreenActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        Button next = activity.findViewById(R.id.btn_next);
        assertEquals(4, pager.getAdapter().getItemCount());

        // Each press of next moves forward one slide, from 1 to 3, and starts no activity.
        for (int slide = 1; slide < 4; slide++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(slide, pager.getCurrentItem());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        assertEquals(app.getString(R.string.start), next.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_skip).getVisibility());

        // On the last slide, next finishes the intro and starts the permission screen.
        next.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipLeadsOnToPermissionsOrTheMainScreen() {
        Activity activity = Robolectric.buildActivity(IntroScreenActivity.class).setup().get();
        activity.findViewById(R.id.btn_skip).performClick();
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once these four permissions are granted, a fresh intro's skip goes straight to
        // `FeatureActivity`.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(IntroScreenActivity.class).setup().get();
        activity.findViewById(R.id.btn_skip).performClick();
        assertEquals(FeatureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
