/*
 * Tests the attendance screens against Backend data. Before each test the flows table is emptied
 * and fixed punch records are added for users 2, 4 and 7, along with one approved leave for user 2
 * on 2025-03-07. open clicks a main work-list entry and starts whichever screen it launched. tap
 * calls the calendar view's private listener as a day tap would, and arrow clicks the month title
 * bar. pickTime drives the time pop window and its confirmation dialog. Results are read from
 * TextViews and list rows, and checked against Backend rows where data changes.
 */
package sytalia.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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
import sytalia.app.activity.work.approval.AddApprovalActivity;
import sytalia.app.activity.work.approval.PetitionFormInfoPage;
import sytalia.app.activity.work.daym.*;
import sytalia.app.activity.work.diningroom.DataViewChoseActivity;
import sytalia.app.widget.view.MyView;
import sytalia.app.widget.wheel.WheelView;

/** Attendance: my month and its days, today's original records, a department's day, reminders, my schedule. */
public class AttendanceTest extends AppTest {

    @Before
    public void seeded() {
        Backend.reset();
        // Clearing flows after the reset means that the only flows are those inserted here and in
        // each test, so the counts asserted below stay fixed.
        Backend.table("flows").clear();
        // User 2's punches cover three days: 2025-03-04 starts late at 09:20 and 2025-03-05 ends
        // at 17:00. User 7 has only a start punch on 2025-03-04.
        punch("2", "2025-03-03 08:55", "2025-03-03 18:05", "2025-03-04 09:20", "2025-03-04 18:00", "2025-03-05 08:50", "2025-03-05 17:00");
        punch("4", "2025-03-04 08:55", "2025-03-04 18:05");
        punch("7", "2025-03-04 08:58");
        // The leave starts and ends at midnight on 2025-03-07, a day with no punches.
        flow("2", "flow_leave", "2025-03-01 10:00:00", new JSONObject().fluentPut("applyTypeName", "事假")
                .fluentPut("leaveBegintime", "2025-03-07 00:00:00").fluentPut("leaveEndtime", "2025-03-07 00:00:00"));
    }

