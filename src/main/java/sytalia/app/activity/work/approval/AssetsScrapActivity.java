/*
 * Screen for filing a scrap request for one fixed asset or phone-category item. The user picks an
 * item through AssetSearchActivity, and the pick comes back in onActivityResult or onNewIntent.
 * Those methods store it in assetInfo or assetInfoPh, set mode from the "flag" extra and fill the
 * display fields. Category and status dictionaries are read from the "kind_" SharedPreferences
 * cache, or fetched and cached first when that cache is empty. Either button then runs submitForm,
 * which builds a flowObject JSON from the picked item and the remark and posts it through
 * postApply.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalia.app.R;
import sytalia.app.activity.work.assets.AssetInfosActivity;
import sytalia.app.activity.work.assets.AssetSearchActivity;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.KindItem;
import sytalia.app.domain.AssetsInfo;
import sytalia.app.domain.AssetsInfoPh;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;

/**
 * 固资管理：固资申请:报废
 */
public class AssetsScrapActivity extends BaseActivity {

    private TextView commitButton, infoText;

    /**
     * Filled by loadStatuses from the "kind_guzizt" cache, each entry with a numeric id; the shown
     * code reads it only to test whether a fetched reply parsed to anything.
     */
    private List<KindItem> statusItems = new ArrayList<>();
    /**
     * Filled by loadTypes with string ids; used to turn an asset's dtype into a label and to find
     * the id labelled "电话类". It stays empty until the cache is read or the fetch reply arrives.
     */
    private List<KindItem> categoryItems = new ArrayList<>();
    /**
     * Set when a non-phone item is picked (mode neither 0 nor 3); read by submitForm and passed on
     * to the detail screen.
     */
    private AssetsInfo.ResultEntity.ResultListEntity assetInfo;

    /**
     * codeText, pinText, userText and typeText only display the picked item; submitForm reads
     * nothing from them, only remarkInput.
     */
    private TextView codeText, pinText, userText, typeText, sendButton, remarkInput;

    private int mode; // 0 表示未选择，3 表示电话类，其余为固资

