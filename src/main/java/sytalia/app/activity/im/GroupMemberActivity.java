/*
 * Shows a chat group's detail screen: a grid of member avatars with action tiles, the group name,
 * and controls to clear history, leave the group or dissolve it. onCreate resolves the group from
 * the chat SDK's local store and wires the views. It then starts loadMembers over HTTP and
 * refreshGroupInfo on a background thread, and both later adjust the buttons. Grid tiles, dialogs
 * and the name editor launch other screens for a result, and onActivityResult sends each request
 * code to changeMembers, exitOrDissolveGroup or a rename request. The progressHUD field is shared
 * across these: it is shown before each request and dismissed and nulled by whichever callback
 * ends first.
 */
package sytalia.app.activity.im;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.other.ContactMemberInfo;
import sytalia.app.domain.User;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.KeyAndValue;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;
import sytalia.app.widget.DeleteMessageDialog;
import sytalia.app.widget.DeleteMessageDialog.ClickListenerInterface;
import sytalia.app.widget.ExpandGridView;
import sytalia.app.widget.view.ProgressHUD;

/**
 * Acts as its own click listener only for the group-name text view; other views get anonymous
 * listeners, and exitGroup and exitDeleteGroup take a View so they can serve as layout click
 * handlers.
 */
public class GroupMemberActivity extends BaseActivity implements OnClickListener {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult, so each
     * returning screen maps to one action and the values must stay distinct.
     * REQUEST_CODE_ADD_MEMBERS is also used by the full member-list tile, so a RESULT_OK from that
     * screen is handled as an add.
     */
    private static final int REQUEST_CODE_EXIT = 1;
    private static final int REQUEST_CODE_EXITDELETE = 2;
    private static final int REQUEST_CHANGEGROUPNAME = 5;
    private static final int REQUEST_CODE_ADD_MEMBERS = 100;
    private static final int REQUEST_CODE_DELETE_MEMBERS = 1000;

    private TextView titleView;
    private ExpandGridView gridView;
    private Button exitButton;
    private Button dissolveButton;
    private ProgressHUD progressHUD;
    private String groupId;
    private GroupMemberAdapter adapter;
    private EMGroup group;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, so it is null
     * whenever no instance is alive.
     */
    public static GroupMemberActivity instance;
    private TextView groupNameView;
    private LinearLayout modifyNameLayout, clearChatLayout;
    private String groupName;
    /**
     * groupType is filled from the member response, and the value "841" hides the delete layout
     * and switches the adapter to the non-owner tile layout. groupTitle is the fixed title text
     * applied in onCreate and again after a load.
     */
    private String groupType, groupTitle = "群组信息";
    private LinearLayout deleteLayout;
    /**
     * Total number of people reported by the last member load, counting the owner when one is
     * present. Unlike members.size(), which is capped at nine, this value decides whether a count
     * tile appears.
     */
    private int memberCount = 0;
    /**
     * Avatars shown in the grid, at most nine, with the owner first when the response names one; a
     * new list replaces it on every successful load.
     */
    private ArrayList<User> members = new ArrayList<User>();

    /**
     * Raw body of the last member response, forwarded unchanged to the delete picker and the
     * full-list screen so they can build their own lists; it is empty until the first response
     * arrives.
     */
    private String membersJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");

        // The SDK may not have this group cached locally, so a placeholder built from the intent's
        // name and id keeps later calls on group from meeting null; its owner is whatever the SDK
        // constructor leaves.
        group = EMGroupManager.getInstance().getGroup(groupId);
        if (group == null) {
            group = new EMGroup(groupName);
            group.setGroupId(groupId);
            group.setIsPublic(false);
        }

        setContentView(R.layout.activity_group_member);
        // Set before any request starts, so code reaching this screen through the static field
        // sees it from creation on.
        instance = this;
        gridView = (ExpandGridView) findViewById(R.id.gridview);

        exitButton = (Button) findViewById(R.id.btn_exit_grp);
        dissolveButton = (Button) findViewById(R.id.btn_exitdel_grp);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        groupNameView = (TextView) findViewById(R.id.changeGroupNameTv);
        groupNameView.setOnClickListener(this);

