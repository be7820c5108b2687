/*
 * Application that records itself in a static field when created, so other code can reach the app
 * context, and sets up the file downloader library at start.
 */
package sytalia.app;

import android.app.Application;
import android.content.Context;

/** The application: holds the app context and the chat account signed in with. */
public class MyApp extends Application {
    private static MyApp instance;
    public static String currentUserNick = "";
    private String userName, password;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.liulishuo.filedownloader.FileDownloader.setup(this);
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static Context getMyAppContext() {
        // Returns null if called before onCreate has run.
        return instance;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