    @Test
    public void departmentDayUsersOfAStatusAndTheirMonth() throws Exception {
        // These flows are created now, so they fall on today's department summary: two leaves and
        // one overtime, giving "[加班1.0, 请假2.0]". The seeded leave dated 2025-03-01 is not counted.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        flow("2", "flow_leave", now, null);
        flow("7", "flow_leave", now, null);
        flow("7", "flow_overtime", now, null);
        signIn("zhaoliu", "123456");
        DayManageDepartmentActivity dept = (DayManageDepartmentActivity) open("部门考勤");
        PieChart pie = (PieChart) dept.findViewById(R.id.pie_fenxi);
        waitFor(() -> pie.getData() != null);
        List<String> slices = new ArrayList<>();
        for (Object e : pie.getData().set(0).getValues()) slices.add(((PieEntry) e).getLabel() + ((PieEntry) e).getY());
        assertEquals("[加班1.0, 请假2.0]", slices.toString());

        dept.findViewById(R.id.iv_data_chose).performClick();
        IntentForResult pick = shadowOf(dept).getNextStartedActivityForResult();
        Activity chose = start(DataViewChoseActivity.class, pick.intent);
        Method click = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        click.setAccessible(true);
        // onDateClicked is private, so it is invoked by reflection. CalendarDay months are
        // zero-based, so (2025, 2, 4) is 4 March 2025, the date that returns as "2025-03-04"
        // below.
        click.invoke(chose.findViewById(R.id.calendarView), CalendarDay.from(2025, 2, 4), true);
        shadowOf(dept).receiveResult(pick.intent, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
        // On 2025-03-04 users 4 and 7 start on time and user 2 at 09:20 is late. Users 2 and 4 end
        // on time, user 7 has no end punch, and no one leaves early. That gives "2 2 1 0 1 0".
        waitFor(() -> "2 2 1 0 1 0".equals(text(dept, R.id.tv_zhengchang_shang) + " " + text(dept, R.id.tv_zhengchang_xia) + " "
                + text(dept, R.id.tv_chaidao) + " " + text(dept, R.id.tv_noka_shang) + " " + text(dept, R.id.tv_noka_xia) + " " + text(dept, R.id.tv_zaotui)));
        // The early-leave count is 0, so clicking it shows the "no one with this status" toast and
        // opens no list.
        dept.findViewById(R.id.ll_zaotui).performClick();
        assertEquals("无此状态人员", ShadowToast.getTextOfLatestToast());

        // type_tv2 switches the summary to the member list, which holds three users and becomes
        // visible.
        dept.findViewById(R.id.type_tv2).performClick();
        ListView members = (ListView) dept.findViewById(R.id.list);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, dept.findViewById(R.id.lv_user_list).getVisibility());

        // The late tile opens a user list titled with that status, holding only user 2.
        dept.findViewById(R.id.ll_chidao).performClick();
        Activity late = start(UserListActivity.class, shadowOf(dept).getNextStartedActivity());
        assertEquals("迟到", text(late, R.id.titleTextView));
        ListView users = (ListView) late.findViewById(R.id.list);
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
        users.performItemClick(null, 0, 0);
        Intent month = shadowOf(late).getNextStartedActivity();
        // The user's row carries the user id, the name and the chosen day to the month page.
        assertEquals("2/李四/2025-03-04", month.getStringExtra("m_id") + "/" + month.getStringExtra("m_name") + "/" + month.getStringExtra("data"));
        DayManagerPage page = start(DayManagerPage.class, month);
        waitFor(() -> "1次".equals(text(page, R.id.tv_chidao)));
        // This is user 2's March 2025: one late arrival, and eight leave hours from the single
        // leave day.
        assertEquals("22.7/168小时 136小时 1次 8小时", text(page, R.id.tv_day) + " " + text(page, R.id.tv_day1) + " "
                + text(page, R.id.tv_zaotui) + " " + text(page, R.id.tv_qingjia));
        // the month before is the colleague's, with its own totals
        flow("2", "flow_trip", "2025-02-01 09:00:00", new JSONObject().fluentPut("tripBegintime", "2025-02-10 09:00:00")
                .fluentPut("tripEndtime", "2025-02-10 11:00:00"));
        // Before moving, the trip just added is not counted, because only the shown month's data
        // is loaded.
        assertEquals("0次", text(page, R.id.tv_waichu));
        // Child 1 is the back arrow. Going to February reloads, so the February trip now counts
        // and the March late arrival no longer does.
        arrow(page, 1);
        waitFor(() -> "1次".equals(text(page, R.id.tv_waichu)) && "0次".equals(text(page, R.id.tv_chidao)));
        // Child 0 is the title itself; clicking it and reading it shows the month on display.
        assertEquals("2025年02月", arrow(page, 0).getText().toString());
    }

