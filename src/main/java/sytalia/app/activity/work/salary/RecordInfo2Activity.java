/*
 * Shows a salary record passed as a JSON string in the "recordBean" intent extra, under a header
 * with the logged-in user's profile read from the "login" preferences. onCreate first tints the
 * top bar and header with the color saved in the "change_color" preferences. It then parses the
 * record's "zhengshi" array into ZhengshiEntity objects with their DetailEntity lists, and
 * inflates one row per entity into the ll_add container. Tapping a row's ll_down area toggles that
 * row's nested list, and a new SimpleAdapter is built from the entity's details each time the list
 * opens.
 */
package sytalia.app.activity.work.salary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.domain.RecordInfoBean.ZhengshiEntity;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.LListView;

public class RecordInfo2Activity extends BaseActivity {
	private ListView listView;
	private LinearLayout addContainer;

	private CircleAnthorView userIcon;
	private LinearLayout topNameLayout;
	private TextView userNameView;
	private TextView jobNumberView;
	private TextView departmentView;
	private TextView positionView;
	/**
	 * Gets a new list for each entity that has details, so every entity keeps its own list. After
	 * parsing, it points to the last such list.
	 */
	private List<ZhengshiEntity.DetailEntity> detailList;
	private List<ZhengshiEntity> zhengshiList;
	/**
	 * Raw JSON from the intent; it is kept only for parsing in onCreate.
	 */
	private String recordJson;

	/**
	 * Fills the header from the "login" preferences. Every key defaults to an empty string, so a
	 * missing value shows blank text, and an empty "photo" shows the user_default drawable instead
	 * of calling AppUtils.loadAvatar.
	 */
	private void initHeader(int color) {
		userIcon = (CircleAnthorView) findViewById(R.id.userIcon);
		topNameLayout = (LinearLayout) findViewById(R.id.top_name);
		userNameView = (TextView) findViewById(R.id.userName);
		jobNumberView = (TextView) findViewById(R.id.gh_Tv);
		departmentView = (TextView) findViewById(R.id.departmentName);
		positionView = (TextView) findViewById(R.id.zhiwei_name);
		topNameLayout.setBackgroundColor(color);
		String userName = getSharedPreferences("login", MODE_PRIVATE).getString("uname", "");
		String positionName = getSharedPreferences("login", MODE_PRIVATE).getString("upositon", "");
		String orgName = getSharedPreferences("login", MODE_PRIVATE).getString("orgname", "");
		String upin = getSharedPreferences("login", MODE_PRIVATE).getString("upin", "");
		jobNumberView.setText(upin);
		String img_url = getSharedPreferences("login", MODE_PRIVATE).getString("photo", "");
		if (!TextUtils.isEmpty(img_url)) {
			AppUtils.loadAvatar("", img_url, userIcon, RecordInfo2Activity.this);
		} else {
			userIcon.setImageResource(R.drawable.user_default);
		}
		userNameView.setText(userName);
		departmentView.setText(orgName);
		positionView.setText(positionName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_record2);
		addContainer = (LinearLayout) findViewById(R.id.ll_add);
		listView = (ListView) findViewById(R.id.listM);
		SharedPreferences colorSp = getSharedPreferences("change_color", Context.MODE_PRIVATE);
		int color = colorSp.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_bar_main);
		topLayout.setBackgroundColor(color);
		initHeader(color);
		//获取数据
		recordJson = getIntent().getStringExtra("recordBean");
		// A missing extra, an empty extra or the literal "{}" skips parsing and shows the error
		// toast. Any other string is parsed and must hold a "zhengshi" array.
		if (!TextUtils.isEmpty(recordJson) && !"{}".equals(recordJson)) {
			JSONArray jArr = JSONObject.parseObject(recordJson).getJSONArray("zhengshi");
			zhengshiList = new ArrayList<>();
			for (int i = 0; i < jArr.size(); i++) {
				ZhengshiEntity zhengshiEntity = new ZhengshiEntity();
				JSONObject jBean = jArr.getJSONObject(i);
				zhengshiEntity.setName(jBean.getString("name"));
				zhengshiEntity.setValue(jBean.getString("value"));
				JSONArray detailArray = jBean.getJSONArray("detail");
				// When the "detail" array is empty, setDetail is not called for that entity. The
				// click handler treats a null detail list the same as an empty one.
				if (detailArray.size() !=0) {
					detailList = new ArrayList<>();
					for (int j = 0; j < detailArray.size(); j++) {
						ZhengshiEntity.DetailEntity detailEntity = new ZhengshiEntity.DetailEntity();
						JSONObject detailObj = detailArray.getJSONObject(j);
						detailEntity.setName(detailObj.getString("name"));
						detailEntity.setMoney(detailObj.getString("money"));
						detailList.add(detailEntity);
					}
					zhengshiEntity.setDetail(detailList);
				}
				zhengshiList.add(zhengshiEntity);
			}
			// Rows are built only after the whole array has been parsed. Each row's views are
			// final locals, so each listener toggles only its own row.
			for (int i = 0; i < zhengshiList.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_record_info, null);
				final ImageView iconView = (ImageView) view.findViewById(R.id.img_icon);
				final LListView itemList = (LListView) view.findViewById(R.id.item_list);
				TextView nameView = (TextView) view.findViewById(R.id.name);
				TextView valueView = (TextView) view.findViewById(R.id.value);
				LinearLayout downLayout = (LinearLayout) view.findViewById(R.id.ll_down);
				ZhengshiEntity z = zhengshiList.get(i);
				nameView.setText(z.getName());
				valueView.setText(z.getValue());
				// Copies the loop index so the anonymous listener can find its entity in
				// zhengshiList later.
				final int finalI = i;
				downLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A visible list means the row is expanded: collapse it and restore the
						// down arrow.
						if (itemList.getVisibility() == View.VISIBLE) {
							iconView.setImageResource(R.drawable.down_icon);
							itemList.setVisibility(View.GONE);
						} else {

							List<ZhengshiEntity.DetailEntity> detail = zhengshiList.get(finalI).getDetail();
							// With no details, the list is still made visible (empty) and the icon
							// flips, so the next tap collapses it like any other row.
							if (detail == null||detail.size()==0){
								iconView.setImageResource(R.drawable.top_icon);
								itemList.setVisibility(View.VISIBLE);
								return;
							}
							// Rebuilt on every expand. For example, an entity with two details
							// gives two maps with "name" and "money" keys, bound to tv_name and
							// tv_money in item_record_item.
							List<HashMap<String, String>> strList = new ArrayList<HashMap<String, String>>();
							for (int j = 0; j < detail.size(); j++) {
								HashMap<String, String> map = new HashMap<>();
								ZhengshiEntity.DetailEntity detailEntity = detail.get(j);
								map.put("name", detailEntity.getName());
								map.put("money", detailEntity.getMoney());
								strList.add(map);
							}
							SimpleAdapter simpleAdapter = new SimpleAdapter(RecordInfo2Activity.this, strList, R.layout.item_record_item, new String[]{"name", "money"}, new int[]{R.id.tv_name, R.id.tv_money});
							itemList.setAdapter(simpleAdapter);
							iconView.setImageResource(R.drawable.top_icon);
							itemList.setVisibility(View.VISIBLE);
						}

					}
				});
				// Rows are appended in array order, so the screen order matches the JSON order.
				addContainer.addView(view);
			}
		} else {
			// Reached only when the extra is empty, missing or "{}".
			ToastUtils.showToast("数据错误");
		}

	}
}
