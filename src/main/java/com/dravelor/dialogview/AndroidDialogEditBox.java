/*
 * Shows a dialog with a title, a single editable text field and a column of buttons, built from
 * the dialogview_edit_box layout. Colours and buttons come from AndroidDialog's textColor and
 * newButton, so both dialogs style them the same way. A caller sets the title, style and starting
 * text, adds buttons whose listeners read getText and dismiss, and then calls show.
 */
package com.dravelor.dialogview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelor.tq.R;

/**
 * A dialog with a title, one text field and a column of buttons. Style values: 0 light, 1 dark.
 */
public class AndroidDialogEditBox {

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final EditText editText;
    private final LinearLayout buttons;

    public AndroidDialogEditBox(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, and the lookups below only work
        // after it.
        dialog.setContentView(R.layout.dialogview_edit_box);
        titleView = dialog.findViewById(R.id.dialogview_edit_title);
        editText = dialog.findViewById(R.id.dialogview_edit_text);
        buttons = dialog.findViewById(R.id.dialogview_edit_buttons);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextStyle(int style) {
        // A style of 1 gives white text; any other value gives black.
        titleView.setTextColor(AndroidDialog.textColor(context, style));
    }

    public void setMessageTextStyle(int style) {
        // The "message" style colours the typed text of the field.
        editText.setTextColor(AndroidDialog.textColor(context, style));
    }

    public void setGravity(int gravity) {
        editText.setGravity(gravity);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setTextSize(float textSizeSp) {
        editText.setTextSize(textSizeSp);
    }

    public void setText(String text) {
        // Replaces what the field holds, so any earlier text or user input is lost.
        editText.setText(text);
    }

    public String getText() {
        // Reads the field at call time, so it returns what the user typed, or an empty string if
        // the field was cleared.
        return editText.getText().toString();
    }

    public void addButton(String text, int textColorRes, int backgroundColorRes,
                          OnDialogButtonClickListener listener) {
        // These buttons do not close the dialog on their own; a listener has to call dismiss.
        buttons.addView(AndroidDialog.newButton(context, text, textColorRes, backgroundColorRes, listener));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
