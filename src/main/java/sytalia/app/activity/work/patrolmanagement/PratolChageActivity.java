/*
 * Lets the user view, edit, save, submit or delete an existing reward or penalty petition fetched
 * by the id passed in the launching intent. onCreate binds the views and calls loadDetail, which
 * fills the header, the first matter row and any extra matter rows, and keeps the matter ids in
 * typeIds in row order. Save and submit share one path: attachments that are already remote URLs
 * go straight into attachmentUrls, local files are uploaded on a worker thread, and uploadHandler
 * then calls saveOrSubmit with the stored actionType. Picker screens return through
 * onActivityResult, which either replaces the attachment list or rewrites one matter row and its
 * typeIds slot before recomputing the totals. Every successful server call toasts, broadcasts
 * ACTION_REFRESH and finishes the screen.
 */
package sytalia.app.activity.work.patrolmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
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
import org.json.JSONException;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.approval.AddAttachCollectionPage;
import sytalia.app.activity.work.approval.ApprovalProcessActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.DeleteMessageDialog;
import sytalia.app.widget.view.ProgressHUD;

public class PratolChageActivity extends BaseActivity {
	private CircleAnthorView avatarView;
	private TextView nameView;
	private TextView employeeIdView;
	private TextView departmentView;
	private TextView positionView;
	private TextView personNameView;
	private TextView userNameView;

	private TextView itemNameLabelView;
	private TextView chooseItemView;
	private TextView valueLabelView;
	private TextView valueView;
	private LinearLayout valueLayout;

	private TextView addItemButton;
	private TextView attachCountView;
	private LinearLayout attachLayout;
	/**
	 * Semicolon-separated attachment URLs from the loaded record, handed to the attachment picker
	 * as its existing attachments.
	 */
	private String appendix;
	private TextView applyNameView;
	private TextView applyTimeView;
	private LinearLayout applyLayout;
	private TextView issueNameView;
	private TextView issueTimeView;
	private LinearLayout issueLayout;
	private LinearLayout personLayout;
	private TextView rewardTypeView;
	private TextView rewardTypeNameView;
	private LinearLayout typeLayout;
	private TextView rewardItemView;
	private LinearLayout itemContainer;
	private TextView totalPointsView;
	private TextView totalValueView;
	private LinearLayout itemsLayout;
	private EditText reasonInput;
	private LinearLayout approvalInfoLayout;
	private TextView deleteButton;
	private TextView saveButton;
	private TextView submitButton;
	private LinearLayout buttonLayout;
	private LinearLayout mainLayout;

	private String name;
	private String title;
	private String workflowImage;
	private int flag = 0;
	private StringBuffer matterIds;
	/**
	 * 1 for save and 2 for submit; set before any upload so uploadHandler can resume the right
	 * action after the worker thread finishes.
	 */
	private int actionType;
	/**
	 * Id from the intent extra "Id", used to load and delete the record and sent again on submit.
	 */
	private String commonId;
	private int position = 0;
	/**
	 * Attachment entries from the picker: remote ones contain "http", the rest are local file
	 * paths. The save and submit handlers remove the remote ones before uploading, and a
	 * successful upload clears the list.
	 */
	private ArrayList<String> selectedFiles = new ArrayList<String>();
	private String attachCounts;
	private ProgressHUD progressHud;
	/**
	 * Written by the upload thread and read on the handler thread when it shows the server's error
	 * message.
	 */
	private String message;
	/**
	 * Starts from the intent extra, then loadDetail overwrites it with the record's flowId; sent
	 * as the record id on save and submit.
	 */
	private String flowId;
	/**
	 * Count of matter rows, raised when a row is added and lowered when one is removed.
	 */
	private int itemCount = 1;
	private String matterDate;
	private String userName;
	/**
	 * Kind code of the record: "1399" gives reward labels, "1400" gives penalty labels, and it is
	 * passed on to the type picker.
	 */
	private String matterKind;
	private String matterUid;
	private String reason;
	/**
	 * Matter ids by row position: index 0 for the first row, then one per extra row. Slots can
	 * hold "" after padding in onActivityResult, and buildMatterIds skips them.
	 */
	private ArrayList<String> typeIds = new ArrayList<String>();
	/**
	 * Final attachment list sent to the server, each URL ending in ";". It starts with the loaded
	 * appendix and is reset when the attachment picker is opened.
	 */
	private StringBuilder attachmentUrls = new StringBuilder();

