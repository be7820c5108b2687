/*
 * Only inflates the food evaluation layout; it loads no data and sets no listeners.
 */
package sytalia.app.activity.work.diningroom;

import android.os.Bundle;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;

public class DiningFoodEvaluateActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dining_food_evaluate);
	}
	
}
