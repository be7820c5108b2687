/*
 * Lets the user choose one of three top-bar colors and apply it. The three row layouts act like
 * radio buttons: onClick checks one box and clears the other two, and onCreate preselects the box
 * that matches the "num" value stored in the "change_color" preferences. rightOclick broadcasts
 * ACTION_CHANGE_COLOR with the chosen color and saves both color and num. The receiver registered
 * in onStart recolors this page's own top bar when that broadcast arrives. Pages that read the
 * same preferences in onCreate, such as AboutUS, use the saved color the next time they open.
 */
package sytalia.app.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.RequestCodes;

/**
 * 更换主题
 * 
 *
 */
public class ChangeThemeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The layouts are the tap targets; the check boxes only show which color is chosen.
	 */
	private LinearLayout blueLayout, greenLayout, redLayout;
	private CheckBox blueCheckBox, greenCheckBox, redCheckBox;
	private TextView blueText, greenText, redText;

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		// After any handled click exactly one box is checked. Other view ids match no case and
		// change nothing.
		switch (view.getId()) {
		
		case R.id.ll_red:
			redCheckBox.setChecked(true);
			greenCheckBox.setChecked(false);
			blueCheckBox.setChecked(false);
			break;
		case R.id.ll_green:
			redCheckBox.setChecked(false);
			greenCheckBox.setChecked(true);
			blueCheckBox.setChecked(false);
			break;
		case R.id.ll_blue:
			redCheckBox.setChecked(false);
			greenCheckBox.setChecked(false);
			blueCheckBox.setChecked(true);
			break;
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chage_theme);
		blueLayout = (LinearLayout) findViewById(R.id.ll_blue);
		blueCheckBox = (CheckBox) findViewById(R.id.cb_blue);
		greenLayout = (LinearLayout) findViewById(R.id.ll_green);
		greenCheckBox = (CheckBox) findViewById(R.id.cb_green);
		redLayout = (LinearLayout) findViewById(R.id.ll_red);
		redCheckBox = (CheckBox) findViewById(R.id.cb_red);
		blueText = (TextView) findViewById(R.id.tv_blue);
		greenText = (TextView) findViewById(R.id.tv_green);
		redText = (TextView) findViewById(R.id.tv_red);
		SharedPreferences sp = getSharedPreferences("change_color", MODE_PRIVATE);
		String color = sp.getInt("color", getResources().getColor(R.color.top_bar_normal_bg)) + "";
		((RelativeLayout) findViewById(R.id.top_bar_main)).setBackgroundColor(Integer.parseInt(color));
		((TextView) findViewById(R.id.titleTextView)).setText("更换主题");
		((TextView) findViewById(R.id.rightTextViewBtn)).setText(getResources().getString(R.string.ok));
		// A num of "1" selects red and "3" selects green. Any other value, including the ""
		// default when nothing was saved, selects blue, which rightOclick stores as "2".
		String num=getSharedPreferences("change_color", MODE_PRIVATE).getString("num", "");
		if("1".equals(num)){
			redCheckBox.setChecked(true);
		}else if("3".equals(num)){
			greenCheckBox.setChecked(true);
		}else{
			blueCheckBox.setChecked(true);
		}
		
		blueLayout.setOnClickListener(this);
		greenLayout.setOnClickListener(this);
		redLayout.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(themeReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(RequestCodes.ACTION_CHANGE_COLOR);
		registerReceiver(themeReceiver, filter);

	}

	/**
	 * Uses the broadcast's color extra, falling back to top_bar_normal_bg when the extra is
	 * absent. It also receives the broadcast this page sends itself, so the bar changes as soon as
	 * a choice is confirmed.
	 */
	private BroadcastReceiver themeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (RequestCodes.ACTION_CHANGE_COLOR.equals(action)) {
					int color = intent.getIntExtra("color", getResources().getColor(R.color.top_bar_normal_bg));
					((RelativeLayout) findViewById(R.id.top_bar_main)).setBackgroundColor(color);
				}
			}
		}
	};

	/**
	 * Applies the checked box: red maps to top_bar_normal_bg with num "1", blue to theme_zanglan
	 * with "2", and green to theme_zilan with "3". If no box is checked, nothing is sent or saved.
	 */
	public void rightOclick(View view) {
		Intent mIntent=new Intent();
		if(redCheckBox.isChecked()){ //红
			mIntent.putExtra("color",getResources().getColor(R.color.top_bar_normal_bg));
			mIntent.setAction(RequestCodes.ACTION_CHANGE_COLOR);
			sendBroadcast(mIntent);
			SharedPreferences sp = getSharedPreferences("change_color", MODE_PRIVATE);
			// clear() drops every key in "change_color" before the new pair is written, so
			// afterwards the file holds only color and num. apply() writes asynchronously.
			SharedPreferences.Editor edit = sp.edit().clear();
			edit.putInt("color", getResources().getColor(R.color.top_bar_normal_bg)
			).putString("num", "1").apply();
		}else if(blueCheckBox.isChecked()){ //蓝
			
			mIntent.putExtra("color",getResources().getColor(R.color.theme_zanglan));
			mIntent.setAction(RequestCodes.ACTION_CHANGE_COLOR);
			sendBroadcast(mIntent);
			SharedPreferences sp = getSharedPreferences("change_color", MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit().clear();
			edit.putInt("color", getResources().getColor(R.color.theme_zanglan)).putString("num", "2").apply();
		}else if(greenCheckBox.isChecked()){//紫
			
			mIntent.putExtra("color",getResources().getColor(R.color.theme_zilan));
			mIntent.setAction(RequestCodes.ACTION_CHANGE_COLOR);
			sendBroadcast(mIntent);
			SharedPreferences sp = getSharedPreferences("change_color", MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit().clear();
			edit.putInt("color", getResources().getColor(R.color.theme_zilan)).putString("num", "3").apply();
		}
	 
	
	}

}
