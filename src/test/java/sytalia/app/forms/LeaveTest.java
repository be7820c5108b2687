/*
 * Drives the new-application menu and the leave form against Backend, starting from the screen
 * that the FormsTest setup leaves open. The helper leave builds a filled form: it chooses a type
 * in LeaveTypePage, picks the start and end dates and types the reason. The tests then send that
 * form and read the filed flow from the Backend flows table. Annual leave also goes through the
 * ticket chooser, and a later leave that overlaps it is rejected without adding a flow.
 */
package sytalia.app.forms;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.net.URL;

import org.junit.Test;

import backend.Backend;
import sytalia.app.R;
import sytalia.app.activity.work.approval.*;
import sytalia.app.utils.AppConfig;

/** 新建申请 and the leave form: type, dates, the length the stand-in counts, reason, tickets for annual leave. */
public class LeaveTest extends FormsTest {

    @Test
    public void newApplicationShowsTheKindsAndOpensTheirForms() {
        ViewGroup menu = (ViewGroup) add.findViewById(R.id.id_menulayout);
        Class<?>[] forms = {Form_LeavePage.class, Form_GoOutPage.class, Form_OffPage.class, Form_NoClockPage.class, Form_EvectionPage.class,
                Form_GeneralPage.class, Form_AffairActivity.class, CancelApprovalActivity.class, Form_UniformActivity.class};
        // FormsTest.form relies on this child order: 0 Form_LeavePage, 1 Form_GoOutPage, 2
        // Form_OffPage, 3 Form_NoClockPage, 4 Form_EvectionPage, 5 Form_GeneralPage, 6
        // Form_AffairActivity, 7 CancelApprovalActivity, 8 Form_UniformActivity.
        assertEquals(forms.length, menu.getChildCount());
        assertEquals("请假", text(menu.getChildAt(0)).trim());
        for (int i = 0; i < forms.length; i++) {
            menu.getChildAt(i).performClick();
            assertEquals(forms[i].getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A leave of that type from Monday to the day, with its reason. */
    Form_LeavePage leave(String type, int days, String reason) {
        Form_LeavePage leave = form(0, Form_LeavePage.class);
        leave.findViewById(R.id.leavetypetv).performClick();
        choose(leave, LeaveTypePage.class, p -> row(p, R.id.typeListView, type));
        pick(leave, R.id.starttimetv, MONDAY, -1, 0);
        // The end is days-1 after Monday, so the range counts both ends: days 3 gives Monday to
        // Wednesday. The hour of -1 is only applied if the picker shows an hour wheel.
        pick(leave, R.id.endtimetv, MONDAY.plusDays(days - 1), -1, 0);
        // Waiting here makes sure the shown length is the one Backend counted before the reason is
        // typed and the form is sent.
        waitFor(() -> String.valueOf(days).equals(text(leave, R.id.daysEdit)));
        type(leave, R.id.reasonEditText, reason);
        return leave;
    }

    @Test
    public void leaveIsCountedByTheStandInAndFiled() throws Exception {
        Form_LeavePage leave = leave("婚假", 2, "");
        assertEquals("婚假三天，需附结婚证", text(leave, R.id.tv_xuzhi));
        // The reason was left empty so that the quick-input list fills it, and the filed
        // applyReason shows that chosen text.
        leave.quickInput(null);
        choose(leave, InputListPage.class, p -> row(p, R.id.input_list, "请补充材料"));
        send(leave);
        JSONObject f = last();
        assertEquals("张三的请假申请", f.getString("subject"));
        assertEquals("2", f.getString("status"));
        assertEquals("448", form(f, "applyType"));
        assertEquals("2", form(f, "applyNum"));
        assertEquals("请补充材料", form(f, "applyReason"));
        // The filed flow must also appear in user 1's own list, fetched straight from the JSON
        // endpoint with the current token.
        String mine = new String(new URL(AppConfig.BASE_URL + "/flowcommon/findAll.json?userId=1&token=" + AppConfig.getToken())
                .openStream().readAllBytes(), UTF_8);
        assertTrue(mine.contains("\"id\":\"" + f.getString("id") + "\""));
    }

    @Test
    public void annualLeaveSpendsTicketsOfItsLengthAndLeavesDoNotOverlap() {
        Form_LeavePage annual = leave("年假", 1, "休年假");
        // The ticket expected to be rejected comes first. Its error toast leaves the form open, so
        // the second ticket is chosen and sent from the same form.
        for (String number : new String[]{"NJ20260102", "NJ20260101"}) {
            annual.findViewById(R.id.ll_chose_juan).performClick();
            choose(annual, ChoseTicketActivity.class, t -> {
                row(t, R.id.lv_ticket, number);
                t.findViewById(R.id.rightTextViewBtn).performClick();
            });
            send(annual);
            assertEquals(number.endsWith("2") ? "您所选的的票劵不正确" : "提交成功", toast());
        }
        assertEquals("543", form(last(), "applyType"));
        assertEquals("1008", Backend.find("coupon", "id", "4").getString("status"));

        // The marriage leave starts on the same Monday as the annual leave, so the overlap
        // rejection must leave the number of flows as it was.
        int filed = Backend.table("flows").size();
        send(leave("婚假", 3, "结婚"));
        assertEquals("该时间段已有请假申请", toast());
        assertEquals(filed, Backend.table("flows").size());
    }
}
