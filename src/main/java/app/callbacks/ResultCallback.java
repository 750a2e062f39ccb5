/*
 * Callback that reports whether an operation succeeded, along with a message string.
 */
package app.callbacks;

public interface ResultCallback {
    void onResult(boolean success, String message);
}
