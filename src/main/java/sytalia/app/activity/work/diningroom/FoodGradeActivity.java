/*
 * Lets the user rate one dish with stars and a written comment, then sends both to the server. The
 * dish name and id arrive as the Intent extras "name" and "id". The submit button hides the
 * keyboard and calls submitGrade. On success the screen returns RESULT_CODE to its caller and
 * closes; otherwise it shows the server's message.
 */
package sytalia.app.activity.work.diningroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;

public class FoodGradeActivity extends BaseActivity {


    private RatingBar ratingBar;
    /**
     * Dish id from the "id" extra; submitGrade sends nothing while it is null or empty.
     */
    private String foodId;
    private TextView foodNameText;
    private LinearLayout buttonLayout; //按钮
    private TextView submitButton; //确认提交按钮
    private EditText gradeInput; //评语

    /**
     * Posts the comment text, dish id, rating and current time. The rating is sent as float text,
     * so 3.5 stars become "3.5" and 4 stars become "4.0". Without a foodId only an error toast is
     * shown.
     */
    private void submitGrade() {
        if (!TextUtils.isEmpty(foodId)) {
            String comment = gradeInput.getText().toString();
            float grade = ratingBar.getRating();
            String date = DateUtils.getNow();
            HttpRequestManager.getInstance().post(this, ApiEndpoints.saveGradeUrl, ApiParams.forEvaluate(comment, foodId, grade + "", date),
                    new ResponseHandler(this) {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            super.onFailure(statusCode, headers, responseBody, error);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            JSONObject object = JSONObject.parseObject(new String(responseBody));
                            String code = object.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(code)) {
                                ToastUtils.show("提交成功");

                                // Only a successful save sets a result code before the screen
                                // finishes.
                                setResult(RequestCodes.RESULT_CODE);
                                finish();
                            } else {
                                ToastUtils.show(object.getString("message"));
                                // The forbidden code also triggers a logout and an app restart.
                                if (AppConfig.FORBIDDEN_CODE.equals(object.getString("errorCode"))) {
                                    AppUtils.restartAppAfterLogout(FoodGradeActivity.this);
                                }
                            }

                        }
                    });
        } else {
            ToastUtils.show("菜品评价出错");
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_grade);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        submitButton = (TextView) findViewById(R.id.agreeBtn);
        gradeInput = (EditText) findViewById(R.id.et_food_grade);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        foodNameText = (TextView) findViewById(R.id.tv_food_name);
        // 控件定义
        TextView titleButton = (TextView) findViewById(R.id.titleTextView);
        titleButton.setText("菜品评价");
        String foodName = getIntent().getStringExtra("name");
        // Read once here; every submit click uses this value.
        foodId = getIntent().getStringExtra("id");
        foodNameText.setText(foodName);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                ViewHelper.hideKeyboard(FoodGradeActivity.this);
                //提交评分
                submitGrade();
            }
        });
    }
}
