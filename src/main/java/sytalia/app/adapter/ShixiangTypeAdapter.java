/*
 * Shows KindItem entries as item_shixang_type rows that pair a name with a score. Rows are
 * recycled through a ViewHolder tag, and the list passed in is read directly on each call.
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

public class ShixiangTypeAdapter extends BaseAdapter {

    private Context context;
    private List<KindItem> list;

    /**
     * Takes the list before the context, the reverse of the other adapters in this package.
     */
    public ShixiangTypeAdapter(List<KindItem> it,Context context) {
        this.context=context;
        this.list=it;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder=null;
        // Inflates and caches the name and score views only for a new row.
        if (view==null){

            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_shixang_type,null);
            viewHolder.tv_Name=(TextView)view.findViewById(R.id.tv_name);
            viewHolder.tv_Score=(TextView)view.findViewById(R.id.tv_fenzhi);
            view.setTag(viewHolder);

        }else {

            viewHolder=(ViewHolder)view.getTag();

        }
        viewHolder.tv_Name.setText(list.get(i).getName());
        // Score and name are read from the same list entry at index i each time the row is bound.
        viewHolder.tv_Score.setText(list.get(i).getScore());
        return view;
    }

    class ViewHolder{
        TextView tv_Name,tv_Score;
    }
}
