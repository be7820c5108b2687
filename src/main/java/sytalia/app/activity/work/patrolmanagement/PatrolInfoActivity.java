/*
 * Shows one reward-or-penalty approval request fetched from the server and, when allowed, lets the
 * current user approve or reject it. onCreate reads the request id and display options from the
 * launching Intent, hides the main layout, binds views and calls loadPatrolInfo. That method fills
 * the header, the first matter row and one inflated row per further matter, then sums the rows in
 * updateTotals. The approve and reject buttons call submitApproval, which maps the loaded node
 * type and the user's note to an operation and posts it. On success it broadcasts the list
 * position and finishes.
 */
package sytalia.app.activity.work.patrolmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.approval.ApprovalProcessActivity;
import sytalia.app.activity.work.approval.ApprovalRecordActivity;
import sytalia.app.activity.work.approval.AttachListPage;
import sytalia.app.activity.work.approval.InputListPage;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;

/**
 * 奖惩申请详情
 */
public class PatrolInfoActivity extends BaseActivity {
    private TextView rejectButton;
    private TextView approveButton;
    private LinearLayout attachLayout;
    private LinearLayout mainLayout;
    private LinearLayout amountLayout;
    private LinearLayout actionLayout;
    private LinearLayout approvalNoteLayout;
    private LinearLayout allItemsLayout;
    private LinearLayout itemContainer;
    private LinearLayout itemLayout;
    private LinearLayout staffLayout;
    private LinearLayout issueLayout;
    private LinearLayout applyLayout;
    private TextView totalFine;
    private TextView totalDeduction;
    private TextView itemNameText;
    private TextView amountText;
    private TextView attachCountText;
    private TextView attachNameText;
    private TextView addItemView;
    private TextView reasonText;
    private TextView applicantNameView;
    private TextView positionView;
    private TextView orgNameView;
    private TextView staffNameView;
    private TextView applyName;
    private TextView issueTimeView;
    private TextView issueNameView;
    private TextView applyTime;
    /**
     * Read from the "flag" extra in onCreate; loadPatrolInfo hides the action buttons and approval
     * note whenever it is 1, whatever the request's status.
     */
    private int modeFlag = 0;
    /**
     * List position from the launcher, defaulting to -1 when absent; submitApproval returns it
     * unchanged in the success broadcast so the caller can update that row.
     */
    private int listPosition = 0;
    private TextView rewardTypeLabel;
    private TextView rewardType;
    private TextView itemRewardLabel;
    private TextView itemLabel;
    private TextView amountLabel;
    private LinearLayout recordLayout;
    private TextView leaveDays;
    private TextView pinView;
    private String matterDate;
    private String matterUid;
    private EditText reasonInput;
    private LinearLayout approvalInfoLayout;
    private ImageView inputButton;
    /**
     * Request id from the "Id" extra; it is the only parameter of the detail query in
     * loadPatrolInfo.
     */
    private String matterId;
    private String staffUserName;
    private String matterKind;
    /**
     * Processing node type from the detail response; submitApproval branches on it to pick the
     * operation code, so it stays null until the detail has loaded.
     */
    private String nodeType;
    private String flowType;
    private String typeTitle;
    private String workflowImageUrl;
    /**
     * Semicolon-separated attachment list from the detail response, handed as-is to the attachment
     * list page and split to count the attachments.
     */
    private String attachments;
    private String flowId;
    private String reason;
    private String personName;
    private String titleName;
    private CircleAnthorView avatarView;
    /**
     * Id of the flow record from the detail response; it is both the key posted with an approval
     * and the key the record page is opened with.
     */
    private String flowNodeId;
    /**
     * Collects the id of every displayed matter in response order, the fixed first row included.
     */
    private List<String> selectedIds = new ArrayList<String>();
    private int itemIndex = 1;

