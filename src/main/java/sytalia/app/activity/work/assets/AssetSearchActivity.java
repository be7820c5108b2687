/*
 * Builds the filter form for an asset query and launches the results screen with the chosen
 * filters as intent extras. On create it binds the views and starts two chained requests: getData
 * fetches the user's organization, and on success getDepartMentList loads that organization's
 * departments into departmentList. Tapping a filter row either opens a picker activity for a
 * result or opens a date popup. The picked values come back through onActivityResult or
 * onNewIntent into the fields and labels. The "from" launch extra switches between the plain
 * search, "tiaopei" and "baofei" modes, which change the visible rows, the title and how the
 * results screen is started.
 */
package sytalia.app.activity.work.assets;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.Department;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.Parameter;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.SelectDatePopWindow;

public class AssetSearchActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Runs the search; its listener is set in onCreate rather than in init.
	 */
	private TextView asstesBtn;

	
	/**
	 * Filled from the "listId" of the category picker result; in "tiaopei" mode it is replaced by
	 * a list holding only XLID just before launch.
	 */
	private ArrayList<String> LEIBIEList;   //选中的类别id
	
	/**
	 * Set from the department picker result or from onNewIntent; sent as "bumenId" only when
	 * non-empty.
	 */
	private String bumenId;  //选中的部门Id
	/**
	 * Starts from the launch intent's "flag" extra (default 0), is overwritten by the category
	 * picker's "flag", and is always forwarded as "Flag".
	 */
	private int Flag=0;
	
	private LinearLayout asstesinfokaishi,asstesinfojieshu,asstesinfobumen,asstesinfozhuangtai,asstesinfoleibie;   //开始日期  截至日期  申请部门  跳转选择申请状态  跳转申请类别
	private TextView asstesinfokaishitv,asstesinfojieshutv;  //开始日期  截至日期
	private TextView asstesinfobumentv,asstesinfozhuangtaitv,asstesinfoleibietv;

	private EditText asstesquery;
	/**
	 * Read from the "DL" and "XL" launch extras, and only in "tiaopei" mode.
	 */
	private String DLID,XLID;
	/**
	 * Launch mode from the "from" extra; "tiaopei" and "baofei" are the only values checked.
	 */
	private String from;

	/**
	 * Filled from the "listId" of the status picker result.
	 */
	private ArrayList<String> ZhuangtaiList;    //选中的状态id
	
	private ImageButton searchclear;
	
	/**
	 * A new popup is created on each date-row tap and is handed the TextView of the tapped row.
	 */
	private SelectDatePopWindow mSelectDataPopWindow;  //自定义日期

	
	/**
	 * First of two chained requests: it posts the user id, the token and a fixed uId of "1", and
	 * on success stores the org id and name and then calls getDepartMentList, which needs that id.
	 */
	private void getData() {
		String url = ApiEndpoints.selectOrgByUserAuthorityUrl;
		RequestParams params = new RequestParams();
		params.put("userId", AppConfig.getUid());
		params.put("token", AppConfig.getToken());
		params.put("uId", "1");
		HttpRequestManager.getInstance().post(this, url, params,
				new ResponseHandler(this) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString) {
						AppUtils.showRequestErrorOrCheckNetwork(AssetSearchActivity.this, statusCode);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						try {
							// A body that isn't JSON, or that has no errorCode, throws into the
							// catch, which shows a generic toast.
							JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
							String errorCode = jsonObject.getString("errorCode");
							if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
								JSONObject result = jsonObject.getJSONObject("result");
								
								// This id becomes getDepartMentList's orgId and the "gid" sent to
								// the department picker.
								id = result.getString("id");   //组织结构的id
								orgname = result.getString("orgName");

								getDepartMentList();

							}else{
								// After this toast the check below still runs, so unless 402 is
								// the forbidden code, the server message is shown too.
								if (errorCode.equals("402")) {
									ToastUtils.showToast("用户无权限");
								}
								// The forbidden code logs the user out and restarts the app
								// instead of showing a message.
								if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
									AppUtils.restartAppAfterLogout(AssetSearchActivity.this);
								} else {
									String message = jsonObject.getString("message");
									ToastUtils.showToast(message);
								}
							}

						} catch (Exception e) {
							ToastUtils.showToast(AssetSearchActivity.this);
						}

					}
				});
	}
	
	/**
	 * Handed to the department picker as the "list" extra; a tap before the request returns passes
	 * it as it stands, possibly empty.
	 */
	private ArrayList<Department> departmentList = new ArrayList<Department>();

	private String id;

	private String orgname;
	
	/**
	 * Posts orgId=id with isDepartment "1" and appends one Department per element of the "result"
	 * array.
	 */
	private void getDepartMentList() {
		String url = ApiEndpoints.selectNextOrgUrl;
		RequestParams params = new RequestParams();
		params.put("userId", AppConfig.getUid());
		params.put("token", AppConfig.getToken());
		params.put("orgId", id);
		params.put("isDepartment", "1");
		HttpRequestManager.getInstance().post(this, url, params,
				new ResponseHandler(this) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString) {
						AppUtils.showRequestErrorOrCheckNetwork(AssetSearchActivity.this, statusCode);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						try {
							JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
							String errorCode = jsonObject.getString("errorCode");
							if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
								JSONArray userJsonArray = jsonObject
										.getJSONArray("result");

								// For example, result [{"id":"7","orgName":"Finance"}] adds a
								// Department with id 7 and name Finance.
								for (int i = 0; i < userJsonArray.size(); i++) {
									JSONObject dobj = userJsonArray.getJSONObject(i);
									Department de = new Department();
									de.setId(dobj.getString("id"));
									de.setName(dobj.getString("orgName"));
									departmentList.add(de);
								}
								if(departmentList!=null){
									departmentList.size();
								}
							} else {
								if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
									AppUtils.restartAppAfterLogout(AssetSearchActivity.this);
								} else {
									String message = jsonObject.getString("message");
									ToastUtils.showToast(message);
								}
							}
						} catch (Exception e) {
							ToastUtils.showToast(AssetSearchActivity.this);
						}
					}
				});
	}
	
	
	
	
	
	/**
	 * Sets the default title "筛选", which onCreate may replace by mode, and registers this activity
	 * as the click handler for the five filter rows.
	 */
	private void init() {
		TextView title=(TextView) findViewById(R.id.titleTextView);
		title.setText("筛选");
		asstesBtn = (TextView) findViewById(R.id.asstes_Btn);
		
		asstesinfojieshu = (LinearLayout) findViewById(R.id.asstes_info_jieshu);
		asstesinfojieshutv = (TextView) findViewById(R.id.asstes_info_jieshu_tv);
		asstesinfokaishi = (LinearLayout) findViewById(R.id.asstes_info_kaishi);
		asstesinfokaishitv = (TextView) findViewById(R.id.asstes_info_kaishi_tv);
		
		asstesinfobumen = (LinearLayout) findViewById(R.id.asstes_info_bumen);
		asstesinfobumentv = (TextView) findViewById(R.id.asstes_info_bumen_tv);
		
		asstesinfozhuangtai = (LinearLayout) findViewById(R.id.asstes_info_zhuangtai);
		asstesinfozhuangtaitv = (TextView) findViewById(R.id.asstes_info_zhuangtai_tv);
		
		asstesinfoleibie = (LinearLayout) findViewById(R.id.asstes_info_leibie);
		asstesinfoleibietv = (TextView) findViewById(R.id.asstes_info_leibie_tv);

		searchclear = (ImageButton) findViewById(R.id.search_clear);
		asstesquery=(EditText) findViewById(R.id.asstes_query);

		asstesinfoleibie.setOnClickListener(this);
		asstesinfokaishi.setOnClickListener(this);
		asstesinfojieshu.setOnClickListener(this);
		asstesinfozhuangtai.setOnClickListener(this);
		asstesinfobumen.setOnClickListener(this);

	}
	
	
	@Override
	public void back(View v) {
		finish();
	}
	
	/**
	 * Both the category and status pickers use request code CODE1, so they are told apart only by
	 * resultCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  //接受值
		super.onActivityResult(requestCode, resultCode, data);
		
		// listB carries the display names ("list"), the ids ("listId") and "flag"; the names are
		// comma-joined into the label, so ["A","B","C"] gives "A,B,C", and an empty list leaves
		// the label unchanged.
		if (requestCode == Parameter.CODE1 && resultCode == Parameter.CODE_LEIBIE) {
			Bundle mBundle = data.getExtras();
			if (mBundle != null) {
				Bundle listB = mBundle.getBundle("listB");
				ArrayList<String> list = listB.getStringArrayList("list");
				LEIBIEList = listB.getStringArrayList("listId");
				// The picker's flag replaces the value taken from the launch intent.
				Flag = listB.getInt("flag");
				StringBuffer sb = new StringBuffer();
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						sb.append(list.get(i));
						if (i < list.size() - 1) {
							sb.append(",");
						}
					}
					if (sb.length() > 0) {
						asstesinfoleibietv.setText(sb.toString());
					}
				}

			}
		}
		
		// Same shape as the category branch but without a flag.
		if (requestCode == Parameter.CODE1 && resultCode == Parameter.CODE_ZHUANGTAI) {
			Bundle mBundle = data.getExtras();
			if (mBundle != null) {
				Bundle listB = mBundle.getBundle("listB");
				if (listB != null) {
					ArrayList<String> list = listB.getStringArrayList("list");
					ZhuangtaiList = listB.getStringArrayList("listId");
					StringBuffer sb = new StringBuffer();
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							sb.append(list.get(i));
							if (i < list.size() - 1) {
								sb.append(",");
							}

						}
						if (sb.length() > 0) {
							asstesinfozhuangtaitv.setText(sb.toString());
						}
					}
				}

			}
		}
		
		// The picker returns a Department under "bundle"/"Department"; its name goes to the label
		// and its id to bumenId.
		if (requestCode == Parameter.CODE_BUSANDDRIVER_DEPARTMENT && resultCode == Parameter.CODE_DEPARTMENT) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Bundle bundle2 = bundle.getBundle("bundle");
				if (bundle2 != null) {
					Department de = (Department) bundle2.getSerializable("Department");
					if (de != null) {
					asstesinfobumentv.setText(de.getName());
					bumenId = de.getId();
					}
				}
			}

		}
		
		
	}
	
	/**
	 * The category, status and department rows start picker activities for a result, and each date
	 * row opens a popup anchored at the bottom of the root view.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = null;
		int code = 0;
		switch (view.getId()) {
		
		case R.id.asstes_info_leibie:
			intent = new Intent(AssetSearchActivity.this, AssetsCategoryActivity.class);
			// The status row sends "zhuangTai" in the same extra.
			intent.putExtra("id", "leiBie");
			code = Parameter.CODE1;
			startActivityForResult(intent, code);
			break;
		case R.id.asstes_info_zhuangtai:
			intent = new Intent(AssetSearchActivity.this, AssetsStateActivity.class);
			intent.putExtra("id", "zhuangTai");
			code = Parameter.CODE1;
			startActivityForResult(intent, code);
			break;
		case R.id.asstes_info_bumen:
			intent = new Intent(AssetSearchActivity.this, AssetsListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", departmentList);
			intent.putExtra("bun", bundle);
			// The org id from getData; it is null if that request has not succeeded yet.
			intent.putExtra("gid", id);
			code = Parameter.CODE_BUSANDDRIVER_DEPARTMENT;
			startActivityForResult(intent, code);
			break;
		
		case R.id.asstes_info_kaishi:
			mSelectDataPopWindow = new SelectDatePopWindow(AssetSearchActivity.this,asstesinfokaishitv);
			mSelectDataPopWindow.showAtLocation(findViewById(R.id.assets_search),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.asstes_info_jieshu:
			mSelectDataPopWindow = new SelectDatePopWindow(AssetSearchActivity.this,asstesinfojieshutv);
			mSelectDataPopWindow.showAtLocation(findViewById(R.id.assets_search),
					Gravity.BOTTOM, 0, 0);
			break;
		
		}

	}
	
	/**
	 * init must run before the mode handling below, because that code uses the views init binds;
	 * getData only starts an asynchronous request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_search);
		
		init();
		getData();
		
		if(getIntent()!=null){
			Intent intent = getIntent();
			Flag = intent.getIntExtra("flag", 0);
			from = intent.getStringExtra("from");
			// Both modes hide the date rows, so their labels stay empty and no start or end time
			// is sent.
			if("tiaopei".equals(from) || "baofei".equals(from)){
				findViewById(R.id.time_title).setVisibility(View.GONE);
				asstesinfokaishi.setVisibility(View.GONE);
				asstesinfojieshu.setVisibility(View.GONE);
				
				// "tiaopei" also hides the category row and keeps the DL and XL ids passed in by
				// the caller.
				if("tiaopei".equals(from)){
					TextView title=(TextView) findViewById(R.id.titleTextView);
					title.setText("调配");
					asstesinfoleibie.setVisibility(View.GONE);
					DLID = intent.getStringExtra("DL");
					XLID = intent.getStringExtra("XL");
				}else{
					TextView title=(TextView) findViewById(R.id.titleTextView);
					title.setText("固定资产申请报废");
				}
			}

		}
		
		asstesBtn.setOnClickListener(new View.OnClickListener() {  // 点击资产查询

			@Override
			public void onClick(View view) {
				
				// Each flag stays true only if its selection is non-empty; an extra is added only
				// when its flag is true and the label isn't the qingxuanze placeholder text.
				boolean bumenflag=true;
				boolean startflag=true;  //日期默认选中
				boolean endflag=true;
				boolean queryflag=true;   
				boolean leibieflag=true;
				boolean zhuangtaiflag=true;
				
				if(TextUtils.isEmpty(bumenId)){
					bumenflag=false;
				}
				
				if(TextUtils.isEmpty(asstesinfokaishitv.getText().toString())){
					startflag=false;
				}
				
				if(TextUtils.isEmpty(asstesinfojieshutv.getText().toString())){
					endflag=false;
				}
				
				if(TextUtils.isEmpty(asstesquery.getText().toString())){
					queryflag=false;
				}
				
				if(LEIBIEList==null || LEIBIEList.size()==0){
					leibieflag=false;
				}
				
				if(ZhuangtaiList==null || ZhuangtaiList.size()==0){
					zhuangtaiflag=false;
				}
			
				Intent intent=new Intent(AssetSearchActivity.this, AssetsGetDataActivity.class);
				if(bumenflag){
					intent.putExtra("bumenId", bumenId);
				}
				// A row still showing the placeholder counts as not chosen.
				if(startflag && !getResources().getString(R.string.qingxuanze).equals(asstesinfokaishitv.getText().toString())){
					intent.putExtra("startTime", asstesinfokaishitv.getText().toString());
				}
				if(endflag && !getResources().getString(R.string.qingxuanze).equals(asstesinfojieshutv.getText().toString())){
					intent.putExtra("endTime", asstesinfojieshutv.getText().toString());
				}
				if(queryflag && !getResources().getString(R.string.qingxuanze).equals(asstesquery.getText().toString())){
					intent.putExtra("code", asstesquery.getText().toString());
				}
				if(leibieflag && !getResources().getString(R.string.qingxuanze).equals(asstesinfoleibietv.getText().toString())){
					intent.putExtra("leibie", asstesinfoleibietv.getText().toString());
					intent.putStringArrayListExtra("leibieList", LEIBIEList);
				}
				if(zhuangtaiflag && !getResources().getString(R.string.qingxuanze).equals(asstesinfozhuangtaitv.getText().toString())){
					intent.putExtra("zhuangtai", asstesinfozhuangtaitv.getText().toString());
					intent.putStringArrayListExtra("ZhuangtaiList", ZhuangtaiList);
				}
				// Flag is sent whatever filters are set.
				intent.putExtra("Flag", Flag);
				if("tiaopei".equals(from) || "baofei".equals(from)){
					// Any picked categories are replaced by XLID alone; finish() right after the
					// launch means this screen is gone before any result could arrive.
					if("tiaopei".equals(from)){
						LEIBIEList = new ArrayList<String>();
						LEIBIEList.add(XLID);
						intent.putExtra("leibieList", LEIBIEList);
						intent.putExtra("from", from);
						startActivityForResult(intent, Parameter.CODE1);
						finish();
					}
					// "baofei" also starts for a result, but this screen stays open.
					if("baofei".equals(from)){
						intent.putExtra("from", from);
						startActivityForResult(intent, Parameter.CODE1);
					}
				}else{
					// Plain search mode just opens the results screen.
					startActivity(intent);
				}
			}
		});
		
	}
	
	
	/**
	 * Applies the same department update as onActivityResult, for a Department delivered to this
	 * running instance as a new intent under the "bundle" extra.
	 */
	@Override
	protected void onNewIntent(android.content.Intent intent) {  //接受值
		super.onNewIntent(intent);
		if (intent != null) {
			Bundle bundle2 = intent.getBundleExtra("bundle");
			if (bundle2 != null) {
				Department de = (Department) bundle2.getSerializable("Department");
				if (de != null) {
				asstesinfobumentv.setText(de.getName());
				bumenId = de.getId();
				}
			}
		}
	};


}
