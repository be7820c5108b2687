/*
 * Lists received work-wear records that arrive as a JSON array string under the "ja" extra.
 * onCreate turns each array element into a KindItem: "wear" becomes value, "receiveDate" becomes
 * date and "price" becomes desc. It then hands the list to WearListAdapter. The adapter reuses row
 * views through WearViewHolder, numbers each row from 1, and colours the row's left strip and
 * number circle from a fixed palette chosen by row position.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.KindItem;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.OptionCircle;

public class WorkWearListActivity extends BaseActivity {

	private List<KindItem> wearList;

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_wear_list);
		((TextView) findViewById(R.id.titleTextView)).setText("领取记录");
		listView = (ListView) findViewById(R.id.lv_work_wear);
		wearList = new ArrayList<>();
		// Array order is row order; nothing is sorted or filtered.
		JSONArray ja = JSONArray.parseArray(getIntent().getStringExtra("ja"));
		for (int i = 0; i <ja.size(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			KindItem kindItem = new KindItem();
			kindItem.setValue(jo.getString("wear"));
			// Appending "" turns a missing receiveDate (null) into the text "null" rather than
			// leaving the date empty.
			kindItem.setDate(jo.getString("receiveDate") + "");
			kindItem.setDesc(jo.getString("price"));
			wearList.add(kindItem);
		}
		WearListAdapter adapter = new WearListAdapter(wearList, this);
		listView.setAdapter(adapter);
	}

	/**
	 * Holds a row's child views so a recycled row skips the findViewById lookups.
	 */
	class WearViewHolder {
		OptionCircle circleView;
		TextView dateView;
		TextView valueView;
		TextView descView;
		LinearLayout colorLayout;
	}
	

	/**
	 * Backed by the same list onCreate filled; each item id is simply its position.
	 */
	private class WearListAdapter extends BaseAdapter {

		private List<KindItem> items;
		private Context context;

		public WearListAdapter(List<KindItem> items, Context context) {
			super();
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WearViewHolder viewHolder;
			// A new row is inflated and its views cached in the tag only when no recycled row is
			// offered; otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_work_wear, null);
				viewHolder = new WearViewHolder();
				viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
				viewHolder.valueView = (TextView) convertView.findViewById(R.id.tv_jiazhi);
				viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_miaoshu);
				viewHolder.circleView = (OptionCircle) convertView.findViewById(R.id.op_num);
				viewHolder.colorLayout = (LinearLayout) convertView.findViewById(R.id.ll_left);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (WearViewHolder) convertView.getTag();
			}
			// The palette is rebuilt on each call, and colours are picked by row position, not by
			// record content.
			int[] color={ViewHelper.parseColor("#ffE58700"),
					ViewHelper.parseColor("#ffA5BD4E"),
					ViewHelper.parseColor("#ff1A95D9"),
					ViewHelper.parseColor("#ffCBCB9F"),
					ViewHelper.parseColor("#ff6693B1"),
					ViewHelper.parseColor("#ffF15E26"),
					ViewHelper.parseColor("#ff87D1E6"),
					ViewHelper.parseColor("#ffE5F9A1"),
					ViewHelper.parseColor("#ffFFD512"),
					ViewHelper.parseColor("#ff74B100"),
	                ViewHelper.parseColor("#ff0662B1"),
	                ViewHelper.parseColor("#ffEDE9C7"),
	                ViewHelper.parseColor("#ffCD3200"),
	                ViewHelper.parseColor("#ffD1DFE7"),
	                ViewHelper.parseColor("#ff52D5CB"),
	                ViewHelper.parseColor("#ff3498db")};
			viewHolder.circleView.setRadius(20);
			viewHolder.circleView.setColorText(ViewHelper.parseColor("#ffffffff"));
			// Both branches pick color[position % 15], since for positions up to 14 the remainder
			// equals the position. Colours therefore repeat every 15 rows; e.g. position 17 uses
			// color[2], the same as position 2.
			if (position <= 14) {
				viewHolder.colorLayout.setBackgroundColor(color[position]);
				viewHolder.circleView.setColorBackground(color[position]);
			} else {
				viewHolder.colorLayout.setBackgroundColor(color[(position % 15)]);
				viewHolder.circleView.setColorBackground(color[(position % 15)]);

			}
			
			viewHolder.circleView.setTextSize(18);
			// Row numbers are one-based: position 0 shows "1".
			viewHolder.circleView.setText(position + 1 + "");
			KindItem item = items.get(position);
			viewHolder.dateView.setText(item.getDate());
			viewHolder.valueView.setText(item.getValue());
			viewHolder.descView.setText(item.getDesc());
			return convertView;
		}

	}
}
