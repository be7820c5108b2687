package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend routes of the asset, purchase, expense and personnel approvals. Applications are rows of table
 * "flows" made by ApprovalRoutes.create: flow_asset (a claim with bizTypeId/brandTypeId for a user applyUser, a list of
 * assets to buy, or a scrapping with applyType 666 and assetid = the asset's code), flow_office (office supplies, their
 * totals worked out here) and flow_money_daily (daily expenses). A claim's last approver judges it: buys an asset
 * (asset/save.json, then applyType "cm": the flow becomes flow_asset.cm and waits on him again for the invoice) or
 * hands over an idle one ("tp"); either goes to the applicant's user. The personnel flows (flow_wage, flow_confirmation,
 * flow_dynamic, ...) are seeded; the salary plans, grades and voucher plans they use are tables wagePlan, wageLevel and
 * couponPlan, and a salary setting (table usrWageplanset) hangs on the user's flow waiting for the one who sets it.
 */
class PurchaseRoutes implements Routes {

    private static final ApprovalRoutes APPROVALS = new ApprovalRoutes();

    @Override
    public void register(Backend b) {
        b.on("/flowasset/insertFlowAsset.json", this::asset);
        b.on("/flowasset/operateFlowAsset.json", this::judge);
        b.on("/flowoffice/insertFlowOffice.json", this::office);
        b.on("/flowMoneyDaily/save.json", this::daily);
        b.on("/usrWageplanset/findPlanPage.json", r -> plans(r, "wagePlan"));
        b.on("/usrWageplanset/findLevelPage.json", r -> plans(r, "wageLevel"));
        b.on("/couponPlan/findPage.json", r -> plans(r, "couponPlan"));
        b.on("/usrWageplanset/save.json", this::wage);
        b.on("/huanxin/getFriendHx.json", r -> {
            String me = r.me().getString("id");
            JSONArray users = new JSONArray();
            for (JSONObject u : Backend.table("user")) {
                users.add(new JSONObject(true).fluentPut("id", u.get("id")).fluentPut("name", u.get("cname")).fluentPut("PIN", u.get("pin"))
                        .fluentPut("photo", u.get("photo")).fluentPut("phone", u.get("mobile")).fluentPut("isFriend", Backend.friend(me, u.getString("id"))));
            }
            return r.ok(users);
        });
    }

    private static String str(JSONObject o, String key) {
        return o == null || o.getString(key) == null ? "" : o.getString(key).trim();
    }

    /** The amount as a positive number, or the request ends with the message. */
    private static BigDecimal money(Backend r, Object value, String message) {
        try {
            BigDecimal m = new BigDecimal(String.valueOf(value).trim());
            if (m.signum() > 0) return m;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Backend.Stop(r.fail("1", message));
    }

    private static String plain(BigDecimal m) {
        return m.stripTrailingZeros().toPlainString();
    }

    /** Files the application, submitted unless isSubmit is "no"; a flow nobody has to approve is settled at once. */
    private static Object file(Backend r, String table, String kind, JSONObject form, JSONArray items, String subtitle) {
        JSONObject me = r.me();
        boolean send = !"no".equals(form.getString("isSubmit"));
        JSONObject f = ApprovalRoutes.create(me, table, me.getString("cname") + "的" + kind, form, send)
                .fluentPut("flowObjectList", items == null ? new JSONArray() : items).fluentPut("subtitle", subtitle);
        if ("3".equals(f.getString("status"))) decided(f);
        return r.ok(f.get("id"), send ? "提交成功" : "保存成功");
    }

    /** 固定资产申请：a claim for a user, a list of assets to buy, or scrapping an asset (applyType 666). */
    private Object asset(Backend r) {
        JSONObject form = JSON.parseObject(r.need("jsonText", "请填写申请内容")), o = form.getJSONObject("flowObject");
        JSONArray items = form.getJSONArray("flowObjectList");
        if (str(o, "applyReason").isEmpty()) return r.fail("1", "请输入申请原因");
        String kind, subtitle;
        if ("666".equals(str(o, "applyType"))) {
            JSONObject a = Backend.find("asset", "code", str(o, "assetid"));
            if (a == null) return r.fail("1", "请选择要报废的资产");
            if ("920".equals(a.getString("useStatus"))) return r.fail("1", "该资产已报废");
            kind = "固定资产报废申请";
            subtitle = a.getString("code") + " " + str(a, "name");
        } else if (items != null) {
            if (items.isEmpty()) return r.fail("1", "请填写采购明细");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                money(r, item.get("amount"), "请输入正确的数量");
                money(r, item.get("price"), "请输入正确的单价");
                names.add(str(item, "name") + "×" + str(item, "amount"));
            }
            kind = "资产采购申请";
            subtitle = String.join("，", names);
            o.put("applyUser", r.me().get("id"));
        } else {
            if (str(o, "bizTypeId").isEmpty() || str(o, "brandTypeId").isEmpty()) return r.fail("1", "请选择资产类别");
            if (Backend.user(str(o, "applyUser")) == null) return r.fail("1", "请选择使用人");
            kind = "固定资产申请";
            subtitle = str(o, "bizType") + " " + str(o, "brandTypeName");
        }
        JSONObject u = Backend.user(str(o, "applyUser")), p = u == null ? null : Backend.profile(u);
        if (u != null) {
            o.fluentPut("applyUserName", u.get("cname")).fluentPut("pin", u.get("pin")).fluentPut("applyUserOrg", p.get("orgName"))
                    .fluentPut("applyUserPositon", u.get("positon")).fluentPut("applyUserMobile", u.get("mobile"));
        }
        return file(r, "flow_asset", kind, o, items, subtitle);
    }

