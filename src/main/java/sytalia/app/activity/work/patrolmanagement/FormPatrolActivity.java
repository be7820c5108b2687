/*
 * Collects a reward or penalty application (date, selected people, kind, one or more matter rows
 * with a score or amount, a reason, and optional attachments) and posts it as a JSON array with
 * one object per selected person. Every picker screen is started with the same request code, so
 * onActivityResult uses the result code to decide which field to update. Matter rows live in
 * itemContainer. Their chosen ids are kept in typeIds by row position, and updateTotals sums the
 * values shown in the rows. When files are selected, both buttons upload them on a background
 * thread first; that thread posts message 5 to messageHandler, which then calls submitForm on the
 * UI thread with the stored submitFlag.
 */
package sytalia.app.activity.work.patrolmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.approval.AddAttachCollectionPage;
import sytalia.app.activity.work.approval.ApprovalProcessActivity;
import sytalia.app.activity.work.approval.LeaveTypePage;
import sytalia.app.model.SelectedUser;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.DateTimeSelectNoConPopWindow;
import sytalia.app.widget.view.ProgressHUD;

/**
 * 奖惩-》奖惩申请
 */
public class FormPatrolActivity extends BaseActivity {

    private TextView addShixiang;
    private TextView shixiangNameTv;
    private TextView chooseShixiangTv;
    private TextView timeTv;
    private TextView choosePeopleTv;
    private TextView chooseZhongleiTv;
    private LinearLayout shenpiTv;
    private ProgressHUD progressHud;

    /**
     * Number of matter rows, counting the row that is already in the layout. It goes up when a row
     * is added, down when one is removed, and back to 1 when the kind is chosen again.
     */
    private int itemCount = 1;

    private TextView shixiangjiangchengTv;
    private LinearLayout addAttach;
    private TextView attachCountTv;
    private EditText applyremarkEdit;
    private TextView commitBtn;
    private List<SelectedUser> selectedUsers;

    // 附件存储到selectedFilePaths
    private ArrayList<String> selectedFilePaths = new ArrayList<>();

    // 标记是否是提交
    private String submitFlag;
    private TextView tipTv;

    /**
     * Built by the upload thread as each returned httppath followed by ";". It is sent as
     * "appendix" in every submitted object and stays null if no upload has succeeded.
     */
    private StringBuilder uploadPaths;
    private CircleAnthorView headIcon;
    private TextView username_name;
    private TextView gh_Tv;
    private TextView departmentTV;
    private TextView zhiwei_Tv;
    /**
     * Written on the upload thread and read by messageHandler when it shows the toast for message
     * 6.
     */
    private String uploadMessage;
    private String matterKind = ""; // 1399 奖励，1400 惩罚
    private TextView koufenFakuanTv;
    private TextView shixiangnameTv; //第一条
    private TextView editShixiangTv;
    private TextView deleteShixiangTv;
    /**
     * Rebuilt on every submitForm call from the non-empty entries of typeIds.
     */
    private StringBuffer matterIds;
    private TextView zongkoufenTv;
    private TextView zongfakuanTv;
    private LinearLayout allShixiang;
    /**
     * Entry i holds the matter id chosen for row i + 1. Empty strings fill positions whose rows
     * have no choice yet, so indexes stay aligned with row positions.
     */
    private ArrayList<String> typeIds = new ArrayList<>();
    private String attachCounts;

    /**
     * Fills the header with the signed-in user's name, position, organisation and "upin" from the
     * "login" preferences, each defaulting to an empty string. The default avatar drawable is used
     * when no photo path is stored.
     */
    private void loadUserInfo() {

        headIcon = (CircleAnthorView) findViewById(R.id.userIcon);
        username_name = (TextView) findViewById(R.id.userName);
        gh_Tv = (TextView) findViewById(R.id.gh_Tv);
        departmentTV = (TextView) findViewById(R.id.departmentName);
        zhiwei_Tv = (TextView) findViewById(R.id.zhiwei_name);

        String cuserId = getSharedPreferences("login", Context.MODE_PRIVATE).getString("uname", "");
        String zhiwei = getSharedPreferences("login", Context.MODE_PRIVATE).getString("upositon", "");
        String department = getSharedPreferences("login", Context.MODE_PRIVATE).getString("orgname", "");
        String gh = getSharedPreferences("login", Context.MODE_PRIVATE).getString("upin", "");
        gh_Tv.setText(gh);
        String photo = getSharedPreferences("login", Context.MODE_PRIVATE).getString("photo", "");
        if (!TextUtils.isEmpty(photo)) {
            AppUtils.loadAvatar("", photo, headIcon, this);
        } else {
            headIcon.setImageResource(R.drawable.user_default);

        }

        username_name.setText(cuserId);
        departmentTV.setText(department);
        zhiwei_Tv.setText(zhiwei);


    }

