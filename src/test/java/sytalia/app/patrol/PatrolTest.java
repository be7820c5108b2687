/*
 * Drives the reward and penalty screens under Robolectric against the seeded Backend records. Each
 * test signs in, starts each screen from the intent the previous screen recorded, and then asserts
 * on toasts, view texts and the flow records stored in Backend. Robolectric does not route
 * activity results by itself, so each picker's result code and intent are handed to its caller
 * with receiveResult. The private helpers at the end map list items to the names they show and
 * click rows by those names, and pick runs a picker screen from start to finish.
 */
package sytalia.app.patrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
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
import sytalia.app.activity.work.approval.LeaveTypePage;
import sytalia.app.activity.work.patrolmanagement.*;
import sytalia.app.domain.User;
import sytalia.app.model.ApprovalItem;
import sytalia.app.model.KindItem;
import sytalia.app.model.SelectedUser;

/** Rewards and penalties: applying for several people, one's own list, the approver's decision, changing a draft. */
public class PatrolTest extends AppTest {

    @Before
    public void seeded() {
        // Backend.reset runs before every test because several tests change seeded records in
        // place, such as flow 702's status in approverPassesOnceOnly and its first matter's value
        // in fractionalFineIsAddedUp.
        Backend.reset();
    }

    /**
     * Walks the whole form. Each send is first refused with a toast naming the next missing field
     * (time, then reason), and two people are chosen through two nested pickers. Two matters are
     * set on two rows, one of them only after a duplicate pick is refused, and one flow is
     * expected for each chosen person.
     */
    @Test
    public void applyForTwoPeopleWithTwoMatters() {
        signIn("zhangsan", "123456");
        Activity main = start(MainActivity.class, new Intent());
        click((ListView) main.findViewById(R.id.work_list), "奖惩申请");
        // The click on the work list only records the started intent in the main screen's shadow,
        // and the form is built from that intent here.
        Activity form = start(FormPatrolActivity.class, shadowOf(main).getNextStartedActivity());
        form.findViewById(R.id.sendBtn).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_time_chose).performClick();
        // Confirms the time popup without changing it, which is enough to clear the "请选择时间" check.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.okBtn).performClick();
        form.findViewById(R.id.tv_renyuan).performClick();
        // The request is kept so that the result handed back later can be matched to it.
        IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
        ChoseUserActivity chosen = start(ChoseUserActivity.class, choose.intent);
        chosen.findViewById(R.id.tv_add).performClick();
        IntentForResult search = shadowOf(chosen).getNextStartedActivityForResult();
        PatrolPeopleActivity people = start(PatrolPeopleActivity.class, search.intent);
        for (String name : new String[] { "李四", "钱九" }) {
            type(people, R.id.departSearchEditText, name);
            people.findViewById(R.id.departSearchBtn).performClick();
            ListView found = (ListView) people.findViewById(R.id.lv_chose_);
            // The search answers asynchronously, so the test waits until the list holds exactly
            // the searched name before ticking row 0; ticking earlier would hit the previous
            // search's row.
            waitFor(() -> rows(found).equals(Arrays.asList(name)));
            found.getAdapter().getView(0, null, found).findViewById(R.id.item_cb).performClick();
        }
        // rightOclick(null) ends the picker with its result, and that result code and intent are
        // then passed to the calling screen by hand.
        people.rightOclick(null);
        shadowOf(chosen).receiveResult(search.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        assertEquals(Arrays.asList("李四", "钱九"), rows((ListView) chosen.findViewById(R.id.lv_user)));
        chosen.rightOclick(null);
        shadowOf(form).receiveResult(choose.intent, shadowOf(chosen).getResultCode(), shadowOf(chosen).getResultIntent());
        // tv_renyuan shows the number of chosen people, 2 here.
        assertEquals("2", text(form, R.id.tv_renyuan));

        form.findViewById(R.id.tv_zhonglei).performClick();
        pick(form, LeaveTypePage.class, R.id.typeListView, "惩罚", 0);
        form.findViewById(R.id.tv_chose_shixiang).performClick();
        pick(form, PatrolTypeActivity.class, R.id.lv_type_list, "迟到", 0);
        form.findViewById(R.id.addshixang_).performClick();
        // Child 1 of toplayout_ is taken as the row just added, and its own tv_chose_shixiang is
        // used, since form.findViewById would return the first match in the tree.
        View row = ((ViewGroup) form.findViewById(R.id.toplayout_)).getChildAt(1);
        row.findViewById(R.id.tv_chose_shixiang).performClick();
        // Picking 迟到 again for the second row is refused with a toast because the first row
        // already holds it; the row is then given 违反安全规定 from the picker's second tab (type_tv2).
        pick(form, PatrolTypeActivity.class, R.id.lv_type_list, "迟到", 0);
        assertEquals("此事项已选择", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.tv_chose_shixiang).performClick();
        pick(form, PatrolTypeActivity.class, R.id.lv_type_list, "违反安全规定", R.id.type_tv2);
        // With 迟到 and 违反安全规定 chosen, the totals are a fine of 50 and 5 points.
        assertEquals("50", text(form, R.id.tv_zongfakuan));
        assertEquals("5", text(form, R.id.tv_zongkoufen));

        form.findViewById(R.id.sendBtn).performClick();
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        type(form, R.id.applyremarkEdit, "早会迟到且未戴安全帽");
        form.findViewById(R.id.sendBtn).performClick();
        waitFor(form::isFinishing);
        // One flow per person, with 李四 first. Both carry the same matters, "5,7" for 迟到 then
        // 违反安全规定, the same reason and status "2".
        List<JSONObject> made = Backend.where("flows", "subject", "张三的惩罚申请");
        assertEquals(2, made.size());
        for (int i = 0; i < 2; i++) {
            JSONObject o = made.get(i).getJSONObject("flowObject");
            assertEquals("2", made.get(i).getString("status"));
            assertEquals(i == 0 ? "李四" : "钱九", o.getString("userName"));
            assertEquals("5,7", o.getString("matterId"));
            assertEquals("早会迟到且未戴安全帽", o.getString("matterReason"));
        }
    }

