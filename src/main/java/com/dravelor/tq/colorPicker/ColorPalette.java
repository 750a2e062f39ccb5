/*
 * Six fixed colors, parsed once when the class loads, that ColorPickerBottomSheet shows in its
 * swatch grid.
 */
package com.dravelor.tq.colorPicker;

import android.graphics.Color;

public class ColorPalette {

    public static final int[] colors = {
            Color.parseColor("#004D40"),
            Color.parseColor("#006064"),
            Color.parseColor("#01579B"),
            Color.parseColor("#4A148C"),
            Color.parseColor("#880E4F"),
            Color.parseColor("#B71C1C")};
   }
