/*
 * Lets the user pick contacts and name a new group chat, then asks the server to create the group
 * and opens its chat screen. loadContacts fetches the friend list, sorts it and hands it to
 * MemberAdapter, which draws letter headers and check boxes. Row clicks record list positions in
 * selectedPositions and keep a running count on the title button. rightOclick maps those positions
 * back to user ids in users, sends them with the group name, and on success starts ChatActivity
 * and closes this screen. The adapter and the click handler share selectedPositions, so a row's
 * check box matches the map each time it is drawn.
 */
package sytalia.app.activity.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
import sytalia.app.widget.view.sort.PinyinComparator;

public class NewGroupActivity extends BaseActivity {

    /**
     * Replaced with a fresh adapter each time a contact load succeeds.
     */
    private MemberAdapter adapter;
    private EditText groupNameEditText;
    private SharedPreferences contactPrefs;

    /**
     * Sorted contact list; every key in selectedPositions is an index into it.
     */
    private ArrayList<User> users = new ArrayList<User>();

    private ListView listView;

    private int mode = 1;

    /**
     * Selected list positions, with each position stored as both key and value; only the keys are
     * read.
     */
    private HashMap<Integer, Integer> selectedPositions = new HashMap<Integer, Integer>();
    private PinyinComparator pinyinComparator = new PinyinComparator();
    /**
     * Number shown in brackets on the confirm button, such as 3 after three rows are checked.
     */
    private int selectedCount = 0;

    private String intentName;
    private int lastPosition;

    /**
     * Posts the current user's id and fills the list from the "result" array when "errorCode"
     * equals AppConfig.SUCCESS_CODE. Runs asynchronously, so the list stays empty until the
     * response arrives.
     */
    public void loadContacts() {
        HttpRequestManager.getInstance().post(this, ApiEndpoints.getFriendHxUrl, ApiParams.forUserId(), new ResponseHandler(this) {

            @Override
            public void onFailure(int errCode, Header[] headers, byte[] responseBytes, Throwable e) {
                super.onFailure(errCode, headers, responseBytes, e);
                // Shows an error toast chosen by the HTTP status code of the failed call.
                AppUtils.showErrorToast(errCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                try {
                    JSONObject rootObject = JSONObject.parseObject(new String(arg2));
                    String errorCode = rootObject.getString("errorCode");
                    // If the body has no "errorCode", equals throws here and the catch below shows
                    // the generic error toast.
                    if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
                        JSONArray resultJsonArray = rootObject.getJSONArray("result");
                        users = new ArrayList<User>();
                        users = ListParser.parseAndSaveUsers(resultJsonArray);
                        // Sorted before the adapter is built, so section lookups by first letter
                        // scan rows in the comparator's order.
                        Collections.sort(users, pinyinComparator);
                        adapter = new MemberAdapter(users, NewGroupActivity.this);
                        listView.setAdapter(adapter);
                    } else {

                        ToastUtils.showMessage(rootObject.getString("message"));
                        // Besides the server's message, a forbidden code logs the user out and
                        // restarts the app.
                        if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                            AppUtils.restartAppAfterLogout(NewGroupActivity.this);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showUnknownError(NewGroupActivity.this);
                }
            }
        });
    }


    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_group);

        ((TextView) findViewById(R.id.titleTextView)).setText("选择联系人");
        ((TextView) findViewById(R.id.rightTextViewBtn)).setText(getResources().getString(R.string.ok));
        ((TextView) findViewById(R.id.rightTextViewBtn)).setTextColor(getResources().getColor(R.color.text_bj_green_normal));
        ((TextView) findViewById(R.id.backTextView)).setText("取消");
        findViewById(R.id.back_iv).setVisibility(View.GONE);
        // Top bar colour comes from the "color" key in the "change_color" preferences, falling
        // back to the default bar colour resource.
        SharedPreferences prefs = getSharedPreferences("change_color", MODE_PRIVATE);
        ((RelativeLayout) findViewById(R.id.top_bar_main)).setBackgroundColor(prefs.getInt("color", getResources().getColor(R.color.top_bar_normal_bg)));

        this.contactPrefs = getSharedPreferences("contactlist_" + AppConfig.getUid(), MODE_PRIVATE);
        groupNameEditText = (EditText) findViewById(R.id.edit_group_name);

