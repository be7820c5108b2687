/*
 * Shows the detail of one approval form and lets the user act on it; the formtype_ extra selects a
 * fixed-asset form (6), a daily-expense form (7) or an office purchase form (8). onCreate reads
 * the intent extras, and initViews binds the views and click handlers. loadDetail then fetches the
 * form, caches the raw JSON in responseJson, fills the header, item rows and approval history, and
 * reveals the action bars that fit actionType, canDo and processNodeType. The action buttons call
 * submitApproval, deletePetition or openEditForm, or start other pages, and most of these reread
 * responseJson. Picked attachments are uploaded on a worker thread first, and the main-thread
 * handler then calls submitApproval(3); asset choices made elsewhere arrive through actionReceiver
 * and set assetId for that same submission.
 */
package sytalia.app.activity.work.approval;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.assets.AssetInfosActivity;
import sytalia.app.activity.work.assets.AssetSearchActivity;
import sytalia.app.domain.AssetsInfo;
import sytalia.app.domain.AssetsInfoPh;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.view.ProgressHUD;

/**
 * 申请流程表单详情（包括固定资产申请、日常开支和采购申请）
 */

public class PetitionBuyInfoPage extends BaseActivity {
    /**
     * Id of the flow passed by the list page. It is the id sent with every submission and to the
     * purchase page, and the fallback id for loading the detail when commid is absent.
     */
    private String petitionId;
    private TextView applyNameTv;
    private TextView applyDeptTv;
    private TextView applyPostTv;
    private TextView applyIdTv;
    private TextView applyDateTv;
    private TextView applicantNameTv;
    /**
     * Archive bar. loadDetail shows it only for a need_ page with cando at an archive node, and
     * its button submits with action 4.
     */
    private LinearLayout saveLayout;
    private LinearLayout infoLayout;
    private TextView moneyTv;
    private LinearLayout flowListLayout;
    private LinearLayout rejectLayout;
    /**
     * Approval bar holding the remark box and the disagree and agree buttons. loadDetail shows it
     * for approve, approveAndarchive and approveAndJudge nodes, and for daily-expense forms whose
     * node type is empty.
     */
    private LinearLayout doLayout;
    private EditText doRemarkEdit;
    /**
     * The disagree button's text also works as a mode flag. loadDetail sets it to 编辑 when the node
     * asks for an attachment, and both button handlers compare that text to choose between edit or
     * upload and a plain reject or pass.
     */
    private TextView disagreeButton, agreeButton;
    private TextView moreStatusTv;
    private TextView reasonTv;
    /**
     * Delete bar, shown together with resendLayout to the creator while the form is still at the
     * submit node.
     */
    private LinearLayout deleteLayout;
    private LinearLayout moreLayout;
    private LinearLayout formFlowLayout;
    /**
     * Resend bar, shown only to the creator at the submit node; at the same time the history
     * section is hidden.
     */
    private LinearLayout resendLayout;
    private TextView resendButton, deleteButton;
    // 固定资产申请时才显示的布局和控件
    private LinearLayout buyNameLayout, buyPersonLayout, buyDateLayout;
    private LinearLayout buyInfoLayout;  // 购买信息
    private LinearLayout buyMoneyLayout;
    private LinearLayout moreBuyLayout;  // 更多购买信息
    private TextView categoryTv, subcategoryTv;
    private TextView buyCodeTv, buyerTv;
    private TextView moreBtn;
    /**
     * Shown only at an approveAndJudge node, and hidden again by actionReceiver once an asset
     * selection arrives.
     */
    private TextView purchaseButton;//采购
    private TextView allocateButton;//调配

    /**
     * actionType is compared against create_ (the creator's view) and need_ (an approver's view).
     * canDo must equal cando before any approval bar is shown. Both are overwritten by
     * getStringExtra and may be null, which the literal-first equals calls tolerate.
     */
    private String actionType = "", canDo = "";
    /**
     * Required extra: onCreate skips the detail request when it is null. It is sent with the
     * detail request, with submissions and to the purchase page.
     */
    private String flowType;
    private int formType;    // formType:   6：固定资产申请 7：日常开支   8：采购

    /**
     * Counter for the history rows. 0 means no pending row has been marked yet; the first row with
     * an empty operateType sets it to 1, and later empty rows hide their marker. A reject row sets
     * it to 2, so empty rows after a reject are hidden too. It is never reset, which fits the
     * single loadDetail call per page.
     */
    private int pendingStep = 0;// 用于只显示一次待审核

    /**
     * The address loadDetail posts to, set in initViews.
     */
    private String apiUrl = "";  // 流程详情地址
    /**
     * Raw body of the successful detail response. The info link, the edit, purchase and form-edit
     * pages all reparse it. It stays empty until loadDetail succeeds, and onDestroy sets it to
     * null.
     */
    private String responseJson = "";
    private View dividerLine;
    // 申请的表单id, 列表传递过来，不为空时优先于petitionId使用
    private String commId = "";

    private TextView infoTv;
    /**
     * Node type of the current flow step, read from the detail response. This class compares it
     * against submit, reject, approve, approveAndarchive, approveAndJudge and archive. It picks
     * the visible bar in loadDetail and the endpoint and tag in submitApproval.
     */
    private String processNodeType = "";
    /**
     * Set by loadDetail for a fixed-asset form to 1, 2 or 3 for the 家具类, 电子类 and 电话类 types; any
     * other type leaves it unchanged (0 at first). It is sent as flag to the edit and allocate
     * pages.
     */
    private int bizCategory;
    /**
     * Category and subcategory ids of a fixed-asset form, passed to the allocate search as DL and
     * XL.
     */
    private String bizTypeId;
    private String brandTypeId;
    private LinearLayout attachLayout;
    private TextView attachCountsTv;
    private LinearLayout attachEntryLayout;
    private TextView attachCountTv;
    private TextView titleInfoTv;
    /**
     * Server paths returned by the attachment upload, each followed by a semicolon; for example,
     * two files give a;b;. It stays null until an upload succeeds. Once it is non-empty, a
     * fixed-asset submission goes to the attachment endpoint, and the string is sent as a
     * parameter.
     */
    private StringBuilder uploadedPaths;
    /**
     * Local file paths picked on the attachment page. When the list is non-empty, the agree button
     * uploads these files before passing.
     */
    private ArrayList<String> attachPaths = new ArrayList<>();

