package sytalia.app.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import sytalia.app.MyApp;
import sytalia.app.R;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.ToastUtils;

/**
 * 主页：消息、工作、我的
 */
public class MainActivity extends FragmentActivity {

	public static MainActivity instance;
	public boolean isConflict = false;

	/** 工作台：名称与入口页（第三项为其 type，此时名称作 title） */
	private static final Object[][] WORK = {
	};

	private Fragment messageTab;
	private Fragment meTab;
	private View workList;

	public static void loginChat() {
		final String id = AppConfig.filePrefix + AppConfig.getUid();
		EMChatManager.getInstance().login(id, "<CHAT_PASSWORD>", new EMCallBack() {

			@Override
			public void onSuccess() {
				MyApp.getInstance().setUserName(id);
				MyApp.getInstance().setPassword("<CHAT_PASSWORD>");
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				ToastUtils.logError(MainActivity.class, "chat login fail: " + message);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		isConflict = savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false);
		setContentView(R.layout.activity_main);
		String[] names = new String[WORK.length];
		for (int i = 0; i < WORK.length; i++) {
			names[i] = (String) WORK[i][0];
		}
		AdapterView<ArrayAdapter<String>> list = (AdapterView<ArrayAdapter<String>>) findViewById(R.id.work_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, (Class<?>) WORK[position][1]);
				if (WORK[position].length > 2) {
					intent.putExtra("type", (Integer) WORK[position][2]).putExtra("title", (String) WORK[position][0]);
				}
				startActivity(intent);
			}
		});
		workList = list;
		((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab(checkedId == R.id.tab_message ? messageTab : checkedId == R.id.tab_me ? meTab : null);
			}
		});
	}

	private void showTab(Fragment tab) {
		workList.setVisibility(tab == null ? View.VISIBLE : View.GONE);
		if (tab != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.main_container, tab).commit();
		} else {
			for (Fragment f : new Fragment[] { messageTab, meTab }) {
				if (f != null && f.isAdded()) {
					getSupportFragmentManager().beginTransaction().remove(f).commit();
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isConflict", isConflict);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
