/*
 * Shows the same fontsize_stepper_arabic layout as SettingsArabicStepper and gives its title the
 * colour resolved from the theme's textcolor attribute on every bind.
 */
package com.dravelor.tq.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.dravelor.tq.R;

public class SettingsArabicTamil extends Preference {
    public SettingsArabicTamil (Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.fontsize_stepper_arabic);

    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        final TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.textcolor, value, true);
        // The layout must include a view with the android.R.id.title id; otherwise findViewById
        // returns null and setTextColor throws.
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        title.setTextColor(value.data);

    }


}