	/**
	 * Built with the no-argument constructor, so it is bound to the thread that constructs the
	 * activity and the upload thread's messages are handled there. Codes: 5 upload succeeded, 6
	 * server refused the upload, 8 request or parsing threw.
	 */
	private Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The HUD is dismissed and set to null so the next upload creates a new one.
			// selectedFiles is cleared before saving so the uploaded local paths are not sent
			// again.
			case 5:
				if (progressHud != null) {
					if (progressHud.isShowing()) {
						progressHud.dismiss();
					}
					progressHud = null;
				}
				selectedFiles.clear();
				saveOrSubmit(actionType);
				break;
			// The toast shows the server message the upload thread stored in the message field.
			case 6:
				ToastUtils.showToast(message);

				if (progressHud != null) {
					if (progressHud.isShowing()) {
						progressHud.dismiss();
					}
					progressHud = null;
				}
				break;
			// Exceptions from the upload thread end here with a generic "upload failed" toast and
			// no save.
			case 8:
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
	 * Wires the delete, save and submit buttons. Delete and submit need a confirmation dialog
	 * first, and save and submit run the same attachment split before the request.
	 */
	private void setListeners() {
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog asks whether to delete the petition; since it cannot be cancelled by
				// back or outside touch, only its two buttons close it.
				final DeleteMessageDialog dialog = new DeleteMessageDialog(
						PratolChageActivity.this, R.style.dialog, "确定删除签呈吗");
				dialog.setCancelable(false);
				dialog.show();

				dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						delete();
						dialog.dismiss();
					}

