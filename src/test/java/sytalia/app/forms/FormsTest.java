package sytalia.app.forms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.work.approval.AddApprovalActivity;
import sytalia.app.widget.wheel.WheelView;

/** Helpers of the forms' tests: zhangsan signed in, 新建申请 open from the work tab, pickers, choosers, the stand-in. */
abstract class FormsTest extends AppTest {

    /** A Monday two weeks ahead; the working days of its week follow it. */
    static final LocalDate MONDAY = LocalDate.now().plusWeeks(2).with(DayOfWeek.MONDAY);

    MainActivity main;
    AddApprovalActivity add;

    @Before
    public void openNewApplication() {
        Backend.reset();
        signIn("zhangsan", "123456");
        main = start(MainActivity.class, new Intent());
        add = work("新建申请", AddApprovalActivity.class);
        // Waits until "wstime" is stored in "kao_qin", so forms opened later can read it.
        waitFor(() -> !main.getSharedPreferences("kao_qin", 0).getString("wstime", "").isEmpty());
    }

    <T extends Activity> T work(String name, Class<T> cls) {
        ListView work = (ListView) main.findViewById(R.id.work_list);
        for (int i = 0; i < work.getAdapter().getCount(); i++) {
            // Items are compared to the name by equals. Every matching item is clicked, and next()
            // picks the start it needs.
            if (name.equals(work.getAdapter().getItem(i))) {
                work.performItemClick(null, i, 0);
            }
        }
        return next(main, cls);
    }

    /** The form behind the item of the new-application menu. */
    <T extends Activity> T form(int item, Class<T> cls) {
        ((ViewGroup) add.findViewById(R.id.id_menulayout)).getChildAt(item).performClick();
        return next(add, cls);
    }

    /** The screen the activity started (skipping earlier starts), started the same way. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent;
        do {
            // Starts of other screens are consumed and dropped. If none matches, the intent
            // becomes null and the loop throws.
            intent = shadowOf(from).getNextStartedActivity();
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return start(cls, intent);
    }

    /** Runs the screen the activity starts for a result, lets it be used, and hands its result back. */
    static <T extends Activity> void choose(Activity from, Class<T> cls, Consumer<T> use) {
        IntentForResult[] r = new IntentForResult[1];
        // Polls until a start for this screen shows up. Any non-matching start seen while waiting
        // is lost.
        waitFor(() -> (r[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && cls.getName().equals(r[0].intent.getComponent().getClassName()));
        T screen = start(cls, r[0].intent);
        use.accept(screen);
        // The result is read after use has run, so use must do whatever sets it, such as pressing
        // 确定.
        shadowOf(from).receiveResult(r[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The texts of the list's rows (as its adapter makes them). */
    static String rows(Activity a, int list) {
        AdapterView<?> view = (AdapterView<?>) a.findViewById(list);
        StringBuilder s = new StringBuilder();
        // A list with no adapter yet reads as the empty string.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            // One line per row. Each row's text is its TextViews' texts, each followed by a space.
            s.append(text(view.getAdapter().getView(i, null, view))).append('\n');
        }
        return s.toString();
    }

    /** Clicks the first row holding the text, once the stand-in's answer shows it. */
    static void row(Activity a, int list, String text) {
        waitFor(() -> rows(a, list).contains(text));
        AdapterView<?> view = (AdapterView<?>) a.findViewById(list);
        // Row index is the number of newlines before the first match. Example: "a \nb \n" with "b"
        // gives "a \n", split into 2 parts, so index 1. The text must not span rows.
        int i = rows(a, list).substring(0, rows(a, list).indexOf(text)).split("\n", -1).length - 1;
        view.performItemClick(view.getAdapter().getView(i, null, view), i, 0);
    }

    static String text(View v) {
        // Depth first, with a parent's own text before its children's.
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + " " : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks the field and turns its picker's wheels: the day (if any), the hour or slot, the minute; then 确定. */
    static void pick(Activity a, int field, LocalDate day, int hour, int minute) {
        a.findViewById(field).performClick();
        // Year comes before month and day. A wheel that is missing or hidden is skipped.
        int[] wheels = {R.id.time_year, R.id.time_month, R.id.time_day, R.id.time_hour, R.id.time_minute};
        for (int i = 0; i < wheels.length; i++) {
            WheelView w = (WheelView) popup().findViewById(wheels[i]);
            if (w != null && w.getVisibility() == View.VISIBLE) {
                // The year wheel moves from its current item by the year difference, so it must
                // start on the current year. Month and day items are 0-based. The hour value is
                // the wheel's item index.
                w.setCurrentItem(i == 0 ? w.getCurrentItem() + day.getYear() - LocalDate.now().getYear() : i == 1 ? day.getMonthValue() - 1
                        : i == 2 ? day.getDayOfMonth() - 1 : i == 3 ? hour : minute);
            }
        }
        popup().findViewById(R.id.okBtn).performClick();
    }

    /** 提交, 确定 in the confirmation; waits until the stand-in's answer closed the form or a message shows. */
    static void send(Activity form) {
        // Cleared so toast() only shows what this send produced.
        ShadowToast.reset();
        form.findViewById(R.id.sendBtn).performClick();
        // The confirmation dialog is pressed only when one is showing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        }
        // Ends when the form closes or any toast appears, so callers must check which happened.
        waitFor(() -> form.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static JSONObject last() {
        List<JSONObject> flows = Backend.table("flows");
        // The newest flow; throws if none has been filed.
        return flows.get(flows.size() - 1);
    }

    static String form(JSONObject flow, String key) {
        return flow.getJSONObject("flowObject").getString(key);
    }
}
