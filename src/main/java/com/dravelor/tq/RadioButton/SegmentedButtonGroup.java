/*
 * Collects each SegmentedButton as it is added and keeps the selected button's index. The group
 * drives each button's selected flag, which is what makes a button paint itself filled. A tap on
 * another button updates the flags and notifies the optional listener.
 */
package com.dravelor.tq.RadioButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of SegmentedButtons of which one is selected (the first at start). Tapping another button
 * selects it and reports its position.
 */
public class SegmentedButtonGroup extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private final List<SegmentedButton> buttons = new ArrayList<>();
    private int position = 0;
    private OnPositionChangedListener listener;

    public SegmentedButtonGroup(Context context) {
        this(context, null);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The single-view addView overloads of ViewGroup route to this one, so each SegmentedButton
     * child passes through here.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof SegmentedButton) {
            final SegmentedButton button = (SegmentedButton) child;
            // The button is appended whatever the index, so list order is the order of addition.
            buttons.add(button);
            // With position starting at 0, the first button added is the one selected.
            button.setSelected(buttons.size() - 1 == position);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at tap time, from the list as it is then.
                    setPosition(buttons.indexOf(button));
                }
            });
        }
    }

    private void setPosition(int newPosition) {
        // A tap on the already selected button changes nothing and calls no listener.
        if (newPosition == position) return;
        position = newPosition;
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setSelected(i == position);
        }
        if (listener != null) listener.onPositionChanged(position);
    }

    public int getPosition() {
        return position;
    }

    public List<SegmentedButton> getButtons() {
        return buttons;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }
}
