/*
 * Shows a paged menu of dishes for one date and one meal, loaded from the server into a
 * pull-to-refresh list. The date label, mealCode and pageIndex together form every query. A change
 * of date, meal or a pull-to-refresh clears foods, resets pageIndex to 1 and calls loadDishes,
 * while load-more raises pageIndex and appends to the list. loadDishes turns each result row into
 * a FoodBean, builds the adapter on the first page and refreshes it on later ones, then in
 * onFinish uses the paging fields to decide whether more can be loaded. Tapping a dish opens its
 * detail screen, and a grade returned from there is written back into the matching FoodBean.
 */
package sytalia.app.activity.work.diningroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.FoodListAdapter;
import sytalia.app.domain.FoodBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;

public class DiningTodayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout leftButtonLayout;  //左时间按钮
    private FrameLayout rightButton; //右时间按钮
    private LinearLayout yearLavLayout; //年月目录
    private TextView dateText; //日期
    private PullRefreshListView listView; //拉升刷新控件

    private RadioButton morningRadio; //早
    private RadioButton noonRadio; //中
    private RadioButton dinnerRadio; //晚
    private RadioGroup mealGroup; //餐
    /**
     * Backing list for the menu; the adapter is built from this same list object, and every reload
     * clears it in place rather than replacing it.
     */
    private List<FoodBean> foods; //食物
    private FoodListAdapter adapter; //食物适配器
    /**
     * Meal type sent with every request: the morning, noon and dinner buttons set it to "1354",
     * "1355" and "1356", and "1354" is the start value.
     */
    private String mealCode; //就餐类型标识
    /**
     * Row position from the last item click, as the list reports it.
     */
    private int selectedPosition;
    /**
     * Raw body of the most recent successful menu response; onSuccess stores it so onFinish can
     * read the paging fields from it.
     */
    private String response;
    /**
     * 1-based page number of the last requested page; load-more raises it before the request, and
     * an empty or failed page lowers it again.
     */
    private int pageIndex = 1;

    //事件绑定
    private void bindClickListeners() {
        yearLavLayout.setOnClickListener(this);

    }

    //获取菜谱信息
    private void loadDishes(String time, String type, final String page) {
        // Every caller passes pageIndex + "", so page always parses as an integer.
        final boolean isFirstPage = Integer.valueOf(page) == 1;
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findMenuPageUrl,
                ApiParams.forMenu(time, type, page),
                new ResponseHandler(this, isFirstPage) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Kept in the field because onFinish parses it again to read the paging
                        // values.
                        response = new String(responseBody);
                        JSONObject object = JSONObject.parseObject(response);
                        String code = object.getString("errorCode");
                        if (AppConfig.SUCCESS_CODE.equals(code)) {
                            JSONObject object1 = object.getJSONObject("result");
                            // An absent, empty or "[]" resultList means this page has no rows, and
                            // the page counter is stepped back so a later load-more asks for the
                            // same page again. Example: pageIndex 3 returns [] and becomes 2, so
                            // the next load-more asks for page 3 again.
                            if (TextUtils.isEmpty(object1.getString("resultList")) || "[]".equals(object1.getString("resultList"))) {
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                ToastUtils.show("没有更多数据");
                                if (AppConfig.FORBIDDEN_CODE.equals(object.getString("errorCode"))) {
                                    AppUtils.restartAppAfterLogout(DiningTodayActivity.this);
                                }
                            } else {
                                JSONArray array = object1.getJSONArray("resultList");
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject object2 = array.getJSONObject(i);
                                    FoodBean foodBean = new FoodBean();
                                    // Rows without a cuisines object add no FoodBean; the dining
                                    // name comes from the row itself and every other field from
                                    // cuisines.
                                    if (!TextUtils.isEmpty(object2.getString("cuisines"))) {
                                        JSONObject cuisines = object2.getJSONObject("cuisines");
                                        foodBean.setStatus(cuisines.getString("status"));
                                        foodBean.setClassify(cuisines.getString("classify"));
                                        foodBean.setClassifyName(cuisines.getString("classifyName"));
                                        foodBean.setComment(cuisines.getString("comment"));
                                        foodBean.setDishname(cuisines.getString("dishname"));
                                        foodBean.setFlavor(cuisines.getString("flavor"));
                                        foodBean.setFlavorName(cuisines.getString("flavorName"));
                                        foodBean.setGrade(cuisines.getString("grade"));
                                        foodBean.setGradeover(cuisines.getString("gradeover"));
                                        foodBean.setGradestart(cuisines.getString("gradestart"));
                                        foodBean.setPhoto(cuisines.getString("photo"));
                                        foodBean.setPrice(cuisines.getString("price"));
                                        foodBean.setId(cuisines.getInteger("id"));
                                        foodBean.setWindows(object2.getString("diningName"));
                                        foods.add(foodBean);
                                    }


                                    // Pages after the first reuse the adapter already set on the
                                    // list; the first page builds a new adapter over foods once
                                    // foods holds at least one dish.
                                    if (pageIndex > 1) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        if (foods != null && foods.size() > 0) {
                                            adapter = new FoodListAdapter(foods, DiningTodayActivity.this);
                                            listView.setAdapter(adapter);
                                        }
                                    }
                                }
                            }

                        } else {
                            // A non-success errorCode is handled like an empty page: roll back the
                            // page, refresh the list and show the server message; the forbidden
                            // code also logs out and restarts the app.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            ToastUtils.show(object.getString("message"));
                            if (AppConfig.FORBIDDEN_CODE.equals(object.getString("errorCode"))) {
                                AppUtils.restartAppAfterLogout(DiningTodayActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A transport failure also rolls the page counter back, so the next
                        // load-more retries the same page.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends whichever indicator started this request: load-more for later
                        // pages, refresh for the first page.
                        if (!isFirstPage) {
                            DiningTodayActivity.this.listView.onLoadMoreComplete();
                        } else {
                            DiningTodayActivity.this.listView.onRefreshComplete();
                        }

                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = JSONObject.parseObject(response);
                            String code = object.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(code)) {

                                JSONObject object1 = object.getJSONObject("result");
                                // More rows may follow only when this page was full and did not
                                // end at the total count. Example: fristRow 0, endRow 10, pageSize
                                // 10, rowCount 25 gives 10 >= 10 and 10 != 25, so load-more stays
                                // on; with rowCount 10 the list shows the end text and load-more
                                // is turned off.
                                if (object1.getIntValue("endRow") - object1.getIntValue("fristRow") >= object1
                                        .getIntValue("pageSize")
                                        && object1.getIntValue("endRow") != object1
                                        .getIntValue("rowCount")) {

                                    DiningTodayActivity.this.listView.setCanLoadMore(true);
                                } else {
                                    DiningTodayActivity.this.listView.setEndText("没有更多数据");
                                    DiningTodayActivity.this.listView.setCanLoadMore(false);
                                }
                            }
                        }
                    }
                });

    }

    //切换日期
    public void change(View view) {
        final String dateApter;
        String date = dateText.getText().toString();
        switch (view.getId()) {
            case R.id.fl_left_btn:
                // DateUtils works on the label text, which onCreate sets in yyyy-MM-dd form.
                dateApter = DateUtils.subtractDays(date, 1l);
                dateText.setText(dateApter);
                // foods must be cleared before loadDishes runs, because loadDishes only appends
                // and would otherwise mix the old date's dishes into the new ones.
                if (foods != null && foods.size() != 0) {
                    foods.removeAll(foods);
                }

                // pageIndex never drops below 1, so this leaves it at 1 in every case.
                if (pageIndex > 1) {
                    pageIndex = 1;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadDishes(dateText.getText().toString() + " 00:00:00", mealCode, pageIndex + "");
                break;
            case R.id.fl_right_btn:
                dateApter = DateUtils.addDays(date, 1l);
                dateText.setText(dateApter);
                if (foods != null && foods.size() != 0) {
                    foods.removeAll(foods);
                }

                if (pageIndex > 1) {
                    pageIndex = 1;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadDishes(dateText.getText().toString() + " 00:00:00", mealCode, pageIndex + "");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RequestCodes.REQUEST_CODE == requestCode) {
            if (RequestCodes.REQUEST_CODE == resultCode) {
                Bundle bundle = data.getExtras();
                String time = bundle.getString("time");
                // An empty time keeps the current date and list and only shows a toast.
                if (!TextUtils.isEmpty(time)) {
                    dateText.setText(time);
                    if (foods != null && foods.size() != 0) {
                        foods.removeAll(foods);
                    }

                    if (pageIndex > 1) {
                        pageIndex = 1;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadDishes(dateText.getText().toString() + " 00:00:00", mealCode, pageIndex + "");
                } else {
                    ToastUtils.show("选择失败,请重新选择");
                }


            }
            if (RequestCodes.RESULT_GRADE == resultCode) {
                Bundle bundle = data.getExtras();
                String grade = bundle.getString("grade");
                // id falls back to -1 when the extra is missing; the loop updates every FoodBean
                // whose id matches.
                int id = bundle.getInt("id", -1);
                for (int i = 0; i < foods.size(); i++) {
                    FoodBean food = foods.get(i);
                    if (food.getId() == id) {
                        food.setGrade(grade);
                        foods.set(i, food);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }


        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_year) {
            Intent ints = new Intent(this, DataViewChoseActivity.class);
            startActivityForResult(ints, RequestCodes.REQUEST_CODE);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dining_today);
        listView = (PullRefreshListView) findViewById(R.id.prl_dining_food_list);
        mealGroup = (RadioGroup) findViewById(R.id.rg_group_chose);
        dinnerRadio = (RadioButton) findViewById(R.id.rb_dining_dinner);
        noonRadio = (RadioButton) findViewById(R.id.rb_dining_nooning);
        morningRadio = (RadioButton) findViewById(R.id.rb_dining_morning);
        // 控件定义
        TextView titleButton = (TextView) findViewById(R.id.titleTextView);
        titleButton.setText("当日菜谱");
        rightButton = (FrameLayout) findViewById(R.id.fl_right_btn);
        yearLavLayout = (LinearLayout) findViewById(R.id.ll_year);
        dateText = (TextView) findViewById(R.id.tv_year_date);
        leftButtonLayout = (LinearLayout) findViewById(R.id.fl_left_btn);
        // foods must exist before the first loadDishes, because that call's callback appends to
        // it.
        foods = new ArrayList<>();

        // The label holds only yyyy-MM-dd; each request adds " 00:00:00" to it.
        String nowDate = DateUtils.formatDate(DateUtils.getNow(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        dateText.setText(nowDate);
        //绑定点击事件
        bindClickListeners();
        //默认选中早餐
        morningRadio.setChecked(true);
        morningRadio.setTextColor(getResources().getColor(R.color.btn_blue_normal));
        mealCode = "1354";
        // morningRadio was checked before the group listener is set below, so that listener does
        // not run for it and the first page has to be requested here.
        loadDishes(dateText.getText().toString() + " 00:00:00", mealCode, pageIndex + "");

        listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; loadDishes lowers it again if the page comes back
                // empty or fails.
                pageIndex++;
                loadDishes(dateText.getText().toString() + " 00:00:00", mealCode, pageIndex + "");
            }
        });

        listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (foods != null && foods.size() != 0) {
                    foods.removeAll(foods);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // A refresh always restarts at page 1 after clearing the list.
                pageIndex = 1;
                loadDishes(dateText.getText().toString() + " 00:00:00", mealCode, pageIndex + "");

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                if (foods != null && foods.size() > 0) {
                    // List positions run one ahead of foods indexes, so position 1 opens foods[0];
                    // the FoodBean goes as a Serializable extra, and the detail screen's result
                    // returns to onActivityResult.
                    startActivityForResult(new Intent(DiningTodayActivity.this, DiningFoodInfoActivity.class).putExtra("food", (Serializable) foods.get(position - 1)), RequestCodes.REQUEST_CODE);
                }
            }
        });
        mealGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each case shows the chosen meal in blue and the other two in black, stores that
                // meal's code, then clears foods and reloads page 1 for the shown date.
                switch (checkedId) {
                    case R.id.rb_dining_morning:
                        morningRadio.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                        noonRadio.setTextColor(getResources().getColor(R.color.black));
                        dinnerRadio.setTextColor(getResources().getColor(R.color.black));
                        mealCode = "1354";
                        if (foods != null && foods.size() != 0) {
                            foods.removeAll(foods);
                        }

                        if (pageIndex > 1) {
                            pageIndex = 1;
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        loadDishes(dateText.getText().toString() + " 00:00:00", mealCode, pageIndex + "");
                        break;
                    case R.id.rb_dining_nooning:
                        morningRadio.setTextColor(getResources().getColor(R.color.black));
                        noonRadio.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                        dinnerRadio.setTextColor(getResources().getColor(R.color.black));
                        mealCode = "1355";
                        if (foods != null && foods.size() != 0) {
                            foods.removeAll(foods);
                        }

                        if (pageIndex > 1) {
                            pageIndex = 1;
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        loadDishes(dateText.getText().toString() + " 00:00:00", mealCode, pageIndex + "");
                        break;
                    case R.id.rb_dining_dinner:
                        morningRadio.setTextColor(getResources().getColor(R.color.black));
                        noonRadio.setTextColor(getResources().getColor(R.color.black));
                        dinnerRadio.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                        mealCode = "1356";
                        if (foods != null && foods.size() != 0) {
                            foods.removeAll(foods);
                        }

                        if (pageIndex > 1) {
                            pageIndex = 1;
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        loadDishes(dateText.getText().toString() + " 00:00:00", mealCode, pageIndex + "");
                        break;
                }
            }
        });
    }


}
