/*
 * Shows the details of one approval request, identified by the "Id" intent extra, and lets the
 * current approver act on it. onCreate reads the intent extras and binds the views, then calls
 * loadDetail. The loadDetail callback parses the server JSON, fills the request fields and the
 * labels, and decides whether the approve, reject and reply controls are shown. The click
 * listeners read those fields to open the process, record and attachment screens. submitApproval
 * sends a decision through ApprovalUtils, broadcasts the outcome with the list position and closes
 * the page.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.noti.NotiTwoInfoActivity;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ApprovalUtils;
import sytalia.app.utils.FileUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.wheel.DateInterface;

/**
 * The request fields below stay null until the loadDetail callback assigns them, so any listener
 * that reads them before that point sees null.
 */
public class PetitionFromRegularActivity extends BaseActivity {
	private CircleAnthorView userIconView;
	private LinearLayout nameLayout; // 姓名所在layout
	private TextView userNameText; // 用户姓名标签
	private TextView pinText; // 用户PIN标签
	private TextView departmentText; // 部门名称标签
	private TextView positionText; // 职位名称标签
	private TextView inductionDateText; // 入职日期标签
	private TextView regularDateText; // 转正日期标签
	private TextView contractTypeText; // 合同类型标签
	private TextView contractSubjectText; // 合同主体标签
	private LinearLayout regularLayout;
	private String tableName; // 表名
	private Integer processNode; // 流程节点Id
	private String recordId; // 申请记录Id
	private String subject; // 标题
	private String applyUser; // 申请用户Id
	private String applyType; // 申请类型
	private String objectId; // 申请对象Id
	private String files;
	private String appendix;
	private String status;// 申请的状态
	private String applyUserId;
	private String processNodeType;
	private String workflowImage;// 流程图片
	private String userPhoto;

	private LinearLayout instructionLayout;// 批注
	private LinearLayout buttonLayout;// 按钮布局
	private TextView agreeButton;
	private TextView rejectButton;
	private TextView replyButton;
	private EditText reasonEdit;
	private ImageView inputImage;

	private LinearLayout recordLayout;// 审批记录
	private LinearLayout processLayout;// 流程展示
	private LinearLayout attachmentLayout;// 附件展示

	private TextView probationSalaryText; // 试用期薪资
	private TextView salaryText; // 薪资
	private TextView changeTimeText; // 调薪时间
	private TextView reasonText; // 原因标签
	private TextView reasonInfoText;// 原因
	private LinearLayout reasonLayout;
	private String pageTitle;// 页面标题
	/**
	 * Compared with 1 in loadDetail; 0 when the extra is absent.
	 */
	private int flag;// 标识来源页面
	private String typeName;// 传递过来的标题
	private String approvalId;// 传递的Id
	private String flowIdParam;// 传递的flowId
	/**
	 * Defaults to -1 when the caller passes no position, and is echoed back unchanged in the
	 * result broadcast.
	 */
	private int position;// 传递的索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_petition_from_regular);// 整个页面的布局
		instructionLayout = (LinearLayout) findViewById(R.id.shenpi_shuoming);// 批注布局
		buttonLayout = (LinearLayout) findViewById(R.id.ll_button);// 按钮布局
		agreeButton = (TextView) findViewById(R.id.agreeBtn); // 审批同意
		rejectButton = (TextView) findViewById(R.id.unagereeBtn); // 审批拒绝
		replyButton = (TextView) findViewById(R.id.huipi); // 审批回批
		reasonEdit = (EditText) findViewById(R.id.resion); // 原因
		inputImage = (ImageView) findViewById(R.id.input);

		recordLayout = (LinearLayout) findViewById(R.id.ll_jilu); // 审批记录点击进入审批记录界面
		processLayout = (LinearLayout) findViewById(R.id.ll_liucheng);// 流程展示
		attachmentLayout = (LinearLayout) findViewById(R.id.ll_zhuanzheng_fujian);// 附件展示

