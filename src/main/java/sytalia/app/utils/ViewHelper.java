/*
 * Static UI helpers: screen width, dp conversion, hex colour parsing, keyboard hiding, a shake
 * animation and margin setting. It also has two leave-request helpers that post to ApiEndpoints
 * through HttpRequestManager. One reports the computed duration through a TextCallback; the other
 * writes a dictionary label into a TextView.
 */
package sytalia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;

import org.apache.http.Header;

import sytalia.app.callback.TextCallback;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;

public class ViewHelper {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Multiplies by the display density and rounds. For example, 10 dp at density 2.75 is 27.5,
     * which rounds to 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }
    public static int parseColor(String colorStr) {
        // Parses hex after removing "#" and keeps only the red, green and blue bytes, and
        // Color.rgb sets full opacity. For example, "#80FF0000" yields r=255, g=0, b=0, giving
        // opaque red.
        int color = (int) Long.parseLong(colorStr.replace("#", ""), 16);
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = (color >> 0) & 0xff;
        return Color.rgb(r, g, b);

    }
    public static void hideKeyboard(Activity aty) {
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN. It also
        // needs a focused view, since the window token comes from it.
        if (aty.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (aty.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(aty.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 请假天数起始时间
     */
    public static void submitLeaveRequest(final Context mcontext, String startTime, String endTime, String durationType, int typeA, final TextCallback callback) {
        // Any exception while parsing the times or sending the request ends in callback.onFailure
        // with a time-error message.
        try {
            String type="";
            long startTi, endTi;
            //获得起始时间
            startTi = AppUtils.parseDateTimeNormalized(startTime);
            endTi = AppUtils.parseDateTimeNormalized(endTime);
            // Equal start and end times pass this check; only an end before the start is rejected.
            if (endTi<startTi){

                callback.onFailure("\u8bf7\u5047\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u65e9\u4e8e\u5f00\u59cb\u65f6\u95f4");
                return;
            }

            // typeA 1 requires durationType, and typeA 2 sends the type "flow_trip.cc". Any other
            // typeA sends an empty type.
            if (typeA == 1){
                if (TextUtils.isEmpty(durationType)){
                    callback.onFailure("\u8bf7\u5148\u9009\u62e9\u8bf7\u5047\u7c7b\u578b");
                    return;
                }
            }else if (typeA == 2){
                type="flow_trip.cc";
            }
            // durationType fills two parameters of ApiParams.forTimeRange. The server returns the
            // leave duration in "result".
            HttpRequestManager.getInstance().post(mcontext, ApiEndpoints.flowLeaveApplyNumUrl, ApiParams.forTimeRange(startTime, endTime, durationType, durationType,type), new ResponseHandler(mcontext) {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    AppUtils.showErrorToast(statusCode);
                    callback.onFailure("");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                    String errorCode = jsonObject.getString("errorCode");
                    // Accepts either SUCCESS_CODE or "0" as success. The forbidden code sends the
                    // user through AppUtils.restartAppAfterLogout, and any other code shows the
                    // server message.
                    if (AppConfig.SUCCESS_CODE.equals(errorCode) || "0".equals(errorCode)) {
                        if (!TextUtils.isEmpty(jsonObject.getString("result"))){
                            Float aFloat = jsonObject.getFloat("result");
                            // Formats with at most two decimals and no trailing zeros: 1.5 gives
                            // "1.5", 2.0 gives "2" and 0.333 gives "0.33". An empty result calls
                            // neither callback method.
                            DecimalFormat df = new DecimalFormat("#####0.##");
                            callback.onSuccess(df.format(aFloat));
                        }
                    } else if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                        //重新登录
                        AppUtils.restartAppAfterLogout(mcontext);
                    } else {
                        ToastUtils.showToast(jsonObject.getString("message"));
                    }

                }
            });
        } catch (Exception e) {
            callback.onFailure("\u65f6\u95f4\u9519\u8bef");
        }
    }
    //这里再去查询类型转换
    public static void   showLeaveTypeLabel(final Context mcontext, String itemCode, String itemCode2, final String durationType, final TextView leave_dayTx) {
        // Fetches dictionary entries for the two item codes and shows the LABEL of the entry whose
        // ID equals durationType. If several entries match, the last one wins; if none match, the
        // TextView is left unchanged.
        HttpRequestManager.getInstance().post(mcontext, ApiEndpoints.findDictByKindUrl, ApiParams.forKindType(itemCode, itemCode2), new ResponseHandler(mcontext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                String errorCode = jsonObject.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                    JSONArray result = jsonObject.getJSONArray("result");
                    for (int i = 0; i < result.size(); i++) {
                        JSONObject  jsonObject1 = result.getJSONObject(i);
                        if (durationType.equals(jsonObject1.getString("ID"))) {

                            leave_dayTx.setText(jsonObject1.getString("LABEL"));
                        }

                    }

                } else {
                    // For any non-success code the server message is shown first. Only the
                    // forbidden code then also restarts the app after logout.
                    ToastUtils.showToastWithContext(mcontext, jsonObject.getString("message"));
                    if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                        //重新登录
                        AppUtils.restartAppAfterLogout(mcontext);
                    }
                }

            }
        });
    }
    /**
     * Slides the view from an offset of (distanceX, distanceY) back to its place. Reverse repeat
     * makes it swing back and forth, so a repeat count of 3 plays the motion four times.
     */
    public static void shakeView(View view, int distanceX, int distanceY, int totalMillis, int cycleTimes)
    {
        TranslateAnimation translate = new TranslateAnimation(distanceX, 0, distanceY, 0);
        translate.setInterpolator(new OvershootInterpolator());
        // A zero duration becomes 100 ms per pass, and a zero cycle count becomes 3 repeats.
        translate.setDuration((totalMillis==0?100:totalMillis));
        if (cycleTimes == 0)
        {
            //默认周期3次
            translate.setRepeatCount(3);
        }
        else
        {
            translate.setRepeatCount(cycleTimes);
        }
        translate.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translate);
    }
    /**
     * 通过代码改变控件的位置
     *
     * @param v          :控件
     * @param leftMargin :相对于父控件的左边距离
     * @param topMargin  :相对于父控件的上边距离
     * @param rightPadding
     * @param bottomPadding
     */
    public static void setViewMargins(View v, int leftMargin, int topMargin, int rightPadding, int bottomPadding) {

        // Margins apply only when the view's layout params support them; otherwise nothing
        // changes. rightPadding and bottomPadding are passed as the right and bottom margins.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            (
                    (ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(leftMargin, topMargin, rightPadding, bottomPadding);
            v.requestLayout();
        }
    }
}
