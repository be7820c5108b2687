/*
 * Searches for users inside one organization by name and lists the matches; tapping a row opens
 * either an attendance-adjustment page or a contact profile. onCreate reads the "gid" and "titles"
 * extras, then initViews wires up the search box, clear button and list. The search button calls
 * searchUsers, which posts the uid, token, org id and name. It then rebuilds the shared users list
 * from the JSON reply and installs a fresh UserAdapter. The adapter's row click reads the
 * activity's titles field to choose which screen to open.
 */
package sytalia.app.activity.work.memberm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.other.ContactMemberInfo;
import sytalia.app.activity.work.daym.DayManagerPage;
import sytalia.app.domain.User;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.view.ProgressHUD;

public class DepartMentSearchByGidActivity extends BaseActivity implements View.OnClickListener {

	private ListView resultListView;
	private UserAdapter adapter;

	/**
	 * The adapter keeps a reference to this same list; it is replaced with a new empty list on
	 * every reply before parsing.
	 */
	private List<User> users = new ArrayList<User>();

	private EditText searchEditText;
	private ImageButton clearButton;
	private TextView searchButton;
	private InputMethodManager inputMethodManager;
	private ProgressHUD progressHud;

	/**
	 * Organization id from the "gid" extra, sent as orgId with every search; titles sets the
	 * header and also decides where a tapped row navigates.
	 */
	private String gid;
	private String titles;

	private void initViews() {
		// A missing or empty titles extra falls back to a default header text.
		if (TextUtils.isEmpty(titles))
			((TextView) findViewById(R.id.titleTextView)).setText("找人");
		else
			((TextView) findViewById(R.id.titleTextView)).setText(titles);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		searchEditText = (EditText) findViewById(R.id.departSearchEditText);
		searchButton = (TextView) findViewById(R.id.departSearchBtn);
		searchButton.setOnClickListener(this);
		searchButton.setVisibility(View.VISIBLE);
		clearButton = (ImageButton) findViewById(R.id.search_clear);
		clearButton.setOnClickListener(this);

		// Shows the clear button only while the box holds at least one character; INVISIBLE keeps
		// its layout space, so the box doesn't shift.
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		resultListView = (ListView) findViewById(R.id.list);
	}