					@Override
					public void doCancel() {
						dialog.dismiss();
					}
				});
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action type is stored first because the upload runs asynchronously and
				// uploadHandler reads it afterwards.
				actionType = 1;
				buildMatterIds();

				if (selectedFiles != null && selectedFiles.size() > 0) {
					for (int i = 0; i < selectedFiles.size(); i++) {
						if (selectedFiles.get(i).contains("http")) {
							attachmentUrls.append(selectedFiles.get(i)).append(
									";");
						}
					}
					// Scans a copy so the outer loop's indexes stay fixed while items are removed
					// from selectedFiles.
					ArrayList<String> copyList = new ArrayList<String>();
					copyList.addAll(selectedFiles);
					for (int i = 0; i < copyList.size(); i++) {
						if (copyList.get(i).contains("http")) {
							for (int j = 0; j < selectedFiles.size(); j++) {
								if (selectedFiles.get(j).equals(copyList.get(i))) {
									selectedFiles.remove(j);
								}
							}
						}

					}

					// An upload happens only when a local file remains; otherwise the request goes
					// out at once with the existing URLs.
					if (selectedFiles != null && selectedFiles.size() > 0) {
						uploadAttachments();
					} else {
						saveOrSubmit(actionType);
					}
				} else {
					saveOrSubmit(actionType);
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final DeleteMessageDialog dialog = new DeleteMessageDialog(
						PratolChageActivity.this, R.style.dialog,
						"提交后不可修改,确定提交签呈吗");
				dialog.setCancelable(false);
				dialog.show();
				dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
					@Override
					public void doCancel() {
						dialog.dismiss();
					}

					@Override
					public void doConfirm() {
						// Same attachment split as the save button, but with action type 2 so the
						// final request is a submission.
						actionType = 2;
						buildMatterIds();

						if (selectedFiles != null && selectedFiles.size() > 0) {
							for (int i = 0; i < selectedFiles.size(); i++) {
								if (selectedFiles.get(i).contains("http")) {
									attachmentUrls.append(selectedFiles.get(i))
											.append(";");
								}
							}
							ArrayList<String> copyList = new ArrayList<String>();
							copyList.addAll(selectedFiles);
							for (int i = 0; i < copyList.size(); i++) {
								if (copyList.get(i).contains("http")) {
									for (int j = 0; j < selectedFiles.size(); j++) {
										if (selectedFiles.get(j).equals(
												copyList.get(i))) {
											selectedFiles.remove(j);
										}
									}
								}

							}

							if (selectedFiles != null
									&& selectedFiles.size() > 0) {
								uploadAttachments();
							} else {
								saveOrSubmit(actionType);
							}
						} else {
							saveOrSubmit(actionType);
						}
						// Dismissed after the upload or request has started; the outcome is shown
						// later by toast.
						dialog.dismiss();
					}
				});

			}
		});

	}

	/**
	 * Single dispatch point used both right after the buttons and after a successful upload: 1
	 * saves with the trimmed reason text, and any other value submits.
	 */
	private void saveOrSubmit(int type) {
		if (type == 1) {
			saveMatter(reasonInput.getText().toString().trim());
		} else {
			submitMatter();
		}
	}

	/**
	 * 保存签呈
	 */
	private void saveMatter(String matterReason) {
		// Sends the edited fields through ApiParams.forMatterRecord; matterIds must have been
		// built by buildMatterIds before this call, and attachmentUrls already holds both remote
		// and newly uploaded URLs.
		HttpRequestManager.getInstance().post(PratolChageActivity.this,
				ApiEndpoints.updateFlowMakeSupeUrl,
				ApiParams.forMatterRecord(flowId, matterIds.toString(),
						matterKind, matterUid, matterReason, userName,
						matterDate, attachmentUrls.toString()),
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
					public void
							onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject object = JSONObject.parseObject(new String(
								responseBody));
						String errorCode = object.getString("errorCode");
						// Only the app's success code closes the screen; any other code shows the
						// server message, and the forbidden code also logs the user out and
						// restarts the app.
						if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
							ToastUtils.showToast(getString(R.string.save_successful));
							Intent intent = new Intent();
							intent.setAction(RequestCodes.ACTION_REFRESH);
							sendBroadcast(intent);
							finish();
						} else {
							ToastUtils.showToast(object.getString("message"));
							if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
								AppUtils.restartAppAfterLogout(PratolChageActivity.this);
							}
						}
					}
				});
	}

	private void bindViews() {
		avatarView = (CircleAnthorView) this.findViewById(R.id.userIcon);
		nameView = (TextView) this.findViewById(R.id.userName);
		employeeIdView = (TextView) this.findViewById(R.id.gh_Tv);
		departmentView = (TextView) this.findViewById(R.id.departmentName);
		positionView = (TextView) this.findViewById(R.id.zhiwei_name);
	}

	/**
	 * 加载详情
	 */
	private void loadDetail() {
		// Fetches the record by commonId. The response's result holds flowCommon (applicant
		// header, flow id, workflow image) and flowObject (matter fields and the matters array).
		HttpRequestManager.getInstance().post(PratolChageActivity.this,
				ApiEndpoints.flowCommonDetailUrl, ApiParams.forId(commonId),
				new ResponseHandler(this) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						AppUtils.showErrorToast(statusCode);
					}

					// Runs after success or failure, so the totals are recomputed from whatever
					// rows exist at that point.
					@Override
					public void onFinish() {
						super.onFinish();
						updateTotals();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// The layout is shown before errorCode is checked, so it becomes visible
						// even when the server reports an error.
						mainLayout.setVisibility(View.VISIBLE);
						JSONObject json = JSONObject.parseObject(new String(responseBody));
						String code = json.getString("errorCode");
						if (AppConfig.SUCCESS_CODE.equals(code)) {
							// Nothing is filled in when flowObject is missing or empty, but the
							// layout stays visible.
							if (!TextUtils.isEmpty(json.getJSONObject("result").getString(
									"flowObject"))) {
								JSONObject records = json.getJSONObject("result").getJSONObject(
										"flowObject");
								JSONObject flowCommonRecords = json.getJSONObject("result")
										.getJSONObject("flowCommon");

								nameView.setText(flowCommonRecords
										.getString("cuserName"));
								departmentView.setText(flowCommonRecords
										.getString("cuserOrgName"));
								positionView.setText(flowCommonRecords
										.getString("cuserPositonName"));
								employeeIdView.setText(flowCommonRecords
										.getString("cuserPIN"));

								String url = flowCommonRecords
										.getString("cuserPhoto");
								if (!TextUtils.isEmpty(url)) {
									AppUtils.loadAvatar("", url, avatarView,
											PratolChageActivity.this);
								} else {
									avatarView
											.setImageResource(R.drawable.user_default);
								}
								//流程审批id
								flowId = flowCommonRecords.getString("flowId");
								// matterDate is both shown and stored for the save and submit
								// requests.
								matterDate = records.getString("matterDate");
								//责任人
								matterUid = records.getString("matterUid");

								issueTimeView.setText(matterDate);
								applyTimeView.setText(flowCommonRecords
										.getString("ctime"));
								userName = records.getString("userName");
								userNameView.setText(userName);

								appendix = records.getString("appendix");
								// Appended rather than assigned, so anything already in the
								// builder stays in front of the loaded appendix.
								attachmentUrls.append(appendix);
								//签呈类型
								matterKind = records.getString("matterKind");

								workflowImage = flowCommonRecords
										.getString("workflowImg");

								// Count is the number of ";"-separated parts plus a unit suffix;
								// for "a.jpg;b.jpg;" split drops the trailing empty part and gives
								// 2.
								if (!TextUtils.isEmpty(appendix)) {
									attachCountView.setText(appendix.split(";").length
											+ "个");
								}

								// With an empty or missing matters array the value row stays in
								// its initial state and no extra rows are added.
								JSONArray array = records.getJSONArray("matters");
								if (array == null || array.size() == 0) {

								} else {
									valueLayout.setVisibility(View.VISIBLE);
									// The first matter fills the fixed row on the main layout. Its
									// matterClasses "1402" gives a points label and any other
									// value gives an amount label, with reward or penalty wording
									// chosen by matterKind.
									JSONObject object = array.getJSONObject(0);
									if (matterKind.equals("1399")) {
										rewardTypeNameView.setText("奖励");
										itemNameLabelView
												.setText("奖励事项");
										if (object.getString("matterClasses").equals(
												"1402")) {
											valueLabelView
													.setText("奖励分数");
										} else {
											valueLabelView
													.setText("奖励金额");
										}
									} else if (matterKind.equals("1400")) {
										rewardTypeNameView.setText("处罚");
										itemNameLabelView
												.setText("惩罚事项");
										if (object.getString("matterClasses").equals(
												"1402")) {
											valueLabelView
													.setText("惩罚分数");
										} else {
											valueLabelView
													.setText("惩罚金额");
										}
									}
									// The first matter's id goes into slot 0, matching the num of
									// 1 that the fixed row sends to the type picker.
									typeIds.add(object.getString("id"));
									chooseItemView.setText(object.getString("name"));
									valueView.setText(object
											.getString("matterValue"));

									reason = records.getString("matterReason");
									reasonInput.setText(reason);
									// Each remaining matter gets an inflated row in itemContainer,
									// labelled like the first one, plus a typeIds entry appended
									// in the same order.
									for (int i = 1; i < array.size(); i++) {
										JSONObject obj = array.getJSONObject(i);
										final int num = itemCount + 1;
										itemCount++;
										final View view = LayoutInflater
												.from(PratolChageActivity.this)
												.inflate(
														R.layout.item_add_shixiang,
														null);
										final TextView addshixang_ = (TextView) view
												.findViewById(R.id.addshixang_);
										final TextView chose_shixiang = (TextView) view
												.findViewById(R.id.tv_chose_shixiang);
										TextView shixiang_name = (TextView) view
												.findViewById(R.id.tv_shixiang_name);
										TextView fengfa_koufen = (TextView) view
												.findViewById(R.id.tv_koufen_fakuan);
										TextView koufen_fakuan_name = (TextView) view
												.findViewById(R.id.tv_koufen_fakuan_name);

										LinearLayout ll_koufen_fakuan = (LinearLayout) view
												.findViewById(R.id.ll_koufen_fakuan);
										ll_koufen_fakuan.setVisibility(View.VISIBLE);
										if (matterKind.equals("1399")) {
											shixiang_name
													.setText("奖励事项");
											if (obj.getString("matterClasses").equals(
													"1402")) {
												koufen_fakuan_name
														.setText("奖励分数");
											} else {
												koufen_fakuan_name
														.setText("奖励金额");
											}
										} else if (matterKind.equals("1400")) {
											shixiang_name
													.setText("惩罚事项");
											if (obj.getString("matterClasses").equals(
													"1402")) {
												koufen_fakuan_name
														.setText("惩罚分数");
											} else {
												koufen_fakuan_name
														.setText("惩罚金额");
											}
										}
										fengfa_koufen.setText(obj
												.getString("matterValue"));

										chose_shixiang.setText(obj
												.getString("name"));
										chose_shixiang
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Intent intent = new Intent(
																PratolChageActivity.this,
																PatrolTypeActivity.class);
														if (matterKind
																.equals("1400")) {
															intent.putExtra(
																	"title",
																	"惩罚类型");
														} else if (matterKind
																.equals("1399")) {
															intent.putExtra(
																	"title",
																	"奖励类型");
														}
														// The index is read at click time, so the row
														// reports its current position even after earlier
														// rows were removed.
														intent.putExtra("num",
																itemContainer.indexOfChild(view) + 1);
														intent.putExtra(
																"shixiangType",
																matterKind);
														intent.putExtra(
																"typeIds",
																typeIds);
														startActivityForResult(
																intent,
																RequestCodes.REQUEST_SELECT);
													}
												});
										// Appended after the click handler is set up but before
										// the row is added, keeping typeIds in step with row
										// order.
										typeIds.add(obj.getString("id"));

										addshixang_
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// Removal drops the row, recomputes the totals and
														// removes the typeIds entry at the row's former
														// index when that slot exists.
														itemCount--;
														int index = itemContainer
																.indexOfChild(view);
														itemContainer
																.removeView(view);
														updateTotals();
														if (typeIds == null
																|| typeIds
																		.size() == 0) {
														} else {
															if (typeIds.size() > index) {
																typeIds.remove(index);
															}
														}
													}
												});
										itemContainer.addView(view);
									}
								}
							}
						} else {
							ToastUtils.showToast(json.getString("message"));
							if (AppConfig.FORBIDDEN_CODE.equals(code)) {
								AppUtils.restartAppAfterLogout(PratolChageActivity.this);
							}
						}
					}
				});
	}

	/**
	 * Sums the value column of every row in itemContainer, using each row's label to decide
	 * between points and amount. Rows labelled "惩罚分数" 2, "惩罚金额" 50.5 and "奖励分数" 1.5 give 3.5
	 * points and 50.5 amount.
	 */
	private void updateTotals() {
		BigDecimal valueTotal = BigDecimal.ZERO;
		BigDecimal scoreTotal = BigDecimal.ZERO;
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			View v = itemContainer.getChildAt(i);
			TextView valueView = (TextView) v
					.findViewById(R.id.tv_koufen_fakuan);
			TextView valueLabelView = (TextView) v
					.findViewById(R.id.tv_koufen_fakuan_name);
			String value = valueView.getText().toString();
			// Rows with no value yet, such as a newly added row before a type is chosen, are
			// skipped.
			if (TextUtils.isEmpty(value)) {
				continue;
			}
			String label = valueLabelView.getText().toString();
			// A row whose label is neither a points nor an amount label adds to neither total. The
			// value is trimmed and parsed with the BigDecimal constructor, which throws on text
			// that is not a number.
			if (label.equals("惩罚分数") || label.equals("奖励分数")) {
				scoreTotal = scoreTotal.add(new BigDecimal(value.trim()));
			}
			if (label.equals("惩罚金额") || label.equals("奖励金额")) {
				valueTotal = valueTotal.add(new BigDecimal(value.trim()));
			}
		}
		// toPlainString keeps the result out of scientific notation, so 1E+3 shows as 1000.
		totalPointsView.setText(scoreTotal.toPlainString());
		totalValueView.setText(valueTotal.toPlainString());
	}

	/**
	 * Deletes the record by commonId with the token-bearing parameters; success is handled the
	 * same way as save and submit.
	 */
	private void delete() {
		HttpRequestManager.getInstance().post(PratolChageActivity.this,
				ApiEndpoints.deleteFlowCommonUrl, ApiParams.forIdToken(commonId),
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
					public void
							onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						JSONObject object = JSONObject.parseObject(new String(
								responseBody));
						String errorCode = object.getString("errorCode");
						if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
							ToastUtils.showToast("删除成功");
							Intent intent = new Intent();
							intent.setAction(RequestCodes.ACTION_REFRESH);
							sendBroadcast(intent);
							finish();
						} else {
							ToastUtils.showToast(object.getString("message"));
							if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
								AppUtils.restartAppAfterLogout(PratolChageActivity.this);
							}
						}
					}
				});
	}

	/**
	 * Rebuilds matterIds from scratch as a comma-joined list of the non-empty typeIds; ["11", "",
	 * "13"] becomes "11,13".
	 */
	private void buildMatterIds() {
		matterIds = new StringBuffer();
		for (int i = 0; i < typeIds.size(); i++) {
			if (TextUtils.isEmpty(typeIds.get(i))) {
				continue;
			}
			if (matterIds.length() > 0) {
				matterIds.append(",");
			}
			matterIds.append(typeIds.get(i));
		}
	}

	/**
	 * 提交签呈
	 */
	private void submitMatter() {
		// The payload is a one-element JSON array of an object with isSubmit set to "yes", posted
		// to a different endpoint than save. JSONException from put is only printed, and then no
		// request is sent.
		try {
			org.json.JSONArray jsonList = new org.json.JSONArray();
			for (int i = 0; i < 1; i++) {
				org.json.JSONObject jo = new org.json.JSONObject();
				jo.put("cuser", AppConfig.getUid());
				jo.put("isSubmit", "yes");
				jo.put("matterId", matterIds.toString());
				jo.put("matterKind", matterKind);
				jo.put("matterUid", matterUid);
				// The reason is sent as typed, without the trim the save path applies.
				jo.put("matterReason", reasonInput.getText().toString());
				jo.put("userName", userName);
				jo.put("matterDate", matterDate);
				jo.put("id", flowId);
				jo.put("commonId", commonId);
				jo.put("appendix", attachmentUrls.toString());
				jsonList.put(jo);
			}
			// The list is sent as one JSON string through ApiParams.forList.
			HttpRequestManager.getInstance().post(PratolChageActivity.this,
					ApiEndpoints.saveFlowMakeSupeUrl,
					ApiParams.forList(jsonList.toString()),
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
						public void
								onSuccess(int statusCode, Header[] headers,
										byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);

							JSONObject object = JSONObject.parseObject(new String(
									responseBody));
							String errorCode = object.getString("errorCode");
							if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
								ToastUtils.showToast(getString(R.string.commit_success));
								Intent intent = new Intent();
								intent.setAction(RequestCodes.ACTION_REFRESH);
								sendBroadcast(intent);
								finish();
							} else {
								ToastUtils.showToast(object.getString("message"));
								if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
									AppUtils.restartAppAfterLogout(PratolChageActivity.this);
								}
							}
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a progress HUD and uploads the remaining local files in one multipart request on a new
	 * thread; the result reaches the UI only through uploadHandler.
	 */
	private void uploadAttachments() {
		progressHud = ProgressHUD.showMessage(PratolChageActivity.this,
				"", null);
		new Thread() {
			public void run() {
				super.run();
				// The user id and token travel in the query string, and moKuai=photo is a fixed
				// parameter.
				String serverUrl = AppConfig.BASE_URL
						+ "/upload/uploadFile.json?userId=" + AppConfig.getUid()
						+ "&token=" + AppConfig.getToken() + "&moKuai=photo";
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost uploadPost = new HttpPost(serverUrl);
				try {
					MultipartEntityBuilder builder = MultipartEntityBuilder
							.create();
					builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
					for (int i = 0; i < selectedFiles.size(); i++) {
						String path = selectedFiles.get(i);
						// Each local path becomes a binary part named "file"; entries containing
						// "http" are left out again here.
						if (!path.contains("http")) {
							builder.addBinaryBody("file", new File(path));
						}
					}
					uploadPost.setEntity(builder.build());
					HttpResponse httpResponse = httpClient.execute(uploadPost);
					HttpEntity httpEntity = httpResponse.getEntity();
					if (httpEntity != null) {
						String entityString = EntityUtils.toString(httpEntity)
								.trim();
						JSONObject json = JSONObject.parseObject(entityString);
						// Success is a literal "200" errorCode here, not AppConfig.SUCCESS_CODE.
						// Each returned httppath is appended with a trailing ";" so it joins the
						// remote URLs already in attachmentUrls.
						if (json.getString("errorCode").equals("200")) {
							message = json.getString("message");
							JSONArray resultArray = json.getJSONArray("result");
							for (int i = 0; i < resultArray.size(); i++) {
								JSONObject result = resultArray.getJSONObject(i);
								attachmentUrls.append(result.getString("httppath"))
										.append(";");
							}
							// Message 5 makes the handler call saveOrSubmit on the handler thread
							// with the stored actionType.
							uploadHandler.sendEmptyMessage(5);
						} else {
							message = json.getString("message");
							uploadHandler.sendEmptyMessage(6);
						}
					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					uploadHandler.sendEmptyMessage(8);
				} catch (ParseException e) {
					e.printStackTrace();
					uploadHandler.sendEmptyMessage(8);
				} catch (IOException e) {
					e.printStackTrace();
					uploadHandler.sendEmptyMessage(8);
				} catch (Exception e) {
					uploadHandler.sendEmptyMessage(8);
				}
			};
		}.start();
	}

	@Override
	protected void
			onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the attachment picker and the type picker use REQUEST_SELECT, so the result code
		// decides which one answered: 100 is attachments, 4352 is a chosen matter type.
		if (requestCode == RequestCodes.REQUEST_SELECT) {
			// The returned list replaces selectedFiles, and its size is shown as the attachment
			// count.
			if (resultCode == 100) {
				attachCounts = data.getStringExtra("counts");
				selectedFiles = data.getStringArrayListExtra("selectlist");
				TextView textView = (TextView) findViewById(R.id.attachcounts_tv);
				textView.setText(selectedFiles.size() + "");
			} else if (resultCode == 4352) {
				// The type picker returns the matter id, its class type, name and value, plus the
				// num the row sent (1-based).
				String id = data.getStringExtra("id");
				String typeID = data.getStringExtra("type");
				String shixiangName = data.getStringExtra("name");
				String fen = data.getStringExtra("fen");
				// With no num the default -1 matches no row, so no row is changed.
				int num = data.getIntExtra("num", -1);
				for (int i = 0; i < itemContainer.getChildCount(); i++) {
					View v = itemContainer.getChildAt(i);
					// Only child num-1 of itemContainer is rewritten; num 2 updates child 1.
					if (num == -1 || i != (num - 1)) {
						continue;
					}
					LinearLayout ll_koufen_fakuan = (LinearLayout) v
							.findViewById(R.id.ll_koufen_fakuan);
					TextView tv_koufen_fakuan = (TextView) v
							.findViewById(R.id.tv_koufen_fakuan);
					TextView tv_koufen_fakuan_name = (TextView) v
							.findViewById(R.id.tv_koufen_fakuan_name);
					TextView tv_chose_shixiang = (TextView) v
							.findViewById(R.id.tv_chose_shixiang);
					ll_koufen_fakuan.setVisibility(View.VISIBLE);
					// Kind "1400" gets penalty labels and anything else gets reward labels; type
					// "1402" gives the points label and "1403" the amount label, and any other
					// type keeps the old label.
					if (matterKind.equals("1400")) {
						if (typeID.equals("1402")) {
							tv_koufen_fakuan_name
									.setText("惩罚分数");
						}
						if (typeID.equals("1403")) {
							tv_koufen_fakuan_name
									.setText("惩罚金额");
						}
					} else {
						if (typeID.equals("1402")) {
							tv_koufen_fakuan_name
									.setText("奖励分数");
						}
						if (typeID.equals("1403")) {
							tv_koufen_fakuan_name
									.setText("奖励金额");
						}
					}

					tv_koufen_fakuan.setText(fen);
					tv_chose_shixiang.setText(shixiangName);
				}
				// Totals are recomputed right after the row's value changes so the summary matches
				// it.
				updateTotals();
				// Pads with "" so slot num-1 exists, then stores the id there. With typeIds ["a"]
				// and num 3 this gives ["a", "", id]; the blank is skipped later by
				// buildMatterIds.
				while (typeIds.size() < num) {
					typeIds.add("");
				}
				if (typeIds.size() >= num) {
					typeIds.set(num - 1, id);
				} else
					typeIds.add(id);

				// matterIds is rebuilt at once, and again before each save or submit.
				buildMatterIds();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Binds the views, reads the intent extras, hides the main layout until loadDetail
		// answers, then attaches the click handlers.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pratol_chage);

		mainLayout = (LinearLayout) this.findViewById(R.id.main);
		attachLayout = (LinearLayout) this.findViewById(R.id.attachlayout);
		attachCountView = (TextView) this.findViewById(R.id.attachcounts_tv);
		addItemButton = (TextView) this.findViewById(R.id.addshixang_);
		valueLayout = (LinearLayout) this.findViewById(R.id.ll_koufen_fakuan);
		valueView = (TextView) this.findViewById(R.id.tv_koufen_fakuan);
		valueLabelView = (TextView) this.findViewById(R.id.tv_koufen_fakuan_name);
		chooseItemView = (TextView) this.findViewById(R.id.tv_chose_shixiang);
		itemNameLabelView = (TextView) this.findViewById(R.id.tv_shixiang_name);
		userNameView = (TextView) this.findViewById(R.id.tv_renyuan_user_name);
		personNameView = (TextView) this.findViewById(R.id.tv_renyuan_name);
		buttonLayout = (LinearLayout) this.findViewById(R.id.ll_button);
		submitButton = (TextView) this.findViewById(R.id.tijiao);
		saveButton = (TextView) this.findViewById(R.id.agreeBtn_baocun);
		deleteButton = (TextView) this.findViewById(R.id.unagereeBtn_delete);
		approvalInfoLayout = (LinearLayout) this.findViewById(R.id.shenpi_info);
		reasonInput = (EditText) this.findViewById(R.id.tv_reason);
		itemsLayout = (LinearLayout) this.findViewById(R.id.ll_shixiang_all);
		totalValueView = (TextView) this.findViewById(R.id.tv_zongfakuan);
		totalPointsView = (TextView) this.findViewById(R.id.tv_zongkoufen);
		itemContainer = (LinearLayout) this.findViewById(R.id.toplayout_);
		rewardItemView = (TextView) this
				.findViewById(R.id.tv_shixiang_jiang_cheng);
		typeLayout = (LinearLayout) this.findViewById(R.id.ll_t);
		rewardTypeNameView = (TextView) this
				.findViewById(R.id.tv_jiangcheng_zhonglei_name);
		rewardTypeView = (TextView) this
				.findViewById(R.id.tv_jiangcheng_zhonglei);
		personLayout = (LinearLayout) this.findViewById(R.id.ll_renyuan);
		issueLayout = (LinearLayout) this.findViewById(R.id.ll_jiangfa);
		issueTimeView = (TextView) this
				.findViewById(R.id.tv_jiangfa_time);
		issueNameView = (TextView) this.findViewById(R.id.tv_jiangfa_name);
		applyLayout = (LinearLayout) this.findViewById(R.id.ll_shenqing);
		applyTimeView = (TextView) this
				.findViewById(R.id.tv_shenqings_time);
		applyNameView = (TextView) this
				.findViewById(R.id.tv_shenqing_name);

		// Only title, Id and flowId are read later: title for the approval screen, Id to load and
		// delete, and flowId until loadDetail replaces it.
		name = getIntent().getStringExtra("name");
		title = getIntent().getStringExtra("title");
		flag = getIntent().getIntExtra("flag", 0);
		position = getIntent().getIntExtra("position", -1);
		commonId = getIntent().getStringExtra("Id");
		flowId = getIntent().getStringExtra("flowId");
		// Kept invisible so the empty form is not shown before the detail request answers.
		mainLayout.setVisibility(View.INVISIBLE);
		bindViews();
		loadDetail();

		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("奖惩申请");
		chooseItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PratolChageActivity.this,
						PatrolTypeActivity.class);
				if (matterKind.equals("1400")) {
					intent.putExtra("title", "惩罚类型");
				} else if (matterKind.equals("1399")) {
					intent.putExtra("title", "奖励类型");
				}
				// The fixed first row always reports num 1, so its result goes to typeIds slot 0
				// and child 0 of itemContainer.
				intent.putExtra("num", 1);
				intent.putExtra("shixiangType", matterKind);
				intent.putExtra("typeIds", typeIds);
				startActivityForResult(intent, RequestCodes.REQUEST_SELECT);
			}
		});

		addItemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds an empty matter row labelled by matterKind. It has no value or typeIds
				// entry until a type is picked for it.
				final int num = itemCount + 1;
				itemCount++;
				final View view = LayoutInflater
						.from(PratolChageActivity.this).inflate(
								R.layout.item_add_shixiang, null);
				TextView addshixang_ = (TextView) view
						.findViewById(R.id.addshixang_);
				final TextView chose_shixiang = (TextView) view
						.findViewById(R.id.tv_chose_shixiang);
				TextView shixiang_name = (TextView) view
						.findViewById(R.id.tv_shixiang_name);
				TextView fengfa_koufen = (TextView) view
						.findViewById(R.id.tv_koufen_fakuan);
				TextView koufen_fakuan_name = (TextView) view
						.findViewById(R.id.tv_koufen_fakuan_name);
				if (matterKind.equals("1400")) {
					shixiang_name.setText("惩罚事项");
				} else if (matterKind.equals("1399")) {
					shixiang_name.setText("奖励事项");
				}

				chose_shixiang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PratolChageActivity.this,
								PatrolTypeActivity.class);
						if (matterKind.equals("1400")) {
							intent.putExtra("title", "惩罚类型");
						} else if (matterKind.equals("1399")) {
							intent.putExtra("title", "奖励类型");
						}
						// The current position plus one is the num the type picker returns, which
						// onActivityResult uses for both the child index and the typeIds slot.
						intent.putExtra("num", itemContainer.indexOfChild(view) + 1);
						intent.putExtra("shixiangType", matterKind);
						intent.putExtra("typeIds", typeIds);
						startActivityForResult(intent, RequestCodes.REQUEST_SELECT);
					}
				});

				addshixang_
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same removal steps as the rows built in loadDetail.
						itemCount--;
						int index = itemContainer.indexOfChild(view);
						itemContainer.removeView(view);
						updateTotals();
						if (typeIds == null || typeIds.size() == 0) {
						} else {
							if (typeIds.size() > index) {
								typeIds.remove(index);
							}
						}
					}
				});
				itemContainer.addView(view);
			}
		});
		setListeners();

		attachLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// attachmentUrls is cleared before the picker opens; the picked list, including
				// any remote URLs it keeps, is added back by the save or submit handler.
				attachmentUrls = new StringBuilder();

				Intent intent = new Intent(PratolChageActivity.this,
						AddAttachCollectionPage.class);
				intent.putExtra("type", 1);
				intent.putExtra("selectlist", selectedFiles);
				intent.putExtra("attachs", appendix);
				startActivityForResult(intent, RequestCodes.REQUEST_SELECT);
			}
		});
		// Opens the approval process screen with the title extra, flag 1 and the workflow image
		// URL from loadDetail, which is still null if the detail has not arrived.
		approvalInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PratolChageActivity.this,
						ApprovalProcessActivity.class).putExtra("typeName",
						title).putExtra("flag", 1).putExtra("url",
						workflowImage));

			}
		});
	}
}
