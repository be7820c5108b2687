/*
 * Calls the flow endpoints for personnel approvals. One call fetches an approval's detail and
 * hands the raw JSON text to the callback; the other maps a node type and a state choice to an
 * operation and posts it. Both treat an errorCode equal to SUCCESS_CODE as success and report any
 * other code through answerError.
 */
package sytalia.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.widget.wheel.DateInterface;

/** Loads an approval's detail and sends a decision on it (the personnel approval screens). */
public class ApprovalUtils {

    public static void loadApprovalDetail(String id, final Context context, final DateInterface callback) {
        HttpRequestManager.getInstance().post(context, ApiEndpoints.flowCommonDetailUrl, ApiParams.forId(id), new ResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // Calling super keeps the base handler's String callback in the chain; the body is
                // then decoded again here for parsing.
                super.onSuccess(statusCode, headers, body);
                String response = new String(body);
                JSONObject json = JSONObject.parseObject(response);
                if (AppConfig.SUCCESS_CODE.equals(json.getString("errorCode")))
                    callback.getdatastring(response);
                else
                    answerError(context, json);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                super.onFailure(statusCode, headers, body, error);
                AppUtils.showErrorToast(statusCode);
            }
        });
    }

    /**
     * Shows the server's message, and when errorCode is FORBIDDEN_CODE it also logs out and
     * restarts the app.
     */
    private static void answerError(Context context, JSONObject json) {
        ToastUtils.show(json.getString("message"));
        if (AppConfig.FORBIDDEN_CODE.equals(json.getString("errorCode")))
            AppUtils.restartAppAfterLogout(context);
    }

    public static void submitApproval(String id, final Context context, String nodeType, int state, String opinion, final DateInterface callback) {
        String operate = "", memo = opinion;
        // submit and archive are sent unchanged as the operation, while approve and
        // approveAndarchive take their operation from state.
        if ("submit".equals(nodeType) || "archive".equals(nodeType)) {
            operate = nodeType;
        } else if ("approve".equals(nodeType) || "approveAndarchive".equals(nodeType)) {
            // States 2 to 5 index this table. For example, state 3 with approveAndarchive gives
            // passAndarchive, and an empty opinion becomes 同意. Any other state, or an unknown node
            // type, leaves operate empty and the opinion as given.
            String[][] ops = {{"reject", "不同意"}, {"approveAndarchive".equals(nodeType) ? "passAndarchive" : "pass", "同意"}, {"backward", "回批"}, {"kill", "撤回"}};
            if (state >= 2 && state <= 5) {
                operate = ops[state - 2][0];
                if (TextUtils.isEmpty(memo))
                    memo = ops[state - 2][1];
            }
        }
        // A final copy is needed because the anonymous handler reads it. On success the callback
        // gets the operation that was sent, and on any failure it gets the string no.
        final String op = operate;
        HttpRequestManager.getInstance().postConditional(true, context, ApiEndpoints.operateFlowCommonUrl4,
                ApiParams.forWearPrice(id, operate, memo, "", "", ""), new ResponseHandler(context) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        super.onSuccess(statusCode, headers, body);
                        JSONObject json = JSONObject.parseObject(new String(body));
                        if (AppConfig.SUCCESS_CODE.equals(json.getString("errorCode"))) {
                            callback.getdatastring(op);
                        } else {
                            answerError(context, json);
                            callback.getdatastring("no");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        super.onFailure(statusCode, headers, body, error);
                        AppUtils.showErrorToast(statusCode);
                        callback.getdatastring("no");
                    }
                });
    }
}
