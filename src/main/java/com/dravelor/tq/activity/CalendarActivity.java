/*
 * Hosts a two-tab segment control that swaps a Hijri calendar fragment and a calendar events
 * fragment inside one frame layout. onCreate sets up the views first, then creates both fragments
 * once and shows the Hijri one, which matches the first tab that setupSegment checks. Later tab
 * changes reuse the same two instances through showFragment.
 */
package com.dravelor.tq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.fragments.CalendarEventsFragment;
import com.dravelor.tq.fragments.HijriCalendarFragment;

public class CalendarActivity extends BaseActivity {
    private ImageButton backButton;
    private SegmentView segmentView;

    private HijriCalendarFragment hijriFragment;
    private CalendarEventsFragment eventsFragment;

    /**
     * Only the back button uses this listener; it finishes the activity with the exit transition.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.calendar_go_back:
                    finish();
                    applyExitTransition();
                    break;
            }
        }
    };

    private void createFragments() {
        // Each fragment is created once and reused, so switching tabs re-attaches the same
        // instance.
        hijriFragment = new HijriCalendarFragment();
        eventsFragment = new CalendarEventsFragment();
    }

    /**
     * The tab label is compared with the Hijri string resource to pick the fragment; any other
     * label shows the events fragment.
     */
    private void onSegmentChecked(RadioButton radioButton, int id, String label) {
        showFragment(
                label.equals(getString(R.string.calendar_hijriDate)) ? hijriFragment :
                        eventsFragment
        );
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the frame holds, so only one calendar view is attached
        // at a time.
        fragmentTransaction.replace(R.id.calendar_frame_layout, fragment);
        // The arguments are, in order, enter, exit, pop-enter and pop-exit animations.
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_to_left,
                R.anim.slide_to_right);
        fragmentTransaction.commit();
    }

    private void setupSegment() {
        segmentView = findViewById(R.id.calendar_segmentRadio);
        segmentView.setTabs(new String[]{
                getString(R.string.calendar_hijriDate),
                getString(R.string.calendar_events),
        });
        ((RadioButton) segmentView.getChildAt(0)).setChecked(true);
        // The listener is attached after the first tab has been checked, so that initial check is
        // not delivered here; onCreate shows the Hijri fragment itself.
        segmentView.setOnItemCheckedListener((radioButton, id, label) -> onSegmentChecked(radioButton, id, label));
    }

    private void setupViews() {
        backButton = findViewById(R.id.calendar_go_back);
        backButton.setOnClickListener(clickListener);
        setupSegment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        setupViews();
        // Runs after setupViews but before the first showFragment call, which needs hijriFragment
        // to exist.
        createFragments();
        showFragment(hijriFragment);
        getString(R.string.calendar_hijriDate);
    }
}
