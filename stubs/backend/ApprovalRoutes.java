package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in backend routes for the approval centre (flowcommon, flowMoney). Applications are rows of table "flows":
 * id, type, tableName, subject, subtitle, ctime, flowNumber, status (1 draft, 2 pending, 3 passed, 5 rejected,
 * 8 withdrawn), userId (the applicant), flowObject (the form's fields; else the row's own), approvers (user ids, from
 * the applicant's director up to the general manager), step (index of the current approver) and history.
 * Forms create theirs with ApprovalRoutes.create(...); rows without approvers/history get them when first read.
 */
class ApprovalRoutes implements Routes {

    private static final List<String> OWN = Arrays.asList("flowObject", "flowObjectList", "approvers", "step", "history");

    @Override
    public void register(Backend b) {
        b.on("/flowcommon/findAll.json", r -> r.ok(r.page(list(r, r.param("cuser").isEmpty() ? r.me().getString("id") : r.param("cuser"), null))));
        b.on("/flowcommon/getForApproveList.json", r -> r.ok(r.page(list(r, null, r.me().getString("id")))));
        b.on("/flowcommon/detail.json", this::detail);
        b.on("/flowcommon/operateFlowCommon.json", this::operate);
        b.on("/flowasset/operateFlowAssetAttachment.json", this::operate);
        b.on("/flowoffice/operateFlowOffice.json", this::operate);
        b.on("/flowcommon/delete.json", this::delete);
        b.on("/flowcommon/selectWorkFlowList.json", r -> r.ok(diagram(r.param("tableName"))));
        b.on("/flowcommon/workflowImg.png", r -> new Backend.Raw("image/png", blank()));
        b.on("/flowMoney/save.json", this::saveMoney);
        b.on("/upload/uploadFile.json", this::upload);
    }

    // ---- the flows

    /** A new application of the user; submitted at once (pending with the first approver) unless a draft. */
    static JSONObject create(JSONObject user, String tableName, String subject, JSONObject flowObject, boolean submit) {
        String now = now();
        JSONObject f = Backend.insert("flows", new JSONObject(true).fluentPut("type", tableName).fluentPut("tableName", tableName)
                .fluentPut("subject", subject).fluentPut("ctime", now).fluentPut("status", "1").fluentPut("userId", user.getString("id"))
                .fluentPut("flowObject", flowObject));
        f.put("flowId", f.getString("id"));
        f.put("bizTypeId", f.getString("id"));
        f.put("flowNumber", "SQ" + now.substring(0, 10).replace("-", "") + f.getString("id"));
        if (submit) {
            submit(f, user, "提交申请");
        }
        return f;
    }

    /** Sends the flow to its first approver (passed at once if there is none above the applicant). */
    static void submit(JSONObject f, JSONObject user, String opinion) {
        log(f, user, "submit", opinion, "提交申请");
        f.put("step", 0);
        f.put("status", approvers(f).isEmpty() ? "3" : "2");
        if (approvers(f).isEmpty()) FormRoutes.decided(f);
    }

    /** The applicant's director (zongJian), then the general manager (the one without a director). */
    static List<String> chain(JSONObject u) {
        List<String> ids = new ArrayList<>();
        JSONObject director = u == null ? null : Backend.find("user", "cname", u.getString("zongJian"));
        if (director != null) ids.add(director.getString("id"));
        for (JSONObject m : Backend.table("user")) {
            if (u != null && m.getString("zongJian") == null && !ids.contains(m.getString("id")) && !m.getString("id").equals(u.getString("id"))) {
                ids.add(m.getString("id"));
                break;
            }
        }
        return ids;
    }

    static JSONArray approvers(JSONObject f) {
        if (f.getJSONArray("approvers") == null) f.put("approvers", new JSONArray(new ArrayList<Object>(chain(Backend.user(f.getString("userId"))))));
        return f.getJSONArray("approvers");
    }

    private static JSONArray history(JSONObject f) {
        if (f.getJSONArray("history") == null) {
            f.put("history", new JSONArray());
            if (!"1".equals(f.getString("status"))) log(f, Backend.user(f.getString("userId")), "submit", "提交申请", "提交申请");
        }
        return f.getJSONArray("history");
    }

    /** The id of the user the flow waits for, or null. */
    static String current(JSONObject f) {
        JSONArray a = approvers(f);
        int step = f.getIntValue("step");
        return "2".equals(f.getString("status")) && step < a.size() ? a.getString(step) : null;
    }

    private static boolean acted(JSONObject f, String uid) {
        for (Object h : history(f)) {
            JSONObject e = (JSONObject) h;
            if (uid.equals(e.getString("operateUserId")) && !"submit".equals(e.getString("operateType"))) return true;
        }
        return false;
    }

    private static void log(JSONObject f, JSONObject u, String type, String opinion, String node) {
        history(f).add(new JSONObject(true).fluentPut("operateUserId", u.getString("id")).fluentPut("operateUserName", u.getString("cname"))
                .fluentPut("operateUserPhoto", u.getString("photo")).fluentPut("operateType", type).fluentPut("operateOpinion", opinion)
                .fluentPut("operateTime", now()).fluentPut("flowProcessNodeName", node));
    }

    private static String node(String uid) {
        JSONObject u = Backend.user(uid);
        return u == null ? "审批" : u.getString("positon") + "审批";
    }

    /** The flow whose id, document id or number is the key. */
    private static JSONObject flow(String key) {
        for (JSONObject f : Backend.table("flows")) {
            if (key.equals(f.getString("id")) || key.equals(f.getString("bizTypeId")) || key.equals(f.getString("flowNumber"))) return f;
        }
        return null;
    }

    /** The URL of the flow diagram of a kind of application. */
    private static String diagram(String tableName) {
        return Backend.start(0) + "/flowcommon/workflowImg.png?tableName=" + URLEncoder.encode(tableName, StandardCharsets.UTF_8);
    }

    /** The diagram itself: missing art, a placeholder image of one plain colour. */
    private static byte[] blank() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xBBDEFB));
        g.fillRect(0, 0, 600, 400);
        g.dispose();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JSONObject o, String key) {
        return o.getString(key) == null ? "" : o.getString(key);
    }

    private static String first(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    // ---- the routes

    /** The applicant's flows (findAll: status), or those waiting for / acted on by the approver (searchType 4 waiting,
     *  0 all, 1 still pending, 2 passed, 3 rejected); filtered by type, subject, number and date; newest first. */
    private List<JSONObject> list(Backend r, String applicant, String approver) {
        String search = r.param("searchType"), table = first(r.param("tableName"), r.param("type"));
        String from = first(r.param("startTimeSearch"), r.param("ctimeBegin")), to = r.param("endTimeSearch");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : Backend.table("flows")) {
            String status = str(f, "status"), ctime = str(f, "ctime");
            boolean keep = applicant != null ? applicant.equals(f.getString("userId")) && (r.param("status").isEmpty() || r.param("status").equals(status))
                    : approver.equals(current(f)) && (search.isEmpty() || "4".equals(search) || "0".equals(search))
                    || acted(f, approver) && ("0".equals(search) || "1".equals(search) && "2".equals(status)
                    || "2".equals(search) && "3".equals(status) || "3".equals(search) && "5".equals(status));
            if (keep && (table.isEmpty() || table.equals(f.getString("tableName"))) && str(f, "subject").contains(r.param("subject"))
                    && str(f, "flowNumber").contains(r.param("flowNumber")) && (from.isEmpty() || ctime.compareTo(from) >= 0)
                    && (to.isEmpty() || ctime.substring(0, Math.min(10, ctime.length())).compareTo(to) <= 0)) {
                out.add(item(f));
            }
        }
        out.sort((a, b) -> str(b, "ctime").compareTo(str(a, "ctime")) != 0 ? str(b, "ctime").compareTo(str(a, "ctime"))
                : Long.compare(Long.parseLong(b.getString("id")), Long.parseLong(a.getString("id"))));
        return out;
    }

    private static JSONObject item(JSONObject f) {
        JSONObject o = new JSONObject(true);
        o.putAll(f);
        o.keySet().removeAll(OWN);
        return o;
    }

    private Object detail(Backend r) {
        JSONObject me = r.me(), f = flow(r.param("id"));
        if (f == null) return r.fail("1", "申请不存在");
        JSONObject u = Backend.user(f.getString("userId")), p = Backend.profile(u);
        String status = str(f, "status"), cur = current(f);
        int step = f.getIntValue("step");
        String nodeType = "1".equals(status) || "8".equals(status) ? "submit" : "5".equals(status) ? "reject" : cur == null ? "end" : "approve";
        JSONObject common = item(f).fluentPut("processNode", step).fluentPut("processNodeType", nodeType)
                .fluentPut("checkStatus", me.getString("id").equals(cur) ? "1" : "0").fluentPut("workflowImg", diagram(f.getString("tableName")))
                .fluentPut("optime", f.get("ctime")).fluentPut("applyUser", u.get("id")).fluentPut("cuserName", u.get("cname"))
                .fluentPut("cuserOrgName", p.get("orgName")).fluentPut("cuserPositonName", u.get("positon"))
                .fluentPut("cuserPIN", u.get("pin")).fluentPut("cuserPhoto", u.get("photo"));
        common.putIfAbsent("doOther", "");
        JSONObject obj = new JSONObject(true);
        obj.putAll(f.getJSONObject("flowObject") != null ? f.getJSONObject("flowObject") : item(f));
        for (Object[] kv : new Object[][] { { "applyUser", u.get("id") }, { "applyUserName", u.get("cname") }, { "applyOrgName", p.get("orgName") },
                { "applyUserOrg", p.get("orgName") }, { "applyPhone", u.get("mobile") }, { "applyUserMobile", u.get("mobile") },
                { "applyUserPositon", u.get("positon") }, { "pin", u.get("pin") }, { "ctime", f.get("ctime") }, { "flowNumber", f.get("flowNumber") },
                { "subject", f.get("subject") }, { "processNodeType", nodeType }, { "doOther", common.get("doOther") } }) {
            obj.putIfAbsent((String) kv[0], kv[1]);
        }
        JSONArray steps = new JSONArray(new ArrayList<Object>(history(f)));
        if (cur != null) {
            JSONObject a = Backend.user(cur);
            steps.add(new JSONObject(true).fluentPut("operateUserId", cur).fluentPut("operateUserName", a.get("cname"))
                    .fluentPut("operateUserPhoto", a.get("photo")).fluentPut("operateType", "").fluentPut("flowProcessNodeName", node(cur)));
        }
        Object list = f.get("flowObjectList") != null ? f.get("flowObjectList") : obj.get("flowObjectList");
        return r.ok(PurchaseRoutes.detail(f, new JSONObject(true).fluentPut("flowCommon", common).fluentPut("flowObject", obj).fluentPut("flowApprovalHistory", steps)
                .fluentPut("flowObjectList", list != null ? list : new JSONArray()).fluentPut("workWearList", f.get("workWearList") != null ? f.get("workWearList") : new JSONArray())));
    }

    /** submit/kill by the applicant; pass, passAndarchive, archive, reject, backward by the current approver. */
    Object operate(Backend r) {
        JSONObject me = r.me(), f = flow(first(r.param("commonId"), r.param("id")));
        if (f == null) return r.fail("1", "申请不存在");
        String type = r.param("type"), uid = me.getString("id"), status = str(f, "status"), opinion = r.param("opinion");
        boolean applicant = uid.equals(f.getString("userId"));
        if ("submit".equals(type) || "kill".equals(type)) {
            if (!applicant || ("submit".equals(type) ? !"1".equals(status) && !"8".equals(status) : !"2".equals(status))) {
                return r.fail("1", "当前状态不能" + ("submit".equals(type) ? "提交" : "撤回"));
            }
            if ("submit".equals(type)) {
                submit(f, me, opinion);
            } else {
                log(f, me, type, opinion, "撤回申请");
                f.put("status", "8");
            }
            return decided(r, f);
        }
        if (!Arrays.asList("pass", "passAndarchive", "archive", "reject", "backward").contains(type)) return r.fail("1", "未知的操作");
        if (!uid.equals(current(f))) return r.fail("1", "您不是当前审批人");
        log(f, me, type, opinion, node(uid));
        JSONObject obj = f.getJSONObject("flowObject") != null ? f.getJSONObject("flowObject") : f;
        for (String k : new String[] { "attachment", "wear", "price" }) {
            if (!r.param(k).isEmpty()) obj.put(k, r.param(k));
        }
        int step = f.getIntValue("step") + 1;
        f.put("step", step);
        f.put("status", "reject".equals(type) ? "5" : "backward".equals(type) ? "1" : !"pass".equals(type) || step >= approvers(f).size() ? "3" : "2");
        return decided(r, f);
    }

    /** Lets the forms settle what hangs on a decided (or deleted) flow: its tickets, a cancelled leave. */
    private static Object decided(Backend r, JSONObject f) {
        if (!"2".equals(f.getString("status")) && !"1".equals(f.getString("status"))) {
            FormRoutes.decided(f);
            PurchaseRoutes.decided(f);
        }
        return r.ok(null, "操作成功");
    }

    private Object delete(Backend r) {
        JSONObject me = r.me(), f = flow(r.param("id"));
        if (f == null) return r.fail("1", "申请不存在");
        if (!me.getString("id").equals(f.getString("userId")) || !"1".equals(f.getString("status")) && !"8".equals(f.getString("status"))) {
            return r.fail("1", "只能删除自己未提交的申请");
        }
        Backend.table("flows").remove(f);
        FormRoutes.decided(f.fluentPut("status", "0"));
        return r.ok(null, "删除成功");
    }

    /** Keeps a note of each posted file (table "upload": name, size, moKuai) and answers their addresses (errorCode "200"). */
    private Object upload(Backend r) {
        r.me();
        JSONArray saved = new JSONArray();
        for (JSONObject file : r.files()) {
            JSONObject u = Backend.insert("upload", new JSONObject(true).fluentPut("name", file.get("name")).fluentPut("size", file.get("size"))
                    .fluentPut("moKuai", r.param("moKuai")));
            saved.add(u.fluentPut("httppath", Backend.start(0) + "/upload/" + u.getString("id") + "/" + u.getString("name")));
        }
        return saved.isEmpty() ? r.fail("1", "请选择文件") : r.fail("200", "上传成功").fluentPut("result", saved);
    }

    /** 用款申请: flowObject {money, reasons, isSubmit yes/no}. */
    private Object saveMoney(Backend r) {
        JSONObject me = r.me(), o = JSON.parseObject(r.need("flowObject", "请填写申请内容"));
        String money = str(o, "money");
        if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) return r.fail("1", "请输入正确的金额");
        if (str(o, "reasons").trim().isEmpty()) return r.fail("1", "请输入申请原因");
        boolean send = !"no".equals(o.getString("isSubmit"));
        JSONObject f = create(me, "flow_money", me.getString("cname") + "的用款申请", o, send);
        f.put("subtitle", "金额：" + money + "元");
        return r.ok(f.getString("id"), send ? "提交成功" : "保存成功");
    }
}
