/*
 * Runs a one-screen rest request form: the user picks a date, then a half-day slot or a start and
 * end slot, then vouchers in ChoseTicketActivity, and the form posts the request after a
 * confirmation dialog. Slot choices become concrete times in one of two ways: from clock values in
 * the "kao_qin" preferences (computeLeaveRange), or, when that store's id is "39", from the server
 * schedule for that day (fetchSchedule, then applyScheduleResult). Both paths end in
 * refreshDuration, which records the range, derives a half or whole day count and recolours the
 * voucher total. Click handlers, the schedule callback and onActivityResult all share the
 * activity's fields. The steps are expected in the order date, start, end, vouchers, submit; a
 * later step refuses or resets when an earlier input is missing.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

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
import sytalia.app.widget.DeleteMessageDialog;
import sytalia.app.widget.SelectDatePopWindow;
import sytalia.app.widget.TimeSelectPopWindow2;
import sytalia.app.widget.wheel.DateInterface;

/**
 * 各种申请类布局，公休申请界面
 */
public class Form_GeneralPage extends BaseActivity implements OnClickListener {
    // 考勤配置
    private SharedPreferences prefs;
    /**
     * These show the chosen start and end slot; text equal to AppConfig.PLEASE_SELECT_HINT means
     * nothing is chosen, and several checks test for that exact string.
     */
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Holds the selected start and end: either "date label" strings built from the slot popup or
     * clock values copied from the schedule response; both are cleared on every start pick and
     * mode switch.
     */
    private String startTime;
    private String endTime;
    /**
     * A failed or empty schedule lookup clears this flag and a successful one sets it again; only
     * the voucher branch of the submit button reads it.
     */
    private boolean canSubmit = true;
    /**
     * Prefilled into the start view when the launching intent carries "starttime".
     */
    private String initialStartTime; // 外部传入的开始时间
    /**
     * Starts as the intent's "endtime" extra and is shown in the end view if present;
     * computeLeaveRange later overwrites it with the end value that submitLeave posts.
     */
    private String endDateTime; // 外部传入的结束时间

    private TextView startDateView;
    private TextView offTimeView;
    private EditText reasonEdit;

    /**
     * Each click creates a new popup; these fields keep only the most recent one.
     */
    private SelectDatePopWindow datePopWindow;
    private TimeSelectPopWindow2 timePopWindow;
    private InputMethodManager inputMethodManager;

    private LinearLayout approvalInfoLayout;
    private LinearLayout endTimeLayout;
    private CircleAnthorView userIconView;
    private LinearLayout topNameLayout;
    private TextView userNameView;
    private TextView jobNumberView;
    private TextView departmentView;
    private TextView positionView;
    private TextView startLabelView;
    private TextView noticeView;

    private TextView ticketNumView;// 已选券的数目
    private TextView ticketTimeView;// 已选券的时间
    private LinearLayout ticketLayout;
    private CheckBox dayCheckBox;
    private TextView ticketTimeLabelView;// 单位

