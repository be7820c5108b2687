/*
 * Shows a paged, pull-to-refresh list of records fetched from the server, with two tabs that
 * switch between two matter type ids. onCreate wires the list listeners and starts the first load.
 * loadPatrolList posts one page request; its handler appends the parsed items to patrolList,
 * builds the adapter on page 1 and notifies it on later pages. The shared pageNumber field is
 * raised before a load-more request and lowered again when that page comes back empty or fails, so
 * the next attempt asks for the same page. The raw body is kept in responseBody so onFinish can
 * decide whether more pages exist.
 */
package sytalia.app.activity.work.patrolmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;

public class MyPatrolActivity extends BaseActivity {

	private PullRefreshListView listView;
	/**
	 * Active tab: 1 maps to matter type id "1399" in loadPatrolList, and any other value maps to
	 * "1400".
	 */
	private int listType=1;
	/**
	 * 1-based page last requested; the handler decrements it on empty, error or failed responses,
	 * but never below 1.
	 */
	private int pageNumber=1;
	private ApprovalListAdapter adapter;
	private List<ApprovalItem> patrolList=new ArrayList<>();
	private LinearLayout topBar;
	private TextView type2Tab;
	private TextView type1Tab;
    /**
     * Raw body of the last response that parsed as JSON; onFinish reads it to set the load-more
     * state.
     */
    private String responseBody;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_patrol);
		listView = (PullRefreshListView) findViewById(R.id.listView1);
		topBar = (LinearLayout) findViewById(R.id.top_bar);
		type2Tab = (TextView) findViewById(R.id.type_tv2);
		type1Tab = (TextView) findViewById(R.id.type_tv1);

		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("我的奖惩");
		listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener(){

			@Override
			public void onLoadMore() {
                // Raised before the request; the handler undoes this if the page is empty or the
                // request fails.
                pageNumber++;
				loadPatrolList(2,listType,pageNumber);
			}
		});
		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Empties the list in place and notifies the adapter so old rows disappear before
				// page 1 is requested again.
				if(patrolList!=null&&patrolList.size()>0) {
					patrolList.removeAll(patrolList);
				}
				if(adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				pageNumber=1;
				loadPatrolList(1,listType,pageNumber);
				
			}
		});
		loadPatrolList(1,listType,pageNumber);
		// Opens PatrolInfoActivity with flag 1 and the tapped item's commonId.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// position - 1 skips the list header
				startActivity(new Intent(MyPatrolActivity.this,PatrolInfoActivity.class).putExtra("flag",1).putExtra("titleName","记录详情").putExtra("Id", patrolList.get(position-1).getCommonId()));
				
			}
		
		});
	}

	// type 1 refreshes the list, type 2 loads the next page
	private void loadPatrolList(final int type, final int listType, final int pageNumber){
		boolean isRefresh = type == 1;
		String matterTypeId;
		if(listType ==1){
			 matterTypeId="1399";
		}else{
			matterTypeId="1400";
		}
		// Sends the page number as a string, the matter type id and the current uid.
		HttpRequestManager.getInstance().post(this, ApiEndpoints.findFlowMakeSupePageUrl, ApiParams.forMatterUid(pageNumber+"",matterTypeId, AppConfig.getUid()), new ResponseHandler(this,isRefresh){
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				super.onSuccess(i, headers, bytes);
				try {
					// Parsing runs before responseBody is set, so malformed JSON goes to the catch
					// and leaves the earlier body in place.
					JSONObject jsonBody=JSONObject.parseObject(new String(bytes));
					responseBody = new String (bytes);
					String errorCode =jsonBody.getString("errorCode");
					if(AppConfig.SUCCESS_CODE.equals(errorCode)){
						JSONArray resultList=jsonBody.getJSONObject("result").getJSONArray("resultList");
						// On an empty page a refresh returns here and leaves the adapter
						// untouched. A load-more falls through, adds nothing and only notifies the
						// adapter.
						if(resultList.size()<=0){
							if(MyPatrolActivity.this.pageNumber!=1){
								MyPatrolActivity.this.pageNumber--;
							}
							ToastUtils.showNoDataToast();
							if (type==1) {
								return;
							}
						}
						List<ApprovalItem> temporaryList=new ArrayList<ApprovalItem>();
						for (int i1 = 0; i1 < resultList.size(); i1++) {
							JSONObject jsonObject= resultList.getJSONObject(i1);
							ApprovalItem item=new ApprovalItem();
							item.setCommonId(jsonObject.getString("commonId"));
							item.setFlowType("flow_make_supe");
							item.setFlowName(jsonObject.getString("flowName"));
							item.setMatterDate(jsonObject.getString("matterDate"));
							item.setStatus(jsonObject.getString("status"));
							item.setDisplayDate(jsonObject.getString("matterDate"));
							
							temporaryList.add(item);
						}
						patrolList.addAll(temporaryList);
						// This pageNumber is the method parameter, not the field. Page 1 builds a
						// new adapter over patrolList using the intent's "title" extra; later
						// pages reuse the existing adapter.
						if(pageNumber>1) {
							adapter.notifyDataSetChanged();
						}else {
							adapter=new ApprovalListAdapter(MyPatrolActivity.this, patrolList,getIntent().getStringExtra("title"));
							listView.setAdapter(adapter);
			
						}

					}else{
						if(MyPatrolActivity.this.pageNumber!=1){
							MyPatrolActivity.this.pageNumber--;
						}
						// Any non-success code shows the server's message; the forbidden code also
						// logs out and restarts the app.
						String message =jsonBody.getString("message");
						ToastUtils.showToast(message);
						if(AppConfig.FORBIDDEN_CODE.equals(errorCode)){
							AppUtils.restartAppAfterLogout(MyPatrolActivity.this);
						}

					}
				}catch (Exception e){
							// Any exception, such as a missing "result" object, rolls the page
							// back and shows a generic error toast.
							if(MyPatrolActivity.this.pageNumber!=1){
								MyPatrolActivity.this.pageNumber--;
							}
							ToastUtils.showErrorToast(MyPatrolActivity.this);

				}

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				super.onFailure(i, headers, bytes, throwable);
				// A network failure only rolls the page back; the list keeps its current rows.
				if(MyPatrolActivity.this.pageNumber!=1){
					MyPatrolActivity.this.pageNumber--;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The parameter decides which indicator to stop: the load-more footer for pages
				// above 1, or the refresh header.
				if(pageNumber>1){
					listView.onLoadMoreComplete();
				}else{
					listView.onRefreshComplete();
				}
				if(!TextUtils.isEmpty(responseBody)){
					JSONObject jsonObject= JSONObject.parseObject(responseBody);
					String errorCode=jsonObject.getString("errorCode");
					if(AppConfig.SUCCESS_CODE.equals(errorCode)){
						JSONObject result=jsonObject.getJSONObject("result");
						// More pages exist only when this page was full (endRow − fristRow ≥
						// pageSize) and endRow has not reached rowCount. With fristRow 0, endRow
						// 10, pageSize 10 and rowCount 25, load-more stays on. With fristRow 20,
						// endRow 25, the 5 rows fall short of 10, so the end text shows and
						// load-more is switched off.
						if(!((result.getIntValue("endRow")-result.getIntValue("fristRow"))>=result.getIntValue("pageSize") && result.getIntValue("endRow")!=result.getIntValue("rowCount"))){
							listView.setEndText("没有更多数据");
						}
						listView.setCanLoadMore((result.getIntValue("endRow")-result.getIntValue("fristRow"))>=result.getIntValue("pageSize") && result.getIntValue("endRow")!=result.getIntValue("rowCount"));
					}
				}
			}
		});
	}
	/**
	 * Tab click handler: tapping the tab that is already active does nothing. Otherwise it
	 * recolours both tabs, resets to page 1, clears the list and reloads as a refresh.
	 */
	public void click(View view){
		switch (view.getId()) {
		case R.id.type_tv1:
			if(listType!=1) {
				type1Tab.setTextColor(getResources().getColor(R.color.btn_blue_normal));
				type2Tab.setTextColor(getResources().getColor(R.color.black));
				listType=1;
				pageNumber=1;
				if(patrolList!=null&&patrolList.size()!=0) {
					patrolList.removeAll(patrolList);
				}
				if(adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				loadPatrolList(1,listType,pageNumber);	
			}
			break;	
			
		case R.id.type_tv2:
			if(listType!=2) {
				type1Tab.setTextColor(getResources().getColor(R.color.black));
				type2Tab.setTextColor(getResources().getColor(R.color.btn_blue_normal));
				listType=2;
				pageNumber=1;
				if(patrolList!=null&&patrolList.size()!=0) {
					patrolList.removeAll(patrolList);
				}
				if(adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				loadPatrolList(1,listType,pageNumber);	
			}
			
			break;

		}

}
	}
