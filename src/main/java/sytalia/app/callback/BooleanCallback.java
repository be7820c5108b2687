/*
 * Callback that reports whether an operation succeeded, as one boolean.
 */
package sytalia.app.callback;

public interface BooleanCallback {
    void onResult(boolean success);
}
