/*
 * Home screen with three tabs: a work list built from the WORK table, and message and
 * personal-centre fragments swapped into one container. Picking a work row starts that row's
 * screen with the row's extras; checking a tab either shows the list and removes the fragments, or
 * hides the list, swaps in the fragment and reloads it. loginChat is static so the sign-in screen
 * can start the chat session before this screen opens. The current activity is published in a
 * static field, and a conflict flag survives recreation.
 */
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
import sytalia.app.activity.MyCenterFragment;
import sytalia.app.activity.other.ModifyPsw;
import sytalia.app.activity.work.companysystem.SystemList;
import sytalia.app.activity.work.car.CarStatisticsActivity;
import sytalia.app.activity.work.car.MapActivity;
import sytalia.app.activity.work.car.MyCarActivity;
import sytalia.app.activity.work.diningroom.DiningFirstActivity;
import sytalia.app.activity.work.task.WebViewActivity;
import sytalia.app.activity.work.train.TrainListActivity;
import sytalia.app.activity.work.daym.DayManageDepartmentActivity;
import sytalia.app.activity.work.daym.DayManageNTActivity;
import sytalia.app.activity.work.daym.DayManagerPage;
import sytalia.app.activity.work.daym.DayManagerPage2;
import sytalia.app.activity.work.daym.TodayKaoQinActivity;
import sytalia.app.activity.work.approval.AddApprovalActivity;
import sytalia.app.activity.work.approval.AssetsApplyActivity;
import sytalia.app.activity.work.approval.AssetsNextEditActivity;
import sytalia.app.activity.work.approval.AssetsScrapActivity;
import sytalia.app.activity.work.approval.AssetsScrapListActivity;
import sytalia.app.activity.work.approval.Form_BuyAssetPage;
import sytalia.app.activity.work.approval.Form_BuyOfficePage;
import sytalia.app.activity.work.approval.Form_DailyPage;
import sytalia.app.activity.work.approval.ApprovalMainPage;
import sytalia.app.activity.work.approval.Form_OverTimePage;
import sytalia.app.activity.work.approval.Form_MoneyApplyPage;
import sytalia.app.activity.work.approval.MyApprovalListPage;
import sytalia.app.activity.work.approval.MyCreateListPage;
import sytalia.app.activity.work.approval.NormalFormPage;
import sytalia.app.activity.work.approval.PetitionFormUniformActivity;
import sytalia.app.activity.work.approval.PetitionNoticePage;
import sytalia.app.activity.work.assets.AssetSearchActivity;
import sytalia.app.activity.work.assets.AssetsFilterActivity;
import sytalia.app.activity.work.assets.AssetsFirstActivity;
import sytalia.app.activity.work.assets.AssetsList;
import sytalia.app.activity.work.assets.AssetsSMActivity;
import sytalia.app.activity.work.noti.MessageListFragment;
import sytalia.app.activity.work.noti.Notice;
import sytalia.app.activity.work.noti.Notification;
import sytalia.app.activity.work.patrolmanagement.FormPatrolActivity;
import sytalia.app.activity.work.patrolmanagement.MyPatrolActivity;
import sytalia.app.activity.work.memberm.DepartManagerPage2;
import sytalia.app.activity.work.salary.GesturePassActivity;
import sytalia.app.activity.work.salary.SalaryActivity;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.ToastUtils;

/**
 * 主页：消息、工作、我的
 */
public class MainActivity extends FragmentActivity {

	public static MainActivity instance;
	/**
	 * Restored from the saved state in onCreate and saved in onSaveInstanceState, so it outlives
	 * recreation.
	 */
	public boolean isConflict = false;

