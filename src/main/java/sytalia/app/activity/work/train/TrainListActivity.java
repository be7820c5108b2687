/*
 * Paged list of the user's training records. Filter values arrive as intent extras from
 * SearchForTrainActivity (or are null for the plain list) and are kept in fields, so every page
 * request reuses the same filters. loadTrainList posts the current pageNo and appends the parsed
 * records to trainList, which the adapter shows. Pull-to-refresh resets pageNo to 1 and clears the
 * list, while load-more increments pageNo before calling. Failures step pageNo back. onFinish
 * stops the matching spinner and re-reads the stored response to decide whether more pages can
 * load.
 */
package sytalia.app.activity.work.train;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.TrainListAdapter;
import sytalia.app.domain.TrainBean;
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
 * 我的培训
 */
public class TrainListActivity extends BaseActivity {
    private PullRefreshListView listView;
    private TrainListAdapter adapter;
    /**
     * Raw body of the last successful response; onFinish parses it again to read the paging
     * fields.
     */
    private String responseJson;
    // 页码
    private  int pageNo=1;
    private List<TrainBean> trainList;
    // 培训类别
    private  String xiangmuType;
    // 是否通过
    private  String isPass;
    // 查询开始时间
    private  String startTime;
    // 查询结束时间
    private  String endTime;
    private String kechengType;
    private String name;
    private String state;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_list);

        initView();
    }

    private void initView() {
        listView = (PullRefreshListView)findViewById(R.id.rv_train_list);
        trainList = new ArrayList<>();
        String type = getIntent().getStringExtra("type");
        ImageView imv = (ImageView) findViewById(R.id.rightImageViewBtn);
        imv.setImageResource(R.drawable.icon_seacher_wit);
        TextView textView = (TextView) findViewById(R.id.titleTextView);
        textView.setText("我的培训");
        // A "type" of "筛选结果" means the screen was opened from the filter page, so that text
        // becomes the title and the search icon area is hidden.
        if(!TextUtils.isEmpty(type)&&"筛选结果".equals(type)) {
            textView.setText(type);
            findViewById(R.id.rl_icon).setVisibility(View.INVISIBLE);
        }
        //初始化数据
        xiangmuType=getIntent().getStringExtra("xiangmutype");
        isPass=getIntent().getStringExtra("ispass");
        kechengType=getIntent().getStringExtra("kechengtype");
        state=getIntent().getStringExtra("state");
        startTime=getIntent().getStringExtra("sTime");
        endTime=getIntent().getStringExtra("eTime");
        name=getIntent().getStringExtra("name");

        // First load uses pageNo 1.
        loadTrainList(name, xiangmuType, kechengType, startTime, endTime, isPass, state);

        listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the call because loadTrainList reads pageNo itself, not an
                // argument.
                ++pageNo;
                loadTrainList(name, xiangmuType,kechengType, startTime, endTime,isPass, state);
            }
        });
        listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // The list is emptied and the adapter notified before requesting page 1, so the
                // fresh page is not appended after old rows.
                if(trainList!=null&&trainList.size()>0) {
                    trainList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                loadTrainList(name, xiangmuType, kechengType, startTime, endTime, isPass, state);
            }
        });

    }

    private void loadTrainList(String name, String xiangmuType, String kechengType, String startTime, String endTime, String isPass, String state) {
        // The page is captured at request time so onFinish can stop the right spinner even after
        // an error lowers pageNo. For example, a failed load of page 3 sets pageNo back to 2, but
        // requestPage stays 3, so onLoadMoreComplete is called.
        final int requestPage = pageNo;
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findTrainRecordPageUrl,
                ApiParams.forTrainingCourses(pageNo + "", name, xiangmuType, kechengType, startTime, endTime,isPass, state),
                new ResponseHandler(this, true) {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        responseJson = new String(bytes);
                        Logger.json(responseJson);
                        JSONObject json = JSONObject.parseObject(responseJson);
                        String code = json.getString("errorCode");
                        if (AppConfig.SUCCESS_CODE.equals(code)) {
                            JSONObject results = json.getJSONObject("result");
                            String content = results.getString("resultList");
                            // An empty or "[]" result list skips parsing entirely, leaving the
                            // list, adapter and pageNo as they were.
                            if (!TextUtils.isEmpty(content) && !content.equals("[]")) {
                                JSONArray resultss = results.getJSONArray("resultList");
                                if(resultss.size()<=0){
                                    if(pageNo!=1) {
                                        pageNo--;
                                    }
                                    ToastUtils.showNoMoreData();
                                }
                                for (int index = 0; index < resultss.size(); index++) {
                                    // Each JSON row is copied field by field into a TrainBean; a
                                    // missing key gives a null string in the bean.
                                    TrainBean employee = new TrainBean();
                                    JSONObject jo = resultss.getJSONObject(index);
                                    employee.setId(jo.getString("id"));
                                    employee.setAbsencedesc(jo.getString("absencedesc"));
                                    employee.setBegindate(jo.getString("begindate"));
                                    employee.setCourseTypeName(jo.getString("courseTypeName"));
                                    employee.setDegree(jo.getString("degree"));
                                    employee.setEnddate(jo.getString("enddate"));
                                    employee.setGroupTypeName(jo.getString("groupTypeName"));
                                    employee.setIsabsenceName(jo.getString("isabsenceName"));
                                    employee.setIspassName(jo.getString("ispassName"));
                                    employee.setCourseStatusName(jo.getString("courseStatusName"));
                                    employee.setTrainProjectName(jo.getString("trainProjectName"));
                                    employee.setScore(jo.getString("score"));
                                    employee.setTrainCourseName(jo.getString("trainCourseName"));
                                    trainList.add(employee);
                                }
                                // The adapter is created and attached only on the first successful
                                // load; later pages just notify, since the adapter holds the same
                                // trainList instance.
                                if (adapter == null || trainList.size() == 0) {
                                    adapter = new TrainListAdapter(TrainListActivity.this, trainList);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        } else {
                            // A non-success code steps the page back so the next load-more asks
                            // for the same page again, then shows the server's message.
                            if(pageNo!=1) {
                                pageNo--;
                            }
                            ToastUtils.show(json.getString("message"));
                            // The forbidden code also restarts the app through the logout path.
                            if (AppConfig.FORBIDDEN_CODE.equals(code)) {
                                AppUtils.restartAppAfterLogout(TrainListActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        // On a network failure the page is stepped back the same way, and an error
                        // toast is chosen by status code.
                        if(pageNo!=1) {
                            pageNo--;
                        }
                        AppUtils.showErrorToast(i);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Page 1 covers both the first load and refresh, so it ends the refresh
                        // spinner; higher pages end load-more.
                        if (requestPage>1) {
                            listView.onLoadMoreComplete();
                        } else {
                            listView.onRefreshComplete();

                        }
                        if (!TextUtils.isEmpty(responseJson)) {
                            JSONObject json = JSONObject.parseObject(responseJson);
                            String code = json.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(code)) {
                                JSONObject results = json.getJSONObject("result");
                                boolean b = true;
                                // Load-more stays enabled only when the page came back full and
                                // its end row is not the total row count. For example, with
                                // fristRow 0, endRow 10, pageSize 10 and rowCount 25, 10 ≥ 10 and
                                // 10 ≠ 25 give true; with rowCount 10 it is false and the end text
                                // is shown.
                                if (results.getIntValue("endRow") - results.getIntValue("fristRow") >= results.getIntValue("pageSize")&&results.getIntValue("endRow")!=results.getIntValue("rowCount")) {
                                    b = true;
                                } else {
                                    b = false;
                                    listView.setEndText("没有更多数据");
                                }
                                listView.setCanLoadMore(b);
                            }
                        }
                    }
                });
    }

    /**
     * Opens the filter screen for a result under the SEARCH_FOR_TRAIN request code.
     */
    public void search(View v) {
        Intent intent = new Intent(TrainListActivity.this, SearchForTrainActivity.class);
        startActivityForResult(intent, RequestCodes.SEARCH_FOR_TRAIN);
    }
}
