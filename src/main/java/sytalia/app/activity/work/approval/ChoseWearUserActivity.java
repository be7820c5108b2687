/*
 * Lets the user search people by name, lists the matches, opens a member's contact page on tap,
 * and hands one chosen person back to the calling screen. searchUsers posts the typed name with
 * the stored uid and token, parses the JSON reply into users and installs a fresh UserListAdapter
 * built from that same list. Row taps and rightOclick both index into users, so they depend on the
 * adapter and the list being replaced together. rightOclick asks the adapter for its selected ids,
 * finds the first one's position in users, and returns that SelectedUser as the activity result.
 * progressHud is shown when a search starts and cleared by whichever callback finishes it.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Set;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.other.ContactMemberInfo;
import sytalia.app.adapter.UserListAdapter;
import sytalia.app.model.SelectedUser;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.view.ProgressHUD;

import com.loopj.android.http.RequestParams;

public class ChoseWearUserActivity extends BaseActivity {
	private TextView searchButton;
	private ListView userListView;
	private UserListAdapter userAdapter;
	private ImageButton clearButton;
	private EditText searchEdit;
	private ProgressHUD progressHud;
	/**
	 * Results of the latest successful search, in the same order as the adapter rows, so a list
	 * position or a matched index picks the right user.
	 */
	private ArrayList<SelectedUser> users;
	/**
	 * Snapshot of the adapter's selected ids, taken when the confirm button is pressed.
	 */
	private String[] selectedIds;

	private void searchUsers(String key) {
		// Detaching the adapter empties the list while the request runs, so rows from an earlier
		// search cannot be tapped meanwhile.
		userListView.setAdapter(null);
		progressHud = ProgressHUD.showNoMessage(this);
		String url = ApiEndpoints.searchUserUrl;
		RequestParams params = new RequestParams();
		params.put("userId", AppConfig.getUid());
		params.put("token", AppConfig.getToken());
		params.put("orgId", "1");
		params.put("name", key);
		HttpRequestManager.getInstance().post(this, url, params,
				new ResponseHandler(this) {

					@Override
					public void onFailure(int statusCode,
							Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						AppUtils.showRequestErrorOrCheckNetwork(
								ChoseWearUserActivity.this, statusCode);
						// Shared by both callbacks: dismiss only if still showing, then drop the
						// reference so the next search starts with a new HUD.
						if (progressHud != null) {
							if (progressHud.isShowing()) {
								progressHud.dismiss();
							}
							progressHud = null;
						}
					}

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject resultDic = JSONObject
									.parseObject(new String(responseBody));
							String errorCode = resultDic.getString("errorCode");
							// users is replaced before the error code is checked, so any
							// non-success reply leaves it empty; the list itself was already
							// emptied when the search started.
							users = new ArrayList<SelectedUser>();
							// A reply without errorCode throws here, and the catch below shows the
							// default error instead.
							if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
								JSONArray results = resultDic.getJSONArray("result");
								// An empty result shows a toast but still installs an empty
								// adapter below.
								if (results.size() == 0)
									ToastUtils.showToast(
											ChoseWearUserActivity.this, "暂未找到任何数据");
								for (int i = 0; i < results.size(); i++) {
									JSONObject dic = results.getJSONObject(i);
									SelectedUser u = new SelectedUser();
									u.name = dic.getString("name");
									u.id = dic.getString("id");
									u.department = dic.getString("oneDepartment");
									u.pin = dic.getString("PIN");
									u.gender = dic.getString("gender");
									u.orgId = dic.getString("orgId");
									u.isFriend = dic.getString("isFirend");
									users.add(u);
								}
								userAdapter = new UserListAdapter(users,
										ChoseWearUserActivity.this);
								userListView.setAdapter(userAdapter);
							}else if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
								// A forbidden code ends the session and restarts the app rather
								// than showing a message.
								AppUtils.restartAppAfterLogout(ChoseWearUserActivity.this);
							} else {
								ToastUtils.showToast(resultDic.getString("message"));
							}

						} catch (Exception e) {
							ToastUtils.showDefaultError(ChoseWearUserActivity.this);
						}
						// Runs after every parse outcome, including the exception path, so the HUD
						// never outlives the request.
						if (progressHud != null) {
							if (progressHud.isShowing()) {
								progressHud.dismiss();
							}
							progressHud = null;
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_wear_user);
		userListView = (ListView) findViewById(R.id.lv_user_list);
		searchButton = (TextView) findViewById(R.id.departSearchBtn);
		clearButton = (ImageButton) findViewById(R.id.search_clear);
		searchEdit = (EditText) findViewById(R.id.departSearchEditText);
		((TextView)findViewById(R.id.titleTextView)).setText("人员选择");
		((TextView)findViewById(R.id.rightTextViewBtn)).setText(getResources().getString(R.string.ok));
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchUsers(searchEdit.getText().toString());
			}
		});
		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// position indexes users directly, which works because the adapter was built from
				// that list.
				Intent intent = new Intent(ChoseWearUserActivity.this, ContactMemberInfo.class);
				intent.putExtra("m_name", users.get(position).name);
				intent.putExtra("m_isFriend", users.get(position).isFriend);
				intent.putExtra("m_id", users.get(position).id);
				startActivity(intent);
			}
		});
	}
	/**
	 * Position of the chosen person in users; -1 means no match has been found.
	 */
	int selectedIndex = -1;
	/**
	 * Only selectedIds[0] is looked up, so with several selected ids, just the first in the set's
	 * order is returned. The loop does not stop early, so if two users share that id the later one
	 * is used.
	 */
	public void rightOclick(View vw){
		if (userAdapter != null) {
			Set ids = userAdapter.getSelectedIds();
			selectedIds = (String[]) ids.toArray(new String[ids.size()]);
			// 找到所选人员在列表中的位置
			if (selectedIds.length > 0) {
				for (int i = 0; i < users.size(); i++) {
					if (users.get(i).id.equals(selectedIds[0])) {
						selectedIndex = i;
					}
				}
			}
			if (selectedIndex != -1) {
				Intent intent = new Intent();
				intent.putExtra("user", users.get(selectedIndex));
				// The person travels under the "user" extra, with RequestCodes.SELECT_USER as the
				// result code that the caller checks.
				setResult(RequestCodes.SELECT_USER, intent);
				finish();
				return;
			}
		}
		// Reached when no search has filled the adapter yet or no selected id matched a user.
		ToastUtils.showToast( "请选择人员");
	
	}
}
