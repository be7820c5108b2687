/*
 * Fetches the users for a status type on a given day from the user-status endpoint, shows them
 * sorted by pinyin with a side index bar, and opens DayManagerPage for the tapped user. onCreate
 * reads title, type and date from the intent, wires the SideBar and the click listener, creates
 * the comparator and then calls loadUsers. loadUsers posts the request, parses and sorts the
 * result and installs a new ContactIndexAdapter. The day chosen here is passed on to the next
 * page.
 */
package sytalia.app.activity.work.daym;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.ContactIndexAdapter;
import sytalia.app.domain.User;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ListParser;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.view.SideBar;
import sytalia.app.widget.view.sort.PinyinComparator;

public class UserListActivity extends BaseActivity {
    private ListView listView;
    private ContactIndexAdapter adapter;
    private PinyinComparator comparator;
    private SharedPreferences preferences;
    private LinearLayout loadingLayout;
    
    /**
     * Reset to an empty list at each load, so it is not null before a response arrives. It is
     * replaced by the parsed list on success.
     */
    private ArrayList<User> users;// 对象数组    
    private String type;
    private String date;
    
    /**
     * Shows the loading layout until onFailure or onFinish hides it. The day is sent with "
     * 00:00:00" appended, which makes a start-of-day timestamp.
     */
    public void loadUsers() {
    	loadingLayout.setVisibility(View.VISIBLE);   
    	users = new ArrayList<User>();
		HttpRequestManager.getInstance().post(this, ApiEndpoints.findUserStatusUrl, ApiParams.forStatusDate(type,date+" 00:00:00"),
				new ResponseHandler(UserListActivity.this) {
					@Override					
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						loadingLayout.setVisibility(View.GONE);
					}

					@Override					
					public void onFinish() {
						super.onFinish();
						loadingLayout.setVisibility(View.GONE);
					}

					@Override					
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {		
						super.onSuccess(statusCode, headers, responseBody);
						try{
						JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
						String errorCode = jsonObject.getString("errorCode");
						// Parsing and the errorCode check sit inside the try, so a body that is
						// not JSON or that lacks errorCode throws and ends in the generic error
						// toast.
						if(errorCode.equals(AppConfig.SUCCESS_CODE)) {	
							JSONArray list = jsonObject.getJSONArray("result");
							users = ListParser.parseUidUsers(list);

							// 根据a-z进行排序
							Collections.sort(users, comparator);
							// The sort relies on comparator, which onCreate assigns before calling
							// loadUsers. A fresh adapter is built over the sorted list on every
							// load.
							adapter = new ContactIndexAdapter(UserListActivity.this, users);
							listView.setAdapter(adapter);
						} else {		
							ToastUtils.show(jsonObject.getString("message"));
							if(errorCode.equals(AppConfig.FORBIDDEN_CODE)) {
								AppUtils.restartAppAfterLogout(UserListActivity.this);
							}
						}
						}catch(Exception e){
							ToastUtils.showError(UserListActivity.this);
						}
					}								
				});		  
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		preferences = getSharedPreferences("contactlist_" + AppConfig.getUid(), MODE_PRIVATE);
        listView = (ListView) findViewById(R.id.list);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        
        String title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");
        
        ((TextView) findViewById(R.id.titleTextView)).setText(title);
        
        TextView floatingHeader = (TextView) findViewById(R.id.floating_header);
        SideBar scrollBar = (SideBar) findViewById(R.id.sidebar);
        scrollBar.setListView(listView);
        scrollBar.setTextView(floatingHeader);
        
        listView.setOnItemClickListener(new OnItemClickListener() {
    	    @Override
    	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {    		
    	        // The user is read from the adapter, which holds the sorted list, so row positions
    	        // follow the sorted order. The user's id, name and friend flag go to
    	        // DayManagerPage, and this page's date is forwarded under "data".
    	        User user = (User) adapter.getItem(position);
    	        if(user != null){    	        	
    	        	startActivity(new Intent(UserListActivity.this, DayManagerPage.class).putExtra("m_id", user.getId()).putExtra("m_name", user.getName()).putExtra("m_isFriend", user.getIsFriend()).putExtra("data", date));    	        			
    	        }
    	    }
    	});	

        comparator = new PinyinComparator();
		loadUsers();
	}
}
