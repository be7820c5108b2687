/*
 * Builds and shows a progress dialog in one call: show inflates the layout, sets the spinner mode,
 * message, cancel behaviour and listener, then returns the shown dialog for the caller to dismiss.
 * Both shortcuts use an indeterminate, cancelable spinner.
 */
package sytalia.app.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import sytalia.app.R;

/** Modal progress spinner with an optional message. */
public class ProgressHUD extends Dialog {
    public ProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context, R.style.dialog);
        dialog.setContentView(R.layout.progress_hud);
        ((ProgressBar) dialog.findViewById(R.id.pb_progress)).setIndeterminate(indeterminate);
        TextView text = (TextView) dialog.findViewById(R.id.tv_message);
        text.setText(message);
        // A null or empty message hides the label so only the spinner shows.
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static ProgressHUD showMessage(Context context, CharSequence message, OnCancelListener cancelListener) {
        return show(context, message, true, true, cancelListener);
    }

    public static ProgressHUD showNoMessage(Context context) {
        // No message and no cancel listener.
        return show(context, null, true, true, null);
    }
}
