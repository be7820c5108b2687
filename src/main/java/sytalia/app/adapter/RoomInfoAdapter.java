/*
 * Shows KindItem names as rows of popwindow_liverooms_item, one text per row. Row views are reused
 * through a holder stored in the tag, and a single inflater is made in the constructor.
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
import sytalia.app.model.KindItem;

public class RoomInfoAdapter extends BaseAdapter {

    private List<KindItem> items;
    Context context;
    LayoutInflater inflater;
    public RoomInfoAdapter(List<KindItem> items, Context context){
        this.items = items;
        this.context =context;
        inflater =  LayoutInflater.from(context);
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
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomInfoViewHolder holder;
        // A new row is inflated only when no reused view is passed. Otherwise the holder from the
        // tag saves the view lookup.
        if (convertView ==null){
            holder =new RoomInfoViewHolder();
            convertView = inflater.inflate(R.layout.popwindow_liverooms_item,null);
            holder.roomNumText =(TextView) convertView.findViewById(R.id.roomnums);
            convertView.setTag(holder);
        }else {
            holder = (RoomInfoViewHolder) convertView.getTag();
        }
        // Only the item's name is shown; the other KindItem fields are not read here.
        holder.roomNumText.setText(items.get(position).getName());
        return convertView;
    }

    class RoomInfoViewHolder{
        TextView roomNumText;
    }
}
