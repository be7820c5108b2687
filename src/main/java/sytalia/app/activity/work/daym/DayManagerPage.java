/*
 * Shows one month of attendance for a user and lets them drill into a single day. onCreate reads
 * the intent extras, binds the views and calendar listener in initViews, then calls
 * loadDaySummary, which fills the month counters and hands a date-keyed map of daily records to
 * myView1. Clicking a past or current day either opens TodayKaoQinActivity or calls
 * loadDayRecords, which merges punch records and application entries into dayRecords sorted by
 * start time. isShangwu, isXiawu and selectedDateText are set by that click and load, then read by
 * the commit button when it opens AddApprovalActivity.
 */
package sytalia.app.activity.work.daym;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.approval.AddApprovalActivity;
import sytalia.app.adapter.DayListAdapter;
import sytalia.app.model.AttendanceRecord;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.LListView;
import sytalia.app.widget.MyView;

public class DayManagerPage extends BaseActivity implements View.OnClickListener {
    private TextView tv_define_day;
    private TextView tv_day_data_name, tv_day_que, tv_chidao, tv_zaotui, tv_chuchai,
        tv_budan, tv_tiaoxiu, tv_waichu, tv_qingjia, tv_day1, tv_gongxiu, confirmButton;
    /**
     * Items for the clicked day; replaced by a new list on each loadDayRecords call and shared
     * with DayListAdapter and myView1, so clearing it in place also empties what they display.
     */
    private List<KindItem> dayRecords;
    private MyView myView1;
    private Calendar calendar;
    private Bundle savedState;
    /**
     * Date marked on the calendar; set in loadDaySummary from the requested date, or to now when
     * that date is empty.
     */
    private Date selectDate;
    private String m_id;
    /**
     * Read from the intent on each calendar click and forwarded unchanged when the page is
     * reopened from onActivityResult.
     */
    private String come;
    /**
     * First day of the shown month in yyyy-MM-dd form, or the requested date; passed to
     * myView1.setTopViewData.
     */
    private String dateRooted;
    private String m_name;
    private LListView dayManagerList;
    /**
     * yyyy-MM-dd text of the last accepted calendar click; stays empty until a day that is not in
     * the future is clicked.
     */
    private String selectedDateText = "";
    private LinearLayout ll_btn;
    private ArrayList<Object> list = new ArrayList<>();
    /**
     * Both flags go back to true at the start of each day load and become false once a punch
     * record with cstatus "0" (isShangwu) or "1" (isXiawu) is seen; the commit button sends them
     * to AddApprovalActivity.
     */
    private boolean isShangwu = true;
    private boolean isXiawu = true;
    /**
     * Month records keyed by their callusesDate string, rebuilt on each summary response and given
     * to myView1.
     */
    HashMap<String,AttendanceRecord> kaoQinmap = new HashMap<>();
    //* 该用户的考勤统计
    String getKaoQinSummeryUrl = ApiEndpoints.selectCallusesStatisticsUrl;

    /**
     * 将字符串转为时间
     */
    public static Date parseDate(String time) {
        // The ParsePosition overload returns null instead of throwing when the text does not
        // match, so a string holding only a date with no time part yields null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = sdf.parse(time, pos);
        return strtodate;
    }

