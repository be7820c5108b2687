/*
 * Lists the user's groups in two lists, joined groups and system groups, both filled from one
 * server request. loadGroups appends parsed entries to myGroups and systemGroups. When the request
 * finishes, it wraps each non-empty list in a GroupListAdapter. refreshGroups empties both lists
 * before calling loadGroups; it runs on pull-to-refresh and whenever a screen started with request
 * code 0 returns. Tapping a group opens ChatActivity as a group chat, and the right button opens
 * NewGroupActivity.
 */
package sytalia.app.activity.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.chat.base.ChatManager;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.LListView;

// <1> 用两个listView分别获取，我的群聊和系统群聊
public class GroupsActivity extends BaseActivity {
	/**
	 * Set in onCreate and set back to null in onDestroy, so it refers to the running activity only
	 * between those two calls.
	 */
	public static GroupsActivity instance;
	private LListView groupListView;// 声明一个listView来获取我的群聊
	/**
	 * Created once in onCreate and never reassigned. Adapters keep these same list objects, so
	 * clearing a list also empties its adapter's data.
	 */
	protected List<KindItem> myGroups;
	private LListView systemListView;// 声明一个listView来获取系统的群聊
	protected List<KindItem> systemGroups;
	private GroupListAdapter groupAdapter;//listView的adapter
	private GroupListAdapter systemAdapter;
	private SwipeRefreshLayout refreshLayout;
	private InputMethodManager inputMethodManager;// 软键盘管理类
	private LinearLayout progressBar;
	Handler handler = new Handler();

