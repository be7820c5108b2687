/*
 * Shows a form for requesting work clothing. It fills the signed-in user's header from the "login"
 * shared preferences, lets the user pick an applicant through ChoseWearUserActivity and a time
 * through a popup, and then posts the request. The selectedUser field is the shared state:
 * onActivityResult sets it, confirmSubmit checks it and the reason before asking for confirmation,
 * and submitUniform sends its id and orgId with the reason and time. A success broadcasts a
 * refresh and closes the screen, while a forbidden code restarts the app after logout.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.SelectedUser;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.DateTimeSelectNoConPopWindow;
import sytalia.app.widget.DeleteMessageDialog;

/**
 * 工服申领
 */
public class Form_UniformActivity extends BaseActivity {

    private EditText reasonEdit;//申请原因
    private LinearLayout uniformPageLayout;
    private LinearLayout approvalInfoLayout;//审批流程信息
    private LinearLayout belowLayout;
    private TextView sendButton;//发送按钮
    private TextView choseUserText;//选择申请人
    /**
     * Its text is the submitted time value; when it is empty, submitUniform sends
     * DateUtils.getCurrentUid() instead.
     */
    private TextView timeChoseText;//选择时间
    private TextView genderText;//性别
    private TextView departmentText;//部门
    private TextView jobNumberText;//工号
    /**
     * Stays null until ChoseWearUserActivity returns CHOOSE_USER_RESULT; confirmSubmit refuses to
     * send while it is null or its id is empty.
     */
    private SelectedUser selectedUser;