        // Prefers the name passed in the intent and falls back to the SDK group's name when that
        // extra is missing or empty.
        if (!TextUtils.isEmpty(groupName)) {
            groupNameView.setText(groupName);
        } else {
            groupNameView.setText(group.getGroupName());
        }
        modifyNameLayout = (LinearLayout) findViewById(R.id.modifyGnameLayout);
        clearChatLayout = (LinearLayout) findViewById(R.id.dle_chat);
        clearChatLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Not cancelable, so the dialog closes only through one of its two buttons.
                final DeleteMessageDialog dialog = new DeleteMessageDialog(GroupMemberActivity.this,
                        R.style.dialog, "确定清空聊天记录吗");
                dialog.setCancelable(false);
                dialog.show();
                dialog.setClicklistener(new ClickListenerInterface() {

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void doConfirm() {
                        // clearConversation reports success as a boolean; the dialog is dismissed
                        // in both branches and only the toast differs.
                        if (EMChatManager.getInstance().clearConversation(
                                groupId)) {
                            dialog.dismiss();
                            ToastUtils.showToast("清空消息成功");
                        } else {
                            dialog.dismiss();
                            ToastUtils.showToast("清空消息失败");
                        }
                    }

                });
            }
        });

        // group cannot be null here because of the placeholder above. Unless the current user is
        // the owner, both the leave and dissolve buttons are hidden; refreshGroupInfo later shows
        // the leave button for non-owners once its server fetch succeeds.
        if (group != null)
            if (group.getOwner() == null || "".equals(group.getOwner())
                    || !group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
                // 如果不是creator或者没有群主，隐藏退群和解散群按钮
                exitButton.setVisibility(View.GONE);
                dissolveButton.setVisibility(View.GONE);
            }

        // 如果自己是群主，显示解散按钮，否则隐藏修改群名称栏

        if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
            exitButton.setVisibility(View.GONE);
            dissolveButton.setVisibility(View.VISIBLE);
        } else {
            modifyNameLayout.setVisibility(View.GONE);
        }

        // Top bar colour is read from the "change_color" preferences and defaults to the normal
        // top bar colour when no value is saved.
        SharedPreferences prefs = getSharedPreferences("change_color",
                MODE_PRIVATE);
        int intcolor = prefs.getInt("color",
                getResources().getColor(R.color.top_bar_normal_bg));
        RelativeLayout title = (RelativeLayout) this
                .findViewById(R.id.top_bar_main);
        title.setBackgroundColor(intcolor);
        // 显示成员
        titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText(groupTitle);
        // The HTTP member load and the SDK refresh start together with no ordering between them.
        // Each updates button visibility when it returns, so the one that finishes last decides
        // what shows.
        loadMembers(groupId);

        // 保证每次进详情看到的都是最新的group
        refreshGroupInfo();
        // A touch on the grid while the adapter is in delete mode ends delete mode and redraws.
        // Returning true consumes that down event so it does not also reach a tile; outside delete
        // mode the event passes through.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (adapter != null && adapter.deleteMode) {
                            adapter.deleteMode = false;
                            adapter.notifyDataSetChanged();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Reports RESULT_OK with no data on every exit, the same as onBackPressed.
     */
    @Override
    public void back(View view) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Posts the user id, token and group id, then rebuilds members, memberCount and a fresh
     * adapter from the response. It is called from onCreate and again after each confirmed add or
     * delete, so the grid follows the last server answer.
     */
    private void loadMembers(String groupId) {
        final String apiUrl = ApiEndpoints.getGroupMemberUrl;
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("group_id", groupId);
        params.put("token", AppConfig.getToken());
        HttpRequestManager.getInstance().post(this, apiUrl, params, new ResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                AppUtils.showRequestErrorOrCheckNetwork(GroupMemberActivity.this, statusCode);
            }

            @Override
            public void onSuccess(String response) {
                // Stored before parsing, so the tiles forward this body even when parsing it fails
                // below.
                membersJson = response;
                members = new ArrayList<User>();
                try {
                    JSONObject json = JSONObject.parseObject(response);
                    // If errorCode is missing, equals throws and the catch below shows the
                    // data-error toast.
                    String errorCode = json.getString("errorCode");
                    if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
                        JSONObject jsonObject = json.getJSONObject("result");
                        groupType = jsonObject.getString("type");
                        // The "841" type hides the delete-chat layout; getCount and getView also
                        // give it the non-owner tile layout.
                        if ("841".equals(groupType)) {
                            deleteLayout.setVisibility(View.GONE);
                        }
                        JSONArray groupMemberList = jsonObject.getJSONArray("members");
                        // The owner counts as absent when the field is null, serializes to empty
                        // text, or is the empty object "{}". In that case this response changes no
                        // owner buttons, and up to nine ordinary members fill the grid.
                        if (jsonObject.getJSONObject("owner") == null || TextUtils.isEmpty(jsonObject.getJSONObject("owner").toString())
                                || "{}".equals(jsonObject.getString("owner"))) {
                            deleteLayout.setVisibility(View.GONE);
                            // memberCount counts every member even though only nine are copied.
                            // For example, 14 members give memberCount 14 and members.size() 9,
                            // which later makes getCount add a count tile.
                            memberCount = groupMemberList.size();
                            if (groupMemberList.size() > 9) {
                                for (int i = 0; i < 9; i++) {
                                    JSONObject jsonObject2 = groupMemberList
                                            .getJSONObject(i);
                                    User user = new User();
                                    user.setId(jsonObject2.getString("userId"));
                                    user.setName(jsonObject2.getString("name"));
                                    user.setIcon(jsonObject2.getString("photo"));
                                    user.setIsFriend(jsonObject2.getString("isFriend"));
                                    members.add(user);
                                }
                            } else {
                                for (int i = 0; i < groupMemberList.size(); i++) {
                                    JSONObject jsonObject2 = groupMemberList
                                            .getJSONObject(i);
                                    User user = new User();
                                    user.setId(jsonObject2.getString("userId"));
                                    user.setName(jsonObject2.getString("name"));
                                    user.setIcon(jsonObject2.getString("photo"));
                                    user.setIsFriend(jsonObject2.getString("isFriend"));
                                    members.add(user);
                                }
                            }
                        } else {
                            // The owner's chat username is the configured prefix joined to their
                            // user id, so that string is what gets compared with the SDK's current
                            // user.
                            JSONObject ownerObject = jsonObject.getJSONObject("owner");
                            if (EMChatManager.getInstance().getCurrentUser()
                                    .equals(AppConfig.HX_USERNAME_PREFIX + ownerObject.getString("userId"))) {
                                exitButton.setVisibility(View.GONE);
                                dissolveButton.setVisibility(View.VISIBLE);
                            } else {
                                modifyNameLayout.setVisibility(View.GONE);
                            }
                            // The owner always takes grid slot 0, which leaves room for eight more
                            // members.
                            User owner = new User();
                            owner.setName(ownerObject.getString("name"));
                            owner.setId(ownerObject.getString("userId"));
                            owner.setIcon(ownerObject.getString("photo"));
                            owner.setIsFriend(ownerObject.getString("isFriend"));
                            members.add(owner);
                            // The owner is added to the total: an owner plus 12 members gives
                            // memberCount 13 and members.size() 9, that is the owner plus 8.
                            memberCount = groupMemberList.size() + 1;
                            if (groupMemberList.size() > 8) {
                                for (int i = 0; i < 8; i++) {
                                    JSONObject jsonObject2 = groupMemberList
                                            .getJSONObject(i);
                                    User user = new User();
                                    user.setId(jsonObject2.getString("userId"));
                                    user.setName(jsonObject2.getString("name"));
                                    user.setIcon(jsonObject2.getString("photo"));
                                    user.setIsFriend(jsonObject2.getString("isFriend"));
                                    members.add(user);
                                }
                            } else {
                                for (int i = 0; i < groupMemberList.size(); i++) {
                                    JSONObject jsonObject2 = groupMemberList
                                            .getJSONObject(i);
                                    User user = new User();
                                    user.setId(jsonObject2.getString("userId"));
                                    user.setName(jsonObject2.getString("name"));
                                    user.setIcon(jsonObject2.getString("photo"));
                                    user.setIsFriend(jsonObject2.getString("isFriend"));
                                    members.add(user);
                                }
                            }
                        }
                        // The title is set again only when the group lists at least one member
                        // besides the owner.
                        if (groupMemberList.size() > 0) {
                            titleView.setText(groupTitle);
                        }
                        // A new adapter is built on each load rather than updating the old one,
                        // which also resets deleteMode to false.
                        adapter = new GroupMemberAdapter(members);
                        gridView.setAdapter(adapter);
                    } else {
                        ToastUtils.showMessage(GroupMemberActivity.this, json.getString("message"));
                    }
                } catch (Exception e) {
                    // Any parse failure or missing key ends here with the generic data-error
                    // toast. An adapter already on screen keeps its old list, because members now
                    // points to the partly filled new one.
                    ToastUtils.showDataError(GroupMemberActivity.this);
                }
            }
        });
    }

    /**
     * Maps members plus trailing action tiles onto the grid. Tile count and order depend on
     * whether the current user is the SDK group owner, whether groupType is "841", and whether
     * memberCount exceeds nine. getView works out each tile's role from its distance to
     * getCount().
     */
    private class GroupMemberAdapter extends BaseAdapter {
        /**
         * Read by the grid's touch listener and by getView to show delete badges on members and to
         * hide the add and delete tiles while set.
         */
        public boolean deleteMode;

        ArrayList<User> members;
        LayoutInflater inflater = LayoutInflater.from(GroupMemberActivity.this);

        public GroupMemberAdapter(ArrayList<User> members) {
            this.members = members;
            deleteMode = false;
        }

        /**
         * Worked counts: the owner of a non-841 group with memberCount 16 and 9 members gets 12
         * tiles (9 members, count, add, delete). An owner with 7 members and memberCount 7 gets 9
         * tiles (7 members, add, delete). Anyone else gets members.size(), plus one count tile
         * when memberCount is above nine.
         */
        @Override
        public int getCount() {
            if ("841".equals(groupType)) {
                if (memberCount <= 9) {
                    return members.size();
                }
                return members.size() + 1;
            } else {
                if (group.getOwner().equals(
                        EMChatManager.getInstance().getCurrentUser())) {
                    if (memberCount <= 9) {
                        return members.size() + 2;
                    }
                    return members.size() + 3;

                } else {
                    if (memberCount <= 9) {
                        return members.size();
                    }
                    return members.size() + 1;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled views through the ViewHolder tag. Click listeners are set again on every
         * call because a recycled view may now stand for a different position.
         */
        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.grid, null);
                holder.avatarView = (CircleAnthorView) convertView.findViewById(R.id.iv_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.deleteBadge = (CircleAnthorView) convertView.findViewById(R.id.badge_delete);
                holder.numberView = (TextView) convertView
                        .findViewById(R.id.tv_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The clickable area is looked up on each call rather than cached in the holder.
            LinearLayout button = (LinearLayout) convertView
                    .findViewById(R.id.button_avatar);
            // 最后一个item，减人按钮
            if (group.getOwner().equals(
                    EMChatManager.getInstance().getCurrentUser())
                    && !"841".equals(groupType)) {
                if (memberCount > 9) {
                    // With getCount 12, position 11 is the delete tile, 10 the add tile, 9 the
                    // count tile, and 0 to 8 are members.
                    if (position == getCount() - 1) {
                        holder.nameView.setText(" ");
                        holder.avatarView.setImageResource(R.drawable.deletes_);
                        convertView.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The picker gets the raw member JSON so it can offer existing
                                // members for removal, and its result comes back under the delete
                                // code.
                                startActivityForResult(
                                        (new Intent(
                                                GroupMemberActivity.this,
                                                GroupAddPage.class))
                                                .putExtra("groupId", groupId)
                                                .putExtra("data", membersJson),
                                        REQUEST_CODE_DELETE_MEMBERS);
                            }
                        });
                    } else if (position == getCount() - 2) {

                        holder.nameView.setText(" ");
                        holder.avatarView.setImageResource(R.drawable.addr_1);
                        convertView.setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.badge_delete)
                                .setVisibility(View.INVISIBLE);
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the group id is sent for adding, and the result comes back
                                // under the add code.
                                startActivityForResult((new Intent(
                                                GroupMemberActivity.this,
                                                GroupAddPage.class)).putExtra(
                                                "groupId", groupId),
                                        REQUEST_CODE_ADD_MEMBERS);
                            }
                        });
                    } else if (position == getCount() - 3) {

                        // The count tile replaces the avatar with the total held in memberCount,
                        // for example "16".
                        holder.nameView.setText(" ");
                        holder.numberView.setVisibility(View.VISIBLE);
                        holder.numberView.setText(memberCount + "");
                        holder.avatarView.setVisibility(View.GONE);
                        convertView.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the full member list with the raw JSON; that screen
                                // reports back under the add request code.
                                startActivityForResult(
                                        (new Intent(
                                                GroupMemberActivity.this,
                                                GroupMenberAllActivity.class))
                                                .putExtra("data", membersJson),
                                        REQUEST_CODE_ADD_MEMBERS);
                            }
                        });
                    } else {
                        convertView.setVisibility(View.VISIBLE);
                        button.setVisibility(View.VISIBLE);
                        // Positions below the action tiles index straight into members, which has
                        // exactly that many entries.
                        holder.nameView.setText(members.get(position).getName());
                        if (!TextUtils.isEmpty(members.get(position).getIcon())) {
                            AppUtils.loadAvatar("", members.get(position)
                                    .getIcon(), holder.avatarView, GroupMemberActivity.this);
                        } else {
                            AppUtils.loadDefaultAvatar(holder.avatarView, GroupMemberActivity.this);
                        }
                        if (deleteMode) {
                            convertView.findViewById(R.id.badge_delete)
                                    .setVisibility(View.VISIBLE);
                        } else {
                            convertView.findViewById(R.id.badge_delete)
                                    .setVisibility(View.INVISIBLE);
                        }
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping your own avatar does nothing; any other member opens a
                                // profile screen with their name, id and friend flag.
                                if (!members.get(position).getId()
                                        .equals(AppConfig.getUid())) {
                                    startActivity((new Intent(
                                            GroupMemberActivity.this,
                                            ContactMemberInfo.class)
                                            .putExtra("m_name",
                                                    members.get(position)
                                                            .getName())
                                            .putExtra("m_id",
                                                    members.get(position)
                                                            .getId())
                                            .putExtra(
                                                    "m_isFriend",
                                                    members.get(position)
                                                            .getIsFriend())));
                                }
                            }
                        });
                    }
                } else {
                    // With nine or fewer people there is no count tile, so the delete tile is last
                    // and the add tile second to last.
                    if (position == getCount() - 1) {
                        holder.nameView.setText(" ");
                        holder.avatarView.setImageResource(R.drawable.deletes_);
                        // For a non-owner the delete tile is removed. For the owner it stays, but
                        // while in delete mode it is hidden and still occupies its slot.
                        if (!group.getOwner().equals(
                                EMChatManager.getInstance().getCurrentUser())) {
                            // 如果不是owner，减人按钮消失
                            convertView.setVisibility(View.GONE);
                        } else {
                            // INVISIBLE rather than GONE keeps the grid cell, so the tiles after
                            // it do not shift.
                            if (deleteMode) {
                                // 正处于删除模式下，隐藏减人图标
                                convertView.setVisibility(View.INVISIBLE);
                            } else {
                                // 正常模式
                                convertView.setVisibility(View.VISIBLE);
                                convertView.findViewById(R.id.badge_delete)
                                        .setVisibility(View.INVISIBLE);
                            }
                            button.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivityForResult(
                                            (new Intent(
                                                    GroupMemberActivity.this,
                                                    GroupAddPage.class))
                                                    .putExtra("groupId",
                                                            groupId).putExtra("data", membersJson),
                                            REQUEST_CODE_DELETE_MEMBERS);
                                }
                            });
                        }
                    } else if (position == getCount() - 2) {
                        // 添加群组成员按钮
                        holder.nameView.setText(" ");
                        holder.avatarView.setImageResource(R.drawable.addr_1);
                        // 如果不是群主，禁止邀请成员
                        // 如果群开放群邀请成员，所有人都能加人，反之只有群主可以加人
                        if (!group.isAllowInvites()
                                && !group.getOwner().equals(
                                EMChatManager.getInstance()
                                        .getCurrentUser())) {
                            convertView.setVisibility(View.GONE);
                        } else {
                            if (deleteMode) {
                                convertView.setVisibility(View.INVISIBLE);
                            } else {
                                // 正常模式
                                convertView.setVisibility(View.VISIBLE);
                                convertView.findViewById(R.id.badge_delete)
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                        // The listener is attached even when the tile is GONE, and a gone view
                        // receives no taps.
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                startActivityForResult((new Intent(
                                                GroupMemberActivity.this,
                                                GroupAddPage.class)).putExtra(
                                                "groupId", groupId),
                                        REQUEST_CODE_ADD_MEMBERS);
                            }
                        });
                    } else {
                        convertView.setVisibility(View.VISIBLE);
                        button.setVisibility(View.VISIBLE);
                        holder.nameView.setText(members.get(position).getName());

                        if (!TextUtils.isEmpty(members.get(position).getIcon())) {
                            AppUtils.loadAvatar("", members.get(position)
                                    .getIcon(), holder.avatarView, GroupMemberActivity.this);
                        } else {
                            AppUtils.loadDefaultAvatar(holder.avatarView, GroupMemberActivity.this);
                        }
                        if (deleteMode) {
                            convertView.findViewById(R.id.badge_delete)
                                    .setVisibility(View.VISIBLE);
                        } else {
                            convertView.findViewById(R.id.badge_delete)
                                    .setVisibility(View.INVISIBLE);
                        }
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!members.get(position).getId()
                                        .equals(AppConfig.getUid())) {
                                    startActivity((new Intent(
                                            GroupMemberActivity.this,
                                            ContactMemberInfo.class)
                                            .putExtra("m_name",
                                                    members.get(position)
                                                            .getName())
                                            .putExtra("m_id",
                                                    members.get(position)
                                                            .getId())
                                            .putExtra(
                                                    "m_isFriend",
                                                    members.get(position)
                                                            .getIsFriend())));
                                }
                            }
                        });
                    }
                }
            } else {
                // Layout for non-owners and for "841" groups: there are no add or delete tiles and
                // no delete badge. With more than nine people, the last tile shows the total.
                if (memberCount > 9) {
                    if (position == getCount() - 1) {
                        holder.nameView.setText(" ");
                        holder.numberView.setVisibility(View.VISIBLE);
                        holder.numberView.setText(memberCount + "");
                        holder.avatarView.setVisibility(View.GONE);
                        convertView.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                startActivityForResult(
                                        (new Intent(
                                                GroupMemberActivity.this,
                                                GroupMenberAllActivity.class))
                                                .putExtra("data", membersJson),
                                        REQUEST_CODE_ADD_MEMBERS);
                            }
                        });
                    } else {
                        convertView.setVisibility(View.VISIBLE);
                        button.setVisibility(View.VISIBLE);
                        holder.nameView.setText(members.get(position).getName());

                        if (!TextUtils.isEmpty(members.get(position).getIcon())) {
                            AppUtils.loadAvatar("", members.get(position)
                                    .getIcon(), holder.avatarView, GroupMemberActivity.this);
                        } else {
                            AppUtils.loadDefaultAvatar(holder.avatarView, GroupMemberActivity.this);
                        }
                        convertView.findViewById(R.id.badge_delete)
                                .setVisibility(View.INVISIBLE);
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!members.get(position).getId()
                                        .equals(AppConfig.getUid())) {
                                    startActivity((new Intent(
                                            GroupMemberActivity.this,
                                            ContactMemberInfo.class)
                                            .putExtra("m_name",
                                                    members.get(position)
                                                            .getName())
                                            .putExtra("m_id",
                                                    members.get(position)
                                                            .getId())
                                            .putExtra(
                                                    "m_isFriend",
                                                    members.get(position)
                                                            .getIsFriend())));
                                }
                            }
                        });
                    }
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    button.setVisibility(View.VISIBLE);
                    holder.nameView.setText(members.get(position).getName());

                    if (!TextUtils.isEmpty(members.get(position).getIcon())) {
                        AppUtils.loadAvatar("", members.get(position)
                                .getIcon(), holder.avatarView, GroupMemberActivity.this);
                    } else {
                        AppUtils.loadDefaultAvatar(holder.avatarView, GroupMemberActivity.this);
                    }
                    convertView.findViewById(R.id.badge_delete).setVisibility(
                            View.INVISIBLE);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!members.get(position).getId()
                                    .equals(AppConfig.getUid())) {
                                startActivity((new Intent(
                                        GroupMemberActivity.this,
                                        ContactMemberInfo.class)
                                        .putExtra("m_name",
                                                members.get(position)
                                                        .getName())
                                        .putExtra("m_id",
                                                members.get(position).getId())
                                        .putExtra("m_isFriend",
                                                members.get(position)
                                                        .getIsFriend())));
                            }
                        }
                    });
                }
            }

            return convertView;
        }

        @Override
        public void notifyDataSetInvalidated() {
            super.notifyDataSetInvalidated();
        }

    }

    /**
     * 退群
     */
    public void exitGroup(View view) {
        // Opens the confirmation screen; a RESULT_OK return triggers the leave request in
        // onActivityResult.
        startActivityForResult(new Intent(this, ExitGroupDialog.class),
                REQUEST_CODE_EXIT);
    }

    /**
     * 解散群
     */
    public void exitDeleteGroup(View view) {
        // Uses the same confirmation screen with a dissolve warning passed as "deleteToast";
        // confirming leads to exitOrDissolveGroup(2).
        startActivityForResult(
                new Intent(this, ExitGroupDialog.class).putExtra("deleteToast",
                        getString(R.string.dissolution_group_hint)),
                REQUEST_CODE_EXITDELETE);
    }

    /**
     * 退出或者解散群
     */
    private void exitOrDissolveGroup(final int type) {
        // Leaving and dissolving post the same request carrying only the group id; type 1 or 2
        // only picks the failure toast, so the server decides the effect. The caller must show
        // progressHUD first, because onFailure and onFinish only dismiss and null it.
        HttpRequestManager.getInstance().post(GroupMemberActivity.this, ApiEndpoints.deleteGroupHxUrl, ApiParams.forGroupId(groupId), new ResponseHandler(GroupMemberActivity.this, false) {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable throwable) {
                // The parent handler runs first, then the HUD is cleared and a toast is shown for
                // the status code.
                super.onFailure(statusCode, headers, error, throwable);
                if (progressHUD != null) {
                    if (progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    progressHUD = null;
                }
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (progressHUD != null) {
                    if (progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    progressHUD = null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject json = JSONObject.parseObject(new String(response));
                    String errorCode = json.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        JSONObject jsonObject = json.getJSONObject("result");
                        String responseStatus = jsonObject
                                .getString("responseStatus");
                        // Success needs both the outer errorCode and the nested responseStatus to
                        // equal the success code. Then the local conversation is deleted, this
                        // screen closes, and any open chat screen closes too.
                        if (AppConfig.SUCCESS_CODE.equals(responseStatus)) {
                            EMChatManager.getInstance().deleteConversation(
                                    groupId);
                            setResult(RESULT_OK);
                            finish();
                            if (ChatActivity.instance != null) {
                                ChatActivity.instance.finish();
                            }
                        } else {
                            // An outer success with a failed inner status only shows a toast, and
                            // the screen stays open.
                            ToastUtils.showToast((1 == type) ? "退出群失败" : "解散群失败");
                        }
                    } else {
                        ToastUtils.showToast(json.getString("message"));
                        // After the server's message is shown, a forbidden code logs the user out
                        // and restarts the app.
                        if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                            AppUtils.restartAppAfterLogout(GroupMemberActivity.this);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showDataError(GroupMemberActivity.this);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled dialog, does nothing. Each branch
        // shows progressHUD first because the request methods it calls only dismiss it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_MEMBERS: // 添加群成员
                    // Both the add and delete pickers return user ids under the key "newmembers".
                    final String[] newmembers = data
                            .getStringArrayExtra("newmembers");
                    progressHUD = ProgressHUD.showMessage(
                            GroupMemberActivity.this, "正在添加...",
                            null);
                    // operatType 1 adds, and any other value deletes.
                    changeMembers(newmembers, 1);
                    break;
                case REQUEST_CODE_DELETE_MEMBERS: // 减群成员
                    final String[] delmembers = data
                            .getStringArrayExtra("newmembers");
                    progressHUD = ProgressHUD.showMessage(
                            GroupMemberActivity.this, "正在删除...",
                            null);
                    changeMembers(delmembers, 0);
                    break;
                case REQUEST_CODE_EXIT: // 退群
                    progressHUD = ProgressHUD.showMessage(
                            GroupMemberActivity.this, "正在退出群聊...",
                            null);
                    exitOrDissolveGroup(1);
                    break;
                case REQUEST_CODE_EXITDELETE: // 解散群
                    progressHUD = ProgressHUD.showMessage(
                            GroupMemberActivity.this, "正在解散群聊...",
                            null);
                    exitOrDissolveGroup(2);
                    break;
                case REQUEST_CHANGEGROUPNAME:
                    // The edit screen returns the new name under "data"; a missing or empty name
                    // skips the update entirely.
                    final String newNameString = data
                            .getStringExtra("data");
                    if (!TextUtils.isEmpty(newNameString)) {
                        progressHUD = ProgressHUD.showMessage(
                                GroupMemberActivity.this, "正在修改群名称...",
                                null);
                        // The rename goes to the app server here and also to the chat SDK on a
                        // background thread below. Whichever finishes first dismisses progressHUD,
                        // and the other then finds it null.
                        HttpRequestManager.getInstance().post(GroupMemberActivity.this, ApiEndpoints.updateGroupHxUrl, ApiParams.forGroupName(newNameString, groupId), new ResponseHandler(GroupMemberActivity.this, false) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  byte[] response) {
                                super.onSuccess(statusCode, headers, response);
                                JSONObject json = JSONObject
                                        .parseObject(new String(response));
                                String errorCode = json.getString("errorCode");
                                // Here the HUD is dismissed only on an outer success code; on
                                // other paths the SDK thread's callbacks clear it.
                                if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                                    if (progressHUD != null) {
                                        if (progressHUD.isShowing()) {
                                            progressHUD.dismiss();
                                        }
                                        progressHUD = null;
                                    }
                                    if (!TextUtils.isEmpty(json
                                            .getString("result"))) {
                                        JSONObject jsonObject = json
                                                .getJSONObject("result");
                                        String responseStatus = jsonObject
                                                .getString("responseStatus");
                                        if (AppConfig.SUCCESS_CODE
                                                .equals(responseStatus)) {
                                            // On confirmed success, a broadcast carries the new
                                            // name to any receivers, and the name shown on this
                                            // screen is updated.
                                            Intent intent = new Intent();
                                            intent.setAction(KeyAndValue.REQUEST_CHANGEGROUPNAME_ACTION);
                                            intent.putExtra(
                                                    "name",
                                                    newNameString);
                                            sendBroadcast(intent);
                                            groupNameView
                                                    .setText(newNameString);
                                            ToastUtils.showMessage(GroupMemberActivity.this, "修改群名称成功");
                                        } else {
                                            ToastUtils.showMessage(GroupMemberActivity.this, "改变群名称失败，请检查网络或稍后重试");
                                        }
                                    }
                                } else {
                                    ToastUtils.showToast(json.getString("message"));
                                    if (AppConfig.FORBIDDEN_CODE
                                            .equals(errorCode)) {
                                        AppUtils.restartAppAfterLogout(GroupMemberActivity.this);
                                    }
                                }
                            }
                        });
                        // changeGroupName is a blocking SDK call, so it runs off the main thread.
                        // HUD changes are posted back through runOnUiThread because views may only
                        // be touched on the UI thread.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    EMGroupManager.getInstance()
                                            .changeGroupName(
                                                    groupId,
                                                    newNameString);
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (progressHUD != null) {
                                                if (progressHUD
                                                        .isShowing()) {
                                                    progressHUD
                                                            .dismiss();
                                                }
                                                progressHUD = null;
                                            }
                                        }
                                    });
                                } catch (EaseMobException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (progressHUD != null) {
                                                if (progressHUD
                                                        .isShowing()) {
                                                    progressHUD
                                                            .dismiss();
                                                }
                                                progressHUD = null;
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 增减群成员
     *
     * @param newmembers
     */
    private void changeMembers(String[] newmembers, final int operatType) {
        // Picks the endpoint: operatType 1 adds members, and any other value deletes them.
        String url = "";
        if (operatType == 1) {
            url = ApiEndpoints.addMultGroupMemberSendMagHxUrl;
        } else {
            url = ApiEndpoints.deleteMultGroupMemberSendMagHxUrl;
        }
        StringBuilder sb = new StringBuilder();
        // Joins the ids with commas and no trailing comma, so {"a","b","c"} becomes "a,b,c". An
        // empty array leaves the builder empty, and no request is sent.
        for (int i = 0; i < newmembers.length; i++) {
            sb.append((i == newmembers.length - 1) ? newmembers[i] : newmembers[i] + ",");
        }
        if (sb.length() != 0) {
            HttpRequestManager.getInstance().post(GroupMemberActivity.this, url, ApiParams.forGroupUsers(groupId, sb.toString()), new ResponseHandler(GroupMemberActivity.this, false) {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable error, String content) {
                    super.onFailure(error, content);
                    AppUtils.showRequestErrorOrCheckNetwork(GroupMemberActivity.this, statusCode);
                    if (progressHUD != null) {
                        if (progressHUD.isShowing()) {
                            progressHUD.dismiss();
                        }
                        progressHUD = null;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (progressHUD != null) {
                        if (progressHUD.isShowing()) {
                            progressHUD.dismiss();
                        }
                        progressHUD = null;
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] response) {
                    super.onSuccess(statusCode, headers, response);
                    JSONObject json = JSONObject
                            .parseObject(new String(response));
                    String errorCode = json.getString("errorCode");
                    // The add response nests its status under "groupadd" inside result, while the
                    // delete response keeps it directly in result.
                    if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        if (!TextUtils.isEmpty(json.getString("result"))) {
                            JSONObject jsonObject = json.getJSONObject("result");
                            String responseStatus = null;
                            if (operatType == 1) {
                                JSONObject jsonObject1 = jsonObject
                                        .getJSONObject("groupadd");
                                responseStatus = jsonObject1
                                        .getString("responseStatus");
                                if (AppConfig.SUCCESS_CODE
                                        .equals(responseStatus)) {
                                    if (progressHUD != null) {
                                        if (progressHUD.isShowing()) {
                                            progressHUD.dismiss();
                                        }
                                        progressHUD = null;
                                    }
                                    ToastUtils.showToast("添加群成员成功");
                                    // A confirmed change reloads the member list from the server
                                    // instead of editing members locally.
                                    loadMembers(groupId);
                                } else {
                                    ToastUtils.showToast("添加群成员失败");
                                }
                            } else {
                                responseStatus = jsonObject
                                        .getString("responseStatus");
                                if (AppConfig.SUCCESS_CODE
                                        .equals(responseStatus)) {
                                    if (progressHUD != null) {
                                        if (progressHUD.isShowing()) {
                                            progressHUD.dismiss();
                                        }
                                        progressHUD = null;
                                    }
                                    ToastUtils.showToast("删除群成员成功");
                                    loadMembers(groupId);
                                } else {
                                    ToastUtils.showToast("删除群成员失败");
                                }
                            }
                        }
                    } else {
                        ToastUtils.showToast(json.getString("message"));
                        // A forbidden code logs the user out and restarts the app after the
                        // message toast.
                        if (AppConfig.FORBIDDEN_CODE.equals(json
                                .getString("errorCode"))) {
                            AppUtils.restartAppAfterLogout(GroupMemberActivity.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches the group from the chat server on a background thread, stores it in the SDK's local
     * cache, then sets leave or dissolve visibility on the UI thread. The owner test reads the
     * group field captured in onCreate, not serverGroup. Any failure leaves the buttons as
     * onCreate or loadMembers set them.
     */
    protected void refreshGroupInfo() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroup serverGroup = EMGroupManager.getInstance().getGroupFromServer(
                            groupId);

                    EMGroupManager.getInstance().createOrUpdateLocalGroup(serverGroup);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // 如果自己是群主显示 解散按钮，否则显示退出按钮
                            if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
                                exitButton.setVisibility(View.GONE);
                                dissolveButton.setVisibility(View.VISIBLE);
                            } else {
                                exitButton.setVisibility(View.VISIBLE);
                                dissolveButton.setVisibility(View.GONE);
                            }

                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                }

            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller, the same as the back button in the layout.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle and dismisses any HUD still showing, so no dialog outlives this
        // activity's window.
        instance = null;
        if (progressHUD != null) {
            if (progressHUD.isShowing()) {
                progressHUD.dismiss();
            }
            progressHUD = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeGroupNameTv:
                // Passes the currently displayed name to the editor; the new value comes back in
                // onActivityResult under the rename request code.
                startActivityForResult((new Intent(this, EditActivity.class))
                        .putExtra("data", groupNameView
                                .getText().toString()), REQUEST_CHANGEGROUPNAME);
                break;
        }
    }

    /**
     * Caches child view lookups for one recycled grid cell and is stored as that cell's tag.
     */
    private static class ViewHolder {
        CircleAnthorView avatarView;
        TextView nameView;
        TextView numberView;
        CircleAnthorView deleteBadge;
    }
}
