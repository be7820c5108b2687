/*
 * Handles the purchase step of an asset request flow. onCreate parses the "responseJsonStr" extra,
 * an earlier detail response, for category, user and job number, and reads the petition id, flow
 * type and reason extras. The user picks a brand category and a source through
 * AssetsCategory2Activity, enters a value and confirms in a dialog. Confirming sends a refresh
 * broadcast, then submitPurchase saves the asset through the phone or general endpoint according
 * to bizType. On success the returned id is stored in savedId and approveAsset posts a "pass"
 * operation for the flow; if that succeeds, the screen closes.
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


import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.DeleteMessageDialog;

public class AssetsBuyActivity extends BaseActivity {
	/**
	 * Serialized fastjson response from the caller, expected to contain result.flowObject; it is
	 * parsed once in onCreate.
	 */
	private String responseJsonStr;
	private String requestType;
	private String flowType;
	private TextView submitBtn,userText,jobNumberText;
	private EditText remarkEdit,valueEdit;
	private TextView comeText,brandText;
	/**
	 * Read from flowObject in onCreate. bizType also chooses the save endpoint, and the others
	 * fill read-only fields or request parameters.
	 */
	private String bizType,bizTypeId,brandTypeName,brandTypeId,pin,applyUserName;
	/** 发起人 */
	private String applyUser;
	private TextView typeText,subTypeText;
	/**
	 * categoryId comes from the brand picker and comeCategoryId from the source picker. Both stay
	 * null until a picker returns. reason comes from the intent and is forwarded to approveAsset.
	 */
	private String categoryId,comeCategoryId,reason;
	/**
	 * Set only by a successful submitPurchase response, then sent by approveAsset as the id of the
	 * saved asset.
	 */
	private String savedId;
	private String lastErrorCode = "";
	/** 流程ID */
	private String petitionId;
	private List<KindItem> items = new ArrayList<KindItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_assets_buy);
				if(getIntent()!=null){
					Intent intent = getIntent();
					responseJsonStr = intent.getStringExtra("responseJsonStr");
					// Parsing assumes the extra holds result.flowObject; the values read here must
					// be in place before initView copies them into the text views.
					com.alibaba.fastjson.JSONObject response = com.alibaba.fastjson.JSONObject.parseObject(responseJsonStr);
					
					com.alibaba.fastjson.JSONObject result = response.getJSONObject("result");

					com.alibaba.fastjson.JSONObject flowObject = result.getJSONObject("flowObject");

					com.alibaba.fastjson.JSONObject flowCommon = result.getJSONObject("flowCommon");

					// 取出大类和小类的分类类型
					bizType = flowObject.getString("bizType");
					bizTypeId = flowObject.getString("bizTypeId");
					// 小类
					brandTypeName = flowObject.getString("brandTypeName");
					brandTypeId = flowObject.getString("brandTypeId");
					pin = flowObject.getString("pin");
					applyUserName = flowObject.getString("applyUserName");
					applyUser = flowObject.getString("applyUser");
					
					// These extras are not shown on screen; petitionId, flowType and reason are
					// passed to the flow operation in approveAsset.
					petitionId = intent.getStringExtra("petitionId");
					requestType = intent.getStringExtra("type");
					flowType = intent.getStringExtra("flowtype");
					reason = intent.getStringExtra("reason");
				}

		initView();
		setListener();
	}

	private void setListener() {
		/**
		 * 类别
		 */
		brandText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AssetsBuyActivity.this, AssetsCategory2Activity.class);
				// The "come" extra set to "buy" plus the current major category id as "DL" are
				// passed to the picker. The result returns under REQUEST_CATEGORY and fills the
				// brand fields.
				intent.putExtra("come", "buy");
				intent.putExtra("DL", bizTypeId);
				startActivityForResult(intent, RequestCodes.REQUEST_CATEGORY);
			}
		});
		/**
		 * 来源
		 */
		comeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AssetsBuyActivity.this, AssetsCategory2Activity.class);
				// Same picker with "come" set to "come" and REQUEST_COME, so onActivityResult
				// writes the result to the source fields instead of the brand fields.
				intent.putExtra("come", "come");
				startActivityForResult(intent, RequestCodes.REQUEST_COME);
			}
		});
		
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the asset value is checked before the confirmation dialog opens; an empty
				// value shows a toast and no dialog.
				if (!TextUtils.isEmpty(valueEdit.getText().toString())) {
					final DeleteMessageDialog dialog = new DeleteMessageDialog(
							AssetsBuyActivity.this, R.style.dialog, "您确定采购并通过申请吗");
					dialog.setCancelable(false);
					dialog.show();
					dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							// 采购并保存
							Intent intent = new Intent();
							// The refresh broadcast goes out as soon as the user confirms, before
							// either request has run.
							intent.setAction(RequestCodes.ACTION_REFRESH);
							sendBroadcast(intent);
							// bizType "电话类" selects type 2 and savePhoneAssetUrl; any other value,
							// including null, selects type 1 and saveAssetUrl.
							if(!"电话类".equals(bizType)){
								submitPurchase(1);
							}else{
								submitPurchase(2);
							}
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}

						@Override
						public void doCancel() {// 取消
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});

				} else {
					ToastUtils.showToast("资产价值不能为空");
				}
			}
		});
	}
	/**
	 * 采购并保存,资产采购(非电话类)
	 */
	private void submitPurchase(final int type) {
		// Both endpoints receive the same parameters; only the URL depends on type.
		String url="";
		if(type==1){
			url = ApiEndpoints.saveAssetUrl ;
		}else{
			url =ApiEndpoints.savePhoneAssetUrl;
		}
		HttpRequestManager.getInstance().post(AssetsBuyActivity.this, url,
				ApiParams.forAssetAdd(bizTypeId, remarkEdit.getText().toString(), 
						valueEdit.getText().toString(), comeCategoryId, applyUser, categoryId, brandTypeId),
				new ResponseHandler(AssetsBuyActivity.this) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							Log.e("responseBody", new String(responseBody));
							// This callback uses org.json. errorCode must be numeric and is
							// compared with 200; the forbidden check converts it back to a string.
							// Parse errors are only printed, with no toast.
							JSONObject response = new JSONObject(new String(responseBody));
							int errorCode = response.getInt("errorCode");
							if (errorCode == 200) {
								JSONObject result = response.getJSONObject("result");
								// The saved asset id is stored before approveAsset, which reads
								// the field rather than its argument.
								savedId = result.getString("id");
								approveAsset(savedId);
							} else {
								ToastUtils.showToast(response.getString("message"));
								if (AppConfig.FORBIDDEN_CODE.equals(String.valueOf(errorCode))) {
									AppUtils.restartAppAfterLogout(AssetsBuyActivity.this);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		});
	}
	
	private void approveAsset(String str) {
		// Sends petitionId with "pass", the reason and flow type from the intent, and savedId as
		// the asset id; it runs only after a successful save.
		HttpRequestManager.getInstance().post(AssetsBuyActivity.this,
				ApiEndpoints.operateFlowAssetUrl,
				ApiParams.forFlowSubmit(petitionId, 1, "pass",
						reason, flowType, savedId, "cm", ""),
				new ResponseHandler(AssetsBuyActivity.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							com.alibaba.fastjson.JSONObject response = com.alibaba.fastjson.JSONObject.parseObject(new String(
									responseBody));
							String errorCode = response.getString("errorCode");
							if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
								ToastUtils.showToast("签呈已通过");
								AssetsBuyActivity.this.finish();
							} else {
								ToastUtils
										.showToast(response.getString("message"));
								if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
									AppUtils.restartAppAfterLogout(AssetsBuyActivity.this);
								}
							}
						} catch (Exception e) {
							ToastUtils.showErrorMessage(AssetsBuyActivity.this);
						}
					}
				});
	}

	/**
	 * Copies the values parsed in onCreate into the read-only fields, so it must run after
	 * parsing; null values leave those fields empty.
	 */
	private void initView() {
		((TextView)findViewById(R.id.titleTextView)).setText("采购");
		submitBtn = (TextView) findViewById(R.id.commitBtn);
		remarkEdit = (EditText) findViewById(R.id.remarkEdit3);
		valueEdit = (EditText) findViewById(R.id.remarkEdit2);
		comeText =  (TextView) findViewById(R.id.come);
		brandText = (TextView) findViewById(R.id.pinpai);
		jobNumberText = (TextView) findViewById(R.id.gh_Tv);
		userText = (TextView) findViewById(R.id.user_Tv);
		subTypeText = (TextView) findViewById(R.id.csexTv);
		typeText = (TextView) findViewById(R.id.xz_dl_Tv);
		
		
		typeText.setText(bizType);
		subTypeText.setText(brandTypeName);
		userText.setText(applyUserName);
		jobNumberText.setText(pin);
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
		// Checks both codes, so each picker result is routed by the request that started it.
		// REQUEST_CATEGORY fills the brand name and categoryId, and REQUEST_COME fills the source
		// name and comeCategoryId, each taken from the "name" and "XLId" extras.
		if (requestCode == RequestCodes.REQUEST_CATEGORY && resultCode == RequestCodes.RESULT_CATEGORY) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				brandText.setText(bundle.getString("name"));
				categoryId = bundle.getString("XLId");
			}
		}
		if (requestCode == RequestCodes.REQUEST_COME && resultCode == RequestCodes.RESULT_CATEGORY) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				comeText.setText(bundle.getString("name"));
				comeCategoryId = bundle.getString("XLId");
			}
		}
	}
}
