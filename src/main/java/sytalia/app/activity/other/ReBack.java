/*
 * Feedback screen: one request helper serves both submitting feedback and loading the user's paged
 * feedback list, told apart by the page argument. A pull refresh loads page 1, scrolling to the
 * end loads the next page, and a successful submit clears the text and reloads page 1. A tapped
 * row opens its detail screen by id.
 */
package sytalia.app.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.approval.LeaveTypePage;
import sytalia.app.adapter.RebackListAdapter;
import sytalia.app.domain.RebackBean;
import sytalia.app.domain.RebackBean.ResultBean.ResultListBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;

/** 意见反馈: sends feedback (type, content, anonymous or not) and lists what the user sent; a row opens ReBackInfoActivity. */
public class ReBack extends BaseActivity {
    private final List<ResultListBean> items = new ArrayList<>();
    private RebackListAdapter adapter;
    private PullRefreshListView listView;
    private EditText contentEdit;
    /**
     * Empty until a type is chosen; submit refuses to send while it is empty.
     */
    private String typeId = "";
    /**
     * Last page loaded successfully; updated only after the response, so a failed load-more
     * retries the same next page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reback);
        ((TextView) findViewById(R.id.titleTextView)).setText("意见反馈");
        contentEdit = (EditText) findViewById(R.id.et_content);
        listView = (PullRefreshListView) findViewById(R.id.list);
        adapter = new RebackListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, which also clears the list on success.
                load(1);
            }
        });
        listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(page + 1);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ReBack.this, ReBackInfoActivity.class)
                        .putExtra("id", ((ResultListBean) parent.getItemAtPosition(position)).getId()));
            }
        });
        load(1);
    }

    public void chooseType(View v) {
        startActivityForResult(new Intent(this, LeaveTypePage.class).putExtra("title", "吐槽类型"), RequestCodes.REQUEST_CHOOSE_TYPE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The type picker reports a choice with result code 1001 rather than RESULT_OK; any other
        // code leaves the type unchanged.
        if (requestCode == RequestCodes.REQUEST_CHOOSE_TYPE && resultCode == 1001) {
            typeId = data.getStringExtra("tid");
            ((TextView) findViewById(R.id.tv_type)).setText(data.getStringExtra("tname"));
        }
    }

    public void submit(View v) {
        String content = contentEdit.getText().toString().trim();
        if (typeId.isEmpty()) {
            ToastUtils.show("请选择反馈类型");
        } else if (content.isEmpty()) {
            ToastUtils.show("请输入反馈内容");
        } else {
            // The anonymous box is sent as the string 1 when checked and 0 otherwise.
            post(ApiEndpoints.SAVE_FEEDBACK, ApiParams.forFeedbackContent(typeId, content,
                    ((CheckBox) findViewById(R.id.cb_anonymous)).isChecked() ? "1" : "0"), 0);
        }
    }

    private void load(int p) {
        // Only the page number is set; the other filter arguments are sent as empty strings.
        post(ApiEndpoints.FIND_FEEDBACK_PAGE, ApiParams.forFeedback("", "", String.valueOf(p), "", ""), p);
    }

    /** Page 0: a feedback sent, the list then shown again from its first page. */
    private void post(String url, RequestParams params, final int p) {
        // The handler's second argument is true only for a submit (p == 0).
        HttpRequestManager.getInstance().post(this, url, params, new ResponseHandler(this, p == 0) {
            @Override
            public void onSuccess(String content) {
                // Both listeners are ended on every response, since the handler does not record
                // which gesture started the load.
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                JSONObject json = JSON.parseObject(content);
                String errorCode = json.getString("errorCode");
                if (!AppConfig.SUCCESS_CODE.equals(errorCode)) {
                    ToastUtils.show(json.getString("message"));
                    // A forbidden code also signs out and restarts the app.
                    if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                        AppUtils.restartAppAfterLogout(ReBack.this);
                    }
                } else if (p == 0) {
                    ToastUtils.show(json.getString("message"));
                    contentEdit.setText("");
                    // After a submit the list restarts at page 1 so the new entry can appear.
                    load(1);
                } else {
                    RebackBean.ResultBean result = JSON.parseObject(content, RebackBean.class).getResult();
                    // Page 1 replaces the list; later pages append to it.
                    if (p == 1) {
                        items.clear();
                    }
                    items.addAll(result.getResultList());
                    page = p;
                    // More can load while the loaded page is below the total, e.g. page 2 of "3"
                    // allows more and page 3 of "3" stops; the total arrives as a string and is
                    // parsed here.
                    listView.setCanLoadMore(p < Integer.parseInt(result.getTotalPage()));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures leave items and page untouched, so the list keeps its last content.
                super.onFailure(statusCode, headers, responseBody, error);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                AppUtils.showErrorToast(statusCode);
            }
        });
    }
}