    @Test
    public void myDayRecordsOpenTheirApplicationOrANewOne() throws Exception {
        signIn("lisi", "123456");
        // The attendance entry opens the signed-in user's own month page, with the current month
        // shown.
        DayManagerPage mine = (DayManagerPage) open("考勤");
        assertEquals("我的考勤", text(mine, R.id.titleTextView));
        waitFor(() -> text(mine, R.id.tv_day).endsWith("小时"));
        String month = new SimpleDateFormat("yyyy年MM月").format(new Date());
        assertEquals(month, arrow(mine, 0).getText().toString());
        assertEquals("0次", text(mine, R.id.tv_waichu));
        // The trip is put in the month before the current one, so it only shows up after arrow 1
        // moves there.
        flow("2", "flow_trip", "2025-01-01 09:00:00", new JSONObject().fluentPut("tripBegintime", monthBefore() + "-02 09:00:00")
                .fluentPut("tripEndtime", monthBefore() + "-02 10:00:00"));
        arrow(mine, 1);
        waitFor(() -> "1次".equals(text(mine, R.id.tv_waichu)));
        assertEquals(monthBefore().replace("-", "年") + "月", arrow(mine, 0).getText().toString());
        // Child 2 is the forward arrow. It returns to the current month, where the trip no longer
        // counts.
        arrow(mine, 2);
        waitFor(() -> "0次".equals(text(mine, R.id.tv_waichu)) && month.equals(arrow(mine, 0).getText().toString()));

        // The "data" extra opens the page at March 2025, where the seeded punches and the leave
        // lie.
        DayManagerPage page = start(DayManagerPage.class, new Intent().putExtra("data", "2025-03-01"));
        ListView day = (ListView) page.findViewById(R.id.day_list);
        // 2025-03-04 has two punches. The first row is the late start punch, and the button row is
        // shown for that day.
        tap(page.findViewById(R.id.myView1), "2025-03-04");
        waitFor(() -> day.getAdapter() != null && day.getAdapter().getCount() == 2);
        assertEquals("上班打卡 09:20", row(day, 0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_btn).getVisibility());
        // 2025-03-07 has no punches, only the leave, shown with its type name and its 00:00 start.
        tap(page.findViewById(R.id.myView1), "2025-03-07");
        waitFor(() -> day.getAdapter().getCount() == 1);
        assertEquals("事假 00:00", row(day, 0));
        // Clicking the leave row opens its application form, passing the flow's table name as
        // "title" and its Backend id as "Id".
        day.getAdapter().getView(0, null, day).performClick();
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(PetitionFormInfoPage.class.getName(), form.getComponent().getClassName());
        assertEquals("flow_leave", form.getStringExtra("title"));
        assertEquals(Backend.where("flows", "userId", "2").get(0).getString("id"), form.getStringExtra("Id"));
        // commitBtn starts a new application for the shown day with group type richang.
        page.findViewById(R.id.commitBtn).performClick();
        Intent apply = shadowOf(page).getNextStartedActivity();
        assertEquals(AddApprovalActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("richang 2025-03-07", apply.getStringExtra("groupType") + " " + apply.getStringExtra("date"));

        // A day far in the future has no counted records, so only the "not yet counted" toast
        // appears.
        tap(page.findViewById(R.id.myView1), "2099-01-01");
        assertEquals("原始考勤记录还未统计", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDayWithoutPunchesAfterOneWithThem() throws Exception {
        signIn("lisi", "123456");
        DayManagerPage page = start(DayManagerPage.class, new Intent().putExtra("data", "2025-03-01"));
        ListView day = (ListView) page.findViewById(R.id.day_list);
        tap(page.findViewById(R.id.myView1), "2025-03-04");
        waitFor(() -> day.getAdapter() != null && day.getAdapter().getCount() == 2);
        tap(page.findViewById(R.id.myView1), "2025-03-07");
        waitFor(() -> day.getAdapter().getCount() == 1);
        page.findViewById(R.id.commitBtn).performClick();
        Intent apply = shadowOf(page).getNextStartedActivity();
        // On 2025-03-07, with no punches, both the morning and the afternoon flags are true; the
        // earlier visit to 2025-03-04 leaves no trace on them.
        assertEquals("true true", apply.getBooleanExtra("isShangwu", false) + " " + apply.getBooleanExtra("isXiawu", false));
    }

    @Test
    public void todaysOriginalRecordsAddedChangedAndDeleted() throws Exception {
        signIn("zhaoliu", "123456");
        Activity today = open("今日考勤");
        ListView list = (ListView) today.findViewById(R.id.lv_today_list);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The list must hold as many rows as Backend has punches for user 4 today, whatever that
        // number is; it is kept as the baseline.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == mine(day).size());
        int before = mine(day).size();

        today.findViewById(R.id.rightTextViewBtn).performClick();
        // The right button opens the time pop window. 07:30 adds one punch, which is then found in
        // Backend by its full time.
        pickTime(7, 30);
        waitFor(() -> list.getAdapter().getCount() == before + 1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject added = Backend.find("punch", "csdatetime", day + " 07:30:00");

        // Row 0 is the new 07:30 punch. A click opens a pop window with the modify and delete
        // actions.
        list.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.modifyTv).performClick();
        pickTime(7, 45);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == before + 1);
        // The Backend object found before the change now holds 07:45, so the edit updated that
        // record and did not add a new one.
        assertEquals(day + " 07:45:00", added.getString("csdatetime"));

        list.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.deleteTv).performClick();
        // Delete asks for confirmation in a dialog. After confirming, both the list and Backend
        // are back at the baseline.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == before);
        assertEquals(before, mine(day).size());

        // An id with no user behind it makes the add fail with the "person does not exist" toast.
        Activity nobody = start(TodayKaoQinActivity.class, new Intent().putExtra("id", "999").putExtra("data", "2025-03-04"));
        nobody.findViewById(R.id.rightTextViewBtn).performClick();
        pickTime(9, 0);
        waitFor(() -> "人员不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reminderCycleAndScheduleOfADay() throws Exception {
        signIn("lisi", "123456");
        Activity cycle = open("考勤提醒");
        // Picking the weekly cycle finishes the reminder screen and returns "按周" as the
        // "daymonuts" extra.
        cycle.findViewById(R.id.textView2).performClick();
        assertTrue(cycle.isFinishing());
        assertEquals("按周", shadowOf(cycle).getResultIntent().getStringExtra("daymonuts"));

        Activity plan = open("排班");
        assertEquals("我的排班", text(plan, R.id.titleTextView));
        // The schedule view's map1 fills once the schedule has loaded, so days can only be tapped
        // after that.
        waitFor(() -> !((MyView) plan.findViewById(R.id.myView1)).map1.isEmpty());
        tap(plan.findViewById(R.id.myView1), "2025-03-04");
        // The working day shows start and end times, hours, a rest period and its length;
        // substring(11) drops the date from the end time.
        waitFor(() -> "2025-03-04 09:00:00".equals(text(plan, R.id.tv_goto)));
        assertEquals("18:00:00 8小时 2025-03-04 12:00-13:00 1小时", text(plan, R.id.tv_goBack).substring(11) + " " + text(plan, R.id.tv_work_time)
                + " " + text(plan, R.id.tv_rest_date) + " " + text(plan, R.id.tv_rest_time));
        // On 2025-03-08 the row with the times is hidden.
        tap(plan.findViewById(R.id.myView1), "2025-03-08");
        waitFor(() -> plan.findViewById(R.id.ll_go).getVisibility() == View.GONE);
    }

    /**
     * Returns the screen that the clicked entry actually started, whatever its class, by loading
     * the class named in the intent.
     */
    private Activity open(String name) throws Exception {
        Activity main = start(MainActivity.class, new Intent());
        ListView work = (ListView) main.findViewById(R.id.work_list);
        for (int i = 0; i < work.getAdapter().getCount(); i++) {
            if (name.equals(work.getAdapter().getItem(i))) work.performItemClick(null, i, 0);
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** A tap on the calendar's day, as either MyView reports it. */
    private static void tap(View calendar, String day) throws Exception {
        // The field is looked up on the view's runtime class, so mListener must be declared there.
        // The call goes through the listener's declared type, with the view and the parsed day, as
        // the view's own tap would do.
        Field f = calendar.getClass().getDeclaredField("mListener");
        f.setAccessible(true);
        f.getType().getMethod("onCalendarItemClick", calendar.getClass(), Date.class)
                .invoke(f.get(calendar), calendar, new SimpleDateFormat("yyyy-MM-dd").parse(day));
    }

    /** Clicks the attendance calendar's title bar child (1 ‹, 2 ›); returns its title. */
    private static TextView arrow(Activity page, int child) {
        // The title bar is the first child of myView1's first child.
        ViewGroup top = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.myView1)).getChildAt(0)).getChildAt(0);
        top.getChildAt(child).performClick();
        return (TextView) top.getChildAt(0);
    }

    /**
     * Uses the device clock. Calendar.add also rolls the year, so January 2026 gives "2025-12".
     */
    private static String monthBefore() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyy-MM").format(c.getTime());
    }

