/*
 * Wraps NumberPicker so it selects among PickerItem objects. setItems turns their titles into the
 * displayed values, and the NumberPicker value is the item position. A user scroll (through the
 * value change listener) and setSelectedItemPosition both end in notifySelected. That method looks
 * up the item and passes it to the listener given along with the current items.
 */
package com.dravelor.tq.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling wheel of item titles. The listener hears every change of the selected position, by
 * scrolling or through setSelectedItemPosition.
 */
public class PickerView extends NumberPicker {

    public interface PickerItem {
        String getTitle();
    }

    public interface OnItemSelectedListener<T extends PickerItem> {
        void onItemSelected(T item);
    }

    private final List<PickerItem> items = new ArrayList<>();
    private OnItemSelectedListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocks focus on the picker's inner children, so its editable text field can't take
        // focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifySelected();
            }
        });
    }

    /**
     * Replaces the items and selects the first one. The listener is not called here.
     */
    public <T extends PickerItem> void setItems(List<T> newItems, OnItemSelectedListener<T> listener) {
        this.listener = listener;
        items.clear();
        if (newItems != null) items.addAll(newItems);

        // An empty or null list still needs one displayed value, so a single blank title fills
        // position 0. For three items, titles has length 3, the range is 0 to 2, and the blank is
        // overwritten.
        String[] titles = new String[Math.max(items.size(), 1)];
        titles[0] = "";
        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getTitle();
        }
        // The old titles are cleared before the range changes, so they are never paired with the
        // new range. The value is reset to 0 before the maximum moves.
        setDisplayedValues(null);
        setMinValue(0);
        setValue(0);
        setMaxValue(titles.length - 1);
        setDisplayedValues(titles);
        setWrapSelectorWheel(false);
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    /**
     * Out-of-range positions are refused: the selection stays where it was.
     */
    public void setSelectedItemPosition(int position) {
        if (position < getMinValue() || position > getMaxValue()) return;
        int old = getValue();
        // NumberPicker.setValue doesn't call the value change listener, so the listener is told
        // here, and only when the value really changed.
        setValue(position);
        if (getValue() != old) notifySelected();
    }

    public PickerItem getSelectedItem() {
        int position = getValue();
        // With the blank placeholder of an empty list, position 0 is not below size 0, so the
        // result is null.
        return position < items.size() ? items.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    private void notifySelected() {
        PickerItem item = getSelectedItem();
        // The raw listener receives the item unchecked; it is the one given with the current
        // items. A null item, as from the placeholder, is never reported.
        if (listener != null && item != null) listener.onItemSelected(item);
    }
}
