/*
 * Builds a purchase-asset request from a form that may be prefilled from intent extras; two
 * buttons either save it as a draft (mode 1) or submit it (mode 2). submitAssetForm walks every
 * child row of toplayout_, checks five fields in each, shakes the first empty one and collects the
 * complete rows as item objects. It then checks the apply reason and wraps the items, the
 * applicant, the submit flag and the reason into one JSON body. postAssetForm posts that body and,
 * on success, shows a saved or submitted toast for the same mode and closes the screen. The
 * isError field is shared between the row loop and the steps after it.
 */
package sytalia.app.activity.work.approval;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;

public class Form_BuyAssetPage extends BaseActivity {

    private EditText  etName;     // 名称
    private EditText  etSpecification;  // 规格
    private EditText  etCount;    // 数量
    private EditText  etPrize;    // 预计单价
    private EditText  etBrand;    // 品牌
    private EditText applyReasonInput;  //申请原因
    /**
     * Prefill values are read once in onCreate; a null or empty value leaves its field as the
     * layout defines it.
     */
    private String nameArg ;
    private String specArg ;
    private String amountArg ;
    private String brandArg ;
    private String priceArg ;
    private String reasonArg ;

    /**
     * Holds the item rows; each child must contain the five buyinput_*Edit fields that
     * submitAssetForm looks up.
     */
    private LinearLayout toplayout_; //添加层

