/*
 * Drives the fixed-asset screens end to end under Robolectric, with every test starting from
 * whatever Backend.reset restores. Each test signs in, starts a screen, then follows the app
 * through the intents it starts. next waits until the wanted screen's intent is at the head of the
 * start queue and then starts it, so the test never runs ahead of a request that has not answered.
 * row lays out a RecyclerView so that its rows exist and finds one by its text, and texts and all
 * read TextView contents to compare with expected lists. Picker screens opened for a result are
 * started by hand, and their result is handed back with receiveResult so the caller shows the
 * picked value.
 */
package sytalia.app.assets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.other.SplashActivity;
import sytalia.app.activity.work.assets.*;
import sytalia.app.domain.AssetsInfoPh;

/** The fixed-asset jobs: browsing down to one asset, searching and filtering, the statistics, scanning a code. */
public class AssetsTest extends AppTest {

    @Before
    public void seeded() {
        // Runs before every test, so rows a test adds or changes (such as scans or picks) never
        // reach the next test.
        Backend.reset();
    }

    @Test
    public void browseTypesDownToOneAsset() {
        signIn("zhangsan", "123456");
        Activity main = start(MainActivity.class, new Intent());
        // Clicks the work-list entry with this label; the screen it starts is only taken by next,
        // which waits for it.
        work(main, "固定资产");
        Activity first = next(main, AssetsFirstActivity.class);
        RecyclerView types = first.findViewById(R.id.rv_list);
        // The types arrive after the screen opens, so row returns null until then; clicking
        // without waiting would throw.
        waitFor(() -> row(types, "笔记本电脑") != null);
        row(types, "笔记本电脑").performClick();
        Activity list = next(first, AssetsNewListActivity.class);
        RecyclerView assets = list.findViewById(R.id.rv_assets_data);
        waitFor(() -> row(assets, "XD-A-0001") != null);
        // On a RecyclerView, texts reads only the first id from each laid-out child, in display
        // order. Here that gives three laptops, highest code first.
        assertEquals(Arrays.asList("XD-A-0009", "XD-A-0002", "XD-A-0001"), texts(assets, R.id.assetListPinPai));
        row(assets, "XD-A-0001").performClick();
        Activity info = next(list, AssetInfosActivity.class);
        // On an activity, texts reads each id in the order given, so the expected list must follow
        // the order of the ids.
        assertEquals(Arrays.asList("XD-A-0001", "使用", "电子设备", "笔记本电脑", "研发部", "李四", "9800", "CPU规格"),
                texts(info, R.id.assets_bianhao, R.id.assets_zhuangtai, R.id.assets_dalei, R.id.assets_xiaolei,
                        R.id.assets_bumen, R.id.assets_shiyongren, R.id.assets_jiazhi, R.id.tv_cpu_name));
    }

