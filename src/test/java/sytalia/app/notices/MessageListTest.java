/*
 * Tests the main screen's message tab for the seeded account. It checks the seven messages with
 * their titles, kinds and send times, and what opening each kind does. It also covers a message
 * with no content type, and refusing a friend request followed by an expired token. The @Before
 * step sets main and list and returns only once seven rows show, so every test starts from the
 * loaded tab.
 */
package sytalia.app.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static sytalia.app.notices.Rows.click;
import static sytalia.app.notices.Rows.texts;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.other.ReBackInfoActivity;
import sytalia.app.activity.other.SplashActivity;
import sytalia.app.activity.work.approval.PetitionFormInfoPage;
import sytalia.app.model.MessageItem;

/** The main screen's messages tab: my messages from the stand-in, each opening the screen it is about. */
public class MessageListTest extends AppTest {
    private Activity main;
    private ListView list;

    @Before
    public void messagesTab() {
        Backend.reset();
        signIn("zhangsan", "123456");
        main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_message).performClick();
        // list is assigned inside the condition because the tab's list may not exist yet; seven
        // rows means the messages have loaded.
        waitFor(() -> (list = (ListView) main.findViewById(R.id.list)) != null && texts(list, R.id.textView3).size() == 7);
    }

    @Test
    public void listsMyMessagesAndOpensWhatTheyAreAbout() {
        assertEquals(Arrays.asList("王五请求添加您为好友", "您的请假签呈已通过", "关于2027年元旦放假的通知", "12月7日上班未打卡", "您有一封新邮件：年终总结模板",
                "您的反馈已处理", "年会筹备通知"), texts(list, R.id.textView3));
        assertEquals(Arrays.asList("好友申请通知", "通过流程审批通知", "人事公告", "未打卡通知", "邮件提醒通知", "举报信箱处理通知", "公司通知"), texts(list, R.id.textView2));
        // The send time carries a label prefix and drops the seconds.
        assertEquals("发送时间：2026-12-08 18:00", texts(list, R.id.textView1).get(1));

        // The approval message opens the form with its type, the id 109 and flag 1.
        click(list, R.id.textView3, "您的请假签呈已通过");
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(PetitionFormInfoPage.class.getName(), form.getComponent().getClassName());
        assertEquals("flow_leave", form.getStringExtra("title"));
        assertEquals("109", form.getStringExtra("Id"));
        assertEquals(1, form.getIntExtra("flag", 0));
        // Opening a message also sets its isshow in Backend to 3; this happens after the click,
        // hence the wait.
        waitFor(() -> "3".equals(Backend.find("message", "id", "2").getString("isshow")));

        click(list, R.id.textView3, "您的反馈已处理");
        Activity feedback = start(ReBackInfoActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> "食堂午餐排队时间太长，建议增加窗口".equals(((TextView) feedback.findViewById(R.id.tv_context)).getText().toString()));
        assertEquals("已处理", ((TextView) feedback.findViewById(R.id.tv_state)).getText().toString());
        // The handler's name and the handling time share one text view.
        assertEquals("周八 2026-12-04 10:00:00", ((TextView) feedback.findViewById(R.id.tv_deal_user)).getText().toString());

        click(list, R.id.textView3, "12月7日上班未打卡");
        // A missed-punch message opens no screen, only a toast.
        assertEquals("无需处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageWithoutContentTypeOpensNothing() {
        ((MessageItem) Rows.adapter(list).getItem(1)).setContentType(null);
        shadowOf(main).clearNextStartedActivities();
        click(list, R.id.textView3, "您的请假签呈已通过");
        assertNull(shadowOf(main).getNextStartedActivity());
        // Even with nothing opened, the message is still marked isshow 3.
        waitFor(() -> "3".equals(Backend.find("message", "id", "2").getString("isshow")));
    }

    @Test
    public void friendRequestRefusedThenSignedOut() {
        click(list, R.id.textView3, "王五请求添加您为好友");
        // Cancelling the request dialog refuses the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "拒绝添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the request's isshow becomes 363, a reply message goes to user 3, and
        // the friendship state becomes 2.
        assertEquals("363", Backend.find("message", "id", "1").getString("isshow"));
        assertEquals("张三拒绝了您的好友申请", Backend.where("message", "receive", "3").get(0).getString("title"));
        assertEquals("2", Backend.friend("1", "3"));
        waitFor(() -> "无需处理".equals(((TextView) Rows.row(list, 0).findViewById(R.id.urlTo)).getText().toString()));

        // Backend now rejects user 1's token. Leaving the tab and coming back reloads the list,
        // which meets the stale token and sends the app to SplashActivity.
        Backend.user("1").put("token", "expired");
        main.findViewById(R.id.tab_work).performClick();
        main.findViewById(R.id.tab_message).performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