	/**
	 * Appends to the lists rather than replacing them. The lists must be cleared first, as
	 * refreshGroups does, or a reload would show every group twice.
	 */
	private void loadGroups() {
		HttpRequestManager.getInstance().post(this,
				ApiEndpoints.getAllGroupsByUserIdHxUrl,
				ApiParams.forToken(),
				new ResponseHandler(this) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						AppUtils.showRequestErrorOrCheckNetwork(GroupsActivity.this,statusCode);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						// Stops the pull-to-refresh spinner once the request is over, whether or
						// not it loaded anything.
						if (refreshLayout.isRefreshing()) {
					 	refreshLayout.setRefreshing(false);
						}
						// An adapter is built only for a list that received items. An empty list
						// keeps whatever adapter it had, and its empty view from onCreate can
						// show.
						if (myGroups != null && myGroups.size() != 0) {
							groupAdapter = new GroupListAdapter(GroupsActivity.this, myGroups);
							groupListView.setAdapter(groupAdapter);
						}
						if (systemGroups != null && systemGroups.size() != 0) {
							systemAdapter = new GroupListAdapter(GroupsActivity.this, systemGroups);
							systemListView.setAdapter(systemAdapter);
						}
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// Expected shape: result.sys holds system groups and result.self holds
						// joined groups, each entry with "groupname" and "groupid". For example,
						// one sys entry and two self entries give systemGroups size 1 and myGroups
						// size 2.
						JSONObject body = JSONObject.parseObject(new String(responseBody));
						String errorCode = body.getString("errorCode");
						if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
							JSONObject result = body.getJSONObject("result");
							//加载系统群组
							if (!TextUtils.isEmpty(result.getString("sys"))) {
								JSONArray jArray = result.getJSONArray("sys");
								if (jArray != null && jArray.size() != 0) {
									for (int i = 0; i < jArray.size(); i++) {
										JSONObject jo = jArray.getJSONObject(i);
										KindItem ki=new KindItem();
										ki.setGroupName(jo.getString("groupname"));
										ki.setGroupId(jo.getString("groupid"));
										systemGroups.add(ki);
									}
								}
							}
							//添加我加入的群
							if (!TextUtils.isEmpty(result.getString("self"))) {
								JSONArray jArray = result.getJSONArray("self");
								if (jArray != null && jArray.size() != 0) {
									for (int i = 0; i < jArray.size(); i++) {
										JSONObject jo = jArray.getJSONObject(i);
										KindItem ki=new KindItem();
										ki.setGroupName(jo.getString("groupname"));
										ki.setGroupId(jo.getString("groupid"));
										myGroups.add(ki);
									}
								}
							}
						} else {
							// The server message is shown for every non-success code;
							// FORBIDDEN_CODE also logs out and restarts the app.
							ToastUtils.showToast(body.getString("message"));
							if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
								AppUtils.restartAppAfterLogout(GroupsActivity.this);
							}
						}
					}
				});
	}

	public void refreshGroups() {
		// Calling removeAll with the list itself removes every element. This leaves the same, now
		// empty, list object that the adapters still reference.
		if(myGroups!=null&&myGroups.size()!=0){//刷新之前清楚所有数据
			 myGroups.removeAll(myGroups);
		}
		if(systemGroups!=null&&systemGroups.size()!=0){
			systemGroups.removeAll(systemGroups);
		}
		// The notify calls below redraw from the emptied lists. The reloaded groups reach the
		// screen through the adapters that onFinish builds.
		loadGroups();
		if (groupListView != null && groupAdapter != null) {
			groupAdapter.notifyDataSetChanged();
		}
		if (systemListView != null && systemAdapter != null) {
			systemAdapter.notifyDataSetChanged();
		}

	}
	
	//返回键
	@Override
	public void back(View v) {
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// NewGroupActivity and ChatActivity are both started with request code 0, so returning
		// from either reloads the groups whatever the result code.
		if (requestCode == 0) {
			refreshGroups();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_groups);
		TextView titleTextView=(TextView)findViewById(R.id.titleTextView);
		titleTextView.setText("我的群组");
		TextView rightTextViewBtn=(TextView)findViewById(R.id.rightTextViewBtn);
		rightTextViewBtn.setText("创建");

		rightTextViewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GroupsActivity.this, NewGroupActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		RelativeLayout relative_switch = (RelativeLayout) findViewById(R.id.top_bar_main);
		SharedPreferences spreferences = getSharedPreferences("change_color", MODE_PRIVATE);
		int color = spreferences.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
		relative_switch.setBackgroundColor(color);
		// Published before the lists and views are set up, so code reaching instance during
		// onCreate would see unassigned fields.
		instance = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		myGroups = new ArrayList<KindItem>();
		systemGroups = new ArrayList<KindItem>();
		groupListView = (LListView) findViewById(R.id.list);
		systemListView=(LListView)findViewById(R.id.list2);
		loadGroups();
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads the groups and also calls MainActivity.loginChat().
				refreshGroups();
			  	MainActivity.loginChat();
			}
		});
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long rowId) {
				Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
				// 进入聊天页面
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId",groupAdapter.getGroup(position).getGroupId());
				intent.putExtra("groupName", groupAdapter.getGroup(position).getGroupName());
				startActivityForResult(intent, 0);
			}
		});
		systemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long rowId) {
				Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
				// 进入聊天页面
				intent.putExtra("chatType", 2);
				// Same as the joined-groups click, but resolved through systemAdapter so the
				// position indexes systemGroups.
				intent.putExtra("groupId",systemAdapter.getGroup(position).getGroupId());
				intent.putExtra("groupName", systemAdapter.getGroup(position).getGroupName());
				startActivityForResult(intent, 0);
			}
			
		});
		// Each list shows its own placeholder whenever it has no adapter or its adapter has no
		// rows.
		groupListView.setEmptyView(findViewById(R.id.my_empty));
		systemListView.setEmptyView(findViewById(R.id.sys_empty));
		groupListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {//触摸列表时隐藏软键盘
				// Hides the soft keyboard on touch only when the window's soft input mode is not 2
				// and some view holds focus. Returning false lets the list still handle the touch
				// and scroll.
				if(getWindow().getAttributes().softInputMode!= 2) {//软键盘未设为隐藏时
					if(getCurrentFocus()!=null){//可能点击的地方没有获取焦点，一些空白的地方
						inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),inputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
					}
				}
				return false;
			}
		});
		progressBar = (LinearLayout) findViewById(R.id.progress_bar);
		//显示聊天服务器连接
		if(!ChatManager.getInstance().isLoggedIn()){
			progressBar.setVisibility(View.VISIBLE);
		}else {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	   /**
	    * Adapter over one group list. It keeps the caller's list reference, so later changes to
	    * myGroups or systemGroups show up after notifyDataSetChanged.
	    */
	   private class GroupListAdapter extends BaseAdapter {

	        private List<KindItem> groups;
	        private LayoutInflater inflater;

	        public GroupListAdapter(Context context, List<KindItem> groups) {
	            this.groups = groups;
	            this.inflater = LayoutInflater.from(context);
	        }


	        /**
	         * Used by the click listeners to read the tapped group's id and name.
	         */
	        public KindItem getGroup(int i) {
	            return groups.get(i);
	        }

	        @Override
	        public int getCount() {
	            return groups.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            return getGroup(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            GroupViewHolder holder = null;
	            if (convertView == null) {
	                convertView = inflater.inflate(R.layout.row_group, null);
	                holder = new GroupViewHolder();
	                holder.nameText = (TextView) convertView.findViewById(R.id.name);
	                convertView.setTag(holder);
	            } else {
	                holder = (GroupViewHolder) convertView.getTag();
	            }
	               
	            // Only the group name is drawn; the id stays in the KindItem for the click
	            // handlers.
	            holder.nameText.setText(groups.get(position).getGroupName());

	            return convertView;
	        }


	    }

	   class GroupViewHolder {
	   	TextView nameText;
	    }
}
