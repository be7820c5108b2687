/*
 * Supplies the 42 day cells of a six-week calendar page to a grid, starting on the Sunday strictly
 * before the first of the month held in calStartDate. Each cell is a vertical layout holding the
 * day number and two small lines, filled with start and end times from an attendance map keyed by
 * "yyyy-MM-dd". Days in CalendarFormatter.getCurrentMonth() are black and other days are grey.
 * Today gets light blue, the selected date gets a focus drawable, and marked dates get light blue.
 * These are applied in that order, so a later one replaces an earlier one. setMap and
 * setSelectedDate only affect later getView calls.
 */
package sytalia.app.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sytalia.app.R;
import sytalia.app.model.AttendanceRecord;
import sytalia.app.utils.CalendarFormatter;
import sytalia.app.utils.DateUtils;

public class CalendarGridViewAdapter extends BaseAdapter
{
	/**
	 * Base for view ids. Each cell uses this value plus its position, for the layout and for every
	 * child view inside it.
	 */
	private static final int DEFAULT_ID = 0xFF0000;
	private ArrayList<Date> titles = null;
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calSelected = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	private List<Date> markDates;// 标记的日期
	private Date date;
	/**
	 * Attendance records keyed by "yyyy-MM-dd" strings, built in getView from each cell's date. A
	 * null map leaves the time lines empty.
	 */
	private Map<String, AttendanceRecord> map;

	private Context mContext;

	public CalendarGridViewAdapter(Context context)
	{
		mContext = context;
	}

	/**
	 * calStartDate must be assigned before getDates runs, because getDates rewinds and advances
	 * that same Calendar object. The caller's Calendar ends up 42 days past the first cell.
	 */
	public CalendarGridViewAdapter(Context mContext, Calendar calStartDate,
			List<Date> markDates, Date date)
	{
		this.calStartDate = calStartDate;
		this.mContext = mContext;
		this.titles = getDates();
		this.markDates = markDates;
		this.date = date;
	}

	/**
	 * Compares only year, month and day of month, so times of day are ignored.
	 */
	private Boolean equalsDate(Date _date, Date _date2)
	{
		if (_date.getYear() == _date2.getYear()
				&& _date.getMonth() == _date2.getMonth()
				&& _date.getDate() == _date2.getDate())
		{
			return true;
		} else
		{
			return false;
		}
	}

	@SuppressLint("WrongConstant")
	private ArrayList<Date> getDates()
	{
		// Moves calStartDate to the first cell, then records 42 consecutive days, six rows of
		// seven columns, advancing one day per cell.
		UpdateStartDateForMonth();
		ArrayList<Date> alArrayList = new ArrayList<Date>();
		for (int i = 1; i <= 42; i++)
		{
			alArrayList.add(calStartDate.getTime());
			calStartDate.add(Calendar.DATE, 1);
		}
		return alArrayList;
	}

	/**
	 * True only when both dates fall in the same year and month and the first day of month is not
	 * after the second.
	 */
	private boolean letterDate(Date date, Date date2)
	{
		if (date.getYear() == date2.getYear()
				&& date.getMonth() == date2.getMonth()
				&& date.getDate() <= date2.getDate())
			return true;
		else
			return false;
	}

	/**
	 * Type 1 shows the record's start time; any other type shows its end time. A null time leaves
	 * the TextView unchanged.
	 */
	private void setTvData(TextView tv, AttendanceRecord record, int type)
	{
		String time = "";
		if (type == 1)
		{
			time = record.getStartTime();
		} else
		{
			time = record.getEndTime();
		}
		if (time != null)
			tvsetData(tv, time);
	}

	private void tvsetData(TextView tv, String time)
	{
		// Expects times in "yyyy-MM-dd HH:mm:ss" and shows them as zero-padded HH:mm, so hour 8
		// and minute 5 become "08:05".
		Date date = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		String shour = hour < 10 ? "0" + hour : hour + "";
		String sminute = minute < 10 ? "0" + minute : minute + "";
		tv.setText(shour + ":" + sminute);
		tv.setTextColor(mContext.getResources().getColor(R.color.btn_green_1));
	}

	/**
	 * Rewinds to the Sunday strictly before the first of the month. DAY_OF_WEEK runs from Sunday =
	 * 1 to Saturday = 7, so day counts days since Monday, with Sunday mapped to 6. If the 1st is a
	 * Wednesday (4), the calendar goes back 2 days to Monday, then 1 more to Sunday, so the 1st
	 * sits at index 3. If the 1st is a Sunday, it goes back 6 days and then 1, so the whole first
	 * row is the previous month.
	 */
	@SuppressLint("WrongConstant")
	public void UpdateStartDateForMonth()
	{
		calStartDate.set(Calendar.DATE, 1);
		int day = calStartDate.get(Calendar.DAY_OF_WEEK) - 2;
		int wek = day < 0 ? 6 : day;
		calStartDate.add(Calendar.DAY_OF_WEEK, -wek);
		calStartDate.add(Calendar.DATE, -1);
	}

	@Override
	public int getCount()
	{
		return titles.size();
	}

	@Override
	public Object getItem(int position)
	{
		return titles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds a new cell on every call without reusing convertView. The cell's Date is stored as
	 * the layout's tag.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		LinearLayout layout = new LinearLayout(mContext);
		int id = DEFAULT_ID + position;
		layout.setId(id);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);

