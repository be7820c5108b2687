/*
 * Shows office assets grouped by type as a list and a pie chart, along with totals of value and
 * count. onCreate runs init, which binds the views, reads the login preferences and sets the list
 * click handler. It then runs setdata(1), which posts an organisation or department id with the
 * current date to findAssetsTotalAndTypeSumUrl. A successful reply fills the shared KindItem list,
 * the list adapter, one pie slice per scale, and the two total fields; a forbidden code logs the
 * user out. Three fixed category rows open AssetsNewListActivity directly, and the scan button
 * asks for camera permission before opening AssetsSMActivity.
 */
package sytalia.app.activity.work.assets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.car.MapContainer;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.TimeUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.LListView;
import sytalia.app.widget.OptionCircle;
import sytalia.app.widget.chart.Pie;

public class AssetsList extends BaseActivity implements View.OnClickListener{

	/**
	 * Request code 260 is what the permission proxy matches to call requestSdcardSuccess or
	 * requestSdcardFailed; here it is used for the CAMERA permission.
	 */
	private static final int REQUECT_CODE_CAMERA = 260;
	private LListView listtype;
	private LinearLayout llphone,lldianzi,lljiaju;    //3项
	private TextView tvjiazi;
	private TextView tvnum;
	private MapContainer mapcontainer;
	private ScrollView svassetslist,sv_assets_list;
	private Pie pie;
	private PieChart assetspie;
	/**
	 * Filled by setdata and read by position in the list click listener, so row positions follow
	 * the order of the server's result.list.
	 */
	private List<KindItem> list=new ArrayList<>();

	//思想:一个列表,一个饼图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assetslist);

