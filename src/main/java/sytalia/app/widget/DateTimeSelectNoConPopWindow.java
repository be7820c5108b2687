/*
 * Shows a full-screen popup with five cyclic wheels for year, month, day, hour and minute, and
 * turns the chosen values into a "yyyy-MM-dd HH:mm:00" string. The constructor builds the wheel
 * arrays, attaches listeners and then calls setOriTime to preselect the current time. Each wheel
 * change ends in showDate, which reads every wheel's current index and has createDate rebuild the
 * shared dateStr field. When the year or month changes, the day list is rebuilt from getDay so its
 * length matches that month. The OK button writes dateStr into the caller's TextView, passes it to
 * the DateInterface and dismisses the popup.
 */
package sytalia.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import sytalia.app.R;
import sytalia.app.widget.wheel.ArrayWheelAdapter;
import sytalia.app.widget.wheel.Date2Interface;
import sytalia.app.widget.wheel.DateInterface;
import sytalia.app.widget.wheel.OnWheelChangedListener;
import sytalia.app.widget.wheel.WheelView;

public class DateTimeSelectNoConPopWindow extends PopupWindow{
	
	private Context context;
	private View view;
	private WheelView yearwheel = null;
	private WheelView monthwheel = null;
	private WheelView daywheel = null;
	private WheelView hourwheel = null;
	private WheelView minwheel = null;
	String[] yearArrayString = null;
	String[] dayArrayString = null;
	String[] monthArrayString = null;
	String[] hourArrayString = null;
	String[] minuteArrayString = null;
	Calendar calendar = null; //表示的是年月日 时间
	/**
	 * Last formatted selection, rebuilt by createDate on each showDate call and read by the OK
	 * button and both getData overloads.
	 */
	private String dateStr;
	/**
	 * Numeric year and month as last parsed from the wheels by the year and month listeners, used
	 * to size the day list.
	 */
	private int year;
	private int month;
	private TextView cancelBTn,okBtn;
	private DateInterface dateInterface;
	
	
	/**
	 * Uses DateInterface.NONE as the callback, so the OK button only fills the TextView and
	 * dismisses.
	 */
	public DateTimeSelectNoConPopWindow(Context context, TextView timeText){
		this(context, timeText, DateInterface.NONE);
	}

	public DateTimeSelectNoConPopWindow(Context context,final TextView timeText,DateInterface dateface){
		super(context);
		
		this.context = context;
		this.dateInterface = dateface;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popwindow_selectdate, null);
		cancelBTn = (TextView) view.findViewById(R.id.cancelBtn);
		okBtn = (TextView) view.findViewById(R.id.okBtn);
		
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
		
		// 年
		yearArrayString = getYEARArray(2010, Math.max(19, Calendar.getInstance().get(Calendar.YEAR) - 2010 + 2));
		// getDayArray is reused here to produce the month labels "1" to "12".
		monthArrayString = getDayArray(12);
		// 时分
		hourArrayString = getHMArray(24);
		minuteArrayString = getHMArray(60);
		
		yearwheel.setCyclic(true);
		monthwheel.setCyclic(true);
		daywheel.setCyclic(true);
		hourwheel.setCyclic(true);
		minwheel.setCyclic(true);
		
