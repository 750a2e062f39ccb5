/*
 * Shows a list of Caption steps. Each row fills three text views from the caption's title,
 * subtitle and footer, and hides a connector view on the final row. Tapping a row's info icon
 * opens a dialog titled with the subtitle and showing the body text. The dialog's light or dark
 * styling is worked out from the activity's selected theme name and the device night-mode bits,
 * and stored in themeMode just before the dialog is built. The context must be a BaseActivity,
 * because the dialog path casts it.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.dialogview.AndroidDialog;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;

import app.model.Caption;

import java.util.List;

public class CalendarStepperAdapter extends RecyclerView.Adapter<CalendarStepperAdapter.StepperHolder> {
    private Context context;
    /**
     * Styling value passed to the dialog: 0 for light, 1 for dark. It persists between calls, so a
     * branch that sets nothing reuses the last value, which starts at 0.
     */
    private int themeMode;
    private String themeName;
    private List<Caption> days;

    class StepperHolder extends RecyclerView.ViewHolder {
        TextView calendarText;
        TextView hijriText;
        TextView daysLeftText;
        ImageView infoButton;
        View calendarView;

        StepperHolder(View view) {
            super(view);
            this.calendarText = view.findViewById(R.id.stepper_calendar);
            this.hijriText = view.findViewById(R.id.stepper_hijiri_date);
            this.daysLeftText = view.findViewById(R.id.stepper_days_left);
            this.infoButton = view.findViewById(R.id.stepper_info);
            this.calendarView = view.findViewById(R.id.calendar_view);
        }
    }


    public CalendarStepperAdapter(Context context, List<Caption> list) {
        this.days = list;
        this.context = context;
    }

    /**
     * The theme name decides themeMode. The dark theme name forces 1. The system theme name reads
     * the night bits: undefined or NO give 0, and YES gives 1. A null or other name gives 0 for NO
     * and 1 for YES, and leaves themeMode unchanged when the bits are undefined. Example: system
     * theme with night bits equal to UI_MODE_NIGHT_YES yields 1.
     */
    private void showInfoDialog(String title, String description) {
        TypedValue typeArray = new TypedValue();
        TypedValue typeArray2 = new TypedValue();

        this.context.getTheme().resolveAttribute(R.attr.bgColor, typeArray, true);
        this.context.getTheme().resolveAttribute(R.attr.textcolor, typeArray2, true);

         // Throws ClassCastException if the adapter was built with a context that is not a
         // BaseActivity.
         themeName = ((BaseActivity) this.context).getSelectedTheme();
        String themeName = this.themeName;
        if (themeName == null || !themeName.equals(this.context.getResources().getString(R.string.dark_mode_theme))) {
            String str = this.themeName;
            if (str != null && str.equals(this.context.getResources().getString(R.string.system_mode_theme))) {
                switch (this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case 0:
                    case Configuration.UI_MODE_NIGHT_NO:
                        this.themeMode = 0;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        this.themeMode = 1;
                        break;
                }
            } else {
                int nightMode = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightMode != Configuration.UI_MODE_NIGHT_NO) {
                    if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                        this.themeMode = 1;
                    }
                } else {
                    this.themeMode = 0;
                }
            }
        } else {
            this.themeMode = 1;
        }

        AndroidDialog androidDialog = new AndroidDialog(this.context);
        androidDialog.setDialogTheme(themeMode);
        androidDialog.setTitleText(title);
        androidDialog.setTitleTheme(this.themeMode);
        androidDialog.setMessageTheme(this.themeMode);

        androidDialog.setMessageGravity(17);
        androidDialog.setMessageText(description, 18.0f);
        // The close button only dismisses; the lambda captures the local dialog reference created
        // above.
        androidDialog.addButton(this.context.getResources().getString(R.string.close),
                R.color.white, R.color.button_background
                , () -> {
                    androidDialog.dismiss();
                });
        androidDialog.show();
    }

    @Override
    public void onBindViewHolder(StepperHolder viewHolder, int i) {
        final Caption caption = this.days.get(i);
        int isVisibleRight = android.view.View.VISIBLE;
        // With 5 captions only position 4 hides the connector. Visibility is set on every bind, so
        // a recycled holder that was last used for the final row shows its connector again.
        if (i == this.days.size() - 1) {
            isVisibleRight = android.view.View.GONE;
        }
        viewHolder.calendarView.setVisibility(isVisibleRight);
        viewHolder.calendarText.setText(caption.getTitle());
        viewHolder.hijriText.setText(caption.getSubtitle());
        viewHolder.daysLeftText.setText(caption.getFooter());
        // The listener captures this bind's caption, so rebinding a recycled holder replaces it
        // with the new row's subtitle and body.
        viewHolder.infoButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalendarStepperAdapter.this.showInfoDialog(caption.getSubtitle(), caption.getBody());
            }
        });
    }

    @Override
    public StepperHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StepperHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_stepper_view, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Size of the list passed to the constructor, which is held by reference rather than
        // copied here.
        return this.days.size();
    }
}
