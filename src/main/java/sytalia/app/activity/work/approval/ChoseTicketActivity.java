/*
 * Shows a paged list of tickets fetched from the server, switchable between two tabs, and in the
 * default mode lets the user tick tickets and hand the chosen ids and values back to the caller.
 * The "type" intent extra picks the mode: "2" adds a statistics header filled by loadStats and a
 * button that opens history, "3", "4" and "5" only display, and any other value enables selection.
 * loadPage appends parsed tickets to couponBeen, which the inner CouponAdapter shares by
 * reference. After each page, loadPage rebuilds the selected-position map and selectedCount, and
 * item taps then adjust them one at a time. rightOclick reads the map to build the result.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.domain.CouponBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;

public class ChoseTicketActivity extends BaseActivity {

    /**
     * Current tab, 1 or 2. It is sent as the status parameter of every page query and read by the
     * adapter. onCreate replaces it with the "flag" extra, which defaults to 1.
     */
    private int flag = 1;//当前标签
    /**
     * One-based page number sent to the server. A load-more request increments it before the call.
     * Failure, an empty page, an error code or a parse exception decrement it again, so the next
     * load-more asks for the same page.
     */
    private int pageIndex = 1;

    /**
     * Keys are couponBeen indexes of the selected tickets, and each value equals its key. getView
     * tests containsKey to tick rows, and rightOclick turns the keys into the returned ids and
     * values.
     */
    private HashMap<Integer, Integer> hashMap = new HashMap<>();

    private String edateBegin = "";
    /**
     * Copied into lastDay on a refresh and cleared on load-more.
     */
    private String day = "";
    private String pageSize = "10";
    /**
     * Ticket ids the caller passed in the "typeId" extra. When the list is non-empty, loaded
     * tickets with matching ids are preselected and the server's selectStatus is ignored.
     * rightOclick replaces it with the new selection.
     */
    private ArrayList<String> typeId = new ArrayList<>();//所选id
    private ArrayList<String> typeValue = new ArrayList<>();//所选value
    /**
     * Mode string from the "type" extra. It chooses the header layout, whether rows react to taps,
     * what the right button does and which row widget getView shows. It is also sent with every
     * page query.
     */
    private String  type;//列表模式
    private String ids = "";
    /**
     * Value of the "types" extra, passed unchanged as the last query parameter of loadPage.
     */
    private String ticketTypes;//那些类型
    private String lastDay = "";

    private LinearLayout top_bar;
    private LinearLayout ll_top_tongji;

    /**
     * The single list behind the adapter. The adapter keeps the same reference, so the list is
     * emptied in place rather than replaced, and notifyDataSetChanged then shows the change.
     */
    private List<CouponBean> couponBeen;
    private CouponAdapter adapter;
    /**
     * Raw body of the most recent successful page response. onFinish parses it to decide whether
     * load-more stays enabled, so after a failed request the previous response decides.
     */
    private String lastResponse;
    /**
     * The "sTime" extra. When present, each ticket whose sdate..edate range does not contain it is
     * marked not clickable.
     */
    private String startTime;

    private TextView type_tv2;
    private TextView type_tv1;
    private TextView tv_tiaoxiu_time;
    private TextView tv_tiaoxiu_page;
    private TextView tv_nianjia_time;
    private TextView tv_nianjia_page;
    private TextView tv_nianjia1_time;
    private TextView tv_nianjia1_page;
    private PullRefreshListView listView;

    /**
     * Tab switch handler. Tapping the tab that is already active returns at once. Otherwise it
     * recolours both tabs, stores the new flag, empties the shared list and notifies the adapter
     * so old rows disappear before the request returns, then reloads page 1 for the new tab.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.type_tv1:
                if (flag == 1) {
                    return;
                }else{
                    type_tv1.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    type_tv2.setTextColor(getResources().getColor(R.color.black));
                    flag = 1;
                }
                pageIndex = 1;

                if (couponBeen != null && couponBeen.size() != 0) {
                    // Removing the list from itself empties it in place, which keeps the instance
                    // the adapter holds.
                    couponBeen.removeAll(couponBeen);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadPage(1, flag + "");
                break;
            case R.id.type_tv2:
                // Same steps as the first tab, with the colours swapped and flag 2.
                if (flag == 2) {
                    return;

                }else{
                    type_tv1.setTextColor(getResources().getColor(R.color.black));
                    type_tv2.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    flag = 2;
                }

                pageIndex = 1;

                if (couponBeen != null && couponBeen.size() != 0) {
                    couponBeen.removeAll(couponBeen);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadPage(1, flag + "");
                break;
        }
    }

    /**
     * Count of selected tickets, returned as "num". Each successful page load recomputes it from
     * typeId or selectStatus over the whole list. Each tap in selection mode then adds or
     * subtracts one, following the checkbox state.
     */
    private int selectedCount;

    /**
     * Binds the views, reads the extras, starts the first page load and wires the pull listeners,
     * then configures the header for the mode. Only the default mode registers the item click
     * listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_ticket);

        listView = (PullRefreshListView) findViewById(R.id.lv_ticket);
        top_bar = (LinearLayout) findViewById(R.id.top_bar);
        ll_top_tongji=(LinearLayout) findViewById(R.id.ll_top_tongji);
        type_tv2=(TextView) findViewById(R.id.type_tv2);
        type_tv1 = (TextView) findViewById(R.id.type_tv1);
        tv_tiaoxiu_time = (TextView) findViewById(R.id.tv_tiaoxiu_time);
        tv_tiaoxiu_page = (TextView) findViewById(R.id.tv_tiaoxiu_page);
        tv_nianjia_time = (TextView) findViewById(R.id.tv_nianjia_time);
        tv_nianjia_page = (TextView) findViewById(R.id.tv_nianjia_page);
        tv_nianjia1_time = (TextView) findViewById(R.id.tv_nianjia1_time);
        tv_nianjia1_page = (TextView) findViewById(R.id.tv_nianjia1_page);

        ((TextView) findViewById(R.id.titleTextView)).setText("添加票券");
        ((TextView) findViewById(R.id.rightTextViewBtn)).setText(getResources().getString(R.string.ok));

        // Every extra may be absent. The string fields then become null, and the later checks use
        // equals on literals or TextUtils.isEmpty, which accept null.
        type = getIntent().getStringExtra("type");
        ids = getIntent().getStringExtra("ids");
        ticketTypes=getIntent().getStringExtra("types");
        edateBegin = getIntent().getStringExtra("edateBegin");
        day = getIntent().getStringExtra("day");
        pageSize = getIntent().getStringExtra("pageSize");
        startTime = getIntent().getStringExtra("sTime");
        // May be null when the caller sent no "typeId". loadPage checks for null before reading
        // it.
        typeId = getIntent().getStringArrayListExtra("typeId");
        flag=getIntent().getIntExtra("flag",1);
        // Created before the first loadPage so the success handler has a list to append to.
        couponBeen=new ArrayList<>();
        // num 1 marks a refresh. It shows the progress display and builds a new adapter once page
        // 1 arrives.
        loadPage(1, flag+"");
        listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Any num other than 1 means load-more, so loadPage advances pageIndex.
                loadPage(2, flag+"");
            }
        });
        listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied without notifying the adapter. Page 1's success then
                // installs a fresh adapter over the same list.
                if (couponBeen != null && couponBeen.size() != 0) {
                    couponBeen.removeAll(couponBeen);
                }
                loadPage(1, flag+"");
            }
        });

        // Mode "2": personal ticket list with the statistics panel. The right button reads "历史票券"
        // and opens the history mode in rightOclick.
        if ("2".equals(type)) {
            top_bar.setVisibility(View.GONE);
            findViewById(R.id.top_bar_main).setVisibility(View.VISIBLE);
            (((TextView) findViewById(R.id.rightTextViewBtn))).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.titleTextView)).setText("我的票券");
            ((TextView) findViewById(R.id.rightTextViewBtn)).setText("历史票券");

            ll_top_tongji.setVisibility(View.VISIBLE);
            // Statistics are loaded only here because ll_top_tongji is visible only in this mode.
            loadStats();
        }else if("3".equals(type)){

            // Modes "3", "4" and "5" differ only in title. They hide the panel and the right
            // button, and rows do not react to taps.
            top_bar.setVisibility(View.GONE);
            ll_top_tongji.setVisibility(View.GONE);
            (((TextView) findViewById(R.id.rightTextViewBtn))).setVisibility(View.GONE);
            findViewById(R.id.top_bar_main).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.titleTextView)).setText("筛选结果");

        }
        else if("4".equals(type)){

            top_bar.setVisibility(View.GONE);
            ll_top_tongji.setVisibility(View.GONE);
            (((TextView) findViewById(R.id.rightTextViewBtn))).setVisibility(View.GONE);
            (((TextView) findViewById(R.id.titleTextView))).setText("所选票券");
            findViewById(R.id.top_bar_main).setVisibility(View.VISIBLE);

        }else if("5".equals(type)){
            top_bar.setVisibility(View.GONE);
            ll_top_tongji.setVisibility(View.GONE);
            (((TextView) findViewById(R.id.rightTextViewBtn))).setVisibility(View.GONE);
            (((TextView) findViewById(R.id.titleTextView))).setText("历史票券");
            findViewById(R.id.top_bar_main).setVisibility(View.VISIBLE);

        }else {
            // Selection mode covers null, empty, "1" and any other unmatched type. It is the only
            // branch that makes rows tappable.
            top_bar.setVisibility(View.GONE);
            ll_top_tongji.setVisibility(View.GONE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The list view position p is treated as couponBeen index p-1, so a tap at
                    // position 3 reads ticket index 2. The same offset is used for the hashMap
                    // key.
                    CouponBean bean = couponBeen.get(position - 1);
                    // canClick is false when startTime falls outside the ticket's date range (see
                    // loadPage), so such taps do nothing.
                    if (!bean.isCanClick()) {
                        return;
                    }
                    // Tickets with status "1008", which getView labels "已冻结", are refused with a
                    // toast and stay unselected.
                    if(bean.getStatus().equals("1008")){
                        ToastUtils.show("冻结中不可使用");
                        return;
                    }
                    // Toggles the ticket's membership in the selection map, so a second tap
                    // deselects it.
                    if (hashMap.containsKey(position-1)) {
                        hashMap.remove(position-1);
                    } else {
                        hashMap.put(position-1, position-1);
                    }
                    CouponBean couponBean = adapter.getBean(position - 1);
                    // The holder comes from the tag set in getView, so the tapped row's own
                    // checkbox is toggled directly.
                    CouponAdapter.ViewHolder holder = (CouponAdapter.ViewHolder) view.getTag();
                    holder.cb_chose.toggle();

                    // selectStatus is updated on the bean as well because getView's selectStatus
                    // check runs after its hashMap check. Without it, the notify below would
                    // redraw the row with the old tick.
                    if (holder.cb_chose.isChecked()) {
                        selectedCount++;
                        holder.iv_chose.setChecked(true);
                        couponBean.setSelectStatus("1");
                    } else {

                        selectedCount--;
                        holder.iv_chose.setChecked(false);
                        couponBean.setSelectStatus("0");

                    }
                    if(adapter!=null) {
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }

    }
    /**
     * In mode "2" this opens another instance of this screen in history mode ("5") on tab 2. In
     * every other mode it collects the selection, returns it and closes.
     */
    public void rightOclick(View view) {
        if ("2".equals(type)) {
            Intent intent = new Intent(ChoseTicketActivity.this, ChoseTicketActivity.class);
             intent.putExtra("type","5");
             intent.putExtra("flag",2);
             startActivity(intent);
        }else {
            // Fresh lists replace the caller's typeId, so only the current selection is returned.
            typeId = new ArrayList<String>();
            typeValue=new ArrayList<>();

            // Ids and values follow HashMap iteration order, not list order. The two lists stay
            // index-aligned because each key adds to both.
            for (Map.Entry<Integer, Integer> entry : hashMap.entrySet()){
                int i = entry.getKey();
                // An empty list yields empty results even when keys remain in the map, because get
                // would otherwise be out of range.
                if(couponBeen.size()!=0) {
                    typeId .add(couponBeen.get(i).getId());
                    typeValue.add(couponBeen.get(i).getValue());
                }
            }

            Intent data=new Intent();
            data.putStringArrayListExtra("typeId",  typeId );
            data.putStringArrayListExtra("typeValue",  typeValue );
            data.putExtra("num",  selectedCount);
            // The caller receives result code 256 with extras "typeId", "typeValue" and "num".
            setResult(256, data);
            finish();
        }
    }

    public void search(View view){
         // Passes the current tab so the search screen can query the same status.
         startActivity(new Intent(this,SearchTicketActivity.class).putExtra("flag",flag));
    }

    /**
     * 我的票券统计数量
     */
    private void loadStats() {
        HttpRequestManager.getInstance().post(ChoseTicketActivity.this, ApiEndpoints.findCouponHourNumCountUrl,ApiParams.forOptionalId(""),
                new ResponseHandler(ChoseTicketActivity.this, true) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject jb = JSONObject.parseObject(new String(responseBody));
                        String errorCode = jb.getString("errorCode");
                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            String resultJson = jb.getString("result");
                            // A missing result, or one that is the JSON empty-string literal,
                            // leaves all labels unchanged.
                            if (TextUtils.isEmpty(resultJson) || "\"\"".equals(resultJson)) {
                                return;
                            }
                            JSONObject result = jb.getJSONObject("result");
                            // The pattern keeps at most two decimals and drops trailing zeros. For
                            // example, "7.50" shows as 7.5, "8.0" as 8 and "3.456" as 3.46.
                            DecimalFormat decimalFormat = new DecimalFormat("#####0.##");

                            String txhour = result.getString("txhour");
                            String txnum = result.getString("txnum");
                            String gxhour = result.getString("gxhour");
                            String gxnum = result.getString("gxnum");
                            String njhour = result.getString("njhour");
                            String njnum = result.getString("njnum");
                            // Each amount label is set only when its field is present, because
                            // Float.valueOf would throw on an empty string. The count labels are
                            // set unconditionally.
                            if(!TextUtils.isEmpty(txhour)){
                                // Float.valueOf throws on non-numeric text, and this handler has
                                // no catch around it.
                                float tx=Float.valueOf(txhour);
                                tv_tiaoxiu_time.setText(decimalFormat.format(tx) + "小时");
                            }

                            tv_tiaoxiu_page.setText(txnum + "张");
                            if(!TextUtils.isEmpty(gxhour)){
                                float gx =Float.valueOf(gxhour);
                                tv_nianjia_time.setText(decimalFormat.format(gx)+ "班次");
                            }

                            tv_nianjia_page.setText(gxnum + "张");
                            if(!TextUtils.isEmpty(njhour)){
                                float nj =Float.valueOf(njhour);
                                tv_nianjia1_time.setText(decimalFormat.format(nj)+ "天");
                            }

                            tv_nianjia1_page.setText(njnum + "张");
                        } else {
                            ToastUtils.show(jb.getString("message"));
                            if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                AppUtils.restartAppAfterLogout(ChoseTicketActivity.this);
                            }
                        }
                    }
                });
    }

    /**
     * 加载分页票券信息
     *
     * @param num 1 为刷新，其他为加载更多
     * @param status 票券标签
     */
    private void loadPage(final int num, final String status) {
        // A refresh always restarts at page 1. Load-more bumps pageIndex before the request, so
        // the query carries the next page number.
        if (num == 1) {
            pageIndex = 1;
            lastDay = day;
        } else {
            lastDay = "";
            pageIndex++;
        }
        // The progress display is shown only for a refresh, not while paging.
        boolean display = num == 1;
        // The query carries the page number, the tab status, the mode and the ticket types. Rows
        // come back under result.resultList.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findCouponPageUrl, ApiParams.forTypeStatus(pageIndex + "", status, type, this.ticketTypes),
                new ResponseHandler(ChoseTicketActivity.this, display) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Rolls back the increment made for load-more so the next attempt asks for
                        // the same page. Page 1 is never decremented below 1.
                        if (pageIndex != 1)
                            pageIndex--;
                        AppUtils.showErrorToast(statusCode);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure. It first stops whichever spinner num
                        // started, then re-parses lastResponse to enable or disable further
                        // paging.
                        super.onFinish();
                        if (num != 1) {
                            listView.onLoadMoreComplete();
                        } else {
                            listView.onRefreshComplete();
                        }
                        if (!TextUtils.isEmpty(lastResponse)) {
                            JSONObject jb = JSONObject.parseObject(lastResponse);
                            String errorCode = jb.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                                JSONObject result = jb.getJSONObject("result");
                                // More pages are allowed only when the response held a full page
                                // and its last row is not the total. For example, fristRow 0,
                                // endRow 10, pageSize 10, rowCount 25 enables load-more, while
                                // endRow 25 equal to rowCount shows "没有更多数据" and disables it. The
                                // key spellings must match the server's.
                                if ((result.getIntValue("endRow") - result.getIntValue("fristRow") >= result.getIntValue("pageSize")) && result.getIntValue("endRow") != result.getIntValue("rowCount"))
                                    listView.setCanLoadMore(true);
                                else {
                                    listView.setEndText("没有更多数据");
                                    listView.setCanLoadMore(false);
                                }
                            }
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            // Stored before parsing, so onFinish sees this response even if the
                            // parsing below throws.
                            lastResponse = new String(responseBody);
                            JSONObject jb = JSONObject.parseObject(new String(responseBody));
                            String errorCode = jb.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                                JSONObject result = jb.getJSONObject("result");
                                // When resultList is absent, nothing is added and no adapter is
                                // created or notified.
                                if (!TextUtils.isEmpty(result.getString("resultList"))) {
                                    JSONArray resultList = result.getJSONArray("resultList");
                                    // An empty page rolls back pageIndex and shows the no-data
                                    // toast. On a refresh it returns, leaving the emptied list and
                                    // the old adapter. On load-more it continues with zero new
                                    // rows, which still rebuilds the selection and notifies the
                                    // adapter.
                                    if (resultList.size() <= 0) {
                                        if (pageIndex != 1)
                                            pageIndex--;
                                        ToastUtils.showNoData();
                                        if (num == 1) return;
                                    }
                                    //把普通对象解析放入集合
                                    for (int i = 0; i < resultList.size(); i++) {
                                        CouponBean bean = new CouponBean();
                                        JSONObject object  = resultList.getJSONObject(i);
                                        bean.setId(object.getString("id"));
                                        bean.setNumber(object.getString("number"));
                                        bean.setType(object.getString("type"));
                                        bean.setValue(object.getString("value"));
                                        // Every ticket starts clickable. Only the startTime check
                                        // below can turn it off, and that check needs sdate, edate
                                        // and startTime all present.
                                        bean.setCanClick(true);
                                        String sdate = object.getString("sdate");
                                        String edate = object.getString("edate");
                                        if(!TextUtils.isEmpty(sdate)&&!TextUtils.isEmpty(edate)) {
                                            if(!TextUtils.isEmpty(startTime)) {
                                                long time = AppUtils.parseDateTimeNormalized(sdate);
                                                long time1 = AppUtils.parseDateTimeNormalized(edate);
                                                long time2 = AppUtils.parseDateTimeNormalized(startTime);
                                                // && binds tighter than ||, so the test reads
                                                // strictly inside, or equal to either end, which
                                                // makes both ends inclusive. With edate equal to
                                                // startTime the ticket stays clickable, and one
                                                // millisecond later it does not.
                                                if (time2 > time && time2 < time1 || time2 == time || time2 == time1) {
                                                    bean.setCanClick(true);
                                                } else {
                                                    bean.setCanClick(false);
                                                }
                                            }
                                            // Dates are stored only when both are present.
                                            // Otherwise the bean keeps whatever CouponBean
                                            // defaults to.
                                            bean.setSdate(sdate);
                                            bean.setEdate(edate);
                                        }
                                        bean.setOptime(object.getString("optime"));
                                        bean.setUserId(object.getString("userId"));
                                        bean.setSpare(object.getString("spare"));
                                        bean.setMemo(object.getString("memo"));
                                        bean.setStatus(object.getString("status"));
                                        // When the caller supplied typeId, every new ticket starts
                                        // unselected and the matching loop below marks the chosen
                                        // ones. Otherwise the server's selectStatus is kept.
                                        bean.setSelectStatus(typeId != null && typeId.size() > 0 ? "0" : object.getString("selectStatus"));
                                        couponBeen.add(bean);
                                    }


                                   // The selection is rebuilt over the whole accumulated list
                                   // after each page, so counts from earlier taps are replaced by
                                   // this recount.
                                   if(hashMap!=null&&hashMap.size()>0)hashMap.clear();
                                   if(selectedCount>0)selectedCount=0;

                                    // Example: typeId ["a","c"] with list ids a, b, c gives
                                    // hashMap keys 0 and 2, selectedCount 2, and selectStatus "1"
                                    // on tickets a and c. Each matching typeId entry adds one, so
                                    // an id listed twice counts twice.
                                    for(int i=0;i<couponBeen.size();i++){
                                      CouponBean couponBean=couponBeen.get(i);
                                        if(typeId != null && typeId.size() > 0){
                                            for(int j=0;j<typeId.size();j++){
                                                if(typeId.get(j).equals(couponBean.getId())){
                                                    selectedCount++;
                                                    hashMap.put(i,i);
                                                    couponBean.setSelectStatus("1");
                                                }
                                            }
                                        }else {
                                            // Without typeId, a ticket counts as selected only
                                            // when the server sent selectStatus "1".
                                            if(!TextUtils.isEmpty(couponBean.getSelectStatus())&&"1".equals(couponBean.getSelectStatus())) {
                                                selectedCount++;
                                                hashMap.put(i, i);
                                            }
                                        }
                                    }

                                    //不是第一页走这里
                                    if (pageIndex > 1) {
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }

                                    adapter = new CouponAdapter( couponBeen,ChoseTicketActivity.this);
                                    listView.setAdapter(adapter);
                                }
                            } else {
                                // Error code from the server: rolls back paging. The forbidden
                                // code logs out and restarts without a toast, and any other code
                                // shows the server message.
                                if (pageIndex != 1)
                                    pageIndex--;
                                if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                    AppUtils.restartAppAfterLogout(ChoseTicketActivity.this);
                                    return;
                                }
                                ToastUtils.show(jb.getString("message"));

                            }
                        } catch (Exception e) {
                            // Any exception while parsing, such as a missing field or malformed
                            // JSON, rolls back paging and shows the data-error toast. Rows already
                            // added before the exception stay in the list.
                            if (pageIndex != 1)
                                pageIndex--;
                            ToastUtils.showDataError(ChoseTicketActivity.this);
                        }
                    }
                });
    }


    /**
     * 适配器
     */
    class CouponAdapter extends BaseAdapter {
        private List<CouponBean> couponBeen;
        private Context context;
        /**
         * ll_chose is shown only for the row whose position string equals lastClickkey while
         * lastDate is 1.
         */
        private String lastClickkey = "";
        private int lastDate = 0;

        public CouponAdapter(List<CouponBean> couponBeen, Context  context) {
            this.couponBeen = couponBeen;
            this.context = context;
        }


        @Override
        public int getCount() {
            return couponBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getBean(position);
        }

        /**
         * Typed access for the click listener. The index is a couponBeen index, not a list view
         * position.
         */
        public CouponBean getBean(int position) {
            return couponBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the list index, so ids shift when the list is cleared and reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_ticket_chose2, null);
                holder.cb_chose = ((CheckBox) view.findViewById(R.id.cb_chose));
                holder.iv_chose = ((CheckBox) view.findViewById(R.id.iv_chose));
                holder.tv_data = (TextView) view.findViewById(R.id.tv_data);
                holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
                holder.tv_goto_use = (TextView) view.findViewById(R.id.tv_goto_use);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.tv_time_name = (TextView) view.findViewById(R.id.tv_time_name);
                holder.tv_tip = (TextView) view.findViewById(R.id.tv_tip);
                holder.tv_chose_1 = (TextView) view.findViewById(R.id.tv_chose_1);
                holder.tv_chose_2 = (TextView) view.findViewById(R.id.tv_chose_2);
                holder.tv_chose_3 = (TextView) view.findViewById(R.id.tv_chose_3);
                holder.tv_ticket_code = (TextView) view.findViewById(R.id.tv_ticket_code);
                holder.ll_item_bg = (RelativeLayout) view.findViewById(R.id.ll_item_bg);
                holder.ll_chose = (LinearLayout) view.findViewById(R.id.ll_chose);
                holder.iv_chose_ = (TextView) view.findViewById(R.id.iv_chose_);
                holder.tv_can_use = (TextView) view.findViewById(R.id.tv_can_use);
                holder.icon_tu = (ImageView) view.findViewById(R.id.icon_tu);
                holder.iv_can_click = (ImageView) view.findViewById(R.id.iv_can_click);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = ((ViewHolder) convertView.getTag());
            }
            CouponBean mCouponBean = couponBeen.get(position);
            String number = mCouponBean.getNumber();
            // An empty number leaves the recycled row's previous code visible.
            if (!TextUtils.isEmpty(number)) {
                holder.tv_ticket_code.setText(number);
            }
           // The hashMap check runs first, then the selectStatus check overwrites both boxes, so
           // selectStatus decides the shown tick. Statuses "1006", "1007", "1008" and "1453" then
           // force cb_chose checked.
           if(hashMap.containsKey(position)){
               holder.cb_chose.setChecked(true);
               holder.iv_chose.setChecked(true);
           }else {
               holder.cb_chose.setChecked(false);
               holder.iv_chose.setChecked(false);
           }
            if (lastClickkey.equals(position + "") && lastDate == 1) {
                holder.ll_chose.setVisibility(View.VISIBLE);
            } else {
                holder.ll_chose.setVisibility(View.GONE);
            }

            if ("1".equals(mCouponBean.getSelectStatus())) {
                holder.cb_chose.setChecked(true);
                holder.iv_chose.setChecked(true);

            }else{
                holder.cb_chose.setChecked(false);
                holder.iv_chose.setChecked(false);
            }
            // Tickets outside the startTime range show the extra icon and text. Clickable ones
            // hide both.
            if (mCouponBean.isCanClick()) {
                holder.iv_can_click.setVisibility(View.GONE);
                holder.tv_can_use.setVisibility(View.GONE);
            } else {
                holder.iv_can_click.setVisibility(View.VISIBLE);
                holder.tv_can_use.setVisibility(View.VISIBLE);
            }
            // The outer switch on status sets the status label and the colour of tv_goto_use. The
            // inner switch on type sets the name, unit, colour, background, tip and icon: "1003"
            // is orange with 天, "1017" is blue with 班次, and "1002"/"1018" are green with 小时. A
            // status or type not listed leaves the recycled values.
            switch (mCouponBean.getStatus()) {
                // "1004" and "1005" show no status label.
                case "1004":

                    switch (mCouponBean.getType()) {
                        case "1003":
                            holder.tv_type.setText("年假");
                            holder.tv_time_name.setText("天");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.orange));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_or);
                            holder.tv_tip.setText("年假券是系统为工作满一年的员工发放的票券,年假券仅限年假时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_nianjia_new);
                            break;
                        case "1017":
                            holder.tv_type.setText("公休券");
                            holder.tv_time_name.setText("班次");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.icon_gongxiunew_bg);
                            holder.icon_tu.setImageResource(R.drawable.icon_gongxiunew);
                            holder.tv_tip.setText("公休券是示例员工公休时使用的票券,由系统按月发放,当月有效,公休券仅用于公休");

                            break;
                        case "1002":
                        case "1018":
                            holder.tv_type.setText("调休券");
                            holder.tv_time_name.setText("小时");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_gr);
                            holder.tv_tip.setText("调休券是加班产生的票券,加班审批归档后系统将自动发放,调休券仅限调休时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_tiaoxiu_new);
                            break;
                    }
                    holder.iv_chose_.setVisibility(View.GONE);
                    holder.tv_goto_use.setText("");
                    holder.tv_goto_use.setTextColor(getResources().getColor(R.color.tv_chose_use));

                    break;
                case "1005":


                    switch (mCouponBean.getType()) {
                        case "1003":
                            holder.tv_type.setText("年假");
                            holder.tv_time_name.setText("天");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.orange));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_or);
                            holder.tv_tip.setText("年假券是系统为工作满一年的员工发放的票券,年假券仅限年假时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_nianjia_new);
                            break;
                        case "1017":
                            holder.tv_type.setText("公休券");
                            holder.tv_time_name.setText("班次");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.icon_gongxiunew_bg);
                            holder.icon_tu.setImageResource(R.drawable.icon_gongxiunew);
                            holder.tv_tip.setText("公休券是示例员工公休时使用的票券,由系统按月发放,当月有效,公休券仅用于公休");
                            break;
                        case "1002":
                        case "1018":
                            holder.tv_type.setText("调休券");
                            holder.tv_time_name.setText("小时");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_gr);
                            holder.tv_tip.setText("调休券是加班产生的票券,加班审批归档后系统将自动发放,调休券仅限调休时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_tiaoxiu_new);
                            break;
                    }
                    holder.iv_chose_.setVisibility(View.GONE);
                    holder.iv_chose_.setText("");
                    holder.tv_goto_use.setText("");
                    holder.tv_goto_use.setTextColor(getResources().getColor(R.color.tv_chose_use));
                    break;
                case "1006":

                    switch (mCouponBean.getType()) {
                        case "1003":
                            holder.tv_type.setText("年假");
                            holder.tv_time_name.setText("天");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.orange));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_or);
                            holder.tv_tip.setText("年假券是系统为工作满一年的员工发放的票券,年假券仅限年假时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_nianjia_new);
                            break;
                        case "1017":
                            holder.tv_type.setText("公休券");
                            holder.tv_time_name.setText("班次");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.icon_gongxiunew_bg);
                            holder.icon_tu.setImageResource(R.drawable.icon_gongxiunew);
                            holder.tv_tip.setText("公休券是示例员工公休时使用的票券,由系统按月发放,当月有效,公休券仅用于公休");

                            break;
                        case "1002":
                        case "1018":
                            holder.tv_type.setText("调休券");
                            holder.tv_time_name.setText("小时");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_gr);
                            holder.tv_tip.setText("调休券是加班产生的票券,加班审批归档后系统将自动发放,调休券仅限调休时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_tiaoxiu_new);
                            break;
                    }
                    // "1006" shows the "已使用" label and a checked box.
                    holder.iv_chose_.setVisibility(View.VISIBLE);
                    holder.iv_chose_.setText("已使用");
                    holder.tv_goto_use.setText("");
                    holder.cb_chose.setChecked(true);
                    holder.tv_goto_use.setTextColor(getResources().getColor(R.color.white));

                    break;
                case "1007":

                    switch (mCouponBean.getType()) {
                        case "1003":
                            holder.tv_type.setText("年假");
                            holder.tv_time_name.setText("天");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.orange));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_or);
                            holder.tv_tip.setText("年假券是系统为工作满一年的员工发放的票券,年假券仅限年假时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_nianjia_new);
                            break;
                        case "1017":
                            holder.tv_type.setText("公休券");
                            holder.tv_time_name.setText("班次");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.icon_gongxiunew_bg);
                            holder.icon_tu.setImageResource(R.drawable.icon_gongxiunew);
                            holder.tv_tip.setText("公休券是示例员工公休时使用的票券,由系统按月发放,当月有效,公休券仅用于公休");
                            break;
                        case "1002":
                        case "1018":
                            holder.tv_type.setText("调休券");
                            holder.tv_time_name.setText("小时");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_gr);
                            holder.tv_tip.setText("调休券是加班产生的票券,加班审批归档后系统将自动发放,调休券仅限调休时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_tiaoxiu_new);
                            break;
                    }
                    // "1007" shows the "已过期" label and a checked box.
                    holder.iv_chose_.setVisibility(View.VISIBLE);
                    holder.iv_chose_.setText("已过期");
                    holder.cb_chose.setChecked(true);
                    holder.tv_goto_use.setTextColor(getResources().getColor(R.color.white));
                    holder.tv_goto_use.setText("");
                    break;
                case "1008":


                    switch (mCouponBean.getType()) {
                        case "1003":
                            holder.tv_type.setText("年假");
                            holder.tv_time_name.setText("天");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.orange));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_or);
                            holder.tv_tip.setText("年假券是系统为工作满一年的员工发放的票券,年假券仅限年假时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_nianjia_new);

                            break;
                        case "1017":
                            holder.tv_type.setText("公休券");
                            holder.tv_time_name.setText("班次");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.icon_gongxiunew_bg);
                            holder.icon_tu.setImageResource(R.drawable.icon_gongxiunew);
                            holder.tv_tip.setText("公休券是示例员工公休时使用的票券,由系统按月发放,当月有效,公休券仅用于公休");
                            break;
                        case "1002":
                        case "1018":
                            holder.tv_type.setText("调休券");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time_name.setText("小时");
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_gr);
                            holder.tv_tip.setText("调休券是加班产生的票券,加班审批归档后系统将自动发放,调休券仅限调休时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_tiaoxiu_new);
                            break;
                    }
                    // "1008" shows "已冻结". The click listener also refuses this status.
                    holder.iv_chose_.setVisibility(View.VISIBLE);
                    holder.iv_chose_.setText("已冻结");
                    holder.tv_goto_use.setText("");
                    holder.cb_chose.setChecked(true);
                    holder.tv_goto_use.setTextColor(getResources().getColor(R.color.tv_chose_use));
                    break;
                case "1453":

                    switch (mCouponBean.getType()) {
                        case "1017":
                            holder.tv_type.setText("公休券");
                            holder.tv_time_name.setText("班次");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.icon_gongxiunew_bg);
                            holder.icon_tu.setImageResource(R.drawable.icon_gongxiunew);
                            // In this status the "1017" row reuses the 调休券 tip text while keeping
                            // the 公休券 name and blue styling.
                            holder.tv_tip.setText("调休券是加班产生的票券,加班审批归档后系统将自动发放,调休券仅限调休时使用");
                            break;
                        case "1002":
                        case "1018":
                            holder.tv_type.setText("调休券");
                            holder.tv_time_name.setText("小时");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.green_A8C56A));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_gr);
                            holder.tv_tip.setText("调休券是加班产生的票券,加班审批归档后系统将自动发放,调休券仅限调休时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_tiaoxiu_new);
                            break;
                        case "1003":
                            holder.tv_type.setText("年假");
                            holder.tv_time_name.setText("天");
                            holder.tv_type.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time_name.setTextColor(getResources().getColor(R.color.orange));
                            holder.tv_time.setTextColor(getResources().getColor(R.color.orange));
                            holder.ll_item_bg.setBackgroundResource(R.drawable.bg_rectangle_or);
                            holder.tv_tip.setText("年假券是系统为工作满一年的员工发放的票券,年假券仅限年假时使用");
                            holder.icon_tu.setImageResource(R.drawable.icon_nianjia_new);
                            break;
                    }
                    // "1453" shows the "待折算" label and a checked box.
                    holder.iv_chose_.setVisibility(View.VISIBLE);
                    holder.iv_chose_.setText("待折算");
                    holder.tv_goto_use.setText("");
                    holder.cb_chose.setChecked(true);

                    holder.tv_goto_use.setTextColor(getResources().getColor(R.color.white));
                    break;
            }

            // Only the text before the first space of edate is shown as the validity date, so a
            // date-time string drops its time part.
            holder.tv_data.setText("有效期：" + mCouponBean.getEdate().split(" ")[0]);
            if (!TextUtils.isEmpty(mCouponBean.getValue())) {
                // Same pattern as loadStats: at most two decimals, trailing zeros dropped, so
                // "4.00" shows as 4.
                DecimalFormat decimalFormat = new DecimalFormat("#####0.##");
                String value = decimalFormat.format(Float.valueOf(mCouponBean.getValue()));
                holder.tv_time.setText(value);
            }
            holder.tv_tip.setVisibility(View.VISIBLE);
            (("2".equals(type) && 1 == flag) || ("3".equals(type) && 1 == flag) ? holder.tv_goto_use : holder.tv_goto_use).setVisibility(View.GONE);
            // In selection-style modes (null, empty, "1" or "1017") the tick box is shown and the
            // status label hidden. Other modes show the label instead. This overrides the label
            // visibility set by the status switch.
            if (TextUtils.isEmpty(type) || "1".equals(type) || "1017".equals(type)) {
                holder.iv_chose_.setVisibility(View.GONE);
                holder.iv_chose.setVisibility(View.VISIBLE);
            } else {
                holder.iv_chose_.setVisibility(View.VISIBLE);
                holder.iv_chose.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Caches the child views of one inflated row. It is stored as the row's tag and read back
         * by getView and the item click listener.
         */
        class ViewHolder {
            CheckBox cb_chose;
            CheckBox iv_chose;
            TextView tv_type;
            TextView tv_data;
            TextView tv_time;
            TextView tv_time_name;
            TextView tv_goto_use;
            LinearLayout ll_chose;
            TextView tv_chose_1;
            TextView tv_chose_2;
            TextView tv_chose_3;
            RelativeLayout ll_item_bg;
            TextView tv_tip;
            TextView tv_ticket_code;
            TextView iv_chose_;
            TextView tv_can_use;
            ImageView icon_tu;
            ImageView iv_can_click;
        }


    }

}
