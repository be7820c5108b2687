/*
 * Shows a paged list of approval flows in two tabs. Tapping a flow opens its detail screen, or in
 * pick mode returns the flow to the caller. setupViews reads the filters and starting tab from the
 * launching intent, wires the list, refresh and send actions, then calls loadData for page 1.
 * loadData picks the endpoint and page from tabState and the pageNo field and hands off to
 * fetchMyList or fetchList. Their handlers append to the shared items list behind the adapter and
 * roll pageNo back on any failure. Tab taps, the status toggle, filter results and broadcasts
 * reset filter fields, then clear and reload the list or edit one row.
 */
package sytalia.app.activity.work.approval;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.patrolmanagement.FormPatrolActivity;
import sytalia.app.activity.work.patrolmanagement.PatrolInfoActivity;
import sytalia.app.activity.work.patrolmanagement.PratolChageActivity;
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
import sytalia.app.widget.ChoseDialog;
import sytalia.app.widget.PullRefreshListView;

/**
 * State lives in fields read and written by the click handlers, the two response handlers and the
 * broadcast receiver; the adapter is built over the same items list, so edits to items appear
 * after notifyDataSetChanged.
 */
public class ApprovalMainPage extends BaseActivity implements View.OnClickListener {
	private PullRefreshListView listView;
	private ApprovalListAdapter adapter;
	private TextView typeTab2, typeTab1;
	/**
	 * 1 routes loadData to fetchMyList; any other value routes to fetchList.
	 */
	private int tabState = 1;
	/**
	 * Page last requested. loadData sets it to 1 for a fresh load or adds one for load-more, and
	 * every failure or empty page subtracts one again unless it is already 1.
	 */
	private int pageNo = 1;
	/**
	 * Same list instance the adapter is built over, so clearing or appending here and calling
	 * notifyDataSetChanged updates the rows without building a new adapter.
	 */
	private List<ApprovalItem> items = new ArrayList<ApprovalItem>();
	/**
	 * Assigned by loadData just before each fetch, which posts to it.
	 */
	String apiUrl = "";
	private int tabIndex = 1;
	private LinearLayout belowLayout;
	private LinearLayout topBar;
	/**
	 * Sent as the status parameter of both queries; set from the intent, from the filter page
	 * result, or to fixed codes by the tab and toggle handlers.
	 */
	private String statusFilter = "";
	private String pnamesFilter = "";
	private String typeFilter = "";
	private String startTimeFilter = "";
	private String endTimeFilter = "";
	private ImageView searchIcon;
	private TextView searchText;
	private TextView sendButton;

	private LinearLayout nameTypeLayout;

	/**
	 * Only read from the intent and only sent by fetchMyList; the fetchList query has no parameter
	 * for it or for ctimeBegin.
	 */
	private String groupType;
	private String ctimeBegin;

	/**
	 * Points at the most recently created instance; assigned in onCreate.
	 */
	public static ApprovalMainPage instance;

	/**
	 * Must run after setContentView and before setupViews, which dereferences these fields.
	 */
	private void bindViews() {
		belowLayout = (LinearLayout) findViewById(R.id.belowlayout);
		nameTypeLayout = (LinearLayout) findViewById(R.id.ll_name_type);
		sendButton = (TextView) findViewById(R.id.sendBtn);
		searchIcon = (ImageView) findViewById(R.id.iv_search);
		searchText = (TextView) findViewById(R.id.tv_search);
		topBar = (LinearLayout) findViewById(R.id.top_bar);
		typeTab2 = (TextView) findViewById(R.id.type_tv2);
		typeTab1 = (TextView) findViewById(R.id.type_tv1);
	}

