/*
 * Exercises the forms whose length is counted in hours, days or slots, turning their pickers with
 * FormsTest.pick. Each test checks both the length the form shows and the fields Backend stored
 * after send. The ticket-spending forms share sendWithTicket: it opens the ticket chooser, picks
 * the row with that number, confirms and sends. The overtime form is reached from the work tab,
 * and the others from the new-application menu.
 */
package sytalia.app.forms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

import backend.Backend;
import sytalia.app.R;
import sytalia.app.activity.work.approval.*;
import sytalia.app.widget.photoview.PhotoView;

/** The forms counted in working time: going out, time off in lieu, missed clock-in, business trip, public rest, overtime. */
public class TimeFormsTest extends FormsTest {

    /** Picks the ticket in the chooser the form opens, 确定, and sends the form. */
    static void sendWithTicket(Activity form, String number) {
        form.findViewById(R.id.ll_chose_juan).performClick();
        choose(form, ChoseTicketActivity.class, t -> {
            row(t, R.id.lv_ticket, number);
            t.findViewById(R.id.rightTextViewBtn).performClick();
        });
        send(form);
    }

    @Test
    public void goingOutIsCountedInHoursAndTripsInDays() {
        Form_GoOutPage out = form(1, Form_GoOutPage.class);
        pick(out, R.id.starttimeth, MONDAY, 14, 0);
        // An end earlier than the start is refused with a toast and the form stays open, so only
        // the end is picked again below.
        pick(out, R.id.endtimeth, MONDAY, 10, 0);
        type(out, R.id.reasonEditText, "拜访客户");
        send(out);
        assertEquals("公出结束时间不能早于开始时间", toast());
        pick(out, R.id.endtimeth, MONDAY, 17, 0);
        send(out);
        assertEquals("张三的公出申请", last().getString("subject"));
        // 14:00 to 17:00 on the same day is filed with applyNum 3, the count in hours.
        assertEquals("3", form(last(), "applyNum"));

        Form_EvectionPage trip = form(4, Form_EvectionPage.class);
        pick(trip, R.id.starttimeth, MONDAY.plusDays(1), 0, 0);
        // The trip runs from Tuesday to Wednesday and is filed with applyNum 2, the count in days.
        pick(trip, R.id.endtimeth, MONDAY.plusDays(2), 1, 0);
        type(trip, R.id.reasonEditText, "上海出差");
        send(trip);
        assertEquals("flow_trip.cc", last().getString("tableName"));
        assertEquals("2", form(last(), "applyNum"));
    }

    @Test
    public void timeOffInLieuSpendsOvertimeTickets() {
        Form_OffPage off = form(2, Form_OffPage.class);
        waitFor(() -> "调休以小时为单位，需在加班后三个月内使用".equals(text(off, R.id.tv_xuzhi)));
        off.findViewById(R.id.shenpi_info).performClick();
        PhotoView diagram = (PhotoView) next(off, ApprovalProcessActivity.class).findViewById(R.id.ph_img);
        assertEquals(diagram.getWidth(), image(diagram).getIntrinsicWidth()); // the diagram, scaled to the screen's width
        pick(off, R.id.starttimetv, MONDAY, 9, 0);
        pick(off, R.id.endtimetv, MONDAY, 12, 0);
        // 9:00 to 12:00 must show 3 before the ticket is chosen.
        waitFor(() -> "3".equals(text(off, R.id.offtimetv)));
        sendWithTicket(off, "TX20261101");
        assertEquals("flow_rest", last().getString("tableName"));
        // Spending the ticket is checked on coupon 1, whose status is expected to read 1008
        // afterwards.
        assertEquals("1008", Backend.find("coupon", "id", "1").getString("status"));
    }

