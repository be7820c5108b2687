/*
 * Builds a swipeable month calendar whose day cells show attendance records fetched from the
 * server. setTopViewData seeds calStartDate from the anchor date and calls init, which creates the
 * title bar with arrows, a weekday header and a ViewFlipper holding previous, current and next
 * month grids. Arrow clicks and horizontal flings animate the flipper, step the month/year
 * counters and calStartDate, then request that month's records, which setKaoQin stores in map1 and
 * pushes to the adapters. When a slide animation ends, the grids are rebuilt around calStartDate
 * and given map1 again, so records arriving before or after the animation both show.
 */
package sytalia.app.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.model.AttendanceRecord;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;

public class MyView extends LinearLayout implements GestureDetector.OnGestureListener,
		View.OnTouchListener, Animation.AnimationListener {
	// 手势监听实例
	private GestureDetector mGesture = null;// 用运动事件捕捉
	/**
	 * A fling flips the month only if it travels more than SWIPE_MIN_DISTANCE px horizontally,
	 * drifts no more than SWIPE_MAX_OFF_PATH px vertically and moves faster than
	 * SWIPE_THRESHOLD_VELOCITY px/s horizontally.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * Offset added to a grid position to form the view id that onSingleTapUp looks up for the
	 * tapped day cell.
	 */
	private static final int DEFAULT_ID = 0xff0000;
	/**
	 * Height of the title bar in dp, converted to pixels in generateTopView.
	 */
	private static final int TOP_HEIGHT = 40;
	private Context mContext = null;
	/**
	 * User id sent with record requests; setKaoQin overwrites it, and when it is empty the
	 * navigation fetches fall back to AppConfig.getUid().
	 */
	private String uid = "";
	boolean bIsSelection = false;
	private TextView mTitle = null;
	private ViewFlipper viewFlipper;
	private LinearLayout mMainLayout;
	/**
	 * Adapters for the current (gAdapter), previous (gAdapter1) and next (gAdapter3) month; null
	 * until init runs, and replaced on every grid rebuild.
	 */
	private CalendarGridViewAdapter gAdapter, gAdapter1, gAdapter3;
	private GridView gView1, gView2, gView3;
	/**
	 * Display width in pixels, used for slide distances and weekday column widths.
	 */
	private int screenWidth;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	// 当前选择日期
	private Calendar calSelected = Calendar.getInstance();
	private OnCalendarViewListener mListener;

	/**
	 * Seeds calStartDate in UpdateStartDateForMonth; when null, the month of the view's creation
	 * time is used.
	 */
	private Date anchorDate;// 锚点
	private String getData;
	/**
	 * One list instance handed to every adapter constructor; setMarkDates refills it in place
	 * rather than replacing it.
	 */
	private final List<Date> markDates;
	private static final int caltitleLayoutID = 66;
	// 日期的帮助数据
	private int iMonthViewCurrentMonth = 0;
	/**
	 * 0-based month (0 to 11) and year of the displayed month, kept in step with calStartDate by
	 * the navigation methods.
	 */
	private int iMonthViewCurrentYear = 0;

	/**
	 * 自定义回调函数
	 */
	public interface OnCalendarViewListener {
		/**
		 * Called from onSingleTapUp with the Date tag of the tapped day cell.
		 */
		public void onCalendarItemClick(MyView calendarView, Date date);
	}

	/**
	 * Latest day-keyed attendance records; every grid rebuild and every setKaoQin call pushes this
	 * same map into all three adapters.
	 */
	public Map<String, AttendanceRecord> map1 = new HashMap<String, AttendanceRecord>();

	public MyView(Context context) {
		this(context, null);
	}

	/**
	 * Only prepares the mark list; no child views exist until setTopViewData calls init.
	 */
	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.markDates = new ArrayList<Date>();
	}

	// 计算月视图开始时间
	private Calendar calStartDate = Calendar.getInstance();

	@SuppressLint("WrongConstant")
	private void UpdateStartDateForMonth() {

		// Without an anchor, calStartDate keeps the time the view was created.
		if (this.anchorDate != null) {
			calStartDate.setTime(anchorDate);
		}

		// 设置时间为月初
		calStartDate.set(Calendar.DATE, 1);
		// Cached so setNextViewItem and setPrevViewItem can step months without reading the
		// calendar back.
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		// 星期一是2 星期天是1
		int iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
	}

	@SuppressLint("WrongConstant")
	private void generateClaendarGirdView() {
		// Each grid gets its own Calendar copy, so shifting the left and right ones by a month
		// leaves calStartDate untouched.
		Calendar calToday = Calendar.getInstance();
		Calendar calLeft = Calendar.getInstance();
		Calendar calRight = Calendar.getInstance();

		// 填充当前月
		calToday.setTime(calStartDate.getTime());
		calLeft.setTime(calStartDate.getTime());
		calRight.setTime(calStartDate.getTime());

		/***********************SET VALUE TO GridView*********************************************/
		gView1 = new CalendarGridView(mContext);
		calLeft.add(Calendar.MONTH, -1);
		gAdapter1 = new CalendarGridViewAdapter(mContext, calLeft, markDates,
				anchorDate);
		gView1.setAdapter(gAdapter1);
		gView2 = new CalendarGridView(mContext);

		gAdapter = new CalendarGridViewAdapter(mContext, calToday, markDates,
				anchorDate);
		gView2.setAdapter(gAdapter);
		gView3 = new CalendarGridView(mContext);
		calRight.add(Calendar.MONTH, 1);
		gAdapter3 = new CalendarGridViewAdapter(mContext, calRight, markDates,
				anchorDate);
		gView3.setAdapter(gAdapter3);
		// 添加事件监听器
		gView2.setOnTouchListener(this);
		gView1.setOnTouchListener(this);
		gView3.setOnTouchListener(this);
		// Clearing first keeps the flipper at three children on each rebuild, and removing all
		// children resets the displayed child to index 0.
		if (viewFlipper.getChildCount() != 0) {
			viewFlipper.removeAllViews();
		}
		// Order matters: the current month at index 0 is shown, showNext moves to index 1 (next
		// month) and showPrevious wraps from 0 to index 2 (previous month).
		viewFlipper.addView(gView2);
		viewFlipper.addView(gView3);
		viewFlipper.addView(gView1);
		// Title uses the 1-based month padded to two digits, e.g. MONTH 8 gives 09 and the text
		// year + 年09月.
		int mon = calStartDate.get(Calendar.MONTH);
		// 设置标题
		String strMonth = NumberHelper
				.LeftPad_Tow_Zero(mon + 1);

		String temp = calStartDate.get(Calendar.YEAR) + "年" + strMonth + "月";
		mTitle.setText(temp);
		// Reapplies the last fetched records to the new adapters so data that arrived before the
		// rebuild is kept on screen.
		gAdapter.setMap(map1);
		gAdapter.notifyDataSetChanged();
		gAdapter1.setMap(map1);
		gAdapter1.notifyDataSetChanged();
		gAdapter3.setMap(map1);
		gAdapter3.notifyDataSetChanged();
		
	}

	/**
	 * 生成顶部日历控件
	 */
	private void generateTopView() {
		// Title bar fixed at TOP_HEIGHT dp, added to mMainLayout first so it sits above the
		// weekday row and the grids.
		RelativeLayout topLayout = new RelativeLayout(mContext);
		// 生成顶部显示日历标题的控件
		topLayout.setBackgroundColor(Color.WHITE);
		topLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				ViewHelper.dpToPx(mContext, TOP_HEIGHT)));
		mMainLayout.addView(topLayout);

		mTitle = new TextView(mContext);// 标题
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);// titleLayout
		mTitle.setLayoutParams(titleLayoutParams);
		mTitle.setTextColor(Color.BLACK);
		mTitle.setTextSize(16);
		// Focus in touch mode together with single line, marquee and unlimited repeat lets a long
		// title scroll instead of being cut.
		mTitle.setFocusableInTouchMode(true);
		mTitle.setMarqueeRepeatLimit(-1);
		mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mTitle.setSingleLine(true);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setHorizontallyScrolling(true);
		// Placeholder only; generateClaendarGirdView and the fetch callbacks overwrite it.
		mTitle.setText("2014年9月");
		ImageView leftImageView = new ImageView(mContext);
		topLayout.addView(mTitle);
		// 生成显示左条件的控件
		StateListDrawable stateDrawable = new StateListDrawable();
		Drawable leftUPDrawable = mContext.getResources().getDrawable(
				R.drawable.left_icon);
		Drawable leftDownDrawable = mContext.getResources().getDrawable(
				R.drawable.left_icon);
		// Both states map to the same icon, so pressing does not change the arrow's look.
		stateDrawable.addState(new int[] { -android.R.attr.state_pressed },
				leftUPDrawable);
		stateDrawable.addState(new int[] { android.R.attr.state_pressed },
				leftDownDrawable);
		leftImageView.setBackgroundDrawable(stateDrawable);
		RelativeLayout.LayoutParams leftButtonlayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftButtonlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Passing -1 (RelativeLayout.TRUE) turns the vertical-centering rule on.
		leftButtonlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		leftButtonlayoutParams.setMargins(
				ViewHelper.dpToPx(mContext, 40),
				0, 0, 0);
		leftImageView.setLayoutParams(leftButtonlayoutParams);

		// 设置左条件控件的点击事件
		leftImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Animations are set before showPrevious so the flip slides right; setPrevViewItem
				// then moves the month counters and starts the fetch.
				viewFlipper.setInAnimation(slideRightIn);
				viewFlipper.setOutAnimation(slideRightOut);
				viewFlipper.showPrevious();
				setPrevViewItem();
			}
		});
		topLayout.addView(leftImageView);

		// 生成显示右条件的控件
		ImageView rightImageView = new ImageView(mContext);
		StateListDrawable stateRightDrawable = new StateListDrawable();
		Drawable rightUPDrawable = mContext.getResources().getDrawable(
				R.drawable.right_icon);
		Drawable rightDownDrawable = mContext.getResources().getDrawable(
				R.drawable.right_icon);
		stateRightDrawable.addState(
				new int[] { -android.R.attr.state_pressed }, rightUPDrawable);
		stateRightDrawable.addState(
				new int[] { android.R.attr.state_pressed }, rightDownDrawable);
		rightImageView.setBackgroundDrawable(stateRightDrawable);
		RelativeLayout.LayoutParams rightButtonlayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightButtonlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightButtonlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rightButtonlayoutParams.setMargins(0, 0, ViewHelper.dpToPx(mContext,
				40), 0);
		rightImageView.setLayoutParams(rightButtonlayoutParams);
		// 设置右条件控件的点击事件
		rightImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the left arrow: slide left to the next month, then advance the
				// counters and fetch.
				viewFlipper.setInAnimation(slideLeftIn);
				viewFlipper.setOutAnimation(slideLeftOut);
				viewFlipper.showNext();
				setNextViewItem();
			}
		});
		topLayout.addView(rightImageView);
	}

	/**
	 * 生成显示周次的控件
	 */
	private void generateWeekGirdView() {
		GridView gridView = new GridView(mContext);
		gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setBackgroundColor(Color.WHITE);
		// Centers seven equal columns: e.g. width 1080 gives 154 px columns using 1078 px, so
		// (1080 - 1078) / 2 = 1 px of left padding.
		int gridWidth = screenWidth / 7;
		int startPX = (screenWidth - gridWidth * 7) / 2;
		gridView.setPadding(startPX, 10, 0, 10);
		WeekGridAdapter weekGridAdapter = new WeekGridAdapter(
				mContext);
		gridView.setAdapter(weekGridAdapter);
		mMainLayout.addView(gridView);
	}

	/**
	 * Fetches records for a date range and, on success, replaces the calendar data through
	 * setKaoQin; both navigation methods call it with a whole month.
	 */
	private void getKaoqin(String startDate, String endDate, String username) {
		// Fresh map per request, captured by the callback, so each reply replaces rather than
		// merges earlier data.
		final Map<String, AttendanceRecord> map = new HashMap<String, AttendanceRecord>();

		HttpRequestManager.getInstance().post(mContext,
				ApiEndpoints.findCallusesByTimeUrl,
				ApiParams.forDateRange(username, startDate, endDate),
				new ResponseHandler(mContext) {

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject jsonObject = JSONObject.parseObject(new String(
								responseBody));
						String result = jsonObject.getString("errorCode");
						// Any other errorCode shows the server message; the forbidden code also
						// logs out and restarts the app.
						if (AppConfig.SUCCESS_CODE.equals(result)) {
							Date lastDayLastMonth = DateUtils.parseDate(
									startDate, "yyyy-MM-dd");
							Calendar calLastMonthLast = Calendar.getInstance();
							calLastMonthLast.setTime(lastDayLastMonth);
							// Retitles from the request's own start date, turning its yyyy-MM-dd
							// form into yyyy年MM月.
							mTitle.setText(DateUtils.formatDate(startDate,
									"yyyy-MM-dd", "yyyy年MM月"));
							JSONArray items = jsonObject.getJSONArray("result");

							for (int i = 0; i < items.size(); i++) {
								JSONObject item = items.getJSONObject(i);

								AttendanceRecord times = new AttendanceRecord();
								String temp = item.getString("schedulingtime");
								// Items without schedulingtime are skipped; a repeated
								// schedulingtime keeps the last item's times.
								if (!TextUtils.isEmpty(temp)) {
									times.setWorkStart(item.getString("wstime"));
									times.setWorkEnd(item.getString("wetime"));

									map.put(temp, times);
								}

							}
							setKaoQin(map, uid);

						} else {
							ToastUtils.showMessage(jsonObject.getString("message"));

							String errorCode = jsonObject.getString("errorCode");

							if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
								AppUtils.restartAppAfterLogout(mContext);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);

						// Transport failures leave map1 and the grids as they were.
						AppUtils.showRequestErrorOrCheckNetwork(mContext,
								statusCode);
					}
				});

	}

	/**
	 * 查询考勤情况
	 * 
	 * @param time
	 */
	private void selectClockLog(String time) {
		// Queries one date's statistics for the selected user (uid added only when set) and, on
		// success, builds the map from result.lists the same way getKaoqin does.
		final Map<String, AttendanceRecord> map = new HashMap<String, AttendanceRecord>();

		String url = ApiEndpoints.selectCallusesStatisticsUrl;

		RequestParams rParams = new RequestParams();
		rParams.put("userId", AppConfig.getUid());
		rParams.put("token", AppConfig.getToken());

		if (!TextUtils.isEmpty(uid)) {
			rParams.put("uid", uid);
		}
		rParams.put("date", time);

		HttpRequestManager.getInstance().post(mContext, url, rParams,
				new ResponseHandler(mContext) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);

						AppUtils.showRequestErrorOrCheckNetwork(mContext,
								statusCode);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						JSONObject jsonObject = JSONObject.parseObject(new String(
								responseBody));

						if (AppConfig.SUCCESS_CODE.equals(jsonObject
								.getString("errorCode"))) {
							JSONObject result = jsonObject.getJSONObject("result");
							Date lastDayLastMonth = DateUtils.parseDate(
									time, "yyyy-MM-dd");
							Calendar calLastMonthLast = Calendar.getInstance();
							calLastMonthLast.setTime(lastDayLastMonth);
							mTitle.setText(DateUtils.formatDate(time,
									"yyyy-MM-dd", "yyyy年MM月"));
							JSONArray lists = result.getJSONArray("lists");

							for (int i = 0; i < lists.size(); i++) {
								JSONObject item = lists.getJSONObject(i);

								AttendanceRecord callinfo = new AttendanceRecord();
								String times = item.getString("schedulingtime");
								if (!TextUtils.isEmpty(times)) {
									callinfo.setWorkStart(item.getString("wstime"));
									callinfo.setWorkEnd(item.getString("wetime"));

									map.put(times, callinfo);
								}

							}
							setKaoQin(map, uid);

						} else {
							ToastUtils.showMessage(jsonObject.getString("message"));

							String errorCode = jsonObject.getString("errorCode");

							if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
								AppUtils.restartAppAfterLogout(mContext);
							}
						}

					}

				});
	}

	/**
	 * 查看下月考勤
	 */
	@SuppressLint("WrongConstant")
	private void setNextViewItem() {
		// Month wraps after December: 11 becomes 0 and the year goes up, e.g. month 11 of year Y
		// gives month 0 of year Y+1.
		iMonthViewCurrentMonth++;

		if (iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}
		// Day is pinned to 1 before month and year are set so a large day number cannot roll the
		// date into the following month.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		// Fetch only once the grids exist; the range runs from the month's first to last day, for
		// uid or else the logged-in user.
		if (gAdapter1 != null) {

			int year = calStartDate.get(Calendar.YEAR);
			int month = calStartDate.get(Calendar.MONTH) + 1;
			String start = DateUtils.firstDayOf(year, month);
			String end = DateUtils.lastDayOf(year, month);
			getKaoqin(start, end, TextUtils.isEmpty(uid) ? AppConfig.getUid() : uid);
		}
	}

	/**
	 * 查询上月考勤情况
	 */
	@SuppressLint("WrongConstant")
	private void setPrevViewItem() {
		// Month wraps before January: 0 becomes 11 and the year goes down.
		iMonthViewCurrentMonth--;

		if (iMonthViewCurrentMonth == -1) {
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);

		// Same guard and month-wide fetch as setNextViewItem, here checked on gAdapter3.
		if (gAdapter3 != null) {

			int year = calStartDate.get(Calendar.YEAR);
			int month = calStartDate.get(Calendar.MONTH) + 1;
			String start = DateUtils.firstDayOf(year, month);
			String end = DateUtils.lastDayOf(year, month);
			getKaoqin(start, end, TextUtils.isEmpty(uid) ? AppConfig.getUid() : uid);
		}
	}

	/**
	 * 按日期获取考勤信息
	 * 
	 * @param date
	 */
	public void getbefore(final String date) {
		// Loads one date's records keyed by callusesDate and hands them to setKaoQin; unlike the
		// other fetches it uses the String onSuccess overload and drops non-success replies
		// without a message.
		final Map<String, AttendanceRecord> map = new HashMap<String, AttendanceRecord>();
		String url = ApiEndpoints.selectCallusesUrl;
		RequestParams rParams = new RequestParams();
		rParams.put("userId", AppConfig.getUid());
		rParams.put("token", AppConfig.getToken());

		if (!TextUtils.isEmpty(uid)) {
			rParams.put("uid", uid);
		}
		rParams.put("date", date);

		HttpRequestManager.getInstance().post(mContext, url, rParams,
				new ResponseHandler(mContext) {
					@Override
					public void onSuccess(String responseBody) {
						// Any exception while parsing, including a missing errorCode reaching
						// result.equals, ends in the generic error toast.
						try {

							JSONObject jsonObject = JSONObject
									.parseObject(responseBody);
							String result = jsonObject.getString("errorCode");

							if (result.equals(AppConfig.SUCCESS_CODE)) {

								JSONArray list = jsonObject.getJSONArray("result");

								for (int i = 0; i < list.size(); i++) {

									JSONObject temp = list.getJSONObject(i);

									AttendanceRecord detail = new AttendanceRecord();
									detail.setId(temp.getString("id"));
									String st = temp.getString("callusesDate");
									if (!TextUtils.isEmpty(st)) {
										detail.setWorkEnd(temp.getString("callusesDate"));
										detail.setGoStatus(temp.getString("gostatus"));
										detail.setOffStatus(temp.getString("offstatus"));
										detail.setFlowId(temp.getString("flowId"));
										detail.setWorkStart(temp.getString("cstatus"));
										detail.setGoWork(temp.getString("gowork"));
										map.put(st, detail);
									}

								}
								setKaoQin(map, uid);

							} else {

								return;
							}

						} catch (Exception e) {
							ToastUtils.showError(mContext);
						}

					}
				});

	}

	@SuppressLint("WrongConstant")
	protected void init() {
		// Must run after anchorDate is set: it derives calStartDate, builds every child view and
		// ends by filling the grids.
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

		// 装载动画设置
		slideLeftIn = new TranslateAnimation(screenWidth, 0.0f, 0.0f, 0.0f);
		slideLeftIn.setDuration(400);
		slideLeftIn.setAnimationListener(this);
		slideLeftOut = new TranslateAnimation(0.0f, -screenWidth, 0f, 0.0f);
		slideLeftOut.setDuration(400);
		slideLeftOut.setAnimationListener(this);
		slideRightIn = new TranslateAnimation(-screenWidth, 0.0f, 0.0f, 0.0f);
		slideRightIn.setDuration(400);
		slideRightIn.setAnimationListener(this);
		slideRightOut = new TranslateAnimation(0.0f, screenWidth, 0f, 0.0f);
		slideRightOut.setDuration(400);
		slideRightOut.setAnimationListener(this);
		// GestureDetector对象
		mGesture = new GestureDetector(mContext, this);
		// 更新日期
		UpdateStartDateForMonth();
		setOrientation(LinearLayout.HORIZONTAL);
		mMainLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mMainLayout.setLayoutParams(mainLayoutParams);
		mMainLayout.setGravity(Gravity.CENTER_HORIZONTAL);// 水平居中
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mMainLayout);
		generateTopView();
		generateWeekGirdView();

		// 实例化Viewflipper对象
		viewFlipper = new ViewFlipper(mContext);
		RelativeLayout.LayoutParams flipperlayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		flipperlayoutParams.addRule(RelativeLayout.BELOW, caltitleLayoutID);
		mMainLayout.addView(viewFlipper, flipperlayoutParams);
		// Last step: viewFlipper and mTitle must both exist before the grids are generated.
		generateClaendarGirdView();

	}

	public boolean onDown(MotionEvent e) {

		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// Rejects mostly vertical moves first, e.g. 300 px of vertical drift returns false
			// whatever the speed.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;
			// Finger moving left flips to the next month: e.g. x from 400 to 200 is 200 px > 120,
			// and at 800 px/s it passes; moving right by the same amounts flips back.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				viewFlipper.setInAnimation(slideLeftIn);
				viewFlipper.setOutAnimation(slideLeftOut);
				viewFlipper.showNext();
				setNextViewItem();
				return true;
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				viewFlipper.setInAnimation(slideRightIn);
				viewFlipper.setOutAnimation(slideRightOut);
				viewFlipper.showPrevious();
				setPrevViewItem();
				return true;
			}
		} catch (Exception e) {
		}
		// A fling below the thresholds, or any exception in the checks, returns false without
		// flipping.
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Maps the tap to a cell of the current-month grid, marks its Date as selected in all three
	 * adapters and reports it to the listener.
	 */
	public boolean onSingleTapUp(MotionEvent ev) {
		int downX = (int) ev.getX();
		int downY = (int) ev.getY();
		int iPosition = gView2.pointToPosition(downX, downY);
		// The cell is found by the id position + DEFAULT_ID; a missing cell or one without a Date
		// tag ends the tap.
		LinearLayout layout = (LinearLayout) gView2.findViewById(iPosition
				+ DEFAULT_ID);// 点击日期对应的LinearLayout
		if (layout == null || layout.getTag() == null)
			return false;
		Date date = (Date) layout.getTag();
		calSelected.setTime(date);// 记录上次选择
		gAdapter.setSelectedDate(calSelected);
		gAdapter.notifyDataSetChanged();
		gAdapter1.setSelectedDate(calSelected);
		gAdapter1.notifyDataSetChanged();
		gAdapter3.setSelectedDate(calSelected);
		gAdapter3.notifyDataSetChanged();

		if (mListener != null) {
			mListener.onCalendarItemClick(this, date);
		}
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// Every grid touch goes to the same detector, which calls onFling or onSingleTapUp.
		return mGesture.onTouchEvent(event);
	}

	public void onAnimationEnd(Animation animation) {
		// Rebuilds the three grids around the updated calStartDate so the new month sits at index
		// 0 again, with the previous and next months beside it.
		generateClaendarGirdView();
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

	/**
	 * 刷新UI
	 * 
	 * @param map
	 */
	public void setKaoQin(Map<String, AttendanceRecord> map, String uids) {

		// Replaces rather than merges; the null checks allow calls before init, with map1 applied
		// when the grids are first built.
		this.map1 = map;
		// The stored uid is used by later month navigation fetches.
		this.uid = uids;
		if (gAdapter != null) {
			gAdapter.setMap(map);
			gAdapter.notifyDataSetChanged();
		}
		if (gAdapter1 != null) {
			gAdapter1.setMap(map);
			gAdapter1.notifyDataSetChanged();
		}

		if (gAdapter3 != null) {
			gAdapter3.setMap(map);
			gAdapter3.notifyDataSetChanged();
		}

	}

	/***
	 * 设置标记日期
	 */
	public void setMarkDates(List<Date> markDates) {
		// Requires init to have run, since the adapters are used without null checks.
		this.markDates.clear();
		this.markDates.addAll(markDates);
		gAdapter.notifyDataSetChanged();
		gAdapter1.notifyDataSetChanged();
		gAdapter3.notifyDataSetChanged();
	}

	/**
	 * Entry point that builds the view; the adapters and title exist only after this call.
	 */
	public void setTopViewData(Date anchorDate, String getData) {
		this.anchorDate = anchorDate;
		this.getData = getData;
		init();
	}

	public void setOnCalendarViewListener(
			OnCalendarViewListener onCalendarViewListener) {
		this.mListener = onCalendarViewListener;
	}

}
