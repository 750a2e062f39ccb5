/*
 * One tappable swatch in the palette grid. It inflates an image plus a check mark, paints the
 * image with a ColorSwatchDrawable in its color, and shows the check mark only if it was built as
 * checked. A click reports its color to the listener. The checked state is fixed at construction,
 * so moving the mark means building new swatches.
 */
package com.dravelor.tq.colorPicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravelor.tq.R;

public class ColorSwatchView extends FrameLayout implements View.OnClickListener {
    private int color;
    private ImageView swatchView;
    private ImageView checkView;
    /**
     * May be null, in which case clicks do nothing.
     */
    private OnColorSelectedListener listener;

    public interface OnColorSelectedListener {


        /**
         * Implementing classes should run whatever action is needed once a color is selected.
         * @param color The color that was selected.
         */
        void onColorSelected(int color);

    }

    public ColorSwatchView(Context context, int color, boolean checked,
                           OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
        // Inflating with this view as root attaches the layout's children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.color_picker_swatch, this);
        swatchView = findViewById(R.id.color_picker_swatch);
        checkView = findViewById(R.id.color_picker_checkmark);
        setColor(color);
        setChecked(checked);
        setOnClickListener(this);
    }

    private void setChecked(boolean checked) {
        checkView.setVisibility(checked ? VISIBLE : GONE);
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }
    protected void setColor(int color) {
        Resources res = getContext().getResources();
        Drawable colorDrawable = res.getDrawable(R.drawable.color_picker_swatch);
        Drawable[] layers = {colorDrawable};
        // A new ColorSwatchDrawable wraps the swatch shape and applies this color as its tint.
        swatchView.setImageDrawable(new ColorSwatchDrawable(layers, color));
    }


}
