/*
 * Checks that the message-settings switches change the stored model and survive reopening the
 * screen. Turning notifications off hides the sound row while its switch keeps its state.
 */
package sytalia.app.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;

import org.junit.Test;

import sytalia.app.ChatApp;
import sytalia.app.R;

/** Message settings: the switches turn their setting and show what is kept; no notifications hide sound and vibration. */
public class ImSettingTest extends Screens {

    /**
     * Four words: the notification, sound and vibrate checked states, then whether the sound row
     * is visible.
     */
    private static String shown(Activity a) {
        return ((Switch) a.findViewById(R.id.switch_notification)).isChecked() + " " + ((Switch) a.findViewById(R.id.switch_sound)).isChecked()
                + " " + ((Switch) a.findViewById(R.id.switch_vibrate)).isChecked() + " " + (a.findViewById(R.id.rl_switch_sound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void switchesAreKept() {
        signedIn("zhangsan");
        Activity settings = work("消息设置");
        assertEquals("true true true true", shown(settings));
        settings.findViewById(R.id.rl_switch_vibrate).performClick();
        settings.findViewById(R.id.rl_switch_notification).performClick();
        // Notifications off hides the sound row but leaves its switch checked, and vibrate stays
        // off.
        assertEquals("false true false false", shown(settings));
        assertEquals(false, ChatApp.getInstance().getModel().isNotificationEnabled());
        Activity again = work("消息设置");
        assertEquals("false true false false", shown(again));
        again.findViewById(R.id.rl_switch_notification).performClick();
        // Turning notifications back on shows the sound row again, while vibrate keeps its off
        // state.
        assertEquals("true true false true", shown(again));
    }
}