    /**
     * Order matters here: views are bound and the extras read before loadPatrolInfo starts,
     * because its asynchronous handler writes into those views and needs matterId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_info);
        attachLayout = (LinearLayout) findViewById(R.id.fujianLayout);
        attachCountText = (TextView) findViewById(R.id.attachcountstv_);
        attachNameText = (TextView) findViewById(R.id.fujian_name);
        addItemView = (TextView) findViewById(R.id.addshixang_);
        amountLayout = (LinearLayout) findViewById(R.id.ll_koufen_fakuan);
        mainLayout = (LinearLayout) findViewById(R.id.main);
        amountText = (TextView) findViewById(R.id.tv_koufen_fakuan);
        amountLabel = (TextView) findViewById(R.id.tv_koufen_fakuan_name);
        itemNameText = (TextView) findViewById(R.id.tv_chose_shixiang);
        itemLabel = (TextView) findViewById(R.id.tv_shixiang_name);
        actionLayout = (LinearLayout) findViewById(R.id.ll_button);
        approveButton = (TextView) findViewById(R.id.agreeBtn_baocun);
        rejectButton = (TextView) findViewById(R.id.unagereeBtn_delete);
        approvalNoteLayout = (LinearLayout) findViewById(R.id.shenpi_shuoming);
        reasonInput = (EditText) findViewById(R.id.resion);
        inputButton = (ImageView) findViewById(R.id.input);
        recordLayout = (LinearLayout) findViewById(R.id.jilu_info);
        approvalInfoLayout = (LinearLayout) findViewById(R.id.shenpi_info);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        allItemsLayout = (LinearLayout) findViewById(R.id.ll_shixiang_all);
        totalFine = (TextView) findViewById(R.id.tv_zongfakuan);
        totalDeduction = (TextView) findViewById(R.id.tv_zongkoufen);
        itemContainer = (LinearLayout) findViewById(R.id.toplayout_);
        itemRewardLabel = (TextView) findViewById(R.id.tv_shixiang_jiang_cheng);
        itemLayout = (LinearLayout) findViewById(R.id.ll_t);
        rewardTypeLabel = (TextView) findViewById(R.id.tv_jiangcheng_zhonglei_name);
        rewardType = (TextView) findViewById(R.id.tv_jiangcheng_zhonglei);
        staffLayout = (LinearLayout) findViewById(R.id.ll_renyuan);
        staffNameView = (TextView) findViewById(R.id.tianshu);
        leaveDays = (TextView) findViewById(R.id.qingjiatianshu);
        issueLayout = (LinearLayout) findViewById(R.id.ll_jiangfa);
        issueTimeView = (TextView) findViewById(R.id.tv_jiangfa_time);
        issueNameView = (TextView) findViewById(R.id.tv_jiangfa_name);
        applyLayout = (LinearLayout) findViewById(R.id.ll_shenqing);
        applyTime = (TextView) findViewById(R.id.tv_shenqings_time);
        applyName = (TextView) findViewById(R.id.tv_shenqing_name);
        // Each extra is read once; missing string extras stay null and "position" falls back to
        // -1.
        personName = getIntent().getStringExtra("name");
        typeTitle = getIntent().getStringExtra("title");
        modeFlag = getIntent().getIntExtra("flag", 0);// 0显示 1不显示
        this.listPosition = getIntent().getIntExtra("position", -1);
        matterId = getIntent().getStringExtra("Id");
        flowId = getIntent().getStringExtra("flowId");
        titleName = getIntent().getStringExtra("titleName");
        // An empty or missing "titleName" extra falls back to the fixed default title.
        if (TextUtils.isEmpty(titleName)) {
            ((TextView) findViewById(R.id.titleTextView)).setText("奖惩申请");
        } else {
            ((TextView) findViewById(R.id.titleTextView)).setText(titleName);
        }
        // The body stays invisible until the detail response arrives; the success handler makes it
        // visible before checking the error code.
        mainLayout.setVisibility(View.INVISIBLE);
        addItemView.setVisibility(View.GONE);
        bindHeaderViews();
        loadPatrolInfo();
        // Reject passes 2 and approve passes 3; submitApproval turns these into "reject" or "pass"
        // only when nodeType is an approval node.
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitApproval(2);
            }
        });
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitApproval(3);
            }
        });
        // Passes whatever attachments holds at click time, which is null until the detail has
        // loaded.
        attachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PatrolInfoActivity.this,
                        AttachListPage.class).putExtra("attchstrs", attachments));
            }
        });
        approvalInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PatrolInfoActivity.this,
                        ApprovalProcessActivity.class).putExtra("typeName", typeTitle)
                        .putExtra("url", workflowImageUrl).putExtra("flag", 1));
            }
        });
        // The approval record page is keyed by flowNodeId; before the detail has set it, the click
        // only shows a data-error toast.
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(flowNodeId)) {
                    startActivity(new Intent(PatrolInfoActivity.this, ApprovalRecordActivity.class).putExtra("next", flowNodeId));
                } else {
                    ToastUtils.show("数据异常");
                }

            }
        });

        // Opens the canned-text picker; its result comes back through onActivityResult, which
        // fills the approval note.
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(PatrolInfoActivity.this, InputListPage.class), RequestCodes.INPUT_REQUEST);
            }
        });
    }

    /**
     * Binds the applicant header views; it must run before the detail request so the success
     * handler has targets to fill.
     */
    private void bindHeaderViews() {
        avatarView = (CircleAnthorView) findViewById(R.id.userIcon);
        applicantNameView = (TextView) findViewById(R.id.userName);
        pinView = (TextView) findViewById(R.id.gh_Tv);
        orgNameView = (TextView) findViewById(R.id.departmentName);
        positionView = (TextView) findViewById(R.id.zhiwei_name);
    }


