/*
 * Collects an overtime application made of a date, a start time slot, an end time slot and a
 * reason, and prefills any of them passed in as Intent extras. Opening the date picker resets both
 * slots, and opening the start-slot picker resets the end slot, so the end slot is picked last.
 * Picking an end slot asks the server for the overtime duration and writes it into the duration
 * field. Both submit buttons run the same validation, which uses that duration, then a
 * confirmation dialog, then the upload. On success the activity broadcasts a refresh action and
 * finishes. The header shows the logged-in user from the "login" preferences.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
import sytalia.app.widget.TimeSelectPopWindow1;
import sytalia.app.widget.wheel.DateInterface;

public class Form_OverTimePage extends BaseActivity implements
        android.view.View.OnClickListener {
    /**
     * Initial values read from the Intent extras. They are used only to prefill the views, and
     * onDestroy clears them.
     */
    private String startTime;
    private String endTime;
    private String startTimeSlot;
    private String reason;
    private TextView startDateText;
    private TextView startTimeText;// 开始时段
    private TextView endTimeText;// 结束时段
    private EditText reasonEdit;
    /**
     * Holds the server-computed duration as text. checkAndSubmit parses it as a number, and the
     * approval-process screen receives it as the "day" extra.
     */
    private TextView overtimeText;// 加班时长
    private TextView askTimeText;// 申请时间

    private InputMethodManager inputMethodManager;
    /**
     * The three popups below are built anew on every click; each keeps only the latest instance.
     */
    private SelectDatePopWindow datePopWindow;
    private TimeSelectPopWindow1 timePopWindow;
    private DateTimeSelectNoConPopWindow askTimePopWindow;
    private LinearLayout approvalInfoLayout;
    private LinearLayout topNameLayout;
    private TextView userNameText;
    private TextView jobNumberText;
    private TextView departmentText;
    private TextView positionText;
    private CircleAnthorView userIconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from__over_time_page);
        // Extras "starttime", "endtime", "startimeh" and "reason" may be absent. TextUtils.isEmpty
        // treats null as empty, so a missing extra leaves the layout's own text in place.
        startTime = getIntent().getStringExtra("starttime");
        endTime = getIntent().getStringExtra("endtime");
        startTimeSlot = getIntent().getStringExtra("startimeh");
        reason = getIntent().getStringExtra("reason");

        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        TextView text = (TextView) this.findViewById(R.id.titleTextView);
        text.setText("加班申请");
        // The title bar colour comes from the "change_color" preferences and falls back to the
        // top_bar_normal_bg resource. The same colour is reused for the name header below.
        SharedPreferences preferences = this.getSharedPreferences(
                "change_color", MODE_PRIVATE);
        int color = preferences.getInt("color",
                getResources().getColor(R.color.top_bar_normal_bg));
        RelativeLayout mTitle = (RelativeLayout) this.findViewById(R.id.top_bar_main);
        mTitle.setBackgroundColor(color);

        userIconView = (CircleAnthorView) findViewById(R.id.userIcon);
        topNameLayout = (LinearLayout) this.findViewById(R.id.top_name);
        userNameText = (TextView) this.findViewById(R.id.userName);
        jobNumberText = (TextView) this.findViewById(R.id.gh_Tv);
        departmentText = (TextView) this.findViewById(R.id.departmentName);
        positionText = (TextView) this.findViewById(R.id.zhiwei_name);
        askTimeText = (TextView) this.findViewById(R.id.asktimetv);
        askTimeText.setOnClickListener(this);

        topNameLayout.setBackgroundColor(color);
        // Each missing login key yields "", so the matching header view shows blank.
        String userName = getSharedPreferences("login", 0).getString("uname",
                "");
        String userPosition = getSharedPreferences("login", 0).getString(
                "upositon", "");
        String departmentName = getSharedPreferences("login", 0).getString(
                "orgname", "");
        String jobNumber = getSharedPreferences("login", 0)
                .getString("upin", "");
        jobNumberText.setText(jobNumber);
        String iconUrl = getSharedPreferences("login", 0).getString("photo", "");
        // A remote avatar is loaded only when a photo URL is stored; otherwise the default
        // drawable is shown.
        if (!TextUtils.isEmpty(iconUrl)) {
            AppUtils.loadAvatar("", iconUrl, userIconView,
                    Form_OverTimePage.this);
        } else {
            userIconView.setImageResource(R.drawable.user_default);
        }

        userNameText.setText(userName);
        departmentText.setText(departmentName);
        positionText.setText(userPosition);

        reasonEdit = (EditText) this.findViewById(R.id.reasonEditText);
        if (!TextUtils.isEmpty(reason)) {
            reasonEdit.setText(reason);
        }

        startDateText = (TextView) this.findViewById(R.id.starttimetv);
        startDateText.setOnClickListener(this);
        if (!TextUtils.isEmpty(startTime)) {
            startDateText.setText(startTime);
        }
        endTimeText = (TextView) this.findViewById(R.id.endtimeth);
        overtimeText = (TextView) this.findViewById(R.id.tv_overtime_times);
        endTimeText.setOnClickListener(this);
        if (!TextUtils.isEmpty(endTime)) {
            endTimeText.setText(endTime);
        }
        startTimeText = (TextView) this.findViewById(R.id.starttimeth);
        startTimeText.setOnClickListener(this);
        if (!TextUtils.isEmpty(startTimeSlot)) {
            startTimeText.setText(startTimeSlot);
        }
        approvalInfoLayout = (LinearLayout) this.findViewById(R.id.shenpi_info);
        // Opens the approval-process screen for type "flow_overtime" and passes the current
        // duration text as "day".
        approvalInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(Form_OverTimePage.this,
                        ApprovalProcessActivity.class)
                        .putExtra("typeName", "flow_overtime").putExtra("day",
                                "" + overtimeText.getText().toString()));

            }
        });

        // Both buttons route to onClick, which tells them apart by view id.
        this.findViewById(R.id.commitBtn).setOnClickListener(this);
        this.findViewById(R.id.sendBtn).setOnClickListener(this);
    }

    /**
     * 返回
     *
     * @param view
     */
    @Override
    public void back(View view) {
        hideKeyboard();
        finish();
    }

    /**
     * Hiding needs the focused view's window token, so nothing is done when no view has focus. It
     * is also skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN.
     * HIDE_NOT_ALWAYS leaves a keyboard up if the user explicitly forced it open.
     */
    private void hideKeyboard() {
        if (Form_OverTimePage.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (Form_OverTimePage.this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(Form_OverTimePage.this
                        .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // addType is 1 for the commit button and 2 for the send button. checkAndSubmit does not
        // read it.
        int addType;
        switch (v.getId()) {
            case R.id.commitBtn:
                hideKeyboard();
                addType = 1;
                checkAndSubmit(addType);
                break;

            case R.id.sendBtn:
                hideKeyboard();
                addType = 2;
                checkAndSubmit(addType);
                break;
            case R.id.starttimetv:// 开始日期
                hideKeyboard();
                datePopWindow = new SelectDatePopWindow(
                        Form_OverTimePage.this, startDateText);
                datePopWindow.showAtLocation(
                        findViewById(R.id.from_overtimelayout), Gravity.BOTTOM,
                        0, 0);
                // The slots are reset as soon as the date popup opens, even if no new date is
                // confirmed. The hint text then marks them unselected for the later checks.
                startTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                break;
            case R.id.asktimetv://申请时间
                hideKeyboard();
                askTimePopWindow = new DateTimeSelectNoConPopWindow(
                        Form_OverTimePage.this, askTimeText);
                askTimePopWindow.showAtLocation(
                        findViewById(R.id.from_overtimelayout), Gravity.BOTTOM,
                        0, 0);

                break;
            case R.id.starttimeth:// 开始时段
                hideKeyboard();
                // A start slot can only be chosen after a date. Both empty text and the hint text
                // count as "no date".
                if (TextUtils.isEmpty(startDateText.getText().toString())
                        || AppConfig.PLEASE_SELECT_HINT.equals(startDateText
                        .getText().toString())) {
                    ToastUtils.showToast("请选择日期");
                    return;
                }
                timePopWindow = new TimeSelectPopWindow1(
                        Form_OverTimePage.this, startTimeText);
                timePopWindow.showAtLocation(
                        findViewById(R.id.from_overtimelayout), Gravity.BOTTOM,
                        0, 0);
                // The end slot and its duration depend on the start slot, so changing the start
                // slot clears the end slot.
                endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                break;
            case R.id.endtimeth:
                hideKeyboard();
                if (TextUtils.isEmpty(startDateText.getText().toString())
                        || AppConfig.PLEASE_SELECT_HINT.equals(startDateText
                        .getText().toString())) {
                    ToastUtils.showToast("请先选择日期");
                    return;
                }

                // The end slot needs both a date and a start slot. These checks keep
                // calculateOvertime from building a time string out of hint text.
                if (TextUtils.isEmpty(startTimeText.getText().toString())
                        || AppConfig.PLEASE_SELECT_HINT.equals(startTimeText
                        .getText().toString())) {
                    ToastUtils.showToast("请先选择开始时间");
                    return;
                }
                // Only the end-slot popup gets a DateInterface callback. The slot string it
                // reports goes to calculateOvertime.
                timePopWindow = new TimeSelectPopWindow1(
                        Form_OverTimePage.this, endTimeText,
                        new DateInterface() {// 结束时段
                            @Override
                            public void getdatastring(String newstart) {
                                calculateOvertime(newstart);
                            }
                        });
                timePopWindow.showAtLocation(
                        findViewById(R.id.from_overtimelayout), Gravity.BOTTOM,
                        0, 0);

                break;
            default:
                break;
        }
    }

    /**
     * 根据时间计算时长
     *
     * @param endTime
     */
    private void calculateOvertime(String endTime) {
        // Builds full timestamps as "date slot:00"; for example, slot "18:30" becomes "18:30:00"
        // on the chosen date. Start and end are always on the same date.
        String startDateTime = startDateText.getText().toString();
        String timeSlot = startTimeText.getText().toString();
        // If the end is not after the start, a toast is shown and no request is sent, so the
        // duration field keeps its previous text.
        if (AppUtils.parseDateTimeNormalized(startDateTime + " " + timeSlot + ":00") >= AppUtils.parseDateTimeNormalized(startDateTime + " " + endTime + ":00")) {
            ToastUtils.showToast("加班结束时间不能早于开始时间");
            return;
        }
        String startTimes = startDateTime + " " + timeSlot + ":00";
        String endTimes = startDateTime + " " + endTime + ":00";
        String[] startTime = startTimes.split(" ");
        String[] endTime1 = endTimes.split(" ");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date;
        // When the time part contains "24", the timestamp is replaced by midnight of the next day.
        // That is midnight of the date plus 1000*60*60*24 = 86,400,000 ms, so "24:00" becomes
        // 00:00:00 one day later.
        if (startTime[1].contains("24")) {
            // 如果是24小时 那么日期往上加一天.
            date = new Date(AppUtils.parseDateMinute(startTime[0] + " 00:00:00") + (1000 * 60 * 60 * 24));
            startTimes = format.format(date);
        }
        if (endTime1[1].contains("24")) {
            // 如果是24小时 那么日期往上加一天.
            date = new Date(AppUtils.parseDateMinute(endTime1[0] + " 00:00:00") + (1000 * 60 * 60 * 24));
            endTimes = format.format(date);
        }
        // Posts the normalized start and end to the apply-num endpoint. The three remaining
        // parameters are empty strings.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.flowOvertimeApplyNumUrl,
                ApiParams.forTimeRange(startTimes, endTimes, "", "", ""),
                new ResponseHandler(Form_OverTimePage.this) {

                    @Override
                    public void onFailure(int errorCode, Header[] arg1, byte[] arg2, Throwable error) {
                        super.onFailure(errorCode, arg1, arg2, error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        JSONObject jsonObject = JSONObject.parseObject(new String(response));
                        String errorCode = jsonObject.getString("errorCode");
                        // On success, "result" is parsed as a float. A negative value is shown as
                        // "0". Otherwise the value is formatted with at most two decimals and no
                        // trailing zeros: 2.0 shows "2" and 1.75 shows "1.75".
                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            String result = jsonObject.getString("result");
                            Float times = Float.valueOf(result);
                            DecimalFormat df = new DecimalFormat("######0.##");
                            Double aDouble = Double.valueOf(times);
                            if (aDouble < 0) {
                                overtimeText.setText("0");
                            } else {
                                overtimeText.setText(df.format(times));
                            }

                        } else {
                            ToastUtils.showToast(jsonObject.getString("message"));
                            // The server message is shown first; the forbidden code then also logs
                            // out and restarts the app.
                            if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                AppUtils.restartAppAfterLogout(Form_OverTimePage.this);
                            }
                        }
                    }
                });
    }

    private void checkAndSubmit(final int addType) {
        // Validation reads the views' current text, not the fields filled from the extras.
        final String startDateTime = startDateText.getText().toString();
        final String startTimeSlot = startTimeText.getText().toString();
        final String endTime = endTimeText.getText().toString();
        final String extTxt = reasonEdit.getText().toString().trim();
        if (AppConfig.PLEASE_SELECT_HINT.equals(startDateTime)) {
            ViewHelper.shakeView(startDateText, 10, 0, 0, 0);
            ToastUtils.showToast("请选择日期");
            return;
        }
        if (AppConfig.PLEASE_SELECT_HINT.equals(startTimeSlot)) {
            ViewHelper.shakeView(startTimeText, 10, 0, 0, 0);
            ToastUtils.showToast("请选择开始时间");
        }
        if (AppConfig.PLEASE_SELECT_HINT.equals(endTime)) {
            ViewHelper.shakeView(endTimeText, 10, 0, 0, 0);
            ToastUtils.showToast("请选择结束时间");
            return;
        }
        // The reason is trimmed, so a reason made only of spaces is rejected.
        if (TextUtils.isEmpty(extTxt)) {
            ViewHelper.shakeView(reasonEdit, 10, 0, 0, 0);
            ToastUtils.showToast("请输入加班原因");
            return;

        }
        // Same ordering check as calculateOvertime, made on the untranslated slots, so "24:00" is
        // parsed as written here.
        if (AppUtils.parseDateTimeNormalized(startDateTime + " " + startTimeSlot + ":00") >= AppUtils.parseDateTimeNormalized(startDateTime + " " + endTime + ":00")) {//开始时间小于结束时间
            ToastUtils.showToast("加班结束时间不能早于开始时间");
            return;
        }
        Long starttime = AppUtils.parseDateTimeNormalized(startDateTime + " " + startTimeSlot + ":00");
        Long overTime = AppUtils.parseDateTimeNormalized(startDateTime + " " + endTime + ":00");
        Long period = overTime - starttime;
        // Two separate one-hour rules apply: the local span, and the server-computed duration
        // text. For example, 18:00 to 18:45 gives 2,700,000 ms, which is below 3,600,000, so it is
        // rejected. Parsing the duration text requires it to hold a number.
        if (period < 60 * 60 * 1000 || (Double.valueOf(overtimeText.getText().toString()) < (float) 1)) {
            ToastUtils.showToast("加班不能小于1小时");
            return;
        }

        // The dialog is not cancelable, so only its confirm or cancel button closes it.
        final DeleteMessageDialog messageDialog = new DeleteMessageDialog(this, R.style.dialog, "确定发起签呈吗");
        messageDialog.setCancelable(false);
        messageDialog.show();
        messageDialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Submits the values captured during validation, with the uid from
                // DateUtils.getCurrentUid.
                submitOvertime(DateUtils.getCurrentUid(), startDateTime, startTimeSlot, endTime, extTxt);
                messageDialog.dismiss();
            }

            @Override
            public void doCancel() {
                messageDialog.dismiss();
            }
        });
    }

    private void submitOvertime(String uid, String date, String startime, String endTime, String ext) {

        // Applies the same "24" next-day rollover as calculateOvertime, so the server gets the
        // range the duration was computed for.
        String startTimes = date + " " + startime + ":00";
        String endTimes = date + " " + endTime + ":00";
        String[] startTime = startTimes.split(" ");
        String[] endTime1 = endTimes.split(" ");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date1;
        if (startTime[1].contains("24")) {
            // 如果是24小时 那么日期往上加一天.
            date1 = new Date(AppUtils.parseDateMinute(startTime[0] + " 00:00:00") + (1000 * 60 * 60 * 24));
            startTimes = format.format(date1);
        }
        if (endTime1[1].contains("24")) {
            // 如果是24小时 那么日期往上加一天.
            date1 = new Date(AppUtils.parseDateMinute(endTime1[0] + " 00:00:00") + (1000 * 60 * 60 * 24));
            endTimes = format.format(date1);
        }
        HttpRequestManager.getInstance().post(this, ApiEndpoints.insertFlowOvertimeUrl,
                ApiParams.forOverTime(uid, ext, startTimes, endTimes),
                new ResponseHandler(this) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        super.onFailure(statusCode, headers, response, error);
                        // On an HTTP failure, a toast is chosen from the status code.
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
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(new String(response));
                            String errorCode = jsonObject.getString("errorCode");
                            // On success, REFRESH_ACTION is broadcast so listening screens can
                            // reload, and then this activity finishes.
                            if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                                ToastUtils.showToast(getString(R.string.commit_success));
                                Intent intent = new Intent();
                                intent.setAction(RequestCodes.REFRESH_ACTION);
                                sendBroadcast(intent);
                                finish();
                            } else {
                                // Here the forbidden code restarts after logout without showing
                                // the message; other error codes show the server message.
                                if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                    AppUtils.restartAppAfterLogout(Form_OverTimePage.this);
                                } else {
                                    ToastUtils.showToast(jsonObject.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showNetworkError(Form_OverTimePage.this);
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the keyboard manager and the extra-derived strings when the activity is destroyed.
        if (inputMethodManager != null) {
            inputMethodManager = null;
        }
        startTime = null;
        endTime = null;
        reason = null;
    }

}