    @Test
    public void statisticsPieByTypeAndScanningACode() {
        signIn("zhangsan", "123456");
        Activity stats = start(AssetsList.class, new Intent());
        // tv_num filling with 9 is the sign that the statistics have loaded; the total value is
        // read only after that.
        waitFor(() -> "9".equals(texts(stats, R.id.tv_num).get(0)));
        assertEquals("40987", texts(stats, R.id.tv_jiazi).get(0));
        PieChart pie = stats.findViewById(R.id.assets_pie);
        // The pie's fifth entry (index 4) is phones. The list row clicked next uses the same
        // position, so the list that opens holds only phones.
        assertEquals("手机", pie.getData().getDataSet().getEntryForIndex(4).getLabel());
        ListView types = stats.findViewById(R.id.list_type);
        // With a null view and id 0, only position 4 reaches the item listener.
        types.performItemClick(null, 4, 0);
        RecyclerView phones = (RecyclerView) next(stats, AssetsNewListActivity.class).findViewById(R.id.rv_assets_data);
        waitFor(() -> row(phones, "XD-A-0007") != null);
        assertEquals(Arrays.asList("XD-A-0008", "XD-A-0007"), texts(phones, R.id.assetListPinPai));

        // The camera permission is granted before the scan screen opens, so it does not stop at a
        // permission request.
        shadowOf(stats.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((AssetsList) stats).search(null);
        Activity sm = next(stats, AssetsSMActivity.class);
        // If the scan screen starts another instance of itself, that instance is the one that
        // holds the live scanner; otherwise the first one is used.
        Intent again = shadowOf(sm).getNextStartedActivity();
        Activity scanner = again == null ? sm : start(AssetsSMActivity.class, again);
        ZBarView zbar = scanner.findViewById(R.id.zbarview);
        // deliver hands the scanner a code as if it had been read. A code not in the XD-A- form is
        // rejected at once, so no wait is needed.
        zbar.deliver("ABC-123");
        assertEquals("此二维码非可用编号", ShadowToast.getTextOfLatestToast());
        zbar.deliver("XD-A-9999");
        // A well-formed code that no asset has needs a lookup first, so the test waits for the
        // toast.
        waitFor(() -> "查询不到此资产".equals(ShadowToast.getTextOfLatestToast()));
        // A known code opens that asset's details: here a phone from the sales department.
        zbar.deliver("XD-A-0007");
        Activity info = next(scanner, AssetInfosActivity.class);
        assertEquals(Arrays.asList("XD-A-0007", "华为Mate60", "销售部", "孙七"),
                texts(info, R.id.assets_bianhao, R.id.assets_shangjia, R.id.assets_bumen, R.id.assets_shiyongren));
        // A code one digit short does not open one asset. It opens the asset list and passes the
        // code as the "code" extra.
        zbar.deliver("XD-A-000");
        assertEquals("XD-A-000", next(scanner, AssetsNewListActivity.class).getIntent().getStringExtra("code"));
    }

    @Test
    public void searchByDepartmentCategoryAndState() throws Exception {
        signIn("lisi", "123456");
        ActivityController<AssetSearchActivity> c = Robolectric.buildActivity(AssetSearchActivity.class, new Intent()).setup();
        AssetSearchActivity search = c.get();
        // The department list is private and has no view that shows it has loaded, so it is read
        // by reflection until it holds its two departments.
        java.lang.reflect.Field departments = AssetSearchActivity.class.getDeclaredField("departmentList");
        departments.setAccessible(true);
        waitFor(() -> ((List<?>) departments.get(search)).size() == 2);

        search.findViewById(R.id.asstes_info_bumen).performClick();
        Activity depart = next(search, AssetsListActivity.class);
        // Confirming before any row is picked only shows the "no department selected" toast.
        depart.findViewById(R.id.asstes_Btn1).performClick();
        assertEquals("未选择部门", ShadowToast.getTextOfLatestToast());
        ListView orgs = depart.findViewById(R.id.assets_list);
        orgs.performItemClick(null, 0, 0);
        orgs.getAdapter().getView(0, null, orgs);
        depart.findViewById(R.id.asstes_Btn1).performClick();
        // The department screen answers by starting the search screen again. newIntent hands that
        // intent to the existing search activity, which then shows the chosen department.
        c.newIntent(shadowOf(depart).getNextStartedActivity());
        assertEquals("研发部", texts(search, R.id.asstes_info_bumen_tv).get(0));

        search.findViewById(R.id.asstes_info_leibie).performClick();
        // The category picker is started for a result. The test starts it by hand and, after the
        // pick, feeds its result code and intent back to the search screen.
        IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        Activity category = start(AssetsCategoryActivity.class, pick.intent);
        ListView kinds = category.findViewById(R.id.category_list);
        // The first tab lists office furniture. Clicking type_tv2 switches to the tab with the
        // laptop and printer types, and row 0 is laptops.
        waitFor(() -> kinds.getAdapter() != null && texts(kinds).equals(Arrays.asList("办公桌", "办公椅")));
        category.findViewById(R.id.type_tv2).performClick();
        waitFor(() -> kinds.getAdapter() != null && texts(kinds).equals(Arrays.asList("笔记本电脑", "打印机")));
        kinds.performItemClick(null, 0, 0);
        category.findViewById(R.id.asstes_Btn).performClick();
        shadowOf(search).receiveResult(pick.intent, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
        assertEquals("笔记本电脑", texts(search, R.id.asstes_info_leibie_tv).get(0));

        search.findViewById(R.id.asstes_info_zhuangtai).performClick();
        pick = shadowOf(search).getNextStartedActivityForResult();
        Activity state = start(AssetsStateActivity.class, pick.intent);
        ListView states = state.findViewById(R.id.list);
        // Four states must have loaded. Confirming before a pick shows the "no state selected"
        // toast and returns nothing.
        waitFor(() -> states.getAdapter() != null && states.getAdapter().getCount() == 4);
        state.findViewById(R.id.asstes_Btn).performClick();
        assertEquals("未选择状态", ShadowToast.getTextOfLatestToast());
        states.performItemClick(null, 0, 0);
        state.findViewById(R.id.asstes_Btn).performClick();
        shadowOf(search).receiveResult(pick.intent, shadowOf(state).getResultCode(), shadowOf(state).getResultIntent());
        assertEquals("使用中", texts(search, R.id.asstes_info_zhuangtai_tv).get(0));

        // Department, category and state together match a single asset, XD-A-0001.
        search.findViewById(R.id.asstes_Btn).performClick();
        Activity found = next(search, AssetsGetDataActivity.class);
        ListView rows = found.findViewById(R.id.assets_getdata);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        // The result ListView is not laid out, so the row is built with getView and a null
        // convertView in order to read it and click it.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(Arrays.asList("XD-A-0001", "笔记本电脑", "研发部", "联想", "使用"), texts(row, R.id.assetListBianHao,
                R.id.assetXiaoLei, R.id.assetListBuMen, R.id.assetListPinPai, R.id.guZiZhuangTaitv));
        row.performClick();
        assertEquals(Arrays.asList("XD-A-0001", "使用", "研发部"),
                texts(next(found, AssetInfosActivity.class), R.id.assets_bianhao, R.id.assets_zhuangtai, R.id.assets_bumen));
    }

