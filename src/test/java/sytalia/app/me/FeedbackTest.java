/*
 * Walks the feedback screen against Backend. The list first shows the two stored entries, and
 * submitting is refused until a type and content are given. A sent entry then appears at the top
 * with its fields stored. The type comes from LeaveTypePage, and its result is handed back by hand
 * with receiveResult. The helper column reads one TextView per data row of the list.
 */
package sytalia.app.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.other.ReBack;
import sytalia.app.activity.other.ReBackInfoActivity;
import sytalia.app.activity.work.approval.LeaveTypePage;

/** Feedback: sent to the stand-in with its type, listed with what was sent before, each opening its detail. */
public class FeedbackTest extends AppTest {

    /**
     * Reads adapter items 1 to count-2, skipping the first and last items. With a count of 4 it
     * reads items 1 and 2, and a list holding only those two outer items gives an empty result.
     */
    private static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - 2; i++) {
            out.add(((TextView) list.getAdapter().getView(i + 1, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void feedbackIsSentAndListedWithWhatWasSentBefore() {
        Backend.reset();
        signIn("zhangsan", "123456");
        ReBack reback = start(ReBack.class, new Intent());
        ListView list = (ListView) reback.findViewById(R.id.list);
        waitFor(() -> column(list, R.id.tv_context).size() == 2);
        assertEquals("[会议室投影仪经常无法连接, 食堂午餐排队时间太长，建议增加窗口]", column(list, R.id.tv_context).toString());
        assertEquals("[未处理, 已处理]", column(list, R.id.tv_state).toString());
        // Item 1 is the first data row, and its 未处理 state must be drawn on a red background.
        assertEquals(reback.getResources().getColor(R.color.red),
                ((ColorDrawable) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_state).getBackground()).getColor());

        reback.findViewById(R.id.tv_submit).performClick();
        // The type is checked before the content, so the first submit, with neither given, reports
        // the missing type.
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        reback.findViewById(R.id.tv_type).performClick();
        Intent toTypes = shadowOf(reback).getNextStartedActivity();
        LeaveTypePage types = start(LeaveTypePage.class, toTypes);
        ListView typeList = (ListView) types.findViewById(R.id.typeListView);
        waitFor(() -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 3);
        // Item 2 of the three types is 系统问题, which the field shows once the result is handed back.
        typeList.performItemClick(null, 2, 0);
        shadowOf(reback).receiveResult(toTypes, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("系统问题", ((TextView) reback.findViewById(R.id.tv_type)).getText().toString());
        reback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        type(reback, R.id.et_content, "考勤机偶尔识别不了指纹");
        // The anonymous box is ticked, so the stored isanonymous value below is expected to be 1.
        reback.findViewById(R.id.cb_anonymous).performClick();
        reback.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> column(list, R.id.tv_context).size() == 3);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = Backend.find("feedback", "content", "考勤机偶尔识别不了指纹");
        // The four stored values are joined into one string, so a single assertion checks type,
        // author, anonymity and handling state together.
        assertEquals("2313 1 1 2151", sent.getString("type") + " " + sent.getString("cuser") + " " + sent.getString("isanonymous") + " " + sent.getString("dealStatus"));
        // The new entry is listed first, ahead of the earlier ones, and the content field is
        // cleared after sending.
        assertEquals("[考勤机偶尔识别不了指纹, 会议室投影仪经常无法连接, 食堂午餐排队时间太长，建议增加窗口]", column(list, R.id.tv_context).toString());
        assertEquals("系统问题", column(list, R.id.tv_type).get(0));
        assertEquals("", ((TextView) reback.findViewById(R.id.et_content)).getText().toString());

        // Position 1 is the first data row, the entry just sent, so the detail screen must receive
        // its id.
        list.performItemClick(null, 1, 0);
        Intent info = shadowOf(reback).getNextStartedActivity();
        assertEquals(ReBackInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(sent.getString("id"), info.getStringExtra("id"));
    }
}
