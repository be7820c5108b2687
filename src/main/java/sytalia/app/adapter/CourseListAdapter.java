/*
 * Binds a list of training course records to rows of item_course_list, showing each course's name,
 * begin date and end date. The list arrives as a Serializable and is cast to a List<Object>. In
 * getView, type picks which bean class each element is cast to, so the list contents and type must
 * agree at every position. Row views are reused through a holder kept in the view's tag.
 */
package sytalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import sytalia.app.R;
import sytalia.app.domain.InprojectCoursesListBean;
import sytalia.app.domain.OutprojectCourseListBean;

/**
 * @Description: 培训管理课程列表适配器
 */
public class CourseListAdapter extends BaseAdapter {
    private List<Object> items;
    private Context context;
    /**
     * Compared with "in" in getView. Any other value, including "In" with a different case, takes
     * the second bean class. It must not be null, because equals is called on it.
     */
    private String type;// in 项目内；其他为项目外；
   public CourseListAdapter(Context context, Serializable object, String type){
       this.context  =context;
       // Unchecked cast: element types are not checked here, so a mismatched element only fails
       // with ClassCastException when its row is bound.
       this.items = (List<Object>) object;
       this.type = type;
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
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CourseViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_list,null);
            holder = new CourseViewHolder();
            holder.endText = (TextView) convertView.findViewById(R.id.tv_course_etime);
            holder.startText = (TextView) convertView.findViewById(R.id.tv_course_stime);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_course_name);
            convertView.setTag(holder);
        }else {
            holder = (CourseViewHolder) convertView.getTag();
        }
      if (type.equals("in")){
          InprojectCoursesListBean item = (InprojectCoursesListBean) items.get(position);
          holder.nameText.setText(item.getTrainCourseName());
          holder.startText.setText(item.getBegindate());
          holder.endText.setText(item.getEnddate());
      }else {
          OutprojectCourseListBean item = (OutprojectCourseListBean) items.get(position);
          holder.nameText.setText(item.getTrainCourseName());
          holder.startText.setText(item.getBegindate());
          holder.endText.setText(item.getEnddate());
      }
        return convertView;
    }

    /**
     * Caches the three labels found once at inflation, so later binds skip findViewById.
     */
    class CourseViewHolder{
        TextView nameText;
        TextView startText;
        TextView endText;
    }
}
