/*
 * Runs a rest-application form: the user picks a start and end time in pop-up pickers, picks
 * tickets in a separate activity, then confirms and posts the request to the server. Picking the
 * end time stores the hour count the form needs (maxTime). The ticket result stores the hours
 * picked (total) and their joined ids (ticketIds). The send button checks the off-time text and
 * ticketIds. confirmSubmit then requires the ticket hours to equal maxTime before showing a
 * confirm dialog. On a success code, submitLeave sends the APPROVAL_LIST broadcast and closes the
 * screen. Times must be picked in order: choosing a new start time clears the end time, and
 * tickets can only be picked once both time fields are set.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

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
import sytalia.app.utils.BroadcastActions;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.DeleteMessageDialog;
import sytalia.app.widget.PostDateSelectPopWindow;
import sytalia.app.widget.SelectDatePopWindow;
import sytalia.app.widget.wheel.DateInterface3;

/**
 * 类描述：调休申请
 */
public class Form_OffPage extends BaseActivity implements View.OnClickListener {

    /**
     * shenpiInfo:顶部进入审批流程图框
     * datePopWindow:日期选择器
     * postDatePopWindow：具体时间选择器
     */
    private LinearLayout shenpiInfo, topName, ll_end_time, ll_chose_juan;
    /**
     * Avatar view, filled from the stored photo URL or a default drawable in onCreate.
     */
    private CircleAnthorView userIconImage;
    private TextView userNameTv, gh_Tv, departmentTv, zhiweiTv, offTimeTv, tv_start_name,
            tv_chose_num, tv_chose_time, tv_chose_time_name;
    private EditText reasonEt;
    private InputMethodManager m;
    /**
     * startTime and endTime hold the values returned by the time pickers and are what gets
     * submitted; starttime only holds the intent extra used to prefill the start label. maxTime is
     * the hour count reported by the end-time picker and is the amount the ticket hours must
     * match.
     */
    private String starttime, startTime, endTime, startWeek, endWeek,
            ticketIds, maxTime;
    private SharedPreferences pre;
    /**
     * Read only in the send branch that has tickets; when false, that branch shows a toast instead
     * of opening the confirm dialog.
     */
    private boolean canCommit = true;// 是否可以提交
    private boolean newFlag = false;
    private CheckBox cb_day;
    private TextView starttime_tv, endtime_tv, start_day_tv;
    private SelectDatePopWindow datePopWindow;
    private PostDateSelectPopWindow postDatePopWindow;
    private String startDay, endDay;
    /**
     * Sum of the hours of the tickets picked in ChoseTicketActivity; it is reset to 0 whenever the
     * ticket row is tapped or the picker returns without a result.
     */
    private float total;

    /**
     * Set on each click from the stored "kao_qin" id: 1 for id "39", 2 for any other non-empty id.
     * It keeps its previous value, initially 0, when the id is empty. It is passed to the time
     * pickers.
     */
    private int userType = 0;

