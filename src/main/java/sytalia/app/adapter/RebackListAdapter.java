/*
 * Fills item_reback_list rows from RebackBean result entries, showing each entry's content, type
 * name, status name and time. Rows are recycled through a ViewHolder kept as the view's tag. The
 * status background is chosen from the status code, while the status text comes from a separate
 * name field.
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
import sytalia.app.domain.RebackBean;

public class RebackListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; after the caller changes it, it must call notifyDataSetChanged.
     */
    private List<RebackBean.ResultBean.ResultListBean> resultList;

    public RebackListAdapter(Context context, List<RebackBean.ResultBean.ResultListBean> listBeen) {
        this.context = context;
        this.resultList = listBeen;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its four text views are cached; a recycled row reuses its
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reback_list, null);
            holder.tvContext = (TextView) convertView.findViewById(R.id.tv_context);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        RebackBean.ResultBean.ResultListBean listBean = resultList.get(position);
        holder.tvContext.setText(listBean.getContent());
        holder.tvType.setText(listBean.getTypeName());
        // The status code "2151" gets a red background and every other code a gray one; both
        // branches set a color, so a recycled row never keeps the old one.
        if (listBean.getDealStatus().equals("2151")){
            holder.tvState.setBackgroundResource(R.color.red);
        }else {
            holder.tvState.setBackgroundResource(R.color.text_bj_gray_normal);
        }
        // The text comes from the status name field, independent of the code used for the color.
        holder.tvState.setText(listBean.getDealStatusName());
        holder.tvTime.setText(listBean.getCtime());

        return convertView;
    }


    class ViewHolder {
        TextView tvContext, tvType, tvState, tvTime;
    }
}