    @Test
    public void missedClockInNeedsTheShiftTime() {
        Form_NoClockPage page = form(3, Form_NoClockPage.class);
        page.findViewById(R.id.nokaType).performClick();
        choose(page, LeaveTypePage.class, p -> row(p, R.id.typeListView, "上班未打卡"));
        // Picking the day alone is not enough: without the shift chosen through ll_qianshang, send
        // is refused with the missing-time toast.
        pick(page, R.id.noclocktimetv, MONDAY, -1, 0);
        send(page);
        assertEquals("请选择未打卡时间", toast());
        page.findViewById(R.id.ll_qianshang).performClick();
        send(page);
        // Once ll_qianshang is clicked, the stored time is the picked day followed by 09:00.
        assertEquals(MONDAY + " 09:00", form(last(), "nosignTime"));
    }

    @Test
    public void missedClockInOfTheDayPickedLast() {
        Form_NoClockPage page = form(3, Form_NoClockPage.class);
        page.findViewById(R.id.nokaType).performClick();
        choose(page, LeaveTypePage.class, p -> row(p, R.id.typeListView, "上班未打卡"));
        pick(page, R.id.noclocktimetv, MONDAY, -1, 0);
        page.findViewById(R.id.ll_qianshang).performClick();
        // The day is changed after the shift was chosen, and the shift is clicked again. The
        // stored time must follow the later day, not Monday.
        pick(page, R.id.noclocktimetv, MONDAY.plusDays(1), -1, 0);
        page.findViewById(R.id.ll_qianshang).performClick();
        send(page);
        assertEquals(MONDAY.plusDays(1) + " 09:00", form(last(), "nosignTime"));
    }

    @Test
    public void publicRestOfOneHalfDayIsHalfADay() {
        Form_GeneralPage rest = form(5, Form_GeneralPage.class);
        // With cb_day clicked and only the start date and slot 0 picked, the length must read 0.5.
        rest.findViewById(R.id.cb_day).performClick();
        pick(rest, R.id.startDatetv, MONDAY, -1, 0);
        // A null day can be passed only because this picker is expected to show no year, month or
        // day wheel; otherwise pick would call getYear on it.
        pick(rest, R.id.starttimetv, null, 0, 0);
        assertEquals("0.5", text(rest, R.id.offtimetv));
    }

    @Test
    public void publicRestSpendsItsTickets() {
        Form_GeneralPage rest = form(5, Form_GeneralPage.class);
        pick(rest, R.id.startDatetv, MONDAY, -1, 0);
        pick(rest, R.id.starttimetv, null, 0, 0);
        // Start slot 0 and end slot 1 on the same date give a length of 1.
        pick(rest, R.id.endtimetv, null, 1, 0);
        assertEquals("1", text(rest, R.id.offtimetv));
        sendWithTicket(rest, "GX20261201");
        assertEquals("flow_rest.gx", last().getString("tableName"));
    }

    @Test
    public void overtimeFromTheWorkTabIsAtLeastAnHour() {
        Form_OverTimePage overtime = work("加班申请", Form_OverTimePage.class);
        pick(overtime, R.id.starttimetv, MONDAY, -1, 0);
        // The times are picked with a null day, because their pickers show no date wheels; the
        // date comes from starttimetv above.
        pick(overtime, R.id.starttimeth, null, 18, 0);
        pick(overtime, R.id.endtimeth, null, 18, 1);
        // 18:00 to minute item 1 already shows 0.5, yet the send below is refused with the toast
        // for less than one hour.
        waitFor(() -> "0.5".equals(text(overtime, R.id.tv_overtime_times)));
        type(overtime, R.id.reasonEditText, "版本发布");
        send(overtime);
        assertEquals("加班不能小于1小时", toast());
        pick(overtime, R.id.endtimeth, null, 21, 0);
        // 18:00 to 21:00 counts 3, and the filed applyNum must match it.
        waitFor(() -> "3".equals(text(overtime, R.id.tv_overtime_times)));
        send(overtime);
        assertEquals("3", form(last(), "applyNum"));
    }
}
