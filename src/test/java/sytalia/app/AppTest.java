package sytalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Base of the app's tests: the backend stand-in on a free loopback port, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        // Port 0 lets the system pick a free port; set in the static initializer so it is in place
        // before any test here runs.
        System.setProperty("sytalia.server", Backend.start(0));
    }

    @Before
    public void signedOut() {
        // Each test starts signed out.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Lets this test's requests be answered before it ends, so that no late answer reaches the next test. */
    @After
    public void awaitRequests() throws Exception {
        // Reads private fields by name, the static "client" and its "requestMap"; renaming either
        // breaks every test.
        java.lang.reflect.Field client = sytalia.app.net.HttpRequestManager.class.getDeclaredField("client");
        java.lang.reflect.Field requests = com.loopj.android.http.AsyncHttpClient.class.getDeclaredField("requestMap");
        client.setAccessible(true);
        requests.setAccessible(true);
        java.util.Map<?, java.util.List<com.loopj.android.http.RequestHandle>> map =
                (java.util.Map<?, java.util.List<com.loopj.android.http.RequestHandle>>) requests.get(client.get(null));
        // Waits for every request handle to finish, then idles once more so callbacks posted by
        // the last answers run now, not in the next test.
        waitFor(() -> map.values().stream().flatMap(java.util.List::stream).allMatch(com.loopj.android.http.RequestHandle::isFinished));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as the app does (LoginActivity); returns once the saved login is this account's. */
    protected void signIn(String account, String password) {
        Activity login = Robolectric.setupActivity(sytalia.app.activity.other.LoginActivity.class);
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        android.content.SharedPreferences saved = login.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Clearing the flag first makes the wait below pass only on this sign-in, not on a login
        // saved earlier.
        saved.edit().putBoolean("login", false).commit();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> saved.getBoolean("login", false) && account.equals(saved.getString("loginaccount", "")));
    }

    protected static void type(Activity a, int id, String text) {
        ((android.widget.TextView) a.findViewById(id)).setText(text);
    }

    /** Idles the main looper until the condition holds (answers from the stand-in come in on it). */
    protected static void waitFor(Callable<Boolean> condition) {
        // Gives up after 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The pause lets the server thread answer between idles.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // AssertionError passes through unwrapped, so timeouts and failed checks inside the
            // condition keep their message; other exceptions become unchecked.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** As waitFor, moving the clock on as it idles: Picasso hands its answers over in batches, after a delay. */
    protected static void waitForDelayed(Callable<Boolean> condition) {
        waitFor(() -> {
            // Each check first moves the clock on 250 ms.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return condition.call();
        });
    }

    /** The image Picasso puts into the view, once it has. */
    protected static android.graphics.drawable.Drawable image(android.widget.ImageView view) {
        waitForDelayed(() -> view.getDrawable() != null);
        return view.getDrawable();
    }

    /** The non-null items of a list's adapter, each as the given text. */
    protected static java.util.List<String> rows(android.widget.ListView list, java.util.function.Function<Object, String> text) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        android.widget.Adapter a = list.getAdapter();
        // A null adapter gives an empty list; null items are skipped.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) != null) {
                rows.add(text.apply(a.getItem(i)));
            }
        }
        return rows;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