    /**
     * Has to run after setContentView and after m_name is read in onCreate, because it looks up
     * views and picks the title from m_name.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.titleTextView)).setText("我的考勤");
        // The fixed title stays only when no m_name extra was supplied.
        if (!TextUtils.isEmpty(m_name)) {
            ((TextView) findViewById(R.id.titleTextView)).setText(m_name);
        }
        tv_waichu = (TextView) findViewById(R.id.tv_waichu);
        tv_qingjia = (TextView) findViewById(R.id.tv_qingjia);
        tv_day1 = (TextView) findViewById(R.id.tv_day1);
        tv_day_data_name = (TextView) findViewById(R.id.tv_day_data_name);
        tv_day_que = (TextView) findViewById(R.id.tv_day_que);
        myView1 = (MyView) findViewById(R.id.myView1);
        tv_define_day = (TextView) findViewById(R.id.tv_day);
        tv_tiaoxiu = (TextView) findViewById(R.id.tv_tiaoxiu);
        tv_chidao = (TextView) findViewById(R.id.tv_chidao);
        tv_zaotui = (TextView) findViewById(R.id.tv_zaotui);
        tv_budan = (TextView) findViewById(R.id.tv_budan);
        tv_chuchai = (TextView) findViewById(R.id.tv_chuchai);
        tv_gongxiu = (TextView) findViewById(R.id.tv_gongxiu);
        dayManagerList = (LListView) findViewById(R.id.day_list);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        confirmButton = (TextView) findViewById(R.id.commitBtn);

        // 日历框监听
        myView1.setOnCalendarViewListener(new MyView.OnCalendarViewListener() {

            // Runs for every calendar cell click and decides whether the day is rejected, handed
            // to TodayKaoQinActivity, or loaded here.
            @Override
            public void onCalendarItemClick(MyView view, Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

                long todaytime = Calendar.getInstance().getTimeInMillis();
                long clickTime = date.getTime();

                // The list is hidden and the old items cleared before the future-date check, so a
                // rejected click also leaves no stale rows; only a successful loadDayRecords
                // response makes the list visible again.
                dayManagerList.setVisibility(View.INVISIBLE);
                if (dayRecords != null && dayRecords.size() > 0) {
                    dayRecords.clear();
                }

                // Compares the clicked date's millisecond value with the current instant, so
                // clicking tomorrow shows a toast and returns without changing selectedDateText.
                if (clickTime > todaytime) {
                    ToastUtils.show("原始考勤记录还未统计");
                    return;
                }

                // Set before the branch below, so the commit button also sees a date that was
                // opened in TodayKaoQinActivity.
                selectedDateText = sdf.format(date);
                come = getIntent().getStringExtra("come");
                // In adjustment mode the day is edited elsewhere; the result comes back through
                // onActivityResult with BACK_DATE_REQUEST.
                if ("原始考勤调整".equals(come)) {
                    startActivityForResult(new Intent(DayManagerPage.this, TodayKaoQinActivity.class)
                        .putExtra("id", m_id).putExtra("data", selectedDateText), RequestCodes.BACK_DATE_REQUEST);
                    return;
                }
                        loadDayRecords(selectedDateText);

            }
        });
    }

    /**
     * Posts the selected date and m_id, then turns the response's record array and its optional
     * application arrays into KindItem rows. The list and both flags are reset before the request,
     * so until the response arrives the flags read true and the commit button sees an empty day.
     */
    private void loadDayRecords(final String selectedDateText){
        dayRecords = new ArrayList<>();
        isShangwu = true;
        isXiawu = true;
        HttpRequestManager.getInstance().post(this,
            ApiEndpoints.findCallusesStatisticViewDetailUrl,
            ApiParams.forDateUid(selectedDateText, m_id),
            new ResponseHandler(this){
                @Override
                public void onFailure(int httpStatusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    // No toast is added here beyond whatever the base handler does on failure.
                    super.onFailure(httpStatusCode, headers, responseBytes, error);}

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int httpStatusCode, Header[] headers, byte[] responseBytes) {
                    super.onSuccess(httpStatusCode,headers, responseBytes);
                    // The button row and list are made visible before errorCode is checked; the
                    // button row is hidden again below only when the day has no items.
                    ll_btn.setVisibility(View.VISIBLE);
                    dayManagerList.setVisibility(View.VISIBLE);
                    // Decodes the body with the platform default charset.
                    String json = new String(responseBytes);
                    JSONObject resp = JSONObject.parseObject(json);
                    String errcode = resp.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(errcode)) {
                        JSONObject result = resp.getJSONObject("result");
                        JSONArray recordarrays = result.getJSONArray("record");
                        // Each entry with cstatus "0" adds a clock-in row and each with "1" adds a
                        // clock-out row; any other cstatus adds nothing. Several entries of the
                        // same kind each add their own row.
                        if (recordarrays != null && recordarrays.size() > 0) {
                            JSONObject obj;
                            for (int i = 0; i < recordarrays.size(); i++) {
                                obj = recordarrays.getJSONObject(i);
                                String cstatus = obj.getString("cstatus");
                                String csdatetime = obj.getString("csdatetime");

                                if(!TextUtils.isEmpty(cstatus) && "0".equals(cstatus)) {
                                    KindItem item = new KindItem();
                                    item.setTitle("上班打卡");
                                    item.setType("上班");
                                    item.setBeginTime(csdatetime);
                                    dayRecords.add(item);
                                    isShangwu = false;
                                }

                                if(!TextUtils.isEmpty(cstatus) && "1".equals(cstatus)) {
                                    KindItem item = new KindItem();
                                    item.setTitle("下班打卡");
                                    item.setType("下班");
                                    item.setBeginTime(csdatetime);
                                    dayRecords.add(item);
                                    isXiawu = false;
                                }
                            }
                        }
                        // Any exception while reading the application arrays shows a data-error
                        // toast, but rows added before the failure are kept and still sorted and
                        // shown below.
                        try {
                            // Each key is optional; every entry copies commonId and its own begin
                            // and end fields, here overBegintime and overEndtime.
                            if(result.containsKey("jiaban")) {
                                JSONArray jiabanArray = result.getJSONArray("jiaban");
                                for (int i = 0; i < jiabanArray.size(); i++) {
                                    JSONObject obj = jiabanArray.getJSONObject(i);
                                    KindItem item = new KindItem();
                                    item.setTitle("加班");
                                    item.setType("加班");
                                    item.setCommonId(obj.getString("commonId"));
                                    item.setBeginTime(obj.getString("overBegintime"));
                                    item.setEndTime(obj.getString("overEndtime"));
                                    dayRecords.add(item);
                                }
                            }
                            // tiaoxiu and gongxiu entries both read restBegintime and restEndtime,
                            // and differ only in title and type.
                            if(result.containsKey("tiaoxiu")) {
                                JSONArray tiaoxiuArray = result.getJSONArray("tiaoxiu");
                                for (int i = 0; i < tiaoxiuArray.size(); i++) {
                                    JSONObject obj = tiaoxiuArray.getJSONObject(i);
                                    KindItem item = new KindItem();
                                    item.setTitle("调休");
                                    item.setType("调休");
                                    item.setCommonId(obj.getString("commonId"));
                                    item.setBeginTime(obj.getString("restBegintime"));
                                    item.setEndTime(obj.getString("restEndtime"));
                                    dayRecords.add(item);
                                }
                            }
                            // waichu and chuchai entries both read tripBegintime and tripEndtime.
                            if(result.containsKey("waichu")) {
                                JSONArray waichuArray = result.getJSONArray("waichu");
                                for (int i = 0; i < waichuArray.size(); i++) {
                                    JSONObject obj = waichuArray.getJSONObject(i);
                                    KindItem item = new KindItem();
                                    item.setTitle("公出");
                                    item.setType("公出");
                                    item.setCommonId(obj.getString("commonId"));
                                    item.setBeginTime(obj.getString("tripBegintime"));
                                    item.setEndTime(obj.getString("tripEndtime"));
                                    dayRecords.add(item);
                                }
                            }
                            if(result.containsKey("qingjia")) {
                                JSONArray qingjiaArray = result.getJSONArray("qingjia");
                                for (int i = 0; i < qingjiaArray.size(); i++) {
                                    JSONObject obj = qingjiaArray.getJSONObject(i);
                                    KindItem item = new KindItem();
                                    // Leave rows take their title from the entry's applyTypeName
                                    // instead of a fixed label.
                                    item.setTitle(obj.getString("applyTypeName"));
                                    item.setType("请假");
                                    item.setCommonId(obj.getString("commonId"));
                                    item.setBeginTime(obj.getString("leaveBegintime"));
                                    item.setEndTime(obj.getString("leaveEndtime"));
                                    //applyNumType  小时   天  页面type匹配(0,是天，1是小时)
                                    if(!TextUtils.isEmpty(obj.getString("applyNumType")) && "小时".equals(obj.getString("applyNumType"))) {
                                        item.setTimeUnit(1);
                                    } else {
                                        // Any other applyNumType, including null or missing,
                                        // counts as days: 小时 gives unit 1, 天 gives 0.
                                        item.setTimeUnit(0);
                                    }
                                    dayRecords.add(item);
                                }
                            }

                            // Missed-punch rows carry only a start time (nosignTime) and no end
                            // time.
                            if(result.containsKey("weidaka")) {
                                JSONArray weidakaArray = result.getJSONArray("weidaka");
                                for (int i = 0; i < weidakaArray.size(); i++) {
                                    JSONObject obj = weidakaArray.getJSONObject(i);
                                    KindItem item = new KindItem();
                                    item.setTitle("补单");
                                    item.setType("补单");
                                    item.setCommonId(obj.getString("commonId"));
                                    item.setBeginTime(obj.getString("nosignTime"));
                                    dayRecords.add(item);
                                }
                            }

                            if(result.containsKey("gongxiu")) {
                                JSONArray gongxiuArray = result.getJSONArray("gongxiu");
                                for (int i = 0; i < gongxiuArray.size(); i++) {
                                    JSONObject obj = gongxiuArray.getJSONObject(i);
                                    KindItem item = new KindItem();
                                    item.setTitle("公休");
                                    item.setType("公休");
                                    item.setCommonId(obj.getString("commonId"));
                                    item.setBeginTime(obj.getString("restBegintime"));
                                    item.setEndTime(obj.getString("restEndtime"));
                                    dayRecords.add(item);
                                }
                            }

                            if(result.containsKey("chuchai")) {
                                JSONArray waichuArray = result.getJSONArray("chuchai");
                                for (int i = 0; i < waichuArray.size(); i++) {
                                    JSONObject obj = waichuArray.getJSONObject(i);
                                    KindItem item = new KindItem();
                                    item.setTitle("出差");
                                    item.setType("出差");
                                    item.setCommonId(obj.getString("commonId"));
                                    item.setBeginTime(obj.getString("tripBegintime"));
                                    item.setEndTime(obj.getString("tripEndtime"));
                                    dayRecords.add(item);
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showDataError(DayManagerPage.this);
                        }

                        // Orders rows by begin time, which parseDate reads as yyyy-MM-dd HH:mm:ss;
                        // for example a 08:55:00 clock-in sorts before a 09:00:00 leave. The
                        // comparator returns 1 whenever the first time is not earlier, equal times
                        // included.
                        if(dayRecords != null && dayRecords.size() != 0) {
                            Collections.sort(dayRecords,new Comparator() {
                                public int compare(Object arg0, Object arg1) {
                                    KindItem item0 = (KindItem) arg0;
                                    KindItem item1 = (KindItem) arg1;
                                    if (parseDate(item0.getBeginTime()).before(parseDate(item1.getBeginTime()))){
                                        return -1;
                                    }else {
                                        return 1;
                                    }
                                }});

                            // A new adapter is built for each load, and myView1 receives the same
                            // list, adapter and button row.
                            DayListAdapter adapter = new DayListAdapter(DayManagerPage.this, dayRecords);
                            dayManagerList.setAdapter(adapter);
                            myView1.setAdapterForDayList(dayRecords, adapter, ll_btn);

                        } else {
                            // With no rows, the button row is hidden so no application can be
                            // started for an empty day.
                            ll_btn.setVisibility(View.GONE);
                        }

                    } else if (AppConfig.FORBIDDEN_CODE.equals(errcode)) {
                        //账号异常!
                        AppUtils.restartAppAfterLogout(DayManagerPage.this);
                    } else {
                        ToastUtils.show(resp.getString("message"));
                    }

                }
            });
    }

