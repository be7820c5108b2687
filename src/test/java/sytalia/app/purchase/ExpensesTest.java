/*
 * Fills the office-supplies and daily-expense forms as wangwu, checking the totals shown while
 * typing and the toast each refused send gives. It then reads the newest flow record and opens it
 * as the applicant or the approver. Totals are asserted both as displayed text and as stored
 * values.
 */
package sytalia.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.R;
import sytalia.app.activity.work.approval.*;

/** Office supplies and daily expenses: the forms' checks, what the stand-in keeps, the detail, the decision. */
public class ExpensesTest extends PurchaseBase {

    /**
     * Line one is 25.5×4 = 102.0, and the second line is 3×10 = 30, so the total shows 132.0元 and
     * is stored as "132", with the second line's total stored as "30". Sending with the second
     * line still empty names its missing item. The detail prints line one with 102元 and shows the
     * reason after a "申请原因：\n" prefix.
     */
    @Test
    public void officeSuppliesTotalledCheckedAndShownToTheApplicant() {
        Form_BuyOfficePage form = work("wangwu", "办公用品采购", Form_BuyOfficePage.class);
        String[] first = {"A4纸", "70g", "25.5", "4", "得力", "京东"}, second = {"签字笔", "0.5mm", "3", "10", "晨光", "超市"};
        int[] ids = {R.id.buyinput_1Edit, R.id.buyinput_2Edit, R.id.buyinput_3Edit, R.id.buyinput_4Edit, R.id.buyinput_5Edit, R.id.buyinput_6Edit};
        for (int i = 0; i < ids.length; i++) type(form, ids[i], first[i]);
        assertEquals("102.0", text(form, R.id.buyinput_7tv));
        click(form, R.id.addbuyc_);
        assertEquals("采购明细(2个)", text(form, R.id.buyCountstv));
        click(form, R.id.sendBtn);
        assertEquals("请输入用品名称", ShadowToast.getTextOfLatestToast());
        View line = ((android.view.ViewGroup) form.findViewById(R.id.toplayout_)).getChildAt(1);
        // The second line's fields are set with setText directly on the row added as child 1.
        for (int i = 0; i < ids.length; i++) ((android.widget.TextView) line.findViewById(ids[i])).setText(second[i]);
        assertEquals("132.0元", text(form, R.id.buyallMoneytv));
        click(form, R.id.sendBtn);
        assertEquals("请输入事由", ShadowToast.getTextOfLatestToast());
        type(form, R.id.applyremarkEdit, "部门日常办公");
        click(form, R.id.sendBtn);
        waitFor(form::isFinishing);
        JSONObject f = last("flows");
        assertEquals("flow_office", f.getString("tableName"));
        assertEquals("2", f.getString("status"));
        assertEquals("132", f.getJSONObject("flowObject").getString("applyTotal"));
        assertEquals("30", f.getJSONArray("flowObjectList").getJSONObject(1).getString("total"));

        MyCreateListPage mine = start(MyCreateListPage.class, new Intent().putExtra("type", 2).putExtra("title", "审批中的申请"));
        pick((ListView) mine.findViewById(R.id.listView1), "王五的办公用品采购申请");
        PetitionBuyInfoPage detail = next(mine, PetitionBuyInfoPage.class);
        waitFor(() -> "132元".equals(text(detail, R.id.moneystv_)));
        assertTrue(shows(detail.findViewById(R.id.infolayout), "办公用品采购(1)\n名称：A4纸\n规格/型号：70g\n数量：4\n品牌：得力\n单价：25.5元\n金额：102元"));
        assertEquals("部门日常办公", text(detail, R.id.reasontv).replace("申请原因：\n", ""));
    }

    /**
     * 2.5×4000000 must show as 10000000.0元 in plain digits, not in exponent form.
     */
    @Test
    public void officeSuppliesOfManyTotalledInFull() {
        Form_BuyOfficePage form = work("wangwu", "办公用品采购", Form_BuyOfficePage.class);
        type(form, R.id.buyinput_3Edit, "2.5");
        type(form, R.id.buyinput_4Edit, "4000000");
        assertEquals("10000000.0元", text(form, R.id.buyallMoneytv));
    }

    /**
     * With an amount of 0, the fields pass the form's own checks, but the send is refused with
     * "请输入正确的借款金额", the form stays open and no flow is added. With 268.5 the send goes through,
     * the subtitle carries the amount, and zhouba's approval sets status "3".
     */
    @Test
    public void dailyExpenseRefusedUntilItsAmountIsRightThenApproved() {
        Form_DailyPage form = work("wangwu", "日常费用", Form_DailyPage.class);
        click(form, R.id.sendBtn);
        assertEquals("请输入借款人", ShadowToast.getTextOfLatestToast());
        type(form, R.id.buyinput_1Edit, "王五");
        type(form, R.id.buyinput_2Edit, "客户招待");
        type(form, R.id.buyinput_3Edit, "0");
        type(form, R.id.buyinput_4tv, "财务部");
        click(form, R.id.sendBtn);
        assertEquals("请输入事由", ShadowToast.getTextOfLatestToast());
        type(form, R.id.applyremarkEdit, "招待费");
        int before = Backend.table("flows").size();
        click(form, R.id.sendBtn);
        // This refusal arrives as a later toast, so the test waits for it rather than asserting
        // right after the click.
        waitFor(() -> "请输入正确的借款金额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(before, Backend.table("flows").size());
        type(form, R.id.buyinput_3Edit, "268.5");
        click(form, R.id.sendBtn);
        waitFor(form::isFinishing);
        JSONObject f = last("flows");
        assertEquals("金额：268.5元", f.getString("subtitle"));

        signInAs("zhouba");
        MyApprovalListPage todo = start(MyApprovalListPage.class, new Intent().putExtra("type", 1).putExtra("title", "待我审批"));
        pick((ListView) todo.findViewById(R.id.listView1), "王五的日常费用申请");
        PetitionBuyInfoPage detail = next(todo, PetitionBuyInfoPage.class);
        waitFor(() -> detail.findViewById(R.id.dolayout).getVisibility() == View.VISIBLE);
        assertEquals("268.5元", text(detail, R.id.moneystv_));
        type(detail, R.id.doremarkEdittext, "同意报销");
        click(detail, R.id.agreeBtn);
        waitFor(detail::isFinishing);
        assertEquals("3", f.getString("status"));
    }
}
