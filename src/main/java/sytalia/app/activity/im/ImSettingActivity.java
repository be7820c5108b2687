/*
 * Shows the message notification settings screen: one switch each for notifications, sound and
 * vibration. Their starting state is read from the app model, cast to ImPreferences, and each tap
 * is written back to it. The top bar color is read from the "change_color" shared preferences. The
 * sound and vibrate rows and the two detail text views are hidden while notifications are off,
 * both when the screen opens and when the notification switch is toggled.
 */
package sytalia.app.activity.im;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sytalia.app.ChatApp;
import sytalia.app.ImPreferences;
import sytalia.app.R;
import sytalia.app.widget.EaseSwitchButton;

/**
 * 消息通知设置页面
 */
public class ImSettingActivity extends BaseActivity implements OnClickListener {

	/**
	 * The rows are the click targets; the switches inside them only show the state and are flipped
	 * from onClick.
	 */
	private RelativeLayout notificationLayout, soundLayout, vibrateLayout;
	private EaseSwitchButton notificationSwitch, soundSwitch,vibrateSwitch;
	private View detailViewFirst,detailViewSecond;

	/**
	 * Assigned in onCreate before any click listener can fire, so onClick can use it without a
	 * null check.
	 */
	ImPreferences settings;

	@Override
	public void back(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_conversation_settings);

		detailViewSecond = findViewById(R.id.textview2);
		detailViewFirst = findViewById(R.id.textview1);

		vibrateLayout = (RelativeLayout) findViewById(R.id.rl_switch_vibrate);
		vibrateSwitch = (EaseSwitchButton) findViewById(R.id.switch_vibrate);
		
		soundLayout = (RelativeLayout) findViewById(R.id.rl_switch_sound);
		soundSwitch = (EaseSwitchButton) findViewById(R.id.switch_sound);
		notificationLayout = (RelativeLayout) findViewById(R.id.rl_switch_notification);
		notificationSwitch = (EaseSwitchButton) findViewById(R.id.switch_notification);

		TextView title = (TextView) findViewById(R.id.titleTextView);
		title.setText("消息通知");

		RelativeLayout bar = (RelativeLayout) findViewById(R.id.top_bar_main);
		SharedPreferences preferences = getSharedPreferences("change_color", MODE_PRIVATE);
		// If no "color" was ever saved, the default top bar background resource is used instead.
		int colorBar = preferences.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
		bar.setBackgroundColor(colorBar);
		// 通知setting
		notificationLayout.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		vibrateLayout.setOnClickListener(this);

		// The cast throws ClassCastException if the app model is not an ImPreferences.
		settings = (ImPreferences) ChatApp.getInstance().getModel();
		

		if (settings.isNotificationEnabled()) {
			notificationSwitch.openSwitch();
		} else {
			notificationSwitch.closeSwitch();
		}

		// Reads the switch just set above rather than the settings again; when it is off, the
		// sound and vibrate rows and both detail views start hidden.
		if(!notificationSwitch.isSwitchOpen()){
			soundLayout.setVisibility(View.GONE);
			vibrateLayout.setVisibility(View.GONE);
			
			detailViewFirst.setVisibility(View.GONE);
			detailViewSecond.setVisibility(View.GONE);
		}
		
		// The sound and vibrate switches are loaded even while hidden, so they already show the
		// stored state when notifications are turned back on.
		if (settings.isSoundEnabled()) {
			soundSwitch.openSwitch();
		} else {
			soundSwitch.closeSwitch();
		}

		if (settings.isVibrateEnabled()) {
			vibrateSwitch.openSwitch();
		} else {
			vibrateSwitch.closeSwitch();
		}
	}

	@Override
	public void onClick(View v) {
		// Each case decides the new value from the switch's current state, not from settings. For
		// example, if notifications are open, a tap closes the switch, hides the four dependent
		// views and stores false.
		switch (v.getId()) {
		case R.id.rl_switch_notification:
			if (notificationSwitch.isSwitchOpen()) {
				notificationSwitch.closeSwitch();
				soundLayout.setVisibility(View.GONE);
				vibrateLayout.setVisibility(View.GONE);
				
				detailViewFirst.setVisibility(View.GONE);
				detailViewSecond.setVisibility(View.GONE);
				
				settings.setNotificationEnabled(false);
			} else {
				notificationSwitch.openSwitch();
				soundLayout.setVisibility(View.VISIBLE);
				vibrateLayout.setVisibility(View.VISIBLE);
				
				detailViewFirst.setVisibility(View.VISIBLE);
				detailViewSecond.setVisibility(View.VISIBLE);
				
				settings.setNotificationEnabled(true);
			}
			break;

		case R.id.rl_switch_sound:
			if (soundSwitch.isSwitchOpen()) {
				soundSwitch.closeSwitch();
				settings.setSoundEnabled(false);
			} else {
				soundSwitch.openSwitch();
				settings.setSoundEnabled(true);
			}
			break;

		case R.id.rl_switch_vibrate:
			if (vibrateSwitch.isSwitchOpen()) {
				vibrateSwitch.closeSwitch();
				settings.setVibrateEnabled(false);
			} else {
				vibrateSwitch.openSwitch();
				settings.setVibrateEnabled(true);
			}
			break;
		}
	}
}
