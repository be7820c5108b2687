/*
 * Shows plain strings one per row, using the same popwindow_liverooms_item layout. Row views are
 * reused through a holder kept in each view's tag.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sytalia.app.R;

public class RoomNameAdapter extends BaseAdapter {
    private List<String> items;
    LayoutInflater inflater;
    private Context context;
    public RoomNameAdapter(List<String> items, Context context){
        this.items = items;
        this.context  = context;
        // One inflater is made from the context here and reused for every new row.
        inflater =LayoutInflater.from(context);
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
        // Ids are just positions, not tied to the strings.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomNameViewHolder holder;
        if (convertView == null){
            convertView =inflater.inflate(R.layout.popwindow_liverooms_item,null);
            holder = new RoomNameViewHolder();
            holder.roomNumText = (TextView) convertView.findViewById(R.id.roomnums);
            convertView.setTag(holder);
        }else {
            holder = (RoomNameViewHolder) convertView.getTag();
        }
        // Each string is shown unchanged, so the list order is the display order.
        holder.roomNumText.setText(items.get(position));
        return convertView;
    }

    class RoomNameViewHolder{
        TextView roomNumText;
    }
}