		reasonLayout = (LinearLayout) findViewById(R.id.ll_yuanyin);
		reasonInfoText = (TextView) findViewById(R.id.yuanyin_info);
		reasonText = (TextView) findViewById(R.id.tv_yuanyin);
		changeTimeText = (TextView) findViewById(R.id.tv_regular_tiaoxinriqi);
		salaryText = (TextView) findViewById(R.id.tv_regular_xinzi);
		probationSalaryText = (TextView) findViewById(R.id.tv_regular_shiyongxinzi);
		// Extras are read before loadDetail runs, because loadDetail needs approvalId for the
		// request and its callback uses pageTitle and flag.
		pageTitle = getIntent().getStringExtra("name");// 页面标题
		typeName = getIntent().getStringExtra("title");//传递的标题
		flag = getIntent().getIntExtra("flag", 0);// 来源标识
		position = getIntent().getIntExtra("position", -1);
		approvalId = getIntent().getStringExtra("Id");
		flowIdParam = getIntent().getStringExtra("flowId");
		// Must run before loadDetail, since the detail callback writes into the views bound here.
		initTopViews(); // 初始化顶部标签--员工申请部分
		loadDetail(); // 加载详细信息

		processLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The passed title falls back to the table name from the detail response when no
				// title came in the intent. The process screen always receives flag 1, whatever
				// flag this page was opened with.
				startActivity(new Intent(PetitionFromRegularActivity.this, ApprovalProcessActivity.class).putExtra("typeName", TextUtils.isEmpty(typeName) ? tableName:typeName).putExtra("jiedianId", processNode)
						.putExtra("url", workflowImage).putExtra("flag", 1).putExtra("applyUser", applyUser).putExtra("applyType", applyType));
			}
		});

		recordLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// recordId comes from flowCommon "id". An empty value, including before the detail
				// has loaded, shows a toast instead of opening the record list.
				if (!TextUtils.isEmpty(recordId)) {
					startActivity(new Intent(PetitionFromRegularActivity.this, ApprovalRecordActivity.class).putExtra("next", recordId));
				} else {
					ToastUtils.showToast("数据异常");
				}
			}
		});

		agreeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button passes a different status code to the shared submit path: 3 for
				// agree, 4 for reply, 2 for reject.
				submitApproval(3);
			}
		});

		replyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitApproval(4);
			}
		});
		rejectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitApproval(2);
			}
		});

		attachmentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(appendix)) {
					// The switch matches case-sensitively, so an extension such as "JPG" falls to
					// the unsupported-format toast.
					String ext = FileUtils.getFileExtension(appendix);
					switch (ext) {
						case "jpg":
						case "png":
							// The image viewer takes a list plus a start index. A single
							// attachment becomes a one-item list opened at index 0.
							ArrayList<String> attchimagelisturl = new ArrayList<String>();
							attchimagelisturl.add(appendix);
							startActivity(new Intent(PetitionFromRegularActivity.this, ShowAttachBigPage.class)
									.putExtra("attchimagelisturl", attchimagelisturl)
									.putExtra("posid", 0)
									.putExtra("attchimageurl", appendix));
							break;
						case "doc":
						case "docx":
							// Word documents open in the notice viewer with type 20. Every other
							// extension only shows a toast.
							startActivity(new Intent(PetitionFromRegularActivity.this, NotiTwoInfoActivity.class).putExtra("url", appendix).putExtra("type", 20));
							break;
						default:
							ToastUtils.showToast("暂不支持此格式文件查看");
							break;
					}
				} else {
					ToastUtils.showToast("暂无附件");
				}
			}
		});
	}

	/**
	 * 提交审批
	 *
	 * @param status 审批操作类型
	 */
	private void submitApproval(int status) {
		// The annotation text is trimmed, so input made only of spaces is sent as an empty reason.
		String reason = reasonEdit.getText().toString().trim();
		ApprovalUtils.submitApproval(approvalId, PetitionFromRegularActivity.this, processNodeType, status, reason, new DateInterface() {
			@Override
			public void getdatastring(String result) {
				Intent intent = new Intent();
				// The literal "no" means the submission failed, and the page stays open.
				if (!result.equals("no")) {
					// "reject" sets broadcast type "5" and "passAndarchive" sets type "3". Any
					// other non-"no" result is still broadcast and finishes the page, but carries
					// no type extra.
					if (result.equals("reject")) {
						//发送拒绝的广播
						intent.putExtra("type", "5");
					} else if (result.equals("passAndarchive")) {
						//发送审批通过的广播
						intent.putExtra("type", "3");
					}
					// The listener of approvalAction gets back the position this page was opened
					// with, so it can find the matching list row.
					intent.putExtra("position", position);
					intent.setAction(RequestCodes.approvalAction);
					sendBroadcast(intent);
					finish();
				} else {
					ToastUtils.showToast("审批失败");
				}
			}
		});
	}

	/**
	 * Binds the employee header views and then the regularization-specific views. Both must be
	 * bound before the detail callback fills them.
	 */
	private void initTopViews() {
		userIconView = (CircleAnthorView) findViewById(R.id.userIcon);
		nameLayout = (LinearLayout) findViewById(R.id.top_name);
		userNameText = (TextView) findViewById(R.id.userName);
		pinText = (TextView) findViewById(R.id.gh_Tv);
		departmentText = (TextView) findViewById(R.id.departmentName);
		positionText = (TextView) findViewById(R.id.zhiwei_name);
		initRegularViews();
	}

	private void initRegularViews() {
		inductionDateText = (TextView) findViewById(R.id.personnel_top_ruzhi_data);
		regularDateText = (TextView) findViewById(R.id.personnel_top_zhuanzheng_data);
		contractTypeText = (TextView) findViewById(R.id.personnel_top_leixing_data);
		contractSubjectText = (TextView) findViewById(R.id.personnel_top_zhuti_data);
		contractSubjectLabel = (TextView) findViewById(R.id.personnel_top_zhuti_name);
		regularLayout = (LinearLayout) findViewById(R.id.personnel_top_zhuanzheng);
	}

	private TextView contractSubjectLabel; // 合同主体标签

	private void loadDetail() {

		ApprovalUtils.loadApprovalDetail(approvalId,PetitionFromRegularActivity.this,new DateInterface() {
			@Override
			public void getdatastring(String result) {
				// The response is expected to hold "result" with two nested objects: flowCommon
				// for workflow and applicant data, and flowObject for the request body.
				JSONObject jebBase = JSONObject.parseObject(result).getJSONObject("result");
				JSONObject flowCommon = jebBase.getJSONObject("flowCommon");
				JSONObject flowObject=jebBase.getJSONObject("flowObject");
				tableName = flowCommon.getString("tableName");
				processNode = flowCommon.getInteger("processNode");
				recordId = flowCommon.getString("id");
				subject = flowCommon.getString("subject");
				applyUser = flowCommon.getString("applyUser");
				applyType = flowObject.getString("applyType");
				objectId = flowObject.getString("id");
				files = flowObject.getString("files");
				appendix = flowObject.getString("appendix");
				status = flowCommon.getString("status");
				// Holds the same "applyUser" value as applyUser.
				applyUserId = flowCommon.getString("applyUser");
				// processNodeType is forwarded to ApprovalUtils.submitApproval, so a submission
				// made before this callback runs passes null.
				processNodeType = flowCommon.getString("processNodeType");
				workflowImage = flowCommon.getString("workflowImg");

				userNameText.setText(flowCommon.getString("cuserName"));
				departmentText.setText(flowCommon.getString("cuserOrgName"));
				positionText.setText(flowCommon.getString("cuserPositonName"));

				String inductionDate = flowObject.getString("inductionTime");// 入职时间
				String regularDate = flowObject.getString("regularTime");// 转正时间
				if (!TextUtils.isEmpty(inductionDate)) {
					// Only the text before the first space is shown, which drops a time part such
					// as "X 10:00" down to "X". A value without a space is shown whole. The same
					// rule applies to the regularization date and the salary change date.
					inductionDateText.setText(inductionDate.contains(" ")? inductionDate.split(" ")[0]: inductionDate);
				}
				if (!TextUtils.isEmpty(regularDate)) {
					regularDateText.setText(regularDate.contains(" ")? regularDate.split(" ")[0]: regularDate);
				}

				String contractType = flowObject.getString("contractType");// 合同类型
				String contractSubject = flowObject.getString("contractSubject");// 合同主体
				contractTypeText.setText(contractType); // 显示合同类型
				contractSubjectText.setText(contractSubject);// 显示合同主体

				pinText.setText(flowCommon.getString("cuserPIN"));// pin

				// Despite its name, the pattern keeps up to four fraction digits, drops trailing
				// zeros and uses no grouping. For example "3500.00" becomes "3500" and "4200.125"
				// stays "4200.125", and the currency suffix is appended afterwards.
				DecimalFormat keepTwoDecimal = new DecimalFormat("########0.####");
				String probationSalary = flowObject.getString("probationSalary");// 试用期薪资
				// An empty salary value leaves the label as laid out, rather than showing a
				// formatted zero.
				if (!TextUtils.isEmpty(probationSalary)) {
					probationSalaryText.setText(keepTwoDecimal.format(Double.valueOf(probationSalary)) + "元");
				}

				String salary = flowObject.getString("salary");// 薪资
				if (!TextUtils.isEmpty(salary)) {
					salaryText.setText(keepTwoDecimal.format(Double.valueOf(salary)) + "元");
				}

				String changeTime = flowObject.getString("changeTime");// 调薪日期
				if (!TextUtils.isEmpty(changeTime)) {
					changeTimeText.setText(changeTime.contains(" ")? changeTime.split(" ")[0]: changeTime );
				}

				reasonInfoText.setText(flowObject.getString("memo"));// 原因

				// The approve, reject and reply controls and the annotation box are shown only
				// when status is "2" and checkStatus is "1". Otherwise both layouts are hidden.
				if ("2".equals(flowCommon.getString("status")) && "1".equals(flowCommon.getString("checkStatus"))) {
					buttonLayout.setVisibility(View.VISIBLE);
					instructionLayout.setVisibility(View.VISIBLE);
				} else {
					buttonLayout.setVisibility(View.GONE);
					instructionLayout.setVisibility(View.GONE);
				}

				TextView title = (TextView) findViewById(R.id.titleTextView);
				title.setText(pageTitle);
				// Both branches load the avatar the same way: cuserPhoto when it is non-empty,
				// else the default drawable. userPhoto is assigned only in the non-empty case.
				if (flag == 1) {
					if (!TextUtils.isEmpty(flowCommon.getString("cuserPhoto"))) {
						userPhoto = flowCommon.getString("cuserPhoto");
						AppUtils.loadAvatar("", userPhoto, userIconView, PetitionFromRegularActivity.this);
					} else {
						userIconView.setImageResource(R.drawable.user_default);
					}
				} else {
					if (!TextUtils.isEmpty(flowCommon.getString("cuserPhoto"))) {
						userPhoto = flowCommon.getString("cuserPhoto");
						AppUtils.loadAvatar("", userPhoto, userIconView, PetitionFromRegularActivity.this);
					} else {
						userIconView.setImageResource(R.drawable.user_default);
					}

					// When flag is not 1 the visibility check repeats. It reads the same
					// flowCommon values as above, so it reaches the same result.
					if ("2".equals(flowCommon.getString("status")) && "1".equals(flowCommon.getString("checkStatus"))) {
						buttonLayout.setVisibility(View.VISIBLE);
						instructionLayout.setVisibility(View.VISIBLE);
					}else {
						buttonLayout.setVisibility(View.GONE);
						instructionLayout.setVisibility(View.GONE);
					}
				}
			}
		});
	}
}
