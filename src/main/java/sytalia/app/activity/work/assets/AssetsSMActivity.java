/*
 * Reads a code either from the ZBarView scanner or from a text field and routes it to the next
 * screen. Scanned text arrives in onScanQRCodeSuccess and typed text through the tv_ok branch of
 * change. Both end in setData, which branches on the "from" extra (1 or 2, default 1) and on the
 * input type (1 for scanned, 2 for typed). Codes with the XD-A- prefix go on to getCodeInfo, which
 * picks an organisation id from the "login" preferences, and then to getData, which queries the
 * server and opens a detail or list screen. The camera permission is requested in onCreate, and
 * its result comes back through MPermissions to requestSdcardSuccess or requestSdcardFailed.
 */
package sytalia.app.activity.work.assets;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.a.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.car.CarPassActivity;
import sytalia.app.model.AssetInfo;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.ToastUtils;

public class AssetsSMActivity extends BaseActivity implements QRCodeView.Delegate {

    //默认扫描界面
    private LinearLayout llall, llshuru, llsaoma;
    private TextView tvshuru, tvsaoma, tvok;
    private ImageView ivshuru, ivsaoma;
    private EditText etshuru;
    private ZBarView zbarview;

    //获取数据
    private Gson gson;
    /**
     * Mode read from the "from" extra in onCreate, defaulting to 1. setData and the empty-input
     * message branch on 1 versus 2, and requestSdcardSuccess passes it on when it relaunches the
     * screen.
     */
    private int from;
    /**
     * Set by getCodeInfo. It keeps its previous value, which is null at first, whenever neither
     * rule in getCodeInfo assigns it.
     */
    private String orgId;

    //扫描控件
    private ZBarView mQRCodeView;
    /**
     * 0X0104 is 260, the code that AssetsSMActivity$$PermissionProxy maps to requestSdcardSuccess
     * and requestSdcardFailed.
     */
    private static final int REQUECT_CODE_CAMERA = 0X0104;

    //手电筒默认关闭
    private boolean isChecked = true;
    /**
     * Static, so the value outlives the instance that set it. Once requestSdcardSuccess has
     * relaunched the screen, the new instance's grant callback sees true and does not relaunch
     * again.
     */
    private static boolean isopen;

