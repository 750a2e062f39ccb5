/*
 * A switch preference that, each time its row is bound, recolours the title text with the colour
 * resolved from the current theme's textcolor attribute.
 */
package com.dravelor.tq.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import com.dravelor.tq.R;

public class CustomSwitchPreference extends SwitchPreferenceCompat {

    public CustomSwitchPreference(Context context) {
        super(context);

      }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

     }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        }


     @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Colour the title with the theme's text colour
        final TypedValue value = new TypedValue();
        // Passing true resolves references, so value.data holds the final colour integer; the row
        // layout must contain a view with android.R.id.title, or setTextColor throws a
        // NullPointerException.
        getContext().getTheme().resolveAttribute(R.attr.textcolor, value, true);
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        title.setTextColor(value.data);

     }



}
