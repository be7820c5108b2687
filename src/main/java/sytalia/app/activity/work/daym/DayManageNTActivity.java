/*
 * Lets the user pick one of three cycle options and returns the chosen label to the calling
 * activity. initViews sets the title and option labels and registers this activity as each
 * option's click listener. onClick returns the tapped option's text under "daymonuts" with result
 * code 100, then closes.
 */
package sytalia.app.activity.work.daym;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;

public class DayManageNTActivity extends BaseActivity implements View.OnClickListener {
	TextView neverView;
	TextView weeklyView;
	TextView dailyView;

	@Override
	public void back(View v) {
		finish();
	}

	private void initViews() {
		((TextView)findViewById(R.id.titleTextView)).setText("选择周期");
		neverView = (TextView) findViewById(R.id.textView1);
		dailyView = (TextView) findViewById(R.id.textView3);
		neverView.setText("永不");
		dailyView.setText("按天");
		weeklyView = (TextView) findViewById(R.id.textView2);
		weeklyView.setText("按周");
		neverView.setOnClickListener(this);
		weeklyView.setOnClickListener(this);
		dailyView.setOnClickListener(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daymant_);
		initViews();
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		
		TextView view = null;
		// Only the three option views are handled; any other id returns without setting a result
		// or finishing.
		switch (v.getId()) {
		case R.id.textView1:
			view = this.neverView;
			break;
		case R.id.textView2:
			view = this.weeklyView;
			break;
		case R.id.textView3:
			view = this.dailyView;
			break;
		default:
			return;
		}
		intent.putExtra("daymonuts", view.getText().toString());
		// The caller must check for result code 100, not RESULT_OK, to read the "daymonuts" extra.
		this.setResult(100, intent);
		finish();
	}

}
