/*
 * Sign-in screen: it prefills the last account, posts account, password and a stored push id, and
 * on a success code replaces the saved sign-in preferences with the returned user profile, starts
 * the chat login and opens the home screen.
 */
package sytalia.app.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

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
		// The field is empty on first start, since the key is written only after a successful
		// sign-in.
		accountEdit.setText(getSharedPreferences("login", Context.MODE_PRIVATE).getString("loginaccount", ""));
	}

	public void forget(View v) {
		startActivity(new Intent(this, Forget.class));
	}

	public void login(View v) {
		final String account = accountEdit.getText().toString().trim();
		final String psw = passwordEdit.getText().toString().trim();
		// Both values are trimmed first, so spaces alone count as empty.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)) {
			ToastUtils.show("请输入账号和密码");
			return;
		}
		// The push id defaults to an empty string when none has been stored.
		HttpRequestManager.getInstance().post(this, ApiEndpoints.loginUrl,
				ApiParams.forLogin(account, psw, getSharedPreferences("push", Context.MODE_PRIVATE).getString("id", "")),
				new ResponseHandler(this, true) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The base handler runs first; the body is then parsed here as a string.
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject json = JSONObject.parseObject(new String(responseBody));
						if (!AppConfig.SUCCESS_CODE.equals(json.getString("errorCode"))) {
							ToastUtils.show(json.getString("message"));
							return;
						}
						JSONObject userInfo = json.getJSONObject("result").getJSONObject("userInfo");
						// clear() in the same edit drops every key of the previous account before
						// the new values are written, so no stale key survives.
						getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear()
								.putString("loginaccount", account).putString("psw", psw)
								.putString("photo", userInfo.getString("photo")).putBoolean("login", true)
								.putBoolean("ischeck", true).putString("uid", userInfo.getString("id"))
								.putString("utoken", userInfo.getString("token")).putString("uname", userInfo.getString("cname"))
								.putString("orgid", userInfo.getString("orgId")).putString("upositon", userInfo.getString("positon"))
								.putString("orgname", userInfo.getString("orgName")).putString("upin", userInfo.getString("pin"))
								.putString("mRole", userInfo.getString("role")).putString("mWagelevel", userInfo.getString("wagelevel"))
								.putLong("loginTime", System.currentTimeMillis())
								.putString("authkey", json.getJSONObject("result").getJSONArray("userAuthority").toString()).apply();
						// Chat login reports through a callback, so the home screen opens without
						// waiting for it.
						MainActivity.loginChat();
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
						// Finishing removes the sign-in screen from the back stack, so Back from
						// home does not return to it.
						finish();
					}
				});
	}
}
