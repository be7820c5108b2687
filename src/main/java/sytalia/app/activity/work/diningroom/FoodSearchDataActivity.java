/*
 * Pages through the dishes that match the name, type id and rank given in the starting intent,
 * shown in a pull-to-refresh list. page is the shared cursor: refresh resets it to 1, load-more
 * increments it, and loadFoods sends it. On page 1 the old rows are cleared before the new ones
 * are appended. A failed or rejected load rolls page back, so the next load-more asks for the same
 * page again. Tapping a dish opens its detail screen, and a grade returned from there updates that
 * dish in place.
 */
package sytalia.app.activity.work.diningroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.FoodListAdapter;
import sytalia.app.domain.FoodBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;

/** 菜品查询结果：按名称、类型（tid）和评分（rank）查到的菜品，分页，点开看详情。 */
public class FoodSearchDataActivity extends BaseActivity {

	private PullRefreshListView listView;
	private List<FoodBean> foods = new ArrayList<FoodBean>();
	private FoodListAdapter adapter;
	/**
	 * The 1-based number of the last page requested.
	 */
	private int page = 1;
	/**
	 * The index in foods of the dish that was opened, used when its detail screen returns.
	 */
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_search_data);
		((TextView) findViewById(R.id.titleTextView)).setText("查询结果");
		listView = (PullRefreshListView) findViewById(R.id.pl_dining_food);
		adapter = new FoodListAdapter(foods, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's first row is not a dish, so row 1 maps to foods index 0.
				selectedPosition = position - 1;
				startActivityForResult(new Intent(FoodSearchDataActivity.this, DiningFoodInfoActivity.class)
						.putExtra("food", foods.get(selectedPosition)), RequestCodes.REQUEST_CODE);
			}
		});
		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				loadFoods();
			}
		});
		listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				page += 1;
				loadFoods();
			}
		});
		loadFoods();
	}

	private void loadFoods() {
		Intent intent = getIntent();
		HttpRequestManager.getInstance().post(this, ApiEndpoints.FIND_CUISINE, ApiParams.forDish(intent.getStringExtra("name"),
				intent.getStringExtra("tid"), intent.getStringExtra("rank"), "" + page), new ResponseHandler(this, page == 1) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject obj = JSONObject.parseObject(new String(responseBody));
				if (AppConfig.SUCCESS_CODE.equals(obj.getString("errorCode"))) {
					JSONObject result = obj.getJSONObject("result");
					// Only a refresh or the first load replaces the rows; later pages are appended
					// below the earlier ones.
					if (page == 1) {
						foods.clear();
					}
					foods.addAll(result.getJSONArray("resultList").toJavaList(FoodBean.class));
					adapter.notifyDataSetChanged();
					listView.setEndText(foods.isEmpty() ? "没有查到菜品" : "没有更多数据");
					// Load-more stays on while endRow < rowCount, e.g. endRow 20 of rowCount 45
					// allows another page, while 45 of 45 stops it.
					listView.setCanLoadMore(result.getIntValue("endRow") < result.getIntValue("rowCount"));
				} else {
					// Rollback, e.g. a failed page 3 returns page to 2, so the next load-more asks
					// for 3 again; page 1 is never lowered.
					if (page > 1) {
						page -= 1;
					}
					ToastUtils.show(obj.getString("message"));
					if (AppConfig.FORBIDDEN_CODE.equals(obj.getString("errorCode"))) {
						AppUtils.restartAppAfterLogout(FoodSearchDataActivity.this);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				if (page > 1) {
					page -= 1;
				}
				AppUtils.showErrorToast(statusCode);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure, so calling both completion methods ends
				// whichever of refresh or load-more was running.
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the detail screen's RESULT_CODE carries a new grade, which replaces the stored
		// grade of the dish at selectedPosition.
		if (RequestCodes.REQUEST_CODE == requestCode && RequestCodes.RESULT_CODE == resultCode) {
			foods.get(selectedPosition).setGrade(data.getStringExtra("grade"));
			adapter.notifyDataSetChanged();
		}
	}
}
