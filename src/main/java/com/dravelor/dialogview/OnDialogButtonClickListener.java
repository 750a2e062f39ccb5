package com.dravelor.dialogview;

/**
 * Called when a button added to an AndroidDialog or AndroidDialogEditBox is tapped.
 */
public interface OnDialogButtonClickListener {
    void onClick();
}
