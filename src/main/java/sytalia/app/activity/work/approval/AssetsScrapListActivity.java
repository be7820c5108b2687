/*
 * Lets the user pick one fixed asset to scrap from a paged list with three tabs, then hands that
 * asset back to the calling screen. Tabs 1 and 2 request assets by a type dictionary id plus
 * orgId, and tab 3 requests phone-type records by orgId alone. On create it reads filters from the
 * intent and loads the status and type dictionaries, from the "kind_" SharedPreferences cache or
 * from the network. Loading the type dictionary fires the first asset request. After that, tab
 * clicks and pull-to-refresh drive loadAssets, which shares pageNumber, currentTab and the three
 * accumulating lists with the two adapters.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.assets.AssetInfosActivity;
import sytalia.app.model.KindItem;
import sytalia.app.domain.AssetsInfo;
import sytalia.app.domain.AssetsInfoPh;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullToRefreshView;

//资产列表 三个页签 单选择 手机类型是另一种数据
public class AssetsScrapListActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * One-based page sent with every asset request. Footer refresh adds one, and every failed or
	 * empty response takes one back off, but never below 1.
	 */
	private int pageNumber = 1;
	private String departmentId, startTime, endTime, assetCode;
	private String orgId;
	private TextView typeTab1, typeTab2, typeTab3, rightButton;
	private View tabIndicator1, tabIndicator2, tabIndicator3,xian;
	private ListView listView;
	private PullToRefreshView refreshView;
	/**
	 * Ranges over 1 to 3. It picks the endpoint, the backing list, the adapter used by
	 * rightButton, and the kindList index (currentTab - 1) whose id is sent.
	 */
	int currentTab = 1;
	private Gson gson;
	private AssetAdapter assetAdapter;
	private PhAssetAdapter phAdapter;
	/**
	 * Filled in dictionary order by loadCachedTypeKinds. Entry i - 1 supplies the type id for tab
	 * i. It is appended to on each load and never cleared here.
	 */
	private List<KindItem> kindList = new ArrayList<KindItem>();
	/**
	 * Pages accumulate here. Each adapter keeps a reference to this same list object, so clearing
	 * the list in place empties what the adapter shows.
	 */
	private List<AssetsInfo.ResultEntity.ResultListEntity> typeOneList = new ArrayList<AssetsInfo.ResultEntity.ResultListEntity>();
	private List<AssetsInfo.ResultEntity.ResultListEntity> typeTwoList = new ArrayList<AssetsInfo.ResultEntity.ResultListEntity>();
	private List<AssetsInfoPh.ResultEntity.ResultListEntity> phList = new ArrayList<AssetsInfoPh.ResultEntity.ResultListEntity>();
	/**
	 * Maps numeric status ids to labels. The adapters use it to fill and colour each row's status
	 * text.
	 */
	private List<KindItem> statusOptions = new ArrayList<KindItem>();
	private List<KindItem> kindOptions = new ArrayList<KindItem>();
	private LinearLayout xianName, lieName;
	private List<String> categoryList = new ArrayList<String>();
	private List<String> statusList = new ArrayList<String>();

	/**
	 * Comma-joined forms of categoryList and statusList, built in onCreate.
	 */
	private String categoryIds, statusIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets_scrap_list);

		// 初始化view
		initViews();

		// Each extra is copied only when present, so a missing extra leaves its field null.
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getStringExtra("bumenId") != null) {
				departmentId = intent.getStringExtra("bumenId");
			}
			if (intent.getStringExtra("startTime") != null) {
				startTime = intent.getStringExtra("startTime");
			}
			if (intent.getStringExtra("endTime") != null) {
				endTime = intent.getStringExtra("endTime");
			}
			if (intent.getStringExtra("code") != null) {
				assetCode = intent.getStringExtra("code");
			}
			//获取传过来的资产类别和资产状态的数据
			if (intent.getStringArrayListExtra("leibieList") != null) {		
				// When a category list is passed in, the two header rows and the divider are
				// hidden; otherwise they are shown.
				xianName.setVisibility(View.GONE);
				lieName.setVisibility(View.GONE);
				xian.setVisibility(View.GONE);
				categoryList = intent.getStringArrayListExtra("leibieList");
				// Joins without a trailing comma: ["3","7","9"] becomes "3,7,9", and an empty list
				// gives "".
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < categoryList.size(); i++) {
					sb.append(categoryList.get(i));
					if (i < categoryList.size() - 1) {
						sb.append(",");
					}
				}
				categoryIds = sb.toString();
			} else {
				xianName.setVisibility(View.VISIBLE);
				lieName.setVisibility(View.VISIBLE);
				xian.setVisibility(View.VISIBLE);
			}
			// Built the same way as categoryIds: ["1","2"] becomes "1,2".
			if (intent.getStringArrayListExtra("ZhuangtaiList") != null) {
				statusList = intent.getStringArrayListExtra("ZhuangtaiList");
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < statusList.size(); i++) {
					sb.append(statusList.get(i));
					if (i < statusList.size() - 1) {
						sb.append(",");
					}
				}
				statusIds = sb.toString();
			}
		}
		// Shared by both response handlers in loadAssets to turn the response body into AssetsInfo
		// or AssetsInfoPh.
		gson = new Gson();

		// 设置下拉刷新监听
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setLastUpdated(DateUtils.getCurrentTime());

		((ImageView) findViewById(R.id.rightImageViewBtn)).setImageDrawable(getResources()
				.getDrawable(R.drawable.search_bar_icon_normal));

		// Stays null when no orgid was saved at login; it is then passed as null to every asset
		// request.
		if (!TextUtils.isEmpty(getSharedPreferences("login", MODE_PRIVATE).getString("orgid", ""))) {
			orgId = getSharedPreferences("login", MODE_PRIVATE).getString("orgid", "");
		}
		// 获取固资状态字典项
		if (!TextUtils.isEmpty(getSharedPreferences("kind_", MODE_PRIVATE).getString("kind_guzizt", ""))) {
			// A cached status dictionary is parsed right away. It is handled before the type
			// dictionary, so when both are cached, statusOptions is filled before any asset
			// request goes out.
			loadCachedStatusKinds();
		} else {
			fetchStatusKinds();
		}
		// 获取固定资产类型字典项
		if (!TextUtils.isEmpty(getSharedPreferences("kind_", MODE_PRIVATE).getString("kind_guzilx", ""))) {
			// Either branch ends in loadCachedTypeKinds. That method fires the first loadAssets,
			// so without a type dictionary the list stays empty.
			loadCachedTypeKinds();
		} else {
			fetchTypeKinds();
		}
		//返回选中的固资
		rightButton.setOnClickListener(new View.OnClickListener() {
			// Returns the selected row of the adapter for the current tab. Tab 3 returns an
			// AssetsInfoPh entity and tabs 1 and 2 return an AssetsInfo entity, both under "ent",
			// with the tab number under "flag".
			public void onClick(final View v) {
				if (currentTab == 3) {
					// getSelectedPosition returns -1 until a row has been chosen and the list
					// redrawn; in that case only a toast is shown and the screen stays open.
					if (phAdapter != null && phAdapter.getSelectedPosition() != -1) {
						Intent intent = new Intent(AssetsScrapListActivity.this, AssetsScrapActivity.class);
						intent.putExtra("flag", currentTab);
						intent.putExtra("ent", (AssetsInfoPh.ResultEntity.ResultListEntity) phAdapter.getItem(phAdapter
								.getSelectedPosition()));
						// The caller gets the result code SELECT_ASSET, not RESULT_OK, so it must
						// check that code.
						setResult(RequestCodes.SELECT_ASSET, intent);
						Toast.makeText(AssetsScrapListActivity.this,
								"adapter.getInt():" + ((AssetsInfoPh.ResultEntity.ResultListEntity) phAdapter
										.getItem(phAdapter.getSelectedPosition())).getUsage() + "",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						ToastUtils.show( "未选择固资");
					}
				} else {
					// Covers tabs 1 and 2, which share assetAdapter. Whichever of them loaded last
					// owns the adapter.
					if (assetAdapter != null && assetAdapter.getSelectedPosition() != -1) {
						//返回到上一个界面传数据
						Intent intent = new Intent(AssetsScrapListActivity.this, AssetsScrapActivity.class);
						intent.putExtra("flag", currentTab);
						intent.putExtra("ent", (AssetsInfo.ResultEntity.ResultListEntity) assetAdapter
								.getItem(assetAdapter.getSelectedPosition()));
						setResult(RequestCodes.SELECT_ASSET, intent);
						Toast.makeText(AssetsScrapListActivity.this,
								"adapter.getInt():" + assetAdapter.getSelectedPosition() + "", Toast.LENGTH_SHORT)
								.show();
						finish();
					} else {
						ToastUtils.show( "未选择固资");
					}
				}
			}
		});
	}

	/**
	 * The back control just closes the screen with no result set.
	 */
	@Override
	public void back(View v) {
		finish();
	}

	/**
	 * Binds the views the rest of the class uses. It must run before onCreate touches xianName,
	 * lieName or xian.
	 */
	private void initViews() {
		rightButton = (TextView) findViewById(R.id.asstes_Btn);
		refreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);
		listView = (ListView) findViewById(R.id.assets_getdata);
		xian = findViewById(R.id.xian);
		xianName = (LinearLayout) findViewById(R.id.xianName);
		tabIndicator3 = findViewById(R.id.view3);
		tabIndicator2 = findViewById(R.id.view2);
		tabIndicator1 = findViewById(R.id.view1);
		lieName = (LinearLayout) findViewById(R.id.lieName);
		typeTab3 = (TextView) findViewById(R.id.type_tv3);
		typeTab2 = (TextView) findViewById(R.id.type_tv2);
		typeTab1 = (TextView) findViewById(R.id.type_tv1);
		((TextView) findViewById(R.id.titleTextView)).setText("申请报废");
	}

	/**
	 * Fetches the type dictionary, kind "GDZCLX". On success it caches the raw body and then
	 * parses it through loadCachedTypeKinds.
	 */
	public void fetchTypeKinds() {
		HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl,
				ApiParams.forKindType("GDZCLX", "biz"), new ResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						super.onSuccess(statusCode, headers, body);
						// The body is cached before parsing. If parsing adds nothing to kindList,
						// the cache entry is removed so the next start fetches it again instead of
						// reusing a bad body.
						getSharedPreferences("kind_", MODE_PRIVATE).edit()
								.putString("kind_guzilx", new String(body)).commit();
						loadCachedTypeKinds();
						if (kindList.isEmpty()) {
							getSharedPreferences("kind_", MODE_PRIVATE).edit().remove("kind_guzilx").commit();
						}
					}
				});
	}

	// 获取固资状态字典项
	public void fetchStatusKinds() {
		// Fetches the status dictionary, kind "GDZCZT". It uses the same cache-then-parse and
		// remove-if-empty steps as fetchTypeKinds, but never triggers an asset load.
		HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl,
				ApiParams.forKindType("GDZCZT", "biz"), new ResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						super.onSuccess(statusCode, headers, body);
						getSharedPreferences("kind_", MODE_PRIVATE).edit()
								.putString("kind_guzizt", new String(body)).commit();
						loadCachedStatusKinds();
						if (statusOptions.isEmpty()) {
							getSharedPreferences("kind_", MODE_PRIVATE).edit().remove("kind_guzizt").commit();
						}
					}
				});
	}

	/**
	 * Parses the cached type JSON into kindList. If anything was added, it starts loading the
	 * current tab using the first entry's id.
	 */
	private void loadCachedTypeKinds() {
		String cachedKindJson = getSharedPreferences("kind_", MODE_PRIVATE).getString("kind_guzilx", "");
		if (!TextUtils.isEmpty(cachedKindJson)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(cachedKindJson);
				// Entries are read only when the message equals "查询成功". Any other message leaves
				// kindList unchanged and no request is made.
				if (!TextUtils.isEmpty(jsonObject.getString("message"))
						&& ("查询成功").equals(jsonObject.getString("message"))) {
					JSONArray datas = jsonObject.getJSONArray("result");
					for (int i = 0; i < datas.length(); i++) {
						KindItem kindOption = new KindItem();
						// Type ids are kept as strings because they are sent back as the type
						// parameter. Status ids, by contrast, are read as ints.
						kindOption.setId(datas.getJSONObject(i).getString("ID"));
						kindOption.setLabel(datas.getJSONObject(i).getString("LABEL"));
						kindList.add(kindOption);
					}
					// Always sends kindList.get(0) here, whatever the tab. Later tab clicks and
					// refreshes use kindList.get(currentTab - 1) instead.
					if (kindList.size() != 0 && statusOptions != null) {
						// 设置默认固资类型
						String type = kindList.get(0).getId();
						loadAssets(currentTab, type, orgId);
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged. Entries added before the failure stay in
				// kindList.
				e.printStackTrace();
			}
		} else {
			// Reached only when no cached body exists; it prints rather than shows a toast.
			ToastUtils.print("错误");
		}
	}

	/**
	 * Parses the cached status JSON into statusOptions. It accepts the same message check as the
	 * type loader.
	 */
	private void loadCachedStatusKinds() {
		String cachedKindJson = getSharedPreferences("kind_", MODE_PRIVATE).getString("kind_guzizt", "");
		if (!TextUtils.isEmpty(cachedKindJson)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(cachedKindJson);
				if (!TextUtils.isEmpty(jsonObject.getString("message"))
						&& ("查询成功").equals(jsonObject.getString("message"))) {
					JSONArray datas = jsonObject.getJSONArray("result");
					for (int i = 0; i < datas.length(); i++) {
						KindItem kindOption = new KindItem();
						// Stored as an int so the adapters can match it against each row's
						// getUseStatus() with ==.
						kindOption.setStatusId(datas.getJSONObject(i).getInt("ID"));
						kindOption.setLabel(datas.getJSONObject(i).getString("LABEL"));
						statusOptions.add(kindOption);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.print( "错误");
		}
	}

	/*
	 * type 当前页签, restType 固资类型字典 ID; 页签3 只按 orgId 查询
	 */
	public void loadAssets(final int type, final String restType, final String orgId) {
		// Tabs 1 and 2 use the paged asset endpoint with restType. Any other tab value falls to
		// the phone endpoint, which ignores restType.
		if (type == 1 || type == 2) {
			HttpRequestManager.getInstance().post(this, ApiEndpoints.findAssetPageUrl,
					ApiParams.forDtypePage(restType, orgId, pageNumber), new ResponseHandler(this) {
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
							super.onFailure(statusCode, headers, body, error);
							// Rolls back the page number so the next footer pull asks for the same
							// page again. Example: a request for page 3 fails, pageNumber returns
							// to 2, and the next pull requests page 3 once more.
							if (pageNumber != 1) {
								pageNumber = pageNumber - 1;
							}
							AppUtils.showErrorToast(statusCode);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] body) {
							super.onSuccess(statusCode, headers, body);
							ToastUtils.print( new String(body));
							try {
								JSONObject jsonObject = new JSONObject(new String(body));
								// A business status of 200 means the body holds a result list. Any
								// other code shows the server message and rolls back the page.
								if (jsonObject.getInt("errorCode") == 200) {
									Type jsonType = new TypeToken<AssetsInfo>() {
									}.getType();
									AssetsInfo list = gson.fromJson((new String(body)), jsonType);
									// A null list shows the server message, while an empty list
									// shows the no-data string. Both roll back the page and end
									// the footer spinner.
									if ((list.getResult().getResultList() == null)
											|| (list.getResult().getResultList().size() == 0)) {
										if (list.getResult().getResultList() != null) {
											String NoMoreData = "";
											if (pageNumber != 1) {
												pageNumber = pageNumber - 1;
											}
											refreshView.onFooterRefreshComplete();
											NoMoreData = getResources().getString(R.string.zanwushuju);
											ToastUtils.show( NoMoreData);
										} else {
											if (pageNumber != 1) {
												pageNumber = pageNumber - 1;
											}
											refreshView.onFooterRefreshComplete();
											ToastUtils.show( jsonObject.getString("message"));
										}
									} else {
										List<AssetsInfo.ResultEntity.ResultListEntity> resultList = list.getResult()
												.getResultList();
										// Appends the new page to the tab's list and builds a new
										// adapter over it. This resets the checked row to -1 after
										// every page.
										if (type == 1) {
											typeOneList.addAll(resultList);
											assetAdapter = new AssetAdapter(type, typeOneList);
										} else {
											typeTwoList.addAll(resultList);
											assetAdapter = new AssetAdapter(type, typeTwoList);
										}
										listView.setAdapter(assetAdapter);
										assetAdapter.notifyDataSetChanged();
									}
								} else {
									refreshView.onFooterRefreshComplete();
									ToastUtils.show( jsonObject.getString("message"));
									if (pageNumber != 1) {
										pageNumber = pageNumber - 1;
									}
									// errorCode is compared as a string against FORBIDDEN_CODE. A
									// match logs the user out and restarts the app.
									if (sytalia.app.utils.AppConfig.FORBIDDEN_CODE.equals(jsonObject
											.getString("errorCode"))) {
										AppUtils.restartAppAfterLogout(AssetsScrapListActivity.this);
									}
								}
							} catch (JSONException e) {
								// A body that is not valid JSON rolls back the page in the same
								// way as a failed request.
								if (pageNumber != 1) {
									pageNumber = pageNumber - 1;
								}
								e.printStackTrace();
								ToastUtils.showDataError(AssetsScrapListActivity.this);
							}
						}
					});
		} else {
			// Phone-type records for tab 3 are paged by orgId only, with the same rollback rules
			// as the branch above.
			HttpRequestManager.getInstance().post(this, ApiEndpoints.findAssetPhonePageUrl,
					ApiParams.forOrgPage(orgId, pageNumber), new ResponseHandler(this) {
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
							super.onFailure(statusCode, headers, body, error);
							if (pageNumber != 1) {
								pageNumber = pageNumber - 1;
							}
							AppUtils.showErrorToast(statusCode);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] body) {
							super.onSuccess(statusCode, headers, body);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(new String(body));
								if (jsonObject.getInt("errorCode") == 200) {
									Type jsonType = new TypeToken<AssetsInfoPh>() {
									}.getType();
									AssetsInfoPh list = gson.fromJson((new String(body)), jsonType);
									if ((list.getResult().getResultList() == null)
											|| (list.getResult().getResultList().size() == 0)) {
										if (list.getResult().getResultList() != null) {
											String NoMoreData = "";
											if (pageNumber != 1) {
												pageNumber = pageNumber - 1;
											}
											refreshView.onFooterRefreshComplete();
											NoMoreData = getResources().getString(R.string.zanwushuju);
											ToastUtils.show( NoMoreData);
										} else {
											if (pageNumber != 1) {
												pageNumber = pageNumber - 1;
											}
											refreshView.onFooterRefreshComplete();
											ToastUtils.show( jsonObject.getString("message"));
										}
									} else {
										List<AssetsInfoPh.ResultEntity.ResultListEntity> resultList = list.getResult()
												.getResultList();
										// Pages accumulate in phList, and a fresh PhAssetAdapter
										// is built each time, which clears the selection.
										phList.addAll(resultList);
										phAdapter = new PhAssetAdapter(phList, type);

										listView.setAdapter(phAdapter);
										phAdapter.notifyDataSetChanged();
									}
								} else {
									refreshView.onFooterRefreshComplete();
									ToastUtils.show( jsonObject.getString("message"));
									if (pageNumber != 1) {
										pageNumber = pageNumber - 1;
									}
									if (sytalia.app.utils.AppConfig.FORBIDDEN_CODE.equals(jsonObject
											.getString("errorCode"))) {
										AppUtils.restartAppAfterLogout(AssetsScrapListActivity.this);
									}
								}
							} catch (JSONException e) {
								if (pageNumber != 1) {
									pageNumber = pageNumber - 1;
								}
								e.printStackTrace();
								ToastUtils.showDataError( AssetsScrapListActivity.this);
							}
						}
					});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 底部刷新
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Advances the page before the request. loadAssets undoes this if the page comes back
		// failed or empty.
		pageNumber = pageNumber + 1;
		// Without a type dictionary there is no id to send, so no request is made. The spinner is
		// still closed by the delayed task below.
		if (kindList.size() != 0)
			loadAssets(currentTab, kindList.get(currentTab - 1).getId(), orgId);
		// Closes the footer spinner after one second, whether or not the response has arrived.
		refreshView.postDelayed(new Runnable() {
			public void run() {
				refreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	// 头部刷新
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Removing a list from itself empties it. All three lists are cleared, not just the
		// current tab's, and the page goes back to 1.
		typeOneList.removeAll(typeOneList);
		typeTwoList.removeAll(typeTwoList);
		phList.removeAll(phList);
		pageNumber = 1;
		if (kindList.size() != 0)
			loadAssets(currentTab, kindList.get(currentTab - 1).getId(), orgId);
		// Redraws the adapter of tab 1 or 2, since its backing list was just emptied in place. Tab
		// 3's adapter is only replaced when new data arrives.
		if (assetAdapter != null) {
			assetAdapter.notifyDataSetChanged();
		}
		refreshView.postDelayed(new Runnable() {
			public void run() {
				refreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * Handles taps on the three tab labels. Tapping the current tab does nothing.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.type_tv1:
			if (currentTab == 1) {
				return;
			}
			// The chosen tab's label turns blue and its indicator shows; the other two labels turn
			// grey and their indicators hide.
			typeTab1.setTextColor(getResources().getColor(R.color.btn_blue_normal));
			typeTab2.setTextColor(getResources().getColor(R.color.grid_state_focused));
			typeTab3.setTextColor(getResources().getColor(R.color.grid_state_focused));
			tabIndicator1.setVisibility(View.VISIBLE);
			tabIndicator2.setVisibility(View.INVISIBLE);
			tabIndicator3.setVisibility(View.INVISIBLE);
			currentTab = 1;
			// Detaches the old tab's rows right away so they are not shown under the new tab while
			// loading.
			listView.setAdapter(null);
			// With no type dictionary the tab still switches visually but loads nothing.
			if (kindList == null || kindList.size() == 0) {
				return;
			}
			// Only this tab's list is reset before reloading from page 1.
			typeOneList.removeAll(typeOneList);
			pageNumber = 1;
			loadAssets(currentTab, kindList.get(currentTab - 1).getId(), orgId);
			break;
		case R.id.type_tv2:
			if (currentTab == 2) {
				return;
			}
			typeTab2.setTextColor(getResources().getColor(R.color.btn_blue_normal));
			typeTab1.setTextColor(getResources().getColor(R.color.grid_state_focused));
			typeTab3.setTextColor(getResources().getColor(R.color.grid_state_focused));
			tabIndicator1.setVisibility(View.INVISIBLE);
			tabIndicator3.setVisibility(View.INVISIBLE);
			tabIndicator2.setVisibility(View.VISIBLE);
			currentTab = 2;
			listView.setAdapter(null);
			if (kindList == null || kindList.size() == 0) {
				return;
			}
			typeTwoList.removeAll(typeTwoList);
			pageNumber = 1;
			loadAssets(currentTab, kindList.get(currentTab - 1).getId(), orgId);
			break;
		case R.id.type_tv3:
			if (currentTab == 3) {
				return;
			}
			typeTab3.setTextColor(getResources().getColor(R.color.btn_blue_normal));
			typeTab1.setTextColor(getResources().getColor(R.color.grid_state_focused));
			typeTab2.setTextColor(getResources().getColor(R.color.grid_state_focused));
			tabIndicator1.setVisibility(View.INVISIBLE);
			tabIndicator2.setVisibility(View.INVISIBLE);
			tabIndicator3.setVisibility(View.VISIBLE);
			currentTab = 3;
			listView.setAdapter(null);
			if (kindList == null || kindList.size() == 0) {
				return;
			}
			phList.removeAll(phList);
			pageNumber = 1;
			loadAssets(currentTab, kindList.get(currentTab - 1).getId(), orgId);
			break;

		default:
			break;
		}

	}

	// 页签1、2 的固资列表
	private class AssetAdapter extends BaseAdapter {
		/**
		 * Tab number passed on to the detail screen as "flag".
		 */
		private int flag;
		/**
		 * Copy of checkedPosition taken at the start of each getView. getSelectedPosition
		 * therefore reflects a tap only after the list has redrawn, which the tap itself requests.
		 */
		private int selectedPosition = -1; // 选中的位置
		/**
		 * Row the user tapped; -1 means none.
		 */
		int checkedPosition = -1;
		private List<AssetsInfo.ResultEntity.ResultListEntity> resultList;

		public AssetAdapter(int flag, List<AssetsInfo.ResultEntity.ResultListEntity> resultList) {
			this.flag = flag;
			this.resultList = resultList;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public void setCheckedPosition(int checkedPosition) {
			this.checkedPosition = checkedPosition;
		}

		@Override
		public int getCount() {
			return resultList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return resultList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Syncs the value rightButton reads with the latest tap before the row is drawn.
			selectedPosition = checkedPosition;
			final AssetViewHolder holder;
			if (convertView == null) {
				// The row layout is inflated once per recycled view, and its child views are
				// cached in the holder stored as the tag.
				convertView = LayoutInflater.from(AssetsScrapListActivity.this).inflate(R.layout.asset_item, null);
				holder = new AssetViewHolder();
				holder.checkBox = (RadioButton) convertView.findViewById(R.id.guZiZhuangTai);
				holder.codeView = (TextView) convertView.findViewById(R.id.assetListBianHao);
				holder.typeView = (TextView) convertView.findViewById(R.id.assetXiaoLei);
				holder.departmentView = (TextView) convertView.findViewById(R.id.assetListBuMen);
				holder.brandView = (TextView) convertView.findViewById(R.id.assetListPinPai);
				holder.statusHiddenView = (TextView) convertView.findViewById(R.id.guZiZhuangTaitv);
				holder.statusView = (TextView) convertView.findViewById(R.id.asset_item_info);
				holder.chooseLayout = (LinearLayout) convertView.findViewById(R.id.rt_list_choose);
				holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.asset_item_);
				convertView.setTag(holder);
			} else {
				holder = (AssetViewHolder) convertView.getTag();
			}
			final AssetsInfo.ResultEntity.ResultListEntity entity = resultList.get(position);

			holder.departmentView.setText(entity.getDepartmentName());
			holder.brandView.setText(entity.getBrandname());
			holder.typeView.setText(entity.getTypename());
			holder.codeView.setText(entity.getCode());
			// The hidden status text view is always hidden and the radio button always shown in
			// this list.
			holder.statusHiddenView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			// 资产状态
			for (int i = 0; i < statusOptions.size(); i++) {
				// Finds the status label for this row. Rows whose useStatus matches no entry keep
				// the text from the view's last use.
				if (entity.getUseStatus() == statusOptions.get(i).getStatusId()) {
					holder.statusView.setText(statusOptions.get(i).getLabel());
					// 使用 is coloured green, 闲置 orange and 维修 gray. Any other label leaves the text
					// colour as it is.
					if ("使用".equals(statusOptions.get(i).getLabel())) {
						holder.statusView.setTextColor(getResources().getColor(R.color.text_bj_green_normal));
					}
					if ("闲置".equals(statusOptions.get(i).getLabel())) {
						holder.statusView.setTextColor(getResources().getColor(R.color.text_bj_orange_normal));
					}
					if ("维修".equals(statusOptions.get(i).getLabel())) {
						holder.statusView.setTextColor(getResources().getColor(R.color.text_bj_gray_normal));
					}
				}
			}

			// The radio button's view id is replaced by the row position.
			holder.checkBox.setId(position);
			// Only the row at checkedPosition is drawn checked, so at most one row appears
			// selected.
			if (checkedPosition == position) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			// 设置子项中单选状态
			holder.chooseLayout.setOnClickListener(new View.OnClickListener() {
				// Tapping the choose area records this row and redraws the list. The redraw
				// updates the radio buttons and selectedPosition.
				@Override
				public void onClick(View v) {
					setCheckedPosition(position);
					assetAdapter.notifyDataSetChanged();
				}
			});
			// 点击子项查看详情
			holder.detailLayout.setOnClickListener(new View.OnClickListener() {
				// Tapping the detail area opens AssetInfosActivity with a bundle under "data"
				// holding the entity as "info" and the tab flag.
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", entity);
					bundle.putInt("flag", flag);
					startActivity(new Intent(AssetsScrapListActivity.this, AssetInfosActivity.class).putExtra("data",
							bundle));

				}
			});
			return convertView;

		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById.
		 */
		class AssetViewHolder {
			LinearLayout detailLayout;
			LinearLayout chooseLayout;
			RadioButton checkBox;
			TextView codeView;
			TextView typeView;
			TextView departmentView;
			TextView brandView;
			TextView statusHiddenView;
			TextView statusView;
		}

	}

	// 手机类型
	private class PhAssetAdapter extends BaseAdapter {
		/**
		 * Same selection scheme as AssetAdapter: getView copies checkedPosition into this field.
		 */
		private int selectedPosition = -1; // 选中的位置
		int checkedPosition = -1;
		private List<AssetsInfoPh.ResultEntity.ResultListEntity> resultList;
		private int flag;

		/**
		 * The argument order is list then flag, the reverse of AssetAdapter's constructor.
		 */
		public PhAssetAdapter(List<AssetsInfoPh.ResultEntity.ResultListEntity> resultList, int flag) {
			this.flag = flag;
			this.resultList = resultList;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public void setCheckedPosition(int checkedPosition) {
			this.checkedPosition = checkedPosition;
		}

		@Override
		public int getCount() {
			return resultList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return resultList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Refreshes the selection that rightButton reads for tab 3 before drawing the row.
			selectedPosition = checkedPosition;
			final PhAssetViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AssetsScrapListActivity.this).inflate(R.layout.asset_item, null);
				holder = new PhAssetViewHolder();
				holder.checkBox = (RadioButton) convertView.findViewById(R.id.guZiZhuangTai);
				holder.codeView = (TextView) convertView.findViewById(R.id.assetListBianHao);
				holder.typeView = (TextView) convertView.findViewById(R.id.assetXiaoLei);
				holder.departmentView = (TextView) convertView.findViewById(R.id.assetListBuMen);
				holder.brandView = (TextView) convertView.findViewById(R.id.assetListPinPai);
				holder.statusHiddenView = (TextView) convertView.findViewById(R.id.guZiZhuangTaitv);
				holder.statusView = (TextView) convertView.findViewById(R.id.asset_item_info);
				holder.chooseLayout = (LinearLayout) convertView.findViewById(R.id.rt_list_choose);
				holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.asset_item_);
				convertView.setTag(holder);
			} else {
				holder = (PhAssetViewHolder) convertView.getTag();
			}
			// Rows bind the same fields as in AssetAdapter, but from an AssetsInfoPh entity.
			final AssetsInfoPh.ResultEntity.ResultListEntity entity = resultList.get(position);

			holder.departmentView.setText(entity.getDepartmentName());
			holder.brandView.setText(entity.getBrandname());
			holder.typeView.setText(entity.getTypename());
			holder.codeView.setText(entity.getCode());
			holder.statusHiddenView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			// 资产状态
			for (int i = 0; i < statusOptions.size(); i++) {
				if (entity.getUseStatus() == statusOptions.get(i).getStatusId()) {
					holder.statusView.setText(statusOptions.get(i).getLabel());
					if ("使用".equals(statusOptions.get(i).getLabel())) {
						holder.statusView.setTextColor(getResources().getColor(R.color.text_bj_green_normal));
					}
					if ("闲置".equals(statusOptions.get(i).getLabel())) {
						holder.statusView.setTextColor(getResources().getColor(R.color.text_bj_orange_normal));
					}
					if ("维修".equals(statusOptions.get(i).getLabel())) {
						holder.statusView.setTextColor(getResources().getColor(R.color.text_bj_gray_normal));
					}
				}
			}

			// Marks only the tapped row as checked, as in AssetAdapter.
			holder.checkBox.setId(position);
			if (checkedPosition == position) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			// 设置子项中单选状态
			holder.chooseLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records this row and redraws through phAdapter, so the click only affects
					// the adapter currently held in that field.
					setCheckedPosition(position);
					phAdapter.notifyDataSetChanged();
				}
			});
			// 点击子项查看详情
			holder.detailLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Phone records go to the detail screen under the key "info2", not "info",
					// which tells it which entity type to read.
					bundle.putSerializable("info2", entity);
					bundle.putInt("flag", flag);

					startActivity(new Intent(AssetsScrapListActivity.this, AssetInfosActivity.class)
							.putExtra("data", bundle));

				}
			});
			return convertView;
		}

		/**
		 * Holds the same row views as AssetViewHolder for the phone list.
		 */
		class PhAssetViewHolder {
			LinearLayout detailLayout;
			LinearLayout chooseLayout;
			RadioButton checkBox;
			TextView codeView;
			TextView typeView;
			TextView departmentView;
			TextView brandView;
			TextView statusHiddenView;
			TextView statusView;
		}

	}

}
