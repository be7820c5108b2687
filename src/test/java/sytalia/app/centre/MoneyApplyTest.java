/*
 * Walks one money application from form to decision against the seeded Backend. lisi's empty and
 * half-filled submissions are stopped by toasts, and the full one appends a flow row. The
 * applicant's list and detail then show it pending, zhaoliu rejects it with a reason, and lisi
 * reopens the same detail to resubmit. The second test opens seeded draft 108 and deletes it.
 * Backend tables serve as the server, so assertions read them directly.
 */
package sytalia.app.centre;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import sytalia.app.R;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.work.approval.*;

/** The money application: its form's checks, its detail to the applicant and the approver, the decision, a draft. */
public class MoneyApplyTest extends CentreTest {

    @Test
    public void moneyApplicationCheckedSubmittedAndRejected() {
        signIn("lisi", "123456");
        MainActivity main = start(MainActivity.class, new Intent());
        ListView work = (ListView) main.findViewById(R.id.work_list);
        click(work, "用款申请");
        Form_MoneyApplyPage form = next(main, Form_MoneyApplyPage.class);
        // With both fields empty the amount toast shows, so the amount is checked before the
        // reason.
        form.findViewById(R.id.sendBtn).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        type(form, R.id.moneyEdit, "300.5");
        form.findViewById(R.id.sendBtn).performClick();
        assertEquals("请输入事由", ShadowToast.getTextOfLatestToast());
        // The row count taken before submitting is the index the new flow is read from, so the
        // flow must be appended after the seeded rows.
        int before = Backend.table("flows").size();
        type(form, R.id.applyremarkEdit, "客户招待");
        form.findViewById(R.id.sendBtn).performClick();
        waitFor(form::isFinishing);
        JSONObject f = Backend.table("flows").get(before);
        // Three values are joined into one string: the table name, status 2 after submission, and
        // the amount as typed.
        assertEquals("flow_money 2 300.5", f.get("tableName") + " " + f.get("status") + " " + f.getJSONObject("flowObject").get("money"));

        click(work, "审批中的申请");
        MyCreateListPage mine = next(main, MyCreateListPage.class);
        ListView list = (ListView) mine.findViewById(R.id.listView1);
        waitFor(() -> rows(list).equals(Arrays.asList("李四的用款申请", "李四的请假申请")));
        click(list, "李四的用款申请");
        // Peeking leaves the intent queued for next() below, and keeps it for reopening the same
        // detail as lisi after the rejection.
        Intent open = shadowOf(mine).peekNextStartedActivity();
        PetitionApplyDetailPage detail = next(mine, PetitionApplyDetailPage.class);
        waitFor(() -> "300.5元".equals(text(detail, R.id.moneystv_)));
        LinearLayout steps = (LinearLayout) detail.findViewById(R.id.flowlistlayout);
        // The second entry of the step list reads as awaiting review until zhaoliu decides.
        assertEquals("待审核", ((TextView) steps.getChildAt(1).findViewById(R.id.statustv)).getText().toString());

        drain();
        signIn("zhaoliu", "123456");
        // type 1 selects the list of applications awaiting this user's approval.
        MyApprovalListPage todo = start(MyApprovalListPage.class, new Intent().putExtra("type", 1).putExtra("title", "待我审批"));
        ListView waiting = (ListView) todo.findViewById(R.id.listView1);
        waitFor(() -> rows(waiting).contains("李四的用款申请"));
        click(waiting, "李四的用款申请");
        PetitionApplyDetailPage decide = next(todo, PetitionApplyDetailPage.class);
        // Waits until the decision area is shown before pressing reject.
        waitFor(() -> decide.findViewById(R.id.dolayout).getVisibility() == View.VISIBLE);
        decide.findViewById(R.id.unagereeBtn).performClick();
        // Rejecting without a remark is answered with a toast asking for a reason.
        assertEquals("请输入理由", ShadowToast.getTextOfLatestToast());
        type(decide, R.id.doremarkEdittext, "预算不足");
        decide.findViewById(R.id.unagereeBtn).performClick();
        waitFor(decide::isFinishing);
        // f is not fetched again, so the assertion relies on the backend changing that same row
        // object to status 5.
        assertEquals("5", f.getString("status"));

        drain();
        signIn("lisi", "123456");
        // Restarting from the saved intent shows the rejected application with its resend area.
        PetitionApplyDetailPage rejected = start(PetitionApplyDetailPage.class, open);
        waitFor(() -> rejected.findViewById(R.id.resendLayout1).getVisibility() == View.VISIBLE);
        rejected.findViewById(R.id.resendBtn1).performClick();
        next(rejected, Form_MoneyApplyPage.class);
    }

    @Test
    public void draftCanBeDeletedByItsApplicant() {
        signIn("lisi", "123456");
        Intent open = new Intent().putExtra("petitionId", "108").putExtra("type", "create_").putExtra("commid", "108");
        PetitionApplyDetailPage draft = start(PetitionApplyDetailPage.class, open);
        waitFor(() -> draft.findViewById(R.id.resendLayout2).getVisibility() == View.VISIBLE);
        draft.findViewById(R.id.deleteBtn2).performClick();
        waitFor(draft::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(flow("108"));
    }
}
