/*
 * Exercises the salary screens reached from the work tab: the gesture lock in front of the pay
 * records, creating a gesture after an SMS check, and the user's pay settings and issued-pay
 * records. Tests sign in through AppTest and open a work entry with work. They then follow each
 * screen's next started activity by hand, because under Robolectric a started activity is only
 * recorded, not run. draw feeds gestures to lockPatternView as synthetic touches, and rows turns
 * list contents into "name money" strings for comparison. The store is reset before each test;
 * zhangsan already has a gesture, while lisi starts without one.
 */
package sytalia.app.salary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.other.ForgetPasswordActivity;
import sytalia.app.activity.work.salary.*;
import sytalia.app.domain.RecordBean;

/** The salary: the gesture lock before the pay records, setting the gesture, my pay settings and records. */
public class SalaryTest extends AppTest {

    @Before
    public void seeded() {
        Backend.reset();
    }

    @Test
    public void theGestureGuardsThePayRecords() {
        signIn("zhangsan", "123456");
        Activity pass = work("工资");
        // Cells 0, 3, 6, 7 are not zhangsan's gesture, so an error message shows and no screen is
        // started.
        draw(pass, 0, 3, 6, 7);
        waitFor(() -> text(pass, R.id.messageTv).equals("手势密码错误"));
        assertEquals(null, shadowOf(pass).getNextStartedActivity());

        // The correct gesture is 0 1 2 4 6 7 8: the top row, the centre, then the bottom row.
        draw(pass, 0, 1, 2, 4, 6, 7, 8);
        // peek waits for the start without consuming it, so getNextStartedActivity can take the
        // intent on the next line.
        waitFor(() -> shadowOf(pass).peekNextStartedActivity() != null);
        Activity records = start(RecordActivity.class, shadowOf(pass).getNextStartedActivity());
        assertEquals("工资记录", text(records, R.id.titleTextView));
        ListView list = (ListView) records.findViewById(R.id.lv_record);
        // Records are listed newest first, one row per month with its amount.
        assertEquals(Arrays.asList("2026-12 7619.00", "2026-11 7425.00", "2025-12 6649.00"), rows(list));
    }

    @Test
    public void setTheGestureByAnSmsCodeThenPass() {
        signIn("lisi", "123456");
        Activity pass = work("工资");
        draw(pass, 0, 3, 6, 7);
        // lisi has no gesture yet, so any drawing is answered with a toast asking to set one
        // first. The forget button then leads to the code check.
        waitFor(() -> "请先设置手势密码".equals(ShadowToast.getTextOfLatestToast()));
        pass.findViewById(R.id.forgetGestureBtn).performClick();
        Activity forget = start(ForgetPasswordActivity.class, shadowOf(pass).getNextStartedActivity());
        assertEquals("设置工资密码", text(forget, R.id.titleTextView));
        type(forget, R.id.editText1, "13800000002");
        forget.findViewById(R.id.get_pass).performClick();
        // The code can be read only once the store holds an smsCode row for the number.
        waitFor(() -> Backend.find("smsCode", "mobile", "13800000002") != null);
        // The first entry is made to differ from the real code: if the code is 000000 it types
        // 111111, otherwise 000000. So the wrong-code toast always follows.
        type(forget, R.id.editText2, "000000".equals(code()) ? "111111" : "000000");
        forget.findViewById(R.id.nextBtn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // code returns the last code sent to this number, which is the one the check accepts.
        type(forget, R.id.editText2, code());
        forget.findViewById(R.id.nextBtn).performClick();
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);

        Activity create = start(CreateGestureActivity.class, shadowOf(forget).getNextStartedActivity());
        // Three cells are under the minimum of four and are refused.
        draw(create, 0, 3, 6);
        assertEquals("最少连接4个点，请重新绘制", text(create, R.id.messageTv));
        // Five cells are accepted as the first drawing, and the next drawing must repeat it.
        draw(create, 0, 3, 6, 7, 8);
        assertEquals("请再次绘制手势密码", text(create, R.id.messageTv));
        // Four cells that differ from the first drawing are refused; repeating 0 3 6 7 8 then
        // saves the gesture.
        draw(create, 0, 3, 6, 7);
        assertEquals("与上次绘制不一致，请重新绘制", text(create, R.id.messageTv));
        draw(create, 0, 3, 6, 7, 8);
        waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        // Exactly one gesture row exists for uid 2 after saving. The create screen then goes
        // straight on to the records, which hold one row.
        assertEquals(1, Backend.where("gesture", "uid", "2").size());
        ListView list = (ListView) start(RecordActivity.class, shadowOf(create).getNextStartedActivity()).findViewById(R.id.lv_record);
        assertEquals(Arrays.asList("2026-12 4700.00"), rows(list));

        // A second visit passes the lock with the new gesture. work clears the started-activity
        // queue first, so intents from the earlier screens cannot satisfy the wait.
        Activity again = work("工资");
        draw(again, 0, 3, 6, 7, 8);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
    }

