/*
 * Shows a paged list of fixed assets filtered by the department, code, category, status and date
 * values taken from the launching Intent, and lets the user open an asset's details or pick one
 * for a transfer or scrap flow. Before any page is requested, the asset type and asset status
 * dictionaries are read from a SharedPreferences cache, or fetched and then cached. The type
 * dictionary supplies the kind id at index Flag-1, and the status dictionary labels rows by
 * status. Flag picks one of three tabs: 1 and 2 query one endpoint into resultList, and other
 * values query another endpoint into resultList2. Pull-down resets to page 1 and pull-up asks for
 * the next page, and the callbacks roll the page counter back when a page comes back empty or
 * fails. When from is "tiaopei" or "baofei", selectable adapters are used and the bottom button
 * passes the chosen row on.
 */
package sytalia.app.activity.work.assets;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.approval.AssetsScrapActivity;
import sytalia.app.model.KindItem;
import sytalia.app.domain.AssetsInfo;
import sytalia.app.domain.AssetsInfoPh;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullToRefreshView;

/**
 * Implements both pull listeners of PullToRefreshView so it can drive paging itself. The click
 * handler, the network callbacks and the refresh callbacks all read and write the shared state:
 * Flag, page, the two result lists and the four adapter fields.
 */
public class AssetsGetDataActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private Gson gson;
    private ListView assetsgetdata;
    /**
     * Asset status dictionary. Each KindItem carries an int statusId and a label, and every
     * adapter matches a row's useStatus against statusId to pick the label it shows.
     */
    private List<KindItem> listZT = new ArrayList<>();
    /**
     * Department id sent as orgId. It may come from the Intent or be filled from the login
     * preferences in getDataLX, and pull-up only sends a request while it is non-empty.
     */
    private String bumenId;
    private String startTime;
    private String endTime;
    /**
     * Set from the "from" extra. The values "tiaopei" and "baofei" switch the list to the
     * selectable adapters, and any non-null value makes the bottom button visible.
     */
    private String from;
    private LinearLayout button;
    private View view3;
    private View view2;
    private View view1;
    private TextView typetv3;
    private TextView typetv2;
    private TextView typetv1;
    private TextView asstes_Btn;
    private String code;
    /**
     * Asset type dictionary, kept in server order. The entry at index Flag-1 supplies the kind id
     * for every request, so the list must hold at least Flag entries when a request is built.
     */
    private List<KindItem> listZD = new ArrayList<>();
    private SharedPreferences login;
    /**
     * Category filter: the leibieList extra joined with commas, or null when that extra is absent.
     */
    private String leibie;
    /**
     * Status filter: the ZhuangtaiList extra joined with commas, or null when that extra is
     * absent.
     */
    private String zhuangtai;
    private List<String> leibeiList = new ArrayList<>();
    private List<String> zhuangtaiList = new ArrayList<>();
    private LinearLayout xianName;
    private LinearLayout lieName;
    /**
     * Plain and selectable adapters for Flag 1 and 2 rows (adapter, adapter2) and for Flag 3 rows
     * (adapter4, adapter3). Because from is set only in onCreate, only the pair that matches from
     * is ever created.
     */
    private AssetsListAdapter adapter;
    private AssetsListAdapter2 adapter2;
    private View xian;
    private AssetsPhListAdapter2 adapter3;
    private AssetsPhListAdapter adapter4;
    /**
     * Rows from every loaded page for the Flag 3 endpoint. adapter3 and adapter4 hold this same
     * list by reference.
     */
    List<AssetsInfoPh.ResultEntity.ResultListEntity> resultList2 = new ArrayList<>();//全集
    private String DLID;

    /**
     * Closes the screen without sending any broadcast or result.
     */
    @Override
    public void back(View view) {
        finish();
    }


    /**
     * Rows from every loaded page for Flag 1 and 2. AssetsListAdapter reads it directly, and
     * AssetsListAdapter2 holds the same reference.
     */
    private List<AssetsInfo.ResultEntity.ResultListEntity> resultList = new ArrayList<AssetsInfo.ResultEntity.ResultListEntity>();

    /**
     * One-based page number sent with each request. Pull-up advances it, tab switches and
     * pull-down reset it to 1, and the getData callbacks step it back on empty or failed pages.
     */
    int page = 1;
    @Override
    @SuppressLint("CutPasteId")
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the views and pull listeners, applies the stored top-bar colour, reads the filter
        // extras, loads both dictionaries and hooks up the bottom button. The first page request
        // comes from getDataLX, getKind or the "assets" branch below, depending on the cache state
        // and the extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_get_data);

        xian = findViewById(R.id.xian);
        xianName = (LinearLayout) findViewById(R.id.xianName);
        lieName = (LinearLayout) findViewById(R.id.lieName);
        view3 = findViewById(R.id.view3);
        view2 = findViewById(R.id.view2);
        view1 = findViewById(R.id.view1);
        typetv3 = (TextView) findViewById(R.id.type_tv3);
        typetv2 = (TextView) findViewById(R.id.type_tv2);
        typetv1 = (TextView) findViewById(R.id.type_tv1);
        asstes_Btn = (TextView) findViewById(R.id.asstes_Btn);
        button = (LinearLayout) findViewById(R.id.button);
        assetsgetdata = (ListView) findViewById(R.id.assets_getdata);

        // The activity itself handles both gestures, through onHeaderRefresh and onFooterRefresh.
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        String time = DateUtils.getNowText();
        mPullToRefreshView.setLastUpdated(time);
        TextView titleTV = (TextView)findViewById(R.id.titleTextView);
        titleTV.setText("筛选结果");
        //设置颜色
        RelativeLayout topbar = (RelativeLayout) this.findViewById(R.id.top_bar_main);
        // The top bar colour is the int stored under "color" in the "change_color" preferences,
        // falling back to the default bar colour resource.
        int	color = this.getSharedPreferences("change_color", 0).getInt("color", this.getResources().getColor(R.color.top_bar_normal_bg));
        topbar.setBackgroundColor(color);

        gson = new Gson();

        if (getIntent() != null) {
            Intent intent = getIntent();
            // A non-null "from" marks a selection flow, so the bottom confirm button is shown.
            if (intent.getStringExtra("from") != null) {
                from = intent.getStringExtra("from");
                button.setVisibility(View.VISIBLE);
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
                code = intent.getStringExtra("code");
            }
            // A category list hides the three type tabs together with their name rows and
            // underline, then joins the list with commas. For example, ["A","B","C"] becomes
            // "A,B,C", and an empty list yields an empty string.
            if (intent.getStringArrayListExtra("leibieList") != null) {
                xianName.setVisibility(View.GONE);
                lieName.setVisibility(View.GONE);
                xian.setVisibility(View.GONE);
                leibeiList = intent.getStringArrayListExtra("leibieList");

                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < leibeiList.size(); i++) {
                    stringBuffer.append(leibeiList.get(i));
                    if (i < leibeiList.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                leibie = stringBuffer.toString();
            } else {
                xianName.setVisibility(View.VISIBLE);
                lieName.setVisibility(View.VISIBLE);
                xian.setVisibility(View.VISIBLE);
            }
            // Joined the same way as the categories. When the extra is absent, zhuangtai stays
            // null.
            if (intent.getStringArrayListExtra("ZhuangtaiList") != null) {

                zhuangtaiList = intent.getStringArrayListExtra("ZhuangtaiList");

                StringBuffer stringBuffer2 = new StringBuffer();
                for (int i = 0; i < zhuangtaiList.size(); i++) {
                    stringBuffer2.append(zhuangtaiList.get(i));
                    if (i < zhuangtaiList.size() - 1) {
                        stringBuffer2.append(",");
                    }
                }
                zhuangtai = stringBuffer2.toString();
            }

            // Zero counts as absent, so Flag keeps its default of 1 unless a non-zero value was
            // passed.
            if (intent.getIntExtra("Flag", 0) != 0) {
                Flag = intent.getIntExtra("Flag", 0);
            }

            //获固资类型数据
            if ("".equals(getSharedPreferences("kind_", MODE_PRIVATE).getString("kind_guzilx", ""))) {
                getKind();
            } else {
                getDataLX();
            }

            //获固资状态数据
            if ("".equals(getSharedPreferences("kind_", MODE_PRIVATE).getString("kind_guzizt", ""))) {
                getKindZT();
            } else {
                getDataZt();
            }

            // An "assets" title hides the tabs, and this branch requests only if the type
            // dictionary was already loaded from cache above. getDataLX skips its own request in
            // that case, and getKind's callback covers the uncached case, so exactly one of these
            // paths sends the first request.
            if (!TextUtils.isEmpty(intent.getStringExtra("assets"))) {
                TextView textView = (TextView) findViewById(R.id.titleTextView);
                textView.setText(intent.getStringExtra("assets"));
                xianName.setVisibility(View.GONE);
                lieName.setVisibility(View.GONE);
                xian.setVisibility(View.GONE);

                if (listZD.size() >= Flag) {
                    getData(Flag, listZD.get(Flag - 1).getId(), bumenId, code, leibie, zhuangtai, startTime, endTime);
                }

            }
        }

        asstes_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Transfer flow: the selected row and Flag are broadcast with ASSET_SELECT_ACTION,
                // then this screen closes. Flag 3 reads the selection from adapter3, and Flag 1
                // and 2 read it from adapter2.
                if ("tiaopei".equals(from)) {//调配
                    Intent intent = null;
                    if (Flag == 3) {
                        // The adapter is null until the first page of results arrives, and
                        // getInt() returns -1 until a row has been chosen and redrawn. In either
                        // case only a toast is shown.
                        if (adapter3 == null || adapter3.getInt() == -1) {
                            ToastUtils.show("未选择固资");
                            return;
                        } else {
                            intent = new Intent();
                            intent.putExtra("flag", Flag);
                            intent.putExtra("ent", (Serializable) adapter3.getItem(adapter3.getInt()));
                        }
                    } else {
                        if (adapter2 == null || adapter2.getInt() == -1) {
                            ToastUtils.show("未选择固资");
                            return;
                        } else {
                            intent = new Intent();
                            intent.putExtra("flag", Flag);
                            intent.putExtra("ent", (Serializable) adapter2.getItem(adapter2.getInt()));
                        }
                    }
                    // The "flag" extra tells which model "ent" holds: an AssetsInfoPh row for Flag
                    // 3, and an AssetsInfo row for Flag 1 or 2.
                    intent.setAction(RequestCodes.ASSET_SELECT_ACTION);
                    sendBroadcast(intent);
                    finish();
                    return;
                }
                // Scrap flow: opens AssetsScrapActivity with Flag and the selected row. Unlike the
                // transfer flow, it leaves this screen open.
                if ("baofei".equals(from)) {//报废
                    Intent intent = new Intent(AssetsGetDataActivity.this, AssetsScrapActivity.class);
                    intent.putExtra("flag", Flag);
                    if (Flag == 3) {
                        if (adapter3 == null || adapter3.getInt() == -1) {
                            ToastUtils.show("未选择固资");
                            return;
                        } else {
                            intent.putExtra("ent", (Serializable) adapter3.getItem(adapter3.getInt()));
                            startActivity(intent);
                        }
                    } else {
                        if (adapter2 == null || adapter2.getInt() == -1) {
                            ToastUtils.show("未选择固资");
                            return;
                        } else {
                            intent.putExtra("ent", (Serializable) adapter2.getItem(adapter2.getInt()));
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取固资类型数据
     */
    private void getDataLX() {
        // Parses the cached type dictionary into listZD, resolves bumenId, then requests the first
        // page. When an "assets" title is present it skips the request, because onCreate or
        // getKind sends it instead.
        String string = this.getSharedPreferences("kind_", MODE_PRIVATE).getString("kind_guzilx", "");
        if (!TextUtils.isEmpty(string)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(string);
                // A response is parsed only when its message equals the success text. Any other
                // message leaves listZD empty, and after a fresh fetch getKind then removes the
                // cache entry so the next load fetches it again.
                if (!TextUtils.isEmpty(obj.getString("message")) && "查询成功".equals(obj.getString("message"))) {
                    JSONArray array = obj.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        KindItem kindItem = new KindItem();
                        kindItem.setId(array.getJSONObject(i).getString("ID"));
                        kindItem.setLabel(array.getJSONObject(i).getString("LABEL"));
                        listZD.add(kindItem);

                        // bumenId is resolved inside the loop, once per dictionary entry. If the
                        // authkey in the "login" preferences contains either of the two codes, it
                        // is set to "1". Otherwise an existing value is kept, and an empty one is
                        // filled from the stored orgid when that is non-empty.
                        login = getSharedPreferences("login", MODE_PRIVATE);

                        if (login.getString("authkey", "").contains("00150800") || login.getString("authkey", "").contains("00150400")) {
                            bumenId = "1";
                        } else {
                            if (!TextUtils.isEmpty(bumenId)) {
                                continue;
                            } else {
                                if (!TextUtils.isEmpty(getSharedPreferences("login", MODE_PRIVATE).getString("orgid", ""))) {
                                    bumenId = getSharedPreferences("login", MODE_PRIVATE).getString("orgid", "");
                                }
                            }
                        }



                    }

                    // Without a bumenId no request is made here, so the list stays empty until a
                    // later request supplies one.
                    if (listZD != null && listZT != null && !TextUtils.isEmpty(bumenId)) {
                        if (TextUtils.isEmpty(getIntent().getStringExtra("assets"))) {
                            getData(Flag, listZD.get(Flag - 1).getId(), bumenId, code, leibie, zhuangtai, startTime, endTime);
                        }
                    }
                }

            } catch (JSONException e) {
                // A malformed cached string is only logged. listZD keeps whatever entries were
                // added before the parse failed.
                e.printStackTrace();
            }


        } else {
            ToastUtils.showMessage((Object) "错误");
        }
    }

    /**
     * 获取固资状态数据
     */
    private void getDataZt() {
        // Parses the cached status dictionary into listZT, with integer ids. It notifies no
        // adapter, so rows drawn before it runs show no status text until they are redrawn.
        String string = this.getSharedPreferences("kind_", MODE_PRIVATE).getString("kind_guzizt", "");
        if (!TextUtils.isEmpty(string)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(string);
                if (!TextUtils.isEmpty(obj.getString("message")) && "查询成功".equals(obj.getString("message"))) {
                    JSONArray array = obj.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        KindItem kindItem = new KindItem();
                        kindItem.setStatusId(array.getJSONObject(i).getInt("ID"));
                        kindItem.setLabel(array.getJSONObject(i).getString("LABEL"));
                        listZT.add(kindItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showMessage((Object) "错误");
        }
    }

    /**
     * Handles the three type tabs. Tapping a tab that is not already active highlights it and
     * makes it Flag, resets paging to 1, clears the list its endpoint fills, detaches the adapter
     * and requests the first page.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.type_tv3:
                if (Flag != 3) {
                    typetv3.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    typetv1.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    typetv2.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    view1.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.VISIBLE);
                    Flag = 3;
                    page = 1;
                    // Tab 3 clears resultList2 because Flag 3 results are stored there. Tabs 1 and
                    // 2 clear resultList instead.
                    resultList2.removeAll(resultList2);
                    // Detaching the adapter empties the screen at once. Since page is 1, getData
                    // then builds a new adapter for the results.
                    assetsgetdata.setAdapter(null);
                    if (listZD != null && listZD.size() != 0) {
                        for (int i = 0; i < listZD.size(); i++) {
                            // The kind id comes from index Flag-1 of listZD, which is index 2 for
                            // this tab. The tab's own text is matched against the type labels to
                            // trigger the request.
                            if (listZD.get(i).getLabel().contains(typetv3.getText().toString())) {
                                getData(Flag, listZD.get(Flag - 1).getId(), bumenId, code, leibie, zhuangtai, startTime, endTime);
                            }
                        }
                    }
                }
                break;
            case R.id.type_tv2:
                if (Flag != 2) {
                    typetv2.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    typetv1.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    typetv3.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    view1.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.VISIBLE);
                    Flag = 2;
                    page = 1;
                    assetsgetdata.setAdapter(null);
                    resultList.removeAll(resultList);
                    if (listZD != null) {
                        // With no types loaded, the handler returns after resetting the tab state,
                        // which leaves the list empty.
                        if (listZD.size() == 0) {
                            return;
                        } else {
                            for (int i = 0; i < listZD.size(); i++) {
                                if (listZD.get(i).getLabel().contains(typetv2.getText().toString())) {
                                    getData(Flag, listZD.get(Flag - 1).getId(), bumenId, code, leibie, zhuangtai, startTime, endTime);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.type_tv1:
                if (Flag != 1) {
                    typetv1.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    typetv2.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    typetv3.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    Flag = 1;
                    page = 1;
                    assetsgetdata.setAdapter(null);
                    resultList.removeAll(resultList);
                    if (listZD != null) {
                        if (listZD.size() == 0) {
                            return;
                        } else {
                            for (int i = 0; i < listZD.size(); i++) {
                                if (listZD.get(i).getLabel().contains(typetv1.getText().toString())) {
                                    getData(Flag, listZD.get(Flag - 1).getId(), bumenId, code, leibie, zhuangtai, startTime, endTime);

                                }
                            }

                        }
                    }
                }
                break;
        }
    }


    /**
     * Active tab: 1, 2 or 3, or a non-zero value from the "Flag" extra. Values 1 and 2 use the
     * asset endpoint and any other value uses the phone endpoint. It also selects the listZD entry
     * at index Flag-1.
     */
    int Flag = 1;

    /**
     * Posts one page request. f picks the endpoint and response model, page is read here and
     * stepped back by the callbacks when a page yields nothing, and the other arguments go
     * straight into the request parameters.
     */
    public void getData(int f, String kind, String orgId, String code, String category, String status, String startTime, String endTime) {
        boolean flag;
        // ResponseHandler receives true only for page 1 and false for every later page.
        if (page== 1){
            flag =true;
        }else {
            flag = false;
        }
        // Flag 1 and 2 share the asset endpoint and the AssetsInfo model. Any other value, such as
        // 3 from the third tab, uses the phone endpoint and AssetsInfoPh.
        switch (f) {
            case 1:
            case 2: {
                HttpRequestManager.getInstance().post(this, ApiEndpoints.findAssetPageUrl,ApiParams.forAssetPage(kind, orgId, code, category, status, startTime, endTime, page),new ResponseHandler(this,flag) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject object=new JSONObject(new String(responseBody));
                            // Only errorCode 200 is mapped with Gson. Other codes go to the
                            // message branch further down.
                            if(object.getInt("errorCode")==200){
                                Type type = new TypeToken<AssetsInfo>(){}.getType();
                                AssetsInfo info=gson.fromJson(new String(responseBody),type);
                                if(info.getResult().getResultList()!=null&&info.getResult().getResultList().size()!=0){
                                    // This local list shadows the field, which is why the append
                                    // uses the qualified AssetsGetDataActivity.this.resultList.
                                    List<AssetsInfo.ResultEntity.ResultListEntity> resultList=info.getResult().getResultList();
                                    if(resultList!=null&&resultList.size()!=0){
                                        AssetsGetDataActivity.this.resultList.addAll(resultList);
                                        // Selection flows get AssetsListAdapter2 over the shared
                                        // resultList, and other flows get AssetsListAdapter. Page
                                        // 1 builds and attaches a fresh adapter. Later pages only
                                        // notify the existing one, so in selection mode the chosen
                                        // row is kept.
                                        if("tiaopei".equals(from)||"baofei".equals(from)){
                                            if(page>1){
                                                adapter2.notifyDataSetChanged();
                                            }else {
                                                adapter2=new AssetsListAdapter2(f,AssetsGetDataActivity.this.resultList);
                                                assetsgetdata.setAdapter(adapter2);
                                            }
                                        }else {
                                            if(page>1){
                                                adapter.notifyDataSetChanged();
                                            }else {
                                                adapter=new AssetsListAdapter(f);
                                                assetsgetdata.setAdapter(adapter);
                                            }
                                        }
                                    }
                                }else {
                                    // Empty page: the counter steps back so the next pull-up asks
                                    // for the same page again. For example, if page 3 comes back
                                    // empty, page returns to 2 and the next pull-up requests 3.
                                    // Both indicators stop and a no-data toast is shown.
                                    if (info.getResult().getResultList() == null || info.getResult().getResultList().size() == 0) {
                                        if(page>1){
                                            page--;
                                        }
                                        mPullToRefreshView.onFooterRefreshComplete();
                                        mPullToRefreshView.onHeaderRefreshComplete();
                                        ToastUtils.show(getResources().getString(R.string.zanwushuju));
                                    } else {
                                        if(page>1){
                                            page--;
                                        }
                                        mPullToRefreshView.onFooterRefreshComplete();
                                        mPullToRefreshView.onHeaderRefreshComplete();
                                        ToastUtils.show(object.getString("message"));
                                    }
                                }
                            }else {
                                // A code other than 200 stops both indicators, shows the server's
                                // message and steps page back.
                                mPullToRefreshView.onFooterRefreshComplete();
                                mPullToRefreshView.onHeaderRefreshComplete();
                                ToastUtils.show(object.getString("message"));
                                if(page>1){
                                    page--;
                                }
                                // errorCode is read as a string and compared with FORBIDDEN_CODE.
                                // A match restarts the app after logout.
                                if(AppConfig.FORBIDDEN_CODE.equals(object.getString("errorCode"))){
                                    AppUtils.restartAppAfterLogout(AssetsGetDataActivity.this);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure only logs the error and steps page back; this branch
                            // shows no toast.
                            e.printStackTrace();
                            if(page>1){
                                page--;
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A network failure shows a toast chosen from the HTTP status code.
                        AppUtils.showErrorToast(statusCode);
                    }
                });
                break;
            }
            default: {
                // Flag 3 request: the same filter values, built by forAssetPaged and posted to the
                // phone endpoint. Its results go into resultList2.
                HttpRequestManager.getInstance().post(this, ApiEndpoints.findAssetPhonePageUrl,ApiParams.forAssetPaged(kind, orgId, code, category, status, startTime, endTime, page),new ResponseHandler(this,flag) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject object=new JSONObject(new String(responseBody));
                            if(object.getInt("errorCode")==200){
                                Type type = new TypeToken<AssetsInfoPh>(){}.getType();
                                AssetsInfoPh obj=gson.fromJson(new String(responseBody),type);
                                if(obj.getResult().getResultList()!=null&&obj.getResult().getResultList().size()!=0){
                                    List<AssetsInfoPh.ResultEntity.ResultListEntity> result=obj.getResult().getResultList();
                                    // Appends to resultList2. adapter3 and adapter4 hold that list
                                    // by reference, so later pages only need notifyDataSetChanged.
                                    resultList2.addAll(result);
                                    // Adapter choice mirrors the Flag 1 and 2 branch:
                                    // AssetsPhListAdapter2 in selection flows, AssetsPhListAdapter
                                    // otherwise.
                                    if("tiaopei".equals(from)||"baofei".equals(from)){
                                        if(page>1){
                                            adapter3.notifyDataSetChanged();
                                        }else {
                                            adapter3=new AssetsPhListAdapter2(resultList2,f);
                                            assetsgetdata.setAdapter(adapter3);
                                        }
                                    }else {
                                        if(page>1){
                                            adapter4.notifyDataSetChanged();
                                        }else {
                                            adapter4=new AssetsPhListAdapter(resultList2,f);
                                            assetsgetdata.setAdapter(adapter4);
                                        }
                                    }

                                }else {
                                    if (obj.getResult().getResultList() == null || obj.getResult().getResultList().size() == 0) {
                                        if(page>1){
                                            page--;
                                        }
                                        mPullToRefreshView.onFooterRefreshComplete();
                                        mPullToRefreshView.onHeaderRefreshComplete();
                                        ToastUtils.show(getResources().getString(R.string.zanwushuju));
                                    } else {
                                        if(page>1){
                                            page--;
                                        }
                                        mPullToRefreshView.onFooterRefreshComplete();
                                        mPullToRefreshView.onHeaderRefreshComplete();
                                        ToastUtils.show(object.getString("message"));
                                    }
                                }
                            }else {
                                mPullToRefreshView.onFooterRefreshComplete();
                                mPullToRefreshView.onHeaderRefreshComplete();
                                ToastUtils.show(object.getString("message"));
                                if(page>1){
                                    page--;
                                }
                                if(AppConfig.FORBIDDEN_CODE.equals(object.getString("errorCode"))){
                                    AppUtils.restartAppAfterLogout(AssetsGetDataActivity.this);
                                }
                            }
                        } catch (JSONException e) {
                            if(page>1){
                                page--;
                            }
                            // Unlike the Flag 1 and 2 branch, a parse failure here also shows an
                            // error toast.
                            ToastUtils.showError(AssetsGetDataActivity.this);
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        AppUtils.showErrorToast(statusCode);
                    }
                });
                break;
            }
        }
    }

    /**
     * Read-only list for Flag 1 and 2 outside selection flows. It keeps no list of its own and
     * reads the activity's resultList, so a list cleared in onHeaderRefresh shows as empty once
     * the adapter is notified.
     */
    private class AssetsListAdapter extends BaseAdapter {
        /**
         * Tab value at the time the adapter was created, forwarded to the detail screen.
         */
        private int flage;

        public AssetsListAdapter(int f) {
            this.flage=f;
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public Object getItem(int position) {
            return resultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row inflates asset_item and caches its views in a
            // ViewHolder tag, while a reused row just reads that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(AssetsGetDataActivity.this).inflate(R.layout.asset_item, null);
                holder = new ViewHolder();
                holder.iType = (RadioButton) convertView.findViewById(R.id.guZiZhuangTai);
                holder.BianHao = (TextView) convertView.findViewById(R.id.assetListBianHao);
                holder.XiaoLei = (TextView) convertView.findViewById(R.id.assetXiaoLei);
                holder.Bumen = (TextView) convertView.findViewById(R.id.assetListBuMen);
                holder.Pinpai = (TextView) convertView.findViewById(R.id.assetListPinPai);
                holder.Zhuangtai = (TextView) convertView.findViewById(R.id.guZiZhuangTaitv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AssetsInfo.ResultEntity.ResultListEntity ent = resultList.get(position);
            holder.Bumen.setText(ent.getOrgName());
            holder.Pinpai.setText(ent.getBrandname());
            holder.XiaoLei.setText(ent.getTypename());
            holder.BianHao.setText(ent.getCode());
            // The status label comes from the listZT entry whose statusId equals useStatus. A
            // label containing "使用" is shortened to just "使用", and each of the three status words
            // gets its own background drawable.
            for (int i = 0; i < listZT.size(); i++) {
                if (ent.getUseStatus() == listZT.get(i).getStatusId()) {
                    holder.Zhuangtai.setText(listZT.get(i).getLabel());
                    if (listZT.get(i).getLabel().contains("使用")) {
                        holder.Zhuangtai.setText("使用");
                        holder.Zhuangtai.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_focused_shape_gzzt));
                    }
                    if (listZT.get(i).getLabel().contains("闲置")) {

                        holder.Zhuangtai.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_focused_shape_gzzt2));
                    }
                    if (listZT.get(i).getLabel().contains("维修")) {
                        holder.Zhuangtai.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_focused_shape_gzzt3));
                    }
                }
            }

            // Tapping a row opens AssetInfosActivity. The entity goes under "info" and the tab
            // value under "flag", both wrapped in a Bundle passed as the "data" extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("info",ent);
                    bundle.putInt("flag",flage);
                    startActivity(new Intent(AssetsGetDataActivity.this, AssetInfosActivity.class).putExtra("data",bundle));
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView Zhuangtai;
            private TextView BianHao;
            private TextView XiaoLei;
            private TextView Bumen;
            private TextView Pinpai;
            RadioButton iType;
        }
    }

    //获取固资类型
    public void getKind() {
        // Fetches the GDZCLX dictionary, stores the raw body under kind_guzilx and parses it. An
        // empty parse result removes the cache entry. A non-empty result triggers the first
        // request here when an "assets" title was given, because getDataLX skips the request in
        // that case.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl,ApiParams.forKindType("GDZCLX", "biz"),new ResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is stored before getDataLX runs, because getDataLX reads from the
                // preferences rather than from the response.
                AssetsGetDataActivity.this.getSharedPreferences("kind_", MODE_PRIVATE).edit().putString("kind_guzilx", new String(responseBody)).apply();
                getDataLX();
                if (listZD.isEmpty()) {
                    AssetsGetDataActivity.this.getSharedPreferences("kind_", MODE_PRIVATE).edit().remove("kind_guzilx").apply();
                } else if (!TextUtils.isEmpty(getIntent().getStringExtra("assets")) && listZD.size() >= Flag) {
                    getData(Flag, listZD.get(Flag - 1).getId(), bumenId, code, leibie, zhuangtai, startTime, endTime);
                }
            }
        });
    }

    //获取固资状态
    public void getKindZT() {
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl,ApiParams.forKindType("GDZCZT", "biz"), new ResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // As with the type dictionary, the body is written first because getDataZt reads
                // it back from the preferences.
                AssetsGetDataActivity.this.getSharedPreferences("kind_", MODE_PRIVATE).edit().putString("kind_guzizt", new String(responseBody)).commit();
                getDataZt();
            }
        });
    }

    //这是报废调配请求过来的数据
    private class AssetsPhListAdapter2 extends BaseAdapter {
        private List<AssetsInfoPh.ResultEntity.ResultListEntity> resultL;
        /**
         * Selection copied from selectedIndex each time a row is drawn. getInt returns this copy,
         * so -1 means nothing was chosen as of the last render.
         */
        private int temp = -1;
        /**
         * Row position picked by the user, -1 at first. A new adapter built for page 1 starts over
         * at -1, while later pages reuse this adapter and keep the choice.
         */
        int selectedIndex = -1;
        private int flage;

        public AssetsPhListAdapter2(List<AssetsInfoPh.ResultEntity.ResultListEntity> result, int f) {
            this.flage = f;
            this.resultL = result;
        }

        @Override
        public int getCount() {
            return resultL.size();
        }

        public int getInt() {
            return temp;
        }

        @Override
        public Object getItem(int position) {
            return resultL.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Because of this copy, the bottom button sees a new choice only after a row has been
            // redrawn. The choose click triggers that redraw at once through notifyDataSetChanged.
            temp = selectedIndex;
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AssetsGetDataActivity.this).inflate(R.layout.asset_item, null);
                holder = new ViewHolder();
                holder.iType = (RadioButton) convertView.findViewById(R.id.guZiZhuangTai);
                holder.BianHao = (TextView) convertView.findViewById(R.id.assetListBianHao);
                holder.XiaoLei = (TextView) convertView.findViewById(R.id.assetXiaoLei);
                holder.Bumen = (TextView) convertView.findViewById(R.id.assetListBuMen);
                holder.Pinpai = (TextView) convertView.findViewById(R.id.assetListPinPai);
                holder.Zhuangtai = (TextView) convertView.findViewById(R.id.guZiZhuangTaitv);
                holder.info = (TextView) convertView.findViewById(R.id.asset_item_info);
                holder.rt_list_choose = (LinearLayout) convertView.findViewById(R.id.rt_list_choose);
                holder.asset_item_ = (LinearLayout) convertView.findViewById(R.id.asset_item_);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AssetsInfoPh.ResultEntity.ResultListEntity ent1 = resultL.get(position);
            holder.Bumen.setText(ent1.getDepartmentName());
            holder.Pinpai.setText(ent1.getBrandname());
            holder.XiaoLei.setText(ent1.getTypename());
            holder.BianHao.setText(ent1.getCode());
            // The status badge is hidden and the radio button shown. The status text goes to info
            // instead, coloured by status word.
            holder.Zhuangtai.setVisibility(View.GONE);
            holder.iType.setVisibility(View.VISIBLE);
            for (int i = 0; i < listZT.size(); i++) {
                if (ent1.getUseStatus() == listZT.get(i).getStatusId()) {
                    holder.info.setText(listZT.get(i).getLabel());
                    if (listZT.get(i).getLabel().contains("使用")) {
                        holder.Zhuangtai.setText("使用");
                        holder.info.setTextColor(AssetsGetDataActivity.this.getResources().getColor(R.color.text_bj_green_normal));
                    }
                    if (listZT.get(i).getLabel().contains("闲置")) {
                        holder.info.setTextColor(AssetsGetDataActivity.this.getResources().getColor(R.color.text_bj_orange_normal));
                    }
                    if (listZT.get(i).getLabel().contains("维修")) {
                        holder.info.setTextColor(AssetsGetDataActivity.this.getResources().getColor(R.color.text_bj_gray_normal));
                    }
                }
            }
            holder.iType.setId(position);
            // Only the row at selectedIndex is checked, so recycled rows drop a stale check.
            holder.iType.setChecked(selectedIndex == position);
            holder.rt_list_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws through the activity field adapter3, which refers to this adapter
                    // while it is attached, so every row's check state is refreshed.
                    setSelectedIndex(position);
                    adapter3.notifyDataSetChanged();
                }
            });


            holder.asset_item_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The entity goes under "info2", the key used for AssetsInfoPh rows, with the
                    // tab value under "flag".
                    bundle.putSerializable("info2", ent1);
                    bundle.putInt("flag", flage);
                    startActivity(new Intent(AssetsGetDataActivity.this, AssetInfosActivity.class).putExtra("data", bundle));
                }
            });


            return convertView;
        }

        public void setSelectedIndex(int ind) {
            selectedIndex = ind;
        }

        class ViewHolder {
            TextView info;
            LinearLayout asset_item_;
            TextView Zhuangtai;
            private TextView BianHao;
            private TextView XiaoLei;
            private TextView Bumen;
            private TextView Pinpai;
            RadioButton iType;
            LinearLayout rt_list_choose;
        }
    }

    //这是报废调配请求过来的数据
    private class AssetsListAdapter2 extends BaseAdapter {
        /**
         * Single-choice counterpart for Flag 1 and 2 rows, holding the activity's resultList.
         * Selection, badge hiding and click handling follow AssetsPhListAdapter2, but it redraws
         * through adapter2 and passes the entity under "info".
         */
        private List<AssetsInfo.ResultEntity.ResultListEntity> result;
        private int temp = -1;
        int selectedIndex = -1;
        private int flage;

        public AssetsListAdapter2(int f, List<AssetsInfo.ResultEntity.ResultListEntity> datas) {
            this.flage = f;
            this.result = datas;
        }

        @Override
        public int getCount() {
            return result.size();
        }

        public int getInt() {
            return temp;
        }

        @Override
        public Object getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Same render-time copy of the selection as in AssetsPhListAdapter2, which feeds
            // getInt.
            temp = selectedIndex;
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AssetsGetDataActivity.this).inflate(R.layout.asset_item, null);
                holder = new ViewHolder();
                holder.iType = (RadioButton) convertView.findViewById(R.id.guZiZhuangTai);
                holder.BianHao = (TextView) convertView.findViewById(R.id.assetListBianHao);
                holder.XiaoLei = (TextView) convertView.findViewById(R.id.assetXiaoLei);
                holder.Bumen = (TextView) convertView.findViewById(R.id.assetListBuMen);
                holder.Pinpai = (TextView) convertView.findViewById(R.id.assetListPinPai);
                holder.Zhuangtai = (TextView) convertView.findViewById(R.id.guZiZhuangTaitv);
                holder.asset_item_info = (TextView) convertView.findViewById(R.id.asset_item_info);
                holder.rt_list_choose = (LinearLayout) convertView.findViewById(R.id.rt_list_choose);
                holder.asset_item_ = (LinearLayout) convertView.findViewById(R.id.asset_item_);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AssetsInfo.ResultEntity.ResultListEntity ent = result.get(position);
            // The department text comes from getDepartmentName here, whereas AssetsListAdapter
            // shows getOrgName for the same model.
            holder.Bumen.setText(ent.getDepartmentName());
            holder.Pinpai.setText(ent.getBrandname());
            holder.XiaoLei.setText(ent.getTypename());
            holder.BianHao.setText(ent.getCode());
            holder.Zhuangtai.setVisibility(View.GONE);
            holder.iType.setVisibility(View.VISIBLE);
            for (int i = 0; i < listZT.size(); i++) {
                if (ent.getUseStatus() == listZT.get(i).getStatusId()) {
                    holder.asset_item_info.setText(listZT.get(i).getLabel());
                    if (listZT.get(i).getLabel().contains("使用")) {
                        holder.Zhuangtai.setText("使用");
                        holder.asset_item_info.setTextColor(AssetsGetDataActivity.this.getResources().getColor(R.color.text_bj_green_normal));
                    }
                    if (listZT.get(i).getLabel().contains("闲置")) {
                        holder.asset_item_info.setTextColor(AssetsGetDataActivity.this.getResources().getColor(R.color.text_bj_orange_normal));
                    }
                    if (listZT.get(i).getLabel().contains("维修")) {
                        holder.asset_item_info.setTextColor(AssetsGetDataActivity.this.getResources().getColor(R.color.text_bj_gray_normal));
                    }
                }
            }
            holder.iType.setId(position);
            holder.iType.setChecked(selectedIndex == position);
            holder.rt_list_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(position);
                    adapter2.notifyDataSetChanged();
                }
            });
            holder.asset_item_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", ent);
                    bundle.putInt("flag", flage);
                    startActivity(new Intent(AssetsGetDataActivity.this, AssetInfosActivity.class).putExtra("data", bundle));
                }
            });
            return convertView;
        }

        public void setSelectedIndex(int ind) {
            selectedIndex = ind;
        }

        class ViewHolder {
            TextView asset_item_info;
            LinearLayout asset_item_;
            TextView Zhuangtai;
            private TextView BianHao;
            private TextView XiaoLei;
            private TextView Bumen;
            private TextView Pinpai;
            RadioButton iType;
            LinearLayout rt_list_choose;
        }
    }

    /**
     * Read-only list for Flag 3 outside selection flows, holding resultList2 by reference.
     * Rendering and status styling match AssetsListAdapter, and a tap passes the entity under
     * "info2".
     */
    private class AssetsPhListAdapter extends BaseAdapter {
        private List<AssetsInfoPh.ResultEntity.ResultListEntity> resultList1;
        private int flage;

        public AssetsPhListAdapter(List<AssetsInfoPh.ResultEntity.ResultListEntity> resultList, int f) {
            this.flage = f;
            this.resultList1 = resultList;
        }

        @Override
        public int getCount() {
            return resultList1.size();
        }

        @Override
        public Object getItem(int position) {
            return resultList1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AssetsGetDataActivity.this).inflate(R.layout.asset_item, null);
                holder = new ViewHolder();
                holder.iType = (RadioButton) convertView.findViewById(R.id.guZiZhuangTai);
                holder.BianHao = (TextView) convertView.findViewById(R.id.assetListBianHao);
                holder.XiaoLei = (TextView) convertView.findViewById(R.id.assetXiaoLei);
                holder.Bumen = (TextView) convertView.findViewById(R.id.assetListBuMen);
                holder.Pinpai = (TextView) convertView.findViewById(R.id.assetListPinPai);
                holder.Zhuangtai = (TextView) convertView.findViewById(R.id.guZiZhuangTaitv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AssetsInfoPh.ResultEntity.ResultListEntity ent1 = resultList1.get(position);
            holder.Bumen.setText(ent1.getDepartmentName());
            holder.Pinpai.setText(ent1.getBrandname());
            holder.XiaoLei.setText(ent1.getTypename());
            holder.BianHao.setText(ent1.getCode());
            for (int i = 0; i < listZT.size(); i++) {
                if (ent1.getUseStatus() == listZT.get(i).getStatusId()) {
                    holder.Zhuangtai.setText(listZT.get(i).getLabel());
                    if (listZT.get(i).getLabel().contains("使用")) {
                        holder.Zhuangtai.setText("使用");
                        holder.Zhuangtai.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_focused_shape_gzzt));
                    }
                    if (listZT.get(i).getLabel().contains("闲置")) {
                        holder.Zhuangtai.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_focused_shape_gzzt2));
                    }
                    if (listZT.get(i).getLabel().contains("维修")) {
                        holder.Zhuangtai.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_focused_shape_gzzt3));
                    }
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("info2",ent1);
                    bundle.putInt("flag",flage);

                    startActivity(new Intent(AssetsGetDataActivity.this, AssetInfosActivity.class).putExtra("data",bundle));
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView Zhuangtai;
            private TextView BianHao;
            private TextView XiaoLei;
            private TextView Bumen;
            private TextView Pinpai;
            RadioButton iType;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Assigned in onCreate before either pull listener is registered.
     */
    PullToRefreshView mPullToRefreshView;

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page moves forward before the request. If the response is empty or cannot be parsed,
        // getData's callbacks move it back.
        page++;
        // A request is sent only when the type dictionary holds at least Flag entries and bumenId
        // is non-empty.
        if (listZD.size() >= Flag && listZT != null && !TextUtils.isEmpty(bumenId)) {
            getData(Flag, listZD.get(Flag - 1).getId(), bumenId, code, leibie, zhuangtai, startTime, endTime);
        }
        // The footer indicator closes after 1000 ms whatever the state of the request. The
        // response callbacks may close it sooner.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) { //下拉刷新
        // Resets to page 1 and empties both result lists, so the next response builds a new
        // adapter from scratch.
        page = 1;
        if(resultList2!=null&&resultList2.size()!=0){
            resultList2.removeAll(resultList2);
        }
        if(resultList!=null&&resultList.size()!=0){
            resultList.removeAll(resultList);
        }
        // The attached adapter shares the cleared list, so notifying it blanks the rows before the
        // new page arrives.
        if (assetsgetdata.getAdapter() != null) {
            ((BaseAdapter) assetsgetdata.getAdapter()).notifyDataSetChanged();
        }

        // This path checks the dictionary size but, unlike pull-up, makes no bumenId check.
        if (listZD.size() >= Flag && listZT != null) {
            getData(Flag, listZD.get(Flag - 1).getId(), bumenId, code, leibie, zhuangtai, startTime, endTime);
        }
        // The header indicator closes after 1000 ms, independent of the response.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

}
