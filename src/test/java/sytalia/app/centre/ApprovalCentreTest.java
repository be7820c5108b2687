/*
 * Drives the approval centre's list screens against the seeded backend. One test pages through the
 * signed-in user's own applications, then switches to the waiting tab and the approved list. One
 * checks that the list is not doubled after the screen is stopped, restarted and sent a reset
 * broadcast. One walks the condition filter with its type picker and date check. Each test signs
 * in first and reads rows through the shared helpers, using waitFor because loads finish
 * asynchronously.
 */
package sytalia.app.centre;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.work.approval.*;
import sytalia.app.utils.RequestCodes;

/** The approval centre: what I applied for (paged), what waits for me, what I approved, filtered by type and date. */
public class ApprovalCentreTest extends CentreTest {

    @Test
    public void centreListsMineWaitingAndApproved() {
        // Twelve own applications are seeded, with i running from 10 to 21 and ctimes on days 10
        // to 21. The assertions expect number 21, the newest, at the top. With a page of 10 rows,
        // the second page brings the remaining 2.
        for (int i = 10; i < 22; i++) {
            Backend.insert("flows", new JSONObject().fluentPut("type", "flow_routine").fluentPut("tableName", "flow_routine").fluentPut("status", "3")
                    .fluentPut("subject", "周八的事务申请" + i).fluentPut("ctime", "2026-10-" + i + " 09:00:00").fluentPut("userId", "6"));
        }
        signIn("zhouba", "123456");
        MainActivity main = start(MainActivity.class, new Intent());
        ListView work = (ListView) main.findViewById(R.id.work_list);
        click(work, "审批");
        ApprovalMainPage page = next(main, ApprovalMainPage.class);
        ListView list = (ListView) page.findViewById(R.id.listView1);
        // The first page shows 10 of the 12 rows. loadMore then fetches the next page, which
        // appends the last 2.
        waitFor(() -> rows(list).size() == 10);
        assertEquals("周八的事务申请21", rows(list).get(0));
        page.loadMore();
        waitFor(() -> rows(list).size() == 12);

        // type_tv2 switches the same list to the flows waiting for this user. Those rows replace
        // the paged ones rather than being appended to them.
        page.findViewById(R.id.type_tv2).performClick();
        waitFor(() -> rows(list).equals(Arrays.asList("孙七的固定资产维修申请", "新员工入职培训", "王五的车辆通行证申请", "张三的用款申请", "钱九的加班申请")));

        // The work list still belongs to the main screen, so it can start a second screen, and
        // next reads that start from main.
        click(work, "我已审批");
        MyApprovalListPage approved = next(main, MyApprovalListPage.class);
        ListView done = (ListView) approved.findViewById(R.id.listView1);
        waitFor(() -> rows(done).equals(Arrays.asList("李四的公出申请", "张三的请假申请")));
    }

    @Test
    public void listResetOnceAfterComingBack() throws Exception {
        Backend.insert("flows", new JSONObject().fluentPut("type", "flow_routine").fluentPut("tableName", "flow_routine").fluentPut("status", "3")
                .fluentPut("subject", "周八的事务申请").fluentPut("ctime", "2026-10-10 09:00:00").fluentPut("userId", "6"));
        signIn("zhouba", "123456");
        // Built with a controller instead of start so the test can drive stop, restart and resume
        // by hand.
        ActivityController<ApprovalMainPage> c = Robolectric.buildActivity(ApprovalMainPage.class, new Intent()).setup();
        ListView list = (ListView) c.get().findViewById(R.id.listView1);
        waitFor(() -> !rows(list).isEmpty());
        List<String> shown = rows(list);
        // After the restart and the reset broadcast the list must be reloaded only once. The rows
        // afterwards must equal the rows before, with nothing duplicated by a second load.
        c.pause().stop().restart().resume();
        c.get().sendBroadcast(new Intent(RequestCodes.ACTION_RESET_LIST));
        // Idling the main looper delivers the broadcast. awaitRequests lets the reload's requests
        // finish before the rows are compared.
        shadowOf(Looper.getMainLooper()).idle();
        awaitRequests();
        assertEquals(shown, rows(list));
    }

    @Test
    public void filterByTypeAndRejectWrongDates() {
        signIn("zhouba", "123456");
        ApprovalMainPage page = start(ApprovalMainPage.class, new Intent());
        page.findViewById(R.id.type_tv2).performClick();
        // search starts the condition filter for a result, and that intent is used to start the
        // filter screen directly.
        page.search(null);
        ConditionFilterPage filter = start(ConditionFilterPage.class, shadowOf(page).getNextStartedActivityForResult().intent);
        filter.findViewById(R.id.typetv).performClick();
        IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();
        ConditionFilterTypePage types = start(ConditionFilterTypePage.class, pick.intent);
        ((ListView) types.findViewById(R.id.typeListView)).performItemClick(null, 1, 0);
        // Results are not routed between these screens in the test. The picker's result code and
        // intent are handed back to the filter by hand.
        shadowOf(filter).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("加班", text(filter, R.id.typetv));

        // Drops screens started earlier, so the next call below sees only the screen the filter
        // starts.
        drain();
        type(filter, R.id.starttimetv, "2026-12-05");
        type(filter, R.id.endtimetv, "2026-12-01");
        // A start date later than the end date is refused with a toast, and no screen is started.
        filter.findViewById(R.id.toFilterBtn).performClick();
        assertEquals("开始时间大于不能结束时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filter).getNextStartedActivity());

        type(filter, R.id.starttimetv, "2026-12-01");
        type(filter, R.id.endtimetv, "2026-12-05");
        filter.findViewById(R.id.toFilterBtn).performClick();
        // With valid dates the filter opens a new list screen. Its top bar is hidden, and it shows
        // only the flow matching both the type and the range.
        ApprovalMainPage found = next(filter, ApprovalMainPage.class);
        assertEquals(View.GONE, found.findViewById(R.id.top_bar).getVisibility());
        ListView list = (ListView) found.findViewById(R.id.listView1);
        waitFor(() -> rows(list).equals(Arrays.asList("钱九的加班申请")));
    }
}
