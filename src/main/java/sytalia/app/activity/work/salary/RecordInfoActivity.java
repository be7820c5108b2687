/*
 * Shows one salary-setting record received as a serialized RecordBean in the "recordBean" extra.
 * onCreate calls bindViews first, because it both finds the wage views and reads the record. It
 * then tints the top bar and header with the saved theme color and fills the user header from the
 * "login" preferences. It calls fillWageInfo only when a record arrived; otherwise it shows an
 * error toast.
 */
package sytalia.app.activity.work.salary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.domain.RecordBean;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;

public class RecordInfoActivity extends BaseActivity {
	private CircleAnthorView userIcon;
	private LinearLayout topNameLayout;
	private TextView userNameView;
	private TextView jobNumberView;
	private TextView departmentView;
	private TextView positionView;
	private TextView nameView;
	private TextView levelView;
	private TextView basicWageView;
	private TextView postWageView;
	private TextView performanceWageView;
	/**
	 * Null when the extra is missing. fillWageInfo is reached only when this is non-null.
	 */
	private RecordBean record;
	private TextView startTimeView;
	private TextView endTimeView;

	/**
	 * Parses the record's usrWagelevel string as a JSON object of minimum amounts. Each wage line
	 * shows the minimum followed by the record's own amount in "(+...)". For example, a minimum of
	 * 3000 and a record value of 500 display "3000(+500)".
	 */
	private void fillWageInfo() {
		String levelStr = record.getUsrWagelevel();
		JSONObject wo = JSONObject.parseObject(levelStr);
		performanceWageView.setText(wo.getString("wageJixiaomin") + "(+" + record.getWageJixiao() + ")");
		postWageView.setText(wo.getString("wageGangweimin") + "(+" + record.getWageGangwei() + ")");
		basicWageView.setText(wo.getString("wageJibenmin") + "(+" + record.getWageJiben() + ")");
		levelView.setText(record.getWagelevelName());
		nameView.setText(record.getWageplanName());
		endTimeView.setText(record.getEdate());
		startTimeView.setText(record.getSdate());
	}

	/**
	 * Reads the profile fields from the "login" preferences with empty-string defaults. An empty
	 * "photo" shows the default avatar instead of loading one.
	 */
	private void initHeader(int color) {
		userIcon = (CircleAnthorView) findViewById(R.id.userIcon);
		topNameLayout = (LinearLayout) findViewById(R.id.top_name);
		userNameView = (TextView) findViewById(R.id.userName);
		jobNumberView = (TextView) findViewById(R.id.gh_Tv);
		departmentView = (TextView) findViewById(R.id.departmentName);
		positionView = (TextView) findViewById(R.id.zhiwei_name);
		topNameLayout.setBackgroundColor(color);
		String userName = getSharedPreferences("login", MODE_PRIVATE).getString("uname", "");
		String positionName = getSharedPreferences("login", MODE_PRIVATE).getString("upositon", "");
		String orgName = getSharedPreferences("login", MODE_PRIVATE).getString("orgname", "");
		String upin = getSharedPreferences("login", MODE_PRIVATE).getString("upin", "");
		jobNumberView.setText(upin);
		String img_url = getSharedPreferences("login", MODE_PRIVATE).getString("photo", "");
		if (!TextUtils.isEmpty(img_url)) {
			AppUtils.loadAvatar("", img_url, userIcon, RecordInfoActivity.this);
		} else {
			userIcon.setImageResource(R.drawable.user_default);
		}
		userNameView.setText(userName);
		departmentView.setText(orgName);
		positionView.setText(positionName);
	}

	private void bindViews() {
		performanceWageView = (TextView) findViewById(R.id.jixiao_tv);
		postWageView = (TextView) findViewById(R.id.gangwei_tv);
		basicWageView = (TextView) findViewById(R.id.jiben_tv);
		levelView = (TextView) findViewById(R.id.zhiji_tv);
		nameView = (TextView) findViewById(R.id.name_tv);
		endTimeView = (TextView) findViewById(R.id.end_time_tv);
		startTimeView = (TextView) findViewById(R.id.start_time_tv);
		TextView titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText("薪酬详情");
		Intent intent = getIntent();
		// The record is read here, so bindViews must run before the null check in onCreate.
		record = (RecordBean) intent.getSerializableExtra("recordBean");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_info);
		// Must run before fillWageInfo, which writes into the views bound here.
		bindViews();
		SharedPreferences colorSp = getSharedPreferences("change_color", Context.MODE_PRIVATE);
		int color = colorSp.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_bar_main);
		topLayout.setBackgroundColor(color);
		initHeader(color);
		// Both branches leave the user header filled; only the wage section depends on the record.
		if (null != record) {
			fillWageInfo();
		} else {
			ToastUtils.showToast("数据异常");
		}
	}
}
