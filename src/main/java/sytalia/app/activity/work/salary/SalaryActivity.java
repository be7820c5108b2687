/*
 * Entry screen for the user's own salary. It shows today's date text and the stored wage level,
 * and opens RecordActivity from two rows. Both rows start the same activity and differ only in the
 * "name" title and the "jump" extra: 1 for the distribution-records row and 2 for the
 * settings-records row.
 */
package sytalia.app.activity.work.salary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.DateUtils;

/**
 * 显示我的薪酬界面
 */
public class SalaryActivity extends BaseActivity implements View.OnClickListener{

	private TextView dateView;
	private TextView levelView;
	private LinearLayout settingLayout;
	private LinearLayout distributeLayout;

	/**
	 * IDs other than the two registered rows fall through the switch and do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ll_fafang:
				intent = new Intent(this, RecordActivity.class).putExtra("name", "发放记录");
				startActivity(intent.putExtra("jump",1));
				break;
			case R.id.ll_sheding:
				intent = new Intent(this, RecordActivity.class).putExtra("name", "设定记录");
				startActivity(intent.putExtra("jump",2));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salary);
		TextView titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText("我的薪酬");
		SharedPreferences colorSp = getSharedPreferences("change_color", Context.MODE_PRIVATE);
		int color = colorSp.getInt("color", this.getResources().getColor(
				R.color.top_bar_normal_bg));
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_bar_main);
		topLayout.setBackgroundColor(color);
		distributeLayout = (LinearLayout) findViewById(R.id.ll_fafang);
		settingLayout = (LinearLayout) findViewById(R.id.ll_sheding);
		levelView = (TextView) findViewById(R.id.tv_zhiji);
		dateView = (TextView) findViewById(R.id.tv_date);
		dateView.setText(DateUtils.getDateText());
		// The level view keeps its layout text when "mWagelevel" is missing or empty.
		String mWagelevel = getSharedPreferences("login", MODE_PRIVATE).getString("mWagelevel", "");
		if (!TextUtils.isEmpty(mWagelevel)){
			levelView.setText(mWagelevel);
		}

		// 监听
		distributeLayout.setOnClickListener(this);
		// This activity is the listener for both rows, and onClick tells them apart by view ID.
		settingLayout.setOnClickListener(this);
	}
}
