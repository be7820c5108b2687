package sytalia.app.centre;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.model.ApprovalItem;

/** Helpers of the approval centre's tests: the seeded store, list rows, the screens a screen starts. */
abstract class CentreTest extends AppTest {

    @Before
    public void seeded() {
        // Tests change flow statuses and delete flows, so each one starts again from the seeded
        // store.
        Backend.reset();
    }

    /** Forgets the screens started so far (then a new sign-in's own start is awaited). */
    static void drain() {
        // Empties the queue of started screens, so a later next() reads a start made after this
        // call and not an older one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The subjects of the flows a list shows. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // Polling may begin before the list has an adapter; the list then reads as empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ApprovalItem) out.add(((ApprovalItem) list.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /** Clicks the row of that subject, or the work tab's entry of that name. */
    static void click(AdapterView<?> list, String row) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Every matching row is clicked. Entries that are not ApprovalItem, such as the work
            // tab's names, are compared with equals.
            if (row.equals(item instanceof ApprovalItem ? ((ApprovalItem) item).getName() : item)) list.performItemClick(null, i, 0);
        }
    }

    /** The screen the app started last, started the same way. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The same intent starts the screen, so the extras the app put in reach it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static JSONObject flow(String id) {
        return Backend.find("flows", "id", id);
    }

    /** Answers "yes" in the confirmation dialog on screen. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }
}
