package com.dravelor.tq.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog shown full width at the bottom of the screen. A height percentage above 0 gives that
 * share of the screen height; otherwise the height wraps the content.
 */
public class BaseDialog extends Dialog {

    private final float heightPercentage;

    public BaseDialog(Context context, float heightPercentage) {
        super(context);
        this.heightPercentage = heightPercentage;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Window window = getWindow();
        if (window != null) {
            int height = heightPercentage > 0
                    ? (int) (getContext().getResources().getDisplayMetrics().heightPixels * heightPercentage)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
