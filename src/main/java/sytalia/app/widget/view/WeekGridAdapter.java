/*
 * Feeds seven weekday labels to a grid, each cell a plain centered TextView built afresh on every
 * getView call.
 */
package sytalia.app.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The calendar's weekday header, Monday first. */
public class WeekGridAdapter extends BaseAdapter {
	private static final String[] DAYS = { "一", "二", "三", "四", "五", "六", "日" };
	private final Context mContext;

	public WeekGridAdapter(Context context) {
		mContext = context;
	}

	public int getCount() {
		return DAYS.length;
	}

	public Object getItem(int position) {
		return DAYS[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);
		// Positions 5 and 6, the last two labels, are drawn red and the rest black.
		tv.setTextColor(position > 4 ? Color.RED : Color.BLACK);
		tv.setText(DAYS[position]);
		return tv;
	}
}
