/*
 * Shows one onboarding approval request and lets the current user act on it. onCreate binds the
 * views, reads the intent extras and calls loadFlowDetail. loadFlowDetail's callback parses the
 * detail JSON, fills the header, entry date, phone, contract type and attachment links, and shows
 * the approve/reject controls only when the status codes allow it. It also stores ids such as
 * recordId, processNodeId, workflowImageUrl and applyUser, which the flow and record click
 * handlers read later, so those handlers see null until a response has been handled. The agree,
 * reply and reject controls call submitApproval with state codes 3, 4 and 2; on success it
 * broadcasts a refresh and closes the page.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.noti.NotiTwoInfoActivity;
import sytalia.app.utils.ApprovalUtils;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.wheel.DateInterface;

/**
 * Fields are shared between onCreate, the detail callback and the click listeners; most string
 * fields stay null until loadFlowDetail's callback has run.
 */
public class PetitionFromEntryActivity extends BaseActivity {
    private String pageName;
    private LinearLayout explanationLayout, hireLayout, recruitLayout, entryLayout, regularLayout, topNameLayout, recordLayout, flowLayout;
    /**
     * Filled from the detail response; processNodeType is later passed to
     * ApprovalUtils.submitApproval, so submitting before the detail loads sends null.
     */
    private String subject, applyUser, applyUserName, applyType, flowObjectId, tableName, workflowImageUrl, files, processNodeType;
    /**
     * position comes from the intent (default -1) and is echoed in the refresh broadcast; flag
     * (default 0) picks the branch used for the avatar and buttons in loadFlowDetail.
     */
    private int position, flag;
    private String recordId, approvalId, flowId, photoUrl, pageTitle;
    private CircleAnthorView userIconView;

    private TextView rejectButton, agreeButton, replyView, departmentNameView, userNameView, positionNameView, employeeIdView;//按钮
    private LinearLayout buttonLayout;//button整个界面
    private EditText reasonEdit;
    private ImageView inputImage;
    /**
     * 入职时间
     */
    private TextView entryDateView;
    /**
     * 转正时间
     */
    private TextView regularDateView;
    /**
     * 合同类型
     */
    private TextView contractTypeView;
    /**
     * 移动电话
     */
    private TextView mobileView;
    private TextView contactTitleView;
    /**
     * Boxed so that a missing processNode in the response stays null rather than failing on
     * unboxing; it is forwarded as the "jiedianId" extra.
     */
    private Integer processNodeId;
    private TextView recruitAttachmentText, entryAttachmentText;


    /**
     * 初始化界面
     */
    private void initViews() {
        // Binds the header views, then the personnel section through initPersonnelViews; onCreate
        // relies on this running before it touches regularLayout and contactTitleView.
        userIconView = (CircleAnthorView) findViewById(R.id.userIcon);
        topNameLayout = (LinearLayout) findViewById(R.id.top_name);
        userNameView = (TextView) findViewById(R.id.userName);//姓名
        employeeIdView = (TextView) findViewById(R.id.gh_Tv);//工号
        departmentNameView = (TextView) findViewById(R.id.departmentName);//部门
        positionNameView = (TextView) findViewById(R.id.zhiwei_name);//职位
        initPersonnelViews();
    }

    /**
     * 提交审批
     */
    private void submitApproval(final int state) {
        // The trimmed explanation may be empty; it is sent as is with the chosen state code.
        String approveExplain = reasonEdit.getText().toString().trim();
        ApprovalUtils.submitApproval(approvalId, this, processNodeType,
                state, approveExplain, new DateInterface() {
                    @Override
                    public void getdatastring(String response) {
                        Intent intent = new Intent();
                        // The reply "no" marks failure and only shows a toast; any other reply
                        // refreshes and closes, but only "reject" (type 5) and "passAndarchive"
                        // (type 3) add a type extra.
                        if (!response.equals("no")) {
                            if (response.equals("reject")) {
                                intent.putExtra("type", "5");
                            } else if (response.equals("passAndarchive")) {
                                intent.putExtra("type", "3");
                            }
                            // Lets the receiver of the broadcast find the list row; it is -1 when
                            // the caller passed no position.
                            intent.putExtra("position", position);
                            intent.setAction(RequestCodes.ACTION_REFRESH_APPROVAL);
                            sendBroadcast(intent);
                            finish();
                        } else {
                            ToastUtils.show("审批失败");
                        }
                    }
                });

    }

