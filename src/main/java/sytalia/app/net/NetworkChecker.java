/*
 * Reports whether the device's active network is connected.
 */
package sytalia.app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sytalia.app.MyApp;

/** Whether the device has a connected network. */
public class NetworkChecker {
    public static boolean isNetworkAvailable(Context context) {
        // A null context falls back to the application context, and a missing ConnectivityManager
        // or no active network gives false.
        Context c = context != null ? context : MyApp.getMyAppContext();
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
