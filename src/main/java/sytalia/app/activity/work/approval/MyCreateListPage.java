/*
 * Lists flows the user has created, filtered by the "type" extra and the criteria returned by
 * ConditionFilterPage, and opens the detail screen matching each row's flow code. Every request
 * goes to one endpoint with the list type, page number and filter fields. loadList fetches page 1
 * and replaces the adapter; loadMore fetches the next page and appends to the same items list.
 * loadMore rolls the page counter back when a request fails, so the next attempt asks for the same
 * page again.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class MyCreateListPage extends BaseActivity {
	/**
	 * listType comes from the intent (0 when absent) and is sent as the first search parameter;
	 * pageNo is the last page requested.
	 */
	private int listType,pageNo=1;
	private PullRefreshListView listView;
	private List<ApprovalItem> items;
	private ApprovalListAdapter adapter;
	/**
	 * Filter values start empty, are replaced by ConditionFilterPage's result and are kept for
	 * every later request.
	 */
	private String ids="";
	private String pnames="";
	private String typeFilter="";
	private String startTimes="";
	private String endTimes="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listType = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.activity_input_list_page);
		initViews();
	}

	public void initViews() {
		// With no list type there is nothing to query, so the screen closes before loading.
		if (listType == 0) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.titleTextView)).setText(getIntent()
				.getStringExtra("title"));
		((ImageView)findViewById(R.id.rightImageViewBtn)).setImageResource(R.drawable.search_icon2);
		((TextView) findViewById(R.id.rightImageViewWord)).setText("筛选");
		listView=(PullRefreshListView)findViewById(R.id.listView1);
		// Initial load with the loading indicator shown; refresh and filter changes pass 2
		// instead.
		loadList(1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// List positions run one ahead of adapter indices, so position 1 reads item 0.
				ApprovalItem item = (ApprovalItem) adapter.getItem(position-1);
				if (!TextUtils.isEmpty(item.getFlowCode())) {
					Intent intent = new Intent(MyCreateListPage.this,
							PetitionFormInfoPage.class);
					// Every branch marks the detail screen with "create_", and no "cando" extra is
					// ever added here.
					intent.putExtra("type", "create_");
					// Form-type codes share this intent and differ only in formtype_, which runs
					// from 1 to 5.
					if ("flow_leave".equals(item.getFlowCode())) { // 假期申请
						intent.putExtra("formtype_", 3).putExtra("petitionId",
								item.getPetitionId()).putExtra("commid", item.getCommId());
					} else if ("flow_nosign".equals(item.getFlowCode())) { // 未签到
						intent.putExtra("formtype_", 1).putExtra("petitionId",
								item.getPetitionId()).putExtra("commid", item.getCommId());
					} else if ("flow_overtime".equals(item.getFlowCode())) { // 加班申请
						intent.putExtra("formtype_", 2).putExtra("petitionId",
								item.getPetitionId()).putExtra("commid", item.getCommId());
					} else if ("flow_rest".equals(item.getFlowCode())) { // 补休申请
						intent.putExtra("formtype_", 4).putExtra("petitionId",
								item.getPetitionId()).putExtra("commid", item.getCommId());
					} else if ("flow_trip".equals(item.getFlowCode())) { // 出差申请
						intent.putExtra("formtype_", 5).putExtra("petitionId",
								item.getPetitionId()).putExtra("commid", item.getCommId());
					} else if ("flow_asset.tp".equals(item.getFlowCode())||"flow_asset.cm".equals(item.getFlowCode())||"flow_asset".equals(item.getFlowCode())) { // 资产申请
						intent = new Intent(MyCreateListPage.this, PetitionBuyInfoPage.class);
						intent.putExtra("type", "create_");
						intent.putExtra("formtype_", 6).putExtra("petitionId",
								item.getPetitionId()).putExtra("flowtype", item.getFlowType()).putExtra("commid", item.getCommId());
					} else if("flow_office".equals(item.getFlowCode())){
						intent = new Intent(MyCreateListPage.this, PetitionBuyInfoPage.class);
						intent.putExtra("type", "create_");
						intent.putExtra("formtype_", 8).putExtra("petitionId",
								item.getPetitionId()).putExtra("flowtype", item.getFlowType()).putExtra("commid", item.getCommId());
					} else if("flow_money_daily".equals(item.getFlowCode())){
						intent = new Intent(MyCreateListPage.this, PetitionBuyInfoPage.class);
						intent.putExtra("type", "create_");
						intent.putExtra("formtype_", 7).putExtra("petitionId",
								item.getPetitionId()).putExtra("flowtype", item.getFlowType()).putExtra("commid", item.getCommId());
					} else if("flow_money".equals(item.getFlowCode())){
						// flow_money opens PetitionApplyDetailPage with no formtype_.
						intent=new Intent(MyCreateListPage.this, PetitionApplyDetailPage.class);
						intent.putExtra("petitionId", item.getPetitionId()).putExtra("type", "create_").putExtra("commid", item.getCommId());
					}else{
						// Any other flow code opens nothing.
						return;
					}
					startActivity(intent);
				}
			}
		});
		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				loadList(2);
			}});
		listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}

	/**
	 * type 1 shows the loading indicator and other values reload quietly; the two trailing empty
	 * strings are always sent. Resetting pageNo to 1 makes the next loadMore ask for page 2.
	 */
	public void loadList(int type) {
		boolean showLoading = type == 1;
		pageNo = 1;
		HttpRequestManager.getInstance().post(this,
				ApiEndpoints.findAllFlowCommonUrl,
				ApiParams.forFlowSearch(listType + "",pageNo + "", ids, pnames, typeFilter, startTimes, endTimes, "", ""),
				new ResponseHandler(this,showLoading){
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								super.onFailure(statusCode, headers, responseBody,
										error);
								AppUtils.showErrorToast(statusCode);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// Ends pull-to-refresh on both success and failure.
								listView.onRefreshComplete();
							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
								super.onSuccess(statusCode, headers, responseBody);
								try {
									JSONObject res = JSONObject
											.parseObject(new String(responseBody));
									String code = res.getString("errorCode");
									if (AppConfig.SUCCESS_CODE.equals(code)) {
										JSONArray array = res.getJSONObject("result").getJSONArray(
												"resultList");
										// A non-empty page gets a new adapter over the parsed
										// list, which is also kept in items for loadMore to append
										// to.
										if (array.size() > 0) {
											items = new ArrayList<ApprovalItem>();
											adapter = new ApprovalListAdapter(
													MyCreateListPage.this,items = ListParser.parseFlowItems(array),getIntent().getStringExtra("title"));
											listView.setAdapter(adapter);
										} else {
											ToastUtils.showNoData();
											// An empty first load installs nothing; an empty
											// refresh installs an adapter over the empty list so
											// old rows are cleared.
											if(type == 1){
												return;
											}
											items = new ArrayList<ApprovalItem>();
											adapter = new ApprovalListAdapter(
													MyCreateListPage.this,items = ListParser.parseFlowItems(array),getIntent().getStringExtra("title"));
											listView.setAdapter(adapter);
										}
									} else {
										ToastUtils.showToast(res.getString("message"));
										// A forbidden code logs out and restarts the app after
										// showing the server message.
										if (AppConfig.FORBIDDEN_CODE
												.equals(code)) {
											AppUtils.restartAppAfterLogout(MyCreateListPage.this);
										}
									}
								} catch (Exception e) {
									ToastUtils.showParseError(MyCreateListPage.this);
								}
							}
						});

	}
	
	/**
	 * Advances the page before posting; each failure path below subtracts one again, so after a
	 * failed request for page 3 pageNo is back at 2 and the next pull retries page 3.
	 */
	public void loadMore() {
		pageNo++;
		HttpRequestManager.getInstance().post(this,
				ApiEndpoints.findAllFlowCommonUrl,
				ApiParams.forFlowSearch(listType + "",pageNo + "", ids, pnames, typeFilter, startTimes, endTimes, "", ""),
				new ResponseHandler(this,false){
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								super.onFailure(statusCode, headers, responseBody,
										error);
								pageNo = pageNo -1;
								AppUtils.showErrorToast(statusCode);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// Ends the load-more state in every case.
								listView.onLoadMoreComplete();
							}
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
								super.onSuccess(statusCode, headers, responseBody);
								try {
									JSONObject res = JSONObject
											.parseObject(new String(responseBody));
									String code = res.getString("errorCode");
									if (AppConfig.SUCCESS_CODE.equals(code)) {
										JSONArray array = res.getJSONObject("result").getJSONArray(
												"resultList");
										// Appends parsed rows and redraws; an empty page keeps
										// pageNo advanced and only shows the no-data toast.
										if (array.size() > 0) {
											items.addAll(ListParser.parseFlowItems(array));
											adapter.notifyDataSetChanged();
										} else {
											ToastUtils.showNoData();
										}
									} else {
										// A server error code rolls the page back the same way as
										// a network failure.
										pageNo = pageNo -1;
										ToastUtils.showToast(res.getString("message"));
										if (AppConfig.FORBIDDEN_CODE
												.equals(code)) {
											AppUtils.restartAppAfterLogout(MyCreateListPage.this);
										}
									}
								} catch (Exception e) {
									// Parse failures also roll the page back.
									pageNo = pageNo -1;
									ToastUtils.showParseError(MyCreateListPage.this);
								}
							}
						});

	}

	@Override
	public void back(View view) {
		finish();
	}
	
	public void search(View view) {
		Intent intent=new Intent(this, ConditionFilterPage.class);
		startActivityForResult(intent, 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on result code 100 from the filter screen, without checking the request code;
		// it copies the five filters and reloads page 1 without the indicator.
		if(resultCode==100){
			ids = data.getStringExtra("ids");
			pnames = data.getStringExtra("pnames");
			typeFilter = data.getStringExtra("type");
			startTimes = data.getStringExtra("starttimes");
			endTimes = data.getStringExtra("endtimes");
			loadList(2);
		}
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads page 1 quietly each time the activity restarts, for example after returning from
		// a detail screen.
		loadList(2);
	}

}
