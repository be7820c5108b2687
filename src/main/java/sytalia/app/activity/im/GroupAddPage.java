/*
 * Shows a sortable, checkable list of users and returns the ids of the ticked ones to the caller.
 * The "data" intent extra picks the mode. When it holds group JSON, its members are parsed locally
 * so they can be removed. When it is empty, the friend list is fetched from the server so members
 * can be added. Both paths build User objects, sort them with pinyinComparator and bind a new
 * MemberSelectAdapter to listView. Ticks live in checkedPositions, keyed by list position. Item
 * clicks toggle them, getView reads them back when rows are reused, and rightOclick turns them
 * into ids and finishes with RESULT_OK and a "newmembers" string array.
 */
package sytalia.app.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.domain.User;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ListParser;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.view.SideBar;
import sytalia.app.widget.view.sort.CharacterParser;
import sytalia.app.widget.view.sort.PinyinComparator;

public class GroupAddPage extends BaseActivity {

	/**
	 * Backing list for the adapter and for rightOclick, which maps checked positions back to ids
	 * through it. loadMembers assigns it before its request; loadMembersFromJson assigns it only
	 * on a success code.
	 */
	private  ArrayList<User> users;
	private ListView listView;
	private MemberSelectAdapter adapter;
	/**
	 * Ticked rows keyed by their position in users. The value just repeats the key, so only the
	 * key set matters.
	 */
	private HashMap<Integer, Integer> checkedPositions = new HashMap<Integer, Integer>();
	private int selectedIndex;
	private ArrayList<String> selectedIds=new ArrayList<String>();
	private PinyinComparator pinyinComparator = new PinyinComparator();
	private String groupData;

