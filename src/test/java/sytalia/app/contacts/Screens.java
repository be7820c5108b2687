package sytalia.app.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.ChatActivity;
import sytalia.app.activity.im.MainActivity;

/** What the contact and chat tests share: opening the screen a screen starts, and reading list rows. */
abstract class Screens extends AppTest {

    /**
     * Resetting after each test as well undoes tests that edit the store's objects in place.
     */
    @Before
    @After
    public void seeded() {
        Backend.reset();
    }

    /** Signs in and forgets the screens started so far. */
    void signedIn(String account) {
        signIn(account, "123456");
        // Afterwards next() sees only starts made after the sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Starts the screen the activity starts next, as the system does. */
    static Activity next(Activity from) {
        // The start can come from work finished after the click, so the queue is polled until it
        // fills.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Drops every other queued start, so the following next() cannot pick up a stale one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        try {
            // setup() takes the screen through create, start and resume, with the same intent as
            // its getIntent().
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void result(Activity caller, Activity done) {
        // The finished screen's own intent identifies the request, and next() built it from the
        // intent the caller started.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    static Activity work(String name) {
        Activity main = start(MainActivity.class, new Intent());
        ListView list = (ListView) main.findViewById(R.id.work_list);
        // The work list's entries are their names, so they are matched by equals.
        for (int i = 0; i < list.getCount(); i++) if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        return next(main);
    }

    /** A group's chat, as the group list opens it. */
    static ChatActivity groupChat(String groupId, String name) {
        return start(ChatActivity.class, new Intent().putExtra("chatType", 2).putExtra("groupId", groupId).putExtra("groupName", name));
    }

    static Activity details(Activity chat) {
        chat.findViewById(R.id.rightTextViewBtn).performClick();
        return next(chat);
    }

    /** The details' member grid, once it holds count cells. */
    static GridView grid(Activity details, int count) {
        GridView grid = (GridView) details.findViewById(R.id.gridview);
        // Cells arrive after loading, and the count includes the add, remove and count cells.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Each row's view, as its adapter draws it. */
    static List<View> rows(AdapterView<?> list) {
        List<View> rows = new ArrayList<>();
        // Each call builds a new, unattached view for the row.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        // An id of 0 means the row view itself is the TextView.
        for (View row : rows(list)) out.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        return out;
    }

    /** Clicks (as an item click) the row whose view id shows the text. */
    static void pick(AdapterView<?> list, int id, String text) {
        // A missing text gives -1, and get(-1) then fails the test.
        int i = texts(list, id).indexOf(text);
        list.performItemClick(rows(list).get(i), i, i);
    }
}
