/*
 * Drives the contact screens against the seeded Backend. zhaoliu searches the department
 * attendance staff by name. lisi opens members' cards from a group's details to befriend a
 * stranger, to message and unfriend a friend, and to reach a missing member. zhangsan picks a
 * video from a fake media provider, sends it and forwards it. Each next screen is built from the
 * intent the previous one started, and results go back through result().
 */
package sytalia.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.R;
import sytalia.app.activity.im.ChatActivity;
import sytalia.app.activity.other.ContactMemberInfo;

/** Contacts: finding a colleague, a member's card (befriending, messaging, unfriending), a chat's video and forwarding. */
public class ContactsTest extends Screens {

    /**
     * Finds the member's cell by its position among the grid's name texts. rows() and texts() walk
     * the same adapter positions, so the index from one picks the cell in the other, and that
     * cell's avatar click starts the card.
     */
    private static Activity card(Activity details, String name) {
        GridView grid = (GridView) details.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && texts(grid, R.id.tv_name).contains(name));
        rows(grid).get(texts(grid, R.id.tv_name).indexOf(name)).findViewById(R.id.button_avatar).performClick();
        return next(details);
    }

    @Test
    public void aColleagueIsFoundAmongTheDepartmentsStaff() {
        signedIn("zhaoliu");
        Activity dept = work("部门考勤");
        // The list must first fill with the department's three staff before searching.
        waitFor(() -> ((ListView) dept.findViewById(R.id.list)).getCount() == 3);
        dept.findViewById(R.id.rightImageViewBtn).performClick();
        Activity search = next(dept);
        search.findViewById(R.id.departSearchBtn).performClick();
        // Searching with an empty box shows a prompt toast.
        assertEquals("输入要查询的用户名", ShadowToast.getTextOfLatestToast());
        type(search, R.id.departSearchEditText, "钱");
        search.findViewById(R.id.departSearchBtn).performClick();
        ListView found = (ListView) search.findViewById(R.id.list);
        // Searching for the surname leaves a single match.
        assertEquals(Arrays.asList("钱九"), texts(found, R.id.name));
        rows(found).get(0).performClick();
        Intent day = next(search).getIntent();
        // The picked person reaches the next screen as m_id 7 and m_name.
        assertEquals("7 钱九", day.getStringExtra("m_id") + " " + day.getStringExtra("m_name"));
    }

    @Test
    public void aMembersCardBefriendsMessagesAndUnfriends() {
        signedIn("lisi");
        Activity details = details(groupChat("102", "技术交流群"));
        Activity stranger = card(details, "钱九");
        // The job number appearing marks the card as loaded.
        waitFor(() -> "1007".equals(text(stranger, R.id.ghTv)));
        assertEquals("测试部 测试工程师", text(stranger, R.id.departmentNameTv) + " " + text(stranger, R.id.jobNameTv));
        // For someone not yet a friend the phone row stays hidden.
        assertEquals(View.GONE, stranger.findViewById(R.id.ll_phone).getVisibility());
        stranger.findViewById(R.id.add_friend).performClick();
        waitFor(() -> "请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The request is stored as a message for receiver 7 whose title carries the requester's
        // name.
        assertEquals("钱九 李四请求添加您为好友", "钱九 " + Backend.where("message", "receive", "7").get(0).getString("title"));

        Activity friend = card(details, "张三");
        waitFor(() -> "13800000001".equals(text(friend, R.id.tv_phone)));
        friend.findViewById(R.id.toMessage).performClick();
        Activity talk = next(friend);
        // The chat opens with the friend's name as its title and the IM user id sytalia_1 in its
        // intent.
        assertEquals("张三 sytalia_1", text(talk, R.id.titleTextView) + " " + talk.getIntent().getStringExtra("userId"));

        friend.findViewById(R.id.go_out_my_friend).performClick();
        // Confirms the dialog that the unfriend button raises.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(friend::isFinishing);
        assertEquals("解除关系成功 2", ShadowToast.getTextOfLatestToast() + " " + Backend.friend("1", "2"));

        // An id with no member gives a not-found toast.
        start(ContactMemberInfo.class, new Intent().putExtra("m_id", "99"));
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aChatSendsAPickedVideoAndForwardsItToAPickedContact() {
        signedIn("zhangsan");
        MatrixCursor videos = new MatrixCursor(new String[] {"_id", "_data", "_display_name", "duration", "_size"});
        // 20L << 20 is 20,971,520 bytes (20 MiB) and 2L << 20 is 2 MiB; durations are in
        // milliseconds, so 15000 later shows as 15 seconds.
        videos.addRow(new Object[] {1, "/sdcard/big.mp4", "big.mp4", 60000, 20L << 20});
        videos.addRow(new Object[] {2, "/sdcard/a.mp4", "a.mp4", 15000, 2L << 20});
        // Any query on the media authority returns these two rows, whatever its Uri, projection or
        // selection; the other operations do nothing.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return videos; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("userId", "sytalia_2").putExtra("nickName", "李四"));
        chat.selectVideo(null);
        Activity grid = next(chat);
        GridView files = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        // Position 0 is the 20 MiB file, above the 10 MB limit, so a toast refuses it.
        files.performItemClick(null, 0, 1);
        assertEquals("暂不支持大于10M的视频！", ShadowToast.getTextOfLatestToast());
        // Position 1, the 2 MiB clip, is accepted, and its result is handed back to the chat,
        // which then lists it.
        files.performItemClick(null, 1, 2);
        result(chat, grid);
        ListView list = (ListView) chat.findViewById(R.id.list);
        assertEquals(Arrays.asList("[视频]a.mp4 15\""), texts(list, 0));

        // A long press on the video message opens the contact picker used for forwarding.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Activity pick = next(chat);
        ListView people = (ListView) pick.findViewById(R.id.list);
        waitFor(() -> texts(people, R.id.name).size() == 9);
        pick(people, R.id.name, "王五");
        assertTrue(pick.isFinishing());
        result(chat, pick);
        assertEquals("已转发", ShadowToast.getTextOfLatestToast());
        // The forwarded copy is the first message of 王五's conversation, sytalia_3.
        assertEquals("[视频]a.mp4 15\"", EMChatManager.getInstance().getConversation("sytalia_3").getAllMessages().get(0).getBody());
    }
}