    /**
     * 李四's list opens on rewards, and tapping type_tv2 switches to penalties, whose row joins both
     * matter names with 、. The detail sums 2 points and 50 in fines, and ll_button stays hidden on
     * this view.
     */
    @Test
    public void myRewardsAndPenaltiesByKind() {
        signIn("lisi", "123456");
        Activity main = start(MainActivity.class, new Intent());
        click((ListView) main.findViewById(R.id.work_list), "我的奖惩");
        MyPatrolActivity mine = start(MyPatrolActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) mine.findViewById(R.id.listView1);
        waitFor(() -> rows(list).equals(Arrays.asList("奖励：全勤奖")));
        mine.click(mine.findViewById(R.id.type_tv2));
        waitFor(() -> rows(list).equals(Arrays.asList("惩罚：迟到、未按时提交周报")));
        click(list, "惩罚：迟到、未按时提交周报");
        Activity info = start(PatrolInfoActivity.class, shadowOf(mine).getNextStartedActivity());
        waitFor(() -> "2".equals(text(info, R.id.tv_zongkoufen)));
        assertEquals("50", text(info, R.id.tv_zongfakuan));
        assertEquals("李四", text(info, R.id.tianshu));
        assertEquals(View.GONE, info.findViewById(R.id.ll_button).getVisibility());
    }

