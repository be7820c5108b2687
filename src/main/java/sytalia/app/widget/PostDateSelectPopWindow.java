/*
 * A full-screen popup lets the user pick a date and time on five wheels and checks that the choice
 * falls inside a work shift before handing it back through the DateInterface3 callback. Each wheel
 * change calls showDate, which rebuilds the shared dateStr field, and year or month changes first
 * rebuild the day wheel for that month's length. On OK, the from and type arguments choose where
 * the shift bounds come from: a server shift lookup, the "kao_qin" shared preferences, or the
 * passed start and end times. ifContent does the check, and when asked it then has calculateDates
 * post a start and end range to the server for a formatted count.
 */
package sytalia.app.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.TimeUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.wheel.ArrayWheelAdapter;
import sytalia.app.widget.wheel.DateInterface3;
import sytalia.app.widget.wheel.OnWheelChangedListener;
import sytalia.app.widget.wheel.WheelView;

public class PostDateSelectPopWindow extends PopupWindow {
	private Context context;
	private TextView cancelBTn, okBtn;
	private View view;
	/**
	 * The minute wheel is the only non-cyclic one; its two-or-one entry list would make cycling
	 * pointless.
	 */
	private WheelView yearwheel, monthwheel, daywheel, hourwheel, minwheel;// 年月日时分
	// 年份数组
	private String[] yearArrayString = null;
	private int year, timeSlot, month;
	/**
	 * dateStr is always the last value built by createDate, in the form "yyyy-MM-dd HH:mm:00"; the
	 * OK handler and ifContent read it.
	 */
	private String dateStr, day;
	private String[] dayArrayString = null;
	private String[] monthArrayString = null;
	private String[] hourArrayString = null;
	private String[] minuteArrayString = null;
	Calendar calendar = null;
	/**
	 * Starts true and only getKaoqinData ever sets it, to false, when a shift contains the
	 * selection.
	 */
	boolean matchFound = true;
	private DateInterface3 dateInterface;
	private String tableName;
	/**
	 * calculateDates may overwrite this with "", so it can differ from the constructor argument on
	 * later calls.
	 */
	private String ApplyType;

	/**
	 * from == 1 gives a single time check, any other value gives a check plus a range count from
	 * getData to the selection; type 1 and type 2 choose the source of the shift bounds, and other
	 * type values make OK do nothing.
	 */
	public PostDateSelectPopWindow(final Context context,final int from,final int type,
			final TextView textView, final String getShangban,final String getXiaban, final String getData,
			String applyType, final boolean isBingJiaTian, String tableName,
			DateInterface3 dateInterface) {
		super(context);
		this.context = context;
		// Hours run "0" to "24" (25 entries); minutes start as "00" and "30", the list for any
		// hour but 24.
		hourArrayString = getHMArray(25);
		minuteArrayString = getMinuteArrayString("0");
		this.dateInterface = dateInterface;
		this.tableName = tableName;
		ApplyType = applyType;
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwindow_selectdate, null);
		cancelBTn = (TextView) view.findViewById(R.id.cancelBtn);
		okBtn = (TextView) view.findViewById(R.id.okBtn);
		// 实例化
		yearwheel = (WheelView) view.findViewById(R.id.time_year);
		monthwheel = (WheelView) view.findViewById(R.id.time_month);
		daywheel = (WheelView) view.findViewById(R.id.time_day);
		hourwheel = (WheelView) view.findViewById(R.id.time_hour);
		minwheel = (WheelView) view.findViewById(R.id.time_minute);
		yearwheel.setVisibleItems(5);
		monthwheel.setVisibleItems(5);
		daywheel.setVisibleItems(5);
		hourwheel.setVisibleItems(5);
		minwheel.setVisibleItems(5);
		yearwheel.setLabel("年");
		monthwheel.setLabel("月");
		daywheel.setLabel("日");
		hourwheel.setLabel("时");
		minwheel.setLabel("分");
		// Nineteen years, 2010 to 2028; months are "1" to "12" built by the same helper as days.
		yearArrayString = getYEARArray(2010, 19);
		monthArrayString = getDayArray(12);
		yearwheel.setCyclic(true);
		monthwheel.setCyclic(true);
		daywheel.setCyclic(true);
		minwheel.setCyclic(false);
		hourwheel.setCyclic(true);
		calendar = Calendar.getInstance();