		Date date = (Date) getItem(position);
		layout.setTag(date);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		TextView tvDate = new TextView(mContext);
		LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvDate.setGravity(Gravity.CENTER_HORIZONTAL);
		tvDate.setPadding(0, 10, 0, 10);
		tvDate.setText(String.valueOf(date.getDate()));
		tvDate.setTextSize(12.0f);
		tvDate.setId(id);
		layout.addView(tvDate, dateParams);
		
		LinearLayout tvdateTimell = new LinearLayout(mContext);
		tvdateTimell.setPadding(0,0,0, 10);
		tvdateTimell.setId(id);
		tvdateTimell.setGravity(Gravity.CENTER_HORIZONTAL);
		tvdateTimell.setOrientation(LinearLayout.VERTICAL);
		layout.addView(tvdateTimell,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		TextView tvDateTime = new TextView(mContext);
		LinearLayout.LayoutParams dateTImeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvDateTime.setGravity(Gravity.CENTER_HORIZONTAL);
		tvDateTime.setTextSize(10.0f);
		tvDateTime.setId(id);
		tvdateTimell.addView(tvDateTime, dateTImeParams);
		

		LinearLayout lineEmpty = new LinearLayout(mContext);
		tvdateTimell.addView(lineEmpty,new LinearLayout.LayoutParams(5, 5));

		TextView tvDateTime1 = new TextView(mContext);
		tvDateTime1.setGravity(Gravity.CENTER_HORIZONTAL);
		tvDateTime1.setTextSize(10.0f);
		tvDateTime1.setId(id);
		tvdateTimell.addView(tvDateTime1, dateTImeParams);

		layout.setBackgroundColor(Color.WHITE);
		// Date.getMonth() is zero-based, so adding 1 gives 1 to 12 for the comparison.
		if (date.getMonth() + 1 == CalendarFormatter.getCurrentMonth())
		{
			tvDate.setTextColor(Color.BLACK);
			// Today is highlighted only when it falls in the current month; other-month cells skip
			// this check.
			if (equalsDate(calToday.getTime(), date))
			{
				layout.setBackgroundColor(Color
						.argb(255, 220, 226, 255));
			}

			if (map != null)
			{
				// Builds the map key with a two-digit month and day. For example, month index 2
				// and day 5 give "03" and "05".
				String currMonth = (date.getMonth() + 1) + "";
				if (currMonth.length() == 1)
				{
					if (currMonth.equals("0"))
					{
						currMonth = "12";
					} else
						currMonth = "0" + currMonth;
				}
				String currDay = (date.getDate()) + "";
				currDay = (currDay.length() == 1) ? "0" + currDay : currDay;
				// Date.getYear() counts years since 1900, hence the added 1900.
				String currYear = (date.getYear() + 1900) + "";
				StringBuilder sb_date = new StringBuilder();
				sb_date.append(currYear).append("-").append(currMonth)
						.append("-").append(currDay);
				if (map.containsKey(sb_date.toString()))
				{
					AttendanceRecord record = map.get(sb_date.toString());
					if (record != null)
					{
						setTvData(tvDateTime, record, 1);
						setTvData(tvDateTime1, record, 2);
					}
				}
			}
		} else
		{
			// Days outside the current month are shown grey but still show attendance times when
			// the map has an entry for them.
			tvDate.setTextColor(Color.argb(255, 192,
					192, 192));
			if (map != null)
			{
				String currMonth = (date.getMonth() + 1) + "";
				if (currMonth.length() == 1)
				{
					if (currMonth.equals("0"))
					{
						currMonth = "12";
					} else
						currMonth = "0" + currMonth;
				}
				String currDay = (date.getDate()) + "";
				currDay = (currDay.length() == 1) ? "0" + currDay : currDay;
				String currYear = (date.getYear() + 1900) + "";
				StringBuilder sb_date = new StringBuilder();
				sb_date.append(currYear).append("-").append(currMonth)
						.append("-").append(currDay);
				if (map.containsKey(sb_date.toString()))
				{
					AttendanceRecord record = map.get(sb_date.toString());
					if (record != null)
					{
						setTvData(tvDateTime, record, 1);
						setTvData(tvDateTime1, record, 2);
					}
				}
			}
		}
		// setBackgroundResource replaces the today colour set above, so selection wins over today.
		if (equalsDate(calSelected.getTime(), date))
		{
			layout.setBackgroundResource(R.drawable.btn_bg_focused_shape);
		}
		if (markDates != null)
		{
			// Dates are compared as "yyyy-MM-dd" strings, so time of day does not matter. A match
			// replaces any earlier background, including the selection drawable.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.CHINA);
			for (Date d : markDates)
			{
				if (simpleDateFormat.format(date).equals(
						simpleDateFormat.format(d)))
				{
					layout.setBackgroundColor(Color.argb(255, 220, 226, 255));
					break;
				}
			}
		}

		return layout;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();

	}

	/**
	 * Takes effect on the next getView calls, so the grid must be notified of the data change to
	 * redraw.
	 */
	public void setMap(Map<String, AttendanceRecord> map)
	{
		this.map = map;
	}

	/**
	 * Stores the Calendar reference itself; later changes to that object change which cell counts
	 * as selected.
	 */
	public void setSelectedDate(Calendar cal)
	{
		calSelected = cal;
	}
}
