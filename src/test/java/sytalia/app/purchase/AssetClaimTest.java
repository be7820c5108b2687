package sytalia.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.R;
import sytalia.app.activity.work.approval.*;
import sytalia.app.activity.work.assets.AssetSearchActivity;
import sytalia.app.activity.work.assets.AssetsGetDataActivity;
import sytalia.app.domain.AssetsInfo;
import sytalia.app.utils.RequestCodes;
import sytalia.app.widget.PullToRefreshView;

/** Assets: a claim bought by its judge and completed at the invoice step, a purchase list resent, a scrapping. */
public class AssetClaimTest extends PurchaseBase {

    /**
     * Signing in is part of this helper, so calling it switches the current user for every later
     * step.
     */
    MyApprovalListPage todo(String account) {
        signInAs(account);
        return start(MyApprovalListPage.class, new Intent().putExtra("type", 1).putExtra("title", "待我审批"));
    }

    @Test
    public void claimBoughtByItsJudgeThenTheAssetIsEditedAtTheInvoiceStep() {
        AssetsApplyActivity apply = work("wangwu", "固定资产申领", AssetsApplyActivity.class);
        // The flow count is taken first, to show that picking a user and a category doesn't create
        // a flow.
        int before = Backend.table("flows").size();
        // Sending with nothing filled stops at the remark check.
        click(apply, R.id.sendBtn);
        assertEquals("备注不可为空", ShadowToast.getTextOfLatestToast());
        click(apply, R.id.user_Tv);
        choose(apply, AssetsUsersActivity.class, users -> {
            pick((ListView) users.findViewById(R.id.list), "钱九");
            // rightOclick is called with a null view to confirm the picked user.
            users.rightOclick(null);
        });
        click(apply, R.id.xz_dl_Tv);
        choose(apply, AssetsCategory2Activity.class, c -> {
            ListView kinds = (ListView) c.findViewById(R.id.category_list);
            // The default kind lists 办公桌; once that shows, the second tab is opened and 笔记本电脑 is
            // picked from it.
            waitFor(() -> row(kinds, "办公桌") >= 0);
            click(c, R.id.type_tv2);
            pick(kinds, "笔记本电脑");
            click(c, R.id.asstes_Btn);
        });
        assertEquals("1007 电子设备 笔记本电脑", text(apply, R.id.gh_Tv) + " " + text(apply, R.id.xz_dl_Tv) + " " + text(apply, R.id.csexTv));
        assertEquals(before, Backend.table("flows").size());
        type(apply, R.id.remarkEdit, "新员工配电脑");
        click(apply, R.id.sendBtn);
        waitFor(apply::isFinishing);
        JSONObject f = last("flows");
        assertEquals("王五的固定资产申请", f.getString("subject"));
        // The subject names the sender 王五, while applyUser holds "7", and the bought asset later
        // gets usageid "7" as well.
        assertEquals("7", f.getJSONObject("flowObject").getString("applyUser"));

        MyApprovalListPage todo = todo("zhouba");
        pick((ListView) todo.findViewById(R.id.listView1), "王五的固定资产申请");
        // Peeking leaves the intent queued for next() and keeps a copy, so the same flow can be
        // reopened later at the invoice step.
        Intent open = shadowOf(todo).peekNextStartedActivity();
        PetitionBuyInfoPage judge = next(todo, PetitionBuyInfoPage.class);
        // The buy button appears only after the flow has loaded.
        waitFor(() -> judge.findViewById(R.id.caimaiBtn).getVisibility() == View.VISIBLE);
        assertEquals("钱九 笔记本电脑", text(judge, R.id.buy_user_tv) + " " + text(judge, R.id.buy_xl_tv));
        type(judge, R.id.doremarkEdittext, "采购新电脑");
        click(judge, R.id.caimaiBtn);
        AssetsBuyActivity buy = start(AssetsBuyActivity.class, shadowOf(judge).getNextStartedActivityForResult().intent);
        click(buy, R.id.commitBtn);
        // Committing without a value is refused before brand and source are checked.
        assertEquals("资产价值不能为空", ShadowToast.getTextOfLatestToast());
        click(buy, R.id.pinpai);
        choose(buy, AssetsCategory2Activity.class, c -> {
            pick((ListView) c.findViewById(R.id.category_list), "联想");
            click(c, R.id.asstes_Btn);
        });
        click(buy, R.id.come);
        choose(buy, AssetsCategory2Activity.class, c -> {
            pick((ListView) c.findViewById(R.id.category_list), "采购");
            click(c, R.id.asstes_Btn);
        });
        type(buy, R.id.remarkEdit2, "6999");
        click(buy, R.id.commitBtn);
        // The commit must be confirmed in a dialog before anything is saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(buy::isFinishing);
        JSONObject asset = last("asset");
        // The asset name joins brand and kind, and usageid, orgId, brand id "12" and the value
        // 6999 are stored alongside it.
        assertEquals("联想笔记本电脑 7 7 12 6999", asset.getString("name") + " " + asset.getString("usageid") + " " + asset.getString("orgId")
                + " " + asset.getString("brandid") + " " + asset.getString("assetValue"));
        // Buying moves the flow on: tableName flow_asset.cm, status "2" and doOther "attachment".
        assertEquals("flow_asset.cm 2 attachment", f.getString("tableName") + " " + f.getString("status") + " " + f.getString("doOther"));

        // Reopening the saved intent as the same approver turns the reject button into an 编辑
        // button and shows the info block.
        PetitionBuyInfoPage invoice = start(PetitionBuyInfoPage.class, open);
        waitFor(() -> "编辑".equals(text(invoice, R.id.unagereeBtn)));
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.info).getVisibility());
        click(invoice, R.id.unagereeBtn);
        AssetsEditActivity edit = start(AssetsEditActivity.class, shadowOf(invoice).getNextStartedActivityForResult().intent);
        waitFor(() -> "联想".equals(text(edit, R.id.assets_pinpai)));
        assertEquals("6999 钱九", text(edit, R.id.assets_jiazhi) + " " + text(edit, R.id.assets_shiyongren));
        // The value is changed through the category picker's number field, 6999 to 6899.
        click(edit, R.id.assets_jiazhi);
        choose(edit, AssetsCategory2Activity.class, c -> {
            type(c, R.id.numEdit, "6899");
            click(c, R.id.asstes_Btn);
        });
        type(edit, R.id.remarkEdit, "发票已收");
        click(edit, R.id.commitBtn);
        waitFor(edit::isFinishing);
        // Both the new value and the memo land on the asset object created at the buy step.
        assertEquals("6899 发票已收", asset.getString("assetValue") + " " + asset.getString("memo"));
    }

    @Test
    public void purchaseListCheckedRejectedAndResentFilledIn() {
        Form_BuyAssetPage form = work("wangwu", "资产采购", Form_BuyAssetPage.class);
        click(form, R.id.sendBtn);
        // With nothing filled the name is checked first; after name, model, quantity and brand the
        // price is still missing.
        assertEquals("请输入资产名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.buyinput_1Edit, "投影仪");
        type(form, R.id.buyinput_2Edit, "EB-X51");
        type(form, R.id.buyinput_4Edit, "2");
        type(form, R.id.buyinput_5Edit, "爱普生");
        click(form, R.id.sendBtn);
        assertEquals("请输入单价", ShadowToast.getTextOfLatestToast());
        type(form, R.id.buyinput_7Edit, "3200");
        type(form, R.id.applyremarkEdit, "会议室设备");
        click(form, R.id.sendBtn);
        waitFor(form::isFinishing);
        JSONObject f = last("flows");
        // The subtitle is the asset name, ×, then the quantity.
        assertEquals("王五的资产采购申请 投影仪×2", f.getString("subject") + " " + f.getString("subtitle"));
        MyCreateListPage mine = start(MyCreateListPage.class, new Intent().putExtra("type", 2).putExtra("title", "审批中的申请"));
        pick((ListView) mine.findViewById(R.id.listView1), "王五的资产采购申请");
        // The applicant's intent is captured now, while wangwu is signed in, so the rejected flow
        // can be reopened later.
        Intent open = shadowOf(mine).getNextStartedActivity();

        MyApprovalListPage todo = todo("zhouba");
        pick((ListView) todo.findViewById(R.id.listView1), "王五的资产采购申请");
        PetitionBuyInfoPage decide = next(todo, PetitionBuyInfoPage.class);
        waitFor(() -> decide.findViewById(R.id.dolayout).getVisibility() == View.VISIBLE);
        // A purchase request shows the decision layout but hides the buy button that the claim
        // had.
        assertEquals(View.GONE, decide.findViewById(R.id.caimaiBtn).getVisibility());
        type(decide, R.id.doremarkEdittext, "预算不足");
        click(decide, R.id.unagereeBtn);
        waitFor(decide::isFinishing);
        // Rejecting sets the flow's status to "5".
        assertEquals("5", f.getString("status"));

        // Signing back in as the applicant is what makes the resend layout appear.
        signInAs("wangwu");
        PetitionBuyInfoPage rejected = start(PetitionBuyInfoPage.class, open);
        waitFor(() -> rejected.findViewById(R.id.resendLayout1).getVisibility() == View.VISIBLE);
        click(rejected, R.id.resendBtn1);
        Form_BuyAssetPage again = next(rejected, Form_BuyAssetPage.class);
        // The resent form comes back filled with the earlier name, quantity, price and remark.
        assertEquals("投影仪 2 3200 会议室设备", text(again, R.id.buyinput_1Edit) + " " + text(again, R.id.buyinput_4Edit) + " "
                + text(again, R.id.buyinput_7Edit) + " " + text(again, R.id.applyremarkEdit));
    }

    @Test
    public void scrapListPulledWhileItHasNoAssetKinds() {
        // Every GDZCLX dict entry is removed, and the test passes as long as both refresh calls
        // return without throwing.
        Backend.table("dict").removeIf(d -> "GDZCLX".equals(d.getString("kind")));
        AssetsScrapListActivity pickList = work("wangwu", "申请报废", AssetsScrapListActivity.class);
        PullToRefreshView pull = (PullToRefreshView) pickList.findViewById(R.id.main_pull_refresh_view);
        pickList.onHeaderRefresh(pull);
        pickList.onFooterRefresh(pull);
    }

    @Test
    public void assetChosenForScrappingAndTheApprovalScrapsIt() {
        AssetsScrapListActivity pickList = work("wangwu", "申请报废", AssetsScrapListActivity.class);
        ListView assets = (ListView) pickList.findViewById(R.id.assets_getdata);
        waitFor(() -> row(assets, "XD-A-0005") >= 0);
        click(pickList, R.id.asstes_Btn);
        // Confirming with no asset chosen only shows a toast.
        assertEquals("未选择固资", ShadowToast.getTextOfLatestToast());
        assets.getAdapter().getView(row(assets, "XD-A-0005"), null, assets).findViewById(R.id.rt_list_choose).performClick();
        assets.getAdapter().getView(0, null, assets);
        click(pickList, R.id.asstes_Btn);
        // The pick list returns the chosen asset as a serializable "ent" extra with the
        // ASSET_RESULT code.
        assertEquals(RequestCodes.ASSET_RESULT, shadowOf(pickList).getResultCode());
        assertEquals("XD-A-0005", ((AssetsInfo.ResultEntity.ResultListEntity) shadowOf(pickList).getResultIntent().getSerializableExtra("ent")).getCode());

        signInAs("wangwu");
        // The scrap screen is built with a controller so that the chosen asset can be delivered
        // later through newIntent.
        ActivityController<AssetsScrapActivity> c = Robolectric.buildActivity(AssetsScrapActivity.class, new Intent()).setup();
        AssetsScrapActivity scrap = c.get();
        click(scrap, R.id.info);
        AssetSearchActivity search = start(AssetSearchActivity.class, shadowOf(scrap).getNextStartedActivityForResult().intent);
        click(search, R.id.asstes_Btn);
        AssetsGetDataActivity found = start(AssetsGetDataActivity.class, shadowOf(search).getNextStartedActivityForResult().intent);
        ListView rows = (ListView) found.findViewById(R.id.assets_getdata);
        waitFor(() -> row(rows, "XD-A-0005") >= 0);
        rows.getAdapter().getView(row(rows, "XD-A-0005"), null, rows).findViewById(R.id.rt_list_choose).performClick();
        rows.getAdapter().getView(0, null, rows);
        click(found, R.id.asstes_Btn);
        // The search result comes back as a new intent to the running scrap screen, which fills in
        // the code and kind.
        c.newIntent(shadowOf(found).getNextStartedActivity());
        assertEquals("XD-A-0005 办公家具", text(scrap, R.id.csexTv) + " " + text(scrap, R.id.xz_dl_Tv));
        click(scrap, R.id.sendBtn);
        // Sending without a remark is refused.
        assertEquals("备注不可为空", ShadowToast.getTextOfLatestToast());
        type(scrap, R.id.remarkEdit, "椅子损坏");
        click(scrap, R.id.sendBtn);
        waitFor(scrap::isFinishing);
        JSONObject f = last("flows");
        assertEquals("王五的固定资产报废申请", f.getString("subject"));

        MyApprovalListPage todo = todo("zhouba");
        pick((ListView) todo.findViewById(R.id.listView1), "王五的固定资产报废申请");
        PetitionBuyInfoPage decide = next(todo, PetitionBuyInfoPage.class);
        // The title confirms the approver opened the scrap detail and not a purchase one.
        waitFor(() -> "固定资产报废详情".equals(text(decide, R.id.title_info)));
        type(decide, R.id.doremarkEdittext, "同意报废");
        click(decide, R.id.agreeBtn);
        waitFor(decide::isFinishing);
        // Approving sets the flow's status to "3" and changes the scrapped asset's useStatus to
        // "920".
        assertEquals("3", f.getString("status"));
        assertEquals("920", Backend.find("asset", "code", "XD-A-0005").getString("useStatus"));
    }
}
