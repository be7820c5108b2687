package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend routes for rewards and penalties (奖惩). Matters are rows of table "matter": name, matterKind
 * (1399 reward, 1400 penalty), matterClasses (1402 points, 1403 money), matterValue. An application names one person
 * (matterUid) and is kept as a "flow_make_supe" row of the approval centre's "flows" (ApprovalRoutes), its flowObject
 * holding the form and the chosen matters; the approval centre shows, decides and deletes it.
 */
class PatrolRoutes implements Routes {

    private static final String TABLE = "flow_make_supe";

    @Override
    public void register(Backend b) {
        b.on("/matter/findPage.json", r -> {
            r.me();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : Backend.where("matter", "matterKind", r.param("matterKind"))) {
                if (r.param("matterClasses").isEmpty() || r.param("matterClasses").equals(m.getString("matterClasses"))) out.add(m);
            }
            return r.ok(r.page(out));
        });
        b.on("/flowMakeSupe/save.json", r -> {
            JSONObject me = r.me();
            JSONArray list = JSON.parseArray(r.need("list", "请选择人员"));
            List<JSONObject> forms = new ArrayList<>();
            for (Object o : list) forms.add(form(r, (JSONObject) o));
            if (forms.isEmpty()) return r.fail("1", "请选择人员");
            for (int i = 0; i < forms.size(); i++) {
                JSONObject o = list.getJSONObject(i), f = o.getString("commonId") == null ? null : draft(r, me, o.getString("commonId"));
                boolean send = !"no".equals(o.getString("isSubmit"));
                if (f == null) {
                    f = ApprovalRoutes.create(me, TABLE, "", forms.get(i), false);
                }
                fill(f, me, forms.get(i));
                if (send) ApprovalRoutes.submit(f, me, "提交申请");
            }
            return r.ok(null, "提交成功");
        });
        b.on("/flowMakeSupe/update.json", r -> {
            JSONObject me = r.me();
            fill(draft(r, me, r.param("id")), me, form(r, r.params()));
            return r.ok(null, "保存成功");
        });
        b.on("/flowMakeSupe/findPage.json", r -> {
            String uid = r.param("MatterUid").isEmpty() ? r.me().getString("id") : r.param("MatterUid");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : Backend.where("flows", "tableName", TABLE)) {
                JSONObject o = f.getJSONObject("flowObject");
                if (uid.equals(o.getString("matterUid")) && (r.param("matterKind").isEmpty() || r.param("matterKind").equals(o.getString("matterKind")))
                        && !"1".equals(f.getString("status")) && !"8".equals(f.getString("status"))) {
                    out.add(new JSONObject(true).fluentPut("commonId", f.get("id")).fluentPut("flowName", f.get("flowName"))
                            .fluentPut("matterDate", o.get("matterDate")).fluentPut("status", f.get("status")));
                }
            }
            out.sort((a, c) -> c.getString("matterDate").compareTo(a.getString("matterDate")));
            return r.ok(r.page(out));
        });
    }

    /** The posted form checked, with the person's name and the chosen matters; else the request ends with the reason. */
    private static JSONObject form(Backend r, JSONObject o) {
        JSONObject u = Backend.user(o.getString("matterUid")), f = new JSONObject(true);
        String kind = o.getString("matterKind"), date = o.getString("matterDate"), reason = o.getString("matterReason");
        JSONArray matters = new JSONArray();
        for (String id : String.valueOf(o.getString("matterId")).split(",")) {
            JSONObject m = Backend.find("matter", "id", id);
            if (m != null && m.getString("matterKind").equals(kind) && !matters.contains(m)) matters.add(m);
        }
        String why = u == null ? "请选择人员" : !"1399".equals(kind) && !"1400".equals(kind) ? "请选择种类" : date == null || date.isEmpty() ? "请选择时间"
                : matters.isEmpty() ? "请添加事项" : reason == null || reason.trim().isEmpty() ? "请输入原因" : null;
        if (why != null) throw new Backend.Stop(r.fail("1", why));
        for (String k : new String[] { "matterId", "matterKind", "matterUid", "matterDate", "matterReason" }) f.put(k, o.get(k));
        return f.fluentPut("userName", u.get("cname")).fluentPut("appendix", o.getString("appendix") == null ? "" : o.getString("appendix"))
                .fluentPut("matters", matters);
    }

    /** The user's own flow_make_supe application not yet submitted (or withdrawn); else the request ends. */
    private static JSONObject draft(Backend r, JSONObject me, String id) {
        JSONObject f = Backend.find("flows", "id", id);
        if (f == null || !TABLE.equals(f.getString("tableName")) || !me.getString("id").equals(f.getString("userId"))
                || !"1".equals(f.getString("status")) && !"8".equals(f.getString("status"))) {
            throw new Backend.Stop(r.fail("1", "只能修改自己未提交的申请"));
        }
        return f;
    }

    private static void fill(JSONObject f, JSONObject me, JSONObject form) {
        String kind = "1399".equals(form.getString("matterKind")) ? "奖励" : "惩罚";
        List<String> names = new ArrayList<>();
        for (Object m : form.getJSONArray("matters")) names.add(((JSONObject) m).getString("name"));
        f.fluentPut("flowObject", form).fluentPut("subject", me.getString("cname") + "的" + kind + "申请")
                .fluentPut("subtitle", form.getString("userName") + "：" + String.join("、", names)).put("flowName", kind + "：" + String.join("、", names));
    }
}
