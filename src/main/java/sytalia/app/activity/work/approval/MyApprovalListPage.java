/*
 * Lists approval flows for the current user and opens the detail screen that matches a tapped row.
 * The "type" extra read in onCreate fixes the endpoint, whether table-search or status-search
 * parameters are sent, and the flow status filter. loadList fetches page 1 and replaces the
 * adapter, while loadMore appends later pages to the same items list, so loadList must have
 * installed data before loadMore has anything to append to. Filter fields set from
 * ConditionFilterPage's result are shared by both requests, and returning to the screen reloads
 * page 1.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.ApprovalListAdapter;
import sytalia.app.model.ApprovalItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ListParser;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;
import sytalia.app.widget.view.ProgressHUD;

public class MyApprovalListPage extends BaseActivity {
	private View tabOneIndicator, tabTwoIndicator;
	/**
	 * currentTab starts at 1 and only click changes it; approvalType comes from the launching
	 * intent and is 0 when the extra is absent.
	 */
	private int currentTab = 1, approvalType;
	private PullRefreshListView listView;
	private List<ApprovalItem> items;
	private ApprovalListAdapter adapter;
	private ProgressHUD progressHud;
	/**
	 * True only for type 1, where requests use forFlowSearchByTable parameters instead of
	 * forSearchFlow with a status.
	 */
	private boolean isFirstType;// 区分第一个审批
	/**
	 * Page number sent with every request; loadList resets it to 1 and loadMore increments it
	 * before posting, so after two loadMore calls the request asks for page 3.
	 */
	private int pageNo = 1;
	private String requestUrl = "";
	private String flowStatus = "";
	private String ids = "";
	private String pnames = "";
	/**
	 * Filter values start empty, are replaced by the extras returned from ConditionFilterPage, and
	 * persist across refreshes until the next filter result.
	 */
	private String typeFilter = "";
	private String startTimes = "";
	private String endTimes = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, which initViews treats as invalid and closes the screen.
		approvalType = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.activity_my_approval_list_page);
		initViews();
	}

	private void initViews() {
		// Stop before any view lookup or request when no type was passed.
		if (approvalType == 0) {
			finish();
			return;
		}
		// Type 1 uses its own endpoint with no status; types 2, 3 and 4 share the second endpoint
		// and send status "1", "2" and "3". Any other nonzero type also uses the second endpoint
		// but leaves the status empty.
		if (approvalType == 1) {
			requestUrl = ApiEndpoints.getForApproveListUrl;
			isFirstType = true;
		} else {
			requestUrl = ApiEndpoints.getForApproveListUrl2;
			isFirstType = false;
			if (approvalType == 2) {
				flowStatus = "1";
			} else if (approvalType == 3){
				flowStatus = "2";
			}else if(approvalType == 4){
				flowStatus = "3";
			}
		}
		((TextView) findViewById(R.id.titleTextView)).setText(getIntent()
				.getStringExtra("title"));
		((ImageView)findViewById(R.id.rightImageViewBtn)).setImageResource(R.drawable.search_icon2);
		listView = (PullRefreshListView) findViewById(R.id.listView1);
		// The first load passes 1 so the loading indicator shows; pull-to-refresh passes 2 and
		// reloads quietly.
		loadList(1);
		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadList(2);
			}
		});
		listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Row positions from the list run one ahead of adapter indices, so tapping
				// position 1 reads item 0.
				ApprovalItem item = (ApprovalItem) adapter
						.getItem(position - 1);
				// Rows without a flow code open nothing.
				if (!TextUtils.isEmpty(item.getFlowCode())) {
					Intent intent = new Intent(MyApprovalListPage.this,
							PetitionFormInfoPage.class);
					// The "cando" extra is added only for type 1 lists, and every branch that
					// opens a screen adds it under that condition.
					if(approvalType == 1){
						intent.putExtra("cando", "cando");
					}
					intent.putExtra("type", "need_");
					// The first five codes keep the PetitionFormInfoPage intent built above and
					// differ only in formtype_, for example flow_leave sends 3 and flow_nosign
					// sends 1.
					if ("flow_leave".equals(item.getFlowCode())) {
						intent.putExtra("formtype_", 3).putExtra("petitionId",
								item.getPetitionId()).putExtra("commid", item.getCommId());
					} else if ("flow_nosign".equals(item.getFlowCode())) {
						intent.putExtra("formtype_", 1).putExtra("petitionId",
								item.getPetitionId()).putExtra("commid", item.getCommId());
					} else if ("flow_overtime".equals(item.getFlowCode())) {
						intent.putExtra("formtype_", 2).putExtra("petitionId",
								item.getPetitionId()).putExtra("commid", item.getCommId());
					} else if ("flow_rest".equals(item.getFlowCode())) {
						intent.putExtra("formtype_", 4).putExtra("petitionId",
								item.getPetitionId()).putExtra("commid", item.getCommId());
					} else if ("flow_trip".equals(item.getFlowCode())) {
						intent.putExtra("formtype_", 5).putExtra("petitionId",
								item.getPetitionId()).putExtra("commid", item.getCommId());
					} else if ("flow_asset.tp".equals(item.getFlowCode())||"flow_asset.cm".equals(item.getFlowCode())||"flow_asset".equals(item.getFlowCode())) {
						intent = new Intent(MyApprovalListPage.this,
								PetitionBuyInfoPage.class);
						intent.putExtra("formtype_", 6).putExtra("petitionId",
								item.getPetitionId());
						if(approvalType == 1){
							intent.putExtra("cando", "cando");
						}
						intent.putExtra("type", "need_").putExtra("flowtype",
								item.getFlowType()).putExtra("commid", item.getCommId());
					} else if ("flow_office".equals(item.getFlowCode())){
						intent = new Intent(MyApprovalListPage.this,
								PetitionBuyInfoPage.class);
						intent.putExtra("formtype_", 8).putExtra("petitionId",
								item.getPetitionId());
						if(approvalType == 1){
							intent.putExtra("cando", "cando");
						}
						intent.putExtra("type", "need_").putExtra("flowtype",
								item.getFlowType()).putExtra("commid", item.getCommId());
					} else if("flow_money_daily".equals(item.getFlowCode())){
						intent = new Intent(MyApprovalListPage.this,
								PetitionBuyInfoPage.class);
						intent.putExtra("formtype_", 7).putExtra("petitionId",
								item.getPetitionId());
						if(approvalType == 1){
							intent.putExtra("cando", "cando");
						}
						intent.putExtra("type", "need_").putExtra("flowtype",
								item.getFlowType()).putExtra("commid", item.getCommId());
					} else if("flow_money".equals(item.getFlowCode())){
						intent = new Intent(MyApprovalListPage.this,
								PetitionApplyDetailPage.class);
						intent.putExtra("petitionId", item.getPetitionId())
								.putExtra("type", "need_")
								.putExtra("commid", item.getCommId());
						if(approvalType == 1){
							intent.putExtra("cando", "cando");
						}
						startActivity(intent);
						return;
					}else{
						return;
					}
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Increments before posting so the request asks for the page after the last one fetched, using
	 * the same parameter choice and filters as loadList.
	 */
	public void loadMore() {
		pageNo++;
		HttpRequestManager.getInstance().post(
				this,
				requestUrl,
				isFirstType ? (ApiParams.forFlowSearchByTable(pageNo
						+ "", ids, pnames, typeFilter, startTimes,endTimes)) : (ApiParams
						.forSearchFlow(pageNo + "", flowStatus, ids, pnames,
								typeFilter, startTimes,endTimes)),
				new ResponseHandler(MyApprovalListPage.this, false) {
					public void onFailure(int statusCode,
							Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers,
								responseBody, error);
						AppUtils.showErrorToast(statusCode);
					};

					public void onFinish() {
						super.onFinish();
						// Ends the list's load-more state whether the request succeeded or failed.
						listView.onLoadMoreComplete();
					}

					public void onStart() {
						super.onStart();

					}

					public void onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers,
								responseBody);
						try {
							JSONObject res = JSONObject
									.parseObject(new String(responseBody));
							String code = res.getString("errorCode");
							// On success, rows from result.resultList are parsed and appended to
							// the existing items and the adapter redraws; an empty page only shows
							// a no-data toast.
							if (AppConfig.SUCCESS_CODE.equals(code)) {
								JSONArray array = res.getJSONObject("result").getJSONArray(
										"resultList");
								if (array.size() > 0) {
									items.addAll(ListParser
											.parseFlowItems(array));
									adapter.notifyDataSetChanged();
								} else {
									ToastUtils.showToast(getResources().getString(
											R.string.zanwushuju));
								}
							} else {
								ToastUtils.showToast(res.getString("message"));
								// A forbidden code logs out and restarts the app after the server
								// message is shown.
								if (AppConfig.FORBIDDEN_CODE.equals(code)) {
									AppUtils.restartAppAfterLogout(MyApprovalListPage.this);
								}
							}
						} catch (Exception e) {
							ToastUtils.showParseError(MyApprovalListPage.this);
						}

					}
				});
	}

	/**
	 * type 1 is the initial load with a loading indicator; any other value reloads quietly.
	 * Resetting the page to 1 makes the next loadMore ask for page 2.
	 */
	public void loadList(int type) {

		boolean showLoading = type == 1;
		pageNo = 1;
		HttpRequestManager.getInstance().post(
				this,
				requestUrl,
				isFirstType ? (ApiParams.forFlowSearchByTable(pageNo + "",ids, pnames, typeFilter, startTimes,endTimes)) : (ApiParams
						.forSearchFlow(pageNo + "", flowStatus, ids, pnames,typeFilter, startTimes,endTimes)),
				new ResponseHandler(MyApprovalListPage.this, showLoading) {
					public void onFailure(int statusCode,
							Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers,responseBody, error);
						AppUtils.showErrorToast(statusCode);
					};
					public void onFinish() {
						super.onFinish();
						// Dismisses and clears the HUD if one is set, then ends the
						// pull-to-refresh state on every outcome.
						if (progressHud != null) {
							if (progressHud.isShowing()) {
								progressHud.dismiss();
							}
							progressHud = null;
						}
						listView.onRefreshComplete();
					}

					public void onStart() {
						super.onStart();
					}

					public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers,responseBody);
						try {
							JSONObject res = JSONObject.parseObject(new String(responseBody));
							Log.e("res", new String(responseBody));
							String code = res.getString("errorCode");
							if (AppConfig.SUCCESS_CODE.equals(code)) {
								JSONArray array = res.getJSONObject("result").getJSONArray("resultList");
								// A non-empty result gets a fresh adapter around the parsed list,
								// and the same list is kept in items so loadMore can append to it.
								if (array.size() > 0) {
									items = new ArrayList<ApprovalItem>();
									adapter = new ApprovalListAdapter(MyApprovalListPage.this,items = ListParser.parseFlowItems(array), getIntent().getStringExtra("title"));
									listView.setAdapter(adapter);
								} else {
									ToastUtils.showToast(getResources().getString(R.string.zanwushuju));
									// On the first load an empty result installs nothing; on a
									// refresh or filter change it installs an adapter over the
									// empty parsed list so old rows disappear.
									if(type == 1){
										return;
									}
									items = new ArrayList<ApprovalItem>();
									adapter = new ApprovalListAdapter(MyApprovalListPage.this,items = ListParser.parseFlowItems(array), getIntent().getStringExtra("title"));
									listView.setAdapter(adapter);
								}
							} else {
								ToastUtils.showToast(res.getString("message"));
								if (AppConfig.FORBIDDEN_CODE.equals(code)) {
									AppUtils.restartAppAfterLogout(MyApprovalListPage.this);
								}
							}
						} catch (Exception e) {
							ToastUtils.showParseError(MyApprovalListPage.this);
						}

					}
				});
	}

	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * Switches which tab indicator is visible; tapping the tab that is already current does
	 * nothing.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.type_tv1:
			if (currentTab == 1) { // 避免重复点击
				break;
			}
			currentTab = 1;
			tabOneIndicator.setVisibility(View.VISIBLE);
			tabTwoIndicator.setVisibility(View.INVISIBLE);
			break;
		case R.id.type_tv2:
			if (currentTab == 2) { // 避免重复点击
				break;
			}
			currentTab = 2;
			tabOneIndicator.setVisibility(View.INVISIBLE);
			tabTwoIndicator.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Opens the filter screen; its choices come back through onActivityResult.
	 */
	public void search(View view) {
		Intent intent=new Intent(this, ConditionFilterPage.class);
		startActivityForResult(intent, 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when the filter screen returns result code 100, without checking the request
		// code; it copies the five filter extras and reloads page 1 quietly.
		if(resultCode==100){
			ids = data.getStringExtra("ids");
			pnames = data.getStringExtra("pnames");
			typeFilter = data.getStringExtra("type");
			startTimes = data.getStringExtra("starttimes");
			endTimes = data.getStringExtra("endtimes");
			loadList(2);
		}
		
	}
	
	/**
	 * Reloads page 1 quietly each time the activity restarts, for example after returning from a
	 * detail screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadList(2);
	}
}
