/*
 * Checks decisions taken on the detail pages. One approver passes a leave flow, which then leaves
 * the waiting list, and the test opens the process diagram and record. Another approver rejects a
 * car-pass flow and passes a training flow, each on its own page. An applicant withdraws a flow,
 * and then an older second copy of a detail screen is refused after the first copy has decided.
 * Outcomes are read back from the flows table through flow(id).
 */
package sytalia.app.centre;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sytalia.app.R;
import sytalia.app.activity.work.approval.*;
import sytalia.app.widget.photoview.PhotoView;

/** Details and decisions: the flow moves on and leaves the waiting list, its history, the other kinds' pages, withdrawing. */
public class DecisionTest extends CentreTest {

    /**
     * Signs in, opens the centre and switches to the waiting tab. The centre screen stays
     * reachable as the returned list's context.
     */
    private ListView waiting(String account) {
        signIn(account, "123456");
        ApprovalMainPage page = start(ApprovalMainPage.class, new Intent());
        page.findViewById(R.id.type_tv2).performClick();
        return (ListView) page.findViewById(R.id.listView1);
    }

    @Test
    public void passMovesFlowOnAndShowsHistory() {
        ListView list = waiting("zhaoliu");
        // The seeded data leaves this approver exactly one waiting flow.
        waitFor(() -> rows(list).equals(Arrays.asList("李四的请假申请")));
        click(list, "李四的请假申请");
        PetitionFormInfoPage info = next((Activity) list.getContext(), PetitionFormInfoPage.class);
        waitFor(() -> "李四".equals(text(info, R.id.userName)));
        assertEquals("请假申请 事假 2天", text(info, R.id.titleTextView) + " " + text(info, R.id.leixing_time) + " " + text(info, R.id.tianshu));
        info.findViewById(R.id.shenpi_info).performClick();
        PhotoView diagram = (PhotoView) next(info, ApprovalProcessActivity.class).findViewById(R.id.ph_img);
        // The drawable's intrinsic width matching the view's width shows the diagram was scaled to
        // fit.
        assertEquals(diagram.getWidth(), image(diagram).getIntrinsicWidth()); // the diagram, scaled to the screen's width
        type(info, R.id.resion, "同意，注意交接");
        info.findViewById(R.id.agreeBtn).performClick();
        // Agreeing on this page first asks for confirmation, and confirm clicks the dialog's
        // confirm button.
        confirm();
        waitFor(info::isFinishing);
        // After the pass, flow 101 reads status 2 at step 1, and the waiting list is expected to
        // refresh to empty.
        assertEquals("2 1", flow("101").getString("status") + " " + flow("101").get("step"));
        waitFor(() -> rows(list).isEmpty());

        info.findViewById(R.id.jilu_info).performClick();
        LinearLayout steps = (LinearLayout) next(info, ApprovalRecordActivity.class).findViewById(R.id.add_list_info);
        // The record holds three steps. Child 1 carries the opinion just typed, and child 2 names
        // the next approver.
        waitFor(() -> steps.getChildCount() == 3);
        assertEquals("同意，注意交接", ((TextView) steps.getChildAt(1).findViewById(R.id.reson)).getText().toString());
        assertEquals("周八", ((TextView) steps.getChildAt(2).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void carPassRejectedAndTrainingPassedOnTheirPages() {
        ListView list = waiting("zhouba");
        Activity page = (Activity) list.getContext();
        waitFor(() -> rows(list).size() == 5);
        click(list, "王五的车辆通行证申请");
        CarPassInfoActivity car = next(page, CarPassInfoActivity.class);
        waitFor(() -> "京A12345".equals(text(car, R.id.tv_cheliang_haoma)));
        assertEquals(View.VISIBLE, car.findViewById(R.id.ll_shenfenzheng).getVisibility());
        type(car, R.id.resion, "车位已满");
        // Rejecting a car pass takes no confirmation dialog here. Status becomes 5, and the typed
        // reason becomes the opinion of history entry 1.
        car.findViewById(R.id.unagereeBtn).performClick();
        waitFor(car::isFinishing);
        assertEquals("5", flow("106").getString("status"));
        assertEquals("车位已满", flow("106").getJSONArray("history").getJSONObject(1).getString("operateOpinion"));

        click(list, "新员工入职培训");
        PetitionTrainInfoPage train = next(page, PetitionTrainInfoPage.class);
        waitFor(() -> "新员工入职培训".equals(text(train, R.id.tv_xiangmu_name)));
        // Passing the training flow with no opinion typed still succeeds, and status becomes 3.
        train.findViewById(R.id.agreeBtn).performClick();
        waitFor(train::isFinishing);
        assertEquals("3", flow("107").getString("status"));
    }

    @Test
    public void applicantWithdrawsAndStaleScreenIsRefused() {
        signIn("lisi", "123456");
        ApprovalMainPage page = start(ApprovalMainPage.class, new Intent());
        ListView list = (ListView) page.findViewById(R.id.listView1);
        waitFor(() -> rows(list).size() == 3);
        click(list, "李四的请假申请");
        PetitionFormInfoPage mine = next(page, PetitionFormInfoPage.class);
        // For the applicant the page shows the withdraw row and hides the decision buttons.
        waitFor(() -> mine.findViewById(R.id.ll_chehui).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.ll_button).getVisibility());
        mine.findViewById(R.id.tv_chehui).performClick();
        confirm();
        waitFor(mine::isFinishing);
        // Withdrawal sets flow 101's status to 8.
        assertEquals("8", flow("101").getString("status"));

        // Clears the screens started under the previous account so later reads see only new
        // starts.
        drain();
        signIn("zhouba", "123456");
        Intent open = new Intent().putExtra("Id", "103").putExtra("flag", 2);
        // Both copies are started from one intent for flow 103 and load the same decision buttons.
        PetitionFormInfoPage first = start(PetitionFormInfoPage.class, open), stale = start(PetitionFormInfoPage.class, open);
        waitFor(() -> first.findViewById(R.id.ll_button).getVisibility() == View.VISIBLE
                && stale.findViewById(R.id.ll_button).getVisibility() == View.VISIBLE);
        first.findViewById(R.id.agreeBtn).performClick();
        confirm();
        waitFor(first::isFinishing);
        // After the first copy passes, the stale copy's reject is refused with a toast. That page
        // stays open, and flow 103 keeps status 3.
        stale.findViewById(R.id.unagereeBtn).performClick();
        confirm();
        waitFor(() -> "您不是当前审批人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stale.isFinishing());
        assertEquals("3", flow("103").getString("status"));
    }
}
