/*
 * Exercises the department-member screens: walking from the work list down through departments and
 * sub-departments, opening a member's detail and section pages, and searching for people under one
 * department. Every test starts from a reset Backend with zhangsan signed in. Robolectric only
 * records the intents a screen starts, so each next screen is started by hand from the queued
 * intent, and results are fed back with receiveResult. Lists fill asynchronously, so adapters are
 * awaited before rows are read; the private helpers at the end turn list rows and text views into
 * strings for the assertions.
 */
package sytalia.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.other.ContactMemberInfo;
import sytalia.app.activity.work.memberm.*;

/** Department members: browsing departments, a member's details, finding people under a department. */
public class MembersTest extends AppTest {

    @Before
    public void seeded() {
        // Reset runs before signIn, so the sign-in and every test start from the same seed data.
        Backend.reset();
        signIn("zhangsan", "123456");
    }

    @Test
    public void browseDepartmentsAndSubDepartments() {
        Activity main = start(MainActivity.class, new Intent());
        ListView work = (ListView) main.findViewById(R.id.work_list);
        // The work row is found by its label, so reordering the work list doesn't break the test.
        int at = Arrays.asList(names(work)).indexOf("部门成员");
        work.performItemClick(null, at, at);
        Activity top = start(DepartManagerPage2.class, shadowOf(main).getNextStartedActivity());
        ListView members = (ListView) top.findViewById(R.id.listView1);
        waitFor(() -> members.getAdapter() != null);
        // The top level has no direct members and shows this toast, yet still lists its
        // sub-departments.
        assertEquals("该部门暂无人员", ShadowToast.getTextOfLatestToast());
        // Sub-departments live in a nested list inside the first row of the member list.
        ListView subs = (ListView) members.getAdapter().getView(0, null, members).findViewById(R.id.item_list);
        assertEquals(Arrays.asList("总经办", "行政人事部", "财务部", "技术中心", "上海分公司"), texts(subs, R.id.name));
        // Index 3 is 技术中心 in the order asserted just above.
        subs.getAdapter().getView(3, null, subs).performClick();

        // The sub-department is opened for a result, which is what lets the close action travel
        // back up the chain later.
        Activity tech = start(DepartManagerPage2.class, shadowOf(top).getNextStartedActivityForResult().intent);
        assertEquals("技术中心", ((TextView) tech.findViewById(R.id.message_title)).getText().toString());
        ListView techMembers = (ListView) tech.findViewById(R.id.listView1);
        waitFor(() -> techMembers.getAdapter() != null);
        // Row 1, not row 0, holds the first expected member name.
        assertEquals("赵六", texts(techMembers, R.id.contactitem_nick).get(1));
        tech.findViewById(R.id.departMentTabtv).performClick();
        // The department tab opens DepartManagerPage3, which lists 技术中心's own sub-departments.
        Activity list = start(DepartManagerPage3.class, shadowOf(tech).getNextStartedActivityForResult().intent);
        ListView depts = (ListView) list.findViewById(R.id.listview);
        assertEquals(Arrays.asList("研发部", "测试部"), texts(depts, R.id.name));
        depts.performItemClick(null, 0, 0);

        Activity dev = start(DepartManagerPage2.class, shadowOf(list).getNextStartedActivityForResult().intent);
        ListView devMembers = (ListView) dev.findViewById(R.id.listView1);
        waitFor(() -> devMembers.getAdapter() != null);
        assertEquals("李四", texts(devMembers, R.id.contactitem_nick).get(1));
        // Tapping a member queues the contact card with that member's id; 李四 has m_id "2".
        devMembers.getAdapter().getView(1, null, devMembers).performClick();
        Intent card = shadowOf(dev).getNextStartedActivity();
        assertEquals(ContactMemberInfo.class.getName(), card.getComponent().getClassName());
        assertEquals("2", card.getStringExtra("m_id"));

        // Closing sets a result on dev, and passing each result one level up must finish list and
        // then tech as well.
        dev.findViewById(R.id.closelayout).performClick();
        shadowOf(list).receiveResult(dev.getIntent(), shadowOf(dev).getResultCode(), null);
        shadowOf(tech).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), null);
        // All three finishing shows that close unwinds the whole chain, not just the top screen.
        assertTrue(dev.isFinishing() && list.isFinishing() && tech.isFinishing());
    }

    @Test
    public void aMembersDetailsBySection() {
        Activity dept = start(DepartManagerPage2.class, new Intent().putExtra("gid", "3").putExtra("d_name", "行政人事部"));
        ListView members = (ListView) dept.findViewById(R.id.listView1);
        waitFor(() -> members.getAdapter() != null);
        dept.sendBroadcast(new Intent(sytalia.app.utils.RequestCodes.ACTION_REFRESH)); // two reloads at once
        dept.sendBroadcast(new Intent(sytalia.app.utils.RequestCodes.ACTION_REFRESH));
        // Both overlapping reloads show a dialog, and the test waits until none is left showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        // A long click, not a plain click, opens the member's detail page; row 1 is 张三.
        members.getAdapter().getView(1, null, members).performLongClick();
        Activity info = start(DepartMentRememberInfoPage.class, shadowOf(dept).getNextStartedActivity());
        waitFor(() -> text(info, R.id.userNameTv).equals("张三"));
        assertEquals(Arrays.asList("13800000001", "思远科技集团", "行政人事部", "人事经理", "2012-03-01", "本科"),
                Arrays.asList(text(info, R.id.phoneTv), text(info, R.id.companyNameTv), text(info, R.id.departmentNameTv),
                        text(info, R.id.jobNameTv), text(info, R.id.inCompanyDateTv), text(info, R.id.eductionNameTv)));

        // more3 opens the contract section, shown in the same detail-list activity as the basic
        // section.
        info.findViewById(R.id.more3).performClick();
        Activity contract = start(DepartMentRememberdeatilInfoPage.class, shadowOf(info).getNextStartedActivity());
        ListView rows = (ListView) contract.findViewById(R.id.listView1);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("合同信息", text(contract, R.id.titleTextView));
        // Row 3 of the contract section is the termination date.
        assertEquals("合同终止日期", texts(rows, R.id.leftinfotv).get(3));
        assertEquals("2021-02-28", texts(rows, R.id.rightinfotv).get(3));

        // The status label opens the basic section, whose first three values are checked below.
        info.findViewById(R.id.isZaizhiTv).performClick();
        Activity basic = start(DepartMentRememberdeatilInfoPage.class, shadowOf(info).getNextStartedActivity());
        ListView all = (ListView) basic.findViewById(R.id.listView1);
        waitFor(() -> all.getAdapter() != null);
        assertEquals(Arrays.asList("A", "党员", "1985-06-12"), texts(all, R.id.rightinfotv).subList(0, 3));

        // An unknown member id must end in a toast rather than an empty page.
        start(DepartMentRememberInfoPage.class, new Intent().putExtra("m_id", "99"));
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void findPeopleUnderADepartment() {
        // The inserted user sits in org 7, not in the searched gid 5, so finding this user shows
        // that the search reaches sub-departments.
        Backend.insert("user", new JSONObject().fluentPut("cname", "李小明").fluentPut("account", "lxm").fluentPut("orgId", "7"));
        Activity dept = start(DepartManagerPage2.class, new Intent().putExtra("gid", "5").putExtra("d_name", "技术中心"));
        dept.findViewById(R.id.departSearchEditText).performClick();
        Activity search = start(DepartMentSearchByGidActivity.class, shadowOf(dept).getNextStartedActivity());
        // Searching with an empty box only shows a prompt toast.
        search.findViewById(R.id.departSearchBtn).performClick();
        assertEquals("输入要查询的内容", ShadowToast.getTextOfLatestToast());

        ListView found = (ListView) search.findViewById(R.id.list);
        type(search, R.id.departSearchEditText, "李");
        search.findViewById(R.id.departSearchBtn).performClick();
        waitFor(() -> found.getAdapter() != null);
        assertEquals(Arrays.asList("李四", "李小明"), texts(found, R.id.name));
        found.getAdapter().getView(1, null, found).performClick();
        // The inserted user got id "11", and tapping that result passes it on as m_id.
        assertEquals("11", shadowOf(search).getNextStartedActivity().getStringExtra("m_id"));

        type(search, R.id.departSearchEditText, "王");
        search.findViewById(R.id.departSearchBtn).performClick();
        waitFor(() -> "暂未找到任何数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Each entry is String.valueOf of the adapter item, so it relies on the item's toString, and a
     * null item becomes "null".
     */
    private static String[] names(ListView list) {
        String[] names = new String[list.getCount()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(list.getItemAtPosition(i));
        return names;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Rows are built fresh with a null convertView, so the result doesn't depend on which rows are
     * on screen; a row without the id yields a null entry.
     */
    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list).findViewById(id);
            out.add(row == null ? null : ((TextView) row).getText().toString());
        }
        return out;
    }
}