    /**
     * zhangsan opens flow 702 twice with flag 2, and both screens show the decision buttons. After
     * the first screen agrees and the status becomes "3", the second screen's reject is refused
     * with "您不是当前审批人" and the status stays "3", so a stale screen cannot decide a second time.
     */
    @Test
    public void approverPassesOnceOnly() {
        signIn("zhangsan", "123456");
        Intent open = new Intent().putExtra("title", "flow_make_supe").putExtra("flag", 2).putExtra("Id", "702").putExtra("flowId", "702");
        Activity first = start(PatrolInfoActivity.class, open), second = start(PatrolInfoActivity.class, open);
        waitFor(() -> first.findViewById(R.id.ll_button).getVisibility() == View.VISIBLE
                && second.findViewById(R.id.ll_button).getVisibility() == View.VISIBLE);
        first.findViewById(R.id.agreeBtn_baocun).performClick();
        waitFor(first::isFinishing);
        assertEquals("3", Backend.find("flows", "id", "702").getString("status"));
        second.findViewById(R.id.unagereeBtn_delete).performClick();
        waitFor(() -> "您不是当前审批人".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", Backend.find("flows", "id", "702").getString("status"));
    }

    /**
     * Flow 703 starts with status "1" for 孙七, worth 5 points. Adding 全勤奖 as a second matter raises
     * the fine shown to 200, and saving keeps status "1" with matterId "3,1", the existing matter
     * first. Submitting through the confirm dialog sets status "2", after which delete is refused
     * with "只能删除自己未提交的申请" and the record compares equal to what it was.
     */
    @Test
    public void changeDraftThenSubmitItAndItCannotBeDeleted() {
        signIn("zhangsan", "123456");
        Intent open = new Intent().putExtra("title", "flow_make_supe").putExtra("flag", 1).putExtra("Id", "703").putExtra("flowId", "703");
        Activity change = start(PratolChageActivity.class, open);
        waitFor(() -> "孙七".equals(text(change, R.id.tv_renyuan_user_name)));
        assertEquals("5", text(change, R.id.tv_zongkoufen));
        change.findViewById(R.id.addshixang_).performClick();
        View row = ((ViewGroup) change.findViewById(R.id.toplayout_)).getChildAt(1);
        row.findViewById(R.id.tv_chose_shixiang).performClick();
        pick(change, PatrolTypeActivity.class, R.id.lv_type_list, "全勤奖", 0);
        assertEquals("200", text(change, R.id.tv_zongfakuan));
        type(change, R.id.tv_reason, "捡到钱包归还，且全勤");
        change.findViewById(R.id.agreeBtn_baocun).performClick();
        waitFor(change::isFinishing);
        JSONObject draft = Backend.find("flows", "id", "703");
        assertEquals("3,1", draft.getJSONObject("flowObject").getString("matterId"));
        assertEquals("捡到钱包归还，且全勤", draft.getJSONObject("flowObject").getString("matterReason"));
        assertEquals("1", draft.getString("status"));

        Activity again = start(PratolChageActivity.class, open);
        waitFor(() -> "200".equals(text(again, R.id.tv_zongfakuan)));
        again.findViewById(R.id.tijiao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(again::isFinishing);
        // The record object found before the submit is read again here, and the assertion relies
        // on it showing the stored status after the submit.
        assertEquals("2", draft.getString("status"));

        Activity late = start(PratolChageActivity.class, open);
        waitFor(() -> "孙七".equals(text(late, R.id.tv_renyuan_user_name)));
        late.findViewById(R.id.unagereeBtn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "只能删除自己未提交的申请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(draft, Backend.find("flows", "id", "703"));
    }

    /**
     * The second row gets 损坏公物 before the first row gets 迟到, yet matterId is "5,6": the ids follow
     * row order, not the order in which they were picked.
     */
    @Test
    public void matterPickedForTheSecondItemFirstIsKept() {
        signIn("zhangsan", "123456");
        Activity form = start(FormPatrolActivity.class, new Intent());
        form.findViewById(R.id.tv_time_chose).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.okBtn).performClick();
        form.findViewById(R.id.tv_renyuan).performClick();
        SelectedUser lisi = new SelectedUser();
        lisi.uid = "2";
        lisi.userName = "李四";
        // The people picker is skipped here: its result, code 123456 with a one-item SelectedUser
        // list under "data", is handed to the form directly.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 123456,
                new Intent().putExtra("data", new ArrayList<>(Arrays.asList(lisi))));
        form.findViewById(R.id.tv_zhonglei).performClick();
        pick(form, LeaveTypePage.class, R.id.typeListView, "惩罚", 0);
        form.findViewById(R.id.addshixang_).performClick();
        ((ViewGroup) form.findViewById(R.id.toplayout_)).getChildAt(1).findViewById(R.id.tv_chose_shixiang).performClick();
        pick(form, PatrolTypeActivity.class, R.id.lv_type_list, "损坏公物", 0);
        form.findViewById(R.id.tv_chose_shixiang).performClick();
        pick(form, PatrolTypeActivity.class, R.id.lv_type_list, "迟到", 0);
        type(form, R.id.applyremarkEdit, "迟到且损坏公物");
        form.findViewById(R.id.sendBtn).performClick();
        waitFor(form::isFinishing);
        assertEquals("5,6", Backend.where("flows", "subject", "张三的惩罚申请").get(0).getJSONObject("flowObject").getString("matterId"));
    }

    /**
     * After 李四 and then 钱九 are ticked in two separate searches, the only row shown is 钱九's, and
     * ticking its box again unticks it. The result holds only 李四, so a choice made under an
     * earlier search survives a later search.
     */
    @Test
    public void personUncheckedLaterLeavesTheChoice() {
        signIn("zhangsan", "123456");
        PatrolPeopleActivity people = start(PatrolPeopleActivity.class, new Intent());
        ListView found = (ListView) people.findViewById(R.id.lv_chose_);
        for (String name : new String[] { "李四", "钱九" }) {
            type(people, R.id.departSearchEditText, name);
            people.findViewById(R.id.departSearchBtn).performClick();
            waitFor(() -> rows(found).equals(Arrays.asList(name)));
            found.getAdapter().getView(0, null, found).findViewById(R.id.item_cb).performClick();
        }
        found.getAdapter().getView(0, null, found).findViewById(R.id.item_cb).performClick();
        people.rightOclick(null);
        List<SelectedUser> chosen = (List<SelectedUser>) shadowOf(people).getResultIntent().getSerializableExtra("data");
        assertEquals(1, chosen.size());
        assertEquals("李四", chosen.get(0).userName);
    }

    /**
     * Sets the first matter of flow 702 to 50.5 before the flow is opened, so the fine total must
     * keep the fraction and show "50.5" while the points stay at 2.
     */
    @Test
    public void fractionalFineIsAddedUp() {
        Backend.find("flows", "id", "702").getJSONObject("flowObject").getJSONArray("matters").getJSONObject(0).put("matterValue", "50.5");
        signIn("lisi", "123456");
        Activity info = start(PatrolInfoActivity.class, new Intent().putExtra("flag", 1).putExtra("Id", "702"));
        waitFor(() -> "2".equals(text(info, R.id.tv_zongkoufen)));
        assertEquals("50.5", text(info, R.id.tv_zongfakuan));
    }

    /** Opens the picker the screen started for a result, on the given tab (0: the first), picks the row, hands it back. */
    private static void pick(Activity from, Class<? extends Activity> picker, int listId, String row, int tab) {
        // The picker's request is taken from the caller's shadow; its intent both builds the
        // picker and is the key receiveResult needs when the result is handed back.
        IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        Activity p = start(picker, r.intent);
        ListView list = p.findViewById(listId);
        // tab is a view id, and 0 means staying on the first tab. The switch waits for the first
        // load, and because of the cast a non-zero tab works only with PatrolTypeActivity.
        if (tab != 0) {
            waitFor(() -> !rows(list).isEmpty());
            ((PatrolTypeActivity) p).click(p.findViewById(tab));
        }
        // Waits for the wanted row itself, since the list reloads after a tab switch.
        waitFor(() -> rows(list).contains(row));
        click(list, row);
        // The result is passed back only when the click finished the picker; otherwise nothing is
        // delivered to the caller.
        if (p.isFinishing()) {
            shadowOf(from).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Maps each item to the name it shows: KindItem by name, ApprovalItem by title, User by name,
     * and anything else through String.valueOf.
     */
    private static List<String> rows(ListView list) {
        return rows(list, o -> o instanceof KindItem ? ((KindItem) o).getName() : o instanceof ApprovalItem ? ((ApprovalItem) o).getTitle()
                : o instanceof User ? ((User) o).getName() : String.valueOf(o));
    }

    private static void click(ListView list, String row) {
        // rows counts items without header views, but item positions and the list's own adapter
        // count the headers first. So with one header, the third row (index 2) is clicked at
        // position 3.
        int i = rows(list).indexOf(row) + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }
}
