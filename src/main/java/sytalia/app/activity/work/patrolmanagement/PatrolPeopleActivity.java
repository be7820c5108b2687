/*
 * Lets the user search people by name, tick them in a checklist and send the ticked people back to
 * the caller. The search button posts the keyword to the user-search endpoint, and a successful
 * reply replaces the users list and installs a new UserAdapter over it. Ticking a row adds that
 * User to selectedUsers and adds a chip view, tagged with the user's id, to the top strip; tapping
 * the chip or unticking the row removes both again. rightOclick turns selectedUsers into
 * SelectedUser objects and finishes with result code 123456.
 */
package sytalia.app.activity.work.patrolmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.other.ContactMemberInfo;
import sytalia.app.domain.User;
import sytalia.app.model.SelectedUser;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.CircleAnthorView;

public class PatrolPeopleActivity extends BaseActivity {

    private EditText searchEditText;
    private TextView searchButton;
    private ImageButton clearButton;
    private ListView userListView;
    /**
     * Rows of the latest search; the reference is replaced on every successful reply, so other
     * code must read this field rather than keep the old list.
     */
    private ArrayList<User> users = new ArrayList<User>();
    private UserAdapter userAdapter;
    private HorizontalScrollView topScrollView;
    private LinearLayout topPeopleLayout;
    /**
     * People picked so far. It is not cleared when a new search replaces users, so picks from
     * earlier searches (and their chips) stay in place.
     */
    private ArrayList<User> selectedUsers = new ArrayList<User>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_people);
        topScrollView = (HorizontalScrollView)findViewById(R.id.hs_top_user);
        userListView = (ListView)findViewById(R.id.lv_chose_);
        topPeopleLayout = (LinearLayout)findViewById(R.id.ll_top_people);
        searchButton = (TextView)findViewById(R.id.departSearchBtn);
        clearButton = (ImageButton)findViewById(R.id.search_clear);
        searchEditText = (EditText)findViewById(R.id.departSearchEditText);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both buttons are hidden with INVISIBLE, which keeps their layout space, whenever
                // the box is empty, so clearing the text also hides them.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    searchButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEditText.getText().toString().trim();
                // A blank or whitespace-only keyword sends no request.
                if(!TextUtils.isEmpty(keyword)){
                    searchUsers(keyword);
                }
            }
        });
    }

    /**
     * Each selected user is copied into a SelectedUser with id and uid both set to the user id,
     * and name and userName both set to the name. The list goes back under the "data" extra with
     * result code 123456. With nothing picked, an empty list is returned.
     */
    public void rightOclick(View view) {
        ArrayList<SelectedUser> chosen = new ArrayList<SelectedUser>();
        for (User user : selectedUsers) {
            SelectedUser s = new SelectedUser();
            s.id = s.uid = user.getId();
            s.name = s.userName = user.getName();
            chosen.add(s);
        }
        setResult(123456, new Intent().putExtra("data", chosen));
        finish();
    }

    private void searchUsers(String name){
        // The old rows are dropped before the request starts, so a failed search leaves the list
        // blank rather than showing stale results.
        userListView.setAdapter(null);
        String url = ApiEndpoints.searchUserUrl;
        RequestParams param = new RequestParams();
        param.put("userId", AppConfig.getUid());
        param.put("token", AppConfig.getToken());
        param.put("orgId", "1");
        param.put("name", name);
        HttpRequestManager.getInstance().post(this, url, param, new ResponseHandler(PatrolPeopleActivity.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable arg2, String arg3) {
                AppUtils.showRequestErrorOrCheckNetwork(PatrolPeopleActivity.this, statusCode);
            };
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] body) {
                super.onSuccess(arg0, arg1, body);
                try {
                    JSONObject json = JSONObject.parseObject(new String(body));
                    String code = json.getString("errorCode");
                    // users is replaced before errorCode is checked, so a forbidden or error reply
                    // also leaves it empty.
                    users = new ArrayList<User>();
                    if (code.equals(AppConfig.SUCCESS_CODE)){
                        JSONArray arry = json.getJSONArray("result");
                        // An empty result shows a toast but still falls through to build an empty
                        // adapter.
                        if(arry.size() == 0){
                            ToastUtils.showToast(PatrolPeopleActivity.this,"暂未找到任何数据");
                        }
                        for(int i = 0; i < arry.size(); i++){
                            JSONObject jsonObject = arry.getJSONObject(i);
                            User user = new User();
                            user.setName(jsonObject.getString("name"));
                            user.setId(jsonObject.getString("id"));
                            user.setIcon(jsonObject.getString("photo"));
                            // isFriend is set only when the reply has that key; otherwise it keeps
                            // the User default.
                            if(jsonObject.containsKey("isFriend")){
                                user.setIsFriend(jsonObject.getString("isFriend"));
                            }
                            users.add(user);
                        }
                        userAdapter = new UserAdapter(users,PatrolPeopleActivity.this);
                        userListView.setAdapter(userAdapter);
                        // Scrolls the chip strip to its right end, where the newest chips are
                        // added.
                        topScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }else if(AppConfig.FORBIDDEN_CODE.equals(code)){
                        AppUtils.restartAppAfterLogout(PatrolPeopleActivity.this);
                    }else{
                        ToastUtils.showToast(json.getString("message"));
                    }
                }catch (Exception e){
                    // Any parse failure lands here with a generic toast, including a reply without
                    // errorCode, because code.equals then throws.
                    ToastUtils.showToast(PatrolPeopleActivity.this);
                }
            }
        });

    }
    /**
     * Row checked state lives in each User's bf flag rather than in the view, so recycled rows can
     * restore the right tick.
     */
    public class UserAdapter extends BaseAdapter {

        ArrayList<User> users;
        LayoutInflater inflater;
        Context context;

        public UserAdapter(ArrayList<User> users,Context context) {
            this.users = users;
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Count and items come from the activity's current users field, not from the list
            // passed to the constructor.
            return PatrolPeopleActivity.this.users.size();
        }

        @Override
        public Object getItem(int position) {
            return PatrolPeopleActivity.this.users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and gets its change listener once. The listener reads the user
            // from the checkbox tag, so it always updates whichever user the recycled row is
            // showing at that moment.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_memebr_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
                convertView.setTag(holder);
                holder.checkBox.setTag(users.get(position));
                final ViewHolder checkHolder = holder;
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        User user = (User) checkHolder.checkBox.getTag();
                        user.setBf(buttonView.isChecked());
                    }
                });

            }
            else{
                // On a recycled row the tag is re-pointed to this position's user before
                // setChecked below, so the change listener writes bf into the right User.
                holder = (ViewHolder) convertView.getTag();
                ((ViewHolder)convertView.getTag()).checkBox.setTag(PatrolPeopleActivity.this.users.get(position));
            }
            final User user = users.get(position);
            holder.nameView.setText(user.getName());
            final ViewHolder clickHolder = holder;
            // setChecked fires the change listener, which writes the same value back into the
            // tagged user.
            holder.checkBox.setChecked((PatrolPeopleActivity.this.users.get(position).isBf()) ? true : false);
            // The click listener is replaced on every bind so that it captures this position's
            // user.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When ticked, a user whose id is already in selectedUsers is skipped. This
                    // stops a person found again by a later search from being added a second time.
                    if(clickHolder.checkBox.isChecked()){
                        for(User selected : selectedUsers){
                            if(selected.getId().equals(user.getId())){
                                return;
                            }
                        }
                        final View view = LayoutInflater.from(context).inflate(R.layout.item_people_chose, null);
                        TextView tvUserId = (TextView) view.findViewById(R.id.tv_userid);
                        CircleAnthorView userIcon = (CircleAnthorView) view.findViewById(R.id.iv_userhead);
                        // The chip is tagged with the user id; both removal paths find the chip by
                        // this tag.
                        view.setTag(user.getId());
                        selectedUsers.add(user);
                        tvUserId.setText(user.getName());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Chip tap: clears bf on the captured user and unticks the row
                                // only if that row still shows this same object. It also clears bf
                                // on any current row with the same id, which covers the same
                                // person returned as a new object by a later search. It then drops
                                // the id from selectedUsers, removes the chip and redraws the
                                // list.
                                User cnt = user;
                                cnt.setBf(false);
                                if(clickHolder.checkBox.getTag() == cnt){
                                    clickHolder.checkBox.setChecked(false);
                                }
                                for(int i = 0; i < users.size(); i++){
                                    if(users.get(i).getId().equals(view.getTag())){
                                        users.get(i).setBf(false);
                                        ToastUtils.showToast("zhuangtai--->" + users.get(i).isBf());
                                    }
                                }
                                for(int i = 0; i < selectedUsers.size(); i++){
                                    if(((String)view.getTag()).equals(selectedUsers.get(i).getId())){
                                        selectedUsers.remove(i);
                                    }
                                }
                                ToastUtils.showToast("mapsize--->"+selectedUsers.size());
                                topPeopleLayout.removeView(view);
                                notifyDataSetChanged();
                            }
                        });
                        topPeopleLayout.addView(view);
                    }else{
                        // Untick: finds the chip tagged with this id and removes the selectedUsers
                        // entry at the same child index. This relies on chips and selectedUsers
                        // being appended in the same order, so chip i matches entry i.
                        for(int i = 0; i < topPeopleLayout.getChildCount(); i++){
                            View temp = topPeopleLayout.getChildAt(i);
                            if(user.getId().equals(temp.getTag())){
                                selectedUsers.remove(i);
                                topPeopleLayout.removeView(temp);
                                break;
                            }
                        }
                    }
                }
            });
            // Tapping the name opens ContactMemberInfo with that row's name, id and isFriend
            // value.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, ContactMemberInfo.class).putExtra("m_name", PatrolPeopleActivity.this.users.get(position).getName()).putExtra("m_id", PatrolPeopleActivity.this.users.get(position).getId())
                            .putExtra("m_isFriend", PatrolPeopleActivity.this.users.get(position).getIsFriend()));
                }
            });
            return convertView;
        }
        class ViewHolder {
            TextView nameView;
            CheckBox checkBox;
        }

    }
}
