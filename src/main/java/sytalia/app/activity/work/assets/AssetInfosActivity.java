/*
 * Shows the details of one asset passed in a Bundle under the "data" extra, including optional
 * hardware specs whose codes are translated through cached dictionaries. onCreate binds the views
 * in init, then getAndSetData reads the Bundle, converts its "info" object to AssetInfo and fills
 * the screen through setDataForZc. When the asset's dictionary type is "678", getKindS asks the
 * server for five dictionaries via getKind, which stores each reply in the "kind_"
 * SharedPreferences file. setKindS and showKinds then map the spec codes in the asset's typeDetail
 * JSON to the stored labels.
 */
package sytalia.app.activity.work.assets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.domain.AssetsInfo;
import sytalia.app.domain.AssetsInfoPh;
import sytalia.app.model.AssetInfo;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;

public class AssetInfosActivity extends BaseActivity {
	private TextView assetsbianhao;
	private TextView assetszhuangtai;
	private TextView assetsdalei;
	private TextView assetsxiaolei;
	private TextView assetsbumen;
	private TextView assetsqudao;
	private TextView assetsshiyongren;
	private TextView assetsjiazhi;
	private TextView assets_riqi;
	private TextView assets_shangjia;
	private TextView assetsfuzeren;
	private TextView assetsuse;
	private TextView assetsfenlei;
	private TextView assetsremarktv;
	private AssetsInfoPh.ResultEntity.ResultListEntity info2;
	private String orgId;
	private String responseJsonStr;
	private android.widget.LinearLayout assets_ll_;
	private TextView assetszhiwu;
	private LinearLayout city;// 城市
	private LinearLayout fengongsi;// 分公司
	private TextView assetschengshi;
	private TextView assetsfengongsi;
	private TextView assetsbaoguanren;
	private TextView assetspinpai;
	private TextView tvneicun;
	private TextView tvxianshi;
	private TextView tvyingpan;
	private TextView tvxianshiping;
	private TextView tvcpu;
	private TextView assetsye;
	private TextView tvneicunname;
	private TextView tvcpuname;
	private TextView tvyingpanname;
	private TextView tvxianshipingname;
	private TextView tvxianshiname;
	private LinearLayout assetstaocan;
	private List<AssetsInfo.ResultEntity.ResultListEntity> resultList;
	private List<KindItem> listZD = new ArrayList<KindItem>();
	private List<KindItem> listZT = new ArrayList<KindItem>();
	private AssetInfo info;
	private View line1, line2;

	private void getAndSetData() {
		if (getIntent() != null) {
			Intent intent = getIntent();
			if (intent.getBundleExtra("data") != null) {
				Bundle bundle = intent.getBundleExtra("data");
				// A missing "flag" reads as 0. Flag 3 skips parsing, and flag 0 parses but
				// setDataForZc then shows nothing, so only other values fill the screen.
				int flag = bundle.getInt("flag");
				if ((flag != 3)) {
					// Round-trips the Serializable through a JSON string, so any object whose
					// property names match AssetInfo's can be turned into one.
					info = JSONObject.parseObject(JSONObject.toJSONString(bundle.getSerializable("info")), AssetInfo.class);
					setDataForZc(flag);
				}

			}

		}
	}

