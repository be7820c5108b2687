/*
 * Shows one personnel approval and lets the current approver pass or reject it. The flow is picked
 * by the tableName the server returns: onboarding, resignation, salary adjustment, confirmation or
 * transfer. onCreate binds views and listeners, then loadFlowInfo fetches the application and
 * fills the generic rows with labels, values and visibility for that flow, while storing ids, the
 * node type and the salary objects used later. For wage and confirmation flows with a set-wage
 * step, the wage panel switches between viewing and editing through editState, and agreeing first
 * saves the wage set via submitApplication, whose returned id performApproval sends with the
 * decision. Picker screens return chosen plans through onActivityResult, and a successful decision
 * broadcasts an update carrying the list position before the screen closes.
 */
package sytalia.app.activity.work.approval;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.DecimalFormat;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.noti.NotiTwoInfoActivity;
import sytalia.app.model.CouponPlan;
import sytalia.app.model.PayLevel;
import sytalia.app.model.SalaryPlan;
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
import sytalia.app.widget.SelectDatePopWindow;

/**
 * 人事审批详情页面
 */

public class PetitionFormPersonnelActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView backButton, agreeButton, disagreeButton;
	/**
	 * The user1 to user14 rows are generic slots: loadFlowInfo gives each one a label, a value and
	 * a visibility that depend on the flow table, so the same slot means different things in
	 * different flows.
	 */
	private LinearLayout buttonLayout, approvalNoteLayout, processLayout,
			recordLayout, reasonLayout, attachmentLayout, user1Layout,
			user2Layout, user3Layout, user4Layout, user5Layout, user6Layout,
			user7Layout, user8Layout, user9Layout, user10Layout, user11Layout,
			user12Layout, user13Layout, user14Layout, userNameLayout,
			departmentLayout, dutyLayout, tryLayout,
			applyTimeLayout, setWageLayout, memoLayout;
	/**
	 * Node number read from flowCommon.processNode; it is only forwarded as the jiedianId extra
	 * when the process page is opened.
	 */
	private int processNode;
	/**
	 * applicationId comes from the launching intent's Id extra and keys the detail request;
	 * applyUserId and applyType are copied from the response and forwarded to the process page.
	 */
	private String applicationId, applyUserId, applyType;
	private String title;// 审核标题
	/**
	 * applyId is the flowCommon id; it is the id sent with every approval decision and the one the
	 * record page receives, and the record row refuses to open while it is empty.
	 */
	private String subject, flowObjectId, applyId;
	/**
	 * Decides the operation in performApproval: submit, approve, approveAndarchive and archive are
	 * the values the code checks; any other value leaves the operation type empty.
	 */
	private String nodeType; // 节点类型
	private SalaryPlan wagePlan; // 薪酬方案
	private PayLevel wageLevel;
	private CouponPlan couponPlan; // 票券方案
	private ImageView inputIcon, arrow6Icon, arrow7Icon, arrow8Icon, arrow9Icon,
			arrow10Icon, arrow11Icon, arrow12Icon, arrow13Icon, arrow14Icon;
	private CircleAnthorView userAvatar;// 用户头像
	private LinearLayout topNameLayout;// 用户的姓名
	private EditText reasonInput, user8Input, user9Input, user10Input,
			memoInput;
	private TextView userNameText, employeeNumberText, departmentNameText,
			positionText;
	/**
	 * In the userN rows the roles are the reverse of the names: each userNValue view receives the
	 * row label text and each userNTitle view receives the data, and later reads
	 * (submitApplication, the edit toggle) take the data from the Title views.
	 */
	private TextView reasonLabel, reasonInfo, tryTypeLabel, tryValue,
			dutyValue, dutyTypeLabel, departmentValue, departmentTypeLabel,
			memoValue, user1Title, user1Value, user2Title, user2Value,
			user3Title, user3Value, user4Title, user4Value, user5Title,
			user5Value, user6Title, user6Value, user7Title, user7Value,
			user8Title, user8Value, user9Title, user9Value, user10Title,
			user10Value, user11Title, user11Value, user12Title, user12Value,
			user13Title, user13Value, user14Title, user14Value, userTypeLabel,
			userNameValue, applyTimeValue, applyTimeLabel, user8TipText, user9TipText, user10TipText;
	private TextView setWageButton; //薪酬设定按钮
	private String flowTable; // 流程类型
	/**
	 * Both are filled from doOther and checkStatus only in the wage and confirmation branches, so
	 * for every other flow they keep the empty default, the agree button goes straight to
	 * performApproval, and the fourth endpoint is used.
	 */
	private String approvalAction = "";
	private String checkStatusValue = "";
	/**
	 * Index of the item in the list that opened this screen, -1 when absent; it is sent back in
	 * the update broadcast so the list can locate the entry.
	 */
	private int position; // 当前条目位置
	private SelectDatePopWindow datePopWindow;
	private int currentIndex = 0;
	/**
	 * Wage panel mode: 1 shows values as text and makes rows open detail pages, 2 shows inputs and
	 * makes rows open pickers. The set-wage button text is switched with it and the agree handler
	 * reads that text.
	 */
	int editState = 1; // 1 查看状态, 2 编辑状态
	/**
	 * These three ids come either from the detail response or from picker results;
	 * submitApplication refuses to send while any of them is empty.
	 */
	private String wageLevelId; // 薪酬职级id
	private String wagePlanId; // 薪酬方案id
	private String couponPlanId; // 票券方案id
	/**
	 * Null until submitApplication succeeds; performApproval always passes it to the request, so
	 * decisions that skip the save step send it unset.
	 */
	private String createdId; // 保存薪酬设定后返回的id
	/**
	 * fileUrl is the flowObject files value and decides whether the attachment row asks for
	 * storage permission; applicantUid is the applicant's uid, used for the person page and the
	 * wage save.
	 */
	private String fileUrl, applicantUid; // 附件路径,申请人id
	private String workflowImage; // 流程图

	/**
	 * Binds the applicant header (avatar, name, employee number, department, position);
	 * loadFlowInfo fills these views from flowCommon.
	 */
	private void bindHeaderViews() {
		userAvatar = (CircleAnthorView) findViewById(R.id.userIcon);
		topNameLayout = (LinearLayout) findViewById(R.id.top_name);
		userNameText = (TextView) findViewById(R.id.userName);
		employeeNumberText = (TextView) findViewById(R.id.gh_Tv);
		departmentNameText = (TextView) findViewById(R.id.departmentName);
		positionText = (TextView) findViewById(R.id.zhiwei_name);
	}

	/**
	 * Looks up every view of the form from activity_petition_form_personnel; onCreate runs it
	 * before anything that touches the fields, since each field stays null until this lookup.
	 */
	private void findViews() {
		buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
		agreeButton = (TextView) findViewById(R.id.agreeBtn);
		disagreeButton = (TextView) findViewById(R.id.unagereeBtn);
		backButton = (TextView) findViewById(R.id.huipi);
		approvalNoteLayout = (LinearLayout) findViewById(R.id.shenpi_shuoming);
		reasonInput = (EditText) findViewById(R.id.resion);
		inputIcon = (ImageView) findViewById(R.id.input);
		recordLayout = (LinearLayout) findViewById(R.id.jilu_info);
		processLayout = (LinearLayout) findViewById(R.id.liucheng_info);
		reasonLayout = (LinearLayout) findViewById(R.id.ll_yuanyin);
		reasonInfo = (TextView) findViewById(R.id.yuanyin_info);
		reasonLabel = (TextView) findViewById(R.id.tv_yuanyin);

		user5Layout = (LinearLayout) findViewById(R.id.ll_user_5);
		user5Title = (TextView) findViewById(R.id.tv_user_5_name);
		user5Value = (TextView) findViewById(R.id.tv_user_5);

		setWageButton = (TextView)findViewById(R.id.tv_xinchou_set);
		setWageLayout = (LinearLayout) findViewById(R.id.ll_xinchou_set);// 绑定薪酬设定布局

		user6Layout = (LinearLayout) findViewById(R.id.ll_user_6);
		user6Title = (TextView) findViewById(R.id.tv_user_6_name);
		user6Value = (TextView) findViewById(R.id.tv_user_6);

		user7Layout = (LinearLayout) findViewById(R.id.ll_user_7);
		user7Title = (TextView) findViewById(R.id.tv_user_7_name);
		user7Value = (TextView) findViewById(R.id.tv_user_7);

		user8Layout = (LinearLayout) findViewById(R.id.ll_user_8);
		user8Title = (TextView) findViewById(R.id.tv_user_8_name);
		user8Value = (TextView) findViewById(R.id.tv_user_8);

		user9Layout = (LinearLayout) findViewById(R.id.ll_user_9);
		user9Title = (TextView) findViewById(R.id.tv_user_9_name);
		user9Value = (TextView) findViewById(R.id.tv_user_9);

		user10Layout = (LinearLayout) findViewById(R.id.ll_user_10);
		user10Title = (TextView) findViewById(R.id.tv_user_10_name);
		user10Value = (TextView) findViewById(R.id.tv_user_10);

		user11Layout = (LinearLayout) findViewById(R.id.ll_user_11);
		user11Title = (TextView) findViewById(R.id.tv_user_11_name);
		user11Value = (TextView) findViewById(R.id.tv_user_11);

		user12Layout = (LinearLayout) findViewById(R.id.ll_user_12);
		user12Title = (TextView) findViewById(R.id.tv_user_12_name);
		user12Value = (TextView) findViewById(R.id.tv_user_12);

		user13Layout = (LinearLayout) findViewById(R.id.ll_user_13);
		user13Title = (TextView) findViewById(R.id.tv_user_13_name);
		user13Value = (TextView) findViewById(R.id.tv_user_13);

		user14Layout = (LinearLayout) findViewById(R.id.ll_user_14);
		memoLayout = (LinearLayout) findViewById(R.id.ll_user_memo);
		user14Title = (TextView) findViewById(R.id.tv_user_14_name);
		user14Value = (TextView) findViewById(R.id.tv_user_14);

		user10TipText = (TextView) findViewById(R.id.tv_user_10_tip);
		user9TipText = (TextView) findViewById(R.id.tv_user_9_tip);
		user8TipText = (TextView) findViewById(R.id.tv_user_8_tip);
		memoValue = (TextView) findViewById(R.id.tv_user_memo);

		arrow6Icon = (ImageView) findViewById(R.id.iv_6);
		arrow7Icon = (ImageView) findViewById(R.id.iv_7);
		arrow8Icon = (ImageView) findViewById(R.id.iv_8);
		arrow9Icon = (ImageView) findViewById(R.id.iv_9);
		arrow10Icon = (ImageView) findViewById(R.id.iv_10);
		arrow11Icon = (ImageView) findViewById(R.id.iv_11);
		arrow12Icon = (ImageView) findViewById(R.id.iv_12);
		arrow13Icon = (ImageView) findViewById(R.id.iv_13);
		arrow14Icon = (ImageView) findViewById(R.id.iv_14);

		user8Input = (EditText) findViewById(R.id.et_user_8_input);
		user9Input = (EditText) findViewById(R.id.et_user_9_input);
		user10Input = (EditText) findViewById(R.id.et_user_10_input);
		memoInput = (EditText) findViewById(R.id.et_user_memo);

		user4Layout = (LinearLayout) findViewById(R.id.ll_user_4);
		user4Title = (TextView) findViewById(R.id.tv_user_4_name);
		user4Value = (TextView) findViewById(R.id.tv_user_4);

		user3Layout = (LinearLayout) findViewById(R.id.ll_user_3);
		user3Title = (TextView) findViewById(R.id.tv_user_3_name);
		user3Value = (TextView) findViewById(R.id.tv_user_3);

		user2Layout = (LinearLayout) findViewById(R.id.ll_user_2);
		user2Title = (TextView) findViewById(R.id.tv_user_2_name);
		user2Value = (TextView) findViewById(R.id.tv_user_2);

		user1Layout = (LinearLayout) findViewById(R.id.ll_user_1);
		user1Title = (TextView) findViewById(R.id.tv_user_1_name);
		user1Value = (TextView) findViewById(R.id.tv_user_1);

		tryLayout = (LinearLayout) findViewById(R.id.ll_user_try);
		tryTypeLabel = (TextView) findViewById(R.id.tv_try_name);
		tryValue = (TextView) findViewById(R.id.tv_try_type);

		dutyLayout = (LinearLayout) findViewById(R.id.ll_user_duty);
		dutyValue = (TextView) findViewById(R.id.tv_duty_name);
		dutyTypeLabel = (TextView) findViewById(R.id.tv_duty_type);

		departmentLayout = (LinearLayout) findViewById(R.id.ll_user_department);
		departmentValue = (TextView) findViewById(R.id.tv_department_name);
		departmentTypeLabel = (TextView) findViewById(R.id.tv_department_type);

		userNameLayout = (LinearLayout) findViewById(R.id.ll_user_name);
		userNameValue = (TextView) findViewById(R.id.tv_user_name);
		userTypeLabel = (TextView) findViewById(R.id.tv_user_type);

		applyTimeLayout = (LinearLayout) findViewById(R.id.ll_apply_time);
		applyTimeValue = (TextView) findViewById(R.id.tv_apply_time_data);
		applyTimeLabel = (TextView) findViewById(R.id.tv_apply_time_name);

		attachmentLayout = (LinearLayout) findViewById(R.id.fujianLayout);
	}

	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * Every picker is started with the same request code, so the result code alone tells which
	 * selection came back; each branch reads the chosen object from the id extra and expects data
	 * with extras to be present.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RequestCodes.REQUEST_CODE == requestCode
				&& RequestCodes.RESULT_INPUT_TEXT == resultCode) {
			String string = data.getExtras().getString("string"); // 得到新Activity
																	// 关闭后返回的数据
			reasonInput.setText(string);
		}
		if (RequestCodes.REQUEST_CODE == requestCode
				&& RequestCodes.RESULT_WAGE_PLAN == resultCode) {
			// A new salary plan replaces the stored object and its id, so the next
			// submitApplication sends the chosen plan.
			wagePlan = (SalaryPlan) data.getExtras().getSerializable("id");
			wagePlanId = String.valueOf(wagePlan.getId());
			user6Title.setText(wagePlan.getName());
		}
		if (RequestCodes.REQUEST_CODE == requestCode
				&& RequestCodes.REQUEST_CODE == resultCode) {
			// The salary level picker reports with the same constant used as the request code; the
			// chosen PayLevel replaces the one that updateTotal and updateWageHints read.
			wageLevel = (PayLevel) data.getExtras().getSerializable("id");
			wageLevelId = String.valueOf(wageLevel.getId());
			// updateWageHints runs before user7Title gets the new code, so its empty-title check
			// still sees the code that was shown before; the input limits it binds already use the
			// new level's ranges.
			updateWageHints();
			user7Title.setText(wageLevel.getCode());
		}
		if (RequestCodes.REQUEST_CODE == requestCode
				&& RequestCodes.RESULT_COUPON_PLAN == resultCode) {
			// A coupon plan choice sets couponPlanId, which submitApplication requires before it
			// sends the wage set.
			couponPlan = (CouponPlan) data.getExtras().getSerializable("id");
			couponPlanId = String.valueOf(couponPlan.getId());
			user13Title.setText(couponPlan.getCname());
		}
	}

	/**
	 * One handler serves all rows and buttons registered in bindListeners, plus the date rows
	 * added in edit mode; rows whose id has no case (and ll_user_8 to ll_user_10) do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.input:
			intent = new Intent(this, InputListPage.class);
			startActivityForResult(intent,
					RequestCodes.REQUEST_CODE);
			break;
		case R.id.unagereeBtn: // 驳回
			performApproval(2);
			break;
		case R.id.agreeBtn: // 同意
			// The save-before-approve path applies only when the flow carries the setWage action
			// and the check status is 1; every other agree goes straight to performApproval with
			// mode 3.
			if (!TextUtils.isEmpty(approvalAction)
					&& !TextUtils.isEmpty(checkStatusValue)
					&& "setWage".equals(approvalAction)
					&& "1".equals(checkStatusValue)) {
				// While the button shows the ok text the panel is in edit mode with unsaved
				// inputs, so approving is blocked until the edit is saved and the button text
				// changes back.
				if (setWageButton.getText().toString().equals(getResources().getString(R.string.ok))) {
					ToastUtils.show("请先保存薪酬设定");
					return;
				}
				// submitApplication posts the wage set and, after the server returns an id, calls
				// performApproval with the same mode so the decision carries createdId.
				submitApplication(3);
			} else {
				performApproval(3);
			}
			break;
		case R.id.ll_user_name: // 跳转人员详情页面
			if (!TextUtils.isEmpty(userNameValue.getText().toString())) {
				// The row opens only when the applicant name text is non-empty; the person page
				// receives the applicant uid, not the displayed name.
				intent = new Intent(this, PersonnelDetailsActivity.class).putExtra("userid", applicantUid);
				startActivity(intent);
			} else {
				ToastUtils.show("人员为空");
			}
			break;
		case R.id.jilu_info:
			if (!TextUtils.isEmpty(applyId)) {
				intent = new Intent(this, ApprovalRecordActivity.class).putExtra("next", applyId);
				startActivity(intent);
			} else {
				ToastUtils.show("数据异常");
			}
			break;
		case R.id.liucheng_info:
			// The process page gets the intent title when present, otherwise the flow table name,
			// plus the node number, applicant, apply type, a flag of 1 and the workflow image url.
			intent = new Intent(this, ApprovalProcessActivity.class).putExtra(
					"typeName", !TextUtils.isEmpty(title) ? title : flowTable)
					.putExtra("jiedianId", processNode)
					.putExtra("applyUser", applyUserId)
					.putExtra("applyType", applyType).putExtra("flag", 1)
					.putExtra("url", workflowImage);
			startActivity(intent);
			break;
		case R.id.tv_xinchou_set: // 薪酬设定：编辑与保存切换
			// Entering edit mode: the button shows the ok text, the date arrows and range tips
			// appear, and the text values are swapped for inputs.
			if (editState == 1) {
				editState = 2;
				setWageButton.setText(getResources().getString(R.string.ok));
				
				arrow11Icon.setVisibility(View.VISIBLE);
				arrow12Icon.setVisibility(View.VISIBLE);
				arrow11Icon.setImageResource(R.drawable.right_arrow_icon);
				arrow12Icon.setImageResource(R.drawable.right_arrow_icon);
				
				user10TipText.setVisibility(View.VISIBLE);
				user9TipText.setVisibility(View.VISIBLE);
				user8TipText.setVisibility(View.VISIBLE);
				
				user8Title.setVisibility(View.GONE);
				user9Title.setVisibility(View.GONE);
				user10Title.setVisibility(View.GONE);
				memoValue.setVisibility(View.GONE);

				user8Input.setVisibility(View.VISIBLE);
				user9Input.setVisibility(View.VISIBLE);
				user10Input.setVisibility(View.VISIBLE);
				memoInput.setVisibility(View.VISIBLE);
				// Each input starts with the currently shown value and its cursor at the end, so
				// editing continues from what was saved; the memo input takes the memo text the
				// same way.
				user8Input.setText(user8Title.getText().toString());
				user8Input.setSelection(user8Input.getText().toString()
						.length());
				user9Input.setText(user9Title.getText().toString());
				user9Input.setSelection(user9Input.getText().toString()
						.length());
				user10Input.setText(user10Title.getText().toString());
				user10Input.setSelection(user10Input.getText().toString()
						.length());
				memoInput.setText(memoValue.getText().toString());
				memoInput.setSelection(memoInput.getText().toString().length());
				// The date rows get their listener only here, so they respond only after the panel
				// has first been put in edit mode.
				user11Layout.setClickable(true);
				user12Layout.setClickable(true);
				user11Layout.setOnClickListener(this);
				user12Layout.setOnClickListener(this);
			} else {
				// Saving: the keyboard is closed, the three float values are checked in the order
				// basic, post, performance, and the first failing check shows its toast and leaves
				// the panel in edit mode.
				ViewHelper.hideKeyboard(this);
				// 验证数据是否合格
				String s1 = user8Input.getText().toString();
				String s2 = user9Input.getText().toString();
				String s3 = user10Input.getText().toString();
				if (TextUtils.isEmpty(s1) ) {
					ToastUtils.show("转正基本工资上浮值不能为空");
				}else if(TextUtils.isEmpty(s2) ){
					ToastUtils.show("转正岗位工资上浮值不能为空");
				}else if( TextUtils.isEmpty(s3) ){
					ToastUtils.show("转正绩效工资上浮值不能为空");
				}else {
					double jiben = Double.valueOf(s1);
					double gangwei = Double.valueOf(s2);
					double jixiao = Double.valueOf(s3);
					// Only a lower bound of zero is checked here; upper bounds come from the text
					// watchers that updateWageHints attaches to the inputs.
					if (jiben < 0) {
						ToastUtils.show("转正基本工资上浮值小于太小");
					} else if (gangwei < 0) {
						ToastUtils.show("转正岗位工资上浮值小于太小");
					} else if (jixiao < 0) {
						ToastUtils.show("转正绩效工资上浮值小于太小");
					} else {
						editState = 1;
						setWageButton.setText("编辑");
						// The arrow drawable is scaled to a 1 by 1 pixel bitmap; for example a 24
						// by 24 icon gives scale factors of 1/24 on both axes. The scaled bitmap
						// replaces the arrow images, and the views are also made invisible.
						Bitmap arrow = BitmapFactory.decodeResource(
								getResources(), R.drawable.right_arrow_icon);
						int width = arrow.getWidth();
						int height = arrow.getHeight();
						int newWidth = 1;
						int newHeight = 1;
						float scaleWidth = ((float) newWidth) / width;
						float scaleHeight = ((float) newHeight) / height;
						Matrix matrix = new Matrix();
						matrix.postScale(scaleWidth, scaleHeight);
						Bitmap bitmap = Bitmap.createBitmap(arrow, 0, 0, width,
								height, matrix, true);
						arrow11Icon.setVisibility(View.INVISIBLE);
						arrow12Icon.setVisibility(View.INVISIBLE);
						
						arrow11Icon.setImageBitmap(bitmap);
						arrow12Icon.setImageBitmap(bitmap);
						
						user10TipText.setVisibility(View.GONE);
						user9TipText.setVisibility(View.GONE);
						user8TipText.setVisibility(View.GONE);
						user8Title.setVisibility(View.VISIBLE);
						user9Title.setVisibility(View.VISIBLE);
						user10Title.setVisibility(View.VISIBLE);

						user8Input.setVisibility(View.GONE);
						user9Input.setVisibility(View.GONE);
						user10Input.setVisibility(View.GONE);
						memoInput.setVisibility(View.GONE);

						// Dropping clickability on the date rows returns them to view mode; their
						// listener stays attached, but a non-clickable row does not deliver
						// clicks.
						user11Layout.setClickable(false);
						user12Layout.setClickable(false);
						memoValue.setVisibility(View.VISIBLE);
						// The edited memo is copied back into memoValue, because submitApplication
						// sends memoValue's text, not the memo input.
						memoValue.setText(memoInput.getText().toString());
						// 更新工资的计算
						updateTotal(s1, s3, s2);

						// 更新显示的数据
						user8Title.setText(s1);
						// The shown values change only after validation passes, and
						// submitApplication reads these title views, so unsaved input never
						// reaches the server.
						user9Title.setText(s2);
						user10Title.setText(s3);

					}

				}
			}

			break;
		case R.id.ll_user_6: // 调薪方案
			// In view mode the row opens the detail page for the stored plan object, provided a
			// plan name is shown; in edit mode it opens the picker with type 2, whose result comes
			// back through onActivityResult.
			if (editState == 1) {
				if (!TextUtils.isEmpty(user6Title.getText().toString())) {
					intent = new Intent(this, PersonnelLevelActivity.class).putExtra("type", 2).putExtra("data", wagePlan);
					startActivity(intent);
				} else {
					ToastUtils.show("暂无薪酬方案");
				}
			} else {
				intent = new Intent(this, PersonnelTypeActivity.class).putExtra("type", 2);
				startActivityForResult(intent,
						RequestCodes.REQUEST_CODE);
			}
			break;
		case R.id.ll_user_7: // 调薪职级
			// Same pattern as the plan row, using type 1 and the stored PayLevel; a level picked
			// in edit mode returns under the level branch of onActivityResult.
			if (editState == 1) {
				// 跳转Activity
				if (!TextUtils.isEmpty(user7Title.getText().toString())) {
					intent = new Intent(this, PersonnelLevelActivity.class).putExtra("type", 1).putExtra("data", wageLevel);
					startActivity(intent);
				} else {
					ToastUtils.show("暂无薪酬职级");
				}
			} else {
				intent = new Intent(this, PersonnelTypeActivity.class).putExtra("type", 1);
				startActivityForResult(intent,
						RequestCodes.REQUEST_CODE);
			}
			break;
		case R.id.ll_user_8: // 转正基本工资上浮值

			break;
		case R.id.ll_user_9: // 转正岗位工资上浮值

			break;
		case R.id.ll_user_10: // 转正绩效工资上浮值

			break;
		case R.id.ll_user_11: // 开始日期
			// A new pop window is built on each click and given user11Title as its target view,
			// anchored to the bottom of the main layout.
			datePopWindow = new SelectDatePopWindow(this, user11Title);
			datePopWindow.showAtLocation(
					findViewById(R.id.ll_petition_main), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_user_12: // 结束日期
			datePopWindow = new SelectDatePopWindow(this, user12Title);
			datePopWindow.showAtLocation(
					findViewById(R.id.ll_petition_main), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_user_13: // 转正票券方案
			// In view mode the coupon row goes through loadDetail with type 3 and step 2, which
			// fetches the coupon plan by couponPlanId and opens its detail page when the request
			// finishes; it needs both a shown level code and a coupon id.
			if (editState == 1) {
				if (!TextUtils.isEmpty(user7Title.getText().toString())) {
					if (!TextUtils.isEmpty(couponPlanId)) {
						loadDetail(3, 2);
					} else {
						ToastUtils.show("票券方案为空");
					}
				} else {
					ToastUtils.show("暂无票劵方案");
				}
			} else {
				intent = new Intent(this, PersonnelTypeActivity.class).putExtra("type", 3);
				startActivityForResult(intent,
						RequestCodes.REQUEST_CODE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Views are bound before reading the intent and attaching listeners, and loadFlowInfo runs
	 * last because its callback writes into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_petition_form_personnel);
		findViews();
		bindHeaderViews();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// title is passed on to the process page; Id keys the detail request and position is
		// echoed back in the update broadcast.
		title = getIntent().getStringExtra("title");
		flag = getIntent().getIntExtra("flag", 0);
		applicationId = getIntent().getStringExtra("Id");
		position = getIntent().getIntExtra("position", -1);
		bindListeners();
		loadFlowInfo();
	}

	/**
	 * Registers the fixed rows and buttons; the date rows are only registered when edit mode
	 * starts.
	 */
	private void bindListeners() {
		userNameLayout.setOnClickListener(this);
		processLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		inputIcon.setOnClickListener(this);
		disagreeButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		user6Layout.setOnClickListener(this);
		user7Layout.setOnClickListener(this);
		user13Layout.setOnClickListener(this);
		setWageButton.setOnClickListener(this);
		setWageButton.setOnClickListener(this);
		attachmentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an attachment path only a toast shows; with one, request code 2 ties the
				// permission request to the methods annotated with PermissionGrant(2) and
				// PermissionDenied(2).
				if (TextUtils.isEmpty(fileUrl)) {
					ToastUtils.show("没有附件");
				} else {
					MPermissions.requestPermissions(
							PetitionFormPersonnelActivity.this,
							2,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
			}
		});
	}

	private InputMethodManager inputMethodManager;
	private int flag;

	// 加载流程的信息
	private void loadFlowInfo() {
		// Posts the application id and, on success, reads result.flowObject (the form data) and
		// result.flowCommon (the workflow data). Shared fields are set first and the rows for the
		// flow table after that, and the memo, process and record rows are shown last.
		HttpRequestManager.getInstance().post(this,
				ApiEndpoints.flowCommonDetailUrl, ApiParams.forId(applicationId),
				new ResponseHandler(this) {


					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						final JSONObject jsonObject = JSONObject
								.parseObject(new String(responseBody));
						String errorCode = jsonObject.getString("errorCode");
						// On any other error code the server message is shown, and the forbidden
						// code also logs the user out and restarts the app.
						if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
							// When flowObject is empty the screen keeps its layout defaults, with
							// no rows filled and no buttons shown.
							if (!TextUtils.isEmpty(jsonObject
									.getJSONObject("result").getString("flowObject"))) {
								final JSONObject flowObject = jsonObject
										.getJSONObject("result")
										.getJSONObject("flowObject");
								final JSONObject flowCommon = jsonObject
										.getJSONObject("result")
										.getJSONObject("flowCommon");
								// These values drive later actions: flowTable picks the branch
								// below and the approval endpoint, applyId identifies the
								// decision, fileUrl gates the attachment, and nodeType chooses the
								// operation in performApproval.
								flowTable = flowCommon.getString("tableName");
								processNode = flowCommon
										.getIntValue("processNode");
								applyId = flowCommon.getString("id");
								subject = flowCommon.getString("subject");
								applyUserId = flowCommon.getString("applyUser");
								applyType = flowObject.getString("applyType");
								flowObjectId = flowObject.getString("id");
								fileUrl = flowObject.getString("files");
								applicantUid = flowCommon.getString("applyUser");
								// 设定人员信息
								userNameText.setText(flowCommon
										.getString("cuserName"));
								departmentNameText
										.setText(flowCommon
												.getString("cuserOrgName"));
								positionText
										.setText(flowCommon
												.getString("cuserPositonName"));
								employeeNumberText
										.setText(flowCommon
												.getString("cuserPIN"));

								nodeType = flowCommon
										.getString("processNodeType");
								workflowImage = flowCommon.getString("workflowImg");
								// 设定人员头像
								AppUtils.loadAvatar("", flowCommon.getString("cuserPhoto"), userAvatar, PetitionFormPersonnelActivity.this);

								// 判断状态,设定待我处理
								String Status = flowCommon.getString("status");
								// The approve and reject buttons and the note area appear only
								// when status is 2 and checkStatus is 1; any other pair hides
								// them.
								String checkStatus = flowCommon
										.getString("checkStatus");
								// 判断状态
								if ("2".equals(Status)
										&& "1".equals(checkStatus)) {
									// 显示按钮
									buttonLayout.setVisibility(View.VISIBLE);
									approvalNoteLayout
											.setVisibility(View.VISIBLE);
								} else { // 隐藏布局
									buttonLayout.setVisibility(View.GONE);
									approvalNoteLayout
											.setVisibility(View.GONE);
								}
								// 入职申请
								if ("flow_induction".equals(flowTable)) {
									((TextView) findViewById(R.id.titleTextView))
											.setText("入职申请");
									// 绑定内容
									applyTimeLayout.setVisibility(View.VISIBLE);
									applyTimeValue.setText(flowCommon
											.getString("ctime"));
									departmentLayout.setVisibility(View.VISIBLE);
									departmentValue.setText(flowCommon
											.getString("applyOrgName"));
									dutyLayout.setVisibility(View.VISIBLE);
									dutyValue.setText(flowCommon
											.getString("applyUserPositon"));
									userNameLayout.setVisibility(View.VISIBLE);
									userNameValue.setText(flowCommon
											.getString("applyUserCname"));
									tryLayout.setVisibility(View.VISIBLE);
									// confirmationStatus 3 and 4 select the two labels; any other
									// value leaves the layout's default text.
									String confirmationStatus = flowObject
											.getString("confirmationStatus");
									if ("3".equals(confirmationStatus)) {
										tryTypeLabel.setText("试用");
									} else if ("4".equals(confirmationStatus)) {
										tryTypeLabel.setText("不试用");
									}

									reasonLayout.setVisibility(View.VISIBLE);
								}// end of if("flow_induction".equals(flowTable)){
								else if ("flow_resign".equals(flowTable)) {
									((TextView) findViewById(R.id.titleTextView))
											.setText("离职申请");
									// 绑定内容
									applyTimeLayout.setVisibility(View.VISIBLE);
									applyTimeValue.setText(flowCommon
											.getString("ctime"));
									departmentLayout.setVisibility(View.VISIBLE);
									departmentTypeLabel
											.setText("离职人部门");
									departmentValue.setText(flowCommon
											.getString("applyOrgName"));
									dutyLayout.setVisibility(View.VISIBLE);
									dutyTypeLabel.setText("离职人职务");
									dutyValue.setText(flowCommon
											.getString("applyUserPositon"));
									userNameLayout.setVisibility(View.VISIBLE);
									userTypeLabel.setText("离职人姓名");
									userNameValue.setText(flowCommon
											.getString("applyUserCname"));
									user1Layout.setVisibility(View.VISIBLE);

									user1Value.setText("离职类型");
									user1Title.setText(flowObject
											.getString("applyTypeName"));

									user2Layout.setVisibility(View.VISIBLE);
									user2Value.setText("离职日期");
									// 只保留日期部分
									String leaveTime = flowObject
											.getString("resignTime");
									// A value containing a space keeps only the part before the
									// first space, so a text such as "a b" becomes "a"; values
									// without a space, or empty ones, are shown as they are.
									if (!TextUtils.isEmpty(leaveTime)
											&& leaveTime.contains(" ")) {
										user2Title.setText(leaveTime
												.split(" ")[0]);
									} else {
										user2Title.setText(leaveTime);
									}
									user3Layout.setVisibility(View.VISIBLE);
									user3Value.setText("离职人行政职级");
									user3Title.setText(flowObject
											.getString("joblevelName"));
									reasonLayout.setVisibility(View.VISIBLE);
									reasonLabel.setText("离职原因");

								}// end of else if("flow_resign".equals(flowTable)){
								else if ("flow_wage"
										.equals(flowTable)) {
									
									// fillWageData needs both the level and the plan; it builds
									// the PayLevel that updateTotal and updateWageHints read, even
									// when no plan set follows.
									if( !TextUtils.isEmpty(flowObject
											.getString("usrWagelevel")) && !TextUtils.isEmpty(flowObject.getString("usrWageplan"))){
										fillWageData(flowObject);
									}
									((TextView) findViewById(R.id.titleTextView))
											.setText("调薪申请");
									// 绑定内容
									arrow6Icon.setVisibility(View.VISIBLE);
									applyTimeLayout.setVisibility(View.VISIBLE);
									applyTimeValue.setText(flowCommon
											.getString("ctime"));
									
									departmentLayout.setVisibility(View.VISIBLE);
									departmentTypeLabel
											.setText("调薪人部门");
									departmentValue.setText(flowCommon
											.getString("applyOrgName"));
									dutyLayout.setVisibility(View.VISIBLE);
									dutyTypeLabel.setText("调薪人职务");
									dutyValue.setText(flowCommon
											.getString("applyUserPositon"));
									userNameLayout.setVisibility(View.VISIBLE);
									userTypeLabel.setText("调薪人姓名");
									userNameValue.setText(flowCommon
											.getString("applyUserCname"));
									user1Layout.setVisibility(View.VISIBLE);
									user1Value.setText("调薪人行政职级");
									user1Title.setText(flowObject
											.getString("joblevelName"));
									// The user2 row is hidden in this flow; only its label is set.
									user2Layout.setVisibility(View.GONE);
									user2Value.setText("调薪人薪资职级");
									
									reasonLayout.setVisibility(View.VISIBLE);
									reasonLabel.setText("调薪说明");
									
									// Stored here so the agree handler and performApproval can
									// tell whether this node also saves a wage set.
									approvalAction = flowCommon.getString("doOther") ;
									checkStatusValue = flowCommon.getString("checkStatus");
									
									// The wage panel is filled only when level, plan and plan set
									// are all present; otherwise only the basic rows of the salary
									// flow are shown.
									if( !TextUtils.isEmpty(flowObject
											.getString("usrWagelevel")) && !TextUtils.isEmpty(flowObject.getString("usrWageplan"))
											&& !TextUtils.isEmpty(flowObject.getString("usrWageplanset"))){
										// These locals shadow the fields of the same names;
										// updateTotal and updateWageHints use the PayLevel field
										// built by fillWageData, not these JSON objects.
										JSONObject wageLevel = flowObject
												.getJSONObject("usrWagelevel");
										JSONObject wagePlan = flowObject
												.getJSONObject("usrWageplan");
										JSONObject wageplanset = flowObject
												.getJSONObject("usrWageplanset");
										// The ids come from the server record, so
										// submitApplication can send them unchanged when the
										// approver saves without picking anything.
										wageLevelId = wageLevel.getString("id");
										wagePlanId = wagePlan.getString("id");
										arrow6Icon.setVisibility(View.VISIBLE);
										arrow6Icon
												.setImageResource(R.drawable.right_arrow_icon);
										arrow7Icon.setVisibility(View.VISIBLE);
										arrow7Icon
												.setImageResource(R.drawable.right_arrow_icon);
										arrow13Icon
												.setVisibility(View.VISIBLE);
										arrow13Icon
												.setImageResource(R.drawable.right_arrow_icon);
										setWageLayout.setVisibility(View.VISIBLE);
										user6Layout.setVisibility(View.VISIBLE);
										user6Value.setText("调薪薪酬方案");
										user6Title.setText(wagePlan
												.getString("name"));

										user7Layout.setVisibility(View.VISIBLE);
										user7Value.setText("调薪薪酬职级");
										user7Title.setText(wageLevel
												.getString("code"));

										user8Layout.setVisibility(View.VISIBLE);
										user8Value.setText("调薪基本上浮值");
										String s8 = wageplanset
												.getString("wageJiben");
										user8Title.setText(s8);

										user9Layout.setVisibility(View.VISIBLE);
										user9Value.setText("调薪岗位上浮值");
										String s9 = wageplanset
												.getString("wageGangwei");
										user9Title.setText(s9);

										user10Layout
												.setVisibility(View.VISIBLE);
										user10Value
												.setText("调薪绩效上浮值");
										String s10 = wageplanset
												.getString("wageJixiao");
										user10Title.setText(s10);

										user11Layout
												.setVisibility(View.VISIBLE);
										user11Value.setText("开始日期");
										String sDate = wageplanset
												.getString("sdate");
										// 只保留日期部分
										if (!TextUtils.isEmpty(sDate)
												&& sDate.contains(" ")) {
											sDate = sDate.split(" ")[0];
											user11Title.setText(sDate);
										}

										user12Layout
												.setVisibility(View.VISIBLE);
										user12Value.setText("结束日期");
										String edate = wageplanset
												.getString("edate");
										if (!TextUtils.isEmpty(edate)
												&& edate.contains(" ")) {
											edate = edate.split(" ")[0];
											user12Title.setText(edate);
										}

										user13Layout
												.setVisibility(View.VISIBLE);
										user13Value.setText("调薪票券方案");
										
										// The coupon plan is read only when its text is neither
										// empty nor the literal null, so couponPlanId can stay
										// unset and submitApplication will then refuse to save.
										if(!TextUtils.isEmpty(wageplanset.getString("couponPlan")) && !"null".equals(""+wageplanset.getString("couponPlan"))){
											JSONObject couponPlan = wageplanset
													.getJSONObject("couponPlan");
											couponPlanId = couponPlan.getString("id");
											user13Title.setText(couponPlan
													.getString("cname"));
										}

										user14Layout
												.setVisibility(View.VISIBLE);
										user14Value.setText("调薪工资合计");

										memoLayout.setVisibility(View.VISIBLE);
										memoValue.setVisibility(View.VISIBLE);
										memoValue.setText(wageplanset
												.getString("memo"));

										// The arguments go in the order basic, performance, post;
										// updateTotal only adds them, so the order does not change
										// the total.
										updateTotal(user8Title.getText()
												.toString(), user10Title
												.getText().toString(),
												user9Title.getText().toString());
								
										
										// 更新薪酬的边际值
										

										updateWageHints();
									}
									// The set-wage button is shown only for the setWage action
									// with check status 1; every other case hides it, so the panel
									// stays read-only.
									if(  "setWage".equals(approvalAction)){
										if( "1".equals(checkStatusValue)){
											setWageButton.setVisibility(View.VISIBLE);
										}else{
											setWageButton.setVisibility(View.GONE);
										}
									}else{
										setWageButton.setVisibility(View.GONE);
									}
									
								}// end of else if ("flow_wage".equals(flowTable)) {
								else if ("flow_confirmation"
										.equals(flowTable)) {
									((TextView) findViewById(R.id.titleTextView))
											.setText("转正申请");
									// 绑定内容
									if( !TextUtils.isEmpty(flowObject
											.getString("usrWagelevel")) && !TextUtils.isEmpty(flowObject.getString("usrWageplan"))){
										fillWageData(flowObject);
									}
									// In the confirmation flow the level, plan and coupon arrows
									// are shown whether or not the wage data below exists.
									arrow6Icon.setVisibility(View.VISIBLE);
									arrow7Icon.setVisibility(View.VISIBLE);
									arrow13Icon.setVisibility(View.VISIBLE);
									arrow6Icon
											.setImageResource(R.drawable.right_arrow_icon);
									arrow7Icon
											.setImageResource(R.drawable.right_arrow_icon);
									arrow13Icon
											.setImageResource(R.drawable.right_arrow_icon);
									applyTimeLayout.setVisibility(View.VISIBLE);
									applyTimeValue.setText(flowCommon
											.getString("ctime"));
									departmentLayout.setVisibility(View.VISIBLE);
									departmentTypeLabel
											.setText("转正人部门");
									departmentValue.setText(flowCommon
											.getString("applyOrgName"));
									dutyLayout.setVisibility(View.VISIBLE);
									dutyTypeLabel.setText("转正人职务");
									dutyValue.setText(flowCommon
											.getString("applyUserPositon"));
									userNameLayout.setVisibility(View.VISIBLE);
									userTypeLabel.setText("转正人姓名");
									userNameValue.setText(flowCommon
											.getString("applyUserCname"));
									user1Layout.setVisibility(View.VISIBLE);

									user1Value.setText("原定转正日期");
									// 只保留日期部分
									String sDate = flowObject
											.getString("oldConfirmationDate");
									if (!TextUtils.isEmpty(sDate)
											&& sDate.contains(" ")) {
										sDate = sDate.split(" ")[0];
										user1Title.setText(sDate);
									} else {
										user1Title.setText(sDate);
									}
									user2Layout.setVisibility(View.VISIBLE);
									user2Value.setText("申请转正日期");
									String leaveTime = flowObject
											.getString("confirmationDate");
									if (!TextUtils.isEmpty(leaveTime)
											&& leaveTime.contains(" ")) {
										leaveTime = leaveTime.split(" ")[0];
										user2Title.setText(leaveTime);
									} else {
										user2Title.setText(leaveTime);
									}
									
									// As in the salary flow, the panel is filled only when level,
									// plan and plan set are all present.
									if( !TextUtils.isEmpty(flowObject
											.getString("usrWagelevel")) && !TextUtils.isEmpty(flowObject.getString("usrWageplan"))
											&& !TextUtils.isEmpty(flowObject.getString("usrWageplanset"))){
										JSONObject wageLevel = flowObject
												.getJSONObject("usrWagelevel");
										JSONObject wagePlan = flowObject
												.getJSONObject("usrWageplan");
										JSONObject wageplanset = flowObject
												.getJSONObject("usrWageplanset");
										wageLevelId = wageLevel.getString("id");
										wagePlanId = wagePlan.getString("id");

										user6Layout.setVisibility(View.VISIBLE);
										user6Value.setText("转正薪酬方案");
										// Empty names fall back to an empty string, so a row keeps
										// no stale text from an earlier fill.
										String title = wagePlan
												.getString("name");
										if (!TextUtils
												.isEmpty(title)) {
											user6Title.setText(title);
										} else {
											user6Title.setText("");
										}

										user7Layout.setVisibility(View.VISIBLE);
										user7Value.setText("转正薪酬职级");
										title = wageLevel.getString("code");
										if (!TextUtils
												.isEmpty(title)) {
											user7Title.setText(title);
										} else {
											user7Title.setText("");
										}

										user8Layout.setVisibility(View.VISIBLE);
										user8Value.setText("转正基本工资上浮值");
										title = wageplanset
												.getString("wageJiben");
										if (!TextUtils
												.isEmpty(title)) {
											user8Title.setText(title);
										} else {
											user8Title.setText("");
										}

										user9Layout.setVisibility(View.VISIBLE);
										user9Value.setText("转正岗位工资上浮值");

										title = wageplanset
												.getString("wageGangwei");
										if (!TextUtils
												.isEmpty(title)) {
											user9Title.setText(title);
										} else {
											user9Title.setText("");
										}

										user10Layout
												.setVisibility(View.VISIBLE);
										user10Value
												.setText("转正绩效工资上浮值");

										title = wageplanset
												.getString("wageJixiao");
										if (!TextUtils
												.isEmpty(title)) {
											user10Title.setText(title);
										} else {
											user10Title.setText("");
										}

										// Here the action and check status are read only inside
										// the wage block, so without wage data the agree button
										// takes the plain approval path.
										approvalAction = flowCommon.getString("doOther") ;
										checkStatusValue = flowCommon.getString("checkStatus");
										setWageLayout.setVisibility(View.VISIBLE);
										
										if(  "setWage".equals(approvalAction)){
											if( "1".equals(checkStatusValue)){
												setWageButton.setVisibility(View.VISIBLE);
											}else{
												setWageButton.setVisibility(View.GONE);
											}
										}else{
											setWageButton.setVisibility(View.GONE);
										}
										
										user11Layout
												.setVisibility(View.VISIBLE);
										user11Value.setText("开始日期");
										sDate = wageplanset
												.getString("sdate");
										// 只保留日期部分
										if (!TextUtils
												.isEmpty(sDate)
												&& sDate.contains(" ")) {
											sDate = sDate.split(" ")[0];
											user11Title.setText(sDate);
										}

										user12Layout
												.setVisibility(View.VISIBLE);
										user12Value.setText("结束日期");
										sDate = wageplanset
												.getString("edate");
										if (!TextUtils
												.isEmpty(sDate)
												&& sDate.contains(" ")) {
											sDate = sDate.split(" ")[0];
											user12Title.setText(sDate);
										}

										user13Layout
												.setVisibility(View.VISIBLE);
										user13Value.setText("转正票券方案");
										
										
										if(!TextUtils.isEmpty(wageplanset.getString("couponPlan")) && !"null".equals(""+wageplanset.getString("couponPlan"))){
											JSONObject couponPlan = wageplanset
													.getJSONObject("couponPlan");
											couponPlanId = couponPlan.getString("id");
											user13Title.setText(couponPlan
													.getString("cname"));
										}
										
										user14Layout
												.setVisibility(View.VISIBLE);
										user14Value.setText("转正工资合计");

										memoLayout.setVisibility(View.VISIBLE);
										memoValue.setVisibility(View.VISIBLE);
										memoValue.setText(wageplanset
												.getString("memo"));

										updateTotal(user8Title.getText()
												.toString(), user10Title
												.getText().toString(),
												user9Title.getText().toString());
										

										// 更新薪酬的边际值
										

										updateWageHints();
									}
									reasonLayout.setVisibility(View.VISIBLE);
									reasonLabel.setText("转正说明");
								}// end of else if ("flow_confirmation".equals(flowTable)) {
								else if ("flow_dynamic".equals(flowTable)) {
									((TextView) findViewById(R.id.titleTextView))
											.setText("调岗申请");
									// 绑定内容
									applyTimeLayout.setVisibility(View.VISIBLE);
									applyTimeValue.setText(flowObject
											.getString("applyTime"));
									// The department row is hidden for transfers; the transfer
									// rows below show the current and target departments.
									departmentLayout.setVisibility(View.GONE);
									departmentTypeLabel.setText("调岗人部门");
									departmentValue.setText(flowObject
											.getString("incumbentOrgName"));
									userNameLayout.setVisibility(View.VISIBLE);
									userTypeLabel.setText("调岗人姓名");
									userNameValue.setText(flowObject
											.getString("applyUserName"));
									dutyLayout.setVisibility(View.VISIBLE);
									dutyTypeLabel.setText("调岗人职务");
									dutyValue.setText(flowObject
											.getString("incumbentPostName"));
									user1Layout.setVisibility(View.VISIBLE);
									// 显示内容
									user1Value.setText("调岗人行政职级");
									user1Title.setText(flowObject
											.getString("joblevelName"));
									user2Layout.setVisibility(View.VISIBLE);
									user2Value.setText("调岗人现任部门");
									user2Title.setText(flowObject
											.getString("incumbentOrgName"));
									user3Layout.setVisibility(View.VISIBLE);
									user3Value.setText("调岗人拟调部门");
									user3Title.setText(flowObject
											.getString("simulationOrgName"));
									user4Layout.setVisibility(View.VISIBLE);
									user4Value.setText("调岗人拟调职务");
									user4Title.setText(flowObject
											.getString("simulationPostName"));
									user5Layout.setVisibility(View.VISIBLE);
									user5Value.setText("调岗人拟调行政职级");
									user5Title.setText(flowObject
											.getString("simulationJoblevelName"));
									reasonLayout.setVisibility(View.VISIBLE);
									reasonLabel.setText("调岗说明");

								} else {
									// An unknown table returns before the memo, process and record
									// rows are shown, leaving them in their layout state.
									return;
								}

								// The memo of the flow object fills the reason area whose label
								// each branch has set.
								reasonInfo.setText(flowObject
										.getString("memo"));

								processLayout.setVisibility(View.VISIBLE);
								recordLayout.setVisibility(View.VISIBLE);

							}// end of
								// if(!TextUtils.isEmpty(jsonObject.getJsonObject("result").getString("flowObject"))){
						}// end of if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
						else {
							ToastUtils.show(jsonObject.getString("message"));
							if (AppConfig.FORBIDDEN_CODE
									.equals(errorCode)) {
								AppUtils.restartAppAfterLogout(PetitionFormPersonnelActivity.this);
							}
						}
					}// end of success

				});

	}

	// 执行审批操作：提交、驳回、通过、回批或归档
	private void performApproval(final int mode) {
		// Builds the decision and posts it: the endpoint comes from approvalAction and flowTable,
		// the operation type and remark from nodeType and mode (2 reject, 3 pass, 4 send back).
		// For example an approveAndarchive node with mode 3 and an empty note gives type
		// passAndarchive with the default agree remark.
		String optUser = "", type = "";
		String operateFlowCommon = "";
		// setWage nodes use the second endpoint for the salary flow and the first for other flows;
		// every other node uses the fourth endpoint.
		if("setWage".equals(approvalAction)){
			if("flow_wage".equals(flowTable)){
				operateFlowCommon = ApiEndpoints.operateFlowCommonUrl2;
			}else{
				operateFlowCommon = ApiEndpoints.operateFlowCommonUrl;
			}
		}else{
			operateFlowCommon = ApiEndpoints.operateFlowCommonUrl4;
		}
		if ("submit".equals(nodeType)) {
			type = nodeType;
			optUser = "提交申请";
		} else if ("approve".equals(nodeType)
				|| "approveAndarchive".equals(nodeType)) {
			// A typed note, trimmed, becomes the remark; the default reject or agree text replaces
			// it only when the note is empty before trimming.
			if (!TextUtils.isEmpty(reasonInput.getText().toString().trim())) {
				optUser = reasonInput.getText().toString().trim();
			}

			if (mode == 2) {
				type = "reject";
				if (TextUtils.isEmpty(reasonInput.getText().toString())) {
					optUser = "不同意";
				}
			} else if (mode == 3) {
				type = "pass";
				if (TextUtils.isEmpty(reasonInput.getText().toString())) {
					optUser = "同意";
				}
				if ("approveAndarchive".equals(nodeType)) {
					type = "passAndarchive";
				}
			} else if (mode == 4) {
				type = "backward";
				optUser = "回批";
			}
		} else if ("archive".equals(nodeType)) {
			type = nodeType;
			optUser = "归档";
		}

		// Copied to a final local so the callback can pick the broadcast type after the request
		// returns.
		final String finalType = type;
		// The request carries applyId, the operation type, the remark and createdId, which is
		// still unset unless submitApplication has saved a wage set.
		HttpRequestManager.getInstance().postConditional(true, this,
				operateFlowCommon,
				ApiParams.forWearPrice(applyId, type, optUser, createdId, "", ""),
				new ResponseHandler(this) {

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
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
						final JSONObject jsonObject = JSONObject
								.parseObject(new String(responseBody));

						String errorCode = jsonObject.getString("errorCode");
						// Besides the shared success code, an error code of 0 is also taken as
						// success.
						if (AppConfig.SUCCESS_CODE.equals(errorCode)
								|| "0".equals(errorCode)) {
							if (mode == 1) {
								ToastUtils.show("申请发送成功,请等待审批");
							}
							ToastUtils.show("审批成功");
							// The broadcast carries type 5 for a reject, 3 for pass and archive,
							// and no type for a plain pass, together with the list position; the
							// screen then closes.
							Intent intent = new Intent();
							intent.setAction(RequestCodes.ACTION_APPROVAL_UPDATE);
							if (finalType.equals("reject")) {
								intent.putExtra("type", "5");
							} else if (finalType.equals("passAndarchive")) {
								intent.putExtra("type", "3");
							}
							intent.putExtra("position", position); // 当前列表的位置
							sendBroadcast(intent);
							finish();
						} else {
							ToastUtils.show(jsonObject.getString("message"));
							if (AppConfig.FORBIDDEN_CODE
									.equals(errorCode)) {
								AppUtils.restartAppAfterLogout(PetitionFormPersonnelActivity.this);
							}
						}
						}catch(Exception e){
							// A response that cannot be parsed or handled lands here and shows the
							// generic error toast instead of closing the screen.
							ToastUtils.showError(PetitionFormPersonnelActivity.this);
						}
					}

				});
	}

	/**
	 * Limits for the basic-float input; they are fields and not watcher locals, so every watcher
	 * added by bindFirstLimit reads the values from the latest call.
	 */
	private int minLimit1 = 0;
	private int maxLimit1 = 0;

	/**
	 * Attaches a watcher that trims the input to two decimals and holds it at or below max;
	 * updateWageHints calls this each time a level is loaded or chosen, and each call adds another
	 * watcher.
	 */
	private void bindFirstLimit(EditText edit, int mini, int max) {
		minLimit1 = mini;
		maxLimit1 = max;
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checks run only when the change starts past the second character, so the first
				// two typed characters are never clamped.
				if (start > 1 && minLimit1 >= 0 && maxLimit1 >= 0) {
					double value = Double.valueOf(s.toString());
					if (s.toString().contains(".")) {
						// More than two digits after the point are cut, so "12.345" becomes
						// "12.34"; setText triggers the watcher again with the shorter text.
						if (s.length() - 1 - s.toString().indexOf(".") > 2) {
							s = s.toString()
									.subSequence(
											0,
											s.toString().indexOf(".")
													+ 3);
							edit.setText(s);
							edit.setSelection(s.length());
						}
					}
					// A value above max is replaced by max, for example 2500 with a max of 2000
					// becomes 2000, and the cursor moves to the end.
					if (value > maxLimit1) {
						s = String.valueOf(maxLimit1);
						edit.setText(s);
						edit.setSelection(s.length());
					} else if (value < minLimit1) {
						s = String.valueOf(minLimit1);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged parses the text as an integer, so decimal text fails, counts as
				// 0, and is left to onTextChanged; integer text above max gets a toast with the
				// limit and is reset to max.
				if (s != null && !s.equals("")) {
					if (minLimit1 >= 0 && maxLimit1 >= 0) {
						int value = 0;
						try {
							value = Integer.parseInt(s.toString());
						} catch (NumberFormatException exception) {
						}

						if (value > maxLimit1) {
							Toast.makeText(getBaseContext(),
									"不能超过" + maxLimit1, Toast.LENGTH_SHORT)
									.show();
							edit.setText(String.valueOf(maxLimit1));
							edit.setSelection(String.valueOf(maxLimit1).length());
						}
					}
				}
			}
		});
	}

	private int minLimit2 = 0;
	private int maxLimit2 = 0;

	/**
	 * Same checks as bindFirstLimit for the post-float input, with its own limit fields so the
	 * three inputs keep separate ranges.
	 */
	private void bindSecondLimit(EditText edit2, int mini, int max) {
		// 绑定输入限制
		minLimit2 = mini;
		maxLimit2 = max;
		edit2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (start > 1 && minLimit2 >= 0 && maxLimit2 >= 0) {
					double value = Double.valueOf(s.toString());
					if (s.toString().contains(".")) {
						if (s.length() - 1 - s.toString().indexOf(".") > 2) {
							s = s.toString()
									.subSequence(
											0,
											s.toString().indexOf(".")
													+ 3);
							edit2.setText(s);
							edit2.setSelection(s.length());
						}
					}
					if (value > maxLimit2) {
						s = String.valueOf(maxLimit2);
						edit2.setText(s);
						edit2.setSelection(s.length());
						
					} else if (value < minLimit2) {
						s = String.valueOf(minLimit2);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && !s.equals("")) {
					if (minLimit2 >= 0 && maxLimit2 >= 0) {
						int value = 0;
						try {
							value = Integer.parseInt(s.toString());
						} catch (NumberFormatException exception) {
						}

						if (value > maxLimit2) {
							Toast.makeText(getBaseContext(),
									"不能超过" + maxLimit2, Toast.LENGTH_SHORT)
									.show();
							edit2.setText(String.valueOf(maxLimit2));
							edit2.setSelection(String.valueOf(maxLimit2).length());
						}
					}
				}
			}

		});
	}

	private int minLimit3 = 0;
	private int maxLimit3 = 0;

	/**
	 * Same checks for the performance-float input, again with its own limit fields.
	 */
	private void bindThirdLimit(EditText edit3, int mini, int max) {
		// 绑定输入限制
		minLimit3 = mini;
		maxLimit3 = max;
		edit3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (start > 1 && minLimit3 >= 0 && maxLimit3 >= 0) {
					double value = Double.valueOf(s.toString());
					if (s.toString().contains(".")) {
						if (s.length() - 1 - s.toString().indexOf(".") > 2) {
							s = s.toString()
									.subSequence(
											0,
											s.toString().indexOf(".")
													+ 3);
							edit3.setText(s);
							edit3.setSelection(s.length());
						}
					}
					if (value > maxLimit3) {
						s = String.valueOf(maxLimit3);
						edit3.setText(s);
						edit3.setSelection(s.length());
					} else if (value < minLimit3) {
						s = String.valueOf(minLimit3);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && !s.equals("")) {
					if (minLimit3 >= 0 && maxLimit3 >= 0) {
						int value = 0;
						try {
							value = Integer.parseInt(s.toString());
						} catch (NumberFormatException exception) {
						}

						if (value > maxLimit3) {
							Toast.makeText(getBaseContext(),
									"不能超过" + maxLimit3, Toast.LENGTH_SHORT)
									.show();
							edit3.setText(String.valueOf(maxLimit3));
							edit3.setSelection(String.valueOf(maxLimit3).length());
						}
					}
				}
			}

		});
	}

	/**
	 * Total pay is the level's three minimums plus the three floats; nothing happens while no
	 * PayLevel is held, and empty or null values count as 0.
	 */
	private void updateTotal(String s1, String s2, String s3) {
		if (wageLevel != null) {
			String tmp = "";
			double gangwei = 0;
			// Concatenating with an empty string turns a null into the text null, which the check
			// below treats as missing.
			tmp = "" + wageLevel.getWageGangweiMin(); // wage_gangweimin
			if (!TextUtils.isEmpty(tmp) && !"null".equals(tmp)) {
				gangwei = Double.valueOf(wageLevel.getWageGangweiMin());
			}
			double jixiao = 0;
			tmp = "" + wageLevel.getWageJixiaoMin();
			if (!TextUtils.isEmpty(tmp) && !"null".equals(tmp)) {
				jixiao = Double.valueOf(wageLevel.getWageJixiaoMin());
			}
			double jiben = 0;
			tmp = "" + wageLevel.getWageJibenMin();// 职级基础
			if (!TextUtils.isEmpty(tmp) && !"null".equals(tmp)) {
				jiben = Double.valueOf(wageLevel.getWageJibenMin());
			}

			double j1 = 0; //浮动基础
			double g1 = 0;
			double jx1 = 0;

			if (!TextUtils.isEmpty(s1)) {
				j1 = Double.valueOf(s1);
			}
			if (!TextUtils.isEmpty(s2)) {
				g1 = Double.valueOf(s2);
			}
			if (!TextUtils.isEmpty(s3)) {
				jx1 = Double.valueOf(s3);
			}
			
			DecimalFormat df = new DecimalFormat("0.00");
			
			// For example minimums of 3000 basic, 2000 post and 1000 performance with floats of
			// 100, 200 and 300 give 6600, shown as 6600.00.
			double total = j1 + jiben + g1 + jixiao + jx1 + gangwei;
			
			
			user14Title.setText(df.format(total));

		}
	}

	/**
	 * Derives the allowed float range for each of the three inputs as the level's max minus its
	 * min, binds it to the inputs and shows it in the tips; without a PayLevel it does nothing.
	 */
	private void updateWageHints(){
		if( wageLevel == null){
			return;
		}
		if( !TextUtils.isEmpty(""+wageLevel.getWageJibenMax()  ) && !"null".equals(""+wageLevel.getWageJibenMax())  ){
			// The difference is truncated to an int, so max 5000 and min 3000 give 2000, while a
			// max of 3000.8 with a min of 3000 gives 0.
			bindFirstLimit(user8Input, 0, (int)(Float.valueOf(wageLevel.getWageJibenMax())- Float.valueOf( wageLevel.getWageJibenMin())  ));	
			bindSecondLimit(user9Input, 0, (int)(Float.valueOf(wageLevel.getWageGangweiMax())- Float.valueOf( wageLevel.getWageGangweiMin())  ));
			bindThirdLimit(user10Input, 0, (int)(Float.valueOf(wageLevel.getWageJixiaoMax())- Float.valueOf( wageLevel.getWageJixiaoMin())  ));
			
			// The tips show ranges such as (0-2000) only when a level code is displayed; otherwise
			// each tip says the salary level is empty.
			if( !TextUtils.isEmpty(user7Title.getText().toString()) ){
				user10TipText.setText("上浮值范围(0-" +  (int)(Float.valueOf(wageLevel.getWageJixiaoMax())- Float.valueOf( wageLevel.getWageJixiaoMin())  ) +")");
				user9TipText.setText("上浮值范围(0-" +  (int)(Float.valueOf(wageLevel.getWageGangweiMax())- Float.valueOf( wageLevel.getWageGangweiMin())  ) +")");
				user8TipText.setText("上浮值范围(0-" +  (int)(Float.valueOf(wageLevel.getWageJibenMax()) - Float.valueOf( wageLevel.getWageJibenMin())  ) +")");
			}else{
				user10TipText.setText("薪酬职级为空");
				user9TipText.setText("薪酬职级为空");
				user8TipText.setText("薪酬职级为空");
			}
		}
	}
	
	// 填写薪酬的数据
	private void fillWageData(JSONObject flowObject) {
		// Copies the level, plan and optional coupon plan from the flow object into the model
		// fields that the detail pages, updateTotal and updateWageHints use. Callers check that
		// the level and plan are present first.
		JSONObject wageLevel = flowObject
				.getJSONObject("usrWagelevel");
		JSONObject wagePlan = flowObject
				.getJSONObject("usrWageplan");
		JSONObject wageplanset = flowObject
				.getJSONObject("usrWageplanset");
		// The plan set may be missing, so the coupon lookup is skipped and coupon stays null.
		JSONObject couponPlan = wageplanset == null ? null : wageplanset
				.getJSONObject("couponPlan");

		// A fresh PayLevel replaces any previous one, so no old range or minimum survives a
		// reload.
		this.wageLevel = new PayLevel();

		// 绑定薪酬职级登记详情的数据
		this.wageLevel.setCode(wageLevel.getString("code"));
		this.wageLevel.setId(wageLevel.getString("id"));
		this.wageLevel.setMemo(wageLevel.getString("memo"));
		this.wageLevel.setOptUid(wageLevel.getString("optUid"));
		this.wageLevel.setWageGangweiMax(wageLevel.getString("wageGangweimax"));
		this.wageLevel.setWageGangweiMin(wageLevel.getString("wageGangweimin"));
		this.wageLevel.setWageJibenMax(wageLevel.getString("wageJibenmax"));
		this.wageLevel.setWageJibenMin(wageLevel.getString("wageJibenmin"));
		this.wageLevel.setWageJixiaoMax(wageLevel.getString("wageJixiaomax"));
		this.wageLevel.setWageJixiaoMin(wageLevel.getString("wageJixiaomin"));

		this.wagePlan = new SalaryPlan();

		// 赋予值
		this.wagePlan.setName(wagePlan.getString("name"));
		this.wagePlan.setId(wagePlan.getString("id"));
		this.wagePlan.setContent(wagePlan.getString("content"));
		this.wagePlan.setOptUid(wagePlan.getString("optUid"));
		this.wagePlan.setFormula(wagePlan.getString("formula"));
		this.wagePlan.setFundBase(wagePlan.getString("fundBase"));
		this.wagePlan.setFundCalc(wagePlan.getString("fundCalc"));
		this.wagePlan.setFundProportion(wagePlan.getString("fundProprotion"));
		this.wagePlan.setMedicalBase(wagePlan.getString("medicalBase"));
		this.wagePlan.setMedicalCalc(wagePlan.getString("medicalCalc"));
		this.wagePlan.setMedicalProportion(wagePlan.getString("medicalProprotion"));
		this.wagePlan.setOptTime(wagePlan.getString("optTime"));
		this.wagePlan.setOptTimeBegin(wagePlan.getString("optTimeBegin"));
		this.wagePlan.setOptTimeEnd(wagePlan.getString("optTimeEnd"));
		this.wagePlan.setPensionBase(wagePlan.getString("pensionBase"));
		this.wagePlan.setPensionCalc(wagePlan.getString("pensionCalc"));
		this.wagePlan.setPensionProportion(wagePlan.getString("pensionProprotion"));
		this.wagePlan.setSocialCalc(wagePlan.getString("socialCalc"));
		this.wagePlan.setStatus(wagePlan.getString("status"));
		this.wagePlan.setTaxBase(wagePlan.getString("taxBase"));
		this.wagePlan.setTaxCalc(wagePlan.getString("taxCalc"));
		this.wagePlan.setTaxProportion(wagePlan.getString("taxProprotion"));
		this.wagePlan.setUnemploymentBase(wagePlan.getString("unemploymentBase"));
		this.wagePlan.setUnemploymentCalc(wagePlan.getString("unemploymentCalc"));
		this.wagePlan.setUnemploymentProportion(wagePlan.getString("unemploymentProprotion"));

		// couponPlan is always replaced; when the plan set has no coupon data it stays a blank
		// object, not null.
		this.couponPlan = new CouponPlan();
		
		if( couponPlan != null && !TextUtils.isEmpty(wageplanset.getString("couponPlan")) ){
			this.couponPlan.setCname(couponPlan.getString("cname"));
			this.couponPlan.setDesc(couponPlan.getString("desc"));
			this.couponPlan.setEmpStatus(couponPlan.getString("empstatus"));
			this.couponPlan.setEmpStatusName(couponPlan.getString("empstatusName"));
			this.couponPlan.setGxConversionType(couponPlan.getString("gxconversiontype"));
			this.couponPlan.setGxConversionTypeName(couponPlan.getString("gxconversiontypeName"));
			this.couponPlan.setGxMode(couponPlan.getString("gxmode"));
			this.couponPlan.setGxModeName(couponPlan.getString("gxmodeName"));
			this.couponPlan.setGxNum(couponPlan.getString("gxnum"));
			this.couponPlan.setGxPrd(couponPlan.getString("gxprd"));
			this.couponPlan.setGxPrdName(couponPlan.getString("gxprdName"));
			this.couponPlan.setGxRadix(couponPlan.getString("gxradix"));
			this.couponPlan.setGxVld(couponPlan.getString("gxvld"));
			this.couponPlan.setGxConversionType(couponPlan.getString("gxconversiontype"));
			this.couponPlan.setGxConversionTypeName(couponPlan.getString("gxconversiontypeName"));
			this.couponPlan.setGxVldName(couponPlan.getString("gxvldName"));
			this.couponPlan.setId(couponPlan.getString("id"));
			this.couponPlan.setJjConversionType(couponPlan.getString("jjconversiontype"));
			this.couponPlan.setJjConversionTypeName(couponPlan.getString("jjconversiontypeName"));
			this.couponPlan.setJjMode(couponPlan.getString("jjmode"));
			this.couponPlan.setJjModeName(couponPlan.getString("jjmodeName"));
			this.couponPlan.setJjPrd(couponPlan.getString("jjprd"));
			this.couponPlan.setJjPrdName(couponPlan.getString("jjprdName"));
			this.couponPlan.setJjVld(couponPlan.getString("jjvld"));
			this.couponPlan.setJjVldName(couponPlan.getString("jjvldName"));
			this.couponPlan.setNxConversionType(couponPlan.getString("nxconversiontype"));
			this.couponPlan.setNxConversionTypeName(couponPlan.getString("nxconversiontypeName"));
			this.couponPlan.setNxMode(couponPlan.getString("mode"));
			this.couponPlan.setNxModeName(couponPlan.getString("nxmodeName"));
			this.couponPlan.setNxNum(couponPlan.getString("nxnum"));
			this.couponPlan.setNxPrd(couponPlan.getString("nxprd"));
			this.couponPlan.setNxPrdName(couponPlan.getString("nxprdName"));
			this.couponPlan.setNxVld(couponPlan.getString("nxvld"));
			this.couponPlan.setNxVldName(couponPlan.getString("nxvldName"));
			this.couponPlan.setOid(couponPlan.getString("oid"));
			this.couponPlan.setOptime(couponPlan.getString("optime"));
			this.couponPlan.setOptimeBegin(couponPlan.getString("optimeBegin"));
			this.couponPlan.setOptimeEnd(couponPlan.getString("optimeEnd"));
			this.couponPlan.setStatus(couponPlan.getString("status"));
			this.couponPlan.setTxConversionType(couponPlan.getString("txconversiontype"));
			this.couponPlan.setTxConversionTypeName(couponPlan.getString("txconversiontypeName"));
			this.couponPlan.setTxGxrxs(couponPlan.getString("txgxrxs"));
			this.couponPlan.setTxGzrxs(couponPlan.getString("txgzrxs"));
			this.couponPlan.setTxJjrxs(couponPlan.getString("txjjrxs"));
			this.couponPlan.setTxMode(couponPlan.getString("txmode"));
			this.couponPlan.setTxModeName(couponPlan.getString("txmodeName"));
			this.couponPlan.setTxPrd(couponPlan.getString("txprd"));
			this.couponPlan.setTxPrdName(couponPlan.getString("txprdName"));
			this.couponPlan.setTxVld(couponPlan.getString("txvld"));
			this.couponPlan.setTxVldName(couponPlan.getString("txvldName"));

		}
	}
	// 加载薪酬职级、薪酬方案或票券方案的详情
	 private void loadDetail( final int type , final int step) {
		// Type 1 loads a salary level, 2 a salary plan and 3 a coupon plan, each by its stored id.
		// On success the first item of the result list replaces the matching field, and with step
		// 2 the detail page opens from onFinish.
		String url = "";
		String value = "";

		if (type == 1) {
			url = ApiEndpoints.findWageLevelPageUrl;
			value = wageLevelId;
		}else if (type == 2) {
			url = ApiEndpoints.findWagePlanPageUrl;
			value = wagePlanId;
		}else if( type == 3 ){
			url = ApiEndpoints.findCouponPlanPageUrl;
			value = couponPlanId;
		}
		// Requests page 1 filtered by the id; any type other than 1 to 3 posts an empty url and
		// id.
		HttpRequestManager.getInstance().post(this, url, ApiParams.forPageId("1", value), new ResponseHandler(this) {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The detail page opens from onFinish using the object the field holds at that
				// moment, only in view mode and only for step 2.
				if( type == 1 ){
					if( wageLevel != null && editState == 1 && step == 2 ){
						Intent intent = new Intent(PetitionFormPersonnelActivity.this , PersonnelLevelActivity.class).putExtra("type", 1).putExtra("data", wageLevel);
						startActivity(intent);
					}
				}else if( type == 2 ){
					if( wagePlan != null && editState == 1 && step == 2){
						Intent intent = new Intent(PetitionFormPersonnelActivity.this , PersonnelLevelActivity.class).putExtra("type", 2).putExtra("data", wagePlan);
						startActivity(intent);
					}
				}else if( type == 3  ){
					if( couponPlan != null && editState == 1 && step == 2){
						Intent intent = new Intent(PetitionFormPersonnelActivity.this , PersonnelLevelActivity.class).putExtra("type", 3).putExtra("data", couponPlan);
						startActivity(intent);
					}
				}
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				final JSONObject jsonObject = JSONObject
						.parseObject(new String(responseBody));

				String errorCode = jsonObject.getString("errorCode");
				if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
					JSONObject json = jsonObject
							.getJSONObject("result");
					// The list must be present and non-empty; otherwise nothing is replaced and
					// the page opens with the object held before.
					if(!TextUtils.isEmpty(json.getString("resultList")) && json.getJSONArray("resultList").size() > 0){
						JSONArray jArray = json.getJSONArray("resultList");
						if( TextUtils.isEmpty(json.getString("resultList")) || jArray == null || jArray.size() == 0){
							ToastUtils.show("数据已删除");
							return;
						}
						// Only the first list element is used, which assumes the id filter matches
						// one record.
						if( type == 1 ){
							wageLevel = new PayLevel();
							final JSONObject jO = jArray.getJSONObject(0);

							// 绑定薪酬职级登记详情的数据
							wageLevel.setCode(jO.getString("code"));
							wageLevel.setId(jO.getString("id"));
							wageLevel.setMemo(jO.getString("memo"));
							wageLevel.setOptUid(jO.getString("optUid"));
							wageLevel.setWageGangweiMax(jO.getString("wageGangweimax"));
							wageLevel.setWageGangweiMin(jO.getString("wageGangweimin"));
							wageLevel.setWageJibenMax(jO.getString("wageJibenmax"));
							wageLevel.setWageJibenMin(jO.getString("wageJibenmin"));
							wageLevel.setWageJixiaoMax(jO.getString("wageJixiaomax"));
							wageLevel.setWageJixiaoMin(jO.getString("wageJixiaomin"));

							// A reloaded level changes the minimums and ranges, so the input
							// limits and tips are rebuilt from it.
							updateWageHints();
						}else if( type == 2 ){
							wagePlan = new SalaryPlan();
							final JSONObject wagePlan = jArray.getJSONObject(0);

							// 赋予调薪方案的数据
							PetitionFormPersonnelActivity.this.wagePlan.setName(wagePlan.getString("name"));
							PetitionFormPersonnelActivity.this.wagePlan.setId(wagePlan.getString("id"));
							PetitionFormPersonnelActivity.this.wagePlan.setContent(wagePlan.getString("content"));
							PetitionFormPersonnelActivity.this.wagePlan.setOptUid(wagePlan.getString("optUid"));
							PetitionFormPersonnelActivity.this.wagePlan.setFormula(wagePlan.getString("formula"));
							PetitionFormPersonnelActivity.this.wagePlan.setFundBase(wagePlan.getString("fundBase"));
							PetitionFormPersonnelActivity.this.wagePlan.setFundCalc(wagePlan.getString("fundCalc"));
							PetitionFormPersonnelActivity.this.wagePlan.setFundProportion(wagePlan.getString("fundProprotion"));
							PetitionFormPersonnelActivity.this.wagePlan.setMedicalBase(wagePlan.getString("medicalBase"));
							PetitionFormPersonnelActivity.this.wagePlan.setMedicalCalc(wagePlan.getString("medicalCalc"));
							PetitionFormPersonnelActivity.this.wagePlan.setMedicalProportion(wagePlan.getString("medicalProprotion"));
							PetitionFormPersonnelActivity.this.wagePlan.setOptTime(wagePlan.getString("optTime"));
							PetitionFormPersonnelActivity.this.wagePlan.setOptTimeBegin(wagePlan.getString("optTimeBegin"));
							PetitionFormPersonnelActivity.this.wagePlan.setOptTimeEnd(wagePlan.getString("optTimeEnd"));
							PetitionFormPersonnelActivity.this.wagePlan.setPensionBase(wagePlan.getString("pensionBase"));
							PetitionFormPersonnelActivity.this.wagePlan.setPensionCalc(wagePlan.getString("pensionCalc"));
							PetitionFormPersonnelActivity.this.wagePlan.setPensionProportion(wagePlan.getString("pensionProprotion"));
							PetitionFormPersonnelActivity.this.wagePlan.setSocialCalc(wagePlan.getString("socialCalc"));
							PetitionFormPersonnelActivity.this.wagePlan.setStatus(wagePlan.getString("status"));
							PetitionFormPersonnelActivity.this.wagePlan.setTaxBase(wagePlan.getString("taxBase"));
							PetitionFormPersonnelActivity.this.wagePlan.setTaxCalc(wagePlan.getString("taxCalc"));
							PetitionFormPersonnelActivity.this.wagePlan.setTaxProportion(wagePlan.getString("taxProprotion"));
							PetitionFormPersonnelActivity.this.wagePlan.setUnemploymentBase(wagePlan.getString("unemploymentBase"));
							PetitionFormPersonnelActivity.this.wagePlan.setUnemploymentCalc(wagePlan.getString("unemploymentCalc"));
							PetitionFormPersonnelActivity.this.wagePlan.setUnemploymentProportion(wagePlan.getString("unemploymentProprotion"));
						}else if( type == 3 ){
							PetitionFormPersonnelActivity.this.couponPlan = new CouponPlan();
							final JSONObject couponPlan = jArray.getJSONObject(0);

							PetitionFormPersonnelActivity.this.couponPlan.setCname(couponPlan.getString("cname"));
							PetitionFormPersonnelActivity.this.couponPlan.setDesc(couponPlan.getString("desc"));
							PetitionFormPersonnelActivity.this.couponPlan.setEmpStatus(couponPlan.getString("empstatus"));
							PetitionFormPersonnelActivity.this.couponPlan.setEmpStatusName(couponPlan.getString("empstatusName"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxConversionType(couponPlan.getString("gxconversiontype"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxConversionTypeName(couponPlan.getString("gxconversiontypeName"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxMode(couponPlan.getString("gxmode"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxModeName(couponPlan.getString("gxmodeName"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxNum(couponPlan.getString("gxnum"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxPrd(couponPlan.getString("gxprd"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxPrdName(couponPlan.getString("gxprdName"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxRadix(couponPlan.getString("gxradix"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxVld(couponPlan.getString("gxvld"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxConversionType(couponPlan.getString("gxconversiontype"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxConversionTypeName(couponPlan.getString("gxconversiontypeName"));
							PetitionFormPersonnelActivity.this.couponPlan.setGxVldName(couponPlan.getString("gxvldName"));
							PetitionFormPersonnelActivity.this.couponPlan.setId(couponPlan.getString("id"));
							PetitionFormPersonnelActivity.this.couponPlan.setJjConversionType(couponPlan.getString("jjconversiontype"));
							PetitionFormPersonnelActivity.this.couponPlan.setJjConversionTypeName(couponPlan.getString("jjconversiontypeName"));
							PetitionFormPersonnelActivity.this.couponPlan.setJjMode(couponPlan.getString("jjmode"));
							PetitionFormPersonnelActivity.this.couponPlan.setJjModeName(couponPlan.getString("jjmodeName"));
							PetitionFormPersonnelActivity.this.couponPlan.setJjPrd(couponPlan.getString("jjprd"));
							PetitionFormPersonnelActivity.this.couponPlan.setJjPrdName(couponPlan.getString("jjprdName"));
							PetitionFormPersonnelActivity.this.couponPlan.setJjVld(couponPlan.getString("jjvld"));
							PetitionFormPersonnelActivity.this.couponPlan.setJjVldName(couponPlan.getString("jjvldName"));
							PetitionFormPersonnelActivity.this.couponPlan.setNxConversionType(couponPlan.getString("nxconversiontype"));
							PetitionFormPersonnelActivity.this.couponPlan.setNxConversionTypeName(couponPlan.getString("nxconversiontypeName"));
							PetitionFormPersonnelActivity.this.couponPlan.setNxMode(couponPlan.getString("nxmode"));
							PetitionFormPersonnelActivity.this.couponPlan.setNxModeName(couponPlan.getString("nxmodeName"));
							PetitionFormPersonnelActivity.this.couponPlan.setNxNum(couponPlan.getString("nxnum"));
							PetitionFormPersonnelActivity.this.couponPlan.setNxPrd(couponPlan.getString("nxprd"));
							PetitionFormPersonnelActivity.this.couponPlan.setNxPrdName(couponPlan.getString("nxprdName"));
							PetitionFormPersonnelActivity.this.couponPlan.setNxVld(couponPlan.getString("nxvld"));
							PetitionFormPersonnelActivity.this.couponPlan.setNxVldName(couponPlan.getString("nxvldName"));
							PetitionFormPersonnelActivity.this.couponPlan.setOid(couponPlan.getString("oid"));
							PetitionFormPersonnelActivity.this.couponPlan.setOptime(couponPlan.getString("optime"));
							PetitionFormPersonnelActivity.this.couponPlan.setOptimeBegin(couponPlan.getString("optimeBegin"));
							PetitionFormPersonnelActivity.this.couponPlan.setOptimeEnd(couponPlan.getString("optimeEnd"));
							PetitionFormPersonnelActivity.this.couponPlan.setStatus(couponPlan.getString("status"));
							PetitionFormPersonnelActivity.this.couponPlan.setTxConversionType(couponPlan.getString("txconversiontype"));
							PetitionFormPersonnelActivity.this.couponPlan.setTxConversionTypeName(couponPlan.getString("txconversiontypeName"));
							PetitionFormPersonnelActivity.this.couponPlan.setTxGxrxs(couponPlan.getString("txgxrxs"));
							PetitionFormPersonnelActivity.this.couponPlan.setTxGzrxs(couponPlan.getString("txgzrxs"));
							PetitionFormPersonnelActivity.this.couponPlan.setTxJjrxs(couponPlan.getString("txjjrxs"));
							PetitionFormPersonnelActivity.this.couponPlan.setTxMode(couponPlan.getString("txmode"));
							PetitionFormPersonnelActivity.this.couponPlan.setTxModeName(couponPlan.getString("txmodeName"));
							PetitionFormPersonnelActivity.this.couponPlan.setTxPrd(couponPlan.getString("txprd"));
							PetitionFormPersonnelActivity.this.couponPlan.setTxPrdName(couponPlan.getString("txprdName"));
							PetitionFormPersonnelActivity.this.couponPlan.setTxVld(couponPlan.getString("txvld"));
							PetitionFormPersonnelActivity.this.couponPlan.setTxVldName(couponPlan.getString("txvldName"));
						}
					}
					
				} else {
					ToastUtils.show(jsonObject
							.getString("message"));
					if (AppConfig.FORBIDDEN_CODE
							.equals(errorCode)) {
						AppUtils
								.restartAppAfterLogout(PetitionFormPersonnelActivity.this);
					}
				}
			}
		});
	}

	/**
	 * Reads the shown wage values, checks them in order (dates, level, plan, coupon, then the
	 * three floats), saves the wage set, and on success calls performApproval with the returned
	 * id. The first missing value shows its toast and stops.
	 */
	private void submitApplication(final int mode) {

		// 取出相应的数据 ,日期不用格式化,因为控件已经给了格式化的数据
		final String startDate = user11Title.getText().toString();
		final String endDate = user12Title.getText().toString();
		final String wageJiben = user8Title.getText()
				.toString();
		final String wageGangwei = user9Title
				.getText().toString();
		final String wageJixiao = user10Title
				.getText().toString();

		// 验证是否合格
		if (TextUtils.isEmpty(startDate)) {
			ToastUtils.show("开始日期不可为空");
			return;
		}
		if (TextUtils.isEmpty(endDate)) {
			ToastUtils.show("终止日期不可为空");
			return;
		}

		if (TextUtils.isEmpty(wageLevelId)) {
			ToastUtils.show("薪酬职级不可为空");
			return;
		}
		if (TextUtils.isEmpty(wagePlanId)) {
			ToastUtils.show("薪酬方案不可为空");
			return;
		}
		if (TextUtils.isEmpty(couponPlanId)) {
			ToastUtils.show("票券方案不可为空");
			return;
		}
		if (TextUtils.isEmpty(wageJiben)) {
			ToastUtils.show("基本工资上浮值不可为空");
			return;
		}
		if (TextUtils.isEmpty(wageGangwei)) {
			ToastUtils.show("岗位上浮值不可为空");
			return;
		}
		if (TextUtils.isEmpty(wageJixiao)) {
			ToastUtils.show("绩效工资上浮值不可为空");
			return;
		}
		String url = ApiEndpoints.saveWagePlanSetUrl;

		// The dates come from the date pop window already formatted, so only a midnight time part
		// is appended; the memo is taken from memoValue, which the edit save updates.
		HttpRequestManager.getInstance().post(this, url, ApiParams.forWageQuery(applicantUid, AppConfig.getUid(), startDate+ " 00:00:00", endDate+" 00:00:00", wagePlanId, wageLevelId, wageJiben, wageGangwei, wageJixiao, couponPlanId, memoValue.getText().toString()),
				new ResponseHandler(this) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						final JSONObject jsonObject = JSONObject
								.parseObject(new String(responseBody));
						// 当前的错误码
						String errorCode = jsonObject.getString("errorCode");
						// Only the shared success code counts here, unlike performApproval, which
						// also accepts 0; a failure shows a retry toast and sends no decision.
						if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
							final JSONObject json = jsonObject
									.getJSONObject("result");
							// 得到创建设定的id
							createdId = json.getString("id");
							// The decision goes out only after the save succeeds, so the server
							// gets createdId with the approval.
							performApproval(mode);
						} else {
							ToastUtils.show("审批失败，请重新审批");
						}
					}
				});
	}

	/**
	 * Called through MPermissions when request code 2 is granted; opens the attachment url in the
	 * info page.
	 */
	@PermissionGrant(2)
	public void openAttachment() {
		startActivity(new Intent(this, NotiTwoInfoActivity.class)
				.putExtra("title", "附件详情").putExtra("url", fileUrl));
	}

	/**
	 * Called through MPermissions when request code 2 is denied; shows the no-permission message.
	 */
	@PermissionDenied(2)
	public void onAttachmentPermissionDenied() {
		ToastUtils.show(getString(R.string.NoPermissions));
	}

	/**
	 * Drops the reference to the input method manager when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (inputMethodManager != null) {
			inputMethodManager = null;
		}
	}

	/**
	 * Forwards the results to MPermissions, which dispatches them to the methods annotated with
	 * the matching request code.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions,
				grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
