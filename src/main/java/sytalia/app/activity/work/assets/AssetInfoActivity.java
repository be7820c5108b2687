/*
 * Shows the details of a single Asset that the caller passes as a Serializable under the "asset"
 * extra. onCreate sets the layout, reads the extra and then calls init, which binds thirteen text
 * views and copies one Asset property into each. The layout must be set before init, because every
 * field comes from findViewById.
 */
package sytalia.app.activity.work.assets;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.domain.Asset;

public class AssetInfoActivity extends BaseActivity {

	private Asset asset;

	private TextView assetsnotv;

	private TextView assetsnametv;

	private TextView assetsbrandtv;

	private TextView assetstypetv;

	private TextView assetscountstv;

	private TextView countstv1;

	private TextView departtv1;

	private TextView departtv2;

	private TextView departtv3;

	private TextView assetsusedtv;

	private TextView assetstaustv;

	private TextView assetwithstv;

	private TextView assetsremarktv;

	private void init() {
		((TextView) findViewById(R.id.titleTextView)).setText("资产详情");
		assetsnotv = ((TextView) findViewById(R.id.assetsnotv));
		assetsnametv = ((TextView) findViewById(R.id.assetsnametv));
		assetsbrandtv = ((TextView) findViewById(R.id.assetsbrandtv));
		assetstypetv = ((TextView) findViewById(R.id.assetstypetv));
		assetscountstv = ((TextView) findViewById(R.id.assetscountstv));
		countstv1 = ((TextView) findViewById(R.id.countstv1));
		departtv1 = ((TextView) findViewById(R.id.departtv1));
		departtv2 = ((TextView) findViewById(R.id.departtv2));
		departtv3 = ((TextView) findViewById(R.id.departtv3));
		assetsusedtv = ((TextView) findViewById(R.id.assetsusedtv));
		assetstaustv = ((TextView) findViewById(R.id.assetstaustv));
		assetwithstv = ((TextView) findViewById(R.id.assetwithstv));
		assetsremarktv = ((TextView) findViewById(R.id.assetsremarktv));
		// Without an asset, every text view keeps the text it has in the layout.
		if (asset != null) {
			assetsnotv.setText(asset.getCODE());
			assetsnametv.setText(asset.getNAME());
			assetsbrandtv.setText(asset.getMANUFACTURER());
			assetstypetv.setText(asset.getSPEC());
			assetscountstv.setText(asset.getAMOUNT());
			countstv1.setText(asset.getENTERPRISE());
			departtv1.setText(asset.getBRANCHID());
			departtv2.setText(asset.getDEPARTMENT());
			departtv3.setText(asset.getPOSITION());
			assetsusedtv.setText(asset.getUSAGE());
			assetstaustv.setText(asset.getSTATUS());
			assetwithstv.setText(asset.getSTOREMAN());
			assetsremarktv.setText(asset.getMEMO());
		}
	}

	/**
	 * Closes the screen without passing anything back.
	 */
	@Override
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_info);
		// A missing extra gives null, which init tolerates by leaving the views unfilled.
		asset = (Asset) getIntent().getSerializableExtra("asset");
		init();
	}
}
