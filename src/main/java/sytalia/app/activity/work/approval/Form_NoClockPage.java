/*
 * Activity that runs a form for applying for a missing clock-in record. Picking a date from the
 * popup loads that day's four shift times. They come from the server when the stored attendance id
 * is "39", and are otherwise built from times saved in preferences. The four check-box rows act as
 * a single choice whose time text is kept in selectedTime. The type chosen on LeaveTypePage comes
 * back through onActivityResult into typeId. submit checks timesValid, the date and the type, asks
 * for confirmation, then sends the request; on success it broadcasts a commit action and closes.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.DateTimeSelectNoConPopWindow;
import sytalia.app.widget.DeleteMessageDialog;
import sytalia.app.widget.SelectDatePopWindow;
import sytalia.app.widget.TimeSelectPopWindow;
import sytalia.app.widget.wheel.DateInterface;

/**
 * The screen keeps its form state in fields shared by the click handlers, the network callbacks
 * and onActivityResult; all of them run on the UI thread.
 */
public class Form_NoClockPage extends BaseActivity implements OnClickListener {

    /**
     * timeText is filled by TimeSelectPopWindow. typeText shows the chosen type name, and submit
     * checks it against the placeholder hint.
     */
    private TextView timeText, typeText;

    private InputMethodManager inputMethodManager;

    private EditText reasonEditText;
    private TextView askTimeText, noClockTimeText;
    /**
     * noClockTime and reason come from intent extras and only prefill the form in onCreate; typeId
     * is set only by onActivityResult.
     */
    private String noClockTime, reason, typeId;

    private SharedPreferences prefs;
    /**
     * Time text of the checked shift row, or null when no row is checked; it is cleared whenever a
     * new date is picked.
     */
    private String selectedTime;
    private TextView postEndLabel, postEndTime, preEndLabel, preEndTime,
            preStartLabel, preStartTime, postStartLabel, postStartTime;
    private CheckBox preStartCheck, preEndCheck, postStartCheck, postEndCheck;
    private LinearLayout preStartLayout, preEndLayout, postStartLayout,
            postEndLayout, shiftTimeLayout;

    /**
     * Starts true. It is set false when the server reports an error or no shift for the day, and
     * true again only by a non-empty server result; submit refuses while it is false.
     */
    private boolean timesValid = true;
    private boolean submitting = false;

