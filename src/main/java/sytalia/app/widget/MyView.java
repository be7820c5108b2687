/*
 * Builds a swipeable month calendar: a header row with previous and next arrows around a title, a
 * weekday row, and a ViewFlipper holding three month grids (previous, current, next) built from
 * calStartDate. The host calls setTopViewData, which stores the statistics TextViews and the
 * initial date and runs init to build every view; setKaoQin and setAdapterForDayList may be called
 * before or after it. A fling or arrow tap starts a slide, steps the month counters and posts a
 * statistics request for the new month's first day. The response fills the TextViews and a
 * date-keyed map that setKaoQin pushes to all three grid adapters. When a slide animation ends,
 * the three grids are rebuilt around the new month, with the current month added first to the
 * flipper.
 */
package sytalia.app.widget;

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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.adapter.DayListAdapter;
import sytalia.app.model.AttendanceRecord;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.view.CalendarGridView;
import sytalia.app.widget.view.CalendarGridViewAdapter;
import sytalia.app.widget.view.WeekGridAdapter;

public class MyView extends LinearLayout implements android.view.GestureDetector.OnGestureListener,View.OnTouchListener, Animation.AnimationListener
{
	// 日期格子的ID基数，格子ID = DEFAULT_ID + 位置
	private static final int DEFAULT_ID = 0x00FF0000;
	// 整个日历控件TopView的显示ID
	private final static int caltitleLayoutID = 0x00000042;
	/**
	 * Height of the header row in dp; generateTopView converts it to pixels with ViewHelper.dpToPx
	 * before use.
	 */
	private static final int TOP_HEIGHT = 40;
	
	/**
	 * Minimum horizontal travel in pixels between the down and up events of a fling for it to
	 * change month.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Minimum absolute horizontal fling velocity, in pixels per second as GestureDetector reports
     * it, for a month change.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * A fling whose vertical drift exceeds this many pixels is ignored, so mostly vertical swipes
     * never change month.
     */
    private static final int SWIPE_MAX_OFF_PATH = 250;
	 
    boolean bIsSelection = false;
    
	/**
	 * Told about taps on day cells that carry a date; may stay null, in which case taps only move
	 * the selection.
	 */
	private OnCalendarViewListener mListener;
    /**
     * Created in init; onTouch forwards every grid touch to it.
     */
    private GestureDetector mGesture = null;
    
	/**
	 * Grid for the month before calStartDate; added last to the flipper so showPrevious wraps to
	 * it.
	 */
	private GridView gView1;
	/**
	 * Grid for the month in calStartDate; added first, and the only grid onSingleTapUp probes.
	 */
	private GridView gView2;
	/**
	 * Grid for the month after calStartDate; added second so showNext from the first child reaches
	 * it.
	 */
	private GridView gView3;
	private ViewFlipper viewFlipper;
	/**
	 * Day-list adapter from setAdapterForDayList; selectClockLog notifies it once and then drops
	 * the reference.
	 */
	private DayListAdapter dAdapter;
	/**
	 * Header title; set to year, "年", month and "月" on each grid rebuild, then replaced by the
	 * server-side month after a statistics response.
	 */
	private TextView mTitle;
	
	
	/**
	 * Adapter of gView2; receives the same selection, marks and attendance map as the other two
	 * adapters.
	 */
	private CalendarGridViewAdapter gAdapter;
	private CalendarGridViewAdapter gAdapter1;
	private CalendarGridViewAdapter gAdapter3;

	/**
	 * Anchor of the calendar, kept on day 1 of the shown month; the three grids are built from
	 * copies of it.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	/**
	 * Reused Calendar set to the last tapped cell's date; the same instance is handed to all three
	 * adapters.
	 */
	private Calendar calSelected = Calendar.getInstance();
	
	/**
	 * Zero-based month (0 to 11) and year of the shown month; setNextViewItem and setPrevViewItem
	 * step them and write them back into calStartDate.
	 */
	private int iMonthViewCurrentMonth = 0;
	private int iMonthViewCurrentYear = 0;
	
