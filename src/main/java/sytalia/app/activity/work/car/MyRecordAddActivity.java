/*
 * Builds a car-use request and posts it to SAVE_FLOW_USE_CAR. The user picks start and end times
 * from a popup and a car from CarListChoseActivity for that range, and types the departure,
 * destination and other fields. One onClick serves all four clickable views and computes the time
 * check first, so both the car picker and sending need a valid range. SubmitHandler is also used
 * by SendMessageActivity: it toasts the server message, closes the given activity on success and
 * restarts after logout on the forbidden code.
 */
package sytalia.app.activity.work.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.DateTimeSelectNoConPopWindow;

/**
 * 用车申请: the time, a car free in it (CarListChoseActivity), where from and to; kept as one of my trips
 */
public class MyRecordAddActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shows the chosen car number, which onActivityResult sets from the car list's reply.
	 */
	private TextView carView;

	/** Shows the answer's message; closes the screen on success, signs out on 403. */
	static class SubmitHandler extends ResponseHandler {
		/**
		 * The screen to close on success, or to hand to the logout restart.
		 */
		private final Activity activity;

		SubmitHandler(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The message is toasted whatever the errorCode is, so a success also shows the
			// server's text.
			JSONObject json = JSONObject.parseObject(new String(responseBody));
			ToastUtils.show(json.getString("message"));
			if (AppConfig.SUCCESS_CODE.equals(json.getString("errorCode"))) {
				activity.finish();
			} else if (AppConfig.FORBIDDEN_CODE.equals(json.getString("errorCode"))) {
				AppUtils.restartAppAfterLogout(activity);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			AppUtils.showErrorToast(statusCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_record_add);
		((TextView) findViewById(R.id.titleTextView)).setText("用车申请");
		((EditText) findViewById(R.id.et_user)).setText(AppConfig.getUserName());
		carView = (TextView) findViewById(R.id.tv_car);
		// All four views share this listener; onClick branches on the view id.
		for (int id : new int[]{R.id.tv_start_time, R.id.tv_end_time, R.id.tv_car, R.id.sendBtn}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Returns the trimmed text of any TextView or EditText by id.
	 */
	private String text(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	/** What is wrong with the time chosen, or null. */
	private String checkTime() {
		if (TextUtils.isEmpty(text(R.id.tv_start_time))) {
			return "请选择开始时间";
		} else if (TextUtils.isEmpty(text(R.id.tv_end_time))) {
			return "请选择结束时间";
		}
		// Compares the two times in milliseconds; an equal or earlier end fails, e.g. a 09:00
		// start and a 09:00 end give the error.
		return AppUtils.toMillis(text(R.id.tv_end_time)) > AppUtils.toMillis(text(R.id.tv_start_time)) ? null : "结束时间不能小于开始时间";
	}

	@Override
	public void onClick(View v) {
		// Computed on every click, including the time fields where it goes unused, so the car and
		// send branches share one check.
		String error = checkTime();
		switch (v.getId()) {
			case R.id.tv_start_time:
			case R.id.tv_end_time:
				new DateTimeSelectNoConPopWindow(this, (TextView) v).showAtLocation(findViewById(R.id.ll_record_add_main), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_car:
				if (error != null) {
					ToastUtils.show(error);
				} else {
					// The chosen range goes as sTime and eTime, so the car list can offer only
					// cars free in that time.
					startActivityForResult(new Intent(this, CarListChoseActivity.class).putExtra("sTime", text(R.id.tv_start_time))
							.putExtra("eTime", text(R.id.tv_end_time)), RequestCodes.CHOOSE_CAR);
				}
				break;
			case R.id.sendBtn:
				// Each check runs only while error is still null, so the first failure wins, in
				// this order: time, car, departure, destination.
				if (error == null && TextUtils.isEmpty(text(R.id.tv_car))) {
					error = "请选择车辆";
				} else if (error == null && TextUtils.isEmpty(text(R.id.et_start_place))) {
					error = "请输入出发地";
				} else if (error == null && TextUtils.isEmpty(text(R.id.et_end_place))) {
					error = "请输入目的地";
				}
				if (error != null) {
					ToastUtils.show(error);
					return;
				}
				// Both times pass through DateUtils.formatTime; department, phone and reason are
				// sent even when empty.
				HttpRequestManager.getInstance().post(this, ApiEndpoints.SAVE_FLOW_USE_CAR, ApiParams.forCarApply(text(R.id.et_department),
						text(R.id.et_user), text(R.id.et_phone), DateUtils.formatTime(text(R.id.tv_start_time)), DateUtils.formatTime(text(R.id.tv_end_time)),
						text(R.id.tv_car), text(R.id.et_start_place), text(R.id.et_end_place), text(R.id.et_reason)), new SubmitHandler(this));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The car list replies with CHOOSE_CAR as its result code, and the car number is read from
		// its "carNubmer" extra.
		if (resultCode == RequestCodes.CHOOSE_CAR) {
			carView.setText(data.getStringExtra("carNubmer"));
		}
	}
}