    /**
     * Skips the call when the window's soft input mode is already the hidden state, or when no
     * view has focus, because the focused view supplies the window token.
     */
    private void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Requests a one-day range by passing the same date as both start and end, together with the
     * user's uid.
     */
    private void fetchShiftTimes(final Context context, final String date, final String uid) {
        submitting = true;
        HttpRequestManager.getInstance().get(context, ApiEndpoints.findCallusesByTimeUrl, ApiParams.forDateRange(uid, date, date), new ResponseHandler(this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The times block is made visible before the body is parsed, so on an error or
                // empty result it still shows whatever texts it held before.
                shiftTimeLayout.setVisibility(View.VISIBLE);
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject json = JSONObject.parseObject(new String(responseBody));

                String errorCode = json.getString("errorCode");

                // Any non-success code blocks submission through timesValid; the forbidden code
                // also logs out and restarts the app.
                if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                    showShiftTimesFromResult(json);
                } else {
                    timesValid = false;
                    ToastUtils.show(json.getString("message"));
                    if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                        AppUtils.restartAppAfterLogout(context);
                    }
                }
            }
        });
    }

    /**
     * Only the first element of "result" is used; a missing or empty array shows a toast and
     * blocks submission.
     */
    private void showShiftTimesFromResult(final JSONObject json) {
        final JSONArray array = json.getJSONArray("result");
        if (array == null || array.size() == 0) {
            ToastUtils.show("当日无排班");
            timesValid = false;
            return;
        }
        timesValid = true;
        JSONObject dataObject = array.getJSONObject(0);
        String weTime = dataObject.getString("wetime");
        String wsTime = dataObject.getString("wstime");
        String lsTime = dataObject.getString("lstime");
        String leTime = dataObject.getString("letime");
        // Keys map to rows as wstime to pre-start, lstime to pre-end, letime to post-start and
        // wetime to post-end, the same mapping as showDefaultShiftTimes.
        preStartLabel.setText("前班次上班");
        preStartTime.setText(wsTime);
        preEndLabel.setText("前班次下班");
        preEndTime.setText(lsTime);
        postStartLabel.setText("后班次上班");
        postStartTime.setText(leTime);
        postEndLabel.setText("后班次下班");
        postEndTime.setText(weTime);
    }

    /**
     * Builds each row as the date, a space, and the matching time stored in the "kao_qin"
     * preferences. For date D and stored wstime T the pre-start row reads "D T"; a missing key
     * leaves "D " with a trailing space. timesValid is not touched here.
     */
    private void showDefaultShiftTimes(final String date) {
        try {
            if (!TextUtils.isEmpty(date)) {
                shiftTimeLayout.setVisibility(View.VISIBLE);

                preStartLabel.setText("上午上班");
                final String wsText = date + " " + prefs.getString("wstime", "");
                preStartTime.setText(wsText);
                preEndLabel.setText("上午下班");
                final String lsText = date + " " + prefs.getString("lstime", "");
                preEndTime.setText(lsText);

                postStartLabel.setText("下午上班");
                final String leText = date + " " + prefs.getString("letime", "");
                postStartTime.setText(leText);
                postEndLabel.setText("下午下班");
                final String weText = date + " " + prefs.getString("wetime", "");
                postEndTime.setText(weText);
            } else {
                // With an empty date the rows are not updated or shown; only a hint is displayed.
                ToastUtils.showEmptyHint();
            }
        } catch (Exception e) {
            ToastUtils.show("错误");
        }
    }

    /**
     * Arguments go to the request in order: the checked shift time, the submission time, the
     * reason text and the type id.
     */
    private void submitNoClockRequest(final String noclocktime, final String time,
                                      final String reaString, final String kaType) {
        HttpRequestManager.getInstance().get(this, ApiEndpoints.insertFlowNosignUrl, ApiParams.forNosignApply(noclocktime, time, reaString, kaType), new ResponseHandler(this) {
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
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = JSONObject.parseObject(new String(responseBody));
                    String errorCode = json.getString("errorCode");

                    // On success the broadcast lets any registered receivers react to the new
                    // approval before this screen finishes.
                    if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        ToastUtils.show(getString(R.string.commit_success));
                        Intent intent = new Intent();
                        intent.setAction(RequestCodes.APPROVAL_COMMIT_ACTION);
                        sendBroadcast(intent);
                        finish();
                    } else if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                        AppUtils.restartAppAfterLogout(Form_NoClockPage.this);
                        return;
                    } else {
                        ToastUtils.show(json.getString("message"));
                    }
                } catch (Exception e) {
                    ToastUtils.showParseError(Form_NoClockPage.this);
                }
            }
        });
    }


    @Override
    public void back(View view) {
        hideSoftKeyboard();
        finish();
    }

    /**
     * Accepts only the type-selection request with result code 1001; "tid" becomes typeId and
     * "tname" is shown, and submit needs both.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.SELECT_TYPE_REQUEST
                && resultCode == 1001) {
            typeId = data.getStringExtra("tid");
            String name = data.getStringExtra("tname");
            typeText.setText(name);

        }

    }

    /**
     * Checks run in order: shift times valid, date chosen, type chosen. Only then does a
     * confirmation dialog appear, and the request is sent from its confirm button. The int
     * argument is not read.
     */
    public void submit(final int str) {
        if (!timesValid) {
            ToastUtils.show("请选择排版时间内发起签呈");
            return;
        }

        final String timeStr = noClockTimeText.getText().toString();
        // The date text still equals the placeholder hint until the date popup writes into it or
        // an extra prefilled it.
        if (AppConfig.PLEASE_SELECT_HINT.equals(timeStr)) {
            ViewHelper.shakeView(noClockTimeText, 10, 0, 0, 3);
            ToastUtils.showWithContext(this, "请选择补单日期");
            return;
        }
        // The reason is trimmed now and captured by the dialog callback; an empty reason is not
        // rejected.
        final String reasonText = reasonEditText.getText().toString().trim();
        String typeTextValue = typeText.getText().toString();
        // A type counts as chosen only when the label is not the placeholder, the label is not
        // empty, and typeId is set.
        if (!AppConfig.PLEASE_SELECT_HINT.equals(typeTextValue) && !TextUtils.isEmpty(typeId) && !TextUtils.isEmpty(typeTextValue)) {
            final DeleteMessageDialog dialog = new DeleteMessageDialog(this,
                    R.style.dialog, "确定发起签呈吗");
            dialog.setCancelable(false);
            dialog.show();
            dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // Uses the checked row's time and the current time at the moment of
                    // confirmation.
                    submitNoClockRequest(selectedTime, DateUtils.getCurrentTime(), reasonText, typeId);
                    dialog.dismiss();
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
        } else {
            ViewHelper.shakeView(typeText, 10, 0, 0, 3);
            ToastUtils.showWithContext(this, "请选择未打卡类型");
            return;
        }

    }


    @Override
    public void onClick(View v) {
        // Read on every click, and captured by the date callback so the value read at this click
        // decides the path.
        final String kaoQinId = getSharedPreferences("kao_qin", MODE_PRIVATE).getString("id", "");
        switch (v.getId()) {
            case R.id.sendBtn:
                hideSoftKeyboard();
                submit(2);
                break;
            case R.id.asktimetv:
                hideSoftKeyboard();
                // The popup writes the chosen date and time directly into askTimeText; nothing
                // else here reads that view.
                DateTimeSelectNoConPopWindow selectDatePopWindow2 = new DateTimeSelectNoConPopWindow(this, askTimeText);
                selectDatePopWindow2.showAtLocation(this.findViewById(R.id.from_noclocklayout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.noclocktimetv:
                hideSoftKeyboard();
                SelectDatePopWindow selectDatePopWindow = new SelectDatePopWindow(this, noClockTimeText, new DateInterface() {


                    // Unchecking every row and clearing selectedTime before loading the new day
                    // keeps a time from the previous date from being submitted.
                    @Override
                    public void getdatastring(String data) {
                        selectedTime = null;
                        preStartCheck.setChecked(false);
                        preEndCheck.setChecked(false);
                        postStartCheck.setChecked(false);
                        postEndCheck.setChecked(false);
                        // Only the id "39" uses the server's shift times; any other value,
                        // including empty, uses the stored defaults.
                        if (!TextUtils.isEmpty(kaoQinId) && kaoQinId.equals("39")) {
                            fetchShiftTimes(Form_NoClockPage.this, data, AppConfig.getUid());
                        } else {
                            showDefaultShiftTimes(data);
                        }

                    }
                });
                selectDatePopWindow.showAtLocation(this
                        .findViewById(R.id.from_noclocklayout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.noclocktimetime:
                hideSoftKeyboard();
                TimeSelectPopWindow timeSelectPopWindow = new TimeSelectPopWindow(this, timeText);
                timeSelectPopWindow.showAtLocation(this.findViewById(R.id.from_noclocklayout), Gravity.BOTTOM, 0, 0);
                break;

            // The four row cases share one toggle. Clicking a checked row unchecks it, clears
            // selectedTime, and returns early. Otherwise the row's time becomes selectedTime and
            // the other three are unchecked, so at most one row is checked. For example, with
            // pre-start checked, clicking post-end sets selectedTime to the post-end text and
            // leaves only post-end checked.
            case R.id.ll_qianshang:
                hideSoftKeyboard();
                if (preStartCheck.isChecked()) {
                    preStartCheck.setChecked(false);
                    selectedTime = null;
                    return;
                }
                selectedTime = preStartTime.getText().toString();
                preStartCheck.setChecked(true);
                preEndCheck.setChecked(false);
                postStartCheck.setChecked(false);
                postEndCheck.setChecked(false);
                break;
            // Same toggle for the pre-end row.
            case R.id.ll_qianxia:
                hideSoftKeyboard();
                if (preEndCheck.isChecked()) {
                    preEndCheck.setChecked(false);
                    selectedTime = null;
                    return;
                }
                selectedTime = preEndTime.getText().toString();
                preStartCheck.setChecked(false);
                preEndCheck.setChecked(true);
                postStartCheck.setChecked(false);
                postEndCheck.setChecked(false);
                break;
            // Same toggle for the post-start row.
            case R.id.ll_houshang:
                hideSoftKeyboard();
                if (postStartCheck.isChecked()) {
                    postStartCheck.setChecked(false);
                    selectedTime = null;
                    return;
                }
                selectedTime = postStartTime.getText().toString();
                preStartCheck.setChecked(false);
                preEndCheck.setChecked(false);
                postStartCheck.setChecked(true);
                postEndCheck.setChecked(false);
                break;
            // Same toggle for the post-end row.
            case R.id.ll_houxia:
                hideSoftKeyboard();
                if (postEndCheck.isChecked()) {
                    postEndCheck.setChecked(false);
                    selectedTime = null;
                    return;
                }
                selectedTime = postEndTime.getText().toString();
                preStartCheck.setChecked(false);
                preEndCheck.setChecked(false);
                postStartCheck.setChecked(false);
                postEndCheck.setChecked(true);
                break;

        }
    }

    /**
     * Binds views, reads extras and preferences, colours the header, fills the user card from the
     * "login" preferences, and registers the click handlers. The shift times stay unloaded until a
     * date is picked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from__no_clock_page);

        /**
         * 初始化签呈时间
         */
        shiftTimeLayout = (LinearLayout) findViewById(R.id.ll_today_time);
        postEndLayout = (LinearLayout) findViewById(R.id.ll_houxia);
        postStartLayout = (LinearLayout) findViewById(R.id.ll_houshang);
        preEndLayout = (LinearLayout) findViewById(R.id.ll_qianxia);
        preStartLayout = (LinearLayout) findViewById(R.id.ll_qianshang);
        noClockTimeText = (TextView) findViewById(R.id.noclocktimetv);
        postEndCheck = (CheckBox) findViewById(R.id.tv_houxia_button);
        postEndTime = (TextView) findViewById(R.id.tv_houxia_time);
        postEndLabel = (TextView) findViewById(R.id.tv_houxia_name);
        postStartCheck = (CheckBox) findViewById(R.id.tv_houshang_button);
        postStartTime = (TextView) findViewById(R.id.tv_houshang_time);
        postStartLabel = (TextView) findViewById(R.id.tv_houshang_name);
        preEndCheck = (CheckBox) findViewById(R.id.tv_qianxia_button);
        preEndTime = (TextView) findViewById(R.id.tv_qianxia_time);
        preEndLabel = (TextView) findViewById(R.id.tv_qianxia_name);
        preStartCheck = (CheckBox) findViewById(R.id.tv_qianshang_button);
        preStartTime = (TextView) findViewById(R.id.tv_qianshang_time);
        preStartLabel = (TextView) findViewById(R.id.tv_qianshang_name);


        typeText = (TextView) findViewById(R.id.nokaType);
        noClockTime = getIntent().getStringExtra("noclocktime");
        reason = getIntent().getStringExtra("reason");
        //SharedPreferences-时间的定义
        prefs = getSharedPreferences("kao_qin", MODE_PRIVATE);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("补单申请");
        // 动态配置公共顶部栏颜色
        final SharedPreferences colorPrefs = getSharedPreferences("change_color", MODE_PRIVATE);
        int defaultColor = getResources().getColor(R.color.top_bar_normal_bg);
        final int colorBg = colorPrefs.getInt("color",
                defaultColor);
        RelativeLayout barMain = (RelativeLayout) findViewById(R.id.top_bar_main);
        barMain.setBackgroundColor(colorBg);
        final CircleAnthorView userIcon = (CircleAnthorView) findViewById(R.id.userIcon);
        final LinearLayout topName = (LinearLayout) findViewById(R.id.top_name);
        final TextView userName = (TextView) findViewById(R.id.userName);
        final TextView userId = (TextView) findViewById(R.id.gh_Tv);
        final TextView departmentName = (TextView) findViewById(R.id.departmentName);
        final TextView postionName = (TextView) findViewById(R.id.zhiwei_name);

        askTimeText = (TextView) findViewById(R.id.asktimetv);
        askTimeText.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.noclocktimetime);
        timeText.setOnClickListener(this);

        topName.setBackgroundColor(colorBg);
        final String name = getSharedPreferences("login", MODE_PRIVATE)
                .getString("uname", "");
        final String upositon = getSharedPreferences("login", MODE_PRIVATE)
                .getString("upositon", "");
        final String orgname = getSharedPreferences("login", MODE_PRIVATE).getString("orgname", "");
        final String pin = getSharedPreferences("login", MODE_PRIVATE).getString("upin", "");

        userId.setText(pin);
        final String photo = getSharedPreferences("login", MODE_PRIVATE).getString("photo", "");
        // An empty photo value shows the default avatar instead of attempting a load.
        if (!TextUtils.isEmpty(photo)) {
            AppUtils.loadAvatar("", photo, userIcon, this);
        } else {
            userIcon.setImageResource(R.drawable.user_default);
        }

        userName.setText(name);
        departmentName.setText(orgname);
        postionName.setText(upositon);

        reasonEditText = (EditText) findViewById(R.id.reasonEditText);
        noClockTimeText.setOnClickListener(this);
        findViewById(R.id.sendBtn).setOnClickListener(this);
        postStartLayout.setOnClickListener(this);
        postEndLayout.setOnClickListener(this);
        preEndLayout.setOnClickListener(this);
        preStartLayout.setOnClickListener(this);
        // A prefilled date only sets the text and does not load shift times, so selectedTime stays
        // null until a row is clicked.
        if (!TextUtils.isEmpty(noClockTime)) {
            noClockTimeText.setText(noClockTime);
        }
        if (!TextUtils.isEmpty(reason)) {
            reasonEditText.setText(reason);
        }
        // Opens the approval process page for the "flow_nosign" type.
        findViewById(R.id.shenpi_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Form_NoClockPage.this, ApprovalProcessActivity.class).putExtra("typeName", "flow_nosign"));
            }
        });
        typeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen type returns through onActivityResult under SELECT_TYPE_REQUEST.
                startActivityForResult(new Intent(new Intent(Form_NoClockPage.this, LeaveTypePage.class)).putExtra("title", "未打卡类型"), RequestCodes.SELECT_TYPE_REQUEST);
            }
        });
    }

    /**
     * Drops the input manager reference and the prefilled strings after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputMethodManager != null) {
            inputMethodManager = null;
        }

        noClockTime = null;
        reason = null;
    }


}
