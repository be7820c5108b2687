/*
 * Shows one contract-renewal approval request and lets the current approver act on it. onCreate
 * binds the flow widgets and reads the launch extras. It then binds the header and personnel
 * widgets through initViews and calls loadApprovalDetail, whose callback fills the fields and
 * views from the server response. The click listeners registered afterwards read those fields, so
 * they only carry data once that callback has run. Approve, reply and reject all go through
 * submitApproval, which broadcasts ACTION_APPROVAL_CHANGED with the list position and closes the
 * screen on success.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.ApprovalUtils;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.wheel.DateInterface;

public class PetitionFromRenewActivity extends BaseActivity {
    //top 用户
    private CircleAnthorView userIconView;
    private LinearLayout topNameLayout;
    private TextView userNameView;
    private TextView departmentView;
    private TextView positionView;

    //人事区域
    private TextView inductionDateView;
    private LinearLayout regularLayout;
    private TextView regularDateView;
    private TextView startDateView;
    private TextView contractTypeView;
    private TextView contractSubjectLabelView;
    private TextView contractSubjectView;
    private TextView endDateView;
    private TextView employeeNumberView;
    //流程相关布局
    private LinearLayout instructionLayout;
    private LinearLayout buttonLayout;
    private TextView agreeButton;
    private TextView rejectButton;
    private TextView replyView;
    private EditText reasonInput;
    private ImageView inputImageView;
    private LinearLayout recordLayout;
    private LinearLayout processLayout;
    private LinearLayout managerAttachLayout;
    private LinearLayout employeeAttachLayout;
    private LinearLayout reasonLayout;
    private TextView reasonView;
    private TextView reasonInfoView;
    private TextView managerOpinionView;
    private TextView employeeOpinionView;
    private TextView renewYearView;

    private String files;
    private String objectId;
    private String applyType;
    private String status;
    private String processNodeType;
    private String applicant;
    private String managerAppendixUrl;
    private String employeeAppendixUrl;
    private String applyUser;
    private String appendix;
    private String userPhotoUrl;
    private String tableName;
    private String name;
    private String subject;

    /**
     * processNode and recordId are filled by loadApprovalDetail, and so is workflowImageUrl;
     * pageTitle, requestId and flowId come from the launch intent in onCreate.
     */
    private Integer processNode;
    private String recordId;
    private String pageTitle;
    private String requestId;
    private String workflowImageUrl;
    private String flowId;

    /**
     * flag defaults to 0 and selects a branch in loadApprovalDetail; position defaults to -1 and
     * is sent back in the change broadcast.
     */
    private int flag;
    private int position;

    /**
     * Binds the header widgets, then the personnel widgets; it must run before loadApprovalDetail
     * because that callback writes into these views.
     */
    private void initViews() {
        //top 用户 区域
        userIconView = (CircleAnthorView) findViewById(R.id.userIcon);
        topNameLayout = (LinearLayout) findViewById(R.id.top_name);
        userNameView = (TextView) findViewById(R.id.userName);
        employeeNumberView = (TextView) findViewById(R.id.gh_Tv);
        departmentView = (TextView) findViewById(R.id.departmentName);
        positionView = (TextView) findViewById(R.id.zhiwei_name);
        //人事区域
        initPersonnelViews();
    }

    /**
     * 提交当前得到审批
     *
     * @param num 审批操作代码
     */
    private void submitApproval(int num) {
        // Trimmed so surrounding whitespace is not sent as the approver's note; an empty input is
        // passed on as an empty string.
        String text = reasonInput.getText().toString().trim();//回复的审批内容
        // num is the action code: the listeners in onCreate pass 3 for agree, 4 for reply and 2
        // for reject. The callback receives a result string from ApprovalUtils.
        ApprovalUtils.submitApproval(requestId, this, processNodeType, num, text, new DateInterface() {
            @Override
            public void getdatastring(String string) {
                Intent intent = new Intent();
                // Any reply other than "no" counts as success. "reject" tags the broadcast with
                // type 5 and "passAndarchive" with type 3; any other success string sends it
                // without a type extra.
                if (!string.equals("no")) {
                    if (string.equals("reject")) {
                        intent.putExtra("type", "5");
                    } else if (string.equals("passAndarchive")) {
                        intent.putExtra("type", "3");
                    }
                    // This is the position received in the launch intent, or -1 if none was given.
                    intent.putExtra("position", position);
                    intent.setAction(RequestCodes.ACTION_APPROVAL_CHANGED);
                    sendBroadcast(intent);
                    // Closes only after the broadcast is sent; on "no" the screen stays open and
                    // only the toast appears.
                    PetitionFromRenewActivity.this.finish();
                } else {
                    ToastUtils.showToast("审批失败");
                }
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initPersonnelViews() {
        // Only these personnel widgets are bound here; the start date, end date, renewal and other
        // flow views are bound directly in onCreate before initViews runs.
        inductionDateView = (TextView) findViewById(R.id.personnel_top_ruzhi_data);
        regularLayout = (LinearLayout) findViewById(R.id.personnel_top_zhuanzheng);
        regularDateView = (TextView) findViewById(R.id.personnel_top_zhuanzheng_data);
        contractTypeView = (TextView) findViewById(R.id.personnel_top_leixing_data);
        contractSubjectLabelView = (TextView) findViewById(R.id.personnel_top_zhuti_name);
        contractSubjectView = (TextView) findViewById(R.id.personnel_top_zhuti_data);

    }

    /**
     * 获取审批详情数据
     */
    private void loadApprovalDetail() {
        ApprovalUtils.loadApprovalDetail(requestId, this, new DateInterface() {
            @Override
            public void getdatastring(String string) {
                // The response string is parsed with fastjson and must contain result.flowCommon
                // and result.flowObject. Header, approval state and applicant data come from
                // flowCommon; the renewal form fields come from flowObject.
                JSONObject jsonObject = JSONObject.parseObject(string);
                JSONObject result = jsonObject.getJSONObject("result");
                final JSONObject flowCommon = result.getJSONObject("flowCommon");
                JSONObject flowObject = result.getJSONObject("flowObject");
                // These values are kept for the listeners set up in onCreate. tableName,
                // processNode, workflowImageUrl, applyUser and applyType feed the process screen,
                // and recordId feeds the record screen.
                tableName = flowCommon.getString("tableName");
                processNode = flowCommon.getInteger("processNode");
                recordId = flowCommon.getString("id");
                subject = flowCommon.getString("subject");
                applyUser = flowCommon.getString("applyUser");
                applyType = flowObject.getString("applyType");
                objectId = flowObject.getString("id");
                files = flowObject.getString("files");
                appendix = flowObject.getString("appendix");
                status = flowCommon.getString("status");
                applicant = flowCommon.getString("applyUser");
                processNodeType = flowCommon.getString("processNodeType");
                workflowImageUrl = flowCommon.getString("workflowImg");
                // Name, department and position come from the cuser-prefixed keys of flowCommon.
                userNameView.setText(flowCommon.getString("cuserName"));
                departmentView.setText(flowCommon.getString("cuserOrgName"));
                positionView.setText(flowCommon.getString("cuserPositonName"));
                String ruzhi = flowObject.getString("inductionTime");
                String zhuanzheng = flowObject.getString("regularTime");
                // A date value that contains a space keeps only the part before the first space,
                // so a value "A B" shows as "A". An empty or missing value leaves the view's text
                // unchanged.
                if (!TextUtils.isEmpty(ruzhi)) {
                    if (ruzhi.contains(" ")) {
                        inductionDateView.setText(ruzhi.split(" ")[0]);
                    } else {
                        inductionDateView.setText(ruzhi);
                    }
                }
                if (!TextUtils.isEmpty(zhuanzheng)) {
                    if (zhuanzheng.contains(" ")) {
                        regularDateView.setText(zhuanzheng.split(" ")[0]);
                    } else {
                        regularDateView.setText(zhuanzheng);
                    }
                }
                contractTypeView.setText(flowObject.getString("contractType"));
                contractSubjectView.setText(flowObject.getString("contractSubject"));
                employeeNumberView.setText(flowCommon.getString("cuserPIN"));
                reasonInfoView.setText(flowObject.getString("memo"));
                // The approve/reject controls are shown only when status is "2" and checkStatus is
                // "1". Both are compared as strings, so a missing key hides the controls.
                if ("2".equals(flowCommon.getString("status")) && "1".equals(flowCommon.getString("checkStatus"))) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    instructionLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.GONE);
                    instructionLayout.setVisibility(View.GONE);
                }
                // Both branches load the avatar the same way; the branch where flag is not 1 also
                // repeats the visibility check and can reveal the reply control.
                if (flag == 1) {
                    // A non-empty cuserPhoto is loaded through AppUtils.loadAvatar; otherwise the
                    // default user drawable is shown.
                    if (!TextUtils.isEmpty(flowCommon.getString("cuserPhoto"))) {
                        userPhotoUrl = flowCommon.getString("cuserPhoto");
                        AppUtils.loadAvatar("", userPhotoUrl, userIconView, PetitionFromRenewActivity.this);
                    } else {
                        userIconView.setImageResource(R.drawable.user_default);
                    }
                } else {
                    if (!TextUtils.isEmpty(flowCommon.getString("cuserPhoto"))) {
                        userPhotoUrl = flowCommon.getString("cuserPhoto");
                        AppUtils.loadAvatar("", userPhotoUrl, userIconView, PetitionFromRenewActivity.this);
                    } else {
                        userIconView.setImageResource(R.drawable.user_default);
                    }
                    if ("2".equals(flowCommon.getString("status")) && "1".equals(flowCommon.getString("checkStatus"))) {
                        // The reply control is made visible only when the title extra is
                        // biz_notice or biz_meeting_minutes; otherwise it keeps its layout
                        // visibility.
                        if ("biz_notice".equals(pageTitle) || "biz_meeting_minutes".equals(pageTitle)) {
                            replyView.setVisibility(View.VISIBLE);
                        }
                        buttonLayout.setVisibility(View.VISIBLE);
                        instructionLayout.setVisibility(View.VISIBLE);
                    } else {
                        buttonLayout.setVisibility(View.GONE);
                        instructionLayout.setVisibility(View.GONE);
                    }
                }
                // The page title is the name extra from the launch intent, not a value from the
                // response.
                TextView textView = (TextView) findViewById(R.id.titleTextView);
                textView.setText(name);
                String kaishiriqi = flowObject.getString("startTime");
                if (!TextUtils.isEmpty(kaishiriqi)) {
                    if (kaishiriqi.contains(" ")) {
                        startDateView.setText(kaishiriqi.split(" ")[0]);
                    } else {
                        startDateView.setText(kaishiriqi);
                    }
                }
                String jiezhiriqi = flowObject.getString("endTime");
                if (!TextUtils.isEmpty(jiezhiriqi)) {
                    if (jiezhiriqi.contains(" ")) {
                        endDateView.setText(jiezhiriqi.split(" ")[0]);
                    } else {
                        endDateView.setText(jiezhiriqi);
                    }
                }
                // renewYear is parsed as a float and formatted with at most two decimals and no
                // trailing zeros, then the year unit is appended. For example "3" shows 3, "2.50"
                // shows 2.5 and "1.333" shows 1.33. A non-numeric value makes Float.valueOf throw
                // NumberFormatException.
                String qixian = flowObject.getString("renewYear");
                DecimalFormat df = new DecimalFormat("##0.##");
                if (!TextUtils.isEmpty(qixian)) {
                    renewYearView.setText(df.format(Float.valueOf(qixian)) + "年");
                }
                String yuangong = flowObject.getString("opinionYg");
                employeeOpinionView.setText(yuangong);

                String zhuguan = flowObject.getString("opinionZg");
                managerOpinionView.setText(zhuguan);
                // The attachment URLs are stored for the two attachment listeners, which show a
                // toast instead of opening the viewer while these are empty.
                employeeAppendixUrl = flowObject.getString("appendixYgyxs");
                managerAppendixUrl = flowObject.getString("appendixZgyjs");
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petition_from_renew);

        // The flow widgets are bound here before initViews. Every view must exist before
        // loadApprovalDetail starts, because its callback writes into them.
        instructionLayout = (LinearLayout) findViewById(R.id.shenpi_shuoming);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        agreeButton = (TextView) findViewById(R.id.agreeBtn);
        rejectButton = (TextView) findViewById(R.id.unagereeBtn);
        replyView = (TextView) findViewById(R.id.huipi);
        reasonInput = (EditText) findViewById(R.id.resion);
        inputImageView = (ImageView) findViewById(R.id.input);
        recordLayout = (LinearLayout) findViewById(R.id.ll_jilu);
        processLayout = (LinearLayout) findViewById(R.id.ll_liucheng);
        managerAttachLayout = (LinearLayout) findViewById(R.id.ll_zhuguanfujian);
        employeeAttachLayout = (LinearLayout) findViewById(R.id.ll_yuangong_fujian);
        reasonLayout = (LinearLayout) findViewById(R.id.ll_yuanyin);
        reasonInfoView = (TextView) findViewById(R.id.yuanyin_info);
        reasonView = (TextView) findViewById(R.id.tv_yuanyin);
        managerOpinionView = (TextView) findViewById(R.id.tv_renew_zhuguan);
        employeeOpinionView = (TextView) findViewById(R.id.tv_renew_yuangong);
        renewYearView = (TextView) findViewById(R.id.tv_renew_qixian);
        endDateView = (TextView) findViewById(R.id.tv_renew_jiezhiriqi);
        startDateView = (TextView) findViewById(R.id.tv_renew_kaishiriqi);

        // name becomes the page title and title decides whether replies are offered. Id is the
        // request id used both for loading and for submitting.
        name = getIntent().getStringExtra("name");
        pageTitle = getIntent().getStringExtra("title");
        flag = getIntent().getIntExtra("flag", 0);
        position = getIntent().getIntExtra("position", -1);
        requestId = getIntent().getStringExtra("Id");
        flowId = getIntent().getStringExtra("flowId");
        initViews();
        // The listeners below read fields that loadApprovalDetail fills; the record and attachment
        // listeners check for empty values before using them.
        loadApprovalDetail();
        processLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type name falls back to tableName when the title extra is empty; the process
                // screen is always opened with flag 1.
                startActivity(new Intent(PetitionFromRenewActivity.this, ApprovalProcessActivity.class).putExtra("typeName", TextUtils.isEmpty(pageTitle) ? tableName : pageTitle).putExtra("jiedianId", processNode).
                        putExtra("url", workflowImageUrl).putExtra("flag", 1).putExtra("applyUser", applyUser).putExtra("applyType", applyType));
            }
        });
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recordId stays null until the detail has loaded, and in that case the error
                // toast is shown instead.
                if (!TextUtils.isEmpty(recordId)) {
                    startActivity(new Intent(PetitionFromRenewActivity.this, ApprovalRecordActivity.class).putExtra("next", recordId));
                    return;
                }
                ToastUtils.showToast("数据异常");
            }
        });
        // Agree, reply and reject differ only in the action code they pass to submitApproval: 3, 4
        // and 2.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApproval(3);
            }
        });
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApproval(4);
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApproval(2);
            }
        });
        employeeAttachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(employeeAppendixUrl)) {
                    ArrayList<String> list = new ArrayList<String>();
                    // This local position shadows the field; the viewer gets a one-item list
                    // opened at index 0.
                    int position = 0;
                    list.add(employeeAppendixUrl);
                    startActivity(new Intent(PetitionFromRenewActivity.this, ShowAttachBigPage.class).putExtra("attchimagelisturl", list).putExtra("posid", position).putExtra("attchimageurl", employeeAppendixUrl));
                } else {
                    ToastUtils.showToast("暂无员工续签附件");
                }
            }
        });
        managerAttachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works the same way as the employee attachment, using the manager appendix URL
                // and its own empty-state toast.
                if (!TextUtils.isEmpty(managerAppendixUrl)) {
                    ArrayList<String> list = new ArrayList<String>();
                    int position = 0;
                    list.add(managerAppendixUrl);
                    startActivity(new Intent(PetitionFromRenewActivity.this, ShowAttachBigPage.class).putExtra("attchimagelisturl", list).putExtra("posid", position).putExtra("attchimageurl", managerAppendixUrl));
                } else {
                    ToastUtils.showToast("暂无主管续签附件");
                }
            }
        });

    }
}