    @Test
    public void pickPhoneToScrapFromTheResults() {
        signIn("zhangsan", "123456");
        // The "from" extra set to baofei opens the results as a picker for scrapping. The first
        // tab holds three assets.
        Activity found = start(AssetsGetDataActivity.class, new Intent().putExtra("from", "baofei"));
        ListView rows = found.findViewById(R.id.assets_getdata);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        found.findViewById(R.id.type_tv3).performClick();
        // Waiting on the item type, not only the count, makes sure the list now holds the phone
        // tab's entries and not the earlier list.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItem(0) instanceof AssetsInfoPh.ResultEntity.ResultListEntity);
        assertEquals(Arrays.asList("XD-A-0008", "XD-A-0007"), Arrays.asList(code(rows, 0), code(rows, 1)));
        // Confirming with nothing chosen shows the "no asset chosen" toast.
        found.findViewById(R.id.asstes_Btn).performClick();
        assertEquals("未选择固资", ShadowToast.getTextOfLatestToast());
        // Clicks the choose control inside row 1, which is XD-A-0007.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.rt_list_choose).performClick();
        rows.getAdapter().getView(1, null, rows);
        found.findViewById(R.id.asstes_Btn).performClick();
        // Confirming starts the scrap approval screen and passes the chosen entity as the
        // serializable "ent" extra.
        Intent scrap = shadowOf(found).getNextStartedActivity();
        assertEquals("sytalia.app.activity.work.approval.AssetsScrapActivity", scrap.getComponent().getClassName());
        assertEquals("XD-A-0007", ((AssetsInfoPh.ResultEntity.ResultListEntity) scrap.getSerializableExtra("ent")).getCode());
    }

    @Test
    public void computerSpecsShowOnTheFirstOpen() {
        signIn("zhangsan", "123456");
        // Opens the laptop list straight away with a type id and name, with no earlier visit to
        // the detail screen.
        Activity list = start(AssetsNewListActivity.class, new Intent().putExtra("typeid", "3").putExtra("assets", "笔记本电脑"));
        RecyclerView assets = list.findViewById(R.id.rv_assets_data);
        waitFor(() -> row(assets, "XD-A-0001") != null);
        row(assets, "XD-A-0001").performClick();
        Activity info = next(list, AssetInfosActivity.class);
        // The CPU and memory specs arrive after the detail screen opens, so the test waits for the
        // CPU text first.
        waitFor(() -> "i7-1165G7".equals(texts(info, R.id.tv_cpu).get(0)));
        assertEquals("16G", texts(info, R.id.tv_neicun).get(0));
    }

    @Test
    public void aDepartmentsTypeListsThatDepartmentsAssets() {
        signIn("zhangsan", "123456");
        // The "depart" extra limits the statistics to one department: two assets in place of nine.
        Activity stats = start(AssetsList.class, new Intent().putExtra("depart", "9"));
        waitFor(() -> "2".equals(texts(stats, R.id.tv_num).get(0)));
        PieChart pie = stats.findViewById(R.id.assets_pie);
        assertEquals("手机", pie.getData().getDataSet().getEntryForIndex(1).getLabel());
        ((ListView) stats.findViewById(R.id.list_type)).performItemClick(null, 1, 0);
        RecyclerView phones = (RecyclerView) next(stats, AssetsNewListActivity.class).findViewById(R.id.rv_assets_data);
        waitFor(() -> row(phones, "XD-A-0007") != null);
        // Only XD-A-0007 is listed, not XD-A-0008 as in the unfiltered phone list, so the
        // department filter carries into the list.
        assertEquals(Arrays.asList("XD-A-0007"), texts(phones, R.id.assetListPinPai));
    }

