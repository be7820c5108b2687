/*
 * Lets the user pick one idle car from a paged server list, limited to the start and end times
 * passed in the intent and filtered by the plate text typed into the search box, then returns that
 * car's id and plate to the caller. Every load goes through loadCarList, which posts the current
 * page number, time range and keyword. Typing, pull-to-refresh and load-more each adjust
 * pageNumber and the shared cars list before calling it. The list is cleared in place so the
 * adapter, which holds the same list object, stays in step. requestSeq lets only the newest
 * first-page search, and pages loaded after it, change the list.
 */
package sytalia.app.activity.work.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.Car;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;

public class CarListChoseActivity extends BaseActivity {
    private TextView sendButton;//发送按钮
    private RelativeLayout topSearchBar;
    private EditText carNumberInput;//搜索
    private PullRefreshListView carListView;
    /*上拉刷新下拉加载开始*/
    private int pageNumber = 1;//页数
    /**
     * Text last typed in the search box, reused by refresh and load-more so they keep the same
     * filter; it starts empty, so the first load is sent with an empty keyword.
     */
    private String keyword = "";
    /**
     * Created once in onCreate and never reassigned; loads append to it and resets only clear it,
     * because the adapter reads this same list object.
     */
    private List<Car> cars;
    private CarListAdapter carAdapter;
    /**
     * Start and end of the time range, taken from the "sTime" and "eTime" extras, run through
     * DateUtils.formatTime and sent with every request.
     */
    private String startTime;
    private String endTime;
    /**
     * Raw text of the most recent response that was not dropped as stale, kept after parsing.
     */
    private String responseBody;
    /**
     * Counter bumped by each page-one request; a response is applied only if the number it
     * captured still matches, so after typing "A" then "AB" the reply for "A" (seq 1) is dropped
     * once "AB" (seq 2) has been sent.
     */
    private int requestSeq;
    /*上拉刷新下拉加载结束*/
    /*获取列表头布局*/
    private LinearLayout searchBar;
    private TextView departSearchText;
    private InputMethodManager inputMethodManager;

