package sytalia.app.activity.im;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sytalia.app.R;

/** Asks to confirm leaving a group, or dissolving it when handed "deleteToast"; confirming returns RESULT_OK. */
public class ExitGroupDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_group_dialog);
        String toast = getIntent().getStringExtra("deleteToast");
        // Without deleteToast the layout's own text stays; with it, both the message and the
        // button change.
        if (toast != null) {
            ((TextView) findViewById(R.id.tv_text)).setText(toast);
            ((TextView) findViewById(R.id.btn_exit)).setText("解散");
        }
    }

    public void exit(View view) {
        // Only this button returns RESULT_OK; closing any other way leaves the caller with
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
