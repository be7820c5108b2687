/*
 * Shows one training-application approval record and lets the current user approve or reject it.
 * onCreate hides the page, reads the caller's extras and starts loadPetition. The detail response
 * fills the applicant header and training fields and stores the workflow state (node type,
 * approval id, table name, image, node) in fields. A second lookup, loadDictLabel, turns the
 * training-mode id into a label. The approve and reject buttons, the process and record pages all
 * read those stored fields, so they only carry real values once the detail has loaded. A
 * successful submitApproval broadcasts a refresh carrying the caller's list position, then closes
 * the page.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.train.CourseListActivity;
import sytalia.app.domain.InprojectCoursesListBean;
import sytalia.app.domain.OutprojectCourseListBean;
import sytalia.app.domain.TrainPetitionBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;

public class PetitionTrainInfoPage extends BaseActivity {

    private LinearLayout pageLayout;
    private CircleAnthorView userIconView;
    private TextView userNameView;
    private TextView employeeIdView;
    private TextView departmentView;
    private TextView positionView;
    private LinearLayout buttonLayout;
    private TextView agreeButton;
    private TextView rejectButton;
    private LinearLayout approvalNoteLayout;
    private EditText reasonEdit;
    private ImageView inputButton;
    private LinearLayout recordLayout;
    private LinearLayout approvalInfoLayout;
    private TextView viewAttachmentView;
    private TextView memoView;
    private TextView contentView;
    private TextView descriptionView;
    private TextView requiresView;
    private TextView viewCourseView;
    private TextView endDateView;
    private TextView beginDateView;
    private TextView budgetView;
    private TextView addressView;
    private TextView hostUsersView;
    private TextView hostOrgView;
    private TextView trainModeView;
    private TextView projectNameView;
    private TextView applyTimeView;
    private TextView timeNameView;
    private LinearLayout applyLayout;
    // 外部课程
    private List<OutprojectCourseListBean> outprojectCourses;
    // 内部课程
    private List<InprojectCoursesListBean> inprojectCourses;
    /**
     * Record id from the "Id" extra; it is the only input to the detail request.
     */
    private String recordId;
    /**
     * Caller's list position, -1 when the extra is absent; it is sent back unchanged in the
     * refresh broadcast after a successful approval.
     */
    private int position;
    private String flowId;
    private int flag;// flag 为 1 时不显示审批操作
    private String applicantName;
    private String title;
    /**
     * Workflow node kind from flowCommon; submitApproval uses it to pick checkType. It stays null
     * until the detail response arrives.
     */
    private String processNodeType;
    private String workflowImage;
    /**
     * Boxed, so it stays null if the detail has not loaded or the key is missing; it is passed as
     * the "jiedianId" extra.
     */
    private Integer processNode;
    /**
     * Id of the flowCommon record. It is the target of submitApproval and the key for the record
     * page, which refuses to open while it is empty.
     */
    private String approvalId;
    /**
     * Set from flowCommon; it serves as the process page's fallback title when the "title" extra
     * is empty.
     */
    private String tableName;
    private String applyUser;
    private String applyType;
    private String subject;
    private String file;
    private String appendix;
    private String doOther;

    // 请求查看申请
    private void loadPetition(String id) {
        // Posts the record id to the common detail endpoint. Everything shown on the page comes
        // from this one response.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.flowCommonDetailUrl, ApiParams.forId(id),
                new ResponseHandler(this, true) {

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        // The whole body is parsed as JSON, and only errorCode equal to
                        // AppConfig.SUCCESS_CODE counts as success.
                        JSONObject jasonObject = JSONObject
                                .parseObject(new String(response));
                        String errorCode = jasonObject.getString("errorCode");
                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            // The page becomes visible on any successful response, even when
                            // flowObject is empty and no field gets filled.
                            pageLayout.setVisibility(View.VISIBLE);
                            // getString returns the nested object's JSON text, so this checks that
                            // result.flowObject is present and non-empty before reading from it.
                            if (!TextUtils.isEmpty(jasonObject.getJSONObject("result").getString(
                                    "flowObject"))) {
                                JSONObject object = jasonObject
                                        .getJSONObject("result")
                                        .getJSONObject("flowObject");
                                // flowCommon holds the workflow and applicant data; flowObject
                                // holds the training-specific data.
                                JSONObject common = jasonObject.getJSONObject("result").getJSONObject("flowCommon");

                                // These fields outlive the callback and are read later by
                                // submitApproval and the click handlers in onCreate.
                                processNodeType = common.getString("processNodeType");
                                workflowImage = common.getString("workflowImg");
                                tableName = common.getString("tableName");
                                processNode = common.getInteger("processNode");
                                approvalId = common.getString("id");
                                applyUser = object.getString("applyUser");
                                applyType = object.getString("applyType");
                                subject = common.getString("subject");
                                file = object.getString("file");
                                doOther = common.getString("doOther");
                                appendix = object.getString("appendix");
                                userNameView.setText(common.getString("cuserName"));
                                departmentView.setText(common.getString("cuserOrgName"));
                                positionView.setText(common.getString("cuserPositonName"));
                                employeeIdView.setText(common.getString("cuserPIN"));
                                // Loads the avatar from cuserPhoto when there is one; otherwise it
                                // shows the bundled default image.
                                if (!TextUtils.isEmpty(common.getString("cuserPhoto"))) {
                                    AppUtils.loadAvatar("", common.getString("cuserPhoto"), userIconView, PetitionTrainInfoPage.this);
                                } else {
                                    userIconView.setImageResource(R.drawable.user_default);
                                }
                                // Approval controls appear only when all three hold. For example,
                                // flag 0 with status "2" and checkStatus "1" shows them, while
                                // flag 1 hides them whatever the status.
                                if (flag != 1 && "2".equals(common.getString("status")) && "1".equals(common.getString("checkStatus"))) {
                                    buttonLayout.setVisibility(View.VISIBLE);
                                    approvalNoteLayout.setVisibility(View.VISIBLE);
                                } else {
                                    buttonLayout.setVisibility(View.GONE);
                                    approvalNoteLayout.setVisibility(View.GONE);
                                }
                                // Re-serializes flowObject and maps it onto TrainPetitionBean, so
                                // the training fields come from typed getters rather than raw
                                // keys.
                                TrainPetitionBean trainPetitionBean = JSONObject.parseObject(object.toJSONString(), TrainPetitionBean.class);
                                memoView.setText(trainPetitionBean.getMemo());
                                hostUsersView.setText(trainPetitionBean.getHostUserNames());
                                endDateView.setText(trainPetitionBean.getTrainEnddate());
                                beginDateView.setText(trainPetitionBean.getTrainBegindate());
                                addressView.setText(trainPetitionBean.getTrainAddress());
                                // The record stores the training mode as a dictionary id. The
                                // label arrives later through a separate request that writes
                                // straight into trainModeView.
                                String id = trainPetitionBean.getTrainMode();
                                loadDictLabel("TRAIN_MODE_TYPE", "biz", id, trainModeView);
                                contentView.setText(trainPetitionBean.getContent());
                                descriptionView.setText(trainPetitionBean.getDescription());
                                requiresView.setText(trainPetitionBean.getRequires());
                                budgetView.setText(trainPetitionBean.getBudget());
                                applyTimeView.setText(common.getString("optime"));
                                projectNameView.setText(trainPetitionBean.getName());
                                hostOrgView.setText(trainPetitionBean.getHostOrgName());

                                // The table name picks the course list. "biz_outtrain_project"
                                // reads outprojectCourseList and opens with type "out";
                                // "biz_intrain_project" reads inprojectCoursesList with type "in".
                                // Any other value leaves viewCourseView without a click listener.
                                String tableName = common.getString("tableName");
                                if (!TextUtils.isEmpty(tableName)) {
                                    if (tableName.equals("biz_outtrain_project")) {
                                        List<OutprojectCourseListBean> cs = JSON.parseArray
                                                (object.getJSONArray("outprojectCourseList").toJSONString(), OutprojectCourseListBean.class);
                                        // Replaces the empty list made in onCreate; the listener
                                        // reads the field, not the local, when it is clicked.
                                        outprojectCourses = cs;
                                        ToastUtils.show(cs.size());
                                        viewCourseView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // CourseListActivity gets the direction in "type"
                                                // and the list in "cList"; the cast needs the stored
                                                // list object to be Serializable.
                                                startActivity(new Intent(PetitionTrainInfoPage.this, CourseListActivity.class)
                                                        .putExtra("type", "out").putExtra("cList", (Serializable) outprojectCourses));
                                            }
                                        });
                                    } else if (tableName.equals("biz_intrain_project")) {
                                        List<InprojectCoursesListBean> cs = JSON.parseArray
                                                (object.getJSONArray("inprojectCoursesList").toJSONString(), InprojectCoursesListBean.class);
                                        inprojectCourses = cs;
                                        viewCourseView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(PetitionTrainInfoPage.this, CourseListActivity.class)
                                                        .putExtra("type", "in").putExtra("cList", (Serializable) inprojectCourses));
                                            }
                                        });
                                    }
                                }

                            }

                        } else {
                            // On a business error it shows the server's message; FORBIDDEN_CODE
                            // also logs the user out and restarts the app.
                            ToastUtils.show(jasonObject.getString("message"));
                            if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                AppUtils.restartAppAfterLogout(PetitionTrainInfoPage.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, byte[] errorResponse,
                                          Throwable e) {

                        super.onFailure(statusCode, headers, errorResponse, e);
                        // On a transport-level failure it shows a toast chosen from the HTTP
                        // status code.
                        AppUtils.showErrorToast(statusCode);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }

    /**
     * Fetches the dictionary for kind/type and writes the LABEL of the entry whose "ID" equals id
     * into textView. If nothing matches, the view keeps its current text.
     */
    private void loadDictLabel(String kind, String type, final String id, final TextView textView) {
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl, ApiParams.forKindType(kind, type),
                new ResponseHandler(this, true) {

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        JSONObject jasonObject = JSONObject
                                .parseObject(new String(response));
                        String errorCode = jasonObject.getString("errorCode");
                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            JSONArray list = jasonObject.getJSONArray("result");
                            // The loop does not stop at the first match, so when IDs repeat, the
                            // last matching entry's label is the one left in the view.
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject bean = list.getJSONObject(i);
                                if (bean.getString("ID").equals(id)) {
                                    textView.setText(bean.getString("LABEL"));
                                }
                            }
                        } else {
                            ToastUtils.show(jasonObject.getString("message"));
                            if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                AppUtils.restartAppAfterLogout(PetitionTrainInfoPage.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, byte[] errorResponse,
                                          Throwable e) {

                        super.onFailure(statusCode, headers, errorResponse, e);
                        AppUtils.showErrorToast(statusCode);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }

    /**
     * Binds the applicant header views. onCreate calls it after starting loadPetition, and the
     * detail callback writes into these fields, so they must be bound before that response is
     * handled.
     */
    private void bindViews() {
        userIconView = (CircleAnthorView) findViewById(R.id.userIcon);
        userNameView = (TextView) findViewById(R.id.userName);
        employeeIdView = (TextView) findViewById(R.id.gh_Tv);
        departmentView = (TextView) findViewById(R.id.departmentName);
        positionView = (TextView) findViewById(R.id.zhiwei_name);
    }

    /**
     * Turns processNodeType plus the button code (2 reject, 3 pass, 4 backward) into a checkType
     * and memo and posts them for approvalId. The parameter hides the field of the same name.
     * "submit" and "archive" nodes ignore the code. An unknown or null node type posts an empty
     * checkType and memo.
     */
    private void submitApproval(int flag) {
        String url = ApiEndpoints.operateFlowCommonUrl4;
        String checkType = "";
        String memo = "";
        if ("submit".equals(processNodeType)) {
            checkType = processNodeType;
            memo = "提交申请";
        } else if ("approve".equals(processNodeType) || "approveAndarchive".equals(processNodeType)) {
            // A non-blank reason, trimmed, becomes the memo; otherwise memo stays empty until a
            // default is applied below.
            if (!TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
                memo = reasonEdit.getText().toString().trim();
            }
            if (flag == 2) {
                checkType = "reject";
                // The default memo checks the untrimmed text. For a reason of "  ", the trimmed
                // test above skips it and this test sees non-empty text, so the memo posted is "".
                if (TextUtils.isEmpty(reasonEdit.getText().toString())) {
                    memo = "不同意";
                }
            } else if (flag == 3) {
                checkType = "pass";
                if (TextUtils.isEmpty(reasonEdit.getText().toString())) {
                    memo = "同意";
                }
                // On an approve-and-archive node, passing becomes "passAndarchive". For example,
                // code 3 with an empty reason gives that checkType with the default memo.
                if ("approveAndarchive".equals(processNodeType)) {// 审批归档
                    checkType = "passAndarchive";
                }

            } else if (flag == 4) { // 回批
                // Backward always sends its fixed memo and drops any typed reason.
                checkType = "backward";
                memo = "回批";
            }
        } else if ("archive".equals(processNodeType)) {

            checkType = processNodeType;
            memo = "归档";

        }
        // Final copy so the anonymous handler can tell which action succeeded.
        final String allot = checkType;

        // Sends approvalId, checkType and memo; the last three parameters are always empty
        // strings.
        HttpRequestManager.getInstance().postConditional(true, this, url,
                ApiParams.forWearPrice(approvalId, checkType, memo, "", "", ""),
                new ResponseHandler(this, true) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response,
                                          Throwable e) {
                        super.onFailure(statusCode, headers, response, e);
                        AppUtils.showErrorToast(statusCode);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            JSONObject object = JSONObject.parseObject(new String(response));
                            String errorCode = object.getString("errorCode");
                            // Accepts the configured success code or the literal "0".
                            if (AppConfig.SUCCESS_CODE.equals(errorCode) || "0".equals(errorCode)) {
                                // This flag is the method parameter, not the field loaded from the
                                // intent.
                                if (flag == 1) {
                                    ToastUtils.show("申请发送成功,请等待审批");
                                }
                                ToastUtils.show("审批成功");
                                // The refresh broadcast carries type "5" for reject, "3" for
                                // pass-and-archive and no type for any other action, plus the
                                // caller's position. The page then finishes.
                                Intent intent = new Intent();
                                if (allot.equals("reject")) {
                                    intent.putExtra("type", "5");
                                } else if (allot.equals("passAndarchive")) {
                                    intent.putExtra("type", "3");
                                }

                                intent.putExtra("position", position);
                                intent.setAction(RequestCodes.ACTION_REFRESH);
                                sendBroadcast(intent);
                                finish();
                            } else {
                                ToastUtils.show(object.getString("message"));
                                if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                    AppUtils.restartAppAfterLogout(PetitionTrainInfoPage.this);
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.show(PetitionTrainInfoPage.this);
                        }
                    }
                });
    }

    /**
     * Receives the quick-input picker result and puts its "string" extra into the reason box. Null
     * data or extras throw inside the try and produce the manual-input toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RequestCodes.REQUEST_INPUT == requestCode && RequestCodes.RESULT_INPUT == resultCode) {
            try {

                Bundle extras = data.getExtras();
                String s = extras.getString("string");
                reasonEdit.setText(s);
            } catch (Exception e) {
                ToastUtils.show("快捷输入出错,请手动输入");

            }
        }
    }

    /**
     * Binds the layout, reads the extras and starts the detail request, then wires the buttons.
     * The page stays invisible until the detail succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petition_train_info_page);
        pageLayout = (LinearLayout) findViewById(R.id.ll_page);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        agreeButton = (TextView) findViewById(R.id.agreeBtn);
        rejectButton = (TextView) findViewById(R.id.unagereeBtn);
        approvalNoteLayout = (LinearLayout) findViewById(R.id.shenpi_shuoming);
        reasonEdit = (EditText) findViewById(R.id.resion);
        inputButton = (ImageView) findViewById(R.id.input);
        recordLayout = (LinearLayout) findViewById(R.id.jilu_info);
        approvalInfoLayout = (LinearLayout) findViewById(R.id.shenpi_info);
        viewAttachmentView = (TextView) findViewById(R.id.tv_chakan_fujian);
        memoView = (TextView) findViewById(R.id.tv_beizhu);
        contentView = (TextView) findViewById(R.id.tv_peixun_neirong);
        descriptionView = (TextView) findViewById(R.id.tv_peixun_shuoming);
        requiresView = (TextView) findViewById(R.id.tv_peixun_yaoqiu);
        viewCourseView = (TextView) findViewById(R.id.tv_chakan_kecheng);
        endDateView = (TextView) findViewById(R.id.tv_jieke_shijian);
        beginDateView = (TextView) findViewById(R.id.tv_kaike_shijian);
        budgetView = (TextView) findViewById(R.id.tv_peixun_yusuan);
        addressView = (TextView) findViewById(R.id.tv_peixun_didian);
        hostUsersView = (TextView) findViewById(R.id.tv_fuzeren);
        hostOrgView = (TextView) findViewById(R.id.tv_zhuban_bumen);
        trainModeView = (TextView) findViewById(R.id.tv_peixun_moshi);
        projectNameView = (TextView) findViewById(R.id.tv_xiangmu_name);
        applyLayout = (LinearLayout) findViewById(R.id.ll_shenqing);
        applyTimeView = (TextView) findViewById(R.id.tv_shenqing_time);
        timeNameView = (TextView) findViewById(R.id.shijian_name);

        pageLayout.setVisibility(View.INVISIBLE);
        // Both course lists start empty; loadPetition replaces whichever one the record's table
        // name selects.
        outprojectCourses = new ArrayList<>();
        inprojectCourses = new ArrayList<>();
        Intent intent = getIntent();
        applicantName = intent.getStringExtra("name");
        title = getIntent().getStringExtra("title");
        // A flag of 0 (the default) allows the approval controls; 1 hides them.
        flag = intent.getIntExtra("flag", 0);
        position = intent.getIntExtra("position", -1);
        recordId = intent.getStringExtra("Id");
        flowId = intent.getStringExtra("flowId");
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        // The header text is fixed; the "title" extra is only used as the process page's type
        // name.
        titleTextView.setText("培训申请");
        loadPetition(recordId);
        bindViews();
        rejectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reject sends code 2 and agree sends code 3; submitApproval has no caller here
                // that sends code 4.
                submitApproval(2);
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitApproval(3);
            }
        });

        approvalInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the stored workflow image, node and applicant fields; before the detail
                // loads, these extras are null.
                startActivity(new Intent(PetitionTrainInfoPage.this, ApprovalProcessActivity.class)
                        .putExtra("typeName", TextUtils.isEmpty(title) ? tableName : title)
                        .putExtra("jiedianId", processNode)
                        .putExtra("url", workflowImage).putExtra("flag",
                                1)
                        .putExtra("applyUser", applyUser)
                        .putExtra("applyType", applyType));
            }
        });
        recordLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The record page is keyed by approvalId, so a click before a successful load only
                // shows an error toast.
                if (!TextUtils.isEmpty(approvalId)) {
                    startActivity(new Intent(PetitionTrainInfoPage.this, ApprovalRecordActivity.class).putExtra("next", approvalId));
                } else {
                    ToastUtils.show("数据异常");
                }

            }
        });
        inputButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the quick-input list; its answer comes back through onActivityResult under
                // REQUEST_INPUT.
                startActivityForResult(new Intent(PetitionTrainInfoPage.this, InputListPage.class), RequestCodes.REQUEST_INPUT);
            }
        });
    }
}
