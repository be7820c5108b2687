/*
 * Hosts a Tencent smtt WebView that switches between two live-player pages when tabs are tapped. A
 * third tab writes a file and shows it as an image with Picasso. onCreate connects the three tabs
 * to onClick and sets up the WebView for JavaScript, wide viewport and zoom. Opening a page hides
 * the program list and shows the WebView. The back key steps through the WebView history before
 * leaving, and onDestroy releases the WebView.
 */
package sytalia.app.activity.work.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.FileUtils2;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private TextView dongfangTab;
	private TextView cctv5Tab;
	private TextView hunanTab;
	private LinearLayout programListLayout;
	/**
	 * Holds the last URL loaded by one of the player tabs.
	 */
	private String currentUrl;
	private ImageView posterView;

	@Override
	public void onClick(View v) {
		final String url;
		switch (v.getId()) {
			case R.id.dongfang:
				// The image is loaded only when FileUtils2.writeToFile reports success. On false,
				// the poster keeps its previous content.
				boolean download = FileUtils2.writeToFile(AppConfig.PDF_DIR + "123456789.txt", AppConfig.PDF_DIR, "iv.png");
				if (download) {
					Picasso.with(this).load(AppConfig.PDF_DIR + "iv.png").into(posterView);
				}
				break;
			case R.id.cctv5:
				// Hides the program list so the player page takes its place on screen.
				programListLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				url = AppConfig.LIVE_URL + "/appkweb/YOUR_APP_KEY/basic_nt_02/player.html?resId=9052&secId=64417&playType=live";
				currentUrl = url;
				webView.loadUrl(currentUrl);
				break;
			case R.id.hunan:
				programListLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				// Same page and secId as the other tab; only resId differs.
				url = AppConfig.LIVE_URL + "/appkweb/YOUR_APP_KEY/basic_nt_02/player.html?resId=9055&secId=64417&playType=live";
				currentUrl = url;
				webView.loadUrl(currentUrl);
				break;
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		posterView = (ImageView) findViewById(R.id.iv_1);
		webView = (WebView) findViewById(R.id.my_life);
		dongfangTab = (TextView) findViewById(R.id.dongfang);
		dongfangTab.setOnClickListener(this);
		cctv5Tab = (TextView) findViewById(R.id.cctv5);
		cctv5Tab.setOnClickListener(this);
		hunanTab = (TextView) findViewById(R.id.hunan);
		hunanTab.setOnClickListener(this);
		programListLayout = (LinearLayout) findViewById(R.id.tv_jiemu);
		WebSettings settings = webView.getSettings();
		// The player pages are HTML with scripts, so JavaScript must be enabled for them to run.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// 支持缩放
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);

		// Loading links inside this view also adds them to its history, which the back-key
		// handling walks through.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				view.loadUrl(url);
				return true;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy, once the activity is being torn down, to release the
		// WebView's resources.
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the page has history. Otherwise the default handling runs
		// and normally closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