    /**
     * Sets up the header for the month containing currentDate, marks that date, then requests the
     * month statistics. An empty currentDate selects today and the first of the current month; the
     * only caller, onCreate, always supplies a date.
     */
    private void loadDaySummary(final String currentDate){
        dateRooted = getIntent().getStringExtra("data");
        List<Date> dates = new ArrayList<Date>();
        String s = "";
        selectDate = new Date();
        if (TextUtils.isEmpty(currentDate)) {
            dates.add(selectDate);
            s = DateUtils.getCurrentYearMonth();
            dateRooted = s + "-01";

        } else {
            dateRooted = currentDate;
            // Parsed as yyyy-MM-dd, so the marked date is the requested day at the start of that
            // day.
            selectDate = DateUtils.stringToDate(dateRooted, "yyyy-MM-dd");
            dates.add(selectDate);
        }
        myView1.setTopViewData(tv_day1, tv_define_day, tv_tiaoxiu, tv_zaotui, tv_budan,
            tv_chuchai, tv_gongxiu, tv_qingjia, tv_waichu, tv_day_data_name, tv_day_que, tv_chidao,
            selectDate, dateRooted);
        Calendar cal = Calendar.getInstance();
        cal.setTime(selectDate);
        // Calendar.MONTH counts from zero, so a date in March gives 2 and the label shows 3.
        int month = cal.get(Calendar.MONTH);

        String mMonth = String.valueOf(month + 1);
        String quName = String.format(getResources().getString(R.string.setDayNameData), mMonth);
        String quQueName = String.format(getResources().getString(R.string.day_que_name), mMonth);
        tv_day_data_name.setText(quName);// 设置本月
        tv_day_que.setText(quQueName);// 设置本月缺勤

        // Only the one selected date is marked.
        myView1.setMarkDates(dates);

        // userId and token identify the logged-in account; uid is added only when m_id is set, so
        // without it the request carries no uid.
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        if (!TextUtils.isEmpty(m_id)) {
            params.put("uid", m_id);
        }
        params.put("date", currentDate);

        HttpRequestManager.getInstance().post(this, getKaoQinSummeryUrl, params, new ResponseHandler(this) {
            @Override
            public void onFailure(int httpStatusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                super.onFailure(httpStatusCode, headers, responseBytes, error);
                // Unlike the day request, a failed summary request shows a request-error or
                // network message.
                AppUtils.showRequestErrorOrCheckNetwork(DayManagerPage.this, httpStatusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int httpStatusCode, Header[] headers, byte[] responseBytes) {
                super.onSuccess(httpStatusCode, headers, responseBytes);
                String json = new String(responseBytes);
                JSONObject resp = JSONObject.parseObject(json);
                String errcode = resp.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(errcode)) {

                    // Keeps at most one decimal place and drops a zero fraction: 3.0 prints as 3
                    // and 7.56 as 7.6.
                    DecimalFormat df = new DecimalFormat("######0.#");
                    JSONObject result = resp.getJSONObject("result");
                    String budan = result.getString("budan");
                    // Each counter is updated only when its key is present and non-empty;
                    // otherwise the view keeps the text it had before. Counters ending in 次 are
                    // counts and those ending in 小时 are hours.
                    if (result.containsKey("budan") && !TextUtils.isEmpty(budan)) {
                        tv_budan.setText(df.format(Float.valueOf(budan)) + "次");
                    }

                    String chidao = result.getString("chidao");
                    if (result.containsKey("chidao") && !TextUtils.isEmpty(chidao)) {
                        tv_chidao.setText(df.format(Float.valueOf(chidao)) + "次");
                    }

                    String absence = result.getString("absence");
                    if (result.containsKey("absence") && !TextUtils.isEmpty(absence)) {
                        tv_day1.setText(df.format(Float.valueOf(absence)) + "小时");
                    }

                    String qingjia = result.getString("qingjia");
                    if (result.containsKey("qingjia") && !TextUtils.isEmpty(qingjia)) {
                        tv_qingjia.setText(df.format(Float.valueOf(qingjia)) + "小时");
                    }

                    String tiaoxiu = result.getString("tiaoxiu");
                    if (result.containsKey("tiaoxiu") && !TextUtils.isEmpty(tiaoxiu)) {
                        tv_tiaoxiu.setText(df.format(Float.valueOf(tiaoxiu)) + "小时");
                    }

                    String waichu = result.getString("waichu");
                    if (result.containsKey("waichu") && !TextUtils.isEmpty(waichu)) {
                        tv_waichu.setText(df.format(Float.valueOf(waichu)) + "次");
                    }

                    String chuqin = result.getString("chuqin");
                    String yingchuqintianshu = result.getString("yingchuqintianshu");
                    // Shows worked over required, for example chuqin 152.5 and yingchuqintianshu
                    // 168 give 152.5/168小时; both values must be non-empty, but containsKey is
                    // checked only for chuqin.
                    if (result.containsKey("chuqin") && !TextUtils.isEmpty(chuqin) && !TextUtils.isEmpty(yingchuqintianshu)) {
                        tv_define_day.setText(df.format(Float.valueOf(chuqin)) + "/" + df.format(Float.valueOf(yingchuqintianshu)) + "小时");
                    }

                    String chuchai = result.getString("chuchai");
                    if (result.containsKey("chuchai") && !TextUtils.isEmpty(chuchai)) {
                        tv_chuchai.setText(df.format(Float.valueOf(chuchai)) + "小时");
                    }

                    String gongxiu = result.getString("gongxiu");
                    if (result.containsKey("gongxiu") && !TextUtils.isEmpty(gongxiu)) {
                        tv_gongxiu.setText(df.format(Float.valueOf(gongxiu)) + "小时");
                    }

                    String zaotui = result.getString("zaotui");
                    if (result.containsKey("zaotui") && !TextUtils.isEmpty(zaotui)) {
                        tv_zaotui.setText(df.format(Float.valueOf(zaotui)) + "次");
                    }

                    JSONArray recordarrays = result.getJSONArray("lists");
                    // The map is rebuilt for each response. Entries with an empty callusesDate are
                    // skipped, and a later entry with the same date replaces an earlier one.
                    kaoQinmap = new HashMap<>();
                    for (int i = 0; i < recordarrays.size(); i++) {
                        JSONObject obj = recordarrays.getJSONObject(i);
                        AttendanceRecord record = new AttendanceRecord();
                        record.setId(obj.getString("id"));
                        String key = obj.getString("callusesDate");
                        if (!TextUtils.isEmpty(key)) {
                            // 考勤日期
                            record.setCallusesDate(obj.getString("callusesDate"));
                            record.setGoStatus(obj.getString("gostatus"));
                            record.setOffStatus(obj.getString("offstatus"));
                            // 单据id
                            record.setFlowId(obj.getString("flowId"));
                            // 考勤状态管理
                            record.setCstatus(obj.getString("cstatus"));
                            record.setGoWork(obj.getString("gowork"));
                            kaoQinmap.put(key, record);
                        }
                    }
                    // myView1 gets the new map together with m_id.
                    myView1.setKaoQin(kaoQinmap, m_id);
                } else {
                    // Every non-success code shows the server message; the forbidden code then
                    // also logs out and restarts the app. The day request does not show the
                    // message for that code.
                    ToastUtils.show(resp.getString("message"));
                    if (AppConfig.FORBIDDEN_CODE.equals(errcode)) {
                        AppUtils.restartAppAfterLogout(DayManagerPage.this);
                    }
                }
            }
        });
    }

