/*
 * Pages a dish list from the server into a pull-to-refresh list and opens any tapped dish for
 * detail. loadFoods posts the current page number and appends the parsed FoodBean objects to
 * foodList, which backs the adapter; onFinish then uses the result's row counts to decide whether
 * more pages exist. Pull-down clears the list and resets page to 1, load-more increments page
 * first, and a failed request rolls page back. A tapped dish opens DiningFoodInfoActivity for a
 * result, and the grade it returns is written back into that dish.
 */
package sytalia.app.activity.work.diningroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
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

public class DiningFoodActivity extends BaseActivity {

	/**
	 * 1-based page of the current request; it is raised before load-more and lowered again when a
	 * request fails.
	 */
	private int page = 1;
	private PullRefreshListView foodListView;
	private LinearLayout jiageLayout;
	private CheckBox jiageBox;
	private LinearLayout pingfenLayout;
	private CheckBox pingfenBox;
	private List<FoodBean> foodList;
	private FoodListAdapter foodAdapter;
	/**
	 * Body of the last successful response; onFinish reads it to decide about further pages, and
	 * it is never cleared between requests.
	 */
	private String responseText;
	/**
	 * Raw ListView position of the tapped row; the code maps it to foodList with position minus
	 * one, treating row 0 as a non-dish row.
	 */
	private int selectedPosition;

