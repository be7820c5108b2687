/*
 * Shows a paged, pull-to-refresh list of matter items under one of two tabs and returns the tapped
 * item to the caller. Each tab maps to a fixed class id. loadTypes posts that id, the kind from
 * the "shixiangType" extra and the current pageNumber, then appends the results to dalist, which a
 * single adapter displays. Refreshing or switching tabs clears dalist and resets pageNumber to 1,
 * while load-more increments it. onFinish re-reads the saved reply in tempjson to decide whether
 * more pages exist. Tapping an item whose id is in the "typeIds" extra only shows a toast; any
 * other item goes back with result code PATROL_TYPE.
 */
package sytalia.app.activity.work.patrolmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.ShixiangTypeAdapter;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;

/**
 * Description:事项类型
 */
public class PatrolTypeActivity extends BaseActivity {

    private PullRefreshListView typeListView;
    private ShixiangTypeAdapter adapter;
    private LinearLayout topBar;
    private TextView typeTabTwo,typeTabOne;
    /**
     * Ids the caller has already chosen; may be null, in which case nothing is blocked.
     */
    private ArrayList<String> typeIds;
    private String typeKind;
    /**
     * Passed straight back in the result; -1 when the extra is absent.
     */
    private int resultNum;
    /**
     * Tab 1 always pairs with class id "1403" and tab 2 with "1402"; click keeps these two fields
     * in step.
     */
    private int currentTab = 1;
    private String currentTypeId = "1403";
    private List<KindItem> dalist = new ArrayList<KindItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_type);
        typeListView = (PullRefreshListView) findViewById(R.id.lv_type_list);
        topBar = (LinearLayout) findViewById(R.id.top_bar);
        typeTabTwo = (TextView) findViewById(R.id.type_tv2);
        typeTabOne = (TextView) findViewById(R.id.type_tv1);
        resultNum = getIntent().getIntExtra("num",-1);
        typeKind = getIntent().getStringExtra("shixiangType");
        String title = getIntent().getStringExtra("title");
        typeIds = getIntent().getStringArrayListExtra("typeIds");
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText(title);
        // Kind "1400" gets the penalty labels; any other kind gets the reward labels.
        if(typeKind.equals("1400")){
            //罚款
            typeTabOne.setText("惩罚金额");
            typeTabTwo.setText("惩罚分数");
        }else{
            //奖励
            typeTabOne.setText("奖励金额");
            typeTabTwo.setText("奖励分数");
        }


        //设置刷新监听
        typeListView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and redrawn before page 1 is requested, so a refresh
                // replaces the rows rather than appending to them.
                if(dalist!=null&&dalist.size()!=0){
                    dalist.removeAll(dalist);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNumber = 1;
                loadTypes(currentTab,currentTypeId);
            }
        });
        typeListView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is appended to dalist by onSuccess.
                pageNumber++;
                loadTypes(currentTab,currentTypeId);
            }
        });

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Row positions run one ahead of adapter indexes because the list counts one
                // leading row, hence the minus one.
                KindItem cd = (KindItem) adapter.getItem(position - 1);
                // Already-chosen items are matched by id string; a match stops the selection with
                // a toast.
                if(typeIds != null && typeIds.size()>0){
                    for(int i=0; i<typeIds.size(); i++){
                        if(typeIds.get(i).equals(cd.getId())){
                            ToastUtils.showToast("此事项已选择");
                            return;
                        }
                    }
                }
                finishWithSelection(cd);
            }
        });

        loadTypes(currentTab, currentTypeId);
    }

    /**
     * Last successful reply body, written in onSuccess and read in onFinish. A failed request
     * leaves the previous body here, so onFinish then re-evaluates the older page's paging data.
     */
    private String tempjson = "";
    /**
     * 1-based page number, sent as a string.
     */
    int pageNumber = 1;

    private void loadTypes(final int fen,String id) {
        final String url = ApiEndpoints.findMatterPageUrl;
        RequestParams params = ApiParams.forMatterClass(id,typeKind,pageNumber+"");
        HttpRequestManager.getInstance().post(this, url, params, new ResponseHandler(PatrolTypeActivity.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                AppUtils.showRequestErrorOrCheckNetwork(PatrolTypeActivity.this, statusCode);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // pageNumber above 1 means this call was a load-more, so the footer spinner is
                // closed; otherwise the refresh header is closed.
                if (pageNumber > 1) {
                    typeListView.onLoadMoreComplete();
                } else {
                    typeListView.onRefreshComplete();
                }
                if (!TextUtils.isEmpty(tempjson)) {
                    JSONObject json = JSONObject.parseObject(tempjson);
                    String errorCode = json.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        JSONObject object = json.getJSONObject("result");
                        // More pages are allowed only when this page came back full and endRow has
                        // not reached rowCount. Example: fristRow 10, endRow 20, pageSize 10,
                        // rowCount 25 gives 10 >= 10 and 20 != 25, so load-more stays on. The next
                        // page, fristRow 20 and endRow 25, gives 5 < 10, so the end text is shown.
                        if ((object.getIntValue("endRow") - object.getIntValue("fristRow")) >= object.getIntValue("pageSize")
                                && (object.getIntValue("endRow") != object.getIntValue("rowCount"))) {
                            typeListView.setCanLoadMore(true);
                        } else {
                            typeListView.setEndText("没有更多数据");
                            typeListView.setCanLoadMore(false);
                        }
                    }
                }
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                super.onSuccess(arg0, arg1, responseBody);
                // Kept for onFinish, which uses it to decide whether load-more stays enabled.
                tempjson = new String(responseBody);
                JSONObject json = JSONObject.parseObject(new String(responseBody));
                String errorCode = json.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                    JSONObject object = json.getJSONObject("result");
                    JSONArray array = object.getJSONArray("resultList");
                    // A missing or empty resultList adds nothing. If that happens on the first
                    // page, no adapter is created.
                    if (array != null && array.size() != 0) {
                        for (int i = 0; i < array.size(); i++) {
                            KindItem da = new KindItem();
                            JSONObject obj = array.getJSONObject(i);
                            da.setId((obj.getString("id")));
                            da.setName((obj.getString("name")));
                            da.setMatterValue((obj.getString("matterValue")));
                            da.setMatterKind((obj.getString("matterKind")));
                            da.setMatterClasses((obj.getString("matterClasses")));
                            dalist.add(da);
                        }
                        // The adapter is created once over dalist itself; later pages only notify,
                        // because they append to that same list object.
                        if (adapter == null) {
                            adapter = new ShixiangTypeAdapter(dalist, PatrolTypeActivity.this);
                            typeListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }
                } else {
                    ToastUtils.showToast(json.getString("message"));
                    // The server message is shown first, and a forbidden code then also logs the
                    // user out.
                    if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                        AppUtils.restartAppAfterLogout(PatrolTypeActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Returns the item's name, class, id, score and kind, plus the unchanged num extra, then
     * closes the screen.
     */
    private void finishWithSelection(KindItem item){
        Intent data = new Intent();
        data.putExtra("name", item.getName());
        data.putExtra("type", item.getMatterClasses());
        data.putExtra("id", item.getId());
        data.putExtra("fen", item.getScore());
        data.putExtra("datype", item.getMatterKind());
        data.putExtra("num", resultNum);
        setResult(RequestCodes.PATROL_TYPE, data);
        finish();
    }

    public void click(View v) {
        // Tapping the tab that is already active does nothing. Switching tabs recolors both
        // labels, sets that tab's class id, resets to page 1, clears the rows and then reloads.
        // Any other view id returns without loading.
        switch (v.getId()) {
            case R.id.type_tv1:
                if (currentTab == 1) {
                    return;
                }
                typeTabOne.setTextColor(getResources().getColor(
                        R.color.btn_blue_normal));
                typeTabTwo.setTextColor(getResources().getColor(R.color.black));
                currentTab = 1;
                currentTypeId = "1403";
                pageNumber = 1;
                if(dalist!=null&& dalist.size()!=0){
                    dalist.removeAll(dalist);
                }
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.type_tv2:
                if (currentTab == 2) {
                    return;
                }
                typeTabOne.setTextColor(getResources().getColor(R.color.black));
                typeTabTwo.setTextColor(getResources().getColor(
                        R.color.btn_blue_normal));
                currentTab = 2;
                currentTypeId = "1402";
                pageNumber = 1;
                if(dalist!=null&&dalist.size()!=0){
                    dalist.removeAll(dalist);
                }
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                return;
        }
        loadTypes(currentTab,currentTypeId);
    }
}
