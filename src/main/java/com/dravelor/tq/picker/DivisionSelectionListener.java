package com.dravelor.tq.picker;

/**
 * Told by BaseDialogFragment when its done or cancel button is pressed.
 */
public interface DivisionSelectionListener {
    void onDivisionSelected(BaseDialogFragment dialogFragment);

    void onDivisionDeselected(BaseDialogFragment dialogFragment);
}
