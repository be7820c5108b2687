/*
 * Lets the user change their password through three alphanumeric fields that are filtered as the
 * user types. The top-bar button disables itself and runs changePassword, which validates the
 * input locally and compares the old password with the one saved in the "login" preferences. It
 * then posts the new password to the server. A success code replaces the saved password and closes
 * the screen, and a forbidden code logs out and restarts the app. The top-bar color is read from
 * the "change_color" preferences and falls back to the normal bar color.
 */
package sytalia.app.activity.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.FormatUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;

public class ModifyPsw extends BaseActivity {
	private EditText oldPswEditText;// 旧密码
	private EditText newPswEditText;// 新密码
	private EditText confirmPswEditText;// 二次新密码

	/**
	 * Top-bar confirm button. It is disabled on click, and every exit path of changePassword
	 * enables it again so it can be pressed once more.
	 */
	private TextView rightTextView;

	/**
	 * Must run after setContentView in onCreate, because every lookup searches the inflated
	 * layout. The text watchers and changePassword both use the fields set here.
	 */
	private void initViews() {
		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(getString(R.string.change_password));
		rightTextView = (TextView) findViewById(R.id.rightTextViewBtn);
		oldPswEditText = (EditText) findViewById(R.id.oldPswEditText);
		newPswEditText = (EditText) findViewById(R.id.newPswEditText);
		confirmPswEditText = (EditText) findViewById(R.id.new2PswEditText);
	}

	// 修改密码
	private void changePassword() {
		// peekDecorView returns null when the window has no decor yet, so the keyboard is hidden
		// only when there is a view to take the window token from.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// Inputs are trimmed, so a field holding only spaces counts as empty, and leading or
		// trailing spaces never reach the length or equality checks.
		final String oldPsw = oldPswEditText.getText().toString().trim();
		final String newPsw = newPswEditText.getText().toString().trim();
		String comfirmPasw = confirmPswEditText.getText().toString().trim();

		// Checks run in order and stop at the first failure, each one enabling the button again.
		// For example, old "abc123", new "abcdef" and confirm "abcdeg" pass every emptiness and
		// length check and fail only at the mismatch.
		if (TextUtils.isEmpty(oldPsw)) {
			ViewHelper.shakeView(oldPswEditText, 10, 0, 0, 3);
			ToastUtils.showToast(this, "输入原密码");
			rightTextView.setEnabled(true);
			return;
		}

		if (TextUtils.isEmpty(newPsw)) {
			ViewHelper.shakeView(newPswEditText, 10, 0, 0, 3);
			ToastUtils.showToast(this, "输入新密码");
			rightTextView.setEnabled(true);
			return;
		}

		// An empty confirm field shows the same prompt as an empty new-password field.
		if (TextUtils.isEmpty(comfirmPasw)) {
			ViewHelper.shakeView(confirmPswEditText, 10, 0, 0, 3);
			ToastUtils.showToast(this, "输入新密码");
			rightTextView.setEnabled(true);
			return;
		}

		// Both passwords need at least 6 characters. The 12-character maximum is only warned about
		// by the text watchers and is not checked here.
		if (oldPsw.length() < 6) {
			ToastUtils.showToast(this, "原密码位数不正确！");
			rightTextView.setEnabled(true);
			return;
		}

		if (newPsw.length() < 6) {
			ToastUtils.showToast(this, "新密码不能少于6位！");
			rightTextView.setEnabled(true);
			return;
		}

		if (!newPsw.equals(comfirmPasw)) {
			ToastUtils.showToast(this, "两次输入的新密码不一致！");
			rightTextView.setEnabled(true);
			return;
		}

		// The old password is compared locally with the value stored under "psw". When nothing is
		// stored, the default empty string cannot match, because an empty old password was already
		// rejected above.
		SharedPreferences userinfo = getSharedPreferences("login", MODE_PRIVATE);
		String sp_psw = userinfo.getString("psw", "");

		if (!oldPsw.equals(sp_psw)) {// 旧密码不正确
			ToastUtils.showToast(this, "旧密码不正确");
			rightTextView.setEnabled(true);
			return;
		}

		// The request carries only the new password. The reply arrives asynchronously, so the line
		// after this call enables the button again before any response is handled.
		HttpRequestManager.getInstance().post(this, ApiEndpoints.updateUsrUserUrl, ApiParams.forPassword(newPsw), new ResponseHandler(this) {

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					// The body is decoded with the platform default charset and parsed as JSON.
					// Any exception here, including equals on a missing errorCode, ends in the
					// data-error toast.
					String str = new String(responseBody);
					JSONObject job = JSONObject.parseObject(str);
					ToastUtils.showToast(ModifyPsw.this, job.getString("message"));
					String errorCode = job.getString("errorCode");
					// On success the stored password becomes the new one, so later local
					// old-password checks compare against it.
					if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
						SharedPreferences userinfo = getSharedPreferences("login", MODE_PRIVATE);
						userinfo.edit().putString("psw", newPsw).apply();
						finish();
					} else {
						// A forbidden code logs out and restarts the app instead of staying on
						// this screen.
						if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
							AppUtils.restartAppAfterLogout(ModifyPsw.this);
						} else {
							ToastUtils.showToast(job.getString("message"));
						}
					}
				} catch (Exception e) {
					ToastUtils.showDataError(ModifyPsw.this);
				}

			}
		});
		rightTextView.setEnabled(true);
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypswpage);
		initViews();
		SharedPreferences sp = getSharedPreferences("change_color", MODE_PRIVATE);
		int colorBg = sp.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.top_bar_main);
		rl.setBackgroundColor(colorBg);

		// All three fields get the same pair of rules. Going past 12 characters only shows a
		// warning, while characters that are not letters or digits are stripped out.
		oldPswEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int content = s.toString().length();
				if (content > 12) {
					ToastUtils.showToast("密码最多12位");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Calling setText inside afterTextChanged triggers this watcher again, but the
				// second pass finds the text already alphanumeric and stops. For example, "ab#"
				// becomes "ab" and the cursor moves to the end.
				String str = FormatUtils.keepAlphanumeric(s.toString());
				if (!s.toString().equals(str)) {
					ToastUtils.showToast("密码只能是数字或者字母");
					oldPswEditText.setText(str);
					oldPswEditText.setSelection(oldPswEditText.getText().length()); // 设置光标位置
				}
			}
		});

		newPswEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int content = s.toString().length();
				if (content > 12) {
					ToastUtils.showToast("密码最多12位");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = FormatUtils.keepAlphanumeric(s.toString());
				if (!s.toString().equals(str)) {
					ToastUtils.showToast("密码只能是数字或者字母");
					newPswEditText.setText(str);
					newPswEditText.setSelection(newPswEditText.getText().length()); // 设置光标位置
				}
			}

		});

		confirmPswEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int content = s.toString().length();
				if (content > 12) {
					ToastUtils.showToast("密码最多12位");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = FormatUtils.keepAlphanumeric(s.toString());
				if (!s.toString().equals(str)) {
					ToastUtils.showToast("密码只能是数字或者字母");
					confirmPswEditText.setText(str);
					confirmPswEditText.setSelection(confirmPswEditText.getText().length()); // 设置光标位置
				}
			}
		});
	}

	/**
	 * Click handler for the top-bar button. Disabling it first blocks repeat taps until
	 * changePassword has run.
	 */
	public void rightOclick(View view) {
		rightTextView.setEnabled(false);
		changePassword();
	}
}