		// 实例化日历时间
		calendar = Calendar.getInstance();
		// 设置adapter
		yearwheel.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));
		monthwheel.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));
		hourwheel.setAdapter(new ArrayWheelAdapter<String>(hourArrayString));
		minwheel.setAdapter(new ArrayWheelAdapter<String>(minuteArrayString));

		// 添加事件监听
		yearwheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				year = Integer.parseInt(yearArrayString[yearwheel.getCurrentItem()]);
				month = Integer.parseInt(monthArrayString[monthwheel.getCurrentItem()]);
				// The day list is rebuilt for the newly selected month, for example 31 entries for
				// March and 30 for April.
				dayArrayString = getDayArray(getDay(year, month));
				daywheel.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
				// Keeps the day index inside the shorter list; day 31 (index 30) becomes day 30
				// (index 29) when switching to April.
				if (daywheel.getCurrentItem() >= dayArrayString.length) {
					daywheel.setCurrentItem(dayArrayString.length - 1);
				}
				showDate();
			}
		});
		monthwheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				year = Integer.parseInt(yearArrayString[yearwheel.getCurrentItem()]);
				month = Integer.parseInt(monthArrayString[monthwheel.getCurrentItem()]);
				dayArrayString = getDayArray(getDay(year, month));
				daywheel.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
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
		// 时
		hourwheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showDate();
			}
		});
		// 分
		minwheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showDate();
			}
		});
		// Needs the year, month, hour and minute adapters set above, because it looks up indexes
		// in those arrays.
		setOriTime();
		
		cancelBTn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateTimeSelectNoConPopWindow.this.dismiss();
			}
		});
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets the text from dateStr, which holds the last selection because every wheel
				// listener ends in showDate.
				timeText.setText(dateStr);
				dateInterface.getdatastring(dateStr);
				DateTimeSelectNoConPopWindow.this.dismiss();
			}
		});
		
		setContentView(view);
		Animation rightInAnimation = AnimationUtils.loadAnimation(context, R.anim.orderpage_push_bottom_in);
		view.setAnimation(rightInAnimation);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// ARGB color, so the full-screen area outside the content is drawn as translucent black.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
	
	
	void setOriTime() {
		int current_year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to match the labels "1" to "12".
		int current_month = calendar.get(Calendar.MONTH) + 1;
		int current_day = calendar.get(Calendar.DAY_OF_MONTH);
		int current_hour = calendar.get(Calendar.HOUR_OF_DAY);
		int current_minute = calendar.get(Calendar.MINUTE);
		// getNumData falls back to index 0 when a value is not in the array, so a year outside the
		// list selects 2010.
		yearwheel.setCurrentItem(getNumData(current_year + "", yearArrayString));
		monthwheel.setCurrentItem(0 + getNumData(current_month + "", monthArrayString));
		
		hourwheel.setCurrentItem(getNumData(current_hour + "", hourArrayString));
		minwheel.setCurrentItem(getNumData(current_minute + "", minuteArrayString));
		dayArrayString = getDayArray(getDay(year, month));
		daywheel.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
		// Selects today's day in the freshly built day list, before showDate builds the first
		// dateStr.
		daywheel.setCurrentItem(getNumData(current_day + "", dayArrayString));
		showDate();
	}

	// 页面显示时间
	void showDate()
	{
		// Each wheel's current index is used directly as an index into its array, so a day index
		// must stay below dayArrayString.length.
		String yearStr = yearArrayString[yearwheel.getCurrentItem()];
		String monthStr = monthArrayString[monthwheel.getCurrentItem()];
		String dayStr = dayArrayString[daywheel.getCurrentItem()];
		String getHours = hourArrayString[hourwheel.getCurrentItem()];
		String getMinute = minuteArrayString[minwheel.getCurrentItem()];
		createDate(yearStr, monthStr, dayStr, getHours, getMinute);
	}
    
	/**
	 * Zero-pads one-digit month, day, hour and minute and always appends ":00" seconds;
	 * "2024","3","5","9","7" becomes "2024-03-05 09:07:00".
	 */
	void createDate(String year, String month, String day, String getHours, String getMinute){
		String month1 = month;
		if (month.length() == 1)
		{
			month1 = "0" + month;
		}
		String day1 = day;
		if (day.length() == 1)
		{
			day1 = "0" + day;
		}
		String getHours1 = getHours;
		if (getHours.length() == 1)
		{
			getHours1 = "0" + getHours;
		}
		String getMinute1 = getMinute;
		if (getMinute.length() == 1)
		{
			getMinute1 = "0" + getMinute;
		}
		dateStr = year + "-" + month1 + "-" + day1 + " " + getHours1 + ":" + getMinute1 + ":00";
	}

	/**
	 * 获取相应月份的数量动态的 当year和month确定时间，动态获取天数
	 */

	public int getDay(int year, int month){
		// February gets 29 days when the year is divisible by 4 and not by 100, for example 2024,
		// and 28 otherwise, for example 2023; months outside 1 to 12 return 30.
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = year % 100 != 0;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * 填装天数
	 */
	public String[] getDayArray(int dayString){
		String daysString[] = new String[dayString];
		for (int i = 0; i < daysString.length; i++) {
			daysString[i] = (i + 1) + "";
		}
		return daysString;
	}

	/**
	 * Returns labels "0" to n - 1, so for hours and minutes the index equals the value.
	 */
	public String[] getHMArray(int HMString){
		String MString[] = new String[HMString];
		for (int i = 0; i < MString.length; i++) {
			MString[i] = i + "";
		}
		return MString;
	}

	/**
	 * Returns yearnumber consecutive years starting at year.
	 */
	public String[] getYEARArray(int year, int yearnumber){
		String yearsString[] = new String[yearnumber];
		for (int i = 0; i < yearsString.length; i++) {
			yearsString[i] = (year + i) + "";
		}
		return yearsString;
	}

	/**
	 * Linear search for an exact string match, which works because none of the labels are
	 * zero-padded.
	 */
	int getNumData(String num, String tem[]){
		for (int i = 0; i < tem.length; i++) {
			if (num.equals(tem[i])) {
				return i;
			}
		}
		return 0;
	}
	
	
	/**
	 * Passes the current dateStr to the callback without user confirmation, so the result is
	 * whatever the wheels last showed.
	 */
	public void getData(DateInterface dateface){
		dateface.getdatastring(dateStr);
	}
	
	public void getData(Date2Interface dateface){
		dateface.getdatastring(dateStr);
	}

}