    /**
     * Set as soon as any schedule lookup starts and never reset in this class, so from then on
     * submitLeave posts startTime and endTime instead of startDateTime and endDateTime.
     */
    private boolean isFixedTime = false;
    /**
     * refreshDuration stores this range before its order check; the confirmation dialog shows it,
     * and it must be non-empty before the voucher picker opens. A new date pick empties both ends.
     */
    private String leaveStartDate;// 日期
    private String leaveEndDate;
    /**
     * Sum of the chosen vouchers' values; it is compared with the day count to colour the total
     * red when it falls short.
     */
    private float ticketTotal; // 已选券的时间总和
    /**
     * Start value posted to the server, built in computeLeaveRange from a date and a configured
     * clock time.
     */
    private String startDateTime;
    /**
     * Comma-joined ids returned by the voucher picker; an empty value means no vouchers, and the
     * submit button then only shows hints.
     */
    private String ticketIds;
    /**
     * Formatted day count, "0.5" or "1", written by refreshDuration; submitLeave requires the
     * voucher total to equal it exactly.
     */
    private String dayUnit; // 公休天数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_general_page);
        // This store supplies the clock times (wstime, lstime, letime, wetime) and the id that
        // selects the schedule-based path.
        prefs = getSharedPreferences("kao_qin", Context.MODE_PRIVATE);
        initialStartTime = getIntent().getStringExtra("starttime");
        endDateTime = getIntent().getStringExtra("endtime");
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        TextView title = (TextView) findViewById(R.id.titleTextView);
        title.setText("公休申请");
        // The top bar colour comes from a user setting, falling back to the normal bar colour; the
        // same value is reused for the name bar below.
        SharedPreferences config = getSharedPreferences("change_color", MODE_PRIVATE);
        int defaultColor = getResources().getColor(R.color.top_bar_normal_bg);
        int color = config.getInt("color", defaultColor);
        RelativeLayout topBarView = (RelativeLayout) findViewById(R.id.top_bar_main);
        topBarView.setBackgroundColor(color);
        // 用户头像
        userIconView = (CircleAnthorView) findViewById(R.id.userIcon);
        // 顶部姓名栏
        topNameLayout = (LinearLayout) findViewById(R.id.top_name);
        // 结束时间布局
        endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);
        // 用户名
        userNameView = (TextView) findViewById(R.id.userName);
        // 工号
        jobNumberView = (TextView) findViewById(R.id.gh_Tv);
        // 部门
        departmentView = (TextView) findViewById(R.id.departmentName);
        // 职位名称
        positionView = (TextView) findViewById(R.id.zhiwei_name);
        // 开始时间小标题
        startLabelView = (TextView) findViewById(R.id.tv_start_name);
        // 公休注意事项
        noticeView = (TextView) findViewById(R.id.tv_xuzhi);
        // 选择券的数目
        ticketNumView = (TextView) findViewById(R.id.tv_chose_num);
        // 选择券已消券的天数
        ticketTimeView = (TextView) findViewById(R.id.tv_chose_time);
        ticketLayout = (LinearLayout) findViewById(R.id.ll_chose_juan);
        ticketTimeLabelView = (TextView) findViewById(R.id.tv_chose_time_name);
        // 公休时间
        offTimeView = (TextView) findViewById(R.id.offtimetv);

        // 备注
        reasonEdit = (EditText) findViewById(R.id.reasonEditText);
        // 开始时间
        startTimeView = (TextView) findViewById(R.id.starttimetv);
        // The three pickers and the submit button are all routed through onClick by view id.
        startTimeView.setOnClickListener(this);
        // 结束时间
        endTimeView = (TextView) findViewById(R.id.endtimetv);
        endTimeView.setOnClickListener(this);
        // 选择日期
        startDateView = (TextView) findViewById(R.id.startDatetv);
        startDateView.setOnClickListener(this);
        // 提交
        View sendButton = findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(this);
        // 注意事项
        loadNotice(noticeView);
        // Opening the voucher picker first discards the previous choice; onActivityResult also
        // clears it on any result other than the 256 pair.
        ticketLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ticketTotal = 0.0f;
                ticketIds = "";
                // Both ends exist only once refreshDuration has run since the last date pick, so
                // this check stands for a computed range.
                if (TextUtils.isEmpty(leaveStartDate)) {
                    ToastUtils.show("请先选择开始时间和结束时间");
                } else if (TextUtils.isEmpty(leaveEndDate))
                    ToastUtils.show("请先选择结束时间");
                else {
                    // Request code 256 is matched in onActivityResult, which also expects result
                    // code 256; the range start is passed as "sTime".
                    startActivityForResult(
                            new Intent(Form_GeneralPage.this, ChoseTicketActivity.class).putExtra("type", "1017")
                                    .putExtra("sTime", leaveStartDate),
                            256);
                }
            }
        });
        // 多天公休
        dayCheckBox = (CheckBox) findViewById(R.id.cb_day);
        // Switching between single-slot and start/end mode wipes the current slots and day count,
        // because refreshDuration picks half or whole days from the end layout's visibility.
        dayCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    endTimeLayout.setVisibility(View.VISIBLE);
                    startLabelView.setText("开始日期");
                } else {
                    endTimeLayout.setVisibility(View.GONE);
                    startLabelView.setText("公休日期");
                }
                startTimeView.setText(AppConfig.PLEASE_SELECT_HINT);
                endTimeView.setText(AppConfig.PLEASE_SELECT_HINT);
                offTimeView.setText("0");
                startTime = "";
                endTime = "";
            }
        });
        // 设置顶部颜色
        topNameLayout.setBackgroundColor(color);
        // 设置用户信息
        String userName = this.getSharedPreferences("login", MODE_PRIVATE).getString("uname", "");
        // Profile fields come from the "login" store; missing keys show as empty text.
        String position = this.getSharedPreferences("login", MODE_PRIVATE).getString("upositon", "");
        String orgName = this.getSharedPreferences("login", MODE_PRIVATE).getString("orgname", "");
        String jobNumber = getSharedPreferences("login", MODE_PRIVATE).getString("upin", "");
        jobNumberView.setText(jobNumber);

        String avatarUrl = this.getSharedPreferences("login", MODE_PRIVATE).getString("photo", "");
        // Without a stored photo URL the default avatar is shown and the loader is not called.
        if (!TextUtils.isEmpty(avatarUrl)) {
            AppUtils.loadAvatar("", avatarUrl, userIconView, this);
        } else {
            userIconView.setImageResource(R.drawable.user_default);
        }
        userNameView.setText(userName);
        departmentView.setText(orgName);
        positionView.setText(position);
        // Externally supplied times only fill the views; startTime and endTime stay empty, so a
        // computation still needs a picker choice.
        if (!TextUtils.isEmpty(initialStartTime))
            startTimeView.setText(initialStartTime);
        if (!TextUtils.isEmpty(endDateTime))
            endTimeView.setText(endDateTime);
        // 跳转到审批流程
        approvalInfoLayout = (LinearLayout) findViewById(R.id.shenpi_info);
        // Opens the approval flow view for the "flow_rest" type, independent of the form's state.
        approvalInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentToApproval = new Intent(Form_GeneralPage.this, ApprovalProcessActivity.class)
                        .putExtra("typeName", "flow_rest");
                startActivity(intentToApproval);
            }
        });
    }

    // 请假计算请假时间范围
    private void computeLeaveRange() {
        // Without a start slot the end choice is rejected and its view reset, so an end is never
        // computed on its own.
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.show("请先选择开始时间");
            endTimeView.setText(AppConfig.PLEASE_SELECT_HINT);
            return;
        }
        // Both views show a real choice here, so the range runs from the start slot to the end
        // slot.
        if (!TextUtils.isEmpty(startTimeView.getText().toString()) && !TextUtils.isEmpty(endTimeView.getText().toString())
                && !AppConfig.PLEASE_SELECT_HINT.equals(startTimeView.getText().toString())
                && !AppConfig.PLEASE_SELECT_HINT.equals(endTimeView.getText().toString())) {
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
                return;
            String st1 = "";
            // Each string is "date label", so index 0 is the date and index 1 the half-day label.
            String[] ijk = startTime.split(" ");
            String[] mno = endTime.split(" ");
            try {
                // A morning start begins at wstime and any other start at letime; when wstime is
                // not configured, st1 stays empty and startDateTime keeps its previous value.
                if (!TextUtils.isEmpty(prefs.getString("wstime", ""))) {
                    if ("上午".equals(ijk[1])) {
                        st1 = ijk[0] + " " + prefs.getString("wstime", "");
                    } else {
                        st1 = ijk[0] + " " + prefs.getString("letime", "");
                    }
                    startDateTime = st1;
                }
                String et1;
                // A morning end stops at lstime and any other end at wetime. Example: a start of
                // 上午 and an end of 下午 on one date give wstime to wetime.
                if ("上午".equals(mno[1])) {
                    et1 = mno[0] + " " + prefs.getString("lstime", "");
                } else {
                    et1 = mno[0] + " " + prefs.getString("wetime", "");
                }
                endDateTime = et1;
                refreshDuration(st1, et1);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        } else if (TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime)) {
            ToastUtils.show("开始日期未选择");
        } else {
            // Single-slot case: endTime is empty, so the one start slot gives the whole range,
            // from wstime to lstime for 上午 or from letime to wetime otherwise.
            try {
                String str = startTime;
                String[] ijk = str.split(" ");
                String st = "";
                String et = "";
                if ("上午".equals(ijk[1])) {
                    startDateTime = ijk[0] + " " + prefs.getString("wstime", "");
                    endDateTime = ijk[0] + " " + prefs.getString("lstime", "");
                    st = startDateTime;
                    et = endDateTime;
                } else {
                    startDateTime = ijk[0] + " " + prefs.getString("letime", "");
                    endDateTime = ijk[0] + " " + prefs.getString("wetime", "");
                    st = startDateTime;
                    et = endDateTime;
                }
                refreshDuration(st, et);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    }

    // 隐藏键盘
    private void hideKeyboard() {

        // Hides the keyboard only when the window is not already in the hidden soft-input state
        // and some view holds focus, since the window token comes from the focused view.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 计算天数
     */
    public void refreshDuration(String st, String e) throws ParseException {
        // The range is stored before the order check, so these values stay set even when the check
        // below rejects them.
        leaveStartDate = st;
        leaveEndDate = e;
        try {
            // Equal or reversed times reset the end view and leave dayUnit and offTimeView
            // unchanged.
            if (AppUtils.parseDateTimeNormalized(st) >= AppUtils.parseDateTimeNormalized(e)) {
                endTimeView.setText(AppConfig.PLEASE_SELECT_HINT);
                ToastUtils.showMessage(this, "结束时间不能早于开始时间");
            } else {
                // The count comes from the displayed texts, not from st and e; the end always
                // shares startDateView's date, so the result is at most one day.
                String startDate = startDateView.getText().toString();
                String startTime = startTimeView.getText().toString();
                String endTime = endTimeView.getText().toString();
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    String startFull = startDate + " " + startTime;
                    // The result is half a day in single-slot mode or when start and end show the
                    // same label, and a whole day otherwise. Example: start 上午 and end 下午 give
                    // 1.0; start and end both 下午 give 0.5.
                    float dur = (endTimeLayout.getVisibility() == View.GONE
                            || (startDate + " " + endTime).equals(startFull)) ? 0.5f : 1.0f;
                    // This pattern formats 0.5 as "0.5" and 1.0 as "1"; dayUnit keeps the text for
                    // the exact comparison in submitLeave.
                    DecimalFormat df = new DecimalFormat("#####0.##");
                    dayUnit = df.format(dur);
                    offTimeView.setText(df.format(dur));
                    // The colour is refreshed only when vouchers are already chosen; red means
                    // they cover less than the requested time.
                    if (ticketTotal > 0) {
                        if (ticketTotal < dur) {
                            ticketTimeView.setTextColor(Color.RED);
                            ticketTimeLabelView.setTextColor(Color.RED);
                        } else {
                            ticketTimeView.setTextColor(getResources().getColor(R.color.tv_chose_text));
                            ticketTimeLabelView.setTextColor(getResources().getColor(R.color.tv_chose_text));
                        }
                    }
                }
            }
        } catch (Exception e1) {
            // Any exception in the body, including a parse failure of st or e, ends here with a
            // generic toast, so ParseException never leaves this method; callers still catch it
            // because of the declaration.
            ToastUtils.show("时间错误");
        }
    }

    // topbar触发事件
    @Override
    public void back(View v) {
        // The keyboard is hidden before finish() while the focused view still exists.
        hideKeyboard();
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 256/256 pair carries vouchers; any other result, including a cancelled picker,
        // clears the voucher state and texts.
        if (requestCode == 256 && resultCode == 256) {
            ArrayList<String> typeId = data.getStringArrayListExtra("typeId");
            ArrayList<String> typeValue = data.getStringArrayListExtra("typeValue");
            int numCount = data.getIntExtra("num", 0);
            String numStr = numCount + "";
            ticketTotal = 0.0f;
            // Each value is parsed as a float and summed; for example, values "0.5" and "0.5" give
            // 1.0.
            for (int i = 0; i < typeValue.size(); i++) {
                float valuei = Float.valueOf(typeValue.get(i));
                ticketTotal += valuei;
            }
            StringBuilder sb = new StringBuilder();
            // Ids are joined with commas and no trailing separator, so [a, b, c] becomes "a,b,c".
            for (int i = 0; i < typeId.size(); i++) {
                sb.append(typeId.get(i));
                if (i != typeId.size() - 1) {
                    sb.append(",");
                }
            }
            // ticketIds becomes the voucher list of the submission; the total turns red when it is
            // under dayUnit, and the normal colour is used while no day count exists yet.
            ticketIds = sb.toString();
            // 显示红色
            if (!TextUtils.isEmpty(dayUnit) && ticketTotal < Float.valueOf(dayUnit)) {
                ticketTimeView.setTextColor(Color.RED);
                ticketTimeLabelView.setTextColor(Color.RED);
            } else {
                ticketTimeView.setTextColor(getResources().getColor(R.color.tv_chose_text));
                ticketTimeLabelView.setTextColor(getResources().getColor(R.color.tv_chose_text));
            }
            // The total is shown in float string form, for example "1.0"; submitLeave later parses
            // this text and compares it with dayUnit.
            ticketTimeView.setText(ticketTotal + "");
            ticketTimeLabelView.setText("天 ");
            // The count shown is the picker's "num" extra, not the size of the id list.
            ticketNumView.setText(numStr + "个");
        } else {
            ticketTotal = 0.0f;
            ticketIds = "";
            ticketTimeView.setText("");
            ticketTimeLabelView.setText("");
            ticketNumView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // An attendance id of "39" switches both slot pickers to shift labels that are resolved
        // through the server schedule instead of local clock times.
        String kaoId = getSharedPreferences("kao_qin", MODE_PRIVATE).getString("id", "");
        switch (v.getId()) {
            // 选择开始时间
            case R.id.starttimetv:
                hideKeyboard();
                final String date = startDateView.getText().toString();
                // A start slot needs the date from startDateView, because every slot string is
                // built as "date label".
                if (TextUtils.isEmpty(date)) {
                    ToastUtils.show("请先选择公休日期");
                    return;
                }
                // Picking a new start discards the end and the day count, so a stale end never
                // pairs with a new start.
                startTimeView.setText(AppConfig.PLEASE_SELECT_HINT);
                endTimeView.setText(AppConfig.PLEASE_SELECT_HINT);
                offTimeView.setText("0");
                startTime = "";
                endTime = "";
                String[] sData = new String[2];
                if (!TextUtils.isEmpty(kaoId) && "39".equals(kaoId)) {
                    sData[0] = "前班次";
                    sData[1] = "后班次";
                } else {
                    sData[0] = "上午";
                    sData[1] = "下午";
                }
                timePopWindow = new TimeSelectPopWindow2(this, startTimeView, sData, new DateInterface() {
                    @Override
                    public void getdatastring(String datestring) {
                        if (!TextUtils.isEmpty(kaoId) && "39".equals(kaoId)) {
                            // In single-slot mode the lookup computes the duration straight away;
                            // in start/end mode it waits for the end pick.
                            if (endTimeLayout.getVisibility() == View.GONE) {
                                fetchSchedule(Form_GeneralPage.this, date + " " + datestring, 1, AppConfig.getUid(), startTimeView,
                                        true);
                            } else {
                                fetchSchedule(Form_GeneralPage.this, date + " " + datestring, 1, AppConfig.getUid(), startTimeView,
                                        false);
                            }
                        } else {
                            // In start/end mode nothing is computed yet; computeLeaveRange runs
                            // once the end is picked.
                            startTime = date + " " + datestring;
                            if (endTimeLayout.getVisibility() == View.GONE)
                                computeLeaveRange();
                        }
                    }
                });
                timePopWindow.showAtLocation(this.findViewById(R.id.from_offlayout), Gravity.BOTTOM, 0, 0);
                break;
            // 结束时间选择
            case R.id.endtimetv:
                hideKeyboard();
                // The end reuses the start's date; no separate end date is chosen.
                final String date1 = startDateView.getText().toString();
                String[] sData1 = new String[2];
                if (!TextUtils.isEmpty(kaoId) && "39".equals(kaoId)) {
                    sData1[0] = "前班次";
                    sData1[1] = "后班次";
                } else {
                    sData1[0] = "上午";
                    sData1[1] = "下午";
                }
                timePopWindow = new TimeSelectPopWindow2(this, endTimeView, sData1, new DateInterface() {
                    @Override
                    public void getdatastring(String datestring) {
                        if (!TextUtils.isEmpty(kaoId) && "39".equals(kaoId)) {
                            // The end lookup always recomputes the duration from the stored
                            // startTime and the end time it resolves.
                            fetchSchedule(Form_GeneralPage.this, date1 + " " + datestring, 2, AppConfig.getUid(), endTimeView,
                                    true);
                        } else {
                            endTime = date1 + " " + datestring;
                            computeLeaveRange();
                        }
                    }
                });
                timePopWindow.showAtLocation(this.findViewById(R.id.from_offlayout), Gravity.BOTTOM, 0, 0);
                break;

            // 选择公休日期
            case R.id.startDatetv:
                hideKeyboard();
                // A new date clears the slots and the stored range, so the voucher picker stays
                // closed until a range is computed again.
                startTimeView.setText(AppConfig.PLEASE_SELECT_HINT);
                endTimeView.setText(AppConfig.PLEASE_SELECT_HINT);
                leaveStartDate = "";
                leaveEndDate = "";
                datePopWindow = new SelectDatePopWindow(this, startDateView);
                datePopWindow.showAtLocation(this.findViewById(R.id.from_offlayout), Gravity.BOTTOM, 0, 0);
                return;
            // 提交
            case R.id.sendBtn:
                hideKeyboard();
                String offTime = offTimeView.getText().toString();
                // offTimeView holds "0" after every reset, so an unfinished form stops here.
                if (TextUtils.isEmpty(offTime) || "0".equals(offTime)) {
                    ToastUtils.showMessage(this, "申请公休时间至少半天以上");
                } else {
                    // Only a request with vouchers reaches submitLeave; the other branch just
                    // points out the missing slot or vouchers.
                    if (!TextUtils.isEmpty(ticketIds)) {
                        // canSubmit is false after a failed or empty schedule lookup, which blocks
                        // submission.
                        if (canSubmit)
                            submitLeave(2);
                        else
                            ToastUtils.show("请选择排班时间内发起签呈");
                    } else {
                        String startTimeStr = startTimeView.getText().toString();
                        if (AppConfig.PLEASE_SELECT_HINT.equals(startTimeStr)) {
                            ViewHelper.shakeView(startTimeView, 10, 0, 0, 0);
                            ToastUtils.show("请选择开始的时间");
                            return;
                        }
                        // 验证
                        if (endTimeLayout.getVisibility() == View.VISIBLE) {
                            startTimeStr = endTimeView.getText().toString().trim();
                            if (AppConfig.PLEASE_SELECT_HINT.equals(startTimeStr)) {
                                ViewHelper.shakeView(endTimeView, 10, 0, 0, 0);
                                ToastUtils.show("请选择结束的时间");
                                return;
                            }
                        }
                        ToastUtils.show("请添加票券");
                    }

                }
                break;
        }
    }

    private void submitLeave(final int type) {
        // After a schedule lookup, the posted range is the shift times held in startTime and
        // endTime.
        if (isFixedTime) {
            startDateTime = startTime;
            endDateTime = endTime;
        }
        String startTimeStr = startTimeView.getText().toString();
        if (AppConfig.PLEASE_SELECT_HINT.equals(startTimeStr)) {
            ViewHelper.shakeView(startTimeView, 10, 0, 0, 0);
            ToastUtils.show("请选择开始的时间");
            return;
        }
        // 验证
        if (endTimeLayout.getVisibility() == View.VISIBLE) {
            startTimeStr = endTimeView.getText().toString().trim();
            if (AppConfig.PLEASE_SELECT_HINT.equals(startTimeStr)) {
                ViewHelper.shakeView(endTimeView, 10, 0, 0, 0);
                ToastUtils.show("请选择结束的时间");
                return;
            }
        }
        String ticketTime = ticketTimeView.getText().toString();
        // The voucher total shown must be non-zero and match dayUnit exactly; for example, a total
        // of "1.0" against a dayUnit of "1" passes, while "0.5" against "1" fails.
        if (TextUtils.isEmpty(ticketTime) || Float.parseFloat(ticketTime) == 0.0f) {
            ToastUtils.show("请添加票券");
            return;
        }
        if (Float.valueOf(ticketTime).floatValue() != Float.valueOf(dayUnit).floatValue()) {
            ToastUtils.show("您所选票券不正确");
            return;
        }
        // The dialog text is HTML that shows leaveStartDate and leaveEndDate in small red type.
        final DeleteMessageDialog dialog = new DeleteMessageDialog(this, R.style.dialog,
                "确定发起<br><font color='#FF0000'><small>" + leaveStartDate + "</small></font>" + "至<br><font color='#FF0000'><small>"
                        + leaveEndDate + "</small></font>的公休吗");
        dialog.setCancelable(false);
        dialog.show();
        // These values are captured when the dialog opens, so the post sends the range as it stood
        // at that moment.
        final String start = startDateTime;
        final String end = endDateTime;
        final String offTime = offTimeView.getText().toString();
        dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The request is posted before the dialog is dismissed; cancel only dismisses and
                // leaves the form as it was.
                postLeaveRequest(type, start, end, offTime);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });

    }

    private void postLeaveRequest(final int type, String start, String end, String offtime) {
        try {
            // The order is checked again on the posted values, which after a schedule lookup can
            // differ from the range that refreshDuration checked.
            if (AppUtils.parseDateTimeNormalized(start) >= AppUtils.parseDateTimeNormalized(end)) {
                endTimeView.setText(AppConfig.PLEASE_SELECT_HINT);
                ToastUtils.show("结束时间不能早于开始时间");
                return;
            } else {
                String entry_id = "";
                // Besides the range, type, day count and voucher ids, the request carries the
                // current time, an empty entry id, biz "flow_rest.gx" and the unit 天.
                String _stime = DateUtils.getCurrentTime();
                String biz = "flow_rest.gx";
                String unit = "天";
                HttpRequestManager.getInstance().request(this, ApiEndpoints.insertFlowRestUrl,
                        ApiParams.forRestApply(_stime, start, end, entry_id, type, offtime, ticketIds, biz, unit),
                        new ResponseHandler(this) {
                    @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] result, Throwable throwable) {
                        super.onFailure(statusCode, headers, result, throwable);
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
                            JSONObject obj = JSONObject.parseObject(new String(response));
                            String errcode = obj.getString("errorCode");
                            // On success the user sees the save or commit message for type 1 or 2,
                            // a refresh broadcast is sent and the form closes.
                            if (AppConfig.SUCCESS_CODE.equals(errcode)) {
                                String msg = null;
                                if (type == 1) {
                                    msg = getString(R.string.save_successful);
                                    ToastUtils.show(msg);
                                } else if (type == 2) {
                                    msg = getString(R.string.commit_success);
                                    ToastUtils.show(msg);
                                }
                                Intent intent = new Intent();
                                intent.setAction(RequestCodes.ACTION_REFRESH);
                                sendBroadcast(intent);
                                finish();
                            } else if (AppConfig.FORBIDDEN_CODE.equals(errcode)) {
                                // The forbidden code sends the user back through logout and an app
                                // restart.
                                AppUtils.restartAppAfterLogout(Form_GeneralPage.this);
                            } else {
                                ToastUtils.show(obj.getString("message"));
                            }
                        } catch (Exception e) {
                            // A malformed response body shows a generic error toast.
                            ToastUtils.showError(Form_GeneralPage.this);
                        }
                    }
                });

            }
        } catch (Exception e1) {
        }
    }

    /**
     * 根据当前人员、时间，查询排班信息
     */
    private void fetchSchedule(Context context, String time, final int timeType, String uid, final TextView textView,
            final boolean hasEndTime) {
        // This flag is set before the request, so it stays true even when the lookup fails.
        isFixedTime = true;
        // Only the date before the first space is sent, as both ends of the queried range.
        final String date = time.split(" ")[0];
        HttpRequestManager.getInstance().request(context, ApiEndpoints.findCallusesByTimeUrl,
                ApiParams.forDateRange(uid, date, date), new ResponseHandler(this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                super.onFailure(statusCode, headers, response, error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                // The callback carries time, timeType, textView and hasEndTime through to
                // applyScheduleResult.
                JSONObject obj = JSONObject.parseObject(new String(response));
                String errcode = obj.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(errcode)) {
                    applyScheduleResult(obj, time, timeType, textView, hasEndTime);
                } else if (AppConfig.FORBIDDEN_CODE.equals(errcode)) {
                    // Errors mark the form as not submittable until a later lookup succeeds.
                    canSubmit = false;
                    ToastUtils.show(obj.getString("message"));
                    AppUtils.restartAppAfterLogout(context);
                } else {
                    canSubmit = false;
                    ToastUtils.show(obj.getString("message"));
                }
            }
        });
    }

    /**
     * 注意事项
     */
    private void loadNotice(final TextView noticeView) {
        // Fetches dictionary entries of kind "REST" and type "biz", then shows the MEMO of the
        // entry whose ID is "2286".
        HttpRequestManager.getInstance().request(this, ApiEndpoints.findDictByKindUrl, ApiParams.forKindType("REST", "biz"),
                new ResponseHandler(this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                super.onFailure(statusCode, headers, response, error);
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
                    JSONObject obj = JSONObject.parseObject(new String(response));
                    String errcode = obj.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(errcode)) {
                        JSONArray array = obj.getJSONArray("result");
                        // The loop stops at the first matching entry; with no match the notice
                        // text is left as it was.
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject ms = array.getJSONObject(i);
                            if ("2286".equals(ms.getString("ID"))) {
                                String msg = ms.getString("MEMO");
                                noticeView.setText(msg);
                                break;
                            }
                        }
                    } else if (AppConfig.FORBIDDEN_CODE.equals(errcode)) {
                        AppUtils.restartAppAfterLogout(Form_GeneralPage.this);
                    } else {
                        ToastUtils.show(obj.getString("message"));
                    }
                } catch (Exception e) {
                    ToastUtils.showError(Form_GeneralPage.this);
                }
            }
        });
    }

    /**
     * 排班信息
     */
    private void applyScheduleResult(JSONObject response, String date, int timeType, final TextView textView,
            boolean hasEndTime) {
        // Only the first schedule entry is used.
        JSONArray array = response.getJSONArray("result");
        if (array != null && array.size() != 0) {
            canSubmit = true;
            JSONObject obj = array.getJSONObject(0);
            String et = obj.getString("wetime");
            String st = obj.getString("wstime");
            String lstime = obj.getString("lstime");
            String lentime = obj.getString("letime");
            String halfTime = obj.getString("halfTime");
            // Single-slot mode fills both ends from one half: 前班次 spans wstime to lstime and 后班次
            // spans letime to wetime. date is the "date label" string, so contains() picks the
            // half.
            if (endTimeLayout.getVisibility() == View.GONE) {
                if (date.contains("前班次")) {
                    startTime = st;
                    endTime = lstime;
                } else if (date.contains("后班次")) {
                    startTime = lentime;
                    endTime = et;
                }
            } else {
                // Start/end mode sets only the end being picked: timeType 1 is the start and 2 is
                // the end.
                if (date.contains("前班次")) {
                    if (timeType == 1) {
                        startTime = st;
                    } else if (timeType == 2) {
                        // When the first half has no lstime, halfTime ends it; likewise, a missing
                        // letime makes halfTime the start of the second half.
                        if (TextUtils.isEmpty(lstime)) {
                            endTime = halfTime;
                        } else
                            endTime = lstime;
                    }
                } else if (date.contains("后班次")) {
                    if (timeType == 1) {
                        if (!TextUtils.isEmpty(lentime)) {
                            startTime = lentime;
                        } else
                            startTime = halfTime;
                    } else if (timeType == 2) {
                        endTime = et;
                    }
                }
            }
            // 计算时间
            if (hasEndTime) {
                // The duration is computed only when the caller asks for it; a start pick in
                // start/end mode leaves it for the end pick.
                try {
                    refreshDuration(startTime, endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no schedule for the day, submission is blocked and the picked view is reset to
            // the hint.
            canSubmit = false;
            ToastUtils.show("您当天没有排班");
            textView.setText(AppConfig.PLEASE_SELECT_HINT);
        }
    }

    // 销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's references to the keyboard service and the intent-supplied times on
        // destruction.
        if (inputMethodManager != null)
            inputMethodManager = null;
        initialStartTime = null;
        endDateTime = null;
    }
}
