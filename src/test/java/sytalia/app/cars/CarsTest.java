/*
 * Tests the car screens against Backend data, with Backend reset and zhangsan signed in before
 * each test. Tests start a screen, wait for its list items or texts, and follow the screens it
 * opens through started and next. These watch the application-wide queue of started activities, so
 * an intent counts whichever activity started it. Pickers opened for a result are started by hand,
 * and their result is handed back with receiveResult before the caller's fields are checked.
 * Several tests also read Backend rows to check what a screen stored or to change data under a
 * screen that is already open.
 */
package sytalia.app.cars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.other.SplashActivity;
import sytalia.app.activity.work.assets.AssetsSMActivity;
import sytalia.app.activity.work.car.*;
import sytalia.app.model.Car;
import sytalia.app.model.Violation;
import sytalia.app.utils.DateUtils;

/** The cars' jobs: cars, trip records, violations, the map, my trips, statistics and the car pass. */
public class CarsTest extends AppTest {

    @Before
    public void seeded() {
        Backend.reset();
        signIn("zhangsan", "123456");
    }

    /**
     * Safe with no adapter set yet, and null items are left out, so indexOf and size reflect only
     * real entries.
     */
    private static List<Object> items(ListView list) {
        List<Object> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) != null) out.add(a.getItem(i));
        }
        return out;
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the screen is the last one started, and takes its intent. */
    private static Intent started(Class<?> cls) {
        // peek leaves the queue as it is, and only its head is checked, so an earlier intent of
        // another class blocks the match.
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && cls.getName().equals(i.getComponent().getClassName());
        });
        // get removes the intent, so the next call looks at the one after it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T next(Class<T> cls) {
        return start(cls, started(cls));
    }

    private static void toast(String text) {
        // Waits rather than asserting, for toasts shown after a request answers.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void carsListedShownAndFiltered() {
        MainActivity main = start(MainActivity.class, new Intent());
        ListView work = list(main, R.id.work_list);
        work.performItemClick(null, items(work).indexOf("车辆管理"), 0);
        MapActivity map = next(MapActivity.class);
        // The car tab of the map screen opens the car list.
        map.onTabClicked(map.findViewById(R.id.btn_car_page));
        CarListActivity cars = next(CarListActivity.class);
        ListView list = list(cars, R.id.lv_car_list);
        waitFor(() -> items(list).size() == 4);
        // Row 1 is 贵G12345; its detail screen receives the Car as the "car" extra.
        list.getAdapter().getView(1, null, list).performClick();
        CarInfoActivity info = next(CarInfoActivity.class);
        assertEquals("贵G12345", ((Car) info.getIntent().getSerializableExtra("car")).getCarNumber());
        assertEquals("第一车队", text(info, R.id.tv_car_team));

        cars.search(null);
        CarSearchActivity search = next(CarSearchActivity.class);
        search.findViewById(R.id.tv_car_chose_back).performClick();
        IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        CarDepartmentActivity teams = start(CarDepartmentActivity.class, asked.intent);
        ListView teamList = list(teams, R.id.pl_car_department);
        waitFor(() -> items(teamList).size() == 3);
        // Row 2 of the team list is the second team, which has one car: 贵G34567.
        teamList.getAdapter().getView(2, null, teamList).performClick();
        shadowOf(search).receiveResult(asked.intent, shadowOf(teams).getResultCode(), shadowOf(teams).getResultIntent());
        assertEquals("第二车队", text(search, R.id.tv_car_chose_back));
        search.findViewById(R.id.sendBtn).performClick();
        ListView found = list(next(CarListActivity.class), R.id.lv_car_list);
        waitFor(() -> items(found).size() == 1);
        assertEquals("贵G34567", ((Car) items(found).get(0)).getCarNumber());
        // The second team is still chosen, and 贵G12345 belongs to the first team, so the plate
        // prefix together with the team matches nothing and the list shows the "no data" toast.
        type(search, R.id.departSearchEditText, "贵G1");
        search.findViewById(R.id.sendBtn).performClick();
        next(CarListActivity.class);
        toast("暂无数据");
    }

    @Test
    public void tripRecordsByMonthAndPeriodWithTheirTrack() throws Exception {
        CarRecordListActivity records = start(CarRecordListActivity.class, new Intent());
        ListView list = list(records, R.id.ll_car_record);
        // Two trips and one violation are counted. The bar for the current month sits at the
        // current month minus one and holds 2.
        waitFor(() -> items(list).size() == 2 && "2".equals(text(records, R.id.tv_car_goout_times)));
        assertEquals("1", text(records, R.id.tv_car_illegal_number));
        BarChart chart = (BarChart) records.findViewById(R.id.bc_car_record);
        assertEquals(2f, chart.getData().getDataSetByIndex(0).getEntryForIndex(DateUtils.getCurrentMonth() - 1).getY(), 0);

        // Row 1's trip is 贵G12345; its detail screen loads the route into the private routePoints,
        // which is read by reflection.
        list.performItemClick(null, 1, 1);
        CarRecordInfoActivity info = next(CarRecordInfoActivity.class);
        assertEquals("贵G12345", text(info, R.id.tv_car_car_number));
        Field points = CarRecordInfoActivity.class.getDeclaredField("routePoints");
        points.setAccessible(true);
        waitFor(() -> ((List<?>) points.get(info)).size() == 4);
        // Play draws the route as a polyline through all four points; one error entry is listed.
        info.findViewById(R.id.iv_play).performClick();
        AMap map = ((MapView) info.findViewById(R.id.map_record)).getMap();
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        assertEquals(1, items(list(info, R.id.lv_cuowu)).size());

        records.search(null);
        CarSearchActivity search = next(CarSearchActivity.class);
        // Sending without a start time only shows the "choose a start time" toast.
        search.findViewById(R.id.sendBtn).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        String month = YearMonth.now().minusMonths(1).toString();
        // An end on the 1st before a start on the 28th is refused with the "end time cannot be
        // before start time" toast.
        type(search, R.id.tv_car_start_time_back, month + "-28 00:00:00");
        type(search, R.id.tv_car_end_time_back, month + "-01 00:00:00");
        search.findViewById(R.id.sendBtn).performClick();
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        // The 1st to the 28th of last month is a valid range and lists two records.
        type(search, R.id.tv_car_start_time_back, month + "-01 00:00:00");
        type(search, R.id.tv_car_end_time_back, month + "-28 00:00:00");
        search.findViewById(R.id.sendBtn).performClick();
        ListView found = list(next(CarRecordListActivity.class), R.id.ll_car_record);
        waitFor(() -> items(found).size() == 2);
    }

    @Test
    public void monthTappedWhileTheYearLoadsIsIgnored() {
        CarRecordListActivity records = start(CarRecordListActivity.class, new Intent());
        waitFor(() -> "2".equals(text(records, R.id.tv_car_goout_times)));
        // The left button starts loading another year. The chart is tapped before that data
        // arrives, and the count must stay at 2.
        records.change(records.findViewById(R.id.fl_left_btn));
        BarChart chart = (BarChart) records.findViewById(R.id.bc_car_record);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the chart centre make a tap on a bar.
            chart.onTouchEvent(MotionEvent.obtain(0, 0, action, chart.getWidth() / 2f, chart.getHeight() / 2f, 0));
        }
        assertEquals("2", text(records, R.id.tv_car_goout_times));
    }

    @Test
    public void violationsShownAndFilteredByDriver() {
        CarViolationActivity violations = start(CarViolationActivity.class, new Intent());
        ListView list = list(violations, R.id.lv_car_record);
        // One violation. The record detail screen is reused: its title becomes the violation
        // title, and the time and end-address fields show the behaviour and the place.
        waitFor(() -> items(list).size() == 1 && "1".equals(text(violations, R.id.tv_car_goout_times)));
        list.performItemClick(null, 0, 0);
        CarRecordInfoActivity info = next(CarRecordInfoActivity.class);
        assertEquals("违章详情", text(info, R.id.titleTextView));
        assertEquals("超速行驶", text(info, R.id.tv_car_time));
        assertEquals("黄果树大街", text(info, R.id.tv_car_end_add));

        violations.search(null);
        CarSearchActivity search = next(CarSearchActivity.class);
        search.findViewById(R.id.tv_car_chose_back).performClick();
        IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        SearchCarDriverActivity drivers = start(SearchCarDriverActivity.class, asked.intent);
        ListView names = list(drivers, R.id.lv_driver);
        waitFor(() -> items(names).size() == 4);
        // Typing filters the four drivers down to the one whose name matches.
        type(drivers, R.id.et_driver_name, "王");
        waitFor(() -> items(names).equals(Arrays.asList("王五")));
        names.performItemClick(null, 0, 0);
        shadowOf(search).receiveResult(asked.intent, shadowOf(drivers).getResultCode(), shadowOf(drivers).getResultIntent());
        search.findViewById(R.id.sendBtn).performClick();
        // Filtering by that driver lists a single violation, for illegal parking.
        ListView found = list(next(CarViolationActivity.class), R.id.lv_car_record);
        waitFor(() -> items(found).size() == 1);
        assertEquals("违章停车", ((Violation) items(found).get(0)).getBehavior());
    }

    @Test
    public void mapShowsEachCarsLastPlaceAndItsDetail() {
        MapActivity map = start(MapActivity.class, new Intent());
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // Four markers, one per car. The first is 贵G12345 at latitude 26.2497.
        waitFor(() -> aMap.getMapScreenMarkers().size() == 4);
        Marker car = aMap.getMapScreenMarkers().get(0);
        assertEquals("贵G12345", car.getTitle());
        assertEquals(26.2497, car.getPosition().latitude, 1e-9);
        // The info window opens the car's details. Once the car is removed from Backend, the same
        // marker leads to the "data error" toast.
        map.onInfoWindowClick(car);
        assertEquals("2.0L", text(next(CarInfoActivity.class), R.id.tv_car_displacement));

        Backend.table("car").remove(Backend.find("car", "car_number", "贵G12345"));
        map.onInfoWindowClick(car);
        toast("数据错误");
    }

    @Test
    public void mapShownAgainKeepsOneMarkerACar() throws Exception {
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, new Intent()).setup();
        AMap aMap = ((MapView) map.get().findViewById(R.id.map)).getMap();
        waitFor(() -> aMap.getMapScreenMarkers().size() == 4);
        // Pausing and resuming reloads the car places; afterwards the map must still hold four
        // markers, not eight.
        map.pause().resume();
        awaitRequests();
        assertEquals(4, aMap.getMapScreenMarkers().size());
    }

    @Test
    public void carChosenThenSearchedAwayIsNotSent() throws Exception {
        // The first day of the current month, for example "2025-03-01 ", used as a two-hour
        // window.
        String day = YearMonth.now() + "-01 ";
        CarListChoseActivity chose = start(CarListChoseActivity.class, new Intent().putExtra("sTime", day + "10:00:00").putExtra("eTime", day + "12:00:00"));
        ListView cars = list(chose, R.id.tv_car_list_chose);
        waitFor(() -> items(cars).size() == 3);
        cars.performItemClick(null, 1, 1);
        // Lets the row click's delayed work run before the list is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A plate prefix with no car reloads the list. Sending afterwards shows the "choose a
        // plate" toast, so the pick made before the search is not sent.
        type(chose, R.id.et_car_number, "贵Z");
        awaitRequests();
        chose.findViewById(R.id.sendBtn).performClick();
        assertEquals("请选择车牌号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTripAddedWithAFreeCar() {
        MyCarActivity mine = start(MyCarActivity.class, new Intent());
        ListView list = list(mine, R.id.lv_car_record);
        waitFor(() -> items(list).size() == 1 && "1".equals(text(mine, R.id.tv_car_goout_times)));
        mine.findViewById(R.id.sendBtn).performClick();
        MyRecordAddActivity add = next(MyRecordAddActivity.class);
        // The car picker needs a time range first; without one, only the toast appears.
        add.findViewById(R.id.tv_car).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        String day = YearMonth.now() + "-01 ";
        type(add, R.id.tv_start_time, day + "10:00:00");
        type(add, R.id.tv_end_time, day + "12:00:00");
        add.findViewById(R.id.tv_car).performClick();
        IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        CarListChoseActivity chose = start(CarListChoseActivity.class, asked.intent);
        ListView cars = list(chose, R.id.tv_car_list_chose);
        waitFor(() -> items(cars).size() == 3);
        chose.findViewById(R.id.sendBtn).performClick();
        assertEquals("请选择车牌号", ShadowToast.getTextOfLatestToast());
        // Row 1 is 贵G23456; the 100 ms idle lets the pick settle before it is sent.
        cars.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        chose.findViewById(R.id.sendBtn).performClick();
        shadowOf(add).receiveResult(asked.intent, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
        assertEquals("贵G23456", text(add, R.id.tv_car));
        // Without a start place, saving stops at the "enter the start place" toast.
        add.findViewById(R.id.sendBtn).performClick();
        assertEquals("请输入出发地", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_start_place, "公司");
        type(add, R.id.et_end_place, "客户现场");
        add.findViewById(R.id.sendBtn).performClick();
        waitFor(add::isFinishing);
        // The saved trip holds driver 1 and car 2.
        JSONObject trip = Backend.find("carUse", "end_place", "客户现场");
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(trip.getString("driver_id"), trip.getString("car_id")));

        // The same car and times again clash with the saved trip, which shows the "occupied in
        // this period" toast. The trip list then holds the seeded trip and the new one.
        MyRecordAddActivity again = start(MyRecordAddActivity.class, new Intent());
        for (int id : new int[]{R.id.tv_start_time, R.id.tv_end_time, R.id.tv_car, R.id.et_start_place, R.id.et_end_place}) {
            type(again, id, text(add, id));
        }
        again.findViewById(R.id.sendBtn).performClick();
        toast("该车辆在此时间段已被占用");
        ListView after = list(start(MyCarActivity.class, new Intent()), R.id.lv_car_record);
        waitFor(() -> items(after).size() == 2);
    }

    @Test
    public void statisticsDrawTheYearsLine() {
        LineChart chart = (LineChart) start(CarStatisticsActivity.class, new Intent()).findViewById(R.id.lc_chart1);
        // The year's line has twelve entries, one per month.
        assertEquals(12, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryCount());
    }

    @Test
    public void carPassFindsTheOwnerWhoIsThenMessaged() {
        // A pass code finds the car's owner and plate.
        CarPassActivity code = start(CarPassActivity.class, new Intent().putExtra("code", "XD-CR0001"));
        waitFor(() -> "李四".equals(text(code, R.id.tv_user_value)));
        assertEquals("贵G88888", text(code, R.id.tv_number_value));

        ListView work = list(start(MainActivity.class, new Intent()), R.id.work_list);
        work.performItemClick(null, items(work).indexOf("车辆巡管"), 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity sm = next(AssetsSMActivity.class);
        Intent again = shadowOf(sm).peekNextStartedActivity(); // the scanner restarts itself once camera is granted
        Activity scanner = again != null && AssetsSMActivity.class.getName().equals(again.getComponent().getClassName()) ? next(AssetsSMActivity.class) : sm;
        assertEquals("车辆巡管", text(scanner, R.id.titleTextView));
        ((AssetsSMActivity) scanner).change(scanner.findViewById(R.id.ll_shuru));
        type(scanner, R.id.et_shuru, "贵G88888");
        ((AssetsSMActivity) scanner).change(scanner.findViewById(R.id.tv_ok));
        CarPassActivity pass = next(CarPassActivity.class);
        waitFor(() -> "李四".equals(text(pass, R.id.tv_user_value)));
        assertEquals("13800000002", text(pass, R.id.tv_phone_value));
        // The send button opens a pop window whose tvUpdate entry opens the message screen. An
        // empty message shows the "enter message content" toast.
        pass.findViewById(R.id.sendBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvUpdate).performClick();
        SendMessageActivity send = next(SendMessageActivity.class);
        send.findViewById(R.id.sendBtn).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        type(send, R.id.et_content, "您的车挡住了消防通道，请挪车");
        send.findViewById(R.id.sendBtn).performClick();
        waitFor(send::isFinishing);
        // The message is stored for user 2, the plate's owner.
        JSONObject message = Backend.table("carMessage").get(0);
        assertEquals(Arrays.asList("2", "您的车挡住了消防通道，请挪车"), Arrays.asList(message.getString("userId"), message.getString("content")));

        // A plate no car has shows the empty view.
        CarPassActivity none = start(CarPassActivity.class, new Intent().putExtra("number", "贵G00000"));
        waitFor(() -> none.findViewById(R.id.ll_no_value).getVisibility() == View.VISIBLE);
        // With Backend user 1's token removed, the next lookup ends on SplashActivity.
        Backend.user("1").remove("token");
        start(CarPassActivity.class, new Intent().putExtra("number", "贵G66666"));
        started(SplashActivity.class);
    }
}
