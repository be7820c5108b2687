/*
 * Shows a circular menu of approval request types and opens the matching form screen when an item
 * is tapped. On creation it fetches the attendance time rule from the server and caches the first
 * result entry in the "kao_qin" preferences. It then picks one of two icon and text sets, based on
 * the role string stored at login. A broadcast receiver, registered once in onStart and released
 * in onDestroy, finishes the screen when the finish action is broadcast. Tapping the background
 * closes the screen and reopens the approval main page if needed.
 */
package sytalia.app.activity.work.approval;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.wheel.CircleMenuLayout;

public class AddApprovalActivity extends BaseActivity {

    private LinearLayout qingjiaLayout;
    private LinearLayout tiaoxiuLayout;
    private LinearLayout waichuLayout;
    private LinearLayout weidakaLayout;
    private LinearLayout jiabanLayout;
    private LinearLayout lizhiLayout;

    private RelativeLayout rootLayout;
    private TextView statusView;

    private CircleMenuLayout mCircleMenuLayout;

    /**
     * Default menu labels. The menu reports a click position that goes straight to
     * openFormByIndex, so the order here must match the cases of its switch.
     */
    private String[] mItemTexts = new String[]{"请假", "公出", "调休",
            "补卡", "出差", "公休", "事务", "销假", "工服"};

    /**
     * Labels used instead of the default set when the login role matches either code checked in
     * onCreate.
     */
    private String[] role_mItemTexts = new String[]{"请假", "公出", "调休",
            "补卡", "出差", "公休", "事务", "销假", "工服", ""};

    /**
     * Icons for the default menu, paired with the labels above by position.
     */
    private int[] mItemImgs = new int[]{R.drawable.newqingjia,
            R.drawable.newgongchu, R.drawable.newtiaoxiu, R.drawable.newweidaka,
            R.drawable.newchuchai, R.drawable.newgongxiu, R.drawable.newshiwu,
            R.drawable.icon_xiaojia_bai};

    /**
     * Icons for the role-specific menu, paired by position with role_mItemTexts.
     */
    private int[] role_mItemImgs = new int[]{R.drawable.newqingjia,
            R.drawable.newgongchu, R.drawable.newtiaoxiu, R.drawable.newweidaka,
            R.drawable.newchuchai, R.drawable.newgongxiu, R.drawable.newshiwu,
            R.drawable.icon_xiaojia_bai, R.drawable.icon_gongfu};

