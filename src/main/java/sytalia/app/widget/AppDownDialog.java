/*
 * Builds the update dialog's look from a type number fixed at construction and hands each button
 * press to a caller-supplied listener. onCreate chooses the message, the visible controls and the
 * cancel text. During a download the caller pushes progress through setDate and setTvDate.
 */
package sytalia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import sytalia.app.R;

/** App update dialog. Type 1: update required, 5: update offered, 2: downloading, 3: download failed. */
public class AppDownDialog extends Dialog implements View.OnClickListener {
    private final int type;
    private ClickListenerInterface clickListenerInterface;
    private ProgressBar progressBar;
    private TextView progressText;

    public interface ClickListenerInterface {
        void doDown();

        void doJump();

        void doCancel();
    }

    public AppDownDialog(Context context, int theme, int type) {
        super(context, theme);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_down);
        ((TextView) findViewById(R.id.tv_message)).setText(type == 2 ? "正在下载新版本" : type == 3 ? "下载失败，请用浏览器下载" : "发现新版本");
        // Types 1 and 5 show the download button, type 3 the browser-jump button, and type 2 the
        // progress bar and text. Any other type shows only the new-version message and a cancel
        // button labelled as for type 1.
        progressBar = (ProgressBar) findViewById(R.id.pb_down);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        progressText.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_down).setVisibility(type == 1 || type == 5 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_jump).setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_cancel)).setText(type == 5 ? "以后再说" : type == 2 ? "取消" : "退出");
        for (int id : new int[]{R.id.tv_down, R.id.tv_jump, R.id.tv_cancel}) findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than download or jump counts as cancel. The listener must be set before
        // the first click, and no button closes the dialog itself.
        if (v.getId() == R.id.tv_down) clickListenerInterface.doDown();
        else if (v.getId() == R.id.tv_jump) clickListenerInterface.doJump();
        else clickListenerInterface.doCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Works only after onCreate has found the views, and the bar is visible only for type 2.
     */
    public void setDate(int progress) {
        progressBar.setProgress(progress);
    }

    public void setTvDate(String text) {
        progressText.setText(text);
    }
}
