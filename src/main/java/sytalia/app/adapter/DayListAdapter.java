/*
 * Shows a day's attendance entries as rows of item_day_list. Each KindItem gives a name, a start
 * time and, for some types, an end time, plus a small OptionCircle marker whose color depends on
 * the entry type. getView first fills the start time, then lets the type decide whether the end
 * time, connecting line and jump marker show and what color the marker gets. Every row also gets a
 * click listener that turns the type into a flow key and opens PetitionFormInfoPage with the
 * entry's value as its Id.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.work.approval.PetitionFormInfoPage;
import sytalia.app.model.KindItem;
import sytalia.app.utils.TimeUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.OptionCircle;

/**
 * @Description: 日常工作适配器
 */
public class DayListAdapter extends BaseAdapter {
    private List<KindItem> items;
    private Context context;
    /**
     * Shared by all rows: each click listener writes it just before starting the activity, so it
     * holds whatever the switch in onClick last assigned.
     */
    String flowType;
    public  DayListAdapter(Context context,List<KindItem> items){
        this.context = context;
        this.items = items;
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
        final DayViewHolder holder;
       if (convertView ==null){
           holder =new DayViewHolder();
           convertView  = LayoutInflater.from(context).inflate(R.layout.item_day_list,null);
           holder.nameText = (TextView) convertView.findViewById(R.id.tv_day_name);
           holder.startText = (TextView) convertView.findViewById(R.id.tv_start_time);
           holder.endText = (TextView) convertView.findViewById(R.id.tv_end_time);
           holder.lineView = (TextView) convertView.findViewById(R.id.tv_line);
           holder.jumpView = (TextView) convertView.findViewById(R.id.tv_jump);
           holder.optionCircle = (OptionCircle) convertView.findViewById(R.id.opt_1);
           convertView.setTag(holder);
       }else {
           holder = (DayViewHolder) convertView.getTag();
       }
        final KindItem kind = items.get(position);
       holder.nameText.setText(kind.getName());
       String starttime =kind.getTime();
        // A start time containing a space is split into date and clock parts. When the clock part
        // is exactly "00:00:00", the start label is made INVISIBLE, which keeps its space in the
        // row, rather than GONE. Any other clock part makes the label visible again, undoing a
        // hide left on a recycled view. The text itself is set through TimeUtils.formatTime in
        // both cases.
        if (!TextUtils.isEmpty(starttime)){
            if (starttime.contains(" ")){
                String starts[] = starttime.split(" ");
                if (starts.length>1){
                    if ("00:00:00".equals(starts[1])){
                        holder.startText.setVisibility(View.INVISIBLE);
                        holder.lineView.setVisibility(View.INVISIBLE);
                    }else
                    {
                        holder.startText.setVisibility(View.VISIBLE);

                    }
                }

            }

            holder.startText.setText(TimeUtils.formatTime(starttime));
        }

        // The radius is applied on every bind, and invalidate() asks the marker to redraw with it.
        holder.optionCircle.setRadius(5);
        holder.optionCircle.invalidate();
        // There are three branches by type. "补单" hides the end time and line but shows the jump
        // marker. Any type other than "上班" and "下班" shows all three and colors the marker per
        // type. "上班" and "下班" hide all three and share one color. Every branch sets the visibility
        // of lineView, jumpView and endText, so a recycled row never keeps a previous row's
        // visibility for these.
        if ("补单".equals(kind.getType())){
            holder.lineView.setVisibility(View.GONE);
            holder.optionCircle.setColorBackground(ViewHelper.parseColor("#ff8C83AF"));
            holder.endText.setVisibility(View.GONE);
            holder.jumpView.setVisibility(View.VISIBLE);
        }else if (!"上班".equals(kind.getType())&&!"下班".equals(kind.getType())){
            switch (kind.getType()){
                case "请假":
                    holder.optionCircle.setColorBackground(ViewHelper.parseColor("#ffEDCE7E"));
                    break;
                case "公出":
                    holder.optionCircle.setColorBackground(ViewHelper.parseColor("#ff1AA487"));
                    break;
                case "加班":
                    holder.optionCircle.setColorBackground(ViewHelper.parseColor("#ff4D7BF3"));
                    break;
                case "公休":
                    holder.optionCircle.setColorBackground(ViewHelper.parseColor("#ffce8add"));
                    break;
                case "出差":
                    holder.optionCircle.setColorBackground(ViewHelper.parseColor("#ffD45C84"));
                    break;
                case "调休":
                    holder.optionCircle.setColorBackground(ViewHelper.parseColor("#ff788285"));
                    break;
            }
            holder.endText.setVisibility(View.VISIBLE);
            holder.jumpView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            // The end time follows the same rule as the start time: a "00:00:00" clock part hides
            // the end label and the line but keeps their space. An empty end time skips the text
            // update.
            String endtime =kind.getEndTime();
            if (!TextUtils.isEmpty(endtime))
            {
                if (endtime.contains(" ")){
                    String ends[] =endtime.split(" ");
                    if (ends.length>1){
                        if ("00:00:00".equals(ends[1])){
                            holder.endText.setVisibility(View.INVISIBLE);
                            holder.lineView.setVisibility(View.INVISIBLE);
                        }else {
                            holder.endText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                holder.endText.setText(TimeUtils.formatTime(endtime));
            }
        }else {
            holder.lineView.setVisibility(View.GONE);
            holder.jumpView.setVisibility(View.GONE);
            holder.optionCircle.setColorBackground(ViewHelper.parseColor("#ff64bc04"));
            holder.endText.setVisibility(View.GONE);
        }
        // The listener captures this row's KindItem, so each bind replaces the listener with one
        // tied to the current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps each non-attendance type to the flow key sent as the "title" extra. "上班"
                // and "下班" match no case and leave flowType unchanged.
                switch (kind.getType()){
                    case "请假":
                        flowType  ="flow_leave";
                        break;
                    case "公出":
                        flowType = "flow_trip";
                        break;
                    case "加班":
                    flowType = "flow_overtime";
                    break;
                    case "调休":
                        flowType  ="flow_rest";
                        break;
                    case "补单":
                        flowType  ="flow_nosign";
                        break;
                    case "出差":
                        flowType ="flow_trip.cc";
                        break;
                    case "公休":
                        flowType  ="flow_rest.gx";
                        break;
                }

                String Id = kind.getValue();
                // The activity opens only when the entry has a non-empty value. This adapter
                // always passes flag 1.
                if (!TextUtils.isEmpty(Id)) {
                    context.startActivity(new Intent(context, PetitionFormInfoPage.class)
                            .putExtra("flag", 1).putExtra("Id", Id).putExtra("title", flowType));
                }
            }
        });
        return convertView;
    }

    class DayViewHolder{
        TextView nameText;
        TextView startText;
        TextView endText;
        TextView lineView;
        TextView jumpView;
        OptionCircle optionCircle;
    }
}
