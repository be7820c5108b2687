/*
 * Covers the training screens, the company regulations and the task page. Each is reached through
 * the work tab with fromWork, which clicks the entry and starts whatever activity it launched.
 * Every test begins from a reset store, signed in as zhangsan. List rows are compared by label:
 * rows maps each adapter item to a label, and row builds the view of one labelled row so it can be
 * clicked. Screens started for a result are run by hand, and their result is passed back with
 * receiveResult.
 */
package sytalia.app.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.other.SplashActivity;
import sytalia.app.activity.work.approval.LeaveTypePage;
import sytalia.app.activity.work.companysystem.SystemInfoActivity;
import sytalia.app.activity.work.companysystem.SystemList;
import sytalia.app.activity.work.task.WebViewActivity;
import sytalia.app.activity.work.train.*;
import sytalia.app.domain.DataBean;
import sytalia.app.domain.InprojectCoursesListBean;
import sytalia.app.domain.TrainBean;
import sytalia.app.model.KindItem;

/** My training (list, search and filter, detail, courses), the regulations and the task page. */
public class TrainTest extends AppTest {

    @Before
    public void seeded() {
        Backend.reset();
        signIn("zhangsan", "123456");
    }

    @Test
    public void myTrainingFilteredAndShown() {
        TrainListActivity list = (TrainListActivity) fromWork("我的培训");
        ListView rows = (ListView) list.findViewById(R.id.rv_train_list);
        // The list fills once its request returns, and five trainings are expected.
        waitFor(() -> rows(rows).size() == 5);
        // The detail opens through performClick on the row view that the adapter built, not
        // through performItemClick on the list.
        row(rows, "数据库设计与优化").performClick();
        Activity info = start(TrainInfoActivity.class, shadowOf(list).getNextStartedActivity());
        // For a failed training, passed reads 否, the score reads 55 and the state reads 未通过.
        assertEquals(Arrays.asList("否", "55", "未通过"), texts(info, R.id.tv_train_is_pass, R.id.tv_train_fenshu, R.id.tv_train_state));
        row(rows, "团队沟通与激励").performClick();
        info = start(TrainInfoActivity.class, shadowOf(list).getNextStartedActivity());
        // For a missed training, attendance reads 否, the stated reason is shown, and its
        // ll_yuanyin block is visible.
        assertEquals(Arrays.asList("否", "出差在外，未能参加"), texts(info, R.id.tv_train_is_chuqin, R.id.yuanyin_info));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_yuanyin).getVisibility());

        // search is called directly with a null view. It starts the search screen for a result,
        // and that screen's intent is taken here.
        list.search(null);
        Activity search = start(SearchForTrainActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        search.findViewById(R.id.tv_train_xiangmu_type).performClick();
        IntentForResult r = shadowOf(search).getNextStartedActivityForResult();
        // The project type is chosen on LeaveTypePage and its result is handed back by hand. A
        // start time is typed before filtering.
        Activity type = start(LeaveTypePage.class, r.intent);
        ListView types = (ListView) type.findViewById(R.id.typeListView);
        waitFor(() -> rows(types).contains("入职培训"));
        types.performItemClick(null, rows(types).indexOf("入职培训"), 0);
        shadowOf(search).receiveResult(r.intent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        type(search, R.id.tv_starttime, "2017-03-02 00:00:00");
        search.findViewById(R.id.toFilterBtn).performClick();
        // Filtering starts a new TrainListActivity titled 筛选结果, which must list only 办公系统使用.
        Activity found = start(TrainListActivity.class, shadowOf(search).getNextStartedActivity());
        assertEquals("筛选结果", ((TextView) found.findViewById(R.id.titleTextView)).getText().toString());
        ListView foundRows = (ListView) found.findViewById(R.id.rv_train_list);
        waitFor(() -> rows(foundRows).equals(Arrays.asList("办公系统使用")));

        // With user 1's token removed from the store, the next list load is answered as an expired
        // login: a toast asks to sign in again, and SplashActivity is started.
        Backend.user("1").remove("token");
        Activity expired = start(TrainListActivity.class, new Intent());
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SplashActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coursesOfATrainingPetition() {
        List<InprojectCoursesListBean> courses = new ArrayList<>();
        for (String name : new String[] {"安全生产", "产品知识"}) {
            InprojectCoursesListBean c = new InprojectCoursesListBean();
            c.setTrainCourseName(name);
            c.setBegindate("2017-08-01");
            courses.add(c);
        }
        // CourseListActivity gets type "in" and the courses in cList. Its rows keep that order, so
        // position 1 is the second course.
        ListView list = (ListView) start(CourseListActivity.class, new Intent().putExtra("type", "in").putExtra("cList", (ArrayList<InprojectCoursesListBean>) courses))
                .findViewById(R.id.lv_course_list);
        assertEquals("产品知识", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_course_name)).getText().toString());
        // Started without extras, the list gets no adapter at all.
        assertEquals(null, ((ListView) start(CourseListActivity.class, new Intent()).findViewById(R.id.lv_course_list)).getAdapter());
    }

    @Test
    public void regulationsListedAndRead() {
        Activity list = fromWork("规章制度");
        ListView personnel = (ListView) list.findViewById(R.id.lv_renshi);
        // The regulations are split between two lists, lv_renshi and lv_caiwu, each holding two
        // titles in the order asserted.
        waitFor(() -> rows(personnel).equals(Arrays.asList("考勤管理制度", "请假管理办法")));
        assertEquals(Arrays.asList("费用报销制度", "差旅费管理办法"), rows((ListView) list.findViewById(R.id.lv_caiwu)));
        row(personnel, "请假管理办法").performClick();
        Activity info = start(SystemInfoActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor(() -> "请假管理办法".equals(((TextView) info.findViewById(R.id.biaotitv)).getText().toString()));
        assertEquals("发布日期：2017-01-06", ((TextView) info.findViewById(R.id.publishdatetv)).getText().toString());
        // webView1 is a container whose first child is the WebView. The text reaches it through
        // loadDataWithBaseURL, and the loaded data must equal regulation 2's stored content.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) info.findViewById(R.id.webView1)).getChildAt(0);
        assertEquals(Backend.find("regulation", "id", "2").getString("content"), shadowOf(web).getLastLoadDataWithBaseURL().data);

        // An unknown id, 99, is answered with a toast saying the regulation does not exist.
        start(SystemInfoActivity.class, new Intent().putExtra("nid_", "99"));
        waitFor(() -> "制度不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void taskPageShowsTheChannel() throws Exception {
        Activity task = fromWork("任务");
        // Clicking cctv5 hides tv_jiemu and shows my_life. The WebView inside my_life has loaded a
        // URL containing resId=9052.
        task.findViewById(R.id.cctv5).performClick();
        assertEquals(View.GONE, task.findViewById(R.id.tv_jiemu).getVisibility());
        ViewGroup web = (ViewGroup) task.findViewById(R.id.my_life);
        assertEquals(View.VISIBLE, web.getVisibility());
        String url = shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastLoadedUrl();
        assertEquals(true, url.contains("resId=9052"));
        // The URL is fetched with java.net, so whatever serves it must answer with text containing
        // 频道 9052. try-with-resources closes the stream.
        try (java.io.InputStream page = new java.net.URL(url).openStream()) {
            assertEquals(true, new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("频道 9052"));
        }
    }

    private static Activity fromWork(String name) {
        Activity main = start(MainActivity.class, new Intent());
        ListView work = (ListView) main.findViewById(R.id.work_list);
        // The position is found by label through rows; a name that is not listed gives -1.
        int i = rows(work).indexOf(name);
        work.performItemClick(null, i, i);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The unchecked cast treats the launched class as an Activity subclass. A class name that
        // cannot be loaded becomes an AssertionError in cls.
        return start((Class<? extends Activity>) cls(next), next);
    }

    private static Class<?> cls(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> texts(Activity a, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) a.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static View row(ListView list, String name) {
        // The label index is shifted by the header count. When the list has headers, getView is
        // then asked for that data row's position in the list's adapter.
        int i = rows(list).indexOf(name) + list.getHeaderViewsCount();
        return list.getAdapter().getView(i, null, list);
    }

    private static List<String> rows(ListView list) {
        // TrainBean items are labelled by course name, DataBean items by their id field, KindItem
        // items by their label, and anything else by String.valueOf.
        return rows(list, o -> o instanceof TrainBean ? ((TrainBean) o).getTrainCourseName() : o instanceof DataBean ? ((DataBean) o).id
                : o instanceof KindItem ? ((KindItem) o).getLabel() : String.valueOf(o));
    }
}
