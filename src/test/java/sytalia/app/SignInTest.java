/*
 * Runs sign-in through the real screens against the Backend in three cases. The first starts from
 * the splash with no saved login, the second uses empty or wrong input, and the third starts from
 * the splash with a saved login. Each test starts signed out. next waits until an activity asks to
 * start another and hands back that intent.
 */
package sytalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.other.LoginActivity;
import sytalia.app.activity.other.SplashActivity;
import sytalia.app.utils.AppConfig;

public class SignInTest extends AppTest {

    private static Intent next(android.app.Activity a) {
        // peek leaves the intent queued so the get below can take it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void signsInFromTheSplashToTheMainScreen() {
        // Because the login preferences are cleared before each test, the splash goes to the login
        // screen.
        Intent toLogin = next(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, toLogin);
        type(login, R.id.et_account, "zhangsan");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();

        Intent toMain = next(login);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("张三", AppConfig.getUserName());
        // A successful sign-in leaves AppConfig with the token stored in the Backend's user row
        // for that account.
        assertEquals(Backend.find("user", "account", "zhangsan").getString("token"), AppConfig.getToken());
        assertEquals(AppConfig.filePrefix + AppConfig.getUid(), EMChatManager.getInstance().getCurrentUser());
        // Starting the main screen checks that it can set up with this login.
        start(MainActivity.class, toMain);
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_account, "zhangsan");
        // Only the account is filled in, so the empty-field message is expected.
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "请输入账号和密码".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in starts nothing and leaves the login flag false.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .getBoolean("login", false));
    }

    @Test
    public void theSplashSignsInWithTheSavedLogin() {
        // The account and password saved as the app stores them; the splash signs in with them
        // without showing the login screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putBoolean("login", true).putString("loginaccount", "lisi").putString("psw", "123456").commit();
        Intent toMain = next(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("李四", AppConfig.getUserName());
        assertEquals(AppConfig.filePrefix + AppConfig.getUid(), EMChatManager.getInstance().getCurrentUser());
    }
}