    /**
     * Set when a row field is empty and reset at the start of each submit, so an earlier failure
     * does not block a retry.
     */
    private boolean isError = false;
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form__buy_asset_page);
        nameArg = getIntent().getStringExtra("mingchengs");
        specArg = getIntent().getStringExtra("guiges");
        amountArg = getIntent().getStringExtra("shuliangs");
        brandArg = getIntent().getStringExtra("pinpais");
        priceArg = getIntent().getStringExtra("jines");
        reasonArg = getIntent().getStringExtra("reasons");
        initViews();
    }

    private void initViews() {
        manager = (InputMethodManager) Form_BuyAssetPage.this
                .getSystemService(INPUT_METHOD_SERVICE);
        ((TextView) findViewById(R.id.titleTextView)).setText(R.string.buyasset_);
        // Activity-level lookups return the first view with each id, so the prefill lands in the
        // first matching row under the layout.
        etName = (EditText) findViewById(R.id.buyinput_1Edit);
        etSpecification = (EditText) findViewById(R.id.buyinput_2Edit);
        etCount = (EditText) findViewById(R.id.buyinput_4Edit);
        etBrand = (EditText) findViewById(R.id.buyinput_5Edit);
        etPrize = (EditText) findViewById(R.id.buyinput_7Edit);

        if(!TextUtils.isEmpty(nameArg)){
            etName.setText(nameArg);
        }
        if(!TextUtils.isEmpty(specArg)){
            etSpecification.setText(specArg);
        }
        if(!TextUtils.isEmpty(amountArg)){
            etCount.setText(amountArg);
        }
        if(!TextUtils.isEmpty(brandArg)){
            etBrand.setText(brandArg);
        }
        if(!TextUtils.isEmpty(priceArg)){
            etPrize.setText(priceArg);
        }
        toplayout_ = (LinearLayout)  findViewById(R.id.toplayout_);

        applyReasonInput = (EditText) findViewById(R.id.applyremarkEdit);
        if(!TextUtils.isEmpty(reasonArg)){
            applyReasonInput.setText(reasonArg);
        }
        findViewById(R.id.commitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 saves without submitting; mode 2 submits, and the mode becomes the
                // isSubmit flag and picks the success toast.
                submitAssetForm(1);
            }
        });
        findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAssetForm(2);
            }
        });
    }


    // 提交表单
    private void submitAssetForm(int intent) {
        isError = false;
        JSONArray flowObjectList = new JSONArray();
        try {
            JSONObject flowObject;
            // Rows are checked in order, and the first empty field stops the loop. Example: row 0
            // is complete and row 1 lacks a brand, so row 0 is added, the brand field of row 1
            // shakes, isError becomes true, and later rows are skipped.
            for (int i = 0; i < toplayout_.getChildCount(); i++) {
                String name = "";
                String specification = "";
                String price = "";
                String count = "";
                String brand = "";

                View vi = toplayout_.getChildAt(i);
                EditText textView;
                // A child without this id makes findViewById return null, and the getText call
                // then throws into the outer catch.
                textView = (EditText) vi.findViewById(R.id.buyinput_1Edit);
                name = textView.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ViewHelper.shakeView(vi.findViewById(R.id.buyinput_1Edit),
                            10, 0, 0, 3);
                    ToastUtils.show(getString(R.string.assetbuy_input_1));
                    isError = true;
                    break;
                }

                textView = (EditText) vi.findViewById(R.id.buyinput_2Edit);
                specification = textView.getText().toString();
                if (TextUtils.isEmpty(specification)) {
                    ViewHelper.shakeView(vi.findViewById(R.id.buyinput_2Edit),
                            10, 0, 0, 3);
                    ToastUtils.show(getString(R.string.assetbuy_input_2));
                    isError = true;
                    break;
                }

                textView = (EditText) vi.findViewById(R.id.buyinput_4Edit);
                count = textView.getText().toString();
                if (TextUtils.isEmpty(count)) {
                    ViewHelper.shakeView(vi.findViewById(R.id.buyinput_4Edit),
                            10, 0, 0, 3);
                    ToastUtils.show(getString(R.string.assetbuy_input_3));
                    isError = true;
                    break;
                }

                textView = (EditText) vi.findViewById(R.id.buyinput_5Edit);
                brand = textView.getText().toString();
                if (TextUtils.isEmpty(brand)) {
                    ViewHelper.shakeView(vi.findViewById(R.id.buyinput_5Edit),
                            10, 0, 0, 3);
                    ToastUtils.show(getString(R.string.assetbuy_input_4));
                    isError = true;
                    break;
                }

                textView = (EditText) vi.findViewById(R.id.buyinput_7Edit);
                price = textView.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    ViewHelper.shakeView(vi.findViewById(R.id.buyinput_7Edit),
                            10, 0, 0, 3);
                    ToastUtils.show(getString(R.string.assetbuy_input_5));
                    isError = true;
                    break;
                }
                // The count field is sent under the key amount.
                flowObject = new JSONObject();
                flowObject.put("name",name);
                flowObject.put("specification",specification);
                flowObject.put("brand",brand);
                flowObject.put("amount",count);
                flowObject.put("price",price);
                // Inserting at index i acts as an append, because each earlier pass either added
                // exactly one item or left the loop.
                flowObjectList.add(i,flowObject);
            }
            if (!isError) {
                // The reason is checked only when every row passed; the check trims, so spaces
                // alone fail, but the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(applyReasonInput.getText().toString().trim())) {
                    ViewHelper.shakeView(applyReasonInput, 10, 0, 0, 3);
                    ToastUtils.show(getString(R.string.input_reason));
                    return;
                }
            }
            // The body is built and logged even after a row failed; the isError check below keeps
            // it from being posted.
            JSONObject param = new JSONObject();
            param.put("flowObjectList",flowObjectList);
            JSONObject flow = new JSONObject();
            // Prefixing an empty string makes applyUser a JSON string whatever type getUid
            // returns.
            flow.put("applyUser",""+ AppConfig.getUid());//申请人ID
            // Example: mode 1 gives isSubmit "no" (draft) and mode 2 gives "yes"; any value other
            // than 1 also gives "yes".
            flow.put("isSubmit",1==intent?"no":"yes");//是否提交
            flow.put("applyReason",applyReasonInput.getText().toString());//申请原因
            param.put("flowObject",flow);
            Log.e("Form_BuyAssetPage",param.toString());
            if (!isError) {
                postAssetForm(param.toString(), intent);
            }
        } catch (Exception e) {
            // Any exception while reading fields or building the JSON ends in a generic error
            // toast, and nothing is sent.
            ToastUtils.showError(Form_BuyAssetPage.this);
        }
    }

    // 上传提交
    private void postAssetForm(String request, final int intent) {
        HttpRequestManager.getInstance().post(this,  ApiEndpoints.insertFlowAssetUrl,  ApiParams.forJsonText(request), new ResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Transport or HTTP failures show a status-based toast after the base handler
                // runs; the screen stays open.
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                 JSONObject response   = JSONObject.parseObject(new String(responseBody));
                    String reply = response.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(reply)) {
                        if (1 == intent) {
                            ToastUtils.show(getString(R.string.save_successful));
                        } else {
                            ToastUtils.show(getString(R.string.commit_success));
                        }
                        finish();
                    } else {
                        // On any non-success code the server message shows first; the forbidden
                        // code also restarts the app after logout.
                        ToastUtils.show(response.getString("message"));
                        if (AppConfig.FORBIDDEN_CODE.equals(reply)) {
                            AppUtils.restartAppAfterLogout(Form_BuyAssetPage.this);
                        }
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON, or a failure while handling the reply, gives
                    // a generic error toast and keeps the screen open.
                    ToastUtils.showError(Form_BuyAssetPage.this);
                }
            }
        });
    }

    // 隐藏键盘
    private void hideKeyboard() {
        // Skips the call when the soft input mode is set to hidden; it also needs a focused view,
        // because the window token comes from that view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Override
    public void back(View view) {
        // The keyboard is hidden before finish so it is not left open as the screen closes.
        hideKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the input manager and the prefill strings once the activity is destroyed.
        if (manager != null) {
            manager = null;
        }

        nameArg = null;
        specArg = null;
        amountArg = null;
        brandArg = null;
        priceArg = null;
        reasonArg = null;
    }
}