        this.listView = (ListView) findViewById(R.id.listView1);

        intentName = getIntent().getStringExtra("name");

        TextView overlayView = (TextView) findViewById(R.id.floating_header);

        // The side index bar scrolls listView and shows the touched letter in the floating header
        // view.
        SideBar indexBar = (SideBar) findViewById(R.id.sidebar);
        indexBar.setListView(this.listView);
        indexBar.setTextView(overlayView);
        // The request only starts here; the click listener below is set at once, while rows appear
        // after the response.
        loadContacts();

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adds the position if absent and removes it if present, so two clicks on one row
                // leave the map as it was.
                if (selectedPositions.containsKey(position)) {
                    selectedPositions.remove(Integer.valueOf(position));
                } else {
                    selectedPositions.put(position, position);
                }
                MemberAdapter.ViewHolder holder = (MemberAdapter.ViewHolder) view.getTag();
                // The new check box state decides the count change: checking adds one and
                // unchecking subtracts one, so with 2 selected a new row shows "(3)".
                holder.checkBox.toggle();
                if (holder.checkBox.isChecked()) {
                    selectedCount = selectedCount + 1;
                    ((TextView) findViewById(R.id.rightTextViewBtn)).setText(getString(R.string.ok) + "(" + selectedCount + ")");
                } else {
                    selectedCount = selectedCount - 1;
                    ((TextView) findViewById(R.id.rightTextViewBtn)).setText(getString(R.string.ok) + "(" + selectedCount + ")");
                }
            }
        });
    }

    ArrayList<String> selectedUserIds = new ArrayList<String>();

    /**
     * Confirm button handler. Needs a non-blank group name; otherwise only the prompt toast is
     * shown.
     */
    public void rightOclick(View view) {
        // Message toasted at the end when no request was sent; it becomes the failure text once a
        // name is given.
        String validName = "请输入群聊名称";


        if (!TextUtils.isEmpty(groupNameEditText.getText().toString().trim())) {
            selectedUserIds = new ArrayList<>();
            // HashMap iteration order is not list order, so member ids follow the map's order
            // rather than the on-screen order.
            for (Map.Entry<Integer, Integer> entry : selectedPositions.entrySet()) {
                lastPosition = entry.getKey();
                // Skips the lookup when no contacts have loaded.
                if (users.size() != 0)
                    selectedUserIds.add(users.get(lastPosition).getId());
            }

            final String key = groupNameEditText.getText().toString().trim();
            final String[] members = selectedUserIds.toArray(new String[selectedUserIds.size()]);

            StringBuffer sb=new StringBuffer();
            for (int i=0;i<selectedUserIds.size();i++) {
                // Joins ids with commas and no trailing comma: ids "a", "b", "c" become "a,b,c".
                sb.append(i==selectedUserIds.size()-1? selectedUserIds.get(i):selectedUserIds.get(i)+",");
            }

            // Switched so that, if post throws before returning, the catch falls through to toast
            // this failure text.
            validName = "创建群组失败:";
            try {
                HttpRequestManager.getInstance().post(this, ApiEndpoints.createGroupHxUrl, ApiParams.forGroupMembers(key, sb.toString()), new ResponseHandler(this) {
                    @Override
                    public void onFailure(int errCode, Header[] headers, byte[] responseBytes, Throwable e) {
                        super.onFailure(errCode, headers, responseBytes, e);
                        ToastUtils.showToast(NewGroupActivity.this, "创建群组失败:");
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        super.onSuccess(arg0, arg1, arg2);
                        try {
                        JSONObject rootObject = JSON.parseObject(new String(arg2));
                        String errorCode=rootObject.getString("errorCode");

                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            // Each level from result through groupinfo to responseBody must be
                            // present before the nested data object is read.
                            if ((!TextUtils.isEmpty(rootObject.getString("result"))) && (!TextUtils.isEmpty(rootObject.getJSONObject("result").getString("groupinfo")))
                                    && (!TextUtils.isEmpty(rootObject.getJSONObject("result").getJSONObject("groupinfo").getString("responseBody")))) {

                                JSONObject dataJson = rootObject.getJSONObject("result").getJSONObject("groupinfo").getJSONObject("responseBody").getJSONObject("data");
                                // With an empty group id nothing happens and the screen stays
                                // open.
                                if (!TextUtils.isEmpty(dataJson.getString("groupid"))) {

                                    // Chat type 2 plus the group id and the typed name tell
                                    // ChatActivity which group to open.
                                    startActivity(new Intent(NewGroupActivity.this, ChatActivity.class)
                                            .putExtra("chatType", 2)
                                            .putExtra("groupId", dataJson.getString("groupid")).putExtra("groupName", key));
                                    finish();
                                }
                            }
                        } else {
                            ToastUtils.showMessage(rootObject.getString("message"));
                            if (AppConfig.FORBIDDEN_CODE.equals(rootObject.getString("errorCode"))) {
                                AppUtils.restartAppAfterLogout(NewGroupActivity.this);
                            }
                        }
                        } catch (Exception e) {
                            ToastUtils.showUnknownError(NewGroupActivity.this);
                        }
                    }
                });
                // The request was handed off without throwing, so the toast at the end is skipped.
                return;
			} catch (final Exception e) {
                //  创建群组  失败
			}
        }
        // Reached when the name is blank (prompt text) or when sending threw (failure text).
        ToastUtils.showToast(this, validName);
    }

    /**
     * Draws the sorted users with letter headers; as an inner class it reads the activity's
     * selectedPositions when drawing check boxes.
     */
    public class MemberAdapter extends BaseAdapter implements SectionIndexer {
        ArrayList<User> users;
        LayoutInflater inflater;
        Context context;

        public MemberAdapter(ArrayList<User> users, Context context) {
            this.users = users;
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.users.size();
        }

        @Override
        public Object getItem(int i) {
            return this.users.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Linear scan for the first user whose upper-cased header starts with the character
            // whose code is sectionIndex; for 66, that is the first header beginning with B.
            for (int i = 0; i < getCount(); i++) {
                // 注意字母先全部大写
                if (users.get(i).getHeader().toUpperCase().charAt(0) == sectionIndex) {
                    return i;
                }
            }
            // No user matches that section.
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the header's first character code without upper-casing it; an empty header
            // makes charAt throw.
            return users.get(position).getHeader().charAt(0);
        }

        @Override
        public Object[] getSections() {
            // No section labels are supplied; only the two position lookups above are used.
            return new Object[0];
        }

        int checkedCount = 0;

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            final User user = users.get(i);
            if (view == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent, so the row layout's own root layout parameters are
                // not applied.
                view = inflater.inflate(R.layout.item_groupselect_memebr_item, null);

                viewHolder.avatar = (CircleAnthorView) view.findViewById(R.id.consPic);
                viewHolder.nickText = (TextView) view.findViewById(R.id.contactitem_nick);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.item_cb);
                viewHolder.catalogText = (TextView) view.findViewById(R.id.contactitem_catalog);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // A user with an icon gets that image loaded; one without gets the default avatar.
            if (!TextUtils.isEmpty(users.get(i).getIcon())) {
                AppUtils.loadAvatar("", users.get(i).getIcon(), viewHolder.avatar, context);
            } else {
                AppUtils.loadDefaultAvatar(viewHolder.avatar, context);
            }
            int section = getSectionForPosition(i);
            // The letter header is shown only on the first row of its section, so rows further
            // down the same letter hide it.
            if (i == getPositionForSection(section)) {
                viewHolder.catalogText.setVisibility(View.VISIBLE);
                viewHolder.catalogText.setText(user.getHeader());
            } else {
                viewHolder.catalogText.setVisibility(View.GONE);
            }
            viewHolder.nickText.setText(users.get(i).getName());
            // Recycled rows carry an old check state, so it is reset from selectedPositions every
            // time the row is drawn.
            if (selectedPositions.containsKey(i)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);

            }
            // Attached after the state is restored, so this row's new listener does not see that
            // restore, only later toggles such as the one in the item click handler.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkedCount = isChecked ? checkedCount + 1 : checkedCount - 1;
                }
            });
            return view;
        }

        /**
         * Stored as the row's tag; the activity's item click handler reads it back to toggle
         * checkBox.
         */
        class ViewHolder {
            CircleAnthorView avatar;
            TextView nickText;
            CheckBox checkBox;

            TextView catalogText;
        }
    }
}