    /**
     * Routes a code by the from field and by type. With from 1 the type is ignored: codes longer
     * than six characters are matched on their first five or three characters, and contains on a
     * substring of that length acts as a prefix test. For example, "XD-A-0001" yields "XD-A-" and
     * goes to getCodeInfo, "XD-CR12" opens CarPassActivity with a "code" extra, and "XD12" is too
     * short, so it shows a toast. Any from value other than 1 or 2 does nothing.
     */
    private void setData(String code, int type) {
        Intent intent;
        switch (from) {
            case 1://1固定资产
                if (code.length() > 6) {
                    if (code.substring(0, 5).contains("XD-A-")) {
                        getCodeInfo(code, 1);
                    } else if (code.substring(0, 5).contains("XD-F-")) {
                        //暂不处理
                    } else if (code.substring(0, 5).contains("XD-CR")) {
                        intent = new Intent(AssetsSMActivity.this, CarPassActivity.class);
                        intent.putExtra("code", code);
                        startActivity(intent);
                    }else if(code.substring(0, 3).contains("XD0") || code.substring(0, 3).contains("XD1") ||
                            code.substring(0, 3).contains("XD2")){
                        //暂不处理
                    }else if(code.substring(0, 3).contains("XD3")){
                        //暂不处理
                    }else {
                        ToastUtils.show("\u6b64\u4e8c\u7ef4\u7801\u975e\u53ef\u7528\u7f16\u53f7");
                    }
                } else {
                    ToastUtils.show("\u6b64\u4e8c\u7ef4\u7801\u975e\u53ef\u7528\u7f16\u53f7");
                }
                break;
            case 2://2车辆巡管
                switch (type) {
                    case 1:
                        // The length check guards substring(0, 5), which would throw on input
                        // shorter than five characters. Only scans need it, because typed text
                        // under mode 2 is passed on unchecked as "number".
                        if (code.length() >= 5 && code.substring(0, 5).contains("XD-CR")) {
                            intent = new Intent(AssetsSMActivity.this, CarPassActivity.class);
                            intent.putExtra("code", code);
                            startActivity(intent);
                        } else {
                            ToastUtils.show("\u6b64\u7f16\u7801\u975e\u901a\u884c\u8bc1\u7f16\u7801");
                        }
                        break;
                    case 2:
                        intent = new Intent(AssetsSMActivity.this, CarPassActivity.class);
                        intent.putExtra("number", code);
                        startActivity(intent);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_sm);

        //默认扫描界面
        llall = (LinearLayout) findViewById(R.id.ll_all);
        llshuru = (LinearLayout) findViewById(R.id.ll_shuru);
        tvshuru = (TextView) findViewById(R.id.tv_shuru);
        ivshuru = (ImageView) findViewById(R.id.iv_shuru);
        llsaoma = (LinearLayout) findViewById(R.id.ll_saoma);
        tvsaoma = (TextView) findViewById(R.id.tv_saoma);
        tvok = (TextView) findViewById(R.id.tv_ok);
        ivsaoma = (ImageView) findViewById(R.id.iv_saoma);
        etshuru = (EditText) findViewById(R.id.et_shuru);

        //顶头布局
        ((TextView) findViewById(R.id.titleTextView)).setText("\u626b\u63cf");
        ((RelativeLayout) findViewById(R.id.top_bar_main)).setBackgroundColor(getResources().getColor(R.color.black_deep));
        ((ImageView) findViewById(R.id.rightImageViewBtn)).setImageResource(R.drawable.icon_shanguang);
        ((TextView) findViewById(R.id.rightImageViewWord)).setText("闪光");

        // Read before the title, the hint or any code is handled, since setData and the mode-2
        // layout changes depend on it.
        from = getIntent().getIntExtra("from", 1);

        if (from == 2) {
            ((TextView) findViewById(R.id.titleTextView)).setText("\u8f66\u8f86\u5de1\u7ba1");
            etshuru.setHint("\u8f93\u5165\u8f66\u724c\u53f7");
        }

        //获取数据
        gson = new Gson();

        //扫描
        mQRCodeView = (ZBarView) findViewById(R.id.zbarview);
        // Registers this activity so scan results arrive in onScanQRCodeSuccess and camera
        // failures in onScanQRCodeOpenCameraError.
        mQRCodeView.setDelegate(this);
        mQRCodeView.e();

        // The answer returns through onRequestPermissionsResult, which hands it to MPermissions
        // and from there to requestSdcardSuccess or requestSdcardFailed.
        MPermissions.requestPermissions(this, REQUECT_CODE_CAMERA, Manifest.permission.CAMERA);

        // Starts in scan mode by applying the same colours, icons and visibility as the ll_saoma
        // branch of change.
        tvsaoma.setTextColor(getResources().getColor(R.color.text_bule_color));
        ivsaoma.setImageResource(R.drawable.icon_saoma);
        tvshuru.setTextColor(getResources().getColor(R.color.white));
        ivshuru.setImageResource(R.drawable.icon_jianpan2);
        llall.setVisibility(View.GONE);
        mQRCodeView.setVisibility(View.VISIBLE);
    }

    //切换默认输入扫码界面
    public void change(View view) {
        // Dispatches on the clicked view's id. The first two ids switch between typing and
        // scanning by swapping highlight colours and icons and by toggling which of llall and the
        // scanner is visible.
        switch (view.getId()) {
            case R.id.ll_shuru:
                //切换到输入界面
                tvsaoma.setTextColor(getResources().getColor(R.color.white));
                ivsaoma.setImageResource(R.drawable.icon_saoma1);
                tvshuru.setTextColor(getResources().getColor(R.color.text_bule_color));
                ivshuru.setImageResource(R.drawable.icon_jianpan);
                llall.setVisibility(View.VISIBLE);
                mQRCodeView.setVisibility(View.GONE);
                break;
            case R.id.ll_saoma:
                //切换到扫码界面
                tvsaoma.setTextColor(getResources().getColor(R.color.text_bule_color));
                ivsaoma.setImageResource(R.drawable.icon_saoma);
                tvshuru.setTextColor(getResources().getColor(R.color.white));
                ivshuru.setImageResource(R.drawable.icon_jianpan2);
                llall.setVisibility(View.GONE);
                mQRCodeView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_ok:
                //输入界面确认按钮
                String code = etshuru.getText().toString();
                // The empty-input message depends on from: mode 1 and mode 2 each have their own
                // text.
                String msg = (from == 1 ? "\u6b64\u7f16\u53f7\u975e\u53ef\u7528\u7f16\u53f7" : "\u8f66\u724c\u53f7\u4e0d\u53ef\u4e3a\u7a7a");
                if (!TextUtils.isEmpty(code)) {
                    // Typed text enters setData as type 2, which changes the routing only when
                    // from is 2. Under mode 1 it passes the same prefix checks as a scan.
                    setData(code, 2);
                } else {
                    ToastUtils.show(msg);
                }
                break;
        }
    }

    //获取二维码信息
    public void getCodeInfo(String code, int type) {
        // Reads the "login" preferences on every call. If authkey contains any of the three listed
        // fragments, orgId is forced to "1". Otherwise a non-empty stored orgid is used, and if
        // that is empty too, orgId is left as it was.
        if (getSharedPreferences("login", 0).getString("authkey", "").contains("00150800") ||
                getSharedPreferences("login", 0).getString("authkey", "").contains("00150400") ||
                getSharedPreferences("login", 0).getString("authkey", "").contains("00151200")) {
            orgId = "1";
        } else {
            if (!TextUtils.isEmpty(getSharedPreferences("login", 0).getString("orgid", ""))) {
                orgId = getSharedPreferences("login", 0).getString("orgid", "");
            }
        }

        // The id argument is empty, and type becomes getData's from. A call from setData passes 1,
        // which is non-zero, so the query runs.
        getData(type, "", orgId, code);
    }

    //查询
    public void getData(final int from, String id, final String orgId, final String code) {
        if (from != 0) {
            //查询固定资产
            HttpRequestManager.getInstance().request(this,ApiEndpoints.findAssetsPageUrl,
                    ApiParams.forCodeOrg(id, orgId, code),
                    new ResponseHandler(this) {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                              Throwable error) {
                            super.onFailure(statusCode, headers, responseBody, error);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            try {
                                String result = new String(responseBody);
                                JSONObject response = JSONObject.parseObject(result);
                                // The error toast shows only when both tests fail. A reply is
                                // therefore parsed when either the message equals the expected
                                // literal or errorCode equals AppConfig.SUCCESS_CODE.
                                if ((!response.getString("message").equals("\u8d44\u4ea7\u67e5\u8be2\u6210\u529f")) &&
                                        !AppConfig.SUCCESS_CODE.equals(response.getString("errorCode"))) {
                                    ToastUtils.show(response.getString("message"));
                                } else {
                                    JSONObject ob = response.getJSONObject("result");
                                    JSONArray array = ob.getJSONArray("resultList");
                                    if (array.size() > 0) {
                                        if (array.size() == 1) {//跳转到资产详情
                                            // Copies each field by key from the single result into
                                            // an AssetInfo, which travels in the Bundle as a
                                            // Serializable. A key absent from the reply leaves
                                            // that field null, because fastjson's getString
                                            // returns null for missing keys.
                                            AssetInfo assetInfo = new AssetInfo();
                                            JSONObject obJ = array.getJSONObject(0);
                                            assetInfo.setAmount(obJ.getString("amount"));
                                            assetInfo.setAssetGroupId(obJ.getString("assetGroupId"));
                                            assetInfo.setAssetGroupName(obJ.getString("assetGroupName"));
                                            assetInfo.setAssetTypeId(obJ.getString("assetTypeId"));
                                            assetInfo.setAssetTypeName(obJ.getString("assetTypeName"));
                                            assetInfo.setAssetValue(obJ.getString("assetValue"));
                                            assetInfo.setChannel(obJ.getString("channel"));
                                            assetInfo.setChannelName(obJ.getString("channelName"));
                                            assetInfo.setCode(obJ.getString("code"));
                                            assetInfo.setCreateTime(obJ.getString("createTime"));
                                            assetInfo.setCreateTimeBegin(obJ.getString("createTimeBegin"));
                                            assetInfo.setCreateTimeEnd(obJ.getString("createTimeEnd"));
                                            assetInfo.setCuser(obJ.getString("cuser"));
                                            assetInfo.setCuserName(obJ.getString("cuserName"));
                                            assetInfo.setId(obJ.getString("id"));
                                            assetInfo.setMemo(obJ.getString("memo"));
                                            assetInfo.setManagerId(obJ.getString("managerId"));
                                            assetInfo.setManagerName(obJ.getString("managerName"));
                                            assetInfo.setName(obJ.getString("name"));
                                            assetInfo.setPurchaseTime(obJ.getString("purchasEtime"));
                                            assetInfo.setPurchaseTimeBegin(obJ.getString("purchasEtimeBegin"));
                                            assetInfo.setPurchaseTimeEnd(obJ.getString("purchasEtimeEnd"));
                                            assetInfo.setStatus(obJ.getString("status"));
                                            assetInfo.setSpec(obJ.getString("spec"));
                                            assetInfo.setUpdateTime(obJ.getString("updateTime"));
                                            assetInfo.setUpdateTimeBegin(obJ.getString("updateTimeBegin"));
                                            assetInfo.setUpdateTimeEnd(obJ.getString("updateTimeEnd"));
                                            assetInfo.setUsageId(obJ.getString("usageId"));
                                            assetInfo.setUsageName(obJ.getString("usageName"));
                                            assetInfo.setUseStatus(obJ.getString("useStatus"));
                                            assetInfo.setUseStatusName(obJ.getString("useStatusName"));
                                            assetInfo.setOrgId(obJ.getString("orgId"));
                                            assetInfo.setOrgName(obJ.getString("orgName"));
                                            assetInfo.setImages(obJ.getString("images"));
                                            assetInfo.setTypeDetail(obJ.getString("typeDetail"));
                                            assetInfo.setDictType(obJ.getString("dictType"));
                                            assetInfo.setUsageAddress(obJ.getString("usageAddress"));
                                            assetInfo.setTypeName(obJ.getString("typeName"));

                                            Bundle b = new Bundle();
                                            b.putSerializable("info", assetInfo);
                                            // flag carries this method's from argument, which is 1
                                            // when the call came through getCodeInfo from setData.
                                            b.putInt("flag", from);
                                            Intent it = new Intent(AssetsSMActivity.this, AssetInfosActivity.class);
                                            it.putExtra("data", b);
                                            startActivity(it);
                                        } else {//跳转到多条数据
                                            // With several matches, the list screen receives the
                                            // searched code, and the two literal extras carry the
                                            // same text.
                                            Intent it = new Intent(AssetsSMActivity.this, AssetsNewListActivity.class);
                                            it.putExtra("code", code);
                                            it.putExtra("assets", "\u641c\u7d22\u7ed3\u679c");
                                            it.putExtra("type", "\u641c\u7d22\u7ed3\u679c");
                                            startActivity(it);
                                        }
                                    } else {
                                        ToastUtils.show("\u67e5\u8be2\u4e0d\u5230\u6b64\u8d44\u4ea7");
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while parsing, such as a missing result object or
                                // message, is only logged, so the user sees no message and stays
                                // on the scanner.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    //搜索（打开或关闭手电筒）
    public void search(View view) {
        // isChecked starts true, so the first call runs h() and sets it to false. The next call
        // runs i() and sets it back, alternating on every call.
        if (isChecked) {
            isChecked = false;
            mQRCodeView.h();
        } else {
            isChecked = true;
            mQRCodeView.i();
        }
    }

    //扫描成功后振动提示
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrator.vibrate takes milliseconds, so this is a 200 ms pulse, triggered before each
        // scan result is routed.
        vibrator.vibrate(200);
    }

    //顶部部分
    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Passes type 1 so setData applies its scan-only rules for mode 2, after the vibration and a
     * call to e() on the scanner.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        mQRCodeView.e();
        setData(result, 1);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.show("\u6253\u5f00\u76f8\u673a\u9519\u8bef");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Scanner calls follow the lifecycle: c() on start, d() on stop and j() on destroy. The
        // last two run before the super call.
        mQRCodeView.c();
    }

    @Override
    protected void onStop() {
        mQRCodeView.d();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.j();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Must stay in place: without passing results to MPermissions, neither
        // requestSdcardSuccess nor requestSdcardFailed would ever run.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls e() and then a() every time the screen resumes, including the first resume after
        // onCreate, which has already called e() once.
        mQRCodeView.e();
        mQRCodeView.a();
    }

    @PermissionGrant(REQUECT_CODE_CAMERA)
    public void requestSdcardSuccess() {//开启二维码扫描
        // On grant, the screen relaunches itself with the same from and closes the current
        // instance. Because isopen is set first, the relaunched instance's grant does not repeat
        // this.
        if (!isopen) {
            isopen = true;
            startActivity(new Intent(AssetsSMActivity.this, AssetsSMActivity.class)
                    .putExtra("from", from));
            finish();
        }
    }

    @PermissionDenied(REQUECT_CODE_CAMERA)
    public void requestSdcardFailed() {
        // A denied camera permission shows the shared message and closes the screen, since
        // scanning cannot proceed.
        ToastUtils.show(getString(R.string.NoPermissions));
        finish();
    }
}
