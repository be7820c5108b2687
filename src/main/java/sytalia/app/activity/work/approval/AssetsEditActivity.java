/*
 * Lets the user edit an existing asset approval record. onCreate binds the views and makes sure
 * the asset-status and source-channel dictionaries are loaded. Each is parsed from its copy cached
 * in the "kind_" SharedPreferences, or fetched from the server, cached and then parsed. It then
 * fills the form from the "responseJsonStr" intent extra. Tapping an editable field opens
 * AssetsCategory2Activity with a request code, and onActivityResult writes the returned value both
 * to that field's TextView and to a matching String field. The commit button posts those String
 * fields, the remark text and the asset's id to one of two update endpoints, chosen by the "flag"
 * extra.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;

/**
 * Implements View.OnClickListener so initViews can register this activity on each tappable field;
 * onClick then routes by view id.
 */
public class AssetsEditActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * The "flowObject" node of the intent's result. It supplies bizTypeId for loading brands and
     * for the brand picker, plus the applicant and mode-3 display values.
     */
    private com.alibaba.fastjson.JSONObject flowObject;
    private com.alibaba.fastjson.JSONObject flowCommon;
    /**
     * Filled by the loadBrands callback with one KindItem per brand (label brandName, id id).
     * Items are only appended, never cleared.
     */
    List<KindItem> brandItems = new ArrayList<KindItem>();

    private TextView statusText;
    private TextView categoryText;
    private TextView subCategoryText;
    private TextView brandText;
    private TextView departmentText;
    private TextView custodianText;
    private TextView userText;
    private TextView positionText;
    private TextView channelText;
    private TextView valueText;
    private TextView cityText;

    private LinearLayout cityLayout;
    private View line1;

    private TextView companyText;

    private LinearLayout companyLayout;

    private View line2;

    private TextView accountText;
    private TextView phoneText;
    private TextView merchantText;
    private TextView packageAmountText;
    private TextView rechargeText;
    private TextView balanceText;

    private LinearLayout packageLayout;

    /**
     * These mode-3 values are set only in onActivityResult. Until the user edits a field, submit
     * sends its value as null even though loadIntentData showed text in the TextView.
     */
    private String cityName;
    private String balance;
    private String rechargeAmount;
    private String packageAmount;
    private String merchant;
    private String phoneNumber;
    private String accountName;
    /**
     * assetValue, channel and brandId are seeded from assetObject in loadIntentData and replaced
     * by values returned from the pickers.
     */
    private String assetValue;
    private String emptyValue;
    private String channel;
    private String brandId;

    private EditText remarkEdit;
    private TextView commitBtn;

    private String dtype;
    private String typeId;
    
    /**
     * Either the "assetVo" or the "assetPhone" node of the intent's result. Its "id" identifies
     * the asset in submit and its "brandid" is matched against brand ids.
     */
    private com.alibaba.fastjson.JSONObject assetObject;

    /**
     * Read from the "flag" extra, defaulting to 0. Value 3 reveals the phone/package rows and
     * makes submit use the phone asset endpoint with the extra fields.
     */
    int mode;

    /**
     * statusItems gets int ids from the cached status dictionary and is searched by submit;
     * sourceItems gets string ids and labels the channel in loadIntentData.
     */
    private List<KindItem> statusItems = new ArrayList<KindItem>();
    private List<KindItem> sourceItems = new ArrayList<KindItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_edit);
        // Must run before loadIntentData, which sets text and visibility on the views found here.
        initViews();
        // asset states
        if("".equals(getSharedPreferences("kind_", Context.MODE_PRIVATE).getString("kind_guzizt", ""))){
            fetchTypes();
        }else{
            parseStatusKinds();
        }
        // source channels
        if("".equals(getSharedPreferences("kind_", Context.MODE_PRIVATE).getString("kind_guzilaiyuan", ""))){
            fetchBrands();
        }else{
            parseSourceKinds();
        }
        // When the source cache was present, sourceItems is already filled here, so loadIntentData
        // can resolve the channel label.
        loadIntentData();
        bindCommitButton();
    }

    /**
     * load the brands of the given business type..
     * 
     * @param bizTypeId business type id
     */
    private void loadBrands(String bizTypeId) {
        // Posts the business type with ApiParams.forDtype(bizTypeId, "2"). The brand label is
        // resolved in the callback, when the response arrives.
        HttpRequestManager.getInstance().post(this,
                ApiEndpoints.findAssetTypeUrl,
                ApiParams.forDtype(bizTypeId, "2"),
                new ResponseHandler(this, false) {

                    @Override
                    public void onFailure(int errorCode, Header[] headers,
                            byte[] data, Throwable throwable) {
                        super.onFailure(errorCode, headers, data, throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] header,
                            byte[] data) {
                        super.onSuccess(statusCode, header, data);
                        Log.e("newString(responseBody)", new String(data));
                        try {
                            JSONObject object = new JSONObject(
                                    new String(data));
                            // Only a body whose errorCode is 200 is read; any other body leaves
                            // brandItems and brandText unchanged.
                            if (object.getInt("errorCode") == 200) {
                                JSONArray jsonArray = object
                                        .getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object1 = (JSONObject) jsonArray
                                            .get(i);
                                    KindItem item = new KindItem();
                                    item.setLabel(object1
                                            .getString("brandName"));
                                    item.setId(object1.getString("id"));
                                    brandItems.add(item);
                                    // assetObject is set in loadIntentData before loadBrands is
                                    // called. The brandText label is replaced whenever a returned
                                    // id equals the asset's brandid.
                                    if(assetObject.getString("brandid").equals(object1.getString("id")))
                                    brandText.setText(object1.getString("brandName"));
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * bind the action of commit button..
     */
    private void bindCommitButton() {
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void loadIntentData() {
        // Nothing is filled when the "responseJsonStr" extra is empty; the form then shows only
        // the layout defaults.
        if (getIntent() != null) {
            Intent intent = getIntent();
            String responseJson;
            mode = getIntent().getIntExtra("flag", 0);
            // line1 and line2 were hidden by initViews; mode 3 makes them visible again together
            // with the package, company and city rows.
            if (mode == 3) {
                packageLayout.setVisibility(View.VISIBLE);
                companyLayout.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            }
            responseJson = intent.getStringExtra("responseJsonStr");
            if (!TextUtils.isEmpty(responseJson)) {
              com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(responseJson);
                flowObject = json.getJSONObject("result").getJSONObject("flowObject");
                flowCommon = json.getJSONObject("result").getJSONObject("flowCommon");
                
                // fastjson's getString returns the node's JSON text, so a non-empty value means
                // the node exists. assetVo is preferred over assetPhone when both exist.
                if(!TextUtils.isEmpty(json.getJSONObject("result").getString("assetVo"))){
                    assetObject = json.getJSONObject("result").getJSONObject("assetVo");
                    
                    valueText.setText(assetObject.getString("assetValue"));
                }else if(!TextUtils.isEmpty(json.getJSONObject("result").getString("assetPhone"))){
                    assetObject = json.getJSONObject("result").getJSONObject("assetPhone");
                    
                    valueText.setText(assetObject.getString("assetValue"));
                }else{
                    // With neither node present there is no asset to edit, so the screen closes.
                    // The return keeps the code below from dereferencing a null assetObject.
                    ToastUtils.show((Object) "错误");
                    finish();
                    return;
                }
                if(assetObject != null){
                    brandId =  assetObject.getString("brandid");
                    channel = assetObject.getString("channel");
                    assetValue = assetObject.getString("assetValue");
                    dtype = assetObject.getString("dtype");
                    typeId = assetObject.getString("typeid");
                    emptyValue = assetObject.getString("");
                }
                // Asynchronous; brandItems is filled and brandText updated only in the response
                // callback.
                loadBrands(flowObject.getString("bizTypeId"));

                // Labels the brand from whatever brandItems already holds at this moment.
                if (brandItems != null) {
                    if(brandItems.size() != 0)
                    for (int i = 0; i < brandItems.size(); i++) {//品牌
                        if(assetObject.getString("brandid").equals(brandItems.get(i).getId()))
                        brandText.setText(brandItems.get(i).getLabel());
                    }
                }
                userText.setText(flowObject.getString("applyUserName"));
                categoryText.setText(flowObject.getString("bizType"));
                subCategoryText.setText(flowObject.getString("brandTypeName"));
                positionText.setText(flowObject.getString("applyUserPositon"));
                departmentText.setText(flowObject.getString("applyUserOrg"));

                // Matching uses contains, not equals. Example: for channel "12", items with ids
                // "1", "2" and "12" all match, and the last match in list order sets the label.
                if(!TextUtils.isEmpty(assetObject.getString("channel"))){
                    if (sourceItems != null) {
                        if(sourceItems.size() != 0)
                        for (int i = 0; i < sourceItems.size(); i++) {//来源渠道
                            if(assetObject.getString("channel").contains(sourceItems.get(i).getId()))
                            channelText.setText(sourceItems.get(i).getLabel());
                        }
                    }
                }
                
                // These values go only to the TextViews; accountName, cityName and the other
                // backing Strings are left untouched.
                accountText.setText(flowObject.getString("accountName"));
                cityText.setText(flowObject.getString("cityName"));
                balanceText.setText(flowObject.getString("bill"));
                merchantText.setText(flowObject.getString("operator"));
                phoneText.setText(flowObject.getString("telephone"));
                packageAmountText.setText(flowObject.getString("balance"));
                rechargeText.setText(flowObject.getString("recharge"));
                remarkEdit.setText(flowObject.getString("memo"));
                
            }
        }
    }

    private void initViews() {
        // Each lookup assumes activity_assets_edit contains the id. Views given this as listener
        // are dispatched in onClick.
        commitBtn = (TextView) findViewById(R.id.commitBtn);
        remarkEdit = (EditText) findViewById(R.id.remarkEdit);

        packageLayout = (LinearLayout) findViewById(R.id.assets_taocan);

        balanceText = (TextView) findViewById(R.id.assets_ye);
        rechargeText = (TextView) findViewById(R.id.assets_chongzhi);
        packageAmountText = (TextView) findViewById(R.id.assets_jine);
        merchantText = (TextView) findViewById(R.id.assets_guishu);
        merchantText.setOnClickListener(this);
        balanceText.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        packageAmountText.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.assets_haoma);
        phoneText.setOnClickListener(this);
        accountText = (TextView) findViewById(R.id.assets_kaihu);
        accountText.setOnClickListener(this);
        line2 = findViewById(R.id.line2);
        // Both separator lines start hidden and are shown only for mode 3 in loadIntentData.
        line2.setVisibility(View.GONE);
        companyLayout = (LinearLayout) findViewById(R.id.fengongsi);
        companyText = (TextView) findViewById(R.id.assets_fengongsi);

        line1 = findViewById(R.id.line1);
        line1.setVisibility(View.GONE);
        cityLayout = (LinearLayout) findViewById(R.id.city);
        // The city row's layout, not cityText, receives the click, so onClick matches R.id.city.
        cityLayout.setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.assets_chengshi);

        valueText = (TextView) findViewById(R.id.assets_jiazhi);
        valueText.setOnClickListener(this);
        channelText = (TextView) findViewById(R.id.assets_qudao);
        channelText.setOnClickListener(this);
        positionText = (TextView) findViewById(R.id.assets_zhiwu);
        userText = (TextView) findViewById(R.id.assets_shiyongren);
        custodianText = (TextView) findViewById(R.id.assets_baoguanren);
        departmentText = (TextView) findViewById(R.id.assets_bumen);
        brandText = (TextView) findViewById(R.id.assets_pinpai);
        brandText.setOnClickListener(this);
        subCategoryText = (TextView) findViewById(R.id.assets_xiaolei);
        categoryText = (TextView) findViewById(R.id.assets_dalei);
        // statusText is bound but never written here; submit only looks up a status id.
        statusText = (TextView) findViewById(R.id.assets_zhuangtai);

        TextView centerTitle = (TextView) findViewById(R.id.titleTextView);
        centerTitle.setText("编辑");
    }

    private void submit() {
        RequestParams params = null;
        String url = null;
        // Stays empty when statusItems is empty, for example before fetchTypes' callback has run.
        // When several items carry the label "闲置", the last one's id wins.
        String stateId = "";
        if (statusItems != null) {
            if(statusItems.size() != 0)
            for (int i = 0; i < statusItems.size(); i++) {
                if ("闲置".equals(statusItems.get(i).getLabel())) {
                    stateId = statusItems.get(i).getId();
                }
            }
        }
        // Mode 3 posts every phone/package field plus the status id to updatePhoneAssetUrl. Other
        // modes send only remark, value, channel, brand id and asset id to updateAssetUrl.
        if (mode == 3) {
            url = ApiEndpoints.updatePhoneAssetUrl;


            params = ApiParams.forAccountDetail(
                    remarkEdit.getText().toString(),
                    assetValue,
                    channel,
                    brandId,
                    assetObject.getString("id"),
                    accountName,
                    packageAmount,
                    balance,
                    rechargeAmount,
                    merchant,
                    stateId,
                    cityName,
                    phoneNumber);
        } else {
            url = ApiEndpoints.updateAssetUrl;
            params = ApiParams.forAssetEntry(remarkEdit.getText().toString(),
                    assetValue, channel, brandId,
                    assetObject.getString("id")
                    );
        }
        // The same handler serves both endpoints and reads the JSON body's errorCode, not the HTTP
        // status.
        HttpRequestManager.getInstance().post(this, url, params,
                new ResponseHandler(this) {

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(new String(responseBody));
                        // errorCode is compared as the string "200". On success the server message
                        // is shown and the editor closes.
                        if (json.getString("errorCode").equals("200")) {
                            ToastUtils.show(json.getString("message"));
                            finish();
                        }else {
                            ToastUtils.show(json.getString("message"));
                            // The app restarts after logout when the code equals
                            // AppConfig.FORBIDDEN_CODE. Other error codes only show the message
                            // and keep the screen open.
                            if (AppConfig.FORBIDDEN_CODE.equals(json
                                    .getString("errorCode")))
                                AppUtils.restartAppAfterLogout(AssetsEditActivity.this);
                        }

                    }
                });

    }
    /**
     * Reads the status dictionary from the "kind_guzizt" cache. Entries are parsed only when the
     * stored message equals "查询成功", with "ID" as an int and "LABEL" as the label, and are appended
     * to statusItems.
     */
    private void parseStatusKinds() {
        String s = getSharedPreferences("kind_", Context.MODE_PRIVATE).getString("kind_guzizt", "");
        if(!TextUtils.isEmpty(s)){
            try {
                JSONObject dts = new JSONObject(s);
                if(!TextUtils.isEmpty(dts.getString("message")) && "查询成功".equals(dts.getString("message"))){
                    JSONArray jsonArray = dts.getJSONArray("result");
                    for(int i = 0; i < jsonArray.length(); i++){
                        KindItem item = new KindItem();
                        item.setIntId(jsonArray.getJSONObject(i).getInt("ID"));
                        item.setLabel(jsonArray.getJSONObject(i).getString("LABEL"));
                        statusItems.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // An empty cache shows an error toast; this also happens when fetchTypes did not store
            // a response.
            ToastUtils.show((Object) "错误");
        }
    }
    /**
     * Same parsing for the source-channel cache, except "ID" is kept as a string so loadIntentData
     * can match it with contains.
     */
    private void parseSourceKinds() {
        String s = getSharedPreferences("kind_", Context.MODE_PRIVATE).getString("kind_guzilaiyuan", "");
        if(!TextUtils.isEmpty(s)){
            try {
                JSONObject dts = new JSONObject(s);
                if(!TextUtils.isEmpty(dts.getString("message")) && "查询成功".equals(dts.getString("message"))){
                    JSONArray jsonArray = dts.getJSONArray("result");
                    for(int i = 0; i < jsonArray.length(); i++){
                        KindItem item = new KindItem();
                        item.setId(jsonArray.getJSONObject(i).getString("ID"));
                        item.setLabel(jsonArray.getJSONObject(i).getString("LABEL"));
                        sourceItems.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            ToastUtils.show((Object) "错误");
        }
    }
    /**
     * Requests the "GDZCZT" dictionary of kind "biz" and stores the raw body only when its message
     * is "查询成功".
     */
    public void fetchTypes() {
        HttpRequestManager.getInstance().post(this,
                ApiEndpoints.findDictByKindUrl,
                ApiParams.forKindType("GDZCZT", "biz"),
                new ResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        Editor edit = getSharedPreferences("kind_",
                                Context.MODE_PRIVATE).edit();
                        if ("查询成功".equals(com.alibaba.fastjson.JSONObject.parseObject(new String(responseBody)).getString("message")))
                        edit.putString("kind_guzizt", new String(responseBody)).commit();
                        // Parses even when nothing was stored, in which case parseStatusKinds
                        // finds the cache empty and shows its error toast.
                        parseStatusKinds();
                    }
                });
    }

    /**
     * Requests the "GDZCLYQD" dictionary and stores the raw body without first checking its
     * message.
     */
    public void fetchBrands() {

        HttpRequestManager.getInstance().post(this,
                ApiEndpoints.findDictByKindUrl,
                ApiParams.forKindType("GDZCLYQD", "biz"),
                new ResponseHandler(this) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        Editor edit = getSharedPreferences("kind_",
                                Context.MODE_PRIVATE).edit();
    
                        boolean commit = edit.putString("kind_guzilaiyuan", new String(responseBody)).commit();
                        // Parses only when the SharedPreferences commit reports success.
                        if(commit)
                        parseSourceKinds();
                        // A stored body that produced no items is removed, so the next onCreate
                        // fetches the dictionary again instead of reusing the cache.
                        if (sourceItems.isEmpty())
                        edit.remove("kind_guzilaiyuan").commit();
                        
                    }
                });
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Each block handles one request code from onClick and ignores results without extras.
        super.onActivityResult(requestCode, resultCode, data);
        // The brand picker uses RequestCodes.RESULT_OK as its request code, as onClick sets it, so
        // this request code and the result code are the same constant here.
        if (requestCode == RequestCodes.RESULT_OK
                && resultCode == RequestCodes.RESULT_OK
                && data.getExtras() != null) {
            // brand
            Bundle extras = data.getExtras();
            brandText.setText(extras.getString("name"));
            // Brand and channel keep the returned "id" for submit and show "name". The fields
            // below store "name" for both display and submission.
            brandId = extras.getString("id");
        }
        if (requestCode == RequestCodes.CHANNEL
                && resultCode == RequestCodes.RESULT_OK
                && data.getExtras() != null) {
            // channel
            Bundle extras = data.getExtras();
            channelText.setText(extras.getString("name"));
            channel = extras.getString("id");
        }
        if (requestCode == RequestCodes.VALUE
                && resultCode == RequestCodes.RESULT_OK
                && data.getExtras() != null) {
            // value
            Bundle extras = data.getExtras();
            valueText.setText(extras.getString("name"));
            assetValue = extras.getString("name");
        }

        if (requestCode == RequestCodes.ACCOUNT
                && resultCode == RequestCodes.RESULT_OK
                && data.getExtras() != null) {
            // account name
            Bundle extras = data.getExtras();
            accountText.setText(extras.getString("name"));
            accountName = extras.getString("name");
        }

        if (requestCode == RequestCodes.PHONE
                && resultCode == RequestCodes.RESULT_OK
                && data.getExtras() != null) {
            // phone number
            Bundle extras = data.getExtras();
            phoneText.setText(extras.getString("name"));
            phoneNumber = extras.getString("name");
        }
        if (requestCode == RequestCodes.MERCHANT
                && resultCode == RequestCodes.RESULT_OK
                && data.getExtras() != null) {
            // merchant..
            Bundle extras = data.getExtras();
            merchantText.setText(extras.getString("name"));
            merchant = extras.getString("name");
        }
        if (requestCode == RequestCodes.PACKAGE_AMOUNT
                && resultCode == RequestCodes.RESULT_OK
                && data.getExtras() != null) {
            // package amount
            Bundle extras = data.getExtras();
            packageAmountText.setText(extras.getString("name"));
            packageAmount = extras.getString("name");
        }
        if (requestCode == RequestCodes.RECHARGE
                && resultCode == RequestCodes.RESULT_OK
                && data.getExtras() != null) {
            // recharge amount
            Bundle extras = data.getExtras();
            rechargeText.setText(extras.getString("name"));
            rechargeAmount = extras.getString("name");
        }
        if (requestCode == RequestCodes.BALANCE
                && resultCode == RequestCodes.RESULT_OK
                && data.getExtras() != null) {
            // balance..
            Bundle extras = data.getExtras();
            balanceText.setText(extras.getString("name"));
            balance = extras.getString("name");
        }
        if (requestCode == RequestCodes.CITY
                && resultCode == RequestCodes.RESULT_OK
                && data.getExtras() != null) {
            // city..
            Bundle extras = data.getExtras();
            cityText.setText(extras.getString("name"));
            cityName = extras.getString("name");
        }
    }

    @Override
    public void onClick(View v) {
        // Every editable field opens AssetsCategory2Activity with "to" set to "edit". The "come"
        // extra and the request code tell which field the result belongs to.
        Intent intent = new Intent(this, AssetsCategory2Activity.class);
        intent.putExtra("to", "edit");
        int requestCode = 0;
        switch (v.getId()) {
        case R.id.assets_pinpai:
            intent.putExtra("come", "buy");
            // The brand picker gets the business type as "DL"; flowObject must already be set by
            // loadIntentData.
            intent.putExtra("DL", flowObject.getString("bizTypeId"));
            requestCode = RequestCodes.RESULT_OK;
            break;
        case R.id.assets_qudao:// 来源渠道
            intent.putExtra("come", "come");
            requestCode = RequestCodes.CHANNEL;
            break;
        case R.id.assets_jiazhi:
            intent.putExtra("come", "jiazhi");
            intent.putExtra("title", "填写资产价值");
            requestCode = RequestCodes.VALUE;
            break;
        case R.id.assets_kaihu:
            intent.putExtra("come", "jiazhi");
            // Text-entry cases send "jiazhi" with a "title". Some also send "inputType" 1 or 2,
            // and each sets the request code that onActivityResult checks.
            intent.putExtra("inputType", 2);
            intent.putExtra("title", "填写开户名");
            requestCode = RequestCodes.ACCOUNT;
            break;
        case R.id.assets_haoma:
            intent.putExtra("come", "jiazhi");
            intent.putExtra("inputType", 1);
            intent.putExtra("title", "填写号码");
            requestCode = RequestCodes.PHONE;
            break;
        case R.id.assets_guishu:
            intent.putExtra("come", "jiazhi");
            intent.putExtra("inputType", 2);
            intent.putExtra("title", "填写归属商家");
            requestCode = RequestCodes.MERCHANT;
            break;
        case R.id.assets_jine:
            intent.putExtra("inputType", 1);
            intent.putExtra("come", "jiazhi");
            intent.putExtra("title", "填写套餐金额");
            requestCode = RequestCodes.PACKAGE_AMOUNT;
            break;
        case R.id.assets_chongzhi:
            intent.putExtra("inputType", 1);
            intent.putExtra("come", "jiazhi");
            intent.putExtra("title", "填写充值金额");
            requestCode = RequestCodes.RECHARGE;
            break;
        case R.id.assets_ye:
            intent.putExtra("inputType", 1);
            intent.putExtra("come", "jiazhi");
            intent.putExtra("title", "填写套餐余额");
            requestCode = RequestCodes.BALANCE;
            break;
        case R.id.city:
            intent.putExtra("inputType", 2);
            intent.putExtra("come", "jiazhi");
            intent.putExtra("title", "填写城市");
            requestCode = RequestCodes.CITY;
            break;
        default:
            // Any other view id returns without starting an activity.
            return;
        }
        startActivityForResult(intent, requestCode);
    }
}
