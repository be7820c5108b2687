/*
 * Shows one company regulation by sending the id from the "nid_" intent extra to the
 * regulation-detail endpoint, then filling two text views and a WebView with the reply's title,
 * date and HTML body. onCreate inflates the layout and starts the request through initViews, then
 * sets up the WebView with JavaScript on and a client that keeps link taps inside it. The back key
 * first walks back through the WebView's history and closes the screen only when none is left.
 */
package sytalia.app.activity.work.companysystem;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;

/**
 * @description 制度信息
 * @fileName sytalia/app/activity/work/companysystem/SystemInfoActivity.java
 */
@SuppressWarnings({"deprecation", "depre"})
public class SystemInfoActivity extends BaseActivity {
    private TextView titleView;
    private TextView publishDateView;
    private LinearLayout attachmentLayout;
    private WebView webView;

    // Sets the fixed header text, finds the title and date views, then starts the load with the id
    // that SystemList puts in the "nid_" extra.
    private void initViews() {
        ((TextView) findViewById(R.id.titleTextView)).setText("制度详情");
        titleView = (TextView) findViewById(R.id.biaotitv);
        publishDateView = (TextView) findViewById(R.id.publishdatetv);
        attachmentLayout = (LinearLayout) findViewById(R.id.fujianLayout);
        loadRegulation(getIntent().getStringExtra("nid_"));
    }

    /**
     * 加载制度信息
     */
    private void loadRegulation(String nid) {
        HttpRequestManager.getInstance().post(this, ApiEndpoints.selectRegulationUrl, ApiParams.forItem(nid),
                new ResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            // The body is decoded with the platform default charset. A malformed
                            // body, a missing errorCode, or a missing result or regulation object
                            // throws here or below and lands in the catch, which shows a generic
                            // data-error toast.
                            final JSONObject json = JSONObject.parseObject(new String(responseBody));
                            final String errorCode = json.getString("errorCode");
                            if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
                                final JSONObject regulationJson = json.getJSONObject("result").getJSONObject("regulation");
                                titleView.setText(regulationJson.getString("title"));
                                publishDateView.setText("发布日期：" + regulationJson.getString("ctime"));
                                // Renders the content string as an HTML page in the WebView,
                                // declared as UTF-8, with no base URL or history URL.
                                webView.loadDataWithBaseURL(null, regulationJson.getString("content"), "text/html", "utf-8", null);
                            } else {
                                // On a server-side error the message is shown. The forbidden code
                                // also logs the user out and restarts the app.
                                ToastUtils.show(json.getString("message"));
                                if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                    AppUtils.restartAppAfterLogout(SystemInfoActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showDataError(SystemInfoActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Transport and HTTP failures only show a toast chosen from the status
                        // code, and nothing on screen is filled in.
                        AppUtils.showErrorToast(statusCode);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systeminfo);
        initViews();
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageViewClient());
        webView.setHorizontalScrollBarEnabled(false);
    }

    final class PageViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigated URL is loaded in this same WebView. Returning true keeps tapped links
            // in the app rather than handing them to another browser.
            view.loadUrl(url);// 载入网页
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops WebView history and consumes the event. With no history the activity finishes
        // and the event still goes on to the base handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
