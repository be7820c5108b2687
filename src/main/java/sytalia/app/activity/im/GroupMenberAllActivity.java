/*
 * Shows every member of one group in a grid, built from group JSON passed in the "data" intent
 * extra. loadMembersFromJson turns the owner, when present, and then each entry of result.members
 * into User objects and binds them to MemberGridAdapter. Tapping a cell opens ContactMemberInfo
 * for that user, passing its id and friend flag. The top bar takes its colour from the
 * "change_color" preferences.
 */
package sytalia.app.activity.im;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import sytalia.app.R;
import sytalia.app.activity.other.ContactMemberInfo;
import sytalia.app.domain.User;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.ExpandGridView;

// 显示群组的全部成员
public class GroupMenberAllActivity extends BaseActivity{
	private ExpandGridView gridView;
	private MemberGridAdapter adapter;

	//加载群成员
	private void loadMembersFromJson(String mdata) {
		// Created before the errorCode check, so a non-success response still binds an adapter and
		// shows an empty grid.
		ArrayList<User> members=new ArrayList<User>();
		JSONObject jobj = JSONObject.parseObject(mdata);
		String errorCode = jobj.getString("errorCode");
		if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
			JSONObject fobj = jobj.getJSONObject("result");
			JSONArray jarr = fobj.getJSONArray("members");
			//判断owner是否有；
			if (fobj.getJSONObject("owner") != null && !TextUtils.isEmpty(fobj.getJSONObject("owner").toString())&&!"{}".equals(fobj.getString("owner"))) {
				JSONObject owner=fobj.getJSONObject("owner");
				User user = new User();
				user.setName(owner.getString("name"));
				user.setId(owner.getString("userId"));
				// The owner carries the same friend flag as the regular members, so tapping the
				// owner opens the same profile screen.
				user.setIsFriend(owner.getString("isFriend"));

                user.setIcon(owner.getString("photo"));
				members.add(user);
			}

			for (int i = 0; i < jarr.size(); i++) {
				JSONObject mobj = jarr.getJSONObject(i);
				User user = new User();
				user.setId(mobj.getString("userId"));
				user.setIsFriend(mobj.getString("isFriend"));
				user.setName(mobj.getString("name"));
				user.setIcon(mobj.getString("photo"));
				members.add(user);
			}
		}
        // The adapter is bound whatever the errorCode, replacing the grid contents on every call.
        adapter=new MemberGridAdapter(members);
        gridView.setAdapter(adapter);
	}

	private static class MemberViewHolder {
		CircleAnthorView avatar;
		TextView nameText;
		TextView numText;
		CircleAnthorView deleteBadge;
	}

	//返回键
	@Override
	public void back(View v) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_menber_all);	
		TextView titleTextView=(TextView)findViewById(R.id.titleTextView);
		titleTextView.setText("群组成员");
		RelativeLayout relative_switch = (RelativeLayout) findViewById(R.id.top_bar_main);
		SharedPreferences spreferences = getSharedPreferences("change_color", MODE_PRIVATE);
		// Falls back to top_bar_normal_bg when no colour has been saved under "color".
		int color = spreferences.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
		relative_switch.setBackgroundColor(color);
		gridView = (ExpandGridView) findViewById(R.id.gridview);
		String  memberData=getIntent().getStringExtra("data");
		loadMembersFromJson(memberData);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// pos indexes the same list the adapter draws, so the owner, when present, is at
				// position 0.
				User user=(User) adapter.getItem(pos);
				Intent intent=new Intent(GroupMenberAllActivity.this,ContactMemberInfo.class);
				intent.putExtra("m_isFriend", user.getIsFriend());
				intent.putExtra("m_id", user.getId());
				startActivity(intent);
			}
		});
	}

	private class MemberGridAdapter extends BaseAdapter {

		ArrayList<User> users;
		LayoutInflater inflater;

		public MemberGridAdapter(ArrayList<User> mlists) {
			inflater = LayoutInflater.from(GroupMenberAllActivity.this);
			users = mlists;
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
			MemberViewHolder holder = null;
			if (convertView == null) {
				holder = new MemberViewHolder();
				convertView = inflater.inflate(R.layout.grid, null);
				holder.avatar = (CircleAnthorView) convertView.findViewById(R.id.iv_avatar);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.deleteBadge = (CircleAnthorView) convertView.findViewById(R.id.badge_delete);
				holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}

			LinearLayout buttonLayout = (LinearLayout) convertView.findViewById(R.id.button_avatar);
			// Visibility is set back to visible on every bind, so a reused cell is always shown
			// along with its avatar area.
			convertView.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			holder.nameText.setText(users.get(position).getName());
			// An empty icon falls back to the default avatar instead of loading from an empty
			// address.
			if (!TextUtils.isEmpty(users.get(position).getIcon())) {
				AppUtils.loadAvatar("", users.get(position).getIcon(), holder.avatar,GroupMenberAllActivity.this);
			} else {
				AppUtils.loadDefaultAvatar(holder.avatar, GroupMenberAllActivity.this);
			}
			return convertView;
		}
	}
}
