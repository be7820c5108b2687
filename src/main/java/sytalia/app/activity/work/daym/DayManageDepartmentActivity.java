/*
 * Shows a department attendance screen with two tabs. One tab scrolls a monthly approval pie chart
 * and six daily attendance counts; the other lists department users sorted for a letter side bar.
 * onCreate binds the views through initView, sets the month and day labels from the current time,
 * and then sends three independent POST requests whose callbacks fill the chart, the count views
 * and the user list. change reads the month label to step between months and reload the chart. The
 * date picker result sets the day label, which toClick then reads when it opens a user list for a
 * count. The user response is also kept as raw JSON in shared preferences named per logged-in uid.
 */
package sytalia.app.activity.work.daym;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.ContactIndexAdapter;
import sytalia.app.activity.other.ContactsSearchActivity;
import sytalia.app.activity.work.diningroom.DataViewChoseActivity;
import sytalia.app.domain.User;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ListParser;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.view.SideBar;
import sytalia.app.widget.view.sort.PinyinComparator;

public class DayManageDepartmentActivity extends BaseActivity {
    private TextView typeText1;
    private TextView typeText2;
    private LinearLayout topBar;
    private PieChart pieChart;
    private LinearLayout yearLayout;
    private TextView yearDateText;
    private FrameLayout rightBtnLayout;
    private LinearLayout leftBtnLayout;

    private LinearLayout lateLayout;
    private TextView lateText;
    private LinearLayout earlyLeaveLayout;
    private TextView earlyLeaveText;
    private LinearLayout normalDownLayout;
    private TextView normalDownText;
    private LinearLayout normalUpLayout;
    private TextView normalUpText;
    private LinearLayout noCardDownLayout;
    private TextView noCardDownText;
    private LinearLayout noCardUpLayout;
    private TextView noCardUpText;
    private FrameLayout userListLayout;
    private ScrollView scrollView;
    private ListView listView;
    /**
     * Parallel lists that are rebuilt on every approval response; labels.get(i) names the slice
     * whose size is values.get(i).
     */
    private List<String> labels;
    private List<Float> values;

