/*
 * Lists cars page by page with pull-to-refresh, optionally filtered by a team id and code taken
 * from the launching intent, and opens the detail screen for a tapped car. loadCars posts the page
 * with both filters; on success each resultList entry becomes a Car appended to the shared cars
 * list that the adapter wraps. Other statuses and failures stop the matching indicator and step a
 * load-more page back. onFinish recomputes whether more pages exist, but only from a stored
 * successful response. Refresh empties the list and reloads page 1; load-more raises page first.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.Car;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;

/**
 * 车辆查询所有信息列表
 */
public class CarListActivity extends BaseActivity {
	
	private PullRefreshListView listView;
	private CarAdapter adapter;
	private List<Car> cars;
	private int page = 1;
	/**
	 * Filter values read from the intent in onCreate and sent with every page request. They are
	 * null when the launching intent lacks the extra.
	 */
	String teamId = "";
	String code = "";

	private void loadCars(){
		String pageString = page+"";
		// Fixed per request so onFinish ends the refresh indicator for page 1 and the load-more
		// indicator otherwise.
		final boolean isPulling = page == 1;
		HttpRequestManager.getInstance().post(this, ApiEndpoints.carListInfoUrl, ApiParams.forCarSearch(pageString,teamId,code), new ResponseHandler(this, isPulling) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// Stored for onFinish, which has no access to the body but needs its status and
				// paging fields.
				response = new String(responseBody);
				JSONObject json = JSONObject.parseObject(response);
				if (AppConfig.SUCCESS_CODE.equals(json.getString("status"))) {
					// A missing or empty resultList returns at once, so the list stays unchanged
					// and no message is shown.
					if (!json.containsKey("resultList") || TextUtils.isEmpty(json.getString("resultList"))) {
						return;
					}
					JSONArray arr = json.getJSONArray("resultList");
					for (int i = 0; i < arr.size(); i++) {
						Car car = new Car();
						JSONObject jobj =arr.getJSONObject(i);
						car.setCarId(jobj.getString("car_id"));
						car.setCarNumber(jobj.getString("car_number"));
						car.setCarType(jobj.getString("car_type"));
						car.setCallOutCompany(jobj.getString("call_out_company"));
						car.setCallOutDate(jobj.getString("call_out_date"));
						car.setCalledCompany(jobj.getString("called_company"));
						car.setCalledDate(jobj.getString("called_date"));
						car.setChassisNumber(jobj.getString("chassis_number"));
						car.setDepartmentId(jobj.getString("department_id"));
						car.setDepartmentName(jobj.getString("department_name"));
						car.setDisplacement(jobj.getString("displacement"));
						car.setEngineNumber(jobj.getString("engine_number"));
						car.setFuelCardNumber(jobj.getString("feul_card_number"));
						car.setGpsId(jobj.getString("gps_id"));
						car.setImgUrl(jobj.getString("img_url"));
						car.setMiles(jobj.getString("miles"));
						car.setMovementReason(jobj.getString("movement_reason"));
						car.setNature(jobj.getString("nature"));
						car.setBuyDate(jobj.getString("buy_date"));
						car.setModel(jobj.getString("model"));
						car.setBrandName(jobj.getString("brand_name"));
						cars.add(car);
					}
					// Later pages reuse the adapter made for page 1, which wraps this same list.
					// Page 1 builds a fresh adapter and attaches it.
					if(page>1){
						adapter.notifyDataSetChanged();
					}else {
						adapter = new CarAdapter(cars, CarListActivity.this);
						listView.setAdapter(adapter);
					}
					// Returning here skips the message toast below, so a toast appears only for
					// non-success statuses.
					return;
				}else if ("201".equals(json.getString("status"))) {
					// Status "201" and every other non-success status are handled the same way. On
					// a later page the load-more indicator stops and page steps back so the same
					// page is requested again; on page 1 the refresh indicator stops.
					if (CarListActivity.this.page > 1) {
						CarListActivity.this.listView.onLoadMoreComplete();
					    CarListActivity.this.page--;
					}else {
						CarListActivity.this.listView.onRefreshComplete();
					}
					if (CarListActivity.this.adapter != null) {
						CarListActivity.this.adapter.notifyDataSetChanged();
					}
				}else {
					if (CarListActivity.this.page > 1) {
						CarListActivity.this.listView.onLoadMoreComplete();
						CarListActivity.this.page--;
					}else {
						CarListActivity.this.listView.onRefreshComplete();
					}
					if (CarListActivity.this.adapter != null) {
						CarListActivity.this.adapter.notifyDataSetChanged();
					}
				}
				ToastUtils.show(json.getString("message"));
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if(!isPulling){
					listView.onLoadMoreComplete();
				}else {
					listView.onRefreshComplete();
				}
				JSONObject json = JSONObject.parseObject(response);
				// Paging is recomputed only from a successful stored response. For example,
				// currentPage 3 × pageSize 10 = 30 against rowCount 30 is not less, so load-more
				// is switched off.
				if (json != null && AppConfig.SUCCESS_CODE.equals(json.getString("status"))) {
					boolean canLoadMore = json.getIntValue("currentPage") * json.getIntValue("pageSize") < json.getIntValue("rowCount");
					if(canLoadMore){
						listView.setEndText("点击加载更多");
					} else {
						listView.setEndText("没有更多数据");
					}
					listView.setCanLoadMore(canLoadMore);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Undoes the increment from onLoadMore so a retry requests the same page; page 1
				// is left as is. An error toast keyed by the status code follows.
				if (page != 1) {
					page--;
				}
				AppUtils.showErrorToast(statusCode);
			}
		});
	}
	/**
	 * Latest successful response body, shared between onSuccess and onFinish of each request.
	 */
	private String response;
	
	@Override
	public void back(View view){
		super.back(view);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_list);
		listView = (PullRefreshListView) findViewById(R.id.lv_car_list);
		((ImageView) findViewById(R.id.rightImageViewBtn)).setImageResource(R.drawable.notice_she);
		((TextView) findViewById(R.id.titleTextView)).setText("车辆");
		cars = new ArrayList<Car>();
		teamId = getIntent().getStringExtra("teamId");
		code = getIntent().getStringExtra("code");
		String gone = getIntent().getStringExtra("gone");
		// Any non-empty filter value, including "gone", switches the screen into result mode with
		// a different title and the rl_icon view hidden. "gone" is used only for this check.
		if (!TextUtils.isEmpty(teamId) || !TextUtils.isEmpty(code) || !TextUtils.isEmpty(gone)) {
			((TextView) findViewById(R.id.titleTextView)).setText("筛选结果");
			findViewById(R.id.rl_icon).setVisibility(View.GONE);
		}
		// Both listeners are registered before the first load so the list can page or refresh as
		// soon as results arrive.
		listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				loadCars();
			}
		});
		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				if (null != cars && cars.size() != 0) {
					// Emptied in place because the adapter holds this same list; notifying clears
					// the visible rows before page 1 reloads.
					cars.removeAll(cars);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				loadCars();
			}
		});
		// Initial load of page 1 with the filters read above.
		loadCars();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Opens the search screen with flag 1.
	 */
	public void search(View view){
		startActivity(new Intent(this, CarSearchActivity.class).putExtra("flag", 1));
	}
	
	/**
	 * Being static, the adapter has no outer activity reference and keeps the context it is given
	 * for inflating rows and starting activities.
	 */
	private static class CarAdapter extends BaseAdapter {
		private List<Car> cars;
		private Context context;
		public CarAdapter(List<Car> kinds, Context context){
			cars = kinds;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return cars.size();
		}

		@Override
		public Object getItem(int position) {
			return cars.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			CarViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, so each row view is inflated and
			// looked up only once.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_car_list,null);
				holder = new CarViewHolder();
				holder.picView = (ImageView) convertView.findViewById(R.id.iv_car_pic);
				holder.numberText = (TextView) convertView.findViewById(R.id.tv_car_number);
				holder.brandText = (TextView) convertView.findViewById(R.id.tv_car_pp);
				holder.typeText = (TextView) convertView.findViewById(R.id.tv_car_type);
				holder.departmentText = (TextView) convertView.findViewById(R.id.tv_car_department);
				convertView.setTag(holder);
			}else {
				holder = (CarViewHolder) convertView.getTag();
			}
			Car car = cars.get(position);
			holder.departmentText.setText(car.getDepartmentName());
			holder.brandText.setText(car.getBrandName());
			holder.numberText.setText(car.getCarNumber());
			holder.typeText.setText(car.getCarType());
			AppUtils.loadAvatar("",car.getImgUrl() , holder.picView, context);
			// Reattached on every bind so a recycled row opens the car at its current position.
			// Type 1 is the value CarInfoActivity needs before it reads the "car" extra and fills
			// its views.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CarInfoActivity.class);
					intent.putExtra("car", cars.get(position));
					intent.putExtra("type", 1);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
		
		private static class CarViewHolder {
			TextView numberText;
			TextView brandText;
			TextView typeText;
			TextView departmentText;
			ImageView picView;
		}
	}
}