		yearwheel.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));
		monthwheel.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));
		hourwheel.setAdapter(new ArrayWheelAdapter<String>(hourArrayString));

		yearwheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The day list is rebuilt from the chosen year and month, then the index is
				// clamped: moving from 31 January (index 30) to February 2024 (29 days) sets index
				// 28, the 29th.
				year = Integer.parseInt(
						yearArrayString[yearwheel.getCurrentItem()]);
				month = Integer.parseInt(monthArrayString[monthwheel
						.getCurrentItem()]);
				dayArrayString = getDayArray(getDay(year, month));
				daywheel.setAdapter(new ArrayWheelAdapter<String>(
						dayArrayString));
				if (daywheel.getCurrentItem() >= dayArrayString.length) {
					daywheel.setCurrentItem(dayArrayString.length - 1);
				}
				showDate();
			}
		});
		monthwheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Same rebuild and clamp as the year listener, since month length depends on both
				// wheels.
				year = Integer.parseInt(
						yearArrayString[yearwheel.getCurrentItem()]);
				month = Integer.parseInt(monthArrayString[monthwheel
						.getCurrentItem()]);
				dayArrayString = getDayArray(getDay(year, month));
				daywheel.setAdapter(new ArrayWheelAdapter<String>(
						dayArrayString));
				if (daywheel.getCurrentItem() >= dayArrayString.length) {
					daywheel.setCurrentItem(dayArrayString.length - 1);
				}
				showDate();
			}
		});
		daywheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showDate();
			}
		});
		hourwheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Hour 24 shrinks minutes to "00" alone, so a minute index of 1 ("30") is clamped
				// to 0 and 24:30 cannot be built.
				minuteArrayString = getMinuteArrayString(hourArrayString[newValue]);
				minwheel.setAdapter(new ArrayWheelAdapter<String>(
						minuteArrayString));
				if (minwheel.getCurrentItem() >= minuteArrayString.length) {
					minwheel.setCurrentItem(minuteArrayString.length - 1);
				}
				showDate();
			}
		});
		minwheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showDate();
			}
		});
		// Runs after the listeners are attached so any change events it causes rebuild the
		// dependent wheels.
		setOriTime();
		cancelBTn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(from == 1){
					if (type == 1) {
						// The shift for dateStr is fetched from the server; no earlier start time
						// is passed, so no range count follows.
						getKaoqin(context, dateStr, "", from,
								AppConfig.getUid(), textView, false);
					} else if (type == 2) {
						SharedPreferences kaoqinShared = context
								.getSharedPreferences("kao_qin",
										Context.MODE_PRIVATE);
						if (kaoqinShared != null) {
							// Shift start and end times come from shared preferences and are
							// joined with the date part of dateStr, e.g. "2024-03-05" + " " +
							// wstime.
							if (!TextUtils.isEmpty(dateStr) && dateStr.contains(" ")) {
								String wsTime = kaoqinShared.getString("wstime", "");
								String weTime = kaoqinShared.getString("wetime", "");
								String temptime = dateStr.split(" ")[0];
								if (!TextUtils.isEmpty(wsTime) && !TextUtils.isEmpty(weTime)) {
									// 这里将截取出来的时间进行判断
									ifContent(dateStr, "", textView, temptime+ " "+ wsTime, temptime + " "+ weTime, false);
								}else {
									ToastUtils.showToast("考勤规则获取失败,请返回工作界面重新进入");
								}
							}
						}
					}
				}else{
					if (type == 1) {
						// With isBingJiaTian the shift is looked up on the server for the selected
						// date; otherwise the caller's getShangban and getXiaban are used as the
						// bounds.
						if (isBingJiaTian) {
							getKaoqin(context, dateStr, getData,from, AppConfig.getUid(), textView, true);
						} else {
							ifContent(dateStr, getData, textView,getShangban, getXiaban, true);
						}
					} else if (type == 2) {
						SharedPreferences kaoqinShared = context
								.getSharedPreferences("kao_qin",
										Context.MODE_PRIVATE);
						if (kaoqinShared != null) {
							// Here getData, not dateStr, must hold a space-separated date-time,
							// and unlike the from == 1 path there is no toast when the stored
							// times are empty; ifContent then returns silently.
							if (!TextUtils.isEmpty(getData)
									&& getData.contains(" ")) {
								String wsTime = kaoqinShared.getString("wstime",
										"");
								String weTime = kaoqinShared.getString("wetime",
										"");
								String temptime;
								// The shift bounds take their day from the new selection when
								// isBingJiaTian is set and from getData otherwise.
								if (isBingJiaTian) {
									temptime = dateStr.split(" ")[0];
								} else {
									temptime = getData.split(" ")[0];
								}

								// 这里将截取出来的时间进行判断
								ifContent(dateStr, getData, textView,
										temptime + " " + wsTime, temptime + " "
												+ weTime, true);
							}
						}
					}
				}
			}
		});
		// 设置弹出窗体的View
		this.setContentView(view);
		view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.orderpage_push_bottom_in));
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Looks up the user's shifts over the selected day and the day before, then passes the
	 * response to getKaoqinData; the range is also sent for an empty or space-free value only
	 * after the emptiness check passes.
	 */
	private void getKaoqin(Context context,String dateBing,String oldDate,int from,String uid,final TextView tv,final boolean isPici){
		if(!TextUtils.isEmpty(dateBing)){
			String dateTime = dateBing.split(" ")[0];
			Date dbStartDate=DateUtils.parseDate(dateTime, "yyyy-MM-dd");
			Calendar calBegin = Calendar.getInstance();
			// 使用给定的 Date 设置此 Calendar 的时间
			calBegin.setTime(dbStartDate);
			// One day is 24*60*60*1000 = 86,400,000 ms; for "2024-03-05" this gives "2024-03-04".
			long qianTian=dbStartDate.getTime()-1*24*60*60*1000;//一天的毫秒值
			Date qianTianDate = new Date(qianTian);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String qianTiantime = simpleDateFormat.format(qianTianDate);
			HttpRequestManager.getInstance().post(context, ApiEndpoints.findCallusesByTimeUrl,
					ApiParams.forDateRange(uid, qianTiantime, dateTime),
					new ResponseHandler(context, true) {
						@Override
						public void onFailure(int statusCode, Header[] headers,
						                      byte[] responseBody, Throwable error) {
							super.onFailure(statusCode, headers, responseBody, error);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							JSONObject jsonObject = JSONObject
									.parseObject(new String(responseBody));
							String errorCode = jsonObject.getString("errorCode");
							// Any other error code shows the server message, and the forbidden
							// code also logs out and restarts the app.
							if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
								getKaoqinData(jsonObject,dateBing,oldDate,from,tv,isPici);
							} else {
								ToastUtils.showToast(jsonObject.getString("message"));
								if(AppConfig.FORBIDDEN_CODE.equals(errorCode)){
									AppUtils.restartAppAfterLogout(context);
								}
							}
						}
					});
		}else{
			ToastUtils.showToast("时间选取错误");
		}
	}

	/**
	 * Scans the "result" shifts in order and sends the first whose wstime to wetime range holds
	 * the selected time to ifContent, so a shift that began on the previous day can still match.
	 */
	private void getKaoqinData(JSONObject json,String date,String getData,int from,final TextView textView,final boolean isPici){
		JSONArray jsonarray;
		jsonarray = json.getJSONArray("result");
		if(jsonarray==null||jsonarray.size()==0){//说明是休息日
			ToastUtils.showToast("当前日期没有班次");
		}else{
			for(int ii=0;ii<jsonarray.size();ii++){
				JSONObject jjj = jsonarray.getJSONObject(ii);
				long dateTime = TimeUtils.toMillis(date);
				long endTime = TimeUtils.toMillis(jjj.getString("wetime"));
				long startTime = TimeUtils.toMillis(jjj.getString("wstime"));
				// Both bounds are inclusive: a selection equal to wstime or wetime counts as
				// inside.
				if(dateTime>=startTime&&dateTime<=endTime){
					matchFound = false;
					ifContent(date, getData, textView, jjj.getString("wstime"), jjj.getString("wetime"), isPici);
					break;
				}
			}
			// The toast shows only while matchFound is still true.
			if(matchFound){
				ToastUtils.showToast("您所选时间不在上班时间内");
				return;
			} else {
				return;
			}
		}
	}

	/**
	 * Parses the hour text, so a non-numeric value throws NumberFormatException; hour 24 yields
	 * ["00"], every other hour ["00", "30"].
	 */
	private String[] getMinuteArrayString(String temp) {
		int num = Integer.valueOf(temp);
		String[] minuteArrayString;
		int ss = 2;
		if (num == 24) {
			ss = 1;
		}
		minuteArrayString = new String[ss];
		if (minuteArrayString.length == 1) {
			minuteArrayString[0] = "00";
		} else if (minuteArrayString.length == 2) {
			minuteArrayString[0] = "00";
			minuteArrayString[1] = "30";
		}
		return minuteArrayString;
	}

	/**
	 * Returns without feedback if any of the three times is empty; outside the inclusive shift
	 * window it warns and resets the field to the hint, leaving the popup open.
	 */
	private void ifContent(String selectDate, String getData,TextView textView,String wkstart, String wkend,boolean isPici) {
		if(TextUtils.isEmpty(selectDate)||TextUtils.isEmpty(wkstart)||TextUtils.isEmpty(wkend)){
			return;
		}
		long selTime = TimeUtils.toMillis(selectDate);
		long startTime = TimeUtils.toMillis(wkstart);
		long endTime = TimeUtils.toMillis(wkend);
		if(selTime < startTime || selTime > endTime){
			ToastUtils.showToast("您所选时间不在上班时间内");
			textView.setText(AppConfig.PLEASE_SELECT_HINT);
		}else{
			// With isPici, getData is the start and the selection the end; a failure there only
			// toasts, and the selection is still accepted below.
			if(isPici){
				try {
					calculateDates(getData, selectDate);
				} catch (Exception e) {
					ToastUtils.showToast("上班时间获取出错,请重新选择");
				}
			}
			textView.setText(selectDate);
			// In every call in this class selectDate is dateStr, so the callback gets the same
			// value shown in the text view.
			dateInterface.getdatastring(dateStr, wkstart, wkend);
			dismiss();
		}
	}

	/**
	 * Rejects a start not strictly before the end by reporting "0" through getAppNum; otherwise
	 * posts the range and reports the server's count.
	 */
	public void calculateDates(String startTimeSting, String endTimeSting) {
		try {
			if (AppUtils.parseDateTimeNormalized(startTimeSting)
					>= AppUtils.parseDateTimeNormalized(endTimeSting)) {
				ToastUtils.showToast("结束时间不能早于开始时间");
				dateInterface.getAppNum("0");
				return;
			}
			// "450" is cleared on the field itself, so this and every later request send an empty
			// apply type.
			if(!TextUtils.isEmpty(ApplyType)&&ApplyType.equals("450")){
				ApplyType = "";
			}
			HttpRequestManager.getInstance().post(
					context,
					ApiEndpoints.flowLeaveApplyNumUrl,
					ApiParams.forTimeRange(startTimeSting,endTimeSting, ApplyType, "", tableName),
					new ResponseHandler(context, true) {
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						                      Throwable error) {
							super.onFailure(statusCode, headers, responseBody, error);
							AppUtils.showErrorToast(statusCode);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							JSONObject jsonObject = JSONObject
									.parseObject(new String(responseBody));
							String errorCode = jsonObject.getString("errorCode");
							// Both the configured success code and "0" count as success; an empty
							// result sends nothing to the callback.
							if (AppConfig.SUCCESS_CODE.equals(errorCode)||"0".equals(errorCode)) {
								if(!TextUtils.isEmpty(jsonObject.getString("result"))){
									Float tempday =  jsonObject.getFloat("result");
									// Keeps at most two decimals and drops trailing zeros: 1.5
									// gives "1.5", 2.0 gives "2", 0.333 gives "0.33".
									DecimalFormat fnum = new DecimalFormat("######0.##");
									day = fnum.format(tempday);
									dateInterface.getAppNum(day);
								}
							} else {
								if(AppConfig.FORBIDDEN_CODE.equals(errorCode)){
									AppUtils.restartAppAfterLogout(PostDateSelectPopWindow.this.context);
								} else {
									ToastUtils.showToast(jsonObject
											.getString("message"));
								}
							}
						}
					});
		} catch (Exception e) {
			ToastUtils.showToast("时间错误");
		}
	}

	// 拼接选中的时间,用于加载到TextView上
	void createDate(String year, String month, String day, String hour,
			String minute) {
		// Hour, day and month are padded to two digits; minute is already two digits and year is
		// left as is, so 2024/3/5/9/30 gives "2024-03-05 09:30:00".
		if (hour.length() == 1)
			hour = "0" + hour;
		if (day.length() == 1)
			day = "0" + day;
		if (month.length() == 1)
			month = "0" + month;
		dateStr = year + "-" + month + "-" + day + " " + hour + ":" + minute
				+ ":00";
	}

	/**
	 * February has 29 days when the year is divisible by 4 and not by 100, e.g. 2024 gives 29 and
	 * 2023 gives 28; any month outside 1 to 12 falls through to 30.
	 */
	public int getDay(int year, int month) {
		if ((year % 4 == 0) && (year % 100 != 0)) {
			if (month == 9 || month == 4 || month == 6 || month == 11) {
				return 30;
			} else if (month == 1 || month == 3 || month == 5 || month == 7
					|| month == 8 || month == 10) {
				return 31;
			} else if (month == 12) {
				return 31;
			} else if (month == 2) {
				return 29;
			}
		} else {
			if (month == 9 || month == 4 || month == 6 || month == 11) {
				return 30;
			} else if (month == 1 || month == 3 || month == 5 || month == 7
					|| month == 8 || month == 10) {
				return 31;
			} else if (month == 12) {
				return 31;
			} else if (month == 2) {
				return 28;
			}
		}
		return 30;// 不可能发生
	}

	// 日月的数组
	public String[] getDayArray(int sum) {
		// Values are 1-based, "1" to sum, used for both day and month lists.
		String[] arrayString = new String[sum];
		for (int i = 0; i < sum; i++) {
			arrayString[i] = "" + (i + 1);
		}
		return arrayString;
	}

	// 时分的数组
	public String[] getHMArray(int sum) {
		// Values are 0-based, "0" to sum - 1.
		String[] arrayString = new String[sum];
		for (int i = 0; i < sum; i++) {
			arrayString[i] = "" + (i);
		}
		return arrayString;
	}

	// 得到数组中的 第几个 用于截取当前时间的分别数
	int getNumData(String string, String[] arrayString) {
		// Returns the first matching index, or 0 when none matches, so a current year outside 2010
		// to 2028 selects 2010.
		int a = 0;
		for (int i = 0; i < arrayString.length; i++) {
			if (string.equals(arrayString[i])) {
				a = i;
				break;
			}
		}
		return a;
	}

	// 给年份数组 转换
	// 传两个参数，开始年份，需要转换数组的长度
	public String[] getYEARArray(int firstYear, int sum) {
		String[] arrayString = new String[sum];
		for (int i = 0; i < sum; i++) {
			arrayString[i] = "" + (firstYear + i);
		}
		return arrayString;
	}

	// 设置最初的选择时间
	void setOriTime() {
		// Puts each wheel on the current date and time; the day list is built from the year and
		// month fields, which only the year and month listeners assign.
		yearwheel.setCurrentItem(getNumData(calendar.get(Calendar.YEAR) + "",
				yearArrayString));
		monthwheel.setCurrentItem(0
				+ getNumData((calendar.get(Calendar.MONTH) + 1) + "",
				monthArrayString));
		hourwheel.setCurrentItem(getNumData(
				calendar.get(Calendar.HOUR_OF_DAY) + "", hourArrayString));
		dayArrayString = getDayArray(getDay(year, month)); // 天根据这个变化而变化
		daywheel.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
		daywheel.setCurrentItem(getNumData(calendar.get(Calendar.DAY_OF_MONTH)
				+ "", dayArrayString));
		minwheel.setCurrentItem(getNumData(calendar.get(Calendar.MINUTE) + "",
				minuteArrayString));
		showDate();
	}

	// 生成所选时间
	void showDate() {
		// Each wheel's index reads its own array, so the day and minute arrays must already match
		// their wheels' adapters.
		String yearData = yearArrayString[yearwheel.getCurrentItem()];
		String monthData = monthArrayString[monthwheel.getCurrentItem()];
		String dayData = dayArrayString[daywheel.getCurrentItem()];
		String hourData = hourArrayString[hourwheel.getCurrentItem()];
		String minuteData = minuteArrayString[minwheel.getCurrentItem()];
		createDate(yearData, monthData, dayData, hourData, minuteData);
	}

}
