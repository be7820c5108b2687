/*
 * Exercises the settings screen and the screens it opens. It covers theme colour, About and
 * message settings, clearing cached files, the update offer and its download, editing the latest
 * version record, the server address with the restart it triggers, and signing out. The field
 * setting holds the Setting activity that next and open click on, so it must be assigned before
 * those helpers run. Dialog confirmations and toasts are awaited through waitFor rather than read
 * straight away.
 */
package sytalia.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.ImSettingActivity;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.other.AboutUS;
import sytalia.app.activity.other.ChangeThemeActivity;
import sytalia.app.activity.other.ChangeVersionActivity;
import sytalia.app.activity.other.LoginActivity;
import sytalia.app.activity.other.SetUrlActivity;
import sytalia.app.activity.other.Setting;
import sytalia.app.activity.other.SplashActivity;
import sytalia.app.utils.AppConfig;

/** Settings: theme, versions and the update, message settings, cache, server URL and signing out; About. */
public class SettingsTest extends AppTest {
    /**
     * Assigned by setting(...) or directly in a test; next, open and barColor checks read it.
     */
    private Setting setting;

    @Before
    public void fresh() {
        Backend.reset();
    }

    /**
     * Every account used here signs in with the seeded password 123456.
     */
    private Setting setting(String account) {
        signIn(account, "123456");
        return setting = start(Setting.class, new Intent());
    }

