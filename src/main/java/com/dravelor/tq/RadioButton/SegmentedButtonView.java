/*
 * A view that sizes itself from a linked SegmentedButton's measured size, minus a share of a gap
 * that depends on where that button sits in its row. setSegmentedButton and setGap must be called
 * before measuring for this to apply. Until a button is linked, it falls back to its suggested
 * minimum size, as MinSizeView does.
 */
package com.dravelor.tq.RadioButton;

import android.content.Context;
import android.view.View;

class SegmentedButtonView extends View {

    private SegmentedButton segmentedButton;
    private int gap;

    public SegmentedButtonView(Context context)
    {
        super(context);

        segmentedButton = null;
        gap = 0;
    }

    public void setSegmentedButton(SegmentedButton segmentedButton)
    {
        this.segmentedButton = segmentedButton;
    }

    public void setGap(int gap)
    {
        this.gap = gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (segmentedButton != null)
        {
            int my_gap = 0;

            // A lone button takes no gap, a middle one the whole gap and an edge one half of it
            if (segmentedButton.isFirst() && segmentedButton.isLast()) {
                my_gap = 0;
            } else if (!segmentedButton.isFirst() && !segmentedButton.isLast()) {
                my_gap = gap;
            } else {
                my_gap = gap / 2;
            }

            // Example: with gap 10, an edge button measured 100 wide gives 100 - 5 = 95 and a
            // middle one gives 100 - 10 = 90. The height is copied unchanged, and the parent's
            // specs can still override both.
            setMeasuredDimension(
                    View.resolveSize(segmentedButton.getMeasuredWidth() - my_gap, widthMeasureSpec),
                    View.resolveSize(segmentedButton.getMeasuredHeight(), heightMeasureSpec));
        }
        else
        {
            setMeasuredDimension(
                    View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    View.resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }
    }
}
