/*
 * Shows the about page. It sets the title, tints the top bar with the color saved in the
 * "change_color" preferences, and shows the app version name prefixed with "v ".
 */
package sytalia.app.activity.other;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.AppUtils;

/**
 * 关于我们
 *
 */
public class AboutUS extends BaseActivity {
	@Override
	public void back(View view) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_aboutus);
		  ((TextView)findViewById(R.id.titleTextView)).setText(getString(R.string.aboutus_));
			// Falls back to the top_bar_normal_bg resource color when no color is saved. The int
			// is turned into a string and parsed back, which gives the same value, negatives
			// included.
			SharedPreferences sp=getSharedPreferences("change_color", MODE_PRIVATE);
			 String color=sp.getInt("color", getResources().getColor(R.color.top_bar_normal_bg))+"";
			  ((RelativeLayout)findViewById(R.id.top_bar_main)).setBackgroundColor(Integer.parseInt(color));
			  ((TextView)findViewById(R.id.versiontv_)).setText("v "+AppUtils.getVersionName(this));
			  
	}
}
