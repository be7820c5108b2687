/*
 * Shows canteen rating entries as rows, each with a time, a comment text and a star bar. Each
 * KindItem supplies the time, the comment through getName, and the score as a string through
 * getValue.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sytalia.app.R;
import sytalia.app.model.KindItem;
import sytalia.app.widget.view.SimpleRatingBar;

/**
 * @Description: 食堂评分适配器
 */
public class GradeListAdapter extends BaseAdapter {
    private List<KindItem> items;
    private Context context;
    public GradeListAdapter(List<KindItem> items,Context context){
        this.items = items;
        this.context = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GradeViewHolder holder;
        if (convertView == null){
            holder = new GradeViewHolder();
            convertView =LayoutInflater.from(context).inflate(R.layout.item_grade_info,null);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_grade_context);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_grade_time);
            holder.ratingBar = (SimpleRatingBar) convertView.findViewById(R.id.ratingBar1);
            convertView.setTag(holder);
        }else {
            holder = (GradeViewHolder) convertView.getTag();
        }
        KindItem kind = items.get(position);
        holder.timeText.setText(kind.getTime());
        holder.contentText.setText(kind.getName());
        //评分条
        holder.ratingBar.setMaxStarSize(50);
        holder.ratingBar.setIndicator(true);
        holder.ratingBar.setStepSize(0.1f);
        // The score is parsed from text; for example, "4.5" gives 4.5f. A null or empty value
        // gives 0. Text that is not a number makes Float.valueOf throw NumberFormatException while
        // the row is bound.
        if (!TextUtils.isEmpty(kind.getValue())){
            float score = Float.valueOf(kind.getValue());
            holder.ratingBar.setRating(score);

        } else {
            // Setting 0 here also clears a score left on a reused row.
            holder.ratingBar.setRating(0f);
        }
        return convertView;
    }

    class GradeViewHolder{
        TextView timeText;
        TextView contentText;
        SimpleRatingBar ratingBar;
    }
}
