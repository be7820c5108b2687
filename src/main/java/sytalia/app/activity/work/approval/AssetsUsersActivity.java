/*
 * Single-choice picker of a user for an asset request. onCreate shows the contact list cached in a
 * per-user SharedPreferences file at once. loadUsers then refreshes that list from the server,
 * rewrites the cache and replaces the adapter. Both paths sort the list with PinyinComparator.
 * Tapping a row marks it, and rightOclick returns the marked user's name, id and PIN to the
 * caller.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.adapter.CheckableContactAdapter;
import sytalia.app.activity.other.ContactsSearchActivity;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.domain.User;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ListParser;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.view.SideBar;
import sytalia.app.widget.view.sort.PinyinComparator;

/**
 * 流程  固资管理  使用人
 */
public class AssetsUsersActivity extends BaseActivity {
    private RelativeLayout listLayout;
    private TextView loadingText;
    private LinearLayout loadingLayout;
    private LinearLayout searchLayout;
    private TextView titleText;
    private PinyinComparator comparator;
    private ListView userList;
    /**
     * Each load assigns a new list and builds a new adapter around it rather than changing the old
     * one.
     */
    private ArrayList<User> users;
    private CheckableContactAdapter userAdapter;

    /**
     * Per-user file named "contactlist_" plus the uid; holds the raw friend-list reply under
     * "contactlist" and a "login" flag that is cleared on FORBIDDEN_CODE.
     */
    private SharedPreferences contactPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_user);
        listLayout = (RelativeLayout)findViewById(R.id.rl_list);
        userList = (ListView)findViewById(R.id.list);
        loadingText = (TextView)findViewById(R.id.tv_loaing);
        searchLayout = (LinearLayout)findViewById(R.id.linear_search);
        titleText = (TextView)findViewById(R.id.message_title);
        contactPrefs = getSharedPreferences("contactlist_" + AppConfig.getUid(), MODE_PRIVATE);

        TextView textViewTitle = (TextView) findViewById(R.id.titleTextView);
        textViewTitle.setText("选择使用人");
        TextView textViewBtn = (TextView) findViewById(R.id.rightTextViewBtn);
        textViewBtn.setText(getResources().getString(R.string.ok));

        loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);

        TextView overlay = (TextView) findViewById(R.id.floating_header);
        SideBar sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setListView(userList);
        sideBar.setTextView(overlay);

        ((TextView) findViewById(R.id.departSearchEditText)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(AssetsUsersActivity.this, ContactsSearchActivity.class).putExtra("Search", "search"));
            }
        });
        comparator = new PinyinComparator();
        String contacts= contactPrefs.getString("contactlist","");
        // The cached reply is used only when its errorCode is "200". If it fails to parse, the
        // list stays empty until loadUsers answers.
        if (!TextUtils.isEmpty(contacts)){
            try {
                JSONObject jsonObject = JSONObject.parseObject(contactPrefs.getString("contactlist",""));
                if(jsonObject.getString("errorCode").equals("200")){
                    JSONArray array=jsonObject.getJSONArray("result");
                    users=ListParser.parseAndSaveUsers(array);
                    Collections.sort(users, comparator);
                    userAdapter = new CheckableContactAdapter(this,users);
                    userList.setAdapter(userAdapter);
                }
            }catch (Exception e){
            }
        }

        // Runs even when the cache was shown, so userAdapter is replaced when the reply arrives.
        loadUsers();

        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                // The adapter records the tapped position for rightOclick, and
                // notifyDataSetChanged redraws the rows to reflect it.
                userAdapter.setSelectedPosition(position);
                userAdapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    public void back(View view) {
        finish();
    }

    /**
     * 请求好友列表
     */
    public void loadUsers() {
        // users is reassigned before the request, but the current adapter stays set, so the cached
        // rows remain visible while it runs.
        loadingLayout.setVisibility(View.VISIBLE);
        users = new ArrayList<>();
        HttpRequestManager.getInstance().post(this, ApiEndpoints.getFriendHxUrl, ApiParams.forAuth(), new ResponseHandler(this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                super.onFailure(statusCode, headers, binaryData, error);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(new String(binaryData));
                    String code = jsonObject.getString("errorCode");
                    loadingLayout.setVisibility(View.GONE);
                    // Only a successful reply overwrites the cache. FORBIDDEN_CODE clears the
                    // "login" flag in this file and opens the login screen; other codes just hide
                    // the loading row.
                    if (code.equals(AppConfig.SUCCESS_CODE)) {
                        contactPrefs.edit().putString("contactlist", new String(binaryData)).commit();
                        JSONArray array = jsonObject.getJSONArray("result");
                        users = ListParser.parseAndSaveUsers(array);
                        Collections.sort(users, comparator);
                        userAdapter = new CheckableContactAdapter(AssetsUsersActivity.this, users);
                        userList.setAdapter(userAdapter);
                    } else if (code.equals(AppConfig.FORBIDDEN_CODE)) {
                        contactPrefs.edit().putBoolean("login", false).commit();
                        AppUtils.startLoginActivity(AssetsUsersActivity.this);
                    }
                } catch (Exception e) {
                    // Parse errors, or a reply without errorCode (code is then null and equals
                    // throws), end in a generic error toast.
                    ToastUtils.showError(AssetsUsersActivity.this);
                }
            }
        });
    }

    /**
     * Returns the picked user with result code USER_RESULT, under the extras "name", "Id" and
     * "PIN". The intent names AssetsApplyActivity but is never started; setResult only carries its
     * extras back to the caller. A last selected position of -1 means no row has been tapped.
     */
    public void rightOclick(View v){
        // 列表尚未加载时视为未选择
        if (userAdapter != null && userAdapter.getLastSelectedPosition() != -1){
            User ent = (User) userAdapter.getItem(userAdapter.getLastSelectedPosition());
            Intent intent = new Intent(this,AssetsApplyActivity.class);
            intent.putExtra("name",ent.getName());
            intent.putExtra("Id",ent.getId());
            intent.putExtra("PIN",ent.getPIN());
            setResult(RequestCodes.USER_RESULT,intent);
            finish();
        }else {
            ToastUtils.show("未选择使用人");
        }
    }
}
