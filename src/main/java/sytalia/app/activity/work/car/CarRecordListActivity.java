/*
 * Shows vehicle-use records as a yearly bar chart of per-month trip counts plus a paged,
 * pull-to-refresh list of individual records, each fed by its own POST endpoint. onCreate reads
 * optional filter extras; if any is set, it hides the statistics and clears the month filter, so
 * the list is filtered only by the passed times. Tapping a bar shows that month's counts and
 * reloads the list from page 1 for that month. The arrow buttons move the year and reload the
 * chart. pageIndex, queryDate and recordList are shared by the chart listener, the refresh
 * callbacks and loadRecords, and the adapter reads the same recordList instance.
 */
package sytalia.app.activity.work.car;

import android.annotation.SuppressLint;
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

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
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.LListView;
import sytalia.app.widget.PullToRefreshView;
import sytalia.app.widget.chart.Bar;

/**
 * 用车记录列表
 */
public class CarRecordListActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

    private TextView illegalNumberText, driverNumberText, goOutTimesText,totalTimesText, yearDateText;
    private BarChart barChart;
    private Bar bar;
    private LListView recordListView;
    private CarRecordAdapter adapter;
    /**
     * Created once in onCreate and only ever emptied in place, never replaced, because
     * CarRecordAdapter keeps a reference to this same list.
     */
    private List<CarRecord> recordList ;
    /**
     * Holds one KindItem per month returned by the statistics call. It is appended to on each
     * load, so callers must empty it before reloading.
     */
    private List<KindItem> driverList;
    /**
     * The page last requested, starting at 1. It is raised before a footer load and lowered again
     * when that load fails or returns status "201".
     */
    private int pageIndex = 1;
    private String startTime = "" ,endTime = "";
    /**
     * Either the current year-month, a year-month picked from the chart as "<year>-<month>", or
     * empty in filter mode.
     */
    private String queryDate = "";
    private int year;
    private FrameLayout rightButtonLayout;
    private LinearLayout leftButtonLayout,topLayout,statisticsLayout;
    private PullToRefreshView pullRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_record_list);
        ((ImageView) findViewById(R.id.rightImageViewBtn)).setImageResource(R.drawable.notice_she);
        ((TextView) findViewById(R.id.titleTextView)).setText("记录");
        recordList = new ArrayList<>();
        driverList = new ArrayList<>();
        // Missing extras come back as null, which TextUtils.isEmpty below treats the same as
        // empty.
        startTime = getIntent().getStringExtra("sTime");
        endTime = getIntent().getStringExtra("eTime");
        String gone = getIntent().getStringExtra("gone");
        queryDate = DateUtils.getCurrentYearMonth();
        recordListView = (LListView) findViewById(R.id.ll_car_record);
        illegalNumberText = (TextView) findViewById(R.id.tv_car_illegal_number);
        driverNumberText = (TextView) findViewById(R.id.tv_car_driver_number);
        goOutTimesText = (TextView) findViewById(R.id.tv_car_goout_times);
        barChart = (BarChart) findViewById(R.id.bc_car_record);
        totalTimesText = (TextView) findViewById(R.id.tv_all_times);
        rightButtonLayout = (FrameLayout) findViewById(R.id.fl_right_btn);
        yearDateText = (TextView) findViewById(R.id.tv_year_date);
        leftButtonLayout = (LinearLayout) findViewById(R.id.fl_left_btn);
        topLayout = (LinearLayout) findViewById(R.id.ll_car_top);
        statisticsLayout = (LinearLayout) findViewById(R.id.ll_car_statistics);
        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        // Any one of the three extras being non-empty switches to filter mode. The value of "gone"
        // is used only for this test.
        if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime) || !TextUtils.isEmpty(gone)){
            ((TextView) findViewById(R.id.titleTextView)).setText("筛选结果");
            findViewById(R.id.rl_icon).setVisibility(View.GONE);
            queryDate = "";
            statisticsLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }
        bar = new Bar(this, barChart);
        recordListView.setFocusable(false);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);
        pullRefreshView.setLastUpdated(DateUtils.getCurrentDateTime());
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {//e为选中对象，h为结果高亮区域
                // The bar's x value is used as a 1-based month position. For example, x = 3 reads
                // driverList index 2, and the bounds check ignores taps when that entry isn't
                // loaded.
                int index = (int) e.getX() - 1;
                if (index < 0 || index >= driverList.size()) {
                    return;
                }
                KindItem kindItem = driverList.get(index);
                driverNumberText.setText(kindItem.getDriverNum());
                illegalNumberText.setText(kindItem.getPeccancyNum());
                goOutTimesText.setText(kindItem.getNum());
                // 按所选月份重新查询记录
                queryDate = year + "-" + (int) e.getX();
                pageIndex = 1;
                // removeAll with the list itself empties it in place, so the adapter still points
                // at the list that the new page will fill.
                if (recordList != null && recordList.size() != 0){
                    recordList.removeAll(recordList);
                }
                loadRecords(queryDate, startTime, endTime);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        year = DateUtils.getCurrentYear();
        yearDateText.setText("" + year);
        loadYearStatistics(year);
        // Both requests start together. The list does not wait for the chart data.
        loadRecords(queryDate, startTime, endTime);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes recordList directly by list position, which matches the adapter because
                // both use the same list.
                CarRecord item = recordList.get(position);
                CarRecordListActivity.this.startActivity(new Intent(CarRecordListActivity.this, CarRecordInfoActivity.class).putExtra("car", item));
            }
        });
    }

    /**
     * Handles the two year-arrow layouts, told apart by view id. The year can move without any
     * bound.
     */
    public void change(View view){
        int id = view.getId();
        switch (id) {
            case R.id.fl_left_btn:
                year = year - 1;
                yearDateText.setText("" + year);
                // Cleared before reloading because loadYearStatistics appends to driverList rather
                // than replacing it.
                if (driverList != null && driverList.size() != 0){
                    driverList.removeAll(driverList);
                }
                loadYearStatistics(year);
                break;
            case R.id.fl_right_btn:
                year = year + 1;
                yearDateText.setText("" + year);
                if (driverList != null && driverList.size() != 0){
                    driverList.removeAll(driverList);
                }
                loadYearStatistics(year);
                break;
        }

    }

    private void loadYearStatistics(int year){
        HttpRequestManager client = HttpRequestManager.getInstance();
        String url = ApiEndpoints.useCarSelectTimeUrl;
        // Sends the year as a string with an empty second value and no progress indicator.
        client.post(this, url, ApiParams.forTime("" + year, ""), new ResponseHandler(this,false) {
            @Override
            public void onFinish() {
                super.onFinish();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject responseJson = new JSONObject(new String(responseBody));
                    String status = responseJson.getString("status");
                    if (AppConfig.SUCCESS_CODE.equals(status)){
                        // An empty resultList leaves the chart, the total and the month figures
                        // showing their previous values.
                        if (!TextUtils.isEmpty(responseJson.getString("resultList"))){
                            JSONArray dateArray = responseJson.getJSONArray("resultList");
                            for (int i = 0; i < dateArray.length(); i++) {
                                JSONObject timeObject = dateArray.getJSONObject(i);

                                KindItem bean = new KindItem();
                                bean.setDriverNum(timeObject.getString("driverNum"));
                                // The count is kept both as text for the labels and as an int for
                                // the bar heights and the yearly total.
                                bean.setNum(timeObject.getString("num")); //出车次数
                                bean.setNumValue(timeObject.getInt("num"));
                                bean.setPeccancyNum(timeObject.getString("peccancyNum"));

                                driverList.add(bean);
                            }
                            // Bar values follow driverList order. The total sums them, so months
                            // of 3, 0 and 5 trips show 8.
                            ArrayList<Float> xEntrys = new ArrayList<>();
                            int allTimes = 0;
                            for (int i = 0; i < driverList.size(); i++) {
                                xEntrys.add((float) driverList.get(i).getNumValue());
                                allTimes = allTimes + driverList.get(i).getNumValue();
                            }
                            totalTimesText.setText("" + allTimes);
                            //x轴标题
                            List<String> xLabels = new ArrayList<>();
                            xLabels.add("12月");
                            xLabels.add("1月");
                            xLabels.add("2月");
                            xLabels.add("3月");
                            xLabels.add("4月");
                            xLabels.add("5月");
                            xLabels.add("6月");
                            xLabels.add("7月");
                            xLabels.add("8月");
                            xLabels.add("9月");
                            xLabels.add("10月");
                            xLabels.add("11月");
                            // The labels are fixed and are not derived from the response.
                            bar.setBarData(xLabels, xEntrys);
                            //设置下面的显示,当前月份
                            KindItem currentYearData = driverList.get(DateUtils.getCurrentMonth() - 1) ;
                            driverNumberText.setText(currentYearData.getDriverNum());
                            illegalNumberText.setText(currentYearData.getPeccancyNum());
                            goOutTimesText.setText(currentYearData.getNum());
                        }
                    }else if ("201".equals(status)){
                        ToastUtils.showServerErrorToast();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void loadRecords(String queryDate, String startTime, String endTime){
        HttpRequestManager client = HttpRequestManager.getInstance();
        String url = ApiEndpoints.useCarListInfoUrl;
        // A progress dialog appears only for the first page, so footer loads rely on the pull
        // indicator alone.
        boolean showProgress = pageIndex == 1 ? true : false;
        // Captures the page at call time, so onFinish closes the right indicator even if pageIndex
        // changes before the response arrives.
        final int requestPage = pageIndex;
        client.post(this, url, ApiParams.forIscrashPage("" + pageIndex, queryDate, startTime, endTime, "", 0), new ResponseHandler(this,showProgress) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Rolls back the footer increment so the next pull asks for the same page again.
                if (pageIndex != 1){
                    pageIndex -- ;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Pages above 1 come from a footer pull and page 1 from a header pull or a first
                // load. The matching indicator is closed either way.
                if (requestPage > 1) {
                    pullRefreshView.onFooterRefreshComplete();
                } else {
                    pullRefreshView.onHeaderRefreshComplete();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                com.alibaba.fastjson.JSONObject responseJson = com.alibaba.fastjson.JSONObject.parseObject(new String(responseBody));
                String status = responseJson.getString("status");
                if (AppConfig.SUCCESS_CODE.equals(status)) {
                    // With no results, the list keeps whatever it holds and is only redrawn. This
                    // can leave it empty after a header refresh.
                    if (!responseJson.containsKey("resultList") || TextUtils.isEmpty(responseJson.getString("resultList"))) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    com.alibaba.fastjson.JSONArray recordArray = responseJson.getJSONArray("resultList");
                    for (int i = 0; i < recordArray.size(); i++) {
                        com.alibaba.fastjson.JSONObject dataObject = recordArray.getJSONObject(i);
                        CarRecord bean = new CarRecord();

                        List<CarRecord.PeccancyRecord> CarRecordArry = new ArrayList<>();
                        // A record with no "peccancy" value, or an empty array, gets an empty
                        // list. The adapter then shows no violation label for it.
                        if (!TextUtils.isEmpty(dataObject.getString("peccancy"))){
                            com.alibaba.fastjson.JSONArray illegalInfo = dataObject.getJSONArray("peccancy");
                            if (illegalInfo != null && illegalInfo.size() != 0){
                                for (int j = 0; j < illegalInfo.size(); j++) {
                                    CarRecord.PeccancyRecord peccancyRecord = new CarRecord.PeccancyRecord();
                                    com.alibaba.fastjson.JSONObject illegalObject = illegalInfo.getJSONObject(j);
                                    peccancyRecord.setBehavior(illegalObject.getString("behavior"));
                                    peccancyRecord.setTime(illegalObject.getString("time"));
                                    peccancyRecord.setAddress(illegalObject.getString("address"));
                                    CarRecordArry.add(peccancyRecord);
                                }
                            }
                        }
                        bean.setPeccancyRecords(CarRecordArry);
                        bean.setCarNumber(dataObject.getString("car_number"));
                        bean.setId(dataObject.getString("id"));
                        bean.setDriverName(dataObject.getString("driver_name"));
                        bean.setEndPlace(dataObject.getString("end_place"));
                        bean.setStartPlace(dataObject.getString("start_place"));
                        bean.setOutTime(dataObject.getString("out_time"));
                        bean.setHeadUrl(dataObject.getString("head_url"));
                        recordList.add(bean);
                    }
                    // Page 1 gets a fresh adapter over recordList. Later pages fall through to
                    // notifyDataSetChanged, so appended rows show up.
                    if (pageIndex <= 1) {
                        adapter = new CarRecordAdapter(recordList, CarRecordListActivity.this);
                        recordListView.setAdapter(adapter);
                        return;
                    }
                } else if ("201".equals(status)) {
                    // Status "201" undoes a footer increment and closes the matching indicator
                    // before showing the server's message.
                    if (pageIndex > 1) {
                        pageIndex--;
                        pullRefreshView.onFooterRefreshComplete();
                    } else {
                        pullRefreshView.onHeaderRefreshComplete();
                    }
                    ToastUtils.showToast(responseJson.getString("message"));
                    // Before any page has loaded there is no adapter to notify.
                    if (adapter == null) {
                        return;
                    }
                }else {
                    // Other statuses leave the list and pageIndex untouched.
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
        // Raised before the request. loadRecords lowers it again if the request fails.
        pageIndex ++ ;
        loadRecords( queryDate, startTime, endTime);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarts at page 1 and empties the list in place so the reload replaces the rows instead
        // of appending to them.
        pageIndex  = 1;
        if (recordList != null && recordList.size() != 0){
            recordList.removeAll(recordList);
        }
        loadRecords( queryDate, startTime, endTime);
    }

    /**
     * Shows the activity's recordList by reference. Rows added or removed there appear after
     * notifyDataSetChanged.
     */
    private static class CarRecordAdapter extends BaseAdapter {
        private List<CarRecord> recordList;
        private Context context;
        public CarRecordAdapter(List<CarRecord> recordList, Context context){
            this.recordList = recordList;
            this.context=context;
        }
        @Override
        public int getCount() {
            return recordList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the child views only for a new row. Recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_car_record, null);
                holder = new ViewHolder();
                holder.violationText = (TextView) convertView.findViewById(R.id.tv_car_violation);
                holder.startAddressText = (TextView) convertView.findViewById(R.id.tv_start_add);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.endAddressText = (TextView) convertView.findViewById(R.id.tv_end_add);
                holder.outTimeText = (TextView) convertView.findViewById(R.id.tv_out_time);
                holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CarRecord bean = recordList.get(position);

            holder.startAddressText.setText(bean.getStartPlace() + "(始发地)");
            holder.endAddressText.setText(bean.getEndPlace() + "(目的地)");
            holder.nameText.setText(bean.getDriverName());
            holder.outTimeText.setText("出车时间:" + bean.getOutTime());
            holder.outTimeText.setTextColor(context.getResources().getColor(R.color.text_bule_color));

            AppUtils.loadAvatar("", bean.getHeadUrl(), holder.photoView,context);

            // Any non-empty violation list marks the row.
            if (bean.getPeccancyRecords()!= null && bean.getPeccancyRecords().size() != 0){
                holder.violationText.setText("有违章");
            }else {
                // Cleared explicitly because a recycled row may still carry the label from an
                // earlier record.
                holder.violationText.setText("");
            }

            return convertView;
        }
        private static class ViewHolder {
            TextView  nameText, outTimeText, violationText,startAddressText,endAddressText;
            ImageView photoView;
        }
    }
    /**
     * Opens the search screen with flag 2.
     */
    public void search(View view){
        startActivity(new Intent(CarRecordListActivity.this,CarSearchActivity.class).putExtra("flag",2));
    }
}
