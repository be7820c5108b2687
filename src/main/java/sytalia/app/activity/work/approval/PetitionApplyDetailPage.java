/*
 * Shows one money-request approval flow and lets the user act on it. onCreate reads type, cando,
 * commid and petitionId from the Intent, binds the views in initView, and then calls
 * doGetDetail(commid). doGetDetail fills the header fields and stores formType and
 * processNodeType. It also picks which action bar to reveal from type, cando and the node type,
 * and inflates one row per approval history entry. Action buttons call doSubmit with a code that,
 * together with processNodeType, picks the operation sent with petitionId and formType, while
 * doDelte deletes by the flow number shown in idTV_; a success response in either closes the page.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiParams;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ResponseHandler;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.utils.CommonUtils;
import sytalia.app.utils.Constants;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;

/**
 * 用款申请界面
 *
 */
public class PetitionApplyDetailPage extends BaseActivity {
    /**
     * Tracks status labels while history rows are built in order. At 0, the first row with no
     * operateType shows 待审核 and the value becomes 1, so later empty rows hide their status. A
     * reject row sets it to 2, which also hides the status of every empty row after it. It is
     * never reset, since only onCreate calls doGetDetail.
     */
    private int BUTTON_HAS_PERMISSIONS = 0;//控制“待审核”状态只显示一次
    private TextView departmentNameTV_;
    private TextView nameTV_;
    private TextView gangweiTV_;
    private TextView dayTV_;
    private TextView idTV_;
    private TextView moneyTV_;
    private TextView reasonTV;
    private TextView attachTV_;
    private LinearLayout flowListLayout;

    private EditText doremarkEdittext;