	/**
	 * Must run after setContentView and before setDataForZc, which writes into these views.
	 */
	private void init() {
		city = (LinearLayout) findViewById(R.id.city);
		fengongsi = (LinearLayout) findViewById(R.id.fengongsi);
		assets_ll_ = (LinearLayout) findViewById(R.id.assets_ll_);
		assetstaocan = (LinearLayout) findViewById(R.id.assets_taocan);
		assetsremarktv = (TextView) findViewById(R.id.assetsremarktv);
		assetsfuzeren = (TextView) findViewById(R.id.assets_fuzeren);
		assetsye = (TextView) findViewById(R.id.assets_ye);
		tvneicunname = (TextView) findViewById(R.id.tv_neicun_name);
		tvneicun = (TextView) findViewById(R.id.tv_neicun);
		tvxianshi = (TextView) findViewById(R.id.tv_xianshi);
		tvxianshiname = (TextView) findViewById(R.id.tv_xianshi_name);
		tvxianshipingname = (TextView) findViewById(R.id.tv_xianshiping_name);
		tvxianshiping = (TextView) findViewById(R.id.tv_xianshiping);
		tvyingpan = (TextView) findViewById(R.id.tv_yingpan);
		tvyingpanname = (TextView) findViewById(R.id.tv_yingpan_name);
		tvcpu = (TextView) findViewById(R.id.tv_cpu);
		tvcpuname = (TextView) findViewById(R.id.tv_cpu_name);
		assetsfengongsi = (TextView) findViewById(R.id.assets_fengongsi);
		assetschengshi = (TextView) findViewById(R.id.assets_chengshi);
		assetsqudao = (TextView) findViewById(R.id.assets_qudao);
		assetszhiwu = (TextView) findViewById(R.id.assets_zhiwu);
		assetsshiyongren = (TextView) findViewById(R.id.assets_shiyongren);
		assetsbaoguanren = (TextView) findViewById(R.id.assets_baoguanren);
		assetsbumen = (TextView) findViewById(R.id.assets_bumen);
		assetspinpai = (TextView) findViewById(R.id.assets_pinpai);
		assetsxiaolei = (TextView) findViewById(R.id.assets_xiaolei);
		assetsdalei = (TextView) findViewById(R.id.assets_dalei);
		assetszhuangtai = (TextView) findViewById(R.id.assets_zhuangtai);
		assetsbianhao = (TextView) findViewById(R.id.assets_bianhao);
		assetsjiazhi = (TextView) findViewById(R.id.assets_jiazhi);
		assets_shangjia = (TextView) findViewById(R.id.assets_shangjia);
		assets_riqi = (TextView) findViewById(R.id.assets_riqi);
		assetsuse = (TextView) findViewById(R.id.assets_use);
		assetsfenlei = (TextView) findViewById(R.id.assets_fenlei);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
	}

	@SuppressWarnings("deprecation")
	private void setDataForZc(int flag) {
		// Hides the city, branch, spec and other sections first; the spec section comes back only
		// for dictionary type "678".
		if (info != null && flag != 0) {
			assetstaocan.setVisibility(View.GONE);
			city.setVisibility(View.GONE);
			fengongsi.setVisibility(View.GONE);
			assets_ll_.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			assetsbianhao.setText(info.getCode());
			assetszhuangtai.setText(info.getUseStatusName());
			// Status codes choose the text colour. "663" also replaces the status text with a
			// fixed label, while "662", "664" and "920" keep useStatusName with their own colours.
			// Any other code keeps the default colour.
			if (info.getStatus().equals("663")) {
				assetszhuangtai.setText("使用");
				assetszhuangtai.setTextColor(getResources().getColor(
						R.color.text_bj_green_normal));
			} else if (info.getStatus().equals("662")) {
				assetszhuangtai.setTextColor(getResources().getColor(
						R.color.text_bj_orange_normal));
			} else if (info.getStatus().equals("664")) {
				assetszhuangtai.setTextColor(getResources().getColor(
						R.color.text_bj_blue_normal));
			} else if (info.getStatus().equals("920")) {
				assetszhuangtai.setTextColor(getResources().getColor(
						R.color.text_bj_gray_normal));
			}
			assetsdalei.setText(info.getAssetGroupName());
			assetsxiaolei.setText(info.getAssetTypeName());
			assetsbumen.setText(info.getOrgName());
			assetsqudao.setText(info.getChannelName());
			assetsshiyongren.setText(info.getUsageName());
			assetsjiazhi.setText(info.getAssetValue());
			assets_riqi.setText(info.getPurchaseTime());
			assets_shangjia.setText(info.getName());
			assetsfuzeren.setText(info.getManagerName());
			assetsuse.setText(info.getUsageAddress());
			assetsfenlei.setText(info.getTypeName());
			// Both the dictionary type and the spec JSON must be present; the empty check on the
			// type comes first, so equals is never reached on a null type.
			if (!TextUtils.isEmpty(info.getDictType())&&info.getDictType().equals("678") && !TextUtils.isEmpty(info.getTypeDetail())) {
				assetstaocan.setVisibility(View.VISIBLE);
				JSONObject jsob = JSONObject.parseObject(info.getTypeDetail());
				// This starts the dictionary requests. The labels below are filled from whatever
				// dictionaries are already cached, and getKind's callback refreshes them through
				// showKinds once a reply is saved.
				boolean kindS = getKindS("ASSET_CPU", "ASSET_MEMORY",
						"ASSET_HARDDISK", "ASSET_MONITOR", "ASSET_GRAPHICS");
				SharedPreferences st = getSharedPreferences("kind_",
						Context.MODE_PRIVATE);
				// kindS is true only when all five getKind calls returned false. A true from any
				// call stops the chain, which leaves the later dictionaries unrequested and these
				// labels and captions unset.
				if (kindS) {
					setKindS(st, "kind_ASSET_CPU", jsob.getString("cpu"), tvcpu);
					setKindS(st, "kind_ASSET_MEMORY", jsob.getString("memory"),
							tvneicun);
					setKindS(st, "kind_ASSET_HARDDISK", jsob.getString("harddisk"),
							tvyingpan);
					setKindS(st, "kind_ASSET_MONITOR", jsob.getString("monitor"),
							tvxianshiping);
					setKindS(st, "kind_ASSET_GRAPHICS", jsob.getString("graphics"),
							tvxianshi);
					tvcpuname.setText("CPU规格");
					tvyingpanname.setText("硬盘");
					tvxianshipingname.setText("显示屏");
					tvxianshiname.setText("显示");
					tvneicunname.setText("内存");
				}
			}
		}
	}