	/**
	 * Four 400 ms slides of one screen width: the left pair moves forward, the right pair
	 * backward, and each reports to onAnimationEnd.
	 */
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	 
	private Context mContext;
	/**
	 * Final list cleared and refilled in place by setMarkDates, and handed to each adapter when
	 * the grids are built.
	 */
	private final List<Date> markDates;
	
	private LinearLayout mMainLayout;
	/**
	 * Display width in pixels, read in init; sets the slide distance and the weekday row's
	 * centering padding.
	 */
	private int screenWidth;
	private TextView tv_day1,tv_day,tv_tiaoxiu,tv_zaotui,tv_budan,tv_chuchai,tv_gongxiu,tv_qingjia,
	tv_waichu,tv_day_data_name,tv_day_que,tv_chidao;
	/**
	 * Initial date from setTopViewData; when non-null it decides the first shown month and is also
	 * passed to each adapter.
	 */
	private Date da;
	private String getData;
	
	/**
	 * Sent as the "uid" request parameter only when non-empty; replaced each time setKaoQin runs.
	 */
	private String uid = "";
	/**
	 * Caller-owned list from setAdapterForDayList, cleared in place before each month's statistics
	 * request.
	 */
	private List<KindItem> commDaos;	
	/**
	 * Caller's view, hidden with GONE at the start of each month's statistics request.
	 */
	private View cv;
	
	/**
	 * Delegates with null attributes; no child views exist until setTopViewData runs init.
	 */
	public MyView(Context context)
	{
		this(context, null);
	}

	/**
	 * Records the context and creates the mark list; building the views waits for init.
	 */
	public MyView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;

