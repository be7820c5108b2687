/*
 * Binds canteen dishes to rows of item_diningroom_food, showing name, grade, price, category,
 * serving window and a photo loaded with Picasso. getView reuses views through a holder in the
 * tag. It fills a row only when the position is inside the current list.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import sytalia.app.R;
import sytalia.app.domain.FoodBean;
import sytalia.app.utils.AppConfig;

/**
 * @Description: 食堂适配器
 */
public class FoodListAdapter extends BaseAdapter {
    private List<FoodBean> foods;
    private Context context;

    public FoodListAdapter(List<FoodBean> foods, Context context) {
        this.foods = foods;
        this.context = context;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int position) {
        return foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoodViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_diningroom_food, null);
            holder = new FoodViewHolder();
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_food_pic);
            holder.gradeText = (TextView) convertView.findViewById(R.id.tv_food_grade);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_food_price);
            holder.windowsText = (TextView) convertView.findViewById(R.id.tv_food_windows);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_food_type);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_food_name);
            holder.windowsLayout = (LinearLayout) convertView.findViewById(R.id.ll_dining_windows);
            convertView.setTag(holder);
        } else {
            holder = (FoodViewHolder) convertView.getTag();
        }
        // When the position is past the end of the list, nothing is bound. The reused or newly
        // inflated view is returned showing whatever it already shows.
        if (foods.size()>position){
            FoodBean food = foods.get(position);
            holder.nameText.setText(food.getDishname());
            holder.gradeText.setText(food.getGrade());
            holder.priceText.setText(food.getPrice());
            holder.typeText.setText(food.getClassifyName());
            // Without window text, the window block is made INVISIBLE rather than GONE, so it
            // still takes its space in the row. Setting VISIBLE in the other branch undoes a hide
            // left on a reused view.
            if (!TextUtils.isEmpty(food.getWindows())){
                holder.windowsLayout.setVisibility(View.VISIBLE);
                holder.windowsText.setText(food.getWindows());
            }else {
                holder.windowsLayout.setVisibility(View.INVISIBLE);
            }
            RequestCreator creator;
            // An empty or null photo falls back to loading AppConfig.BASE_URL. If that load or the
            // photo load fails, Picasso shows the icon_zhanwei drawable instead.
            if (!TextUtils.isEmpty(food.getPhoto())) {
                creator = Picasso.with(context).load(food.getPhoto());
            } else {
                creator = Picasso.with(context).load(AppConfig.BASE_URL);
            }
            // fit() waits until the ImageView has been measured and scales the image to its size.
            // centerCrop() then fills the view and crops the overflow. Picasso needs fit or resize
            // before centerCrop can be used.
            creator.centerCrop().fit().error(R.drawable.icon_zhanwei).into(holder.picView);
        }


        return convertView;
    }

    /**
     * Holds the seven views found once at inflation, including the window layout whose visibility
     * changes per row.
     */
    class FoodViewHolder{
        ImageView picView;
        TextView nameText;
        TextView priceText;
        TextView windowsText;
        TextView typeText;
        TextView gradeText;
        LinearLayout windowsLayout;
    }
}
