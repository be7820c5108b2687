/*
 * Loads one workflow record from the detail endpoint and lets the viewer act on it. It fills a
 * single shared form layout whose labels, visible rows and title are chosen by the record's
 * tableName. onCreate reads the launch extras, sets the request URL and posts the detail request.
 * The detail callback stores flowRecordId, processNodeType, doOther, file, attachments and similar
 * fields, which the click listeners and submitApproval read later. submitApproval turns a button
 * code and the node type into an operate value and a memo, posts them, broadcasts the outcome and
 * closes the page. Smaller lookups fill single text views from dictionaries or clock records, and
 * a storage-permission round trip gates opening a single attached file.
 */
package sytalia.app.activity.work.approval;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.noti.NotiTwoInfoActivity;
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
import sytalia.app.widget.LListView;

/**
 * Launched with extras that findViews reads. Id, or commid when Id is absent, picks the record. A
 * flag of 1 opens the read-only view, where a revoke button may appear. position is echoed back in
 * the result broadcast so the caller can update its row.
 */
public class PetitionFormInfoPage extends BaseActivity {
    private TextView userNameText;
    private TextView positionText;
    private TextView departmentText;
    private TextView ghText;
    private String title;
    /**
     * A value of 1 hides the approve controls and may show revoke. Any other value, 0 by default,
     * allows the approve buttons when the record's status and check status permit.
     */
    private int flag;
    /**
     * List index from the caller, -1 when the extra is absent. It is passed unchanged to the
     * result broadcast and to the nested page opened from a cancel form.
     */
    private int position;
    /**
     * Id posted to the detail endpoint. It comes from the Id extra, or from commid when Id is
     * missing.
     */
    private String recordId;
    private String flowId;
    private TextView typeLabel;
    private TextView typeText;
    private TextView dayLabel;
    private TextView genderLabel;
    private TextView timeLabel;
    private TextView endLabel;
    private TextView reasonLabel;
    private TextView revokeBtn;
    private TextView usedLeaveText;
    private TextView availableText;
    private LinearLayout availableLayout;
    private LinearLayout introLayout;
    private LinearLayout marriageLayout;
    private TextView attachCountText;
    private TextView noDataText;
    private TextView lingquNumText;
    /**
     * Set from flowCommon.tableName in loadDetail. It selects which form branch fills the layout,
     * and it is the fallback type name shown on the process screen when no title extra was given.
     */
    private String tableName ;
    /**
     * Empty until initTitle assigns the detail endpoint. loadDetail posts to this value, so
     * initTitle has to run before it.
     */
    private String requestUrl = "";
    private LListView todayListView;
    private LinearLayout approveInfoLayout;
    /**
     * Rows for the clock-record list. Each row is a map with a single "time" key, matching the
     * from/to arrays handed to the SimpleAdapter.
     */
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private TextView introText;
    private LinearLayout buttonLayout;
    private LinearLayout recordLayout;
    private LinearLayout attachLayout;
    private LinearLayout approveNoteLayout;
    private EditText reasonEdit;
    private EditText workDescEdit;
    private EditText workPriceEdit;
    private TextView agreeBtn;
    private TextView rejectBtn;
    /**
     * Semicolon-separated appendix string from flowObject. Its piece count is shown on the
     * attachment row, and the whole string is handed as is to AttachListPage.
     */
    private String attachments;
    private LinearLayout contentLayout;
    /**
     * Single-file field from flowObject. When it is non-empty, tapping the attachment row goes
     * through a storage-permission request and opens this file instead of the attachment list.
     */
    private String file;
    private TextView backToBtn;
    private LinearLayout qingjiaLayout;
    private LinearLayout typeLayout;
    private LinearLayout genderLayout;
    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private LinearLayout dayLayout;
    private LinearLayout reasonLayout;
    private LinearLayout adjustTimeLayout;
    private TextView dayCountText;

    private TextView startTimeText;
    private TextView endTimeText;
    private TextView adjustUseText;
    private TextView adjustSurplusText;
    private TextView relationTimeText;
    private TextView journeyTimeText;
    private TextView genderText;
    private TextView reasonInfo;
    private TextView carUserNameText;
    private TextView carUserDeptText;
    private TextView carUserPhoneText;
    private TextView carUserEndText;
    private TextView carUserStartText;
    private TextView maneText;
    private TextView carNumberText;
    private TextView attachName;
    private CircleAnthorView userIcon;
    private LinearLayout topNameLayout;
    private LinearLayout overtimeListLayout;
    private LinearLayout infoAllLayout;
    private LinearLayout carLayout;
    private LinearLayout gongfuLayout;
    private LinearLayout carNumberLayout;
    private LinearLayout lingquLayout;
    private TextView cancelSubjectText;
    /**
     * Node type from flowCommon. submitApproval combines it with the button code to choose the
     * operate value and the default memo.
     */
    private String processNodeType;
    private String workflowImg;
    /**
     * Stays 0 until the detail response arrives. It is forwarded to ApprovalProcessActivity as the
     * jiedianId extra.
     */
    private int processNode = 0;
    private LinearLayout revokeLayout;

    private ImageView inputIcon;
    private ImageView rightIcon;

