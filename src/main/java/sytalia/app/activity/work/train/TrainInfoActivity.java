/*
 * Detail page for one training record. All fields are filled once in initViews from the TrainBean
 * in the "bean" extra. The score is shown only when a pass status is present. The absence reason
 * block is made visible only when the attendance value is "否".
 */
package sytalia.app.activity.work.train;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.domain.TrainBean;

/**
 * 我的培训  的 详情页面
 */
public class TrainInfoActivity extends BaseActivity {
    private TextView projectNameView;
    private TextView courseNameView;
    //课程类别
    private TextView courseTypeView;
    //是否通过
    private TextView isPassView;
    //分数
    private TextView scoreView;
    //证件名称
    private TextView degreeView;
    private TextView beginDateView;
    private TextView endDateView;
    private TextView isAbsenceView;
    private TextView stateView;
    private LinearLayout reasonLayout;
    private TextView absenceDescView;
    private TextView reasonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_info);
        initViews();
    }

    // 界面初始化
    private void initViews() {
        stateView = (TextView) findViewById(R.id.tv_train_state);
        reasonLayout = (LinearLayout) findViewById(R.id.ll_yuanyin);
        absenceDescView = (TextView) findViewById(R.id.yuanyin_info);
        reasonView = (TextView) findViewById(R.id.tv_yuanyin);
        isAbsenceView = (TextView) findViewById(R.id.tv_train_is_chuqin);
        endDateView = (TextView) findViewById(R.id.tv_train_jieshu_time);
        beginDateView = (TextView) findViewById(R.id.tv_train_kaishi_time);
        degreeView = (TextView) findViewById(R.id.tv_train_zhengjian_name);
        scoreView = (TextView) findViewById(R.id.tv_train_fenshu);
        isPassView = (TextView) findViewById(R.id.tv_train_is_pass);
        courseTypeView = (TextView) findViewById(R.id.tv_train_kecheng_type);
        courseNameView = (TextView) findViewById(R.id.tv_train_kecheng_name);
        projectNameView = (TextView) findViewById(R.id.tv_train_xiangmu_name);
        TextView titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText("培训详情");
        // The bean is cast from the "bean" extra with no check, so the caller must put a TrainBean
        // under that key.
        TrainBean trainBean = (TrainBean) getIntent().getSerializableExtra("bean");
        projectNameView.setText(trainBean.getTrainProjectName());
        courseNameView.setText(trainBean.getTrainCourseName());
        courseTypeView.setText(trainBean.getCourseTypeName());
        String ispassName = trainBean.getIspassName();
        isPassView.setText(ispassName);
        // With an empty pass name the score is not set, and the score view keeps its layout text.
        if(!TextUtils.isEmpty(ispassName)) {
            scoreView.setText(trainBean.getScore());
        }
        degreeView.setText(trainBean.getDegree());
        beginDateView.setText(trainBean.getBegindate());
        endDateView.setText(trainBean.getEnddate());
        stateView.setText(trainBean.getCourseStatusName());
        String isabsenceName = trainBean.getIsabsenceName();
        isAbsenceView.setText(isabsenceName);
        // Only this branch makes the reason block visible and fills the absence description. Any
        // other attendance value, empty or null included, leaves the block as the layout defines
        // it. Checking isEmpty first keeps equals from running on null.
        if(!TextUtils.isEmpty(isabsenceName) && isabsenceName.equals("否")) {
            reasonLayout.setVisibility(View.VISIBLE);
            absenceDescView.setText(trainBean.getAbsencedesc());
        }
    }

}
