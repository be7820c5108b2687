package sytalia.app.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.a.a.e_2;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.ToastUtils;

/**
 * 登录页
 */
public class LoginActivity extends Activity {

	private EditText accountEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		accountEdit = (EditText) findViewById(R.id.et_account);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		accountEdit.setText(getSharedPreferences("login", Context.MODE_PRIVATE).getString("loginaccount", ""));
	}

	public void forget(View v) {
		startActivity(new Intent(this, Forget.class));
	}

	public void login(View v) {
		final String account = accountEdit.getText().toString().trim();
		final String psw = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)) {
			ToastUtils.show("请输入账号和密码");
			return;
		}
		HttpRequestManager.getInstance().post(this, ApiEndpoints.loginUrl,
				ApiParams.forLogin(account, psw, getSharedPreferences("push", Context.MODE_PRIVATE).getString("id", "")),
				new ResponseHandler(this, true) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						e_2 json = e_2.b(new String(responseBody));
						if (!AppConfig.SUCCESS_CODE.equals(json.l("errorCode"))) {
							ToastUtils.show(json.l("message"));
							return;
						}
						e_2 userInfo = json.d("result").d("userInfo");
						getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear()
								.putString("loginaccount", account).putString("psw", psw)
								.putString("photo", userInfo.l("photo")).putBoolean("login", true)
								.putBoolean("ischeck", true).putString("uid", userInfo.l("id"))
								.putString("utoken", userInfo.l("token")).putString("uname", userInfo.l("cname"))
								.putString("orgid", userInfo.l("orgId")).putString("upositon", userInfo.l("positon"))
								.putString("orgname", userInfo.l("orgName")).putString("upin", userInfo.l("pin"))
								.putString("mRole", userInfo.l("role")).putString("mWagelevel", userInfo.l("wagelevel"))
								.putLong("loginTime", System.currentTimeMillis())
								.putString("authkey", json.d("result").e("userAuthority").toString()).apply();
						MainActivity.loginChat();
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
						finish();
					}
				});
	}
}
