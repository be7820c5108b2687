/*
 * Shows one year of trips as a bar chart of per-month trip counts, with the selected month's trip
 * and violation totals, above a paged pull-to-refresh list of trip records. getCarInfo fills
 * kindItems and the chart for the year in the year field. Tapping a bar sets queryDate to that
 * month and reloads the list through getCarRecordList, which appends into mCarRecords. The page
 * field is shared by both refresh directions and is rolled back when a later page fails. Intent
 * extras carrying filter values switch the screen to a filter-results mode that hides the
 * statistics and clears queryDate.
 */
package sytalia.app.activity.work.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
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
import sytalia.app.model.CarRecord;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.LListView;
import sytalia.app.widget.PullToRefreshView;
import sytalia.app.widget.chart.Bar;

/**
 * 我的出行
 */
public class MyCarActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private Bar barHelper;
    private BarChart barChart;
    private LListView recordList;//车辆记录列表
    private TextView allTimesText;//全年出车次数
    private TextView illegalNumberText;//违章条数
    private TextView goOutTimesText;//出车次数
    private TextView yearDateText;//年
    /**
     * One entry per chart bar, in server order; getCarInfo appends to it, so it must be emptied
     * before a reload, and a bar with x value n maps to index n-1.
     */
    private List<KindItem> kindItems;
    private RecordAdapter adapter;
    /**
     * 1-based page of the record list sent to the server; 1 means a fresh load that rebuilds the
     * adapter.
     */
    private int page = 1;
    /**
     * Year whose statistics are shown; starts at the current year and moves by one per arrow tap.
     */
    private int year;
    private LinearLayout yearLayout;
    private PullToRefreshView pullRefreshView;
    private TextView sendButton;
    /**
     * The adapter holds this same list, so clearing or appending here changes what the list shows
     * after notifyDataSetChanged.
     */
    private List<CarRecord> mCarRecords;
    /**
     * Filters sent with every list request; queryDate holds a year-month, and the two times come
     * from intent extras, becoming null when those extras are absent.
     */
    private String startTime = "", endTime = "", queryDate = "";
    /**
     * Taken from the iscrash extra and sent unchanged with each list request.
     */
    private String isCrash = "";

    /**
     * 绑定界面控件
     */
    private void initGuiView() {
        TextView textTitle = (TextView) findViewById(R.id.titleTextView);
        textTitle.setText("我的出行");
        ImageView notice = (ImageView) findViewById(R.id.rightImageViewBtn);
        notice.setImageResource(R.drawable.notice_she);
        sendButton = (TextView) findViewById(R.id.sendBtn);
        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        recordList = (LListView) findViewById(R.id.lv_car_record);
        illegalNumberText = (TextView) findViewById(R.id.tv_car_illegal_number);
        goOutTimesText = (TextView) findViewById(R.id.tv_car_goout_times);
        barChart = (BarChart) findViewById(R.id.bc_car_record);
        allTimesText = (TextView) findViewById(R.id.tv_all_times);
        rightBtnLayout = (FrameLayout) findViewById(R.id.fl_right_btn);
        yearLayout = (LinearLayout) findViewById(R.id.ll_year);
        yearDateText = (TextView) findViewById(R.id.tv_year_date);
        leftBtnLayout = (LinearLayout) findViewById(R.id.fl_left_btn);
        carDataLayout = (LinearLayout) findViewById(R.id.ll_car_data);
        carTopLayout = (LinearLayout) findViewById(R.id.ll_car_top);
        buttomLayout = (LinearLayout) findViewById(R.id.ll_btn);
    }

    private FrameLayout rightBtnLayout;
    private LinearLayout leftBtnLayout;
    private LinearLayout carDataLayout;
    private LinearLayout carTopLayout;
    private LinearLayout buttomLayout;

    /**
     * Click handler for the year arrows: the left button steps back a year, the right steps
     * forward, and any other view returns without a request. kindItems is emptied first because
     * getCarInfo appends, so stale months would otherwise stay in front and shift every
     * bar-to-month lookup.
     */
    public void change(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.fl_left_btn:
                year--;
                yearDateText.setText(year + "");
                if (null != kindItems && kindItems.size() != 0) {
                    // Removing a list from itself empties it.
                    kindItems.removeAll(kindItems);
                }
                break;
            case R.id.fl_right_btn:
                year++;
                yearDateText.setText(year + "");
                if (null != kindItems && kindItems.size() != 0) {
                    kindItems.removeAll(kindItems);
                }
                break;
            default:
                return;
        }
        getCarInfo(year);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        // Views must be bound before the Bar helper and the listeners below use them.
        initGuiView();
        barHelper = new Bar(this, barChart);
        kindItems = new ArrayList<>();
        year = DateUtils.getCurrentYear();
        queryDate = DateUtils.getCurrentYearMonth();
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);
        pullRefreshView.setLastUpdated(DateUtils.getCurrentTime());
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A bar's x is used as a 1-based month; an x beyond the loaded items is ignored.
                if ((int) e.getX() > kindItems.size()) {
                    return;
                }
                KindItem kindItem = kindItems.get((int) e.getX() - 1);
                illegalNumberText.setText(kindItem.getPeccancyNum());
                goOutTimesText.setText(kindItem.getNumText());
                // For example x of 3 gives the year followed by "-3", with no zero padding.
                queryDate = year + "-" + (int) e.getX();
                // Picking a month restarts paging and empties the shared list so the new month's
                // records replace the old ones instead of following them.
                page = 1;
                if (null != mCarRecords && mCarRecords.size() != 0) {
                    mCarRecords.removeAll(mCarRecords);
                }
                getCarRecordList(queryDate, startTime, endTime);
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Must exist before the first list response, which appends here.
        mCarRecords = new ArrayList<>();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCarActivity.this, MyRecordAddActivity.class);
                startActivity(intent);
            }
        });

        // getStringExtra returns null for a missing extra, so these replace the empty-string
        // defaults with null.
        isCrash = getIntent().getStringExtra("iscrash");
        startTime = getIntent().getStringExtra("sTime");
        endTime = getIntent().getStringExtra("eTime");
        String gone = getIntent().getStringExtra("gone");
        // Any non-empty filter extra turns the screen into a filter-results view: the month filter
        // is dropped so only the passed filters apply, and the statistics, icon and bottom button
        // are hidden.
        if (!TextUtils.isEmpty(isCrash) || !TextUtils.isEmpty(startTime)
                || !TextUtils.isEmpty(endTime) || !TextUtils.isEmpty(gone)) {
            queryDate = "";
            carDataLayout.setVisibility(View.GONE);
            carTopLayout.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.titleTextView)).setText("筛选结果");
            findViewById(R.id.rl_icon).setVisibility(View.GONE);
            buttomLayout.setVisibility(View.GONE);
        }
        yearDateText.setText(year + "");
        // Statistics still load in filter mode even though their views are hidden; the list uses
        // the current year-month unless it was cleared above.
        getCarInfo(year);
        getCarRecordList(queryDate, startTime, endTime);

    }

    /**
     * Binds each CarRecord to a row; it keeps the list it is given, mCarRecords, so changes made
     * by the activity show after a notify.
     */
    private class RecordAdapter extends BaseAdapter {
        private List<CarRecord> records;
        private Context context;

        public RecordAdapter(List<CarRecord> records, Context context) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Child views are looked up only for newly inflated rows; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_car_record, null);
                viewHolder = new ViewHolder();
                viewHolder.violationText = (TextView) convertView
                        .findViewById(R.id.tv_car_violation);
                viewHolder.layout = (LinearLayout) convertView
                        .findViewById(R.id.rt_list_choose);
                viewHolder.startAddText = (TextView) convertView
                        .findViewById(R.id.tv_start_add);
                viewHolder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewHolder.endAddText = (TextView) convertView
                        .findViewById(R.id.tv_end_add);
                viewHolder.outTimeText = (TextView) convertView.
                        findViewById(R.id.tv_out_time);
                viewHolder.photoImage = (ImageView) convertView
                        .findViewById(R.id.iv_photo);
                viewHolder.divider = convertView.findViewById(R.id.view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CarRecord carRecord = records.get(position);
            viewHolder.startAddText.setText(carRecord.getStartPlace() + "(始发地)");
            viewHolder.endAddText.setText(carRecord.getEndPlace() + "(目的地)");
            viewHolder.nameText.setText(carRecord.getDriverName());
            viewHolder.outTimeText.setText("出车时间:" + carRecord.getOutTime());
            // Color, visibility and violation text are set on every bind because a recycled row
            // keeps whatever the previous record left in it.
            viewHolder.outTimeText.setTextColor(context.getResources().getColor(R.color.text_bule_color));
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            // A null or empty violation list leaves the label blank; one or more entries shows
            // 有违章.
            if (carRecord.getPeccancyRecords() == null || carRecord.getPeccancyRecords().size() == 0) {
                viewHolder.violationText.setText("");
            } else {
                viewHolder.violationText.setText("有违章");
            }
            // The listener is replaced on each bind so the captured position belongs to the record
            // now shown in this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(MyCarActivity.this, CarRecordInfoActivity.class)
                            .putExtra("car", (Serializable) records.get(position)));
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView violationText;
            LinearLayout layout;
            TextView nameText;//驾驶姓名
            TextView startAddText;//出发地址
            TextView endAddText;//目的地址
            TextView outTimeText;//出车时间
            ImageView photoImage;//照片
            View divider;
        }
    }

    /**
     * 获取指定年份每月的出车及违章统计
     */
    private void getCarInfo(int year) {

        // Posts the year with a fixed second parameter; the reply is parsed with org.json and
        // appended into kindItems.
        HttpRequestManager.getInstance().post(MyCarActivity.this, ApiEndpoints.useCarSelectTimeUrl,
                ApiParams.forTime(year + "", "123"), new ResponseHandler(MyCarActivity.this, false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONArray array = null;
                        try {
                            JSONObject job = new JSONObject(new String(responseBody));
                            // Only the success status fills the chart; status "201" shows the
                            // default error toast and other statuses change nothing.
                            if (AppConfig.SUCCESS_CODE.equals(job.getString("status"))) {
                                // getString throws JSONException when resultList is absent, and
                                // the catch below swallows it, leaving the chart unchanged.
                                if (!TextUtils.isEmpty(job.getString("resultList"))) {
                                    array = job.getJSONArray("resultList");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        KindItem kindItem = new KindItem();
                                        kindItem.setNumText(jsonObject.getString("num"));
                                        kindItem.setNumValue(jsonObject.getInt("num"));
                                        kindItem.setPeccancyNum(jsonObject.getString("peccancyNum"));
                                        kindItems.add(kindItem);
                                    }
                                    // Bar heights follow kindItems order and their sum becomes the
                                    // yearly total; for example counts of 2, 0 and 5 give 7.
                                    ArrayList<Float> yVals1 = new ArrayList<Float>();
                                    int number = 0;
                                    for (int i = 0; i < kindItems.size(); i++) {
                                        yVals1.add((float) kindItems.get(i).getNumValue());
                                        number = number + kindItems.get(i).getNumValue();
                                    }
                                    allTimesText.setText(number + "");
                                    // Twelve fixed labels, in this order starting with 12月, go to
                                    // the chart with the values.
                                    List<String> barX = new ArrayList<>();
                                    barX.add("12月");
                                    barX.add("1月");
                                    barX.add("2月");
                                    barX.add("3月");
                                    barX.add("4月");
                                    barX.add("5月");
                                    barX.add("6月");
                                    barX.add("7月");
                                    barX.add("8月");
                                    barX.add("9月");
                                    barX.add("10月");
                                    barX.add("11月");
                                    barHelper.setBarData(barX, yVals1);
                                    // The current month's totals show by default, reading
                                    // kindItems as 1-based months, so month 1 reads index 0.
                                    KindItem kindItem = kindItems.get(DateUtils.getCurrentMonth() - 1);
                                    illegalNumberText.setText(kindItem.getPeccancyNum());
                                    goOutTimesText.setText(kindItem.getNumText());
                                }
                            } else if ("201".equals(job.getString("status"))) {
                                ToastUtils.showDefaultError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 我的出行列表记录
     */
    private void getCarRecordList(String queryDate, String startTime, String endTime) {
        // The flag given to ResponseHandler is true only for the first page.
        boolean b;
        if (page == 1) {
            b = true;
        } else {
            b = false;
        }
        HttpRequestManager.getInstance().post(MyCarActivity.this, ApiEndpoints.useCarListInfoUrl,
                ApiParams.forIscrashPage(page + "", queryDate, startTime, endTime, isCrash, 1)
                , new ResponseHandler(MyCarActivity.this, b) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A failed later page decrements page so the next pull-up asks for the
                        // same page again.
                        if (page > 1) {
                            pullRefreshView.onFooterRefreshComplete();
                            page--;
                        } else {
                            pullRefreshView.onHeaderRefreshComplete();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the footer indicator for later pages and the header indicator for
                        // the first.
                        if (page > 1) {
                            pullRefreshView.onFooterRefreshComplete();
                        } else {
                            pullRefreshView.onHeaderRefreshComplete();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        com.alibaba.fastjson.JSONArray array = null;
                        // Parsed with fastjson, where containsKey lets a missing resultList be
                        // handled without an exception.
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(new String(responseBody));
                        if (AppConfig.SUCCESS_CODE.equals(jsonObject.getString("status"))) {
                            // With no records the list keeps its current rows and only the
                            // existing adapter, if any, is refreshed; page is not rolled back.
                            if (!jsonObject.containsKey("resultList")
                                    || TextUtils.isEmpty(jsonObject.getString("resultList"))) {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                return;
                            }
                            array = jsonObject.getJSONArray("resultList");
                            for (int i = 0; i < array.size(); i++) {
                                com.alibaba.fastjson.JSONObject object = array.getJSONObject(i);
                                CarRecord carRecord = new CarRecord();
                                List<CarRecord.PeccancyRecord> peccancyRecords = new ArrayList<>();
                                // Violation entries are read only when peccancy is non-empty;
                                // otherwise the record gets an empty list, which the adapter shows
                                // as no violation.
                                if (!TextUtils.isEmpty(object.getString("peccancy"))) {
                                    com.alibaba.fastjson.JSONArray peccancy = object.getJSONArray("peccancy");
                                    if (peccancy != null && peccancy.size() != 0) {
                                        for (int j = 0; j < peccancy.size(); j++) {
                                            CarRecord.PeccancyRecord peccancyRecord =
                                                    new CarRecord.PeccancyRecord();
                                            com.alibaba.fastjson.JSONObject jsonObject1 = peccancy.getJSONObject(j);
                                            peccancyRecord.setBehavior(jsonObject1.getString("behavior"));
                                            peccancyRecord.setTime(jsonObject1.getString("time"));
                                            peccancyRecord.setAddress(jsonObject1.getString("address"));
                                            peccancyRecords.add(peccancyRecord);
                                        }
                                    }
                                }
                                carRecord.setPeccancyRecords(peccancyRecords);
                                carRecord.setCarNumber(object.getString("car_number"));
                                carRecord.setId(object.getString("id"));
                                carRecord.setDriverName(object.getString("driver_name"));
                                carRecord.setEndPlace(object.getString("end_place"));
                                carRecord.setStartPlace(object.getString("start_place"));
                                carRecord.setOutTime(object.getString("out_time"));
                                // Records are appended, so rows from earlier pages stay above the
                                // new ones.
                                mCarRecords.add(carRecord);
                            }
                            // The first page builds a new adapter over the shared list; later
                            // pages fall through to notifyDataSetChanged below.
                            if (page <= 1) {
                                adapter = new MyCarActivity.RecordAdapter(mCarRecords, MyCarActivity.this);
                                recordList.setAdapter(adapter);
                                return;
                            }
                        } else {
                            // Statuses other than success and "201" are ignored; "201" ends the
                            // refresh, rolls back a later page as onFailure does, and shows the
                            // server's message.
                            if (!"201".equals(jsonObject.getString("status"))) {
                                return;
                            }
                            if (page > 1) {
                                pullRefreshView.onFooterRefreshComplete();
                                page--;
                            } else {
                                pullRefreshView.onHeaderRefreshComplete();
                            }
                            ToastUtils.showMessage(jsonObject.getString("message"));
                            if (adapter == null)
                                return;
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page++;
        getCarRecordList(queryDate, startTime, endTime);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down restarts at page 1 and empties the shared list so the reload replaces the rows
        // instead of adding to them.
        page = 1;
        if (null != mCarRecords && mCarRecords.size() != 0) {
            mCarRecords.removeAll(mCarRecords);
        }
        getCarRecordList(queryDate, startTime, endTime);
    }

    public void search(View view) {
        startActivity(new Intent(this, CarSearchActivity.class).putExtra("flag", 4));
    }
}