		init();  //基本赋值
		setdata(1);  //表格最重要的业务数据
	}

	private void init() {
		// login has to be set before setdata(1) runs, because setdata reads the authkey from it to
		// choose the organisation id.
		login = getSharedPreferences("login", MODE_PRIVATE);
		TextView titleName = (TextView)findViewById(R.id.titleTextView);
		titleName.setText("办公资产");

		ImageView imgv= (ImageView) findViewById(R.id.rightImageViewBtn);
		imgv.setImageResource(R.drawable.scan);
		((TextView) findViewById(R.id.rightImageViewWord)).setText("扫码");

		// The top bar takes the color saved under change_color, or the top_bar_normal_bg color
		// when none has been saved.
		SharedPreferences sp = getSharedPreferences("change_color", MODE_PRIVATE);
		int color = sp.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.top_bar_main);
		rl.setBackgroundColor(color);

		RelativeLayout rlicon = (RelativeLayout) findViewById(R.id.rl_icon);
		rlicon.setVisibility(View.GONE);

		listtype= (LListView) findViewById(R.id.list_type);//类型列表
		lldianzi= (LinearLayout) findViewById(R.id.ll_dianzi);//电子                    //3项
		lljiaju= (LinearLayout) findViewById(R.id.ll_jiaju);//家具
		llphone= (LinearLayout) findViewById(R.id.ll_phone);//电话

		assetspie= (PieChart) findViewById(R.id.assets_pie);//饼状图
		mapcontainer= (MapContainer) findViewById(R.id.map_container);
		tvnum= (TextView) findViewById(R.id.tv_num);//数量----数量
		tvjiazi= (TextView) findViewById(R.id.tv_jiazi);// 价值----价值

		sv_assets_list= (ScrollView) findViewById(R.id.sv_assets_list);  //大的scrollview
		mapcontainer.setScrollView(sv_assets_list);   //scrollview设置进场景

		lldianzi.setOnClickListener(this);
		llphone.setOnClickListener(this);
		lljiaju.setOnClickListener(this);
		pie  = new Pie(this, assetspie); //锁定画布

		assetspie.setNoDataText("没有数据");//没有数据时显示的文字
		assetspie.setNoDataTextColor(getResources().getColor(R.color.red));//没有数据时显示文字的颜色

		listtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {       //设置整个领域  点击时间
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent=new Intent(AssetsList.this,AssetsNewListActivity.class);
				intent.putExtra("Flag",1).putExtra("typeid",list.get(position).getAssetTypeId())
						.putExtra("assets",list.get(position).getName());
				// The id sent as bumenId is AppConfig.getOrgId() unless the authkey contains
				// 00150800, 00150400 or 00151200, in which case it is "1". A non-empty depart
				// extra from the filter screen overrides both.
				String flag = !login.getString("authkey", "").contains("00150800") &&
						!login.getString("authkey", "").contains("00150400") &&
						!login.getString("authkey", "").contains("00151200") ? AppConfig.getOrgId() : "1";
				if (!TextUtils.isEmpty(getIntent().getStringExtra("depart"))) {
					flag = getIntent().getStringExtra("depart");
				}
				intent.putExtra("bumenId",flag);

				startActivity(intent);
			}
		});
	}


	private  SharedPreferences login;
	//品牌列表绑定
	private void setdata(int flag){
		TimeUtils.init(this);


		if(flag == 1){
			HttpRequestManager.getInstance().post(this,
					ApiEndpoints.findAssetsTotalAndTypeSumUrl,
					ApiParams.forOrg(!TextUtils.isEmpty(getIntent().getStringExtra("depart")) ? getIntent().getStringExtra("depart") : !login.getString("authkey", "")
							.contains("00150800") && !login.getString("authkey", "")
							.contains("00150400") && !login.getString("authkey", "")
							.contains("00151200") ? AppConfig.getOrgId() : "1"
							,DateUtils.getCurrentDate()), new ResponseHandler(this){

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  byte[] responseBody, Throwable error) {
							super.onFailure(statusCode, headers, responseBody, error);
							// On HTTP failure only an error toast for the status code is shown;
							// the list, chart and totals keep their current contents.
							AppUtils.showErrorToast(statusCode);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							// Any exception while parsing or binding is caught and printed, so a
							// malformed reply leaves whatever was already bound in place instead
							// of closing the activity.
							try {
								JSONObject respObj = JSON.parseObject(
										new String(responseBody));

								String errorCode = respObj.getString("errorCode");
								if(AppConfig.SUCCESS_CODE.equals(errorCode)){

									// list1 and nameList are filled in the same loop, so index i
									// of each holds the scale and the name of the same entry. They
									// are passed together to setPieData.
									List<Float> list1 = new ArrayList<>();
									List<String> nameList = new ArrayList<>();
									JSONObject res=respObj.getJSONObject("result");    //饼图 的大对象
									JSONArray array=res
											.getJSONArray("list");  //获取数据

									for (int i = 0; i <array.size() ; i++) {
										KindItem viewElements = new KindItem();
										JSONObject obj = array.getJSONObject(i);   //JSON对象
										viewElements.setAssetTypeId(obj.getString("assetTypeId")); //获取编号Classid
										viewElements.setName(obj.getString("name")); //显示名
										viewElements.setScale(obj.getString("scale")); //百分比
										viewElements.setValue(obj.getString("value")); // 价值
										viewElements.setNum(obj.getString("num")); //数量
										list1.add(obj.getFloat("scale"));
										nameList.add(obj.getString("name"));
										list.add(viewElements);  //结合赋值
									}
									AssetsListAdapter adapter = new AssetsListAdapter(
											AssetsList.this,list);    //总类的adapter
									listtype.setAdapter(adapter);
									//设置饼图的数据
									String[] s1 = nameList.toArray(new String[list1.size()]);
									pie.setPieChartView("",false);
									pie.setPieData(s1,list1);
									assetspie.invalidate();    //刷新

									assetspie.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
										@Override
										public void onValueSelected(Entry e, Highlight h) {
										}

										@Override
										public void onNothingSelected() {
										}
									});

									//个数  类型
									tvjiazi.setText(res.getString("totalValue"));
									tvnum.setText(res.getString("totalNum"));

								}else{
									// The server message is shown for any non-success code. For
									// FORBIDDEN_CODE the app is also restarted after logout and
									// the method returns.
									ToastUtils.show(respObj.getString("message"));
									if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) { // 用户被T，重新登录
										AppUtils.restartAppAfterLogout(AssetsList.this);
										return;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}

	}

	@Override
	public void back(View view){
		finish();
	}

	@Override
	public void onClick(View v) {
		// These three rows send fixed Flag values 2, 1 and 3 with a category name from resources
		// and no typeid. The list rows instead send Flag 1 with a typeid and a bumenId.
		switch (v.getId()) {
			case R.id.ll_dianzi:
				startActivity(new Intent(AssetsList.this,AssetsNewListActivity.class).putExtra("Flag",2)
						.putExtra("assets",getResources().getString(R.string.dianzi)));
				break;

			case R.id.ll_jiaju:
				startActivity(new Intent(AssetsList.this,AssetsNewListActivity.class).putExtra("Flag",1)
						.putExtra("assets",getResources().getString(R.string.jiaju)));
				break;

			case R.id.ll_phone:
				startActivity(new Intent(AssetsList.this,AssetsNewListActivity.class).putExtra("Flag",3)
						.putExtra("assets",getResources().getString(R.string.dianhua)));
				break;

			default:
				break;
		}
	}

	//列表的adapter
	class ViewHolder {
		/**
		 * Holds a row's views so getView looks them up once per inflated row and reuses them
		 * through the view tag.
		 */
		OptionCircle iv;
		TextView tv;
		TextView num;
	}

	//Adapter
	private class AssetsListAdapter extends BaseAdapter{
		/**
		 * This is the list passed in by setdata; getCount and getItem read it directly by
		 * position.
		 */
		private List<KindItem> list;
		private Context context;

		AssetsListAdapter(Context context, List<KindItem> l) {
			this.list = l;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder ;
			// A recycled row already carries its holder in the tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				holder = new AssetsList.ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_assets_frist, null);

				holder.iv  = (OptionCircle) convertView.findViewById(R.id.iv_icon);
				holder.tv = (TextView) convertView.findViewById(R.id.item_assets_first_name);
				holder.num=(TextView)convertView.findViewById(R.id.item_assets_first_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv.setText(list.get(position).getName());
			final int[] colors = new int[16];

			colors[0] = ViewHelper.parseColor("#ffE58700");
			colors[1] = ViewHelper.parseColor("#ffA5BD4E");
			colors[2] = ViewHelper.parseColor("#ff1A95D9");
			colors[3] = ViewHelper.parseColor("#ffCBCB9F");
			colors[4] = ViewHelper.parseColor("#ff6693B1");
			colors[5] = ViewHelper.parseColor("#ffF15E26");
			colors[6] = ViewHelper.parseColor("#ff87D1E6");
			colors[7] = ViewHelper.parseColor("#ffE5F9A1");
			colors[8] = ViewHelper.parseColor("#ffFFD512");
			colors[9] = ViewHelper.parseColor("#ff74B100");
			colors[10] = ViewHelper.parseColor("#ff0662B1");
			colors[11] = ViewHelper.parseColor("#ffEDE9C7");
			colors[12] = ViewHelper.parseColor("#ffCD3200");
			colors[13] = ViewHelper.parseColor("#ffD1DFE7");
			colors[14] = ViewHelper.parseColor("#ff52D5CB");
			colors[15] = ViewHelper.parseColor("#ff3498db");
			holder.iv.setRadius(15);
			holder.iv.setColorText(ViewHelper.parseColor("#ffffffff"));
			holder.num.setText(list.get(position).getNum());
			// Positions 0 to 14 use the same index. Higher positions wrap modulo 15, so position
			// 15 uses colors[0], position 16 uses colors[1], and position 30 uses colors[0] again.
			if(position<=14){
				holder.iv.setColorBackground(colors[position]);//按位置加载颜色
			}else{
				holder.iv.setColorBackground(colors[position%15]);//按位置加载颜色
			}
			holder.iv.setTextSize(12);
			// The badge shows the first character of the type name, or the fixed placeholder text
			// when the name is empty.
			if(list.get(position).getName().length()>0){
				holder.iv.setText(list.get(position).getName().substring(0, 1));
			}else{
				holder.iv.setText("空");
			}


			return convertView;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	//扫一扫
	public void search(View view){
		// Asks for CAMERA under request code 260; the answer arrives in
		// onRequestPermissionsResult.
		MPermissions.requestPermissions(this, REQUECT_CODE_CAMERA, "android.permission.CAMERA");
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The result goes to MPermissions first, which leads on to requestSdcardSuccess or
		// requestSdcardFailed for code 260, and then to the base class.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@PermissionGrant(REQUECT_CODE_CAMERA)
	public void requestSdcardSuccess() {
		// Runs once the camera permission is granted and opens AssetsSMActivity with from set to
		// 1.
		Intent intent = new Intent(this,AssetsSMActivity.class);
		intent.putExtra("from",1);
		startActivity(intent);
	}

	@PermissionDenied(REQUECT_CODE_CAMERA)
	public void requestSdcardFailed() {
		// On denial only the NoPermissions toast is shown; no screen is opened.
		ToastUtils.show(getString(R.string.NoPermissions));
	}
}