    /**
     * 功能描述：隐藏键盘
     */
    private void initHide() {
        // Hides the keyboard only when there is a focused view, because its window token is needed
        // for the call.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null)
            m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 功能描述：校验所选时间和票劵,确认后提交
     *
     * @param state
     */
    private void confirmSubmit(final int state) {
        // The start label still holds the placeholder hint until a time has been picked, so
        // comparing against the hint detects an unpicked time.
        String start_Time = starttime_tv.getText().toString();
        if (AppConfig.PLEASE_SELECT_HINT.equals(start_Time)) {
            ViewHelper.shakeView(starttime_tv, 10, 0, 0, 0);
            ToastUtils.show("请选择开始的时间");
            return;
        } else {
            // The end time is required only when its row is visible, which the day checkbox
            // controls.
            if (ll_end_time.getVisibility() == View.VISIBLE) {
                String end_Time = endtime_tv.getText().toString().trim();
                if (AppConfig.PLEASE_SELECT_HINT.equals(end_Time)) {
                    ViewHelper.shakeView(endtime_tv, 10, 0, 0, 0);
                    ToastUtils.show("请选择结束的时间");
                    return;
                }
            }
        }

        String tv_chose_time_text = tv_chose_time.getText().toString();
        // tv_chose_time holds the ticket total as text, e.g. "8.0"; empty means no tickets were
        // returned, and 0 means none were counted.
        if (TextUtils.isEmpty(tv_chose_time_text) || Float.parseFloat(tv_chose_time_text) == 0f) {
            ToastUtils.show("请添加票劵");
            return;
        } else {
            String time = tv_chose_time.getText().toString();
            // The ticket hours must match the picker's hour count exactly: total "8.0" against
            // maxTime "8" passes, while "4.0" against "8" is refused.
            if (Float.valueOf(time).floatValue() != Float.valueOf(maxTime).floatValue()) {
                ToastUtils.show("您所选票劵不正确");
                return;
            }
        }

        final DeleteMessageDialog message = new DeleteMessageDialog(
                Form_OffPage.this, R.style.dialog, "确定发起签呈吗");
        message.setCancelable(false);
        message.show();
        // The field values are copied when the dialog opens, so the request sends the times as
        // they stood at that moment.
        final String statTimeText = startTime; // 调休开始时间
        final String endTimeText = endTime; // 调休结束时间
        final String offTimeText = offTimeTv.getText().toString();
        message.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                // state comes from the caller and decides which success toast submitLeave shows.
                submitLeave(state, statTimeText, endTimeText, offTimeText);
                message.dismiss();
            }

            @Override
            public void doCancel() {
                message.dismiss();
            }
        });
    }

    /**
     * 功能描述：提交申请/保存草稿
     *
     * @param state
     * @param statTimeText 开始时间
     * @param endTimeText  结束时间
     * @param offTimeText  调休总时长
     */
    private void submitLeave(final int state, final String statTimeText,
                             final String endTimeText, final String offTimeText) {
        // Any exception thrown while parsing the times or building the request is caught here and
        // nothing is shown to the user.
        try {
            // A start that is not before the end is refused, and only the end label is reset to
            // the hint, so the user picks a new end time.
            if (AppUtils.parseTime(statTimeText) >= AppUtils.parseTime(endTimeText)) {
                endtime_tv.setText(AppConfig.PLEASE_SELECT_HINT);
                ToastUtils.show("结束时间不能早于开始时间");
                return;
            } else {
                // Posts the current date, the start and end times, the off-time text, the state,
                // and the comma-joined ticket ids, with the hour unit label as the last argument.
                HttpRequestManager.getInstance().post(this,
                        ApiEndpoints.insertFlowRestUrl,
                        ApiParams.forRestApply(DateUtils.getCurrentDate(), statTimeText, endTimeText, "", state, offTimeText, ticketIds,"","小时"),
                        new ResponseHandler(this) {
                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, byte[] responseBody,
                                                  Throwable error) {
                                super.onFailure(statusCode, headers,
                                        responseBody, error);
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
                            public void onSuccess(int statusCode,
                                                  Header[] headers, byte[] responseBody) {
                                super.onSuccess(statusCode, headers,
                                        responseBody);
                                try {
                                    String res = new String(responseBody);
                                    // A body that is not JSON, or a missing field, throws and
                                    // falls to the generic error toast below.
                                    JSONObject jo = JSONObject.parseObject(res);
                                    String code = jo.getString("errorCode");
                                    if (AppConfig.SUCCESS_CODE.equals(code)) {
                                        String msg = "";
                                        // State 1 shows the saved toast and state 2 the submitted
                                        // toast; any other state still broadcasts and closes, just
                                        // without a toast.
                                        if (state == 1) { // 保存草稿
                                            msg = Form_OffPage.this.getString(R.string.save_successful);
                                            ToastUtils.show(msg);
                                        } else if (state == 2) { // 发起签呈
                                            msg = Form_OffPage.this.getString(R.string.commit_success);
                                            ToastUtils.show(msg);
                                        }
                                        // The APPROVAL_LIST broadcast is sent before finishing, so
                                        // receivers registered for that action hear of the new
                                        // request.
                                        Intent i = new Intent();
                                        i.setAction(BroadcastActions.APPROVAL_LIST);
                                        Form_OffPage.this.sendBroadcast(i);
                                        finish();
                                    } else if (AppConfig.FORBIDDEN_CODE
                                            .equals(code)) {
                                        // The forbidden code ends the session and restarts the app
                                        // rather than showing a message.
                                        AppUtils.restartAppAfterLogout(Form_OffPage.this);
                                    } else {
                                        // Any other code shows the server's own message text.
                                        String msg = jo.getString("message");
                                        ToastUtils.show(msg);
                                    }
                                } catch (Exception e) {
                                    ToastUtils.showError(Form_OffPage.this);
                                }
                            }
                        });
            }
        } catch (Exception e) {

        }
    }

    /**
     * 功能描述:从字典表中取出所有数据
     *
     * @param mTV
     */
    private void loadMemo(final TextView mTV) {
        // Fetches the dictionary entries of kind "REST" in group "biz" and writes one entry's MEMO
        // into the given view.
        HttpRequestManager.getInstance().post(this,
                ApiEndpoints.findDictByKindUrl,
                ApiParams.forKindType("REST", "biz"),
                new ResponseHandler(Form_OffPage.this, true) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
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
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            String res = new String(responseBody);
                            Logger.json(res);
                            JSONObject jo = JSONObject.parseObject(res);
                            String code = jo.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(code)) {
                                // Stops at the first entry whose ID equals the fixed value; if
                                // none matches, the view keeps its layout text.
                                JSONArray rs = jo.getJSONArray("result");
                                for (int i = 0; i < rs.size(); i++) {
                                    JSONObject j = rs.getJSONObject(i);
                                    String id = j.getString("ID");
                                    if ("2285".equals(id)) {
                                        String memo = j.getString("MEMO");
                                        mTV.setText(memo);
                                        break;
                                    }
                                }
                            } else if (AppConfig.FORBIDDEN_CODE.equals(code)) {
                                AppUtils.restartAppAfterLogout(Form_OffPage.this);
                            } else {
                                String msg = jo.getString("message");
                                ToastUtils.show(msg);
                            }
                        } catch (Exception e) {
                            ToastUtils.showError(Form_OffPage.this);
                        }
                    }
                });
    }

    /**
     * 功能描述：返回键
     *
     * @param v
     */
    @Override
    public void back(View v) {
        // The keyboard is hidden first, while the window still has focus.
        initHide();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 256 with result code 256 carries ticket data; any other result clears
        // the ticket selection in the else branch below.
        if (requestCode == 256 && resultCode == 256) {
            ArrayList<String> idlist = data
                    .getStringArrayListExtra("typeId");
            ArrayList<String> timelist = data
                    .getStringArrayListExtra("typeValue");
            // The count shown next to the tickets comes from the "num" extra, not from the size of
            // the id list.
            int total2 = data.getIntExtra("num", 0);
            total = 0;
            // Sums the hour strings, e.g. ["4", "4.5"] gives total 8.5; a value that is not a
            // number throws NumberFormatException.
            for (int i = 0; i < timelist.size(); i++) {
                String val = timelist.get(i);
                float times = Float.valueOf(val);
                total += times;
            }
            StringBuilder sb = new StringBuilder();
            // Joins the ids with commas and no trailing comma, e.g. ["a", "b"] becomes "a,b".
            for (int i = 0; i < idlist.size(); i++) {
                sb.append(idlist.get(i));
                if (i != idlist.size() - 1) {
                    sb.append(",");
                }
            }
            ticketIds = sb.toString();


            // Red marks too few hours: total 4 against maxTime "8" turns red, while total 8 or
            // more uses the normal color. When no end time has been picked, maxTime is empty and
            // the normal color is used.
            if (!TextUtils.isEmpty(maxTime) && total < (float)Float.valueOf(maxTime)) {
                tv_chose_time.setTextColor(Color.RED);
                tv_chose_time_name.setTextColor(Color.RED);
            } else {
                tv_chose_time.setTextColor(getResources().getColor(R.color.tv_chose_text));
                tv_chose_time_name.setTextColor(getResources().getColor(R.color.tv_chose_text));
            }

            // Float concatenation always gives a decimal point, e.g. 8 becomes "8.0", which
            // confirmSubmit parses back.
            tv_chose_time.setText(total + "");
            tv_chose_time_name.setText("小时" + " ");
            tv_chose_num.setText(total2 + "个");
        } else {
            // Cancelling the ticket picker drops any earlier selection, so the user must pick
            // tickets again.
            total = 0;
            ticketIds = "";
            tv_chose_time.setText("");
            tv_chose_time_name.setText("");
            tv_chose_num.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        // The "kao_qin" id is re-read on every click, so a change to it takes effect on the next
        // picker that opens.
        SharedPreferences prefs = getSharedPreferences("kao_qin", MODE_PRIVATE);
        String id = prefs.getString("id", "");
        if (!TextUtils.isEmpty(id) && id.equals("39")) {
            userType = 1;
        } else if (!TextUtils.isEmpty(id)) {
            userType = 2;
        }

        switch (v.getId()) {
            case R.id.starttimetv:
                initHide();
                // Picking a new start time clears the end time and the off time, because the end
                // picker depends on startTime and the week bounds set here.
                starttime_tv.setText(AppConfig.PLEASE_SELECT_HINT);
                endtime_tv.setText(AppConfig.PLEASE_SELECT_HINT);
                offTimeTv.setText("0");
                startTime = "";
                endTime = "";
                // Mode 1 is the start picker; startTime is passed as "", since it was just
                // cleared.
                postDatePopWindow = new PostDateSelectPopWindow(Form_OffPage.this,
                        1, userType, starttime_tv, startWeek, endWeek, startTime, "0", false, "", new DateInterface3() {

                    @Override
                    public void getdatastring(String datastring, String sWeek, String eWeek) {
                        // Stores the chosen start and the week bounds that the end picker receives
                        // next.
                        startTime = datastring;
                        startWeek = sWeek;
                        endWeek = eWeek;
                    }

                    @Override
                    public void getAppNum(String num) {

                    }
                });
                postDatePopWindow.showAtLocation(findViewById(R.id.from_offlayout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.endtimetv:
                initHide();
                // Mode 2 is the end picker; it receives the start time and the week bounds stored
                // by the start picker.
                postDatePopWindow = new PostDateSelectPopWindow(Form_OffPage.this,
                        2, userType, endtime_tv, startWeek, endWeek, startTime, "0", false, "", new DateInterface3() {

                    @Override
                    public void getdatastring(String datastring, String sWeek, String eWeek) {
                        endTime = datastring;
                    }

                    @Override
                    public void getAppNum(String num) {
                        // A zero hour count is refused and the end label is reset, so maxTime and
                        // the off time keep their earlier values.
                        if ("0".equals(num)) {
                            endtime_tv.setText(AppConfig.PLEASE_SELECT_HINT);
                            ToastUtils.show("调休时长为0");
                            return;
                        }
                        // maxTime becomes the hour count that confirmSubmit compares with the
                        // ticket total.
                        maxTime = num;
                        offTimeTv.setText(num);
                        float time = (float) Float.valueOf(num);
                        // Tickets picked before this end time are re-checked: they are colored red
                        // if their total is below the new count.
                        if (total > 0) {
                            if (total < time) {
                                tv_chose_time.setTextColor(Color.RED);
                                tv_chose_time_name.setTextColor(Color.RED);
                            } else {
                                tv_chose_time.setTextColor(getResources().getColor(R.color.tv_chose_text));
                                tv_chose_time_name.setTextColor(getResources().getColor(R.color.tv_chose_text));
                            }
                        }
                    }
                });
                postDatePopWindow.showAtLocation(findViewById(R.id.from_offlayout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.startDatetv:
                initHide();
                // This picker writes into the date label itself; its value is not read anywhere in
                // this class.
                datePopWindow = new SelectDatePopWindow(Form_OffPage.this, start_day_tv);
                datePopWindow.showAtLocation(findViewById(R.id.from_offlayout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sendBtn:
                String timeText = "";
                initHide();
                timeText = offTimeTv.getText().toString();
                // An empty off time or one of "0" means no valid end time was picked, so sending
                // is refused.
                if (TextUtils.isEmpty(timeText)) {
                    ToastUtils.show("申请调休时间至少一小时以上");
                    return;
                } else {
                    if ("0".equals(timeText)) {
                        ToastUtils.show("申请调休时间至少一小时以上");
                        return;
                    } else {
                        // 如果提交的时候,进行时间的判断,如果所选时间有排班,则进入提交界面
                        // 如果所选时间没有排班,提示时间不合法,禁止提交
                        if (!TextUtils.isEmpty(ticketIds)) {
                            if (canCommit) {
                                confirmSubmit(2);
                            } else {
                                ToastUtils.show("请选择排班日期内发起签呈");
                                return;
                            }
                        } else {
                            // With no tickets, the same start and end checks as confirmSubmit run,
                            // and every path ends in a refusal, so nothing is sent.
                            String start_Time = starttime_tv.getText().toString();
                            if (AppConfig.PLEASE_SELECT_HINT.equals(start_Time)) {
                                ViewHelper.shakeView(starttime_tv, 10, 0, 0, 0);
                                ToastUtils.show("请选择开始的时间");
                                return;
                            } else {
                                if (ll_end_time.getVisibility() == View.VISIBLE) {
                                    String end_Time = endtime_tv.getText().toString()
                                            .trim();
                                    if (AppConfig.PLEASE_SELECT_HINT.equals(end_Time)) {
                                        ViewHelper.shakeView(endtime_tv, 10, 0, 0, 0);
                                        ToastUtils.show("请选择结束的时间");
                                        return;
                                    } else {
                                        ToastUtils.show("请添加票劵");
                                    }
                                } else {
                                    ToastUtils.show("请添加票劵");
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Target view for the text loaded by loadMemo.
     */
    private TextView tv_xuzhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from__off_page);

        tv_xuzhi = (TextView) findViewById(R.id.tv_xuzhi);

        pre = getSharedPreferences("kao_qin", MODE_PRIVATE);

        // The endtime extra goes straight into endTime, the field that is submitted, while the
        // starttime extra only prefills the start label.
        starttime = getIntent().getStringExtra("starttime");
        endTime = getIntent().getStringExtra("endtime");

        m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        TextView tv_title_view = (TextView) findViewById(R.id.titleTextView);
        tv_title_view.setText("调休申请");
        // The stored title color falls back to the normal top-bar color; the user-info header
        // reuses it further down.
        SharedPreferences sp = getSharedPreferences("change_color",
                MODE_PRIVATE);
        int color = sp.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
        RelativeLayout title = (RelativeLayout) findViewById(R.id.top_bar_main);
        title.setBackgroundColor(color);

        shenpiInfo = (LinearLayout) findViewById(R.id.shenpi_info);// 点击进入审批流程
        userIconImage = (CircleAnthorView) findViewById(R.id.userIcon); // 用户头像
        topName = (LinearLayout) findViewById(R.id.top_name);// 顶部用户信息
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);//结束时间显示

        userNameTv = (TextView) findViewById(R.id.userName);// 用户名称
        gh_Tv = (TextView) findViewById(R.id.gh_Tv); //用户工号
        departmentTv = (TextView) findViewById(R.id.departmentName);// 部门名称
        zhiweiTv = (TextView) findViewById(R.id.zhiwei_name);// 职位名称
        tv_start_name = (TextView) findViewById(R.id.tv_start_name);// 开始日期string
        // 选择票劵
        ll_chose_juan = (LinearLayout) findViewById(R.id.ll_chose_juan);
        // 选择票劵----显示数字个数
        tv_chose_num = (TextView) findViewById(R.id.tv_chose_num);
        // 选择票劵----显示数字时间
        tv_chose_time = (TextView) findViewById(R.id.tv_chose_time);
        // 选择票劵----显示时间单位string
        tv_chose_time_name = (TextView) findViewById(R.id.tv_chose_time_name);

        offTimeTv = (TextView) findViewById(R.id.offtimetv);
        reasonEt = (EditText) findViewById(R.id.reasonEditText);
        starttime_tv = (TextView) findViewById(R.id.starttimetv);// 开始时间
        starttime_tv.setOnClickListener(this);
        endtime_tv = (TextView) findViewById(R.id.endtimetv);// 结束时间
        endtime_tv.setOnClickListener(this);
        start_day_tv = (TextView) findViewById(R.id.startDatetv); // 调休日期文字显示
        start_day_tv.setOnClickListener(this);

        // 加载调休须知
        loadMemo(tv_xuzhi);

        // 发送按钮
        findViewById(R.id.sendBtn).setOnClickListener(this);
        // 点击选择票劵
        ll_chose_juan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous selection is cleared before the checks, so tapping the row without
                // both times still drops any chosen tickets.
                total = 0;
                ticketIds = "";
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    ToastUtils.show("请先选择开始和结束时间");
                } else {
                    Intent intent = new Intent(Form_OffPage.this, ChoseTicketActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("sTime", startTime);
                    // Request code 256 must match the check in onActivityResult.
                    startActivityForResult(intent, 256);
                }
            }
        });
        cb_day = (CheckBox) findViewById(R.id.cb_day);
        cb_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the end-time row and labels the first row as a start date;
                // unchecked hides it and labels it as a single rest date.
                if (buttonView.isChecked()) {
                    ll_end_time.setVisibility(View.VISIBLE);
                    tv_start_name.setText("开始日期");
                } else {
                    ll_end_time.setVisibility(View.GONE);
                    tv_start_name.setText("调休日期");
                }
                // Switching modes resets the displayed times and the off time, but the startTime,
                // endTime and maxTime fields keep their values.
                starttime_tv.setText(AppConfig.PLEASE_SELECT_HINT);
                endtime_tv.setText(AppConfig.PLEASE_SELECT_HINT);
                offTimeTv.setText("0");
                startDay = "";
                endDay = "";
            }
        });
        topName.setBackgroundColor(color);
        // This local shadows the "kao_qin" field of the same name; it reads the stored login
        // profile.
        SharedPreferences pre = getSharedPreferences(
                "login", MODE_PRIVATE);
        String username = pre.getString("uname", "");
        String upositon = pre
                .getString("upositon", "");
        String oname = pre
                .getString("orgname", "");
        String upin = pre.getString("upin", "");
        gh_Tv.setText(upin);
        String imgUrl = pre.getString("photo", "");
        // Uses the stored avatar URL when present, otherwise the default user image.
        if (!TextUtils.isEmpty(imgUrl)) {
            AppUtils.loadAvatar("", imgUrl, userIconImage, this);
        } else {
            userIconImage.setImageResource(R.drawable.user_default);
        }
        userNameTv.setText(username);
        departmentTv.setText(oname);
        zhiweiTv.setText(upositon);
        // Prefills the labels from the intent extras so the pickers' hint is replaced when times
        // were passed in.
        if (!TextUtils.isEmpty(starttime)) {
            starttime_tv.setText(starttime);// 显示开始时间,时间选择器时间选择完毕会显示
        }
        if (!TextUtils.isEmpty(endTime)) {
            endtime_tv.setText(endTime);
        }
        shenpiInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the approval-process view for the "flow_rest" type.
                startActivity(new Intent(Form_OffPage.this, ApprovalProcessActivity.class).putExtra("typeName", "flow_rest"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the keyboard manager and the intent-provided times once the screen is destroyed.
        if (m != null) {
            m = null;
        }
        starttime = null;
        endTime = null;
    }


}