    /**
     * Posts the user token to the attendance-rule endpoint. A success code with a non-empty result
     * caches the rule. Any other code toasts the server message, and the forbidden code also logs
     * the user out and restarts the app.
     */
    private void loadAttendanceSettings() {
        HttpRequestManager.getInstance().post(this, ApiEndpoints.selectCallusesDateRuleUrl, ApiParams.forUserToken(), new ResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.showToast("错误" + error.getMessage());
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
                // Any exception raised while reading the response, such as a result that is not an
                // array, ends in the catch and only shows a generic error toast.
                try {
                    String ress = new String(responseBody);
                    JSONObject res = JSONObject.parseObject(ress);
                    String code = res.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(code)) {
                        String tips = res.getString("result");
                        // An empty or missing result leaves the previously cached rule in place.
                        if (!TextUtils.isEmpty(tips)) {

                            JSONObject jsonObject = res.getJSONArray("result").getJSONObject(0);
                            // clear() runs before the puts, so no key from an earlier rule
                            // survives. apply() commits the id and the four time fields of the
                            // first array element without blocking the UI thread.
                            getSharedPreferences("kao_qin", MODE_PRIVATE)
                                    .edit()
                                    .clear()
                                    .putString("id", jsonObject.getString("id"))
                                    .putString("wstime", jsonObject.getString("wstime"))
                                    .putString("wetime", jsonObject.getString("wetime"))
                                    .putString("lstime", jsonObject.getString("lstime"))
                                    .putString("letime", jsonObject.getString("letime"))
                                    .apply();
                        }
                    } else {
                        ToastUtils.showToast(res.getString("message"));
                        if (AppConfig.FORBIDDEN_CODE.equals(code)) {
                            AppUtils.restartAppAfterLogout(AddApprovalActivity.this);
                        }
                    }

                } catch (Exception e) {
                    ToastUtils.showError(getClass(), "错误");
                }
            }
        });
    }

    /**
     * Maps a menu position to its form activity. For example, index 7 opens
     * CancelApprovalActivity. Any index outside 0 to 8 returns at the default case before the
     * intent is used.
     */
    public void openFormByIndex(int index) {
        Intent intent = new Intent();
        Class intentClass = null;
        switch (index) {
            case 0://请假
                intentClass = Form_LeavePage.class;
                break;
            case 1:
                intentClass = Form_GoOutPage.class;
                break;
            case 2://调休
                intentClass = Form_OffPage.class;
                break;
            case 3://补卡
                intentClass = Form_NoClockPage.class;
                break;
            case 4:
                intentClass = Form_EvectionPage.class;
                break;
            case 5:
                intentClass = Form_GeneralPage.class;
                break;
            case 6://公事
                intentClass = Form_AffairActivity.class;
                break;
            case 7://销假
                intentClass = CancelApprovalActivity.class;
                break;
            case 8://公服
                intentClass = Form_UniformActivity.class;
                break;
            default:
                return;

        }
        intent.setClass(AddApprovalActivity.this, intentClass);
        startActivity(intent);
    }

    /**
     * Starts ApprovalMainPage only when findActvivity returns false for its static instance, so
     * the user lands there after this screen finishes.
     */
    private void close() {
        if (!findActvivity(ApprovalMainPage.instance)) {
            startActivity(new Intent(AddApprovalActivity.this, ApprovalMainPage.class));
        }
        finish();
    }

    /**
     * Public overload with the View parameter a click handler receives; it delegates to the
     * private close().
     */
    public void close(View view) {
        close();
    }

    /**
     * Finishes this screen when a broadcast with the finish action arrives. A null intent or a
     * null action is ignored.
     */
    private BroadcastReceiver approvalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action == null)
                return;
            if (RequestCodes.FINISH_ACTION.equals(action)) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_approval);
        rootLayout = (RelativeLayout) this.findViewById(R.id.activity_add_approval);
        lizhiLayout = (LinearLayout) this.findViewById(R.id.ll_lizhi);
        jiabanLayout = (LinearLayout) this.findViewById(R.id.ll_jiaban);
        weidakaLayout = (LinearLayout) this.findViewById(R.id.ll_weidaka);
        waichuLayout = (LinearLayout) this.findViewById(R.id.ll_waichu);
        tiaoxiuLayout = (LinearLayout) this.findViewById(R.id.ll_tiaoxiu);
        qingjiaLayout = (LinearLayout) this.findViewById(R.id.ll_qingjia);
        statusView = (TextView) this.findViewById(R.id.textView);

        mCircleMenuLayout = (CircleMenuLayout) findViewById(R.id.id_menulayout);
        mCircleMenuLayout.setMenuItemLayoutId(R.layout.circle_menu_item);

        loadAttendanceSettings();

        // A missing role defaults to the empty string, which selects the default menu.
        String role = getSharedPreferences("login", MODE_PRIVATE).getString("mRole", "");
        // This is a substring test, so a role such as "1753" also selects the role-specific set.
        if (!role.contains("753") && !role.contains("754")) {
            mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
        } else {
            mCircleMenuLayout.setMenuItemIconsAndTexts(role_mItemImgs, role_mItemTexts);
        }

        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                openFormByIndex(pos);

            }

            @Override
            public void itemCenterClick(View view) {
                Toast.makeText(AddApprovalActivity.this,
                        "点击图标新建签呈", Toast.LENGTH_SHORT).show();
            }
        });


        // A tap on the root layout that no child view consumes closes the screen the same way as
        // close(View).
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(approvalReceiver);
    }

    /**
     * Makes onStart register the receiver only once per instance, even though onStart runs each
     * time the screen becomes visible. The flag is never reset.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(RequestCodes.FINISH_ACTION);
        registerReceiver(approvalReceiver, filter);
    }

}
