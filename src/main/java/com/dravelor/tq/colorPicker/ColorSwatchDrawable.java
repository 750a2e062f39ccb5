/*
 * Layer drawable tinted with one color through a SRC_ATOP color filter; it switches to a darker
 * shade while pressed or focused.
 */
package com.dravelor.tq.colorPicker;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class ColorSwatchDrawable extends LayerDrawable {
    private int color;


    public ColorSwatchDrawable(Drawable[] layers, int color) {
        super(layers);
        this.color = color;
    }

    /**
     * Scales the HSV value by 0.7 and keeps hue and saturation, so a color with value 1.0 comes
     * back at 0.7.
     */
    public static int darken(int color) {

        final float FACTOR = 0.7f;
        float [] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= FACTOR;
        color = Color.HSVToColor(hsv);
        return color;
    }


    @Override
    public boolean isStateful() {
        // Reporting stateful makes the framework pass view state changes to onStateChange.
        return true;
    }


    @Override
    protected boolean onStateChange(int[] states) {

        int color = this.color;
        boolean hasFocus = false;
        // Either pressed or focused is enough, so the loop stops at the first match.
        for (int state : states) {


            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                hasFocus = true;
                break;
            }
        }

        if (hasFocus) {
            super.setColorFilter(darken(color), PorterDuff.Mode.SRC_ATOP);

        } else {
            super.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        return super.onStateChange(states);

    }
}