    @Override
    public void back(View v) {
        // Closes the page without any request.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加附件
        if (resultCode == 100) {
            // Any result with result code 100 is treated as the attachment picker's reply,
            // whatever the request code. The counts text is shown, and selectlist replaces the
            // stored paths, so the next upload and the next picker launch use this selection.
            String counts = data.getStringExtra("counts");
            TextView attachcounts_tv = (TextView) findViewById(R.id.attachcounts_tv);
            attachcounts_tv.setText(counts);
            attachPaths = data.getStringArrayListExtra("selectlist");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petition_buy_info_page);

        // A missing formtype_ gives 0, which makes initViews finish the page.
        formType = getIntent().getIntExtra("formtype_", 0);
        petitionId = getIntent().getStringExtra("petitionId");
        actionType = getIntent().getStringExtra("type");
        canDo = getIntent().getStringExtra("cando");
        flowType = getIntent().getStringExtra("flowtype");
        // When commid is present, it replaces petitionId as the id for the detail request only;
        // submissions still send petitionId.
        commId = getIntent().getStringExtra("commid");

        // Views and listeners are bound before the flowType check, so initViews can end the page
        // when the form type is missing.
        initViews();
        if (flowType == null) {
            finish();
            return;
        }
        // The detail request is sent once per page creation. Its callback fills all views and
        // decides which action bars appear.
        loadDetail();
    }

