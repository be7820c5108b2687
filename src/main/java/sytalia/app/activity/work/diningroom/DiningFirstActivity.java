/*
 * Landing screen of the canteen section: it sets the title and turns two rows into navigation, one
 * opening DiningTodayActivity and the other DiningFoodActivity, each started without expecting a
 * result.
 */
package sytalia.app.activity.work.diningroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import de.hdodenhof.circleimageview.CircleImageView;

public class DiningFirstActivity extends BaseActivity {

	private CircleImageView todayImage;
	private CircleImageView oneImage;
	private LinearLayout todayLayout;
	private LinearLayout caipinLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dining_first);
		((TextView) findViewById(R.id.titleTextView)).setText("绿苑食堂");
		caipinLayout = (LinearLayout) findViewById(R.id.ll_dining_caipin);
		todayLayout = (LinearLayout) findViewById(R.id.ll_dining_today);
		oneImage = (CircleImageView) findViewById(R.id.iv_dining_one);
		todayImage = (CircleImageView) findViewById(R.id.iv_dining_today);
		// Each tap starts a new screen, and this screen stays on the back stack beneath it.
		todayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DiningFirstActivity.this, DiningTodayActivity.class));
			}
		});
		// The dish list screen pages its own data from the server, so nothing is passed to it.
		caipinLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DiningFirstActivity.this, DiningFoodActivity.class));
			}
		});
	}

}
