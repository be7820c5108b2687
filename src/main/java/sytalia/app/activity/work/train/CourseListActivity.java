/*
 * Shows a titled list of training courses, handing the "cList" extra to a CourseListAdapter only
 * when a non-empty "type" extra is present.
 */
package sytalia.app.activity.work.train;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.CourseListAdapter;

/**
 * 培训课程列表页面
 *
 */
public class CourseListActivity extends BaseActivity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_course_list);
        TextView titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText("培训课程");
        String type = getIntent().getStringExtra("type");
        // Without a "type" extra no adapter is set, so the list stays empty; the course list is
        // passed on uncast as a Serializable, and the adapter gets the type too.
        if(!TextUtils.isEmpty(type)) {
            Serializable courseList = getIntent().getSerializableExtra("cList");
            CourseListAdapter adapter = new CourseListAdapter(this, courseList,type);
            listView.setAdapter(adapter);
        }
    }

}
