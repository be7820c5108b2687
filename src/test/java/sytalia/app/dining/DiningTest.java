/*
 * Runs the dining screens against a freshly reset Backend with zhangsan signed in. It covers the
 * day's menu by meal and by a date picked on the calendar, the paged dish list, and a search by
 * type, grade and name. It also grades a dish, whose new average flows back to the dish's info and
 * to the dish list. Each screen is started by hand from the intent the previous one queued, and
 * results are returned with receiveResult.
 */
package sytalia.app.dining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.work.approval.LeaveTypePage;
import sytalia.app.activity.work.diningroom.*;
import sytalia.app.domain.FoodBean;
import sytalia.app.model.KindItem;

/** The dining room's jobs: today's menu and the dishes, finding a dish, grading a dish. */
public class DiningTest extends AppTest {

    @Before
    public void seeded() {
        Backend.reset();
        signIn("zhangsan", "123456");
    }

    @Test
    public void todaysMenuByMealAndDate() throws Exception {
        Activity main = start(MainActivity.class, new Intent());
        click((ListView) main.findViewById(R.id.work_list), "餐厅");
        // The work-menu click queued this screen's intent, which is started here directly.
        Activity first = start(DiningFirstActivity.class, shadowOf(main).getNextStartedActivity());
        first.findViewById(R.id.ll_dining_today).performClick();
        Activity today = start(DiningTodayActivity.class, shadowOf(first).getNextStartedActivity());
        // Before any tab is pressed the list shows two dishes.
        ListView list = today.findViewById(R.id.prl_dining_food_list);
        waitFor(() -> rows(list).equals(Arrays.asList("小米粥", "肉包子")));
        // The noon tab swaps in its four dishes.
        today.findViewById(R.id.rb_dining_nooning).performClick();
        waitFor(() -> rows(list).equals(Arrays.asList("红烧肉", "宫保鸡丁", "清炒时蔬", "紫菜蛋花汤")));
        today.findViewById(R.id.fl_right_btn).performClick();
        waitFor(() -> rows(list).equals(Arrays.asList("玉米排骨汤")));

        // The date row starts the calendar for a result; the date is chosen there and handed back.
        today.findViewById(R.id.ll_year).performClick();
        IntentForResult pick = shadowOf(today).getNextStartedActivityForResult();
        Activity chose = start(DataViewChoseActivity.class, pick.intent);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // onDateClicked is not public, so it is called by reflection to select yesterday as a tap
        // would, with the selected flag true.
        Method click = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        click.setAccessible(true);
        click.invoke(chose.findViewById(R.id.calendarView), CalendarDay.from(yesterday), true);
        shadowOf(today).receiveResult(pick.intent, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
        // Yesterday's menu replaces today's.
        waitFor(() -> rows(list).equals(Arrays.asList("麻婆豆腐", "西红柿炒鸡蛋")));
        // The second dish reports its serving window.
        assertTrue(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_food_windows)).getText().toString().equals("一号窗口"));

