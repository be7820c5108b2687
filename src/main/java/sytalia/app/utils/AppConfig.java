/*
 * Central constants and settings. Server addresses are resolved once, when the class loads, while
 * the signed-in user's values are read from the "login" preferences on every call.
 */
package sytalia.app.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import sytalia.app.MyApp;

/** App settings: server addresses, answer codes, storage folders and the signed-in user's data. */
public class AppConfig {
    public static final String SUCCESS_CODE = "0";
    public static final String FORBIDDEN_CODE = "403";
    public static final String RELOGIN_CODE = "401";
    public static final String PLEASE_SELECT_HINT = "请选择";
    public static final String filePrefix = "sytalia_";
    public static final String HX_USERNAME_PREFIX = filePrefix;
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sytalia/";
    public static final String PDF_DIR = ROOT_DIR + "pdf/";
    /**
     * Static fields initialize in text order, so BASE_URL is set before HAWKEYE_URL and LIVE_URL
     * use it as their default; preference changes made later do not affect these values.
     */
    public static final String BASE_URL = setting("url", "sytalia.server", "http://127.0.0.1:8080");
    public static final String HAWKEYE_URL = setting("hawkeye", "sytalia.hawkeye", BASE_URL + "/hawkeye");
    public static final String LIVE_URL = setting("live", "sytalia.live", BASE_URL);

    /**
     * A non-empty value under key in the "server" preferences wins; otherwise the system property
     * is used, and def is used when that is absent too.
     */
    private static String setting(String key, String property, String def) {
        Context context = MyApp.getMyAppContext();
        String value = context == null ? null : context.getSharedPreferences("server", Context.MODE_PRIVATE).getString(key, null);
        return TextUtils.isEmpty(value) ? System.getProperty(property, def) : value;
    }

    /**
     * Returns an empty string when the app context is not yet available or the key is missing, so
     * these getters never hand back null.
     */
    private static String login(String key) {
        Context context = MyApp.getMyAppContext();
        return context == null ? "" : context.getSharedPreferences("login", Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getUid() {
        return login("uid");
    }

    public static String getUserId() {
        return login("uid");
    }

    public static String getToken() {
        return login("utoken");
    }

    public static String getOrgId() {
        return login("orgid");
    }

    public static String getUserName() {
        return login("uname");
    }

    public static String getLoginAccount() {
        return login("loginaccount");
    }
}