    /**
     * Clicks the view with this id and asserts the intent it started names cls, so a wrong target
     * fails as a class-name mismatch.
     */
    private <T extends Activity> Intent next(int id, Class<T> cls) {
        setting.findViewById(id).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Starts the screen the click launched, so the returned activity really came from Setting's
     * intent.
     */
    private <T extends Activity> T open(int id, Class<T> cls) {
        return start(cls, next(id, cls));
    }

    /**
     * Clicks confirm on the most recent dialog, which must already be showing, then waits for the
     * toast.
     */
    private static void confirm(String toast) {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Assumes the top bar's background is a ColorDrawable; any other drawable throws
     * ClassCastException here.
     */
    private static int barColor(Activity a) {
        return ((ColorDrawable) a.findViewById(R.id.top_bar_main).getBackground()).getColor();
    }

    @Test
    public void theThemeColourIsKeptAndFollowedAndTheCacheCleared() throws Exception {
        setting("zhangsan");
        ChangeThemeActivity theme = open(R.id.change_theme, ChangeThemeActivity.class);
        theme.findViewById(R.id.ll_green).performClick();
        theme.findViewById(R.id.rightTextViewBtn).performClick();
        // The Setting screen opened before the change is awaited until its bar takes the
        // theme_zilan colour, so open screens follow the new theme.
        waitFor(() -> barColor(setting) == theme.getResources().getColor(R.color.theme_zilan));
        assertEquals(barColor(setting), barColor(theme));
        // The chosen theme is kept as "3" under change_color/num.
        assertEquals("3", theme.getSharedPreferences("change_color", Context.MODE_PRIVATE).getString("num", ""));
        // A screen started after the change shows the same colour, and About reports version v
        // 1.0.
        AboutUS about = start(AboutUS.class, new Intent());
        assertEquals(barColor(setting), barColor(about));
        assertEquals("v 1.0", ((TextView) about.findViewById(R.id.versiontv_)).getText().toString());
        next(R.id.ll_xiaoxishezhi, ImSettingActivity.class);

        // A 2048-byte file under ROOT_DIR/pdf gives the cache clearing something to delete.
        File cached = new File(AppConfig.ROOT_DIR, "pdf/notice.pdf");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        setting.findViewById(R.id.ll_clean).performClick();
        confirm("操作成功");
        assertFalse(cached.exists());
    }

    @Test
    public void theUpdateIsOfferedAndDownloadedFromTheStandIn() throws Exception {
        setting("zhangsan");
        // For this account the version-editing row is hidden; the next test uses an account that
        // can open it.
        assertEquals(View.GONE, setting.findViewById(R.id.ll_xiugai_banben).getVisibility());
        setting.findViewById(R.id.ll_banben).performClick();
        // Waits for the update dialog, which appears only after the version check answers.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The offered version, 1.1.0, is kept under updata/num.
        assertEquals("1.1.0", setting.getSharedPreferences("updata", Context.MODE_PRIVATE).getString("num", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_down).performClick();
        File apk = new File(AppConfig.ROOT_DIR, "xingdong.apk");
        // Waits until the download has written bytes, then compares the whole file content.
        waitFor(() -> apk.length() > 0);
        assertEquals("sytalia apk 1.1.0", new String(Files.readAllBytes(apk.toPath())));
        // A freshly started Setting shows the update marker once the newer version is known.
        assertEquals(View.VISIBLE, start(Setting.class, new Intent()).findViewById(R.id.iv_updata).getVisibility());
    }

    @Test
    public void theLatestVersionIsChangedOnTheVersionScreen() {
        setting("13900000000");
        ChangeVersionActivity version = open(R.id.ll_xiugai_banben, ChangeVersionActivity.class);
        // Waits for the loaded version, whose middle part reads 1.
        waitFor(() -> "1".equals(((TextView) version.findViewById(R.id.tv_two)).getText().toString()));
        version.findViewById(R.id.tv_down).performClick();
        // An empty third part makes the version invalid, so saving is refused.
        type(version, R.id.et_three, "");
        version.findViewById(R.id.tv_save).performClick();
        confirm("版本号格式不正确");
        type(version, R.id.et_two, "0");
        type(version, R.id.et_three, "0");
        version.findViewById(R.id.tv_save).performClick();
        // With the middle and third parts set to 0, the save is accepted.
        confirm("修改成功");
        waitFor(() -> "0".equals(((TextView) version.findViewById(R.id.tv_two)).getText().toString()));
        // The third appversion row now holds 1.0.0, built from the entered parts.
        assertEquals("1.0.0", Backend.table("appversion").get(2).getString("appNum"));

        // After the latest version is lowered to 1.0.0, the same check that offered 1.1.0 reports
        // the app as up to date.
        setting.findViewById(R.id.ll_banben).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theServerUrlIsSetAndTheAppRestarted() {
        setting("zhangsan");
        SetUrlActivity url = open(R.id.ll_xiugai_url, SetUrlActivity.class);
        // The field starts out holding AppConfig.BASE_URL.
        assertEquals(AppConfig.BASE_URL, ((TextView) url.findViewById(R.id.et_url)).getText().toString());
        // Without a scheme the address is refused, and the process is left running.
        type(url, R.id.et_url, "10.0.0.2:8080");
        url.findViewById(R.id.rightTextViewBtn).performClick();
        assertEquals("请输入正确的服务器地址", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        type(url, R.id.et_url, "http://10.0.0.2:8080/ ");
        url.findViewById(R.id.rightTextViewBtn).performClick();
        assertEquals("http://10.0.0.2:8080", url.getSharedPreferences("server", Context.MODE_PRIVATE).getString("url", ""));
        // The restart goes through the application context to SplashActivity with a restart extra.
        // The login flag is cleared and the process kill is recorded by ShadowProcess.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("restart", restart.getStringExtra("restart"));
        assertFalse(url.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("login", true));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void signingOutClearsTheLoginAndReturnsToSignIn() {
        signIn("zhangsan", "123456");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_me).performClick();
        // Opens Setting from the Me tab's icon so the intent can later be handed back to main as a
        // result.
        main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView().findViewById(R.id.settingIcon).performClick();
        Intent toSetting = shadowOf(main).getNextStartedActivity();
        setting = start(Setting.class, toSetting);
        setting.findViewById(R.id.logooutIcon).performClick();
        waitFor(setting::isFinishing);
        // Signing out finishes Setting with result code 11, clears user 1's token in Backend and
        // clears the login flag.
        assertEquals(11, shadowOf(setting).getResultCode());
        assertNull(Backend.user("1").get("token"));
        assertFalse(setting.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("login", true));

        // Robolectric delivers no result by itself, so code 11 is passed to main by hand. Main
        // then finishes and starts LoginActivity.
        shadowOf(main).receiveResult(toSetting, 11, null);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