    @Test
    public void pullToRefreshBeforeTheTypesCameIn() {
        signIn("zhangsan", "123456");
        // create() only, with no start or resume, so the refresh below runs before the types have
        // loaded; it must still end with three rows.
        AssetsGetDataActivity found = Robolectric.buildActivity(AssetsGetDataActivity.class, new Intent()).create().get();
        found.onHeaderRefresh(null);
        ListView rows = (ListView) found.findViewById(R.id.assets_getdata);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
    }

    /**
     * Builds row i with getView and reads its code text.
     */
    static String code(ListView rows, int i) {
        return texts(rows.getAdapter().getView(i, null, rows), R.id.assetListBianHao).get(0);
    }

    @Test
    public void filterConditionsFromTheAssetsKept() {
        signIn("zhangsan", "123456");
        Activity main = start(MainActivity.class, new Intent());
        // The filter entry is reached through the main work list, as a user would reach it.
        work(main, "资产筛选");
        Activity filter = next(main, AssetsFilterActivity.class);
        filter.findViewById(R.id.assetsforDepaertmentTv).performClick();
        IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();
        Activity choose = start(AssetsConditionFilterActivty.class, pick.intent);
        ListView list = choose.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null);
        // The department choices start with the "all" entry, followed by the departments in
        // Backend order.
        assertEquals(Arrays.asList("全部", "财务部", "技术中心", "销售部", "总经办", "行政人事部", "测试部", "研发部"), texts(list));
        // The row's own click handler does the pick, so it is invoked on the built row view rather
        // than through the ListView. Index 3 is the sales department.
        list.getAdapter().getView(3, null, list).performClick();
        shadowOf(filter).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("销售部", texts(filter, R.id.assetsforDepaertmentTv).get(0));
        // Filtering by the sales department opens the statistics with two assets totalling 7199.
        filter.findViewById(R.id.filterBtn).performClick();
        Activity stats = next(filter, AssetsList.class);
        waitFor(() -> "2".equals(texts(stats, R.id.tv_num).get(0)));
        assertEquals("7199", texts(stats, R.id.tv_jiazi).get(0));
    }

    @Test
    public void signedOutListsSendBackToTheStart() {
        // No signIn here, so the list's request fails. The app shows the "login expired" toast and
        // starts SplashActivity.
        Activity stats = start(AssetsList.class, new Intent());
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SplashActivity.class.getName(), shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Items are compared with equals, so the adapter items must be the label strings. Every match
     * is clicked; if none matches, nothing is clicked and the later next call keeps waiting.
     */
    static void work(Activity main, String name) {
        AdapterView<?> list = main.findViewById(R.id.work_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, 0);
        }
    }

    /** The screen of that class the app starts next (once its answer is in), started the same way. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // peek leaves the queue as it is, and only the head of the queue is checked. An earlier
        // intent of another class therefore blocks the match.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && cls.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        // get removes the intent, so a later next call sees the intent that follows it.
        return start(cls, shadowOf(from).getNextStartedActivity());
    }

    /** The laid-out row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        // A RecyclerView creates its children only during layout. A 480 by 4000 pixel exact size
        // leaves room for every row of these data sets, but rows below that height would not be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // contains matches whole TextView texts from all, not substrings.
            if (all(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The texts of the views of that id under the view (or activity), or all the texts if no id is given. */
    static List<String> texts(Object in, int... ids) {
        // For an activity, the search starts from its window's decor view, so the ids can be
        // anywhere on the screen.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        List<String> out = new ArrayList<>();
        // For a ListView the ids are ignored: every text of every row, built through the adapter,
        // is returned.
        if (root instanceof ListView) {
            ListView l = (ListView) root;
            for (int i = 0; i < l.getAdapter().getCount(); i++) out.addAll(all(l.getAdapter().getView(i, null, l)));
        } else if (root instanceof RecyclerView) {
            // For a RecyclerView only ids[0] is used, so at least one id is needed, and only
            // children that are already laid out are read.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View t = ((ViewGroup) root).getChildAt(i).findViewById(ids[0]);
                if (t != null) out.add(((TextView) t).getText().toString());
            }
        } else {
            // Otherwise each id must exist under the root and be a TextView, or the cast or the
            // call throws.
            for (int id : ids) out.add(((TextView) root.findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Depth first: a view's own text comes before its children's, and children are taken in child
     * order.
     */
    static List<String> all(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
