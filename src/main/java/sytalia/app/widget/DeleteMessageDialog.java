/*
 * Shows a message with two buttons whose labels default to confirm and cancel and can be replaced,
 * as ChoseDialog does. A caller-set listener receives the choice.
 */
package sytalia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import sytalia.app.R;

/** Asks to confirm a message (HTML allowed) with a confirm and a cancel button. */
public class DeleteMessageDialog extends Dialog implements View.OnClickListener {
    private final String message, confirmText, cancelText;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    public DeleteMessageDialog(Context context, int theme, String message) {
        this(context, theme, message, "确定", "取消");
    }

    public DeleteMessageDialog(Context context, int theme, String message, String confirmText, String cancelText) {
        super(context, theme);
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message is read as HTML, so tags such as <br> or <b> take effect, and a plain '<' or
        // '&' in the text may be altered.
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.tv_message)).setText(Html.fromHtml(message));
        TextView confirm = (TextView) findViewById(R.id.tv_confirm), cancel = (TextView) findViewById(R.id.tv_cancel);
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click not on confirm is reported as cancel. Neither button dismisses the dialog
        // here, so the listener decides what happens, and it must be set before the first click.
        if (v.getId() == R.id.tv_confirm) clickListenerInterface.doConfirm();
        else clickListenerInterface.doCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
