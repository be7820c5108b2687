/*
 * Password reset by SMS code: the code button checks the phone and requests a code, and the next
 * button validates code and passwords before posting the reset. Both requests share one handler,
 * where the reset flag chooses the follow-up: a 60-second resend countdown on the code button, or
 * storing the new password when a sign-in is saved and closing the screen.
 */
package sytalia.app.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.CodeCountDownTimer;
import sytalia.app.utils.ToastUtils;

/** 忘记密码 (or the title handed in "name"): a code sent to the phone, then the sign-in password reset with it. */
public class Forget extends BaseActivity {
    private EditText phoneInput, codeInput, pswInput, psw2Input;
    private TextView getCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpsw);
        // With no name extra, or an empty one, the title falls back to 忘记密码.
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.titleTextView)).setText(TextUtils.isEmpty(name) ? "忘记密码" : name);
        phoneInput = (EditText) findViewById(R.id.editText1);
        codeInput = (EditText) findViewById(R.id.editText2);
        pswInput = (EditText) findViewById(R.id.et_new_psw);
        psw2Input = (EditText) findViewById(R.id.et_new_psw2);
        getCodeButton = (TextView) findViewById(R.id.get_pass);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneOk()) {
                    post(ApiEndpoints.sendVerificationCodeUrl, ApiParams.forMobile(text(phoneInput)), false);
                }
            }
        });
        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psw = text(pswInput);
                // phoneOk shows its own toast, so nothing more is shown here.
                if (!phoneOk()) {
                    return;
                } else if (TextUtils.isEmpty(text(codeInput))) {
                    ToastUtils.show("请输入验证码");
                } else if (psw.length() < 6) {
                    ToastUtils.show("新密码不能少于6位！");
                } else if (!psw.equals(text(psw2Input))) {
                    ToastUtils.show("两次输入的新密码不一致！");
                } else {
                    // The new password fills both trailing arguments, since the two fields were
                    // already checked equal.
                    post(ApiEndpoints.RETRIEVE_PASSWORD, ApiParams.forRegistration(text(phoneInput), text(codeInput), psw, psw), true);
                }
            }
        });
    }

    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    private boolean phoneOk() {
        String phone = text(phoneInput);
        // Accepts only 11 characters starting with 1, e.g. 12345678901 passes while 1234567890 (10
        // characters) or an empty field fails.
        if (phone.length() != 11 || !phone.startsWith("1")) {
            // An empty field gets the enter-number toast rather than the format one.
            ToastUtils.show(phone.isEmpty() ? "请输入手机号" : "手机号格式不正确");
            return false;
        }
        return true;
    }

    private void post(String url, RequestParams params, final boolean reset) {
        HttpRequestManager.getInstance().post(this, url, params, new ResponseHandler(this) {
            @Override
            public void onSuccess(String content) {
                JSONObject json = JSONObject.parseObject(content);
                // The server message is shown whether or not the request succeeded.
                ToastUtils.show(json.getString("message"));
                if (!AppConfig.SUCCESS_CODE.equals(json.getString("errorCode"))) {
                    return;
                }
                if (!reset) {
                    // 60000 ms in total with 1000 ms ticks: the code button counts down for 60
                    // seconds.
                    new CodeCountDownTimer(getCodeButton, 60000, 1000, Forget.this).start();
                    return;
                }
                // The saved password is updated only when a sign-in is stored, so the kept
                // credentials match the new password.
                if (getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("login", false)) {
                    getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("psw", text(pswInput)).apply();
                }
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Shows a status-based toast after the base handler's own failure handling.
                AppUtils.showErrorToast(statusCode);
            }
        });
    }
}
