/*
 * Builds a minus button, a value label and a plus button in a row. Each button calls changeValue
 * with the value moved by STEP. changeValue keeps the value within MIN_VALUE and MAX_VALUE,
 * updates the label and tells the listener the old and new values.
 */
package com.dravelor.tq.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "-" button, the current value and a "+" button. The value starts at 100 (or the one set) and
 * moves in steps of 10 between 100 and 200 (the font size percent of the settings preview).
 */
public class StepperButton extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(StepperButton view, int oldValue, int newValue);
    }

    private static final int MIN_VALUE = 100;
    private static final int MAX_VALUE = 200;
    private static final int STEP = 10;

    private int value = MIN_VALUE;
    private TextView valueText;
    private OnValueChangeListener listener;

    public StepperButton(Context context) {
        super(context);
        init(context);
    }

    public StepperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StepperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        // A minimum width of three ems keeps the label from narrowing as the number changes.
        valueText.setMinEms(3);
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(plus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        minus.setOnClickListener(v -> changeValue(value - STEP));
        plus.setOnClickListener(v -> changeValue(value + STEP));
        valueText.setText(String.valueOf(value));
    }

    private void changeValue(int newValue) {
        // A step that leaves the range is ignored, with no listener call: at 100 the minus button
        // does nothing, and at 200 the plus button does nothing.
        if (newValue < MIN_VALUE || newValue > MAX_VALUE) {
            return;
        }
        int oldValue = value;
        value = newValue;
        valueText.setText(String.valueOf(value));
        if (listener != null) {
            listener.onValueChange(this, oldValue, newValue);
        }
    }

    /**
     * Stores the value as given, with no range check and no listener call, and later steps start
     * from it. For example, after setValue(105) plus gives 115, while minus is refused because 95
     * < 100.
     */
    public void setValue(int value) {
        this.value = value;
        valueText.setText(String.valueOf(value));
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
