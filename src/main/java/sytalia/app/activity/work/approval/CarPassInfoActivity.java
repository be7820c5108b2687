/*
 * Shows one vehicle pass application from an approval flow and lets the current user approve or
 * reject it. onCreate binds the views, reads the record id, flag and list position from the
 * intent, wires the click handlers and then calls loadDetail. loadDetail fetches the record, fills
 * in the fields and stores the flow state (node type, work id, process node, attachments) that the
 * other handlers read. doApproval posts the chosen result for that work id, broadcasts an update
 * carrying the list position and closes the screen. Opening attachments first asks for storage
 * write permission through MPermissions, whose answer comes back through
 * onRequestPermissionsResult, and a quick-input screen can fill the reason box through
 * onActivityResult.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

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
import sytalia.app.widget.CircleAnthorView;

public class CarPassInfoActivity extends BaseActivity {

	private LinearLayout idCardLayout;
	private LinearLayout jobNumberLayout;
	private LinearLayout departmentLayout;
	private LinearLayout positionLayout;
	private LinearLayout reasonLayout;
	private LinearLayout approvalNoteLayout;
	private LinearLayout flowLayout;
	private LinearLayout recordLayout;
	private LinearLayout attachmentLayout;
	private LinearLayout buttonLayout;
	private TextView approveButton;
	private TextView rejectButton;
	private TextView departmentText;
	private TextView positionText;
	private TextView jobNumberText;
	private TextView departmentNameText;
	private TextView positionNameText;
	private TextView userNameText;
	private TextView remarkText;
	private TextView applyTimeText;
	private TextView ownerNameText;
	private TextView phoneText;
	private TextView idCardText;
	private TextView plateNumberText;
	private TextView brandText;
	private TextView vehicleTypeText;
	private TextView colorText;
	private TextView parkAreaText;
	private TextView validTypeText;
	private TextView validBeginText;
	private TextView validEndText;
	private TextView employeeNoText;
	private TextView reasonText;
	private EditText reasonInput;
	private ImageView inputButton;
	private CircleAnthorView userIcon;
	/**
	 * Flow state set only when loadDetail succeeds; until then these are null, and doApproval and
	 * the flow and record click handlers read them.
	 */
	private String processNodeType, workflowImage, tableName, title;
	private Integer processNode;
	private String workId;
	private String applyUser;
	/**
	 * Attachment string from the loaded detail, handed unchanged to AttachListPage; when it is
	 * empty the attachment row is hidden.
	 */
	private String images;
	private String applyType,subject, file,doOther;
	/**
	 * flag comes from the intent and defaults to 0; a value of 1 hides the approval controls.
	 * position is the caller's list index, -1 when absent, and is echoed in the update broadcast.
	 */
	private int flag, position;
	private String name;
	private String recordId;
	private String flowId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a quick-input result returned with SELECT_RESULT fills the reason box; other
		// results are left to the base class.
		if (RequestCodes.QUICK_INPUT_REQUEST == requestCode && RequestCodes.SELECT_RESULT == resultCode) {
			try {
				// A null intent or missing extras throws here, and the catch turns that into a
				// toast asking for manual input.
				String stringExtra = intent.getExtras().getString(
						"string");
				reasonInput.setText(stringExtra);
			} catch (Exception e) {
				ToastUtils.show("快捷输入出错,请手动输入");
			}
		}
	}

	/**
	 * Binds the applicant header (avatar, name, employee number, department, position), which
	 * loadDetail later fills from the flowCommon object.
	 */
	private void bindViews() {
		userIcon = (CircleAnthorView) this
				.findViewById(R.id.userIcon);
		userNameText = (TextView) this
				.findViewById(R.id.userName);
		employeeNoText = (TextView) this
				.findViewById(R.id.gh_Tv);
		departmentNameText = (TextView) this
				.findViewById(R.id.departmentName);
		positionNameText = (TextView) this
				.findViewById(R.id.zhiwei_name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_car_pass_info);
		
		positionLayout = (LinearLayout) this
				.findViewById(R.id.ll_zhiwu);
		positionText = (TextView) this
				.findViewById(R.id.tv_zhiwu);
		jobNumberLayout = (LinearLayout) this
				.findViewById(R.id.ll_gonghao);
		jobNumberText = (TextView) this
				.findViewById(R.id.tv_gonghao);
		departmentLayout = (LinearLayout) this
				.findViewById(R.id.ll_suoshubumen);
		departmentText = (TextView) this
				.findViewById(R.id.tv_suoshubumen);
		idCardLayout = (LinearLayout) this
				.findViewById(R.id.ll_shenfenzheng);
		recordLayout = (LinearLayout) this
				.findViewById(R.id.ll_jilu);
		flowLayout = (LinearLayout) this.findViewById(R.id.ll_liucheng);
		attachmentLayout = (LinearLayout) this
				.findViewById(R.id.ll_fujian);
		validEndText = (TextView) this
				.findViewById(R.id.tv_shixiao_riqi);
		validBeginText = (TextView) this
				.findViewById(R.id.tv_shengxiao_riqi);
		validTypeText = (TextView) this
				.findViewById(R.id.tv_youxiao_qixian);
		parkAreaText = (TextView) this
				.findViewById(R.id.tv_tingche_quyu);
		colorText = (TextView) this
				.findViewById(R.id.tv_celiang_yanse);
		vehicleTypeText = (TextView) this
				.findViewById(R.id.tv_celiang_leixing);
		brandText = (TextView) this
				.findViewById(R.id.tv_cheliang_pinpai);
		plateNumberText = (TextView) this
				.findViewById(R.id.tv_cheliang_haoma);
		phoneText = (TextView) this
				.findViewById(R.id.tv_lianxidianhua);
		idCardText = (TextView) this
				.findViewById(R.id.tv_shenfenzheng);
		ownerNameText = (TextView) this
				.findViewById(R.id.tv_chezhu_name);
		applyTimeText = (TextView) this
				.findViewById(R.id.tv_shenqing_time);
		remarkText = (TextView) this
				.findViewById(R.id.tv_beizhu);
		buttonLayout = (LinearLayout) this
				.findViewById(R.id.ll_button);
		approveButton = (TextView) this
				.findViewById(R.id.agreeBtn);
		rejectButton = (TextView) this
				.findViewById(R.id.unagereeBtn);
		approvalNoteLayout = (LinearLayout) this
				.findViewById(R.id.shenpi_shuoming);
		reasonInput = (EditText) this
				.findViewById(R.id.resion);
		inputButton = (ImageView) this
				.findViewById(R.id.input);
		reasonLayout = (LinearLayout) this
				.findViewById(R.id.ll_yuanyin);
		reasonText = (TextView) this
				.findViewById(R.id.tv_yuanyin);
		

		// All views are bound before the detail request starts, so its callback can always write
		// to them.
		bindViews();
		// 接受intent数据
		name = getIntent().getStringExtra("name");
		title = getIntent().getStringExtra("title");
		flag = getIntent().getIntExtra("flag", 0);
		// The "Id" extra is the record id sent by loadDetail; position falls back to -1 when the
		// caller gave none.
		position = getIntent().getIntExtra("position", -1);
		recordId = getIntent().getStringExtra("Id");
		flowId = getIntent().getStringExtra("flowId");

		((TextView) this.findViewById(R.id.titleTextView)).setText("通行证申请");

		rejectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Action 2 becomes a reject result in doApproval when the node is an approve node.
				doApproval(2);
			}
		});

		approveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Action 3 becomes pass, or passAndarchive on an approve-and-archive node.
				doApproval(3);

			}

		});
		flowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Shows the title when present, else the flow table name; processNode,
				// workflowImage, applyUser and applyType all come from loadDetail and are null if
				// it has not yet succeeded.
				startActivity(new Intent(CarPassInfoActivity.this,
						ApprovalProcessActivity.class)
						.putExtra("typeName",
								TextUtils.isEmpty(title) ? tableName : title)
						.putExtra("jiedianId", processNode)
						.putExtra("url", workflowImage).putExtra("flag", 1)
						.putExtra("applyUser", applyUser)
						.putExtra("applyType", applyType));
			}
		});

		recordLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// workId is empty until loadDetail succeeds, so a tap before that only shows a
				// data error toast.
				if (!TextUtils.isEmpty(workId)) {
					startActivity(new Intent(CarPassInfoActivity.this,
							ApprovalRecordActivity.class).putExtra("next",
							workId));
				} else {
					ToastUtils.show("数据异常");
				}
			}
		});
		inputButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The picked text comes back through onActivityResult under QUICK_INPUT_REQUEST.
				startActivityForResult(new Intent(CarPassInfoActivity.this,
						InputListPage.class), RequestCodes.QUICK_INPUT_REQUEST);
			}
		});
		attachmentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 2 ties this request to the @PermissionGrant(2) and
				// @PermissionDenied(2) methods below through the permission proxy.
				MPermissions
						.requestPermissions(
								CarPassInfoActivity.this,
								2,
								"android.permission.WRITE_EXTERNAL_STORAGE");
			}
		});
		// The detail fetch starts last, after every listener is in place.
		loadDetail(recordId);
	}

	@PermissionGrant(2)
	public void openAttachments() {
		// images is whatever loadDetail stored, so it is null if the permission is granted before
		// the detail arrives.
		startActivity(new Intent(CarPassInfoActivity.this, AttachListPage.class)
				.putExtra("attchstrs", images));
	}

	@PermissionDenied(2)
	public void onAttachPermissionDenied() {
		ToastUtils.show(getString(R.string.NoPermissions));
	}

	/**
	 * Maps the button action and the loaded node type to a result and a message. On approve nodes
	 * action 2 gives reject, 3 gives pass and 4 gives backward; the message is the trimmed reason
	 * text, or a fixed default when the box is empty. Example: on an "approveAndarchive" node with
	 * an empty reason box, action 3 sets result to pass, then overrides it to "passAndarchive",
	 * and the message becomes the default approval text.
	 */
	private void doApproval(int action) {
		String result = "";
		String message = "";
		String url = ApiEndpoints.operateFlowCommonUrl4;
		// Submit and archive nodes send the node type itself as the result with a fixed message,
		// whatever action was pressed.
		if ("submit".equals(processNodeType)) {
			result = processNodeType;
			message = "提交申请";
		} else if ("approve".equals(processNodeType)
				|| "approveAndarchive".equals(processNodeType)) {
			if (!TextUtils.isEmpty(reasonInput.getText().toString().trim())) {
				message = reasonInput.getText().toString().trim();
			}
			if (action == 2) {
				result = "reject";
				if (TextUtils.isEmpty(reasonInput.getText().toString())) {
					message = "不同意";
				}
			} else if (action == 3) {
				result = "pass";
				if (TextUtils.isEmpty(reasonInput.getText().toString())) {
					message = "同意";
				}
				if ("approveAndarchive".equals(processNodeType)) {
					result = "passAndarchive";
				}
			}
			else if (action == 4) {
				result = "backward";
				message = "回批";
			}

		} else if ("archive".equals(processNodeType)) {
			result = processNodeType;
			message = "归档";
		}
		// Final copies so the anonymous response handler can read the action and result after this
		// method returns.
		final int status = action;
		final String results = result;
		// Posts workId with the result and message; the three trailing parameters are always empty
		// strings here.
		HttpRequestManager.getInstance().postConditional(true,
				CarPassInfoActivity.this, url,
				ApiParams.forWearPrice(workId, result, message, "", "", ""),
				new ResponseHandler(CarPassInfoActivity.this, true) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						AppUtils.showErrorToast(statusCode);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jo = JSONObject.parseObject(new String(
									responseBody));
							String errorCode = jo.getString("errorCode");
							// Either AppConfig.SUCCESS_CODE or the string "0" counts as success.
							if (AppConfig.SUCCESS_CODE.equals(errorCode)
									|| "0".equals(errorCode)) {
								if (status == 1) {
									ToastUtils.show("申请发送成功,请等待审批");
								}
								ToastUtils.show("审批成功");
								Intent intent = new Intent();
								// A reject broadcasts type "5" and a passAndarchive broadcasts
								// type "3"; any other result sends no type at all, only the
								// position.
								if (results.equals("reject")) {
									intent.putExtra("type", "5");
								} else if (results.equals("passAndarchive")) {
									intent.putExtra("type", "3");
								}
								intent.putExtra("position", position);
								intent.setAction(RequestCodes.ACTION_APPROVAL_UPDATED);
								sendBroadcast(intent);
								// The screen closes only after the broadcast has been sent; on any
								// error it stays open.
								finish();
							} else {
								ToastUtils.show(jo.getString("message"));
								// A forbidden code logs the user out and restarts the app after
								// showing the server message.
								if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
									AppUtils.restartAppAfterLogout(CarPassInfoActivity.this);
								}
							}
						} catch (Exception e) {
							ToastUtils.showDataError(CarPassInfoActivity.this);
						}
					}
				});
	}

	/**
	 * Posts the record id. On success it reads result.flowCommon (jo3) for the flow state and the
	 * applicant header, and result.flowObject (jo2) for the pass details, then decides which
	 * optional rows and controls are shown.
	 */
	private void loadDetail(String id) {
		HttpRequestManager.getInstance().post(this,
				ApiEndpoints.flowCommonDetailUrl, ApiParams.forId(id),
				new ResponseHandler(this, true) {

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
						JSONObject jo = JSONObject.parseObject(new String(
								responseBody));
						String errorCode = jo.getString("errorCode");
						if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
							// Nothing is filled in when flowObject is missing or empty; the fields
							// keep their layout defaults and workId stays null.
							if (!TextUtils.isEmpty(jo.getJSONObject("result").getString(
									"flowObject"))) {
								JSONObject jo2 = jo.getJSONObject("result").getJSONObject(
										"flowObject");
								JSONObject jo3 = jo.getJSONObject("result").getJSONObject(
										"flowCommon");
								processNodeType = jo3.getString("processNodeType");
								workflowImage = jo3.getString("workflowImg");
								tableName = jo3.getString("tableName");
								processNode = jo3.getInteger("processNode");
								workId = jo3.getString("id");
								applyUser = jo2.getString("applyUser");
								applyType = jo2.getString("applyType");
								subject = jo3.getString("subject");
								file = jo2.getString("file");
								doOther = jo3.getString("doOther");
								images = jo2.getString("images");
								userNameText.setText(jo3.getString("cuserName"));
								departmentNameText
										.setText(jo3.getString("cuserOrgName"));
								positionNameText
										.setText(jo3.getString("cuserPositonName"));
								employeeNoText.setText(jo3.getString("cuserPIN"));
								applyTimeText.setText(jo3.getString("ctime"));
								ownerNameText.setText(jo2.getString("userName"));
								String memo = jo2.getString("memo");
								// The attachment row is shown only when there is an images string
								// to open.
								if (!TextUtils.isEmpty(images)) {
									attachmentLayout.setVisibility(View.VISIBLE);
								} else {
									attachmentLayout.setVisibility(View.GONE);
								}
								// An empty memo leaves the remark view unchanged rather than
								// clearing it.
								if (!TextUtils.isEmpty(memo)) {
									remarkText.setText(memo);
								}
								phoneText.setText(jo2.getString("mobile"));
								String type = jo2.getString("type");
								if (!TextUtils.isEmpty(type)) {
									// Types "1913" and "1838" show the ID card row. Any other
									// non-empty type hides it and shows job number, position and
									// department from flowObject instead. An empty type changes
									// none of these rows.
									if (type.equals("1913") || type.equals("1838")) {
										idCardLayout
												.setVisibility(View.VISIBLE);
										idCardText
												.setText(jo2.getString("pid"));
									} else {
										idCardLayout.setVisibility(View.GONE);
										jobNumberLayout
												.setVisibility(View.VISIBLE);
										positionLayout
												.setVisibility(View.VISIBLE);
										departmentLayout
												.setVisibility(View.VISIBLE);
										positionText
												.setText(jo2.getString("positonName"));
										jobNumberText
												.setText(jo2.getString("pin"));
										departmentText
												.setText(jo2.getString("orgName"));
									}
								}
								plateNumberText
										.setText(jo2.getString("number"));
								brandText
										.setText(jo2.getString("brandName"));
								vehicleTypeText
										.setText(jo2.getString("typeName"));
								colorText
										.setText(jo2.getString("colourName"));
								parkAreaText
										.setText(jo2.getString("parkAreaName"));
								validTypeText
										.setText(jo2.getString("validTypeName"));
								validBeginText.setText(jo2
										.getString("validBegindate"));
								validEndText.setText(jo2
										.getString("validEnddate"));
								// Loads the applicant photo when a path is given; otherwise the
								// default avatar is used.
								if (!TextUtils.isEmpty(jo3.getString("cuserPhoto"))) {
									AppUtils.loadAvatar("",
											jo3.getString("cuserPhoto"), userIcon,
											CarPassInfoActivity.this);
								} else {
									userIcon.setImageResource(R.drawable.user_default);
								}

								// Approval controls only show for pending items awaiting this user's check
								if (flag == 1) {
									buttonLayout.setVisibility(View.GONE);
									approvalNoteLayout.setVisibility(View.GONE);
								} else {
									if ("2".equals(jo3.getString("status"))) {
										if ("1".equals(jo3.getString("checkStatus"))) {
											buttonLayout
													.setVisibility(View.VISIBLE);
											approvalNoteLayout
													.setVisibility(View.VISIBLE);
										} else {
											buttonLayout
													.setVisibility(View.GONE);
											approvalNoteLayout
													.setVisibility(View.GONE);
										}
									} else {
										buttonLayout.setVisibility(View.GONE);
										approvalNoteLayout
												.setVisibility(View.GONE);
									}
								}
								
							}
						} else {
							// A non-success code shows the server message, and a forbidden code
							// also logs out and restarts the app.
							ToastUtils.show(jo.getString("message"));
							if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
								AppUtils.restartAppAfterLogout(CarPassInfoActivity.this);
							}
						}
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
		// MPermissions hands the result to the permission proxy, which calls openAttachments or
		// onAttachPermissionDenied for code 2, before the base class sees it.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions,
				grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
