/*
 * Shows a list of wage records, each row showing an amount, a year-month, and a year header that
 * appears only when the year changes. The records either arrive as a serialized "beans" extra or,
 * when that is missing and the "jump" extra is non-zero, are fetched from the server for the
 * current user. The jump code also chooses the endpoint, the amount field shown and the detail
 * screen opened on click. Both back paths set result `RequestCodes.SALARY`, which
 * `CreateGestureActivity` uses to close itself.
 */
package sytalia.app.activity.work.salary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.domain.RecordBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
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
	/**
	 * 0 means no loading and no click action; 1 opens `RecordInfo2Activity` with the raw JSON row;
	 * 2 opens `RecordInfoActivity` with the bean and shows the wage level name as the amount.
	 */
	private int jumpCode = 0;
	private List<RecordBean> beans = new ArrayList<RecordBean>();
	/**
	 * Set only by `loadRecords`; with jump code 1, clicks index into it, relying on `beans` being
	 * converted from it in the same order.
	 */
	private JSONArray rows;

	/**
	 * Reports `SALARY` so a caller waiting on this screen can finish as well.
	 */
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
		// Null when the extra is absent, which is the condition `loadRecords` is gated on below.
		beans = (List<RecordBean>) (getIntent().getSerializableExtra("beans"));
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.titleTextView)).setText(title);
		}
		// The top bar uses a colour saved under "color" in the "change_color" preferences and
		// falls back to `top_bar_normal_bg`.
		SharedPreferences preferences = getSharedPreferences("change_color",
				MODE_PRIVATE);
		int color = preferences.getInt("color",
				getResources().getColor(R.color.top_bar_normal_bg));
		((RelativeLayout) findViewById(R.id.top_bar_main))
				.setBackgroundColor(color);

		listView = (ListView) findViewById(R.id.lv_record);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_main);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (jumpCode == 1)
					startActivity(new Intent(RecordActivity.this, RecordInfo2Activity.class).putExtra("recordBean", rows.getJSONObject(position).toJSONString()));
				else if (jumpCode == 2)
					startActivity(new Intent(RecordActivity.this, RecordInfoActivity.class).putExtra("recordBean", beans.get(position)));
			}
		});
		// The request is asynchronous, so the block below shows the empty layout first because
		// `beans` is still null; the response later swaps in the list.
		if (beans == null && jumpCode != 0) {
			loadRecords();
		}
		if(beans!=null&&beans.size()>0){
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(new RecordAdapter(beans, this));
			emptyLayout.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	private void loadRecords() {
		// Jump code 1 selects `MY_WAGE_RECORDS`, and any other non-zero code selects
		// `MY_WAGE_PLAN_SETS`.
		HttpRequestManager.getInstance().post(this, jumpCode == 1 ? ApiEndpoints.MY_WAGE_RECORDS : ApiEndpoints.MY_WAGE_PLAN_SETS,
				ApiParams.forUid(AppConfig.getUid()), new ResponseHandler(this) {
					@Override
					public void onSuccess(String content) {
						JSONObject json = JSONObject.parseObject(content);
						if (!AppConfig.SUCCESS_CODE.equals(json.getString("errorCode"))) {
							ToastUtils.showMessage(json.getString("message"));
							if (AppConfig.FORBIDDEN_CODE.equals(json.getString("errorCode")))
								AppUtils.restartAppAfterLogout(RecordActivity.this);
							return;
						}
						rows = json.getJSONArray("result");
						// fastjson maps each row onto `RecordBean` by property name. The old list
						// is replaced rather than mutated, so a new adapter is set and visibility
						// is recomputed from the new size.
						beans = rows.toJavaList(RecordBean.class);
						listView.setVisibility(beans.isEmpty() ? View.GONE : View.VISIBLE);
						emptyLayout.setVisibility(beans.isEmpty() ? View.VISIBLE : View.GONE);
						listView.setAdapter(new RecordAdapter(beans, RecordActivity.this));
					}
				});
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

	/**
	 * Holds the list it was constructed with and reads the activity's `jumpCode` to choose which
	 * amount field to display.
	 */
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
			// Rows are inflated once and their three text views cached in the tag, so recycled
			// rows skip the `findViewById` lookups.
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
			// Jump code 2 shows the wage level name; 0 and 1 show `usrWagelevel`, which
			// `CreateGestureActivity` and `GesturePassActivity` fill from "totalSalary".
			holder.moneyView.setText(jumpCode == 2 ? record.getWagelevelName() : record.getUsrWagelevel());
			String date = record.getOptTime();
			// A date containing a space is parsed as "yyyy-MM-dd HH:mm:ss": the row label becomes
			// its year-month and the header its year.
			if (!TextUtils.isEmpty(date) && date.contains(" ")) {
				String m = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss",
						"yyyy-MM");
				holder.nameView.setText(m);
				String title = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss",
						"yyyy");
				holder.titleView.setText(title);
				// the year header is shown only when it differs from the previous row's year
				String prevDate = position > 0 ? records.get(position - 1).getOptTime() : null;
				String prevYear = !TextUtils.isEmpty(prevDate) && prevDate.contains(" ")
						? DateUtils.formatDate(prevDate, "yyyy-MM-dd HH:mm:ss", "yyyy") : null;
				// Position 0 always shows its header. For example, when rows 0 and 1 share a year
				// and row 2 has another, the header is shown on rows 0 and 2 and hidden on row 1.
				// Visibility is set in both branches because a recycled view keeps whatever the
				// previous row left.
				if (position > 0 && prevYear != null && TextUtils.equals(prevYear, title)) {
					holder.titleView.setVisibility(View.GONE);
				} else {
					holder.titleView.setVisibility(View.VISIBLE);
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

}