	/**
	 * Reads the intent, configures the header for normal or embedded mode, installs list and
	 * button listeners, and starts the first load; it depends on bindViews having run.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "WrongConstant" })
	private void setupViews() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.top_bar_main);
		// Header color comes from the "change_color" preferences, falling back to the normal top
		// bar color when no value is saved.
		int bgcolor = this.getSharedPreferences("change_color", 0).getInt(
				"color", getResources().getColor(R.color.top_bar_normal_bg));
		mainLayout.setBackgroundColor(bgcolor);
		searchText.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		((ImageView) findViewById(R.id.rightImageViewBtn))
				.setImageResource(R.drawable.icon_seacher_wit);
		((ImageView) findViewById(R.id.rightImageViewBtn))
				.setVisibility(View.VISIBLE);

		// A missing or zero "flag" extra keeps the default tab 1.
		if (getIntent().getIntExtra("flag", 0) != 0) {
			tabState = getIntent().getIntExtra("flag", 0);
		}
		// Filters are copied from the intent as they are; extras that were not supplied come back
		// null and are passed to the query that way.
		typeFilter = getIntent().getStringExtra("type");
		startTimeFilter = getIntent().getStringExtra("starttimes");
		endTimeFilter = getIntent().getStringExtra("endtimes");
		pnamesFilter = getIntent().getStringExtra("pnames");
		statusFilter = getIntent().getStringExtra("zhuangtai");
		groupType = getIntent().getStringExtra("groupType");
		ctimeBegin = getIntent().getStringExtra("ctimeBegin");
		String name = getIntent().getStringExtra("name");
		// A non-empty "name" extra switches to embedded mode: it becomes the title, and the tabs,
		// name/type bar, bottom layout and right-hand buttons are hidden, leaving the list with
		// the intent's filters.
		if (!TextUtils.isEmpty(name)) {
			((TextView) findViewById(R.id.titleTextView)).setText(name);
			topBar.setVisibility(View.GONE);
			nameTypeLayout.setVisibility(View.GONE);
			belowLayout.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.rightImageViewBtn))
					.setVisibility(View.GONE);
			findViewById(R.id.rightImageViewWord).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.titleTextView)).setText("流程审批");
			topBar.setVisibility(View.VISIBLE);
			nameTypeLayout.setVisibility(View.VISIBLE);

		}
		listView = (PullRefreshListView) findViewById(R.id.listView1);
		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh empties the shared list and redraws before requesting page 1
				// with the progress dialog, so stale rows never mix with the fresh page.
				if (items != null && items.size() != 0) {
					items.removeAll(items);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				loadData(1, tabState, 1);
			}
		});

		listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		// 选择模式：点击条目后把结果返回给调用方
		if (!TextUtils.isEmpty(name) && name.equals("代销审批")) {
			// Pick mode: tapping a row returns its fields with RESULT_SELECTED and closes. Row
			// positions are one ahead of list indexes, so position 1 maps to items.get(0), and
			// that index is what goes back as "position".
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					ApprovalItem approval = items.get(position - 1);
					setResult(RequestCodes.RESULT_SELECTED,
							new Intent().putExtra("name", approval.getName())
									.putExtra("title", approval.getTitle())
									.putExtra("flag", tabState)
									.putExtra("Id", approval.getId())
									.putExtra("position", position - 1)
									.putExtra("flowId", approval.getFlowId()));
					finish();
				}
			});
		} else {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Normal mode builds the detail intent first; unlike pick mode, "title" here
					// carries the flow type, not the item title.
					ApprovalItem approval = items.get(position - 1);
					Intent intent = new Intent();
					intent.putExtra("name", approval.getName());
					intent.putExtra("title", approval.getType());
					intent.putExtra("flag", tabState);
					intent.putExtra("Id", approval.getId());
					intent.putExtra("position", position - 1);
					intent.putExtra("flowId", approval.getFlowId());
					int tag = 0;

					// Maps the type string to a numeric tag for the class switch below, with -1
					// for any unknown type. getType must not return null, since a switch on a null
					// String throws NullPointerException.
					String a = approval.getType();
					switch (a) {

					case "flow_dynamic":
						tag = 0;
						break;
					case "flow_wage":
						tag = 1;
						break;
					case "flow_renew_contract":
						tag = 2;

						break;
					case "flow_confirmation":
						tag = 3;

						break;
					case "flow_induction":
						tag = 4;

						break;
					case "flow_resign":

						tag = 5;
						break;
					case "flow_make_supe":
						tag = 6;

						break;
					case "biz_intrain_project":

						tag = 7;
						break;
					case "biz_outtrain_project":
						tag = 8;

						break;
					case "usr_car":

						tag = 9;
						break;
					default:
						tag = -1;
						break;
					}
					Class<?> targetClass = null;
					// Tags 0 and 1 share PetitionFormPersonnelActivity through the fall-through, 7
					// and 8 share PetitionTrainInfoPage, and -1 lands on PetitionFormInfoPage.
					// Example: "biz_outtrain_project" gives tag 8 and opens PetitionTrainInfoPage.
					switch (tag) {
					case 0:

					case 1:
						targetClass = PetitionFormPersonnelActivity.class;
						break;
					case 2:

						targetClass = PetitionFromRenewActivity.class;
						break;
					case 3:
						targetClass = PetitionFromRegularActivity.class;
						// 转正
						break;
					case 4:
						// 入司
						targetClass = PetitionFromEntryActivity.class;

						break;
					case 5:
						// 离职
						targetClass = PetitionFromQuitActivity.class;

						break;
					// Patrol flows open the change screen when the item status equals "1" and the
					// info screen otherwise; getStatus must be non-null here.
					case 6:
						// 巡察流程

						if (approval.getStatus().equals("1")) {
							targetClass = PratolChageActivity.class;
						} else {
							targetClass = PatrolInfoActivity.class;
						}
						break;

					case 7:
						// biz_intrain_project

					case 8:
						// biz_outtrain_project
						targetClass = PetitionTrainInfoPage.class;

						break;
					case 9:
						// usr_car
						// 车辆审批

						targetClass = CarPassInfoActivity.class;
						break;
					default:
						targetClass = PetitionFormInfoPage.class;
						// /其他流程
						break;
					}
					// The same extras go to whichever class was chosen.
					startActivity(intent.setClass(ApprovalMainPage.this,
							targetClass));

				}
			});
		}
		// First load of page 1 for the starting tab, with progress shown.
		loadData(1, tabState, 1);
		// When the saved login auth key contains the given code, a dialog's confirm callback opens
		// AddApprovalActivity and its cancel callback opens FormPatrolActivity, each then
		// dismissing it. Any other key, including a missing one read as empty, goes straight to
		// AddApprovalActivity.
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences prefs = getSharedPreferences("login",
						MODE_PRIVATE);
				String authkey = prefs.getString("authkey", "");
				if (authkey.contains("00380100")) {
					final ChoseDialog dialog = new ChoseDialog(
							ApprovalMainPage.this, R.style.MyDialogStyleBottom,
							"");
					dialog.setCancelable(true);
					dialog.show();
					dialog.setClicklistener(new ChoseDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							startActivity(new Intent(ApprovalMainPage.this,
									AddApprovalActivity.class));
							dialog.dismiss();

						}

						@Override
						public void doCancel() {
							startActivity(new Intent(ApprovalMainPage.this,
									FormPatrolActivity.class));
							dialog.dismiss();

						}
					});
				} else {
					startActivity(new Intent(ApprovalMainPage.this,
							AddApprovalActivity.class));
				}

			}
		});
	}

	// 上拉加载更多
	public void loadMore() {
		// loadData works the page out from the field rather than the third argument: with pageNo
		// at 2, requestCode 2 raises it to 3 and requests page 3.
		loadData(2, tabState, pageNo);
	}

	// 加载数据
	public void loadData(int requestCode, int flag, int pageNo) {
		// requestCode 1 means a fresh load with the progress dialog and page 1; anything else is
		// load-more and advances the page by one.
		boolean isShowProgress = false;
		if (requestCode == 1) {
			isShowProgress = true;
			this.pageNo = 1;
		} else {
			this.pageNo++;
		}
		// Tab 1 queries the common flow list with the group and creation-time extras; other tabs
		// query the to-approve list.
		if (flag == 1) {
			apiUrl = ApiEndpoints.findAllFlowCommonUrl;
			fetchMyList(requestCode, this.pageNo, isShowProgress);
		} else {
			apiUrl = ApiEndpoints.getForApproveListUrl2;
			fetchList(requestCode, this.pageNo, isShowProgress);
		}
	}

	/**
	 * Raw body of the latest response that reached onSuccess, kept so onFinish can recompute
	 * paging. onFailure leaves it untouched, so after a failed request onFinish judges paging from
	 * the previous body.
	 */
	String lastMineJson;