    private LinearLayout dolayout, resendLayout, resendLayout1, saveUPLayout1;
    private LinearLayout resendLayout2;
    private TextView deleteBtn2;
    /**
     * 流程单号
     */
    private String commid;
    /**
     * 申请单号
     */
    private String petitionId;
    /**
     * create_ 发起申请 need_ 审批
     */
    private String type;
    /**
     * cando 显示申批按钮
     */
    private String cando;
    /**
     * 当前节点:
     * 申请中  submit   待审核 approve
     * 归档    archive  归档
     * 已否决  reject
     * 完结    passAndarchive 完结
     */
    private String processNodeType = "";
    /**
     * Raw appendix string from the detail response, separated by semicolons; the attachment row
     * shows how many pieces it has.
     */
    private String appengList = "";
    /**
     * Flow type taken from flowCommon in the detail response; doSubmit sends it back, so it stays
     * null until the detail has loaded.
     */
    private String formType;

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petition_apply_detail_page);
        type = getIntent().getStringExtra("type");
        cando = getIntent().getStringExtra("cando");
        commid = getIntent().getStringExtra("commid");
        petitionId = getIntent().getStringExtra("petitionId");
        initView();
        // The Intent extras must be read before this call, because the response handler compares
        // type and cando when it picks which buttons to show.
        doGetDetail(commid);
    }

    private void initView() {
        ((TextView) findViewById(R.id.titleTextView)).setText("用款申请");
        // The top bar color comes from the change_color preferences and falls back to the default
        // bar color when no color was saved.
        SharedPreferences shared = getSharedPreferences("change_color", 0);
        int color = shared.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.top_bar_main);
        titleLayout.setBackgroundColor(color);
        departmentNameTV_ = (TextView) findViewById(R.id.head1departmentnametv_);
        nameTV_ = (TextView) findViewById(R.id.head1nametv_);
        gangweiTV_ = (TextView) findViewById(R.id.head1gangweinametv_);
        dayTV_ = (TextView) findViewById(R.id.head1daytv_);
        idTV_ = (TextView) findViewById(R.id.head1idtv_);
        deleteBtn2 = (TextView) findViewById(R.id.deleteBtn2);
        deleteBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the number in idTV_, which is only filled once the detail response
                // has arrived.
                doDelte();//删除
            }
        });
        moneyTV_ = (TextView) findViewById(R.id.moneystv_);
        reasonTV = (TextView) findViewById(R.id.reasontv);
        attachTV_ = (TextView) findViewById(R.id.attachcountstv_);
        attachTV_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(appengList)) {
                } else {
                }
            }
        });
        flowListLayout = (LinearLayout) findViewById(R.id.flowlistlayout);
        //草稿显示 编辑
        resendLayout = (LinearLayout) findViewById(R.id.resendLayout);
        resendLayout2 = (LinearLayout) findViewById(R.id.resendLayout2);
        // Draft submit button; with processNodeType submit, doSubmit ignores the code and sends
        // submit with a fixed remark.
        findViewById(R.id.resendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit(1);//提交
            }
        });
        //重新申请
        resendLayout1 = (LinearLayout) findViewById(R.id.resendLayout1);
        findViewById(R.id.resendBtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resend();//重新申请
            }
        });
        dolayout = (LinearLayout) findViewById(R.id.dolayout);
        doremarkEdittext = (EditText) findViewById(R.id.doremarkEdittext);
        // Reject and agree both need a typed reason; doSubmit stops with a prompt when the remark
        // box is empty or holds only spaces.
        findViewById(R.id.unagereeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit(2);//不同意
            }
        });
        findViewById(R.id.agreeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit(3);//同意
            }
        });
        //归档、完结按钮
        saveUPLayout1 = (LinearLayout) findViewById(R.id.saveUPLayout1);
        // With processNodeType archive, doSubmit ignores the code and sends archive with a fixed
        // remark.
        findViewById(R.id.saveUPBtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit(4);//归档或完结
            }
        });
    }

    /**
     * 重新申请
     */
    private void resend() {
        // Opens a blank money-request form; nothing from this flow is put in the Intent.
        Intent intent = new Intent(this, Form_MoneyApplyPage.class);
        startActivity(intent);
    }

    private void doDelte() {
        // The id token is the displayed flow number, not commid or petitionId.
        HttpRequestManager.getInstance().request(this, ApiEndpoints.deleteFlowCommonUrl, ApiParams.forIdToken(idTV_.getText().toString()), new ResponseHandler(this) {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                CommonUtils.showHttpError(arg0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int rcd, Header[] headers, byte[] bytes) {
                super.onSuccess(rcd, headers, bytes);
                JSONObject object = JSONObject.parseObject(new String(bytes));
                String code = object.getString("errorCode");
                // Success shows the server message and closes the page; failure shows the message
                // too, and a relogin code also sends the user to login.
                if (Constants.SUCCESS.equals(code)) {
                    ToastUtils.show(object.getString("message"));
                    finish();
                } else {
                    ToastUtils.show(object.getString("message"));
                    if (Constants.RELOGIN.equals(object.getString("errorCode"))) {
                        CommonUtils.toLogin(PetitionApplyDetailPage.this);
                    }
                }
            }
        });
    }

    /**
     * The code i matters only in approve and approveAndarchive nodes: 2 maps to reject, 3 maps to
     * pass, and 3 in approveAndarchive maps to passAndarchive. In submit and archive nodes the
     * operation is processNodeType itself and i is ignored. For example, node approve with i 3 and
     * remark ok sends pass with remark ok.
     */
    private void doSubmit(int i) {
        String apiUrl = ApiEndpoints.operateFlowCommonUrl;
        String apitype = "";
        String remek = "";
        if ("submit".equals(processNodeType)) {
            apitype = processNodeType;
            remek = "提交申请";
        } else if ("approve".equals(processNodeType) || "approveAndarchive".equals(processNodeType)) {
            // Trimming means a remark of only spaces counts as empty and blocks the request.
            remek = doremarkEdittext.getText().toString().trim();
            if (TextUtils.isEmpty(remek)) {
                ToastUtils.show("请输入理由");
                return;
            }
            if (i == 2) apitype = "reject";
            else if (i == 3) {
                apitype = "pass";
                if ("approveAndarchive".equals(processNodeType)) {
                    apitype = "passAndarchive";
                }
            }
        } else if ("archive".equals(processNodeType)) {
            apitype = processNodeType;
            remek = "归档";
        }
        // The operation targets petitionId, not commid, and sends formType from the loaded detail,
        // a fixed 0 and three empty trailing strings.
        HttpRequestManager.getInstance().request(this, apiUrl, ApiParams.forFlowSubmit(petitionId, 0, apitype, remek, formType, "", "", ""), new ResponseHandler(this) {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                CommonUtils.showHttpError(arg0);
            }

            @Override
            public void onSuccess(int rcd, Header[] headers, byte[] bytes) {
                super.onSuccess(rcd, headers, bytes);
                try {
                    JSONObject object = JSONObject.parseObject(new String(bytes));
                    String code = object.getString("errorCode");
                    if (Constants.SUCCESS.equals(code)) {
                        // Success closes the page without a toast, unlike doDelte.
                        finish();
                    } else {
                        ToastUtils.show(object.getString("message"));
                        if (Constants.RELOGIN.equals(code)) {
                            CommonUtils.toLogin(PetitionApplyDetailPage.this);
                        }
                    }
                } catch (Exception e) {
                    // A parse error or missing field in the response ends here with a generic data
                    // error toast.
                    ToastUtils.showDataError(PetitionApplyDetailPage.this);
                }
            }
        });
    }

    /**
     * Only onCreate calls this. The callback fills the views and also sets formType and
     * processNodeType, which the action buttons depend on later.
     */
    private void doGetDetail(String id) {
        HttpRequestManager.getInstance().request(this, ApiEndpoints.flowCommonDetailUrl, ApiParams.forId(id), new ResponseHandler(this) {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                CommonUtils.showHttpError(arg0);
            }

            @Override
            public void onSuccess(int rcd, Header[] arg1, byte[] bytes) {
                super.onSuccess(rcd, arg1, bytes);
                try {
                    JSONObject object = JSONObject.parseObject(new String(bytes));
                    String code = object.getString("errorCode");
                    if (Constants.SUCCESS.equals(code)) {
                        // The content container is revealed only after a successful response, so a
                        // failed load keeps the form hidden.
                        findViewById(R.id.layouts).setVisibility(View.VISIBLE);
                        JSONObject resultobject = object.getJSONObject("result");
                        JSONObject flowobject = resultobject.getJSONObject("flowObject");
                        moneyTV_.setText(flowobject.getString("money") + "元");
                        dayTV_.setText(flowobject.getString("ctime"));
                        departmentNameTV_.setText(flowobject.getString("applyOrgName"));
                        nameTV_.setText(flowobject.getString("applyUserName"));
                        gangweiTV_.setText(flowobject.getString("applyPhone"));

                        reasonTV.setText("申请原因：" + "\n" + flowobject.getString("reasons"));
                        appengList = flowobject.getString("appendix");
                        if (!TextUtils.isEmpty(appengList)) {
                            // split drops trailing empty pieces, so a;b;c gives 3个 and a;b; gives
                            // 2个.
                            String[] ss = appengList.split(";");
                            attachTV_.setText(ss.length + "个");
                        } else {
                            attachTV_.setText("无");
                        }
                        JSONObject flowCommonobject = resultobject.getJSONObject("flowCommon");
                        idTV_.setText(flowCommonobject.getString("flowNumber"));
                        formType = flowCommonobject.getString("type");
                        processNodeType = flowCommonobject.getString("processNodeType");
                        //操作
                        if ("create_".equals(type)) {
                            if ("submit".equals(processNodeType)) {

                                findViewById(R.id.form_flowlayout).setVisibility(View.GONE);

                                resendLayout.setVisibility(View.VISIBLE);
                                resendLayout2.setVisibility(View.VISIBLE);
                            } else if ("reject".equals(processNodeType)) {
                                resendLayout1.setVisibility(View.VISIBLE);
                            }
                        } else if ("need_".equals(type) && !TextUtils.isEmpty(cando)&&"cando".equals(cando)) {
                            //归档 按钮
                            if ("archive".equals(processNodeType)) {
                                // Approver view, only when cando equals cando: the archive node
                                // shows the archive bar, while approve, passAndarchive and
                                // approveAndarchive show the remark box with agree and reject.
                                saveUPLayout1.setVisibility(View.VISIBLE);
                            } else if ("approve".equals(processNodeType)||"passAndarchive".equals(processNodeType)||"approveAndarchive".equals(processNodeType)) {
                                dolayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // If the array is absent, the size call below throws and the catch shows a
                        // data error.
                        JSONArray flowApprovalHistoryList = resultobject.getJSONArray("flowApprovalHistory");

                        // An empty history hides the whole flow section instead of adding rows.
                        if (flowApprovalHistoryList.size() > 0) {
                            for (int i = 0; i < flowApprovalHistoryList.size(); i++) {
                                // Each history entry gets a newly inflated row, appended to
                                // flowListLayout in array order.
                                View inflate = LayoutInflater.from(PetitionApplyDetailPage.this)
                                        .inflate(R.layout.item_petition_, null);
                                CircleAnthorView userIcon = (CircleAnthorView) inflate
                                        .findViewById(R.id.userIcon);
                                TextView orgpostion = (TextView) inflate.findViewById(R.id.orgpostion);
                                TextView usertv = (TextView) inflate.findViewById(R.id.usertv);
                                TextView ctime = (TextView) inflate.findViewById(R.id.ctime);
                                TextView statustv = (TextView) inflate.findViewById(R.id.statustv);
                                TextView remarktv = (TextView) inflate.findViewById(R.id.remarktv);
                                JSONObject object_ = flowApprovalHistoryList.getJSONObject(i);
                                // A non-empty photo URL is loaded through Picasso; otherwise the
                                // default avatar is set.
                                if (!TextUtils.isEmpty(object_.getString("operateUserPhoto"))) {
                                    Picasso.with(PetitionApplyDetailPage.this).load(object_.getString("operateUserPhoto"))
                                            .into(userIcon);
                                } else {
                                    CommonUtils.setDefaultAvatar(userIcon, PetitionApplyDetailPage.this);
                                }
                                orgpostion.setText(object_.getString("flowProcessNodeName"));//流程节点名称
                                usertv.setText(object_.getString("operateUserName"));
                                ctime.setText(object_.getString("operateTime"));
                                if (!TextUtils.isEmpty(object_.getString("operateOpinion"))) {
                                    remarktv.setText(object_.getString("operateOpinion"));
                                    // Rejected opinions are drawn white on red, all others black
                                    // on the normal background.
                                    if ("reject".equals(object_.getString("operateType"))) {
                                        remarktv.setBackgroundResource(R.drawable.remark_red);
                                        remarktv.setTextColor(getResources().getColor(R.color.white));
                                    } else {
                                        remarktv.setBackgroundResource(R.drawable.remark_normal);
                                        remarktv.setTextColor(getResources().getColor(R.color.black));
                                    }
                                } else {
                                    // An entry without an opinion hides its remark box.
                                    remarktv.setVisibility(View.GONE);
                                }

                                //申请 节点 pass    提交节点：submit  reject  驳回    归档节点 archive  pass 完结
                                String operateType = object_.getString("operateType");
                                if (!TextUtils.isEmpty(operateType)) {
                                    if ("submit".equals(operateType)) {
                                        statustv.setText("提交");//申请状态
                                    } else if ("pass".equals(operateType)) {
                                        statustv.setText("通过");//申请状态
                                    } else if ("reject".equals(operateType)) {
                                        statustv.setText("驳回");//申请状态
                                        BUTTON_HAS_PERMISSIONS = 2;
                                        statustv.setBackgroundResource(R.drawable.btn_red_normal_shape);
                                    } else if ("archive".equals(operateType) || "passAndarchive".equals(operateType)) {
                                        statustv.setText("归档");//申请状态
                                    }
                                } else {
                                    // An entry with no operateType counts as pending;
                                    // BUTTON_HAS_PERMISSIONS decides whether it gets the 待审核
                                    // label.
                                    if (BUTTON_HAS_PERMISSIONS == 0) {
                                        BUTTON_HAS_PERMISSIONS += 1;
                                        statustv.setText("待审核");//申请状态
                                    } else {
                                        statustv.setVisibility(View.GONE);
                                    }

                                }
                                flowListLayout.addView(inflate);
                            }
                        } else {
                            findViewById(R.id.form_flowlayout).setVisibility(View.GONE);
                        }
                    } else {
                        // Server errors show the message, and a relogin code also sends the user
                        // to login.
                        ToastUtils.showMessage(PetitionApplyDetailPage.this, object.getString("message"));
                        if (Constants.RELOGIN.equals(object.getString("errorCode"))) {
                            CommonUtils.toLogin(PetitionApplyDetailPage.this);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showDataError(PetitionApplyDetailPage.this);
                }
            }
        });
    }
}
