package sytalia.app.notices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rows a pull-refresh list draws, and what the host does that Robolectric does not (pulling, binding the downloader). */
final class Rows {

    static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        // Header and footer views wrap the adapter. Unwrapping keeps positions counting data rows
        // only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static View row(ListView list, int i) {
        // This builds a fresh row with no convertView, not the one on screen. Clicks on it still
        // reach the adapter's listeners.
        return adapter(list).getView(i, null, list);
    }

    /** The text of view id in each row; empty while the list has no adapter. */
    static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // The adapter is checked on every pass, so a list without one yields an empty list instead
        // of failing.
        for (int i = 0; list.getAdapter() != null && i < adapter(list).getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static void click(ListView list, int id, String text) {
        // The text must be on a row. Otherwise indexOf gives -1 and getView fails.
        row(list, texts(list, id).indexOf(text)).performClick();
    }

    /** Clicks the work tab's entry of that name. */
    static void work(ListView list, String name) {
        // The adapter's items must be the entry names themselves. Every matching entry is clicked,
        // with position and id both set to the index.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
    }

    static void pull(ListView list) {
        // This drags from y 10 to y 600 at x 10, a 590 px pull down, and releases there.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
    }

    /** Binds FileDownloader's service in process, as Android would, and lets its delayed messages run. */
    static void bindDownloader() {
        Application app = RuntimeEnvironment.getApplication();
        // bindService to this component then connects to a binder built in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
    }

    static boolean tick() {
        // The main looper clock moves 100 ms. Returning true lets the call sit inside a waitFor
        // condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }
}