    /**
     * Builds an operation code and display text from nodeType and the action number, then posts
     * them with flowNodeId and flowType. For an "approve" node with an empty note and action 3,
     * the code is "pass" and the text is the default agree text. An "approveAndarchive" node turns
     * that into "passAndarchive". If nodeType matches none of the branches, both strings stay
     * empty and are posted as they are.
     */
    private void submitApproval(final int action) {
        String actionCode = "";
        String actionText = "";
        String operationUrl = ApiEndpoints.operateFlowCommonUrl4;
        // Submit and archive nodes ignore the note and the action number and send the node type
        // itself as the code with a fixed text.
        if ("submit".equals(nodeType)) {
            actionCode = nodeType;
            actionText = "提交申请";
        } else if ("approve".equals(nodeType) || "approveAndarchive".equals(nodeType)) {
            // A non-blank note, trimmed, becomes the text for every approval action; the defaults
            // below apply only when the note field is empty.
            if (!TextUtils.isEmpty(reasonInput.getText().toString().trim())) {
                actionText = reasonInput.getText().toString().trim();
            }
            // Action 4 maps to a backward operation with its own fixed text, replacing any note.
            if (action == 2) {
                actionCode = "reject";
                if (TextUtils.isEmpty(reasonInput.getText().toString())) {
                    actionText = "不同意";
                }
            } else if (action == 3) {
                actionCode = "pass";
                if (TextUtils.isEmpty(reasonInput.getText().toString())) {
                    actionText = "同意";
                }
                // Overrides the "pass" just set, so an approve-and-archive node sends
                // "passAndarchive" and the broadcast below can report it.
                if ("approveAndarchive".equals(nodeType)) {
                    actionCode = "passAndarchive";
                }
            } else if (action == 4) {
                actionCode = "backward";
                actionText = "回批";
            }
        } else if ("archive".equals(nodeType)) {
            actionCode = nodeType;
            actionText = "归档";
        }
        // actionCode is reassigned above, so it cannot be captured by the anonymous handler; this
        // final copy is what onSuccess compares.
        final String finalAction = actionCode;
        // The two trailing empty strings fill parameters this screen does not use.
        HttpRequestManager.getInstance().postConditional(true, this, operationUrl, ApiParams.forWearPrice(flowNodeId, actionCode, actionText, flowType, "", ""), new ResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable e) {
                super.onFailure(statusCode, headers, bytes, e);
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                try {
                    JSONObject json = JSONObject.parseObject(new String(bytes));
                    String errorCode = json.getString("errorCode");
                    // Either AppConfig.SUCCESS_CODE or the literal "0" counts as success here,
                    // while the detail load accepts only SUCCESS_CODE.
                    if (AppConfig.SUCCESS_CODE.equals(errorCode) || "0".equals(errorCode)) {
                        if (action == 1) {
                            ToastUtils.show("申请发送成功,请等待审批");
                        }
                        ToastUtils.show("审批成功");
                        // The "type" extra is set only for reject and passAndarchive; a plain pass
                        // broadcasts just the position.
                        Intent intent = new Intent();
                        String type = "";
                        if (finalAction.equals("reject")) {
                            type = "5";
                            intent.putExtra("type", type);
                        } else if (finalAction.equals("passAndarchive")) {
                            type = "3";
                            intent.putExtra("type", type);
                        }
                        // The list screen receives listPosition through the approval-changed
                        // broadcast rather than a result Intent, then this screen closes.
                        intent.putExtra("position", listPosition);
                        intent.setAction(RequestCodes.APPROVAL_CHANGED_ACTION);
                        sendBroadcast(intent);
                        finish();
                    } else {
                        ToastUtils.show(json.getString("message"));
                        // After showing the server message, the forbidden code additionally logs
                        // the user out and restarts the app.
                        if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                            AppUtils.restartAppAfterLogout(PatrolInfoActivity.this);
                        }
                    }
                } catch (Exception e) {
                    // Covers parse failures and missing fields in the reply body; the screen stays
                    // open so the user can retry.
                    ToastUtils.showRequestError(PatrolInfoActivity.this);
                }
            }
        });
    }

    /**
     * Fetches the request detail by matterId and fills the screen, setting the nodeType,
     * flowNodeId, flowId, attachments and workflowImageUrl state that the buttons and click
     * handlers later read. All filling happens only when the error code is SUCCESS_CODE and result
     * carries a non-empty flowObject.
     */
    private void loadPatrolInfo() {
        HttpRequestManager.getInstance().get(this, ApiEndpoints.flowCommonDetailUrl, ApiParams.forId(matterId), new ResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable e) {
                super.onFailure(statusCode, headers, bytes, e);
                AppUtils.showErrorToast(statusCode);
            }

            // onFinish runs after success and after failure alike, so the totals are always
            // recomputed from whatever rows exist, giving zeros when none were added.
            @Override
            public void onFinish() {
                super.onFinish();
                updateTotals();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                // Shown before the error code is checked, so a failed lookup still reveals the
                // empty layout.
                mainLayout.setVisibility(View.VISIBLE);
                JSONObject json = JSONObject.parseObject(new String(bytes));
                String errorCode = json.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                    // Header data comes from flowCommon, and the matter data comes from
                    // flowObject.
                    if (!TextUtils.isEmpty(json.getJSONObject("result").getString("flowObject"))) {
                        JSONObject flowObject = json.getJSONObject("result").getJSONObject("flowObject");
                        JSONObject itemInfo = json.getJSONObject("result").getJSONObject("flowCommon");
                        applicantNameView.setText(itemInfo.getString("cuserName"));
                        orgNameView.setText(itemInfo.getString("cuserOrgName"));
                        positionView.setText(itemInfo.getString("cuserPositonName"));
                        pinView.setText(itemInfo.getString("cuserPIN"));
                        workflowImageUrl = itemInfo.getString("workflowImg");
                        String url = itemInfo.getString("cuserPhoto");
                        if (!TextUtils.isEmpty(url)) {
                            AppUtils.loadAvatar("", url, avatarView, PatrolInfoActivity.this);
                        } else {
                            avatarView.setImageResource(R.drawable.user_default);
                        }
                        attachments = flowObject.getString("appendix");
                        // Replaces the flowId passed in the Intent with the value from the
                        // response, which submitApproval then posts.
                        flowId = itemInfo.getString("flowId");
                        matterDate = flowObject.getString("matterDate");
                        matterUid = flowObject.getString("matterUid");
                        issueTimeView.setText(matterDate);
                        applyTime.setText(itemInfo.getString("ctime"));
                        staffUserName = flowObject.getString("userName");
                        staffNameView.setText(staffUserName);
                        matterKind = flowObject.getString("matterKind");
                        nodeType = itemInfo.getString("processNodeType");
                        flowNodeId = itemInfo.getString("id");
                        JSONArray matters = flowObject.getJSONArray("matters");
                        // All matter display, the reason text and the action-button visibility sit
                        // inside this check, so a request with no matters leaves them at their
                        // layout defaults.
                        if (matters != null && matters.size() != 0) {
                            amountLayout.setVisibility(View.VISIBLE);
                            // The first matter fills the fixed views of the layout; only the
                            // matters after it get inflated rows.
                            JSONObject matterItem2 = matters.getJSONObject(0);
                            if (matterKind.equals("1399")) {//奖励

                                rewardTypeLabel.setText("奖励");
                                itemLabel.setText("奖励事项");
                                if (matterItem2.getString("matterClasses").equals("1402")) {//分
                                    amountLabel.setText("奖励分数");
                                } else {
                                    amountLabel.setText("奖励金额");
                                }

                            } else if (matterKind.equals("1400")) {//处罚
                                rewardTypeLabel.setText("处罚");
                                itemLabel.setText("惩罚事项");
                                if (matterItem2.getString("matterClasses").equals("1402")) {//分
                                    amountLabel.setText("惩罚分数");
                                } else {
                                    amountLabel.setText("惩罚金额");
                                }
                            }
                            selectedIds.add(matterItem2.getString("id"));
                            itemNameText.setText(matterItem2.getString("name"));
                            amountText.setText(matterItem2.getString("matterValue"));
                            reason = flowObject.getString("matterReason");
                            reasonText.setText(reason);
                            // Buttons and note appear only when modeFlag is not 1 and both status
                            // is "2" and checkStatus is "1"; any other combination hides them.
                            if (modeFlag == 1 || !("2".equals(itemInfo.getString("status")) && "1".equals(itemInfo.getString("checkStatus")))) {
                                actionLayout.setVisibility(View.GONE);
                                approvalNoteLayout.setVisibility(View.GONE);
                            } else {
                                actionLayout.setVisibility(View.VISIBLE);
                                approvalNoteLayout.setVisibility(View.VISIBLE);
                            }
                            // An empty or null attachment string leaves the attachment row at its
                            // layout default.
                            if (!TextUtils.isEmpty(attachments)) {
                                attachLayout.setVisibility(View.VISIBLE);
                                // Counts pieces after splitting on ";", so "a.jpg;b.pdf" shows 2;
                                // String.split drops trailing empty pieces, so "a.jpg;b.pdf;" also
                                // shows 2.
                                attachCountText.setText(attachments.split(";").length + "个");
                            }
                            // Starts at index 1 because index 0 already went to the fixed views;
                            // with three matters this inflates two rows.
                            for (int i = 1; i < matters.size(); i++) {
                                JSONObject matterItem = matters.getJSONObject(i);
                                int currentItem = itemIndex;
                                itemIndex++;
                                // Inflating with a null parent means the row's root layout
                                // parameters are not applied until addView supplies defaults.
                                View rowView = LayoutInflater.from(PatrolInfoActivity.this).inflate(R.layout.item_add_shixiang1, null);
                                TextView httpdelete = (TextView) rowView.findViewById(R.id.addshixang_);
                                TextView matterNameView = (TextView) rowView.findViewById(R.id.tv_chose_shixiang);
                                TextView matterLabelView = (TextView) rowView.findViewById(R.id.tv_shixiang_name);
                                TextView matterValueView = (TextView) rowView.findViewById(R.id.tv_koufen_fakuan);
                                TextView amountNameView = (TextView) rowView.findViewById(R.id.tv_koufen_fakuan_name);
                                LinearLayout valueLayout = (LinearLayout) rowView.findViewById(R.id.ll_koufen_fakuan);
                                // The add control is hidden because these rows are read-only, and
                                // the value row is forced visible.
                                httpdelete.setVisibility(View.GONE);
                                valueLayout.setVisibility(View.VISIBLE);
                                if (matterKind.equals("1399")) {//奖励
                                    matterLabelView.setText("奖励事项");
                                    if (matterItem.getString("matterClasses").equals("1402")) {//分
                                        amountNameView.setText("奖励分数");
                                    } else {
                                        amountNameView.setText("奖励金额");
                                    }
                                } else if (matterKind.equals("1400")) {//处罚
                                    matterLabelView.setText("惩罚事项");
                                    if (matterItem.getString("matterClasses").equals("1402")) {//分
                                        amountNameView.setText("惩罚分数");
                                    } else {
                                        amountNameView.setText("惩罚金额");
                                    }
                                }
                                matterValueView.setText(matterItem.getString("matterValue"));
                                matterNameView.setText(matterItem.getString("name"));
                                // Ids are appended in response order after the first one, so
                                // selectedIds lines up with the displayed matters.
                                selectedIds.add(matterItem.getString("id"));
                                itemContainer.addView(rowView);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Sums each child row of itemContainer into two totals, chosen by the row's amount label text
     * as set in loadPatrolInfo. The two points labels go to totalDeduction and the two money
     * labels go to totalFine. For example, point rows of 2 and 3.5 give 5.5. Rows with an empty
     * value or any other label are skipped. BigDecimal keeps decimal amounts exact, and
     * toPlainString prints without exponent notation.
     */
    private void updateTotals() {
        BigDecimal deductionTotal = BigDecimal.ZERO;
        BigDecimal fineTotal = BigDecimal.ZERO;
        // Each child is expected to carry both the value and the label view ids used in the
        // inflated matter rows.
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View rowView = itemContainer.getChildAt(i);
            TextView amountValueView = (TextView) rowView.findViewById(R.id.tv_koufen_fakuan);
            TextView amountLabelView = (TextView) rowView.findViewById(R.id.tv_koufen_fakuan_name);
            String amount = amountValueView.getText().toString();
            if (!TextUtils.isEmpty(amount)) {
                String label = amountLabelView.getText().toString();
                // Label matching uses the exact texts set in loadPatrolInfo, so changing those
                // strings there also changes which total a row counts toward.
                if (label.equals("惩罚分数") || label.equals("奖励分数")) {
                    deductionTotal = deductionTotal.add(new BigDecimal(amount.trim()));
                }
                if (label.equals("惩罚金额") || label.equals("奖励金额")) {
                    fineTotal = fineTotal.add(new BigDecimal(amount.trim()));
                }
            }
        }
        totalDeduction.setText(deductionTotal.toPlainString());
        totalFine.setText(fineTotal.toPlainString());
    }

    /**
     * Puts the picked canned text into the note field, replacing what was typed; submitApproval
     * reads it from there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and the result code must match, so cancelling the picker leaves the
        // note unchanged.
        if (RequestCodes.INPUT_REQUEST == requestCode && RequestCodes.INPUT_RESULT == resultCode) {
            String content = data.getExtras().getString("string");
            reasonInput.setText(content);
        }
    }
}
