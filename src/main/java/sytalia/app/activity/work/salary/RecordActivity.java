package sytalia.app.activity.work.salary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.domain.RecordBean;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.widget.view.ProgressHUD;

/**
 * 工资记录
 */
public class RecordActivity extends BaseActivity {

	private ProgressHUD progressHud;
	private LinearLayout emptyLayout;
	private ListView listView;
	private int pageIndex = 1;
	private String title;
	private int jumpCode = 0;
	private List<RecordBean> beans = new ArrayList<RecordBean>();

	@Override
	public void back(View view) {
		setResult(RequestCodes.SALARY);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RequestCodes.SALARY);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		title = getIntent().getStringExtra("name");
		jumpCode = getIntent().getIntExtra("jump", 0);
		beans = (List<RecordBean>) (getIntent().getSerializableExtra("beans"));
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.titleTextView)).setText(title);
		}
		SharedPreferences preferences = getSharedPreferences("change_color",
				MODE_PRIVATE);
		int color = preferences.getInt("color",
				getResources().getColor(R.color.top_bar_normal_bg));
		((RelativeLayout) findViewById(R.id.top_bar_main))
				.setBackgroundColor(color);

		listView = (ListView) findViewById(R.id.lv_record);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_main);
		if(beans!=null&&beans.size()>0){
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(new RecordAdapter(beans, this));
			emptyLayout.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressHud != null) {
			if (progressHud.isShowing()) {
				progressHud.dismiss();
			}
			progressHud = null;
		}

	}

	private class RecordAdapter extends BaseAdapter {

		private Context context;
		List<RecordBean> records;

		private RecordAdapter(List<RecordBean> lists, Context context) {
			records = lists;
			this.context = context;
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

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_record_item1, null);
				holder = new ViewHolder();
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RecordBean record = records.get(position);
			holder.moneyView.setText((record.getUsrWagelevel()));
			String date = record.getOptTime();
			if (!TextUtils.isEmpty(date) && date.contains(" ")) {
				String m = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss",
						"yyyy-MM");
				holder.nameView.setText(m);
				String title = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss",
						"yyyy");
				holder.titleView.setText(title);
				// the year header is shown only when it differs from the last shown year
				if (shownYears != null) {
					if (shownYears.size() > 0
							&& shownYears.get(shownYears.size() - 1)
									.equals(title)) {
						holder.titleView.setVisibility(View.GONE);
					} else {
						shownYears.add(title);
						holder.titleView.setVisibility(View.VISIBLE);
					}
				}
			} else if(!TextUtils.isEmpty(date)){
				holder.titleView.setVisibility(View.GONE);
				holder.nameView.setText(date);
			}
			return convertView;
		}

		class ViewHolder {

			TextView moneyView;

			TextView nameView;

			TextView titleView;
		}
	}

	private List<String> shownYears = new ArrayList<String>();
}
