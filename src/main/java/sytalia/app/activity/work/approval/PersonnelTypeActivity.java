/*
 * Shows a paged, pull-to-refresh list from one of three server catalogs and lets the user pick one
 * row. The integer "type" extra (1, 2 or 3) picks the catalog. loadData posts the current page
 * number to that catalog's endpoint and turns each entry of result.resultList into a PayLevel,
 * SalaryPlan or CouponPlan. Each entry is appended to the matching list, and the matching adapter
 * is created on the first successful page. A row tap sets a pending index that becomes the
 * committed selection once rows are redrawn. Both buttons act on that committed row.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.CouponPlan;
import sytalia.app.model.PayLevel;
import sytalia.app.model.SalaryPlan;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;

public class PersonnelTypeActivity extends BaseActivity {

	private TextView detailButton, confirmButton;
	private PullRefreshListView listView;
	
	/**
	 * These lists are handed to the adapters by reference, so clearing or appending here is
	 * exactly what the adapters show after notifyDataSetChanged.
	 */
	private List<PayLevel> salaryGrades;
	private List<SalaryPlan> salarySchemes;
	private List<CouponPlan> ticketSchemes;
	
	private SalaryGradeAdapter gradeAdapter;
	private SalarySchemeAdapter schemeAdapter;
	private TicketSchemeAdapter ticketAdapter;
	
	/**
	 * One-based page number sent to the server. Refresh resets it to 1, load-more increments it
	 * before requesting, and a failed or rejected later page rolls it back.
	 */
	int pageIndex = 1;

	/**
	 * Body of the last response that reached onSuccess, parsed again in onFinish to decide whether
	 * more pages can be loaded.
	 */
	private String responseBody;
	
	/**
	 * Read once from the intent extra "type" with default 0. Values 1, 2 and 3 choose the title,
	 * endpoint, list, adapter and result code. Any other value leaves the url empty, and no branch
	 * below acts on it.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnel_type);
		confirmButton = (TextView) findViewById(R.id.asstes_Btn1);
		detailButton = (TextView) findViewById(R.id.asstes_Btn);
		listView = (PullRefreshListView) findViewById(R.id.lv_type_list);
		type = getIntent().getIntExtra("type", 0);
		
		salaryGrades = new ArrayList<PayLevel>();
		salarySchemes = new ArrayList<SalaryPlan>();
		ticketSchemes = new ArrayList<CouponPlan>();
		
		// Sets the screen title for the catalog chosen by type. Other values keep the layout's own
		// title.
		if(type==1) {
			((TextView)findViewById(R.id.titleTextView)).setText("薪酬职级");
		}
		else if(type==2) {
			((TextView)findViewById(R.id.titleTextView)).setText("薪酬方案");
		}
		else if(type==3) {
			((TextView)findViewById(R.id.titleTextView)).setText("票券方案");
		}
		
		detailButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the committed selection counts. Before the first page arrives the adapter
				// is null, and before a tapped row is redrawn the index is still -1; in both cases
				// a toast is shown instead.
				if(type == 1) {
					if(gradeAdapter!=null && gradeAdapter.getSelectedPosition()!=-1)
						startActivity(new Intent(PersonnelTypeActivity.this, PersonnelLevelActivity.class).putExtra("data", (Serializable) salaryGrades.get(gradeAdapter.getSelectedPosition())).putExtra("type", type));
					else
						ToastUtils.showToast(getResources().getString(R.string.qingxuanze));
				}
				else if(type==2) {
					if(schemeAdapter!=null && schemeAdapter.getSelectedPosition()!=-1)
						startActivity(new Intent(PersonnelTypeActivity.this, PersonnelLevelActivity.class).putExtra("data", (Serializable) salarySchemes.get(schemeAdapter.getSelectedPosition())).putExtra("type", type));
					else
						ToastUtils.showToast(getResources().getString(R.string.qingxuanze));
				}
				else if(type==3) {
					if(ticketAdapter!=null && ticketAdapter.getSelectedPosition()!=-1)
						startActivity(new Intent(PersonnelTypeActivity.this, PersonnelLevelActivity.class).putExtra("data", (Serializable) ticketSchemes.get(ticketAdapter.getSelectedPosition())).putExtra("type", type));
					else
						ToastUtils.showToast(getResources().getString(R.string.qingxuanze));
				}
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same guard as the detail button, but this one ends the screen and returns the
				// chosen row to the caller.
				if(type == 1) {
					if(gradeAdapter!=null && gradeAdapter.getSelectedPosition()!=-1) {
						Intent intent = new Intent();
						// The extra named "id" carries the whole Serializable model, not an id
						// string. The caller tells the three model classes apart by the result
						// code set next.
						intent.putExtra("id", (Serializable) salaryGrades.get(gradeAdapter.getSelectedPosition()));
						setResult(RequestCodes.SALARY_GRADE_RESULT, intent);
						finish();
					}
					else
						ToastUtils.showToast(getResources().getString(R.string.qingxuanze));
				}
				else if(type==2) {
					if(schemeAdapter!=null && schemeAdapter.getSelectedPosition()!=-1) {
						Intent intent = new Intent();
						intent.putExtra("id", (Serializable) salarySchemes.get(schemeAdapter.getSelectedPosition()));
						setResult(RequestCodes.SALARY_SCHEME_RESULT, intent);
						finish();
					}
					else
						ToastUtils.showToast(getResources().getString(R.string.qingxuanze));
				}
				else if(type==3) {
					if(ticketAdapter!=null && ticketAdapter.getSelectedPosition()!=-1) {
						Intent intent = new Intent();
						intent.putExtra("id", (Serializable) ticketSchemes.get(ticketAdapter.getSelectedPosition()));
						setResult(RequestCodes.TICKET_SCHEME_RESULT, intent);
						finish();
					}
					else
						ToastUtils.showToast(getResources().getString(R.string.qingxuanze));
				}
				
			}
		});
		
		// Only the adapter for the current type is ever created, because type never changes after
		// onCreate. So only one of the three blocks below does anything.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (gradeAdapter!=null) {
					// The tapped position is shifted down by one before use. For example, tapping
					// position 3 marks list index 2, and tapping position 0 gives -1, which
					// selects nothing.
					gradeAdapter.setPendingPosition(position - 1);
					// The redraw matters as well as the radio buttons: getView is where the
					// pending index is copied into the committed one that the buttons read.
					gradeAdapter.notifyDataSetChanged();
				}
				if (schemeAdapter!=null) {
					schemeAdapter.setPendingPosition(position - 1);
					schemeAdapter.notifyDataSetChanged();
				}
				if (ticketAdapter!=null) {
					ticketAdapter.setPendingPosition(position - 1);
					ticketAdapter.notifyDataSetChanged();
				}
			}
		});
		
		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts from page 1 and empties the shared lists before reloading, so
				// the first page is not appended after stale rows.
				pageIndex = 1;
				
				if (salaryGrades!=null && salaryGrades.size() !=0)
					salaryGrades.removeAll(salaryGrades);
				if (salarySchemes!=null & salarySchemes.size() !=0)
					salarySchemes.removeAll(salarySchemes);
				if (ticketSchemes!=null & ticketSchemes.size() !=0)
					ticketSchemes.removeAll(ticketSchemes);
				// Both indexes are reset directly because selectedPosition is only rewritten
				// inside getView. With an emptied list no row is drawn, so an old index would
				// otherwise survive and point past the end of the list.
				if (gradeAdapter!=null) {
					gradeAdapter.setPendingPosition(-1);
					gradeAdapter.selectedPosition = -1;
					gradeAdapter.notifyDataSetChanged();
				}
				if (schemeAdapter!=null) {
					schemeAdapter.setPendingPosition(-1);
					schemeAdapter.selectedPosition = -1;
					schemeAdapter.notifyDataSetChanged();
				}
				if (ticketAdapter!=null) {
					ticketAdapter.setPendingPosition(-1);
					ticketAdapter.selectedPosition = -1;
					ticketAdapter.notifyDataSetChanged();
				}
				
				loadData();
			}
		});
		listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// The page is advanced before the request. The response handlers roll it back if
				// that page does not load.
				pageIndex++;
				loadData();
			}
		});
		
		loadData();
		
	}
	
	private void loadData() {
		
		// Stays empty when type is not 1, 2 or 3.
		String url = "";
		if(type == 1) {
			url = ApiEndpoints.findWageLevelPageUrl;
		}
		else if(type==2) {
			url = ApiEndpoints.findWagePlanPageUrl;
		}
		else if(type==3) {
			url = ApiEndpoints.findCouponPlanPageUrl;
		}

		// The page number is sent as a string, for example "2" for the second page.
		HttpRequestManager.getInstance().post(this, url, ApiParams.forPageNumber(pageIndex + ""), new ResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// Kept in the field so onFinish can read the same body after this callback.
				PersonnelTypeActivity.this.responseBody = new String(responseBody);
				JSONObject object = JSONObject.parseObject(PersonnelTypeActivity.this.responseBody);
				// Only a body whose errorCode equals the success code is parsed. Anything else
				// goes to the message branch below.
				if(AppConfig.SUCCESS_CODE.equals(object.getString("errorCode"))) {
					object = object.getJSONObject("result");
					// A missing or empty resultList adds nothing. The lists and adapters keep what
					// they already had.
					if (!TextUtils.isEmpty(object.getString("resultList"))) {
						JSONArray data = object.getJSONArray("resultList");
						
						if(type==1) {
							for(int i = 0; i < data.size(); i++) {
								PayLevel level = new PayLevel();
								JSONObject json = data.getJSONObject(i);
								// Appending "" turns a missing key, which getString returns as
								// null, into the four-letter string "null". So these fields are
								// never null.
								level.setCode(json.getString("code") + "");
								level.setId(json.getString("id") + "");
								level.setMemo(json.getString("memo") + "");
								level.setOptUid(json.getString("optUid") + "");
								level.setWageGangweiMax(json.getString("wageGangweimax") + "");
								level.setWageGangweiMin(json.getString("wageGangweimin") + "");
								level.setWageJibenMax(json.getString("wageJibenmax") + "");
								level.setWageJibenMin(json.getString("wageJibenmin") + "");
								level.setWageJixiaoMax(json.getString("wageJixiaomax") + "");
								level.setWageJixiaoMin(json.getString("wageJixiaomin") + "");
								salaryGrades.add(level);
							}
							// The adapter is created once, on the first successful page. Later
							// pages only append to the shared list and notify it.
							if (gradeAdapter != null) {
								gradeAdapter.notifyDataSetChanged();
							}
							else {
								gradeAdapter = new SalaryGradeAdapter(salaryGrades, PersonnelTypeActivity.this);
								listView.setAdapter(gradeAdapter);
							}
						}
						else if(type==2) {
							for(int i = 0; i < data.size(); i++) {
								SalaryPlan plan = new SalaryPlan();
								JSONObject json = data.getJSONObject(i);
								plan.setName(json.getString("name") + "");
								plan.setId(json.getString("id") + "");
								plan.setContent(json.getString("content") + "");
								plan.setOptUid(json.getString("optUid") + "");
								plan.setFormula(json.getString("formula") + "");
								plan.setFundBase(json.getString("fundBase") + "");
								plan.setFundCalc(json.getString("fundCalc") + "");
								// Keys such as "fundProprotion" are read exactly as spelled here
								// and must match the server's field names.
								plan.setFundProportion(json.getString("fundProprotion") + "");
								plan.setMedicalBase(json.getString("medicalBase") + "");
								plan.setMedicalCalc(json.getString("medicalCalc") + "");
								plan.setMedicalProportion(json.getString("medicalProprotion") + "");
								plan.setOptTime(json.getString("optTime") + "");
								plan.setOptTimeBegin(json.getString("optTimeBegin") + "");
								plan.setOptTimeEnd(json.getString("optTimeEnd") + "");
								plan.setPensionBase(json.getString("pensionBase") + "");
								plan.setPensionCalc(json.getString("pensionCalc") + "");
								plan.setPensionProportion(json.getString("pensionProprotion") + "");
								plan.setSocialCalc(json.getString("socialCalc") + "");
								plan.setStatus(json.getString("status") + "");
								plan.setTaxBase(json.getString("taxBase") + "");
								plan.setTaxCalc(json.getString("taxCalc") + "");
								plan.setTaxProportion(json.getString("taxProprotion") + "");
								plan.setUnemploymentBase(json.getString("unemploymentBase") + "");
								plan.setUnemploymentCalc(json.getString("unemploymentCalc") + "");
								plan.setUnemploymentProportion(json.getString("unemploymentProprotion") + "");
								salarySchemes.add(plan);
							}
							if (schemeAdapter != null) {
								schemeAdapter.notifyDataSetChanged();
							}
							else {
								schemeAdapter = new SalarySchemeAdapter(salarySchemes, PersonnelTypeActivity.this);
								listView.setAdapter(schemeAdapter);
							}
						}
						else if(type==3) {
							for(int i = 0; i < data.size(); i++) {
								CouponPlan plan = new CouponPlan();
								JSONObject json = data.getJSONObject(i);
								plan.setCname(json.getString("cname") + "");
								plan.setDesc(json.getString("desc") + "");
								plan.setEmpStatus(json.getString("empstatus") + "");
								plan.setEmpStatusName(json.getString("empstatusName") + "");
								plan.setGxConversionType(json.getString("gxconversiontype") + "");
								plan.setGxConversionTypeName(json.getString("gxconversiontypeName") + "");
								plan.setGxMode(json.getString("gxmode") + "");
								plan.setGxModeName(json.getString("gxmodeName") + "");
								plan.setGxNum(json.getString("gxnum") + "");
								plan.setGxPrd(json.getString("gxprd") + "");
								plan.setGxPrdName(json.getString("gxprdName") + "");
								plan.setGxRadix(json.getString("gxradix") + "");
								plan.setGxVld(json.getString("gxvld") + "");
								plan.setGxConversionType(json.getString("gxconversiontype") + "");
								plan.setGxConversionTypeName(json.getString("gxconversiontypeName") + "");
								plan.setGxVldName(json.getString("gxvldName") + "");
								plan.setId(json.getString("id") + "");
								plan.setJjConversionType(json.getString("jjconversiontype") + "");
								plan.setJjConversionTypeName(json.getString("jjconversiontypeName") + "");
								plan.setJjMode(json.getString("jjmode") + "");
								plan.setJjModeName(json.getString("jjmodeName") + "");
								plan.setJjPrd(json.getString("jjprd") + "");
								plan.setJjPrdName(json.getString("jjprdName") + "");
								plan.setJjVld(json.getString("jjvld") + "");
								plan.setJjVldName(json.getString("jjvldName") + "");
								plan.setNxConversionType(json.getString("nxconversiontype") + "");
								plan.setNxConversionTypeName(json.getString("nxconversiontypeName") + "");
								plan.setNxMode(json.getString("mode") + "");
								plan.setNxModeName(json.getString("nxmodeName") + "");
								plan.setNxNum(json.getString("nxnum") + "");
								plan.setNxPrd(json.getString("nxprd") + "");
								plan.setNxPrdName(json.getString("nxprdName") + "");
								plan.setNxVld(json.getString("nxvld") + "");
								plan.setNxVldName(json.getString("nxvldName") + "");
								plan.setOid(json.getString("oid") + "");
								plan.setOptime(json.getString("optime") + "");
								plan.setOptimeBegin(json.getString("optimeBegin") + "");
								plan.setOptimeEnd(json.getString("optimeEnd") + "");
								plan.setStatus(json.getString("status") + "");
								plan.setTxConversionType(json.getString("txconversiontype") + "");
								plan.setTxConversionTypeName(json.getString("txconversiontypeName") + "");
								plan.setTxGxrxs(json.getString("txgxrxs") + "");
								plan.setTxGzrxs(json.getString("txgzrxs") + "");
								plan.setTxJjrxs(json.getString("txjjrxs") + "");
								plan.setTxMode(json.getString("txmode") + "");
								plan.setTxModeName(json.getString("txmodeName") + "");
								plan.setTxPrd(json.getString("txprd") + "");
								plan.setTxPrdName(json.getString("txprdName") + "");
								plan.setTxVld(json.getString("txvld") + "");
								plan.setTxVldName(json.getString("txvldName") + "");
								ticketSchemes.add(plan);
							}
							if (ticketAdapter != null) {
								ticketAdapter.notifyDataSetChanged();
							}
							else {
								ticketAdapter = new TicketSchemeAdapter(ticketSchemes, PersonnelTypeActivity.this);
								listView.setAdapter(ticketAdapter);
							}
						}
					}
				} else {
					// A rejected later page is rolled back. For example, if page 3 is rejected,
					// pageIndex returns to 2, and the next load-more asks for page 3 again.
					if (pageIndex != 1) {
						pageIndex--;
					}
					ToastUtils.showToast(object.getString("message"));
					// The server's message is toasted first. If the code equals the forbidden
					// code, the app is restarted through the logout path.
					if (AppConfig.FORBIDDEN_CODE.equals(object.getString("errorCode"))) {
						AppUtils.restartAppAfterLogout(PersonnelTypeActivity.this);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A transport failure gets the same rollback as a rejected response, so page 1 is
				// never decremented below 1.
				if (pageIndex != 1) {
					pageIndex--;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Chooses which pull-list indicator to stop, based on pageIndex as it stands after
				// any rollback.
				if (pageIndex > 1) {
					listView.onLoadMoreComplete();
				}
				else {
					listView.onRefreshComplete();
				}
				// This uses the body kept by the last onSuccess. Until one has arrived the field
				// is null and the paging state is left untouched.
				if (!TextUtils.isEmpty(responseBody)) {
					JSONObject isJsonObject = JSONObject.parseObject(responseBody);
					final String errorCode = isJsonObject.getString("errorCode");
					if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
						JSONObject result = isJsonObject.getJSONObject("result");
						// More pages exist only if the last page came back full and did not end at
						// the last row. Example: fristRow 0, endRow 10, pageSize 10, rowCount 25
						// gives 10 >= 10 and 10 != 25, so true. A later page with fristRow 20 and
						// endRow 25 gives 5 < 10, so false.
						boolean canLoadMore = result.getIntValue("endRow") - result.getIntValue("fristRow") >= result.getIntValue("pageSize") && result.getIntValue("endRow") != result.getIntValue("rowCount");
						if (!canLoadMore) {
							// Shown only when paging stops, so the footer tells the user that no
							// more rows exist.
							listView.setEndText("没有更多数据");
						}
						listView.setCanLoadMore(canLoadMore);
					}
				}
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	
	// 适配器
	private class SalaryGradeAdapter extends BaseAdapter {

		/**
		 * Tracks the row chosen for PayLevel items with two indexes, both -1 for no choice.
		 * pendingPosition is set on tap. selectedPosition is what the activity's buttons read, and
		 * it is copied from pendingPosition whenever getView runs.
		 */
		private int selectedPosition = -1;// 选中的位置
		int pendingPosition = -1;
		private Context context;
		/**
		 * This is the activity's own salaryGrades list, not a copy, so its size follows every
		 * append and clear made there.
		 */
		private List<PayLevel> items;

		public SalaryGradeAdapter(List<PayLevel> items, Context context) {
			this.items = items;
			this.context = context;
		}

		/**
		 * Returns -1 until a row has been tapped and redrawn, and again after a refresh.
		 */
		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Only records the index. The caller must call notifyDataSetChanged so that getView both
		 * commits it and redraws the radio buttons.
		 */
		public void setPendingPosition(int selectedPosition) {
			this.pendingPosition= selectedPosition;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row index as the id because the models carry no numeric key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hoder;
			// Copies the pending index into the committed one on every row drawn. So the committed
			// selection only changes once at least one row is drawn after the tap.
			selectedPosition = pendingPosition;
			if (convertView == null) {
				// Reuses a recycled row when one is offered. Otherwise it inflates a new row and
				// keeps its two child views in a holder tag, so findViewById runs only once per
				// row view.
				convertView = LayoutInflater.from(context).inflate(R.layout.assets_list_item, null);
				hoder = new ViewHolder();
				hoder.radioButton = (RadioButton) convertView.findViewById(R.id.ic_chose);
				hoder.nameView = (TextView) convertView.findViewById(R.id.bumen);
				convertView.setTag(hoder);// 缓存hoder对象
			} else {
				hoder = (ViewHolder) convertView.getTag();// 取出holder对象
			}
			hoder.nameView.setText(items.get(position).getName());

			// Every row sets its radio button either way. Recycled rows would otherwise keep the
			// checked state of the item they showed before.
			if (pendingPosition == position) {
				hoder.radioButton.setChecked(true);
			} else {
				hoder.radioButton.setChecked(false);
			}

			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			RadioButton radioButton;
		}
	}
	
	/**
	 * Same pending and committed selection scheme as SalaryGradeAdapter, over the activity's
	 * SalaryPlan list, with the same row layout.
	 */
	private class SalarySchemeAdapter extends BaseAdapter {

		private int selectedPosition = -1;// 选中的位置
		int pendingPosition = -1;
		private Context context;
		private List<SalaryPlan> items;

		public SalarySchemeAdapter(List<SalaryPlan> items, Context context) {
			this.items = items;
			this.context = context;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public void setPendingPosition(int selectedPosition) {
			this.pendingPosition= selectedPosition;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hoder;
			// Commits the pending tap, as in SalaryGradeAdapter. The schemes' buttons read this
			// value.
			selectedPosition = pendingPosition;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.assets_list_item, null);
				hoder = new ViewHolder();
				hoder.radioButton = (RadioButton) convertView.findViewById(R.id.ic_chose);
				hoder.nameView = (TextView) convertView.findViewById(R.id.bumen);
				convertView.setTag(hoder);// 缓存hoder对象
			} else {
				hoder = (ViewHolder) convertView.getTag();// 取出holder对象
			}
			hoder.nameView.setText(items.get(position).getName());

			if (pendingPosition == position) {
				hoder.radioButton.setChecked(true);
			} else {
				hoder.radioButton.setChecked(false);
			}

			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			RadioButton radioButton;
		}
	}
	
	/**
	 * Same pending and committed selection scheme as SalaryGradeAdapter, over the activity's
	 * CouponPlan list, with the same row layout.
	 */
	private class TicketSchemeAdapter extends BaseAdapter {

		private int selectedPosition = -1;// 选中的位置
		int pendingPosition = -1;
		private Context context;
		private List<CouponPlan> items;

		public TicketSchemeAdapter(List<CouponPlan> items, Context context) {
			this.items = items;
			this.context = context;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public void setPendingPosition(int selectedPosition) {
			this.pendingPosition= selectedPosition;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hoder;
			// Commits the pending tap, as in SalaryGradeAdapter. The ticket schemes' buttons read
			// this value.
			selectedPosition = pendingPosition;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.assets_list_item, null);
				hoder = new ViewHolder();
				hoder.radioButton = (RadioButton) convertView.findViewById(R.id.ic_chose);
				hoder.nameView = (TextView) convertView.findViewById(R.id.bumen);
				convertView.setTag(hoder);// 缓存hoder对象
			} else {
				hoder = (ViewHolder) convertView.getTag();// 取出holder对象
			}
			hoder.nameView.setText(items.get(position).getName());

			// Checks only the row whose index equals the pending one. With the -1 reset after a
			// refresh, no row is checked.
			if (pendingPosition == position) {
				hoder.radioButton.setChecked(true);
			} else {
				hoder.radioButton.setChecked(false);
			}

			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			RadioButton radioButton;
		}
	}
	
}
