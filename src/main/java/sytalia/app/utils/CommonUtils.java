package sytalia.app.utils;

import android.content.Context;
import android.widget.ImageView;

/** Request error, sign-in and avatar helpers under their second names (see AppUtils). */
public class CommonUtils {
    /**
     * Each method here only forwards to AppUtils.
     */
    public static void showHttpError(int statusCode) {
        AppUtils.showErrorToast(statusCode);
    }

    public static void toLogin(Context context) {
        AppUtils.relogin(context);
    }

    public static void setDefaultAvatar(ImageView view, Context context) {
        AppUtils.loadDefaultAvatar(view, context);
    }
}
