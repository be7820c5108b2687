package sytalia.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;

/** Helpers of the purchase and personnel approvals' tests: the seeded store, the work tab, rows, chosen screens. */
abstract class PurchaseBase extends AppTest {

    /**
     * Reset both before and after each test, so no test sees rows that another one stored.
     */
    @Before
    @After
    public void seeded() {
        Backend.reset();
    }

    /** Signs in (the password of the seeded users) and waits until the app holds that user's login. */
    void signInAs(String account) {
        signIn(account, "123456");
        // Sign-in completes later. The "" default means no account is held yet, so the wait lasts
        // until the given account is stored.
        waitFor(() -> account.equals(RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("loginaccount", "")));
    }

    /** Signs in and opens the work tab's entry of that name. */
    <T extends Activity> T work(String account, String entry, Class<T> cls) {
        signInAs(account);
        MainActivity main = start(MainActivity.class, new Intent());
        ListView work = main.findViewById(R.id.work_list);
        // Every row is scanned. A second match would start a second screen, and next would read
        // the first one.
        for (int i = 0; i < work.getAdapter().getCount(); i++) {
            if (entry.equals(work.getAdapter().getItem(i))) work.performItemClick(null, i, 0);
        }
        return next(main, cls);
    }

    /**
     * Takes the next started activity, checks its class and starts it with the same intent, so its
     * extras pass through.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Runs the screen the activity started for a result, lets it be used, and hands its result back. */
    static <T extends Activity> T choose(Activity from, Class<T> cls, Consumer<T> use) {
        IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        T screen = start(cls, r.intent);
        use.accept(screen);
        // Hands the screen's result code and data back to the caller, as the system does when the
        // screen returns.
        shadowOf(from).receiveResult(r.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /**
     * Depth-first over the view tree; true if any TextView shows exactly this text.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The position of the list's row that shows the text, -1 if none. */
    static int row(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is drawn afresh, with no recycled view, to read what it shows.
            if (shows(list.getAdapter().getView(i, null, list), text)) return i;
        }
        return -1;
    }

    /** Waits for the row that shows the text and clicks it (the adapter then draws the row as checked). */
    static void pick(AdapterView<?> list, String text) {
        // Rows arrive after loading, so the lookup waits for them.
        waitFor(() -> row(list, text) >= 0);
        int i = row(list, text);
        list.performItemClick(null, i, 0);
        // Drawn again so the adapter's checked state shows on the row.
        list.getAdapter().getView(i, null, list);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static JSONObject last(String table) {
        List<JSONObject> rows = Backend.table(table);
        // The last row is the newest stored; an empty table throws.
        return rows.get(rows.size() - 1);
    }
}
