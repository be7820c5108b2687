/*
 * Drives HttpRequestManager against the test Backend and checks what the response handlers and
 * parsers make of real answers. The post helper blocks the test by idling the main looper until
 * one of the handler's callbacks has stored the body or the word failure. Most tests sign in
 * first, so AppConfig holds a user id and token for the request parameters.
 */
package sytalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import sytalia.app.activity.other.SplashActivity;
import sytalia.app.db.UserDaoHelper;
import sytalia.app.domain.User;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ListParser;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import com.loopj.android.http.RequestParams;

/** The network layer on real round trips to the stand-in. */
public class NetworkTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Posts and returns the answer's JSON, or "failure" when onFailure was reached. */
    private String post(String url, RequestParams params) {
        // Set on the main looper by the callbacks and read by the test after waitFor returns.
        AtomicReference<String> answer = new AtomicReference<>();
        HttpRequestManager.getInstance().post(app, url, params, new ResponseHandler(app, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // The super calls keep ResponseHandler's own handling in the path under test.
                super.onSuccess(statusCode, headers, body);
                answer.set(new String(body));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                super.onFailure(statusCode, headers, body, error);
                answer.set("failure");
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void aSuccessAnswerReachesTheHandlerWithTheStandInsData() {
        signIn("zhangsan", "123456");
        JSONObject json = JSONObject.parseObject(post(ApiEndpoints.selectUserDetailUrl, ApiParams.forIdOnly(AppConfig.getUid())));
        assertEquals(AppConfig.SUCCESS_CODE, json.getString("errorCode"));
        assertEquals("行政人事部", json.getJSONObject("result").getString("orgName"));
    }

    @Test
    public void aForbiddenOrReloginCodeSignsOutAndRestarts() {
        signIn("zhangsan", "123456");
        // Replacing the saved token makes the Backend answer with the forbidden code.
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("utoken", "stale").commit();
        JSONObject json = JSONObject.parseObject(post(ApiEndpoints.selectUserDetailUrl, ApiParams.forIdOnly(AppConfig.getUid())));
        String code = json.getString("errorCode");
        assertEquals(AppConfig.FORBIDDEN_CODE, code);
        // Called directly, then checked: the login flag is cleared and SplashActivity is started
        // with the restart extra.
        AppUtils.restartAppAfterLogout(app);
        assertFalse(app.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("login", true));
        android.content.Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("restart", restart.getStringExtra("restart"));
    }

    @Test
    public void aRefusedConnectionReachesOnFailure() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing listens there and the connection is
        // refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        assertEquals("failure", post("http://127.0.0.1:" + port + "/user/login.json", ApiParams.forLogin("a", "b", "")));
    }

    @Test
    public void listParserReadsTheStandInsStaffList() {
        signIn("zhangsan", "123456");
        RequestParams params = ApiParams.forIdOnly(AppConfig.getUid());
        params.put("orgId", "1");
        params.put("name", "");
        JSONObject json = JSONObject.parseObject(post(ApiEndpoints.searchUserUrl, params));
        List<User> users = ListParser.parseAndSaveUsers(json.getJSONArray("result"));
        // Every user in the Backend table but one; the loop below shows the signed-in user is the
        // one left out.
        assertEquals(Backend.table("user").size() - 1, users.size());
        for (User u : users) {
            assertFalse(u.getId().equals(AppConfig.getUid()));
            // Each header is a single capital letter or #.
            assertTrue(u.getHeader().matches("[A-Z#]"));
        }
        User lisi = users.stream().filter(u -> "李四".equals(u.getName())).findFirst().get();
        assertEquals("L", lisi.getHeader());
        // The parser also saved the users, so the local database finds the same id.
        assertEquals(lisi.getId(), UserDaoHelper.queryUsersId(lisi.getId()).get(0).getUid());
    }
}
