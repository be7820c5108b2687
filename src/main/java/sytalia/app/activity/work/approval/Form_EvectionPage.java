/*
 * Runs a trip-request form: it fills the applicant header from the "login" preferences, lets the
 * user pick a start and an end date with a half-day or shift-segment label, and submits the
 * request in steps. Confirming the submit dialog calls checkDuration, which asks the server for
 * the length of the trip, and only a non-zero answer reaches commitApproval. When the stored shift
 * type id is "39", each pick also runs loadShiftTime and parseShiftTime, which fill startDateTime
 * and endDateTime from the server's shift record. Otherwise submit builds those two values itself
 * from the "kao_qin" preferences. The fields timeValid, startDateTime, endDateTime and reasonText
 * carry state between the pickers, submit and the network callbacks.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;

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
import sytalia.app.widget.NewDateSelectPopWindow;
import sytalia.app.widget.wheel.DateInterface;

public class Form_EvectionPage extends BaseActivity implements View.OnClickListener {

	private CircleAnthorView userIcon;//头像
	private LinearLayout topNameLayout;//最上面一行
	private TextView userNameView,departmentView,positionView,goOutDateView;
	private TextView endTimeView, startTimeView;
	private EditText reasonEdit;
	private InputMethodManager inputMethodManager;
	private String endTimeText,reasonText,startTimeText;
	private LinearLayout approvalInfoLayout;
	private TextView  employeeNoView,askTimeView;
	/**
	 * Loaded from the "kao_qin" preferences in onCreate. The value "39" switches the pickers to
	 * shift-segment labels and turns on the server shift lookups.
	 */
	private String shiftTypeId="";
	/**
	 * Starts true. parseShiftTime sets it false when no shift exists for the picked date.
	 * checkDuration sets it false on an error reply under shift type "39". While it is false,
	 * submit refuses to go on.
	 */
	private boolean timeValid=true;
	/**
	 * Set either by parseShiftTime from server shift times or by submit from the stored work
	 * times. The confirm dialog then passes it to checkDuration.
	 */
	private String startDateTime;
	private String endDateTime;
	private boolean loading = false;
	private SharedPreferences attendancePrefs;

	/**
	 *@description activity启动完毕的回调
	 *@see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_from__evection_page);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		((TextView)findViewById(R.id.titleTextView)).setText("出差申请");
		// These extras pre-fill the end time, reason and start time when the form is reopened with
		// earlier values.
		endTimeText = getIntent().getStringExtra("endtime");
		reasonText = getIntent().getStringExtra("reason");
		startTimeText = getIntent().getStringExtra("startimeh");

		SharedPreferences preferences = getSharedPreferences("change_color",0);
		// Falls back to the default top-bar colour when no custom colour has been saved.
		int themeColor = preferences.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
		
		//kao_qin
		attendancePrefs = getSharedPreferences("kao_qin",
				MODE_PRIVATE);
		// The same preferences also supply the wstime, wetime, lstime and letime values that
		// submit reads later.
		shiftTypeId = attendancePrefs.getString("id", "");

		((RelativeLayout)findViewById(R.id.top_bar_main)).setBackgroundColor(themeColor);

		userIcon = (CircleAnthorView) findViewById(R.id.userIcon);
		topNameLayout = (LinearLayout) findViewById(R.id.top_name);
		userNameView = (TextView) findViewById(R.id.userName);
		employeeNoView = (TextView) findViewById(R.id.gh_Tv);
		departmentView = (TextView) findViewById(R.id.departmentName);
		positionView = (TextView) findViewById(R.id.zhiwei_name);
		askTimeView = (TextView) findViewById(R.id.asktimetv);
		askTimeView.setOnClickListener(this);
		goOutDateView = (TextView) findViewById(R.id.go_out_data);
		goOutDateView.setOnClickListener(this);
		topNameLayout.setBackgroundColor(themeColor);

		// Every header field defaults to an empty string, so a missing login record shows blank
		// text rather than failing.
		String userName = getSharedPreferences("login", 0).getString("uname", "");
		String position = getSharedPreferences("login", 0).getString("upositon", "");
		String departmentString = getSharedPreferences("login", 0).getString("orgname", "");
		String employeeNoStr=getSharedPreferences("login",0).getString("upin","");
		employeeNoView.setText(employeeNoStr);
		String icon = getSharedPreferences("login", 0).getString("photo", "");
		if (!TextUtils.isEmpty(icon)) {
			AppUtils.loadAvatar("", icon,
					userIcon,this);
		}else{
			userIcon.setImageResource(R.drawable.user_default);
		}
		userNameView.setText(userName);
		departmentView.setText(departmentString);
		positionView.setText(position);

		reasonEdit = (EditText) findViewById(R.id.reasonEditText);

		endTimeView = (TextView) findViewById(R.id.endtimeth);
		endTimeView.setOnClickListener(this);
		startTimeView = (TextView) findViewById(R.id.starttimeth);
		startTimeView.setOnClickListener(this);

		findViewById(R.id.sendBtn).setOnClickListener(this);

		// Each view keeps its layout default unless the extra holds text.
		if (!TextUtils.isEmpty(endTimeText)) {
			endTimeView.setText(endTimeText);
		}
		if (!TextUtils.isEmpty(reasonText)) {
			reasonEdit.setText(reasonText);
		}
		if (!TextUtils.isEmpty(startTimeText)) {
			startTimeView.setText(startTimeText);
		}

		approvalInfoLayout = (LinearLayout) findViewById(R.id.shenpi_info);
		approvalInfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the approval flow screen for the "flow_trip" type.
				startActivity(new Intent(Form_EvectionPage.this,ApprovalProcessActivity.class).putExtra("typeName", "flow_trip"));
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the keyboard manager and the cached strings when the activity ends.
		if (inputMethodManager != null) {
			inputMethodManager = null;
		}
		endTimeText = null;
		reasonText = null;
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// Only acts when the window's soft input mode is not already hidden and some view holds
		// focus, because a focused view's token is needed.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 点击提交申请
	 */
	private void submit(int state){
		// Reads the current screen values, then runs the checks in order, each returning with a
		// toast on the first failure: timeValid, both dates picked, a non-empty reason, then a
		// span check that depends on the shift type.
		String startTimeh = goOutDateView.getText().toString().trim();
		String endTimeh = endTimeView.getText().toString().trim();
		 reasonText = reasonEdit.getText().toString().trim();
		String startTimeStr = startTimeView.getText().toString().trim();
		// The message depends on which value is still empty: no start value, then no end value,
		// otherwise a general outside-schedule message.
		if(!timeValid){
			ToastUtils.show(TextUtils.isEmpty(startDateTime)?"出差日期没有排班":TextUtils.isEmpty(endDateTime)?"返回日期没有排班":"请选择排班时间内发起签呈");
			return;
		}
		// PLEASE_SELECT_HINT is the placeholder text, so matching it means no date was picked.
		if (AppConfig.PLEASE_SELECT_HINT.equals(startTimeStr)) {
			ViewHelper.shakeView(startTimeView, 10, 0, 0, 3);
			ToastUtils.show("请选择出差日期");
			return;
		}
		if (AppConfig.PLEASE_SELECT_HINT.equals(endTimeh)) {
			ViewHelper.shakeView(endTimeView, 10, 0, 0, 3);
			ToastUtils.show("请选择返回日期");
			return;
		}

		if (TextUtils.isEmpty(reasonText)) {
			ViewHelper.shakeView(reasonEdit, 10, 0, 0, 3);
			ToastUtils.show("请输入出差原因");
			return;
		}
		// In shift mode both values must already have been filled by the shift lookups, and the
		// same start and end label is rejected.
		if(!TextUtils.isEmpty(shiftTypeId)&&shiftTypeId.equals("39")){
			if(TextUtils.isEmpty(startDateTime)||TextUtils.isEmpty(endDateTime)){
				ToastUtils.show("未知错误");
				return;
			}
			if(startTimeStr.equals(endTimeh)){
				ToastUtils.show("出差时间不能小于一天");
				return;
			}
		}else{
			//noshift
			if(!TextUtils.isEmpty(startTimeStr)&&!TextUtils.isEmpty(endTimeh)){
				//跨天时间判断
				String[] startTimes = startTimeStr.split(" ");
				String[] endTimes = endTimeh.split(" ");
				
				// The labels are expected as a date, a space, then a label. In this branch
				// shiftTypeId is not "39", so the morning label is the one matched.
				String preString;
				if(!TextUtils.isEmpty(shiftTypeId)&&"39".equals(shiftTypeId)){
					preString = "前班次";
				}else {
					preString = "上午";
				}
				// A morning start maps to the work start time and an afternoon start to letime.
				// startDateTime is left as it was when no wstime is stored.
				if(!TextUtils.isEmpty(attendancePrefs.getString("wstime",""))){
					if(preString.equals(startTimes[1])){
						startDateTime = startTimes[0]+" "+attendancePrefs.getString("wstime", "");
					}else{
						startDateTime = startTimes[0]+" "+attendancePrefs.getString("letime", "");
					}
				}
				// A morning end maps to lstime and an afternoon end to wetime.
				if(preString.equals(endTimes[1])){
					endDateTime = endTimes[0]+" "+attendancePrefs.getString("lstime", "");
				}else{
					endDateTime = endTimes[0]+" "+attendancePrefs.getString("wetime", "");
				}
				// Rejects spans shorter than one full working day on the start date. Example with
				// wstime 09:00 and wetime 18:00: morning start to afternoon end on the same day
				// gives 9 h, which is not less than 9 h, so it passes. A morning end with lstime
				// 12:00 gives 3 h, so it is rejected.
				if(AppUtils.parseTimeMillis(endDateTime)-AppUtils.parseTimeMillis(startDateTime)<
						AppUtils.parseTimeMillis(startTimes[0]+" "+attendancePrefs.getString("wetime", ""))-AppUtils.parseTimeMillis(startTimes[0]+" "+attendancePrefs.getString("wstime", ""))
						){
					ToastUtils.show("出差时间不能小于一天");
					return;
				}
				
			}
		}
		
		// The dialog cannot be cancelled from outside, so only its confirm or cancel buttons close
		// it.
		final DeleteMessageDialog gridMenuDialog = new DeleteMessageDialog(
				this, R.style.dialog,"确定发起签呈吗");
		gridMenuDialog.setCancelable(false);
		gridMenuDialog.show();
		gridMenuDialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				gridMenuDialog.dismiss();
				// Uses the shared fields as they stand when confirm is tapped.
				checkDuration(startDateTime,endDateTime);
			}

			@Override
			public void doCancel() {
				gridMenuDialog.dismiss();
			}
		});
	}
	
	private void loadShiftTime(final Context context, final String s, final int period, String shiftUserId, final TextView tv) {
		loading = true;
		// Takes the date part before the first space and asks for shifts from that date to the
		// same date.
		String date = s.split(" ")[0];
		HttpRequestManager.getInstance().post(context, ApiEndpoints.findCallusesByTimeUrl, ApiParams.forDateRange(shiftUserId, date,
				date), new ResponseHandler(this,true) {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
				super.onFailure(statusCode, headers, body, e);
				
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				super.onSuccess(statusCode, headers, response);
				// On any other error code the server message is shown, and FORBIDDEN_CODE also
				// forces a new login.
				JSONObject jsonData = JSONObject.parseObject(new String(response));
				final String errorCode = jsonData.getString("errorCode");
				if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
					parseShiftTime(jsonData,s,period,tv);
				} else {
					ToastUtils.show(jsonData.getString("message"));
					if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
						AppUtils.relogin(context);
					}
				}
			
			
			}
		});
	}
	
	private void parseShiftTime(JSONObject operatorResults,String s,int period,TextView tv) {
		// An absent or empty result marks the time invalid and resets the picker text to the
		// placeholder.
		JSONArray result = operatorResults.getJSONArray("result");
		if(result==null||result.size()==0){
			
			timeValid=false;
			ToastUtils.show("您当日没有排班");
			tv.setText(AppConfig.PLEASE_SELECT_HINT);
		}else{
			timeValid=true;
			// Only the first shift entry is used.
			JSONObject jo = result.getJSONObject(0);
			String wetime = jo.getString("wetime");
			String wstime = jo.getString("wstime");
			String lstime = jo.getString("lstime");
			String letime = jo.getString("letime");
			// Period 1 is the start picker and period 2 the end picker. The front segment maps to
			// wstime or lstime and the rear segment to letime or wetime. Other labels leave the
			// fields unchanged.
			if(period==1){
				//start
				if(s.contains("前班次")){
					startDateTime = wstime;
				}else if(s.contains("后班次")){
					startDateTime = letime;
				}
			}else if(period==2){
				//end
				if(s.contains("前班次")){
					endDateTime = lstime;
				}else if(s.contains("后班次")){
					endDateTime = wetime;
				}
			}
		}
	}
	
	/**
	 * 提交审批
	 */
	private void commitApproval(String startimeh,String endtimeh,String reasonwh,String gooutdayssh){
		// Sends the current time, the start and end values, the reason, the server-computed day
		// count and the unit "天".
		HttpRequestManager.getInstance().post(this, ApiEndpoints.insertFlowTripUrl,
				ApiParams.forTripApply(DateUtils.getCurrentTime(), startimeh, endtimeh,
						reasonwh, "flow_trip.cc", gooutdayssh, "天"), new ResponseHandler(
								Form_EvectionPage.this) {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] body,
							Throwable e) {
						super.onFailure(statusCode, headers, body, e);
						AppUtils.showRequestFailure(statusCode);
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						super.onSuccess(statusCode, headers, body);
						try{
							JSONObject json = JSONObject.parseObject(new String(body));
							String str = json.getString("errorCode");
							if(AppConfig.SUCCESS_CODE.equals(str)){
								ToastUtils.show(getString(R.string.commit_success));
								Intent intent = new Intent();
								// The broadcast lets other screens refresh their approval lists
								// before this form closes.
								intent.setAction(RequestCodes.ACTION_REFRESH_APPROVAL);
								sendBroadcast(intent);
								finish();
								
							} else {
								ToastUtils.show(json.getString("message"));
								if(AppConfig.FORBIDDEN_CODE.equals(str)) {
									AppUtils.relogin(Form_EvectionPage.this);
								}
							}
						}catch (Exception e) {
							// A body that cannot be parsed lands here instead of crashing the
							// callback.
							ToastUtils.showParseError(Form_EvectionPage.this);
						}
					}
		});
	}
	
	/**
	 * 验证时间
	 */
	public void checkDuration(final String t1,final String t2) {
		try {
			// An end earlier than the start is rejected, while equal times pass on to the server.
			if (AppUtils.parseTimeMillis(t1)>
					AppUtils.parseTimeMillis(t2)) {
				ToastUtils.show("出差结束时间不能早于开始时间");
				return;
			}
			// The try around this call covers only the parsing and the post itself. Errors raised
			// later inside the callback are not caught by it.
			HttpRequestManager.getInstance().post(this, ApiEndpoints.flowLeaveApplyNumUrl, ApiParams.forTimeRange(t1,
					t2,"","","flow_trip.cc"), new ResponseHandler(this) {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
					super.onFailure(statusCode, headers, body, e);
					AppUtils.showRequestFailure(statusCode);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] body) {
					super.onSuccess(statusCode, headers, body);
					JSONObject jsonData = JSONObject.parseObject(new String(body));
					String errorCode = jsonData.getString("errorCode");
					// Both SUCCESS_CODE and "0" count as success. An empty result ends the flow
					// with no message.
					if (AppConfig.SUCCESS_CODE.equals(errorCode)
							|| "0".equals(errorCode)) {
						if (TextUtils.isEmpty(jsonData.getString("result"))) {
							return;
						}
						// The Float is unboxed for the zero test. Zero means no chargeable time.
						Float float1 = jsonData.getFloat("result");
						if (float1 != 0) {
							// Keeps at most two decimals and drops trailing zeros. For example 1.5
							// becomes "1.5", 2.0 becomes "2" and 0.333 becomes "0.33".
							DecimalFormat formate = new DecimalFormat(
									"#####0.##");
							String format = formate.format(float1);
							commitApproval(t1, t2, reasonText, format);
						} else {
							ToastUtils.show("出差时间为0,请重新选择时间");
						}
					} else {
						// Under shift type "39" a rejected range blocks submit until a later shift
						// lookup succeeds.
						if ("39".equals(shiftTypeId)) {
							timeValid=false;
						}
						if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
							AppUtils.relogin(Form_EvectionPage.this);
						} else {
							ToastUtils.show(jsonData.getString("message"));
						}
					}
				}
			});
		} catch (Exception e) {
			// Reached when parsing t1 or t2 throws, for example when one is null.
			ToastUtils.show("时间错误");
		}
	}
	
	@Override
	public void back(View v) {
		// The keyboard is hidden before closing so it does not stay on screen.
		hideKeyboard();
		finish();
	}

	/**
	 *@description activity中按钮点击的事件监听
	 *@see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		NewDateSelectPopWindow dateSelectPopWindow = null;
		// The shared variable holds whichever date picker the tapped view opens.
		switch (v.getId()) {
		case R.id.sendBtn:
			hideKeyboard();
			submit(2);
			break;
		case R.id.go_out_data:
			// The callback is empty, so the picker itself writes the chosen value into
			// goOutDateView.
			dateSelectPopWindow = new NewDateSelectPopWindow(this,
					goOutDateView, new String[]{"上午", "下午"}, new DateInterface() {

				@Override
				public void getdatastring(String time) {
				}
			});
			dateSelectPopWindow.showAtLocation(findViewById(R.id.from_gooutlayout), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.asktimetv:
			new DateTimeSelectNoConPopWindow(
					this,askTimeView).showAtLocation(findViewById(R.id.from_gooutlayout),Gravity.BOTTOM,0,0);
			break;
		case R.id.endtimeth:
			hideKeyboard();
			// Offers shift-segment labels under type "39" and morning or afternoon labels
			// otherwise.
			dateSelectPopWindow = new NewDateSelectPopWindow(this,
					endTimeView, !TextUtils.isEmpty(shiftTypeId)&&"39".equals(shiftTypeId)?new String[]{"前班次","后班次"}:new String[]{"上午","下午"}, new DateInterface() {
				
				@Override
				public void getdatastring(String timeString) {
					// A pick equal to the start text is rejected and reset to the placeholder.
					// Otherwise, under shift type "39", the end shift time is fetched as period 2.
					if (timeString.equals(startTimeView.getText().toString())) {
						ToastUtils.show("出差时间不能小于一天");
						endTimeView.setText(AppConfig.PLEASE_SELECT_HINT);
							return;
					}else if(!TextUtils.isEmpty(shiftTypeId)&&shiftTypeId.equals("39")){
						loadShiftTime(Form_EvectionPage.this, timeString,2,AppConfig.getUid(), endTimeView);
					}
					
				}
			});
			dateSelectPopWindow.showAtLocation(findViewById(R.id.from_gooutlayout),Gravity.BOTTOM, 0,0);
			break;
		case R.id.starttimeth:
			hideKeyboard();
			dateSelectPopWindow = new NewDateSelectPopWindow(this,
					startTimeView, !TextUtils.isEmpty(shiftTypeId)&&"39".equals(shiftTypeId)?new String[]{"前班次","后班次"}:new String[]{"上午","下午"}, new DateInterface() {
				
				@Override
				public void getdatastring(String timeString) {
					// Only shift type "39" triggers a lookup. Other types rely on the stored work
					// times that submit reads.
					if(!TextUtils.isEmpty(shiftTypeId)&&shiftTypeId.equals("39")){
						loadShiftTime(Form_EvectionPage.this, timeString,1,AppConfig.getUid(), startTimeView);
					}
				}
			});
			dateSelectPopWindow.showAtLocation(findViewById(R.id.from_gooutlayout),Gravity.BOTTOM,0,0);
			break;
		}
	}

	
}
