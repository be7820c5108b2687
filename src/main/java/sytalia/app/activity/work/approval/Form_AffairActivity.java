/*
 * Collects a routine affair request (type, title and reason) next to a read-only card of the
 * logged-in user, asks for confirmation, then posts it to the server. onCreate binds the views and
 * routes their clicks to onClick. The type chooser reports back through onActivityResult, which
 * sets selectedTypeId and the type label that submitAffair later checks. On confirmation
 * commitAffair posts the data with the current time. On success it broadcasts an approval refresh
 * and closes the screen; the forbidden code restarts the app after logout, and any other code
 * shows the server message.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.DeleteMessageDialog;

public class Form_AffairActivity extends BaseActivity implements View.OnClickListener {
    private EditText titleInput;//标题
    private TextView sendButton;//发起
    private LinearLayout shenpiInfoLayout;//审批流程
    /**
     * Id of the chosen affair type; only onActivityResult sets it, and it stays null until the
     * user picks a type, which submitAffair rejects.
     */
    private String selectedTypeId;
    private TextView typeView;//事务类型
    private EditText reasonInput;

    private CircleAnthorView avatarView;//头像
    private TextView userNameView;//名字
    private TextView employeeNumberView;//工号
    private TextView departmentView;//部门
    private TextView positionView;//职位

    //发起申请
    private void submitAffair() {
        // Checks run in the order type, title, reason and stop at the first gap, so one toast
        // shows at a time; nothing is trimmed, so text made only of spaces passes.
        final String typeName = typeView.getText().toString();
        final String title = titleInput.getText().toString();
        final String reason = reasonInput.getText().toString();
        if (TextUtils.isEmpty(selectedTypeId) || TextUtils.isEmpty(typeName)) {
            ToastUtils.show("请选择类型");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show("请填写原因");
            return;
        }
        // Nothing is sent until the user confirms; as the dialog is not cancelable, the back key
        // does not dismiss it.
        final DeleteMessageDialog dialog = new DeleteMessageDialog(Form_AffairActivity.this, R.style.dialog, "确定发起签呈吗");
        dialog.setCancelable(false);
        dialog.show();
        dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Reason and title were read before the dialog opened, so those captured values
                // are the ones sent.
                commitAffair(reason,title);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });

    }

    private void commitAffair(String reason,String title) {
                // Sends the current time, selectedTypeId as read at send time, reason and title;
                // the type name only gates validation and is not part of the request.
                HttpRequestManager.getInstance().post(this, ApiEndpoints.saveFlowRoutineUrl, ApiParams.forApplyTitle(DateUtils.getCurrentTime(), selectedTypeId, reason, title), new ResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject json =   JSONObject.parseObject(new String(responseBody));
                if (AppConfig.SUCCESS_CODE.equals(json.getString("errorCode"))) {
                    ToastUtils.show(getString(R.string.commit_success));
                    Intent it = new Intent();
                    // The broadcast goes out before finish so any receiver of
                    // ACTION_APPROVAL_REFRESH hears of the new request even though this screen
                    // closes.
                    it.setAction(RequestCodes.ACTION_APPROVAL_REFRESH);
                    sendBroadcast(it);
                    finish();
                } else if (AppConfig.FORBIDDEN_CODE.equals(json.getString("errorCode"))) {
                    AppUtils.restartAppAfterLogout(Form_AffairActivity.this);
                } else {
                    ToastUtils.show(json.getString("message"));
                }
            }
        });
    }

    private void loadUserInfo(){//头像，工号，姓名，部门，所属岗位，所属部门
        avatarView = (CircleAnthorView) findViewById(R.id.userIcon);//头像
        userNameView =(TextView)findViewById(R.id.userName);//姓名
        employeeNumberView=(TextView)findViewById(R.id.gh_Tv);//工号
        departmentView=(TextView)findViewById(R.id.departmentName);//所属部门
        positionView=(TextView)findViewById(R.id.zhiwei_name);//所属岗位

        // Profile values come from the "login" shared preferences; a missing key gives an empty
        // string, so the card shows blank fields.
        String   uname = getSharedPreferences("login", MODE_PRIVATE).getString("uname", "");
        String   upositon = getSharedPreferences("login", MODE_PRIVATE).getString("upositon", "");
        String   orgname = getSharedPreferences("login", MODE_PRIVATE).getString("orgname", "");
        String  mUpin =   getSharedPreferences("login", MODE_PRIVATE).getString("upin", "");
        String  mPhoto =   getSharedPreferences("login", MODE_PRIVATE).getString("photo", "");

        // An empty photo path shows the default avatar instead of starting a load.
        if (!TextUtils.isEmpty(mPhoto)) {
            AppUtils.loadAvatar("",mPhoto, avatarView, Form_AffairActivity.this );
        } else {
            avatarView.setImageResource(R.drawable.user_default);
        }
        userNameView.setText(uname);
        departmentView.setText(orgname);
        positionView.setText(upositon);
        employeeNumberView.setText(mUpin);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 updates the type; any other result, such as a cancelled pick with
        // code 0, leaves the previous choice in place.
        if (resultCode == 1001) {
            selectedTypeId = data.getStringExtra("tid");
            typeView.setText(data.getStringExtra("tname"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendBtn:
                submitAffair();
                break;
            case R.id.shenpi_info:
                // Opens the approval process view for the flow_routine type; no result comes back.
                startActivity(new Intent(this, ApprovalProcessActivity.class).putExtra("typeName","flow_routine"));//审批流程
                break;
            case R.id.tv_chose_type:
                // Reuses LeaveTypePage as the chooser with the affair type title; its choice
                // returns through onActivityResult as the tid and tname extras.
                startActivityForResult(new Intent(new Intent(this, LeaveTypePage.class)).putExtra("title", "事务类型"), RequestCodes.REQUEST_CHOOSE_TYPE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form__affair);
        titleInput = (EditText)findViewById(R.id.et_affair_title);
        sendButton = (TextView)findViewById(R.id.sendBtn);
        shenpiInfoLayout = (LinearLayout)findViewById(R.id.shenpi_info);
        reasonInput = (EditText)findViewById(R.id.reasonEditText);
        typeView = (TextView) findViewById(R.id.tv_chose_type);
        ((TextView) findViewById(R.id.titleTextView)).setText("事务申请");
        sendButton.setOnClickListener(this);
        typeView.setOnClickListener(this);
        shenpiInfoLayout.setOnClickListener(this);
        // loadUserInfo binds its own views, so it can run after the form views are wired.
        loadUserInfo();
    }
}
