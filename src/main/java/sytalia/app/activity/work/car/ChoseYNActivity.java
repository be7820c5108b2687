/*
 * Offers three choices (yes, no and all) and returns the pick to the screen that started it. Each
 * choice puts an iscrash value of "1", "0" or empty, plus the tapped view's label text, into an
 * intent. It then sets that intent as the result with the CHOSE_YN_RESULT code and finishes.
 */
package sytalia.app.activity.work.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.RequestCodes;

public class ChoseYNActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_yn);
		((TextView) findViewById(R.id.titleTextView)).setText("请选择");
	}

	/**
	 * 选择点击事件
	 */
	public void chose(View view) {
		Intent intent = null;
		int id = view.getId();
		// An unknown view id falls to default and leaves the screen open with no result set.
		switch (id) {
		case R.id.tv_car_chose_Y:
			// The intent's target class does not route the reply; setResult hands it back to
			// whichever activity launched this one for a result.
			intent = new Intent(ChoseYNActivity.this, CarSearchActivity.class);
			intent.putExtra("iscrash", "1");
			intent.putExtra("name", ((TextView) findViewById(R.id.tv_car_chose_Y)).getText().toString());
			setResult(RequestCodes.CHOSE_YN_RESULT, intent);
			ChoseYNActivity.this.finish();

			break;
		case R.id.tv_car_chose_N:
			intent = new Intent(ChoseYNActivity.this, CarSearchActivity.class);
			intent.putExtra("iscrash", "0");
			intent.putExtra("name", ((TextView) findViewById(R.id.tv_car_chose_N)).getText().toString());
			setResult(RequestCodes.CHOSE_YN_RESULT, intent);
			ChoseYNActivity.this.finish();

			break;
		case R.id.tv_car_chose_All:
			intent = new Intent(ChoseYNActivity.this, CarSearchActivity.class);
			intent.putExtra("iscrash", "");
			intent.putExtra("name", ((TextView) findViewById(R.id.tv_car_chose_All)).getText().toString());
			setResult(RequestCodes.CHOSE_YN_RESULT, intent);
			ChoseYNActivity.this.finish();

			break;
		default:
			break;
		}

	}
}
