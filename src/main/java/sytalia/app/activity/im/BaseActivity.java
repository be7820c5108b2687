package sytalia.app.activity.im;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Base of the app's screens: the title bar's back button, and closing every open screen at once. */
public class BaseActivity extends FragmentActivity {
    /**
     * Every screen from its onCreate to its onDestroy, in creation order; static, so it spans the
     * whole process.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so finishAll never reaches a destroyed screen.
        activities.remove(this);
        super.onDestroy();
    }

    public void back(View view) {
        finish();
    }

    /** Whether the screen is open. */
    public boolean findActvivity(Activity activity) {
        return activity != null && activities.contains(activity);
    }

    /** Non-generic, so that showAtLocation(findViewById(...), ...) picks the View overload. */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static void finishAll() {
        // Loops over a copy, so removals from onDestroy cannot disturb the loop.
        for (Activity activity : new ArrayList<Activity>(activities))
            activity.finish();
        activities.clear();
    }
}
