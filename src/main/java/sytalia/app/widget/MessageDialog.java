package sytalia.app.widget;

import android.content.Context;

/** Confirm dialog for a plain question. */
public class MessageDialog extends DeleteMessageDialog {
    public MessageDialog(Context context, int theme, String message) {
        // Uses the default confirm and cancel button texts.
        super(context, theme, message);
    }
}
