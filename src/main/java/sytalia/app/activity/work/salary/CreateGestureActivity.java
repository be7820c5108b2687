/*
 * Lets the user draw a new unlock pattern twice and registers it as the salary password. A first
 * drawing of at least four cells is copied into `pattern`, and the next drawing is compared with
 * it. When the two match, the pattern is hashed into `patternHash`, then posted with the mobile
 * number and code read from the launching Intent. On success, a caller that passed "from" =
 * "setting" gets the hash back as "number" with result `RequestCodes.SALARY`. Any other caller
 * sees the wage records fetched with that hash in `RecordActivity`, and this screen closes once
 * that returns `SALARY`.
 */
package sytalia.app.activity.work.salary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.domain.RecordBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.gesture.util.LockPatternUtil;
import sytalia.app.widget.gesture.widget.LockPatternIndicator;
import sytalia.app.widget.gesture.widget.LockPatternView;

public class CreateGestureActivity extends BaseActivity {
	/**
	 * Each stage pairs a hint string resource with a text colour resource, which `showStage`
	 * applies to `messageView` before its switch decides what the pattern view and indicator do.
	 */
	private enum SetupStage {

		DEFAULT(R.string.create_gesture_default, R.color.grey_a5a5a5), CORRECT(
				R.string.create_gesture_correct, R.color.grey_a5a5a5), LESSERROR(
				R.string.create_gesture_less_error, R.color.red_f4333c), CONFIRMERROR(
				R.string.create_gesture_confirm_error, R.color.red_f4333c), CONFIRMCORRECT(
				R.string.create_gesture_confirm_correct, R.color.grey_a5a5a5);
		SetupStage(int hintRes, int colorRes) {
			this.hintRes = hintRes;
			this.colorRes = colorRes;
		}

		private int hintRes;
		private int colorRes;
	}

	private Button resetButton;
	private LockPatternIndicator indicator;
	private LockPatternView patternView;
	private TextView messageView;
	/**
	 * Both are read from Intent extras in `onCreate` and passed unchanged to the server together
	 * with the hash.
	 */
	private String mobile,code;
	private String fromSource;

	/**
	 * Written only in the `CONFIRMCORRECT` stage; it is sent as the new password and returned as
	 * the "number" extra to a "setting" caller.
	 */
	private String patternHash;
	/**
	 * Holds a copy of the first accepted drawing; null means the next completed drawing is a first
	 * attempt, non-null means it is a confirmation, and the reset button sets it back to null.
	 */
	private List<LockPatternView.Cell> pattern = null;

