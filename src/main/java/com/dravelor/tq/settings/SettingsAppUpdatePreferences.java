/*
 * A preference row that uses the preference_app_update layout. Its title takes the theme's
 * textcolor, and its update button calls startAppUpdate on the hosting activity.
 */
package com.dravelor.tq.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;

public class SettingsAppUpdatePreferences extends Preference {
    private Button updateButton;
    /**
     * Kept so that the click handler can reach the activity; it must be a BaseActivity, or the
     * cast on click throws ClassCastException.
     */
    private Context context;
    public SettingsAppUpdatePreferences (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayoutResource(R.layout.preference_app_update);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);


        final TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.textcolor, value, true);
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        title.setTextColor(value.data);

        // The listener is set again on every bind, replacing the previous one, since a bound row
        // view can be reused.
        updateButton = (Button) holder.findViewById(R.id.btn_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity =(BaseActivity) context ;
                baseActivity.startAppUpdate();
            }
        });
    }
}
