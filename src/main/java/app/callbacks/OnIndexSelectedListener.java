/*
 * Callback that reports a single selected index as an int.
 */
package app.callbacks;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
