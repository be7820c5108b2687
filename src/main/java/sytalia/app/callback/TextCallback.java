/*
 * Callback for operations that produce text, receiving either the text or an error message.
 */
package sytalia.app.callback;

public interface TextCallback {
    void onSuccess(String text);
    void onFailure(String errorMsg);
}
