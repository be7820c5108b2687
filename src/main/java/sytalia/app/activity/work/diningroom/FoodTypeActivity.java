/*
 * Lists five star ratings and returns the tapped one as "rank", with its label as "name", under
 * result code RESULT_CODE.
 */
package sytalia.app.activity.work.diningroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.RequestCodes;

/** 菜品评分的选择：返回所选的星级（rank）和它的名称（name）。 */
public class FoodTypeActivity extends BaseActivity {

	/**
	 * Ordered from highest to lowest, so a row's rank is RANKS.length minus its position.
	 */
	private static final String[] RANKS = {"5星", "4星", "3星", "2星", "1星"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_type);
		((TextView) findViewById(R.id.titleTextView)).setText("菜品评分");
		ListView listView = (ListView) findViewById(R.id.lv_food_type);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, RANKS));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// E.g. position 0, "5星", gives rank "5", and position 4, "1星", gives "1".
				setResult(RequestCodes.RESULT_CODE, new Intent().putExtra("rank", "" + (RANKS.length - position))
						.putExtra("name", RANKS[position]));
				finish();
			}
		});
	}
}
