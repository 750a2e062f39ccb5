// Stand-in for com.jay.easykeyboard.action.KeyBoardActionListener of the EasyKeyBoardView library
// (not served by Maven Central): the key events a SystemKeyBoardEditText reports to its owner.
package com.jay.easykeyboard.action;

import android.text.Editable;

public interface KeyBoardActionListener {
    /** The user finished typing (done/enter). */
    void onComplete();

    /** One character was deleted. */
    void onClear();

    /** The whole field was cleared. */
    void onClearAll();

    /** The text changed. */
    void onTextChange(Editable editable);
}