	/**
	 * Reads only result.members from the group JSON. A non-success errorCode leaves users and the
	 * list adapter unassigned, so the list stays blank.
	 */
	private void loadMembersFromJson(String data) {
		JSONObject jobj = JSONObject.parseObject(data);
		String errorCode = jobj.getString("errorCode");
		if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
			JSONObject fobj = jobj.getJSONObject("result");
			JSONArray jarr = fobj.getJSONArray("members");
			users = new ArrayList<User>();
			for (int i = 0; i < jarr.size(); i++) {
				JSONObject singleUser = jarr.getJSONObject(i);
				User user=new User();
				user.setId(singleUser.getString("userId"));
				user.setName(singleUser.getString("name"));
				user.setIcon(singleUser.getString("photo"));
				String pinyin = CharacterParser.getInstance().getSelling(singleUser.getString("name"));
				// The first character of the spelling, upper-cased, becomes the section header
				// when it is A to Z; anything else falls under "#". For example, a spelling
				// starting with "w" gives "W", and one starting with "3" gives "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					user.setHeader(sortString.toUpperCase());
				} else {
					user.setHeader("#");
				}
				users.add(user);
			}
			// The sort runs before the adapter is built because getView shows a letter header only
			// on the first row that carries each letter.
			Collections.sort(users, pinyinComparator);
			adapter = new MemberSelectAdapter(users, GroupAddPage.this);
			listView.setAdapter(adapter);
		}
	}
	private void initViews() {
		TextView rightTextViewBtn=(TextView)findViewById(R.id.rightTextViewBtn);
		rightTextViewBtn.setText(getResources().getString(R.string.ok));

		listView =(ListView) findViewById(R.id.listView1);
		// The extra is present only when members are to be removed; an absent or empty value means
		// add mode, and the same test picks the loader below.
		groupData=getIntent().getStringExtra("data");// 删除成员
		if(!TextUtils.isEmpty(groupData)){
			TextView titleTextView=(TextView)findViewById(R.id.titleTextView);
			titleTextView.setText("删除成员");
		}else{
			TextView titleTextView=(TextView)findViewById(R.id.titleTextView);
			titleTextView.setText("添加成员");
		}
		if(!TextUtils.isEmpty(groupData)){// 删除成员
			loadMembersFromJson(groupData);//加载群内成员以供选择删除
		}else{//加载所有的成员
			loadMembers();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The map is toggled first and the visible box is then flipped directly. getView
				// later restores the box from the map when a row view is reused for another
				// position.
				if(checkedPositions.containsKey(position)){
					checkedPositions.remove(position);
				}else{
					checkedPositions.put(position, position);
				}
				MemberViewHolder holder=(MemberViewHolder) view.getTag();
				holder.checkBox.toggle();
			}
		});
	}

	class MemberViewHolder{//自定义listView item
		CircleAnthorView avatar;
		TextView nameText;
		TextView catalogText;
		CheckBox checkBox;
	}

	/**
	 * Sections are the character codes of header letters. For example, header "B" is section 66
	 * and "#" is 35.
	 */
	public class MemberSelectAdapter extends BaseAdapter implements SectionIndexer{

		LayoutInflater inflater;
		ArrayList<User> users;
		Context context;
		public MemberSelectAdapter(ArrayList<User> users, Context context){
			this.users=users;
			this.inflater = LayoutInflater.from(context);
			this.context=context;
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
		public int getPositionForSection(int section) {
			// Linear scan that returns the first index whose header starts with that character, or
			// -1 when no header does.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = users.get(i).getHeader();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the header's first character as an int, e.g. 75 for "K".
			return users.get(position).getHeader().charAt(0);
		}

		@Override
		public Object[] getSections() {
			return new Object[0];
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MemberViewHolder holder = null;
			final User user=users.get(position);
			if (convertView == null) {
				holder=new MemberViewHolder();
				convertView = inflater.inflate(R.layout.item_groupselect_memebr_item, null);
				holder.avatar = (CircleAnthorView) convertView.findViewById(R.id.consPic);
				holder.nameText = (TextView) convertView.findViewById(R.id.contactitem_nick);
				holder.checkBox=(CheckBox)convertView.findViewById(R.id.item_cb);
				holder.catalogText = (TextView) convertView.findViewById(R.id.contactitem_catalog);
				convertView.setTag(holder);
			}else{
				holder = (MemberViewHolder) convertView.getTag();
			}

			int section = getSectionForPosition(position);
			// The letter is shown only on the first row with that header. For example, if rows 0
			// to 2 carry "A" and row 3 carries "B", rows 0 and 3 show their letter and rows 1 and
			// 2 hide it.
			if(position == getPositionForSection(section)){
				holder.catalogText.setVisibility(View.VISIBLE);
				holder.catalogText.setText(user.getHeader());
			}else{
				holder.catalogText.setVisibility(View.GONE);
			}
			holder.nameText.setText(users.get(position).getName());
			// The check state is always set from checkedPositions, so a reused row cannot keep the
			// tick of the position it showed before.
			if(checkedPositions.containsKey(position)){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}		
			return convertView;
		}
	}
        //返回键
	@Override
	public void back(View v) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_add_page);	
		// initViews must run after setContentView because it looks views up, and before the side
		// bar setup because sideBar needs listView assigned.
		initViews();
		TextView mHeaderText = (TextView) findViewById(R.id.floating_header);
		SideBar sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setListView(listView);
		// 侧边栏触摸时显示的浮动字母
		sideBar.setTextView(mHeaderText);
	}
	 //确定选择
	public void rightOclick(View v){
		
		// Rebuilt on each tap so repeated taps do not pile up ids. Iterating the HashMap yields
		// ids in map order, not in display order.
		selectedIds=new ArrayList<String>();
		Iterator iter = checkedPositions.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			selectedIndex=(Integer) entry.getKey();
			selectedIds.add(users.get(selectedIndex).getId());
		}
		// Both modes return the same "newmembers" extra; only the toast differs. With nothing
		// ticked, the page stays open.
		if(!TextUtils.isEmpty(groupData)){// 删除成员
			if(selectedIds.size()>0){
				Intent intent = new Intent();
				setResult(RESULT_OK, intent.putExtra("newmembers",selectedIds.toArray(new String[0])));
				finish();
			}else{
				ToastUtils.showToast(GroupAddPage.this, "请选择要删除的成员");
			}
		}else{//添加成员
			if(selectedIds.size()>0){
				Intent intent = new Intent();
				setResult(RESULT_OK, intent.putExtra("newmembers",selectedIds.toArray(new String[0])));
				finish();
			}else{
				ToastUtils.showToast(GroupAddPage.this, "请选择要添加的成员");
			}
		}	
	}
    /**
	 * 加载所有的通讯录好友
	 */
	public void loadMembers() {
		// Set to an empty list so users is non-null while the response is pending; the success
		// handler replaces it.
		users = new ArrayList<User>();
		HttpRequestManager.getInstance().post(this,
				ApiEndpoints.getFriendHxUrl,
				ApiParams.forAuth(),
				new ResponseHandler(this) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						AppUtils.showErrorToast(statusCode);
					}
					@Override
					public void onFinish() {
						super.onFinish();
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject body = JSONObject.parseObject(new String(responseBody));
							String errorCode = body.getString("errorCode");
							// On success, ListParser builds the users from the result array, and
							// they are sorted and bound to a new adapter. FORBIDDEN_CODE logs out
							// and restarts the app, and any other code shows the server's message.
							if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
								JSONArray jArray = body.getJSONArray("result");
								users = ListParser.parseAndSaveUsers(jArray);
								Collections.sort(users, pinyinComparator);
								adapter=new MemberSelectAdapter(users, GroupAddPage.this);
								listView.setAdapter(adapter);
							} else if(AppConfig.FORBIDDEN_CODE.equals(errorCode)){
								AppUtils.restartAppAfterLogout(GroupAddPage.this);
							}else{
								ToastUtils.showToast(body.getString("message"));
							}
						} catch (Exception e) {
							// Any exception while reading the body, including a missing errorCode,
							// ends in a generic request-error toast.
							ToastUtils.showRequestError(GroupAddPage.this);
						}
					}
				});
	}

}
