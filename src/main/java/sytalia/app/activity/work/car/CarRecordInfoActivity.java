/*
 * Shows the details of either a vehicle record or a violation, passed in the launching Intent
 * under "car" and chosen by the int extra "flag" (1 means violation). onCreate binds the text rows
 * for the chosen kind and starts an asynchronous POST whose success callback fills routePoints
 * with the latitude/longitude pairs of the record's route. It then sets up the AMap view on a
 * fixed default point. Tapping the play button after points have arrived hides the record layout,
 * draws start and end markers and a textured polyline, fits the camera and slides a car marker
 * along the route. The activity forwards its lifecycle callbacks to the MapView.
 */
package sytalia.app.activity.work.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.CarRecord;
import sytalia.app.model.Violation;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.LListView;

/**
 *
 * 记录(违章)详情
 *
 */
public class CarRecordInfoActivity extends BaseActivity{

	private ScrollView scrollView;
	private MapContainer mapContainer;
	
	private LinearLayout carNumberLayout;
	private TextView goTimeLabelView;
	private TextView endAddressLabelView;
	private TextView startAddressLabelView;
	private TextView carNumberView;
	private TextView timeView;
	private TextView endAddressView;
	private TextView startAddressView;
	/**
	 * Hidden when play is tapped, when the server returns no route points, or when it answers with
	 * status "201".
	 */
	private RelativeLayout recordLayout;
	private ImageView playButton;
	private LListView errorListView;
	private MapView mapView;
	private AMap aMap;
	
	private String recordId;//记录Id
	private Violation violation;//违章对象
	private CarRecord carRecord;//记录对象
	/**
	 * Created empty in onCreate and appended to only by the success callback of loadRecordPoints.
	 * Tapping play does nothing while it is empty.
	 */
	private List<LatLng> routePoints;//记录地址
	
	/**
	 * Stays null until drawRoute runs; startCarAnimation checks it before animating.
	 */
	private Polyline routePolyline;

	@Override
	public void back(View v) {
		finish();// 返回上一页
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_info_record);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		mapContainer = (MapContainer) findViewById(R.id.map_container);
		carNumberLayout = (LinearLayout) findViewById(R.id.ll_car_number);
		goTimeLabelView = (TextView) findViewById(R.id.tv_car_go_time_name);
		endAddressLabelView = (TextView) findViewById(R.id.tv_car_end_add_name);
		startAddressLabelView = (TextView) findViewById(R.id.tv_car_start_add_name);
		carNumberView = (TextView) findViewById(R.id.tv_car_car_number);
		timeView = (TextView) findViewById(R.id.tv_car_time);
		endAddressView = (TextView) findViewById(R.id.tv_car_end_add);
		startAddressView = (TextView) findViewById(R.id.tv_car_start_add);
		recordLayout = (RelativeLayout) findViewById(R.id.rl_record);
		playButton = (ImageView) findViewById(R.id.iv_play);
		errorListView = (LListView) findViewById(R.id.lv_cuowu);
		mapView = (MapView) findViewById(R.id.map_record);
		
		// The map container is handed the ScrollView that encloses it.
		mapContainer.setScrollView(scrollView);
		errorListView.setFocusable(false);
		routePoints = new ArrayList<LatLng>();
		
		// 判断是违章还是记录，加载相对应的界面配置
		Intent intent = getIntent();
		String id;
		// A missing extra defaults to 0, so any value other than 1 takes the record branch.
		int flag = intent.getIntExtra("flag", 0);
		if (flag == 1) {
			// For a violation the route id comes from getRecordId, so both branches end with id
			// naming the record whose route is loaded; recordId itself is set only in the record
			// branch.
			violation=(Violation) intent.getSerializableExtra("car");
			((TextView)findViewById(R.id.titleTextView)).setText("违章详情");
			bindViolation(violation);
			id=violation.getRecordId();
		} else {
			carRecord = (CarRecord) intent.getSerializableExtra("car");
			((TextView)findViewById(R.id.titleTextView)).setText("记录详情");
			recordId=carRecord.getId();
			bindRecord(carRecord);
			id=recordId;
		}
		//加载路线点
		loadRecordPoints(id);
		
