/*
 * Filter screen for training records. Tapping a category row opens LeaveTypePage for a result, and
 * tapping a time row opens a date-time popup bound to that row's text view. onActivityResult shows
 * the chosen name on the row and keeps the chosen id. The filter button sends the kept ids, the
 * two time texts and the typed name to TrainListActivity, marked with the type "筛选结果". Each id
 * field stays null until its picker returns a result, so the order of taps decides which filters
 * are sent.
 */
package sytalia.app.activity.work.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.approval.LeaveTypePage;
import sytalia.app.widget.DateTimeSelectNoConPopWindow;

/**
 * 培训手机端的  搜索 筛选页面
 */
public class SearchForTrainActivity extends BaseActivity {
    private TextView xiangmuTypeView;
    private TextView kechengTypeView;
    private TextView stateView;
    private EditText nameEditText;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView filterButton;
    private TextView isPassView;
    private LinearLayout mainLayout;
    // 培训类别
    private String xiangmuType;
    // 是否通过
    private String isPass;
    // 课程类型
    private String kechengType;
    // 参培状态
    private String state;
    /**
     * Replaced with a new popup on each time-row tap; the view passed in is the one whose text is
     * later read as the start or end time.
     */
    private DateTimeSelectNoConPopWindow dateTimePopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_for_train);
        initViews();
    }

    // 界面初始化
    private void initViews() {

        TextView titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText("筛选");
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        isPassView=(TextView)findViewById(R.id.tv_train_is_pass);
        filterButton = (TextView) findViewById(R.id.toFilterBtn);
        endTimeView = (TextView) findViewById(R.id.tv_endtime);
        startTimeView = (TextView) findViewById(R.id.tv_starttime);
        stateView = (TextView) findViewById(R.id.tv_train_state);
        kechengTypeView = (TextView) findViewById(R.id.tv_train_kecheng_type);
        xiangmuTypeView = (TextView) findViewById(R.id.tv_train_xiangmu_type);
        nameEditText = (EditText) findViewById(R.id.et_name);
    }

    /**
     * Dispatches on the tapped view's id. Picker rows fall through to startActivityForResult with
     * a request code of 100 to 103 that onActivityResult later matches. Time rows and the filter
     * button return early. Unknown ids also return early, so the null intent and -1 code are never
     * used.
     */
    public void goClick(View v){
        Intent intent = null;
        int requestCode = -1;
        switch (v.getId()){
            case R.id.tv_train_xiangmu_type:
                // LeaveTypePage gets only a title extra; the request code alone tells the results
                // apart.
                intent = new Intent(SearchForTrainActivity.this, LeaveTypePage.class).putExtra("title", "培训类别");
                requestCode = 100;
                break;
            case R.id.tv_train_kecheng_type:
                intent = new Intent(SearchForTrainActivity.this, LeaveTypePage.class).putExtra("title", "课程类别");
                requestCode = 101;
                break;
            case R.id.tv_train_state:
                intent = new Intent(SearchForTrainActivity.this, LeaveTypePage.class).putExtra("title", "状态类别");
                requestCode = 102;
                break;
            case R.id.tv_starttime:
                dateTimePopWindow = new DateTimeSelectNoConPopWindow(this, startTimeView);
                // The popup is anchored at the bottom of the ll_main layout with no offset.
                dateTimePopWindow.showAtLocation(findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
                return;
            case R.id.tv_endtime:
                dateTimePopWindow = new DateTimeSelectNoConPopWindow(this, endTimeView);
                dateTimePopWindow.showAtLocation(findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
                return;
            case R.id.toFilterBtn: // 显示筛选结果
                // Times and name are read as display text at tap time, so an untouched field sends
                // whatever text the view holds. Any category never picked is sent as a null extra.
                Intent intent1 = new Intent(this, TrainListActivity.class);
                intent1.putExtra("xiangmutype",xiangmuType);
                intent1.putExtra("ispass",isPass);
                intent1.putExtra("kechengtype",kechengType);
                intent1.putExtra("state", state);
                intent1.putExtra("sTime", startTimeView.getText().toString());
                intent1.putExtra("eTime", endTimeView.getText().toString());
                intent1.putExtra("name", nameEditText.getText().toString());
                // TrainListActivity checks this exact string to switch its title and hide its
                // search icon.
                intent1.putExtra("type","筛选结果");
                startActivity(intent1);
                return;
            case R.id.tv_train_is_pass:
                intent = new Intent(SearchForTrainActivity.this, LeaveTypePage.class).putExtra("title", "是否通过");
                requestCode = 103;
                break;
            default:
                return;
        }
        startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1001 updates a field; any other result code, such as a cancelled
        // picker, leaves the earlier choice in place. Request code 100 maps to the training
        // category, 101 to the course category, 102 to the state and 103 to pass or fail.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 1001) {
            // The name ("tname") is for display; the id ("tid") is what gets sent as a filter.
            xiangmuTypeView.setText(data.getStringExtra("tname"));
            xiangmuType = data.getStringExtra("tid");
        } else if (requestCode == 101 && resultCode == 1001) {
            kechengTypeView.setText(data.getStringExtra("tname"));
           kechengType = data.getStringExtra("tid");
        } else if (requestCode == 102 && resultCode == 1001) {
           stateView.setText(data.getStringExtra("tname"));
            state = data.getStringExtra("tid");
        }else if (requestCode==103&&resultCode==1001){
            isPassView.setText(data.getStringExtra("tname"));
            isPass=data.getStringExtra("tid");
        }
    }
}
