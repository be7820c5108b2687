/*
 * Lets the user edit the server base URL, prefilled from AppConfig.BASE_URL. rightOclick trims and
 * checks the entry, saves it in the "server" preferences, restarts the app after logout and then
 * kills this process.
 */
package sytalia.app.activity.other;

import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;

/** 修改服务器地址: keeps the server URL (preferences "server", key "url", read by AppConfig) and restarts the app. */
public class SetUrlActivity extends BaseActivity {
    private EditText urlEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_url);
        ((TextView) findViewById(R.id.titleTextView)).setText("修改服务器地址");
        urlEdit = (EditText) findViewById(R.id.et_url);
        urlEdit.setText(AppConfig.BASE_URL);
    }

    public void rightOclick(View view) {
        String url = urlEdit.getText().toString().trim().replaceAll("/+$", "");
        // Requires http or https, a host part with no slash or whitespace, and an optional path
        // without whitespace.
        if (!url.matches("https?://[^/\\s]+(/\\S*)?")) {
            ToastUtils.show("请输入正确的服务器地址");
            return;
        }
        // commit() writes synchronously, so the value is stored before the process is killed
        // below.
        getSharedPreferences("server", MODE_PRIVATE).edit().putString("url", url).commit();
        AppUtils.restartAppAfterLogout(this);
        Process.killProcess(Process.myPid());
    }
}
