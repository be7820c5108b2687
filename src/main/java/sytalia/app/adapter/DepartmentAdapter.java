/*
 * Lists departments as simple rows, each with a fixed department icon and the department's name.
 * Row views are reused through a holder stored in each view's tag.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sytalia.app.R;
import sytalia.app.model.Department;

public class DepartmentAdapter extends BaseAdapter {
	List<Department> departments;
	LayoutInflater inflater;
	Context context;

	public DepartmentAdapter(List<Department> departments, Context context) {
		super();
		this.departments = departments;
		this.context = context;
		// The inflater is created once here from the given context and reused for every new row.
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return departments.size();
	}

	@Override
	public Object getItem(int position) {
		return departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever items are inserted, removed or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepartmentViewHolder holder;

		if(convertView==null){
			holder=new DepartmentViewHolder();

			convertView = inflater.inflate(R.layout.row_item_simple, null);
			holder.avatarView=(ImageView)convertView.findViewById(R.id.avatar);
			holder.nameText=(TextView)convertView.findViewById(R.id.name);
			
			
			convertView.setTag(holder);
		}else{
			holder=(DepartmentViewHolder)convertView.getTag();
		}
		
		// The icon is set on every bind, not only at inflation, so all rows show the same image
		// whichever view they reuse.
		holder.avatarView.setImageResource(R.drawable.department_icon);
		
		Department d=departments.get(position);
		holder.nameText.setText(d.getName());
		return convertView;
	}

	private class DepartmentViewHolder {
		ImageView avatarView;
		TextView nameText;
	}
}
