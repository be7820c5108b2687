/*
 * Drives four approval screens through the Backend store: an affairs form, cancelling an approved
 * leave, a work-uniform request made for a colleague, and the ticket picker. Each test fills a
 * screen, sends it, then checks the record that last() returns or the rows a following screen
 * shows. Steps within a test must stay in order, because each assertion reads state left by the
 * click before it.
 */
package sytalia.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import backend.Backend;
import sytalia.app.R;
import sytalia.app.activity.work.approval.*;
import sytalia.app.utils.DateUtils;

/** Affairs, cancelling an approved application, the work uniform, and my tickets. */
public class OtherFormsTest extends FormsTest {

    @Test
    public void affairNeedsTypeTitleAndReason() {
        Form_AffairActivity affair = form(6, Form_AffairActivity.class);
        // With every field empty the toast asks for the type, so the type is checked before title
        // and reason.
        send(affair);
        assertEquals("请选择类型", toast());
        affair.findViewById(R.id.tv_chose_type).performClick();
        // The affair form reuses the leave-type picker, and the row picked here comes back later
        // as applyTypeName.
        choose(affair, LeaveTypePage.class, p -> row(p, R.id.typeListView, "证明开具"));
        type(affair, R.id.et_affair_title, "在职证明");
        type(affair, R.id.reasonEditText, "办理签证");
        send(affair);
        // The entered title becomes the flow's subtitle, while the type goes into the form
        // payload.
        assertEquals("在职证明", last().getString("subtitle"));
        assertEquals("证明开具", form(last(), "applyTypeName"));
    }

    @Test
    public void approvedLeaveIsCancelled() {
        // Status "3" marks this as the approved leave to cancel, and the returned object is kept
        // so the status change made by sending can be read straight from it.
        JSONObject leave = Backend.insert("flows", new JSONObject().fluentPut("type", "flow_leave").fluentPut("tableName", "flow_leave")
                .fluentPut("subject", "张三的请假申请").fluentPut("subtitle", "婚假 1天").fluentPut("status", "3").fluentPut("userId", "1")
                .fluentPut("ctime", DateUtils.getCurrentTime()));
        CancelApprovalActivity cancel = form(7, CancelApprovalActivity.class);
        cancel.findViewById(R.id.tv_chose_approval).performClick();
        choose(cancel, ChoseApprovalActivity.class, p -> {
            assertEquals("待销审批", text(p, R.id.titleTextView));
            row(p, R.id.lv_chose_approval, "婚假 1天");
            // The picker must list the inserted leave but no 年假 row.
            assertFalse(rows(p, R.id.lv_chose_approval).contains("年假"));
        });
        assertEquals("张三的请假申请", text(cancel, R.id.tv_chose_approval));
        type(cancel, R.id.reasonEditText, "提前返岗");
        send(cancel);
        // The cancel subject joins the picked flow's subject and subtitle, with the subtitle in
        // full-width parentheses.
        assertEquals("张三的请假申请（婚假 1天）", form(last(), "cancelCommonSubject"));
        // This passes only because sending updates the inserted object in place, moving its status
        // from "3" to "7".
        assertEquals("7", leave.getString("status"));
    }

    @Test
    public void workUniformForAColleagueWithHisReceipts() {
        Form_UniformActivity uniform = form(8, Form_UniformActivity.class);
        uniform.findViewById(R.id.tv_user_chose).performClick();
        choose(uniform, ChoseWearUserActivity.class, c -> {
            type(c, R.id.departSearchEditText, "李四");
            c.findViewById(R.id.departSearchBtn).performClick();
            ListView list = (ListView) c.findViewById(R.id.lv_user_list);
            // The search result list fills later, so the adapter is awaited before row 0 is read.
            waitFor(() -> list.getAdapter() != null);
            // Ticking the first result and then the right button confirms 李四 as the wearer.
            list.getAdapter().getView(0, null, list).findViewById(R.id.ic_chose).performClick();
            c.findViewById(R.id.rightTextViewBtn).performClick();
        });
        assertEquals("1002", text(uniform, R.id.tv_user_gonghao));
        type(uniform, R.id.reasonEditText, "工服破损");
        // The time field is typed into directly and is stored unchanged as ctime.
        type(uniform, R.id.tv_time_chose, "2026-12-20 09:00:00");
        send(uniform);
        JSONObject f = last();
        // applyUserId is the colleague's id "2", not the signed-in user's.
        assertEquals("2", form(f, "applyUserId"));
        assertEquals("2026-12-20 09:00:00", form(f, "ctime"));
        // The receipts screen reads its rows from the "ja" extra as a JSON array string, so the
        // stored workWearList is passed on as text.
        WorkWearListActivity receipts = start(WorkWearListActivity.class,
                new Intent().putExtra("ja", f.getJSONArray("workWearList").toString()));
        assertTrue(rows(receipts, R.id.lv_work_wear).contains("冬季工服"));
    }

    @Test
    public void myTicketsAreCountedListedAndFiltered() {
        // With type "2" the picker shows a 6-hour total and lists current tickets only.
        ChoseTicketActivity mine = start(ChoseTicketActivity.class, new Intent().putExtra("type", "2"));
        waitFor(() -> "6小时".equals(text(mine, R.id.tv_tiaoxiu_time)));
        waitFor(() -> rows(mine, R.id.lv_ticket).contains("NJ20260102"));
        assertFalse(rows(mine, R.id.lv_ticket).contains("TX20261001"));

        // The right button opens the history list, where expired tickets appear.
        mine.findViewById(R.id.rightTextViewBtn).performClick();
        ChoseTicketActivity history = next(mine, ChoseTicketActivity.class);
        waitFor(() -> rows(history, R.id.lv_ticket).contains("已过期"));

        // search is called with a null view, so the handler has to work without its argument.
        mine.search(null);
        SearchTicketActivity search = next(mine, SearchTicketActivity.class);
        // Filtering by 奖励券 keeps TX20261103 and drops TX20261101.
        row(search, R.id.lv_type, "奖励券");
        search.findViewById(R.id.toFilterBtn).performClick();
        ChoseTicketActivity found = next(search, ChoseTicketActivity.class);
        waitFor(() -> rows(found, R.id.lv_ticket).contains("TX20261103"));
        assertFalse(rows(found, R.id.lv_ticket).contains("TX20261101"));
    }
}
