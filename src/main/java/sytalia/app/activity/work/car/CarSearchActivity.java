/*
 * Builds one filter form whose mode comes from the int "flag" extra: 1 filters cars, 2 records, 3
 * violations and 4 trips. onCreate binds the views, hides or shows rows for the mode and sends
 * clicks to onClick. onClick opens the choosers and date-time popups. Chooser answers come back
 * through onActivityResult into selectCarDriverId, selectIfId and the label views, while the
 * popups are handed the start and end time views. The filter button then checks the times for the
 * mode and starts the matching list screen, putting "gone" = "yes" on every intent it starts.
 */
package sytalia.app.activity.work.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.DateTimeSelectNoConPopWindow;

/**
 * 车辆搜索界面
 */
public class CarSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEdit;
    private TextView departSearchButton;
    private ImageButton searchClearButton;
    private TextView carChoseNameView, carChoseBackView, startTimeView, endTimeView, sendButton, ifBackView;
    private LinearLayout carChoseLayout, choseLayout1, choseTimeLayout, startTimeLayout, endTimeLayout, belowLayout, ifLayout;
    /**
     * Read from "flag" in onCreate with default 0; any value outside 1 to 4 leaves the layout as
     * inflated and makes the filter click return without starting anything.
     */
    private int searchType;
    /**
     * selectCarDriverId holds a department id in mode 1 and a driver id in mode 3, and selectIfId
     * holds the yes/no answer for mode 4; both start as "" so the extras still carry a value when
     * nothing was chosen.
     */
    private String selectCarDriverId = "", selectIfId = "";

    /**
     * All three choosers share REQUEST_CHOOSE, so the result code alone tells which chooser
     * answered and which field and label to update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RequestCodes.REQUEST_CHOOSE == requestCode) {
            if (resultCode == RequestCodes.RESULT_DEPARTMENT) {
                String name = data.getStringExtra("name");
                // The department chooser returns its id under "id", while the driver chooser below
                // uses "Id"; the key case differs between the two.
                selectCarDriverId = data.getStringExtra("id");
                carChoseBackView.setText(name);
            }
        }
        if (RequestCodes.REQUEST_CHOOSE == requestCode) {
            if (resultCode == RequestCodes.RESULT_DRIVER) {
                String name = data.getStringExtra("name");
                selectCarDriverId = data.getStringExtra("Id");
                carChoseBackView.setText(name);
            }
        }
        if (RequestCodes.REQUEST_CHOOSE == requestCode) {
            if (resultCode == RequestCodes.RESULT_YES_NO) {
                String name = data.getStringExtra("name");
                // The yes/no chooser returns its answer under "iscrash", the same key the mode 4
                // intent later sends on.
                selectIfId = data.getStringExtra("iscrash");
                ifBackView.setText(name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        DateTimeSelectNoConPopWindow dateTimeSelectNoConPopWindow;
        switch (v.getId()) {
            case R.id.departSearchBtn:
                //搜索按钮
                break;
            case R.id.search_clear:
                //清除搜索框
                searchEdit.setText("");
                hasWindowFocus();
                break;
            // A chooser exists only in mode 1 (departments) and mode 3 (drivers); in other modes
            // the click returns without opening anything.
            case R.id.tv_car_chose_back:
                //选择负责人/部门
                if (searchType == 1) {
                    //车辆筛选
                    intent = new Intent(this, CarDepartmentActivity.class);
                } else if (searchType == 3) {
                    //违章筛选
                    intent = new Intent(this, SearchCarDriverActivity.class);
                } else {
                    return;
                }
                startActivityForResult(intent, RequestCodes.REQUEST_CHOOSE);
                break;
            case R.id.tv_car_start_time_back:
                //选择开始时间
                dateTimeSelectNoConPopWindow = new DateTimeSelectNoConPopWindow(CarSearchActivity.this, startTimeView);
                dateTimeSelectNoConPopWindow.showAtLocation(findViewById(R.id.ll_car_search_main), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_car_end_time_back:
                //选择结束时间
                dateTimeSelectNoConPopWindow = new DateTimeSelectNoConPopWindow(CarSearchActivity.this, endTimeView);
                dateTimeSelectNoConPopWindow.showAtLocation(findViewById(R.id.ll_car_search_main), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sendBtn:
                //筛选
                String code, sTime, eTime;
                // The search text is sent only in modes 1 and 3; modes 2 and 4 do not put it on
                // their intents.
                code = searchEdit.getText().toString();
                if (searchType == 1) {
                    //车辆筛选
                    intent = new Intent(this, CarListActivity.class);
                    // In mode 1 the chosen department id travels as "teamId"; if nothing was
                    // chosen it is "".
                    intent.putExtra("code", code).putExtra("teamId", selectCarDriverId).putExtra("gone", "yes");
                } else if (searchType == 2) {
                    //记录筛选
                    sTime = startTimeView.getText().toString();
                    eTime = endTimeView.getText().toString();
                    if (TextUtils.isEmpty(sTime)) {
                        ToastUtils.show("请选择开始时间");
                        return;
                    }
                    if (TextUtils.isEmpty(eTime)) {
                        ToastUtils.show("请选择结束时间");
                        return;
                    }
                    // End must be strictly after start: equal times give a difference of 0, fall
                    // to the else branch and show the error.
                    if (AppUtils.toMillis(eTime) - AppUtils.toMillis(sTime) > 0) {
                        intent = new Intent(this, CarRecordListActivity.class)
                                .putExtra("sTime", TextUtils.isEmpty(sTime) ? "" : DateUtils.formatDate(sTime))
                                .putExtra("eTime", TextUtils.isEmpty(eTime) ? "" : DateUtils.formatDate(eTime))
                                .putExtra("gone", "yes");
                    } else {
                        ToastUtils.show("结束时间不能小于开始时间");
                        return;
                    }
                } else if (searchType == 3) {
                    //违章筛选
                    if (TextUtils.isEmpty(startTimeView.getText().toString()) && TextUtils.isEmpty(endTimeView.getText().toString())) {
                        //未选时间，不限时间
                    } else if (TextUtils.isEmpty(startTimeView.getText().toString()) && !TextUtils.isEmpty(endTimeView.getText().toString())) {
                        // With exactly one time filled the form is rejected, naming the missing
                        // one; with both filled the end must be later than the start.
                        ToastUtils.show("请选择开始时间");
                        return;
                    } else if (!TextUtils.isEmpty(startTimeView.getText().toString()) && TextUtils.isEmpty(endTimeView.getText().toString())) {
                        ToastUtils.show("请选择结束时间");
                        return;
                    } else if (AppUtils.toMillis(endTimeView.getText().toString()) - AppUtils.toMillis(startTimeView.getText().toString()) <= 0) {
                        ToastUtils.show("结束时间不能小于开始时间");
                        return;
                    }
                    // Reached with both times empty, sent as "" meaning no time limit, or with
                    // both set and end after start; set times are sent through
                    // DateUtils.formatDate rather than as the shown text.
                    intent = new Intent(this, CarViolationActivity.class)
                            .putExtra("sTime", TextUtils.isEmpty(startTimeView.getText().toString()) ? "" : DateUtils.formatDate(startTimeView.getText().toString()))
                            .putExtra("eTime", TextUtils.isEmpty(endTimeView.getText().toString()) ? "" : DateUtils.formatDate(endTimeView.getText().toString()))
                            .putExtra("code", code).putExtra("driverId", selectCarDriverId).putExtra("gone", "yes");
                } else if (searchType == 4) {
                    //出行筛选
                    if (TextUtils.isEmpty(startTimeView.getText().toString()) && TextUtils.isEmpty(endTimeView.getText().toString())) {
                        //未选时间，不限时间
                    } else if (TextUtils.isEmpty(startTimeView.getText().toString()) && !TextUtils.isEmpty(endTimeView.getText().toString())) {
                        // Mode 4 applies the same four time cases as mode 3.
                        ToastUtils.show("请选择开始时间");
                        return;
                    } else if (!TextUtils.isEmpty(startTimeView.getText().toString()) && TextUtils.isEmpty(endTimeView.getText().toString())) {
                        ToastUtils.show("请选择结束时间");
                        return;
                    } else if (AppUtils.toMillis(endTimeView.getText().toString()) - AppUtils.toMillis(startTimeView.getText().toString()) <= 0) {
                        ToastUtils.show("结束时间不能小于开始时间");
                        return;
                    }
                    // Mode 4 sends the yes/no answer as "iscrash" but no search code or driver id.
                    intent = new Intent(this, MyCarActivity.class)
                            .putExtra("sTime", TextUtils.isEmpty(startTimeView.getText().toString()) ? "" : DateUtils.formatDate(startTimeView.getText().toString()))
                            .putExtra("eTime", TextUtils.isEmpty(endTimeView.getText().toString()) ? "" : DateUtils.formatDate(endTimeView.getText().toString()))
                            .putExtra("iscrash", selectIfId).putExtra("gone", "yes");
                } else {
                    return;
                }
                startActivity(intent);
                break;
            case R.id.tv_car_if_back:
                //选择是否出事
                intent = new Intent(this, ChoseYNActivity.class);
                startActivityForResult(intent, RequestCodes.REQUEST_CHOOSE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_search);
        // Read before the rows are adjusted below, and kept for onClick, which branches on it.
        searchType = getIntent().getIntExtra("flag", 0);
        ifLayout = (LinearLayout) findViewById(R.id.ll_car_if);
        ifBackView = (TextView) findViewById(R.id.tv_car_if_back);
        endTimeLayout = (LinearLayout) findViewById(R.id.ll_car_end_time);
        startTimeLayout = (LinearLayout) findViewById(R.id.ll_car_start_time);
        belowLayout = (LinearLayout) findViewById(R.id.belowlayout);
        sendButton = (TextView) findViewById(R.id.sendBtn);
        choseTimeLayout = (LinearLayout) findViewById(R.id.ll_chose_time);
        endTimeView = (TextView) findViewById(R.id.tv_car_end_time_back);
        startTimeView = (TextView) findViewById(R.id.tv_car_start_time_back);
        choseLayout1 = (LinearLayout) findViewById(R.id.ll_chose_1);
        carChoseLayout = (LinearLayout) findViewById(R.id.ll_car_chose);
        carChoseBackView = (TextView) findViewById(R.id.tv_car_chose_back);
        carChoseNameView = (TextView) findViewById(R.id.tv_car_chose_name);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        carChoseBackView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        ifBackView.setOnClickListener(this);
        // Mode 1 hides the time row; mode 2 hides the chooser row and keeps the times; mode 3
        // keeps both and relabels the chooser as the driver; mode 4 hides the chooser row and
        // shows the yes/no row.
        if (searchType == 1) {//车辆筛选
            choseTimeLayout.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.titleTextView)).setText("车辆筛选");
        } else if (searchType == 2) {//记录筛选
            choseLayout1.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.titleTextView)).setText("记录筛选");
        } else if (searchType == 3) {//违章筛选
            ((TextView) findViewById(R.id.titleTextView)).setText("违章筛选");
            carChoseNameView.setText("违章司机");
        } else if (searchType == 4) {//出行筛选
            ((TextView) findViewById(R.id.titleTextView)).setText("出行筛选");
            choseLayout1.setVisibility(View.GONE);
            // ifLayout is made visible only here, so only mode 4 explicitly shows the yes/no row.
            ifLayout.setVisibility(View.VISIBLE);
        }
        searchEdit = (EditText) findViewById(R.id.departSearchEditText);

        departSearchButton = (TextView) findViewById(R.id.departSearchBtn);
        departSearchButton.setOnClickListener(this);

        searchClearButton = (ImageButton) findViewById(R.id.search_clear);
        searchClearButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear button is shown while there is text and set INVISIBLE rather than GONE
                // when empty, so it keeps its place in the row.
                if (s.length() > 0) {
                    searchClearButton.setVisibility(View.VISIBLE);
                } else {
                    searchClearButton.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }
}