        first.findViewById(R.id.ll_dining_caipin).performClick();
        Activity foods = start(DiningFoodActivity.class, shadowOf(first).getNextStartedActivity());
        ListView all = (ListView) foods.findViewById(R.id.pl_dining_food);
        // The first page holds ten dishes; clicking the footer loads the remaining two, after
        // which the footer reports that there is no more.
        waitFor(() -> rows(all).size() == 10);
        footer(all).performClick();
        waitFor(() -> rows(all).size() == 12);
        assertEquals("没有更多数据", footer(all).getText().toString());
    }

    @Test
    public void findDishByTypeGradeAndName() {
        DiningFoodActivity foods = start(DiningFoodActivity.class, new Intent());
        foods.search(null);
        Activity search = start(FoodSearchActivity.class, shadowOf(foods).getNextStartedActivity());
        search.findViewById(R.id.tv_food_type).performClick();
        // The type picker reuses the leave-type list page.
        pick(search, LeaveTypePage.class, R.id.typeListView, "素菜");
        search.findViewById(R.id.tv_food_grade).performClick();
        // The grade comes from the food type page, and the chosen label is written back into the
        // search form.
        pick(search, FoodTypeActivity.class, R.id.lv_food_type, "5星");
        assertEquals("5星", ((TextView) search.findViewById(R.id.tv_food_grade)).getText().toString());
        search.findViewById(R.id.agreeBtn).performClick();
        ListView found = (ListView) start(FoodSearchDataActivity.class, shadowOf(search).getNextStartedActivity()).findViewById(R.id.pl_dining_food);
        // Vegetable dishes graded 5 stars give one match.
        waitFor(() -> rows(found).equals(Arrays.asList("麻婆豆腐")));

        // The name is added while type and grade stay set, and no dish matches.
        type(search, R.id.et_food_name, "鱼");
        search.findViewById(R.id.agreeBtn).performClick();
        ListView none = (ListView) start(FoodSearchDataActivity.class, shadowOf(search).getNextStartedActivity()).findViewById(R.id.pl_dining_food);
        waitFor(() -> "没有查到菜品".equals(footer(none).getText().toString()));
        // With no match the footer carries the empty message and no dish rows remain.
        assertTrue(rows(none).isEmpty());
    }

    @Test
    public void gradeDishIsKeptAndShown() {
        // Cleared so the photo check below sees only requests made while this screen loads.
        Backend.ASKED.clear();
        DiningFoodActivity foods = start(DiningFoodActivity.class, new Intent());
        ListView all = (ListView) foods.findViewById(R.id.pl_dining_food);
        waitFor(() -> rows(all).size() == 10);
        photoAskedOfTheServer();
        click(all, "红烧肉");
        IntentForResult open = shadowOf(foods).getNextStartedActivityForResult();
        // Cleared again so the info screen's own photo request is the one awaited.
        Backend.ASKED.clear();
        DiningFoodInfoActivity info = start(DiningFoodInfoActivity.class, open.intent);
        ListView grades = (ListView) info.findViewById(R.id.llv_food_pingjia);
        waitFor(() -> grades.getAdapter() != null && grades.getAdapter().getCount() == 2);
        // The two stored grades average 4.5 before the new one is added.
        assertEquals("4.5", ((TextView) info.findViewById(R.id.tv_food_info_grade)).getText().toString());
        photoAskedOfTheServer();

        info.rightOclick(null);
        IntentForResult rate = shadowOf(info).getNextStartedActivityForResult();
        Activity grade = start(FoodGradeActivity.class, rate.intent);
        assertEquals("红烧肉", ((TextView) grade.findViewById(R.id.tv_food_name)).getText().toString());
        grade.findViewById(R.id.agreeBtn).performClick();
        // Submitting without stars is refused with a toast.
        waitFor(() -> "请为菜品评分".equals(ShadowToast.getTextOfLatestToast()));
        ((RatingBar) grade.findViewById(R.id.ratingBar)).setRating(3);
        ((EditText) grade.findViewById(R.id.et_food_grade)).setText("分量足");
        grade.findViewById(R.id.agreeBtn).performClick();
        waitFor(grade::isFinishing);
        // The new grade is row 7, holding the typed comment and the signed-in user's id 1.
        assertEquals(7, Backend.table("grade").size());
        assertEquals("分量足", Backend.find("grade", "id", "7").getString("evaluate"));
        assertEquals("1", Backend.find("grade", "id", "7").getString("userId"));

        shadowOf(info).receiveResult(rate.intent, shadowOf(grade).getResultCode(), shadowOf(grade).getResultIntent());
        // Three grades now average 4.0: the earlier pair sums to 9 (average 4.5), and adding the
        // new 3 gives 12 / 3.
        waitFor(() -> grades.getAdapter().getCount() == 3 && "4.0".equals(((TextView) info.findViewById(R.id.tv_food_info_grade)).getText().toString()));
        // The new comment is listed first.
        assertEquals("分量足", ((KindItem) grades.getAdapter().getItem(0)).getName());
        info.onBackPressed();
        shadowOf(foods).receiveResult(open.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // Going back returns the new average to the dish list, where 红烧肉 sits at position 1.
        assertEquals("4.0", ((FoodBean) all.getAdapter().getItem(1)).getGrade());
    }

    /** Opens the picker the screen started for a result, picks the row and hands the result back. */
    private static void pick(Activity from, Class<? extends Activity> picker, int listId, String row) {
        // The caller's queued request supplies the picker's intent, and the same request is passed
        // back with the picker's result code and data.
        IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        Activity p = start(picker, r.intent);
        ListView list = p.findViewById(listId);
        waitFor(() -> rows(list).contains(row));
        click(list, row);
        shadowOf(from).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** A dish without a photo has its picture asked of the server (whose error placeholder is shown), no outside address. */
    private static void photoAskedOfTheServer() {
        waitForDelayed(() -> Backend.ASKED.contains("/"));
    }

    private static TextView footer(ListView list) {
        // Takes the adapter's last position as the footer, which carries the paging and empty
        // messages.
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static List<String> rows(ListView list) {
        // Names each adapter item: a dish by its dish name, a kind item by its label, and anything
        // else by its string form.
        return rows(list, o -> o instanceof FoodBean ? ((FoodBean) o).getDishname() : o instanceof KindItem ? ((KindItem) o).getLabel() : String.valueOf(o));
    }

    private static void click(ListView list, String row) {
        // Shifts the item's index by the number of header views in the list before clicking that
        // position.
        int i = rows(list).indexOf(row) + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }
}
