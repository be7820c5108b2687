/*
 * Shows a full-screen popup around a ListView whose adapter and item-click handling come from the
 * caller. The popup dismisses itself only on a tap on its root view, so a caller that wants it
 * closed after a choice must call dismiss from its own listener.
 */
package sytalia.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import sytalia.app.R;
import sytalia.app.adapter.RoomInfoAdapter;

@SuppressLint("InflateParams")
public class SelectListWindow extends PopupWindow {

	private View view;
	private ListView mlistView;

	public SelectListWindow(Context context, RoomInfoAdapter adapter, AdapterView.OnItemClickListener itemClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popwindow_liverooms, null);
		mlistView = (ListView) view.findViewById(R.id.liveroomsListView);
		mlistView.setAdapter(adapter);
		mlistView.setOnItemClickListener(itemClickListener);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		/* 设置弹窗的View */
		this.setContentView(view);
		view.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.orderpage_push_bottom_in));
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// setFocusable(true) lets the popup take input focus, so keys such as back reach it before
		// the window below.
		this.setFocusable(true);

		this.setBackgroundDrawable(new ColorDrawable(0xb0000000)); 
	}
}