	private void loadFoods() {
		// Page 1 means a first load or pull-down refresh, so a progress dialog is shown and
		// onFinish ends the refresh instead of the load-more.
		final boolean showDialog = page == 1 ? true : false;
		HttpRequestManager
				.getInstance()
				.post(this, ApiEndpoints.findCuisinePageUrl,
						ApiParams.forPageOnly("" + page),
						new ResponseHandler(this, showDialog) {

							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								super.onFailure(statusCode, headers,
										responseBody, error);
								// Example: a failed request for page 3 leaves page at 2, so the
								// next load-more asks for page 3 again. Page 1 is never lowered.
								if (page != 1) {
									page -= 1;
								}
								AppUtils.showErrorToast(statusCode);
							}

							public void onFinish() {
								super.onFinish();
								if (!showDialog) {
									foodListView.onLoadMoreComplete();
								} else {
									foodListView.onRefreshComplete();
								}
								if (!TextUtils.isEmpty(responseText)) {
									JSONObject obj = JSONObject.parseObject(responseText);
									if (AppConfig.SUCCESS_CODE.equals(obj
											.getString("errorCode"))) {
										JSONObject resultObj = obj
												.getJSONObject("result");
										// This is the last page when fewer rows than pageSize came
										// back or the end row reaches rowCount. With pageSize 10,
										// fristRow 20 and endRow 25, 5 < 10 stops paging. With
										// endRow 30 and rowCount 30, the second test stops it even
										// for a full page.
										if ((resultObj.getIntValue("endRow") - resultObj
												.getIntValue("fristRow")) < resultObj
												.getIntValue("pageSize")
												|| resultObj.getIntValue("endRow") == resultObj
														.getIntValue("rowCount")) {
											foodListView
													.setEndText("没有更多数据");
											foodListView
													.setCanLoadMore(false);
										} else {
											foodListView
													.setCanLoadMore(true);
										}
									}
								}
							}

							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								super.onSuccess(statusCode, headers,
										responseBody);
								responseText = new String(responseBody);
								JSONObject obj = JSONObject.parseObject(responseText);
								if (AppConfig.SUCCESS_CODE.equals(obj
										.getString("errorCode"))) {
									JSONObject resultObj = obj.getJSONObject("result");
									JSONArray array = resultObj
											.getJSONArray("resultList");
										// Rows are appended and never replace earlier pages; a
										// refresh empties foodList before page 1 is requested.
										for (int i = 0; i < array.size(); i++) {
											FoodBean foodBean = new FoodBean();
											JSONObject foodObj = array.getJSONObject(i);
											foodBean.setStatus(foodObj
													.getString("status"));
											foodBean.setClassify(foodObj
													.getString("classify"));
											foodBean.setClassifyName(foodObj
													.getString("classifyName"));
											foodBean.setComment(foodObj
													.getString("comment"));
											foodBean.setDishname(foodObj
													.getString("dishname"));
											foodBean.setFlavor(foodObj
													.getString("flavor"));
											foodBean.setFlavorName(foodObj
													.getString("flavorName"));
											foodBean.setGrade(foodObj
													.getString("grade"));
											foodBean.setGradeover(foodObj
													.getString("gradeover"));
											foodBean.setGradestart(foodObj
													.getString("gradestart"));
											foodBean.setPhoto(foodObj
													.getString("photo"));
											foodBean.setPrice(foodObj
													.getString("price"));
											foodBean.setId(foodObj.getIntValue("id"));
											foodList.add(foodBean);
										}
									// The adapter is built with foodList on the first successful
									// page and afterwards only notified.
									if (foodAdapter == null) {
										foodAdapter = new FoodListAdapter(
												foodList,
												DiningFoodActivity.this);
										foodListView.setAdapter(foodAdapter);
									} else {
										foodAdapter.notifyDataSetChanged();
									}
								} else {
									// A server-side error code undoes the page increment just as a
									// network failure does; the forbidden code also logs the user
									// out and restarts the app.
									if (page > 1) {
										page -= 1;
									}
									ToastUtils.show(obj.getString("message"));
									if (AppConfig.FORBIDDEN_CODE.equals(obj
											.getString("errorCode"))) {
										AppUtils.restartAppAfterLogout(DiningFoodActivity.this);
									}
								}
							}
						});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_CODE reply from DiningFoodInfoActivity counts; it carries the dish's
		// latest grade in the "grade" extra.
		if (RequestCodes.REQUEST_CODE == requestCode && RequestCodes.RESULT_CODE == resultCode) {
			Bundle bundle = data.getExtras();
			// selectedPosition was saved at tap time; minus one maps it to foodList, and only the
			// grade of that dish is replaced.
			FoodBean foodBean = foodList.get(selectedPosition - 1);
			foodBean.setGrade(bundle.getString("grade"));
			foodList.set(selectedPosition - 1, foodBean);
			if(foodAdapter != null){
				foodAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dining_food);
		foodListView = (PullRefreshListView) findViewById(R.id.pl_dining_food);
		jiageLayout = (LinearLayout) findViewById(R.id.ll_dining_jiage);
		jiageBox = (CheckBox) findViewById(R.id.cb_dining_jiage);
		pingfenLayout = (LinearLayout) findViewById(R.id.ll_dining_pingfen);
		pingfenBox = (CheckBox) findViewById(R.id.cb_dining_pingfen);
		// The list must exist before loadFoods, whose success callback appends to it.
		foodList = new ArrayList<FoodBean>();
		((TextView) findViewById(R.id.titleTextView)).setText("菜品查看");
		((ImageView) findViewById(R.id.rightImageViewBtn)).setImageResource(R.drawable.notice_she);

		loadFoods();

		foodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedPosition = position;
				startActivityForResult(new Intent(DiningFoodActivity.this,
						DiningFoodInfoActivity.class)
						.putExtra("food", (Serializable) foodList.get(position - 1)),
						RequestCodes.REQUEST_CODE);
			}
		});

		foodListView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (foodList != null && foodList.size() != 0) {
					// Removing the list from itself empties it; the adapter is notified so the old
					// rows vanish before page 1 reloads.
					foodList.removeAll(foodList);
					if (foodAdapter != null) {
						foodAdapter.notifyDataSetChanged();
					}
				}
				page = 1;
				loadFoods();
			}
		});

		foodListView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				page += 1;
				loadFoods();
			}
		});

	}

	/**
	 * Opens the dish search screen without waiting for a result.
	 */
	public void search(View v) {
		startActivity(new Intent(this, FoodSearchActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
