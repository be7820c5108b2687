/*
 * Static helpers shared across screens. The sign-in helpers all lead to restartAppAfterLogout, the
 * request-failure helpers to showErrorToast and the time helpers to TimeUtils.toMillis, so each
 * group behaves the same whatever name a caller uses.
 */
package sytalia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.other.LoginActivity;
import sytalia.app.activity.other.SplashActivity;
import sytalia.app.net.NetworkChecker;

/** App-wide helpers: version, sign-in restarts, request error messages, avatars and time parsing. */
public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            // Any lookup failure, or a null versionName, yields an empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers, padding the shorter one with zeros. "1.2"
     * against "1.10" compares 2 with 10 and returns true, while "1.0" against "1" is equal and
     * returns false; a null version is treated as empty.
     */
    public static boolean isVersionLower(String current, String other) {
        String[] a = (current == null ? "" : current).split("\\."), b = (other == null ? "" : other).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0, y = i < b.length ? toInt(b[i]) : 0;
            if (x != y)
                return x < y;
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are stripped first, so "3beta" reads as 3; an empty result, or a number
            // too large for int, throws and counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void restartAppAfterLogout(Context context) {
        // commit writes the logged-out flag synchronously, so it is stored before the activities
        // are finished and the splash screen starts in a fresh task.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("login", false).commit();
        BaseActivity.finishAll();
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK removes any
        // remaining back stack.
        context.startActivity(new Intent(context, SplashActivity.class).putExtra("restart", "restart")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void relogin(Context context) {
        restartAppAfterLogout(context);
    }

    public static void handleForbidden(Context context) {
        restartAppAfterLogout(context);
    }

    public static void startLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void showErrorToast(int statusCode) {
        String message;
        // Codes 40 and 0 get fixed messages and 404 gets its own; codes from 500 up and all others
        // include the code, so 503 shows 服务器错误(503) and 401 shows 请求失败(401).
        if (statusCode == 40)
            message = "暂无网络";
        else if (statusCode == 0)
            message = "连接服务器失败";
        else if (statusCode == 404)
            message = "请求的地址不存在";
        else if (statusCode >= 500)
            message = "服务器错误(" + statusCode + ")";
        else
            message = "请求失败(" + statusCode + ")";
        ToastUtils.show(message);
    }

    public static void showRequestFailure(int statusCode) {
        showErrorToast(statusCode);
    }

    public static void handleFailure(int statusCode) {
        showErrorToast(statusCode);
    }

    public static void showRequestErrorOrCheckNetwork(Context context, int statusCode) {
        // When the device is offline, the network hint replaces the status-code message.
        if (NetworkChecker.isNetworkAvailable(context))
            showErrorToast(statusCode);
        else
            ToastUtils.show("网络不可用，请检查网络设置");
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only when the active network is connected and is of Wi-Fi type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void toggleSoftInput(Activity activity) {
        ViewHelper.hideKeyboard(activity);
    }

    public static void loadDefaultAvatar(ImageView view, Context context) {
        view.setImageResource(R.drawable.default_avatar);
    }

    public static void loadAvatar(String gender, String url, ImageView view, Context context) {
        // A non-empty URL is loaded by Picasso, with the default avatar as placeholder and on
        // error. Without a URL, gender text containing 男 or 女 picks the matching drawable, and
        // anything else gets the default.
        if (!TextUtils.isEmpty(url))
            Picasso.with(context).load(url).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(view);
        else if (gender != null && gender.contains("男"))
            view.setImageResource(R.drawable._2man);
        else if (gender != null && gender.contains("女"))
            view.setImageResource(R.drawable._2woman);
        else
            loadDefaultAvatar(view, context);
    }

    public static long toMillis(String time) {
        return TimeUtils.toMillis(time);
    }

    public static long parseTime(String time) {
        return TimeUtils.toMillis(time);
    }

    public static long parseTimeMillis(String time) {
        return TimeUtils.toMillis(time);
    }

    public static long parseDateMinute(String time) {
        return TimeUtils.toMillis(time);
    }

    public static long parseDateTimeNormalized(String time) {
        return TimeUtils.toMillis(time);
    }
}
