/*
 * Takes an amount and a reason for a money request and posts them as a flow object, either as a
 * draft or as a submission for approval. Both buttons call submit with a type. submit validates
 * the input, builds the JSON with isSubmit set to "no" or "yes", and posts it with an empty JSON
 * array as the second argument. The handler toasts and closes the screen on success, and otherwise
 * toasts the server message. The forbidden code also restarts the app after logout, and a reply
 * that cannot be parsed shows a generic error.
 */
package sytalia.app.activity.work.approval;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

/** 用款申请页面：金额与申请原因，保存为草稿或提交审批 */
public class Form_MoneyApplyPage extends BaseActivity {

    private EditText moneyEdit, reasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_money_apply_page);
        ((TextView) findViewById(R.id.titleTextView)).setText("用款申请");
        moneyEdit = (EditText) findViewById(R.id.moneyEdit);
        reasonEdit = (EditText) findViewById(R.id.applyremarkEdit);
        // The commit button saves a draft (type 1).
        findViewById(R.id.commitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(1);
            }
        });
        // The send button submits for approval (type 2).
        findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(2);
            }
        });
    }

    /** type 1 保存 2 提交 */
    private void submit(final int type) {
        String money = moneyEdit.getText().toString().trim();
        String reasons = reasonEdit.getText().toString().trim();
        // Accepts a positive number with at most two decimals: "12", "12.5" and "12.50" pass,
        // while "12.", ".5", "1.234", "-3" and "0.00" fail. The regex runs before parseDouble, so
        // parseDouble only ever sees digit strings.
        if (TextUtils.isEmpty(money) || !money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
            // The field is shaken and a toast is shown, and the return keeps the request from
            // being sent.
            ViewHelper.shakeView(moneyEdit, 10, 0, 0, 0);
            ToastUtils.show("请输入正确的金额");
            return;
        }
        if (TextUtils.isEmpty(reasons)) {
            ViewHelper.shakeView(reasonEdit, 10, 0, 0, 0);
            ToastUtils.show(getString(R.string.input_reason));
            return;
        }
        JSONObject flowObject = new JSONObject();
        flowObject.put("money", money);
        flowObject.put("reasons", reasons);
        // Only type 1 counts as a draft; any other value is sent as a submission.
        flowObject.put("isSubmit", type == 1 ? "no" : "yes");
        HttpRequestManager.getInstance().post(this, ApiEndpoints.SAVE_FLOW_MONEY,
                ApiParams.forFlowObjects(flowObject.toString(), "[]"), new ResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            JSONObject json = JSONObject.parseObject(new String(response));
                            String errorCode = json.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                                // The toast matches the type: the save message for a draft, the
                                // commit message for a submission.
                                ToastUtils.show(getString(type == 1 ? R.string.save_successful : R.string.commit_success));
                                finish();
                            } else {
                                ToastUtils.show(json.getString("message"));
                                if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                    AppUtils.restartAppAfterLogout(Form_MoneyApplyPage.this);
                                }
                            }
                        } catch (Exception e) {
                            // Also catches a missing or malformed body, since parseObject and
                            // getString both run inside this try.
                            ToastUtils.showError(Form_MoneyApplyPage.this);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                        super.onFailure(statusCode, headers, response, e);
                        AppUtils.showErrorToast(statusCode);
                    }
                });
    }
}
