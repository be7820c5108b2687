/*
 * Shows a year's violation counts as a monthly bar chart, with a paged pull-to-refresh list of
 * violation records below it. loadMonthlyStats fills the shared stats list and the chart for the
 * chosen year. loadViolations appends one page of records to the shared violations list, which the
 * adapter reads directly. Tapping a bar switches the list to that month, the year buttons reload
 * the chart, and the pull gestures reset or advance the page counter. When the starting intent
 * carries any filter extra, the chart panels are hidden and the list is requested without a month.
 */
package sytalia.app.activity.work.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.KindItem;
import sytalia.app.model.Violation;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.LListView;
import sytalia.app.widget.PullToRefreshView;
import sytalia.app.widget.chart.Bar2;

public class CarViolationActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private TextView goOutTimesText, illegalNumberText, yearText, allTimesText;
	private FrameLayout rightButton;
	private LinearLayout leftButton, topLayout, allLayout;
	private PullToRefreshView refreshView;
	private BarChart2 barChart;
	private LListView listView;
	private ViolationAdapter adapter;
	/**
	 * One-based page number sent with each list request. It is incremented before a footer load
	 * and rolled back when that load fails or is rejected.
	 */
	private int page = 1;
	/**
	 * Backing list shared with the adapter. It is cleared in place on refresh or month change,
	 * then appended to by each successful page.
	 */
	private List<Violation> violations;
	private Bar2 barHelper;
	private int year;// 当前年
	/**
	 * Filter values read from the starting intent and passed unchanged into every list request.
	 */
	private String startTime, endTime, code,driverId;
	/**
	 * Holds one entry per month in server order and is rebuilt for each year. Chart bars and bar
	 * taps index into it by month number minus one.
	 */
	private List<KindItem> stats;
	/**
	 * Time filter for the list: today's date at start, year-dash-month after a bar tap, or empty
	 * in filter mode.
	 */
	private String currentDate;

	/**
	 * Posts the year to the time-statistics endpoint and appends one KindItem per returned row to
	 * stats. Callers must clear stats first, because the index lookups below assume the list
	 * starts with this year's rows.
	 */
	private void loadMonthlyStats(int paramYear) {
		HttpRequestManager.getInstance().post(this, ApiEndpoints.peccancySelectTimeUrl, ApiParams.forTime("" + paramYear, ""), new ResponseHandler(this) {

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
				try {
					JSONObject object2 = new JSONObject(new String(arg2));
					{
						if (AppConfig.SUCCESS_CODE.equals(object2.getString("status"))) {
							if (!TextUtils.isEmpty(object2.getString("resultList"))) {
								JSONArray array = object2.getJSONArray("resultList");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									KindItem item = new KindItem();
									item.setDriverNum(object.getString("driverNum"));
									item.setPeccancyNum(object.getString("peccancyNum"));
									// The same peccancyNum field is kept both as text for display
									// and as an int for the chart and the total.
									item.setPeccancyCount(object.getInt("peccancyNum"));
									stats.add(item);
								}
								ArrayList<Float> values = new ArrayList<Float>();
								int count = 0;
								// Builds one bar value per row and sums them. For example, rows of
								// 2, 0 and 5 give bars 2, 0 and 5, and allTimesText shows a total
								// of 7.
								for (int i = 0; i < stats.size(); i++) {
									values.add((float) stats.get(i).getPeccancyCount());
									count += stats.get(i).getPeccancyCount();
								}
								allTimesText.setText("" + count);
								List<String> labels = new ArrayList<String>();
								labels.add("12月");
								labels.add("1月");
								labels.add("2月");
								labels.add("3月");
								labels.add("4月");
								labels.add("5月");
								labels.add("6月");
								labels.add("7月");
								labels.add("8月");
								labels.add("9月");
								labels.add("10月");
								labels.add("11月");

								barHelper.setBarData(labels, values);
								// Shows the current month's figures from index month minus one, so
								// in March it reads the third row. This needs at least that many
								// rows in the response.
								int current = DateUtils.getCurrentMonth();
								KindItem kindItem = stats.get(current - 1);
								illegalNumberText.setText(kindItem.getDriverNum());
								goOutTimesText.setText(kindItem.getPeccancyNum());
							}
						} else if ("201".equals(object2.getString("status"))) {
							ToastUtils.showLoginExpiredToast();
						}
					}
				} catch (JSONException e) {
					// A JSON error only prints the stack trace; the chart and texts keep whatever
					// they showed before.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requests the current page of violations with the given filters, appends the rows to
	 * violations, then rebinds the list. The page number is read from the field, so callers set or
	 * increment it before calling.
	 */
	private void loadViolations(String time, String startTime, String endTime, String carNum,String searchUid) {
		// Captured at call time because page can change before the response arrives. It decides
		// which refresh indicator onFinish completes.
		final boolean isPulling = this.page == 1;
		HttpRequestManager.getInstance().post(this, ApiEndpoints.peccancyListInfoUrl, ApiParams.forPagedListing("" + this.page, time, startTime, endTime,0, carNum,searchUid),new ResponseHandler(this, isPulling) {

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
						// Undoes the increment from onFooterRefresh, so the next pull retries the
						// same page. Page 1 is never decremented.
						if (page != 1) {
							page--;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (!isPulling) {
							refreshView.onFooterRefreshComplete();
						} else {
							refreshView.onHeaderRefreshComplete();
						}

					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						com.alibaba.fastjson.JSONObject localJsonObject = com.alibaba.fastjson.JSONObject.parseObject(new String(arg2));
						{
							if (AppConfig.SUCCESS_CODE.equals(localJsonObject.getString("status"))) {
								// An absent or empty resultList leaves the list and adapter
								// untouched.
								if ((localJsonObject.containsKey("resultList")) && (!TextUtils.isEmpty(localJsonObject.getString("resultList")))) {
									com.alibaba.fastjson.JSONArray array = localJsonObject.getJSONArray("resultList");
									for (int i = 0; i < array.size(); i++) {
										com.alibaba.fastjson.JSONObject object = array.getJSONObject(i);
										Violation violation = new Violation();
										violation.setAddress(object.getString("address"));
										violation.setDepartmentId(object.getString("department_id"));
										violation.setBehavior(object.getString("behavior"));
										violation.setCanHandle(object.getString("canhandle"));
										violation.setCityName(object.getString("city_name"));
										violation.setCode(object.getString("code"));
										violation.setDeductPoint(object.getString("deductpoint"));
										violation.setDriverId(object.getString("driver_id"));
										violation.setDriverName(object.getString("driver_name"));
										violation.setEntryTime(object.getString("entry_time"));
										violation.setFine(object.getString("fine"));
										violation.setId(object.getString("id"));
										violation.setRecordId(object.getString("recordid"));
										violation.setSend(object.getString("send"));
										violation.setServiceFee(object.getString("servicefee"));
										violation.setStatus(object.getString("status"));
										violation.setTime(object.getString("time"));
										violation.setUserPhone(object.getString("user_phone"));
										violation.setUserName(object.getString("user_name"));
										violation.setZhanajin(object.getString("zhanajin"));
										violation.setCarNo(object.getString("car_no"));
										violation.setHeadUrl(object.getString("head_url"));
										violations.add(violation);
									}
									// A new adapter over the same list object is set after each
									// successful page. Because it holds that reference, later
									// clears and notify calls reach it.
									adapter = new ViolationAdapter(violations, CarViolationActivity.this);
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									return;
								}
							} else if ("201".equals(localJsonObject.getString("status"))) {
								// On status 201 a footer load rolls back its page increment, and
								// the server's message is shown instead of rows.
								if (page > 1) {
									page--;
									refreshView.onFooterRefreshComplete();
								} else {
									refreshView.onHeaderRefreshComplete();
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								ToastUtils.showToast(localJsonObject.getString("message"));
								return;
							}
						}
					}
				});
	}
	/** 改变年份 */
	public void change(View view) {
		// Each year button moves the year by one, updates the label and empties stats before the
		// reload, so the new year's rows start at index 0. Any other view id returns without
		// loading.
		switch (view.getId()) {
		case R.id.fl_left_btn:
			year = year - 1;
			yearText.setText("" + year);
			if (stats != null && stats.size() != 0) {
				stats.removeAll(stats);
			}
			break;
		case R.id.fl_right_btn:
			year = year + 1;
			yearText.setText("" + year);
			if (stats != null && stats.size() != 0) {
				stats.removeAll(stats);
			}
			break;
		default:
			return;
		}
		loadMonthlyStats(year);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_violation);
		((TextView) findViewById(R.id.titleTextView)).setText("违章");
		((ImageView) findViewById(R.id.rightImageViewBtn)).setImageResource(R.drawable.notice_she);
		// The two lists must exist before any request or listener below can append to them.
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		violations = new ArrayList<Violation>();
		stats = new ArrayList<KindItem>();
		currentDate = DateUtils.getCurrentDate();
		listView = (LListView) findViewById(R.id.lv_car_record);
		illegalNumberText = (TextView) findViewById(R.id.tv_car_illegal_number);
		goOutTimesText = (TextView) findViewById(R.id.tv_car_goout_times);
		barChart = (BarChart2) findViewById(R.id.bc_car_record);
		allTimesText = (TextView) findViewById(R.id.tv_all_times);
		rightButton = (FrameLayout) findViewById(R.id.fl_right_btn);
		yearText = (TextView) findViewById(R.id.tv_year_date);
		leftButton = (LinearLayout) findViewById(R.id.fl_left_btn);
		topLayout = (LinearLayout) findViewById(R.id.ll_car_top);
		allLayout = (LinearLayout) findViewById(R.id.ll_car_all);
		startTime = getIntent().getStringExtra("sTime");
		endTime = getIntent().getStringExtra("eTime");
		code = getIntent().getStringExtra("code");
		driverId = getIntent().getStringExtra("driverId");
		String type = getIntent().getStringExtra("gone");
		barHelper = new Bar2(this, barChart);
		// Any non-empty extra (start time, end time, code, driver id or the gone flag) switches to
		// filter mode. The title changes, the search buttons and chart panels are hidden, and
		// currentDate is emptied so the list is not limited to a month.
		if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime) || !TextUtils.isEmpty(code) || !TextUtils.isEmpty(driverId) || !TextUtils.isEmpty(type)) {
			((TextView) findViewById(R.id.titleTextView)).setText("筛选结果");
			findViewById(R.id.rightImageViewWord).setVisibility(View.GONE);
			findViewById(R.id.rightImageViewBtn).setVisibility(View.GONE); // 此页隐
																			// 藏搜索
																			// 按钮
			currentDate = "";
			allLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
		}
		
		// The year label and chart start at the current year, whether or not filter mode is on.
		year = DateUtils.getCurrentYear();
		yearText.setText("" + year);


		listView.setFocusable(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			
			@Override
			public void onValueSelected(Entry entry, Highlight highlight) {
				// Bar x values are treated as one-based months. An x of 3 reads stats index 2 and
				// sets currentDate to the year, a dash and 3, with no zero padding. Bars beyond
				// the loaded rows are ignored.
				if ((int)entry.getX() > stats.size()) {
					return;
				}
				KindItem kindItem = stats.get((int)entry.getX() - 1);
				illegalNumberText.setText(kindItem.getDriverNum());
				goOutTimesText.setText(kindItem.getPeccancyNum());
				currentDate = year + "-" + (int)entry.getX();
				// Selecting a month restarts at page 1 and clears the shown rows before the new
				// request goes out.
				page = 1;
				if (violations != null && violations.size() != 0) {
					violations.removeAll(violations);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				loadViolations(currentDate, startTime, endTime, code, driverId);
			}
			
			@Override
			public void onNothingSelected() {
				
			}
		});
		// The chart and list requests run independently; neither waits for the other.
		loadMonthlyStats(year);
		loadViolations(currentDate,startTime,endTime,code,driverId);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The tapped position indexes violations directly. The record goes to the detail
				// screen as a Serializable extra with flag 1.
				startActivity(new Intent(CarViolationActivity.this,CarRecordInfoActivity.class).putExtra("flag", 1).putExtra("car", (Serializable)violations.get(arg2)));
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances the page before loading; loadViolations rolls it back if the request fails.
		page++;
		loadViolations(currentDate, startTime, endTime, code, driverId);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starts over from page 1, clearing the shared list and notifying the adapter so stale
		// rows disappear before the reply arrives.
		page = 1;
		if (violations != null && violations.size() != 0) {
			violations.removeAll(violations);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		loadViolations(currentDate, startTime, endTime, code, driverId);
	}
	
	/** 搜索 */
	public void search(View view) {
		// Opens the search screen tagged with flag 3; no result is awaited here.
		Intent intent = new Intent(CarViolationActivity.this, CarSearchActivity.class);
		intent.putExtra("flag", 3);
		startActivity(intent);
	}

	/**
	 * Binds each Violation to a row showing plate number, violation time, driver name and avatar.
	 * It reads the list reference it was given, so changes to violations show up after
	 * notifyDataSetChanged.
	 */
	private static class ViolationAdapter extends BaseAdapter {
		private List<Violation> records;
		private Context context;

		public ViolationAdapter(List<Violation> records, Context context) {
			this.records = records;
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
			// A row is inflated only when no recycled view is supplied. The ViewHolder stored in
			// the tag avoids repeating the findViewById lookups when a view is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_car_vi, null);
				holder = new ViewHolder();
				holder.addressView = (TextView) convertView.findViewById(R.id.tv_start_add);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_out_time);
				holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Violation violation = records.get(position);
			holder.addressView.setText("车牌号码:" + violation.getCarNo());
			holder.timeView.setText("违章时间:" + violation.getTime());
			holder.nameView.setText(violation.getDriverName());
			AppUtils.loadAvatar("", violation.getHeadUrl(), holder.photoView, context);
			return convertView;
		}

		private static class ViewHolder {
			TextView addressView;
			TextView nameView;
			TextView timeView;
			ImageView photoView;
		}
	}
}
