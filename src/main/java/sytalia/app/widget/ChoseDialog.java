package sytalia.app.widget;

import android.content.Context;

/** Lets the user choose what to start: an approval (confirm) or a reward/penalty record (cancel). */
public class ChoseDialog extends DeleteMessageDialog {
    public ChoseDialog(Context context, int theme, String message) {
        // The first label is the approval choice and the second the reward/penalty choice.
        super(context, theme, message, "新建签呈", "新建奖惩");
    }
}
