/*
 * Shows one department's members and its direct sub-departments, loaded from the server by the org
 * id in the "gid" extra (default "1"). initViews wires the views and calls loadDepartments, whose
 * response builds a SubDepartmentAdapter and a pinyin-sorted MemberAdapter. MemberAdapter's first
 * row hosts a nested list bound to the department adapter, so sub-departments appear above the
 * members. Tapping a sub-department opens this same activity for the child id with request code
 * 100, and a result code of 100 closes each page in turn, stopping at the page titled with the
 * fixed root name. An ACTION_REFRESH broadcast, registered in onStart, reloads the data.
 */
package sytalia.app.activity.work.memberm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.other.ContactMemberInfo;
import sytalia.app.model.Department;
import sytalia.app.domain.User;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.LListView;
import sytalia.app.widget.view.SideBar;
import sytalia.app.widget.view.ProgressHUD;
import sytalia.app.widget.view.sort.CharacterParser;
import sytalia.app.widget.view.sort.PinyinComparator;

/**
 * 部门人员及下级部门列表页
 * 
 */
public class DepartManagerPage2 extends BaseActivity {

	/**
	 * Used only by back to hide the soft keyboard before finishing.
	 */
	private InputMethodManager imm;
	private LinearLayout departLayout;
	private TextView tab1Text;
	private TextView departmentTab;
	private ListView memberListView;
	private LListView departmentListView;
	/**
	 * Makes the visibility check in onWindowFocusChanged run on the first focus gain only.
	 */
	private Boolean firstLoad = true;
	/**
	 * Null until the first successful load, which the department tab checks before opening
	 * DepartManagerPage3; row 0 of the member list also binds to it.
	 */
	private SubDepartmentAdapter departmentAdapter;
	private MemberAdapter memberAdapter;
	private PinyinComparator pinyinComparator;
	/**
	 * Holds the HUD of the latest load; set back to null once that HUD is dismissed.
	 */
	private ProgressHUD progressHUD;
	private TextView searchEditText;

	/**
	 * Reads the display size in pixels, e.g. a 1080 by 1920 display gives Point(1080, 1920).
	 */
	public static Point getScreenSize(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		Point size = new Point(screenWidth, screenHeight);
		return size;
	}

	/**
	 * Seeds a screen-sized rect, which getLocalVisibleRect overwrites with the view's visible part
	 * in its own coordinates; returns true when any part of the view is on screen.
	 */
	public static Boolean isViewVisible(Context context, View view) {
		int screenWidth = getScreenSize(context).x;
		int screenHeight = getScreenSize(context).y;
		Rect currentViewRect = new Rect(0, 0, screenWidth, screenHeight);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		Boolean isVisible = view.getLocalVisibleRect(currentViewRect);
		return isVisible;

	}

