/*
 * Shows the latest app version number held by the server and lets the user replace it.
 * fetchLatestVersion posts the app type, splits the returned appNum on dots and shows up to three
 * parts in the three version TextViews. The down button copies those parts into the three
 * EditTexts. Save joins the edit boxes with dots and asks for confirmation in a
 * DeleteMessageDialog. On confirm, changeVersion posts the new number, and on success it toasts
 * the server message and refetches so the shown version follows the update.
 */
package sytalia.app.activity.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.DeleteMessageDialog;

/**
 * 修改版本号
 * 
 * 
 */
public class ChangeVersionActivity extends BaseActivity {
	private TextView saveView, downView;
	private TextView nameView, versionOneView, versionTwoView, versionThreeView;
	private EditText editOne, editTwo, editThree;
	private CheckBox forceUpCheckBox;
	/**
	 * Kept in a field so the request callbacks and onDestroy can dismiss it; each of them sets it
	 * back to null.
	 */
	private DeleteMessageDialog confirmDialog;
	private String newVersion;
	private String appUrl, appNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_version);
		nameView = (TextView) findViewById(R.id.tv_name);
		saveView = (TextView) findViewById(R.id.tv_save);
		editThree = (EditText) findViewById(R.id.et_three);
		editTwo = (EditText) findViewById(R.id.et_two);
		editOne = (EditText) findViewById(R.id.et_one);
		downView = (TextView) findViewById(R.id.tv_down);
		versionThreeView = (TextView) findViewById(R.id.tv_three);
		versionTwoView = (TextView) findViewById(R.id.tv_two);
		versionOneView = (TextView) findViewById(R.id.tv_one);
		forceUpCheckBox = (CheckBox) findViewById(R.id.cb_is_force_up);
		((TextView) findViewById(R.id.titleTextView)).setText("修改版本号");
		nameView.setText("当前版本为正式");
		fetchLatestVersion();
		saveView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The parts are joined as typed with no checks, so an empty middle box gives a
				// value such as "1..3".
				newVersion = editOne.getText().toString() + "." + editTwo.getText().toString() + "." + editThree.getText().toString();
				showConfirmDialog(newVersion);
			}
		});
		downView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only non-empty shown parts overwrite the edit boxes, so a part the server did
				// not return leaves the user's own text in place.
				String oneVersion = versionOneView.getText().toString();
				String twoVersion = versionTwoView.getText().toString();
				String threeVersion = versionThreeView.getText().toString();
				if (!TextUtils.isEmpty(oneVersion)) {
					editOne.setText(oneVersion);
				}
				if (!TextUtils.isEmpty(twoVersion)) {
					editTwo.setText(twoVersion);
				}
				if (!TextUtils.isEmpty(threeVersion)) {
					editThree.setText(threeVersion);
				}

			}
		});
	}

	private void fetchLatestVersion() {
		HttpRequestManager.getInstance().post(this, ApiEndpoints.selectAppVersionByLastTimeUrl, ApiParams.forAppType(), new ResponseHandler(this,
				false) {
			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String content = new String(response);
					JSONObject jsonObj = JSONObject.parseObject(content);
					String errorCode = jsonObj.getString("errorCode");
					if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
						JSONObject result = jsonObj.getJSONObject("result");
						appNum = result.getString("appNum");
						appUrl = result.getString("appUrl");
						// A value with no dot ends here and the shown parts stay as they were; for
						// example "2" returns without any change.
						if (TextUtils.isEmpty(appNum) || !appNum.contains(".")) {
							return;
						}
						String[] title = appNum.split("\\.");
						if (title.length > 2) {
							versionOneView.setText(title[0]);
							versionTwoView.setText(title[1]);
							versionThreeView.setText(title[2]);
						} else if (title.length == 2) {
							versionOneView.setText(title[0]);
							versionTwoView.setText(title[1]);
						} else if (title.length > 0) {
							versionOneView.setText(title[0]);
						}
					}
				} catch (Exception e) {
					// A parsing exception goes to ToastUtils.doNothing, and the shown parts stay
					// unchanged.
					ToastUtils.doNothing("ChangeVersionActivity-->autoUpdate--->解析错误");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				super.onFailure(statusCode, headers, errorResponse, e);
				ToastUtils.showMessage("错误" + e.getMessage());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Posts the new version. The dialog reference is dismissed and cleared at start, on success,
	 * on failure and at finish, so every path leaves confirmDialog null.
	 */
	private void changeVersion(final String version) {
		HttpRequestManager.getInstance().post(this, ApiEndpoints.updateAppVersionUrl, ApiParams.forAppNumber(version), new ResponseHandler(this, true) {
			@Override
			public void onStart() {
				// doConfirm has already dismissed the dialog by now; this drops the reference.
				if (confirmDialog != null) {
					if (confirmDialog.isShowing()) {
						confirmDialog.dismiss();
					}
					confirmDialog = null;
				}
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				super.onSuccess(statusCode, headers, response);
				String content = new String(response);
				JSONObject jsonObj = JSONObject.parseObject(content);
				String errorCode = jsonObj.getString("errorCode");
				if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
					if (confirmDialog != null) {
						if (confirmDialog.isShowing()) {
							confirmDialog.dismiss();
						}
						confirmDialog = null;
					}
					ToastUtils.showMessage(jsonObj.getString("message"));
					// Refetches so the shown parts reflect the version just saved.
					fetchLatestVersion();
				} else {
					ToastUtils.showMessage(jsonObj.getString("message"));
					// After the message is shown, FORBIDDEN_CODE restarts the app through
					// AppUtils.restartAppAfterLogout.
					if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
						AppUtils.restartAppAfterLogout(ChangeVersionActivity.this);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				super.onFailure(statusCode, headers, errorResponse, e);
				if (confirmDialog != null) {
					if (confirmDialog.isShowing()) {
						confirmDialog.dismiss();
					}
					confirmDialog = null;
				}
				ToastUtils.showMessage("错误" + e.getMessage());
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (confirmDialog != null) {
					if (confirmDialog.isShowing()) {
						confirmDialog.dismiss();
					}
					confirmDialog = null;
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a showing dialog from outliving the activity's window.
		if (confirmDialog != null) {
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			confirmDialog = null;
		}
	}

	/**
	 * The message compares the currently shown parts with the new version. setCancelable(false)
	 * means back and outside touches do not close it, so only its two buttons do.
	 */
	private void showConfirmDialog(final String version) {
		confirmDialog = new DeleteMessageDialog(this, R.style.dialog, "确定将版本 " + versionOneView.getText().toString() + "."
				+ versionTwoView.getText().toString() + "." + versionThreeView.getText().toString() + " 更改为 " + version);
		confirmDialog.setCancelable(false);
		confirmDialog.show();
		confirmDialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
			@Override
			public void doCancel() {
				confirmDialog.dismiss();
			}

			// version is the final parameter captured when save was tapped, so confirm sends that
			// value even if the boxes change afterwards.
			@Override
			public void doConfirm() {
				confirmDialog.dismiss();
				changeVersion(version);
			}
		});
	}
}
