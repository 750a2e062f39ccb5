/*
 * Links two PickerViews into a two-level choice. setDivisions fills the left picker with the top
 * divisions, and each selection there refills the right picker with that division's children. A
 * change in either picker reports getSelectedDivision to the listener: the child if one is shown,
 * otherwise the parent.
 */
package com.dravelor.tq.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Two pickers side by side: the top level divisions (province picker) and the children of the
 * selected one (city picker). Any change of either is reported to the listener.
 */
public class DivisionPickerView extends LinearLayout {

    public interface OnSelectedDateChangedListener {
        void onSelectedDateChanged(DivisionSelection selection);
    }

    private final PickerView provincePicker;
    private final PickerView cityPicker;
    private OnSelectedDateChangedListener listener;

    public DivisionPickerView(Context context) {
        this(context, null);
    }

    public DivisionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = new PickerView(context);
        cityPicker = new PickerView(context);
        // Weights 3 and 1 give the province picker three quarters of the width and the city picker
        // one quarter.
        addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setDivisions(List<Division> divisions) {
        provincePicker.setItems(divisions, new PickerView.OnItemSelectedListener<Division>() {
            @Override
            public void onItemSelected(Division item) {
                // The cities are replaced before notifying, so the reported selection is the new
                // province's first child and not a child of the old province.
                setCities(item);
                notifyChanged();
            }
        });
        // setItems selects position 0 without calling its listener, so the first province's
        // children are loaded here and no change is reported for this initial fill.
        setCities((Division) provincePicker.getSelectedItem());
    }

    private void setCities(Division province) {
        // A null province, or one whose children are null, leaves the city picker with only its
        // blank placeholder, which yields no selected item.
        cityPicker.setItems(province != null ? province.children : null,
                new PickerView.OnItemSelectedListener<Division>() {
                    @Override
                    public void onItemSelected(Division item) {
                        notifyChanged();
                    }
                });
    }

    private void notifyChanged() {
        if (listener != null) listener.onSelectedDateChanged(getSelectedDivision());
    }

    public PickerView getProvincePicker() {
        return provincePicker;
    }

    public PickerView getCityPicker() {
        return cityPicker;
    }

    /**
     * The selected child division, or the selected top division when it has no children.
     */
    public DivisionSelection getSelectedDivision() {
        DivisionSelection city = (DivisionSelection) cityPicker.getSelectedItem();
        return city != null ? city : (DivisionSelection) provincePicker.getSelectedItem();
    }

    public void setOnSelectedDateChangedListener(OnSelectedDateChangedListener listener) {
        this.listener = listener;
    }
}
