/*
 * Collects a fixed asset request and posts it as a flow. The major and minor category and the user
 * are picked in other activities, and onActivityResult writes the names shown on screen and the
 * ids that are sent. Both buttons go through verifyAndSaveData: type 1 saves with isSubmit "no",
 * and type 2 submits with "yes". The method toasts for each missing field and, only when every
 * check passes, wraps the fields in {"flowObject": {...}} and hands the JSON to sendRequest. A
 * success response shows a toast matching the type and closes the screen.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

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
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;

/**
 * 固定资产申领
 * 
 */
public class AssetsApplyActivity extends BaseActivity implements OnClickListener {
	private TextView typeText,subTypeText;
	private EditText remarkEdit;
	/**
	 * These ids and names are filled only by onActivityResult. They start as "" so that an
	 * unpicked value posts an empty string instead of null.
	 */
	private String bizTypeId = "";
	/**
	 * sendBtn and submitBtn (commitBtn) differ only in the type they pass, 2 or 1. userText and
	 * jobNumberText are filled by the user picker.
	 */
	private TextView submitBtn,sendBtn,userText,jobNumberText;
	private String brandTypeId = "";
	private String bizType = "";
	private String brandTypeName = "";
	private String applyUserId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
				setContentView(R.layout.activity_assets_apply);
				initView();

		
		TextView title = (TextView) findViewById(R.id.titleTextView);
		title.setText("固定资产申领");
	}

	/**
	 * Only the user and major category fields are clickable. jobNumberText and subTypeText are
	 * filled as side effects of those two pickers.
	 */
	private void initView() {
		sendBtn = (TextView) findViewById(R.id.sendBtn);
		submitBtn = (TextView) findViewById(R.id.commitBtn);
		remarkEdit = (EditText) findViewById(R.id.remarkEdit);
		jobNumberText = (TextView) findViewById(R.id.gh_Tv);
		userText = (TextView) findViewById(R.id.user_Tv);
		subTypeText = (TextView) findViewById(R.id.csexTv);
		typeText = (TextView) findViewById(R.id.xz_dl_Tv);
		userText.setOnClickListener(this);
		typeText.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	/**
	 * 验证并提交保存
	 * 
	 * @param type
	 */
	private void verifyAndSaveData(int type) {

		// Each check below shows its own toast but does not return, so several toasts can appear
		// for one click. The combined condition further down decides alone whether anything is
		// sent.
		try {
			String typeStr = typeText.getText().toString();
			// The R.string.qingxuanze text is the unpicked placeholder, so it counts the same as
			// an empty field.
			if (TextUtils.isEmpty(typeStr)
					|| typeStr.equals(getResources()
							.getString(R.string.qingxuanze))) {
				ToastUtils.showToast("大类不可为空");
			}
			String applyUser = userText.getText().toString();
			if (TextUtils.isEmpty(applyUser)
					|| applyUser.equals(getResources()
							.getString(R.string.qingxuanze))) {
				ToastUtils.showToast("使用人不可为空");
			}
			String jobNumber = jobNumberText.getText().toString();
			// "无" is treated as an absent job number; the same value marks an absent minor
			// category below.
			if (TextUtils.isEmpty(jobNumber)
					|| jobNumber.equals("无")) {
				ToastUtils.showToast("工号不可为空");
			}
			String casseyXl = subTypeText.getText().toString();
			if (TextUtils.isEmpty(casseyXl)
					|| casseyXl.equals("无")) {
				ToastUtils.showToast("小类不可为空");
			}
			String remark = remarkEdit.getText().toString();
			if (TextUtils.isEmpty(remark)
					|| casseyXl.equals("无")) {
				ToastUtils.showToast("备注不可为空");
			}

			// Sends only when the major category, user, job number and minor category are all
			// picked and the remark is non-empty. For example, a picked user with job number "无"
			// sends nothing.
			if (!TextUtils.isEmpty(typeStr)
					&& !typeStr.equals(getResources()
							.getString(R.string.qingxuanze))
					&& !applyUser.equals(getResources()
							.getString(R.string.qingxuanze))
					&& !TextUtils.isEmpty(applyUser)
					&& !jobNumber.equals("无")
					&& !TextUtils.isEmpty(jobNumber)
					&& !casseyXl.equals("无")
					&& !TextUtils.isEmpty(casseyXl)
					&& !TextUtils.isEmpty(remarkEdit.getText().toString())) {
				JSONObject flowObject = new JSONObject();
				flowObject.put("bizTypeId", bizTypeId);
				flowObject.put("bizType", bizType);
				flowObject.put("brandTypeId", brandTypeId);
				flowObject.put("brandTypeName", brandTypeName);
				flowObject.put("applyUser", applyUserId);
				flowObject.put("cuser", AppConfig.getUid());
				flowObject.put("applyReason", remarkEdit.getText().toString());
				// Type 1 (commitBtn) sends isSubmit "no" and later shows save_successful. Type 2
				// (sendBtn) sends "yes" and shows commit_success.
				flowObject.put("isSubmit", type==1?"no":"yes");
				JSONObject params = new JSONObject();
				params.put("flowObject", flowObject);
				// Any exception here, including the checked encoding exception, lands in the catch
				// below and shows a generic error toast.
				sendRequest(new String(params.toString().getBytes(),"UTF-8"),type);
			}
		} catch (Exception e) {
			ToastUtils.showErrorMessage(AssetsApplyActivity.this);
		}
	}

	/**
	 * type is final so that the callback can pick the matching success toast.
	 */
	private void sendRequest(String json,final int type) {
		HttpRequestManager.getInstance().post(AssetsApplyActivity.this, ApiEndpoints.insertFlowAssetUrl,
				ApiParams.forJsonText(json),new ResponseHandler(AssetsApplyActivity.this){
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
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
					Log.e("AssetsApplyActivity", new String(responseBody));
					JSONObject response = JSONObject.parseObject(new String(responseBody));
					String errorCode = response.getString("errorCode");
					if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
						// A success code ends the screen, so one successful click cannot post the
						// same flow twice from here.
						ToastUtils.showToast(type==1?AssetsApplyActivity.this.getString(R.string.save_successful):AssetsApplyActivity.this.getString(R.string.commit_success));
						AssetsApplyActivity.this.finish();
					} else {
						ToastUtils.showToast(response.getString("message"));
						// The server message is toasted first; on a forbidden code the app then
						// restarts after logout.
						if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
							AppUtils.restartAppAfterLogout(AssetsApplyActivity.this);
						}
					}
				} catch (Exception e) {
					ToastUtils.showErrorMessage(AssetsApplyActivity.this);
				}
			}
		});
	}

	/**
	 * 返回点击事件
	 * 
	 * @param v
	 */
	@Override
	public void back(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode alone, so the result is routed by what the picker returns.
		// RESULT_USER gives name, Id and PIN; RESULT_CATEGORY gives DLName and DLId for the major
		// category and name and XLId for the minor one.
		if (resultCode == RequestCodes.RESULT_USER) {
			Bundle bundle = data.getExtras();
			if(bundle!=null){
				userText.setText(bundle.getString("name"));
				applyUserId = bundle.getString("Id");
				jobNumberText.setText(bundle.getString("PIN"));
			}
		}
		if(resultCode==RequestCodes.RESULT_CATEGORY){
			Bundle bundle = data.getExtras();
			if(bundle!=null){//保存带的额数据不为空时
				bizType = bundle.getString("DLName");
				typeText.setText(bundle.getString("DLName"));
				brandTypeName = bundle.getString("name");
				subTypeText.setText(bundle.getString("name"));
				brandTypeId = bundle.getString("XLId");
				bizTypeId = bundle.getString("DLId");
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Both category and user pickers are started with REQUEST_CATEGORY; their results are told
		// apart by resultCode in onActivityResult.
		switch (v.getId()) {
		case R.id.commitBtn:
			verifyAndSaveData(1);
			break;
		case R.id.sendBtn:
			verifyAndSaveData(2);
			break;
		case R.id.user_Tv:
			intent = new Intent(AssetsApplyActivity.this,AssetsUsersActivity.class);
			startActivityForResult(intent, RequestCodes.REQUEST_CATEGORY);
			break;
		case R.id.xz_dl_Tv:
			intent = new Intent(AssetsApplyActivity.this,AssetsCategory2Activity.class);
			startActivityForResult(intent, RequestCodes.REQUEST_CATEGORY);
			break;
	
		default:
			break;
		}
	}

}
