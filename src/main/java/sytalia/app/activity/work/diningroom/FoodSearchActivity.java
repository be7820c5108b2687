/*
 * Collects dish search filters (a name, a type and a grade) and hands them to
 * FoodSearchDataActivity. Type and grade are picked on separate screens that are both started with
 * REQUEST_CODE, and onActivityResult tells their results apart by result code. Any filter not
 * chosen is sent as a null extra.
 */
package sytalia.app.activity.work.diningroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.approval.LeaveTypePage;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ViewHelper;

/**
 * @描述: 菜品查询
 */
public class FoodSearchActivity extends BaseActivity {

    private TextView searchButton; //查询按钮
    private TextView gradeText; //菜品等级
    private TextView typeText; //菜品类型
    private EditText nameInput; //菜品名称
    /**
     * Type id returned as "tid"; null until a type is chosen.
     */
    private String typeId;
    /**
     * Grade rank returned as "rank"; null until a grade is chosen.
     */
    private String gradeRank;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.REQUEST_CODE && resultCode == 1001) { //菜品类型
            typeId = data.getStringExtra("tid");
            typeText.setText(data.getStringExtra("tname"));
        }
        if (requestCode == RequestCodes.REQUEST_CODE && resultCode == RequestCodes.RESULT_CODE) { //菜品评分
            gradeRank = data.getStringExtra("rank");
            gradeText.setText(data.getStringExtra("name"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_search);
        searchButton = (TextView) findViewById(R.id.agreeBtn);
        gradeText = (TextView) findViewById(R.id.tv_food_grade);
        typeText = (TextView) findViewById(R.id.tv_food_type);
        nameInput = (EditText) findViewById(R.id.et_food_name);

        // 控件定义
        TextView titleButton = (TextView) findViewById(R.id.titleTextView);
        titleButton.setText("菜品筛选");

        //添加菜品类型
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LeaveTypePage is reused with a title extra to pick the dish type.
                startActivityForResult(new Intent(FoodSearchActivity.this, LeaveTypePage.class).
                        putExtra("title", "菜品类型"), RequestCodes.REQUEST_CODE);
            }
        });

        //查询
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                ViewHelper.hideKeyboard(FoodSearchActivity.this);
                //进行查询
                startActivity(new Intent(FoodSearchActivity.this, FoodSearchDataActivity.class)
                        .putExtra("name", nameInput.getText().toString())
                        .putExtra("rank", gradeRank)
                        .putExtra("tid", typeId));
            }
        });

        //添加菜谱评分
        gradeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FoodTypeActivity serves as the grade picker here; its result arrives with
                // RESULT_CODE.
                startActivityForResult(new Intent(FoodSearchActivity.this, FoodTypeActivity.class), RequestCodes.REQUEST_CODE);
            }
        });
    }
}
