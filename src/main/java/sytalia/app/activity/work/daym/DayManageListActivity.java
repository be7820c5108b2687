/*
 * Shows the records for one date handed in by the caller and opens a petition detail page when a
 * record is tapped. onCreate reads the "date" extra for the month title and date label. If a
 * serializable "list" extra exists, onCreate wraps it in DayAdapter. The adapter shows each
 * KindItem's name and times, colours the name by its kind string, and on a tap maps that kind to a
 * flow key passed to PetitionFormInfoPage.
 */
package sytalia.app.activity.work.daym;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.approval.PetitionFormInfoPage;
import sytalia.app.model.KindItem;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.TimeUtils;

public class DayManageListActivity extends BaseActivity {
	private TextView dateText;
	private LinearLayout createLayout;
	private ListView listView;

	private List<KindItem> records;

	private void initViews() {
		dateText = (TextView) findViewById(R.id.tv_date);
		createLayout = (LinearLayout) findViewById(R.id.daymanagecreate_);
		listView = (ListView) findViewById(R.id.day_list);
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daymanage_create);
		initViews();
		String datestr = this.getIntent().getStringExtra("date");
		((TextView) this.findViewById(R.id.titleTextView)).setText(datestr.split("\\-")[1] + "月");
		dateText.setText(DateUtils.formatDate(datestr));
		Serializable ser = this.getIntent().getSerializableExtra("list");
		// Without a "list" extra no adapter is set, so the list view stays empty.
		if (ser != null) {
			// Unchecked cast: the caller must put a List whose elements are KindItem, or getView
			// fails when it reads them.
			records = (List<KindItem>) ser;
			DayAdapter adapter = new DayAdapter(this, records);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Reads records by position and builds one row per record, reusing recycled rows through the
	 * view holder stored in each row's tag.
	 */
	private class DayAdapter extends BaseAdapter {
		// Flow key of the last clicked record; left unchanged for an unknown kind
		String title;
		private Context context;
		private List<KindItem> records;

		public DayAdapter(Context context, List<KindItem> records) {
			this.context = context;
			this.records = records;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DayViewHolder holder;
			// A row is inflated and its child views are looked up only once; the holder stored as
			// the tag lets recycled rows skip findViewById.
			if (null == convertView) {
				holder = new DayViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_day_list, null);
				holder.dayName = (TextView) convertView.findViewById(R.id.tv_day_name);
				holder.startTime = (TextView) convertView.findViewById(R.id.tv_start_time);
				holder.endTime = (TextView) convertView.findViewById(R.id.tv_end_time);
				holder.line = (TextView) convertView.findViewById(R.id.tv_line);
				convertView.setTag(holder);
			} else {
				holder = (DayViewHolder) convertView.getTag();
			}
			final KindItem item = records.get(position);
			holder.dayName.setText(item.getName());
			holder.startTime.setText(TimeUtils.formatTime(item.getStartTime()));
			// 补单 records show no end time, so the separator is hidden and the end text cleared;
			// both must be reset here because a recycled row may still show another record's
			// values.
			if ("补单".equals(item.getKind())) {
				holder.line.setVisibility(View.GONE);
				holder.endTime.setText("");
				holder.dayName.setTextColor(getResources().getColor(R.color.tv_budan_text));
			} else {
				// Kinds not listed here set no colour, so such a row keeps whatever colour its
				// recycled view last had.
				switch (item.getKind()) {
				case "请假":
					holder.dayName.setTextColor(getResources().getColor(R.color.tv_qingjia_text));
					break;
				case "公出":
					holder.dayName.setTextColor(getResources().getColor(R.color.tv_waichu_text));
					break;
				case "加班":
					holder.dayName.setTextColor(getResources().getColor(R.color.tv_jiaban_text));
					break;
				case "调休":
					holder.dayName.setTextColor(getResources().getColor(R.color.tv_tiaoxiu_text));
					break;
				case "公休":
					holder.dayName.setTextColor(getResources().getColor(R.color.tv_gongxiu_text));
					break;
				case "出差":
					holder.dayName.setTextColor(getResources().getColor(R.color.tv_chachai_text));
					break;
				}
				// Restores the separator that a 补单 row may have hidden in this recycled view.
				holder.line.setVisibility(View.VISIBLE);
				holder.endTime.setText(TimeUtils.formatTime(item.getEndTime()));
			}
			// The listener is replaced on every bind so that it captures this position's item
			// rather than the item the recycled view first showed.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (item.getKind()) {
					case "请假":
						title = "flow_leave";
						break;
					case "出差":
						title = "flow_trip.cc";
						break;
					case "公出":
						title = "flow_trip";
						break;
					case "调休":
						title = "flow_rest";
						break;
					case "公休":
						title = "flow_rest.gx";
						break;
					case "补单":
						title = "flow_nosign";
						break;
					case "加班":
						title = "flow_overtime";
						break;
					}
					// The detail page receives flag 1, the record id and the flow key chosen
					// above.
					startActivity(new Intent(DayManageListActivity.this, PetitionFormInfoPage.class).putExtra("flag", 1)
							.putExtra("Id", item.getId()).putExtra("title", title));
				}
			});
			return convertView;
		}

		class DayViewHolder {
			TextView dayName;
			TextView startTime;
			TextView line;
			TextView endTime;
		}
	}
}