	private void initViews() {
		((TextView) findViewById(R.id.titleTextView)).setText("设置手势密码");
		patternView.setOnPatternListener(patternListener);
	}
	/**
	 * Nothing is posted unless all three values are non-empty and the mobile is 11 characters
	 * starting with "1". For example, an 11-character number starting with "2" shows a format
	 * toast and returns. When a value is empty, only the first empty one is reported, checked in
	 * the order mobile, code, pwd.
	 */
	private void submitSettings(String mobile, String code, final String pwd) {
		if(!TextUtils.isEmpty(mobile)&&!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(pwd)){
			if(mobile.length()!=11||!mobile.startsWith("1")){
				ToastUtils.showToast(this, "手机号格式不正确");
				return;
			}
			HttpRequestManager.getInstance().post(this, ApiEndpoints.updatePasswordByCodeUrl2, ApiParams.forVerify(mobile, code,pwd), new ResponseHandler(this) {
				@Override
				public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					AppUtils.showErrorToast(statusCode);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					JSONObject result=JSONObject.parseObject(new String(responseBody));
					String errorCode = result.getString("errorCode");
					if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
						// A "setting" caller receives the hash and this screen closes; any other
						// caller goes straight on to fetch wage records with the same hash.
						if(!TextUtils.isEmpty(fromSource)&&"setting".equals(fromSource)){
							Intent mIntent = new Intent();
							mIntent.putExtra("number", patternHash);
							setResult(RequestCodes.SALARY, mIntent);
							finish();
						}else{
							loadRecords(pwd);
						}
					} else {
						ToastUtils.showMessage(CreateGestureActivity.this, result.getString("message"));
						// The forbidden code is handled as an ended session, so the app is
						// restarted through the logout path after the message is shown.
						if(AppConfig.FORBIDDEN_CODE.equals(errorCode)){
							AppUtils.restartAppAfterLogout(CreateGestureActivity.this);
						}
					}
				}
			});
		}else{
			if(TextUtils.isEmpty(mobile)){
				ToastUtils.showText("请输入手机号");
			}else if(TextUtils.isEmpty(code)){
				ToastUtils.showText("请输入验证码");
			}else if(TextUtils.isEmpty(pwd)){
				ToastUtils.showText("请设置手势密码");
			}
		}
	}
	private void savePatternHash(List<LockPatternView.Cell> pattern) {
		patternHash = LockPatternUtil.patternToHashString(pattern);
	}

	/**
	 * The hint text and colour are always updated first; the switch then sets the pattern view's
	 * display mode and, for some stages, the indicator or the submission.
	 */
	private void showStage(SetupStage stage, List<LockPatternView.Cell> pattern) {
		messageView.setTextColor(getResources().getColor(stage.colorRes));
		messageView.setText(stage.hintRes);
		switch (stage) {
		case DEFAULT:
		case LESSERROR:
			patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);

			break;
		case CONFIRMCORRECT:

			// The hash is computed before the check, so an empty hash skips both the success toast
			// and the server call while the pad is still reset.
			savePatternHash(pattern);
			patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
			if (!TextUtils.isEmpty(patternHash)) {


				ToastUtils.showText("设置成功");
				saveGesture();
			}

			break;

		case CORRECT:

			// `refreshIndicator` reads the field, not the parameter, which was assigned just
			// before `CORRECT` is shown, so the indicator previews the first drawing.
			refreshIndicator();
			patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);

			break;
		case CONFIRMERROR:
			// The stored first pattern is kept, so after the 600 ms clear the user can try the
			// confirmation again without starting over.
			patternView.setPattern(LockPatternView.DisplayMode.ERROR);
			patternView.postClearPatternRunnable(600L);
			break;
		}
	}

	/**
	 * Posts the hash as the security code. Each element of "result" becomes a `RecordBean` with
	 * "issuedDate" mapped to `optTime` and "totalSalary" to `usrWagelevel`. No "jump" extra is
	 * sent, so `RecordActivity` neither reloads nor opens details on click. The list is started
	 * for result with `SALARY` so that `onActivityResult` can close this screen afterwards.
	 */
	private void loadRecords(final String number) {
		HttpRequestManager.getInstance().post(this,
				ApiEndpoints.findWageRecordUrl,
				ApiParams.forSecurityCode(number),
				new ResponseHandler(this, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject result=JSONObject.parseObject(new String(responseBody));
						String errorCode = result.getString("errorCode");
						if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
							List<RecordBean> beans = new ArrayList<>();
							JSONArray periodArray=result.getJSONArray("result");
							for (int i = 0; i < periodArray.size(); i++) {
								RecordBean bean=new RecordBean();
								JSONObject o=periodArray.getJSONObject(i);
								bean.setOptTime(o.getString("issuedDate"));
								bean.setUsrWagelevel(o.getString("totalSalary"));
								beans.add(bean);
							}

							startActivityForResult(
									new Intent(CreateGestureActivity.this,
											RecordActivity.class)
											.putExtra("name", "工资记录")
											.putExtra(
													"beans",
													(Serializable) beans),
									RequestCodes.SALARY);

						} else {
							ToastUtils.showMessage(CreateGestureActivity.this, result.getString("message"));
							if(AppConfig.FORBIDDEN_CODE.equals(errorCode)){
								AppUtils.restartAppAfterLogout(CreateGestureActivity.this);
							}
						}
					}
				});

	}

	private void saveGesture() {
		submitSettings(mobile, code, patternHash);
	}

	private void refreshIndicator() {
		if (pattern == null) {
			return;
		}
		indicator.setIndicator(pattern);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// `RecordActivity` sets `SALARY` on both back paths, so returning from the records closes
		// this screen too and passes `SALARY` on to its own caller.
		if (resultCode == RequestCodes.SALARY
				&& requestCode == RequestCodes.SALARY) {
			setResult(RequestCodes.SALARY);
			finish();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_gesture);

		resetButton = (Button) findViewById(R.id.resetBtn);
		patternView = (LockPatternView) findViewById(R.id.lockPatternView);
		messageView = (TextView) findViewById(R.id.messageTv);
		indicator = (LockPatternIndicator) findViewById(R.id.lockPatterIndicator);
		// The listener only touches the fields on later touches, so it may be attached before the
		// extras are read.
		initViews();
		fromSource=getIntent().getStringExtra("from");
		code=getIntent().getStringExtra("code");
		mobile=getIntent().getStringExtra("mobile");
		fromSource=getIntent().getStringExtra("from");
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the stored first drawing makes the next completed drawing count as a
				// first attempt again.
				pattern = null;
				indicator.setDefaultIndicator();
				showStage(SetupStage.DEFAULT, null);
				patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
			}
		});
	}

	/**
	 * With no stored pattern, a drawing of four or more cells is copied and shows `CORRECT`, while
	 * a shorter one shows `LESSERROR` and stores nothing. With a stored pattern, `List.equals`
	 * compares the cells in order. For example, the same four cells drawn in reverse order give
	 * `CONFIRMERROR`.
	 */
	private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// Cancels a clear still pending from `CONFIRMERROR`, so it cannot wipe the drawing
			// that is just starting.
			patternView.removePostClearPatternRunnable();
			patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
		}

		@Override
		public void onPatternComplete(List<LockPatternView.Cell> pattern) {
			if (CreateGestureActivity.this.pattern == null
					&& pattern.size() >= 4) {
				CreateGestureActivity.this.pattern = new ArrayList<>(pattern);

				showStage(SetupStage.CORRECT, pattern);
			} else if (CreateGestureActivity.this.pattern == null
					&& pattern.size() < 4) {
				showStage(SetupStage.LESSERROR, pattern);
			} else if (CreateGestureActivity.this.pattern != null) {

				if (CreateGestureActivity.this.pattern.equals(pattern))
					showStage(SetupStage.CONFIRMCORRECT, pattern);
				else
					showStage(SetupStage.CONFIRMERROR, pattern);

			}
		}
	};
}
