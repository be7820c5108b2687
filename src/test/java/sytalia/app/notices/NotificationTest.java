/*
 * Drives the Notification screen in two ways. It is given KindItem extras, each a comma-separated
 * id list and a name, shown as ViewPager pages; or it is opened from the work tab as one
 * announcements list. The tests check that opening a message, marking a whole page at once and
 * accepting a friend request change the message and friendship state that Backend holds.
 */
package sytalia.app.notices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sytalia.app.notices.Rows.texts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.work.noti.NotiTwoInfoActivity;
import sytalia.app.activity.work.noti.Notification;
import sytalia.app.model.KindItem;
import sytalia.app.model.MessageItem;

/** Company notifications: my messages by kind, read and unread as the stand-in keeps them; the announcements. */
public class NotificationTest extends AppTest {

    @Before
    public void signedIn() {
        Backend.reset();
        signIn("zhangsan", "123456");
    }

    @Test
    public void kindsReadOneByOneOrAPageAtOnce() {
        ArrayList<KindItem> kinds = new ArrayList<>();
        // Each pair is a comma-separated id list and a page name; list order sets the page index,
        // 0 to 2.
        for (String[] k : new String[][] {{"968,969,970", "审批"}, {"921,923,924,925,926,927,928,929", "好友"}, {"1183,2156", "提醒"}}) {
            KindItem kind = new KindItem();
            kind.setId(k[0]);
            kind.setName(k[1]);
            kinds.add(kind);
        }
        Notification page;
        synchronized (Backend.class) { // the stand-in answers after the first frame has laid out the pages, as a network would
            page = start(Notification.class, new Intent().putExtra("title", "通知").putExtra("list", kinds));
            Rows.tick();
        }
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewPager);
        // A page's list exists only after its fragment view is made, so null is checked before the
        // rows.
        waitFor(() -> list(pager, 0) != null && texts(list(pager, 0), R.id.textView3).equals(Arrays.asList("您的请假签呈已通过")));
        Rows.row(list(pager, 0), 0).performClick();
        waitFor(() -> "3".equals(Backend.find("message", "id", "2").getString("isshow")));

        pager.setCurrentItem(2);
        waitFor(() -> list(pager, 2) != null && texts(list(pager, 2), R.id.textView3).equals(Arrays.asList("12月7日上班未打卡", "您的反馈已处理")));
        // The right-hand button marks every message on the current page. Message 4, on this page,
        // becomes 3; message 7, not on it, stays 4.
        page.findViewById(R.id.rightTextViewBtn).performClick();
        waitFor(() -> "3".equals(Backend.find("message", "id", "4").getString("isshow")));
        assertEquals("4", Backend.find("message", "id", "7").getString("isshow"));

        pager.setCurrentItem(1);
        waitFor(() -> list(pager, 1) != null && texts(list(pager, 1), R.id.urlTo).equals(Arrays.asList("点击处理")));
        Rows.row(list(pager, 1), 0).performClick();
        // The dialog is captured at once, while opening the row already sets the item's isShow to
        // 3 in the background.
        Dialog ask = ShadowDialog.getLatestDialog();
        waitFor(() -> "3".equals(((MessageItem) Rows.adapter(list(pager, 1)).getItem(0)).getIsShow()));
        ask.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "同意添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting sets the friendship state to 1, where refusing sets 2, and sends user 3 a
        // message saying the request was accepted.
        assertEquals("1", Backend.friend("1", "3"));
        assertEquals("张三通过了您的好友申请", Backend.where("message", "receive", "3").get(0).getString("title"));
        waitFor(() -> texts(list(pager, 1), R.id.urlTo).equals(Arrays.asList("无需处理")));
    }

    @Test
    public void announcementsFromTheWorkTab() {
        Activity main = start(MainActivity.class, new Intent());
        Rows.work((ListView) main.findViewById(R.id.work_list), "通知");
        Notification page = start(Notification.class, shadowOf(main).getNextStartedActivity());
        assertEquals("通知公告", ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
        ListView list = (ListView) page.findViewById(R.id.list);
        // Pulling the list triggers its load.
        Rows.pull(list);
        waitFor(() -> texts(list, R.id.textView3).equals(Arrays.asList("关于2027年元旦放假的通知")));
        Rows.row(list, 0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(NotiTwoInfoActivity.class.getName(), open.getComponent().getClassName());
        // The attachment url is the base returned by Backend.start(0) plus the notice's file path.
        assertEquals(Backend.start(0) + "/files/notice/new-year-holiday.pdf", open.getStringExtra("url"));
    }

    /**
     * getView() is null until the page's fragment has made its view; callers test for null before
     * reading rows.
     */
    private static ListView list(ViewPager pager, int i) {
        return (ListView) ((Notification.NotiPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }
}
