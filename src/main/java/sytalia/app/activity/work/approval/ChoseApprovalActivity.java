/*
 * Lists flow records so the user can pick one and returns that choice to the calling screen.
 * onCreate reads the filters from the intent and requests page 1 through loadApprovals. Each
 * successful response is parsed and appended to items, and a new adapter is set over the whole
 * list. Tapping a row returns the item's name, titles, id, flow id, mode and position with
 * SELECT_RESULT and closes the screen.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;

public class ChoseApprovalActivity extends BaseActivity {

	private ApprovalListAdapter adapter;
	private ListView listView;
	private List<ApprovalItem> items = new ArrayList<ApprovalItem>();	
	/**
	 * Defaults to 1 and is replaced only by a non-zero "flag" extra; it is returned unchanged with
	 * the picked item.
	 */
	private int mode = 1;
	/**
	 * searchKeyword, orgName, userName and positionName are never assigned in this class, so they
	 * are always sent as null.
	 */
	private String status,groupType,ctimeBegin,searchKeyword,orgName,userName,positionName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chose_approval);
		listView = (ListView) this.findViewById(R.id.lv_chose_approval);
		if(getIntent().getIntExtra("flag", 0)!=0){
			mode = getIntent().getIntExtra("flag", 0);
		}
		status = getIntent().getStringExtra("zhuangtai");
		groupType = getIntent().getStringExtra("groupType");
		ctimeBegin = getIntent().getStringExtra("ctimeBegin");
		String title = getIntent().getStringExtra("name");
		if(!TextUtils.isEmpty(title)){
			((TextView) this.findViewById(R.id.titleTextView)).setText(title);
		}
		// Both the page count and the requested page are 1, so an empty first response leaves the
		// list untouched.
		loadApprovals(1, 1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {	
				// The position indexes items directly, so items must match the rows the adapter
				// shows.
				ApprovalItem it = items.get(position);
				setResult(RequestCodes.SELECT_RESULT,
						new Intent()
								.putExtra("name", it.getName())
								.putExtra("subtitle", it.getSubtitle())
								.putExtra("title", it.getTitle())
								.putExtra("flag", mode)
								.putExtra("Id", it.getId())
								.putExtra("position", position - 1).putExtra("flowId", it.getFlowId()));
				finish();
		   }
		});
	}
	/**
	 * page is sent to the server as a string; pages only decides whether an empty result returns
	 * early.
	 */
	private void loadApprovals(final int pages,int page) {					
		HttpRequestManager.getInstance().post(
				this,
				ApiEndpoints.findAllFlowCommon48Url,
				ApiParams.forFlowSearch(status,page+"", "", searchKeyword, orgName, userName, positionName, ctimeBegin, groupType),
				new ResponseHandler(this) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						AppUtils.showErrorToast(statusCode);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject  jo = JSONObject.parseObject(new String(responseBody));
							String errorCode = jo.getString("errorCode");
							if(AppConfig.SUCCESS_CODE.equals(errorCode)){
								JSONArray ja = jo.getJSONArray("result");
								// An empty result shows the no-more-data toast. When pages is 1 it
								// stops there; otherwise the empty parse is appended and the
								// adapter is rebuilt anyway.
								if(ja.size()<=0){
									ToastUtils.showNoMoreData();
									if(pages==1){
										return;
									}
								}
								List<ApprovalItem>  newItems = ListParser.parseFlowItems(ja);
								items.addAll(newItems);
								// A fresh adapter is built over the full accumulated list on every
								// success, passing through the caller's "title" extra.
								adapter = new ApprovalListAdapter(ChoseApprovalActivity.this, items,getIntent().getStringExtra("title"));
								listView.setAdapter(adapter);
							}else{
								ToastUtils.show(jo.getString("message"));
								if(AppConfig.FORBIDDEN_CODE.equals(errorCode)){
									AppUtils.restartAppAfterLogout(ChoseApprovalActivity.this);
								}
							}
						} catch (Exception e) {
							// Any parse failure, including a missing "result" array, shows the
							// data-error toast.
							ToastUtils.showDataError(ChoseApprovalActivity.this);
						}
					}
				});
	}
}
