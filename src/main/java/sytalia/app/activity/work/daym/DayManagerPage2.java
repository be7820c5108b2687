/*
 * Shows one member's work schedule as a month calendar, with a detail panel for a single day's
 * shift. onCreate reads the member and an optional date from the intent, works out that date's
 * month, and calls loadSchedule in mode 1. Mode 1 marks the selected date, asks the server for the
 * whole month, and builds the schedules map that is handed to the calendar view. Mode 1 also fills
 * the panel when a record falls on today. Tapping a day calls loadSchedule in mode 2 for just that
 * date, which refills the panel or hides it. A date returned from a picker reopens the page on
 * that date.
 */
package sytalia.app.activity.work.daym;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.AttendanceRecord;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.CalendarFormatter;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.view.MyView;

public class DayManagerPage2 extends BaseActivity {
	private ArrayList<Object> items= new ArrayList<Object>();

	private MyView calendarView;
	private LinearLayout goLayout,restLayout,middleLayout;
	private TextView gotoTextView,goBackTextView,workTimeTextView,restDateTextView,restTimeTextView,middleTimeTextView;
	/**
	 * Maps each record's schedulingtime string to its start and end times. It is rebuilt on every
	 * mode 1 load and passed whole to the calendar view.
	 */
	HashMap<String, AttendanceRecord> schedules = new HashMap<String, AttendanceRecord>();
	String baseUrl=ApiEndpoints.selectCallusesStatisticsUrl;
	private String memberId, memberName,selectedDateText,source;
	private Bundle savedState;
	private Date selectedDate;
	private Calendar calendar;
	
