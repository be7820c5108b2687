/*
 * Collects a business-trip request: a start and end time, a reason, and the signed-in user's
 * details read from the "login" preferences. submit validates the fields and asks for
 * confirmation. On confirm, countHours first asks the server how many hours the range covers under
 * type "flow_trip". A second request then inserts the trip with that count. Both requests go
 * through handler, which parses each body into the shared result field before running its
 * Runnable, so each Runnable reads its own reply from that field. A successful insert broadcasts
 * APPROVAL_LIST and closes the screen.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.BroadcastActions;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.DateTimeSelectNoConPopWindow;
import sytalia.app.widget.DeleteMessageDialog;

/**
 * 公出申请：开始、结束时间和事由，时长由服务器按班次算出后提交
 */
public class Form_GoOutPage extends BaseActivity implements View.OnClickListener {

    private TextView startTimeView, endTimeView;
    private EditText reasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from__go_out_page);
        ((TextView) findViewById(R.id.titleTextView)).setText("公出申请");
        // The "login" preferences supply name, staff number, department and position; missing keys
        // show as empty text.
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        ((TextView) findViewById(R.id.userName)).setText(login.getString("uname", ""));
        ((TextView) findViewById(R.id.gh_Tv)).setText(login.getString("upin", ""));
        ((TextView) findViewById(R.id.departmentName)).setText(login.getString("orgname", ""));
        ((TextView) findViewById(R.id.zhiwei_name)).setText(login.getString("upositon", ""));
        CircleAnthorView icon = (CircleAnthorView) findViewById(R.id.userIcon);
        // The avatar is loaded only when a photo value is stored; otherwise the default image is
        // shown.
        if (!TextUtils.isEmpty(login.getString("photo", ""))) {
            AppUtils.loadAvatar("", login.getString("photo", ""), icon, this);
        } else {
            icon.setImageResource(R.drawable.user_default);
        }
        startTimeView = (TextView) findViewById(R.id.starttimeth);
        endTimeView = (TextView) findViewById(R.id.endtimeth);
        reasonEdit = (EditText) findViewById(R.id.reasonEditText);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.sendBtn).setOnClickListener(this);
        findViewById(R.id.shenpi_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.starttimeth:
            case R.id.endtimeth:
                // Both time fields share one picker, which is handed the tapped TextView v to
                // write the chosen time into.
                new DateTimeSelectNoConPopWindow(this, (TextView) v)
                        .showAtLocation(findViewById(R.id.from_gooutlayout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.shenpi_info:
                // Opens the approval-process screen for the "flow_trip" type.
                startActivity(new Intent(this, ApprovalProcessActivity.class).putExtra("typeName", "flow_trip"));
                break;
            case R.id.sendBtn:
                submit();
                break;
        }
    }

    private void submit() {
        final String start = startTimeView.getText().toString();
        final String end = endTimeView.getText().toString();
        final String reason = reasonEdit.getText().toString().trim();
        // An unchosen time field still holds AppConfig.PLEASE_SELECT_HINT, so a match with it
        // means no time was picked.
        if (AppConfig.PLEASE_SELECT_HINT.equals(start)) {
            ToastUtils.show("请选择开始时间");
        } else if (AppConfig.PLEASE_SELECT_HINT.equals(end)) {
            ToastUtils.show("请选择结束时间");
        } else if (AppUtils.parseDateTimeNormalized(start) >= AppUtils.parseDateTimeNormalized(end)) {
            ToastUtils.show("公出结束时间不能早于开始时间");
        } else if (TextUtils.isEmpty(reason)) {
            ToastUtils.show("请输入公出事由");
        } else {
            // The dialog cannot be cancelled, so it closes only through its two buttons, and both
            // of them dismiss it.
            final DeleteMessageDialog dialog = new DeleteMessageDialog(this, R.style.dialog, "确定发起签呈吗");
            dialog.setCancelable(false);
            dialog.show();
            dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    dialog.dismiss();
                    countHours(start, end, reason);
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
        }
    }

    private void countHours(final String start, final String end, final String reason) {
        HttpRequestManager.getInstance().post(this, ApiEndpoints.flowLeaveApplyNumUrl,
                ApiParams.forTimeRange(start, end, "", "", "flow_trip"), handler(new Runnable() {
            public void run() {
                // Formats the server's number with at most two decimals and no grouping, e.g. 7.5
                // gives "7.5", 8.0 gives "8" and 0.004 gives "0".
                String hours = new DecimalFormat("#####0.##").format(result.getFloat("result"));
                // A zero count stops here, before the insert request is sent.
                if ("0".equals(hours)) {
                    ToastUtils.show("公出时间为0,请重新选择时间");
                    return;
                }
                // The insert carries the current time as the apply time, the two chosen times, the
                // reason, the formatted hours and the unit "小时".
                HttpRequestManager.getInstance().post(Form_GoOutPage.this, ApiEndpoints.insertFlowTripUrl,
                        ApiParams.forTripApply(DateUtils.getCurrentTime(), start, end, reason, "", hours, "小时"),
                        handler(new Runnable() {
                            public void run() {
                                ToastUtils.show(getString(R.string.commit_success));
                                sendBroadcast(new Intent(BroadcastActions.APPROVAL_LIST));
                                finish();
                            }
                        }));
            }
        }));
    }

    /**
     * Holds the last parsed reply; handler's onSuccess writes it just before running the Runnable
     * that reads it.
     */
    private JSONObject result;

    /**
     * Wraps a Runnable so that it runs only on the success code; the forbidden code restarts after
     * logout, other codes toast the server message, and HTTP failures toast by status code.
     */
    private ResponseHandler handler(final Runnable onSuccess) {
        return new ResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(statusCode, headers, body, e);
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                super.onSuccess(statusCode, headers, body);
                result = JSONObject.parseObject(new String(body));
                String code = result.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(code)) {
                    onSuccess.run();
                } else if (AppConfig.FORBIDDEN_CODE.equals(code)) {
                    AppUtils.restartAppAfterLogout(Form_GoOutPage.this);
                } else {
                    ToastUtils.show(result.getString("message"));
                }
            }
        };
    }
}
