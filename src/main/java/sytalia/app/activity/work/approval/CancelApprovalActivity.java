/*
 * Screen for filing a leave-cancellation request against an approval the user has already made.
 * Tapping the approval label first fetches a day count from a dictionary endpoint. It then opens
 * ChoseApprovalActivity with a start time that many days back. The chosen approval returns through
 * onActivityResult and fills approvalId, approvalName and approvalSubtitle. The send button checks
 * those fields and the reason, asks for confirmation and posts the request; on success it
 * broadcasts an approval-changed action and closes.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.DeleteMessageDialog;

/*销假*/

public class CancelApprovalActivity extends BaseActivity {
    /**
     * Set only in onActivityResult; submitCancelApproval refuses to send while it is empty, even
     * if the label shows text.
     */
    private String approvalId;
    /**
     * Sent inside full-width parentheses after the chosen approval's label, so a null subtitle is
     * sent as the text "null".
     */
    private String approvalSubtitle;
    private String approvalName;
    private LinearLayout approvalInfoLayout;
    private LinearLayout belowLayout;
    private TextView sendButton;
    private EditText reasonEditText;
    private CircleAnthorView userIconView;
    private TextView userNameView;
    private TextView employeeNumberView;
    private TextView departmentNameView;
    private TextView positionNameView;
    private TextView choseNumTextView;
    private TextView approvalTextView;


