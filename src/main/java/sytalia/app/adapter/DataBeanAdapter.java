/*
 * Renders each DataBean of the list it is given as a CheckBox, using title as the text and isCheck
 * as the state. The list is kept by reference, so changes made by the owner show after the owner
 * asks the adapter to redraw.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.List;

import sytalia.app.domain.DataBean;

/** Check list of DataBean rows (title, isCheck) for the asset category and state pickers. */
public class DataBeanAdapter extends BaseAdapter {
    public boolean checkable = true, editable = true;
    private Context context;
    private List<DataBean> list;

    public DataBeanAdapter(Context context, List<DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a CheckBox; otherwise builds a new one.
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        // Not focusable or clickable, so the box does not take the touch and the ListView's item
        // click receives it. The shown state therefore changes only when the owner flips isCheck
        // and redraws.
        box.setFocusable(false);
        box.setClickable(false);
        // Padding values are raw pixels.
        box.setPadding(0, 24, 0, 24);
        box.setText(list.get(position).title);
        // Set on every bind, because a recycled box keeps the last row's state.
        box.setChecked(list.get(position).isCheck);
        return box;
    }
}
