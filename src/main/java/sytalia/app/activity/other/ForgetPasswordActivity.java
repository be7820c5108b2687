/*
 * Verifies a phone number by SMS code before opening gesture-password creation. The get-code
 * button calls requestSmsCode, which checks the number and passes it to sendSmsCode. A success
 * reply starts a 60-second countdown on that button. The next button calls submitForm, which
 * checks both fields and asks the server to verify the code. On success it starts
 * CreateGestureActivity with the phone, the code and the "from" extra, and a matching result from
 * that screen closes this one. onCreate must run first, because every handler uses the views and
 * fromPage it sets.
 */
package sytalia.app.activity.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.salary.CreateGestureActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.CodeCountDownTimer;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;

/**
 * 验证手机号后设置手势密码
 * 
 */
public class ForgetPasswordActivity extends BaseActivity {

	// 验证码输入框
	private EditText codeInput;
	// 手机号输入框
	private EditText phoneInput;
	// 确认按钮
	private TextView nextButton;
	// 获取验证码按钮
	private TextView getCodeButton;
	/**
	 * Hidden in onCreate and not touched anywhere else here.
	 */
	private LinearLayout forgetLayout;
	/**
	 * Taken from the "from" extra and passed on unchanged to CreateGestureActivity; it is null
	 * when the caller set no such extra.
	 */
	private String fromPage;

	/**
	 * 发送短信验证码
	 * 
	 * @param phone
	 */
	private void sendSmsCode(String phone) {
		// 网络请求
		HttpRequestManager.getInstance().post(this,
				ApiEndpoints.sendVerificationCodeUrl,
				ApiParams.forMobile(phone), new ResponseHandler(this) {

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							// A reply without errorCode makes code null, so the equals call below
							// throws and the catch shows the data-error toast.
							JSONObject json = JSONObject.parseObject(new String(
									responseBody));
							String code = json.getString("errorCode");
							// The server message is shown whatever the code is, so the user sees
							// failure reasons as well as success.
							ToastUtils.showToast(ForgetPasswordActivity.this, json.getString("message"));
							if (code.equals(AppConfig.SUCCESS_CODE)) {
								// A total of 60000 ms with a 1000 ms tick gives 60 one-second
								// steps on the get-code button.
								new CodeCountDownTimer(getCodeButton, 60000,
										1000, ForgetPasswordActivity.this)
										.start();
							}
						} catch (Exception e) {
							ToastUtils.showDataError(ForgetPasswordActivity.this);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						AppUtils.showErrorToast(statusCode);
					}

				});
	}

	private void submitForm() {
		final String phone = phoneInput.getText().toString().trim();
		final String code = codeInput.getText().toString().trim();
		// Only one prompt is shown, phone first: with both fields empty the user sees only the
		// phone prompt.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.toast("请输入手机号");
			} else {
				if (TextUtils.isEmpty(code)) {
					ToastUtils.toast("请输入验证码");
				}
			}
		} else {
			// Only the length and the first digit are checked. For example "1381234567" (10
			// digits) and "23812345678" are rejected, while any 11 characters starting with "1"
			// pass.
			if (phone.length() != 11 || !phone.startsWith("1")) {
				ToastUtils.showToast(ForgetPasswordActivity.this, "手机号格式不正确");
				return;
			}
			// The third verification parameter is sent as an empty string.
			HttpRequestManager.getInstance().post(this,
					ApiEndpoints.checkVerificationCodeUrl,
					ApiParams.forVerify(phone, code, ""),
					new ResponseHandler(this) {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							super.onSuccess(arg0, arg1, arg2);
							try {
							JSONObject json = JSONObject.parseObject(new String(arg2));
							String error = json.getString("errorCode");
							if (error.equals(AppConfig.SUCCESS_CODE)) {
								// The request code is CREATE_GESTURE, which onActivityResult
								// checks before closing this screen.
								startActivityForResult(new Intent(
										ForgetPasswordActivity.this,
										CreateGestureActivity.class)
										.putExtra("mobile", phone).putExtra(
												"code", code).putExtra("from",
												fromPage),
										RequestCodes.CREATE_GESTURE);
							} else {
								ToastUtils.showLongToast(ForgetPasswordActivity.this,
										json.getString("message"));
								// A forbidden reply restarts the app after logout, after its
								// message has been shown.
								if (AppConfig.FORBIDDEN_CODE.equals(error)) {
									AppUtils.restartAppAfterLogout(
											ForgetPasswordActivity.this);
								}
							}
							} catch (Exception e) {
								ToastUtils.showDataError(ForgetPasswordActivity.this);
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							super.onFailure(arg0, arg1, arg2, arg3);
							AppUtils.showErrorToast(arg0);
						}
					});
		}
	}

	public void requestSmsCode() {
		String phone = phoneInput.getText().toString().trim();
		if (!TextUtils.isEmpty(phone)) {
			// Same phone rule as submitForm, so a bad number never reaches sendSmsCode.
			if (phone.length() != 11 || !phone.startsWith("1")) {
				ToastUtils.showToast(ForgetPasswordActivity.this, "手机号格式不正确");
				return;
			}
			sendSmsCode(phone);
		} else {
			// An empty number shakes the field and prompts the user; no request is sent.
			ViewHelper.shakeView(phoneInput, 10, 0, 0, 3);
			ToastUtils.showToast(ForgetPasswordActivity.this, "输入手机号");
		}
	}

	@Override
	public void back(View v) {
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must equal CREATE_GESTURE, so backing out of gesture creation leaves this
		// screen open.
		if (resultCode == RequestCodes.CREATE_GESTURE
				&& requestCode == RequestCodes.CREATE_GESTURE) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpsw);
		forgetLayout = (LinearLayout) findViewById(R.id.ll_forget);
		getCodeButton = (TextView) findViewById(R.id.get_pass);
		nextButton = (TextView) findViewById(R.id.nextBtn);
		codeInput = (EditText) findViewById(R.id.editText2);
		nextButton.setText("设置手势密码");
		String name = getIntent().getStringExtra("name");
		fromPage = getIntent().getStringExtra("from");
		if (!TextUtils.isEmpty(name)) {
			((TextView) findViewById(R.id.titleTextView)).setText(name);
		}
		forgetLayout.setVisibility(View.GONE);
		// All views are found before the listeners below are attached, so the click handlers never
		// see unset fields.
		phoneInput = (EditText) findViewById(R.id.editText1);
		// A non-zero "time1" value is used as the duration of a resumed countdown; 0 means no
		// countdown is running.
		SharedPreferences prefs = getSharedPreferences("password_time", Context.MODE_PRIVATE);
		long value = prefs.getLong("time1", 0);
		if (value != 0) {
			new CodeCountDownTimer(getCodeButton, value, 1000, this).start();
		}
		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestSmsCode();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitForm();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
