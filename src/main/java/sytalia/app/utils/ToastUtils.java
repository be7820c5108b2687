/*
 * Shows short or long toasts and writes debug or error log lines. Every toast method funnels into
 * the private toast method, which turns the message into text, picks a context and shows the toast
 * on the main thread. The many public names are second names for a few fixed messages or for
 * showing a given message. Calls without a context fall back to the app-wide context from MyApp.
 * Methods taking a Class use its simple name as the log tag, and the rest log under "sytalia".
 */
package sytalia.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import sytalia.app.MyApp;

/** Short messages to the user (toasts) and log lines. */
public class ToastUtils {
    private static final String DATA_ERROR = "数据错误";

    private static void toast(final Context context, Object message, final int length) {
        // Null becomes "" and empty text shows nothing. Other objects are shown through toString,
        // so show(5) displays "5".
        final String text = message == null ? "" : message.toString();
        // Using the application context keeps the toast from holding on to an activity; if no
        // context is found anywhere, nothing is shown.
        final Context c = context != null ? context.getApplicationContext() : MyApp.getMyAppContext();
        if (TextUtils.isEmpty(text) || c == null)
            return;
        Runnable r = new Runnable() {
            public void run() {
                Toast.makeText(c, text, length).show();
            }
        };
        // Toast needs a thread with a Looper, so a call from another thread is posted to the main
        // thread and shown later, while a call on the main thread shows at once.
        if (Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            new Handler(Looper.getMainLooper()).post(r);
    }

    public static void show(Object message) {
        toast(null, message, Toast.LENGTH_SHORT);
    }

    /**
     * This takes a context but only shows the fixed data-error message.
     */
    public static void show(Context context) {
        showDataError(context);
    }

    public static void showToast(Object message) {
        show(message);
    }

    public static void showToast(Context context, Object message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context) {
        showDataError(context);
    }

    public static void showMessage(Object message) {
        show(message);
    }

    public static void showMessage(Context context, Object message) {
        showToast(context, message);
    }

    public static void showText(Object message) {
        show(message);
    }

    public static void toast(Object message) {
        show(message);
    }

    public static void showValue(Object message) {
        show(message);
    }

    public static void showWithContext(Context context, Object message) {
        showToast(context, message);
    }

    public static void showToastWithContext(Context context, Object message) {
        showToast(context, message);
    }

    /**
     * Only this method uses Toast.LENGTH_LONG.
     */
    public static void showLongToast(Context context, Object message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    public static void showNoData() {
        show("暂无数据");
    }

    public static void showNoDataToast() {
        showNoData();
    }

    public static void showEmptyHint() {
        showNoData();
    }

    public static void showNoMoreData() {
        show("没有更多数据了");
    }

    public static void showDataError(Context context) {
        showToast(context, DATA_ERROR);
    }

    public static void showParseError(Context context) {
        showDataError(context);
    }

    public static void showError(Context context) {
        showDataError(context);
    }

    public static void showErrorToast(Context context) {
        showDataError(context);
    }

    public static void showErrorMessage(Context context) {
        showDataError(context);
    }

    public static void showExceptionToast(Context context) {
        showDataError(context);
    }

    public static void showLoadError(Context context) {
        showToast(context, "加载失败");
    }

    public static void showRequestError(Context context) {
        showToast(context, "请求失败");
    }

    public static void showDefaultError(Context context) {
        showRequestError(context);
    }

    /**
     * With no context given, the request-error toast uses the app-wide context.
     */
    public static void showDefaultError() {
        showRequestError(null);
    }

    public static void showUnknownError(Context context) {
        showToast(context, "未知错误");
    }

    public static void showNetworkError(Context context) {
        showToast(context, "网络连接错误");
    }

    public static void showServerErrorToast() {
        show("服务器错误");
    }

    public static void showLoginExpiredToast() {
        show("登录已失效，请重新登录");
    }

    /**
     * Writes an error log line under the class's simple name and shows no toast.
     */
    public static void showError(Class<?> cls, String message) {
        logError(cls, message);
    }

    public static void log(Class<?> cls, String message) {
        Log.d(cls.getSimpleName(), message);
    }

    public static void log(String message) {
        Log.d("sytalia", message);
    }

    public static void logError(Class<?> cls, String message) {
        Log.e(cls.getSimpleName(), message);
    }

    /**
     * String.valueOf turns null into "null", so this never passes null to Log.d.
     */
    public static void print(Object message) {
        Log.d("sytalia", String.valueOf(message));
    }

    public static void doNothing(String message) {
        Log.d("sytalia", message);
    }
}