		//初始化地图
		mapView.onCreate(savedInstanceState);
		// The route request started just above is asynchronous and its callback only touches
		// routePoints and recordLayout, so map setup can follow it; initMap reads the map after
		// mapView.onCreate has received the saved state.
		initMap();
		
		
		playButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Points arrive asynchronously, so a tap before the response, or after an empty or
				// failed one, is ignored. Without this guard drawRoute would call get(0) on an
				// empty list.
				if (routePoints.isEmpty()) {
					return;
				}
				recordLayout.setVisibility(View.GONE);
				// Each call adds fresh start and end markers, a new polyline and a new moving
				// marker; earlier ones stay on the map.
				drawRoute();
			}
		});
		
		//ScrollView下拉滚动处理，保证map中拖动正常
		mapView.getParent().requestDisallowInterceptTouchEvent(true);
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made through it in startCarAnimation
	 * land in routePoints.
	 */
	private List<LatLng> getRoutePoints(){
		return routePoints;
	}
	
	/**
	 * 绘制路线
	 */
	private void drawRoute() {
		
		// 设置开始、结束点
		MarkerOptions markerOption = new MarkerOptions()
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_car_start));

		// The first point gets the start icon and the last the end icon; with one point both
		// markers sit on the same spot.
		markerOption.position(routePoints.get(0));
		aMap.addMarker(markerOption);

		markerOption = new MarkerOptions().icon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_car_end));

		markerOption.position(routePoints.get(routePoints.size() - 1));
		aMap.addMarker(markerOption);

		
		List<LatLng> points = getRoutePoints();
		List<Integer> colorValues = new ArrayList<Integer>();
		List<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
		
		
		int[] colors = new int[] { Color.argb(255, 0, 255, 0), Color.argb(255, 255, 255, 0),
						Color.argb(255, 255, 0, 0) };
		
		List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
		textureList.add(BitmapDescriptorFactory.fromResource(R.drawable.custtexture));
		
		List<Integer> texIndexList = new ArrayList<Integer>();
		texIndexList.add(0);
		texIndexList.add(1);
		texIndexList.add(2);
		Random random = new Random();
		for (int i = 0; i < points.size(); i++) {
			int rColor = colors[random.nextInt(3)];// 0 - 2
			colorValues.add(rColor);
			bitmapDescriptors.add(textureList.get(0));
		}

		// The polyline uses the single custtexture bitmap across all points at width 18. It is
		// stored so the null check in startCarAnimation passes.
		routePolyline = aMap.addPolyline(new PolylineOptions().setCustomTexture(
				BitmapDescriptorFactory.fromResource(R.drawable.custtexture))
				.addAll(points).useGradient(true).width(18));
		// Jumps to the start point at zoom 10, then animates to bounds built from only the first
		// and last points with 100 px padding; intermediate points are not part of the bounds.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(getRoutePoints().get(0)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
		
		LatLngBounds bounds = new LatLngBounds.Builder().include(points.get(0)).include(points.get(points.size() - 1)).build();
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
		
		startCarAnimation();
		
	}
	
	/**
	 * Public entry that shows a toast and returns when no route has been drawn yet; otherwise it
	 * re-fits the camera and starts a new sliding car marker.
	 */
	public void startCarAnimation() {

		if (routePolyline == null) {
			ToastUtils.show("请先设置路线");
			return;
		}
		List<LatLng> points = getRoutePoints();
		
		
		// Issues a second bounds animation with 50 px padding, following the 100 px one issued in
		// drawRoute.
		LatLngBounds bounds = new LatLngBounds.Builder().include(points.get(0)).include(points.get(points.size() - 1)).build();
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
		
		final SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
		// 设置滑动的图标
		smoothMarker.setDescriptor(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_car));

		LatLng drivePoint = points.get(0);
		// calShortestDistancePoint gives an index on the route nearest drivePoint. That entry is
		// overwritten with drivePoint, and the marker runs from that index to the end. Because
		// points is the shared routePoints list, set writes into it and subList is a view backed
		// by it.
		Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint);
		points.set(pair.first, drivePoint);
		List<LatLng> subList = points.subList(pair.first, points.size());

		// 设置滑动的轨迹坐标点
		smoothMarker.setPoints(subList);
		// 设置滑动的总时间
		smoothMarker.setTotalDuration(40);
		// 设置滑动的监听
		smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {

			@Override
			public void move(final double distance) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}
				});
			}
		});
		smoothMarker.startSmoothMove();
	}
	
	/**
	 * 绑定记录数据到UI
	 * @param carRecord2
	 */
	private void bindRecord(CarRecord carRecord2) {
		List<CarRecord.PeccancyRecord> peccancys;
		peccancys = carRecord2.getPeccancyRecords();//违章集合
		// The adapter is attached only when the record has at least one violation; otherwise the
		// list keeps no adapter.
		if (peccancys != null && peccancys.size() != 0) {
			RecordItemAdapter adapter=new RecordItemAdapter(peccancys, this);
			errorListView.setAdapter(adapter);
		}

		carNumberView.setText(carRecord2.getCarNumber());
		endAddressView.setText(carRecord2.getEndPlace());
		startAddressView.setText(carRecord2.getStartPlace());
		timeView.setText(carRecord2.getOutTime());
	}
	
	/**
	 * 绑定数据到UI
	 * @param peccancyInfo
	 */
	private void bindViolation(Violation peccancyInfo) {
		// Reuses the record layout for a violation: the car number row is hidden and the three
		// labels are renamed. The time row now shows the behavior, the end-address row the road
		// section and the start-address row the violation time.
		carNumberLayout.setVisibility(View.GONE);
		goTimeLabelView.setText("违章行为：");
		endAddressLabelView.setText("违章路段：");
		startAddressLabelView.setText("违章时间：");
		endAddressView.setText(peccancyInfo.getAddress());
		startAddressView.setText(peccancyInfo.getTime());
		timeView.setText(peccancyInfo.getBehavior());
	}
	
	/**
	 * 加载地图，指向默认位置
	 */
	private void initMap() {
		// Fetches the map once; later calls keep the existing AMap and do not move the camera
		// again.
		if (aMap == null) {
			aMap = mapView.getMap();
			moveCameraToDefault();
		}
	}
	
	/**
	 * 移动到默认地址
	 */
	private void moveCameraToDefault(){
		if(aMap!=null){
			// Fixed fallback centre at zoom 16, shown until a route is drawn.
			LatLng latLng=new LatLng(26.2679608612297, 105.792390704155);
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
	        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		}
	}
	
	
	/**
	 * 加载指定记录的路线点
	 * @param carId
	 */
	private void loadRecordPoints(String carId) {
        // Posts the record id to the history endpoint. Only onSuccess adds behaviour; the failure
        // and finish overrides just delegate to ResponseHandler.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.hawkeyeHistoryUrl, ApiParams.forUseId(carId), new ResponseHandler(this){

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// Decodes the body with the platform default charset before parsing it as JSON.
				String response=new String(responseBody);
				JSONObject json=JSONObject.parseObject(response);
				// Each resultList entry becomes one LatLng, appended in array order to any points
				// already present. An absent or empty list hides recordLayout, and so does status
				// "201"; any other status changes nothing.
				if(AppConfig.SUCCESS_CODE.equals(json.getString("status"))){
					if(json.containsKey("resultList")&&json.getJSONArray("resultList")!=null&&json.getJSONArray("resultList").size()>0){
						JSONArray array=json.getJSONArray("resultList");
						JSONObject object;
						for (int i = 0; i < array.size(); i++) {
							object=array.getJSONObject(i);
							Double latitude=object.getDouble("latitude");
							Double longitude=object.getDouble("longitude");
							LatLng latLng=new LatLng(latitude, longitude);
							routePoints.add(latLng);
						}
					}else{
						recordLayout.setVisibility(View.GONE);
					}
				}else if("201".equals(json.getString("status"))){
					recordLayout.setVisibility(View.GONE);
				}
			}
        	
        });
		
	}
	
	/**
	 * 记录子项适配器
	 * 
	 */
	private static class RecordItemAdapter extends BaseAdapter {
		/**
		 * Holds the violation list passed in by bindRecord; each item's id is simply its position.
		 */
		private List<CarRecord.PeccancyRecord> records;
		private Context context;

		public RecordItemAdapter(List<CarRecord.PeccancyRecord> records,
				Context context) {
			this.records = records;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder;
			View view;
			// A new row is inflated only when no recycled view is offered; its three TextViews are
			// kept in a holder stored as the view's tag, so recycled rows skip the findViewById
			// calls.
			if (convertView == null) {
				holder=new RecordViewHolder();
				// Inflated with a null parent, so the row is not attached here; the list attaches
				// the returned view.
				view = LayoutInflater.from(context).inflate(R.layout.item_car_record_1, null);
				holder.timeView=(TextView) view.findViewById(R.id.tv_car_item_time);
				holder.addressView=(TextView) view.findViewById(R.id.tv_car_item_add);
				holder.infoView=(TextView) view.findViewById(R.id.tv_car_item_info);
				view.setTag(holder);
			} else {
				view = convertView;
				holder=(RecordViewHolder) view.getTag();
			}
			CarRecord.PeccancyRecord record = records.get(position);
			holder.timeView.setText(record.getTime());
			holder.addressView.setText(record.getAddress());
			holder.infoView.setText(record.getBehavior());
			return view;
		}
		
		static class RecordViewHolder{
			private TextView timeView;
			private TextView addressView;
			private TextView infoView;
		}
	}

	// 信息窗口的布局
	LinearLayout infoWindowLayout;
	TextView infoTitleView;
	TextView infoSnippetView;

	/**
	 * Both callbacks return the same view from createInfoWindowView.
	 */
	AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

		@Override
		public View getInfoWindow(Marker marker) {
			return createInfoWindowView(marker);
		}

		@Override
		public View getInfoContents(Marker marker) {
			return createInfoWindowView(marker);
		}
	};

	/**
	 * 创建信息窗口的布局（View）
	 * 
	 * @param marker
	 * @return
	 */
	private View createInfoWindowView(Marker marker) {
		// The layout is built on the first call only, and that single view is returned for every
		// marker. Nothing shown sets text on the title or snippet views.
		if (infoWindowLayout == null) {
			// 设置信息窗口的布局
			infoWindowLayout = new LinearLayout(this);
			infoWindowLayout.setOrientation(LinearLayout.VERTICAL);

			infoTitleView = new TextView(this);
			infoSnippetView = new TextView(this);

			infoTitleView.setTextColor(Color.BLACK);
			infoSnippetView.setTextColor(Color.BLACK);

			infoWindowLayout.setBackgroundResource(R.drawable.infowindow_bg);
			infoWindowLayout.addView(infoTitleView);
			infoWindowLayout.addView(infoSnippetView);
		}

		return infoWindowLayout;
	}
	
	/**
	 * AMap's MapView needs these lifecycle calls forwarded to manage its own rendering resources.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the map state into the bundle that onCreate later passes to mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}
}
