/*
 * Checks an existing gesture password by hashing each completed drawing and posting the hash to
 * the wage-record endpoint. No separate check runs: a success response both accepts the hash and
 * carries the records, which open `RecordActivity` before this screen finishes. A rejected hash
 * puts the pad into its error stage. The forget button leaves for `ForgetPasswordActivity`
 * instead.
 */
package sytalia.app.activity.work.salary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.other.ForgetPasswordActivity;
import sytalia.app.domain.RecordBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.gesture.util.LockPatternUtil;
import sytalia.app.widget.gesture.widget.LockPatternIndicator;
import sytalia.app.widget.gesture.widget.LockPatternView;

public class GesturePassActivity extends BaseActivity {
	private TextView messageView;
	private LockPatternView patternView;
	private LockPatternIndicator indicator;
	private Button forgetButton;

	private void initViews() {
		patternView.setOnPatternListener(patternListener);
		// `setStage` uses `messageView` and `patternView`, so this must run after both are looked
		// up in `onCreate`.
		setStage(VerifyStage.DEFAULT);
	}

	/**
	 * Success maps each element of "result" to a `RecordBean` from "issuedDate" and "totalSalary".
	 * The codes "300" and "400" only flash the error stage. Any other failure also shows the
	 * server's message, and the forbidden code additionally restarts the app through logout.
	 */
	private void verifyAndLoadRecords(final String number) {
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
							List<RecordBean> beans=new ArrayList<>();
							JSONArray periodArray=result.getJSONArray("result");
							for (int i = 0; i < periodArray.size(); i++) {
								RecordBean bean=new RecordBean();
								JSONObject o=periodArray.getJSONObject(i);
								bean.setOptTime(o.getString("issuedDate"));
								bean.setUsrWagelevel(o.getString("totalSalary"));
								beans.add(bean);
							}
							startActivity(new Intent(GesturePassActivity.this,
									RecordActivity.class)
									.putExtra("name", "工资记录")
									.putExtra("beans", (Serializable) beans));
							// The records screen is started without a result request and this
							// screen finishes, so back from the records does not return to
							// verification.
							finish();
						}else if("300".equals(errorCode)||"400".equals(errorCode)){
							setStage(VerifyStage.ERROR);
						} else {
							setStage(VerifyStage.ERROR);
							ToastUtils.showMessage(GesturePassActivity.this,result.getString("message"));
							if(AppConfig.FORBIDDEN_CODE.equals(errorCode)){
								AppUtils.restartAppAfterLogout(GesturePassActivity.this);
							}
						}
					}

				});

	}

	private void showPatternIndicator(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return;
		}
		indicator.setIndicator(pattern);
	}

	/**
	 * The hint text and colour are set before the pad's display mode for the stage.
	 */
	private void setStage(VerifyStage stage) {
		messageView.setText(stage.hintRes);
		messageView.setTextColor(getResources().getColor(stage.colorRes));
		switch (stage) {
		case DEFAULT:
			patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
			break;
		case ERROR:
			patternView.setPattern(LockPatternView.DisplayMode.ERROR);
			// The error display clears itself after 600 ms unless a new drawing starts first,
			// because `onPatternStart` removes the pending clear.
			patternView.postClearPatternRunnable(600L);
			break;
		case CORRECT:

			patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);

			showSuccessToast();
			break;
		}
	}

	private void showSuccessToast() {
		Toast correctToast = Toast.makeText(this, "success", Toast.LENGTH_SHORT);
		correctToast.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_pass);
		forgetButton = (Button) findViewById(R.id.forgetGestureBtn);

		patternView = (LockPatternView) findViewById(R.id.lockPatternView);
		messageView = (TextView) findViewById(R.id.messageTv);
		indicator = (LockPatternIndicator) findViewById(R.id.lockPatterIndicator);
		((TextView) findViewById(R.id.titleTextView)).setText("验证手势密码");

		initViews();
		forgetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The "name" extra is passed along as the forgot-password screen's title text, and
				// this screen finishes so it is not left on the back stack.
				Intent intent=new Intent(GesturePassActivity.this,ForgetPasswordActivity.class).putExtra("name", "设置工资密码");
				startActivity(intent);
				finish();
			}
		});
	}

	private enum VerifyStage {
		DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5), ERROR(
				R.string.gesture_error, R.color.red_f4333c), CORRECT(
				R.string.gesture_correct, R.color.grey_a5a5a5);
		VerifyStage(int hintRes, int colorRes) {
			this.hintRes = hintRes;
			this.colorRes = colorRes;
		}

		private int hintRes;
		private int colorRes;

	}

	private String patternHash;

	private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			patternView.removePostClearPatternRunnable();

		}

		// Null drawings and drawings whose hash is empty are ignored. Otherwise the indicator is
		// reset and then shows this drawing. The minimum-length check applies to the hash string's
		// length, not the cell count: under four characters it goes to the error stage without any
		// network call, otherwise the hash is sent.
		@Override
		public void onPatternComplete(List<LockPatternView.Cell> pattern) {

			if ((pattern != null)) {
				String hash = LockPatternUtil.patternToHashString(pattern);
				if ((!TextUtils.isEmpty(hash))) {
					indicator.setDefaultIndicator();
					showPatternIndicator(pattern);
					if (hash.length() < 4) {
						setStage(VerifyStage.ERROR);
					} else {
						patternHash = hash;
						verifyAndLoadRecords(hash);
					}

				}
			}
		}
	};

}
