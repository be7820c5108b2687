/*
 * Covers the notice list reached from the work tab: notices in effect and taken down, and
 * filtering on the screening screen. It also reads a notice through its downloaded PDF, and shows
 * meeting minutes and notices for a second account, which sees fewer items. Every filter round
 * trip and return from a notice hands the started activity's result to Notice by hand, since
 * Robolectric does not deliver it.
 */
package sytalia.app.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sytalia.app.notices.Rows.texts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.work.noti.NotiTwoInfoActivity;
import sytalia.app.activity.work.noti.Notice;
import sytalia.app.activity.work.noti.ScreenNoticeActivity;
import sytalia.app.model.MessageItem;

/** Notices (in effect or taken down, filtered, read through their attachment) and meeting minutes. */
public class NoticeTest extends AppTest {
    /**
     * This notice's title is used as both a list entry and a filter result.
     */
    private static final String NEW_YEAR = "关于2027年元旦放假的通知";

    @Before
    public void seeded() {
        Backend.reset();
    }

    @Test
    public void noticesFilteredAndReadThroughTheirAttachment() {
        signIn("zhangsan", "123456");
        Activity main = start(MainActivity.class, new Intent());
        Rows.work((ListView) main.findViewById(R.id.work_list), "公告");
        Notice notice = start(Notice.class, shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) notice.findViewById(R.id.list);
        waitFor(() -> texts(list, R.id.head_name).equals(Arrays.asList(NEW_YEAR, "办公区消防演练安排", "报销单据提交截止时间调整", "年会筹备通知", "研发部周会改期")));
        assertEquals(Arrays.asList("人事公告", "行政公告", "财务公告", "公司通知", "部门通知"), texts(list, R.id.title_name));

        // type_tv2 switches to taken-down notices, which carry a down time; type_tv1 brings back
        // the five in effect.
        notice.findViewById(R.id.type_tv2).performClick();
        waitFor(() -> texts(list, R.id.head_name).equals(Arrays.asList("十月优秀员工评选结果公示", "2025年度体检安排")));
        assertEquals("2026-11-08 00:00:00", texts(list, R.id.down_time).get(0));
        notice.findViewById(R.id.type_tv1).performClick();
        waitFor(() -> texts(list, R.id.head_name).size() == 5);

        // Calls the search handler directly, which starts ScreenNoticeActivity for result.
        notice.search(null);
        IntentForResult screen = shadowOf(notice).getNextStartedActivityForResult();
        Activity filter = start(ScreenNoticeActivity.class, screen.intent);
        ((Spinner) filter.findViewById(R.id.sp_type)).setSelection(1);
        type(filter, R.id.et_theme, "放假");
        filter.findViewById(R.id.tv_screen).performClick();
        shadowOf(notice).receiveResult(screen.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> texts(list, R.id.head_name).equals(Arrays.asList(NEW_YEAR)));
        // Before opening, the matching item's isShow is 4; after reading it becomes 3.
        assertEquals("4", ((MessageItem) Rows.adapter(list).getItem(0)).getIsShow());

        // Write permission is granted first so the attachment download may proceed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Rows.row(list, 0).performClick();
        IntentForResult open = shadowOf(notice).getNextStartedActivityForResult();
        NotiTwoInfoActivity info = start(NotiTwoInfoActivity.class, open.intent);
        // Opening the notice adds user 1 to its readBy list in Backend.
        waitFor(() -> Backend.find("notice", "id", "1").getJSONArray("readBy").contains("1"));
        Rows.bindDownloader();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the download dialog shows the progress button once the download runs.
        waitFor(() -> Rows.tick() && info.findViewById(R.id.progress_btn).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.textView2).performClick();
        // The frame's first child shows the local path, ending with the notice's PDF name.
        assertTrue(((TextView) ((ViewGroup) info.findViewById(R.id.frameLayout)).getChildAt(0)).getText().toString().endsWith("/pdf/new-year-holiday.pdf"));
        info.back(null);
        shadowOf(notice).receiveResult(open.intent, shadowOf(info).getResultCode(), null);
        // After the return result the list keeps its single filtered notice, now with isShow 3.
        waitFor(() -> texts(list, R.id.head_name).size() == 1 && "3".equals(((MessageItem) Rows.adapter(list).getItem(0)).getIsShow()));
    }

    @Test
    public void meetingMinutesOfMyDepartmentsAndRules() {
        // A second account, whose departments decide which minutes and notices it sees.
        signIn("lisi", "123456");
        Notice minutes = start(Notice.class, new Intent().putExtra("titles", "会议纪要"));
        assertEquals("会议纪要", ((TextView) minutes.findViewById(R.id.titleTextView)).getText().toString());
        ListView list = (ListView) minutes.findViewById(R.id.list);
        waitFor(() -> texts(list, R.id.head_name).equals(Arrays.asList("2026年度经营分析会纪要", "技术中心架构评审会纪要")));
        assertEquals(Arrays.asList("公司会议", "部门会议"), texts(list, R.id.title_name));

        Notice notices = start(Notice.class, new Intent());
        ListView mine = (ListView) notices.findViewById(R.id.list);
        // Four notices instead of five: this account's list lacks the company notice the first
        // test saw.
        waitFor(() -> texts(mine, R.id.head_name).equals(Arrays.asList(NEW_YEAR, "办公区消防演练安排", "报销单据提交截止时间调整", "研发部周会改期")));
        Rows.click(mine, R.id.head_name, "研发部周会改期");
        // This notice has no full content, which is reported by toast instead of opening a screen.
        assertEquals("暂无全部内容", ShadowToast.getTextOfLatestToast());

        notices.search(null);
        IntentForResult screen = shadowOf(notices).getNextStartedActivityForResult();
        Activity filter = start(ScreenNoticeActivity.class, screen.intent);
        // A title that matches nothing empties the list and brings up a no-more-data toast.
        type(filter, R.id.et_title, "没有这个标题");
        filter.findViewById(R.id.tv_screen).performClick();
        shadowOf(notices).receiveResult(screen.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(mine, R.id.head_name).isEmpty());
    }
}
