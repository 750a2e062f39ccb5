/*
 * Builds one weighted RadioButton per item of a list whose items must be RadioOption, since each
 * is cast to one. The items' selected flags hold the selection: refreshSegments copies those flags
 * onto the buttons' checked state. A tap rewrites the flags, refreshes the buttons, then calls the
 * optional listener.
 */
package com.dravelor.tq.RadioButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Row of segments built from RadioOption items. The items' selected flags drive the checked
 * buttons (refreshSegments); a tap selects that item alone and tells the listener.
 */
public class SegmentedControl extends RadioGroup {

    public interface OnSegmentCheckedListener {
        void onSegmentClick(View control, int position);
    }

    /**
     * Items of any other type fail with ClassCastException at the casts below.
     */
    private List<?> segments;
    private OnSegmentCheckedListener listener;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSegments(List<?> segments) {
        this.segments = segments;
        clearCheck();
        removeAllViews();
        for (int i = 0; i < segments.size(); i++) {
            // A final copy lets each click listener keep its own index.
            final int position = i;
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(((RadioOption) segments.get(i)).getLabel());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are handled through click listeners, not the group's checked-change
                    // listener.
                    onSegmentTapped(position);
                }
            });
            addView(button, new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Shows the flags the items already carry.
        refreshSegments();
    }

    private void onSegmentTapped(int position) {
        // Leaves only the tapped item flagged as selected.
        for (int i = 0; i < segments.size(); i++) {
            ((RadioOption) segments.get(i)).setSelected(i == position);
        }
        refreshSegments();
        // Called on every tap, including a tap on the segment already selected.
        if (listener != null) listener.onSegmentClick(this, position);
    }

    public void refreshSegments() {
        if (segments == null) return;
        // Clearing first unchecks a button whose item is no longer flagged.
        clearCheck();
        // Stops at the shorter of the list and the children, in case the list has grown since
        // setSegments.
        for (int i = 0; i < segments.size() && i < getChildCount(); i++) {
            if (((RadioOption) segments.get(i)).getSelected()) {
                // If several items are flagged, each check replaces the one before, so only the
                // last flagged button stays checked.
                check(getChildAt(i).getId());
            }
        }
    }

    public void setOnSegmentClickListener(OnSegmentCheckedListener listener) {
        this.listener = listener;
    }
}
