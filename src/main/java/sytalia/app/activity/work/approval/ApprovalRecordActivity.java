/*
 * Shows the approval history of one flow as a vertical timeline. onCreate reads the flow id from
 * the "next" extra, binds the row container, tints the top bar from saved preferences and then
 * calls initDeatil. initDeatil posts the id to the flow detail endpoint and, in the asynchronous
 * success callback, inflates one row per entry of result.flowApprovalHistory. Each row gets
 * connector lines set by its position, plus an avatar, name, time and opinion, and a label and
 * icon chosen from operateType. A forbidden error code logs the user out and restarts the app; any
 * other non-success code shows the server message.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;

/**
 * 审批流程记录Activity
 */
public class ApprovalRecordActivity extends BaseActivity {

	/**
	 * Holds one inflated row per history entry and is hidden when the list is empty. Rows are only
	 * ever appended, in the order the server returns them.
	 */
	private LinearLayout add_child_info;
	/**
	 * Comes from the "next" intent extra and is the only value initDeatil sends, so onCreate must
	 * set it before the request starts.
	 */
	private String flow_order;
	private int msgCountIndex = 0;

	/**
	 * Posts flow_order to the common flow detail endpoint and builds the timeline inside the
	 * response callbacks, so nothing is drawn until the request returns.
	 */
	private void initDeatil() {
		HttpRequestManager.getInstance().post(ApprovalRecordActivity.this,
				ApiEndpoints.flowCommonDetailUrl,
				ApiParams.forCountUpdate(flow_order, ""),
				new ResponseHandler(this) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// On a transport or HTTP failure, only a toast chosen by the status code
						// is shown, and no rows are added.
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
						// The body is decoded with the platform default charset before fastjson
						// parses it.
						JSONObject response = JSONObject.parseObject(new String(
								responseBody));

						String errorCode = response.getString("errorCode");
						// Only the success code builds the list. Other codes are handled in the
						// else branch below.
						if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
							JSONArray flowObjectList = null;
							JSONObject result = response
									.getJSONObject("result");
								flowObjectList = result
										.getJSONArray("flowApprovalHistory");

							// An empty history collapses the container entirely instead of leaving
							// blank space.
							if (flowObjectList.size() <= 0) {
								add_child_info.setVisibility(View.GONE);
							} else {
								for (int i = 0; i < flowObjectList.size(); i++) {
									// Inflated with a null parent, so the row's root layout params
									// are not applied and addView later gives it default
									// LinearLayout params.
									View payView = LayoutInflater.from(
											ApprovalRecordActivity.this)
											.inflate(
													R.layout.item_info_this,
													null);
									CircleAnthorView c1_userIcon = (CircleAnthorView) payView
											.findViewById(R.id.userIcon);
									TextView c1_name = (TextView) payView
											.findViewById(R.id.name);
									TextView c1_mark = (TextView) payView
											.findViewById(R.id.time);
									ImageView c1_ImageView = (ImageView) payView
											.findViewById(R.id.button);
									TextView c1_remark = (TextView) payView
											.findViewById(R.id.reson);
									TextView c1_approval_user = (TextView) payView
											.findViewById(R.id.user);
									View c1_view1 = payView
											.findViewById(R.id.view1);
									View c1_view2 = payView
											.findViewById(R.id.line1);
									View c1_view3 = payView
											.findViewById(R.id.line2);

									// line1 is the connector above a node, line2 the one below,
									// and view1 the end marker. With 3 entries, entry 0 hides
									// line1 and shows line2, entry 1 shows both, and entry 2 shows
									// line1 and view1 and drops line2. With a single entry, line1
									// is invisible, view1 is visible and line2 is gone.
									if (i == 0) {
										c1_view2.setVisibility(View.INVISIBLE);
									} else {
										c1_view2.setVisibility(View.VISIBLE);
									}
									if (i == flowObjectList.size() - 1) {
										c1_view1.setVisibility(View.VISIBLE);
										c1_view3.setVisibility(View.GONE);
									} else {
										c1_view1.setVisibility(View.GONE);
										c1_view3.setVisibility(View.VISIBLE);
									}

									JSONObject object = flowObjectList.getJSONObject(i);
									// A non-empty photo value is loaded through loadAvatar with an
									// empty first argument; otherwise the default avatar is set,
									// so a recycled-looking blank icon never appears.
									if (!TextUtils.isEmpty(object
											.getString("operateUserPhoto"))) {
										AppUtils.loadAvatar( "",
												object.getString("operateUserPhoto"),
												c1_userIcon,
												ApprovalRecordActivity.this);
									} else {
										AppUtils.loadDefaultAvatar(c1_userIcon,
												ApprovalRecordActivity.this);										
									}
									c1_name.setText(object.getString("operateUserName"));
									c1_mark.setText(object.getString("operateTime"));

									// Rows with no opinion hide the remark bubble completely.
									if (TextUtils.isEmpty(object
											.getString("operateOpinion"))) {
										c1_remark.setVisibility(View.GONE);
									} else {
										c1_remark
												.setText(TextUtils.isEmpty(object
														.getString("operateOpinion")) ? "  "
														: object.getString("operateOpinion"));
										// A "reject" entry gets a red bubble with white text;
										// every other type with an opinion gets green with black
										// text.
										if ("reject"
												.equals(object.getString("operateType"))) {
											c1_remark
													.setBackgroundResource(R.drawable.remark_red);
											c1_remark
													.setTextColor(getResources()
															.getColor(
																	R.color.white));
										} else {
											c1_remark
													.setBackgroundResource(R.drawable.remark_green);
											c1_remark
													.setTextColor(getResources()
															.getColor(
																	R.color.black));
										}
									}

									// Maps operateType to a label prefix and icon. "submit" is the
									// initiator; "pass", "reject", "archive", "passAndarchive" and
									// "backward" are approvers; release, execute, shelf, delete
									// and recovery types are operators; "forApproval" is the
									// pending approver. A non-empty type that matches none of
									// these keeps the layout's default label and icon. An empty
									// type only sets the getpass icon.
									String type = object.getString("operateType");
									if (!TextUtils.isEmpty(type)) {
										if ("submit".equals(type)) {
											c1_approval_user.setText("发起人：");
											c1_ImageView
													.setImageResource(R.drawable.send);
										} else if ("pass".equals(type)) {
											c1_approval_user.setText("审批人：");
											c1_ImageView
													.setImageResource(R.drawable.pass);
										} else if ("reject".equals(type)) {
											c1_approval_user.setText("审批人：");
											c1_ImageView
													.setImageResource(R.drawable.nopass);
										} else if ("archive".equals(type) || "passAndarchive".equals(type)) {
											c1_approval_user.setText("审批人：");
											c1_ImageView
													.setImageResource(R.drawable.gameout);
										} else if ("backward".equals(type)) {
											c1_approval_user.setText("审批人：");
											c1_ImageView
													.setImageResource(R.drawable.backward);
										} else if ("release".equals(type)) {
											c1_approval_user.setText("操作人：");
											c1_ImageView
											.setImageResource(R.drawable.release);
										} else if ("execute".equals(type)) {
											c1_approval_user.setText("操作人：");
											c1_ImageView
											.setImageResource(R.drawable.execute);
										} else if ("goShelf".equals(type)) {
											c1_approval_user.setText("操作人：");
											c1_ImageView
											.setImageResource(R.drawable.goshelf);
										} else if ("offShelf".equals(type)) {
											c1_approval_user.setText("操作人：");
											c1_ImageView
											.setImageResource(R.drawable.offshelf);
										} else if ("deleteData".equals(type)) {
											c1_approval_user.setText("操作人：");
											c1_ImageView
											.setImageResource(R.drawable.deletedata);
										} else if ("recovery".equals(type)) {
											c1_approval_user.setText("操作人：");
											c1_ImageView
											.setImageResource(R.drawable.recovery);
										} else if ("forApproval".equals(type)) {
											c1_approval_user.setText("待审批人：");
											c1_ImageView
													.setImageResource(R.drawable.getpass);
										} 
									} else {
										c1_ImageView
												.setImageResource(R.drawable.getpass);
									}
									add_child_info.addView(payView);
								}
							}

						} else {
							// A forbidden code means the session is no longer valid, so the app
							// restarts after logout instead of showing a message.
							if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
								AppUtils.restartAppAfterLogout(ApprovalRecordActivity.this);
							} else {
								ToastUtils
										.showToast(response.getString("message"));
							}
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infos_this);
		Intent intent = getIntent();
		// May be null if the caller omitted the extra; the value is passed unchanged to
		// ApiParams.forCountUpdate.
		flow_order = intent.getStringExtra("next");
		add_child_info = (LinearLayout) findViewById(R.id.add_list_info);

		// 获取shared preferences
		SharedPreferences sharedPreferencesORD = getSharedPreferences(
				"change_color", Context.MODE_PRIVATE);
		// Uses the "color" int from the "change_color" preferences, falling back to
		// top_bar_normal_bg when nothing is saved.
		RelativeLayout mTopBarLayout = (RelativeLayout) findViewById(R.id.top_bar_main);
		mTopBarLayout.setBackgroundColor(sharedPreferencesORD.getInt("color",
				getResources().getColor(R.color.top_bar_normal_bg)));

		((TextView) findViewById(R.id.titleTextView)).setText("审批记录");
		// Called last, so that add_child_info is bound before any callback can touch it.
		initDeatil();
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
