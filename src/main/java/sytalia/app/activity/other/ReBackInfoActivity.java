/*
 * Shows one feedback record, fetched from the server by the "id" extra of the starting intent.
 * onCreate sets the layout and title, then posts the id. The anonymous handler checks errorCode.
 * On success it fills six text views through show, and the dealer name and deal time share one
 * view. Any other code shows the server message, and the forbidden code also restarts the app
 * after logout. A parse error shows a data-error toast, and an HTTP failure shows an error toast
 * chosen by status code.
 */
package sytalia.app.activity.other;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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

/** One feedback item, its id passed as "id": what was sent and how it was dealt with, from the server. */
public class ReBackInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reback_info);
        ((TextView) findViewById(R.id.titleTextView)).setText("反馈详情");
        // The request is asynchronous, so the views stay empty until onSuccess fills them;
        // getStringExtra returns null when the "id" extra is absent, and that value goes straight
        // to ApiParams.forId.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.FIND_FEEDBACK_BY_ID, ApiParams.forId(getIntent().getStringExtra("id")), new ResponseHandler(this) {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = JSON.parseObject(content);
                    String errorCode = json.getString("errorCode");
                    // Every non-success code ends here after the toast; only the forbidden code
                    // also forces the logout and restart.
                    if (!AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        ToastUtils.show(json.getString("message"));
                        if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                            AppUtils.restartAppAfterLogout(ReBackInfoActivity.this);
                        }
                        return;
                    }
                    // If "result" is missing, item is null and the getString calls below throw,
                    // which lands in the catch and shows the data-error toast.
                    JSONObject item = json.getJSONObject("result");
                    show(R.id.tv_type, item.getString("typeName"));
                    show(R.id.tv_state, item.getString("dealStatusName"));
                    show(R.id.tv_time, item.getString("ctime"));
                    show(R.id.tv_context, item.getString("content"));
                    show(R.id.tv_deal, item.getString("dealDesc"));
                    // Both values go into one view, e.g. "Li" and "10:30" give "Li 10:30"; if
                    // either is null only the other is shown.
                    show(R.id.tv_deal_user, item.getString("dealUserName"), item.getString("dealTime"));
                } catch (Exception e) {
                    ToastUtils.showDataError(ReBackInfoActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                AppUtils.showErrorToast(statusCode);
            }
        });
    }

    /**
     * Joins the non-null texts with single spaces, so a null field leaves the view empty instead
     * of showing "null"; e.g. ("a", "b") gives "a b" and (null, "x") gives "x".
     */
    private void show(int id, String... texts) {
        StringBuilder sb = new StringBuilder();
        for (String text : texts) {
            if (text != null) {
                // The space is added only when the builder already holds text, so the result never
                // starts with a space.
                sb.append(sb.length() > 0 ? " " : "").append(text);
            }
        }
        ((TextView) findViewById(id)).setText(sb);
    }
}