    /** True while a claim waits on its last approver, who buys or hands over the asset. */
    private static boolean judging(JSONObject f) {
        JSONObject o = f.getJSONObject("flowObject");
        return "flow_asset".equals(f.getString("tableName")) && !str(o, "bizTypeId").isEmpty() && !"666".equals(str(o, "applyType"))
                && ApprovalRoutes.current(f) != null && f.getIntValue("step") == ApprovalRoutes.approvers(f).size() - 1;
    }

    /** The judge's decision on a claim: pass with the bought (applyType cm) or handed-over (tp) asset updateId, or reject. */
    private Object judge(Backend r) {
        JSONObject me = r.me(), f = Backend.find("flows", "id", r.param("id"));
        if (f == null) return r.fail("1", "申请不存在");
        if (!judging(f) || !me.getString("id").equals(ApprovalRoutes.current(f))) return r.fail("1", "您不是当前审批人");
        if ("pass".equals(r.param("type"))) {
            JSONObject a = Backend.find("asset", "id", r.param("updateId")), o = f.getJSONObject("flowObject");
            String mode = r.param("applyType");
            if (a == null || !mode.matches("cm|tp")) return r.fail("1", "请采购或调配资产");
            if ("tp".equals(mode) && !"662".equals(a.getString("useStatus"))) return r.fail("1", "只能调配闲置的资产");
            JSONObject u = Backend.user(str(o, "applyUser"));
            a.fluentPut("usageid", u.get("id")).fluentPut("orgId", u.get("orgId")).fluentPut("useStatus", "663");
            f.fluentPut("assetId", a.get("id")).fluentPut("tableName", "flow_asset." + mode).put("type", "flow_asset." + mode);
            if ("cm".equals(mode)) {
                f.put("doOther", "attachment");
                ApprovalRoutes.approvers(f).add(f.getIntValue("step") + 1, me.get("id"));
            }
        }
        return APPROVALS.operate(r);
    }

    /** The flow's asset (assetVo, or assetPhone for a phone) and, while a claim is judged, node type approveAndJudge. */
    static JSONObject detail(JSONObject f, JSONObject result) {
        JSONObject a = Backend.find("asset", "id", f.get("assetId"));
        if (a != null) result.put(AssetRoutes.PHONE.equals(a.getString("dtype")) ? "assetPhone" : "assetVo", AssetRoutes.view(a));
        if (judging(f)) {
            result.getJSONObject("flowObject").put("processNodeType", "approveAndJudge");
            result.getJSONObject("flowCommon").put("processNodeType", "approveAndJudge");
        }
        return result;
    }

    /** What a passed flow changes: a scrapped asset, the user's salary grade, a changed post. */
    static void decided(JSONObject f) {
        JSONObject o = f.getJSONObject("flowObject"), u = Backend.user(f.getString("userId"));
        if (!"3".equals(f.getString("status")) || o == null || u == null) return;
        JSONObject a = "666".equals(str(o, "applyType")) ? Backend.find("asset", "code", str(o, "assetid")) : null, level = o.getJSONObject("usrWagelevel");
        if (a != null) a.put("useStatus", "920");
        if (level != null && o.getJSONObject("usrWageplanset") != null) u.fluentPut("wagelevel", level.get("id")).put("wagelevelName", level.get("code"));
        if ("flow_dynamic".equals(f.getString("tableName")) && Backend.org(o.getString("simulationOrgId")) != null) u.fluentPut("orgId", o.get("simulationOrgId")).put("positon", o.get("simulationPostName"));
    }