	/**
	 * Reloads both lists whenever ACTION_REFRESH is broadcast; registered in onStart and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(RequestCodes.ACTION_REFRESH)) {
				loadDepartments();
			}
		}
	};

	/**
	 * Must run after setContentView, since every lookup here reads the inflated layout; it also
	 * starts the first load.
	 */
	private void initViews() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchEditText = (TextView) this.findViewById(R.id.departSearchEditText);
		searchEditText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the search screen scoped to this page's department id.
				startActivity(new Intent(DepartManagerPage2.this,DepartMentSearchByGidActivity.class).putExtra("gid", getIntent().getStringExtra("gid")));
			}
		});
		
		departLayout = (LinearLayout) this.findViewById(R.id.departLayout);
		tab1Text = (TextView) this.findViewById(R.id.tab1tv);
		departmentTab = (TextView) this.findViewById(R.id.departMentTabtv);
		departmentTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the first successful load the adapter is null and the tap does nothing;
				// afterwards the loaded sub-department list is passed on with request code 100.
				if (departmentAdapter != null)
					startActivityForResult(new Intent(DepartManagerPage2.this, DepartManagerPage3.class).putExtra("gid", getIntent().getStringExtra("gid"))
							.putExtra("d_list", (ArrayList<Department>) departmentAdapter.departments), 100);
			}
		});
		// Uses the department name as the title when one was passed; otherwise the layout's own
		// title stays.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("d_name")))
			((TextView) findViewById(R.id.message_title)).setText(getIntent().getStringExtra("d_name"));
		memberListView = (ListView) this.findViewById(R.id.listView1);
		departmentListView = (LListView) this.findViewById(R.id.listView2);
		// Called only after both list views are found, because the success callback sets the
		// member adapter on memberListView.
		loadDepartments();
		findViewById(R.id.closelayout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Result 100 makes each parent page finish in onActivityResult, so closing
						// here unwinds every nested department page up to the root page.
						setResult(100);
						finish();

					}
				});
		
		findViewById(R.id.searchlayout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DepartManagerPage2.this,DepartMentSearchByGidActivity.class).putExtra("gid", "1"));
			}
		});
		// The page titled with the fixed root name hides the close button and shows the search
		// bar; every other page hides the search bar instead.
		if ("兴东大健康".equals((getIntent().getStringExtra("d_name")))) {
			findViewById(R.id.closelayout).setVisibility(View.GONE);
			findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.searchlayout).setVisibility(View.GONE);
		}
	}

	/**
	 * 加载下级部门和人员
	 */
	private void loadDepartments() {
		// Fresh lists on each call, so a refresh replaces both adapters instead of appending to
		// the old data.
		final List<Department> departList = new ArrayList<Department>();
		final List<User> memberList = new ArrayList<User>();
		// The HUD is shown before posting; the final local lets both callbacks dismiss this exact
		// HUD.
		final ProgressHUD hud = progressHUD = ProgressHUD.showNoMessage(DepartManagerPage2.this);
		String url = ApiEndpoints.selectOrgUserAndNextOrgUrl;
		RequestParams params = new RequestParams();
		params.put("userId", AppConfig.getUid());
		params.put("token", AppConfig.getToken());
		// An empty or missing gid sends "1"; otherwise the gid itself, e.g. "25" sends "25".
		params.put("orgId",
				TextUtils.isEmpty(getIntent().getStringExtra("gid")) ? "1" : ""
						+ getIntent().getStringExtra("gid"));
		HttpRequestManager.getInstance().post(DepartManagerPage2.this, url,
				params, new ResponseHandler(DepartManagerPage2.this) {

					@Override
					public void onFailure(int errorCode, Header[] headers,
							Throwable throwable, String responseString) {
						// On failure the error is reported and the HUD dismissed; the lists and
						// adapters stay as they were.
						AppUtils.showRequestErrorOrCheckNetwork(
								DepartManagerPage2.this, errorCode);
						if (hud.isShowing()) {
							if (hud.isShowing())
								hud.dismiss();

							progressHUD = null;
						}

					}

					@Override
					public void onSuccess(String responseString) {
						try {
							JSONObject response = JSONObject.parseObject(responseString);
							String errorCode = response.getString("errorCode");

							// The "result" object carries two arrays: "orgUser" for members and
							// "nextOrg" for sub-departments.
							if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
								JSONObject contentData = response
										.getJSONObject("result");
								JSONArray memberArray = contentData
										.getJSONArray("orgUser");
								JSONArray departArray = contentData
										.getJSONArray("nextOrg");
								for (int i = 0; i < departArray.size(); i++) {
									JSONObject item = departArray
											.getJSONObject(i);
									Department department = new Department();
									department.setId(item.getString("id"));
									department.setName(item
											.getString("orgName"));
									departList.add(department);
								}
								// Built before the member adapter so that row 0 of the member list
								// can bind it when it is first drawn.
								departmentAdapter = new SubDepartmentAdapter(
										departList, DepartManagerPage2.this);

								for (int i = 0; i < memberArray.size(); i++) {
									JSONObject item = memberArray.getJSONObject(i);
									User user = new User();
									user.setId(item.getString("id"));
									user.setName(item.getString("cname"));
									user.setIcon(item.getString("photo"));
									user.setIsFriend(item.getString("isFirend"));
									// The header is the upper-cased first pinyin letter, e.g.
									// pinyin "zhang" gives "Z"; anything outside A to Z gives "#".
									// An empty pinyin string makes substring throw, which the
									// catch below turns into an exception toast.
									String pinyin = CharacterParser
											.getInstance().getSelling(
													item.getString("cname"));
									String catalog = pinyin.substring(0, 1)
											.toUpperCase();
									if (catalog.matches("[A-Z]")) {
										user.setHeader(catalog);
									} else {
										user.setHeader("#");
									}
									memberList.add(user);
								}
								// Sorting puts members with the same header next to each other,
								// which getPositionForSection needs to show each header once.
								Collections.sort(memberList, pinyinComparator);
								memberAdapter = new MemberAdapter(
										DepartManagerPage2.this, memberList);
								// Replaces any earlier adapter, so a refresh redraws the whole
								// list.
								memberListView.setAdapter(memberAdapter);

								if (memberList != null
										&& memberList.size() == 0) {
									ToastUtils.showToast(
											DepartManagerPage2.this, "该部门暂无人员");
								}

								if (departList != null
										&& departList.size() == 0) {
								}
							} else if (AppConfig.FORBIDDEN_CODE
									.equals(errorCode)) {
								// The forbidden code logs the user out and restarts the app.
								AppUtils.restartAppAfterLogout(DepartManagerPage2.this);
							}

							else {
								// Any other code shows the server's message text.
								ToastUtils.showToast(response
										.getString("message"));
							}
						} catch (Exception e) {
							// Any parse error, such as a missing field, ends up here; the HUD is
							// still dismissed below because that step sits outside the try.
							ToastUtils.showExceptionToast(DepartManagerPage2.this);
						}
						// Dismisses the HUD after every success-path branch, including the
						// exception case.
						if (hud.isShowing()) {
							if (hud.isShowing())
								hud.dismiss();
							progressHUD = null;
						}
					}
				});
	}

	/**
	 * 成员适配器
	 * 
	 */
	public class MemberAdapter extends BaseAdapter implements SectionIndexer {
		/**
		 * Row 0 is the nested sub-department list, and row p for p of at least 1 is members[p -
		 * 1]; e.g. 3 members give 4 rows.
		 */
		private List<User> members = null;
		private Context context;

		public MemberAdapter(Context context, List<User> members) {
			this.context = context;
			this.members = members;
		}

		@Override
		public int getCount() {
			return members.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			if (position == 0) {
				return members.get(position);
			}
			return members.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Type 1 is the sub-department row and type 0 a member row; keeping them apart means a
			// recycled view always carries the holder type that the casts below expect.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ItemHolder itemHolder = null;
			MemberHolder memberHolder = null;
			if (convertView == null) {
				switch (type) {
				case 1:
					itemHolder = new ItemHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_dmp_list, null);
					itemHolder.listView = (LListView) convertView
							.findViewById(R.id.item_list);
					convertView.setTag(itemHolder);
					break;
				case 0:
					memberHolder = new MemberHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.contact_item_nocheckbox_3, null);
					memberHolder.nickText = (TextView) convertView
							.findViewById(R.id.contactitem_nick);
					memberHolder.avatar = (CircleAnthorView) convertView
							.findViewById(R.id.consPic);
					memberHolder.catalogText = (TextView) convertView
							.findViewById(R.id.contactitem_catalog);
					memberHolder.friendIcon = (ImageView) convertView
							.findViewById(R.id.iv_is_friend);
					convertView.setTag(memberHolder);
					break;
				}
			} else {
				switch (type) {
				case 1:
					itemHolder = (ItemHolder) convertView.getTag();
					break;
				case 0:
					memberHolder = (MemberHolder) convertView.getTag();
					break;
				}

			}
			switch (type) {
			case 1:
				// The nested list shows the department adapter from the latest load.
				itemHolder.listView.setAdapter(departmentAdapter);
				break;
			case 0:

				// Converts the list position to a member index. The letter header shows only on
				// the first member of its group: with sorted headers A, A, B, index 1 maps to
				// section 'A' whose first index is 0, so it is hidden, while index 2 maps to 'B'
				// at 2 and is shown.
				int sectionIndex = position - 1;
				int fromSection = getSectionForPosition(sectionIndex);
				int positionForSection = getPositionForSection(fromSection);

				if (sectionIndex == positionForSection) {
					memberHolder.catalogText.setVisibility(View.VISIBLE);
					memberHolder.catalogText.setText(members
							.get(sectionIndex).getHeader());
				} else {
					memberHolder.catalogText.setVisibility(View.GONE);
				}

				// Only the string "1" counts as a friend and shows the icon.
				if ("1".equals(members.get(sectionIndex).getIsFriend())) {
					memberHolder.friendIcon.setVisibility(View.VISIBLE);
				} else
					memberHolder.friendIcon.setVisibility(View.GONE);

				memberHolder.nickText.setText(members.get(sectionIndex)
						.getName());

				memberHolder.avatar.setVisibility(View.GONE);
				// Listeners are set again on every bind because recycled views would otherwise
				// keep the previous member's listener; position is final so each listener reads
				// the member shown here.
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						startActivity(new Intent(DepartManagerPage2.this, DepartMentRememberInfoPage.class).putExtra("m_id", members.get(position - 1).getId()));
						return true;
					}
				});

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes name, friend flag and id to the contact info page.
						startActivity(new Intent(DepartManagerPage2.this,
								ContactMemberInfo.class)
								.putExtra(
										"m_name",
										members.get(position - 1).getName())
								.putExtra(
										"m_isFriend",
										members.get(position - 1)
												.getIsFriend())
								.putExtra("m_id",
										members.get(position - 1).getId()));
					}
				});

				break;
			}
			return convertView;
		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {
			// Returns the character code of the header's first character, e.g. "B" gives 66; the
			// argument is a member index, not a list position.
			return members.get(position).getHeader().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// getCount() - 1 equals the member count, so this scans all members from the start and
			// returns the first one whose upper-cased header starts with the section code, or -1
			// when none does.
			for (int i = 0; i < getCount() - 1; i++) {
				String sortStr = members.get(i).getHeader();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		final class MemberHolder {
			CircleAnthorView avatar;
			TextView nickText;
			TextView catalogText;
			ImageView friendIcon;
		}

		final class ItemHolder {
			LListView listView;
		}
	}

	/**
	 * 部门适配器
	 * 
	 */
	public class SubDepartmentAdapter extends BaseAdapter {
		/**
		 * Also handed to DepartManagerPage3 by the department tab, so that screen gets the same
		 * list shown here.
		 */
		List<Department> departments;
		Context context;
		LayoutInflater inflater;

		public SubDepartmentAdapter(List<Department> departments, Context context) {
			this.departments = departments;
			this.context = context;
			inflater = LayoutInflater.from(context);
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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			DepartmentHolder holder;

			if (convertView == null) {
				holder = new DepartmentHolder();
				convertView = inflater.inflate(R.layout.row_item_simple, null);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (DepartmentHolder) convertView.getTag();
			}
			// Department rows have no picture.
			holder.avatar.setVisibility(View.GONE);// 无头像
			holder.nameText.setText(departments.get(position).getName());

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens this same activity for the child department with request code 100, so
					// a close in any deeper page unwinds through onActivityResult here.
					startActivityForResult(new Intent(DepartManagerPage2.this,
							DepartManagerPage2.class).putExtra("gid",
							departments.get(position).getId()).putExtra(
							"d_name", departments.get(position).getName()),
							100);

				}
			});
			return convertView;
		}

		private class DepartmentHolder {
			ImageView avatar;
			TextView nameText;
		}
	}

	@Override
	public void back(View v) {
		// Hides the keyboard only when a view holds focus and the window's soft input state is not
		// the hidden state.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes result 100 up the chain: from root to A to B, a close in B finishes B, then A
		// finishes with 100, and the root, titled with the fixed name, stays open.
		if (100 == resultCode) {
			if (!("兴东大健康".equals(((TextView) findViewById(R.id.message_title))
					.getText().toString()))) {
				setResult(100);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.activity_departmentpage2_);
		initViews();
		((RelativeLayout) findViewById(R.id.top_bar))
				.setBackgroundColor(getSharedPreferences("change_color",
						Activity.MODE_PRIVATE).getInt("color",
						getResources().getColor(R.color.top_bar_normal_bg)));
		// 按拼音排序的比较器
		pinyinComparator = new PinyinComparator();
		// 右侧字母索引栏
		TextView header = (TextView) findViewById(R.id.floating_header);
		// The letter side bar scrolls memberListView and shows the touched letter in the floating
		// header.
		SideBar sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setListView(memberListView);
		sideBar.setTextView(header);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the single registration made in onStart.
		unregisterReceiver(refreshReceiver);
	}



	/**
	 * Set on the first onStart and never cleared, so a later onStart does not register the
	 * receiver a second time.
	 */
	private boolean receiverRegistered = false;

	@Override
	protected void onStart() {
		super.onStart();
		if (receiverRegistered) {
			return;
		}
		receiverRegistered = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction(RequestCodes.ACTION_REFRESH);
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// Runs only the first time the window gains focus, after which firstLoad stays false.
		if (hasFocus && firstLoad) {
			isViewVisible(DepartManagerPage2.this, memberListView);
			firstLoad = false;
		}
	}
}