    /**
     * Fetches the FLOW_SELFOFF_TIME value and uses it as a look-back window for the approval
     * chooser, so the chooser opens only after this request succeeds.
     */
    private void loadSelfOffTime(){
        HttpRequestManager httpRequestManager = HttpRequestManager.getInstance();
        // Any failure path below shows the same toast and does not open the chooser.
        httpRequestManager.post(this, ApiEndpoints.findDictByKindUrl, ApiParams.forKindType("FLOW_SELFOFF_TIME","biz"), new ResponseHandler(this){
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.show("获取时间错误");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                super.onSuccess(statusCode, headers, responseString);

                JSONObject json = JSONObject.parseObject(new String(responseString));
                String errorCode = json.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                    JSONArray resultArray = json.getJSONArray("result");
                    if (resultArray.size() > 0) {
                        JSONObject tempJSON = resultArray.getJSONObject(0);
                        if (tempJSON != null) {
                            // The first dictionary entry's LABEL is read as a whole number of days
                            // to subtract from now.
                            int days = tempJSON.getIntValue("LABEL");
                            // The 24L makes the product long arithmetic; in int, days above 24
                            // would overflow (25 * 86,400,000 exceeds 2^31 - 1). For example, days
                            // = 3 subtracts 259,200,000 ms.
                            long longTime=new Date().getTime()-days*24L*60*60*1000;
                            Calendar calendar=Calendar.getInstance();
                            calendar.setTime(new Date(longTime));
                            // Builds "year-month-day hour:minute:00" with unpadded fields.
                            // Calendar months start at 0, hence the +1, and a minute of 5 is
                            // written as "5", not "05".
                            String time=calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)
                                    +"-"+calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.get(Calendar.HOUR_OF_DAY)+
                                    ":"+calendar.get(Calendar.MINUTE)+":00";
                            //LABEL天之前的时间，作为可选审批的起始时间
                            startActivityForResult(new Intent(CancelApprovalActivity.this, ChoseApprovalActivity.class)
                                    .putExtra("zhuangtai","3").putExtra("flag",1).putExtra("ctimeBegin",time)
                                    .putExtra("groupType","richang").putExtra("name","待销审批"), RequestCodes.REQUEST_CHOSE_APPROVAL);
                        } else {
                            ToastUtils.show("获取时间错误");
                        }
                    } else {
                        ToastUtils.show("获取时间错误");
                    }
                } else {
                    // A non-success code shows the server's message. The forbidden code
                    // additionally logs the user out and restarts the app.
                    ToastUtils.show(json.getString("message"));
                    if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                        AppUtils.restartAppAfterLogout(CancelApprovalActivity.this);
                    }
                }
            }
        });
    }
    /*发送销假申请*/
    private void submitCancelApproval() {
        // Reads the reason now only to validate it; the confirm handler reads the field again when
        // it sends.
        String reason=reasonEditText.getText().toString();
        String chose = approvalTextView.getText().toString();
        // "请选择" is treated as the label's unselected state, so it counts the same as an empty
        // label.
        if (chose.equals("请选择") || TextUtils.isEmpty(chose)) {
            ToastUtils.show("请选择待销审批");
        }else if (TextUtils.isEmpty(approvalId)){
            ToastUtils.show("请选择待销审批");
        }else if(TextUtils.isEmpty(reason)){
            ToastUtils.show("请填写申请原因");
        } else {
            // Non-cancelable, so the user must pick confirm or cancel before anything is sent.
            final DeleteMessageDialog dialog = new DeleteMessageDialog(this, R.style.dialog, "确定发起签呈吗");
            dialog.setCancelable(false);
            dialog.show();
            dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
                @Override
                public void doCancel() {
                    dialog.dismiss();
                }

                @Override
                public void doConfirm() {
                    HttpRequestManager httpRequestManager = HttpRequestManager.getInstance();
                    // The request carries the reason, the chosen approval id and a display string
                    // built as label plus "（subtitle）".
                    httpRequestManager.post(CancelApprovalActivity.this, ApiEndpoints.saveFlowCancelUrl,
                            ApiParams.forCancelCommon(reasonEditText.getText().toString(), approvalId, approvalTextView.getText().toString() + "（" + approvalSubtitle + "）"),
                            new ResponseHandler(CancelApprovalActivity.this) {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                            // Nothing is shown here beyond the base handler, and the dialog has
                            // already been dismissed.
                            super.onFailure(statusCode, headers, responseString, throwable);

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                            super.onSuccess(statusCode, headers, responseString);

                            // Unlike the lookup handler, this calls equals on errorCode itself, so
                            // the response must contain an errorCode field.
                            JSONObject json = JSONObject.parseObject(new String(responseString));
                            String errorCode = json.getString("errorCode");
                            if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
                                ToastUtils.show(getString(R.string.commit_success));
                                // The broadcast lets any registered listener for this action
                                // refresh its approval data before this screen finishes.
                                Intent it = new Intent();
                                it.setAction(RequestCodes.ACTION_APPROVAL_CHANGED);
                                sendBroadcast(it);
                                finish();

                            } else {
                                ToastUtils.show(json.getString("message"));
                                if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                    AppUtils.restartAppAfterLogout(CancelApprovalActivity.this);
                                }
                            }
                        }
                    });
                    // Dismisses as soon as the request is issued, without waiting for its
                    // response.
                    dialog.dismiss();
                }
            });
        }
    }
    /**
     * Fills the applicant header from values stored in the "login" shared preferences; any missing
     * key shows as empty text.
     */
    private void initView(){
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("销假申请");

        userIconView = (CircleAnthorView) findViewById(R.id.userIcon);
        userNameView = (TextView) findViewById(R.id.userName);
        employeeNumberView = (TextView) findViewById(R.id.gh_Tv);
        departmentNameView = (TextView) findViewById(R.id.departmentName);
        positionNameView = (TextView) findViewById(R.id.zhiwei_name);

        String username = getSharedPreferences("login", MODE_PRIVATE).getString("uname", "");
        String upositon = getSharedPreferences("login", MODE_PRIVATE).getString("upositon", "");//职位
        String orgname = getSharedPreferences("login", MODE_PRIVATE).getString("orgname", "");
        String upin = getSharedPreferences("login", MODE_PRIVATE).getString("upin", "");
        String photoUrl = getSharedPreferences("login", MODE_PRIVATE).getString("photo", "");

        // An empty stored photo URL falls back to the bundled default avatar instead of loading
        // from the network.
        if (!TextUtils.isEmpty(photoUrl)) {
            AppUtils.loadAvatar("", photoUrl, userIconView, this);
        } else {
            userIconView.setImageResource(R.drawable.user_default);
        }

        userNameView.setText(username);
        departmentNameView.setText(orgname);
        positionNameView.setText(upositon);
        employeeNumberView.setText(upin);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. Returning with any other result, such as backing out of the
        // chooser, leaves the previous selection unchanged.
        if (requestCode == RequestCodes.REQUEST_CHOSE_APPROVAL && resultCode == RequestCodes.RESULT_CHOSE_APPROVAL) {//选择审批页返回的数据
            // Assumes the chooser returned a data Intent whenever it reports this result code.
            Bundle bundle = data.getExtras();
            approvalName = bundle.getString("name");
            approvalSubtitle = bundle.getString("subtitle");
            // The id is stored even when the name is empty, so the id and the visible label can
            // disagree. Submission checks both.
            approvalId  = bundle.getString("Id");
            if(!TextUtils.isEmpty(approvalName)){
                approvalTextView.setText(approvalName);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_approval);

        belowLayout = (LinearLayout) findViewById(R.id.belowlayout);
        sendButton = (TextView) findViewById(R.id.sendBtn);
        reasonEditText = (EditText) findViewById(R.id.reasonEditText);
        choseNumTextView = (TextView) findViewById(R.id.tv_chose_num);
        approvalTextView = (TextView) findViewById(R.id.tv_chose_approval);
        // initView looks up its own views, so its order relative to the lookups above does not
        // matter.
        initView();
        approvalInfoLayout = (LinearLayout) findViewById(R.id.shenpi_info);
        // Opens the process view for the flow_cancel type. It is separate from choosing which
        // approval to cancel.
        approvalInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CancelApprovalActivity.this, ApprovalProcessActivity.class).putExtra("typeName","flow_cancel"));
            }
        });

        // Each tap repeats the dictionary request, so the look-back start time is recomputed from
        // the current clock.
        approvalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSelfOffTime();
            }
        });

        // All validation happens in submitCancelApproval, so the button is never disabled here.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCancelApproval();
            }
        });
    }
}
