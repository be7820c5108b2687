/*
 * Exercises group chats against the seeded Backend. zhangsan creates a group from picked contacts
 * and messages it, then as owner of group 103 adds and removes members, renames the group and
 * dissolves it. lisi leaves group 102, views the ten-member system group 101 and hits a missing
 * group, and a nine-member group shows every member. For the owner the member grid ends with two
 * extra cells, add then remove, which the tests reach by position.
 */
package sytalia.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.R;
import sytalia.app.activity.im.ChatActivity;

/** Groups: my groups and the system ones, a new group, and a group's members, name, leaving and dissolving. */
public class GroupsTest extends Screens {

    /**
     * Asks the adapter for a fresh view of the cell and clicks its avatar, rather than clicking a
     * laid-out child of the grid.
     */
    private static void tap(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.button_avatar).performClick();
    }

    @Test
    public void aNamedGroupIsMadeOfPickedContactsAndListed() {
        signedIn("zhangsan");
        Activity groups = work("群组");
        ListView mine = (ListView) groups.findViewById(R.id.list);
        // The user's own groups fill the first list; the system group is listed separately in the
        // second.
        waitFor(() -> texts(mine, R.id.name).equals(Arrays.asList("技术交流群", "行政人事群")));
        assertEquals(Arrays.asList("思远科技全员群"), texts((ListView) groups.findViewById(R.id.list2), R.id.name));

        groups.findViewById(R.id.rightTextViewBtn).performClick();
        Activity create = next(groups);
        ListView people = (ListView) create.findViewById(R.id.listView1);
        waitFor(() -> texts(people, R.id.contactitem_nick).size() == 9);
        pick(people, R.id.contactitem_nick, "李四");
        pick(people, R.id.contactitem_nick, "王五");
        // The confirm button counts the picks: two.
        assertEquals("确定(2)", text(create, R.id.rightTextViewBtn));
        create.findViewById(R.id.rightTextViewBtn).performClick();
        assertEquals("请输入群聊名称", ShadowToast.getTextOfLatestToast());

        type(create, R.id.edit_group_name, "项目群");
        create.findViewById(R.id.rightTextViewBtn).performClick();
        Activity chat = next(create);
        JSONObject group = Backend.find("chatGroup", "groupname", "项目群");
        // Owner 1 is the creator, and members holds exactly the two picked ids.
        assertEquals("1 [\"2\",\"3\"]", group.getString("owner") + " " + group.getJSONArray("members"));
        assertEquals("项目群", text(chat, R.id.titleTextView));
        type(chat, R.id.et_sendmessage, "明天开会");
        ((ChatActivity) chat).send(null);
        assertEquals(Arrays.asList("明天开会"), texts((ListView) chat.findViewById(R.id.list), 0));
        assertEquals("明天开会", EMChatManager.getInstance().getConversation(group.getString("id")).getAllMessages().get(0).getBody());

        Activity details = details(chat);
        // Five cells: the three members, then the blank-named add and remove cells.
        assertEquals(Arrays.asList("张三", "李四", "王五", " ", " "), texts(grid(details, 5), R.id.tv_name));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_exitdel_grp).getVisibility());

        // Handing create's result back to the group list lets it reload until the new group
        // appears.
        result(groups, create);
        waitFor(() -> texts(mine, R.id.name).contains("项目群"));
    }

    @Test
    public void theOwnerAddsRemovesRenamesAndDissolves() {
        signedIn("zhangsan");
        Activity chat = groupChat("103", "行政人事群"), details = details(chat);
        // Three members plus add and remove make five cells, so position 3 is the add cell.
        tap(grid(details, 5), 3);
        Activity add = next(details);
        ListView people = (ListView) add.findViewById(R.id.listView1);
        waitFor(() -> texts(people, R.id.contactitem_nick).size() == 9);
        pick(people, R.id.contactitem_nick, "李四");
        add.findViewById(R.id.rightTextViewBtn).performClick();
        result(details, add);
        waitFor(() -> "添加群成员成功".equals(ShadowToast.getTextOfLatestToast()));
        // With 李四 added there are six cells, so remove is now at position 5.
        tap(grid(details, 6), 5);
        Activity remove = next(details);
        assertEquals("删除成员", text(remove, R.id.titleTextView));
        pick((ListView) remove.findViewById(R.id.listView1), R.id.contactitem_nick, "王五");
        remove.findViewById(R.id.rightTextViewBtn).performClick();
        result(details, remove);
        waitFor(() -> "删除群成员成功".equals(ShadowToast.getTextOfLatestToast()));
        // 2 joined and 王五 left the stored members.
        assertEquals("[\"6\",\"2\"]", Backend.find("chatGroup", "id", "103").getString("members"));

        details.findViewById(R.id.changeGroupNameTv).performClick();
        Activity edit = next(details);
        type(edit, R.id.edittext, "综合群");
        edit.findViewById(R.id.rightTextViewBtn).performClick();
        result(details, edit);
        waitFor(() -> "修改群名称成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new name shows on the details, in the chat title and in the stored group.
        assertEquals("综合群 综合群 综合群", text(details, R.id.changeGroupNameTv) + " " + text(chat, R.id.titleTextView) + " "
                + Backend.find("chatGroup", "id", "103").getString("groupname"));

        details.findViewById(R.id.btn_exitdel_grp).performClick();
        Activity confirm = next(details);
        assertEquals("解散群组", text(confirm, R.id.tv_text));
        confirm.findViewById(R.id.btn_exit).performClick();
        result(details, confirm);
        waitFor(details::isFinishing);
        // Dissolving finishes the chat screen as well as the details, and the group row is gone.
        assertTrue(chat.isFinishing());
        assertEquals(null, Backend.find("chatGroup", "id", "103"));
    }

    @Test
    public void aMemberLeavesButNotASystemGroupNorAGroupThatIsGone() {
        signedIn("lisi");
        Activity details = details(groupChat("102", "技术交流群"));
        // Four cells for four names: lisi's grid has no add or remove cells.
        assertEquals(Arrays.asList("赵六", "张三", "李四", "钱九"), texts(grid(details, 4), R.id.tv_name));
        waitFor(() -> details.findViewById(R.id.btn_exit_grp).getVisibility() == View.VISIBLE);
        // The rename row is hidden for lisi.
        assertEquals(View.GONE, details.findViewById(R.id.modifyGnameLayout).getVisibility());
        details.findViewById(R.id.btn_exit_grp).performClick();
        Activity confirm = next(details);
        confirm.findViewById(R.id.btn_exit).performClick();
        result(details, confirm);
        waitFor(details::isFinishing);
        // Leaving drops lisi's id 2 from the stored members.
        assertEquals("[\"1\",\"7\"]", Backend.find("chatGroup", "id", "102").getString("members"));

        Activity system = details(groupChat("101", "思远科技全员群"));
        View count = rows(grid(system, 10)).get(9); // nine members and the cell that opens all ten
        assertEquals("10", ((TextView) count.findViewById(R.id.tv_num)).getText().toString());
        count.findViewById(R.id.button_avatar).performClick();
        // The count cell opens a screen whose grid lists all ten members, with 王二 last.
        assertEquals("王二", texts(grid(next(system), 10), R.id.tv_name).get(9));
        // The delete area is hidden for the system group.
        assertEquals(View.GONE, system.findViewById(R.id.ll_delete).getVisibility());
        // Group 999 has no row, so its details toast that it does not exist.
        details(groupChat("999", "旧群"));
        waitFor(() -> "群组不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGroupOfNineShowsItsNineMembers() {
        signedIn("lisi");
        // Five ids added straight to the stored row bring 102 to nine names. Unlike the ten-member
        // group, the grid then holds nine cells for the nine names and no count cell.
        Backend.find("chatGroup", "id", "102").getJSONArray("members").addAll(Arrays.asList("3", "5", "6", "8", "9"));
        assertEquals(Arrays.asList("赵六", "张三", "李四", "钱九", "王五", "孙七", "周八", "吴十", "郑一"),
                texts(grid(details(groupChat("102", "技术交流群")), 9), R.id.tv_name));
    }
}
