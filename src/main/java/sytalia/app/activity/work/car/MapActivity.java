/*
 * Shows every vehicle's last reported position as a marker on an AMap map, and opens a vehicle's
 * detail screen when its marker's info window is tapped. Each onResume empties vehicles and
 * requests all locations. The reply refills the list, and addMarkers redraws the map with one
 * marker per vehicle titled with its plate number. A window tap matches the marker title against
 * vehicles to find the car id for the detail request. The MapView's lifecycle methods are
 * forwarded from the activity's own.
 */
package sytalia.app.activity.work.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.other.BaseTitleActivity;
import sytalia.app.model.Car;
import sytalia.app.model.CarLocation;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.ToastUtils;

/**
 * 地图实现车辆位置追踪
 */

public class MapActivity extends BaseTitleActivity implements AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener {

    private MapView mapView;
    private AMap aMap;
    /**
     * Locations from the latest load. onInfoWindowClick looks up car ids here by plate number.
     */
    private List<CarLocation> vehicles = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * 获取车辆信息及位置信息
     */
    private void loadVehicles() {
        // Posts with no parameters. On success it appends a CarLocation per row, then redraws
        // markers from the whole list, so it relies on onResume having emptied the list first.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.hawkeyeAllLocationUrl,
                new ResponseHandler(this) {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        super.onSuccess(arg0, arg1, arg2);
                        JSONObject jsonObject = JSONObject.parseObject(new String(arg2));
                        if (AppConfig.SUCCESS_CODE.equals(jsonObject.getString("status"))) {
                            if (jsonObject.containsKey("resultList") && !TextUtils.isEmpty(jsonObject.getString("resultList"))) {
                                JSONArray array = jsonObject.getJSONArray("resultList");
                                for (int i = 0; i < array.size(); i++) {
                                    CarLocation location = new CarLocation();
                                    JSONObject object = array.getJSONObject(i);
                                    location.setCarId(object.getString("car_id"));
                                    location.setCarNumber(object.getString("car_number"));
                                    location.setSpeed(object.getString("speed"));
                                    location.setTime(object.getString("time"));
                                    location.setLatitude(object.getDoubleValue("latitude"));
                                    location.setLongitude(object.getDoubleValue("longitude"));
                                    // The marker is placed at this LatLng; the separate latitude
                                    // and longitude fields are stored alongside it.
                                    location.setLatLng(new LatLng(object.getDoubleValue("latitude"), object.getDoubleValue("longitude")));
                                    vehicles.add(location);
                                }
                                addMarkers(vehicles);
                            }
                        } else if ("201".equals(jsonObject.getString("status"))) {
                            ToastUtils.showLoginExpiredToast();
                        }
                    }
                });
    }

    /**
     * 配置marker选项
     */
    private void configureMarker(MarkerOptions options,String title, String snippet,LatLng latLng) {
        // Sets position, title and snippet on the given options. The setFlat(false) call repeats
        // what addMarkers already set.
        options.position(latLng);
        options.title(title).snippet(snippet);
        options.setFlat(false);
    }

    /**
     * 车辆详情查看
     */
    private void loadCarDetail(String id) {
        // Requests one car by id. A successful reply with a non-empty resultList object is copied
        // field by field into a Car and opened in CarInfoActivity with type 1. Any other reply
        // shows a data-error toast.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.carDetailUrl, ApiParams.forCarId(id),
                new ResponseHandler(this) {

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        super.onFailure(arg0, arg1, arg2, arg3);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        super.onSuccess(arg0, arg1, arg2);
                        JSONObject jsonObject = JSONObject.parseObject(new String(arg2));
                        if (AppConfig.SUCCESS_CODE.equals(jsonObject.getString("status")) && jsonObject.containsKey("resultList")
                                && !TextUtils.isEmpty(jsonObject.getString("resultList"))) {
                            JSONObject object = jsonObject.getJSONObject("resultList");
                            Car car = new Car();
                            car.setCarId(object.getString("car_id"));
                            car.setCarNumber(object.getString("car_number"));
                            car.setCarType(object.getString("car_type"));
                            car.setCallOutCompany(object.getString("call_out_company"));
                            car.setCallOutDate(object.getString("call_out_date"));
                            car.setCalledCompany(object.getString("called_company"));
                            car.setCalledDate(object.getString("called_date"));
                            car.setChassisNumber(object.getString("chassis_number"));
                            car.setDepartmentId(object.getString("department_id"));
                            car.setDepartmentName(object.getString("department_name"));
                            car.setDisplacement(object.getString("displacement"));
                            car.setEngineNumber(object.getString("engine_number"));
                            car.setFuelCardNumber(object.getString("feul_card_number"));
                            car.setGpsId(object.getString("gps_id"));
                            car.setImgUrl(object.getString("img_url"));
                            car.setMiles(object.getString("miles"));
                            car.setMovementReason(object.getString("movement_reason"));
                            car.setNature(object.getString("nature"));
                            car.setBuyDate(object.getString("buy_date"));
                            car.setModel(object.getString("model"));
                            car.setBrandName(object.getString("brand_name"));
                            // Car must be Serializable or Parcelable for this putExtra overload to
                            // compile.
                            startActivity(new Intent(MapActivity.this, CarInfoActivity.class).putExtra("car", car).putExtra("type", 1));
                        } else {
                            ToastUtils.showToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 根据自定义内容显示Marker
     */
    private void addMarkers(List<CarLocation> list) {
        // The listeners and info window adapter are registered again on every redraw. clear()
        // removes all earlier markers first, so a reload does not stack duplicates.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.clear();
        for (int i = 0; i < list.size(); i++) {
            // Each marker gets the car icon, the plate number as title and an empty snippet.
            MarkerOptions options = new MarkerOptions().setFlat(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car_weizhi));
            configureMarker(options,list.get(i).getCarNumber(), "", list.get(i).getLatLng());
            aMap.addMarker(options);
        }
    }

    /**
     * 初始化AMap对象
     */
    private void initCamera() {
        // Fetches the map once. If the view provides none, the camera setup is skipped.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        if (aMap != null) {
            // Starts centred on a fixed point at zoom level 10, regardless of where the vehicles
            // are.
            LatLng location = new LatLng(26.2679608612297, 105.792390704155);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(location));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
        }
    }

    /**
     * 填充Info窗体内容
     */
    public void fillInfoView(Marker marker, View view) {
        // Used for both the window and the contents layout. The title is drawn in black at size 15
        // and the snippet in green at size 20, and each falls back to empty text when null. Both
        // layouts therefore need views with the ids title and snippet.
        String title = marker.getTitle();
        TextView titleView = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                    titleText.length(), 0);
            titleView.setTextSize(15);
            titleView.setText(titleText);

        } else {
            titleView.setText("");
        }

        String snippet = marker.getSnippet();
        TextView snippetView = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
                    snippetText.length(), 0);
            snippetView.setTextSize(20);
            snippetView.setText(snippetText);
        } else {
            snippetView.setText("");
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Each callback inflates a new layout on every call rather than reusing a view.
        View infoContent = getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        fillInfoView(marker, infoContent);
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);

        fillInfoView(marker, infoWindow);
        return infoWindow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ((TextView) findViewById(R.id.titleTextView)).setText("车辆管理");
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before initCamera asks it for the
        // map.
        mapView.onCreate(savedInstanceState);
        initCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The marker title holds the plate number. Every vehicle with that plate triggers its own
        // detail request, and the window is hidden whether or not a vehicle matched.
        String snippet = marker.getTitle();
        for (int i = 0; i < vehicles.size(); i++) {
            CarLocation location = vehicles.get(i);
            if (location.getCarNumber().equals(snippet)) {
                loadCarDetail(location.getCarId());
            }
        }
        marker.hideInfoWindow();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptied before the reload because loadVehicles appends. Each return to this screen
        // therefore refetches every position and redraws all markers.
        if (vehicles != null && vehicles.size() != 0) {
            vehicles.removeAll(vehicles);
        }
        loadVehicles();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle out) {
        super.onSaveInstanceState(out);
        mapView.onSaveInstanceState(out);
    }

    public void onTabClicked(View view) {
        Intent intent = null;
        // Opens the car list, record list or violation screen for the tapped tab. Any other id
        // leaves intent null, and nothing starts.
        switch (view.getId()) {
            case R.id.btn_car_page:
                intent = new Intent(MapActivity.this, CarListActivity.class);
                break;
            case R.id.btn_record_page:
                intent = new Intent(MapActivity.this, CarRecordListActivity.class);
                break;
            case R.id.btn_violation_page:
                intent = new Intent(MapActivity.this, CarViolationActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void search(View view) {

    }
}
