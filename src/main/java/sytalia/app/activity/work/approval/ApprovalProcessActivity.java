/*
 * Shows an approval workflow diagram in a zoomable photo view. Given flag 1 and a URL, it loads
 * that image directly. Otherwise it asks the workflow endpoint for an image URL built from the
 * request type, applicant and day, then loads that URL. Both paths scale the bitmap to the view
 * width with one shared Picasso transformation. The title bar takes the colour saved in the
 * change_color preferences.
 */
package sytalia.app.activity.work.approval;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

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
import sytalia.app.widget.photoview.PhotoView;

public class ApprovalProcessActivity extends BaseActivity {

    private PhotoView photoView;

    int loadMode = 0;

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Scales images wider than the photo view down to its width, keeping the aspect ratio. For
     * example, a 2000x1000 source in a 1000-pixel-wide view becomes 1000x500. The constant key
     * identifies this transformation in Picasso's cache key.
     */
    Transformation scaleToWidthTransform = new Transformation() {

        @Override
        public String key() {
            return "transformation desiredWidth";
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // Before layout the view width is 0. A source is then never narrower than the target,
            // targetHeight becomes 0, and the final check returns the source unchanged.
            int targetWidth = photoView.getWidth();

            if (source.getWidth() == 0) {
                return source;
            }

            // If the image is smaller don't do it
            if (source.getWidth() < targetWidth) {
                return source;
            }

            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            int targetHeight = (int) (targetWidth * aspectRatio);
            if (targetHeight != 0 && targetWidth != 0) {
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso's contract requires the source to be recycled whenever a different
                // bitmap is returned.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            } else {
                return source;
            }
        }
    };

    /**
     * Posts the apply-number parameters to the workflow endpoint. On a success code, a non-empty
     * result string is used as the image URL. Other codes toast the server message, and the
     * forbidden code also logs out and restarts the app.
     */
    private void loadProcessImage(String typeId, String code, String startTime, int id, String userId) {
        HttpRequestManager.getInstance().post(this, ApiEndpoints.selectWorkFlowListUrl, ApiParams.forApplyNumber(typeId, code, startTime, userId), new ResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String ress = new String(responseBody);
                JSONObject res = JSONObject.parseObject(ress);
                String code = res.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(code)) {
                    String url = res.getString("result");
                    if (!TextUtils.isEmpty(url)) {
                        Picasso.with(ApprovalProcessActivity.this).load(url).transform(scaleToWidthTransform).error(R.drawable.icon_zhanwei).into(photoView);
                    }
                } else {
                    ToastUtils.showToast(res.getString("message"));
                    if (AppConfig.FORBIDDEN_CODE.equals(code)) {
                        AppUtils.restartAppAfterLogout(ApprovalProcessActivity.this);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // HTTP failures show a toast chosen from the status code.
                AppUtils.showErrorToast(statusCode);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_process);
        ((TextView) findViewById(R.id.titleTextView)).setText(getResources().getString(R.string.liuchengshiyi));
        photoView = (PhotoView) findViewById(R.id.ph_img);
        SharedPreferences mSharedPreferences = getSharedPreferences("change_color", MODE_PRIVATE);
        // Without a saved colour, the title bar uses the default top bar colour resource.
        int color = mSharedPreferences.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
        RelativeLayout tView = (RelativeLayout) findViewById(R.id.top_bar_main);
        tView.setBackgroundColor(color);

        // flag defaults to 0, so only a caller that sets it to 1 and supplies a non-empty url
        // skips the network lookup.
        int flag = getIntent().getIntExtra("flag", 0);
        String url = getIntent().getStringExtra("url");
        if (flag == 1 && !TextUtils.isEmpty(url)) {
            Picasso.with(this).load(url).transform(scaleToWidthTransform).error(R.drawable.icon_zhanwei).into(photoView);
        } else {
            String title = getIntent().getStringExtra("typeName");
            String startTime = getIntent().getStringExtra("day");
            String id = getIntent().getStringExtra("applyUser");
            String code = getIntent().getStringExtra("applyType");
            int jiedianId = getIntent().getIntExtra("jiedianId", 0);
            String typeId = code;
            // applyType is sent as the type id only when typeName is flow_leave. Every other
            // request sends an empty type id, with the name passed as the code.
            if (!"flow_leave".equals(title)) {
                typeId = "";
            }
            loadProcessImage(typeId, title, startTime, jiedianId, id);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
