/*
 * Shows a daily-expense application form, prefills it from Intent extras, and posts it to the
 * server as saved or submitted. onCreate stores five extras and calls init. init tints the top bar
 * with a color kept in SharedPreferences, fills the fields whose extras are non-empty, and wires
 * the save and submit buttons to submit with type 1 or 2. submit validates four fields in each
 * container child and the remark, then passes the rows and a flow object holding the remark and
 * the isSubmit flag to submitForm as separate JSON strings. submitForm posts them and closes the
 * page once the server reports success.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 日常费用申请页面
 */
public class Form_DailyPage extends BaseActivity {

    /**
     * Obtained in init and used only by hideKeyboard; onDestroy drops the reference.
     */
    private InputMethodManager inputMethodManager;
    private LinearLayout container;
    /**
     * Set by submit at the first invalid field so that nothing is sent; reset at the start of
     * every submit.
     */
    private boolean bError = false;
    /**
     * Extras stored by onCreate; init copies each into its field only when non-empty.
     */
    private String borrower, item, loanAmount,department,reasons;

    /**
     * Looked up on the activity layout; submit reads the same ids inside each container child and
     * uses userNameEditText only for the shake on an empty name.
     */
    private EditText userNameEditText,itemEditText, priceEditText, orgEditText,
            remarkEditText;

    private void init() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ((TextView)findViewById(R.id.titleTextView)).setText(R.string.daily_page_title);

