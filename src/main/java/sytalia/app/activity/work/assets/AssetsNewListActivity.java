/*
 * Shows a paged list of assets fetched from the server, filtered by values passed in the launching
 * Intent: type, department, code, category and status lists, time range and name. onCreate copies
 * those extras into fields, joins the two lists into comma-separated strings, and sends the first
 * request only when a non-empty "assets" title extra is present. getData posts the filters with
 * the current page; onSuccess turns each row into an AssetInfo appended to assetsData, builds the
 * adapter on page 1 and wires item clicks and load-more, while onFinish parses the stored response
 * again to decide whether more pages remain. The page field is shared by pull-to-refresh (reset to
 * 1), load-more (increment) and the error paths (step back). Submitting the search box opens a new
 * instance of this screen with a name filter.
 */
package sytalia.app.activity.work.assets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.approval.AttachListPage;
import sytalia.app.domain.AssetsInfoPh;
import sytalia.app.model.AssetInfo;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.view.RecyclerRefreshView.GYPRecyclerView;

//资产list列表
public class AssetsNewListActivity extends BaseActivity {

    /**
     * Request mode. getData sends a request only when it is 1 or 2. It starts at 1, is replaced
     * only by a non-zero "Flag" extra, and is also passed on to the detail screen.
     */
    int Flag = 1;
    private GYPRecyclerView rvassetsdata;
    /**
     * Raw body of the most recent successful response. onSuccess stores it and onFinish parses it
     * again for the paging decision. A failed request leaves the previous body in place.
     */
    private String AssetsListData;
    /**
     * Created when page 1 returns rows, then reused for later pages. It stays null until then,
     * which is why the refresh and finish handlers check it before use.
     */
    private com.github.a.a_2<AssetInfo> mAdapter;
    private com.github.a.a_2<AssetsInfoPh.ResultEntity.ResultListEntity> mAdapter1;
    private List<AssetInfo> resultList = new ArrayList<AssetInfo>();
    private List<AssetsInfoPh.ResultEntity.ResultListEntity> resultList2 = new ArrayList<AssetsInfoPh.ResultEntity.ResultListEntity>();
    /**
     * One-based page number sent with each request. Load-more increments it before asking, and an
     * empty page, an error code or a parse exception moves it back one. So after a failed
     * load-more, the next request asks for the same page again.
     */
    private int page = 1;
    /**
     * Rows from every page loaded so far, in order. The adapter is built on this list and item
     * clicks index into it by position, so it must only change together with an adapter
     * notification.
     */
    private List<AssetInfo> assetsData = new ArrayList<>();
    private List<AssetsInfoPh.ResultEntity.ResultListEntity> assetsPHData = new ArrayList<>();
    /**
     * Name filter from the "name" extra. When present it also hides the search icon, word and icon
     * area, so a search-result screen shows no search entry.
     */
    private String names;
    private String typeId;
    private String startTime;
    private String endTime;
    private String mCode;
    private String bumenId;
    private RelativeLayout ll_assets_seacheer;
    private TextView tv_cancel;
    private List<String> leibeiList = new ArrayList<>();
    private List<String> zhuangtaiList = new ArrayList<>();
    /**
     * Comma-joined form of leibeiList, and zhuangtai below is the same for zhuangtaiList. Both
     * stay null when their list extra is absent and are sent as they are.
     */
    private String leibie;
    private String zhuangtai;
    private EditText et_assets_name;
    private SharedPreferences login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_new_list);
        rvassetsdata = (GYPRecyclerView) findViewById(R.id.rv_assets_data);
        ll_assets_seacheer = (RelativeLayout) findViewById(R.id.ll_assets_seacheer);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_assets_name = (EditText) findViewById(R.id.et_assets_name);
        //搜索图标
        ((ImageView) findViewById(R.id.rightImageViewBtn)).setImageResource(R.drawable.search_icon2);
        ((TextView) findViewById(R.id.rightImageViewWord)).setText("搜索");

        rvassetsdata.setHasFixedSize(true);
        rvassetsdata.setLayoutManager(new LinearLayoutManager(this));
        // Each extra is copied only when present. Absent ones leave their field null, and getData
        // forwards it unchanged.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getStringExtra("name") != null) {
                names = intent.getStringExtra("name");
                //隐藏右上角搜索图标
                ((ImageView) findViewById(R.id.rightImageViewBtn)).setVisibility(View.GONE);
                findViewById(R.id.rightImageViewWord).setVisibility(View.GONE);
                ((RelativeLayout) findViewById(R.id.rl_icon)).setVisibility(View.GONE);
            }
            if (intent.getStringExtra("typeid") != null) {
                typeId = intent.getStringExtra("typeid");
            }
            if (intent.getStringExtra("bumenId") != null) {
                bumenId = intent.getStringExtra("bumenId");
            }
            if (intent.getStringExtra("startTime") != null) {
                startTime = intent.getStringExtra("startTime");
            }
            if (intent.getStringExtra("endTime") != null) {
                endTime = intent.getStringExtra("endTime");
            }
            if (intent.getStringExtra("code") != null) {
                mCode = intent.getStringExtra("code");
            }
            // Join trace for ["a","b"]: at i=0 it appends a and then a comma because 0 < 1; at i=1
            // it appends b with no comma, giving "a,b". An empty list gives an empty string, not
            // null.
            if (intent.getStringArrayListExtra("leibieList") != null) {
                leibeiList = intent.getStringArrayListExtra("leibieList");
                StringBuffer s1 = new StringBuffer();
                for (int i = 0; i < leibeiList.size(); i++) {
                    s1.append(leibeiList.get(i));
                    if (i < leibeiList.size() - 1) {
                        s1.append(",");
                    }
                }
                leibie = s1.toString();
            }
            if (intent.getStringArrayListExtra("ZhuangtaiList") != null) {
                zhuangtaiList = intent.getStringArrayListExtra("ZhuangtaiList");
                StringBuffer s1 = new StringBuffer();
                for (int i = 0; i < zhuangtaiList.size(); i++) {
                    s1.append(zhuangtaiList.get(i));
                    if (i < zhuangtaiList.size() - 1) {
                        s1.append(",");
                    }
                }
                zhuangtai = s1.toString();
            }
            // getIntExtra falls back to 0 here, so a missing or zero "Flag" keeps the default of
            // 1.
            if (intent.getIntExtra("Flag", 0) != 0) {
                Flag = intent.getIntExtra("Flag", 0);
            }
            // The first load happens only when the "assets" title extra is non-empty. Without it
            // the list stays blank until the user pulls to refresh. A non-empty "type" extra
            // additionally hides the search controls.
            if (!TextUtils.isEmpty(intent.getStringExtra("assets"))) {
                ((TextView) findViewById(R.id.titleTextView)).setText(intent.getStringExtra("assets"));
                if (!TextUtils.isEmpty(intent.getStringExtra("type"))) {
                    ((ImageView) findViewById(R.id.rightImageViewBtn)).setVisibility(View.GONE);
                    findViewById(R.id.rightImageViewWord).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(R.id.rl_icon)).setVisibility(View.GONE);
                }
                // showLoading 1 asks the response handler to show its loading indicator for this
                // first page.
                getData(Flag, typeId, bumenId, mCode,leibie,zhuangtai, startTime, endTime, names, 1);
            }
        }

        // Pull-to-refresh starts over. It resets page to 1 and empties the accumulated rows, since
        // removeAll with the list itself removes every element. It then notifies the adapter so
        // the emptied list is drawn before page 1 is requested again with the stored filters.
        rvassetsdata.setOnRefreshCompleteListener(new GYPRecyclerView.OnRefreshCompleteListener() {
            @Override
            public void onRefreshComplete() {
                //下拉刷新
                page = 1;
                if (assetsData != null) {
                    if (assetsData.size() != 0) {
                        assetsData.removeAll(assetsData);
                    }
                }
                if (assetsPHData != null) {
                    if (assetsPHData.size() != 0) {
                        assetsPHData.removeAll(assetsPHData);
                    }
                }

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getData(Flag, typeId, bumenId, mCode,leibie,zhuangtai, startTime, endTime,names, 1);
            }
        });
        // The overlay and the cancel text do the same thing: hide the keyboard, clear the typed
        // name and close the search panel.
        ll_assets_seacheer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.hideKeyboard(AssetsNewListActivity.this);
                et_assets_name.setText("");
                ll_assets_seacheer.setVisibility(View.GONE);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.hideKeyboard(AssetsNewListActivity.this);
                et_assets_name.setText("");
                ll_assets_seacheer.setVisibility(View.GONE);
            }
        });
        // Accepts the unspecified action, which a hardware enter key sends, and the IME search
        // action. The event is null for IME actions. Checking ACTION_DOWN otherwise keeps a key
        // press from starting two screens, one on down and one on up.
        et_assets_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        ll_assets_seacheer.setVisibility(View.GONE);
                        // The new instance receives only typeId and the typed name, not the other
                        // filters. Its non-empty "assets" title makes it load at once, and its
                        // "name" extra hides its own search icon.
                        startActivity(new Intent(AssetsNewListActivity.this, AssetsNewListActivity.class).putExtra("typeid", typeId).putExtra("name", v.getText().toString()).putExtra("assets", "搜索结果"));
                        et_assets_name.setText("");
                    }
                }
                // Returning false leaves the default editor handling in place after the search is
                // launched.
                return false;
            }
        });
    }


    /**
     * The parameters shadow the fields of the same names, but the handlers below read and change
     * the fields page and assetsData directly. Flags other than 1 and 2 send nothing. A
     * showLoading of 1 means a visible loading indicator, while load-more passes 2.
     */
    public void getData(final int flag, String typeId, String bumenId, String code,String leibie,
                        String zhuangtai, String startTime, String endTime, String names, final int showLoading) {
        final boolean visible = showLoading == 1;
        if ((flag == 1) || (flag == 2)) {
            HttpRequestManager.getInstance().post(this, ApiEndpoints.findAssetsPageUrl,
                    ApiParams.forAssetGroup(typeId, bumenId, code,leibie,zhuangtai, startTime, endTime, page, names),
                    new ResponseHandler(this, visible) {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                                              Throwable e) {
                            // Only the status code is handed to AppUtils.handleFailure.
                            // AssetsListData keeps whatever it held before.
                            super.onFailure(statusCode, headers, errorResponse, e);
                            AppUtils.handleFailure(statusCode);
                        }

                        @Override
                        public void onFinish() {
                            // Only page-1 requests end the pull-to-refresh indicator, so a
                            // load-more finishing does not touch it.
                            super.onFinish();
                            //结束刷新效果
                            if (page <= 1) {
                                rvassetsdata.refreshComplete();
                            }
                            // Uses the stored body because it has no direct access to the response
                            // data. errorCode is compared here as the string "200", while
                            // onSuccess reads it as an int.
                            if (!TextUtils.isEmpty(AssetsListData)) {
                                JSONObject jsonParser = JSONObject.parseObject(AssetsListData);
                                String mJsonString = jsonParser.getString("errorCode");
                                if ("200".equals(mJsonString)) {
                                    JSONObject result = jsonParser.getJSONObject("result");
                                    int end = result.getIntValue("endRow");
                                    int fristRow = result.getIntValue("fristRow");
                                    // Rows on this page are endRow minus fristRow, using the
                                    // server's key spelling. Example: fristRow 10, endRow 20,
                                    // pageSize 10, rowCount 25 gives 10, which is not below 10,
                                    // and 20 is not 25, so more may load. On the next page,
                                    // fristRow 20 and endRow 25 give 5 < 10, so loading stops and
                                    // the no-more view is added.
                                    int endRow = end - fristRow;
                                    int pageSize = result.getIntValue("pageSize");
                                    int rowCount = result.getIntValue("rowCount");
                                    if (endRow < pageSize || end == rowCount) {
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataChangeAfterLoadMore(false);
                                            mAdapter.addNoMoreView();
                                        }
                                        if (mAdapter1 != null) {
                                            mAdapter1.notifyDataChangeAfterLoadMore(false);
                                            mAdapter1.addNoMoreView();
                                        }
                                    } else {
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataChangeAfterLoadMore(true);
                                        }
                                        if (mAdapter1 != null) {
                                            mAdapter1.notifyDataChangeAfterLoadMore(true);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                            super.onSuccess(statusCode, headers, data);
                            // The body is stored before parsing so the paging check can read it
                            // even if the parsing below throws.
                            AssetsListData = new String(data);
                            try {
                                JSONObject mJsonParser = JSONObject.parseObject(new String(data));
                                int errorCode = mJsonParser.getIntValue("errorCode");
                                if (errorCode == 200) {
                                    JSONObject result = mJsonParser.getJSONObject("result");
                                    JSONArray resultList = result.getJSONArray("resultList");
                                    // An empty page rolls page back so the next load-more retries
                                    // it. The empty view appears only when no rows were loaded at
                                    // all. The method returns before any adapter work, so existing
                                    // rows stay on screen.
                                    if (resultList.size() <= 0) {
                                        if (page > 1) {
                                            page--;
                                        }
                                        if (assetsData.isEmpty()) {
                                            findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
                                        }
                                        ToastUtils.show(getResources().getString(R.string.zanwushuju));
                                        return;
                                    }
                                    findViewById(R.id.rl_empty).setVisibility(View.GONE);
                                    // Each JSON row is copied field by field into a new AssetInfo.
                                    // The keys are the server's names, for example "purchasEtime"
                                    // feeds setPurchaseTime. A missing key yields a null string
                                    // rather than an error.
                                    for (int i = 0; i < resultList.size(); i++) {
                                        AssetInfo assetsInfoPh = new AssetInfo();
                                        JSONObject listObject = resultList.getJSONObject(i);
                                        assetsInfoPh.setAmount(listObject.getString("amount"));
                                        assetsInfoPh.setAssetGroupId(listObject.getString("assetGroupId"));
                                        assetsInfoPh.setAssetGroupName(listObject.getString("assetGroupName"));
                                        assetsInfoPh.setAssetTypeId(listObject.getString("assetTypeId"));
                                        assetsInfoPh.setAssetTypeName(listObject.getString("assetTypeName"));
                                        assetsInfoPh.setAssetValue(listObject.getString("assetValue"));
                                        assetsInfoPh.setChannel(listObject.getString("channel"));
                                        assetsInfoPh.setChannelName(listObject.getString("channelName"));
                                        assetsInfoPh.setCode(listObject.getString("code"));
                                        assetsInfoPh.setCreateTime(listObject.getString("createTime"));
                                        assetsInfoPh.setCreateTimeBegin(listObject.getString("createTimeBegin"));
                                        assetsInfoPh.setCreateTimeEnd(listObject.getString("createTimeEnd"));
                                        assetsInfoPh.setCuser(listObject.getString("cuser"));
                                        assetsInfoPh.setCuserName(listObject.getString("cuserName"));
                                        assetsInfoPh.setId(listObject.getString("id"));
                                        assetsInfoPh.setMemo(listObject.getString("memo"));
                                        assetsInfoPh.setManagerId(listObject.getString("managerId"));
                                        assetsInfoPh.setManagerName(listObject.getString("managerName"));
                                        assetsInfoPh.setName(listObject.getString("name"));
                                        assetsInfoPh.setPurchaseTime(listObject.getString("purchasEtime"));
                                        assetsInfoPh.setPurchaseTimeBegin(listObject.getString("purchasEtimeBegin"));
                                        assetsInfoPh.setPurchaseTimeEnd(listObject.getString("purchasEtimeEnd"));
                                        assetsInfoPh.setStatus(listObject.getString("status"));
                                        assetsInfoPh.setSpec(listObject.getString("spec"));
                                        assetsInfoPh.setUpdateTime(listObject.getString("updateTime"));
                                        assetsInfoPh.setUpdateTimeBegin(listObject.getString("updateTimeBegin"));
                                        assetsInfoPh.setUpdateTimeEnd(listObject.getString("updateTimeEnd"));
                                        assetsInfoPh.setUsageId(listObject.getString("usageId"));
                                        assetsInfoPh.setUsageName(listObject.getString("usageName"));
                                        assetsInfoPh.setUseStatus(listObject.getString("useStatus"));
                                        assetsInfoPh.setUseStatusName(listObject.getString("useStatusName"));
                                        assetsInfoPh.setOrgId(listObject.getString("orgId"));
                                        assetsInfoPh.setOrgName(listObject.getString("orgName"));
                                        assetsInfoPh.setImages(listObject.getString("images"));
                                        assetsInfoPh.setTypeDetail(listObject.getString("typeDetail"));
                                        assetsInfoPh.setDictType(listObject.getString("dictType"));
                                        assetsInfoPh.setUsageAddress(listObject.getString("usageAddress"));
                                        assetsInfoPh.setTypeName(listObject.getString("typeName"));

                                        assetsData.add(assetsInfoPh);
                                    }
                                    // For later pages the new rows are already appended to
                                    // assetsData, which the existing adapter was built on, so a
                                    // notification is enough. Page 1 builds a fresh adapter over
                                    // the same list and attaches it.
                                    if (page > 1) {
                                        mAdapter.notifyDataChangeAfterLoadMore(true);
                                    } else {
                                        mAdapter = new com.github.a.a_2<AssetInfo>(AssetsNewListActivity.this, assetsData,
                                                R.layout.asset_new_item) {
                                            @Override
                                            protected void convert(com.github.a.b_2 helper, final AssetInfo s) {
                                                helper.a(R.id.assetListBuMen, s.getAssetValue());
                                                helper.a(R.id.assetListPinPai, s.getCode());
                                                helper.a(R.id.assetXiaoLei, s.getAssetTypeId());
                                                helper.a(R.id.assetListBianHao, s.getId());
                                                helper.a(R.id.guZiZhuangTaitv, s.getUseStatusName());
                                                if (!TextUtils.isEmpty(s.getImages())) {
                                                    helper.a(R.id.iv_tupian, true);
                                                } else {
                                                    helper.a(R.id.iv_tupian, false);
                                                }
                                                // Copied into a final local so the click listener
                                                // keeps this row's images string. That string is
                                                // passed to AttachListPage under "attchstrs".
                                                final String images = s.getImages();
                                                helper.a(R.id.iv_tupian, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        startActivity(new Intent(AssetsNewListActivity.this, AttachListPage.class).putExtra("attchstrs", images).putExtra("name", "资产图片"));
                                                    }
                                                });
                                                // 按状态码设置卡片背景色
                                                switch (s.getStatus()) {
                                                    case "662":
                                                        helper.a(R.id.cv_assets_bg, getResources().getColor(R.color.text_bj_orange_normal));
                                                        break;
                                                    case "663":
                                                        helper.a(R.id.guZiZhuangTaitv, "使用");
                                                        helper.a(R.id.cv_assets_bg, getResources().getColor(R.color.text_bj_green_normal));
                                                        break;
                                                    case "664":
                                                        helper.a(R.id.cv_assets_bg, getResources().getColor(R.color.text_bj_blue_normal));
                                                        break;
                                                    case "920":
                                                        helper.a(R.id.cv_assets_bg, getResources().getColor(R.color.text_bj_gray_normal));
                                                        break;
                                                }
                                            }
                                        };
                                        rvassetsdata.setAdapter(mAdapter);
                                    }

                                    // Runs after every non-empty page, load-more pages included,
                                    // so the animation, header, loading-more and listener setup
                                    // are all repeated each time.
                                    if (mAdapter != null) {
                                        mAdapter.openLoadAnimation(com.github.a.a.b_2.SCALE);
                                        mAdapter.isFirstOnlyAnimation(false);
                                        mAdapter.addHeaderView(rvassetsdata.getRefreshView());
                                        mAdapter.openLoadingMore(true);
                                        mAdapter.setOnRecyclerItemClickListener(new com.github.a.b.a_2() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                Bundle mBundle = new Bundle();
                                                // The cast requires AssetInfo to be Serializable.
                                                // The bundle also carries Flag, and
                                                // AssetInfosActivity receives both under the "data"
                                                // extra.
                                                mBundle.putSerializable("info", (Serializable) assetsData.get(position));
                                                mBundle.putInt("flag", Flag);
                                                startActivity(new Intent(AssetsNewListActivity.this, AssetInfosActivity.class).putExtra("data", mBundle));
                                            }
                                        });

                                        mAdapter.setOnLoadMoreListener(new com.github.a.b.c() {
                                            @Override
                                            public void onLoadMoreRequested() {
                                                // The page is incremented before the request. The
                                                // empty, error and exception branches in onSuccess
                                                // undo this when the page brings nothing usable.
                                                ++page;
                                                // Passes the fields rather than getData's own
                                                // parameters, so each later page repeats the filters
                                                // this screen was opened with.
                                                getData(Flag, AssetsNewListActivity.this.typeId, AssetsNewListActivity.this.bumenId, mCode,
                                                        AssetsNewListActivity.this.leibie, AssetsNewListActivity.this.zhuangtai,
                                                        AssetsNewListActivity.this.startTime, AssetsNewListActivity.this.endTime,
                                                        AssetsNewListActivity.this.names, 2);
                                            }
                                        });
                                    }
                                } else {
                                    // On a non-200 code it shows the server message and steps back
                                    // the page when beyond 1. It then compares errorCode as a
                                    // string with AppConfig.FORBIDDEN_CODE and hands a match to
                                    // AppUtils.handleForbidden.
                                    ToastUtils.show(mJsonParser.getString("message"));
                                    int post = page;
                                    if (post > 1) {
                                        page--;
                                    }
                                    if (AppConfig.FORBIDDEN_CODE.equals(mJsonParser.getString("errorCode"))) {
                                        AppUtils.handleForbidden(AssetsNewListActivity.this);
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure prints the stack trace and steps back the page,
                                // without changing the rows already shown.
                                e.printStackTrace();
                                if (page > 1) {
                                    page--;
                                }
                            }
                        }
                    });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The public method with a single View parameter is the signature Android needs for a layout
     * onClick attribute. It only shows the search panel, which the overlay, cancel and
     * editor-action handlers hide again.
     */
    public void search(View view) {
        ll_assets_seacheer.setVisibility(View.VISIBLE);
    }
}