		markDates = new ArrayList<Date>();
	}
	
	/**
	 * Seeds calStartDate from da, or keeps the construction-time current date when da is null,
	 * moves it to day 1 and copies its month and year into the counters that navigation steps
	 * from.
	 */
	@SuppressLint("WrongConstant")
	private void UpdateStartDateForMonth() {
		if(da!=null){
		calStartDate.setTime(da);}
		calStartDate.set(Calendar.DATE, 1); // 设置成当月第一天
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);// 得到当前日期是哪个月
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);// 得到当前日期的年
		
		// 星期一是2 星期天是1
		int iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - 2;
	}
	
	/**
	 * Rebuilds the three month grids from calStartDate, replacing any earlier flipper children,
	 * then resets the title and reapplies the latest attendance map; runs from init and after
	 * every slide. With calStartDate in month index 0, Calendar.add moves cal1 to index 11 of the
	 * year before, so year wrap needs no extra handling.
	 */
	@SuppressLint("WrongConstant") private void generateClaendarGirdView()
	{
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar cal3 = Calendar.getInstance();
		
		// Each grid gets its own copy, so shifting cal1 and cal3 by a month leaves calStartDate
		// untouched.
		cal1.setTime(calStartDate.getTime());
		cal2.setTime(calStartDate.getTime());
		cal3.setTime(calStartDate.getTime());
		
		gView1 = new CalendarGridView(mContext);
		cal1.add(Calendar.MONTH, -1);
		gAdapter1 = new CalendarGridViewAdapter(mContext, cal1, markDates,da);
		gView1.setAdapter(gAdapter1);
		
		gView2 = new CalendarGridView(mContext);
		gAdapter = new CalendarGridViewAdapter(mContext, cal2, markDates,da);
		gView2.setAdapter(gAdapter);
		
		gView3 = new CalendarGridView(mContext);
		cal3.add(Calendar.MONTH, 1);
		gAdapter3 = new CalendarGridViewAdapter(mContext, cal3, markDates,da);
		gView3.setAdapter(gAdapter3);
		
		// All three grids forward touches to onTouch, so flings and taps work whichever grid is
		// showing.
		gView2.setOnTouchListener(this);
		gView1.setOnTouchListener(this);
		gView3.setOnTouchListener(this);
		
		 // Clearing first keeps the flipper at exactly three children after each rebuild.
		 if(viewFlipper.getChildCount() != 0){
		 viewFlipper.removeAllViews();
		 } 
		
		// Order matters: current at index 0, next at 1, previous at 2, so showNext reaches the
		// next month and showPrevious wraps to the previous one.
		viewFlipper.addView(gView2);
		viewFlipper.addView(gView3);
		viewFlipper.addView(gView1);
		
		// 设置日期标题的显示
		String s = calStartDate.get(Calendar.YEAR)+ "年"+ NumberHelper.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH)+1) +"月";
		mTitle.setText(s);
		
		// map1 holds the latest map from setKaoQin; reapplying it puts attendance status on the
		// freshly built adapters.
		gAdapter.setMap(map1);
		gAdapter.notifyDataSetChanged();
		
		gAdapter1.setMap(map1);
		gAdapter1.notifyDataSetChanged();
		
		gAdapter3.setMap(map1);
		gAdapter3.notifyDataSetChanged();
		
	}

	/**
	 * Builds the fixed-height header with a centred title and two arrows 40 dp in from each edge
	 * and adds it to mMainLayout; it must run before the grids are built, because they write to
	 * mTitle.
	 */
	private void generateTopView()
	{
		RelativeLayout topView = new RelativeLayout(mContext);
		topView.setBackgroundColor(Color.WHITE);
		LayoutParams topViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.dpToPx(mContext,TOP_HEIGHT));
		topView.setLayoutParams(topViewParam);
		mMainLayout.addView(topView);
		
		// 标题
		mTitle = new TextView(mContext);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTitle.setLayoutParams(titleParam);
		mTitle.setTextColor(Color.BLACK);//黑色字体
		mTitle.setTextSize(16);
		mTitle.setFocusableInTouchMode(true);
		// A repeat limit of -1 with single-line MARQUEE ellipsizing lets a long title scroll
		// endlessly instead of wrapping.
		mTitle.setMarqueeRepeatLimit(-1);
		mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mTitle.setSingleLine(true);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setHorizontallyScrolling(true);
		// Placeholder only; init calls generateClaendarGirdView soon after, which sets the shown
		// month.
		mTitle.setText("2014年9月");
		
		ImageView btnPrevious = new ImageView(mContext);
		topView.addView(mTitle);
		StateListDrawable localStateListDrawable = new StateListDrawable();
		Drawable back_up = mContext.getResources().getDrawable(R.drawable.left_icon);
		Drawable back_down = mContext.getResources().getDrawable(R.drawable.left_icon);
		// A negative state id matches when the button is not pressed; the next line covers the
		// pressed state.
		localStateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, back_up);
		localStateListDrawable.addState(new int[] { android.R.attr.state_pressed }, back_down);
		btnPrevious.setBackgroundDrawable(localStateListDrawable);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// -1 is RelativeLayout.TRUE, so the arrow is centred vertically in the header.
		param.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		param.setMargins(ViewHelper.dpToPx(mContext,40), 0, 0, 0);
		btnPrevious.setLayoutParams(param);
		// Sets the backward slide before flipping, then steps the month back; the grids are
		// rebuilt only when the slide ends.
		btnPrevious.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				viewFlipper.setInAnimation(slideRightIn);
				viewFlipper.setOutAnimation(slideRightOut);
				viewFlipper.showPrevious();
				setPrevViewItem();
			}
		});
		topView.addView(btnPrevious);

		ImageView btnNext = new ImageView(mContext);
		StateListDrawable localStateListDrawable2 = new StateListDrawable();
		Drawable next_up = mContext.getResources().getDrawable(R.drawable.right_icon);
		Drawable next_down = mContext.getResources().getDrawable(R.drawable.right_icon);
		localStateListDrawable2.addState(new int[] { -android.R.attr.state_pressed }, next_up);
		localStateListDrawable2.addState(new int[] { android.R.attr.state_pressed }, next_down);
		btnNext.setBackgroundDrawable(localStateListDrawable2);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		param2.setMargins(0, 0, ViewHelper.dpToPx(mContext,40), 0);
		btnNext.setLayoutParams(param2);
		// Mirror of the previous arrow: forward slide, showNext, then setNextViewItem to move one
		// month ahead and fetch its statistics.
		btnNext.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				viewFlipper.setInAnimation(slideLeftIn);
				viewFlipper.setOutAnimation(slideLeftOut);
				viewFlipper.showNext();
				setNextViewItem();
			}
		});
		topView.addView(btnNext);
	}
	
	/**
	 * Adds a seven-column weekday row under the header.
	 */
	private void generateWeekGirdView()
	{
		GridView gridview = new GridView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		gridview.setLayoutParams(params);
		gridview.setNumColumns(7);
		gridview.setGravity(Gravity.CENTER_VERTICAL);
		gridview.setBackgroundColor(Color.WHITE);
		// Centres the columns by splitting the leftover width: at 1080 px each column is 154 px, 7
		// × 154 = 1078, so the left padding is (1080 − 1078) / 2 = 1 px.
		int stretchNumber = (screenWidth / 7);
		gridview.setPadding((screenWidth-stretchNumber * 7) / 2, 10, 0, 10);
		WeekGridAdapter adapter = new WeekGridAdapter(mContext);
		gridview.setAdapter(adapter);
		mMainLayout.addView(gridview);
	}
	
	/**
	 * Builds everything in order: measures the screen, creates the slides and the gesture
	 * detector, seeds the start month, then stacks the header, the weekday row and the flipper
	 * with its three grids. It runs from setTopViewData, so da is already set when the start month
	 * is chosen.
	 */
	@SuppressLint("WrongConstant")
	protected void init()
	{
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// Forward slide: the incoming grid starts one screen width to the right and the outgoing
		// one leaves to the left; the right pair mirrors this.
		slideLeftIn = new TranslateAnimation(screenWidth, 0, 0.0F, 0.0F);
		slideLeftIn.setDuration(400L);
		// Each of the in and out animations calls onAnimationEnd on this view when it ends.
		slideLeftIn.setAnimationListener(this);
		slideLeftOut = new TranslateAnimation(0.0F, -screenWidth, 0.0F, 0.0F);
		slideLeftOut.setDuration(400L);
		slideLeftOut.setAnimationListener(this);
		slideRightIn = new TranslateAnimation(-screenWidth, 0, 0.0F, 0.0F);
		slideRightIn.setDuration(400L);
		slideRightIn.setAnimationListener(this);
		slideRightOut = new TranslateAnimation(0.0F, screenWidth, 0.0F, 0.0F);
		slideRightOut.setDuration(400L);
		slideRightOut.setAnimationListener(this);
		
		mGesture = new GestureDetector(mContext, this);

		// Must come before generateClaendarGirdView, which builds its grids from calStartDate.
		UpdateStartDateForMonth(); //初始日期

		// 设置内容视图
		this.setOrientation(LinearLayout.HORIZONTAL);
		mMainLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mMainLayout.setLayoutParams(linearParam);
		mMainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(mMainLayout);
		
		generateTopView(); // 日历头部
		generateWeekGirdView();// 星期栏
		 
		// Created before generateClaendarGirdView, which fills it.
		viewFlipper = new ViewFlipper(mContext);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, caltitleLayoutID);
		
		mMainLayout.addView(viewFlipper,params);
		
		generateClaendarGirdView();
	}

	/**
	 * Rebuilds around calStartDate, which has already been stepped, so the shown month and its
	 * neighbours are fresh after every slide.
	 */
	public void onAnimationEnd(Animation paramAnimation)
	{
		generateClaendarGirdView();
	}

	public void onAnimationRepeat(Animation paramAnimation)
	{
	}

	public void onAnimationStart(Animation paramAnimation)
	{
	}
	
	/**
	 * Not consuming the down event; GestureDetector still records it for onFling and
	 * onSingleTapUp.
	 */
	public boolean onDown(MotionEvent event)
	{
		return false;
	}

	/**
	 * arg0 is the down event, arg1 the up event and arg2 the horizontal velocity. Example: down at
	 * x 500, up at x 300, velocity −900 and 40 px vertical drift give 200 > 120 and 900 > 200, so
	 * the next month is shown; the same swipe with 300 px drift is rejected first. Any exception
	 * is swallowed and the fling is treated as not handled.
	 */
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
		  try {
			  if (Math.abs(arg0.getY() - arg1.getY()) > SWIPE_MAX_OFF_PATH)
		            return false;
			  if(arg0.getX() - arg1.getX() > SWIPE_MIN_DISTANCE
					  && Math.abs(arg2) > SWIPE_THRESHOLD_VELOCITY){
					// left
					  viewFlipper.setInAnimation(slideLeftIn);
					  viewFlipper.setOutAnimation(slideLeftOut);
					  viewFlipper.showNext();
					  setNextViewItem();
					  return true;
				}else if (arg1.getX() - arg0.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(arg2) > SWIPE_THRESHOLD_VELOCITY) {
						// right
					  viewFlipper.setInAnimation(slideRightIn);
					  viewFlipper.setOutAnimation(slideRightOut);
					  viewFlipper.showPrevious();
					  setPrevViewItem();
					  return true;
					}
			return false;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	/**
	 * Maps the tap to an adapter position in the current-month grid; DEFAULT_ID plus that position
	 * is the id of the cell's LinearLayout. A cell without a Date tag is ignored; otherwise the
	 * date becomes the selection in all three adapters and goes to the listener. Every path
	 * returns false.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		CalendarGridView gview = null;
		gview = (CalendarGridView) gView2;
		int x = (int) arg0.getX();
	    int y = (int) arg0.getY();
	    int iPosition = gview.pointToPosition(x,y);
	    int k = DEFAULT_ID + iPosition;
	    LinearLayout ly = (LinearLayout)gview.findViewById(k);
	    
		if(ly==null || ly.getTag()== null){
			return false;
		}else if(ly!=null && ly.getTag()!= null){
			Date date = (Date) ly.getTag();
			calSelected.setTime(date);
			gAdapter.setSelectedDate(calSelected);
			gAdapter.notifyDataSetChanged();
			
			gAdapter1.setSelectedDate(calSelected);
			gAdapter1.notifyDataSetChanged();
			
			gAdapter3.setSelectedDate(calSelected);
			gAdapter3.notifyDataSetChanged();
			if (mListener != null) {
				mListener.onCalendarItemClick(this, date);
			}	
		}
		return false;
	}
	
	/**
	 * Steps the counters one month forward, wrapping month index 11 to 0 and adding a year, writes
	 * them into calStartDate and requests that month's statistics. Month index 8 gives month 9,
	 * padded to "09", and day 1 becomes "01", joined to the year with hyphens.
	 */
	@SuppressLint("WrongConstant")
	private void setNextViewItem() {		
		iMonthViewCurrentMonth++;
		if (iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);		
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		// The request is sent only once init has created the adapters.
		if(gAdapter1!=null){
   		 int year = calStartDate.get(Calendar.YEAR) ;
 		 int month = calStartDate.get(Calendar.MONTH)+1;
 		 int day = 1;
 		String uri = year+"-"+(month < 10 ? "0"+month : month)+"-"+(day < 10 ? "0"+day : day);
 		selectClockLog(uri);
		}       		
	}
	
	/**
	 * Mirror of setNextViewItem: month index 0 wraps to 11 and the year goes down by one.
	 */
	@SuppressLint("WrongConstant")
	private void setPrevViewItem() {		
		iMonthViewCurrentMonth--;
		if (iMonthViewCurrentMonth == -1) {
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);		
		if(gAdapter3!=null){
   		 int year = calStartDate.get(Calendar.YEAR) ;
 		 int month = calStartDate.get(Calendar.MONTH)+1;
 		 int day = 1;
 		 String uri = year+"-"+(month < 10 ? "0"+month : month)+"-"+(day < 10 ? "0"+day : day);
 		 selectClockLog(uri);
		}
       		
	}
	/**
	 * Resets the day-list state, then posts the month's statistics request with the login userId,
	 * token, optional uid and the "yyyy-MM-dd" date. The response drives both the header TextViews
	 * and the grids' attendance map.
	 */
	private void selectClockLog(String dateformat) {
		if (commDaos != null && commDaos.size() > 0) {
			// Clears the caller's list in place, so its owner also sees it empty.
			commDaos.clear();
		}	
		if (dAdapter != null) {
			// Notifies once so the list reflects the clearing, then drops the adapter; later calls
			// skip this until setAdapterForDayList supplies one again.
			dAdapter.notifyDataSetChanged();
			dAdapter = null;
		}
		if (cv != null) {
			cv.setVisibility(View.GONE);
		}
		
		// Filled only from this response's "lists" rows and handed to setKaoQin, replacing the
		// previous month's map.
		final Map<String, AttendanceRecord> map = new HashMap<String, AttendanceRecord>();
		String url = ApiEndpoints.selectCallusesStatisticsUrl;
		RequestParams params = new RequestParams();
		params.put("userId", AppConfig.getUid());
		params.put("token", AppConfig.getToken());
		// An empty uid leaves the parameter out entirely.
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
		params.put("date", dateformat);

		HttpRequestManager.getInstance().post(mContext, url, params, new ResponseHandler(mContext) {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Shows an error or network message chosen by the HTTP status.
				AppUtils.showRequestErrorOrCheckNetwork(mContext, statusCode);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject res_json = JSONObject.parseObject(new String(responseBody));
				String errorCode = res_json.getString("errorCode");

				// Only a matching errorCode fills the view; any other code shows the server
				// message, and the forbidden code also logs out and restarts the app.
				if (AppConfig.SUCCESS_CODE.equals(errorCode)) {

					JSONObject json = res_json.getJSONObject("result");
					
					String datestrr = dateformat;
					Date date = DateUtils.parseDate(datestrr,"yyyy-MM-dd");
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					// The month here is zero-based, so currentMonth + 1 goes into both format
					// resources as a string; a date in month index 8 gives "9".
					int currentMonth = calendar.get(Calendar.MONTH);
					String textMonth = mContext.getResources().getString(R.string.setDayNameData);
					String consystMonth = String.format(textMonth, currentMonth + 1 + "");
					String dayqueMonth = mContext.getResources().getString(R.string.day_que_name);
					String daQue = String.format(dayqueMonth, currentMonth + 1 + "");
					
					String date_name = datestrr;
					// The title comes from the requested date, so it names the month this response
					// belongs to.
					String strt = DateUtils.formatDate(date_name, "yyyy-MM-dd", "yyyy年MM月");
					mTitle.setText(strt);
					tv_day_data_name.setText(consystMonth);
					tv_day_que.setText(daQue);
					
					// Drops trailing zeros and keeps at most one decimal: "8.0" shows as "8" and
					// "7.50" as "7.5".
					DecimalFormat df = new DecimalFormat("######0.#");
					String budan = json.getString("budan");
					// A missing or empty value leaves the view's earlier text, so a statistic
					// absent for this month keeps the last shown value.
					if (json.containsKey("budan") && !TextUtils.isEmpty(budan)) {
						tv_budan.setText(df.format(Float.valueOf(budan)) + "次");
					}
					
					String chidao = json.getString("chidao");
					if (json.containsKey("chidao") && !TextUtils.isEmpty(chidao)) {
						tv_chidao.setText(df.format(Float.valueOf(chidao))  + "次");
					}
					
					String rengong = json.getString("absence");
					if (json.containsKey("absence") && !TextUtils.isEmpty(rengong)) {
						// The "absence" value goes into tv_day1 with the "小时" suffix.
						tv_day1.setText(df.format(Float.valueOf(rengong)) + "小时");
					}	
					
					String qingjia = json.getString("qingjia");
					if (json.containsKey("qingjia") && !TextUtils.isEmpty(qingjia)) {
						tv_qingjia.setText(df.format(Float.valueOf(qingjia)) + "小时");
					}
					
					String tiaoxiu = json.getString("tiaoxiu");
					if (json.containsKey("tiaoxiu") && !TextUtils.isEmpty(tiaoxiu)) {
						tv_tiaoxiu.setText(df.format(Float.valueOf(tiaoxiu)) + "小时");
					}					
					
					String waichu = json.getString("waichu");
					if (json.containsKey("waichu") && !TextUtils.isEmpty(waichu)) {
						tv_waichu.setText(df.format(Float.valueOf(waichu)) + "次");
					}
					
					String chuqin = json.getString("chuqin");
					String yingchuqintianshu = json.getString("yingchuqintianshu");
					
					// Needs both values and shows them as actual/expected, for example
					// "160/168小时".
					if (json.containsKey("chuqin") && !TextUtils.isEmpty(chuqin) && !TextUtils.isEmpty(yingchuqintianshu)) {
						tv_day.setText(df.format(Float.valueOf(chuqin)) + "/" + df.format(Float.valueOf(yingchuqintianshu)) + "小时");
					}
					
					String chuchai = json.getString("chuchai");
					if (json.containsKey("chuchai") && !TextUtils.isEmpty(chuchai)) {
						tv_chuchai.setText(df.format(Float.valueOf(chuchai)) + "小时");
					}
					
					String gongxiu = json.getString("gongxiu");
					if (json.containsKey("gongxiu") && !TextUtils.isEmpty(gongxiu)) {
						tv_gongxiu.setText(df.format(Float.valueOf(gongxiu)) + "小时");
					}
					
					String zaotui = json.getString("zaotui");
					if (json.containsKey("zaotui") && !TextUtils.isEmpty(zaotui)) {
						tv_zaotui.setText(df.format(Float.valueOf(zaotui)) + "次");
					}
					
					// Rows without callusesDate are skipped; when a callusesDate repeats, map.put
					// keeps the later row.
					JSONArray jsonarr = json.getJSONArray("lists");
					for (int i = 0; i < jsonarr.size(); i++) {

						JSONObject obj = jsonarr.getJSONObject(i);

						AttendanceRecord dateobj = new AttendanceRecord();
						String date1 = obj.getString("callusesDate");
						if (!TextUtils.isEmpty(date1)) {
							dateobj.setCallusesDate(obj.getString("callusesDate"));
							dateobj.setGoStatus(obj.getString("gostatus"));
							dateobj.setOffStatus(obj.getString("offstatus"));
							dateobj.setFlowId(obj.getString("flowId"));
							dateobj.setCStatus(obj.getString("cstatus"));
							dateobj.setGoWork(obj.getString("gowork"));
							map.put(date1, dateobj);
						}
					}
					// Pushes the new map into all three adapters and passes the current uid back
					// unchanged.
					setKaoQin(map, uid);
				} else {
					ToastUtils.showToast(res_json.getString("message"));
					if (AppConfig.FORBIDDEN_CODE.equals(res_json.getString("errorCode"))) {
						AppUtils.restartAppAfterLogout(mContext);
					}
				}
			}

		});

	}
	
	/**
	 * Fetches per-day attendance rows from another endpoint, where "result" is the row array
	 * itself, and applies them with setKaoQin without touching the statistics TextViews. Any
	 * exception while parsing, including a missing errorCode or result, ends in a generic toast;
	 * an HTTP failure only runs the base handler.
	 */
	public void getbefore(String dateformat) {
		final Map<String, AttendanceRecord> map = new HashMap<String, AttendanceRecord>();
		String url = ApiEndpoints.selectCallusesUrl;
		RequestParams params = new RequestParams();
		params.put("userId", AppConfig.getUid());
		params.put("token", AppConfig.getToken());
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
		params.put("date", dateformat);

		HttpRequestManager.getInstance().post(mContext, url, params, new ResponseHandler(mContext) {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject res_json = JSONObject.parseObject(new String(responseBody));
					String errorCode = res_json.getString("errorCode");
					if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
						JSONArray jsonarr = res_json.getJSONArray("result");
						for (int i = 0; i < jsonarr.size(); i++) {

							JSONObject obj = jsonarr.getJSONObject(i);

							AttendanceRecord dateobj = new AttendanceRecord();
							String date = obj.getString("callusesDate");
							if (!TextUtils.isEmpty(date)) {
								dateobj.setCallusesDate(obj.getString("callusesDate"));
								dateobj.setGoStatus(obj.getString("gostatus"));
								dateobj.setOffStatus(obj.getString("offstatus"));
								dateobj.setFlowId(obj.getString("flowId"));
								dateobj.setCStatus(obj.getString("cstatus"));
								dateobj.setGoWork(obj.getString("gowork"));
								map.put(date, dateobj);
							}
						}

						setKaoQin(map, uid);
					}
				} catch (Exception e) {
					ToastUtils.showToast(mContext);
				}
			}

		});

	}
	
	/**
	 * Routes grid touches into the gesture detector; its return value tells the grid whether the
	 * event was consumed.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event)
	{
		return mGesture.onTouchEvent(event);
	}
	
	/**
	 * Stores the caller's day-list state for selectClockLog to reset; may be called before or
	 * after init.
	 */
	public void setAdapterForDayList(List<KindItem> donations, DayListAdapter adapter, View c_v){
		this.dAdapter = adapter;
		this.commDaos = donations;	
		this.cv = c_v;
	}
	
	/**
	 * Keeps the map in map1 so later grid rebuilds reapply it, stores uid for later requests and
	 * pushes the map into whichever adapters exist; the null checks let it run before init.
	 */
	public void setKaoQin(Map<String, AttendanceRecord> map, String s){
		this.map1 = map;
		this.uid =s;							
				 if(gAdapter!=null){
					 gAdapter.setMap(map);
	   		    	 gAdapter.notifyDataSetChanged();
				 }
				if(gAdapter1!=null){
					gAdapter1.setMap(map);
			    	gAdapter1.notifyDataSetChanged();
				}
				if(gAdapter3!=null){
					gAdapter3.setMap(map);
			    	gAdapter3.notifyDataSetChanged();
				}		
	}
	
	/**
	 * Replaces the marks in place, keeping the list instance already given to the adapters; init
	 * must have run, since the adapters are used without null checks.
	 */
	public void setMarkDates(List<Date> dates) {
		markDates.clear();
		markDates.addAll(dates);
		gAdapter.notifyDataSetChanged();
		gAdapter1.notifyDataSetChanged();
		gAdapter3.notifyDataSetChanged();
	}
	
	public void setOnCalendarViewListener(OnCalendarViewListener listener) {
		this.mListener = listener;
	}

	/**
	 * Callback for taps on a day cell that carries a date.
	 */
	public interface OnCalendarViewListener {
		public void onCalendarItemClick(MyView v, Date date) ;
	}

	/**
	 * Latest attendance map keyed by date string; empty until setKaoQin runs, and read by every
	 * grid rebuild.
	 */
	public Map<String, AttendanceRecord> map1 = new HashMap<String, AttendanceRecord>();
	
	/**
	 * Stores the twelve statistics TextViews, the initial date and getData, then runs init to
	 * build the calendar; it must run before navigation or setMarkDates. The TextViews are later
	 * set without null checks whenever a statistics response succeeds.
	 */
	public void setTopViewData(TextView tv_day1,TextView tv_day,TextView tv_tiaoxiu,TextView tv_zaotui,
									TextView tv_budan,TextView tv_chuchai,TextView tv_gongxiu,TextView tv_qingjia,
									TextView tv_waichu,TextView tv_day_data_name,TextView tv_day_que,TextView tv_chidao, Date da, String getData) {
		this.tv_day= tv_day;
		this.tv_day1=tv_day1;
		this.tv_tiaoxiu=tv_tiaoxiu;
		this.tv_zaotui=tv_zaotui;
		this.tv_budan=tv_budan;
		this.tv_chuchai=tv_chuchai;
		this.tv_gongxiu=tv_gongxiu;
		this.tv_qingjia=tv_qingjia;
		this.tv_waichu=tv_waichu;
		this.tv_day_data_name=tv_day_data_name;
		this.tv_day_que=tv_day_que;
		this.tv_chidao=tv_chidao;
		this.da = da;
		this.getData = getData;
		// Must follow the assignments, because UpdateStartDateForMonth reads da.
		init();

	}
}
