/*
 * Shows TrainBean entries in item_train_list content wrapped in DragListItem rows with dragging
 * turned off. Each bind refreshes the text fields and resets the row with rollBack. It also sets a
 * click listener that opens TrainInfoActivity with that row's bean. A hidden delete view shows a
 * toast and calls rollBack again.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.work.train.TrainInfoActivity;
import sytalia.app.domain.TrainBean;
import sytalia.app.widget.DragListItem;

public class TrainListAdapter extends BaseAdapter {

    private Context context;
    private List<TrainBean> list;

    public TrainListAdapter(Context context, List<TrainBean> list) {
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
        // Every row this adapter returns is a DragListItem, so the recycled view can be cast
        // directly; it is null on first use.
        DragListItem vh = (DragListItem) convertView;
        final ViewHolder holder;
        final TrainBean train = list.get(position);
        if (convertView == null) {
            View contentView = null;

            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.item_train_list, null);
            vh = new DragListItem(context, train);
            vh.setSetDrag(false);
            // The content must be set before the lookups below, because they search the wrapper
            // for views inside it.
            vh.setContentView(contentView);
            holder = new ViewHolder(vh);
            holder.deleteView = (TextView) vh.findViewById(R.id.hide_delete);
            holder.tvEndTime = (TextView) vh.findViewById(R.id.tv_train_jieshu_time);
            holder.tvStartTime = (TextView) vh.findViewById(R.id.tv_train_kaishi_time);
            holder.tvCourseName = (TextView) vh.findViewById(R.id.tv_train_kecheng_name);
            holder.tvType = (TextView) vh.findViewById(R.id.tv_train_xiangmu_type);
            holder.tvTrainName = (TextView) vh.findViewById(R.id.tv_train_xiangmu_name);
            vh.setTag(holder);
        } else {
            holder = (ViewHolder) vh.getTag();
        }
        holder.tvEndTime.setText(train.getEnddate());
        holder.tvStartTime.setText(train.getBegindate());
        holder.tvCourseName.setText(train.getTrainCourseName());
        holder.tvTrainName.setText(train.getTrainProjectName());
        holder.tvType.setText(train.getGroupTypeName());
        // A reused row gets rollBack and drag disabled again before it shows new data.
        vh.rollBack();
        vh.setSetDrag(false);
        // A new listener is set on every bind and captures this position's train, so a reused row
        // opens the detail screen for the train it shows now; putExtra needs TrainBean to be
        // Serializable or Parcelable.
        vh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TrainInfoActivity.class);
                intent.putExtra("bean",train);
                context.startActivity(intent);
            }
        });
        // vh is assigned in two places above, so it is not effectively final and needs this copy
        // to be captured by the listener.
        final DragListItem finalVh = vh;
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a short toast and calls rollBack; the list itself is not changed.
                Toast.makeText(context, "删除", Toast.LENGTH_SHORT).show();
                finalVh.rollBack();
            }
        });
        return vh;
    }

    /**
     * Keeps the row's DragListItem next to its cached text views.
     */
    class ViewHolder {
        TextView tvCourseName, tvTrainName, tvType, tvStartTime, tvEndTime, deleteView;
        DragListItem dragItem;

        ViewHolder(DragListItem dragItem) {
            this.dragItem = dragItem;
        }
    }
}