    /**
     * These views show the signed-in user's header, filled by initUserInfo. They are separate from
     * the applicant fields filled after a pick.
     */
    private CircleAnthorView userIconView;
    private TextView userNameText;
    private TextView jobNumberLabel;
    private TextView departmentLabel;
    private TextView positionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form__uniform);
        uniformPageLayout = (LinearLayout) findViewById(R.id.ll_uniform_page);
        approvalInfoLayout = (LinearLayout) findViewById(R.id.shenpi_info);
        timeChoseText = (TextView) findViewById(R.id.tv_time_chose);
        belowLayout = (LinearLayout) findViewById(R.id.belowlayout);
        sendButton = (TextView) findViewById(R.id.sendBtn);
        reasonEdit = (EditText) findViewById(R.id.reasonEditText);
        genderText = (TextView) findViewById(R.id.tv_user_xingbie);
        jobNumberText = (TextView) findViewById(R.id.tv_user_gonghao);
        departmentText = (TextView) findViewById(R.id.tv_user_bumen);
        choseUserText = (TextView) findViewById(R.id.tv_user_chose);
        // Sets the title and the header. It looks up its own views, so it does not depend on the
        // lookups above.
        initUserInfo();
        timeChoseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides the soft keyboard, which may be open from the reason field, before the
                // popup opens at the bottom of the page.
                ViewHelper.hideKeyboard(Form_UniformActivity.this);
                // A new popup is built on each tap and handed timeChoseText, the view whose text
                // submitUniform later reads as the time.
                DateTimeSelectNoConPopWindow mPopWindow = new DateTimeSelectNoConPopWindow(Form_UniformActivity.this, timeChoseText);
                mPopWindow.showAtLocation(findViewById(R.id.ll_uniform_page), Gravity.BOTTOM, 0, 0);
            }
        });
        choseUserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Form_UniformActivity.this, ChoseWearUserActivity.class);
                // The pick comes back through onActivityResult, which accepts it only when both
                // the request and result codes match.
                startActivityForResult(intent, RequestCodes.CHOOSE_USER_REQUEST);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmSubmit();
            }
        });
        approvalInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {//审批流程
                startActivity(new Intent(Form_UniformActivity.this,
                        ApprovalProcessActivity.class).putExtra(
                        "typeName", "flow_work_wear"));
            }
        });
    }

    private void initUserInfo() {
        TextView text = (TextView) this.findViewById(R.id.titleTextView);
        text.setText("工服申领");
        userIconView = (CircleAnthorView) findViewById(R.id.userIcon);
        userNameText = (TextView) this.findViewById(R.id.userName);
        jobNumberLabel = (TextView) this.findViewById(R.id.gh_Tv);
        departmentLabel = (TextView) this.findViewById(R.id.departmentName);
        positionText = (TextView) this.findViewById(R.id.zhiwei_name);

        // Each read falls back to an empty string when the key is missing, so absent data shows
        // blank text rather than failing.
        String userName = getSharedPreferences("login", 0).getString("uname", "");
        String userPosition = getSharedPreferences("login", 0).getString("upositon", "");
        String departmentName = getSharedPreferences("login", 0).getString("orgname", "");
        String jobNumber = getSharedPreferences("login", 0).getString("upin", "");
        String iconUrl = getSharedPreferences("login", 0).getString("photo", "");
        // An empty photo URL uses the bundled default avatar instead of calling loadAvatar.
        if (!TextUtils.isEmpty(iconUrl)) {
            AppUtils.loadAvatar("", iconUrl, userIconView, Form_UniformActivity.this);
        } else {
            userIconView.setImageResource(R.drawable.user_default);
        }

        userNameText.setText(userName);
        departmentLabel.setText(departmentName);
        positionText.setText(userPosition);
        jobNumberLabel.setText(jobNumber);
    }

    private void submitUniform(String reason) {
        // The last parameter is the time: the text of timeChoseText, or DateUtils.getCurrentUid()
        // when no time was chosen and that text is empty.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.saveFlowWorkWearUrl,
                ApiParams.forCarApproval(selectedUser.id, selectedUser.orgId, reason, TextUtils.isEmpty(timeChoseText.getText()) ? DateUtils.getCurrentUid() : timeChoseText.getText().toString()),
                new ResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        // The body is decoded with the platform default charset and parsed as a
                        // JSON object, and its errorCode decides the outcome.
                        JSONObject jsonObject = JSONObject.parseObject(new String(response));
                        String errorCode = jsonObject.getString("errorCode");
                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            ToastUtils.showToast("申请成功");
                            Intent intent = new Intent();
                            // Broadcasts REFRESH_ACTION so any receiver registered for it can
                            // reload, then finish closes this form.
                            intent.setAction(RequestCodes.REFRESH_ACTION);
                            sendBroadcast(intent);
                            finish();
                        } else {
                            ToastUtils.showToast(jsonObject.getString("message"));
                            // Every non-success code shows the server message, and only
                            // FORBIDDEN_CODE also logs out and restarts the app.
                            if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                AppUtils.restartAppAfterLogout(Form_UniformActivity.this);
                            }
                        }
                    }
                });
    }

    //确定是否发送申请流程
    private void confirmSubmit() {
        // Checks run in order, applicant first and then reason; the first failure shows a toast
        // and nothing is sent.
        if (selectedUser == null || TextUtils.isEmpty(selectedUser.id)) {
            ToastUtils.showToast("请选择人员");
            return;
        }
        // The reason is taken as typed. Whitespace-only text is not empty to TextUtils.isEmpty, so
        // it passes this check.
        final String reason = reasonEdit.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast("请填写原因");
            return;
        }
        final DeleteMessageDialog messageDialog = new DeleteMessageDialog(this, R.style.dialog, "确定发起签呈吗");
        // Not cancelable, so the dialog closes only through doConfirm or doCancel.
        messageDialog.setCancelable(false);
        messageDialog.show();
        messageDialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Sends the reason captured when the dialog was built, then closes the dialog.
                submitUniform(reason);
                messageDialog.dismiss();
            }

            @Override
            public void doCancel() {
                messageDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. A cancelled or different result leaves any earlier selection as
        // it was.
        if (RequestCodes.CHOOSE_USER_REQUEST == requestCode && RequestCodes.CHOOSE_USER_RESULT == resultCode) {
            // A null "user" extra sets selectedUser to null, which makes confirmSubmit block
            // sending, while the fields on screen keep their old text.
            selectedUser = (SelectedUser) data.getExtras().getSerializable("user");
            if (selectedUser != null) {
                choseUserText.setText(selectedUser.name);
                departmentText.setText(selectedUser.department);
                genderText.setText(selectedUser.gender);
                jobNumberText.setText(selectedUser.pin);
            }
        }
    }
}
