/*
 * Searches the signed-in user's cached company contacts by name or phone. onCreate reads the
 * cached JSON from a preferences file keyed by the user id, and initViews parses it into allUsers,
 * sorted by PinyinComparator. Typing only toggles the clear and search buttons; pressing search
 * runs filterUsers, which rebuilds searchResults and a new UserAdapter. Tapping a result opens
 * DayManagerPage with that user's m_id and m_name.
 */
package sytalia.app.activity.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.daym.DayManagerPage;
import sytalia.app.domain.User;
import sytalia.app.net.ListParser;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.view.sort.PinyinComparator;

/**
 * 类名: ContactsSearchActivity  <br/>
 * 描述: 员工搜索 <br/>
 */
public class ContactsSearchActivity extends BaseActivity implements View.OnClickListener {

    private List<User> allUsers = new ArrayList<>();
    /**
     * Rebuilt as a new list on every filterUsers call and handed to a fresh adapter.
     */
    List<User> searchResults;
    private EditText searchEdit;
    private ImageButton clearButton;
    private TextView searchButton;
    private UserAdapter adapter;
    private PinyinComparator pinyinComparator;
    private ListView resultList;
    private String departmentUsersJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departmentsearch);

        // The cache is per user id; when it is absent, the empty default leads to the catch in
        // initViews.
        SharedPreferences sharedPreferences = getSharedPreferences("department_user_" + AppConfig.getUid(), MODE_PRIVATE);
        departmentUsersJson = sharedPreferences.getString("department_user", "");
        pinyinComparator = new PinyinComparator();

        initViews();
    }

    private void initViews() {
        TextView title = (TextView) this.findViewById(R.id.titleTextView);
        title.setText(getString(R.string.find_people));

        searchEdit = (EditText) findViewById(R.id.departSearchEditText);
        searchButton = (TextView) findViewById(R.id.departSearchBtn);
        searchButton.setOnClickListener(this);
        // Hidden until the field has text; the watcher below shows or hides it together with the
        // clear button.
        searchButton.setVisibility(View.INVISIBLE);

        clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Only visibility reacts to typing; no search runs until the search button is
                // pressed.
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

        resultList = (ListView) findViewById(R.id.list);

        // Missing or malformed cached data lands in the catch and shows a data error toast,
        // leaving allUsers as the empty list from its initializer.
        try {
            JSONObject departmentUsersJO = JSONObject.parseObject(departmentUsersJson);

            // Only a cached response whose errorCode matches SUCCESS_CODE replaces and sorts the
            // list; any other code leaves it empty without a message.
            if (departmentUsersJO.getString("errorCode").equals(AppConfig.SUCCESS_CODE)) {
                allUsers = ListParser.parseCompanyContacts(departmentUsersJO.getJSONArray("result"));

                Collections.sort(allUsers, pinyinComparator);

            }

        } catch (Exception e) {
            ToastUtils.showDataError(ContactsSearchActivity.this);
        }
    }

    /**
     * Matching is a plain case-sensitive substring test on the name, or on the phone when one is
     * present: searching "13" keeps a user with phone 0513 and one named "A13". With no users it
     * returns after resetting searchResults, without touching the adapter.
     */
    public void filterUsers(String text) {
        searchResults = new ArrayList<>();
        if (allUsers == null || allUsers.size() == 0) {
            return;
        }
        for (int i = 0; i < allUsers.size(); i++) {
            if (allUsers.get(i).getName().contains(text) ||
                    (allUsers.get(i).getPhone() != null && allUsers.get(i).getPhone().contains(text))) {
                searchResults.add(allUsers.get(i));
            }
        }
        adapter = new UserAdapter(searchResults, ContactsSearchActivity.this);
        resultList.setAdapter(adapter);
    }


    /**
     * Binds a fixed list of users to rows that show only the name; item ids are simply positions.
     */
    public class UserAdapter extends BaseAdapter {

        Context context;
        List<User> users;
        LayoutInflater inflater;

        public UserAdapter(List<User> users, Context context) {
            this.users = users;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int i) {
            return users.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;

            // Rows are recycled through a ViewHolder stored as the view tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_item_simple, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(users.get(position).getName());

            // The click listener is set on every bind because a recycled row may now stand for a
            // different position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去往该用户的工作管理页面
                    startActivity(new Intent(ContactsSearchActivity.this, DayManagerPage.class)
                            .putExtra("m_id", users.get(position).getId())
                            .putExtra("m_name", users.get(position).getName()));

                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView nameText;
            ImageView avatar;
        }
    }


    /**
     * Toggles the soft keyboard before leaving the screen.
     */
    @Override
    public void back(View v) {
        AppUtils.toggleSoftInput(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear:
                // Emptying the text also makes the watcher hide both buttons; the keyboard is
                // toggled, not explicitly closed.
                searchEdit.setText("");
                AppUtils.toggleSoftInput(ContactsSearchActivity.this);
                searchButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.departSearchBtn:
                String searchText = searchEdit.getText().toString();
                // An empty query shakes the field and asks for a user name instead of searching.
                if (TextUtils.isEmpty(searchText)) {
                    ViewHelper.shakeView(searchEdit, 10, 0, 0, 3);
                    ToastUtils.showToast(this, "输入要查询的用户名");
                    break;
                } else {
                    if (allUsers != null && allUsers.size() != 0) {
                        filterUsers(searchText);
                    }
                }
                // The no-data toast needs an adapter, so it shows only after a search has actually
                // run; with no cached users filterUsers is skipped and no toast appears.
                if (adapter != null && adapter.getCount() == 0) {
                    ToastUtils.showMessage("暂未找到任何数据");
                }
                break;
        }

    }

}