    /**
     * Handles the two broadcasts that onStart registers. An asset selection fills assetId and
     * assetCode for the next pass, and a finish action lets another page close this one.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (RequestCodes.ACTION_ASSET_SELECTED.equals(action)) {
                    // 已选定资产，隐藏采购和调配按钮
                    purchaseButton.setVisibility(View.GONE);
                    // Hiding both buttons leaves only the approval bar for completing the step
                    // once an asset is chosen.
                    allocateButton.setVisibility(View.GONE);
                    // flag 3 marks a phone asset, whose entry comes as an AssetsInfoPh entity;
                    // every other flag carries an AssetsInfo entity. Both branches take the same
                    // id and code from the entity.
                    int flag = intent.getIntExtra("flag", 0);
                    if (flag == 3) {
                        assetFlag = intent.getIntExtra("flag", 0);
                        AssetsInfoPh.ResultEntity.ResultListEntity ent = (AssetsInfoPh.ResultEntity.ResultListEntity) intent.getSerializableExtra(
                                "ent");
                        if (ent != null) {
                            // A non-empty assetId later makes submitApproval send tag1 tp and
                            // satisfies the approveAndJudge check. A broadcast without an entity
                            // keeps any earlier selection.
                            assetId = ent.getId() + "";
                            assetCode = ent.getCode();
                        }

                    } else {
                        assetFlag = intent.getIntExtra("flag", 0);
                        AssetsInfo.ResultEntity.ResultListEntity ent = (AssetsInfo.ResultEntity.ResultListEntity) intent.getSerializableExtra(
                                "ent");
                        if (ent != null) {
                            assetId = ent.getId() + "";
                            assetCode = ent.getCode();
                        }

                    }

                }
                // Lets any page in the app close this one by broadcasting ACTION_FINISH_PAGE.
                if (RequestCodes.ACTION_FINISH_PAGE.equals(action)) {
                    finish();
                }
            }
        }
    };
    private String assetId;
    private String assetCode;
    private int assetFlag;

    private void initViews() {
        // A missing form type ends the page before any view is bound. Control then returns to
        // onCreate, which still runs its flowType check.
        if (formType == 0) {
            finish();
            return;
        }
        // The title text depends on the form type: 6 for fixed assets, 7 for daily expense, 8 for
        // office purchase.
        if (formType == 6) {
            ((TextView) findViewById(R.id.titleTextView)).setText("固定资产申请");
            apiUrl = ApiEndpoints.selectFlowAssetUrl;
        } else if (formType == 7) {
            ((TextView) findViewById(R.id.titleTextView)).setText(getString(R.string.daily_page_title));
            apiUrl = ApiEndpoints.flowMoneyDailyDetailUrl;
        } else if (formType == 8) {
            ((TextView) findViewById(R.id.titleTextView)).setText("办公用品采购申请");
            apiUrl = ApiEndpoints.selectFlowOfficeUrl;
        }
        // loadDetail posts to this address for every form type.
        apiUrl = ApiEndpoints.flowCommonDetailUrl2;
        // 以下是隐藏级更多布局的信息（包括申请人、申请单号等信息）
        applyNameTv = (TextView) findViewById(R.id.head1nametv_);
        applyDeptTv = (TextView) findViewById(R.id.head1departmentnametv_);
        applyPostTv = (TextView) findViewById(R.id.head1gangweinametv_);
        applyIdTv = (TextView) findViewById(R.id.head1idtv_);
        applyDateTv = (TextView) findViewById(R.id.head1daytv_);
        applicantNameTv = (TextView) findViewById(R.id.head1name_);

        categoryTv = (TextView) findViewById(R.id.buy_dl_tv);
        subcategoryTv = (TextView) findViewById(R.id.buy_xl_tv);
        buyCodeTv = (TextView) findViewById(R.id.buy_gh_tv);
        buyerTv = (TextView) findViewById(R.id.buy_user_tv);
        deleteLayout = (LinearLayout) findViewById(R.id.resendLayout2);
        deleteButton = (TextView) findViewById(R.id.deleteBtn2);

        // Delete is reachable only while deleteLayout is visible, which loadDetail allows only for
        // the creator at the submit node.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePetition();
            }
        });
        moreBuyLayout = (LinearLayout) findViewById(R.id.morebuylayout_);
        moreLayout = (LinearLayout) findViewById(R.id.morelayout);
        // 固定资产申请时才显示的布局
        buyNameLayout = (LinearLayout) findViewById(R.id.buy_LL_name);
        buyPersonLayout = (LinearLayout) findViewById(R.id.buy_LL_ren);
        buyDateLayout = (LinearLayout) findViewById(R.id.buy_LL_date);
        buyMoneyLayout = (LinearLayout) findViewById(R.id.buy_LL_money);
        buyInfoLayout = (LinearLayout) findViewById(R.id.buy_LL_info);
        //附件
        attachLayout = (LinearLayout) findViewById(R.id.attachlayout);
        // 更多布局
        moreBtn = (TextView) findViewById(R.id.morebtn);
//采购/调配
        purchaseButton = (TextView) findViewById(R.id.caimaiBtn);
        allocateButton = (TextView) findViewById(R.id.tiaopeiBtn);
        infoTv = (TextView) findViewById(R.id.info);
        attachCountsTv = (TextView) findViewById(R.id.attachcounts_tv);
        dividerLine = findViewById(R.id.line);
        dividerLine.setVisibility(View.GONE);
        attachEntryLayout = (LinearLayout) findViewById(R.id.attachlayout_);
        attachCountTv = (TextView) findViewById(R.id.attachcountstv_);
        titleInfoTv = (TextView) findViewById(R.id.title_info);
        // Opens the attachment picker and passes it the current selection when there is one. Its
        // answer comes back through onActivityResult with result code 100.
        attachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PetitionBuyInfoPage.this, AddAttachCollectionPage.class);
                if (attachPaths != null && attachPaths.size() > 0) {
                    intent.putStringArrayListExtra("selectlist", attachPaths);
                }
                startActivityForResult(intent, 100);
            }
        });
        // Expanding swaps the expand row for moreBuyLayout, which holds the purchase items after
        // the first that loadDetail inflated.
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreLayout.setVisibility(View.GONE);
                moreBuyLayout.setVisibility(View.VISIBLE);
            }
        });

        formFlowLayout = (LinearLayout) findViewById(R.id.form_flowlayout);
        flowListLayout = (LinearLayout) findViewById(R.id.flowlistlayout);
        resendLayout = (LinearLayout) findViewById(R.id.resendLayout);
        resendButton = (TextView) findViewById(R.id.resendBtn);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At a submit node, submitApproval(1) sends tag submit with the fixed comment
                // 提交申请, and on success it shows the sent toast before closing.
                submitApproval(1);   // 提交(重新申请)
            }
        });

        moreStatusTv = (TextView) findViewById(R.id.moreStatustv);
        moreStatusTv.setText("电话：");
        reasonTv = (TextView) findViewById(R.id.reasontv);
        infoLayout = (LinearLayout) findViewById(R.id.infolayout);
        moneyTv = (TextView) findViewById(R.id.moneystv_);


        rejectLayout = (LinearLayout) findViewById(R.id.resendLayout1);
        findViewById(R.id.resendBtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reject bar's button opens the matching creation form, prefilled from
                // responseJson, so the creator can apply again.
                openEditForm();
            }
        });

        saveLayout = (LinearLayout) findViewById(R.id.saveUPLayout1);
        findViewById(R.id.saveUPBtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At an archive node, submitApproval sends tag archive with the comment 归档; the
                // action number does not change that.
                submitApproval(4);
            }
        });

        doLayout = (LinearLayout) findViewById(R.id.dolayout);
        doRemarkEdit = (EditText) findViewById(R.id.doremarkEdittext);
        disagreeButton = (TextView) findViewById(R.id.unagereeBtn);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In attachment mode (text 编辑), disagree opens the asset edit page with the cached
                // detail and bizCategory instead of rejecting.
                if (disagreeButton.getText().toString().equals("编辑")) {
                    Intent intent = new Intent(PetitionBuyInfoPage.this, AssetsEditActivity.class);
                    intent.putExtra("responseJsonStr", responseJson);
                    intent.putExtra("flag", bizCategory);
                    startActivityForResult(intent, RequestCodes.REQUEST_CODE_EDIT);
                } else {
                    // Otherwise it rejects: at an approval node this sends tag reject, and it
                    // needs a non-empty remark.
                    submitApproval(2);
                }

            }
        });

        agreeButton = (TextView) findViewById(R.id.agreeBtn);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果有附件表示要先上传再审核
                if (attachPaths != null && attachPaths.size() > 0) {
                    // With attachments picked, the upload runs first; the handler calls
                    // submitApproval(3) only after the server returns the paths.
                    uploadAttachments();
                } else {
                    // Without attachments, a node that requires one (text 编辑) only shows a toast;
                    // any other node passes at once.
                    if (!"编辑".equals(disagreeButton.getText().toString())) {
                        submitApproval(3);
                    } else {
                        ToastUtils.show("请先上传附件");
                    }

                }

            }
        });
        // 采购
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动采购界面
                Intent intent = new Intent(PetitionBuyInfoPage.this, AssetsBuyActivity.class);
                // The purchase page gets the cached detail, the ids and the form type.
                intent.putExtra("responseJsonStr", responseJson);
                intent.putExtra("petitionId", petitionId);
                intent.putExtra("type", formType);
                intent.putExtra("flowtype", flowType);
                // The remark box text becomes the purchase reason, and a blank box falls back to
                // 采买.
                String s = doRemarkEdit.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    intent.putExtra("reason", "采买");
                } else {
                    intent.putExtra("reason", s);
                }
                startActivityForResult(intent, RequestCodes.REQUEST_CODE_ASSET);

            }
        });
        // 调配
        allocateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动调配界面
                Intent intent = new Intent(PetitionBuyInfoPage.this, AssetSearchActivity.class);
                // from=tiaopei, the category ids and bizCategory are passed to the asset search. A
                // chosen asset reaches this page through actionReceiver.
                intent.putExtra("from", "tiaopei");
                intent.putExtra("DL", bizTypeId);
                intent.putExtra("XL", brandTypeId);
                intent.putExtra("flag", bizCategory);
                startActivityForResult(intent, RequestCodes.REQUEST_CODE_ASSET);
            }

        });
        // 查看固定资产详情
        infoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reparses responseJson on every click. The link is made visible only inside
                // loadDetail's success path, so a body is present by then.
                JSONObject responseObject = JSONObject.parseObject(responseJson);
                JSONObject localBean = responseObject.getJSONObject("result").getJSONObject("flowObject");
                JSONObject localCommon = responseObject.getJSONObject("result").getJSONObject("flowCommon");


                // Viewing is allowed when tableName contains tp or cm, or when the subject
                // contains 报废; every other form gets the second toast.
                if (localCommon.getString("tableName").contains("tp") || (localBean.getString("subject").contains(
                        "报废") || localCommon.getString("tableName").contains(
                        "cm"))) {
                    // 调配/维修/报废表单且有资产信息时可查看
                    if (TextUtils.isEmpty(responseObject.getJSONObject("result").getString("assetVo")) && TextUtils.isEmpty(
                            responseObject.getJSONObject("result").getString("assetPhone"))) {
                        ToastUtils.show("未调配固资,无法查看");
                    } else {
                        // Only the asset fields that are non-empty are passed, so the detail page
                        // may receive assetVo, assetPhone or both.
                        Intent intent = new Intent(PetitionBuyInfoPage.this, AssetInfosActivity.class);
                        if (!TextUtils.isEmpty(responseObject.getJSONObject("result").getString("assetVo")))
                            intent.putExtra("assetVo", responseObject.getJSONObject("result").getString("assetVo"));
                        if (!TextUtils.isEmpty(responseObject.getJSONObject("result").getString("assetPhone")))
                            intent.putExtra("assetPhone", responseObject.getJSONObject("result").getString("assetPhone"));
                        intent.putExtra("id", localCommon.getString("tableName"));
                        // Same type mapping as bizCategory in loadDetail: 家具类 gives 1, 电子类 gives
                        // 2, 电话类 gives 3, and anything else stays 0.
                        int flag = 0;
                        if (localBean.getString("bizType").equals("家具类")) {
                            flag = 1;
                        } else if (localBean.getString("bizType").equals("电子类")) {
                            flag = 2;
                        } else if (localBean.getString("bizType").equals("电话类")) {
                            flag = 3;
                        }

                        intent.putExtra("flag", flag);
                        intent.putExtra("LXID", localBean.getString("bizTypeId"));
                        intent.putExtra("responseJsonStr", responseJson);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("未调配固资不可查看");
                }


            }
        });
    }

    /**
     * 提交审批(处理申请)
     *
     * @param action 1 重新申请  2 拒绝 3 通过  4提交保存
     */
    private void submitApproval(final int action) {
        // The endpoint, tag and comment come from formType and processNodeType. The action number
        // matters only at approval nodes, where 2 rejects and 3 passes.
        String commentContent = "";

        String tag = "";
        String uri1 = "";
        String tag1 = "";
        // For fixed-asset forms each later check overrides the earlier one. The common endpoint is
        // the default, approveAndJudge picks the asset endpoint, and a non-empty uploadedPaths
        // picks the attachment endpoint. So an upload followed by a pass at approveAndJudge goes
        // to the attachment endpoint.
        if (formType == 6) {
            uri1 = ApiEndpoints.operateFlowCommonUrl4;
            if ("approveAndJudge".equals(processNodeType)) {
                uri1 = ApiEndpoints.operateFlowAssetUrl;
            }
            if (!TextUtils.isEmpty(uploadedPaths)) {
                uri1 = ApiEndpoints.operateFlowAssetAttachmentUrl;
            }
        } else if (formType == 7) {
            uri1 = ApiEndpoints.operateFlowCommonUrl4;
        } else if (formType == 8) {
            uri1 = ApiEndpoints.operateFlowOfficeUrl;
        }
        // Example: at a submit node the tag is submit and the comment is 提交申请, whatever the
        // action. With formType 6, node approveAndJudge, a filled remark, assetId 42 and action 3,
        // the code gives the asset endpoint, tag pass and tag1 tp.
        if ("submit".equals(processNodeType)) {
            tag = processNodeType;
            commentContent = "提交申请";
        } else if ("approve".equals(processNodeType) || "approveAndarchive".equals(
                processNodeType) || "approveAndJudge".equals(processNodeType)) {
            //审批有两个按钮 ：同意和拒绝
            commentContent = doRemarkEdit.getText().toString().trim();
            if (TextUtils.isEmpty(commentContent)) {
                ToastUtils.show("请输入理由");
                return;
            }
            // Action numbers other than 2 and 3 leave tag empty here.
            if (action == 2) {
                tag = "reject";   // 拒绝
            } else if (action == 3) {
                tag = "pass";     // 通过
                if ("approveAndJudge".equals(processNodeType)) {
                    // At approveAndJudge a pass needs an asset chosen through purchase or
                    // allocate. Without assetId nothing is sent.
                    if (TextUtils.isEmpty(assetId)) {
                        ToastUtils.showToast(this, "未添加固资");
                        return;
                    }
                }
                // Any chosen asset adds tag1 tp, whatever the node type.
                if (!TextUtils.isEmpty(assetId)) {
                    tag1 = "tp";
                }
                // At approveAndarchive a pass is sent as passAndarchive rather than pass.
                if ("approveAndarchive".equals(processNodeType)) {
                    tag = "passAndarchive";
                }
            }

        } else if ("archive".equals(processNodeType)) {
            commentContent = "归档";
            tag = processNodeType;
        }

        // Node types that match no branch, such as an empty one, still post, with an empty tag and
        // comment. uploadedPaths is sent as an empty string until an upload has succeeded.
        HttpRequestManager.getInstance().post(this, uri1,
                ApiParams.forFlowSubmit(petitionId, formType, tag,
                        commentContent, flowType, assetId, tag1, uploadedPaths != null ? uploadedPaths.toString() : ""),
                new ResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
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
                            String s = new String(responseBody);
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String errorCode = jsonObject.getString("errorCode");
                            // Any successful action closes the page. Only a resend (action 1)
                            // shows a confirmation toast first.
                            if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                                if (action == 1) {
                                    ToastUtils.show("申请发送成功,请等待审批");
                                }
                                finish();
                            } else {
                                ToastUtils.show(jsonObject.getString("message"));
                                // FORBIDDEN_CODE logs the user out and restarts the app after the
                                // server message has been shown.
                                if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                    AppUtils.restartAppAfterLogout(PetitionBuyInfoPage.this);
                                }
                            }
                        } catch (Exception e) {
                            // A body that is not JSON, or that lacks the expected fields, ends
                            // here and only shows a load-error toast.
                            ToastUtils.showLoadError(PetitionBuyInfoPage.this);
                        }
                    }
                });
    }

    /**
     * Fetches the form detail and builds the page from it. Every view change happens in the
     * success callback, and a failure only shows an error toast, with no retry.
     */
    private void loadDetail() {
        // The list's commid takes priority; petitionId is used only when commid is null or empty.
        String commId = TextUtils.isEmpty(this.commId) ? petitionId : this.commId;
        HttpRequestManager.getInstance().post(this, apiUrl,
                ApiParams.forFlowProcess(commId, formType, flowType),
                new ResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        AppUtils.showErrorToast(statusCode);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            String s = new String(responseBody);
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String errorCode = jsonObject.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                                // The main content stays hidden until a successful response
                                // arrives.
                                findViewById(R.id.layouts).setVisibility(View.VISIBLE);
                                // Cached for the click handlers and the edit pages that reparse
                                // it.
                                responseJson = new String(responseBody);
                                JSONObject localBean = jsonObject.getJSONObject("result").getJSONObject(
                                        "flowObject");
                                JSONObject flowCommon = jsonObject.getJSONObject("result").getJSONObject(
                                        "flowCommon");

                                // Daily-expense forms keep the date, flow number and node type in
                                // flowCommon; other forms read them from flowObject.
                                if (formType == 7) {
                                    //日常开支
                                    reasonTv.setText("申请原因：\n" + localBean.getString("memo"));
                                    JSONObject local2Bean = jsonObject.getJSONObject("result").getJSONObject(
                                            "flowCommon");
                                    applyDateTv.setText(local2Bean.getString("ctime"));
                                    applyNameTv.setText(localBean.getString("applyUserName"));
                                    applyDeptTv.setText(localBean.getString("applyOrgName"));
                                    applyPostTv.setText(localBean.getString("applyPhone"));
                                    applyIdTv.setText(local2Bean.getString("flowNumber"));

                                    processNodeType = local2Bean.getString("processNodeType");
                                    // Creator view: at a submit node the history is hidden and
                                    // resend and delete are offered; at a reject node the
                                    // edit-and-resend bar shows.
                                    if ("create_".equals(actionType)) {
                                        if ("submit".equals(processNodeType)) {
                                            formFlowLayout.setVisibility(View.GONE);
                                            resendLayout.setVisibility(View.VISIBLE);
                                            deleteLayout.setVisibility(View.VISIBLE);
                                        } else if ("reject".equals(processNodeType)) {
                                            rejectLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else if ("need_".equals(actionType)) {
                                        // Approver view shows a bar only when canDo is cando. For
                                        // daily expense, an empty node type also shows the
                                        // approval bar.
                                        if (!TextUtils.isEmpty(canDo) && "cando".equals(canDo)) {

                                            if ("archive".equals(processNodeType)) {
                                                saveLayout.setVisibility(View.VISIBLE);
                                            } else if ("approve".equals(processNodeType) || "approveAndarchive".equals(
                                                    processNodeType)) {
                                                doLayout.setVisibility(View.VISIBLE);
                                            }

                                            if (TextUtils.isEmpty(processNodeType)) {
                                                doLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } else {
                                    applyNameTv.setText(localBean.getString("applyUserName"));
                                    applyDeptTv.setText(localBean.getString("applyUserOrg"));
                                    applyPostTv.setText(localBean.getString("applyUserMobile"));
                                    applyIdTv.setText(localBean.getString("flowNumber"));
                                    applyDateTv.setText(localBean.getString("ctime"));
                                    // 固定资产申请和采购
                                    reasonTv.setText("申请原因：\n" + localBean.getString("applyReason")); // 申请理由  采购理由

                                    processNodeType = localBean.getString("processNodeType");
                                    if ("create_".equals(actionType)) {

                                        if ("submit".equals(processNodeType)) {
                                            formFlowLayout.setVisibility(View.GONE);
                                            resendLayout.setVisibility(View.VISIBLE);
                                            deleteLayout.setVisibility(View.VISIBLE);
                                        } else if ("reject".equals(processNodeType)) {
                                            rejectLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else if ("need_".equals(actionType)) {
                                        if (!TextUtils.isEmpty(canDo) && "cando".equals(canDo)) {
                                            // A node whose doOther is attachment, on a table name
                                            // containing cm, shows the attachment picker and
                                            // renames disagree to 编辑. That switches disagree to
                                            // the edit page and makes agree require an upload.
                                            if ("attachment".equals(localBean.getString("doOther")) && flowCommon.getString(
                                                    "tableName").contains("cm")) {
                                                // 需要上传附件时显示“添加附件”
                                                attachLayout.setVisibility(View.VISIBLE);
                                                dividerLine.setVisibility(View.VISIBLE);
                                                disagreeButton.setText("编辑");
                                            }

                                            if ("archive".equals(processNodeType)) {
                                                saveLayout.setVisibility(View.VISIBLE);
                                            } else if ("approve".equals(processNodeType) || "approveAndarchive".equals(
                                                    processNodeType)) {
                                                doLayout.setVisibility(View.VISIBLE);
                                            } else if ("approveAndJudge".equals(processNodeType)) {
                                                doLayout.setVisibility(View.VISIBLE);
                                                purchaseButton.setVisibility(View.VISIBLE);
                                                allocateButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                }
                                // Item rows of the form, read by the purchase and daily-expense
                                // branches below.
                                JSONArray objectList = jsonObject.getJSONObject("result").getJSONArray(
                                        "flowObjectList");

                                if (formType == 6) {
                                    // 固定资产

                                    JSONObject commonBean = jsonObject.getJSONObject("result").getJSONObject(
                                            "flowCommon");
                                    // A subject containing 报废 marks a scrapping form: the section
                                    // is retitled and the asset-info link is shown.
                                    if (!TextUtils.isEmpty(localBean.getString("subject")) && localBean.getString("subject").contains(
                                            "报废")) {
                                        titleInfoTv.setText("固定资产报废详情");
                                        infoTv.setVisibility(View.VISIBLE);
                                    }
                                    // For tp or cm tables, the link is shown only when the result
                                    // carries assetVo or assetPhone.
                                    if ((commonBean.getString("tableName").contains("tp") || commonBean.getString("tableName"
                                    ).contains("cm"))) {
                                        // 有资产信息时可查看资产
                                        if (!TextUtils.isEmpty(jsonObject.getJSONObject("result").getString("assetVo")) || !TextUtils.isEmpty(
                                                jsonObject.getJSONObject("result").getString("assetPhone"))) {
                                            infoTv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // The attachment string is passed unchanged to the attachment
                                    // list page, which opens when the entry row is tapped.
                                    if (!TextUtils.isEmpty(localBean.getString("attachment"))) {
                                        final String stringExtra = localBean.getString("attachment");
                                        attachEntryLayout.setVisibility(View.VISIBLE);
                                        attachEntryLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(PetitionBuyInfoPage.this, AttachListPage.class).putExtra(
                                                        "attchstrs", stringExtra));
                                            }
                                        });
                                    }
                                    // Fixed-asset forms show the item-name row and hide the
                                    // purchaser, date, money and generic info rows; the position
                                    // label replaces the phone label.
                                    buyNameLayout.setVisibility(View.VISIBLE);
                                    buyPersonLayout.setVisibility(View.GONE);
                                    buyDateLayout.setVisibility(View.GONE);
                                    buyMoneyLayout.setVisibility(View.GONE);
                                    applicantNameTv.setText(localBean.getString("applyUserName"));
                                    applyDeptTv.setText(localBean.getString("applyUserOrg"));
                                    moreStatusTv.setText("岗位:");
                                    applyPostTv.setText(localBean.getString("applyUserPositon"));

                                    infoLayout.setVisibility(View.GONE);
                                    bizTypeId = localBean.getString("bizTypeId");
                                    brandTypeId = localBean.getString("brandTypeId");
                                    buyInfoLayout.setVisibility(View.VISIBLE);
                                    categoryTv.setText(localBean.getString("bizType"));
                                    // bizCategory mapping. An unknown type keeps its previous
                                    // value, which is 0 on the first load.
                                    if ("家具类".equals(localBean.getString("bizType"))) {
                                        bizCategory = 1;
                                    }
                                    if ("电子类".equals(localBean.getString("bizType"))) {
                                        bizCategory = 2;
                                    }
                                    if ("电话类".equals(localBean.getString("bizType"))) {
                                        bizCategory = 3;
                                    }

                                    subcategoryTv.setText(localBean.getString("brandTypeName"));
                                    buyerTv.setText(localBean.getString("applyUserName"));
                                    buyCodeTv.setText(localBean.getString("pin"));
                                } else if (formType == 8) {
                                    // 办公用品采购申请
                                    // 以下部分是无 更多布局时显示
                                    JSONObject local3Bean = objectList.getJSONObject(0);
                                    // The first item goes straight into infoLayout. An empty
                                    // flowObjectList makes getJSONObject(0) throw, and the outer
                                    // catch shows a load error.
                                    TextView selectGoodsTv = new TextView(PetitionBuyInfoPage.this);
                                    selectGoodsTv.setSingleLine(false);
                                    selectGoodsTv.setLineSpacing(1, 1.3f);
                                    selectGoodsTv.setText("办公用品采购(1)\n" + "名称：" + local3Bean.getString("name") + "\n" +
                                            "规格/型号：" + local3Bean.getString("specification") + "\n" +
                                            "数量：" + local3Bean.getString("amount") + "\n" +
                                            "品牌：" + local3Bean.getString("brand") + "\n" +
                                            "单价：" + local3Bean.getString("price") + "元" + "\n" +
                                            "金额：" + local3Bean.getString("total") + "元");
                                    infoLayout.addView(selectGoodsTv);
                                    // With more than one item the expand row appears. For example,
                                    // three items put item (1) here and items (2) and (3) into
                                    // moreBuyLayout.
                                    if (objectList.size() > 1) {
                                        // 显示 更多布局按钮
                                        moreLayout.setVisibility(View.VISIBLE);
                                    }


                                    for (int i = 0; i < objectList.size(); i++) {
                                        // 从第二个开始显示在 更多布局中  索引从1开始
                                        JSONObject bean = objectList.getJSONObject(i);
                                        // Index 0 was already rendered above, so only later items
                                        // are inflated, and the label uses i + 1 to count from 1.
                                        if (i >= 1) {
                                            View view = LayoutInflater.from(
                                                    PetitionBuyInfoPage.this).inflate(
                                                    R.layout.item_buyinfo_, null);
                                            TextView tv1 = (TextView) view.findViewById(
                                                    R.id.infot);
                                            tv1.setLineSpacing(1, 1.3f);
                                            tv1.setText(
                                                    "办公用品采购(" + (i + 1) + ")\n" + "名称：" + bean.getString(
                                                            "name") + "\n" +
                                                            "规格/型号：" + bean.getString("specification") + "\n" +
                                                            "数量：" + bean.getString("amount") + "\n" +
                                                            "品牌：" + bean.getString("brand") + "\n" +
                                                            "单价：" + bean.getString("price") + "元" + "\n" +
                                                            "金额：" + bean.getString("total") + "元");
                                            moreBuyLayout.addView(view);
                                        }
                                    }
                                    // The shown total is the form's applyTotal, not a sum of the
                                    // item rows.
                                    moneyTv.setText(localBean.getString("applyTotal") + "元");
                                } else if (formType == 7) {
                                    // 日常开支
                                    JSONObject local3Bean = objectList.getJSONObject(0);
                                    TextView selectGoodsTv = new TextView(PetitionBuyInfoPage.this);
                                    selectGoodsTv.setSingleLine(false);
                                    selectGoodsTv.setLineSpacing(1, 1.3f);
                                    selectGoodsTv.setText("借款人：" + local3Bean.getString("userName") + "\n" +
                                            "事项摘要：" + local3Bean.getString("item") + "\n" +
                                            "借款金额：" + local3Bean.getString("price") + "\n" +
                                            "所属部门：" + local3Bean.getString("orgName"));
                                    infoLayout.addView(selectGoodsTv);
                                    // Daily expense shows only the first row, and that row's price
                                    // is also the displayed amount.
                                    moneyTv.setText(local3Bean.getString("price") + "元");

                                }

                                // 流程回执： 申请过程的数据
                                JSONArray processList = jsonObject.getJSONObject("result").getJSONArray(
                                        "flowApprovalHistory");
                                // An empty history hides the flow section and returns early, so
                                // the loop below never runs.
                                if (processList.size() <= 0) {
                                    // 无审批记录时隐藏
                                    formFlowLayout.setVisibility(View.GONE);
                                    return;
                                }

                                // One row per history entry, appended in the order the server
                                // sends them.
                                for (int i = 0; i < processList.size(); i++) {
                                    View view = LayoutInflater.from(PetitionBuyInfoPage.this).inflate(
                                            R.layout.item_petition_, null);
                                    CircleAnthorView headView = (CircleAnthorView) view.findViewById(
                                            R.id.userIcon);
                                    TextView titlenameTv = (TextView) view.findViewById(
                                            R.id.orgpostion);
                                    TextView textView = (TextView) view.findViewById(
                                            R.id.usertv);
                                    TextView ctimeTv = (TextView) view.findViewById(R.id.ctime);
                                    TextView markTv = (TextView) view.findViewById(R.id.statustv);
                                    TextView remarkTv = (TextView) view.findViewById(R.id.remarktv);
                                    JSONObject local3Bean = processList.getJSONObject(i);
                                    // An empty photo URL falls back to the default avatar.
                                    if (!TextUtils.isEmpty(local3Bean.getString("operateUserPhoto"))) {
                                        Picasso.with(PetitionBuyInfoPage.this)
                                                .load(local3Bean.getString("operateUserPhoto"))
                                                .into(headView);
                                    } else {
                                        AppUtils.loadDefaultAvatar(headView, PetitionBuyInfoPage.this);
                                    }
                                    titlenameTv.setText(
                                            local3Bean.getString("flowProcessNodeName"));
                                    textView.setText(local3Bean.getString("operateUserName"));
                                    ctimeTv.setText(local3Bean.getString("operateTime"));
                                    // The remark bubble is red with white text for a reject and
                                    // neutral with black text otherwise; without an opinion it is
                                    // hidden.
                                    if (!TextUtils.isEmpty(local3Bean.getString("operateOpinion"))) {
                                        // 评论
                                        remarkTv.setText(local3Bean.getString("operateOpinion"));
                                        if ("reject".equals(local3Bean.getString("operateType"))) {
                                            remarkTv.setBackgroundResource(R.drawable.remark_red);
                                            remarkTv.setTextColor(
                                                    getResources().getColor(R.color.white));
                                        } else {
                                            remarkTv.setBackgroundResource(R.drawable.remark_normal);
                                            remarkTv.setTextColor(
                                                    getResources().getColor(R.color.black));
                                        }
                                    } else {
                                        remarkTv.setVisibility(View.GONE);
                                    }
                                    // operateType  submit 提交   pass 通过   reject 拒绝   archive 归档
                                    String operateType = local3Bean.getString("operateType");
                                    // Finished steps get a label from operateType. A non-empty
                                    // value that matches no case sets no label.
                                    if (!TextUtils.isEmpty(operateType)) {
                                        // 完成状态
                                        if ("submit".equals(operateType)) {
                                            markTv.setText("提交");
                                        } else if ("pass".equals(operateType)) {
                                            markTv.setText("通过");
                                        } else if ("reject".equals(operateType)) {
                                            markTv.setText("驳回");
                                            // After a reject, later steps without an operateType
                                            // show no pending marker.
                                            pendingStep = 2;
                                            markTv.setBackgroundResource(R.drawable.btn_red_normal_shape);
                                        } else if ("archive".equals(operateType) || "passAndarchive".equals(
                                                operateType)) {
                                            markTv.setText("归档");
                                        }
                                    } else {  // 待审核
                                        // Only the first step without an operateType is marked
                                        // pending. For example, submit, pass, empty, empty marks
                                        // the third row and hides the fourth row's marker.
                                        if (pendingStep == 0) {
                                            pendingStep += 1;
                                            markTv.setText("待审核");
                                        } else {
                                            markTv.setVisibility(View.GONE);
                                        }
                                    }

                                    flowListLayout.addView(view);
                                }
                            } else {
                                ToastUtils.show(jsonObject.getString("message"));
                                if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                    AppUtils.restartAppAfterLogout(PetitionBuyInfoPage.this);
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showLoadError(PetitionBuyInfoPage.this);
                        }
                    }
                });
    }

    /**
     * 删除申请(发起的申请，尚未提交进行审批)
     */
    private void deletePetition() {
        // The id sent is the text of applyIdTv, which loadDetail fills with the flow number; it is
        // not petitionId.
        String id = applyIdTv.getText().toString();
        HttpRequestManager.getInstance().post(this, ApiEndpoints.deleteFlowCommonUrl,
                ApiParams.forIdToken(id),
                new ResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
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
                        String s = new String(responseBody);
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        String errorCode = jsonObject.getString("errorCode");
                        // The server message is shown in both outcomes, and a success also closes
                        // the page.
                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            // 删除成功
                            ToastUtils.show(jsonObject.getString("message"));
                            finish();
                        } else {
                            ToastUtils.show(jsonObject.getString("message"));
                            if (AppConfig.FORBIDDEN_CODE.equals(jsonObject.getString("errorCode"))) {
                                AppUtils.restartAppAfterLogout(PetitionBuyInfoPage.this);
                            }
                        }
                    }
                });
    }

    /**
     * 重新(编辑)申请
     */
    private void openEditForm() {
        // Same guard as initViews: without a form type there is no form page to open.
        if (formType == 0) {
            finish();
            return;
        }

        // Each branch reads the cached detail and opens the matching creation form with its fields
        // prefilled. An empty cache does nothing, and a parse failure is silently ignored.
        if (formType == 6) {
            // 编辑固定资产申请
            if (TextUtils.isEmpty(responseJson)) {
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(responseJson);
                JSONObject localBean = jsonObject.getJSONObject("result").getJSONObject("flowObject");
                String reason = localBean.getString("applyReason");
                Intent intent = new Intent(this, Form_BuyAssetPage.class);
                intent.putExtra("reasons", reason);
                // Only the first item row is carried over to the asset form.
                JSONObject jsonObject2 = jsonObject.getJSONObject("result").getJSONArray("flowObjectList").getJSONObject(
                        0);
                intent.putExtra("mingchengs", jsonObject2.getString("name"));
                intent.putExtra("guiges", jsonObject2.getString("specification"));
                intent.putExtra("shuliangs", jsonObject2.getString("amount"));
                intent.putExtra("pinpais", jsonObject2.getString("brand"));
                intent.putExtra("jines", jsonObject2.getString("price"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (formType == 7) {
            // 日常开支
            if (TextUtils.isEmpty(responseJson)) {
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(responseJson);
                JSONObject localBean = jsonObject.getJSONObject("result").getJSONObject("flowObject");
                String reason = localBean.getString("memo");
                Intent intent = new Intent(this, Form_DailyPage.class);
                intent.putExtra("reasons", reason);
                JSONObject jsonObject2 = jsonObject.getJSONObject("result").getJSONArray("flowObjectList").getJSONObject(
                        0);
                intent.putExtra("jiekuanrens", jsonObject2.getString("userName"));
                intent.putExtra("shixiangzhaiyaos", jsonObject2.getString("item"));
                intent.putExtra("jiekuanjines", jsonObject2.getString("price"));
                intent.putExtra("bumens", jsonObject2.getString("orgName"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (formType == 8) {
            // 办公用品采购
            if (TextUtils.isEmpty(responseJson)) {
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(responseJson);
                JSONObject localBean = jsonObject.getJSONObject("result").getJSONObject("flowObject");
                String reason = localBean.getString("applyReason");
                Intent intent = new Intent(this, Form_BuyOfficePage.class);
                intent.putExtra("reasons", reason);
                intent.putExtra("applytotal", localBean.getString("applyTotal"));
                // Office purchase passes the whole item list as a JSON string rather than only the
                // first row, together with the total.
                intent.putExtra("jsonary", jsonObject.getJSONObject("result").getJSONArray("flowObjectList").toString());
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Spinner shown during the upload. The handler and onDestroy dismiss it and clear the
     * reference.
     */
    private ProgressHUD progressHud;
    /**
     * Server message from the last upload. The worker thread writes it, and the handler shows it
     * for message 6.
     */
    private String uploadMessage;

    /**
     * 上传 图片/附件
     */
    private void uploadAttachments() {
        // The spinner is shown on the calling thread before the worker starts.
        progressHud = ProgressHUD.showMessage(this, "", null);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The user id and token go in the query string, and moKuai=photo is sent for every
                // upload.
                String path = AppConfig.BASE_URL + "/upload/uploadFile.json?userId=" + AppConfig.getUid() + "&token=" + AppConfig.getToken() + "&moKuai=photo"; //上传服务器的路径
                /* 通过Multipart表单方式进行上传 */
                org.apache.http.client.HttpClient client = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(path);
                try {
                    org.apache.http.entity.mime.MultipartEntityBuilder multipartEntityBuilder = org.apache.http.entity.mime.MultipartEntityBuilder.create();
                    // Every selected file is added under the same part name, file, in one
                    // multipart request.
                    multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    for (int i = 0; i < attachPaths.size(); i++) {
                        multipartEntityBuilder.addBinaryBody("file", new File(attachPaths.get(i)));
                    }
                    HttpEntity entity = multipartEntityBuilder.build();
                    httpPost.setEntity(entity);
                    // 发起请求 并返回请求的响应
                    HttpResponse httpResponse = client.execute(httpPost);
                    // 获取响应对象
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        String s = EntityUtils.toString(httpEntity).trim();
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        String errorCode = jsonObject.getString("errorCode");
                        // Only errorCode 200 counts as success, compared as a string. A missing
                        // errorCode throws, and the last catch turns that into message 8.
                        if (errorCode.equals("200")) {
                            uploadMessage = jsonObject.getString("message");
                            JSONArray array = jsonObject.getJSONArray("result");
                            // The returned http paths are joined with a trailing semicolon after
                            // each, so files a and b give a;b; for submitApproval to send.
                            uploadedPaths = new StringBuilder();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject bean1 = array.getJSONObject(i);
                                uploadedPaths.append(bean1.getString("httppath")).append(";");
                            }

                            // Results reach the main thread through the handler: 5 means success,
                            // 6 means the server refused, and 8 means an exception.
                            handler.sendEmptyMessage(5);
                        } else {
                            uploadMessage = jsonObject.getString("message");
                            handler.sendEmptyMessage(6);
                        }
                    } // end if
                } catch (org.apache.http.client.ClientProtocolException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(8);
                } catch (org.apache.http.ParseException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(8);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(8);
                } catch (Exception e) {
                    handler.sendEmptyMessage(8);
                }
            }
        }.start();
    }

    /**
     * Created as a field of the activity on the main thread, so its messages run there and may
     * touch views and call submitApproval.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5: {
                    // 上传成功
                    if (progressHud != null) {
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                        progressHud = null;
                    }
                    // The upload's paths are now in uploadedPaths, so this pass sends them, and a
                    // fixed-asset form uses the attachment endpoint.
                    submitApproval(3);
                    break;
                }
                case 6: {
                    // Shows the server's message. attachPaths is kept, so another tap on agree
                    // uploads the same files again.
                    ToastUtils.show(uploadMessage);
                    if (progressHud != null) {
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                    }
                    progressHud = null;
                    break;
                }
                case 8: {
                    // Covers network, protocol and parse failures, and any other exception raised
                    // on the worker thread.
                    ToastUtils.show("上传失败");
                    if (progressHud != null) {
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                    }
                    progressHud = null;
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        responseJson = null;
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, as when the page finishes in onCreate before onStart runs.
        try {
            unregisterReceiver(actionReceiver);
        } catch (IllegalArgumentException e) {
            // 未注册时忽略
        }
        // Dismissing the spinner keeps a dialog from staying attached to the destroyed page.
        if (progressHud != null) {
            if (progressHud.isShowing()) {
                progressHud.dismiss();
            }
        }
        progressHud = null;
    }

    /**
     * Set on the first onStart, so later starts do not register the receiver again. It is never
     * reset, which matches the single unregister in onDestroy.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RequestCodes.ACTION_ASSET_SELECTED);
        intentFilter.addAction(RequestCodes.ACTION_FINISH_PAGE);
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
    }
}
