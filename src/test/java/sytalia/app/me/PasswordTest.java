/*
 * Drives the two password screens through Robolectric against Backend. In the forgotten-password
 * flow, opened from the sign-in screen, the code is read back from Backend's smsCode records and
 * typed in. In the change-password flow the old password must match before the new one is saved.
 * Each step asserts the exact toast text, and where it matters also the password Backend holds
 * afterwards.
 */
package sytalia.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.other.Forget;
import sytalia.app.activity.other.LoginActivity;
import sytalia.app.activity.other.ModifyPsw;
import sytalia.app.activity.other.Setting;
import sytalia.app.utils.AppConfig;

/** Forgotten password (a code sent to the phone, then a new one set) and the change of password. */
public class PasswordTest extends AppTest {

    @Before
    public void fresh() {
        // Both tests assert a seeded password (123456) before changing it, so each must start from
        // the seeded data.
        Backend.reset();
    }

    /**
     * Clicks the view, then waits until the latest toast equals the given text exactly, so the
     * next step runs only after the screen has answered.
     */
    private static void click(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentToThePhone() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_forget).performClick();
        Forget forget = start(Forget.class, shadowOf(login).getNextStartedActivity());
        assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.titleTextView)).getText().toString());
        // Ten digits, one short of the eleven-digit numbers used next, so the format check rejects
        // it before any registration lookup.
        type(forget, R.id.editText1, "1380000005");
        click(forget, R.id.get_pass, "手机号格式不正确");
        // Well formed but not a registered number, so the registration check fires instead.
        type(forget, R.id.editText1, "13900000099");
        click(forget, R.id.get_pass, "该手机号未注册");
        type(forget, R.id.editText1, "13800000005");
        click(forget, R.id.get_pass, "验证码已发送");
        assertFalse(forget.findViewById(R.id.get_pass).isEnabled());
        // Takes the last smsCode record for this number, the most recently sent code, rather than
        // predicting its value.
        List<JSONObject> sent = Backend.where("smsCode", "mobile", "13800000005");
        String code = sent.get(sent.size() - 1).getString("code");

        type(forget, R.id.editText2, code);
        type(forget, R.id.et_new_psw, "abc123");
        type(forget, R.id.et_new_psw2, "abc124");
        click(forget, R.id.nextBtn, "两次输入的新密码不一致！");
        type(forget, R.id.et_new_psw2, "abc123");
        // A six-digit code sure to differ from the real one: 000000, or 000001 when the real code
        // happens to be 000000.
        type(forget, R.id.editText2, code.equals("000000") ? "000001" : "000000");
        click(forget, R.id.nextBtn, "验证码错误");
        // The rejected code left user 5's seeded password unchanged.
        assertEquals("123456", Backend.user("5").getString("password"));
        type(forget, R.id.editText2, code);
        click(forget, R.id.nextBtn, "密码已重置，请重新登录");
        assertEquals("abc123", Backend.user("5").getString("password"));
        assertTrue(forget.isFinishing());
        // Reusing the code that just succeeded is refused, so a sent code resets the password
        // once.
        click(forget, R.id.nextBtn, "验证码错误");

        signIn("sunqi", "abc123");
        assertEquals("孙七", AppConfig.getUserName());
        Setting setting = start(Setting.class, new Intent());
        setting.findViewById(R.id.modifypswlayout).performClick();
        // Reached from settings, the same Forget screen carries the change-password title instead
        // of the forgotten-password one.
        forget = start(Forget.class, shadowOf(setting).getNextStartedActivity());
        assertEquals("修改密码", ((TextView) forget.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void theOldPasswordIsCheckedBeforeTheNewOneIsSaved() {
        signIn("qianjiu", "123456");
        ModifyPsw modify = start(ModifyPsw.class, new Intent());
        type(modify, R.id.oldPswEditText, "123457");
        type(modify, R.id.newPswEditText, "654321");
        type(modify, R.id.new2PswEditText, "654321");
        click(modify, R.id.rightTextViewBtn, "旧密码不正确");
        type(modify, R.id.oldPswEditText, "123456");
        type(modify, R.id.new2PswEditText, "654320");
        click(modify, R.id.rightTextViewBtn, "两次输入的新密码不一致！");
        // The pair still differs (6543 against 654320), yet the too-short toast is shown, so
        // length is checked before the match.
        type(modify, R.id.newPswEditText, "6543");
        click(modify, R.id.rightTextViewBtn, "新密码不能少于6位！");
        // None of the three rejected attempts reached Backend.
        assertEquals("123456", Backend.user("7").getString("password"));

        type(modify, R.id.newPswEditText, "654321");
        type(modify, R.id.new2PswEditText, "654321");
        click(modify, R.id.rightTextViewBtn, "修改成功");
        assertTrue(modify.isFinishing());
        assertEquals("654321", Backend.user("7").getString("password"));
        // The login preferences' stored psw is updated along with Backend's copy.
        assertEquals("654321", modify.getSharedPreferences("login", Context.MODE_PRIVATE).getString("psw", ""));
    }
}
