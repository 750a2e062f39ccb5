/*
 * A DialogPreference whose protected constructor passes null context and attributes upward.
 */
package com.dravelor.tq.settings;

import androidx.preference.DialogPreference;

public class FontDialogPreference extends DialogPreference {
    protected FontDialogPreference() {
        super(null, null);
    }
}
