/*
 * Runs the leave application form: the user picks a leave type on a list screen, picks dates or
 * half-day or shift slots in pop-up pickers, may attach files and, for 年假, tickets, and then saves
 * or submits. The duration shown in daysText comes from one of three places: the server through
 * calculateDays, a local half-or-whole rule in calculateHalfDays for type "545", or a count
 * reported back by a picker callback. Picker callbacks, onActivityResult and the schedule lookup
 * all write shared fields such as startTime, endTime, leaveTypeId, dayCount and ticketIds, which
 * confirmSubmit checks and postLeave sends. A leave type must be chosen before either date picker
 * opens. On the half-day form, the leave date must be chosen before the start slot, and the start
 * slot before the end slot. Attached files are uploaded on a worker thread first, and uiHandler
 * posts the leave once the upload reports success.
 */
package sytalia.app.activity.work.approval;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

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
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.DeleteMessageDialog;
import sytalia.app.widget.DeleteMessageDialog.ClickListenerInterface;
import sytalia.app.widget.PostDateSelectPopWindow;
import sytalia.app.widget.SelectDatePopWindow;
import sytalia.app.widget.TimeSelectPopWindow2;
import sytalia.app.widget.view.ProgressHUD;
import sytalia.app.widget.wheel.DateInterface;
import sytalia.app.widget.wheel.DateInterface3;
import com.loopj.android.http.RequestParams;

/**
 * 请假申请
 */
public class Form_LeavePage extends BaseActivity implements OnClickListener {

    /**
     * The views below are looked up once in onCreate. Several of them are shown or hidden by
     * onActivityResult when the leave type changes, so their visibility at any moment depends on
     * the last type chosen.
     */
    private LinearLayout topNameLayout;// 个人中小名片布局
    private CircleAnthorView userIcon; // 个人头像
    /**
     * Its visibility also acts as a mode flag: applySchedule checks whether it is GONE to decide
     * if one shift pick sets both the start and the end slot.
     */
    private LinearLayout endTimeLayout;// 结束布局
    private LinearLayout approvalLayout;// 审批流程布局
    private LinearLayout ticketLayout;// 选择票根的布局
    /**
     * Shown for every type except "545", which swaps it for hourLayout with its start and end slot
     * labels.
     */
    private LinearLayout dayLayout;// 日假布局
    private LinearLayout hourLayout;// 小时布局
    private LinearLayout sickLeaveLayout;// 病假布局

    private TextView userNameText; // 用户姓名
    /**
     * Holds the end half-day or shift label picked in the slot picker; resolveTimeRange reads it
     * back to confirm that a real choice was made.
     */
    private TextView leaveEndTimeText;// 事假结束时间
    private TextView leaveStartTimeText;// 事假开始时间
    /**
     * Reset to the placeholder whenever a start date, leave type, relation or sick type is
     * re-picked, so an earlier end never outlives a changed start.
     */
    private TextView endTimeText; // 结束时间
    private TextView ticketCountText;// 票根张数
    private TextView ticketDaysText;// 票根天数
    /**
     * ticketDaysText and ticketUnitText turn red whenever the ticket total is below the current
     * duration, and return to the normal colour otherwise.
     */
    private TextView ticketUnitText;// 票根天数单位

    private TextView jobNumberText; // 工号
    /**
     * Switched between "开始日期" and "请假日期" by the day checkbox listener in onCreate.
     */
    private TextView dateLabelText;// 日期标记(开始日期，或者请假日期)
    private TextView departmentText; // 部门
    private TextView positionText; // 职位
    private TextView relationText;// 亲属关系
    private TextView noteText;// 请假的须知
    private TextView sickTypeText;// 病假类型

    private TextView startTimeText; // 开始时间
    /**
     * Its text is what confirmSubmit parses as the duration and what the send button checks
     * against "0"; it is reset to "0" whenever any input that affects the duration is re-picked.
     */
    private TextView daysText; // 天数
    private TextView leaveDateText;// 事假日期
    private TextView leaveTypeText; // 请假类别
    private EditText reasonEdit; // 请假原因
    private LinearLayout attachLayout; // 图片附件布局
    private LinearLayout bereavementLayout;// 丧假布局

    /**
     * Sent as the leave-or-trip flag in postLeave; travelCheckBox switches it between "3" and "4".
     */
    private String leaveFlag = "4";// 公出还是请假，默认请假4，3为公出(差旅)
    private InputMethodManager inputManager; // 隐藏键盘
    /**
     * Opened in onCreate on the "kao_qin" store. resolveTimeRange reads the shift boundary times
     * wstime, lstime, letime and wetime from it, and onCreate reads the attendance id from the
     * same store.
     */
    private SharedPreferences prefs; // 取出班次的时间
    private CheckBox dayCheckBox, travelCheckBox; // 按天、差旅复选框
    /**
     * Starts as the "leavenum" intent extra for prefill. confirmSubmit overwrites it from daysText
     * before postLeave sends it.
     */
    private String leaveDays; // 天数
    /**
     * The start value sent to the server. It is written by picker callbacks as a date plus "
     * 00:00:00", by resolveTimeRange as a date plus a shift clock time, or by applySchedule as a
     * raw schedule slot.
     */
    private String startTime; // 开始时间
    /**
     * Written by the same three paths as startTime. confirmSubmit rejects it only if it still
     * equals the placeholder text.
     */
    private String endTime; // 结束时间
    private String leaveTypeName; // 请假类别名称
    private String reason; // 请假原因
    private String leaveTypeId; // 请假类型id
    private String relationId;// 亲属关系id
    /**
     * The count text returned by the attachment screen; it is only shown in the attachcounts_tv
     * label.
     */
    private String attachCount; // 附件个数

