/*
 * Lists the fleet's drivers whose names match the typed text and returns the tapped one to the
 * caller. onCreate wires the list click and a text watcher, then loads all drivers with an empty
 * name. Each edit reloads the list for the trimmed text. loadDrivers refills the parallel ids and
 * names lists from the reply, so a row's position indexes both. The click returns that entry as
 * "name" and "Id" with result code RESULT_DRIVER.
 */
package sytalia.app.activity.work.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;

/**
 * 选择司机: the fleet's drivers found by name; returns the one picked ("name", "Id")
 */
public class SearchCarDriverActivity extends BaseActivity {

	private ListView listView;
	/**
	 * Parallel lists: index i in both describes the same driver, and they are always cleared and
	 * refilled together.
	 */
	private final List<String> ids = new ArrayList<String>(), names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_car_driver);
		((TextView) findViewById(R.id.titleTextView)).setText("选择司机");
		listView = (ListView) findViewById(R.id.lv_driver);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RequestCodes.RESULT_DRIVER, new Intent().putExtra("name", names.get(position)).putExtra("Id", ids.get(position)));
				finish();
			}
		});
		((EditText) findViewById(R.id.et_driver_name)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit sends its own request for the whole trimmed text.
				loadDrivers(s.toString().trim());
			}
		});
		loadDrivers("");
	}

	private void loadDrivers(String name) {
		// Always asks for page "1" with an empty first argument, so only the first page of matches
		// is listed.
		HttpRequestManager.getInstance().post(this, ApiEndpoints.FLEET_MEMBER, ApiParams.forDriverPage("", "1", name), new ResponseHandler(this, false) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JSONObject json = JSONObject.parseObject(new String(responseBody));
				// Both lists are cleared before the status check, so a rejected query leaves the
				// list empty.
				ids.clear();
				names.clear();
				// This endpoint reports its outcome in "status" rather than "errorCode".
				if (AppConfig.SUCCESS_CODE.equals(json.getString("status"))) {
					JSONArray arr = json.getJSONArray("resultList");
					for (int i = 0; i < arr.size(); i++) {
						ids.add(arr.getJSONObject(i).getString("id"));
						names.add(arr.getJSONObject(i).getString("driver_name"));
					}
				} else {
					ToastUtils.show(json.getString("message"));
				}
				// A new adapter is set on each reply, bound to the refreshed names list.
				listView.setAdapter(new ArrayAdapter<String>(SearchCarDriverActivity.this, android.R.layout.simple_list_item_1, names));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				AppUtils.showErrorToast(statusCode);
			}
		});
	}
}
