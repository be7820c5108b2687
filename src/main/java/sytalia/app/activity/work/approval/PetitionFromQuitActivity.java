/*
 * Shows one resignation approval request and lets the current user act on it. onCreate binds the
 * views, reads the launching Intent and starts an asynchronous detail load. The load callback
 * fills the header, dates, blacklist and reason fields and decides whether the approval controls
 * show. It also stores the ids, flow data and attachment urls that the click handlers read later.
 * The flow, record and attachment handlers open other screens. The agree, reply and disagree
 * handlers submit a decision, broadcast the outcome and close the screen.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.noti.NotiTwoInfoActivity;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ApprovalUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.wheel.DateInterface;

public class PetitionFromQuitActivity extends BaseActivity {
	private CircleAnthorView userIconView;
	private LinearLayout topNameLayout;
	private TextView userNameText, jobNumberText, departmentText, positionText;
	private TextView inductionTimeText, regularTimeText, contractTypeText, contractSubjectText,contractSubjectNameText;
	private LinearLayout regularLayout;

	private LinearLayout reasonLayout, handoverLayout, reportLayout,
			laborRelationLayout, flowLayout, recordLayout;
	private TextView reasonText, reasonInfoText, applyTypeText, blackListText,
			applyTimeText, resignTimeText;
	private LinearLayout explainLayout;// 审批说明布局;
	private LinearLayout buttonLayout;// 按钮布局;
	private EditText reasonEdit;// 审批说明输入区域;
	private ImageView inputImage;// 发送按钮;
	private TextView agreeButton, disagreeButton, replyText; // 同意，不同意，回批按钮;
	private String pageTitle, bizType;
	/**
	 * flag is the Intent extra that picks the branch in the detail callback; position is echoed
	 * back in the result broadcast so the receiver can find the list row, and defaults to -1 when
	 * absent.
	 */
	private int flag, position;
	private String recordId;
	private String flowId;
	private String status, applyUserName, processNodeType;
	private Integer processNode;
	private String workflowImg, applyUser, applyType;
	/**
	 * Until the detail load finishes, this and the other detail fields below are null, so handlers
	 * that read them see no data yet.
	 */
	private String flowCommonId;//查看审批记录  传递的参数
	private String tableName;
	// 页面审批详情请求数据
	private String flowObjectId;
	private String subject, files, appendix, cuserPhoto;
	/**
	 * Attachment urls filled at the end of the detail callback; each view handler checks its own
	 * url and shows a toast when it is empty.
	 */
	private String leaveHandoverAttach, resignReportAttach,laborRelationAttach;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_petition_from_quit);
		explainLayout  = (LinearLayout) findViewById(R.id.shenpi_shuoming);
		buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
		agreeButton = (TextView) findViewById(R.id.agreeBtn);// 同意
		disagreeButton = (TextView) findViewById(R.id.unagereeBtn);// 不同意
		replyText = (TextView) findViewById(R.id.huipi);// 回批
		reasonEdit = (EditText) findViewById(R.id.resion);// 审批说明
		inputImage = (ImageView) findViewById(R.id.input);// 发送键
		recordLayout = (LinearLayout) findViewById(R.id.ll_jilu);// 记录;
		flowLayout = (LinearLayout) findViewById(R.id.ll_liucheng);// 流程;
		laborRelationLayout = (LinearLayout) findViewById(R.id.ll_guanxi_jiechu);// 劳动关系;
		reportLayout = (LinearLayout) findViewById(R.id.ll_cizhi_baogao);// 辞职报告;
		handoverLayout = (LinearLayout) findViewById(R.id.ll_lizhi_jiaojie);// 离职交接表;
		reasonLayout = (LinearLayout) findViewById(R.id.ll_yuanyin);
		reasonInfoText = (TextView) findViewById(R.id.yuanyin_info);// 离职原因;
		reasonText = (TextView) findViewById(R.id.tv_yuanyin);// 离职原因;
		blackListText = (TextView) findViewById(R.id.tv_quit_black);// 是否加入黑名单;
		resignTimeText = (TextView) findViewById(R.id.tv_quit_lizhi);// 离职日期;
		applyTimeText = (TextView) findViewById(R.id.tv_quit_faqi);// 申请日期;
		applyTypeText = (TextView) findViewById(R.id.tv_quit_leixing);// 申请类型;
		// 首页传递过来的数据
		Intent i = getIntent();
		// Intent extra keys are read as they stand: "name" gives the page title and "title" gives
		// the business type.
		pageTitle = i.getStringExtra("name");
		bizType = i.getStringExtra("title");// 申请类型
		flag = i.getIntExtra("flag", 0);
		position = i.getIntExtra("position", -1);
		recordId = i.getStringExtra("Id");
		flowId = i.getStringExtra("flowId");

		// 绑定顶部view
		bindTopViews();
		// Runs after bindTopViews because the callback writes straight into the header and
		// personnel views, which must already be bound.
		loadDetail();

		// 流程布局;
		flowLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PetitionFromQuitActivity.this,
						ApprovalProcessActivity.class);
				// When bizType is empty, the table name from the detail response is sent as the
				// type name instead; processNode, workflowImg, applyUser and applyType are
				// whatever the detail load has stored so far.
				i.putExtra("typeName", TextUtils.isEmpty(bizType) ? tableName
						: bizType).putExtra("jiedianId", processNode)
						.putExtra("url", workflowImg).putExtra("flag", 1).putExtra("applyUser", applyUser).putExtra("applyType", applyType);
				startActivity(i);
			}
		});

		// 记录布局;
		recordLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// flowCommonId is set only by the detail callback, so tapping before the response
				// arrives, or when it has no id, gives the data error toast.
				if(!TextUtils.isEmpty(flowCommonId)){
					Intent i = new Intent(PetitionFromQuitActivity.this,
							ApprovalRecordActivity.class);
					i.putExtra("next", flowCommonId);
					startActivity(i);
			}else{
				ToastUtils.show("数据异常");
			}
			}
		});

		// 同意;
		agreeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The decision code passed to submitApproval is 3 for agree, 4 for reply and 2 for
				// disagree, per the button comments.
				submitApproval(3);
			}
		});

		// 回批;
		replyText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitApproval(4);
			}
		});

		// 不同意;
		disagreeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitApproval(2);
			}
		});

		// 跳转到辞职报告;
		reportLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(resignReportAttach)) {
					ArrayList<String> list = new ArrayList<String>();
					// The viewer takes a list and a start index, so the single report url is
					// wrapped in a one-element list and shown from index 0.
					list.add(resignReportAttach);
					startActivity(new Intent(PetitionFromQuitActivity.this,
							ShowAttachBigPage.class)
							.putExtra("attchimagelisturl", list)
							.putExtra("posid", 0)
							.putExtra("attchimageurl", resignReportAttach));
				} else {
					ToastUtils.show("暂无离职报告");
				}
			}
		});

		// 跳转到劳动关系解除协议;
		laborRelationLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement is opened in the notice detail screen with type 19 rather than in
				// the image viewer used for the other two attachments.
				if (!TextUtils.isEmpty(laborRelationAttach)) {
					startActivity(new Intent(PetitionFromQuitActivity.this,
							NotiTwoInfoActivity.class)
									.putExtra("url", laborRelationAttach).putExtra("type", 19));
				} else {
					ToastUtils.show("暂无劳动关系解除协议");
				}
			}
		});

		// 跳转到离职交接表;
		handoverLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(leaveHandoverAttach)) {
					ArrayList<String> list = new ArrayList<String>();
					list.add(leaveHandoverAttach);
					startActivity(new Intent(PetitionFromQuitActivity.this,
							ShowAttachBigPage.class)
							.putExtra("attchimagelisturl", list)
							.putExtra("posid", 0)
							.putExtra("attchimageurl", leaveHandoverAttach));
				} else {
					ToastUtils.show("暂无离职交接表");
				}
			}
		});
	}

	// 加载详情数据;
	private void loadDetail() {
		// The callback expects the response to carry a result object holding both flowCommon and
		// flowObject; it reads every field from those two.
		ApprovalUtils.loadApprovalDetail(recordId, this, new DateInterface() {
			@Override
			public void getdatastring(String datastring) {
				JSONObject obj = JSONObject.parseObject(datastring);
				JSONObject result = obj.getJSONObject("result");
				// 公共流程信息
				JSONObject flowCommon = result.getJSONObject("flowCommon");
				JSONObject flowObject = result.getJSONObject("flowObject");
				// These stored values feed the later flow-screen and record-screen taps.
				tableName = flowCommon.getString("tableName");
				processNode = flowCommon.getInteger("processNode");
				flowCommonId = flowCommon.getString("id");
				subject = flowCommon.getString("subject");
				applyUser = flowCommon.getString("applyUser");
				applyType = flowObject.getString("applyType");
				// 当个审批单的详情数据
				flowObjectId = flowObject.getString("id");
				files = flowObject.getString("files");
				appendix = flowObject.getString("appendix");
				status = flowCommon.getString("status");
				applyUserName = flowCommon.getString("applyUser");
				processNodeType = flowCommon.getString("processNodeType");
				workflowImg = flowCommon.getString("workflowImg");

				// 绑定top用户信息view;
				userNameText.setText(flowCommon.getString("cuserName"));
				departmentText.setText(flowCommon.getString("cuserOrgName"));
				positionText.setText(flowCommon.getString("cuserPositonName"));

				// 日期只显示空格前的日期部分;
				String inductionTime = flowObject.getString("inductionTime"); // 入职时间;
				String regularTime = flowObject.getString("regularTime"); // 转正日期;
				String resignTime = flowObject.getString("resignTime"); // 离职时间;
				String applyTime = flowObject.getString("applyTime"); // 申请日期;
				String addBlackState = flowObject.getString("addBlack"); // 是否加入黑名单;
				// 入职时间
				if (!TextUtils.isEmpty(inductionTime)) {
					// Date fields keep only the text before the first space: a value such as "day
					// time" is split into ["day", "time"] and shows "day". A null or empty value
					// leaves the view's layout text unchanged.
					if (inductionTime.contains(" ")) {
						String[] inductionStrs = inductionTime.split(" ");
						inductionTimeText.setText(inductionStrs[0]);
					} else {
						inductionTimeText.setText(inductionTime);
					}
				} 
				// 转正时间
				if (!TextUtils.isEmpty(regularTime)) {
					if (regularTime.contains(" ")) {
						String[] regularStrs = regularTime.split(" ");
						regularTimeText.setText(regularStrs[0]);
					} else {
						regularTimeText.setText(regularTime);
					}
				} 
				// Contract type, subject and job number are set as raw strings; a null value sets
				// empty text.
				contractTypeText.setText(flowObject.getString("contractType"));// 合同类型
				contractSubjectText.setText(flowObject.getString("contractSubject"));// 合同主体
				jobNumberText.setText(flowCommon.getString("cuserPIN"));
				// 离职时间
				if (!TextUtils.isEmpty(resignTime)) {
					if (resignTime.contains(" ")) {
						String[] resignTimeStrs = resignTime.split(" ");
						resignTimeText.setText(resignTimeStrs[0]);
					} else {
						resignTimeText.setText(resignTime);
					}
				}
				// 申请日期
				if (!TextUtils.isEmpty(applyTime)) {
					if (applyTime.contains(" ")) {
						String[] applyTimeStrs = applyTime.split(" ");
						applyTimeText.setText(applyTimeStrs[0]);
					} else {
						applyTimeText.setText(applyTime);
					}
				}
				// 添加黑名单展示;
				if (!TextUtils.isEmpty(addBlackState)) {
					// Only codes 3, 4 and 2 are mapped to a label (yes, no and none); any other
					// code leaves the view's text unchanged.
					if (addBlackState.equals("3"))
						blackListText.setText("是");// 添加
					else if (addBlackState.equals("4"))
						blackListText.setText("否");// 未添加
					else if (addBlackState.equals("2"))
						blackListText.setText("暂无");
				}
				// 离职原因
				reasonInfoText.setText(flowObject.getString("memo"));
				// The numeric apply type is turned into a display label by a lookup under the
				// "LZLX" key with the "biz" category, written into applyTypeText.
				ViewHelper.showLeaveTypeLabel(PetitionFromQuitActivity.this,
						"LZLX", "biz", flowObject.getString("applyType"),
						applyTypeText);

				// 只有审批中才有底部审批按钮;
				if ("2".equals(flowCommon.getString("status"))
						&& "1".equals(flowCommon.getString("checkStatus"))) {
					// The approval controls show only when status is "2" and checkStatus is "1";
					// for example, status "2" with checkStatus "0" hides both the buttons and the
					// explanation box.
					buttonLayout.setVisibility(View.VISIBLE);
					explainLayout.setVisibility(View.VISIBLE);
				} else {
					buttonLayout.setVisibility(View.GONE);
					explainLayout.setVisibility(View.GONE);
				}
				// Both branches load the avatar the same way and fall back to the default image
				// when there is no photo url. Only the else branch can also reveal the reply
				// button.
				if (flag == 1) {
					// 加载申请人头像;
					if (!TextUtils.isEmpty(flowCommon.getString("cuserPhoto"))) {
						cuserPhoto = flowCommon.getString("cuserPhoto");
						AppUtils.loadAvatar("", cuserPhoto, userIconView,
								PetitionFromQuitActivity.this);
					} else {
						userIconView.setImageResource(R.drawable.user_default);
					}
				} else {
					// 加载申请人头像;
					if (!TextUtils.isEmpty(flowCommon.getString("cuserPhoto"))) {
						cuserPhoto = flowCommon.getString("cuserPhoto");
						AppUtils.loadAvatar("", cuserPhoto, userIconView,
								PetitionFromQuitActivity.this);
					} else {
						userIconView.setImageResource(R.drawable.user_default);
					}
					// 只有审批中才有底部审批按钮
					if ("2".equals(flowCommon.getString("status"))
							&& "1".equals(flowCommon.getString("checkStatus"))) {
						// 回批是否显示;
						if ("biz_notice".equals(bizType)
								|| "biz_meeting_minutes".equals(bizType)) {
							// Reply is made visible only for the notice and meeting-minutes
							// business types; otherwise its visibility is left as the layout set
							// it.
							replyText.setVisibility(View.VISIBLE);
						} 
						buttonLayout.setVisibility(View.VISIBLE);
						explainLayout.setVisibility(View.VISIBLE);
					} else {
						buttonLayout.setVisibility(View.GONE);
						explainLayout.setVisibility(View.GONE);
					}
				}

				// 标题;
				((TextView) findViewById(R.id.titleTextView))
						.setText(pageTitle);

				// 给附件赋值;
				leaveHandoverAttach = flowObject.getString("appendixLzjjb");// 离职交接表
				// These are assigned last, so attachment taps made before this point still see
				// empty urls and show the matching toast.
				resignReportAttach = flowObject.getString("appendixCzbg");// 离职报告
				laborRelationAttach = flowObject.getString("appendixLdgxjcxys");// 劳动关系解除协议

			}
		});
	}

	/**
	 * 审批处理
	 */
	private void submitApproval(int flag) {
		// The trimmed explanation text goes with every decision, so an empty string is sent when
		// the box is blank.
		String opinion = reasonEdit.getText().toString().trim();
		// The flag parameter shadows the field of the same name; the value sent is the decision
		// code from the button, not the Intent flag.
		ApprovalUtils.submitApproval(recordId, this, processNodeType, flag,
				opinion, new DateInterface() {
					@Override
					public void getdatastring(String datastring) {
						Intent i = new Intent();
						// Any reply other than "no" counts as success. "reject" adds type "5",
						// "passAndarchive" adds type "3", and any other success string sends the
						// broadcast without a type.
						if (!datastring.equals("no")) {
							if (datastring.equals("reject")) {
								i.putExtra("type", "5");
							} else if (datastring.equals("passAndarchive")) {
								i.putExtra("type", "3");
							}
							// The broadcast carries the row position received at launch under the
							// approval action, then the screen finishes; on "no" the screen stays
							// open and only a failure toast shows.
							i.putExtra("position", position);
							i.setAction(RequestCodes.APPROVAL_ACTION);
							sendBroadcast(i);
							finish();
						} else {
							ToastUtils.show("审批失败");
						}
					}
				});
	}

	// 绑定顶部view;
	private void bindTopViews() {
		// Binds the applicant header views first and then the personnel views; all of them must
		// exist before loadDetail's callback runs.
		userIconView = (CircleAnthorView) findViewById(R.id.userIcon);
		topNameLayout = (LinearLayout) findViewById(R.id.top_name);
		userNameText = (TextView) findViewById(R.id.userName);
		jobNumberText = (TextView) findViewById(R.id.gh_Tv);
		departmentText = (TextView) findViewById(R.id.departmentName);
		positionText = (TextView) findViewById(R.id.zhiwei_name);
		bindPersonnelViews();
	}

	/**
	 * Looks up the personnel date and contract views that the detail callback fills.
	 */
	private void bindPersonnelViews() {
		// 人事申请用view
		inductionTimeText = (TextView) findViewById(R.id.personnel_top_ruzhi_data);
		regularTimeText = (TextView) findViewById(R.id.personnel_top_zhuanzheng_data);
		contractTypeText = (TextView) findViewById(R.id.personnel_top_leixing_data);
		contractSubjectText = (TextView) findViewById(R.id.personnel_top_zhuti_data);
		contractSubjectNameText = (TextView) findViewById(R.id.personnel_top_zhuti_name);
		regularLayout = (LinearLayout) findViewById(R.id.personnel_top_zhuanzheng);
	}
}