    /**
     * Created while the activity is being constructed on the UI thread, so messages from the
     * upload thread are handled there. Each case dismisses and clears the progress dialog, so the
     * next upload shows a fresh one.
     */
    private Handler messageHandler = new Handler() {
        @Override

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 8:
                    ToastUtils.showToast("上传失败");
                    if (progressHud!=null){
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                        progressHud = null;
                    }
                    break;
                case 6:
                    ToastUtils.showToast(uploadMessage);
                    if (progressHud!=null){
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                        progressHud = null;
                    }
                    break;
                case 5:
                    if (progressHud != null) {
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                        progressHud = null;
                    }
                    // Runs only after a successful upload, when uploadPaths is already filled, so
                    // the form is sent with the attachment paths.
                    submitForm(submitFlag);
                    break;
            }
        }

    };

    /**
     * Recomputes both totals from every row, choosing the total by the row's label text rather
     * than by stored data. For example, rows "惩罚分数" 2, "惩罚金额" 50.5 and "惩罚分数" 3 give 5 and 50.5.
     * Rows with an empty value are skipped. BigDecimal keeps decimal amounts exact, and
     * toPlainString avoids exponent notation.
     */
    private void updateTotals() {
        BigDecimal koufen = BigDecimal.ZERO;
        BigDecimal fakuan = BigDecimal.ZERO;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View inflate = itemContainer.getChildAt(i);
            TextView koufen_fakuanTv = (TextView) inflate.findViewById(R.id.tv_koufen_fakuan);
            TextView koufen_fakuan_nameTv = (TextView) inflate.findViewById(R.id.tv_koufen_fakuan_name);
            String koufen_fakuanStr = koufen_fakuanTv.getText().toString();
            if (TextUtils.isEmpty(koufen_fakuanStr)) {
                continue;
            }
            String koufen_fakuan_nameStr = koufen_fakuan_nameTv.getText().toString();
            if (koufen_fakuan_nameStr.equals("惩罚分数") || koufen_fakuan_nameStr.equals("奖励分数")) {
                koufen = koufen.add(new BigDecimal(koufen_fakuanStr.trim()));
            }
            if (koufen_fakuan_nameStr.equals("惩罚金额") || koufen_fakuan_nameStr.equals("奖励金额")) {
                fakuan = fakuan.add(new BigDecimal(koufen_fakuanStr.trim()));
            }
        }
        zongkoufenTv.setText(koufen.toPlainString());
        zongfakuanTv.setText(fakuan.toPlainString());
    }


    /**
     * Shows the progress dialog and then sends all selected files in one multipart POST on a new
     * thread. The outcome is reported only through messageHandler: 5 on success, 6 when the server
     * returns an error code, and 8 on an exception.
     */
    private void uploadAttachments() {
        progressHud = ProgressHUD.showMessage(this, "", null);

        Thread threadSendAttach = new Thread() {

            @Override

            public void run() {
                super.run();
                // User id and token go in the query string, together with the module value
                // "photo".
                String url = AppConfig.BASE_URL + "/upload/uploadFile.json?userId="
                        + AppConfig.getUid() + "&token=" + AppConfig.getToken() + "&moKuai=photo";

                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                try {

                    MultipartEntityBuilder builder = MultipartEntityBuilder.create();

                    // 设置浏览器兼容模式
                    builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                    // 参数1，服务器段的参数名称
                    for (int i = 0; i < selectedFilePaths.size(); i++) {
                        // Each file is added under the same part name "file", so the request holds
                        // as many parts as there are selected paths.
                        builder.addBinaryBody("file",
                                new File(selectedFilePaths.get(i)));
                    }
                    HttpEntity entity = builder.build();
                    post.setEntity(entity);
                    HttpResponse response = client.execute(post);
                    HttpEntity entity2 = response.getEntity();
                    if (entity2 != null) {
                        String result = EntityUtils.toString(entity2).trim();
                        com.alibaba.fastjson.JSONObject fromJson = com.alibaba.fastjson.JSONObject.parseObject(result);
                        String errorCode2 = fromJson.getString("errorCode");
                        // Only the exact string "200" counts as success. If errorCode is missing,
                        // the call throws and the catch-all below sends message 8.
                        if (errorCode2.equals("200")) {
                            uploadMessage=fromJson.getString("message");
                            com.alibaba.fastjson.JSONArray json = fromJson.getJSONArray("result");
                            // Started fresh on each successful upload. For example, two results
                            // with paths a and b give "a;b;".
                            uploadPaths = new StringBuilder();
                            for (int i = 0; i < json.size(); i++) {
                                com.alibaba.fastjson.JSONObject fromJson2 = json.getJSONObject(i);
                                uploadPaths.append(fromJson2.getString("httppath") + ";");
                            }
                            messageHandler.sendEmptyMessage(5);
                        } else {
                            uploadMessage=fromJson.getString("message");
                            messageHandler.sendEmptyMessage(6);

                        }

                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(8);
                } catch (ParseException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(8);
                } catch (IOException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(8);
                } catch (Exception e) {
                    messageHandler.sendEmptyMessage(8);
                }
            }
        };
        threadSendAttach.start();
    }

    private TextView sendBtn;

    /**
     * isSubmit is "yes" from sendBtn and "no" from commitBtn. It is sent as-is and also picks
     * which success toast is shown.
     */
    public void submitForm(String isSubmit) {

        String reason = applyremarkEdit.getText().toString();
        String matterDate = timeTv.getText().toString();
        // Joins the non-empty ids with commas. For example, ["12", "", "15"] becomes "12,15".
        matterIds = new StringBuffer();
        for (int i = 0; i < typeIds.size(); i++) {

            if (TextUtils.isEmpty(typeIds.get(i))) {
                continue;
            }
            if (matterIds.length() > 0) {
                matterIds.append(",");
            }
            matterIds.append(typeIds.get(i));
        }


        // Checks run in this order, and the first failure shows its toast and stops without
        // sending. "请选择" is the placeholder the time field shows before a date is picked.
        if (TextUtils.isEmpty(matterDate) || "请选择".equals(matterDate)) {
            ToastUtils.showToast("请选择时间");
        } else if (selectedUsers == null || selectedUsers.size() <= 0) {
            ToastUtils.showToast("请选择人员");
        } else if (TextUtils.isEmpty(matterKind)) {
            ToastUtils.showToast("请选择种类");
        } else if (matterIds == null || TextUtils.isEmpty(matterIds.toString())) {

            ToastUtils.showToast("请添加事项");
        } else if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast("请输入原因");
        } else {
            try {
                // One object per selected person. All objects share the same matter ids, kind,
                // reason, date and appendix, and differ only in matterUid and userName.
                JSONArray json = new JSONArray();
                for (int i = 0; i < selectedUsers.size(); i++) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("cuser", AppConfig.getUid());
                    jsonObj.put("isSubmit", isSubmit);

                    jsonObj.put("matterId", matterIds.toString());
                    jsonObj.put("matterKind", matterKind);
                    jsonObj.put("matterUid", selectedUsers.get(i).uid);
                    jsonObj.put("matterReason", reason);
                    jsonObj.put("userName", selectedUsers.get(i).userName);
                    jsonObj.put("matterDate", matterDate);
                    jsonObj.put("appendix", uploadPaths);

                    json.put(jsonObj);
                }
                String data = json.toString();

                HttpRequestManager.getInstance().post(this, ApiEndpoints.saveFlowMakeSupeUrl, ApiParams.forList(data),
                        new ResponseHandler(FormPatrolActivity.this) {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                super.onSuccess(statusCode, headers, responseBody);

                                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(new String(responseBody));
                                String errorCode = json.getString("errorCode");
                                // On success, broadcasts ACTION_REFRESH so other screens can
                                // reload, then closes this screen.
                                if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                                    int i = isSubmit.equals("no") ? R.string.save_successful : R.string.commit_success;
                                    ToastUtils.showToast(getString(i));
                                    Intent intent = new Intent();
                                    intent.setAction(RequestCodes.ACTION_REFRESH);
                                    sendBroadcast(intent);
                                    finish();
                                } else {
                                    ToastUtils.showToast(json.getString("message"));
                                    // After showing the server message, a forbidden code also logs
                                    // the user out and restarts the app.
                                    if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {

                                        AppUtils.restartAppAfterLogout(FormPatrolActivity.this);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                super.onFailure(statusCode, headers, responseBody, error);
                            }
                        });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    private LinearLayout itemContainer;

    /**
     * All pickers return under PICK_REQUEST, so the result code picks the branch. Other request
     * codes and unmatched result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RequestCodes.PICK_REQUEST) {
            // Attachment picker: replaces both the count text and the whole path list with what it
            // returned.
            if (resultCode == 100) {
                attachCounts = data.getStringExtra("counts");
                TextView textView = (TextView) findViewById(R.id.attachcounts_tv);
                textView.setText(attachCounts);
                selectedFilePaths = data.getStringArrayListExtra("selectlist");

            } else if (resultCode == 123456) {
                Serializable serializableExtra = data.getSerializableExtra("data");
                if (serializableExtra == null) {
                    return;
                }
                selectedUsers = (List<SelectedUser>) serializableExtra;
                choosePeopleTv.setText("" + selectedUsers.size());

            } else if (resultCode == 1001) {

                // matterKind and the kind label are set, and the matter section is shown, before
                // the check below. A tid other than 1399 or 1400 therefore leaves them set but
                // skips relabelling the headers.
                matterKind = data.getStringExtra("tid");
                String tname = data.getStringExtra("tname");
                chooseZhongleiTv.setText(tname);
                allShixiang.setVisibility(View.VISIBLE);

                if (matterKind.equals("1399")) {
                    shixiangjiangchengTv.setText("奖励事项");
                    shixiangnameTv.setText("奖励事项");
                } else if (matterKind.equals("1400")) {
                    shixiangjiangchengTv.setText("惩罚事项");
                    shixiangnameTv.setText("惩罚事项");
                } else {
                    return;
                }

            } else if (resultCode == 4352) {
                String id = data.getStringExtra("id");
                final String type = data.getStringExtra("type");
                String name = data.getStringExtra("name");
                String fen = data.getStringExtra("fen");
                int num = data.getIntExtra("num", -1);

                for (int i = 0; i < itemContainer.getChildCount(); i++) {
                    View inflate = itemContainer.getChildAt(i);
                    if (i == num - 1 && num != -1) {
                    } else {
                        continue;
                    }
                    LinearLayout koufenLl = (LinearLayout) inflate.findViewById(R.id.ll_koufen_fakuan);
                    TextView koufen_fakuanTv = (TextView) inflate.findViewById(R.id.tv_koufen_fakuan);

                    TextView koufen_fakuan_nameTv = (TextView) inflate.findViewById(R.id.tv_koufen_fakuan_name);

                    TextView shixiang_nameTv = (TextView) inflate.findViewById(R.id.tv_chose_shixiang);
                    koufenLl.setVisibility(View.VISIBLE);

                    // The labels chosen here are the exact strings updateTotals compares. Type
                    // 1402 gets a score label and 1403 an amount label, worded for penalty when
                    // matterKind is 1400 and for reward otherwise.
                    if (matterKind.equals("1400")) {
                        if (type.equals("1402")) {
                            koufen_fakuan_nameTv.setText("惩罚分数");
                        }
                        if (type.equals("1403")) {
                            koufen_fakuan_nameTv.setText("惩罚金额");
                        }
                    } else {
                        if (type.equals("1402")) {
                            koufen_fakuan_nameTv.setText("奖励分数");
                        }
                        if (type.equals("1403")) {
                            koufen_fakuan_nameTv.setText("奖励金额");
                        }
                    }

                    koufen_fakuanTv.setText(fen);
                    shixiang_nameTv.setText(name);
                }

                updateTotals();


                // 已有该项则替换，否则追加
                while (typeIds.size() < num) {
                    typeIds.add("");
                }
                if (typeIds.size() >= num) {
                    typeIds.set(num - 1, id);
                } else {
                    typeIds.add(id);
                }
            }


        }
    }

    private LinearLayout koufenFakuanLl;


    /**
     * The first matter row's views belong to the activity layout itself. Added rows come from
     * item_add_shixiang and are looked up inside each row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_patrol);
        editShixiangTv = (TextView) findViewById(R.id.xiugai);
        deleteShixiangTv = (TextView) findViewById(R.id.shanchu);
        koufenFakuanLl = (LinearLayout) findViewById(R.id.ll_koufen_fakuan);
        allShixiang = (LinearLayout) findViewById(R.id.ll_shixiang_all);
        shixiangjiangchengTv = (TextView) findViewById(R.id.tv_shixiang_jiang_cheng);
        tipTv = (TextView) findViewById(R.id.tv_tip);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        commitBtn = (TextView) findViewById(R.id.commitBtn);
        shenpiTv = (LinearLayout) findViewById(R.id.shenpi_info);
        addAttach = (LinearLayout) findViewById(R.id.attachlayout);
        attachCountTv = (TextView) findViewById(R.id.attachcounts_tv);
        applyremarkEdit = (EditText) findViewById(R.id.applyremarkEdit);
        zongfakuanTv = (TextView) findViewById(R.id.tv_zongfakuan);
        zongkoufenTv = (TextView) findViewById(R.id.tv_zongkoufen);
        itemContainer = (LinearLayout) findViewById(R.id.toplayout_);
        addShixiang = (TextView) findViewById(R.id.addshixang_);
        // 显示扣分的TextView
        koufenFakuanTv = (TextView) findViewById(R.id.tv_koufen_fakuan);
        // 扣分或罚款的类型
        shixiangNameTv = (TextView) findViewById(R.id.tv_koufen_fakuan_name);
        chooseShixiangTv = (TextView) findViewById(R.id.tv_chose_shixiang);
        shixiangnameTv = (TextView) findViewById(R.id.tv_shixiang_name);
        chooseZhongleiTv = (TextView) findViewById(R.id.tv_zhonglei);
        choosePeopleTv = (TextView) findViewById(R.id.tv_renyuan);
        timeTv = (TextView) findViewById(R.id.tv_time_chose);
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("奖惩申请");
        // 个人基本信息
        loadUserInfo();
        // 默认事项布局要隐藏
        allShixiang.setVisibility(View.GONE);

        // 选择奖惩种类，并重置已选事项
        chooseZhongleiTv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The picker is only launched here. The reset below runs at once, before
                        // any result comes back.
                        startActivityForResult(new Intent(FormPatrolActivity.this, LeaveTypePage.class)
                                        .putExtra("title", "奖惩类型"),
                                RequestCodes.PICK_REQUEST);
                        // 把多余的事项布局移除掉
                        int childCount = itemContainer.getChildCount();
                        itemCount = 1;
                        // Walks i from childCount down to 1, so the child at index 0 is kept and
                        // only added rows go.
                        for (int i = childCount; i > 0; i--) {
                            View inflate = itemContainer.getChildAt(i);
                            itemContainer.removeView(inflate);
                        }
                        // 把已经存有的给清除掉
                        if (typeIds != null && typeIds.size() != 0) {
                            // Removing the list from itself empties it, dropping every chosen id
                            // along with the rows.
                            typeIds.removeAll(typeIds);
                        }

                        chooseZhongleiTv.setText("请选择");
                        chooseShixiangTv.setText("请选择");
                        koufenFakuanLl.setVisibility(View.GONE);
                    }
                }

        );
        // The first row always reports num 1. The current typeIds and kind are passed along to the
        // picker.
        chooseShixiangTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(FormPatrolActivity.this, PatrolTypeActivity.class);
                if (matterKind.equals("1400")) {
                    String title = "惩罚类型";
                    intent.putExtra("title", title);
                } else if (matterKind.equals("1399")) {
                    String title = "奖励类型";
                    intent.putExtra("title", title);
                }

                intent.putExtra("num", 1);
                intent.putExtra("shixiangType", matterKind);
                intent.putExtra("typeIds", typeIds);
                startActivityForResult(intent, RequestCodes.PICK_REQUEST);

            }
        });
        addShixiang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each added row gets its own listeners. They capture the inflated view, not a
                // fixed number, so the row's number is looked up when it is clicked.
                final int i = itemCount + 1;
                itemCount++;
                final View inflate = LayoutInflater.from(FormPatrolActivity.this)
                        .inflate(R.layout.item_add_shixiang, null);
                TextView addshixiang_tv = (TextView) inflate.findViewById(R.id.addshixang_);
                TextView chooseShixiangTv = (TextView) inflate
                        .findViewById(R.id.tv_chose_shixiang);
                TextView shixiangNameTv = (TextView) inflate.findViewById(R.id.tv_shixiang_name);
                TextView koufenFakuanTv = (TextView) inflate.findViewById(R.id.tv_koufen_fakuan);
                TextView koufenFakuanNameTv = (TextView) inflate
                        .findViewById(R.id.tv_koufen_fakuan_name);
                if (matterKind.equals("1400")) {
                    String title = "惩罚事项";
                    shixiangNameTv.setText(title);
                } else if (matterKind.equals("1399")) {
                    String title = "奖励事项";
                    shixiangNameTv.setText(title);
                }
                chooseShixiangTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FormPatrolActivity.this, PatrolTypeActivity.class);
                        if (matterKind.equals("1400")) {
                            String title = "惩罚类型";
                            intent.putExtra("title", title);
                        } else if (matterKind.equals("1399")) {
                            String title = "奖励类型";
                            intent.putExtra("title", title);
                        }
                        // Computing the number from the row's current index keeps it aligned with
                        // typeIds after earlier rows have been removed.
                        intent.putExtra("num", itemContainer.indexOfChild(inflate) + 1);
                        intent.putExtra("shixiangType", matterKind);
                        intent.putExtra("typeIds", typeIds);
                        startActivityForResult(intent, RequestCodes.PICK_REQUEST);
                    }
                });
                addshixiang_tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemCount--;
                        // pos is taken before removeView, while the row still has its index.
                        // Removing typeIds at pos - 1 then shifts later ids down to match the rows
                        // that move up.
                        int pos = itemContainer.indexOfChild(inflate) + 1;
                        itemContainer.removeView(inflate);
                        updateTotals();
                        if (typeIds != null && typeIds.size() != 0 && typeIds.size() >= pos) {
                            if (typeIds.size() >= pos) {
                                typeIds.remove(pos - 1);
                            }
                        }

                    }
                });

                // New rows go at the end, so a new row's number is the current child count.
                itemContainer.addView(inflate);
            }

        });


        choosePeopleTv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Passes the current selection, if any, so the picker opens with those
                        // people already chosen.
                        Intent intent = new Intent(FormPatrolActivity.this, ChoseUserActivity.class);
                        if (selectedUsers != null && selectedUsers.size() != 0) {
                            intent.putExtra("data", (Serializable) selectedUsers);
                        }
                        startActivityForResult(intent, RequestCodes.PICK_REQUEST);
                    }
                }

        );
        sendBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // "yes" marks a submission. It is kept in a field because after an upload the
                // handler, not this listener, calls submitForm.
                submitFlag = "yes";
                if (selectedFilePaths != null && selectedFilePaths.size() > 0) {
                    uploadAttachments();
                } else {
                    submitForm(submitFlag);
                }
            }
        });

        commitBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // "no" marks a save. It follows the same upload-then-submit path as sendBtn.
                submitFlag = "no";
                if (selectedFilePaths != null && selectedFilePaths.size() > 0) {
                    uploadAttachments();
                } else {
                    submitForm(submitFlag);
                }

            }
        });
        timeTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ViewHelper.hideKeyboard(FormPatrolActivity.this);
                // The pop-up window is handed timeTv and shown at the bottom of the page layout.
                // submitForm later reads the date from timeTv's text.
                DateTimeSelectNoConPopWindow timeSelectConPopWindow2 = new DateTimeSelectNoConPopWindow(
                        FormPatrolActivity.this, timeTv);
                View layout = findViewById(R.id.ll_patrol_page);
                timeSelectConPopWindow2.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

            }
        });
        addAttach.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Passes the current file list, if any, so the attachment screen opens with it.
                Intent intent = new Intent(FormPatrolActivity.this, AddAttachCollectionPage.class);
                if (selectedFilePaths != null && selectedFilePaths.size() > 0) {
                    intent.putStringArrayListExtra("selectlist", selectedFilePaths);
                }
                startActivityForResult(intent, RequestCodes.PICK_REQUEST);
            }
        });
        shenpiTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the approval flow screen for type "flow_make_supe". No result is expected.
                Intent setMustJoinIntent = new Intent(FormPatrolActivity.this, ApprovalProcessActivity.class);
                setMustJoinIntent.putExtra("typeName", "flow_make_supe");
                startActivity(setMustJoinIntent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing from an unfinished upload when the activity is
        // destroyed.
        if (progressHud != null) {
            if (progressHud.isShowing()) {
                progressHud.dismiss();
            }
            progressHud = null;
        }
    }

}
