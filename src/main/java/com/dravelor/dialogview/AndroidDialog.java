/*
 * Builds a message dialog from the dialogview_android_dialog layout and keeps handles to its root,
 * title, message and button column. The setters style those views one at a time, and addButton
 * appends buttons made by newButton. AndroidDialogEditBox also uses textColor and newButton, so a
 * change to either affects both dialogs. A caller builds the dialog, styles it, adds its buttons
 * and then calls show.
 */
package com.dravelor.dialogview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravelor.tq.R;

/**
 * A message dialog with an optional title and a column of buttons. Theme values: 0 light, 1 dark.
 */
public class AndroidDialog {

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttons;

    public AndroidDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // The window feature has to be requested before setContentView. Android throws if it is
        // requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogview_android_dialog);
        // These lookups only work after setContentView, and they return null if the layout lacks
        // the id.
        root = dialog.findViewById(R.id.dialogview_root);
        titleView = dialog.findViewById(R.id.dialogview_title);
        messageView = dialog.findViewById(R.id.dialogview_message);
        buttons = dialog.findViewById(R.id.dialogview_buttons);
    }

    static int textColor(Context context, int theme) {
        // Only 1 gives white; 0, 2 or any other value gives black.
        return ContextCompat.getColor(context, theme == 1 ? R.color.white : R.color.black);
    }

    static Button newButton(Context context, String text, int textColorRes, int backgroundColorRes,
                            final OnDialogButtonClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(context, textColorRes));
        button.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes));
        // The button never dismisses the dialog itself, so the listener must call dismiss. A null
        // listener makes the button do nothing.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Turns 8 dp into pixels. At density 2.0 the margin is 16 px, and the cast drops any
        // fraction, so 1.5 × 8 gives exactly 12.
        params.topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        button.setLayoutParams(params);
        return button;
    }

    public void setDialogTheme(int theme) {
        // Only the background follows this theme. Text colours need setTitleTheme and
        // setMessageTheme as well.
        root.setBackgroundColor(ContextCompat.getColor(context,
                theme == 1 ? R.color.dialog_dark_background : R.color.dialog_light_background));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // The title is made visible here, so a title only appears once this method is called.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleTheme(int theme) {
        titleView.setTextColor(textColor(context, theme));
    }

    public void setMessageTheme(int theme) {
        messageView.setTextColor(textColor(context, theme));
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public AndroidDialog setMessageText(String message, float textSizeSp) {
        messageView.setText(message);
        // The size is read as sp, so it scales with the user's font setting.
        messageView.setTextSize(textSizeSp);
        return this;
    }

    public AndroidDialog addButton(String text, int textColorRes, int backgroundColorRes,
                                   OnDialogButtonClickListener listener) {
        // Buttons stack top to bottom in the order they are added.
        buttons.addView(newButton(context, text, textColorRes, backgroundColorRes, listener));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