    /**
     * Rebuilt on the upload thread and read on the UI thread in handler case 5. The upload thread
     * sends the message only after the builder is complete, so the reader sees the finished
     * string.
     */
    private StringBuilder uploadPaths; // 上传成功后的url集合
    /**
     * Replaced wholesale by the attachment screen's result. A non-empty list makes confirmSubmit
     * upload the files before posting.
     */
    private ArrayList<String> attachFiles = new ArrayList<String>(); // 附件文件路径
    /**
     * Set by confirmSubmit so that handler case 5, which receives no parameters, can still pass
     * the save-or-submit choice to postLeave.
     */
    private int submitType = 1; // 1保存，2提交
    /**
     * Written on the upload thread before message 6 is sent, and shown as a toast when that
     * message is handled.
     */
    private String uploadMessage; // 上传消息
    /**
     * The latest duration as a formatted string, set by calculateDays, calculateHalfDays or a
     * picker count. onActivityResult compares ticket totals with it, and the approval process
     * screen receives it as "day".
     */
    private String dayCount; // 天数
    /**
     * The attendance id read from "kao_qin". The value "39" switches the half-day pickers to shift
     * labels and routes slot picks through loadSchedule.
     */
    private String userId; // 考勤id，为39时按班次请假
    /**
     * Passed to PostDateSelectPopWindow; onCreate sets it to 1 for id "39" and to 2 for every
     * other id, including an empty one.
     */
    private int userType = 0;// 用户类型，考勤id为39时为1，否则为2
    private TimeSelectPopWindow2 timePicker;// 时间选择pup
    private SelectDatePopWindow datePicker; // 日期选择pup
    private PostDateSelectPopWindow postDatePicker;// 带轮班员工的时间设置
    /**
     * selectedDate1 and selectedDate2 are filled by the start PostDateSelectPopWindow callback and
     * passed to the end picker, so the end picker knows what was picked for the start. They are
     * cleared whenever a start date or the leave date is re-picked.
     */
    private String selectedDate1; //已选日期1
    private String selectedDate2; //已选日期2
    /**
     * The sum of the chosen tickets' day values, e.g. tickets of "1" and "0.5" give 1.5. Zero
     * means none are chosen, and the red-text checks skip in that case.
     */
    private float ticketTotal;// 选中票根的总天数
    private TextView unitText;// 请假时长单位
    /**
     * Recomputed on each start or end click in hour-unit mode. It is true only when sickTypeId is
     * "10010", and then the plain date picker is used instead of PostDateSelectPopWindow.
     */
    private boolean isHourMode = false; // 小时模式下是否按日选择（病假类型10010）
    /**
     * The chosen ticket ids joined with commas. confirmSubmit requires it to be non-empty for 年假.
     */
    private String ticketIds; // 选中的票根id
    private ProgressHUD progressHud; // 进度提示
    /**
     * Cleared when the schedule lookup returns no entry or the duration request fails, and set
     * again when a schedule entry arrives. The send button refuses to submit while it is false.
     */
    private boolean hasSchedule = true;// 是否有排班
    private boolean isSpecialUser = false; // 考勤id是否为39
    /**
     * For ordinary users this is the leave date plus a space and the slot label, e.g. "D 上午"; for
     * id "39" it is the time string taken from the schedule entry.
     */
    private String startSlot; // 开始时间段用于班次员工解析
    private String endSlot;// 结束时间段用于班次员工解析
    /**
     * Cleared in onCreate only when no attendance id is stored; the send button then refuses to
     * submit.
     */
    private boolean hasAttendanceRule = true; // 是否有考勤规则
    /**
     * True after a type id of "450" or "545" is chosen. It makes the start and end clicks use the
     * hour-mode pickers.
     */
    private boolean isHourUnit = false; // 是不是小时模式，true为小时请假，false为日假
    /**
     * Starts at "10086" and returns to it each time the sick type picker is opened, until that
     * screen returns an id.
     */
    private String sickTypeId = "10086"; // 病假类型id

    /**
     * 处理结束日期
     */

