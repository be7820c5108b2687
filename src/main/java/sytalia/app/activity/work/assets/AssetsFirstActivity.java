/*
 * Fetches asset totals grouped by type and shows one row per type, and each row opens
 * AssetsNewListActivity for that type. getDataList posts the organisation id to
 * findAssetsTotalAndTypeSumUrl. On a success code it turns each entry of result.list into a
 * KindItem in the shared list, builds the adapter, adds the header view, and only then attaches
 * the adapter to the RecyclerView. Nothing is shown when the error code is not the success code.
 */
package sytalia.app.activity.work.assets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;

/**
 * 这是一个选择页面
 */
public class AssetsFirstActivity extends BaseActivity {

	private RecyclerView rvlist;

	/**
	 * Null until the first successful response; addHeaderView dereferences it, so it can only be
	 * called after the adapter is built.
	 */
	private com.github.a.a_2<KindItem> mAdapter;
	/**
	 * Grows on every successful response and is never cleared.
	 */
	private List<KindItem> list=new ArrayList<>();
	private SharedPreferences login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets_first);

		rvlist = (RecyclerView) findViewById(R.id.rv_list);

		getDataList();
	}


	//添加头部的方法
	private void addHeaderView() {
		View headerView = getLayoutInflater().inflate(R.layout.assets_header_layout, null);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mAdapter.addHeaderView(headerView);

	}


	private void getDataList() {

		login = getSharedPreferences("login", MODE_PRIVATE);
		// The organisation id is AppConfig.getOrgId() unless the stored authkey contains 00150800
		// or 00150400, in which case "1" is sent. A missing authkey is read as "" and so takes the
		// getOrgId() branch.
		HttpRequestManager.getInstance().post(
				this,
				ApiEndpoints.findAssetsTotalAndTypeSumUrl,
				ApiParams.forOrg(!login.getString("authkey", "").contains("00150800")&&
						!login.getString("authkey", "").contains("00150400")?AppConfig.getOrgId():"1", ""),
				new ResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject respObj = JSONObject.parseObject(new String(responseBody));
						String errorCode = respObj.getString("errorCode");
						if (AppConfig.SUCCESS_CODE.equals(errorCode))
						{
							JSONArray array=respObj.getJSONObject("result").getJSONArray("list");  //获取数据
							for (int i = 0; i <array.size() ; i++) {
								KindItem viewElements = new KindItem();
								JSONObject obj = array.getJSONObject(i);   //JSON对象
								viewElements.setAssetTypeId(obj.getString("assetTypeId")); //获取编号Classid
								// The same assetTypeId field is read twice: once as a string for
								// the id and once through getIntValue for the code.
								viewElements.setAssetTypeCode(obj.getIntValue("assetTypeId"));//获取编号FGid
								viewElements.setName(obj.getString("name")); //显示名
								viewElements.setScale(obj.getString("scale")); //百分比
								viewElements.setScale(obj.getString("value")); // 价值
								list.add(viewElements);  //结合赋值
							}

							mAdapter=new com.github.a.a_2<KindItem>(AssetsFirstActivity.this,list,R.layout.item_assets_frist) {

								@Override
								protected void convert(com.github.a.b_2 holder, final KindItem object) {
									Random r = new Random();
									int i = r.nextInt(4);
									holder.a(R.id.item_assets_first_name, object.getName());

									// The listener built here starts AssetsNewListActivity with
									// the item's type id as typeid and its name as assets.
									holder.a(R.id.ll_assets_first_item, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											startActivity(new Intent(AssetsFirstActivity.this,
													AssetsNewListActivity.class).putExtra("typeid",object.getAssetTypeId()).putExtra("assets",object.getName()));
										}
									});
								}
							};

							// addHeaderView needs mAdapter to be non-null, so the header can only
							// be added once the adapter exists here, and it is added before
							// setAdapter.
							addHeaderView();  //加头部 在数据获取后

							rvlist.setAdapter(mAdapter);//adapter中添加头部
						}
					}
				});
	}

}
