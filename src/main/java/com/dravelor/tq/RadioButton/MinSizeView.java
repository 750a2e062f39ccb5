/*
 * A blank view that measures itself at its suggested minimum width and height, with resolveSize
 * letting the parent's measure specs cap or replace those sizes.
 */
package com.dravelor.tq.RadioButton;

import android.content.Context;
import android.view.View;

class MinSizeView extends View {

    public MinSizeView(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(
                View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                View.resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
