/*
 * Shows a paged, pull-to-refresh list of departments loaded from the server and hands the tapped
 * one back to the screen that opened it. loadDepartments posts the current page number. On success
 * it parses each resultList entry into a Department and appends it to the shared departments list,
 * which the adapter wraps directly. onFinish stops whichever indicator the request started and
 * uses the stored response to decide whether further pages exist. Pull-to-refresh empties the list
 * and reloads page 1, while load-more raises page before loading and failures lower it again; a
 * row tap sets the result and finishes.
 */
package sytalia.app.activity.work.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.Department;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;

public class CarDepartmentActivity extends BaseActivity {

	private PullRefreshListView listView;
	private LinearLayout searchLayout;
	private TextView searchText;
	private DepartmentAdapter adapter;
	private List<Department> departments;
	/**
	 * Page number sent with the next request, starting at 1. Load-more raises it before the
	 * request; a failure or status "201" on a later page lowers it again, so the next load-more
	 * asks for the same page.
	 */
	private int page = 1;
	/**
	 * Body of the latest successful response, kept in a field because onFinish receives no body
	 * and needs its paging fields.
	 */
	private String response = "";

	private void loadDepartments(){
		// Captured when the request starts, so onFinish completes the indicator that this request
		// started even if page changes meanwhile.
		final boolean isPulling = page == 1;
		HttpRequestManager.getInstance().post(this, ApiEndpoints.departmentListInfoUrl, ApiParams.forUserPage("123",page+""), new ResponseHandler(this, isPulling) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				response = new String(responseBody);
				JSONObject json = JSONObject.parseObject(response);
				if (AppConfig.SUCCESS_CODE.equals(json.getString("status"))) {
					// A missing or empty resultList adds nothing and leaves the adapter as it was.
					if (!json.containsKey("resultList") || TextUtils.isEmpty(json.getString("resultList"))) {

					}else {
						JSONArray arr = json.getJSONArray("resultList");
						for (int i = 0; i < arr.size(); i++) {
							JSONObject jobj = arr.getJSONObject(i);
							Department department = new Department();
							department.setId(jobj.getString("id"));
							department.setName(jobj.getString("name"));
							CarDepartmentActivity.this.departments.add(department);
						}
						// The first page creates the adapter over the shared list and attaches it.
						// Later pages only notify, because that adapter already holds the same
						// list that was just appended to.
						if (CarDepartmentActivity.this.page <= 1) {
							CarDepartmentActivity.this.adapter = new DepartmentAdapter(CarDepartmentActivity.this.departments,
									CarDepartmentActivity.this);
							CarDepartmentActivity.this.listView.setAdapter(CarDepartmentActivity.this.adapter);
						}else {
							CarDepartmentActivity.this.adapter.notifyDataSetChanged();
						}
					}
				}else if ("201".equals(json.getString("status"))) {
					// Status "201" on a later page stops the load-more indicator and steps page
					// back. On page 1 only the refresh indicator is stopped. The server's message
					// is shown in both cases.
					if (CarDepartmentActivity.this.page > 1) {
						CarDepartmentActivity.this.listView.onLoadMoreComplete();
						CarDepartmentActivity.this.page--;
					}else {
						CarDepartmentActivity.this.listView.onRefreshComplete();
					}
					ToastUtils.show(json.getString("message"));
					// The adapter is still null if no page has succeeded yet, so there is nothing
					// to redraw.
					if (CarDepartmentActivity.this.adapter == null) {
						return;
					}
					CarDepartmentActivity.this.adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				super.onFinish();
				// onFinish runs after both success and failure, so both paths stop the spinner
				// here.
				if (!isPulling) {
					CarDepartmentActivity.this.listView.onLoadMoreComplete();
				}else {
					CarDepartmentActivity.this.listView.onRefreshComplete();
				}
				JSONObject json = JSONObject.parseObject(CarDepartmentActivity.this.response);
				if (json == null) {
					return;
				}

				// More pages exist while the rows delivered so far are fewer than the total. For
				// example, currentPage 2 and pageSize 10 against rowCount 25 gives 20 < 25, so
				// load-more stays on; with rowCount 20 it turns off.
				boolean canLoadMore = json.getIntValue("currentPage") * json.getIntValue("pageSize") < json.getIntValue("rowCount");
				if(canLoadMore){
					CarDepartmentActivity.this.listView.setEndText("点击加载更多");
				} else {
					CarDepartmentActivity.this.listView.setEndText("没有更多数据");
				}
				CarDepartmentActivity.this.listView.setCanLoadMore(canLoadMore);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A failed first page keeps page at 1. A failed later page undoes the increment
				// made by onLoadMore.
				if (CarDepartmentActivity.this.page != 1) {
					CarDepartmentActivity.this.page--;
				}
			}
		});
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_department);
		((TextView) findViewById(R.id.titleTextView)).setText("选择车队");
		listView = (PullRefreshListView) findViewById(R.id.pl_car_department);
		searchLayout = (LinearLayout) findViewById(R.id.linear_search);
		searchText = (TextView) findViewById(R.id.departSearchEditText);
		departments = new ArrayList<Department>();
		loadDepartments();
		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The list is emptied in place rather than replaced because the adapter holds this
				// same list instance. Notifying right away clears the rows on screen before the
				// reload returns.
				if (null != departments && departments.size() != 0) {
					departments.removeAll(departments);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				page = 1;
				loadDepartments();
			}
		});
		listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Raising page before the call makes loadDepartments request the next page and
				// treat the response as an append rather than a refresh.
				page++;
				loadDepartments();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private class DepartmentAdapter extends BaseAdapter {
		private List<Department> departments;
		private Context context;
		/**
		 * Keeps the caller's list reference without copying it, so changes made by the activity
		 * appear after notifyDataSetChanged.
		 */
		public DepartmentAdapter(List<Department> kinds, Context context){
			departments = kinds;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return departments.size();
		}
		
		@Override
		public Object getItem(int position) {
			return departments.get(position);
		}
		
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Recycled rows reuse the TextView stored in their tag, so inflation and lookup happen
			// once per row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_text_, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.item_text_);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(departments.get(position).getName());
			// The listener is set again on each bind so a recycled row reports its current
			// position. setResult returns the intent carrying the department name and id to the
			// caller that started this screen for a result; the CarSearchActivity component in the
			// intent is not launched here.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					setResult(RequestCodes.CAR_DEPARTMENT,new Intent(CarDepartmentActivity.this, CarSearchActivity.class)
					.putExtra("name", departments.get(position).getName()).putExtra("id", departments.get(position).getId()));
					finish();
				}
			});
			return convertView;
		}
		class ViewHolder {
			TextView nameText;
		}
	}
}
