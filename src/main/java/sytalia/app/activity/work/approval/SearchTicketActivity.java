/*
 * Lists the coupon-type dictionary as checkable rows and passes the chosen codes on to a
 * ticket-choosing screen. onCreate requests the COUPON_TYPE_APP entries, fills ticketTypes and
 * attaches the adapter. Each row tap toggles that position in the shared map. Both the adapter's
 * redraws and the filter button read that map, so it is the one record of the selection.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;

public class SearchTicketActivity extends BaseActivity implements View.OnClickListener {

	private ListView typeListView;
	private TextView filterButton;
	/**
	 * Filled in response order, so a list position is also an index into this list.
	 */
	private List<KindItem> ticketTypes;
	private TicketTypeAdapter mTypeAdapter;
	/**
	 * Rebuilt on every filter click from the current selection.
	 */
	private List<String> multiple;
	private int flag;
	/**
	 * Selected row positions stored as keys, each mapped to itself. Checked state lives here, not
	 * in recycled row views.
	 */
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seach_ticket);
		typeListView = (ListView) findViewById(R.id.lv_type);
		filterButton = (TextView) findViewById(R.id.toFilterBtn);
		flag = getIntent().getIntExtra("flag", 0);
		ticketTypes = new ArrayList<>();
		filterButton.setOnClickListener(this);
		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("筛选");
		HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl, ApiParams.forKindType("COUPON_TYPE_APP", "biz"), new ResponseHandler(this) {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
				super.onFailure(statusCode, headers, response, error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				super.onSuccess(statusCode, headers, response);
				JSONObject jsonObj = JSONObject.parseObject(new String(response));
				String errorCode = jsonObj.getString("errorCode");
				if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
					JSONArray jsonArray = jsonObj.getJSONArray("result");
					// A null or empty result sets no adapter, so the list stays blank.
					if (jsonArray != null && jsonArray.size() > 0) {
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							KindItem item = new KindItem();
							// SPARE supplies the code that is sent on; LABEL is only shown to the
							// user.
							item.setCode(object.getString("SPARE"));// 跟后台获取
							item.setName(object.getString("LABEL"));// 跟后台获取
							ticketTypes.add(item);
						}
						mTypeAdapter = new TicketTypeAdapter(ticketTypes, SearchTicketActivity.this);
						typeListView.setAdapter(mTypeAdapter);

					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});

		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long location) {
				// A second tap on the same row removes it, so each tap flips the row's selection.
				if (map.containsKey(position)) {
					map.remove(position);
				} else {

					map.put(position, position);
				}
				// Toggles the visible row's checkbox at once to match the map without a redraw;
				// getView rebuilds the state from the map when rows are recycled.
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.checkBox.toggle();
			}
		});

	}

	class ViewHolder {
		CheckBox checkBox;
		TextView nameView;
	}

	private class TicketTypeAdapter extends BaseAdapter {

		private List<KindItem> items;
		private Context context;

		public TicketTypeAdapter(List<KindItem> items, Context context) {
			this.items = items;
			this.context = context;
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
			ViewHolder holder;
			// Inflates a new row only when no recycled view is given; otherwise it reuses the
			// holder stored in the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search_ticket, null);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_ticket);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_ticket_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Checked state is rebuilt from the map on each bind, so a recycled row never carries
			// over another position's tick.
			holder.checkBox.setChecked(map.containsKey(position) ? true : false);
			holder.nameView.setText(items.get(position).getName());
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toFilterBtn:
			multiple = new ArrayList<>();

			// A HashMap does not keep insertion order, so the codes may come out in a different
			// order from the rows.
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				int key = entry.getKey();
				multiple.add(ticketTypes.get(key).getCode());
			}

			// Joins the codes with commas and no trailing comma. For example, codes "A" and "B"
			// give "A,B", and no selection gives "".
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < multiple.size(); i++) {
				sb.append(multiple.get(i));
				if (i != multiple.size() - 1) {
					sb.append(",");
				}
			}

			// Forwards the joined codes, a fixed type "3" and the flag received from the caller.
			startActivity(new Intent(this, ChoseTicketActivity.class).putExtra("types", sb.toString()).putExtra("type", "3").putExtra("flag", flag));
			break;

		default:
			break;
		}
	}
}
