/*
 * Drives the personnel approval screens as approver zhangsan and checks both what they show and
 * what their decisions leave in the Backend store. Each test goes through open. On its first call,
 * open signs in, opens the approval centre and clicks type_tv2. On every call it then picks the
 * application row by its subject and starts the screen that row launches. The inherited setup
 * resets the store before and after each test. Decisions are checked by the flow's status string:
 * "3" after the last approver passes it and "5" after a rejection, as the approval routes set
 * them.
 */
package sytalia.app.purchase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.R;
import sytalia.app.activity.work.approval.*;

/** Personnel approvals from the approval centre: the salary setting, resignation, change of post, entry, renewal, regularisation. */
public class PersonnelTest extends PurchaseBase {

    /**
     * Null at the start of every test, because JUnit makes a new instance for each test method.
     * Once set, later open calls in the same test pick from this same list instead of signing in
     * again.
     */
    ApprovalMainPage page;

    /** Opens the waiting personnel application of that subject, as the approval centre opens it. */
    <T extends android.app.Activity> T open(String subject, Class<T> cls) {
        if (page == null) {
            page = work("zhangsan", "审批", ApprovalMainPage.class);
            click(page, R.id.type_tv2);
        }
        // pick waits until a row shows the subject, so the list may still be loading when this
        // line is reached.
        pick((ListView) page.findViewById(R.id.listView1), subject);
        // next fails its assertion when the row starts any screen other than cls. Otherwise it
        // starts cls with the very intent the row sent.
        return next(page, cls);
    }

    @Test
    public void salarySetWithinTheGradeThenApproved() {
        PetitionFormPersonnelActivity form = open("钱九的调薪申请", PetitionFormPersonnelActivity.class);
        // Waiting for the total to read 9100.00 makes sure the loaded application is on screen
        // before the plan, grade and coupon-plan fields are read.
        waitFor(() -> "9100.00".equals(text(form, R.id.tv_user_14_name)));
        assertEquals("标准薪酬方案 三级 标准票券方案", text(form, R.id.tv_user_6_name) + " " + text(form, R.id.tv_user_7_name) + " " + text(form, R.id.tv_user_13_name));
        // Opening the grade shows grade three's base-pay range, 5000 to 6000.
        click(form, R.id.ll_user_7);
        PersonnelLevelActivity level = next(form, PersonnelLevelActivity.class);
        assertEquals("三级 5000 6000", text(level, R.id.tv_level_name) + " " + text(level, R.id.tv_jiben_min) + " " + text(level, R.id.tv_jiben_max));

        // tv_xinchou_set is clicked here, before the coupon plan changes, and again after the
        // edits. Until that second click, the agree button is refused with a toast asking to save
        // the salary setting first.
        click(form, R.id.tv_xinchou_set);
        click(form, R.id.ll_user_13);
        // choose starts the plan picker that the form launched for a result and runs this block on
        // it. It then hands the picker's result code and intent back to the form, so the form's
        // plan field shows the new plan afterwards.
        choose(form, PersonnelTypeActivity.class, plans -> {
            pick((ListView) plans.findViewById(R.id.lv_type_list), "试用期票券方案");
            click(plans, R.id.asstes_Btn);
            PersonnelLevelActivity plan = next(plans, PersonnelLevelActivity.class);
            assertEquals("试用员工 按加班时长发放 按月发放 不发放", text(plan, R.id.tv_piaoquan_yuangong) + " " + text(plan, R.id.tv_piaoquan_gzrtiaoxiu)
                    + " " + text(plan, R.id.tv_piaoquan_gxfafang) + " " + text(plan, R.id.tv_piaoquan_njfafang));
            click(plans, R.id.asstes_Btn1);
        });
        assertEquals("试用期票券方案", text(form, R.id.tv_user_13_name));
        // 1500 is over the allowed 1000, so a toast names the limit and the field is set back to
        // 1000.
        type(form, R.id.et_user_8_input, "1500");
        assertEquals("不能超过1000", ShadowToast.getTextOfLatestToast());
        assertEquals("1000", text(form, R.id.et_user_8_input));
        click(form, R.id.agreeBtn);
        assertEquals("请先保存薪酬设定", ShadowToast.getTextOfLatestToast());
        click(form, R.id.tv_xinchou_set);
        // After saving, the total reads 9900.00, which is 800 more than the 9100.00 shown at load.
        assertEquals("9900.00", text(form, R.id.tv_user_14_name));
        click(form, R.id.agreeBtn);
        waitFor(form::isFinishing);
        assertEquals("3", Backend.find("flows", "id", "605").getString("status"));
        // last reads the final row of usrWageplanset in table order. That row must hold base wage
        // 1000 and coupon plan id 2.
        assertEquals("1000 2", last("usrWageplanset").getString("wageJiben") + " " + last("usrWageplanset").getJSONObject("couponPlan").getString("id"));
    }

