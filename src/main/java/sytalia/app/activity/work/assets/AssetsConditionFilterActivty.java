/*
 * Shows a single-choice list of values for one asset filter condition. The condition is chosen by
 * the intent extra "flag", and the title comes from "af_name". Flags 1 to 3 request the server's
 * values for name, department or manufacturer from findAssetParamUrl, while flag 4 builds a fixed
 * three-item status list locally. Every list starts with an entry labelled by R.string.quanbu.
 * Tapping any row returns its name, plus its id for departments, with result code 10 plus the
 * flag, and closes the screen.
 */
package sytalia.app.activity.work.assets;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.domain.Assets;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;

public class AssetsConditionFilterActivty extends BaseActivity {
	private ListView mListView;
	private AssetsAdapter adapter;
	/**
	 * Defaults to 0 when the extra is absent. 0 matches no branch in getData, so no request is
	 * made and the list stays empty.
	 */
	private int flag = 0;
	private List<Assets> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before init because getData, called from init, branches on it.
		flag = getIntent().getIntExtra("flag", 0);
		setContentView(R.layout.activity_assetsconditionfilter);
		init();
	}

	private void init() {
		TextView tv_title = (TextView) findViewById(R.id.titleTextView);
		tv_title.setText(getIntent().getStringExtra("af_name"));
		mListView = (ListView) findViewById(R.id.listView1);
		getData();
	}


	@Override
	public void back(View v) {
		finish();
	}

	/**
	 * Replaces list on every call. Each branch fills it and then sets a new adapter, either when
	 * its response succeeds or, for flag 4, at once.
	 */
	private void getData() {
		list = new ArrayList<Assets>();
		if (flag == 1) {
			HttpRequestManager.getInstance().post(this, ApiEndpoints.findAssetParamUrl,
					ApiParams.forDtype("name", "1"), new ResponseHandler(this) {

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							super.onFailure(statusCode, headers, responseBody, error);
							AppUtils.showErrorToast(statusCode);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							try {
								JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
								String errorCode = jsonObject.getString("errorCode");
								// errorCode is compared as a string. A response without it makes
								// getString return null, and the resulting exception is caught
								// below as a load error.
								if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
									JSONArray jsonArray = jsonObject.getJSONArray("result");
									for (int i = 0; i < jsonArray.size(); i++) {
										JSONObject jsonObject2 = jsonArray.getJSONObject(i);
										Assets asset = new Assets();
										asset.setName(jsonObject2.getString("name"));
										list.add(asset);
									}
									// Inserted at index 0 after the server rows, so the
									// R.string.quanbu entry is always first. In this branch its id
									// is never set.
									Assets asset = new Assets();
									asset.setName(getResources().getString(R.string.quanbu));
									list.add(0, asset);
									adapter = new AssetsAdapter(list);
									mListView.setAdapter(adapter);
								} else {
									ToastUtils.showToast(jsonObject.getString("message"));
									// Besides showing the server's message, the re-login code logs
									// out and restarts the app.
									if (AppConfig.RELOGIN_CODE.equals(errorCode)) {
										AppUtils.restartAppAfterLogout(AssetsConditionFilterActivty.this);
									}
								}
							} catch (Exception e) {
								ToastUtils.showLoadError(AssetsConditionFilterActivty.this);
							}
						}
					});

		} else if (flag == 2) {
			HttpRequestManager.getInstance().post(this, ApiEndpoints.findAssetParamUrl,
					ApiParams.forDtype("department", "1"), new ResponseHandler(this) {

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							super.onFailure(statusCode, headers, responseBody, error);
							AppUtils.showErrorToast(statusCode);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							try {
								JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
								String errorCode = jsonObject.getString("errorCode");
								if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
									JSONArray jsonArray = jsonObject.getJSONArray("result");
									for (int i = 0; i < jsonArray.size(); i++) {
										JSONObject jsonObject2 = jsonArray.getJSONObject(i);
										Assets asset = new Assets();
										// Only this branch stores an id, the department code, next
										// to the display name, because only the department result
										// sends an id back.
										asset.setId(jsonObject2.getString("department"));
										asset.setName(jsonObject2.getString("departmentName"));
										list.add(asset);
									}
									Assets asset = new Assets();
									asset.setName(getResources().getString(R.string.quanbu));
									// This entry's id is an empty string, which is what the result
									// carries when it is tapped.
									asset.setId("");
									list.add(0, asset);
									adapter = new AssetsAdapter(list);
									mListView.setAdapter(adapter);
								} else {
									ToastUtils.showToast(jsonObject.getString("message"));
									if (AppConfig.RELOGIN_CODE.equals(errorCode)) {
										AppUtils.restartAppAfterLogout(AssetsConditionFilterActivty.this);
									}
								}
							} catch (Exception e) {
								ToastUtils.showLoadError(AssetsConditionFilterActivty.this);
							}
						}
					});

		} else if (flag == 3) {
			HttpRequestManager.getInstance().post(this, ApiEndpoints.findAssetParamUrl,
					ApiParams.forDtype("manufacturer", "1"), new ResponseHandler(this) {

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							super.onFailure(statusCode, headers, responseBody, error);
							AppUtils.showErrorToast(statusCode);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							try {
								JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
								String errorCode = jsonObject.getString("errorCode");
								if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
									JSONArray jsonArray = jsonObject.getJSONArray("result");
									for (int i = 0; i < jsonArray.size(); i++) {
										JSONObject jsonObject2 = jsonArray.getJSONObject(i);
										Assets asset = new Assets();
										asset.setName(jsonObject2.getString("manufacturer"));
										list.add(asset);
									}
									Assets asset = new Assets();
									asset.setName(getResources().getString(R.string.quanbu));
									asset.setId("");
									list.add(0, asset);
									adapter = new AssetsAdapter(list);
									mListView.setAdapter(adapter);
								} else {
									ToastUtils.showToast(jsonObject.getString("message"));
									if (AppConfig.RELOGIN_CODE.equals(errorCode)) {
										AppUtils.restartAppAfterLogout(AssetsConditionFilterActivty.this);
									}
								}
							} catch (Exception e) {
								ToastUtils.showLoadError(AssetsConditionFilterActivty.this);
							}
						}
					});

		} else if (flag == 4) {
			// The status choices are built without a request and have ids "0", "1" and "2". Only
			// their names are returned on a tap, with result code 14.
			Assets asset = new Assets();
			asset.setId("0");
			asset.setName(getResources().getString(R.string.quanbu));
			list.add(asset);

			Assets asset1 = new Assets();
			asset1.setId("1");
			asset1.setName("使用中");
			list.add(asset1);

			Assets asset2 = new Assets();
			asset2.setId("2");
			asset2.setName("闲置中");
			list.add(asset2);
			adapter = new AssetsAdapter(list);
			mListView.setAdapter(adapter);
		}
	}

	/**
	 * Renders each Assets name in an item_text_ row and turns a row tap into the activity's
	 * result. Item ids are simply positions.
	 */
	public class AssetsAdapter extends BaseAdapter {
		private List<Assets> items;
		private LayoutInflater inflater;

		public AssetsAdapter(List<Assets> items) {
			this.items = items;
			inflater = LayoutInflater.from(AssetsConditionFilterActivty.this);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			HOlder hOlder;
			// Inflates a row only when no recycled view is given. Otherwise it reuses the text
			// view cached in the tag.
			if (convertView == null) {
				hOlder = new HOlder();
				convertView = inflater.inflate(R.layout.item_text_, null);
				hOlder.textView = (TextView) convertView.findViewById(R.id.item_text_);
				convertView.setTag(hOlder);
			} else {
				hOlder = (HOlder) convertView.getTag();
			}
			hOlder.textView.setText(items.get(position).getName());

			// A new listener is attached on every bind, capturing the current position, so a
			// recycled view always returns its present row. Codes are 11 for name, 12 for
			// department, 13 for manufacturer and 14 for status. For example, tapping the first
			// row with flag 2 returns its name and id "" with code 12.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (flag == 1) {
						intent.putExtra("name", items.get(position).getName());
						setResult(11, intent);
					} else if (flag == 3) {
						intent.putExtra("name", items.get(position).getName());
						setResult(13, intent);
					} else if (flag == 4) {
						intent.putExtra("name", items.get(position).getName());
						setResult(14, intent);
					} else if (flag == 2) {
						intent.putExtra("name", items.get(position).getName());
						intent.putExtra("id", items.get(position).getId());
						setResult(12, intent);
					}
					finish();
				}
			});

			return convertView;
		}

		/**
		 * Holds the row's text view so it is looked up only once per inflated view.
		 */
		class HOlder {
			TextView textView;
		}

	}

}
