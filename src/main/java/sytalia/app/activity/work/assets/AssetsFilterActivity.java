/*
 * Collects the filter choices for the asset list and passes them to AssetsList. Each of the four
 * picker rows opens AssetsConditionFilterActivty with a flag from 1 to 4 and a heading. The chosen
 * name comes back through onActivityResult, keyed by result code 11 to 14, and is shown in that
 * row; the quanbu string stands for "no choice". The department row also keeps the returned id in
 * departId. When the filter button is tapped, the typed user name and the four row texts become
 * extras, and blank or quanbu values are sent as empty strings.
 */
package sytalia.app.activity.work.assets;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;

public class AssetsFilterActivity extends BaseActivity implements View.OnClickListener{
	private EditText usedNameEditTv;
	private TextView filterBtn,assetsNameTv,assetsforDepaertmentTv,assetsForBrandTv,assetsUseStatusTv;
	/**
	 * Set only when a department pick returns a non-empty name. toAssetsListPage clears it to an
	 * empty string whenever the department row is blank or shows quanbu, so an old id is not sent
	 * after the row is reset.
	 */
	private String  departId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assetsfilter);
		init();

	}

	/**
	 * Every picker row starts at the quanbu text, which toAssetsListPage reads as "no filter" for
	 * that field.
	 */
	private void init() {
		TextView titleName = (TextView)findViewById(R.id.titleTextView);
		titleName.setText("固定资产");
		usedNameEditTv = (EditText)findViewById(R.id.usedNameEditTv);
		assetsNameTv = (TextView)findViewById(R.id.assetsNameTv);
		assetsNameTv.setOnClickListener(this);
		assetsNameTv.setText(getResources().getString(R.string.quanbu));
		assetsforDepaertmentTv = (TextView)findViewById(R.id.assetsforDepaertmentTv);
		assetsforDepaertmentTv.setOnClickListener(this);
		assetsforDepaertmentTv.setText(getResources().getString(R.string.quanbu));
		assetsForBrandTv = (TextView)findViewById(R.id.assetsForBrandTv);
		assetsForBrandTv.setOnClickListener(this);
		assetsForBrandTv.setText(getResources().getString(R.string.quanbu));
		assetsUseStatusTv = (TextView)findViewById(R.id.assetsUseStatusTv);
		assetsUseStatusTv.setOnClickListener(this);
		assetsUseStatusTv.setText(getResources().getString(R.string.quanbu));
		filterBtn = (TextView)findViewById(R.id.filterBtn);
		filterBtn.setOnClickListener(this);
	}
	@Override
	public void back(View view){
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		// requestCode is not checked, so the result code alone picks the row: 11 is asset name, 12
		// department, 13 brand and 14 use status, matching flags 1 to 4 in onClick. A null data
		// intent leaves all rows unchanged.
		if(data != null){
			String  name = data.getStringExtra("name");
			if(resultCode == 11){
				if(!TextUtils.isEmpty(name)){
					this.assetsNameTv.setText(name);
				}else{
					this.assetsNameTv.setText(this.getResources().getString(R.string.quanbu));
				}
			}
			if(resultCode == 12){
				if(!TextUtils.isEmpty(name)){
					this.assetsforDepaertmentTv.setText(name);
					this.departId = data.getStringExtra("id");
				}else{
					this.assetsforDepaertmentTv.setText(this.getResources().getString(R.string.quanbu));
				}
			}
			if(resultCode == 13){
				if(!TextUtils.isEmpty(name)){
					this.assetsForBrandTv.setText(name);
				}else{
					this.assetsForBrandTv.setText(this.getResources().getString(R.string.quanbu));
				}
			}
			if(resultCode == 14){
				if(!TextUtils.isEmpty(name)){
					this.assetsUseStatusTv.setText(name);
				}else{
					this.assetsUseStatusTv.setText(this.getResources().getString(R.string.quanbu));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.assetsNameTv:	
			toFilterPage(1,"固定资产");	
			break;
		case R.id.assetsforDepaertmentTv:
			toFilterPage(2,this.getResources().getString(R.string.suoshubumen));
			break;
		case R.id.assetsForBrandTv:
			toFilterPage(3,"品牌");
			break;
		case R.id.assetsUseStatusTv:
			toFilterPage(4,"使用状态");
			break;
		case R.id.filterBtn:
			toAssetsListPage();
			break;
		}
	}
	
	private void toAssetsListPage(){
		// Row texts are trimmed and compared with the quanbu string, so a typed user name equal to
		// that string is also sent as an empty string.
		String usedName = this.usedNameEditTv.getText().toString().trim();
		String assetName =  this.assetsNameTv.getText().toString().trim();
		String departmentName =  this.assetsforDepaertmentTv.getText().toString().trim();
		String brandName =  this.assetsForBrandTv.getText().toString().trim();
		String status =  this.assetsUseStatusTv.getText().toString().trim();		
		Intent intent =  new Intent(AssetsFilterActivity.this,AssetsList.class);
		if(!TextUtils.isEmpty(assetName)&& !getResources().getString(R.string.quanbu).equals(assetName)){
			intent.putExtra("assetNames", assetName);
		}else{
			intent.putExtra("assetNames", "");
		}
		if(!TextUtils.isEmpty(usedName)&& !getResources().getString(R.string.quanbu).equals(usedName)){
			intent.putExtra("usedNames", usedName);
		}else{
			intent.putExtra("usedNames", "");
		}
		if(TextUtils.isEmpty(departmentName)||getResources().getString(R.string.quanbu).equals(departmentName)){
			this.departId = "";
		}
		intent.putExtra("depart", departId);
		if(!TextUtils.isEmpty(brandName)&& !getResources().getString(R.string.quanbu).equals(brandName)){
			intent.putExtra("assetBrandNames", brandName);
		}else{
			intent.putExtra("assetBrandNames", "");
		}
		if(!TextUtils.isEmpty(status)&& !getResources().getString(R.string.quanbu).equals(status)){
			intent.putExtra("assetStatus", status);
		}else{
			intent.putExtra("assetStatus", "");
		}
		startActivity(intent);
	}
	
	private void  toFilterPage(int flag,String afName){
		Intent intent  = new Intent(this,AssetsConditionFilterActivty.class);
		intent.putExtra("flag", flag).putExtra("af_name", afName);
		// All four pickers share request code 100; the rows are told apart only by the result code
		// handled in onActivityResult.
		startActivityForResult(intent,100);
	}

}