	/** 工作台：名称、入口页，其后为成对的 extra 名与值 */
	private static final Object[][] WORK = {
		{"审批", ApprovalMainPage.class},
		{"新建申请", AddApprovalActivity.class},
		{"加班申请", Form_OverTimePage.class},
		{"待我审批", MyApprovalListPage.class, "type", 1, "title", "待我审批"},
		{"我已审批", MyApprovalListPage.class, "type", 3, "title", "我已审批"},
		{"审批中的申请", MyCreateListPage.class, "type", 2, "title", "审批中的申请"},
		{"用款申请", Form_MoneyApplyPage.class},
		{"一般申请", NormalFormPage.class},
		{"通知公告", PetitionNoticePage.class},
		{"通用表单", PetitionFormUniformActivity.class},
		{"资产采购", Form_BuyAssetPage.class},
		{"固定资产申领", AssetsApplyActivity.class},
		{"固资申请报废", AssetsScrapActivity.class},
		{"申请报废", AssetsScrapListActivity.class},
		{"资产编辑", AssetsNextEditActivity.class},
		{"办公用品采购", Form_BuyOfficePage.class},
		{"日常费用", Form_DailyPage.class},
		{"餐厅", DiningFirstActivity.class},
		{"我的培训", TrainListActivity.class},
		{"规章制度", SystemList.class},
		{"任务", WebViewActivity.class},
		{"考勤", DayManagerPage.class},
		{"部门考勤", DayManageDepartmentActivity.class},
		{"今日考勤", TodayKaoQinActivity.class},
		{"考勤提醒", DayManageNTActivity.class},
		{"排班", DayManagerPage2.class},
		{"固定资产", AssetsFirstActivity.class},
		{"资产统计", AssetsList.class},
		{"资产查询", AssetSearchActivity.class},
		{"资产筛选", AssetsFilterActivity.class},
		{"车辆巡管", AssetsSMActivity.class, "from", 2},
		{"公告", Notice.class},
		{"会议纪要", Notice.class, "titles", "会议纪要"},
		{"通知", Notification.class},
		{"车辆管理", MapActivity.class},
		{"我的出行", MyCarActivity.class},
		{"车辆统计", CarStatisticsActivity.class},
		{"奖惩申请", FormPatrolActivity.class},
		{"我的奖惩", MyPatrolActivity.class},
		{"群组", GroupsActivity.class},
		{"消息设置", ImSettingActivity.class},
		{"修改密码", ModifyPsw.class},
		{"部门成员", DepartManagerPage2.class},
		{"工资", GesturePassActivity.class},
		{"我的薪酬", SalaryActivity.class},
	};

	/**
	 * Both fragments are created once in onCreate and reused on every tab switch, so the same
	 * objects are swapped in and out each time.
	 */
	private Fragment messageTab;
	private Fragment meTab;
	private View workList;

	/**
	 * Signs in to chat as AppConfig.filePrefix followed by the uid; on success the same id and
	 * password are stored in MyApp, on failure only an error is logged and no retry is made.
	 */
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
		// A fresh start has no saved bundle, so the flag is false.
		isConflict = savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false);
		setContentView(R.layout.activity_main);
		// Column 0 of each WORK row is its label, so list position i matches WORK row i, which the
		// click handler relies on.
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
				// Extras start at column 2 in key/value pairs: for the 待我审批 row (length 6) i takes
				// 2 and 4, adding int type=1 and string title. Rows must have an even length and
				// only Integer or String values, or the index or the String cast fails.
				for (int i = 2; i < WORK[position].length; i += 2) {
					Object value = WORK[position][i + 1];
					if (value instanceof Integer) {
						intent.putExtra((String) WORK[position][i], (Integer) value);
					} else {
						intent.putExtra((String) WORK[position][i], (String) value);
					}
				}
				startActivity(intent);
			}
		});
		// Kept as a plain View so showTab can toggle its visibility.
		workList = list;
		messageTab = new MessageListFragment();
		meTab = new MyCenterFragment();
		((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id maps to null, which showTab turns into showing the work
				// list.
				showTab(checkedId == R.id.tab_message ? messageTab : checkedId == R.id.tab_me ? meTab : null);
			}
		});
	}

	private void showTab(Fragment tab) {
		workList.setVisibility(tab == null ? View.VISIBLE : View.GONE);
		if (tab != null) {
			// replace leaves only this fragment in the container; commit runs later, not at once.
			getSupportFragmentManager().beginTransaction().replace(R.id.main_container, tab).commit();
			if (tab == messageTab) {
				((MessageListFragment) tab).reload(this);
			} else {
				// Runs the pending replace now so the fragment is added before reloadUserInfo is
				// called on it; the message tab's reload has no such step and receives the
				// activity instead.
				getSupportFragmentManager().executePendingTransactions();
				((MyCenterFragment) tab).reloadUserInfo();
			}
		} else {
			// Each fragment is removed only if added, since both may have been created but never
			// shown.
			for (Fragment f : new Fragment[] { messageTab, meTab }) {
				if (f != null && f.isAdded()) {
					getSupportFragmentManager().beginTransaction().remove(f).commit();
				}
			}
		}
	}

	public boolean isAccountRemoved() {
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with the read in onCreate; the key must match there.
		outState.putBoolean("isConflict", isConflict);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Compares first so that destroying an older instance does not clear a newer one already
		// stored.
		if (instance == this) {
			instance = null;
		}
	}
}
