/*
 * Shows the activity_assets_next_edit layout when created and adds no behaviour beyond
 * BaseActivity.
 */
package sytalia.app.activity.work.approval;

import android.os.Bundle;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;

public class AssetsNextEditActivity extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets_next_edit);
	}
}