	private void searchUsers(String name) {
		// Detaching the adapter clears old results at once, so a failed or rejected search shows
		// an empty list rather than stale matches.
		resultListView.setAdapter(null);
		// The HUD is kept in a field so either callback can dismiss it; each callback then nulls
		// it, so a later dismissal is skipped.
		progressHud = ProgressHUD.showNoMessage(this);

		String url = ApiEndpoints.searchUserUrl;
		RequestParams params = new RequestParams();
		params.put("userId", AppConfig.getUid());
		params.put("token", AppConfig.getToken());
		params.put("orgId", gid);
		params.put("name", name);
		HttpRequestManager.getInstance().post(this, url, params, new ResponseHandler(this) {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
				AppUtils.showRequestErrorOrCheckNetwork(DepartMentSearchByGidActivity.this, statusCode);

				if (progressHud != null) {
					if (progressHud.isShowing()) {
						progressHud.dismiss();
					}
					progressHud = null;
				}
			}

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = JSONObject.parseObject(content);
					String errorCode = json.getString("errorCode");

					// Reset before the error code is checked, so forbidden or error replies also
					// leave an empty list.
					users = new ArrayList<User>();

					// A missing errorCode throws here and lands in the catch, which shows a
					// generic error toast.
					if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
						JSONArray userArray = json.getJSONArray("result");

						// An empty result array still goes on to install an adapter over the empty
						// list, alongside the not-found toast.
						if (userArray.size() == 0)
							ToastUtils.showToast(DepartMentSearchByGidActivity.this, "暂未找到任何数据");

						for (int i = 0; i < userArray.size(); i++) {

							JSONObject userjson = userArray.getJSONObject(i);

							User user = new User();
							user.setName(userjson.getString("name"));
							user.setId(userjson.getString("id"));
							user.setIcon(userjson.getString("photo"));
							// setIsFriend is called only when the "isFirend" key is present;
							// otherwise getView treats the user as not a friend and the click
							// handler passes "2".
							if (userjson.containsKey("isFirend")) {
								user.setIsFriend(userjson.getString("isFirend"));
							}

							users.add(user);
						}
						adapter = new UserAdapter(users, DepartMentSearchByGidActivity.this);
						resultListView.setAdapter(adapter);

					} else if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
						// The forbidden code logs the user out and restarts the app instead of
						// showing the server message.
						AppUtils.restartAppAfterLogout(DepartMentSearchByGidActivity.this);
					} else {
						String message = json.getString("message");
						ToastUtils.showToast(message);
					}

				} catch (Exception e) {
					ToastUtils.showDefaultError(DepartMentSearchByGidActivity.this);
				}

				// Runs after both the parsed path and the catch, so the HUD is dismissed whatever
				// the reply contained.
				if (progressHud != null) {
					if (progressHud.isShowing()) {
						progressHud.dismiss();
					}
					progressHud = null;
				}

			}

		});

	}

	/**
	 * A non-static inner class, so row clicks can read the activity's titles field and call
	 * startActivity.
	 */
	public class UserAdapter extends BaseAdapter {

		List<User> users;
		Context context;
		LayoutInflater inflater;

		public UserAdapter(List<User> users, Context context) {
			this.users = users;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled: the ViewHolder caches the three child views in the tag, so
			// findViewById runs only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.row_item_simple1, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
				holder.isFriendIcon = (ImageView) convertView.findViewById(R.id.is_firend);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.avatarView.setVisibility(View.GONE);
			holder.nameView.setText(users.get(position).getName());
			// The icon appears only when the flag equals "1"; null, empty or any other value such
			// as "0" hides it.
			if (TextUtils.isEmpty(users.get(position).getIsFriend())
					|| ! users.get(position).getIsFriend().equals("1")) {
				holder.isFriendIcon.setVisibility(View.GONE);
			} else {
				holder.isFriendIcon.setVisibility(View.VISIBLE);
			}

			// A new listener is set on every bind and captures the current position, so a recycled
			// row opens the user it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only an exact title match routes to the attendance page with name, id and
					// title; any other or empty title opens the member profile.
					if (!TextUtils.isEmpty(titles) && titles.equals("原始考勤调整")) {
						startActivity(new Intent(DepartMentSearchByGidActivity.this, DayManagerPage.class)
								.putExtra("m_name", users.get(position).getName())
								.putExtra("m_id", users.get(position).getId())
								.putExtra("come", titles));
					} else {
						startActivity(new Intent(DepartMentSearchByGidActivity.this, ContactMemberInfo.class)
								.putExtra("m_name", users.get(position).getName())
								.putExtra("m_id", users.get(position).getId())
								.putExtra("m_isFriend", TextUtils.isEmpty(users.get(position).getIsFriend()) ? "2" : users.get(position).getIsFriend()));
					}
				}
			});

			return convertView;
		}

		private class ViewHolder {
			ImageView avatarView;
			ImageView isFriendIcon;
			TextView nameView;
		}
	}

	@Override
	public void back(View v) {
		// Hides the keyboard before finishing, so it doesn't stay open over the previous screen.
		hideSoftInput();
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.departSearchBtn:
			String name = searchEditText.getText().toString();
			// Empty input shakes the box and shows a prompt instead of sending a request; isEmpty
			// checks length only, so whitespace-only text is still sent.
			if (TextUtils.isEmpty(name)) {
				ViewHelper.shakeView(searchEditText, 10, 0, 0, 3);
				ToastUtils.showToast(this, "输入要查询的内容");
			} else {
				searchUsers(name);
			}

			break;

		case R.id.search_clear:
			// Setting empty text fires the TextWatcher, which hides the clear button.
			searchEditText.setText("");
			searchButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private void hideSoftInput() {
		// Skips the call when the window's soft input mode is already hidden; without a focused
		// view there is no window token to pass.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_departmentsearch);

		// Read before initViews, because initViews uses titles for the header.
		gid = getIntent().getStringExtra("gid");
		titles = getIntent().getStringExtra("titles");
		
		initViews();
	}
}