    @Test
    public void personnelApplicationsShownRejectedAndApproved() {
        // A reason is typed into resion before the reject button is clicked. The rejection leaves
        // flow 602 at status "5".
        PetitionFromQuitActivity quit = open("孙七的离职申请", PetitionFromQuitActivity.class);
        waitFor(() -> "主动离职".equals(text(quit, R.id.tv_quit_leixing)));
        assertEquals("2027-01-15 否 2018-01-02", text(quit, R.id.tv_quit_lizhi) + " " + text(quit, R.id.tv_quit_black) + " " + text(quit, R.id.personnel_top_ruzhi_data));
        type(quit, R.id.resion, "交接未完成");
        click(quit, R.id.unagereeBtn);
        waitFor(quit::isFinishing);
        assertEquals("5", Backend.find("flows", "id", "602").getString("status"));

        PetitionFormPersonnelActivity post = open("孙七的调岗申请", PetitionFormPersonnelActivity.class);
        waitFor(() -> "行政人事部".equals(text(post, R.id.tv_user_3_name)));
        // The applicant's name row opens their details while the post form stays open underneath;
        // the agree click afterwards goes to that form.
        click(post, R.id.ll_user_name);
        PersonnelDetailsActivity person = next(post, PersonnelDetailsActivity.class);
        waitFor(() -> "销售部".equals(text(person, R.id.tv_user_department)));
        assertEquals("孙七 1005", text(person, R.id.tv_user_name) + " " + text(person, R.id.tv_user_id));
        click(post, R.id.agreeBtn);
        waitFor(post::isFinishing);
        // The passed change of post is applied to user 5 in the store: orgId becomes 3, and the
        // positon field gets the new post.
        assertEquals("3 行政专员", Backend.user("5").getString("orgId") + " " + Backend.user("5").getString("positon"));

        // The entry and renewal forms are only opened and read; neither is decided here.
        PetitionFromEntryActivity entry = open("钱九的入职申请", PetitionFromEntryActivity.class);
        waitFor(() -> "固定期限".equals(text(entry, R.id.personnel_top_leixing_data)));
        assertEquals("2026-12-15 暂无", text(entry, R.id.personnel_top_ruzhi_data) + " " + text(entry, R.id.tv_entry_yingpin));
        PetitionFromRenewActivity renew = open("王五的续签申请", PetitionFromRenewActivity.class);
        waitFor(() -> "3年".equals(text(renew, R.id.tv_renew_qixian)));
        PetitionFromRegularActivity regular = open("钱九的转正申请", PetitionFromRegularActivity.class);
        waitFor(() -> "8000元".equals(text(regular, R.id.tv_regular_xinzi)));
        click(regular, R.id.agreeBtn);
        waitFor(regular::isFinishing);
        assertEquals("3", Backend.find("flows", "id", "603").getString("status"));
    }

    @Test
    public void personnelApplicationsFromANoticeCanBeDecidedWithoutAPhoto() {
        signInAs("zhangsan");
        // Each form is started directly with flag 1 and the flow's Id, rather than through the
        // approval centre's list. The four flows are the same ones the list shows, ids 601 to 604.
        PetitionFromEntryActivity entry = start(PetitionFromEntryActivity.class, new Intent().putExtra("flag", 1).putExtra("Id", "601"));
        waitFor(() -> "固定期限".equals(text(entry, R.id.personnel_top_leixing_data)));
        // ll_button must be visible in every case, so the decision buttons are offered on this
        // path as well.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.ll_button).getVisibility());
        PetitionFromRenewActivity renew = start(PetitionFromRenewActivity.class, new Intent().putExtra("flag", 1).putExtra("Id", "604"));
        waitFor(() -> "3年".equals(text(renew, R.id.tv_renew_qixian)));
        assertEquals(View.VISIBLE, renew.findViewById(R.id.ll_button).getVisibility());
        PetitionFromRegularActivity regular = start(PetitionFromRegularActivity.class, new Intent().putExtra("flag", 1).putExtra("Id", "603"));
        waitFor(() -> "8000元".equals(text(regular, R.id.tv_regular_xinzi)));
        assertEquals(View.VISIBLE, regular.findViewById(R.id.ll_button).getVisibility());
        PetitionFromQuitActivity quit = start(PetitionFromQuitActivity.class, new Intent().putExtra("flag", 1).putExtra("Id", "602"));
        waitFor(() -> "主动离职".equals(text(quit, R.id.tv_quit_leixing)));
        assertEquals(View.VISIBLE, quit.findViewById(R.id.ll_button).getVisibility());
    }

    @Test
    public void regularSalaryShownAsSent() {
        // The stored flowObject is edited before the form opens. The salary then has to appear
        // exactly as this string, with only the unit appended: "12345.67元".
        Backend.find("flows", "id", "603").getJSONObject("flowObject").put("salary", "12345.67");
        PetitionFromRegularActivity regular = open("钱九的转正申请", PetitionFromRegularActivity.class);
        // The probation salary serves as the marker that the details have loaded.
        waitFor(() -> "6000元".equals(text(regular, R.id.tv_regular_shiyongxinzi)));
        assertEquals("12345.67元", text(regular, R.id.tv_regular_xinzi));
    }

    @Test
    public void wageApplicationShownBeforeItsSalaryIsSet() {
        // With the usrWageplanset object removed, the form only has to load far enough to show its
        // title.
        Backend.find("flows", "id", "605").getJSONObject("flowObject").remove("usrWageplanset");
        PetitionFormPersonnelActivity form = open("钱九的调薪申请", PetitionFormPersonnelActivity.class);
        waitFor(() -> "调薪申请".equals(text(form, R.id.titleTextView)));
    }
}
