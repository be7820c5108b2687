/*
 * Startup screen that fades in and then routes the user after two seconds. With the "restart"
 * extra it skips the wait and opens the main or the login screen, based on the saved login flag.
 * Otherwise a background thread started in onStart logs in again with the saved credentials
 * through login3. login3 stores the returned profile in the "login" preferences and calls
 * loginChat. loginChat signs in to the chat server; on error it registers the user with the server
 * and tries again, and after repeated failures it falls back to the login screen. Any failed or
 * unreadable login reply also leads to the login screen.
 */
package sytalia.app.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.Calendar;

import org.apache.http.Header;

import sytalia.app.MyApp;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;

/**
 * 开机动画页
 * 
 */
public class SplashActivity extends Activity {

	private TextView versionText;
	private RelativeLayout rootLayout;
	private String restartFlag;
	/**
	 * Set in onCreate and read by the background thread started in onStart.
	 */
	SharedPreferences loginPrefs;

	/**
	 * 返回重试次数
	 */
	private int retryCount = 0;

	/**
	 * The chat id is AppConfig.filePrefix followed by the uid; uid is final so the retry path can
	 * register and log in with the same value.
	 */
	private void loginChat(final String uid) {
		String id = AppConfig.filePrefix + uid;
		EMChatManager.getInstance().login(id, "<CHAT_PASSWORD>", new EMCallBack() {

			@Override
			public void onSuccess() {
				// The chat credentials are saved on the application object only after a successful
				// login.
				MyApp.getInstance().setUserName(id);
				MyApp.getInstance().setPassword("<CHAT_PASSWORD>");
				// A failed nickname update is only logged; navigation to the main screen goes
				// ahead.
				if (!EMChatManager.getInstance().updateCurrentUserNick(
						MyApp.currentUserNick.trim())) {
					ToastUtils.logError(getClass(), "update current user nick fail");
				}
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int arg0, final String arg1) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// retryCount counts failed chat logins. The first error raises it 0→1 and
						// the second 1→2, each followed by registration and another login. The
						// third error finds it above 1 and gives up, so at most three attempts are
						// made.
						if (retryCount > 1) {
							Toast.makeText(MyApp.getMyAppContext(),
									"登录失败：" + arg1, Toast.LENGTH_SHORT).show();
							// Clearing the flag makes the next start go straight to the login
							// screen.
							getSharedPreferences("login", Context.MODE_PRIVATE)
									.edit().putBoolean("login", false).commit();
							retryCount = 0;
							startActivity(new Intent(SplashActivity.this,
									LoginActivity.class));
							finish();
						} else {
							retryCount++;
							// Registers the user with the server and then retries loginChat; if
							// registration fails, the app goes to the login screen without further
							// retries.
							HttpRequestManager.getInstance().post(
									SplashActivity.this,
									ApiEndpoints.registerHxUrl,
									ApiParams.register(uid),
									new ResponseHandler(SplashActivity.this,
											false) {

										@Override
										public void onSuccess(int arg0,
												Header[] arg1, byte[] arg2) {
											super.onSuccess(arg0, arg1, arg2);
											loginChat(uid);
										}

										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												byte[] responseBody,
												Throwable error) {
											super.onFailure(statusCode,
													headers, responseBody,
													error);
											startActivity(new Intent(
													SplashActivity.this,
													LoginActivity.class));
											finish();
										}
									});

						}
					}
				});
			}
		});
	}

	/**
	 * 使用保存的用户名和密码登录
	 * 
	 * @param loginAccount
	 *            账号
	 * @param loginPsw
	 *            密码
	 */
	public void login3(final String loginAccount, final String loginPsw) {
		HttpRequestManager.getInstance().post(
				this,
				ApiEndpoints.loginUrl,
				ApiParams.forLogin(loginAccount, loginPsw,
						getSharedPreferences("push", Context.MODE_PRIVATE)
								.getString("id", "")),
				new ResponseHandler(this, false) {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							// Taken before parsing and stored as loginTime in milliseconds.
							long time = Calendar.getInstance().getTime()
									.getTime();
							JSONObject json = JSONObject
									.parseObject(new String(responseBody));
							String errorCode = json.getString("errorCode");
							if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
								// A reply missing result or userInfo throws, which the catch turns
								// into a move to the login screen.
								JSONObject userInfo = json.getJSONObject("result")
										.getJSONObject("userInfo");
								// clear() runs first, so keys left over from an earlier account
								// are dropped before the new profile is written.
								getSharedPreferences("login",
										Context.MODE_PRIVATE)
										.edit()
										.clear()
										.putString("loginaccount", loginAccount)
										.putString("psw", loginPsw)
										.putString("photo",
												userInfo.getString("photo"))
										.putBoolean("login", true)
										.putBoolean("ischeck", true)
										.putString("uid", userInfo.getString("id"))
										.putString("utoken",
												userInfo.getString("token"))
										.putString("uname",
												userInfo.getString("cname"))
										.putString("orgid", userInfo.getString("orgId"))
										.putString("upositon",
												userInfo.getString("positon"))
										.putString("orgname",
												userInfo.getString("orgName"))
										.putString("upin", userInfo.getString("pin"))
										.putString("mRole",
												userInfo.getString("role"))
										.putString("mWagelevel",
												userInfo.getString("wagelevel"))
										.putLong("loginTime", time)
										.putString(
												"authkey",
												json.getJSONObject("result")
														.getJSONArray("userAuthority")
														.toString()).apply();
								// 登录聊天服务器
								loginChat(AppConfig.getUid());
							} else {
								// A non-success code sends the user to the login screen without
								// showing the server message.
								startActivity(new Intent(SplashActivity.this,
										LoginActivity.class));
								finish();
							}
						} catch (Exception e) {
							startActivity(new Intent(SplashActivity.this,
									LoginActivity.class));
							finish();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						startActivity(new Intent(SplashActivity.this,
								LoginActivity.class));
						finish();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);
		loginPrefs = getSharedPreferences("login", Context.MODE_PRIVATE);
		restartFlag = getIntent().getStringExtra("restart");
		// Only the exact value "restart" takes this path.
		if (!TextUtils.isEmpty(restartFlag) && restartFlag.equals("restart")) {
			if (loginPrefs.getBoolean("login", false)) {
				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}
			// Returning skips the version label and the fade animation.
			return;
		}
		rootLayout = (RelativeLayout) findViewById(R.id.splash_root);
		versionText = (TextView) findViewById(R.id.tv_version);
		versionText.setText("v " + AppUtils.getVersionName(this));
		// Fades from 30% to full opacity over 1500 ms, which ends before the 2000 ms wait in
		// onStart.
		AlphaAnimation aa = new AlphaAnimation(.3f, 1.0f);
		aa.setDuration(1500);
		rootLayout.startAnimation(aa);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The wait and the routing run on a separate thread so the sleep does not block the UI
		// thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// An interrupt only cuts the wait short; routing still goes ahead.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				if (loginPrefs.getBoolean("login", false)) {
					String loginaccount = loginPrefs.getString("loginaccount",
							"");
					String loginMima = loginPrefs.getString("psw", "");
					// Both the account and the password must be present. If the login flag is set
					// but either is missing, the main screen opens without a network login.
					if (!TextUtils.isEmpty(loginaccount)
							&& !TextUtils.isEmpty(loginMima)) {
						login3(loginaccount, loginMima);
					} else {
						startActivity(new Intent(SplashActivity.this,
								MainActivity.class));
						finish();
					}
				} else {
					startActivity(new Intent(SplashActivity.this,
							LoginActivity.class));
					finish();
				}
			}
		}).start();

	}
}
