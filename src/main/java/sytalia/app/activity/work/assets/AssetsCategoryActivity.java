/*
 * Lets the user tick one or more asset categories under one of three tabs and returns the ticked
 * titles and ids to the caller. Category lookup first needs the dictionary entries in listZD.
 * These come from the response cached in SharedPreferences "kind_" under "kind_guzilx", or from
 * getKind, which fetches and caches that response and then calls getDataTosp. Each tab's text is
 * matched against the entry labels, and getData loads the categories for every matching entry id
 * into a DataBeanAdapter. The list rows and the select-all box keep each other in step, and the
 * confirm button packs the checked rows into the result.
 */
package sytalia.app.activity.work.assets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.DataBeanAdapter;
import sytalia.app.model.KindItem;
import sytalia.app.domain.DataBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.LListView;

public class AssetsCategoryActivity extends BaseActivity {

	private LListView categorylist;
	private TextView typetv3, typetv1, typetv2,asstes_Btn;
	private View view3, view2, view1;
	/**
	 * Besides picking the initial tab, this value makes a tap on the already selected tab do
	 * nothing and is returned in the result bundle.
	 */
	private int flag = 1;// 当前选中的类别页签：1、2、3
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	private CheckBox checkBox;
	private List<DataBean> list;
	private DataBeanAdapter mAdapter;
	/**
	 * Appended to by getDataTosp. A tab selects every entry whose label contains that tab's text.
	 */
	private List<KindItem> listZD = new ArrayList<KindItem>(); // 数据字典条目

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_assets_category);

		categorylist = (LListView) findViewById(R.id.category_list);
		view3 = findViewById(R.id.view3);
		view2 = findViewById(R.id.view2);
		view1 = findViewById(R.id.view1);

		typetv3 = (TextView) findViewById(R.id.type_tv3);
		typetv2 = (TextView) findViewById(R.id.type_tv2);
		typetv1 = (TextView) findViewById(R.id.type_tv1);
		asstes_Btn = (TextView) findViewById(R.id.asstes_Btn);

		checkBox = (CheckBox) findViewById(R.id.category_quanxuan);
		TextView titleTV = (TextView) this.findViewById(R.id.titleTextView);
		titleTV.setText("选择类别");
		// An empty cached string means the dictionary was never stored, so it is fetched from the
		// network. Otherwise the cached copy is parsed without a request.
		SharedPreferences share = getSharedPreferences("kind_", Context.MODE_PRIVATE);
		String string = share.getString("kind_guzilx", "");
		if ("".equals(string)) {
			getKind();
		}else {
			getDataTosp();
		}

		// Reads the box state after the click has toggled it, so a tick checks every row and an
		// untick clears them.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (checkBox.isChecked()) {
					btnSelectAllList();
				} else {
					btnNoList();
				}
			}
		});
		asstes_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts the checked rows. The count stays zero when no adapter exists or it is
				// not checkable, so the toast is shown instead of returning a result.
				int cln = 0;
				if (mAdapter != null) {
					if (mAdapter.checkable) {
						for (int i = 0; i < mAdapter.getCount(); i++) {
							if (((DataBean) mAdapter.getItem(i)).isCheck) {
								cln++;
							}
						}
					}
				}
				if (cln != 0) {
					btnOperateList();
				} else {
					ToastUtils.showToast("未选择类型");
				}
			}
		});
		categorylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the tapped row's check flag, then recomputes whether the select-all box
				// should be ticked.
				if (((DataBean) mAdapter.getItem(position)).isCheck) {
					((DataBean) mAdapter.getItem(position)).isCheck = false;
				} else {
					((DataBean) mAdapter.getItem(position)).isCheck = true;
				}
				mAdapter.notifyDataSetChanged();

				if (mAdapter != null) {
					int cln = 0;
					if (mAdapter.checkable) {
						for (int i = 0; i < mAdapter.getCount(); i++) {
							if (((DataBean) mAdapter.getItem(i)).isCheck) {
								cln++;
							}
						}
					}
					// The box is ticked only when every row is checked. For example, 4 of 4 ticks
					// it and 3 of 4 clears it. A non-checkable adapter counts 0, so the box then
					// clears whenever rows exist.
					if (cln == mAdapter.getCount()) {
						checkBox.setChecked(true);
					} else {
						checkBox.setChecked(false);
					}
				}
			}
		});

	}

	@Override
	public void back(View v) {
		finish();
	}

	/**
	 * Every tab case follows the same order: return early if already selected, recolor the three
	 * labels, show only that tab's indicator, clear the list, request categories, then reset the
	 * select-all box. If several labels match, getData runs once per match, and each successful
	 * response replaces the adapter, so the last reply wins.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.type_tv1:
			if (flag == 1) {
				return;
			}
			typetv1.setTextColor(getResources().getColor(R.color.btn_blue_normal));
			typetv2.setTextColor(getResources().getColor(R.color.grid_state_focused));
			typetv3.setTextColor(getResources().getColor(R.color.grid_state_focused));

			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			flag = 1;
			// Empties the list view at once, so the previous tab's rows are not shown while the
			// new request is pending.
			categorylist.setAdapter(null);

			if (listZD != null && listZD.size() != 0) {
				for (int i = 0; i < listZD.size(); i++) {
					if (listZD.get(i).getLabel().contains(typetv1.getText().toString())) {
						getData(listZD.get(i).getId());
					}
				}
			}
			checkBox.setChecked(false);
			break;
		case R.id.type_tv2:
			if (flag == 2) {
				return;
			}
			typetv2.setTextColor(getResources().getColor(R.color.btn_blue_normal));
			typetv1.setTextColor(getResources().getColor(R.color.grid_state_focused));
			typetv3.setTextColor(getResources().getColor(R.color.grid_state_focused));

			view1.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.VISIBLE);
			flag = 2;
			categorylist.setAdapter(null);

			if (listZD != null && listZD.size() != 0) {
				for (int i = 0; i < listZD.size(); i++) {
					if (listZD.get(i).getLabel().contains(typetv2.getText().toString())) {
						getData(listZD.get(i).getId());
					}
				}
			}
			checkBox.setChecked(false);
			break;
		case R.id.type_tv3:
			if (flag == 3) {
				return;
			}
			typetv3.setTextColor(getResources().getColor(R.color.btn_blue_normal));
			typetv1.setTextColor(getResources().getColor(R.color.grid_state_focused));
			typetv2.setTextColor(getResources().getColor(R.color.grid_state_focused));

			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.VISIBLE);
			flag = 3;
			categorylist.setAdapter(null);

			if (listZD != null && listZD.size() != 0) {
				for (int i = 0; i < listZD.size(); i++) {
					if (listZD.get(i).getLabel().contains(typetv3.getText().toString())) {
						getData(listZD.get(i).getId());
					}
				}
			}
			checkBox.setChecked(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Parses the cached response and adds an item made from each result's ID and LABEL to listZD.
	 * This happens only when "message" equals the success text. It then loads the categories for
	 * tab 1, the default tab.
	 */
	private void getDataTosp() {
		SharedPreferences share = getSharedPreferences("kind_",Context.MODE_PRIVATE);
		String string = share.getString("kind_guzilx", "");
		if (!TextUtils.isEmpty(string)) {
			try {
				JSONObject object = new JSONObject(string);
				// getString throws JSONException when "message" is absent. The catch below then
				// leaves listZD unchanged, so no categories load.
				if (!TextUtils.isEmpty(object.getString("message"))) {
					if ("查询成功".equals(object.getString("message"))) {
						JSONArray jsonArray = object.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							KindItem kIItem = new KindItem();
							kIItem.setId(jsonArray.getJSONObject(i).getString("ID"));
							kIItem.setLabel(jsonArray.getJSONObject(i).getString("LABEL"));
							listZD.add(kIItem);
						}
					}
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			// Reached when nothing was cached, for example after getKind received a response whose
			// message was not the success text, since getKind still calls this method.
			ToastUtils.showMessage((Object)"错误");
		}
		// Uses tab 1's text because flag starts at 1 and the first tab is shown on entry.
		if (listZD != null && listZD.size() != 0) {
			for (int i = 0; i < listZD.size(); i++) {
				if (listZD.get(i).getLabel().contains(typetv1.getText().toString())) {
					getData(listZD.get(i).getId());
				}
			}
		}
	}

	/**
	 * Posts the dictionary lookup for kind "GDZCLX" and "biz". The body is cached only when its
	 * message is the success text, and getDataTosp then runs either way.
	 */
	public void getKind() {
		// 数据字典
		HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl,
				ApiParams.forKindType("GDZCLX", "biz"), new ResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						SharedPreferences share = getSharedPreferences("kind_", Context.MODE_PRIVATE);
						String body = new String(responseBody);
						try {
							if ("查询成功".equals(new JSONObject(body).optString("message"))) {
								// apply updates the in-memory preferences immediately, so the
								// getDataTosp call below already reads this body even though the
								// disk write is asynchronous.
								share.edit().putString("kind_guzilx", body).apply();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						getDataTosp();
					};
				});

	}

	/**
	 * 按数据字典的 id 加载资产类别列表
	 */
	private void getData(String dtype) {

		// Posts the dictionary id with "1". Only errorCode 200 is handled. Any other code or a
		// JSON error leaves the adapter and list view as they were.
		HttpRequestManager.getInstance().post(this, ApiEndpoints.findAssetTypeUrl, ApiParams.forDtype(dtype, "1"),
				new ResponseHandler(this) {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jsonObject = new JSONObject(new String(responseBody));
							int int1 = jsonObject.getInt("errorCode");
							if (int1 == 200) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								List<DataBean> list = new ArrayList<DataBean>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject job = (JSONObject) jsonArray.get(i);
									// Each row is built from the server's "id" and "typeName",
									// which btnOperateList later returns as id and title.
									DataBean bean = new DataBean(job.getString("id"), job.getString("typeName"));
									list.add(bean);
								}
								if (list != null && list.size() != 0) {
									mAdapter = new DataBeanAdapter(AssetsCategoryActivity.this, list);
									categorylist.setAdapter(mAdapter);
								} else {
									// An empty result clears mAdapter, so the confirm button finds
									// no checked rows. The list view keeps whatever adapter it
									// had, which is none after a tab switch.
									mAdapter = null;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 取消全选方法
	public void btnNoList() {
		// Clears every row's check only when an adapter exists and is checkable, then redraws the
		// list.
		if (mAdapter != null) {
			if (mAdapter.checkable) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					((DataBean) mAdapter.getItem(i)).isCheck = false;
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	// 操作按钮方法
	public void btnOperateList() {
		// Builds the titles and ids of the checked rows, in list order, as two parallel lists with
		// matching indexes.
		ArrayList<String> arrayList = new ArrayList<String>();
		ArrayList<String> arrayList1 = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		// Only reached from the confirm button after it counted at least one checked row, which
		// already required a non-null, checkable adapter.
		if (mAdapter.checkable) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				if (((DataBean) mAdapter.getItem(i)).isCheck) {
					sb.append(((DataBean) mAdapter.getItem(i)).title);
					arrayList.add(((DataBean) mAdapter.getItem(i)).title);
					arrayList1.add(((DataBean) mAdapter.getItem(i)).id);
				}
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("list", arrayList);
			bundle.putStringArrayList("listId", arrayList1);
			// The tab number lets the caller tell which of the three tabs the categories came
			// from.
			bundle.putInt("flag", flag);
			intent.putExtra("listB", bundle);
			setResult(RequestCodes.CATEGORY_RESULT, intent);
			finish();
		}
	}

	// 全选方法
	public void btnSelectAllList() {
		// Mirrors btnNoList but marks every row checked.
		if (mAdapter != null) {
			if (mAdapter.checkable) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					((DataBean) mAdapter.getItem(i)).isCheck = true;
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
