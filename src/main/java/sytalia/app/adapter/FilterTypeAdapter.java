/*
 * Shows each FilterType as a one-line row holding its flowName, built on the platform
 * simple_list_item_1 layout.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sytalia.app.entity.FilterType;

/** 审批类型筛选列表：显示类型名称 */
public class FilterTypeAdapter extends ArrayAdapter<FilterType> {

    public FilterTypeAdapter(Context context, List<FilterType> types) {
        super(context, android.R.layout.simple_list_item_1, types);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView first binds the item's toString into the row. The cast holds because that
        // layout's root is a TextView, and the text is then replaced by flowName; a null name
        // shows as empty text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getFlowName());
        return view;
    }
}