	/**
	 * Reads the dictionary cached under key, a JSON array of objects with "ID" and "LABEL"; a
	 * missing key reads as an empty array and changes nothing. Each entry whose ID equals value
	 * writes its LABEL, so the last match wins, and with no match the view keeps its text. E.g.
	 * cached [{"ID":"5","LABEL":"8G"}] with value "5" shows "8G".
	 */
	private void setKindS(SharedPreferences sp, String key, String value,
			TextView tv) {
		JSONArray ja = JSONArray.parseArray(sp.getString(key, "[]"));
		for (int i = 0; i < ja.size(); i++) {
			JSONObject item = ja.getJSONObject(i);
			if (value.equals(item.getString("ID"))) {
				tv.setText(item.getString("LABEL"));
			}
		}
	}

	@Override
	public void back(View v) {
		finish();
	}

	/**
	 * Requests the dictionary for one kind and, on a success code, saves the server's "result"
	 * string under "kind_" + kind. The return value is whatever isSaveOk holds when post returns.
	 * It is therefore true only if onSuccess has already run and the save succeeded by then.
	 */
	public boolean getKind(final String kind) {
		// A one-element array lets the anonymous handler write a result that the enclosing method
		// can read, since captured locals must be effectively final.
		final boolean[] isSaveOk = { false };
		HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl,
				ApiParams.forKindType(kind, "biz"),
				new ResponseHandler(this) {
					@Override
					public void onSuccess(final int statusCode,
							final Header[] headers,
							final byte[] body) {
						super.onSuccess(statusCode, headers, body);
						JSONObject json = JSONObject.parseObject(new String(body));
						if (AppConfig.SUCCESS_CODE.equals(json
								.getString("errorCode"))) {
							// commit writes synchronously and reports whether the save succeeded.
							isSaveOk[0] = AssetInfosActivity.this.getSharedPreferences("kind_",
									Context.MODE_PRIVATE).edit()
									.putString("kind_" + kind, json.getString("result"))
									.commit();
							// Each successful save redraws all five spec labels, so the labels
							// fill in as their dictionaries arrive.
							if (isSaveOk[0] && info != null
									&& !TextUtils.isEmpty(info.getTypeDetail())) {
								showKinds();
							}
						} else {
							ToastUtils.show(json.getString("message"));
							// For a forbidden code, after the message toast, the user is logged
							// out and the app restarts.
							if (AppConfig.FORBIDDEN_CODE.equals(json
									.getString("errorCode"))) {
								AppUtils.restartAppAfterLogout(AssetInfosActivity.this);
							}
						}
					}
				});

		return isSaveOk[0];
	}

	/**
	 * Reapplies the cached labels for every spec code without touching the caption views. It needs
	 * info and its typeDetail to be present, which the caller checks.
	 */
	private void showKinds() {
		JSONObject jsob = JSONObject.parseObject(info.getTypeDetail());
		SharedPreferences st = getSharedPreferences("kind_", Context.MODE_PRIVATE);
		setKindS(st, "kind_ASSET_CPU", jsob.getString("cpu"), tvcpu);
		setKindS(st, "kind_ASSET_MEMORY", jsob.getString("memory"), tvneicun);
		setKindS(st, "kind_ASSET_HARDDISK", jsob.getString("harddisk"), tvyingpan);
		setKindS(st, "kind_ASSET_MONITOR", jsob.getString("monitor"), tvxianshiping);
		setKindS(st, "kind_ASSET_GRAPHICS", jsob.getString("graphics"), tvxianshi);
	}

	/**
	 * The && chain calls getKind in argument order and stops at the first call that returns true.
	 */
	boolean getKindS(String key1, String key2, String key3, String key4,
			String key5) {
		return !getKind(key1) && !getKind(key2) && !getKind(key3)
				&& !getKind(key4) && !getKind(key5);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_infos);
		init();
		((TextView) findViewById(R.id.titleTextView)).setText("资产详情");
		getAndSetData();
	}

	/**
	 * Adds nothing beyond the base class's teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