    @Test
    public void myPaySettingsAndIssuedRecords() {
        signIn("zhangsan", "123456");
        Activity salary = work("我的薪酬");
        assertEquals("3", text(salary, R.id.tv_zhiji));
        salary.findViewById(R.id.ll_fafang).performClick();
        Activity issued = start(RecordActivity.class, shadowOf(salary).getNextStartedActivity());
        ListView list = (ListView) issued.findViewById(R.id.lv_record);
        // The adapter is set only once the records arrive, hence the wait.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("2026-11 7425.00", rows(list).get(1));
        // Clicking the 2026-11 record at position 1 opens its pay slip.
        list.performItemClick(null, 1, 1);
        Activity slip = start(RecordInfo2Activity.class, shadowOf(issued).getNextStartedActivity());
        ViewGroup parts = (ViewGroup) slip.findViewById(R.id.ll_add);
        // The slip has three parts, and the second is the deduction of 1875.00. Clicking ll_down
        // expands that part's item list, and its fifth item is the income tax.
        assertEquals(3, parts.getChildCount());
        assertEquals("扣款 1875.00", text(parts.getChildAt(1), R.id.name) + " " + text(parts.getChildAt(1), R.id.value));
        parts.getChildAt(1).findViewById(R.id.ll_down).performClick();
        ListView detail = (ListView) parts.getChildAt(1).findViewById(R.id.item_list);
        assertEquals("个人所得税", text(detail.getAdapter().getView(4, null, detail), R.id.tv_name));

        salary.findViewById(R.id.ll_sheding).performClick();
        Activity sets = start(RecordActivity.class, shadowOf(salary).getNextStartedActivity());
        ListView setList = (ListView) sets.findViewById(R.id.lv_record);
        waitFor(() -> setList.getAdapter() != null);
        // There is one setting row, January 2026 at grade three. Its detail shows each pay part
        // with its added amount in brackets, followed by the user's name.
        assertEquals(Arrays.asList("2026-01 三级"), rows(setList));
        setList.performItemClick(null, 0, 0);
        Activity info = start(RecordInfoActivity.class, shadowOf(sets).getNextStartedActivity());
        assertEquals(Arrays.asList("标准薪酬方案", "三级", "5000(+500)", "2000(+300)", "1500(+200)", "张三"),
                Arrays.asList(text(info, R.id.name_tv), text(info, R.id.zhiji_tv), text(info, R.id.jiben_tv),
                        text(info, R.id.gangwei_tv), text(info, R.id.jixiao_tv), text(info, R.id.userName)));
    }

    @Test
    public void aYearHeadsOnlyTheFirstRowOfItsYear() {
        // This test runs without the store. Three RecordBeans, two in 2026 and one in 2025, are
        // passed to RecordActivity in the beans extra, newest first.
        ArrayList<RecordBean> beans = new ArrayList<>();
        for (String date : new String[] {"2026-12-01 00:00:00", "2026-11-01 00:00:00", "2025-12-01 00:00:00"}) {
            RecordBean bean = new RecordBean();
            bean.setOptTime(date);
            beans.add(bean);
        }
        ListView list = (ListView) start(RecordActivity.class, new Intent().putExtra("beans", beans)).findViewById(R.id.lv_record);
        List<Integer> shown = new ArrayList<>();
        // Row views are requested in reverse order: 2, 1, 0. Even so, only positions 0 and 2, the
        // first rows of 2026 and 2025, show tv_title. Position 1 shares 2026 with position 0, so
        // its title is hidden.
        for (int i : new int[] {2, 1, 0}) shown.add(list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title).getVisibility());
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE), shown);
    }

    private static Activity work(String name) {
        // Started activities are queued for the whole application. Clearing the queue makes sure
        // the intent read below is the one this click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity main = start(MainActivity.class, new Intent());
        ListView list = (ListView) main.findViewById(R.id.work_list);
        // Every row whose item equals the name is clicked. With no match nothing starts, next is
        // null, and the call throws a NullPointerException.
        for (int i = 0; i < list.getCount(); i++) if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        Intent next = shadowOf(main).getNextStartedActivity();
        try {
            // The screen class is taken from the intent, so callers get whatever the entry
            // launches. An unknown class name becomes an AssertionError.
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags over the cells (0-8, row by row) of the screen's pattern lock. */
    private static void draw(Activity a, int... cells) {
        View v = a.findViewById(R.id.lockPatternView);
        // The loop runs cells.length + 1 times. The first pass presses on the first cell, the
        // middle passes move through the following cells, and the extra last pass lifts at the
        // last cell, whose index Math.min keeps in range. For cells 0, 3, 6 this gives: down at 0,
        // move to 3, move to 6, up at 6.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event hits the centre of its cell, in column c % 3 and row c / 3, with x =
            // width * (2 * column + 1) / 6. For cell 7, column 1 and row 2 put x at 3/6 of the
            // width and y at 5/6 of the height.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() * (2 * (c % 3) + 1) / 6f, v.getHeight() * (2 * (c / 3) + 1) / 6f, 0));
        }
    }

    /**
     * With no code sent, get(-1) throws IndexOutOfBoundsException, so this is called only after
     * waiting for a code.
     */
    private static String code() {
        List<com.alibaba.fastjson.JSONObject> sent = Backend.where("smsCode", "mobile", "13800000002");
        return sent.get(sent.size() - 1).getString("code");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The adapter builds each row fresh, with no view to reuse. The row is read as tv_name, a
     * space, then tv_money.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(text(row, R.id.tv_name) + " " + text(row, R.id.tv_money));
        }
        return out;
    }
}
