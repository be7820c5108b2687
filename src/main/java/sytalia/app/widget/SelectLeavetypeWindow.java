/*
 * Shows a full-screen popup listing the names of the given KindItem objects. Choosing a row copies
 * that name into the supplied TextView and closes the popup; tapping the root view closes it
 * without a choice. ListAdapter keeps the passed list and reads each row's name from it by
 * position.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import sytalia.app.R;
import sytalia.app.model.KindItem;

@SuppressLint("InflateParams")
public class SelectLeavetypeWindow extends PopupWindow {

	private View view;
	private ListView liveroomsListView;

	private ListAdapter adapter;
	public SelectLeavetypeWindow(Context context,final TextView textView, List<KindItem> leavetypeLists) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popwindow_liverooms, null);
		liveroomsListView = (ListView) view.findViewById(R.id.liveroomsListView);

		adapter=new ListAdapter(leavetypeLists, context);
		liveroomsListView.setAdapter(adapter);
		
		liveroomsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取数据
            	textView.setText(((KindItem) adapter.getItem(position)).getName());
            	dismiss();
            }
        });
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
		// setFocusable(true) lets the popup take input focus ahead of the window below it.
		this.setFocusable(true);

		this.setBackgroundDrawable(new ColorDrawable(0xb0000000)); 
	}
	
	
	
	//自定义数据adapter
	class ListAdapter extends BaseAdapter {
		private List<KindItem> items;
		Context context;
		LayoutInflater inflater;

		public ListAdapter(List<KindItem> items, Context context) {
			this.items = items;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row when one is given. The holder stored as its tag avoids another
		 * findViewById, and only the text is reset for the new position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HOlder older;
			if (convertView == null) {
				older = new HOlder();
				convertView = inflater.inflate(R.layout.popwindow_liverooms_item, null);
				older.title = (TextView) convertView.findViewById(R.id.roomnums);
				convertView.setTag(older);
			}else {
				older = (HOlder) convertView.getTag();
			}
			older.title.setText(items.get(position).getName());
			return convertView;
		}

		class HOlder {
			TextView title;
		}

	}
}