	/**
	 * Must run after setContentView, because every lookup here reads the inflated layout.
	 */
	private void initViews(){
		((TextView) findViewById(R.id.titleTextView)).setText("我的排班");
		// A member name from the intent replaces the default title, so another person's schedule
		// shows their name.
		if(!TextUtils.isEmpty(memberName)){
			((TextView) findViewById(R.id.titleTextView)).setText(memberName);
		}
	
		
		// 日历
		calendarView = (MyView) findViewById(R.id.myView1);
		goLayout=(LinearLayout)findViewById(R.id.ll_go);
		restLayout=(LinearLayout)findViewById(R.id.ll_xiuxi);
		middleLayout=(LinearLayout)findViewById(R.id.ll_zhongjian);
		gotoTextView=(TextView)findViewById(R.id.tv_goto);
		goBackTextView=(TextView)findViewById(R.id.tv_goBack);
		workTimeTextView=(TextView)findViewById(R.id.tv_work_time);
		restDateTextView=(TextView)findViewById(R.id.tv_rest_date);
		restTimeTextView=(TextView)findViewById(R.id.tv_rest_time);
		middleTimeTextView=(TextView)findViewById(R.id.tv_middle_time);
		
		calendarView.setOnCalendarViewListener(new MyView.OnCalendarViewListener() {
		
			@Override
			public void onCalendarItemClick(MyView myView, Date date) {
				// The calendar field is only assigned in onCreate after initViews returns, but it
				// is read only when a day is clicked, so it is already set by then.
				calendar.setTime(date);
				// Calendar months are zero-based, hence the +1. Parts are not zero-padded, so
				// March 5 yields "...-3-5".
				String selectKQDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.DAY_OF_MONTH);
				// The same date is the start and end of the range, so only that day's records come
				// back. With no member id in the intent, the logged-in user's id is used.
				loadSchedule(DayManagerPage2.this, selectKQDate, selectKQDate, TextUtils.isEmpty(memberId) ? AppConfig.getUid() : memberId,
						2);
			
			}
		});
	}
	/**
	 * isFirst picks the mode: 1 loads a month and rebuilds the calendar marks, and 2 loads one
	 * clicked day and refreshes only the detail panel. startDate and endDate are passed straight
	 * into the request parameters.
	 */
	private void loadSchedule(Context mContext, String startDate, String endDate, String employid, final int isFirst) {
		if (isFirst == 1) {
			// Mode 1 reads the intent's "data" extra again here, not the calendar field, to get
			// the top label and the marked date.
			selectedDateText = getIntent().getStringExtra("data");
			List<Date> list = new ArrayList<Date>();
			selectedDate = new Date();
			if (TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
				list.add(selectedDate);
				// With no date passed in, today is marked and the top label shows the first day of
				// the current month.
				selectedDateText = DateUtils.getYearMonth() + "-01";
			} else {
				selectedDateText = getIntent().getStringExtra("data");
				selectedDate = DateUtils.parseDate(selectedDateText, "yyyy-MM-dd HH:mm:ss");
				list.add(selectedDate);
			}
			calendarView.setTopViewData(selectedDate, selectedDateText);
			Calendar selectedDateCal = Calendar.getInstance();
			selectedDateCal.setTime(selectedDate);
			calendarView.setMarkDates(list);
		}
		// The reply arrives later in the callbacks, so every view update below happens after this
		// method has already returned.
		HttpRequestManager.getInstance().post(mContext, ApiEndpoints.findCallusesByTimeUrl,
				ApiParams.forDateRange(employid, startDate, endDate), new ResponseHandler(this, true) {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// The body is decoded with the platform default charset before JSON parsing.
				JSONObject json = JSONObject.parseObject(new String(responseBody));
				String errorCode = json.getString("errorCode");
				if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
					JSONArray array = json.getJSONArray("result");
					if (isFirst == 1) {
						// A fresh map replaces the old one, so records from a month shown earlier
						// do not carry over.
						schedules = new HashMap<String, AttendanceRecord>();
						for (int i = 0; i < array.size(); i++) {
							JSONObject jsonItem = array.getJSONObject(i);
							String currentTime = CalendarFormatter
									.format(Calendar.getInstance());
							AttendanceRecord schedule = new AttendanceRecord();
							String schedulingTime = jsonItem
									.getString("schedulingtime");
							// Records without a schedulingtime are skipped, so they get no
							// calendar entry.
							if (!TextUtils.isEmpty(schedulingTime)) {
								schedule.setWorkStart(jsonItem
										.getString("wstime"));
								schedule.setWorkEnd(jsonItem.getString("wetime"));
								// Only a record whose schedulingtime string equals today's
								// formatted date fills the detail panel. The two strings must
								// match exactly, format included.
								if (currentTime.equals(schedulingTime)) {
									goLayout
									.setVisibility(View.VISIBLE);
									goBackTextView.setText(jsonItem.getString("wetime"));
									gotoTextView.setText(jsonItem
											.getString("wstime"));
									String restDate = jsonItem
											.getString("lstime");
									String restTime = jsonItem
											.getString("letime");
									// The pattern prints up to three decimals and drops trailing
									// zeros, so 8.0 prints as "8" and 1.25 as "1.25".
									DecimalFormat decimalFormat=new DecimalFormat("#####0.###");
									JSONObject rule=jsonItem.getJSONObject("callusesSchedulingRule");
									if(rule!=null){
										String isLunch=rule.getString("isLunch");
										if(!TextUtils.isEmpty(isLunch)){
											// An isLunch of "3" shows the rest row and hides the
											// middle row. "4" does the opposite. Any other value
											// leaves both rows as they were.
											if("3".equals(isLunch)){
												restLayout.setVisibility(View.VISIBLE);
												middleLayout.setVisibility(View.GONE);
											}else if("4".equals(isLunch)){
												restLayout.setVisibility(View.GONE);
												middleLayout.setVisibility(View.VISIBLE);
											}
										}
									}
									if(!TextUtils.isEmpty(restTime)&&!TextUtils.isEmpty(restDate)){
										// The break length is the millisecond difference divided
										// by 3,600,000. For example, a 12:00 start and a 13:30 end
										// give 5,400,000 / 3,600,000 = 1.5, shown as "1.5小时".
										double endTime= DateUtils.parseDate(restTime, "yyyy-MM-dd HH:mm:ss").getTime();
										double startTime=DateUtils.parseDate(restDate, "yyyy-MM-dd HH:mm:ss").getTime();
										String formartDate=DateUtils.formatDate(restDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
										String formartStartTime=DateUtils.formatDate(restDate, "yyyy-MM-dd HH:mm:ss", "HH:mm");
										String formartEndTime=DateUtils.formatDate(restTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
										restDateTextView.setText(formartDate+" "+formartStartTime+"-"+formartEndTime);
										restTimeTextView.setText(decimalFormat.format(((endTime-startTime)/(1000.00*60*60)))+"小时");
									}
									Float workTime=jsonItem.getFloat("times");
									if(workTime!=null){
										workTimeTextView.setText(decimalFormat.format(workTime)+"小时");
									}
									goBackTextView.setText(""+jsonItem.getString("wetime"));
									goBackTextView.setText(""+jsonItem.getString("wetime"));
									middleTimeTextView.setText(""+jsonItem.getString("halfTime"));
								}
								// If two records share a schedulingtime, the later one overwrites
								// the earlier one in the map.
								schedules.put(schedulingTime, schedule);
							}
						}
						// The calendar only receives the map after every record has been read.
						calendarView.setKaoQin(schedules, memberId);
					} else {
						// A day with no records hides the whole detail panel.
						if (array != null && array.size() != 0) {

							goLayout.setVisibility(View.VISIBLE);
							
							// Only the first record for the clicked day is shown. Any further
							// records are ignored.
							JSONObject jsonItem = array.getJSONObject(0);
							gotoTextView.setText(jsonItem
									.getString("wstime"));
							goBackTextView.setText(jsonItem.getString("wetime"));
							String restDate= jsonItem
									.getString("lstime");
							String restTime = jsonItem
									.getString("letime");
							JSONObject rule=jsonItem.getJSONObject("callusesSchedulingRule");
							
							if(rule!=null){
								String isLunch=rule.getString("isLunch");
								if(!TextUtils.isEmpty(isLunch)){
									if("3".equals(isLunch)){
										restLayout.setVisibility(View.VISIBLE);
										middleLayout.setVisibility(View.GONE);
									}else if("4".equals(isLunch)){
										restLayout.setVisibility(View.GONE);
										middleLayout.setVisibility(View.VISIBLE);
									}
								}
							}
							DecimalFormat decimalFormat=new DecimalFormat("#####0.###");
							if(!TextUtils.isEmpty(restTime)&&!TextUtils.isEmpty(restDate)){
								double endTime= DateUtils.parseDate(restTime, "yyyy-MM-dd HH:mm:ss").getTime();
								double startTime=DateUtils.parseDate(restDate, "yyyy-MM-dd HH:mm:ss").getTime();
								String formartDate=DateUtils.formatDate(restDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
								String formartStartTime=DateUtils.formatDate(restDate, "yyyy-MM-dd HH:mm:ss", "HH:mm");
								String formartEndTime=DateUtils.formatDate(restTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
								// In this branch the hours are computed before the try, and only
								// the two setText calls are guarded, with a toast if they fail.
								double d=(endTime-startTime)/(1000.00*60*60);
								try {
									restDateTextView.setText(formartDate+" "+formartStartTime+"-"+formartEndTime);
									restTimeTextView.setText(decimalFormat.format(d)+"小时");
								} catch (Exception e) {
									ToastUtils.show("数据获取错误");
								}
							}
							Float workTime=jsonItem.getFloat("times");
							if(workTime!=null){
								workTimeTextView.setText(decimalFormat.format(workTime)+"小时");
							}
							goBackTextView.setText(""+jsonItem.getString("wetime"));
							goBackTextView.setText(""+jsonItem.getString("wetime"));
							middleTimeTextView.setText(""+jsonItem.getString("halfTime"));
						} else {
							goLayout.setVisibility(View.GONE);
						}

					}
				} else {
					// A non-success code shows the server's message. The forbidden code also logs
					// the user out and restarts the app.
					ToastUtils.show(json.getString("message"));
					if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
						AppUtils.restartAppAfterLogout(mContext);
					}
				}

			}
		});
	}
	//返回键处理事件
		@Override
		public void back(View v) {
			finish();
		}
	
	
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Both the request code and the result code must match. In that case data and its
			// extras are read as present.
			if(RequestCodes.PICK_DATE_REQUEST==requestCode&&RequestCodes.PICK_DATE_RESULT==resultCode){
				Bundle extras=data.getExtras();
				String backDate=extras.getString("backDate");
				// The picked date reopens this activity with the same member, source and name
				// extras, so onCreate loads the new month from scratch. finish then removes the
				// old page so the two do not stack.
				Intent intent2 = new Intent(DayManagerPage2.this, DayManagerPage2.class);
	            intent2.putExtra("m_id", memberId);
	            intent2.putExtra("come", source);
	            intent2.putExtra("m_name", memberName);
	            intent2.putExtra("data", backDate);
	            startActivity(intent2);
	            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	            finish();
			}
			
		}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved state is kept in a field before it is passed to the superclass.
		savedState = savedInstanceState;
		super.onCreate(savedState);
		setContentView(R.layout.activity_daymanager_page2);
		memberId=getIntent().getStringExtra("m_id");
		memberName=getIntent().getStringExtra("m_name");
		initViews();
		// When there is no "data" extra, the calendar stays on the current time, so the current
		// month is loaded.
		calendar = Calendar.getInstance();
		String pickedDate = getIntent().getStringExtra("data");
		if (!TextUtils.isEmpty(pickedDate)) {
			calendar.setTime(DateUtils.parseDate(pickedDate, "yyyy-MM-dd HH:mm:ss"));
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		
		// The helpers build the start and end strings of the chosen month, and these become the
		// range for the mode 1 request.
		String startDate = DateUtils.formatYearMonth(year, month);
		String endDate = DateUtils.formatYearMonthEnd(year, month);
		loadSchedule(DayManagerPage2.this, startDate, endDate, TextUtils.isEmpty(memberId) ? AppConfig.getUid() : memberId, 1);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		items=null;
	}
	
}
