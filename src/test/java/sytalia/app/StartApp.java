/*
 * Walks through the launch as a user would and prints each screen's visible text. It prints the
 * splash, then the login screen filled from the account and password system properties, then the
 * main screen if sign-in starts it. If any toast appears, it is printed as well.
 */
package sytalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sytalia.app.activity.other.SplashActivity;

/**
 * The README's start command: the backend stand-in runs, SplashActivity is launched, the seeded account
 * given by -Daccount/-Dpassword (default zhangsan / 123456) signs in and what each screen shows is printed.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        print(splash);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity login = start(sytalia.app.activity.other.LoginActivity.class, next);
        type(login, R.id.et_account, System.getProperty("account", "zhangsan"));
        type(login, R.id.et_password, System.getProperty("password", "123456"));
        login.findViewById(R.id.btn_login).performClick();
        // Stops on either outcome: a next activity on success or a toast on refusal.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("[toast] " + toast);
        }
        // Null after a refused sign-in, so the main screen is printed only on success.
        Intent main = shadowOf(login).getNextStartedActivity();
        if (main != null) {
            print(start(sytalia.app.activity.im.MainActivity.class, main));
        }
    }

    private static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        print(a.getWindow().getDecorView(), "");
    }

    private static void print(View v, String indent) {
        // An invisible view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        // Adapter views print their items' toString instead of their child rows. This check comes
        // before the ViewGroup one because an AdapterView is also a ViewGroup.
        if (v instanceof android.widget.AdapterView) {
            android.widget.Adapter ad = ((android.widget.AdapterView<?>) v).getAdapter();
            for (int i = 0; ad != null && i < ad.getCount(); i++) {
                System.out.println(indent + "- " + ad.getItem(i));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each level adds two more spaces of indent.
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