	/**
	 * Posts one page of the tab 1 query. Its handler appends results, builds the adapter on page
	 * 1, rolls the page back on any failure and, in onFinish, stops the indicators and decides
	 * whether more pages may load.
	 */
	private void fetchMyList(final int requestCode, final int pageNo,
			boolean isShowProgress) {
		HttpRequestManager
				.getInstance()
				.post(this,
						apiUrl,
						ApiParams.forFlowSearch(statusFilter, pageNo + "", "",
								pnamesFilter, typeFilter, startTimeFilter,
								endTimeFilter, ctimeBegin, groupType),
						new ResponseHandler(this, isShowProgress) {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								super.onSuccess(statusCode, headers,
										responseBody);
								try {
									// Any parse error or missing "result" or "resultList" throws
									// into the catch below, which rolls the page back and shows
									// the request error toast.
									JSONObject result = JSONObject
											.parseObject(new String(responseBody));

									lastMineJson = new String(responseBody);
									String errorCode = result
											.getString("errorCode");
									if (AppConfig.SUCCESS_CODE
											.equals(errorCode)) {
										JSONObject json = result
												.getJSONObject("result");

										JSONArray resultList = json
												.getJSONArray("resultList");
										// An empty page steps pageNo back so the next load-more
										// asks for that page again; for example an empty page 3
										// leaves pageNo at 2. A fresh load returns here with the
										// adapter unchanged, while load-more falls through with
										// nothing to add.
										if (resultList.size() <= 0) {
											if (ApprovalMainPage.this.pageNo != 1)
												ApprovalMainPage.this.pageNo--;
											ToastUtils.showNoDataToast();
											if (requestCode == 1) {
												return;
											}
										}
										// The captured pageNo parameter, not the field, decides
										// whether to reuse the adapter: page 1 creates a new one
										// over items with the intent's "title" extra, and later
										// pages only notify.
										List<ApprovalItem> itemss = ListParser
												.parseFlowItems(resultList);
										items.addAll(itemss);
										if (pageNo > 1) {

											adapter.notifyDataSetChanged();
										} else {
											adapter = new ApprovalListAdapter(
													ApprovalMainPage.this,
													items,
													getIntent()
															.getStringExtra(
																	"title"));
											listView.setAdapter(adapter);
										}
									} else {
										// Server error code: roll back, show the server message,
										// and on the forbidden code log out and restart the app.
										if (ApprovalMainPage.this.pageNo != 1)
											ApprovalMainPage.this.pageNo--;
										ToastUtils
												.showToast(result
														.getString("message"));
										if (AppConfig.FORBIDDEN_CODE
												.equals(errorCode)) {
											AppUtils.restartAppAfterLogout(ApprovalMainPage.this);
										}
									}

								} catch (Exception e) {
									if (ApprovalMainPage.this.pageNo != 1)
										ApprovalMainPage.this.pageNo--;
									ToastUtils.showRequestError(ApprovalMainPage.this);
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								super.onFailure(statusCode, headers,
										responseBody, error);
								// Transport failure: roll back the page and show a toast for the
								// HTTP status.
								if (ApprovalMainPage.this.pageNo != 1)
									ApprovalMainPage.this.pageNo--;
								AppUtils.showErrorToast(statusCode);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// Stops whichever indicator this request started, chosen by the
								// requested page.
								if (pageNo > 1) {
									listView.onLoadMoreComplete();
								} else {
									listView.onRefreshComplete();
								}
								if (!TextUtils.isEmpty(lastMineJson)) {
									JSONObject json = JSONObject.parseObject(lastMineJson);
									String errorCode = json.getString("errorCode");
									if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
										JSONObject result = json
												.getJSONObject("result");
										// More pages may load when the last page was full and did
										// not reach the total. Example: fristRow 10, endRow 20,
										// pageSize 10, rowCount 35 gives 10 >= 10 and 20 != 35, so
										// load-more stays on; with rowCount 20 it turns off and
										// the end text is shown. Missing keys read as 0 through
										// getIntValue.
										if ((result.getIntValue("endRow") - result.getIntValue("fristRow")) >= result
												.getIntValue("pageSize")
												&& result.getIntValue("endRow") != result
														.getIntValue("rowCount")) {
											listView.setCanLoadMore(true);
										} else {
											listView.setEndText("没有更多数据");
											listView.setCanLoadMore(false);
										}
									}
								}
							}
						});
	}

	/**
	 * Same role as lastMineJson for the fetchList responses.
	 */
	String lastListJson;

	/**
	 * Tab 2 counterpart of fetchMyList. Its query takes the page first and has no group or
	 * creation-time parameters, and its handler repeats the fetchMyList logic using lastListJson.
	 */
	private void fetchList(final int requestCode, final int pageNo,
			boolean isShowProgress) {
		HttpRequestManager
				.getInstance()
				.post(this,
						apiUrl,
						ApiParams.forSearchFlow(pageNo + "", statusFilter, "",
								pnamesFilter, typeFilter, startTimeFilter,
								endTimeFilter),

						new ResponseHandler(this, isShowProgress) {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								super.onSuccess(statusCode, headers,
										responseBody);
								try {
									JSONObject result = JSONObject
											.parseObject(new String(responseBody));

									lastListJson = new String(responseBody);
									String errorCode = result
											.getString("errorCode");
									if (AppConfig.SUCCESS_CODE
											.equals(errorCode)) {
										JSONObject json = result
												.getJSONObject("result");

										JSONArray resultList = json
												.getJSONArray("resultList");
										// Same empty-page rollback as in fetchMyList: a fresh load
										// returns early, and load-more continues with nothing
										// added.
										if (resultList.size() <= 0) {
											if (ApprovalMainPage.this.pageNo != 1)
												ApprovalMainPage.this.pageNo--;
											ToastUtils.showNoDataToast();
											if (requestCode == 1) {
												return;
											}
										}
										List<ApprovalItem> itemss = ListParser
												.parseFlowItems(resultList);
										items.addAll(itemss);
										if (pageNo > 1) {

											adapter.notifyDataSetChanged();
										} else {
											adapter = new ApprovalListAdapter(
													ApprovalMainPage.this,
													items,
													getIntent()
															.getStringExtra(
																	"title"));
											listView.setAdapter(adapter);
										}
									} else {
										// Error code path: roll back, show the message, and log
										// out on the forbidden code.
										if (ApprovalMainPage.this.pageNo != 1)
											ApprovalMainPage.this.pageNo--;
										ToastUtils
												.showToast(result
														.getString("message"));
										if (AppConfig.FORBIDDEN_CODE
												.equals(errorCode)) {
											AppUtils.restartAppAfterLogout(ApprovalMainPage.this);
										}
									}

								} catch (Exception e) {
									if (ApprovalMainPage.this.pageNo != 1)
										ApprovalMainPage.this.pageNo--;
									ToastUtils.showRequestError(ApprovalMainPage.this);
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								super.onFailure(statusCode, headers,
										responseBody, error);
								if (ApprovalMainPage.this.pageNo != 1)
									ApprovalMainPage.this.pageNo--;
								AppUtils.showErrorToast(statusCode);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								if (pageNo > 1) {
									listView.onLoadMoreComplete();
								} else {
									listView.onRefreshComplete();
								}
								if (!TextUtils.isEmpty(lastListJson)) {
									JSONObject json = JSONObject
											.parseObject(lastListJson);
									String errorCode = json.getString("errorCode");
									if (AppConfig.SUCCESS_CODE
											.equals(errorCode)) {
										JSONObject result = json
												.getJSONObject("result");
										// Same full-page test as in fetchMyList decides whether
										// load-more stays enabled.
										if ((result.getIntValue("endRow") - result.getIntValue("fristRow")) >= result
												.getIntValue("pageSize")
												&& result.getIntValue("endRow") != result
														.getIntValue("rowCount")) {
											listView.setCanLoadMore(true);
										} else {
											listView.setEndText("没有更多数据");
											listView.setCanLoadMore(false);
										}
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
	 * Switches between the two tabs. Tapping the active tab returns without reloading; otherwise
	 * it recolors the tabs, resets the status label and filters, clears the list and reloads page
	 * 1. Tab 1 shows the bottom layout with an empty status, and tab 2 hides it with status "4".
	 */
	@SuppressLint("WrongConstant")
	public void click(View v) {

		switch (v.getId()) {
		case R.id.type_tv1:
			if (tabState == 1) {
				return;
			}
			belowLayout.setVisibility(View.VISIBLE);
			typeTab1.setTextColor(getResources().getColor(
					R.color.btn_blue_normal));
			typeTab2.setTextColor(getResources().getColor(R.color.black));
			searchText.setText(getResources().getString(R.string.quanbu));
			searchText.setTextColor(getResources().getColor(
					R.color.text_bj_gray_normal));
			statusFilter = "";
			pnamesFilter = "";
			typeFilter = "";
			startTimeFilter = "";
			endTimeFilter = "";
			tabState = 1;
			pageNo = 1;
			if (items != null && items.size() != 0) {
				items.removeAll(items);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.type_tv2:
			if (tabState == 2) {
				return;
			}
			belowLayout.setVisibility(View.GONE);
			typeTab1.setTextColor(getResources().getColor(R.color.black));
			typeTab2.setTextColor(getResources().getColor(R.color.btn_blue_normal));
			searchText.setText("我审批的");
			searchText.setTextColor(getResources().getColor(
					R.color.shenpizhong));
			statusFilter = "4";
			pnamesFilter = "";
			typeFilter = "";
			startTimeFilter = "";
			endTimeFilter = "";
			tabState = 2;
			pageNo = 1;
			if (items != null && items.size() != 0) {
				items.removeAll(items);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		// Other views leave state alone and skip the reload.
		default:
			return;
		}
		loadData(1, tabState, pageNo);
	}

	/**
	 * Applies the filters returned by ConditionFilterPage, but only for FILTER_REQUEST_CODE with
	 * result code 100, and data must then be non-null. The tab stays as it was and the list
	 * reloads from page 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCodes.FILTER_REQUEST_CODE
				&& resultCode == 100) {
			Bundle bundle = data.getExtras();
			typeFilter = bundle.getString("type");
			startTimeFilter = bundle.getString("starttimes");
			endTimeFilter = bundle.getString("endtimes");
			pnamesFilter = bundle.getString("pnames");
			statusFilter = bundle.getString("zhuangtai");
			pageNo = 1;
			if (items != null && items.size() != 0) {
				items.removeAll(items);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			loadData(1, tabState, pageNo);
		}
	}

	/**
	 * The status label doubles as toggle state, and its current text decides the next status. In
	 * tab 1 it flips between "审批中" with status "2" and the all label with an empty status; in tab
	 * 2 between "我审批的" with "4" and the all label with "0". Each tap clears the other filters and
	 * items and reloads page 1.
	 */
	@Override
	public void onClick(View v) {
		String tab;
		switch (v.getId()) {
		case R.id.tv_search:
			if (tabState == 1) {
				if (searchText.getText().toString().equals("审批中")) {
					tab = getResources().getString(R.string.quanbu);
					searchText.setText(tab);
					searchText.setTextColor(getResources().getColor(
							R.color.text_bj_gray_normal));
					statusFilter = "";
				} else {
					tab = "审批中";
					searchText.setText(tab);
					searchText.setTextColor(getResources().getColor(
							R.color.shenpizhong));
					statusFilter = "2";
				}
				pnamesFilter = "";
				typeFilter = "";
				startTimeFilter = "";
				endTimeFilter = "";
				tabState = 1;
				pageNo = 1;
				if (items != null && items.size() != 0) {
					items.removeAll(items);
				}
			} else {
				if (searchText.getText().toString().equals("我审批的")) {
					tab = getResources().getString(R.string.quanbu);
					searchText.setText(tab);
					searchText.setTextColor(getResources().getColor(
							R.color.text_bj_gray_normal));
					statusFilter = "0";
				} else {
					tab = "我审批的";
					searchText.setText(tab);
					searchText.setTextColor(getResources().getColor(
							R.color.shenpizhong));
					statusFilter = "4";
				}
				pnamesFilter = "";
				typeFilter = "";
				startTimeFilter = "";
				endTimeFilter = "";
				tabState = 2;
				pageNo = 1;
				if (items != null && items.size() != 0) {
					items.removeAll(items);
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			loadData(1, tabState, pageNo);
			break;

		// The search icon opens ConditionFilterPage with the current tab; the chosen filters come
		// back through onActivityResult.
		case R.id.iv_search:
			// 搜索
			Intent intent2 = new Intent(ApprovalMainPage.this,
					ConditionFilterPage.class);
			startActivityForResult(intent2.putExtra("flag", tabState),
					RequestCodes.FILTER_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: the layout must be set before bindViews looks up views, and setupViews, which
	 * starts the first load, needs the bound fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_approval_main_page);
		bindViews();
		setupViews();
	}

	/**
	 * Guards registerReceiver so repeated onStart calls register only once; onDestroy unregisters.
	 */
	private boolean receiverRegistered = false;

	// 广播
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		// Handles two broadcasts. The reset action returns to tab 1, clears every filter except
		// the status one and reloads page 1. The type-changed action marks tab 2 and edits one row
		// in place without reloading.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action != null && RequestCodes.ACTION_RESET_LIST.equals(action)) {
				typeTab1.setTextColor(getResources().getColor(
						R.color.btn_blue_normal));
				typeTab2.setTextColor(getResources().getColor(R.color.black));
				pnamesFilter = "";
				typeFilter = "";
				startTimeFilter = "";
				endTimeFilter = "";
				tabState = 1;
				pageNo = 1;
				if (items != null && items.size() != 0) {
					items.removeAll(items);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				loadData(1, tabState, pageNo);
			}
			// position defaults to 0 when the extra is absent, and -1 skips the edit; any other
			// value must be a valid index into items. With status "4" the row is removed;
			// otherwise a non-empty "type" extra replaces its type.
			if (action != null && RequestCodes.ACTION_TYPE_CHANGED.equals(action)) {
				Bundle bundle = intent.getExtras();
				String approvalState = bundle.getString("type");
				int position = bundle.getInt("position");
				typeTab1.setTextColor(getResources().getColor(R.color.black));
				typeTab2.setTextColor(getResources().getColor(
						R.color.btn_blue_normal));
				pnamesFilter = "";
				typeFilter = "";
				startTimeFilter = "";
				endTimeFilter = "";
				tabState = 2;
				pageNo = 1;
				if (items != null && items.size() != 0) {
					if (position != -1) {

						if (!"4".equals(statusFilter)) {
							searchText.setText(getResources().getString(
									R.string.quanbu));
							if (!TextUtils.isEmpty(approvalState)) {
								ApprovalItem addItem = items.get(position);
								addItem.setType(approvalState);
								items.set(position, addItem);
							}
						} else {

							searchText.setText("我审批的");
							items.remove(position);
						}
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(actionReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * Registers the receiver for both actions the first time the screen starts.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (receiverRegistered) {
			return;
		}
		receiverRegistered = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction(RequestCodes.ACTION_RESET_LIST);
		filter.addAction(RequestCodes.ACTION_TYPE_CHANGED);
		registerReceiver(actionReceiver, filter);
	}
	/**
	 * Same as tapping the search icon: opens ConditionFilterPage for a filter result.
	 */
	public void search(View v) {
		Intent intent2 = new Intent(ApprovalMainPage.this,
				ConditionFilterPage.class);
		startActivityForResult(intent2.putExtra("flag", tabState),
				RequestCodes.FILTER_REQUEST_CODE);
	}
}
