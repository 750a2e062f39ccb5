/*
 * Dialog whose frame layout holds a ViewStub. setContentView(int) is redirected to inflate the
 * given layout into that stub, so caller content sits inside the frame.
 */
package com.dravelor.tq.picker;

import android.content.Context;
import android.view.ViewStub;

import com.dravelor.tq.R;

public class PickerViewDialog extends BaseDialog {

    public PickerViewDialog(Context context) {
        // Calls super.setContentView directly, because the override looks for the stub, which
        // doesn't exist until this frame is set.
        super(context, 0f);
        super.setContentView(R.layout.top_defaults_view_pickerview_dialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating replaces the stub in the hierarchy, so this works once per dialog; a second
        // call finds no stub.
        ViewStub stub = findViewById(R.id.content);
        stub.setLayoutResource(layoutResID);
        stub.inflate();
    }
}
