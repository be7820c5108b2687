/*
 * Shows the approval flow types the logged-in user may filter by and returns the tapped one to the
 * caller. onCreate reads the "authkey" and "mRole" strings from the "login" preferences before
 * getTypes runs, and getTypes gates each group of types on substring matches against them. The
 * notice and meeting-minutes types are added regardless. A tap sends back the type's display name
 * and flow code with result code 100, which ConditionFilterPage handles.
 */
package sytalia.app.activity.work.approval;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.FilterTypeAdapter;
import sytalia.app.entity.FilterType;

/**
 * 条件筛选类型选择页面
 * 
 */
public class ConditionFilterTypePage extends BaseActivity {

	private FilterTypeAdapter typeAdapter;
	private ListView typeListView;
	/**
	 * Permission string from the "login" preferences; it defaults to "", which leaves out every
	 * gated type.
	 */
	private String authKey;
	/**
	 * Role string from the same preferences, also "" when absent.
	 */
	private String role;
	String[] flowCodes = new String[] { "flow_leave", "flow_overtime", "flow_rest", "flow_trip", "flow_trip.cc",
			"flow_rest.gx", "flow_routine", "flow_induction", "flow_resign", "flow_dynamic", "flow_wage",
			"flow_confirmation", "flow_use_car","biz_notice","biz_meeting_minutes" };
	String[] flowNames = new String[] { "请假", "加班", "调休", "公出", "出差", "公休", "事务", "入职", "离职", "调岗", "调薪", "转正","用车申请",
			"通知公告","会议纪要" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condition_filter_type_page);
		((TextView) findViewById(R.id.titleTextView)).setText("类型");
		// These reads must come before getTypes at the adapter line, since getTypes tests both
		// strings.
		SharedPreferences sf = getSharedPreferences("login", MODE_PRIVATE);
		authKey = sf.getString("authkey", "");
		role = sf.getString("mRole", "");
		typeListView = (ListView) findViewById(R.id.typeListView);
		typeAdapter = new FilterTypeAdapter(this, getTypes());
		typeListView.setAdapter(typeAdapter);
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter item is cast to FilterType. The "ids" extra carries that single flow
				// code, and the caller stores it as its type id.
				FilterType filterType = (FilterType) typeAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("name", filterType.getFlowName());
				intent.putExtra("ids", filterType.getFlowCode());
				// Result code 100 is what the filter page switches on in onActivityResult.
				setResult(100, intent);
				finish();
			}
		});
	}

	/**
	 * Builds the list in the order of the checks below. Each check is a contains test, so a code
	 * found anywhere inside the longer string passes. For example, an authKey holding only
	 * "00360200" yields three entries: the car entry, then the two unconditional ones.
	 */
	private List<FilterType> getTypes() {
		List<FilterType> types = new ArrayList<FilterType>();
		// 过滤出用户拥有的审批权限
		if (authKey.contains("00201200")) {
			FilterType type = new FilterType();
			type.setFlowCode("flow_leave");
			type.setFlowName("\u8bf7\u5047");
			types.add(type);
			FilterType type11 = new FilterType();
			type11.setFlowCode("flow_overtime");
			type11.setFlowName("\u52a0\u73ed");
			types.add(type11);
			FilterType type12 = new FilterType();
			type12.setFlowCode("flow_rest");
			type12.setFlowName("\u8c03\u4f11");
			types.add(type12);
			FilterType type13 = new FilterType();
			type13.setFlowCode("flow_trip");
			type13.setFlowName("\u516c\u51fa");
			types.add(type13);
			FilterType type14 = new FilterType();
			type14.setFlowCode("flow_trip.cc");
			type14.setFlowName("\u51fa\u5dee");
			types.add(type14);
			FilterType type15 = new FilterType();
			type15.setFlowCode("flow_rest.gx");
			type15.setFlowName("\u516c\u4f11");
			types.add(type15);
			FilterType type16 = new FilterType();
			type16.setFlowCode("flow_routine");
			type16.setFlowName("\u4e8b\u52a1");
			types.add(type16);
		}
		// Either key adds the five personnel types; holding both still adds them only once.
		if (authKey.contains("00200100") || authKey.contains("00200170")) {
			FilterType type = new FilterType();
			type.setFlowCode("flow_induction");
			type.setFlowName("\u5165\u804c");
			types.add(type);
			FilterType type1 = new FilterType();
			type1.setFlowCode("flow_resign");
			type1.setFlowName("\u79bb\u804c");
			types.add(type1);
			FilterType type2 = new FilterType();
			type2.setFlowCode("flow_dynamic");
			type2.setFlowName("\u8c03\u5c97");
			types.add(type2);
			FilterType type3 = new FilterType();
			type3.setFlowCode("flow_wage");
			type3.setFlowName("\u8c03\u85aa");
			types.add(type3);
			FilterType type4 = new FilterType();
			type4.setFlowCode("flow_confirmation");
			type4.setFlowName("\u8f6c\u6b63");
			types.add(type4);
		}
		// Gated on the role string rather than authKey, by the same substring test.
		if (role.contains("753") || role.contains("754")) {
			FilterType type = new FilterType();
			type.setFlowCode("flow_work_wear");
			type.setFlowName("\u5de5\u670d\u7533\u9886");
			types.add(type);
		}
		if (authKey.contains("00380100")) {
			FilterType type = new FilterType();
			type.setFlowCode("flow_make_supe");
			type.setFlowName("\u5956\u60e9\u7533\u8bf7");
			types.add(type);
		}
		if (authKey.contains("00360200")) {
			FilterType type = new FilterType();
			type.setFlowCode("flow_use_car");
			type.setFlowName("\u7528\u8f66\u7533\u8bf7");
			types.add(type);
		}
		{
			FilterType type = new FilterType();
			type.setFlowCode("biz_notice");
			type.setFlowName("\u901a\u77e5\u516c\u544a");
			types.add(type);
		}
		{
			FilterType type = new FilterType();
			type.setFlowCode("biz_meeting_minutes");
			type.setFlowName("\u4f1a\u8bae\u7eaa\u8981");
			types.add(type);
		}
		return types;
	}

	/** 返回 */
	@Override
	public void back(View v) {
		finish();
	}
}
