/*
 * Binds a list of ApprovalItem records to rows of item_list_layout, reusing recycled rows through
 * a ViewHolder stored as the row's tag. For each row, getView picks an icon from the item's type.
 * For notices and meeting minutes it uses the item's category code instead. It then fills the
 * title and the optional subtitle, turns the status code into a colored label, and shows a
 * shortened creation time. The constructor keeps the list reference and every adapter call reads
 * it, so after the caller changes that list it must call notifyDataSetChanged.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import sytalia.app.R;
import sytalia.app.model.ApprovalItem;

public class ApprovalListAdapter extends BaseAdapter {
    /**
     * Used to create the inflater, to hand to Picasso, and to resolve the status label colors.
     */
    private Context context;
    private List<ApprovalItem> data;
    /**
     * Created once in the constructor so that every newly inflated row reuses the same inflater.
     */
    private LayoutInflater lif;
    private String type;

    public ApprovalListAdapter(Context context, List<ApprovalItem> data, String type) {//优先构造函数，直接设置数据
        this.context = context;
        this.data = data;
        lif = LayoutInflater.from(this.context);
        this.type = type;
    }

    @Override
    public int getCount() {//必须重写函数，设为数据长度
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is just the position, so it names a slot and not an item, and it shifts if the
        // list is reordered.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A layout is inflated only when no recycled row is offered; its child views are looked up
        // once and cached in a holder kept as the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = lif.inflate(R.layout.item_list_layout, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon_);
            holder.textView1 = (TextView) convertView.findViewById(R.id.approvaltypenametv_);
            holder.textView3 = (TextView) convertView.findViewById(R.id.approvaltypenametv_1);
            holder.textView4 = (TextView) convertView.findViewById(R.id.approvalstatustv_);
            holder.textView5 = (TextView) convertView.findViewById(R.id.approvalCTimetv_);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no findViewById calls are needed here.
            holder = (ViewHolder) convertView.getTag();
        }
        ApprovalItem app = data.get(position);
        // Each comparison calls equals on the string constant, so a null type matches no branch
        // and reaches the final else without throwing.
        if ("flow_leave".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_leave);
        } else if ("flow_rest".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_off);
        } else if ("flow_overtime".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_overtime);
        } else if ("flow_trip".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_goout);
        } else if ("flow_rest.gx".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_gongxiu);
        } else if ("flow_trip.cc".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_chuchai);
        } else if ("flow_nosign".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_unclock);
        } else if ("flow_use_car".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_use_car);
        } else if ("flow_routine".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_shiwu);
        } else if ("flow_asset".equals(app.getType())) {
            // The three asset types (plain, .tp and .cm) all show the same icon.
            holder.imageView.setImageResource(R.drawable.icon_buy2);
        } else if ("flow_asset.tp".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_buy2);
        } else if ("flow_asset.cm".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_buy2);
        } else if ("biz_notice".equals(app.getType())) {
            // Notices choose their icon by category code; a code not listed here sets no image on
            // this pass.
            if ("809".equals(app.getCategory())) {
                holder.imageView.setImageResource(R.drawable.gongsi_icon);
            } else if ("810".equals(app.getCategory())) {
                holder.imageView.setImageResource(R.drawable.bumen_icon);
            } else if ("732".equals(app.getCategory())) {
                holder.imageView.setImageResource(R.drawable.xingzheng_icon);
            } else if ("731".equals(app.getCategory())) {
                holder.imageView.setImageResource(R.drawable.renshi_icon);
            } else if ("733".equals(app.getCategory())) {
                holder.imageView.setImageResource(R.drawable.caiwu_icon);
            } else if ("1937".equals(app.getCategory())) {
                holder.imageView.setImageResource(R.drawable.gongshi_icon);
            }
        } else if ("biz_meeting_minutes".equals(app.getType())) {
            // Meeting minutes use the same company and department icons, but under their own two
            // category codes.
            if ("1039".equals(app.getCategory())) {
                holder.imageView.setImageResource(R.drawable.gongsi_icon);
            } else if ("1040".equals(app.getCategory())) {
                holder.imageView.setImageResource(R.drawable.bumen_icon);
            }
        } else if ("flow_induction".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_ruzhi);
        } else if ("flow_resign".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_lizhi);
        } else if ("flow_dynamic".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_tiaogang);
        } else if ("flow_wage".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_tiaoxin);
        } else if ("flow_confirmation".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_zhuanzheng);
        } else if ("flow_renew_contract".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_qianyue);
        } else if ("flow_work_wear".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_gongfu2);
        } else if ("flow_cancel".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_xiaojia_yuan);
        } else if ("biz_intrain_project".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_peixun_yuan);
        } else if ("biz_outtrain_project".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_peixun_yuan);
        } else if ("usr_car".equals(app.getType())) {
            holder.imageView.setImageResource(R.drawable.icon_tongxingzheng_yuan);
        } else if ("flow_make_supe".equals(app.getType())) {
            // Reward and penalty records share one type and are told apart by the title: a title
            // containing "奖励" (reward) gets the reward icon, and any other title gets the penalty
            // icon.
            if (app.getTitle().contains("奖励")) {
                holder.imageView.setImageResource(R.drawable.icon_jiangli);
            } else {
                holder.imageView.setImageResource(R.drawable.icon_chufa);
            }
        } else {
            // Any type not matched above is handed to Picasso to load into the icon view.
            Picasso.with(context).load("htt").into(holder.imageView);
        }
        holder.textView1.setText(app.getTitle());
        String subtitle = app.getSubtitle();
        // An empty or null subtitle hides its view with GONE so that it takes no space; the other
        // branch sets VISIBLE again because a recycled row may arrive hidden.
        if (TextUtils.isEmpty(subtitle)) {
            holder.textView3.setVisibility(View.GONE);
        } else {
            holder.textView3.setVisibility(View.VISIBLE);
            holder.textView3.setText(subtitle);
        }
        // Status codes map to fixed labels and colors: 2 is under approval, 3 approved, 5
        // rejected, 1 waiting to be submitted, 6 leave cancelled, 7 cancellation in progress and 8
        // withdrawn; any other code sets nothing.
        if (app.getStatus().equals("2")) {
            String name = app.getApproverName();
            // When an approver name is known it is put in front of the label, so the name Li gives
            // "Li审批中".
            if (!TextUtils.isEmpty(name)) {
                holder.textView4.setText(name + "审批中");
                holder.textView4.setTextColor(context.getResources().getColor(R.color.shenpizhong));
            } else {
                holder.textView4.setText("审批中");
                holder.textView4.setTextColor(context.getResources().getColor(R.color.shenpizhong));
            }
        } else if (app.getStatus().equals("3")) {
            holder.textView4.setText("已通过");
            holder.textView4.setTextColor(context.getResources().getColor(R.color.shenpitongguo));
        } else if (app.getStatus().equals("5")) {
            holder.textView4.setText("未通过");
            holder.textView4.setTextColor(context.getResources().getColor(R.color.shenpibohui));
        } else if (app.getStatus().equals("1")) {
            holder.textView4.setText("待提交");
            holder.textView4.setTextColor(context.getResources().getColor(R.color.daitijiao));
        } else if (app.getStatus().equals("6")) {
            holder.textView4.setText("已销假");
            holder.textView4.setTextColor(context.getResources().getColor(R.color.text_bj_gray_normal));
        } else if (app.getStatus().equals("7")) {
            holder.textView4.setText("销假中");
            holder.textView4.setTextColor(context.getResources().getColor(R.color.shenpizhong));
        } else if (app.getStatus().equals("8")) {
            holder.textView4.setText("已撤回");
            holder.textView4.setTextColor(context.getResources().getColor(R.color.yichehui));
        }
        try {
            // Keeps characters 5 through 9; for a value laid out as yyyy-MM-dd HH:mm that is the
            // MM-dd part, and anything shorter than 10 characters is left unset.
            if (app.getCreateTime().length() >= 10) {
                holder.textView5.setText(app.getCreateTime().substring(5, 10));
            }
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Caches the icon and the four text views of one row so that a recycled row can be refilled
     * directly.
     */
    public class ViewHolder {
        ImageView imageView;
        TextView textView1, textView3, textView4, textView5;
    }

}
