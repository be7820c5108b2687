/*
 * Full-screen popup listing twelve fixed category labels. Tapping a label dismisses the popup and
 * writes that label into the TextView passed to the constructor. The content is an inflated layout
 * whose ListView shows the labels through a RoomNameAdapter. It slides in with an animation, takes
 * focus, and sits over a translucent dark background.
 */
package sytalia.app.widget.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sytalia.app.R;
import sytalia.app.adapter.RoomNameAdapter;

public class DayMaTypeSelectWindow extends PopupWindow{

	private View view;
	ListView mListView;
	List<String> list;
	RoomNameAdapter adapter;
	public DayMaTypeSelectWindow(Context context,final TextView textView) {
		super(context);

		//获取view
	    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    view = mInflater.inflate(R.layout.popwindow_liverooms,null);
	    mListView = (ListView) view.findViewById(R.id.liveroomsListView);
	    list = new ArrayList<>();
	    list.add("通知公告");
	    list.add("任务");
	    list.add("固定资产");
	    list.add("人员管理");
	    list.add("组织机构");
	    list.add("个人信息");
	    list.add("签呈");
	    list.add("考勤");
	    list.add("提成");
	    list.add("合同");
	    list.add("回访");
	    list.add("客户");
	    adapter = new RoomNameAdapter(list, context);
	    mListView.setAdapter(adapter);
	    // The label is looked up by the clicked position, so the order of the add calls decides
	    // what each row writes.
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				dismiss();
				textView.setText(list.get(position));
			}
		});
	    //设置弹出窗体的view视图
	    this.setContentView(view);
	    //设置动画
	   view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.orderpage_push_bottom_in));
	    //设置宽度和高度
	    this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
	    // Filling the whole window lets the translucent background cover the screen behind the
	    // list.
	    this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

	    //设置是否可以获取焦点
	    this.setFocusable(true);
	    //设置半透明背景
	    this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