    @Override
    public void back(View v) {
        finish();
    }

    // 选择日期返回后，带上新日期重新打开本页
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the date-picker result is handled. The page reopens as a new instance carrying the
        // same m_id, come and m_name plus the returned date as data, so onCreate loads the month
        // around that date, and this instance then finishes.
        if (RequestCodes.BACK_DATE_REQUEST == requestCode && RequestCodes.BACK_DATE_RESULT == resultCode) {
            Bundle b = data.getExtras();
            String backDateString = b.getString("backDate");
            Intent intent = new Intent(DayManagerPage.this, DayManagerPage.class);
            intent.putExtra("m_id", m_id);
            intent.putExtra("come", come);
            intent.putExtra("m_name", m_name);
            intent.putExtra("data", backDateString);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default case, so clicks routed here do nothing; the commit button
        // uses its own listener.
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedState);
        setContentView(R.layout.activity_daymanager_page);

        m_id = getIntent().getStringExtra("m_id");
        m_name = getIntent().getStringExtra("m_name");
        // 初始化控件
        initViews();

        calendar = Calendar.getInstance();
        String data = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            // Without a data extra the page opens on the first day of the current month.
            data = DateUtils.getCurrentYearMonth() + "-01";
        }
        loadDaySummary(data);

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the last accepted day and the punch flags from the most recent day load;
                // before any day is clicked the date is empty and both flags are true.
                startActivity(new Intent(DayManagerPage.this, AddApprovalActivity.class).putExtra(
                    "groupType", "richang").putExtra("date", selectedDateText).putExtra("isShangwu", isShangwu).
                    putExtra("isXiawu", isXiawu));

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the selected date and the unused list when the page is destroyed.
        selectedDateText = null;
        list = null;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!TextUtils.isEmpty(selectedDateText)) {

        }
    }

}