    @Override
    public void back(View view) {
        // Both the back arrow and the icon close the screen without setting a result, so the
        // caller receives no car.
        switch (view.getId()) {
            case R.id.ll_left_back://返回箭头
            case R.id.ll_icon:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list_chose);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        carNumberInput = (EditText) findViewById(R.id.et_car_number);
        sendButton = (TextView) findViewById(R.id.sendBtn);
        topSearchBar = (RelativeLayout) findViewById(R.id.top_bar_search);
        ((TextView) findViewById(R.id.titleTextView)).setText("车辆选择");
        ((ImageView) findViewById(R.id.rightImageViewBtn)).setImageResource(R.drawable.search_icon2);
        carListView = (PullRefreshListView) findViewById(R.id.tv_car_list_chose);
        searchBar = (LinearLayout) findViewById(R.id.linear_search);
        departSearchText = (TextView) findViewById(R.id.departSearchEditText);
        //监听搜索
        carNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a fresh first-page search: the page goes back to 1 and the list
                // is emptied and redrawn before the request, so old rows never mix with new
                // results.
                pageNumber = 1;
                if (cars != null && cars.size() != 0)
                    cars.removeAll(cars);
                if (carAdapter != null)
                    carAdapter.notifyDataSetChanged();
                keyword = carNumberInput.getText().toString();
                loadCarList(keyword);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means nothing is chosen or no adapter exists yet; the size check also covers
                // a selection left over after a new search has emptied the list.
                int checkedPosition = carAdapter != null ? carAdapter.getCheckedPosition() : -1;
                if (checkedPosition != -1 && checkedPosition < cars.size()) {
                    //通过车辆名称传car的id，和车牌号给我的记录添加里面的选择车辆
                    Car car = cars.get(checkedPosition);
                    Intent intent = new Intent(CarListChoseActivity.this, MyRecordAddActivity.class);
                    intent.putExtra("carid", car.getCarId());
                    intent.putExtra("carNubmer", car.getCarNumber());
                    // The car goes back as the extras "carid" and "carNubmer" with
                    // RequestCodes.CHOOSE_CAR as the result code; setResult does not start the
                    // Intent's target class, it only carries the extras.
                    setResult(RequestCodes.CHOOSE_CAR, intent);
                    finish();
                } else {
                    ToastUtils.show("请选择车牌号");
                }
            }
        });
        //1.传递时间搜索的时候使用，传给后台进行查询
        startTime = DateUtils.formatTime(getIntent().getStringExtra("sTime"));
        endTime = DateUtils.formatTime(getIntent().getStringExtra("eTime"));

        /*上拉刷新下拉加载开始*/
        cars = new ArrayList<Car>();
        // First load: page 1 with an empty keyword.
        loadCarList(keyword);
        //上拉加载(加载更多)
        carListView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {//重写加载更多回调
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if the request fails or brings no rows,
                // the handler steps it back, so a page 3 that returns nothing leaves pageNumber at
                // 2.
                pageNumber++;
                //数据网络请求操作
                loadCarList(keyword);
            }
        });
        //下拉刷新
        carListView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {//重写刷新回调
            @Override
            public void onRefresh() {
                // Refresh keeps the current keyword but restarts from page 1 with an emptied list.
                pageNumber = 1;
                if (cars != null && cars.size() != 0)
                    cars.removeAll(cars);
                if (carAdapter != null)
                    carAdapter.notifyDataSetChanged();
                //数据网络请求操作
                loadCarList(keyword);
            }
        });
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is reduced by one before it is used as an index into cars, so
                // tapping position 3 marks cars.get(2); the redraw is what makes the choice
                // visible to getCheckedPosition.
                carAdapter.setCheckedPosition(position - 1);
                carAdapter.notifyDataSetChanged();
            }
        });
    }

    private void hideKeyboard() {
        // 隐藏键盘
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //查询闲车
    private void loadCarList(String car_number) {
        // Page one takes a new sequence number while later pages reuse the current one, so a
        // load-more sent before a new search is dropped along with other stale replies.
        final int seq = pageNumber == 1 ? ++requestSeq : requestSeq;
        HttpRequestManager.getInstance().post(
                CarListChoseActivity.this,
                ApiEndpoints.useCarFreeCarUrl,
                ApiParams.forCarRange(pageNumber + "", startTime, endTime, car_number),
                new ResponseHandler(CarListChoseActivity.this, false) {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        super.onFailure(arg0, arg1, arg2, arg3);
                        // A failed load-more undoes the page increment so the next scroll asks for
                        // the same page again; a failed first page leaves pageNumber at 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                            carListView.onLoadMoreComplete();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Picks which spinner to stop from pageNumber as it stands when the call
                        // ends, which can differ from the page this request was sent for if
                        // another load has changed it.
                        if (pageNumber == 1)
                            carListView.onRefreshComplete();
                        else
                            carListView.onLoadMoreComplete();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        super.onSuccess(arg0, arg1, arg2);
                        // Replies from an older search are ignored entirely, leaving the list to
                        // the newest one.
                        if (seq != requestSeq)
                            return;
                        responseBody = new String(arg2);
                        Car car;
                        JSONObject jsonObject = JSONObject.parseObject(responseBody);
                        String status = jsonObject.getString("status");
                        // Rows are read only when status equals AppConfig.SUCCESS_CODE and
                        // resultList is present and not empty; each JSON object is copied field by
                        // field onto a new Car appended to cars.
                        if (AppConfig.SUCCESS_CODE.equals(status)) {
                            if (jsonObject.containsKey("resultList") && !TextUtils.isEmpty(jsonObject.getString("resultList"))) {
                                JSONArray carsList = jsonObject.getJSONArray("resultList");
                                for (int i = 0; i < carsList.size(); i++) {
                                    car = new Car();
                                    JSONObject carJson = carsList.getJSONObject(i);
                                    car.setCarId(carJson.getString("car_id"));//id
                                    car.setCarNumber(carJson.getString("car_number"));//车牌号
                                    car.setCarType(carJson.getString("car_type"));//车辆类型名称
                                    car.setCallOutCompany(carJson.getString("call_out_company"));//调出单位
                                    car.setCallOutDate(carJson.getString("call_out_date"));//调出时间
                                    car.setCalledCompany(carJson.getString("called_company"));//调入单位
                                    car.setCalledDate(carJson.getString("called_date"));//调入时间
                                    car.setChassisNumber(carJson.getString("chassis_number"));//车架号
                                    car.setDepartmentId(carJson.getString("department_id"));//所属部门id
                                    car.setDepartmentName(carJson.getString("department_name"));//所属部门
                                    car.setDisplacement(carJson.getString("displacement"));//排量
                                    car.setEngineNumber(carJson.getString("engine_number"));//发动机号
                                    car.setFuelCardNumber(carJson.getString("feul_card_number"));//加油卡号
                                    car.setGpsId(carJson.getString("gps_id"));//gps编号
                                    car.setImgUrl(carJson.getString("img_url"));//车辆照片
                                    car.setMiles(carJson.getString("miles"));//行驶里程数
                                    car.setMovementReason(carJson.getString("movement_reason"));//调动原因
                                    car.setNature(carJson.getString("nature"));//车辆性质
                                    car.setBuyDate(carJson.getString("buy_date"));//购买日期
                                    car.setBrandName(carJson.getString("brand_name"));//品牌名称
                                    car.setModel(carJson.getString("model"));//车辆型号
                                    cars.add(car);
                                }
                                // A first page builds a new adapter over the shared list, which
                                // also drops any earlier selection; later pages only redraw,
                                // because their rows were appended to the same list.
                                if (pageNumber > 1) {
                                    carAdapter.notifyDataSetChanged();
                                } else {
                                    carAdapter = new CarListAdapter(cars, CarListChoseActivity.this);
                                    carListView.setAdapter(carAdapter);
                                }
                            } else {
                                // An empty later page marks the end of the data, so the next
                                // load-more asks for the same page number again.
                                if (pageNumber > 1) {//如果不为1那就减一
                                    pageNumber--;
                                    carListView.onLoadMoreComplete();
                                } else
                                    carListView.onRefreshComplete();
                            }
                        } else {
                            // A non-success status is handled like an empty page, and the server's
                            // message is shown.
                            if (pageNumber > 1) {
                                pageNumber--;
                                carListView.onLoadMoreComplete();
                            } else {
                                carListView.onRefreshComplete();
                            }
                            ToastUtils.show(jsonObject.getString("message"));
                        }
                    }
                });
    }

    /**
     * Toggles the header: the right search button brings back the main title bar and hides the
     * keyboard, while the icon swaps in the search bar that holds the plate input.
     */
    public void search(View v) {
        switch (v.getId()) {
            case R.id.rl_right_search:
                findViewById(R.id.top_bar_main).setVisibility(View.VISIBLE);
                findViewById(R.id.top_bar_search).setVisibility(View.GONE);
                hideKeyboard();
                break;
            case R.id.rl_icon:
                findViewById(R.id.top_bar_main).setVisibility(View.GONE);
                findViewById(R.id.top_bar_search).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Draws one row per car from the activity's cars list, each with a radio button; the selection
     * is a single index, with -1 meaning none.
     */
    private class CarListAdapter extends BaseAdapter {
        private List<Car> cars;
        private Context context;
        /**
         * Copy of checkedPosition taken on each getView call, so it holds the selection as last
         * drawn.
         */
        private int lastChecked = -1;
        int checkedPosition = -1;

        /**
         * Returns lastChecked rather than checkedPosition, so a choice made through
         * setCheckedPosition is reported only after a redraw has run getView.
         */
        public int getCheckedPosition() {
            return lastChecked;
        }

        public void setCheckedPosition(int checkedPosition) {
            this.checkedPosition = checkedPosition;
        }

        public CarListAdapter(List<Car> cars, Context context) {
            this.context = context;
            this.cars = cars;
        }

        @Override
        public int getCount() {
            return cars.size();
        }

        @Override
        public Object getItem(int position) {
            return cars.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            lastChecked = checkedPosition;
            CarViewHolder holder;
            // Rows are recycled: a new row inflates the layout and keeps its child views in a
            // holder set as the tag, and a reused row takes them back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_car_list_chose, null);
                holder = new CarViewHolder();
                holder.checkBox = (RadioButton) convertView.findViewById(R.id.ic_chose);
                holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_car_pic);
                holder.departmentView = (TextView) convertView.findViewById(R.id.tv_car_department);
                holder.numberView = (TextView) convertView.findViewById(R.id.tv_car_number);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_car_type);
                convertView.setTag(holder);
            } else {
                holder = (CarViewHolder) convertView.getTag();
            }
            Car car = cars.get(position);
            holder.numberView.setText(car.getCarNumber());
            holder.departmentView.setText(car.getDepartmentName());
            holder.typeView.setText(car.getCarType());
            // Picasso loads the car photo into the row's image view; a recycled row is given the
            // new car's image request.
            Picasso.with(context).load(car.getImgUrl()).into(holder.pictureView);
            // The radio is set both ways on every row, because a recycled row may still show the
            // check from the row it last displayed.
            if (checkedPosition == position) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }

        class CarViewHolder {
            TextView numberView;//车牌号
            TextView typeView;//车辆类型
            TextView departmentView;//所属部门
            ImageView pictureView;//车辆图片
            RadioButton checkBox;//是否选中
        }
    }
}