    /** 办公用品采购：each line's total is its price times its amount; applyTotal their sum. */
    private Object office(Backend r) {
        JSONObject form = JSON.parseObject(r.need("jsonText", "请填写申请内容")), o = form.getJSONObject("flowObject");
        JSONArray items = form.getJSONArray("flowObjectList");
        if (items == null || items.isEmpty()) return r.fail("1", "请填写采购明细");
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            BigDecimal total = money(r, item.get("price"), "请输入正确的单价").multiply(money(r, item.get("amount"), "请输入正确的数量"));
            item.put("total", plain(total));
            sum = sum.add(total);
        }
        if (str(o, "applyReason").isEmpty()) return r.fail("1", "请输入申请原因");
        o.put("applyTotal", plain(sum));
        return file(r, "flow_office", "办公用品采购申请", o, items, "金额：" + plain(sum) + "元");
    }

    /** 日常费用：flowObject {memo, isSubmit}, flowObjectList [{userName, item, price, orgName}]. */
    private Object daily(Backend r) {
        JSONObject o = JSON.parseObject(r.need("flowObject", "请填写申请内容"));
        JSONArray items = JSON.parseArray(r.need("flowObjectList", "请填写费用明细"));
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < items.size(); i++) {
            sum = sum.add(money(r, items.getJSONObject(i).get("price"), "请输入正确的借款金额"));
        }
        if (items.isEmpty() || str(o, "memo").isEmpty()) return r.fail("1", items.isEmpty() ? "请填写费用明细" : "请输入申请原因");
        return file(r, "flow_money_daily", "日常费用申请", o, items, "金额：" + plain(sum) + "元");
    }

    /** A page of the plans (or the one whose id is sent). */
    private Object plans(Backend r, String table) {
        r.me();
        return r.ok(r.page(r.param("id").isEmpty() ? Backend.table(table) : Backend.where(table, "id", r.param("id"))));
    }

    /** 薪酬设定：kept in usrWageplanset and hung on the user's flow that waits for the setter; raises stay in the grade's ranges. */
    private Object wage(Backend r) {
        JSONObject me = r.me(), level = Backend.find("wageLevel", "id", r.param("wagelevelId")), plan = Backend.find("wagePlan", "id", r.param("wageplanId"));
        JSONObject coupon = Backend.find("couponPlan", "id", r.param("couponPlanId")), flow = null;
        if (level == null || plan == null || coupon == null) return r.fail("1", "请选择薪酬方案、职级和票券方案");
        for (String[] k : new String[][] { { "wageJiben", "wageJiben", "基本工资" }, { "wageGangwei", "wageGangwei", "岗位工资" }, { "wageJixiao", "wageJixiao", "绩效工资" } }) {
            BigDecimal raise = new BigDecimal(r.param(k[0]).isEmpty() ? "-1" : r.param(k[0]));
            BigDecimal range = new BigDecimal(level.getString(k[1] + "max")).subtract(new BigDecimal(level.getString(k[1] + "min")));
            if (raise.signum() < 0 || raise.compareTo(range) > 0) return r.fail("1", k[2] + "上浮值应在0到" + plain(range) + "之间");
        }
        if (r.param("sdate").compareTo(r.param("edate")) > 0) return r.fail("1", "结束日期不能早于开始日期");
        for (JSONObject f : Backend.where("flows", "userId", r.param("uid"))) {
            if ("setWage".equals(f.getString("doOther")) && me.getString("id").equals(ApprovalRoutes.current(f))) flow = f;
        }
        if (flow == null) return r.fail("1", "没有待设定薪酬的申请");
        JSONObject set = r.params().fluentPut("couponPlan", coupon);
        set.remove("userId");
        Backend.insert("usrWageplanset", set);
        flow.getJSONObject("flowObject").fluentPut("usrWagelevel", level).fluentPut("usrWageplan", plan).put("usrWageplanset", set);
        return r.ok(new JSONObject(true).fluentPut("id", set.get("id")), "保存成功");
    }
}