    /**
     * 加载流程详情
     */
    private void loadFlowDetail(String approvalId) {
        ApprovalUtils.loadApprovalDetail(approvalId, this, new DateInterface() {
            @Override
            public void getdatastring(String response) {
                // Assumes the response has a "result" object; if its flowObject is empty the
                // method returns early, leaving views blank and recordId null, so the record link
                // then shows the "数据异常" toast.
                JSONObject jsonResult = JSONObject.parseObject(response);
                if (TextUtils.isEmpty(jsonResult.getJSONObject("result").getString("flowObject")))
                    return;
                JSONObject flowObjectObj = jsonResult.getJSONObject("result").getJSONObject("flowObject");
                JSONObject flowCommonObj = jsonResult.getJSONObject("result").getJSONObject("flowCommon");
                JSONObject employeeInfoObj = flowObjectObj.getJSONObject("usrEmployee");
                JSONObject userDetailObj = flowObjectObj.getJSONObject("usrDetail");
                JSONObject userExtendObj = flowObjectObj.getJSONObject("usrExtend");
                JSONArray contractArray = flowObjectObj.getJSONArray("usrContract");
                // tableName is the fallback page type name for the process view when no title
                // extra was given.
                tableName = flowCommonObj.getString("tableName");
                processNodeId = flowCommonObj.getInteger("processNode");
                recordId = flowCommonObj.getString("id");
                subject = flowCommonObj.getString("subject");
                applyUser = flowCommonObj.getString("applyUser");
                applyType = flowObjectObj.getString("applyType");
                flowObjectId = flowObjectObj.getString("id");
                files = flowObjectObj.getString("files");
                applyUserName = flowCommonObj.getString("applyUser");
                processNodeType = flowCommonObj.getString("processNodeType");
                workflowImageUrl = flowCommonObj.getString("workflowImg");
                userNameView.setText(flowCommonObj.getString("cuserName")); //姓名
                departmentNameView.setText(flowCommonObj.getString("cuserOrgName"));//部门
                positionNameView.setText(flowCommonObj.getString("cuserPositonName"));//职位
                employeeIdView.setText(flowCommonObj.getString("cuserPIN"));// 工号
                // Action controls are visible only when status is "2" and checkStatus is "1"; for
                // example, status "3" hides both the buttons and the explanation box.
                if ("2".equals(flowCommonObj.getString("status")) && "1".equals(flowCommonObj.getString("checkStatus"))) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    explanationLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.GONE);
                    explanationLayout.setVisibility(View.GONE);
                }
                // Both branches load the avatar the same way; only the non-1 branch can also
                // reveal the reply button, and it does so only for the two pageTitle values
                // checked below.
                if (flag == 1) {
                    if (!TextUtils.isEmpty(flowCommonObj.getString("cuserPhoto"))) {
                        photoUrl = flowCommonObj.getString("cuserPhoto");
                        AppUtils.loadAvatar("", photoUrl, userIconView, PetitionFromEntryActivity.this);
                    } else {
                        userIconView.setImageResource(R.drawable.user_default);
                    }
                } else {
                    if (!TextUtils.isEmpty(flowCommonObj.getString("cuserPhoto"))) {
                        photoUrl = flowCommonObj.getString("cuserPhoto");
                        AppUtils.loadAvatar("", photoUrl, userIconView, PetitionFromEntryActivity.this);
                    } else
                        userIconView.setImageResource(R.drawable.user_default);
                    // Repeats the status check so the reply button is shown only for requests that
                    // can still be acted on.
                    if ("2".equals(flowCommonObj.getString("status")) && "1".equals(flowCommonObj.getString("checkStatus"))) {
                        if ("biz_notice".equals(pageTitle) || "biz_meeting_minutes".equals(pageTitle))
                            replyView.setVisibility(View.VISIBLE);
                        buttonLayout.setVisibility(View.VISIBLE);
                        explanationLayout.setVisibility(View.VISIBLE);
                    } else {
                        buttonLayout.setVisibility(View.GONE);
                        explanationLayout.setVisibility(View.GONE);
                    }
                }
                ((TextView) findViewById(R.id.titleTextView)).setText(pageName);
                //入职时间
                String entryDate = employeeInfoObj.getString("entryDate");
                if (!TextUtils.isEmpty(entryDate)) {
                    // 只显示日期部分
                    if (entryDate.contains(" ")) {
                        String[] entryDates = entryDate.split(" ");
                        entryDate = entryDates[0];
                    }
                    entryDateView.setText(entryDate);
                }
                //联系电话
                mobileView.setText(userDetailObj.getString("mobile"));
                //合同类型
                if (contractArray != null && contractArray.size() > 0) {
                    JSONObject contractInfo = contractArray.getJSONObject(0);
                    String contractType = contractInfo.getString("contractType");
                    ViewHelper.showLeaveTypeLabel(PetitionFromEntryActivity.this, "LDHTLX", "biz", contractType, contractTypeView);
                }
                // appendixLytzh：录用通知url
                final String resumeUrl = userExtendObj.getString("appendixGrjl");
                final String offerUrl = userExtendObj.getString("appendixYpdjb");
                final String appendixLytzhUrl = userExtendObj.getString("appendixLytzh");
                // The offer-letter row is hidden entirely when its URL is empty; otherwise a tap
                // opens it in NotiTwoInfoActivity with type 18.
                if (TextUtils.isEmpty(appendixLytzhUrl)) {
                    hireLayout.setVisibility(View.GONE);
                } else {
                    hireLayout.setVisibility(View.VISIBLE);
                    hireLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(PetitionFromEntryActivity.this, NotiTwoInfoActivity.class).putExtra("url", appendixLytzhUrl).putExtra("type", 18));
                        }
                    });
                }
                //如果面试记录url为空，显示暂无
                if (TextUtils.isEmpty(resumeUrl))
                    entryAttachmentText.setText("暂无");
                else {
                    entryLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(PetitionFromEntryActivity.this, NotiTwoInfoActivity.class).putExtra("url", resumeUrl).putExtra("type", 16));
                        }
                    });
                }
                //如果应聘登记表url为空，显示暂无
                if (TextUtils.isEmpty(offerUrl))
                    recruitAttachmentText.setText("暂无");
                else {
                    recruitLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(PetitionFromEntryActivity.this, NotiTwoInfoActivity.class).putExtra("url", offerUrl).putExtra("type", 17));
                        }
                    });
                }
            }
        });
    }

    /**
     * Binds the shared personnel block; regularDateView is bound but never filled on this page,
     * and its row is hidden in onCreate.
     */
    private void initPersonnelViews() {

        entryDateView = (TextView) findViewById(R.id.personnel_top_ruzhi_data);
        regularDateView = (TextView) findViewById(R.id.personnel_top_zhuanzheng_data);
        contractTypeView = (TextView) findViewById(R.id.personnel_top_leixing_data);
        mobileView = (TextView) findViewById(R.id.personnel_top_zhuti_data);
        contactTitleView = (TextView) findViewById(R.id.personnel_top_zhuti_name);
        regularLayout = (LinearLayout) findViewById(R.id.personnel_top_zhuanzheng);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petition_from_entry);
        hireLayout = (LinearLayout) findViewById(R.id.ll_luyong);
        recruitLayout = (LinearLayout) findViewById(R.id.ll_yingpin);
        entryLayout = (LinearLayout) findViewById(R.id.ll_entry_ruzhi);
        explanationLayout = (LinearLayout) findViewById(R.id.shenpi_shuoming);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        agreeButton = (TextView) findViewById(R.id.agreeBtn);
        rejectButton = (TextView) findViewById(R.id.unagereeBtn);
        replyView = (TextView) findViewById(R.id.huipi);
        reasonEdit = (EditText) findViewById(R.id.resion);
        inputImage = (ImageView) findViewById(R.id.input);
        recordLayout = (LinearLayout) findViewById(R.id.ll_jilu);
        flowLayout = (LinearLayout) findViewById(R.id.ll_liucheng);
        recruitAttachmentText = (TextView) findViewById(R.id.tv_entry_yingpin);
        entryAttachmentText = (TextView) findViewById(R.id.tv_entry_ruzhi);
        initViews();
        // The regularization row does not apply to an entry request, so it is hidden.
        regularLayout.setVisibility(View.GONE);
        // Reuses the row title next to mobileView as the phone label.
        contactTitleView.setText("联系电话");

        // The approval id is read under the key "Id"; it drives both the detail load and every
        // later submit.
        pageName = getIntent().getStringExtra("name");
        pageTitle = getIntent().getStringExtra("title");
        flag = getIntent().getIntExtra("flag", 0);
        position = getIntent().getIntExtra("position", -1);
        approvalId = getIntent().getStringExtra("Id");
        flowId = getIntent().getStringExtra("flowId");
        // The callback writes into the bound views, so every findViewById above must run before
        // this call.
        loadFlowDetail((approvalId));
        flowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the intent title if present, else tableName from the response; tapped
                // before the detail loads, the extras carry null values.
                startActivity(new Intent(PetitionFromEntryActivity.this, ApprovalProcessActivity.class)
                        .putExtra("typeName", TextUtils.isEmpty(pageTitle) ? tableName : pageTitle)
                        .putExtra("jiedianId", processNodeId)
                        .putExtra("url", workflowImageUrl)
                        .putExtra("flag", 1)
                        .putExtra("applyUser", applyUser)
                        .putExtra("applyType", applyType));
            }
        });
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recordId is set only by a successful detail load, so an early tap shows a toast
                // instead of opening the record page.
                if (!TextUtils.isEmpty(recordId))
                    startActivity(new Intent(PetitionFromEntryActivity.this, ApprovalRecordActivity.class).putExtra("next", recordId));
                else
                    ToastUtils.show("数据异常");
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 3 is sent for agree, 4 for reply and 2 for reject; the meaning of each
                // code is decided by whatever receives ApprovalUtils' request.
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
    }
}
