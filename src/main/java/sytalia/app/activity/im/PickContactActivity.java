/*
 * Lets the user pick one contact from a list fetched from the server and returns that contact's
 * username to the caller as the activity result. onCreate binds an empty users list to the adapter
 * and posts an authenticated request. On a successful response the same list is filled, sorted and
 * the adapter refreshed. A row tap then goes through returnSelectedUser, which sets RESULT_OK with
 * a "username" extra and closes the page.
 */
package sytalia.app.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sytalia.app.R;
import sytalia.app.adapter.ContactAdapter;
import sytalia.app.domain.User;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ListParser;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.view.SideBar;
import sytalia.app.widget.view.sort.PinyinComparator;

/**
 * 选人页面
 *
 */
public class PickContactActivity extends BaseActivity {

	private ListView listView;
	private SideBar sidebar;
	private List<User> users;
	protected ContactAdapter adapter;

	

	/**
	 * Looks up the tapped row through the adapter. The caller receives the username in the
	 * "username" extra under RESULT_OK, and the activity closes at once.
	 */
	protected void returnSelectedUser(int position) {
		User user = adapter.getUser(position);
		String username = user.getUsername();

		Intent intent = new Intent();
		intent.putExtra("username", username);
		setResult(RESULT_OK, intent);
		finish();

	}

	/**
	 * Closes without setting a result, so the caller gets Android's default RESULT_CANCELED.
	 */
	@Override
	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contact_no_checkbox);
		listView = (ListView) findViewById(R.id.list);
		sidebar = (SideBar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		// The list is created before the adapter and later filled in place, so new rows appear
		// only after notifyDataSetChanged.
		users = new ArrayList<User>();
		adapter = new ContactAdapter(this, R.layout.row_contact, users);
		listView.setAdapter(adapter);
		HttpRequestManager.getInstance().post(this, ApiEndpoints.getFriendHxUrl, ApiParams.forAuth(), new ResponseHandler(this) {
			@Override
			public void onSuccess(String response) {
				JSONObject json = JSONObject.parseObject(response);
				// A non-success errorCode shows the server message and leaves the list empty.
				if (!AppConfig.SUCCESS_CODE.equals(json.getString("errorCode"))) {
					ToastUtils.showMessage(json.getString("message"));
					return;
				}
				for (User contact : ListParser.parseAndSaveUsers(json.getJSONArray("result"))) {
					// Each contact is copied into a new User built from AppConfig.filePrefix
					// followed by the contact id. Only the name and header are carried over.
					User user = new User(AppConfig.filePrefix + contact.getId());
					user.setName(contact.getName());
					user.setHeader(contact.getHeader());
					users.add(user);
				}
				// Sorting happens before the refresh, so rows first appear in PinyinComparator
				// order.
				Collections.sort(users, new PinyinComparator());
				adapter.notifyDataSetChanged();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				returnSelectedUser(position);
			}
		});
		
	}


}