    /** Sets the open time pop window's wheels and confirms it and the dialog that follows. */
    private static void pickTime(int hour, int minute) {
        // The hour and minute are passed to the wheels as item positions.
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) v.findViewById(R.id.time_hour)).setCurrentItem(hour);
        ((WheelView) v.findViewById(R.id.time_minute)).setCurrentItem(minute);
        v.findViewById(R.id.okBtn).performClick();
        // Confirming the time opens a confirmation dialog, and the change is only made after it
        // too is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    private static List<JSONObject> mine(String day) {
        // Only user 4's punches, filtered by the date prefix of csdatetime.
        List<JSONObject> out = Backend.where("punch", "uid", "4");
        out.removeIf(p -> !p.getString("csdatetime").startsWith(day));
        return out;
    }

    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        // A row reads as its name and start time, for example "上班打卡 09:20".
        return ((TextView) v.findViewById(R.id.tv_day_name)).getText() + " " + ((TextView) v.findViewById(R.id.tv_start_time)).getText();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void punch(String uid, String... times) {
        // Seconds are appended, so "2025-03-03 08:55" is stored as "2025-03-03 08:55:00".
        for (String t : times) Backend.insert("punch", new JSONObject().fluentPut("uid", uid).fluentPut("csdatetime", t + ":00"));
    }

    private static void flow(String uid, String table, String ctime, JSONObject form) {
        // Every flow is stored with status "3"; form may be null when only the flow's type and
        // time matter.
        Backend.insert("flows", new JSONObject().fluentPut("tableName", table).fluentPut("status", "3").fluentPut("userId", uid)
                .fluentPut("ctime", ctime).fluentPut("flowObject", form));
    }
}