    private void resolveTimeRange() {
        // Turns the chosen half-day slots into concrete start and end times using the shift
        // boundaries kept in prefs, then computes the duration. It is called only from the
        // end-slot callback, after endSlot has been set. Without a start slot, the end label is
        // reset so the user has to pick again.
        if (TextUtils.isEmpty(startSlot)) {
            ToastUtils.showToast("请先选择开始时间");
            leaveEndTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
            return;
        }
        // Both visible slot labels must hold a real choice; empty text or the placeholder means
        // the picker was dismissed or reset.
        if (TextUtils.isEmpty(leaveStartTimeText.getText().toString()) ||
                TextUtils.isEmpty(leaveEndTimeText.getText().toString()) ||
                leaveStartTimeText.getText().toString().equals(AppConfig.PLEASE_SELECT_HINT) ||
                leaveEndTimeText.getText().toString().equals(AppConfig.PLEASE_SELECT_HINT)) {
            ToastUtils.showToast("开始日期未选择");
            return;
        }

        if (!TextUtils.isEmpty(startSlot) && !TextUtils.isEmpty(endSlot)) {

            // Each slot has the form "date label", so index 0 is the date and index 1 is the
            // label. A slot without a space throws on index 1, and the catch below swallows the
            // exception, leaving the times and duration unchanged.
            String[] split1 = startSlot.split(" ");
            String[] split2 = endSlot.split(" ");
            try {
                // A morning start uses the morning start time wstime and an afternoon start uses
                // letime. For example, "D 上午" with wstime "09:00" gives "D 09:00:00". When wstime
                // is empty, startTime is left as it was.
                if (!TextUtils.isEmpty(prefs.getString("wstime", ""))) {
                    if (split1[1].equals("上午")) {
                        startTime = split1[0] + " " + prefs.getString("wstime", "") + ":00";
                    } else {
                        startTime = split1[0] + " " + prefs.getString("letime", "") + ":00";
                    }
                }
                // A morning end uses lstime, the end of the morning, and an afternoon end uses
                // wetime. Picking "上午" to "下午" on one day therefore spans the whole working day.
                if (split2[1].equals("上午")) {
                    endTime = split2[0] + " " + prefs.getString("lstime", "") + ":00";
                } else {
                    endTime = split2[0] + " " + prefs.getString("wetime", "") + ":00";
                }

                // Type "545" is counted locally by slot labels; every other type asks the server
                // for the duration.
                if ("545".equals(leaveTypeId)) {
                    calculateHalfDays(startTime, endTime);
                } else {
                    calculateDays(startTime, endTime);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(startSlot) && TextUtils.isEmpty(endSlot)) {
            // With only a start slot, the range covers that single half: the morning runs from
            // wstime to lstime and the afternoon from letime to wetime.
            try {
                //处理开始时间结束时间格式化
                String[] split1 = startSlot.split(" ");
                if ("上午".equals(split1[1])) {
                    startTime = split1[0] + " " + prefs.getString("wstime", "") + ":00";
                    endTime = split1[0] + " " + prefs.getString("lstime", "") + ":00";
                    if ("545".equals(leaveTypeId)) {
                        calculateHalfDays(startTime, endTime);
                    } else {
                        calculateDays(startTime, endTime);
                    }
                } else {
                    startTime = split1[0] + " " + prefs.getString("letime", "") + ":00";
                    endTime = split1[0] + " " + prefs.getString("wetime", "") + ":00";
                    if ("545".equals(leaveTypeId)) {
                        calculateHalfDays(startTime, endTime);
                    } else {
                        calculateDays(startTime, endTime);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 发送Handler消息
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Upload finished: the progress view is closed and postLeave runs here on the UI
                // thread with the ";"-joined file URLs and the save-or-submit type stored earlier.
                case 5:
                    //上传附件成功
                    if (progressHud != null) {
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                        // Setting the field to null makes every later dismiss check a no-op, so a
                        // second message or onFinish cannot dismiss the view twice.
                        progressHud = null;
                    }
                    // 上传成功后，提交数据
                    postLeave(submitType, uploadPaths.toString());
                    break;

                // The server rejected the upload; the message it returned is shown and the leave
                // is not posted.
                case 6:
                    //上传附件失败
                    ToastUtils.showToast(uploadMessage);
                    if (progressHud != null) {
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                        progressHud = null;
                    }
                    break;
                // No response body, or any exception on the upload thread; nothing is posted and
                // the form stays open for a retry.
                case 8:
                    //上传出现异常
                    ToastUtils.showToast("上传失败");
                    if (progressHud != null) {
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                        progressHud = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 确认提交
     */
    private void confirmSubmit(final int type) {

        // Stored before validation, so handler case 5 uses this type even if the upload finishes
        // later.
        submitType = type;
        hideKeyboard();
        // The relation and sick-type checks read the visible type label, so they depend on the
        // label text set by onActivityResult and not on the type id.
        if ("丧假".equals(leaveTypeText.getText().toString())) {
            if (TextUtils.isEmpty(relationText.getText().toString()) || TextUtils.isEmpty(relationId)) {
                ToastUtils.showToast("请选择亲属关系");
                return;
            }
        }
        if ("病假".equals(leaveTypeText.getText().toString())) {
            if (TextUtils.isEmpty(sickTypeText.getText().toString()) || TextUtils.isEmpty(sickTypeId)) {
                ToastUtils.showToast("请选择病假类型");
                return;
            }
        }

        String leaveType = leaveTypeText.getText().toString();// 请假类别
        reason = reasonEdit.getText().toString();
        // The duration comes from the label text and not from dayCount. "0", "0.0" and "0.00" all
        // parse to zero and are rejected.
        leaveDays = daysText.getText().toString();
        if (Double.parseDouble(leaveDays) == 0) {
            ToastUtils.showToast("请假时间无效");
            return;
        }
        // These checks look at the startTime and endTime fields, which hold the placeholder only
        // if it was copied into them; a null field passes the check.
        if (AppConfig.PLEASE_SELECT_HINT.equals(startTime)) {
            ToastUtils.showToast("请选择开始的时间");
            return;
        }
        if (AppConfig.PLEASE_SELECT_HINT.equals(endTime)) {
            ToastUtils.showToast("请选择结束的时间");
            return;
        }
        if (AppConfig.PLEASE_SELECT_HINT.equals(leaveType) || TextUtils.isEmpty(leaveTypeId)) {
            ToastUtils.showToast("请选择请假的类型");
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast("请输入请假的原因");
            return;
        }

        // 判断是请年假时，是否选择票根，天数是否对
        if ("年假".equals(leaveTypeText.getText().toString())) {
            if (TextUtils.isEmpty(ticketIds)) {
                ToastUtils.showToast("请选择票劵");
                return;
            } else {
                if (Double.parseDouble(leaveDays) != Double.parseDouble(ticketDaysText.getText().toString())) {
                    ToastUtils.showToast("您所选的的票劵不正确");
                    return;
                }
            }
        }

        // Non-cancelable, so the user must choose confirm or cancel; only confirm continues.
        final DeleteMessageDialog dialog = new DeleteMessageDialog(this,
                R.style.dialog, "确定发起签呈吗");
        dialog.setCancelable(false);
        dialog.show();
        dialog.setClicklistener(new ClickListenerInterface() {

            @Override
            public void doConfirm() {
                // 判断附件有没有，有先上传图片，成功后再上传请假
                if (attachFiles != null && attachFiles.size() > 0) {
                    uploadAttachments();
                } else if ("年假".equals(leaveTypeText.getText().toString()) && TextUtils.isEmpty(ticketIds)) {
                    ToastUtils.showToast("请选择票劵");
                } else {
                    postLeave(type, "");
                }

                // The dialog closes after the upload thread has been started or the post has been
                // sent, whichever path ran.
                dialog.dismiss();

            }

            @Override
            public void doCancel() {

                dialog.dismiss();

            }
        });

    }

    /**
     * 获取班次员工排班信息
     */
    private void loadSchedule(final Context content, final String datetime, final int type, final String userid, final
    TextView textview, final boolean isCalcute) {
        // Asks the server for the shift schedule of one day. The date is the text before the first
        // space of datetime, e.g. "D 前班次" gives "D", and it is used as both ends of the range. The
        // reply is handed to applySchedule, where startOrEnd picks which slot to fill.
        isSpecialUser = true;
        String[] strs = datetime.split(" ");
        String startTime = strs[0];
        RequestParams conditions = ApiParams.forDateRange(userid, startTime, startTime);
        HttpRequestManager.getInstance().post(content, ApiEndpoints.findCallusesByTimeUrl, conditions,
                new ResponseHandler(this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        String json = new String(response);
                        JSONObject object = JSONObject.parseObject(json);
                        String kValue = object.getString("errorCode");
                        // A success code hands the reply to applySchedule. The forbidden code
                        // shows the server message and restarts the app through the logout path;
                        // any other code only shows the message.
                        if (AppConfig.SUCCESS_CODE.equals(kValue)) {
                            applySchedule(object, datetime, type, textview, isCalcute);
                        } else {
                            ToastUtils.showToast(object.getString("message"));
                            if (AppConfig.FORBIDDEN_CODE.equals(kValue)) {
                                AppUtils.restartAppAfterLogout(content);
                            }
                        }
                    }

                    // Failures only run the base handler; no slot is set, so the label keeps
                    // whatever the picker wrote.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                        super.onFailure(statusCode, headers, response, e);
                    }
                });

    }

    /**
     * 应用班次排班
     */
    private void applySchedule(JSONObject jsonObject, String datetime, int startOrEnd, TextView textView, boolean
            calculate) {
        // An empty or missing result means no shift that day. hasSchedule is then cleared, which
        // blocks submitting, and the target label is reset.
        JSONArray jsonArray = jsonObject.getJSONArray("result");
        if (jsonArray == null || jsonArray.size() == 0) {
            hasSchedule = false;
            ToastUtils.showToast("您当天没有排班");
            textView.setText(AppConfig.PLEASE_SELECT_HINT);
            return;
        }
        hasSchedule = true;
        // Only the first schedule entry is used, even if the server returns several.
        JSONObject schedule = jsonArray.getJSONObject(0);
        String wetime = schedule.getString("wetime");
        String wstime = schedule.getString("wstime");
        String lstime = schedule.getString("lstime");
        String letime = schedule.getString("letime");
        String halfTime = schedule.getString("halfTime");
        // With the end row hidden, one pick covers a whole shift: 前班次 runs from wstime to lstime
        // and 后班次 from letime to wetime.
        if (endTimeLayout.getVisibility() == View.GONE) {
            if (datetime.contains("前班次")) {
                startSlot = wstime;
                endSlot = lstime;
            } else if (datetime.contains("后班次")) {
                startSlot = letime;
                endSlot = wetime;
            }
        } else {
            // With the end row shown, startOrEnd 1 fills the start slot and 2 fills the end slot.
            // When the mid-shift boundary (lstime or letime) is empty, halfTime is used in its
            // place.
            if (datetime.contains("前班次")) {
                if (startOrEnd == 1) {
                    startSlot = wstime;
                } else if (startOrEnd == 2) {
                    if (TextUtils.isEmpty(lstime)) {
                        endSlot = halfTime;
                    } else {
                        endSlot = lstime;
                    }
                }
            } else if (datetime.contains("后班次")) {
                if (startOrEnd == 1) {
                    if (!TextUtils.isEmpty(letime)) {
                        startSlot = letime;
                    } else {
                        startSlot = halfTime;
                    }
                } else if (startOrEnd == 2) {
                    endSlot = wetime;
                }
            }
        }

        // Only the end-slot pick passes true, so the duration is computed once both slots exist.
        // The slots are copied into startTime and endTime, which postLeave sends as they are.
        if (calculate) {
            try {
                startTime = startSlot;
                endTime = endSlot;
                if ("545".equals(leaveTypeId)) {
                    calculateHalfDays(startSlot, endSlot);
                } else {
                    calculateDays(startSlot, endSlot);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 隐藏键盘
    private void hideKeyboard() {
        // Skips the call when the window's soft input state is already set to hidden, and needs a
        // focused view to obtain the window token.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 文件上传，先于请假提交，上传完成后在提交
     */
    private void uploadAttachments() {
        // The progress view is shown on the UI thread before the worker starts, and uiHandler
        // dismisses it on every outcome.
        progressHud = ProgressHUD.showMessage(this, "", null);// 进度条
        new Thread() {
            public void run() {
                super.run();
                // The user id, the token and the fixed module "photo" travel as query parameters,
                // while the files go in the multipart body.
                String actionUrl = AppConfig.BASE_URL + "/upload/uploadFile.json?" + "userId=" + AppConfig.getUid
                        () + "&token=" +
                        AppConfig.getToken() + "&moKuai=photo";
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(actionUrl);

                try {
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                    builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                    // Every path becomes its own part under the same field name "file", in list
                    // order.
                    for (int i = 0; i < attachFiles.size(); i++) {
                        File file = new File(attachFiles.get(i));
                        builder.addBinaryBody("file", file);
                    }

                    post.setEntity(builder.build());
                    HttpResponse response = client.execute(post);
                    HttpEntity entity2 = response.getEntity();
                    if (entity2 != null) {
                        // The body is trimmed before parsing. The error code is compared with the
                        // literal "200"; a missing errorCode throws NullPointerException, which
                        // the final catch turns into message 8.
                        JSONObject uploadJson = JSONObject.parseObject(EntityUtils.toString(entity2).trim());
                        if (uploadJson.getString("errorCode").equals("200")) {

                            uploadMessage = uploadJson.getString("message");
                            JSONArray jsonArray = uploadJson.getJSONArray("result");

                            // Each returned httppath is followed by ";", so two files give
                            // "u1;u2;", with a trailing separator.
                            uploadPaths = new StringBuilder();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String httpUrl = object.getString("httppath");
                                uploadPaths.append(httpUrl).append(
                                        ";");
                            }
                            // 上传完成后由主线程提交请假
                            uiHandler.sendEmptyMessage(5);
                        } else {
                            uploadMessage = uploadJson.getString("message");
                            uiHandler.sendEmptyMessage(6);
                        }
                    } else {
                        uiHandler.sendEmptyMessage(8);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(8);
                } catch (ParseException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(8);
                } catch (IOException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(8);
                } catch (Exception e) {
                    uiHandler.sendEmptyMessage(8);
                }
            }

            ;
        }.start();
    }

    /**
     * 发送（保存或提交）请假
     */
    public void postLeave(final int type, final String httpPath) {
        // 设置参数
        String currentDate = DateUtils.getCurrentDate();
        // Sends the current date, the chosen times, the type id, the reason, the duration text,
        // the save-or-submit type, the uploaded URLs (empty when there are no attachments), the
        // ticket ids, the relation id, the leave flag and the visible unit label.
        RequestParams conditions = ApiParams.forLeaveApply(currentDate, startTime, endTime, leaveTypeId, reason, leaveDays,
                type, httpPath, ticketIds, relationId, leaveFlag, unitText.getText().toString());
        HttpRequestManager.getInstance().post(this, ApiEndpoints.insertFlowLeaveUrl, conditions, new
                ResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                        super.onFailure(statusCode, headers, response, e);
                        AppUtils.showErrorToast(statusCode);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        String json = new String(response);
                        try {
                            JSONObject object = JSONObject.parseObject(json);
                            String kValue = object.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(kValue)) {
                                String message;
                                // 判断是保存还是提交
                                if (type == 1) {
                                    message = getString(R.string.save_successful);
                                    ToastUtils.showToast(message);
                                } else if (type == 2) {
                                    message = getString(R.string.commit_success);
                                    ToastUtils.showToast(message);
                                }


                                // The broadcast lets any receiver for REFRESH_APPROVAL_ACTION
                                // reload its list before this screen finishes.
                                Intent intent = new Intent();
                                intent.setAction(RequestCodes.REFRESH_APPROVAL_ACTION);
                                sendBroadcast(intent);
                                finish();
                            } else {
                                // The forbidden code restarts the app through the logout path; any
                                // other error shows the server message and keeps the form open.
                                if (AppConfig.FORBIDDEN_CODE.equals(kValue)) {
                                    AppUtils.restartAppAfterLogout(Form_LeavePage.this);
                                } else {
                                    ToastUtils.showToast(object.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showError(Form_LeavePage.this);
                        }
                    }
                });
    }

    /**
     * 根据开始时间和结束时间，计算天数
     */
    public void calculateDays(final String startTime, final String endTime) {
        try {
            // Only a start strictly after the end is rejected, so equal times pass and are sent to
            // the server. Parse errors fall through to the outer catch and show "时间错误".
            if (AppUtils.parseDateTimeNormalized(startTime) > AppUtils.parseDateTimeNormalized(endTime)) {
                endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                ToastUtils.showToast("请假结束时间不能早于开始时间");
                return;
            }

            progressHud = ProgressHUD.showNoMessage(this);
            if (TextUtils.isEmpty(leaveTypeId)) {
                ToastUtils.showToast("请先选择请假类型");
                return;
            }

            // 设置参数
            RequestParams conditions = ApiParams.forTimeRange(startTime, endTime, leaveTypeId, leaveTypeId, "");
            HttpRequestManager requestManager = HttpRequestManager.getInstance();
            requestManager.post(this, ApiEndpoints.flowLeaveApplyNumUrl, conditions, new ResponseHandler(this) {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable arg3) {
                    super.onFailure(statusCode, headers, response, arg3);
                    AppUtils.showErrorToast(statusCode);
                    if (progressHud != null) {
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                        progressHud = null;
                    }
                }

                // onFinish and onFailure both dismiss the progress view; the null checks make the
                // second dismissal a no-op.
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (progressHud != null) {
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                        progressHud = null;
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    super.onSuccess(statusCode, headers, response);
                    String json = new String(response);
                    JSONObject object = JSONObject.parseObject(json);
                    String kValue = object.getString("errorCode");
                    // Both the configured success code and "0" count as success. An empty result
                    // leaves daysText unchanged.
                    if (AppConfig.SUCCESS_CODE.equals(kValue) || "0".equals(kValue)) {
                        if (!TextUtils.isEmpty(object.getString("result"))) {
                            Float result = object.getFloat("result");
                            // "#####0.##" keeps at most two decimals and drops trailing zeros: 1.5
                            // shows "1.5", 2.0 shows "2", and 0.333 shows "0.33". dayCount gets
                            // the same text, so both always match.
                            DecimalFormat format = new DecimalFormat("#####0.##");
                            daysText.setText(format.format(result));
                            dayCount = format.format(result);
                            // 如果请假类型是年假，则需要判断天数与票根的天数是否相对
                            if ("年假".equals(leaveTypeText.getText().toString()) && ticketTotal > 0) {
                                if (ticketTotal < Float.valueOf(dayCount)) {
                                    ticketDaysText.setTextColor(Color.RED);
                                    ticketUnitText.setTextColor(Color.RED);
                                } else {
                                    ticketDaysText.setTextColor(getResources().getColor(R.color.tv_chose_text));
                                    ticketUnitText.setTextColor(getResources().getColor(R.color.tv_chose_text));
                                }

                            }
                        }

                    } else {
                        // Any non-success reply clears hasSchedule, so the send button refuses to
                        // submit until a later call succeeds.
                        hasSchedule = false;
                        if (AppConfig.FORBIDDEN_CODE.equals(kValue)) {
                            AppUtils.restartAppAfterLogout(Form_LeavePage.this);
                        } else {
                            ToastUtils.showToast(object.getString("message"));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ToastUtils.showToast("时间错误");
        }
    }

    /**
     * 按班次计算天数，同一班次为半天，否则为一天
     */
    public void calculateHalfDays(final String startTime, final String endTime) {
        try {
            // Unlike calculateDays, equal times are rejected here as well, so the start must be
            // strictly earlier than the end.
            if (AppUtils.parseDateTimeNormalized(startTime) >= AppUtils.parseDateTimeNormalized(endTime)) {
                endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                ToastUtils.showToast(this, "结束时间不能早于开始时间");
                return;
            }

            // The parameters only feed the ordering check above; the count itself comes from the
            // visible date and slot labels, and any empty label aborts without changing the
            // duration.
            String leaveDate = leaveDateText.getText().toString();
            String startTimeString = leaveStartTimeText.getText().toString();
            String endTimeString = leaveEndTimeText.getText().toString();
            if (TextUtils.isEmpty(leaveDate)) {
                return;
            }
            if (TextUtils.isEmpty(startTimeString)) {
                return;
            }
            if (TextUtils.isEmpty(endTimeString)) {
                return;
            }
            String startTime1 = leaveDate + " " + startTimeString;
            String endTime1 = leaveDate + " " + endTimeString;
            float add = 1;
            // Identical start and end labels on the same date count as half a day, anything else
            // as one day. For example, "上午" to "上午" gives "0.5", and "上午" to "下午" gives "1".
            if (endTime1.equals(startTime1)) {
                add = 0.5f;
            }
            DecimalFormat format = new DecimalFormat("#####0.##");
            dayCount = format.format(add);
            daysText.setText(format.format(add));
        } catch (Exception ex) {
            ToastUtils.showToast("时间错误");
        }
    }

    @Override
    public void back(View v) {
        // Hides the keyboard first so it is not left open after the activity closes.
        hideKeyboard();
        finish();
    }

    public void quickInput(View v) {
        // The phrase chosen there comes back through onActivityResult and is appended to the
        // reason text.
        startActivityForResult(new Intent(this, InputListPage.class), RequestCodes.INPUT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 serves both the leave-type screen and the attachment screen. The type result
        // is recognised by resultCode 1001, and the attachment branch below checks only resultCode
        // 100. Each type change resets the sick-leave section and hour mode.
        if (resultCode == 1001 && requestCode == 100) {// 选择请假类型
            sickLeaveLayout.setVisibility(View.GONE);
            isHourMode = false;
            leaveTypeId = data.getStringExtra("tid");
            // Types "450" and "545" switch the unit to hours. "545" also changes the unit label to
            // shifts and swaps the day layout for the slot layout. For "450" the layouts are left
            // as they were.
            if ("450".equals(leaveTypeId) || "545".equals(leaveTypeId)) {
                unitText.setText("小时");
                isHourUnit = true;
                if ("545".equals(leaveTypeId)) {
                    unitText.setText("班次");
                    hourLayout.setVisibility(View.VISIBLE);
                    dayLayout.setVisibility(View.GONE);
                }
            } else {
                hourLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                unitText.setText("天");
                isHourUnit = false;
            }
            String leaveType = data.getStringExtra("tname");
            // The type's notice text is replaced only when the picker sends a non-empty memo, so
            // an earlier notice can remain.
            if (!TextUtils.isEmpty(data.getStringExtra("memo"))) {
                noteText.setText(data.getStringExtra("memo"));
            }

            leaveTypeText.setText(leaveType);
            // Each special type forces day mode and locks the checkbox. 年假 shows the ticket row,
            // 丧假 the relation row, and 病假 the sick-type row; all other types unlock the checkbox.
            if ("年假".equals(leaveType)) {
                ticketLayout.setVisibility(View.VISIBLE);
                endTimeLayout.setVisibility(View.VISIBLE);
                dayCheckBox.setChecked(true);
                dayCheckBox.setClickable(false);
                bereavementLayout.setVisibility(View.GONE);
            } else if ("丧假".equals(leaveType)) {
                dayCheckBox.setChecked(true);
                dayCheckBox.setClickable(false);
                ticketLayout.setVisibility(View.GONE);
                attachLayout.setVisibility(View.VISIBLE);
                bereavementLayout.setVisibility(View.VISIBLE);
            } else if ("病假".equals(leaveType)) {
                dayCheckBox.setChecked(true);
                dayCheckBox.setClickable(false);
                ticketLayout.setVisibility(View.GONE);
                attachLayout.setVisibility(View.VISIBLE);
                sickLeaveLayout.setVisibility(View.VISIBLE);
                // This return skips the shared setClickable call below, so for 病假 the end label
                // keeps its current clickability.
                return;
            } else {
                endTimeText.setClickable(true);
                bereavementLayout.setVisibility(View.GONE);
                dayCheckBox.setChecked(true);
                dayCheckBox.setClickable(true);
                ticketLayout.setVisibility(View.GONE);
                attachLayout.setVisibility(View.VISIBLE);
            }
            endTimeText.setClickable(true);
        } else if (resultCode == 100) { // 添加图片返回
            attachCount = data.getStringExtra("counts");
            ((TextView) this.findViewById(R.id.attachcounts_tv)).setText(attachCount);
            attachFiles = data.getStringArrayListExtra("selectlist");
        } else if (requestCode == 256 && resultCode == 256) {
            // 添加票根返回
            ArrayList<String> ids = data.getStringArrayListExtra("typeId");
            ArrayList<String> values = data.getStringArrayListExtra("typeValue");
            String num = data.getIntExtra("num", 0) + "";
            // An empty or missing selection clears all ticket state, so 年假 can no longer pass
            // confirmSubmit until tickets are picked again.
            if (ids == null || ids.size() == 0 || values == null || values.size() == 0) {
                ticketTotal = 0;
                ticketIds = "";
                ticketCountText.setText("");
                ticketDaysText.setText("");
                ticketUnitText.setText("");
                return;
            }
            // 计算票根的总天数
            ticketTotal = 0;
            // Each value is parsed as a float and summed; e.g. "1" and "0.5" give 1.5. A
            // non-numeric value throws here.
            for (int i = 0; i < values.size(); i++) {
                float day = Float.valueOf(values.get(i));
                ticketTotal += day;
            }
            StringBuilder builder = new StringBuilder();
            // The ids are joined with commas and no trailing separator; e.g. ids a and b give
            // "a,b".
            for (int i = 0; i < ids.size(); i++) {
                builder.append(ids.get(i));
                if (i != ids.size() - 1) {
                    builder.append(",");
                }
            }
            ticketIds = builder.toString();
            // 加入判断，如果此时票根的总天数不为空，并小于对应的请假天数，则字体应该标红
            if (TextUtils.isEmpty(dayCount) || ticketTotal >= Float.valueOf(dayCount)) {
                ticketDaysText.setTextColor(getResources().getColor(R.color.tv_chose_text));
                ticketUnitText.setTextColor(getResources().getColor(R.color.tv_chose_text));
            } else {
                ticketDaysText.setTextColor(Color.RED);
                ticketUnitText.setTextColor(Color.RED);
            }
            ticketCountText.setText(num + "个");
            // A float is written with its decimal point, so a total of 2 shows "2.0".
            // confirmSubmit compares parsed numbers, so it still matches a duration of "2".
            ticketDaysText.setText(ticketTotal + "");
            ticketUnitText.setText("天 ");
        } else if (requestCode == 101 && resultCode == 1001) {
            // The relation screen uses request 101 and the same result code 1001 as the type
            // screen.
            relationId = data.getStringExtra("tid");
            String leaveType = data.getStringExtra("tname");
            relationText.setText(leaveType);
        } else if (requestCode == RequestCodes.INPUT_REQUEST && resultCode == RequestCodes.INPUT_RESULT) {
            reasonEdit.append(data.getStringExtra("string"));
        } else if (requestCode == 102 && resultCode == 1001) {
            // Sick type "10010" is counted in days and every other sick type in hours; the label
            // is only changed when an id comes back.
            sickTypeId = data.getStringExtra("tid");
            if (!TextUtils.isEmpty(sickTypeId)) {
                if (sickTypeId.equals("10010")) {
                    unitText.setText("天");
                } else {
                    unitText.setText("小时");
                }
            }
            String sickTypeTemp = data.getStringExtra("tname");
            sickTypeText.setText(sickTypeTemp);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening the start picker discards the earlier selection and duration, and returns
            // early until a leave type exists.
            case R.id.starttimetv:// 开始时间
                hideKeyboard();

                selectedDate1 = "";
                selectedDate2 = "";
                startTimeText.setText(AppConfig.PLEASE_SELECT_HINT); // 开始日期

                daysText.setText("0");
                if (TextUtils.isEmpty(leaveTypeId)) {
                    ToastUtils.showToast("请先选择请假类型");
                    return;
                }
                // In hour-unit mode with type "450", a sick type id is required before the picker
                // opens.
                if (isHourUnit) {//选择了小时模式
                    if (leaveTypeId.equals("450") && TextUtils.isEmpty(sickTypeId)) {
                        ToastUtils.showToast("请先选择病假类型");
                        return;
                    }
                    //规定小时模式下 是病假的类型而且是日假
                    isHourMode = (!TextUtils.isEmpty(sickTypeId) && sickTypeId.equals("10010"));

                    if (!isHourMode) {
                        // Mode 1 marks this as the start picker. The callback stores the start
                        // time and both selections, which the end picker later receives.
                        postDatePicker = new PostDateSelectPopWindow(this, 1, userType, startTimeText, selectedDate1,
                                selectedDate2, startTime, leaveTypeId, isHourMode, "", new DateInterface3() {
                            @Override
                            public void getdatastring(String datastring, String selectedDate1, String selectedDate2) {
                                startTime = datastring;
                                Form_LeavePage.this.selectedDate1 = selectedDate1;
                                Form_LeavePage.this.selectedDate2 = selectedDate2;
                            }

                            @Override
                            public void getAppNum(String num) {
                            }
                        });
                        postDatePicker.showAtLocation(findViewById(R.id.from_leavelayout), Gravity.BOTTOM, 0, 0);
                    }
                    //点击日假
                    else {
                        // The whole-day picker always stores midnight of the chosen date as the
                        // start.
                        datePicker = new SelectDatePopWindow(this, startTimeText, new DateInterface() {
                            @Override
                            public void getdatastring(String datastring) {
                                startTime = datastring + " 00:00:00";
                            }
                        });
                        datePicker.showAtLocation(findViewById(R.id.from_leavelayout), Gravity.BOTTOM, 0, 0);
                    }
                } else {//选择了日假模式
                    datePicker = new SelectDatePopWindow(this, startTimeText, new DateInterface() {
                        @Override
                        public void getdatastring(String datastring) {
                            startTime = datastring + " 00:00:00";
                        }
                    });
                    datePicker.showAtLocation(findViewById(R.id.from_leavelayout), Gravity.BOTTOM, 0, 0);
                }

                // 每次选择开始日期的时候，结束日期按钮都恢复显示为“请选择”
                endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                break;
            // The end picker needs a type as well. Each branch below decides whether the duration
            // comes from the server, from the picker's own count, or not at all.
            case R.id.endtimetv:// 结束时间
                hideKeyboard();
                daysText.setText("0");
                if (TextUtils.isEmpty(leaveTypeId)) {
                    ToastUtils.showToast("请先选择请假类型");
                    return;
                }

                if (isHourUnit) {//小时模式的判断
                    if (leaveTypeId.equals("450") && TextUtils.isEmpty(sickTypeId)) {
                        ToastUtils.showToast("请先选择病假类型");
                        return;
                    }
                    //规定小时模式下 是病假的类型而且是日假（只能选病假)
                    isHourMode = (!TextUtils.isEmpty(sickTypeId) && sickTypeId.equals("10010"));
                    // Whole-day end for sick type "10010": once both labels hold real dates, the
                    // server computes the duration.
                    if (isHourMode) {//点击日假
                        datePicker = new SelectDatePopWindow(this, endTimeText, new DateInterface() {
                            @Override
                            public void getdatastring(String datastring) {
                                endTime = datastring + " 00:00:00";
                                if (TextUtils.isEmpty(startTimeText.getText().toString())
                                        || TextUtils.isEmpty(endTimeText.getText().toString())
                                        || startTimeText.getText().toString().equals(AppConfig.PLEASE_SELECT_HINT)
                                        || endTimeText.getText().toString().equals(AppConfig.PLEASE_SELECT_HINT)) {
                                    return;
                                }
                                try {
                                    calculateDays(startTime, endTime);
                                } catch (Exception e) {
                                    ToastUtils.showToast("日起计算出错");
                                }

                            }
                        });
                        datePicker.showAtLocation(findViewById(R.id.from_leavelayout), Gravity.BOTTOM, 0, 0);
                    } else {
                        // Mode 2 with the start time and selections from the start picker. The
                        // picker reports the count itself through getAppNum, and no server call is
                        // made here.
                        postDatePicker = new PostDateSelectPopWindow(this, 2, userType, endTimeText, selectedDate1,
                                selectedDate2,
                                startTime, leaveTypeId, isHourMode, "", new DateInterface3() {
                            @Override
                            public void getdatastring(String datastring, String selectedDate1, String selectedDate2) {
                                endTime = datastring;
                            }

                            @Override
                            public void getAppNum(String num) {
                                // A count of "0" is refused: the end label is reset and daysText
                                // stays at the "0" set on click.
                                if ("0".equals(num)) {
                                    ToastUtils.showToast("请假时长为0");
                                    endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                                    return;
                                }
                                dayCount = num;
                                daysText.setText(num);

                                // 加入判断，如果此时票根的总天数不为空，并小于对应的请假天数，则字体应该标红
                                float numF = Float.valueOf(num);
                                if (ticketTotal > 0) {
                                    if (ticketTotal < numF) {
                                        ticketDaysText.setTextColor(Color.RED);
                                        ticketUnitText.setTextColor(Color.RED);
                                    } else {
                                        ticketDaysText.setTextColor(getResources().getColor(R.color.tv_chose_text));
                                        ticketUnitText.setTextColor(getResources().getColor(R.color.tv_chose_text));
                                    }
                                }
                            }
                        });
                        postDatePicker.showAtLocation(findViewById(R.id.from_leavelayout), Gravity.BOTTOM, 0, 0);
                    }

                } else {//日假模式的判断
                    // For type "449" the date picker also receives the start time and type and
                    // reports the count through getAppNum, so calculateDays is not called.
                    if (leaveTypeId.equals("449")) { // 事假
                        datePicker = new SelectDatePopWindow(this, endTimeText, startTime, leaveTypeId, new
                                DateInterface3() {
                                    @Override
                                    public void getdatastring(String datastring, String selectedDate1, String
                                            selectedDate2) {
                                        endTime = datastring + " 00:00:00";
                                    }

                                    @Override
                                    public void getAppNum(String num) {
                                        dayCount = num;
                                        daysText.setText(dayCount);
                                    }
                                });

                    } else {
                        // Every other day-mode type asks the server once both labels hold real
                        // dates.
                        datePicker = new SelectDatePopWindow(this, endTimeText, new DateInterface() {
                            @Override
                            public void getdatastring(String datastring) {
                                endTime = datastring + " 00:00:00";
                                if (TextUtils.isEmpty(startTimeText.getText().toString())
                                        || TextUtils.isEmpty(endTimeText.getText().toString())
                                        || startTimeText.getText().toString().equals(AppConfig.PLEASE_SELECT_HINT)
                                        || endTimeText.getText().toString().equals(AppConfig.PLEASE_SELECT_HINT)) {
                                    return;
                                }
                                try {
                                    calculateDays(startTime, endTime);
                                } catch (Exception e) {
                                    ToastUtils.showToast("日起计算出错");
                                }
                            }
                        });
                    }
                    // A single show call serves both day-mode branches, since each assigns
                    // datePicker above.
                    datePicker.showAtLocation(findViewById(R.id.from_leavelayout), Gravity.BOTTOM, 0, 0);
                }
                break;
            // Re-picking the start slot clears the relation, the duration and both slots, so the
            // end slot must be picked again afterwards.
            case R.id.shijia_starttimetv:// 事假开始时间
                hideKeyboard();
                selectedDate1 = "";
                selectedDate2 = "";
                daysText.setText("0");
                relationText.setText("");
                relationId = "";
                leaveStartTimeText.setText(AppConfig.PLEASE_SELECT_HINT);

                // The leave date label is read before the check, so the callback below can build
                // slots from it. Only an empty label is rejected; the placeholder text passes.
                String date = leaveDateText.getText().toString();
                if (TextUtils.isEmpty(date)) {
                    ToastUtils.showToast("请先选择开始日期");
                    return;
                }
                // 每次打开时间选择器的时候，先将开始时间和结束时间都设置为请选择
                startTimeText.setText(AppConfig.PLEASE_SELECT_HINT); // 开始时间
                endTimeText.setText(AppConfig.PLEASE_SELECT_HINT); // 结束时间
                startSlot = "";
                endSlot = "";

                // Attendance id "39" picks between the two shifts; every other user picks a
                // morning or afternoon half.
                final String[] timeSlot;
                // 特殊用户，即几个班次员工
                if (!TextUtils.isEmpty(userId) && "39".equals(userId)) {
                    timeSlot = new String[]{"前班次", "后班次"};
                } else {
                    timeSlot = new String[]{"上午", "下午"};
                }

                timePicker = new TimeSelectPopWindow2(this, leaveStartTimeText, timeSlot, new DateInterface() {
                    @Override
                    public void getdatastring(String datastring) {
                        // 特殊用户
                        if (!TextUtils.isEmpty(userId) && "39".equals(userId)) {
                            // Shift users get their start slot from the schedule lookup (mode 1,
                            // no duration yet); other users store "date label" directly.
                            loadSchedule(Form_LeavePage.this, date + " " + datastring, 1, AppConfig.getUid(),
                                    startTimeText, false);
                        } else {
                            startSlot = date + " " + datastring;
                        }
                    }
                });
                timePicker.showAtLocation(findViewById(R.id.from_leavelayout), Gravity.BOTTOM, 0, 0);
                break;
            // Changing the leave date resets every dependent field and label, so the slots have to
            // be chosen again.
            case R.id.shijia_riqi:// 事假日期
                hideKeyboard();
                selectedDate1 = "";
                selectedDate2 = "";
                daysText.setText("0");
                relationText.setText("");
                relationId = "";
                leaveDateText.setText(AppConfig.PLEASE_SELECT_HINT);
                startTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                datePicker = new SelectDatePopWindow(this, leaveDateText);
                datePicker.showAtLocation(findViewById(R.id.from_leavelayout), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.shijia_endtimetv:// 事假结束时间
                hideKeyboard();
                daysText.setText("0");
                leaveEndTimeText.setText(AppConfig.PLEASE_SELECT_HINT);

                // The end slot is built on the same leave date as the start; there is no separate
                // end date on this form.
                final String date3 = leaveDateText.getText().toString();
                final String[] timeSlot2;
                // 特殊用户，即几个班次员工
                if (!TextUtils.isEmpty(userId) && "39".equals(userId)) {
                    timeSlot2 = new String[]{"前班次", "后班次"};
                } else {
                    timeSlot2 = new String[]{"上午", "下午"};

                }
                timePicker = new TimeSelectPopWindow2(this, leaveEndTimeText, timeSlot2, new DateInterface() {
                    @Override
                    public void getdatastring(String datastring) {
                        // 特殊用户
                        if (!TextUtils.isEmpty(userId) && "39".equals(userId)) {
                            // Mode 2 with calculation switched on, so the duration is computed
                            // once the schedule reply arrives.
                            loadSchedule(Form_LeavePage.this, date3 + " " + datastring, 2, AppConfig.getUid(),
                                    endTimeText, true);
                        } else {

                            // For ordinary users the end slot is stored and resolveTimeRange
                            // immediately turns both slots into times and a duration.
                            endSlot = date3 + " " + datastring;
                            resolveTimeRange();
                        }

                    }
                });// 设置结束的时间
                timePicker.showAtLocation(findViewById(R.id.from_leavelayout), Gravity.BOTTOM, 0, 0);
                break;
            // A new type invalidates both dates and the duration; the result arrives under request
            // 100 with result code 1001.
            case R.id.leavetypetv:// 请假类型
                hideKeyboard();
                daysText.setText("0");
                startTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                Intent intent = new Intent(this, LeaveTypePage.class).putExtra("title", "请假类型");
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_qinshu: // 亲属关系
                hideKeyboard();
                relationText.setText("");
                relationId = "";
                endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                Intent intent2 = new Intent(this, LeaveTypePage.class).putExtra("title", "亲属关系");
                startActivityForResult(intent2, 101);
                break;
            // The sick type id returns to its starting value before the picker opens, and the
            // dates and duration are cleared.
            case R.id.tv_bingjia: // 病假类型
                startTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                sickTypeId = "10086";
                endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                daysText.setText("0");
                Intent intent3 = new Intent(this, LeaveTypePage.class).putExtra("title", "病假类型");
                startActivityForResult(intent3, 102);
                break;
            // Saving goes straight to the shared validation, without the rule, duration and
            // schedule checks that the send button runs first.
            case R.id.commitBtn:// 保存
                confirmSubmit(1);

                break;
            // These checks run before confirmSubmit; a label of "0" or an empty label stops here,
            // while forms like "0.0" are caught later in confirmSubmit.
            case R.id.sendBtn:// 提交，需要有考勤规则、请假时长和排班
                if (!hasAttendanceRule) {
                    ToastUtils.showToast("您没有考勤规则或者没有排班规则");
                    return;
                }
                String leaveDays = daysText.getText().toString();
                if (TextUtils.isEmpty(leaveDays) || "0".equals(leaveDays)) {
                    ToastUtils.showToast("您所选请假时间为0");
                    return;
                }
                if (!hasSchedule) {
                    ToastUtils.showToast("您当天没有排班");
                    return;
                }
                confirmSubmit(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from__leave_page);
        // The "kao_qin" store supplies the shift boundary times later used by resolveTimeRange.
        prefs = getSharedPreferences("kao_qin", 0);
        // These extras prefill the form; each one is shown below only when it is non-empty.
        leaveDays = getIntent().getStringExtra("leavenum");
        startTime = getIntent().getStringExtra("starttime");
        leaveTypeName = getIntent().getStringExtra("leavetype");
        leaveTypeId = getIntent().getStringExtra("leavetypeid");
        reason = getIntent().getStringExtra("reason");
        endTime = getIntent().getStringExtra("endtime");
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        ((TextView) findViewById(R.id.titleTextView)).setText("请假申请"); // 标题
        userId = this.getSharedPreferences("kao_qin", 0).getString("id", "");
        // 设置用户类型
        if (!TextUtils.isEmpty(userId) && userId.equals("39")) {
            userType = 1;
            isSpecialUser = true;
        } else {
            userType = 2;
            isSpecialUser = false;
        }
        if (TextUtils.isEmpty(userId)) {
            hasAttendanceRule = false;
        }
        // The top bar and name card use the colour saved under "change_color", or the default top
        // bar colour when none is stored.
        int themeColor = getSharedPreferences("change_color", MODE_PRIVATE).getInt("color", getResources()
                .getColor(R.color.top_bar_normal_bg));

        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_bar_main);
        topLayout.setBackgroundColor(themeColor);
        userIcon = (CircleAnthorView) findViewById(R.id.userIcon);
        topNameLayout = (LinearLayout) findViewById(R.id.top_name);
        ticketLayout = (LinearLayout) findViewById(R.id.ll_chose_juan); // 选择票根
        // Opening the ticket screen clears the previous ticket choice first, so cancelling leaves
        // no tickets selected.
        ticketLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ticketIds = "";
                ticketTotal = 0;
                startActivityForResult(new Intent(Form_LeavePage.this, ChoseTicketActivity.class).putExtra("type",
                        "1003"), 256);
            }
        });
        endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);
        dayLayout = (LinearLayout) findViewById(R.id.ll_chose_time); // 天数
        hourLayout = (LinearLayout) findViewById(R.id.ll_chose_shijia); // 时间
        sickLeaveLayout = (LinearLayout) findViewById(R.id.ll_bingjia);

        userNameText = (TextView) findViewById(R.id.userName);
        ticketCountText = (TextView) findViewById(R.id.tv_chose_num);
        ticketDaysText = (TextView) findViewById(R.id.tv_chose_time);
        ticketUnitText = (TextView) findViewById(R.id.tv_chose_time_name);
        jobNumberText = (TextView) findViewById(R.id.gh_Tv);
        dateLabelText = (TextView) findViewById(R.id.tv_date_name);
        departmentText = (TextView) findViewById(R.id.departmentName);
        positionText = (TextView) findViewById(R.id.zhiwei_name);
        relationText = (TextView) findViewById(R.id.tv_qinshu);
        noteText = (TextView) findViewById(R.id.tv_xuzhi);
        leaveStartTimeText = (TextView) findViewById(R.id.shijia_starttimetv);
        leaveDateText = (TextView) findViewById(R.id.shijia_riqi);
        leaveEndTimeText = (TextView) findViewById(R.id.shijia_endtimetv);
        sickTypeText = (TextView) findViewById(R.id.tv_bingjia);
        unitText = (TextView) findViewById(R.id.tv_danwei);
        topNameLayout.setBackgroundColor(themeColor);
        dayCheckBox = (CheckBox) findViewById(R.id.cb_day); // 按天
        travelCheckBox = (CheckBox) findViewById(R.id.cb_lucheng); // 差旅
        String userName = getSharedPreferences("login", MODE_PRIVATE).getString("uname", "");
        String position = getSharedPreferences("login", MODE_PRIVATE).getString("upositon", "");
        String orgname = getSharedPreferences("login", MODE_PRIVATE).getString("orgname", "");
        String employNumber = getSharedPreferences("login", MODE_PRIVATE).getString("upin", "");
        jobNumberText.setText(employNumber);

        String url = getSharedPreferences("login", MODE_PRIVATE).getString("photo", "");
        if (!TextUtils.isEmpty(url)) {
            AppUtils.loadAvatar("", url, userIcon, this);
        } else {
            userIcon.setImageResource(R.drawable.user_default);
        }

        userNameText.setText(userName);

        departmentText.setText(orgname);
        positionText.setText(position);
        daysText = (TextView) findViewById(R.id.daysEdit);
        startTimeText = (TextView) findViewById(R.id.starttimetv);
        startTimeText.setOnClickListener(this);
        endTimeText = (TextView) findViewById(R.id.endtimetv);
        endTimeText.setOnClickListener(this);
        leaveTypeText = (TextView) findViewById(R.id.leavetypetv);
        leaveTypeText.setOnClickListener(this);
        reasonEdit = (EditText) findViewById(R.id.reasonEditText);
        attachLayout = (LinearLayout) findViewById(R.id.attachlayout);
        bereavementLayout = (LinearLayout) findViewById(R.id.ll_sangjia);//丧假布局
        // The current selection is handed to the attachment screen so it opens with the files
        // already chosen; its result comes back with resultCode 100.
        attachLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 添加图片

                Intent intent = new Intent(Form_LeavePage.this, AddAttachCollectionPage.class);
                if (attachFiles != null && attachFiles.size() > 0) {
                    intent.putStringArrayListExtra("selectlist", attachFiles);
                }
                startActivityForResult(intent, 100);
            }
        });
        findViewById(R.id.commitBtn).setOnClickListener(this);
        findViewById(R.id.sendBtn).setOnClickListener(this);


        // Prefill runs after every label is bound, because the text views are only assigned just
        // above.
        if (!TextUtils.isEmpty(leaveDays)) {
            daysText.setText(leaveDays);
        }
        if (!TextUtils.isEmpty(startTime)) {
            startTimeText.setText(startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            endTimeText.setText(endTime);
        }
        if (!TextUtils.isEmpty(leaveTypeName)) {
            leaveTypeText.setText(leaveTypeName);
        }
        if (!TextUtils.isEmpty(reason)) {
            reasonEdit.setText(reason);
        }
        // Checked means multi-day with an end row; unchecked hides the end row, which makes
        // applySchedule fill both slots from one shift pick. Either way, the dates, the duration
        // and both slots are reset.
        dayCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    endTimeLayout.setVisibility(View.VISIBLE);
                    daysText.setText("0");
                    startTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                    endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                    dateLabelText.setText("开始日期");
                } else {
                    daysText.setText("0");
                    startTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                    endTimeText.setText(AppConfig.PLEASE_SELECT_HINT);
                    dateLabelText.setText("请假日期");
                    endTimeLayout.setVisibility(View.GONE);
                }

                startSlot = "";
                endSlot = "";
            }
        });
        travelCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag sent in postLeave changes here; dates and duration are untouched.
                if (isChecked) {
                    // 公出
                    leaveFlag = "3";
                } else {
                    // 请假
                    leaveFlag = "4";
                }

                String leaveDate = startTimeText.getText().toString();
                if (TextUtils.isEmpty(leaveDate)) {
                    return;
                }

                if (leaveDate.equals(AppConfig.PLEASE_SELECT_HINT)) {
                    return;
                }
            }
        });

        relationText.setOnClickListener(this);
        approvalLayout = (LinearLayout) findViewById(R.id.shenpi_info);
        // The approval process screen receives the duration and the type id when each is present,
        // and always "flow_leave" as the flow name.
        approvalLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dayCount)) {
                    if (TextUtils.isEmpty(leaveTypeId)) {
                        startActivity(new Intent(Form_LeavePage.this, ApprovalProcessActivity.class).putExtra(
                                "typeName", "flow_leave").putExtra("day", dayCount));
                    } else {
                        startActivity(new Intent(Form_LeavePage.this, ApprovalProcessActivity.class).putExtra(
                                "typeName", "flow_leave").putExtra("day", dayCount).putExtra("applyType",
                                leaveTypeId));
                    }
                } else {
                    if (TextUtils.isEmpty(leaveTypeId)) {
                        startActivity(new Intent(Form_LeavePage.this, ApprovalProcessActivity.class).putExtra(
                                "typeName", "flow_leave"));
                    } else {
                        startActivity(new Intent(Form_LeavePage.this, ApprovalProcessActivity.class).putExtra(
                                "typeName", "flow_leave").putExtra("applyType", leaveTypeId));
                    }
                }

            }
        });

        sickTypeText.setOnClickListener(this);
        leaveStartTimeText.setOnClickListener(this);
        leaveDateText.setOnClickListener(this);
        leaveEndTimeText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping these references after super.onDestroy leaves no form values in the fields of
        // the destroyed activity.
        if (inputManager != null) {
            inputManager = null;
        }
        leaveDays = null;
        startTime = null;
        endTime = null;
        leaveTypeName = null;
        reason = null;
        uploadPaths = null;
        uploadMessage = null;
    };

}
