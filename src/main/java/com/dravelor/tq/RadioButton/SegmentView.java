/*
 * Lays out its tabs horizontally, and setTabs builds them as weighted RadioButtons that share the
 * row's width. One checked-change listener, installed on the group in the constructor, turns each
 * check into a call to the item listener with the tab's index and label. Setting the item listener
 * is optional; with none set, checks pass silently.
 */
package com.dravelor.tq.RadioButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Row of tabs, one RadioButton each. The listener hears each tab that becomes checked.
 */
public class SegmentView extends RadioGroup {

    public interface OnItemCheckedListener {
        void onItemChecked(RadioButton button, int position, String text);
    }

    private OnItemCheckedListener listener;

    public SegmentView(Context context) {
        this(context, null);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The group holds a single checked-change listener, so calling setOnCheckedChangeListener
        // later would replace this forwarding one; callers hook in through
        // setOnItemCheckedListener instead.
        super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checked = findViewById(checkedId);
                // clearCheck reports id -1, for which findViewById finds nothing, so the
                // instanceof test drops that call; isChecked passes only a button that is checked
                // at that moment.
                if (listener != null && checked instanceof RadioButton && ((RadioButton) checked).isChecked()) {
                    RadioButton button = (RadioButton) checked;
                    // The position is the child index, so the third tab reports 2.
                    listener.onItemChecked(button, indexOfChild(button), button.getText().toString());
                }
            }
        });
    }

    /**
     * Replaces the tabs with one unchecked RadioButton per title.
     */
    public void setTabs(String[] titles) {
        // Clearing the check before removing the views fires the group listener with -1, which the
        // guard above ignores.
        clearCheck();
        removeAllViews();
        for (String title : titles) {
            RadioButton button = new RadioButton(getContext());
            // The group tracks its checked button by id, so each tab needs its own generated id.
            button.setId(View.generateViewId());
            button.setText(title);
            addView(button, new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }
}