    private ImageView dateChoseIcon;
    private TextView todayDateText;
    private LinearLayout loadingLayout;
    /**
     * Assigned in onCreate through loadDepartmentUsers. It first becomes an empty list and is
     * replaced by the parsed, sorted users on success. search reads its size.
     */
    private ArrayList<User> users;
    private ContactIndexAdapter userAdapter;
    private PinyinComparator pinyinComparator;
    /**
     * Tracks which tab is showing: 1 for the statistics scroll view and 2 for the user list. click
     * compares against it to ignore taps on the tab already shown.
     */
    private int tabIndex = 1;
    /**
     * Bound in initView to a preferences file whose name includes the current uid.
     * loadDepartmentUsers clears it and rewrites its "department_user" entry.
     */
    private SharedPreferences departmentPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_manage_department);
        // Must run before anything below touches the view fields, which stay null until initView
        // binds them.
        initView();
        // Reformats the current time to "yyyy-MM". This month string is both the label text and,
        // with "-01 00:00:00" appended, the date sent for the approval query.
        String dateNow = DateUtils.convertFormat(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM");
        yearDateText.setText(dateNow);
        // These two views are bound here and not in initView. They must be bound before
        // loadDepartmentUsers runs, because it shows the loading view straight away and its
        // callback sets the adapter on the list.
        listView = (ListView) findViewById(R.id.list);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);

        // Styling is applied once here; showPieChart only swaps in new data later.
        setupPieChart();
        // The current day in "yyyy-MM-dd". It is shown as the attendance date, sent with "
        // 00:00:00" for the counts, and later passed as the date extra by toClick.
        String currentDay = DateUtils.convertFormat(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        todayDateText.setText(currentDay);

        // 设置悬浮“字母导航”
        TextView floatingHeader = (TextView) findViewById(R.id.floating_header);
        // The side bar is given the list and the floating header view it works with.
        SideBar indexBar = (SideBar) findViewById(R.id.sidebar);
        indexBar.setListView(listView);
        indexBar.setTextView(floatingHeader);

        // 给listView绑定OnItemClickListener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the adapter item at the tapped position and opens that user's page with
                // the id, name and friend flag as extras. Null items are ignored.
                User user = (User) userAdapter.getItem(position);
                if (user != null) {
                    startActivity(new Intent(DayManageDepartmentActivity.this, DayManagerPage.class)
                            .putExtra("m_id", user.getId())
                            .putExtra("m_name", user.getName())
                            .putExtra("m_isFriend", user.getIsFriend()));
                }
            }
        });

        // Assigned before the user request is sent, because that request's success callback sorts
        // with it.
        pinyinComparator = new PinyinComparator();
        // The three loads write separate views and fields, so the order in which their responses
        // arrive does not matter.
        loadApprovalStats(dateNow + "-01 00:00:00");
        loadAttendanceCounts(currentDay + " 00:00:00");
        loadDepartmentUsers();

        dateChoseIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picked date comes back through onActivityResult, which acts only when both
                // the request and result codes equal CHOOSE_DATE.
                startActivityForResult(new Intent(DayManageDepartmentActivity.this, DataViewChoseActivity.class), RequestCodes.CHOOSE_DATE);
            }
        });
    }

    private void setupPieChart() {
        // Percent mode draws each slice as its share of the total. For example, values 3 and 1
        // render as 75% and 25%.
        pieChart.setUsePercentValues(true);
        pieChart.setExtraOffsets(5, 5, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setCenterText("审批统计");

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);

        pieChart.setDrawCenterText(true);

        // A 180-degree rotation angle makes the first slice start on the left side of the circle;
        // users can still rotate the chart by touch.
        pieChart.setRotationAngle(180);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // The description gets empty text and is then disabled, so no description label is drawn.
        Description description = new Description();
        description.setText("");
        description.setTextSize(14);
        pieChart.setDescription(description);
        pieChart.getDescription().setEnabled(false);
        // Animates the slices along the Y axis over 1400 ms when the chart draws.
        pieChart.animateY(1400);
        // Places the legend outside the chart area at the top right, with one entry per line.
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(9f);

    }

    /**
     * 获取审批统计数据
     */
    private void loadApprovalStats(String date) {
        // Posts the given date string and the org id from AppConfig. Callers always pass the first
        // day of a month at midnight, so the totals cover that month.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.approvalStatisticsUrl,
                ApiParams.forDateOrg(date, AppConfig.getOrgId()),
                new ResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonData) {
                        super.onSuccess(statusCode, headers, rawJsonData);
                        String jsonStr = new String(rawJsonData);
                        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                        String errorCode = jsonObject.getString("errorCode");
                        // Both lists are replaced before the error code is checked, so each
                        // response starts from empty lists. On an error the chart is not redrawn
                        // and keeps its previous data.
                        values = new ArrayList<Float>();
                        labels = new ArrayList<String>();

                        // The result object is read only when the response carries the success
                        // code.
                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            // A category is added only when its key is present, so the chart shows
                            // only the categories the server returned. The slice order follows
                            // these checks, not the JSON order. For example, a result holding two
                            // of the seven keys gives a two-slice chart.
                            if (resultObject.containsKey("jiaban")) {
                                values.add(resultObject.getFloatValue("jiaban"));
                                labels.add("加班");
                            }
                            if (resultObject.containsKey("tiaoxiu")) {
                                values.add(resultObject.getFloatValue("tiaoxiu"));
                                labels.add("调休");
                            }
                            if (resultObject.containsKey("qingjia")) {
                                values.add(resultObject.getFloatValue("qingjia"));
                                labels.add("请假");
                            }
                            if (resultObject.containsKey("waichu")) {
                                values.add(resultObject.getFloatValue("waichu"));
                                labels.add("外出");
                            }
                            if (resultObject.containsKey("weidakabulu")) {
                                values.add(resultObject.getFloatValue("weidakabulu"));
                                labels.add("未打卡");
                            }
                            if (resultObject.containsKey("gongxiu")) {
                                values.add(resultObject.getFloatValue("gongxiu"));
                                labels.add("公休");
                            }
                            if (resultObject.containsKey("chuchai")) {
                                values.add(resultObject.getFloatValue("chuchai"));
                                labels.add("出差");
                            }
                            // Passes the two freshly built lists, which are always the same
                            // length, so showPieChart pairs them index by index.
                            showPieChart(labels, values);
                        } else {
                            // On any non-success code the server message is shown; the forbidden
                            // code additionally triggers a logout and app restart.
                            ToastUtils.show(jsonObject.getString("message"));
                            if (errorCode.equals(AppConfig.FORBIDDEN_CODE)) {
                                AppUtils.restartAppAfterLogout(DayManageDepartmentActivity.this);
                            }
                        }
                    }
                });
    }

    /**
     * 考勤统计
     *
     * @param date 时间日期
     */
    private void loadAttendanceCounts(String date) {
        String orgId = AppConfig.getOrgId();
        // Sends the same date-and-org parameters as the approval request, but to the attendance
        // endpoint. Callers pass a single day at midnight.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findUserByCallusesDateUrl,
                ApiParams.forDateOrg(date, orgId),
                new ResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonData) {
                        super.onSuccess(statusCode, headers, rawJsonData);
                        String jsonStr = new String(rawJsonData);
                        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                        String errorCode = jsonObject.getString("errorCode");

                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            // Each count is shown as the server's string. toClick later compares
                            // these texts with "0" to decide whether to open a user list.
                            earlyLeaveText.setText(resultObject.getString("zaotui"));
                            lateText.setText(resultObject.getString("chidao"));
                            normalUpText.setText(resultObject.getString("zhengchangshanban"));
                            normalDownText.setText(resultObject.getString("zhengchangxiaban"));

                            noCardUpText.setText(resultObject.getString("shangbanweidaka"));
                            noCardDownText.setText(resultObject.getString("xiabanweidaka"));
                        } else {
                            ToastUtils.show(jsonObject.getString("message"));
                            if (errorCode.equals(AppConfig.FORBIDDEN_CODE)) {
                                AppUtils.restartAppAfterLogout(DayManageDepartmentActivity.this);
                            }
                        }
                    }
                });
    }

    /**
     * 从网络加载部门人员并缓存到本地
     */
    public void loadDepartmentUsers() {
        // The loading view stays visible until onFailure or onFinish hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        // An empty list is set before the request so that search sees zero users until a
        // successful response replaces it.
        users = new ArrayList<>();

        // Passed unchanged through forOrgIndex as the request's parameter.
        String userId = "1";

        // 请求网络数据
        HttpRequestManager.getInstance().post(DayManageDepartmentActivity.this, ApiEndpoints.selectUserAllByMapUrl, ApiParams.forOrgIndex(userId), new ResponseHandler(DayManageDepartmentActivity.this, false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonData) {
                super.onSuccess(statusCode, headers, rawJsonData);
                // Any exception thrown while parsing, caching or building the list is caught and
                // shown as a generic error toast. The loading view is still hidden by onFinish.
                try {
                    String jsonStr = new String(rawJsonData);
                    JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                    String errorCode = jsonObject.getString("errorCode");
                    if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
                        // The old cache is cleared first. The fresh response body is then written
                        // with a synchronous commit, and the list is parsed and shown only if that
                        // write succeeds; otherwise a query-failed toast appears and the list is
                        // left unchanged.
                        departmentPrefs.edit().clear().apply();
                        if (departmentPrefs.edit().putString("department_user", new String(rawJsonData)).commit()) {
                            JSONArray usersArray = jsonObject.getJSONArray("result");
                            // The parsed list replaces users inside the sort call and is sorted
                            // with pinyinComparator before the adapter is built, so the adapter
                            // receives the sorted order.
                            Collections.sort(users = ListParser.parseCompanyContacts(new JSONArray(usersArray)), pinyinComparator);
                            userAdapter = new ContactIndexAdapter(DayManageDepartmentActivity.this, users);
                            listView.setAdapter(userAdapter);
                        } else {
                            ToastUtils.show("查询失败");
                        }
                    } else {
                        ToastUtils.show(jsonObject.getString("message"));
                        if (errorCode.equals(AppConfig.FORBIDDEN_CODE)) {
                            AppUtils.restartAppAfterLogout(DayManageDepartmentActivity.this);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showError(DayManageDepartmentActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Hides the loading view on failure, and onFinish hides it again.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the loading view never stays up
                // once the request ends.
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds one PieEntry per value, labelled from xData at the same index. The modulo only wraps
     * the label index; with the equal-length lists loadApprovalStats supplies, i % size is just i.
     * For example, with size 3, index 2 gives 2.
     */
    public void showPieChart(List<String> xData, List<Float> yData) {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Float> yValues = new ArrayList<>();

        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < yData.size(); i++) {
            entries.add(new PieEntry(yData.get(i), xData.get(i % xData.size())));
        }
        PieDataSet dataSet = new PieDataSet(entries, " ");
        // Puts a 5-unit gap between slices. A selection shift of 0 keeps a tapped slice from
        // moving outward.
        dataSet.setSliceSpace(5f);
        dataSet.setSelectionShift(0f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Sixteen fixed colors that the chart assigns to slices in order, repeating from the start
        // if there are more slices. At most seven categories are built, so only the first seven
        // colors are ever used.
        int supportColors[] = new int[]{
                ViewHelper.parseColor("#ffE58700"), ViewHelper.parseColor("#ffA5BD4E"), ViewHelper.parseColor("#ff1A95D9"), ViewHelper.parseColor("#ffCBCB9F"),
                ViewHelper.parseColor("#ff6693B1"), ViewHelper.parseColor("#ffF15E26"), ViewHelper.parseColor("#ff87D1E6"), ViewHelper.parseColor("#ffE5F9A1"),
                ViewHelper.parseColor("#ffFFD512"), ViewHelper.parseColor("#ff74B100"), ViewHelper.parseColor("#ff0662B1"), ViewHelper.parseColor("#ffEDE9C7"),
                ViewHelper.parseColor("#ffCD3200"), ViewHelper.parseColor("#ffD1DFE7"), ViewHelper.parseColor("#ff52D5CB"), ViewHelper.parseColor("#ff3498db")
        };
        for (int c : supportColors) {
            colors.add(c);
        }
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Appends a percent sign to the share values that percent mode produces.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(9f);
        data.setValueTextColor(Color.WHITE);
        this.pieChart.setData(data);
        // This text is shown whenever the chart has no data to draw.
        this.pieChart.setNoDataText("没有数据");
        // Forces a redraw so the new data replaces what is on screen.
        this.pieChart.invalidate();
    }

    /**
     * 处理搜索点击事件
     */
    public void search(View search) {
        // users holds the result of the last loadDepartmentUsers call. It is empty while that
        // request is pending or after it fails, so the search screen opens only once at least one
        // user has loaded.
        if (users.size() > 0) {
            startActivity(new Intent(this, ContactsSearchActivity.class));
        } else {
            ToastUtils.show("部门内无人员");
        }
    }

    /**
     * 处理各个切换按钮点击事件
     */
    public void change(View change) {
        // The month label, in "yyyy-MM", is the only record of the selected month. Each arrow tap
        // shifts it by one month, writes it back and reloads the chart for day 01 of the new
        // month.
        String currentDate = yearDateText.getText().toString();
        switch (change.getId()) {
            case R.id.fl_right_btn:
                currentDate = DateUtils.addMonths(currentDate, +1);
                yearDateText.setText(currentDate);
                // 加载审批统计月默认从1号开始
                loadApprovalStats(currentDate + "-01 00:00:00");
                break;
            case R.id.fl_left_btn:
                currentDate = DateUtils.addMonths(currentDate, -1);
                yearDateText.setText(currentDate);
                loadApprovalStats(currentDate + "-01 00:00:00");
                break;
        }
    }

    /**
     * 处理标题各个栏目的点击事件
     */
    public void click(View titleView) {
        // A tap on the tab already showing returns early. Otherwise the two tab colors swap,
        // tabIndex is updated and the scroll view and user list swap visibility, so exactly one
        // panel is visible.
        switch (titleView.getId()) {
            case R.id.type_tv1:
                if (tabIndex != 1) {
                    typeText1.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    typeText2.setTextColor(getResources().getColor(R.color.black));
                    tabIndex = 1;
                    scrollView.setVisibility(View.VISIBLE);
                    userListLayout.setVisibility(View.GONE);
                } else {
                    return;
                }
                break;
            case R.id.type_tv2:
                if (tabIndex != 2) {
                    typeText1.setTextColor(getResources().getColor(R.color.black));
                    typeText2.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    tabIndex = 2;
                    userListLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                } else {
                    return;
                }
                break;
        }
    }

    /**
     * 接收Activity返回的消息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal CHOOSE_DATE; results from other requests, or with any other result
        // code, are ignored.
        if (RequestCodes.CHOOSE_DATE == requestCode && RequestCodes.CHOOSE_DATE == resultCode) {
            // Reads the "time" extra as a day string. An empty value shows a retry toast and keeps
            // the previous day and counts.
            String dateTime = data.getExtras().getString("time");
            if (!TextUtils.isEmpty(dateTime)) {
                // Updates the day label before reloading, so toClick opens lists for the same day
                // whose counts are shown.
                todayDateText.setText(dateTime);
                loadAttendanceCounts(dateTime + " 00:00:00");
            } else {
                ToastUtils.show("选择失败,请重新选择");
            }
        }
    }

    /**
     * 点击跳转
     */
    public void toClick(View viewDetail) {
        // For each count row, a count text of exactly "0" blocks navigation and shows a toast. Any
        // other text opens UserListActivity with a fixed type string for that row, the day
        // currently in the label and a title. A new row needs its own case with its own type and
        // count view.
        switch (viewDetail.getId()) {
            case R.id.ll_chidao:
                if (!(lateText.getText().toString().equals("0"))) {
                    startActivity(new Intent(DayManageDepartmentActivity.this, UserListActivity.class)
                            .putExtra("type", "2")
                            .putExtra("date", todayDateText.getText().toString())
                            .putExtra("title", "迟到"));
                } else {
                    ToastUtils.show("无此状态人员");
                }
                break;
            case R.id.ll_zaotui:
                if (!(earlyLeaveText.getText().toString().equals("0"))) {
                    startActivity(new Intent(DayManageDepartmentActivity.this, UserListActivity.class)
                            .putExtra("type", "12")
                            .putExtra("date", todayDateText.getText().toString())
                            .putExtra("title", "早退"));
                } else {
                    ToastUtils.show("无此状态人员");
                }
                break;
            case R.id.ll_zhengchang_xia:
                if (!(normalDownText.getText().toString().equals("0"))) {
                    startActivity(new Intent(DayManageDepartmentActivity.this, UserListActivity.class)
                            .putExtra("type", "11")
                            .putExtra("date", todayDateText.getText().toString())
                            .putExtra("title", "正常下班"));
                } else {
                    ToastUtils.show("无此状态人员");
                }
                break;
            case R.id.ll_zhengchang_shang:
                if (!(normalUpText.getText().toString().equals("0"))) {
                    startActivity(new Intent(DayManageDepartmentActivity.this, UserListActivity.class)
                            .putExtra("type", "1")
                            .putExtra("date", todayDateText.getText().toString())
                            .putExtra("title", "正常上班"));
                } else {
                    ToastUtils.show("无此状态人员");
                }
                break;
            case R.id.ll_noka_xia:
                if (!(noCardDownText.getText().toString().equals("0"))) {
                    startActivity(new Intent(DayManageDepartmentActivity.this, UserListActivity.class)
                            .putExtra("type", "13")
                            .putExtra("date", todayDateText.getText().toString())
                            .putExtra("title", "下班未打卡"));
                } else {
                    ToastUtils.show("无此状态人员");
                }
                break;
            case R.id.ll_noka_shang:
                if (!(noCardUpText.getText().toString().equals("0"))) {
                    startActivity(new Intent(DayManageDepartmentActivity.this, UserListActivity.class)
                            .putExtra("type", "3")
                            .putExtra("date", todayDateText.getText().toString())
                            .putExtra("title", "上班未打卡"));
                } else {
                    ToastUtils.show("无此状态人员");
                }
                break;
        }
    }

    /**
     * Binds every view field by id and must run before any of them is used.
     */
    private void initView() {
        dateChoseIcon = (ImageView) findViewById(R.id.iv_data_chose);
        todayDateText = (TextView) findViewById(R.id.tv_tongji_today);
        scrollView = (ScrollView) findViewById(R.id.sv_fenxi);
        userListLayout = (FrameLayout) findViewById(R.id.lv_user_list);

        lateLayout = (LinearLayout) findViewById(R.id.ll_chidao);
        lateText = (TextView) findViewById(R.id.tv_chaidao);

        earlyLeaveLayout = (LinearLayout) findViewById(R.id.ll_zaotui);
        earlyLeaveText = (TextView) findViewById(R.id.tv_zaotui);

        normalDownLayout = (LinearLayout) findViewById(R.id.ll_zhengchang_xia);
        normalDownText = (TextView) findViewById(R.id.tv_zhengchang_xia);

        normalUpLayout = (LinearLayout) findViewById(R.id.ll_zhengchang_shang);
        normalUpText = (TextView) findViewById(R.id.tv_zhengchang_shang);

        noCardDownLayout = (LinearLayout) findViewById(R.id.ll_noka_xia);
        noCardDownText = (TextView) findViewById(R.id.tv_noka_xia);

        noCardUpLayout = (LinearLayout) findViewById(R.id.ll_noka_shang);
        noCardUpText = (TextView) findViewById(R.id.tv_noka_shang);

        pieChart = (PieChart) findViewById(R.id.pie_fenxi);
        rightBtnLayout = (FrameLayout) findViewById(R.id.fl_right_btn);
        yearLayout = (LinearLayout) findViewById(R.id.ll_year);
        yearDateText = (TextView) findViewById(R.id.tv_year_date);
        leftBtnLayout = (LinearLayout) findViewById(R.id.fl_left_btn);
        topBar = (LinearLayout) findViewById(R.id.top_bar);
        typeText2 = (TextView) findViewById(R.id.type_tv2);
        typeText1 = (TextView) findViewById(R.id.type_tv1);
        // The file name joins a fixed prefix with the current uid, so each logged-in user gets a
        // separate cache of department users.
        departmentPrefs = getSharedPreferences("department_user_" + AppConfig.getUid(), Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.titleTextView)).setText("部门考勤");
        ((ImageView) findViewById(R.id.rightImageViewBtn)).setImageResource(R.drawable.search_icon2);
    }

}
