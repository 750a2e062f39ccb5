/*
 * Stand-in for androidx.viewbinding:viewbinding (not served by Maven Central), which the served whatsnew library's
 * generated bindings implement: the one member they use.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