        // The stored color falls back to top_bar_normal_bg when no value has been saved under
        // "color".
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.top_bar_main);
        //颜色信息  begin  读取sharedpreferences 中保存的颜色信息
        SharedPreferences sp_color = getSharedPreferences("change_color", Context.MODE_PRIVATE);
        //默认的颜色为当前使用的颜色
        int bg_color = sp_color.getInt("color",getResources().getColor(R.color.top_bar_normal_bg));
        //更新颜色
        relativeLayout.setBackgroundColor(bg_color);
        //颜色信息   end

        container = (LinearLayout) findViewById(R.id.toplayout_);
        userNameEditText = (EditText) findViewById(R.id.buyinput_1Edit);
        itemEditText = (EditText) findViewById(R.id.buyinput_2Edit);
        priceEditText = (EditText) findViewById(R.id.buyinput_3Edit);
        // Looked up under id buyinput_4tv, the same id submit reads for orgName.
        orgEditText = (EditText) findViewById(R.id.buyinput_4tv);

        remarkEditText = (EditText) findViewById(R.id.applyremarkEdit);

        // Each prefill is skipped for a null or empty extra, so the field keeps its layout text.
        if(!TextUtils.isEmpty(borrower)){
            userNameEditText.setText(borrower);
        }

        if(!TextUtils.isEmpty(item)){
            itemEditText.setText(item);
        }

        if(!TextUtils.isEmpty(loanAmount)){
            priceEditText.setText(loanAmount);
        }

        if(!TextUtils.isEmpty(department)){
            orgEditText.setText(department);
        }

        if(!TextUtils.isEmpty(reasons)){
            remarkEditText.setText(reasons);
        }

        // 保存流程
        findViewById(R.id.commitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 sends isSubmit "no" and shows the save-success toast.
                submit(1);
            }
        });
        // 提交流程
        findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 sends isSubmit "yes" and shows the commit-success toast.
                submit(2);
            }
        });
    }

    /**
     * Checks each container child in order and stops at the first empty field, shaking it and
     * showing its toast; bError then blocks sending. Field values are checked untrimmed, so text
     * of spaces passes; only the remark is trimmed. Any exception, such as a child lacking one of
     * these ids, ends submit silently.
     */
    private void submit(int type) {
        bError = false;
        try{
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < container.getChildCount(); i++) {
                View childView = container.getChildAt(i);
                String userName = ((EditText)childView.findViewById(R.id.buyinput_1Edit)).getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    // The shake targets the activity-level name field, not the field inside the
                    // current child.
                    ViewHelper.shakeView(userNameEditText, 10, 0, 0, 0);
                    bError = true;
                    ToastUtils.show(getString(R.string.dailybuy_input_1));
                    break;
                }

                String item = ((EditText)childView.findViewById(R.id.buyinput_2Edit)).getText().toString();
                if (TextUtils.isEmpty(item)) {
                    ViewHelper.shakeView(childView.findViewById(R.id.buyinput_2Edit), 10, 0, 0, 0);
                    bError = true;
                    ToastUtils.show(getString(R.string.dailybuy_input_2));
                    break;
                }

                String price = ((EditText)childView.findViewById(R.id.buyinput_3Edit)).getText().toString();
                if (TextUtils.isEmpty(price)) {
                    ViewHelper.shakeView(childView.findViewById(R.id.buyinput_3Edit), 10, 0, 0, 0);
                    bError = true;
                    ToastUtils.show(getString(R.string.dailybuy_input_3));
                    break;
                }

                String org = ((EditText)childView.findViewById(R.id.buyinput_4tv)).getText().toString();
                if (TextUtils.isEmpty(org)) {
                    ViewHelper.shakeView(childView.findViewById(R.id.buyinput_4tv), 10, 0, 0, 0);
                    bError = true;
                    ToastUtils.show(getString(R.string.dailybuy_input_4));
                    break;
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userName",userName);
                jsonObject.put("item",item);
                jsonObject.put("price",price);
                jsonObject.put("orgName",org);
                // Each child that passes all four checks adds one object, in container order.
                jsonArray.add(jsonObject);
            }

            String remark = remarkEditText.getText().toString().trim();
            // The remark is checked only when no row failed, so just one validation toast appears.
            if (!bError && TextUtils.isEmpty(remark)) {
                ViewHelper.shakeView(remarkEditText, 10, 0, 0, 0);
                ToastUtils.show(getString(R.string.input_reason));
                return;
            }

            if(!bError){
                JSONObject retJson = new JSONObject();
                retJson.put("flowObjectList",jsonArray);

                JSONObject flowObject = new JSONObject();
                // The remark goes out as memo, together with the isSubmit flag set just below.
                flowObject.put("memo",remark);

                String flag = "no";
                if(1 == type){
                    flag = "no";
                }
                else{
                    flag = "yes";
                }
                flowObject.put("isSubmit",flag);
                retJson.put("flowObject",flowObject);
                // The flow object and the row array reach submitForm as two separate JSON strings.
                submitForm(flowObject.toString(), type, jsonArray.toString());
            }
        }
        catch(Exception exc){

        }
    }

    /**
     * Posts to saveFlowMoneyDailyUrl with parameters built by forFlowObjects from the two strings;
     * type only selects the success toast.
     */
    private void submitForm(String memo, final int type, final String flowjson) {
        HttpRequestManager.getInstance().post(this, ApiEndpoints.saveFlowMoneyDailyUrl,
                ApiParams.forFlowObjects(memo, flowjson), new ResponseHandler(this) {

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        super.onSuccess(statusCode, headers, response);

                        try {
                            // A response body that is not JSON lands in the catch and shows the
                            // generic error toast.
                            JSONObject retJson = JSONObject.parseObject(new String(response));
                            String errorCode = retJson.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                                ToastUtils.show(1 == type ? getString(R.string.save_successful) : getString(R.string.commit_success));
                                // The page closes only on the success code; otherwise it stays
                                // open with the entered data.
                                finish();


                            } else {
                                String msg = retJson.getString("message");
                                ToastUtils.show(msg);

                                // After showing the server message, the forbidden code logs the
                                // user out and restarts the app.
                                if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                    AppUtils.restartAppAfterLogout(Form_DailyPage.this);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showError(Form_DailyPage.this);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e) {
                        super.onFailure(statusCode, headers, errorResponse, e);
                        // Transport or HTTP failure: a toast chosen by status code is shown, and
                        // the page stays open.
                        AppUtils.showErrorToast(statusCode);

                    }
                });
    }

    private void hideKeyboard() {
        // Hides only when the soft input mode is not the hidden state and a view has focus, whose
        // window token the call needs.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void back(View view) {
        hideKeyboard();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form__daily_page);

        // Each extra is read under its own key and stored before init, which applies the non-empty
        // ones.
        borrower = getIntent().getStringExtra("jiekuanrens");
        item = getIntent().getStringExtra("shixiangzhaiyaos");
        loanAmount = getIntent().getStringExtra("jiekuanjines");
        department = getIntent().getStringExtra("bumens");
        reasons = getIntent().getStringExtra("reasons");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the references held by this activity once it is destroyed.
        if (inputMethodManager != null) {
            inputMethodManager = null;
        }

        borrower = null;
        item = null;
        loanAmount = null;
        department = null;
        reasons = null;
    }
}