    // 电话类
    private AssetsInfoPh.ResultEntity.ResultListEntity assetInfoPh;
    /**
     * Builds and posts the request for the picked item. Type 1 (commitButton) sends isSubmit "no"
     * and type 2 (sendButton) sends "yes", and postApply picks its success toast from the same
     * value. Any exception while building the payload is caught, shown as a generic error toast,
     * and nothing is posted.
     */
    private void submitForm(final int type){
 
        String code="";
        String typeName="";
        String typeId="";
        String userId = "";
        String bizType="";
        String bizId="";

        try {
            // Phone items carry no category id of their own, so bizId comes from the categoryItems
            // entry labelled "电话类". If several match, the last one wins; if none does, bizId stays
            // empty.
            if (mode == 3){ // 电话类
                code=assetInfoPh.getCode();
                typeName=assetInfoPh.getTypename();
                typeId=assetInfoPh.getTypeid()+"";
                userId = assetInfoPh.getUsageid()+"";

                // 电话类
                for (int i = 0; i < categoryItems.size(); i++) {
                    if (categoryItems.get(i).getLabel().equals("电话类")){
                        bizId=categoryItems.get(i).getId();
                    }
                }
                bizType="电话类";

            }else{  //资产
                // For assets, dtype is the category id and the loop looks up its label. With dtype
                // 5 and an entry {id "5", label L}, bizType becomes L; with no matching entry it
                // stays empty.
                code=assetInfo.getCode();
                typeName = assetInfo.getTypename();
                typeId=assetInfo.getTypeid()+"";
                bizId=assetInfo.getDtype()+"";

                for (int i = 0; i < categoryItems.size(); i++) {
                    if (bizId.equals(categoryItems.get(i).getId())){
                        bizType=categoryItems.get(i).getLabel();
                    }
                }
                userId = assetInfo.getUsageid()+"";

            }
            // An empty remark only shows a toast; the second check then skips the post, so nothing
            // is sent.
            if (TextUtils.isEmpty(remarkInput.getText().toString())) {
                ToastUtils.show("备注不可为空");
            }
            if (!TextUtils.isEmpty(remarkInput.getText().toString())){
                com.alibaba.fastjson.JSONObject object1=new com.alibaba.fastjson.JSONObject();
                object1.put("bizTypeId",bizId);
                object1.put("bizType",bizType);
                object1.put("brandTypeId",typeId);
                object1.put("brandTypeName",typeName);
                object1.put("applyUser",userId);
                object1.put("cuser",AppConfig.getUid());
                object1.put("applyReason",remarkInput.getText().toString());
                object1.put("assetid",code);
                object1.put("applyType","666");
                object1.put("isSubmit",type==1?"no":"yes");
                com.alibaba.fastjson.JSONObject object=new com.alibaba.fastjson.JSONObject();
                object.put("flowObject",object1);
                // The JSON text is turned into bytes with the platform default charset and read
                // back as UTF-8. The checked encoding exception this can throw is handled by the
                // outer catch.
                postApply(new String(object.toString().getBytes(),"UTF-8"),type);
            }
        }catch (Exception e) {
            ToastUtils.showError(this);

        }
    }
    /**
     * 提交申请
     */
    private void postApply(String apply, final int type){
        // Posts the JSON text as the request body. A reply whose errorCode equals SUCCESS_CODE
        // shows the save or commit toast and closes the screen. FORBIDDEN_CODE shows the server
        // message and restarts the app logged out. Any other code only shows the message and
        // leaves the form open.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.insertFlowAssetUrl, ApiParams.forJsonText(apply), new ResponseHandler(this){
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                super.onFailure(statusCode, headers, binaryData, error);
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                try {
                    Log.e("AssetsApplyActivity", new String(binaryData));
                    com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(new String(binaryData));
                    String errorCode = obj.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        ToastUtils.show(type == 1 ? getString(R.string.save_successful) : getString(R.string.commit_success));
                        finish();
                    } else if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                        ToastUtils.show(obj.getString("message"));
                        AppUtils.restartAppAfterLogout(AssetsScrapActivity.this);
                    } else {
                        ToastUtils.show(obj.getString("message"));
                    }
                } catch (Exception e) {
                    // A reply body that fastjson cannot parse ends here with a generic error
                    // toast.
                    ToastUtils.showError(AssetsScrapActivity.this);
                }
            }
        });
    }

    /**
     * 加载资产的类别
     */
    private void loadTypes() {
        // Parses the cached dictionary reply into categoryItems, but only when its message equals
        // "查询成功". Entries are appended without clearing, each taking ID and LABEL as strings. A
        // JSONException is only logged and keeps the entries added before it. An empty cache shows
        // an "错误" toast.
        SharedPreferences sp = getSharedPreferences("kind_", MODE_PRIVATE);
        String result = sp.getString("kind_guzilx", "");
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (!TextUtils.isEmpty(json.getString("message")) &&
                        "查询成功".equals(json.getString("message"))) {
                    JSONArray result1 = json.getJSONArray("result");
                    for (int i = 0; i < result1.length(); i++) {
                        KindItem item = new KindItem();
                        item.setId(result1.getJSONObject(i).getString("ID"));
                        item.setLabel(result1.getJSONObject(i).getString("LABEL"));
                        categoryItems.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showValue("错误");
        }
    }

    /**
     * 加载资产的状态
     */
    private void loadStatuses() {
        // Status counterpart of loadTypes, reading ID as an int. A non-numeric ID throws
        // JSONException, which stops the loop at that entry.
        SharedPreferences sp = getSharedPreferences("kind_", MODE_PRIVATE);
        String result = sp.getString("kind_guzizt", "");
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (!TextUtils.isEmpty(json.getString("message")) &&
                        "查询成功".equals(json.getString("message"))) {
                    JSONArray result1 = json.getJSONArray("result");
                    for (int i = 0; i < result1.length(); i++) {
                        KindItem item = new KindItem();
                        item.setNumericId(result1.getJSONObject(i).getInt("ID"));
                        item.setLabel(result1.getJSONObject(i).getString("LABEL"));
                        statusItems.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showValue("错误");
        }
    }

    /**
     * 网络请求获取资产种类
     */
    public void fetchTypes() {
        // Requests the category dictionary, caches the raw reply under "kind_guzilx" and parses
        // it. commit() writes synchronously, so loadTypes reads the value just stored. If parsing
        // yields no entries the key is removed again, so the next onCreate fetches instead of
        // reusing that reply.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl, ApiParams.forKindType("GDZCLX", "biz"), new ResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                SharedPreferences sp = getSharedPreferences("kind_", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("kind_guzilx", new String(binaryData)).commit();
                loadTypes();
                if (categoryItems.isEmpty()) {
                    sp.edit().remove("kind_guzilx").commit();
                }
            }
        });
    }

    /**
     * 网络请求获取资产状态
     */
    public void fetchStatuses() {
        // Status counterpart of fetchTypes under "kind_guzizt", with the same store, parse and
        // remove-on-empty steps.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl, ApiParams.forKindType("GDZCZT", "biz"), new ResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                SharedPreferences sp = getSharedPreferences("kind_", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("kind_guzizt", new String(binaryData)).commit();
                loadStatuses();
                if (statusItems.isEmpty()) {
                    sp.edit().remove("kind_guzizt").commit();
                }
            }
        });
    }

    @Override
    public void back(View params) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. The returning screen must put the
        // picked item under "ent" and its kind under "flag".
        if (resultCode == RequestCodes.ASSET_RESULT) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                mode = extras.getInt("flag");
                // Once the label no longer reads "添加", the infoText click handler opens the detail
                // screen instead of the search.
                infoText.setText(getResources().getString(R.string.chakanxiangqing));
                // A flag of 0 keeps the previous pick and fields.
                if (mode != 0) {
                    if (mode == 3) { // 电话类
                        assetInfoPh = (AssetsInfoPh.ResultEntity.ResultListEntity) extras.getSerializable("ent");
                        userText.setText(assetInfoPh.getUsage());
                        codeText.setText(assetInfoPh.getCode());
                        typeText.setText("电话类");
                        pinText.setText(assetInfoPh.getPin());

                    } else { // 固资
                        assetInfo = (AssetsInfo.ResultEntity.ResultListEntity) extras.getSerializable("ent");
                        userText.setText(assetInfo.getUsage());
                        codeText.setText(assetInfo.getCode());
                        // The label lookup needs categoryItems to be loaded; if the dictionary
                        // fetch has not answered yet, typeText keeps its old text.
                        for (int i = 0; i < categoryItems.size(); i++) {
                            if (categoryItems.get(i).getId().equals(assetInfo.getDtype() + "")) {
                                typeText.setText(categoryItems.get(i).getLabel());
                            }
                        }
                        pinText.setText(assetInfo.getPin());

                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_scrap);

        sendButton = (TextView) findViewById(R.id.sendBtn);
        commitButton = (TextView) findViewById(R.id.commitBtn);
        remarkInput = (TextView) findViewById(R.id.remarkEdit);
        infoText = (TextView) findViewById(R.id.info);

        pinText = (TextView) findViewById(R.id.gh_Tv);
        userText = (TextView) findViewById(R.id.user_Tv);
        codeText = (TextView) findViewById(R.id.csexTv);
        typeText = (TextView) findViewById(R.id.xz_dl_Tv);
        TextView message_title = (TextView) findViewById(R.id.titleTextView);
        message_title.setText("固资申请报废");
        // Statuses and then categories are read from the cache when present. Otherwise a fetch
        // runs asynchronously, and the list fills only after onCreate has returned.
        SharedPreferences sp = getSharedPreferences("kind_", MODE_PRIVATE);
        String result = sp.getString("kind_guzizt", "");
        if (!TextUtils.isEmpty(result)) {
            loadStatuses();
        } else {
            fetchStatuses();
        }

        SharedPreferences sp1 = getSharedPreferences("kind_", MODE_PRIVATE);
        String result1 = sp1.getString("kind_guzilx", "");
        if (!TextUtils.isEmpty(result1)) {
            loadTypes();
        } else {
            fetchTypes();
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm(2);
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm(1);
            }
        });


        // 点击 添加，跳转到资产搜索
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action. "添加" means nothing is picked yet, so it opens the
                // search with from "baofei". After a pick the label holds the details text, and
                // the tap opens AssetInfosActivity with the flag and the item, under "info2" for
                // phone items or "info" otherwise.
                if ("添加".equals(infoText.getText().toString())) {
                    Intent intent = new Intent(AssetsScrapActivity.this, AssetSearchActivity.class);
                    intent.putExtra("from", "baofei");
                    startActivityForResult(intent, RequestCodes.ASSET_SEARCH);
                } else { // 查看详情

                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", mode);
                    if (mode == 3) {
                        bundle.putSerializable("info2", assetInfoPh);
                    } else {
                        bundle.putSerializable("info", assetInfo);
                    }
                    Intent intent = new Intent(AssetsScrapActivity.this, AssetInfosActivity.class).putExtra("data", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Handles a pick delivered as a new intent rather than a result; a missing "flag"
            // reads as 0, which only relabels infoText.
            mode = intent.getIntExtra("flag", 0);
            infoText.setText(getResources().getString(R.string.chakanxiangqing));
            if (mode != 0) {
                if (mode == 3) { // 电话类
                    assetInfoPh = (AssetsInfoPh.ResultEntity.ResultListEntity) intent.getSerializableExtra("ent");
                    userText.setText(assetInfoPh.getUsage());
                    codeText.setText(assetInfoPh.getCode());
                    typeText.setText("电话类");
                    pinText.setText(assetInfoPh.getPin());

                } else { // 固资
                    assetInfo = (AssetsInfo.ResultEntity.ResultListEntity) intent.getSerializableExtra("ent");
                    userText.setText(assetInfo.getUsage());
                    codeText.setText(assetInfo.getCode());
                    for (int i = 0; i < categoryItems.size(); i++) {
                        if (categoryItems.get(i).getId().equals(assetInfo.getDtype() + "")) {
                            typeText.setText(categoryItems.get(i).getLabel());
                        }
                    }
                    pinText.setText(assetInfo.getPin());

                }
            }
        }
    }

}