    private String applyType;  //请假类型
    /**
     * Sent with every submit and required by the record screen. It stays null until loadDetail
     * succeeds with a non-empty flowObject.
     */
    private String flowRecordId; //流程id
    /**
     * Filled only by the leave branch with the raw applyNum value. For every other table it stays
     * empty when forwarded to the process screen.
     */
    private String day = "";
    private String subject;
    /**
     * Flag string from flowCommon. The value "setPriceWear" makes the work-wear price inputs
     * visible and makes them required on a non-reject submit.
     */
    private String doOther;
    private String approvalId;
    private int flowCategory = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must run first because it binds the views and reads the extras that initTitle
        // and loadDetail use. initTitle then sets requestUrl before loadDetail posts to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petition_form_info_page);
        findViews();
        initTitle();
        loadDetail();
        // initTopBar binds the header text views that the detail callback writes. That callback
        // therefore has to be delivered after onCreate returns.
        initTopBar();
        bindClickListeners();
    }


    /**
     * 提交 已办审批
     * */
    private void submitApproval(final int type){
        // operate and memo stay empty when processNodeType matches none of the handled node types.
        // The request is still sent with those empty values.
        String operate = "";
        String memo = "";
        // Url4 is the default endpoint. Only a setPriceWear record submitted with a non-reject
        // code switches to operateFlowCommonUrl, and that submit must carry both a description and
        // a price, or it stops with a toast.
        String url = ApiEndpoints.operateFlowCommonUrl4;
        if (doOther.equals("setPriceWear")) {
            // Rejecting skips the work-wear checks, so workDesc and workPrice keep whatever they
            // held, which is empty unless an earlier submit attempt filled them.
            if (type == 2) {
            } else {
                url = ApiEndpoints.operateFlowCommonUrl;
                workDesc = workDescEdit.getText().toString();
                workPrice = workPriceEdit.getText().toString();
                if (TextUtils.isEmpty(workDesc)) {
                    ToastUtils.show("请添加工服描述");
                    return;
                }
                if (TextUtils.isEmpty(workPrice)) {
                    ToastUtils.show("请填写工服价值");
                    return;
                }
            }
        } 
        // Submit nodes ignore the button code and send the node type itself as the operate value,
        // with a fixed memo.
        if ("submit".equals(processNodeType)) {
            operate = processNodeType;
            memo = "提交申请";
        } else if ("approve".equals(processNodeType) || "approveAndarchive".equals(processNodeType)) {
            // A typed reason, trimmed, becomes the memo. Each action puts in its own default memo
            // only when the field is empty. Example: on an approve node, the agree button (code 3)
            // with an empty note gives operate "pass" and the agree memo. On an approveAndarchive
            // node the same tap sends "passAndarchive".
            if (!TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
                memo = reasonEdit.getText().toString().trim();
            }
            if (type == 2) {
                operate = "reject";
                if (TextUtils.isEmpty(reasonEdit.getText().toString())) {
                    memo = "不同意";
                }
            } else if (type == 3) {
                operate = "pass";
                if (TextUtils.isEmpty(reasonEdit.getText().toString())) {
                    memo = "同意";
                }
                if ("approveAndarchive".equals(processNodeType)) {
                    operate = "passAndarchive";
                }
            } else if (type == 4) {
                operate = "backward";
                if (TextUtils.isEmpty(reasonEdit.getText().toString())) {
                    memo = "回批";
                }
            } else if (type == 5) {
                operate = "kill";
                if (TextUtils.isEmpty(reasonEdit.getText().toString())) {
                    memo = "撤回";
                }
            }
        } else if ("archive".equals(processNodeType)) {
            operate = processNodeType;
            memo = reasonEdit.getText().toString().trim();
            if (TextUtils.isEmpty(reasonEdit.getText().toString())) {
                memo = "归档";
            }
        }
        // Captured for the callback, which chooses the broadcast's type extra from it.
        final String finalOperate = operate;
        HttpRequestManager.getInstance().postConditional(true, PetitionFormInfoPage.this,
                url,
                ApiParams.forWearPrice(flowRecordId,operate,memo,approvalId,workDesc,workPrice),
                new ResponseHandler(PetitionFormInfoPage.this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        AppUtils.showErrorToast(statusCode);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                            String code = jsonObject.getString("errorCode");
                            // Both the configured success code and a literal "0" count as success.
                            if (AppConfig.SUCCESS_CODE.equals(code) || "0".equals(code)) {
                                if (type == 1) {
                                    ToastUtils.show("申请发送成功,请等待审批");
                                }
                                ToastUtils.show("审批成功");
                                // Reject adds type "5", passAndarchive adds "3" and kill adds "8".
                                // Other operations send no type extra. The action is the revoke
                                // action only for code 5, which comes from the revoke button, and
                                // the approval-done action otherwise. The position extra lets the
                                // receiver find its row before this page closes.
                                Intent typeIntent = new Intent();
                                if(finalOperate.equals("reject")){
                                    typeIntent.putExtra("type","5");
                                }else if(finalOperate.equals("passAndarchive")){
                                    typeIntent.putExtra("type","3");
                                }else if(finalOperate.equals("kill")){
                                    typeIntent.putExtra("type","8");
                                }
                                typeIntent.putExtra("position", position);
                                typeIntent.setAction(type==5? RequestCodes.ACTION_REVOKE_DONE:RequestCodes.ACTION_APPROVAL_DONE);
                                sendBroadcast(typeIntent);
                                PetitionFormInfoPage.this.finish();
                            } else {
                                ToastUtils.show(jsonObject.getString("message"));
                                // After the server message is shown, a forbidden code logs the
                                // user out and restarts the app.
                                if (AppConfig.FORBIDDEN_CODE.equals(code)) {
                                    AppUtils.restartAppAfterLogout(PetitionFormInfoPage.this);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure anywhere in the success path shows the generic error
                            // toast instead of propagating.
                            ToastUtils.showError(PetitionFormInfoPage.this);
                        }
                    }
                });
    }


    /** 查询请假类型说明 */
    private void loadLabel(final String applyType,final TextView textView){
        // Fetches the whole leave dictionary and scans it for the entry whose id equals applyType.
        // The first match's memo goes into textView and the scan stops there. With no match the
        // view keeps its previous text. The forbidden code logs out without showing the message
        // toast, unlike the other handlers.
        HttpRequestManager.getInstance()
                .post(this, ApiEndpoints.selectDictAllUrl, ApiParams
                        .forLeave(), new ResponseHandler(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        AppUtils.showErrorToast(statusCode);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            String responseString = new String( responseBody);
                            Logger.json(responseString);
                            JSONObject jo = JSONObject.parseObject(responseString);
                            String code = jo.getString("errorCode");

                            if (AppConfig.SUCCESS_CODE.equals(code)) {
                                JSONArray ja = jo.getJSONArray("result");
                                for (int i = 0; i < ja.size(); i++)
                                {
                                    JSONObject tempJa = ja.getJSONObject(i);
                                        String tempId = tempJa.getString("id");
                                        if (applyType.equals(tempId))
                                        {

                                            String tempName = tempJa.getString("memo");
                                            textView.setText(tempName);
                                            return;
                                        }

                                }
                            }else  {

                                if (AppConfig.FORBIDDEN_CODE.equals(code)) {
                                    AppUtils.restartAppAfterLogout(PetitionFormInfoPage.this);
                                    return;
                                }
                                ToastUtils.show(jo.getString("message"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showError(PetitionFormInfoPage.this);
                        }
                    }
                });
    }


    private String applyNumType;
    /** 查询当天打卡记录 */
    private void loadTimeList(String userDate,String pin){
        // Queries the clock records of one user on one date. The failure handler adds no toast of
        // its own beyond the base handler.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.getCallusesByPinUrl,
                ApiParams.forPin(userDate,pin), new ResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                    JSONObject jo = JSONObject.parseObject(new String( responseBody));
                    String code = jo.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(code)) {
                        // A missing result field and an empty array both show the section with its
                        // no-data text. On success the overtime list area becomes visible either
                        // way.
                        if (!TextUtils.isEmpty(jo.getString("result"))){
                            JSONArray result = jo.getJSONArray("result");
                            if (result == null || result.size() == 0){
                                overtimeListLayout.setVisibility(View.VISIBLE) ;
                                noDataText.setVisibility(View.VISIBLE);
                            }else {

                                overtimeListLayout.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                // Each record adds its cstime value as one row. list is a field,
                                // so a second call appends to the rows already there instead of
                                // replacing them.
                                for (int i = 0; i < result.size(); i++)
                                {
                                    JSONObject tempJson = result.getJSONObject(i);
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("time",tempJson.getString("cstime"));
                                    list.add(map);
                                }
                                // The adapter maps the "time" key of each row onto R.id.time in
                                // item_time. It is rebuilt over the whole list on every call.
                                SimpleAdapter adapter = new SimpleAdapter(PetitionFormInfoPage.this, list, R.layout.item_time,new String[] { "time" }, new int[] { R.id.time });
                                todayListView.setAdapter(adapter);
                            }
                        }else {
                            overtimeListLayout.setVisibility(View.VISIBLE) ;
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    }
            }
        });
    }

    /**
     * Looks up the dictionary entries for a kind and type, then shows the LABEL of the entry whose
     * ID equals dictId. The loop does not stop at a match, so if several entries share the ID the
     * last one wins. No match leaves the view unchanged.
     */
    private void loadDictLabel(final String paramId, final String type, final String dictId,final TextView textView) {
        HttpRequestManager.getInstance()
                .post(this, ApiEndpoints.findDictByKindUrl, ApiParams.forKindType(paramId,type),
                        new ResponseHandler(this) {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                super.onFailure(statusCode, headers, responseBody, error);
                                AppUtils.showErrorToast(statusCode);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                super.onSuccess(statusCode, headers, responseBody);
                                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                                String code = jsonObject.getString("errorCode");
                                if (AppConfig.SUCCESS_CODE.equals(code)) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String id = object.getString("ID");
                                        if (id.equals(dictId)) {
                                            String label = object.getString("LABEL");
                                            textView.setText(label);
                                        }
                                    }
                                } else {
                                    ToastUtils.show(jsonObject.getString("message"));
                                    if (AppConfig.FORBIDDEN_CODE.equals(code)) {
                                        AppUtils.restartAppAfterLogout(PetitionFormInfoPage.this);
                                    }
                                }
                            }
                        });
    }


    /**
     * Wires the action paths. Agree, reject, send-back and revoke each open a confirmation dialog,
     * and confirming calls submitApproval with codes 3, 2, 4 and 5 respectively, while cancel only
     * dismisses. Confirm leaves the dialog open, and a successful submit finishes the whole page.
     */
    private void bindClickListeners() {
        //选择常用输入
        inputIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phrase picked there comes back through onActivityResult and replaces the
                // reason field's text.
                startActivityForResult(new Intent(PetitionFormInfoPage.this,InputListPage.class),RequestCodes.REQUEST_INPUT_LIST);
            }
        });
        //同意按钮
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DeleteMessageDialog dialog = new DeleteMessageDialog(PetitionFormInfoPage.this,R.style.dialog,"是否确定通过操作","是","取消");
                dialog.setCancelable(true);
                dialog.show();
                dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }


                    @Override
                    public void doConfirm() {
                        submitApproval(3);
                    }
                });
            }
        });
        //回批
        backToBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DeleteMessageDialog dialog = new DeleteMessageDialog(PetitionFormInfoPage.this,R.style.dialog,"是否确定回批操作","是","取消");
                dialog.setCancelable(true);
                dialog.show();
                dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void doConfirm() {
                        submitApproval(4);
                    }
                });
            }
        });
        //不同意按钮
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DeleteMessageDialog dialog = new DeleteMessageDialog(PetitionFormInfoPage.this,R.style.dialog,"是否确定驳回操作","是","取消");
                dialog.setCancelable(true);
                dialog.show();
                dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void doConfirm() {

                        submitApproval(2);
                    }
                });
            }
        });
        attachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty file means the record uses the appendix list. Otherwise storage
                // permission is requested with code 2, and MPermissions routes the outcome to
                // openAttachment or onAttachPermissionDenied through their matching annotations.
                if (TextUtils.isEmpty(file)) {
                    startActivity(new Intent(PetitionFormInfoPage.this, AttachListPage.class).putExtra("attchstrs", attachments));
                } else {
                    MPermissions.requestPermissions(PetitionFormInfoPage.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }
            }
        });
        approveInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every extra is read at tap time, so a tap before the detail arrives sends
                // processNode 0, an empty day and null ids. The flag extra here is fixed at 1
                // whatever this page's own flag is.
                startActivity(new Intent(PetitionFormInfoPage.this, ApprovalProcessActivity.class)
                        .putExtra("typeName",TextUtils.isEmpty(title)?tableName:title)
                        .putExtra("jiedianId",processNode)
                        .putExtra("day",day).putExtra("url",workflowImg)
                        .putExtra("flag",1)
                        .putExtra("applyUser",applyUser)
                        .putExtra("applyType",applyType));
            }
        });

        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flowRecordId is set only by a successful detail load, so an earlier tap, or a
                // tap after a failed load, gets the data-error toast.
                if (!TextUtils.isEmpty(flowRecordId)){
                    startActivity(new Intent(PetitionFormInfoPage.this, ApprovalRecordActivity.class).putExtra("next", flowRecordId));
                }else {
                    ToastUtils.show("数据异常");
                }
            }
        });
        //撤回
        revokeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DeleteMessageDialog dialog = new DeleteMessageDialog(PetitionFormInfoPage.this,R.style.dialog,"是否确定撤回操作","是","取消");
                dialog.setCancelable(true);
                dialog.show();
                dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void doConfirm() {
                        submitApproval(5);
                    }
                });
            }
        });
    }

    /**
     * Runs when permission request 2 is granted, after onRequestPermissionsResult hands the result
     * to MPermissions. It opens the single file by passing its value as the url extra.
     */
    @PermissionGrant(2)
    public void openAttachment() {
        startActivity(new Intent(this, NotiTwoInfoActivity.class).putExtra("url", file));
    }

    @PermissionDenied(2)
    public void onAttachPermissionDenied() {
        ToastUtils.show(getString(R.string.NoPermissions));
    }

    private void initTopBar() {

        // The top bar and the name strip share the colour saved under "color" in the change_color
        // preferences. They fall back to the normal top-bar colour when nothing is saved.
        RelativeLayout rl_top_bar_main = (RelativeLayout) findViewById(R.id.top_bar_main);
        SharedPreferences backPreferences = getSharedPreferences("change_color", MODE_PRIVATE);
        int bgColor = backPreferences.getInt("color",getResources().getColor(R.color.top_bar_normal_bg));
        rl_top_bar_main.setBackgroundColor(bgColor);
        // These header views are written by loadDetail's callback, so they must be bound before
        // that callback runs.
        userIcon = (CircleAnthorView) findViewById(R.id.userIcon);
        topNameLayout = (LinearLayout) findViewById(R.id.top_name);
        userNameText = (TextView) findViewById(R.id.userName);
        ghText = (TextView) findViewById(R.id.gh_Tv);
        departmentText = (TextView) findViewById(R.id.departmentName);
        positionText = (TextView) findViewById(R.id.zhiwei_name);
        topNameLayout.setBackgroundColor(bgColor);
    }

    private void loadDetail() {
        // Posts the record id to requestUrl. On success it stores the flow fields other methods
        // rely on and then sets up the shared layout for the record's table.
        HttpRequestManager.getInstance().post(this, requestUrl, ApiParams.forId(recordId), new ResponseHandler(this) {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                String code = jsonObject.getString("errorCode");
                // The content is shown on any successful HTTP response, even when errorCode
                // reports a failure.
                contentLayout.setVisibility(View.VISIBLE);
                if (AppConfig.SUCCESS_CODE.equals(code)) {
                    // An empty flowObject shows the data-error toast and leaves every flow field
                    // unset, so later taps on the record or process rows see null ids.
                    if (!TextUtils.isEmpty(jsonObject.getJSONObject("result").getString("flowObject"))) {
                        JSONObject jo = jsonObject.getJSONObject("result").getJSONObject("flowObject");
                        JSONObject jotop = jsonObject.getJSONObject("result").getJSONObject("flowCommon");
                        // The pattern keeps at most two decimals and drops trailing zeros. For
                        // example, "8.0" shows as "8", "1.50" as "1.5", and "0.125" as "0.12"
                        // under DecimalFormat's default half-even rounding.
                        DecimalFormat df = new DecimalFormat("#####0.##");
                        // flowCommon supplies the routing and identity fields: table, node, record
                        // id and status. These drive both the layout choice and the submit
                        // parameters.
                        workflowImg = jotop.getString("workflowImg");
                        tableName = jotop.getString("tableName");
                        processNode = jotop.getInteger("processNode");
                        flowRecordId = jotop.getString("id");
                        String status = jotop.getString("status");
                        applyUser = jo.getString("applyUser");//申请人id
                        applyType =  jo.getString("applyType");//申请类型 ,（请假类型）

                        applyNumType = jo.getString("applyNumType");//申请时间单位
                        // For applyType "449" the extra relation row is shown. Its relation label
                        // comes from a separate QSLX dictionary lookup, and the journey text
                        // depends on isLeng.
                        if (!TextUtils.isEmpty(applyType)&&"449".equals(applyType)){
                            marriageLayout.setVisibility(View.VISIBLE);
                            String  travelTime = jo.getString("isLeng");
                            // The journey text shows 有 only when isLeng is exactly "3". A missing
                            // value or any other value shows 无.
                            if (!TextUtils.isEmpty(travelTime)&&travelTime.equals("3")){
                                journeyTimeText.setText("有");
                            }else {
                                journeyTimeText.setText("无");
                            }
                            String relationType =  jo.getString("kinsfolkType");
                            if (!TextUtils.isEmpty(relationType)) {
                                loadDictLabel("QSLX", "biz", relationType, relationTimeText);
                            }

                        }

                        // subject, file, doOther and attachments are read here because the
                        // attachment row, the branch code below and submitApproval depend on them.
                        subject = jotop.getString("subject");
                        file = jo.getString("file");
                        doOther = jotop.getString("doOther");

                        attachments = jo.getString("appendix");
                        userNameText.setText(jotop.getString("cuserName"));
                        departmentText.setText(jotop.getString("cuserOrgName"));
                        positionText.setText(jotop.getString("cuserPositonName"));
                        ghText.setText(jotop.getString("cuserPIN"));
                        String s1 = jo.getString("onmtxyHours");
                        String s2 = jo.getString("txkHours");
                        // Both hour values are parsed as float and then formatted with the
                        // two-decimal pattern. A missing value shows "0". Either way the unit
                        // string from txhoursType is appended, so "2.50" becomes "2.5" followed by
                        // that unit.
                        if (!TextUtils.isEmpty(s1)) {
                            double sd1 = Float.valueOf(s1);
                            String dssd = df.format(sd1);
                            adjustUseText.setText(dssd + jo.getString("txhoursType"));
                        } else {
                            adjustUseText.setText("0" + jo.getString("txhoursType"));
                        }
                        if (!TextUtils.isEmpty(s2)) {
                            double sd2 = Float.valueOf(s2);
                            String sss = df.format(sd2);
                            adjustSurplusText.setText(sss + jo.getString("txhoursType"));
                        } else {
                            adjustSurplusText.setText("0" + jo.getString("txhoursType"));
                        }
                        // Attachments take priority over file. For example, an appendix of
                        // "a.pdf;b.jpg" splits into two pieces and shows "2个". Only when appendix
                        // is empty does an empty file hide the row.
                        if (!TextUtils.isEmpty(attachments)) {
                            attachLayout.setVisibility(View.VISIBLE);
                            String[] s3 = attachments.split(";");
                            attachCountText.setText(s3.length + "个");
                        } else if (TextUtils.isEmpty(file)) {
                            attachLayout.setVisibility(View.GONE);
                        } else {
                            // setCompoundDrawables draws nothing for a drawable without bounds, so
                            // the bounds are set to its natural size first. The icon goes on the
                            // left of the count text.
                            Drawable drawableRight = getResources().getDrawable(R.drawable.pdf_icon);
                            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                            attachCountText.setCompoundDrawables(drawableRight, null, null, null);
                            rightIcon.setVisibility(View.VISIBLE);
                            attachLayout.setVisibility(View.VISIBLE);
                        }
                        processNodeType = jotop.getString("processNodeType");
                        SharedPreferences prefs = getSharedPreferences("login", MODE_PRIVATE);
                        prefs.getString("photo", "");
                        // With flag 1 the action buttons and approval note are always hidden. The
                        // revoke row appears only when status is "2".
                        if (flag == 1) {
                            if ( !TextUtils.isEmpty(jotop.getString("cuserPhoto")) ){
                                AppUtils.loadAvatar("", jotop.getString("cuserPhoto"), userIcon, PetitionFormInfoPage.this);
                            }else {
                                userIcon.setImageResource(R.drawable.user_default);
                            }

                            if (!TextUtils.isEmpty(status)&&"2".equals(status)){
                                revokeLayout.setVisibility(View.VISIBLE);
                            }else {
                                revokeLayout.setVisibility(View.GONE);
                            }
                            buttonLayout.setVisibility(View.GONE);
                            approveNoteLayout.setVisibility(View.GONE);
                        } else {
                            if ( !TextUtils.isEmpty(jotop.getString("cuserPhoto")) ){
                                AppUtils.loadAvatar("", jotop.getString("cuserPhoto"), userIcon, PetitionFormInfoPage.this);
                            }else {
                                userIcon.setImageResource(R.drawable.user_default);
                            }

                            // In this branch the action buttons and note appear only when status
                            // is "2" and checkStatus is "1". Inside that case, the send-back
                            // button is added for the two notice titles, and the work-wear price
                            // inputs are added for setPriceWear records.
                            if ("2".equals(jotop.getString("status")) && "1".equals(jotop.getString("checkStatus"))) {
                                if("biz_notice".equals(title) || "biz_meeting_minutes".equals(title)){
                                    backToBtn.setVisibility(View.VISIBLE);

                                }
                                if (doOther.equals("setPriceWear")) {
                                    gongfuLayout.setVisibility(View.VISIBLE);
                                }
                                buttonLayout.setVisibility(View.VISIBLE);
                                approveNoteLayout.setVisibility(View.VISIBLE);
                            } else {
                                buttonLayout.setVisibility(View.GONE);
                                approveNoteLayout.setVisibility(View.GONE);

                            }
                        }
                        // The branches test whether tableName is a substring of each literal, not
                        // the reverse. For example, "flow_leave" itself matches here. A value such
                        // as "flow_rest.gx" is not a substring of "flow_rest", so it falls through
                        // to its own exact-match branch further down.
                        if ("flow_leave".contains(tableName) ) {
                            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                            titlebarText.setText("请假申请");
                            dayLayout.setVisibility(View.VISIBLE);
                            reasonLayout.setVisibility(View.VISIBLE);//原因
                            typeLayout.setVisibility(View.VISIBLE);
                            introLayout.setVisibility(View.VISIBLE);
                            adjustTimeLayout.setVisibility(View.VISIBLE);
                            // The field keeps the raw applyNum value for the process screen. The
                            // local day declared below shadows it only for formatting.
                            day = jo.getString("applyNum");//申请时长

                            typeText.setText(jo.getString("applyTypeName"));
                            loadLabel(applyType,introText);
                            String day =jo.getString("applyNum"); //applyNumType申请时间单位
                            if (!TextUtils.isEmpty(day)) {
                                double s1d = Float.valueOf(day);
                                String s4 = df.format(s1d);
                                dayCountText.setText(s4 + applyNumType);
                            } else {
                                dayCountText.setText("0" + applyNumType);
                            }
                            // Each listed type code sets its own caption for the used-time row.
                            // Only the first code also shows the available row; the other listed
                            // codes hide it.
                            switch (applyType) { //申请类型
                                case "543":
                                    usedLeaveText.setText("已休年假");
                                    availableLayout.setVisibility(View.VISIBLE);
                                    availableText.setText("剩余年假");
                                    break;
                                case "545":
                                    usedLeaveText.setText("本月事假累计");
                                    availableLayout.setVisibility(View.GONE);
                                    break;
                                case "450":
                                    usedLeaveText.setText("当月病假累计");
                                    availableLayout.setVisibility(View.GONE);
                                    break;
                                case "964":
                                    usedLeaveText.setText("工伤假累计");
                                    availableLayout.setVisibility(View.GONE);
                                    break;
                                case "451":
                                    usedLeaveText.setText("产假累计");
                                    availableLayout.setVisibility(View.GONE);
                                    break;
                                case "448":

                                    usedLeaveText.setText("婚假累计");
                                    availableLayout.setVisibility(View.GONE);
                                    break;
                                case "449":
                                    usedLeaveText.setText("丧假累计");
                                    availableLayout.setVisibility(View.GONE);
                                    break;
                                default:
                                    // An unlisted type hides the whole adjusted-time section
                                    // instead of relabelling it.
                                    adjustTimeLayout.setVisibility(View.GONE);
                                    break;
                            }

                            reasonInfo.setText(jo.getString("applyReason"));
                            String start = jo.getString("leaveBegintime");
                            String end = jo.getString("leaveEndtime");
                            if (!TextUtils.isEmpty(applyType)) {

                            if (applyType.equals("450")&&applyType.equals("454")){
                                startTimeText.setText(start);
                                endTimeText.setText(end);
                            }else {
                                // A start or end value containing 00:00:00 is cut to the text
                                // before its first space, so a midnight time shows the date only.
                                // Any other value is shown whole.
                                if (!TextUtils.isEmpty(start)) {

                                    if (start.contains("00:00:00")) {
                                        String day2 = start.split(" ")[0];
                                        startTimeText.setText(day2);
                                    } else {
                                        startTimeText.setText(start);
                                    }

                                }
                                if (!TextUtils.isEmpty(end)) {
                                    if (end.contains("00:00:00")) {
                                        String day3 = end.split(" ")[0];
                                        endTimeText.setText(day3);
                                    } else {
                                        endTimeText.setText(end);

                                    }
                                }
                            }

                            }
                            // The code below runs only for the units "天" and "班次". Other units, or
                            // an empty unit, keep the times set above.
                            if (TextUtils.isEmpty(applyNumType) || !"天".equals(applyNumType) && !"班次".equals(applyNumType)) {
                                return;
                            }
                            // For these units, a value with a space is cut to its date part,
                            // except for type "545", which keeps the text set earlier. A value
                            // with no space is shown whole.
                            if (!TextUtils.isEmpty(start)) {
                                if (start.contains(" ")) {
                                    if (!"545".equals(applyType)) {
                                        String day2 = start.split(" ")[0];
                                        startTimeText.setText(day2);
                                    }
                                } else {
                                    startTimeText.setText(start);
                                }
                            }
                            if (!TextUtils.isEmpty(end)) {
                                if (end.contains(" ")) {
                                    if (!"545".equals(applyType)) {
                                        String day3 = end.split(" ")[0];
                                        endTimeText.setText(day3);
                                    }
                                } else {
                                    endTimeText.setText(end);
                                }
                            }

                        }else if ("flow_rest".contains(tableName)) {
                            // Rest records show the duration and the rest begin and end times. The
                            // reason and attachment rows are hidden.
                            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                            titlebarText.setText("调休申请");
                            dayLayout.setVisibility(View.VISIBLE);
                            adjustTimeLayout.setVisibility(View.VISIBLE);
                            typeLayout.setVisibility(View.GONE);
                            dayLabel.setText("调休时长");
                            String s3 = jo.getString("applyNum");
                            if (!TextUtils.isEmpty(s3)) {
                                double s5 = Float.valueOf(s3);
                                String s6 = df.format(s5);
                                dayCountText.setText(s6 + applyNumType);
                            } else {
                                dayCountText.setText("0" + applyNumType);
                            }
                            startTimeText.setText(jo.getString("restBegintime"));
                            endTimeText.setText(jo.getString("restEndtime"));
                            reasonLayout.setVisibility(View.GONE);
                            attachLayout.setVisibility(View.GONE);
                        } else if ("flow_nosign".contains(tableName)) {
                            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                            titlebarText.setText("未打卡申请");
                            // Unclocked records reuse the end row for the missed time and the
                            // gender row for the missed type. The method returns early when
                            // nosignType is absent or empty.
                            adjustTimeLayout.setVisibility(View.VISIBLE);
                            usedLeaveText.setText("本月未打卡次数");
                            availableText.setText("累计未打卡次数");
                            dayLayout.setVisibility(View.GONE);
                            typeLayout.setVisibility(View.GONE);
                            startLayout.setVisibility(View.GONE);
                            endLabel.setText("未打卡时间");
                            genderLayout.setVisibility(View.VISIBLE);
                            genderLabel.setText("未打卡类型");
                            reasonLayout.setVisibility(View.VISIBLE);
                            reasonLabel.setText("未打卡原因");
                            attachLayout.setVisibility(View.GONE);
                            endTimeText.setText(jo.getString("nosignTime"));
                            reasonInfo.setText(jo.getString("applyReason"));
                            if (!jo.containsKey("nosignType") || TextUtils.isEmpty(jo.getString("nosignType"))) {
                                return;
                            }
                            // The type label is filled asynchronously from the NOSIGN_TYPE
                            // dictionary into genderText.
                            DateUtils.loadDictLabel("NOSIGN_TYPE", "biz", jo.getString("nosignType"), genderText, PetitionFormInfoPage.this, false);

                        }else if ("flow_overtime".contains(tableName)) {
                            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                            // Overtime reuses the day row for the date and the start and end rows
                            // for clock times.
                            titlebarText.setText("加班申请");
                            adjustTimeLayout.setVisibility(View.VISIBLE);
                            usedLeaveText.setText("当月加班时长");
                            availableText.setText("累计加班时长");
                            adjustTimeLayout.setVisibility(View.VISIBLE);
                            reasonLayout.setVisibility(View.VISIBLE);
                            typeLayout.setVisibility(View.GONE);
                            dayLabel.setText("加班日期");
                            reasonLabel.setText("加班原因");
                            attachLayout.setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(jo.getString("overBegintime"))&&!TextUtils.isEmpty(jo.getString("overEndtime"))){
                                // Each value is split on spaces, so "D 20:00:00" gives the date as
                                // element 0 and the time as the last element.
                                String[] begin = jo.getString("overBegintime").split(" ");
                                String[] end = jo.getString("overEndtime").split(" ");

                                dayCountText.setText(begin[0]);
                                startTimeText.setText(begin[begin.length-1]);
                                // Both dates are normalised to midnight before comparing. When the
                                // end falls on a later date than the start, the end shows
                                // "24:00:00"; otherwise it shows the end's own time.
                                long day = AppUtils.parseDateTimeNormalized(  end[0] +" 00:00:00");
                                long day1 = AppUtils.parseDateTimeNormalized(  begin[0] +" 00:00:00");

                                    if (day > day1) {
                                        endTimeText.setText("24:00:00");
                                    }else {
                                        endTimeText.setText(end[end.length-1]);
                                    }

                                // The clock records for the start date and the applicant's PIN
                                // fill the list shown under this form.
                                loadTimeList(begin[0],jotop.getString("cuserPIN"));//考勤
                            }
                            reasonInfo.setText(jo.getString("applyReason"));

                        } else if ("flow_trip".contains(tableName)) {
                            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                            // Trips use the same date-and-time split as overtime. A return on a
                            // later date shows "24:00:00".
                            titlebarText.setText("公出申请");
                            dayLayout.setVisibility(View.VISIBLE);
                            adjustTimeLayout.setVisibility(View.VISIBLE);
                            availableLayout.setVisibility(View.GONE);
                            usedLeaveText.setText("本月公出时长");
                            availableText.setText("累计未打卡次数");
                            reasonLayout.setVisibility(View.VISIBLE);
                            typeLayout.setVisibility(View.GONE);
                            dayLabel.setText("公出日期");
                            timeLabel.setText("公出时间");
                            endLabel.setText("返回时间");
                            reasonLabel.setText("公出原因");
                            attachLayout.setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(jo.getString("tripBegintime"))&&!TextUtils.isEmpty(jo.getString("tripEndtime"))){
                                String[] begin = jo.getString("tripBegintime").split(" ");
                                String[] end = jo.getString("tripEndtime").split(" ");
                                dayCountText.setText(begin[0]);
                                startTimeText.setText(begin[begin.length-1]);
                                long day = AppUtils.parseDateTimeNormalized(  end[0]+ " 00:00:00");
                                long day1 = AppUtils.parseDateTimeNormalized(  begin[0] +" 00:00:00");
                            if (day > day1) {
                                endTimeText.setText("24:00:00");
                            }else {
                                endTimeText.setText(end[end.length-1]);
                            }
                            }
                            reasonInfo.setText(jo.getString("applyReason"));
                        }else if("biz_notice".contains(tableName) || "biz_meeting_minutes".contains(tableName)){
                            // Notices and minutes reuse the type, day and time rows for the kind,
                            // number and title. The attachment row is relabelled as the full-text
                            // link.
                            typeLayout.setVisibility(View.VISIBLE);
                            attachLayout.setVisibility(View.VISIBLE);
                            endLabel.setText("主题词");
                            attachName.setText("查看全文");

                            // Each known type code sets the bar title, type text and row labels.
                            // An unknown code leaves the labels as they were, and in that case the
                            // title bar keeps whatever initTitle set.
                            switch (jo.getString("type")) {
                                case "731":
                                    TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                                    titlebarText.setText("公告审批");
                                    dayLayout.setVisibility(View.VISIBLE);
                                    typeText.setText("人事公告");
                                    dayLabel.setText("公告编号");
                                    typeLabel.setText("公告类型");
                                    timeLabel.setText("公告标题");
                                    break;
                                case "732":
                                    TextView titlebarText2 = (TextView) findViewById(R.id.titleTextView);
                                    titlebarText2.setText("公告审批");
                                    dayLayout.setVisibility(View.VISIBLE);
                                    typeText.setText("行政公告");
                                    dayLabel.setText("公告编号");
                                    typeLabel.setText("公告类型");
                                    timeLabel.setText("公告标题");
                                    break;
                                case "733":
                                    TextView titlebarText3 = (TextView) findViewById(R.id.titleTextView);
                                    titlebarText3.setText("公告审批");
                                    dayLayout.setVisibility(View.VISIBLE);
                                    typeText.setText("财务公告");
                                    dayLabel.setText("公告编号");
                                    typeLabel.setText("公告类型");
                                    timeLabel.setText("公告标题");
                                    break;
                                case "810":
                                    TextView titlebarText5 = (TextView) findViewById(R.id.titleTextView);
                                    titlebarText5.setText("通知审批");
                                    dayLayout.setVisibility(View.GONE);
                                    typeText.setText("部门通知");
                                    typeLabel.setText("通知类型");
                                    timeLabel.setText("通知标题");
                                    break;
                                case "809":
                                    TextView titlebarText6 = (TextView) findViewById(R.id.titleTextView);
                                    titlebarText6.setText("通知审批");
                                    dayLayout.setVisibility(View.GONE);
                                    typeText.setText("公司通知");
                                    typeLabel.setText("通知类型");
                                    timeLabel.setText("通知标题");
                                    break;
                                case "1039":
                                case "1040":
                                    TextView titlebarText7 = (TextView) findViewById(R.id.titleTextView);
                                    titlebarText7.setText("纪要审批");
                                    dayLayout.setVisibility(View.VISIBLE);
                                    typeText.setText("会议纪要");
                                    dayLabel.setText("纪要编号");
                                    typeLabel.setText("纪要类型");
                                    timeLabel.setText("纪要标题");
                                    break;
                                case "1937":
                                    TextView titlebarText8 = (TextView) findViewById(R.id.titleTextView);
                                    titlebarText8.setText("公告审批");
                                    dayLayout.setVisibility(View.GONE);
                                    typeText.setText("公示");
                                    dayLabel.setText("公告编号");
                                    typeLabel.setText("公告类型");
                                    timeLabel.setText("公告标题");
                                    break;
                            }
                            // The number is written only when present, and the subject from
                            // flowCommon fills the end row.
                            if (!TextUtils.isEmpty(jo.getString("number"))) {
                                dayCountText.setText(jo.getString("number"));
                            }
                            startTimeText.setText(jo.getString("title"));
                            endTimeText.setText(jotop.getString("subject"));


                        } else if (7 == flowCategory) {
                            startTimeText.setText(jo.getString("restBegintime"));
                            endTimeText.setText(jo.getString("restEndtime"));
                        } else if (8 == flowCategory) {
                            startTimeText.setText(jo.getString("tripBegintime"));
                            endTimeText.setText(jo.getString("tripEndtime"));
                            reasonInfo.setText(jo.getString("applyReason"));
                        }  else if(9 == flowCategory){
                            reasonLabel.setText("用车原因");
                            startTimeText.setText(jo.getString("startTime"));
                            endTimeText.setText(jo.getString("endTime"));
                            reasonInfo.setText(jo.getString("reason"));
                            carUserDeptText.setText(jo.getString("useOrgName"));
                            carUserNameText.setText(jo.getString("useUserName"));
                            carUserPhoneText.setText(jo.getString("useUserPhone"));
                            carNumberText.setText(jo.getString("carNumber"));
                            carUserStartText.setText(jo.getString("startPlace"));
                            carUserEndText.setText(jo.getString("endPlace"));
                        }else if(10 == flowCategory){
                            typeText.setText(jo.getString("applyTypeName"));
                            reasonInfo.setText(jo.getString("reason"));
                            startTimeText.setText(jo.getString("title"));
                        }else if("flow_rest.gx".equals(tableName)){
                            // Reached for "flow_rest.gx" because it is not a substring of
                            // "flow_rest". The used and available captions are cleared, and only
                            // the duration and rest times are shown.
                            adjustTimeLayout.setVisibility(View.GONE);
                            usedLeaveText.setText("");
                            availableText.setText("");
                            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                            titlebarText.setText("公休申请");
                            dayLayout.setVisibility(View.VISIBLE);
                            dayLabel.setText("公休时长");
                            String s3 = jo.getString("applyNum");
                            if (!TextUtils.isEmpty(s3)) {
                                double s5 = Float.valueOf(s3);
                                String s6 = df.format(s5);
                                dayCountText.setText(s6 + applyNumType);
                            } else {
                                dayCountText.setText("0" + applyNumType);
                            }
                            typeLayout.setVisibility(View.GONE);
                            reasonLayout.setVisibility(View.GONE);
                            attachLayout.setVisibility(View.GONE);
                            startTimeText.setText(jo.getString("restBegintime"));
                            endTimeText.setText(jo.getString("restEndtime"));
                        }else if("flow_trip.cc".equals(tableName)){
                            // Reached for "flow_trip.cc", which also fails the earlier substring
                            // test. It shows whole begin and end values without splitting them,
                            // and the day row is hidden.
                            adjustTimeLayout.setVisibility(View.GONE);
                            usedLeaveText.setText("本月出差天数");
                            availableText.setText("累计出差天数");
                            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                            titlebarText.setText("出差申请");
                            typeLayout.setVisibility(View.GONE);
                            dayLayout.setVisibility(View.GONE);
                            reasonLayout.setVisibility(View.VISIBLE);
                            timeLabel.setText("出差日期");
                            endLabel.setText("返回日期");
                            reasonLabel.setText("出差原因");
                            attachLayout.setVisibility(View.GONE);
                            startTimeText.setText(jo.getString("tripBegintime"));
                            endTimeText.setText(jo.getString("tripEndtime"));
                            reasonInfo.setText(jo.getString("applyReason"));
                        }else if("flow_routine".equals(tableName)){
                            // Routine records reuse the type row for the applyTypeName and the
                            // start row for the title. The end row is hidden.
                            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                            titlebarText.setText("事务申请");
                            typeLayout.setVisibility(View.VISIBLE);
                            typeLabel.setText("事务类型");
                            timeLabel.setText("事务标题");
                            endLayout.setVisibility(View.GONE);
                            reasonLayout.setVisibility(View.VISIBLE);
                            reasonLabel.setText("事务原因");
                            typeText.setText(jo.getString("applyTypeName"));
                            reasonInfo.setText(jo.getString("reason"));
                            startTimeText.setText(jo.getString("title"));

                        }else if("flow_use_car".equals(tableName)){

                            // Car-use records show the car section and the car-number row. They
                            // fill them from the useUser, place and carNumber fields.
                            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                            titlebarText.setText("用车申请");
                            typeLayout.setVisibility(View.GONE);
                            attachLayout.setVisibility(View.GONE);
                            carLayout.setVisibility(View.VISIBLE);
                            reasonLabel.setText("用车原因");
                            reasonLayout.setVisibility(View.VISIBLE);
                            carNumberLayout.setVisibility(View.VISIBLE);
                            startTimeText.setText(jo.getString("startTime"));
                            endTimeText.setText(jo.getString("endTime"));
                            reasonInfo.setText(jo.getString("reason"));
                            carUserDeptText.setText(jo.getString("useOrgName"));
                            carUserNameText.setText(jo.getString("useUserName"));
                            carUserPhoneText.setText(jo.getString("useUserPhone"));
                            carNumberText.setText(jo.getString("carNumber"));
                            carUserStartText.setText(jo.getString("startPlace"));
                            carUserEndText.setText(jo.getString("endPlace"));
                        }else if("flow_work_wear".equals(tableName)){
                            // Work-wear records fill the applicant rows from flowCommon rather
                            // than flowObject. The application time goes in the day row and the
                            // department and PIN go in the time rows.
                            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                            titlebarText.setText("工服申领");
                            dayLayout.setVisibility(View.VISIBLE);
                            typeLayout.setVisibility(View.VISIBLE);
                            genderLayout.setVisibility(View.VISIBLE);
                            reasonLayout.setVisibility(View.VISIBLE);
                            reasonLabel.setText("申领原因");
                            reasonInfo.setText(jo.getString("memo"));
                            dayLabel.setText("申请时间");
                            dayCountText.setText(jotop.getString("ctime"));
                            typeLabel.setText("申领人员");
                            typeText.setText(jotop.getString("applyUserCname"));
                            timeLabel.setText("部门");
                            startTimeText.setText(jotop.getString("applyOrgName"));
                            endLabel.setText("工号");
                            endTimeText.setText(jotop.getString("applyUserPin"));
                            genderText.setText(jo.getString("applyGender"));
                            // 价格最多保留4位整数和2位小数
                            workPriceEdit.addTextChangedListener(new TextWatcher() {


                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                   // Setting text from inside onTextChanged calls the watcher
                                   // again. The second pass sees an already valid value and
                                   // returns, so the edits do not loop.
                                   CharSequence temp = s;
                                    if (temp.toString().contains(".")) {

                                        // More than two digits after the dot are cut, so "12.345"
                                        // becomes "12.34".
                                        if (temp.toString().length() -1- temp.toString().indexOf(".") > 2) {
                                            temp = temp.toString().subSequence(0, temp.toString().indexOf(".") + 3);
                                            workPriceEdit.setText(temp);
                                            workPriceEdit.setSelection(temp.length());
                                        }
                                        // A dotted value of seven characters or fewer is left
                                        // alone. For example, "1234.56" passes unchanged.
                                        if (temp.toString().length()<=7){
                                            return;
                                        }
                                        // A longer dotted value keeps its first four characters
                                        // plus the dot and up to two decimals. "12345.67" becomes
                                        // "1234" plus ".67", giving "1234.67".
                                        temp = temp.toString().subSequence(0, 4).toString()+
                                        temp.toString().subSequence(temp.toString().indexOf("."), Math.min(temp.toString().indexOf(".")+3, temp.toString().length())).toString();
                                        workPriceEdit.setText(temp);
                                        workPriceEdit.setSelection(temp.length());
                                    } else {

                                        // Without a dot, anything past four characters is cut, so
                                        // "12345" becomes "1234".
                                        if (temp.toString().length()<=4){
                                            return;
                                        }
                                        temp = temp.toString().subSequence(0, 4);
                                        workPriceEdit.setText(temp);
                                        workPriceEdit.setSelection(temp.length());
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });
                            // The collection count shows as "N次" only when the list is non-empty.
                            // The list itself is captured for the click handler.
                            final JSONArray  jw = jsonObject.getJSONObject("result").getJSONArray("workWearList");
                            lingquLayout.setVisibility(View.VISIBLE);
                            if (jw!=null&&jw.size()>0){
                                lingquNumText.setText(jw.size()+"次");
                            }
                            lingquLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // While the count text still reads 暂无领取记录, a tap only shows
                                    // that message. Otherwise the list is passed on as JSON text.
                                    if(lingquNumText.getText().toString().equals("暂无领取记录")){
                                        ToastUtils.show("暂无领取记录");
                                        return;
                                    }
                                    startActivity(new Intent(PetitionFormInfoPage.this, WorkWearListActivity.class).putExtra("ja",jw.toString()));
                                }
                            });

                        } else if ("flow_cancel".equals(tableName)) {
                            // Cancel records show the subject of the form being cancelled in place
                            // of the start time. The end row is hidden.
                            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
                            titlebarText.setText("销假申请");
                            adjustTimeLayout.setVisibility(View.VISIBLE);
                            usedLeaveText.setText("本月销假次数");
                            availableText.setText("总销假次数");
                            cancelSubjectText.setVisibility(View.VISIBLE);
                            cancelSubjectText.setText(jo.getString("cancelCommonSubject"));
                            timeLabel.setText("待销签呈");
                            startTimeText.setVisibility(View.GONE);
                            reasonLayout.setVisibility(View.VISIBLE);
                            reasonLabel.setText("销假原因");
                            reasonInfo.setText(jo.getString("applyReason"));
                            endLayout.setVisibility(View.GONE);
                            cancelSubjectText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens this same page for the cancelled form's id. It carries
                                    // over this page's flag and position, and the name extra it
                                    // passes becomes that page's title text.
                                    startActivity(new Intent(PetitionFormInfoPage.this, PetitionFormInfoPage.class)
                                            .putExtra("name", jotop.getString("subject"))
                                            .putExtra("flag", flag).putExtra("position", position)
                                            .putExtra("Id", jo.getString("cancelCommonId"))
                                            .putExtra("flowId",  jotop.getString("flowId")));
                                }
                            });
                        } else if ("".equals(tableName)) {

                        }
                    }else {
                        ToastUtils.show("数据异常");
                    }
                } else {
                    // On an error code the server message is shown, and the forbidden code also
                    // logs out. The content layout is still made visible above.
                    ToastUtils.show(jsonObject.getString("message"));
                    if (AppConfig.FORBIDDEN_CODE.equals(code)) {
                        AppUtils.restartAppAfterLogout(PetitionFormInfoPage.this);
                    }
                }
            }
        });
    }

    /**
     * Filled from the work-wear inputs only on a non-reject setPriceWear submit. Every other
     * submit sends the current values, empty at first.
     */
    private String workDesc = "";
    private String workPrice = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the common-input result is handled. The chosen phrase arrives under the "string"
        // key and replaces the reason text.
        if (RequestCodes.REQUEST_INPUT_LIST ==requestCode&&RequestCodes.RESULT_INPUT_LIST==resultCode) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("string");
            reasonEdit.setText(result);

        }
    }
    private void findViews() {
        // Binds every form view before any callback can touch them. Many of the ids are reused by
        // several table types under different labels.
        carLayout = (LinearLayout) findViewById(R.id.ll_car);
        introLayout = (LinearLayout) findViewById(R.id.ll_jieshao);
        gongfuLayout = (LinearLayout) findViewById(R.id.ll_gongfuinfo);
        todayListView = (LListView) findViewById(R.id.today_kaoqin);
        carNumberLayout = (LinearLayout) findViewById(R.id.ll_car_number);
        overtimeListLayout  = (LinearLayout) findViewById(R.id.ll_over_time_list);
        lingquLayout = (LinearLayout) findViewById(R.id.ll_lingqu);
        infoAllLayout = (LinearLayout) findViewById(R.id.ll_info_all);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        availableLayout = (LinearLayout) findViewById(R.id.ll_keyong);
        revokeLayout = (LinearLayout) findViewById(R.id.ll_chehui);

        carUserEndText =(TextView) findViewById(R.id.tv_car_user_end);
        noDataText =(TextView) findViewById(R.id.tv_nodate);
        maneText =(TextView) findViewById(R.id.tv_mane);
        carUserStartText =(TextView) findViewById(R.id.tv_car_user_start);
        carUserPhoneText =(TextView) findViewById(R.id.tv_car_user_phone);
        carUserNameText =(TextView) findViewById(R.id.tv_car_user_name);
        carUserDeptText =(TextView) findViewById(R.id.tv_car_user_department);
        carNumberText =(TextView) findViewById(R.id.tv_car_user_number);
        lingquNumText =(TextView) findViewById(R.id.tv_lingqu_num);
        introText = (TextView) findViewById(R.id.tv_jieshao_info);
        agreeBtn = (TextView) findViewById(R.id.agreeBtn);
        rejectBtn = (TextView) findViewById(R.id.unagereeBtn);
        backToBtn = (TextView) findViewById(R.id.huipi);
        contentLayout = (LinearLayout) findViewById(R.id.layouts);
        approveNoteLayout = (LinearLayout) findViewById(R.id.shenpi_shuoming);
        reasonEdit = (EditText) findViewById(R.id.resion);
        workDescEdit = (EditText) findViewById(R.id.et_gongfu_shuoming);
        workPriceEdit = (EditText) findViewById(R.id.et_gongfu_jiage);
        recordLayout = (LinearLayout) findViewById(R.id.jilu_info);
        approveInfoLayout = (LinearLayout) findViewById(R.id.shenpi_info);
        attachLayout = (LinearLayout) findViewById(R.id.fujianLayout);
        reasonLayout = (LinearLayout) findViewById(R.id.ll_yuanyin);
        reasonInfo = (TextView) findViewById(R.id.yuanyin_info);
        reasonLabel = (TextView) findViewById(R.id.tv_yuanyin);
        qingjiaLayout = (LinearLayout) findViewById(R.id.qingjia);
        endLayout = (LinearLayout) findViewById(R.id.ll_end);
        endTimeText = (TextView) findViewById(R.id.jieshusjijian);
        endLabel = (TextView) findViewById(R.id.endtime_name);
        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        startTimeText = (TextView) findViewById(R.id.kaishishijia);
        timeLabel = (TextView) findViewById(R.id.shijian_name);
        relationTimeText = (TextView) findViewById(R.id.guanxi_time);
        journeyTimeText = (TextView) findViewById(R.id.lucheng_time);
        typeLayout = (LinearLayout) findViewById(R.id.ll_leixing);
        marriageLayout = (LinearLayout) findViewById(R.id.ll_sangjia);
        genderLayout = (LinearLayout) findViewById(R.id.ll_xingbie);
        typeText = (TextView) findViewById(R.id.leixing_time);
        genderText = (TextView) findViewById(R.id.tv_xingbie);
        genderLabel = (TextView) findViewById(R.id.tv_xingbie_name);
        dayLayout = (LinearLayout) findViewById(R.id.ll_tianshu);
        adjustTimeLayout = (LinearLayout) findViewById(R.id.ll_tiaoxiu_time);
        dayCountText = (TextView) findViewById(R.id.tianshu);
        adjustUseText = (TextView) findViewById(R.id.tv_tiaoxiu_use);
        usedLeaveText = (TextView) findViewById(R.id.tv_yiyongshichang_name);
        adjustSurplusText = (TextView) findViewById(R.id.tv_tiaoxiu_surplus);
        availableText = (TextView) findViewById(R.id.tv_keyongshichang_name);
        dayLabel = (TextView) findViewById(R.id.qingjiatianshu);
        typeLabel = (TextView) findViewById(R.id.leixing_name);
        attachName = (TextView) findViewById(R.id.fujian_name);
        revokeBtn = (TextView) findViewById(R.id.tv_chehui);
        cancelSubjectText = (TextView) findViewById(R.id.kaishishijia2);
        attachCountText = (TextView) findViewById(R.id.attachcountstv_);

        inputIcon = (ImageView) findViewById(R.id.input);
        rightIcon = (ImageView) findViewById(R.id.right_icon);

        // Reads the launch extras. flag defaults to 0 and position to -1 when absent.
        pageName = getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("title");
        flag = getIntent().getIntExtra("flag", 0);
        position = getIntent().getIntExtra("position", -1);
        // Id wins over commid when both are present.
        recordId = getIntent().hasExtra("Id") ? getIntent().getStringExtra("Id") : getIntent().getStringExtra("commid");
        flowId = getIntent().getStringExtra("flowId");
        // The content stays hidden until the detail response arrives, so partly filled views are
        // not shown.
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result must reach MPermissions so that the annotated grant and deny methods for
        // request 2 are called.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Assigned from the name extra in findViews and shown by initTitle when a title extra is
     * present.
     */
    private String pageName = "";

    /**
     * When a title extra is present, the bar shows the name extra. Without one, the bar waits for
     * a table branch in loadDetail to set it.
     */
    private void initTitle() {
        if (!TextUtils.isEmpty(title)) {
            TextView titlebarText = (TextView) findViewById(R.id.titleTextView);
            titlebarText.setText(pageName);
        }
        // The same detail endpoint is used for every table type. loadDetail reads this value when
        // it posts.
        requestUrl = ApiEndpoints.flowCommonDetailUrl;

    }

    /**
     * Applicant id from flowObject. It is forwarded to ApprovalProcessActivity and stays null
     * until the detail arrives.
     */
    private String applyUser;


    @Override
    public void back(View v) {
        // The title bar's back control closes the page without sending any broadcast, so the
        // caller's row stays unchanged.
        finish();

    }
}
