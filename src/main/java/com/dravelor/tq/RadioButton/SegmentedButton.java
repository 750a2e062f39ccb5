/*
 * Measures itself from its label's size plus padding, and paints a primary-colour fill with white
 * text while selected, or primary-colour text on no fill otherwise. The selected flag is set by
 * SegmentedButtonGroup, and isFirst and isLast ask that parent's button list for this button's
 * place.
 */
package com.dravelor.tq.RadioButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dravelor.tq.R;

/**
 * One labelled button of a SegmentedButtonGroup; drawn filled while it is the group's selected
 * button.
 */
public class SegmentedButton extends View {

    private String text = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Space in pixels, 12dp, added on each side of the text in onMeasure.
     */
    private final int padding;

    public SegmentedButton(Context context) {
        this(context, null);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        // The measured size depends on the text, so a new layout pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    /**
     * Returns false when the parent isn't a SegmentedButtonGroup; the index comes from the group's
     * list, which is in the order the buttons were added.
     */
    public boolean isFirst() {
        return getParent() instanceof SegmentedButtonGroup
                && ((SegmentedButtonGroup) getParent()).getButtons().indexOf(this) == 0;
    }

    public boolean isLast() {
        if (!(getParent() instanceof SegmentedButtonGroup)) return false;
        java.util.List<SegmentedButton> buttons = ((SegmentedButtonGroup) getParent()).getButtons();
        return buttons.indexOf(this) == buttons.size() - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Text width plus padding on both sides: 60px of text at 36px padding (12dp at density 3)
        // gives 132.
        int width = (int) textPaint.measureText(text) + 2 * padding;
        int height = (int) (fm.descent - fm.ascent) + 2 * padding;
        // resolveSize keeps the wanted size unless the parent's spec is exact or smaller.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
            // The text colour is chosen on every draw because the selected state can change
            // between draws.
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Puts the baseline so the text sits centred vertically: with height 100, ascent -40 and
        // descent 10, y = 50 - (-30)/2 = 65.
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
