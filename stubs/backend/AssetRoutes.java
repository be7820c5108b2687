package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.*;

/**
 * Stand-in backend routes for fixed assets (asset/*, assets/*) on the table "asset": lists filtered and paged,
 * the statistics by small type, the small types and brands (table "assetType"), saving and changing an asset.
 * A row keeps ids (dtype: GDZCLX dict, typeid/brandid: assetType, orgId, useStatus: GDZCZT dict, usageid/managerId:
 * users, channel: GDZCLYQD dict); the answers add the names both the old (asset/) and new (assets/) screens read.
 */
class AssetRoutes implements Routes {

    static final String PHONE = "679";

    @Override
    public void register(Backend b) {
        b.on("/asset/findPage.json", r -> r.ok(page(r, null), "查询成功").fluentPut("errorCode", "200"));
        b.on("/asset/findPhonePage.json", r -> r.ok(page(r, PHONE), "查询成功").fluentPut("errorCode", "200"));
        b.on("/assets/findPage.json", r -> r.ok(page(r, null), "资产查询成功").fluentPut("errorCode", "200"));
        b.on("/asset/findAssetType.json", r -> {
            r.me();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : Backend.where("assetType", "dtype", r.param("dtype"))) {
                if (r.param("type").isEmpty() || r.param("type").equals(t.getString("type"))) out.add(t);
            }
            return r.ok(out, "查询成功").fluentPut("errorCode", "200");
        });
        b.on("/asset/findAssetParam.json", r -> {
            Map<String, JSONObject> out = new LinkedHashMap<>();
            String col = r.param("dtype");
            for (JSONObject a : assets(r.me(), "1")) {
                JSONObject v = view(a);
                if (v.getString(col) != null && !v.getString(col).isEmpty()) out.putIfAbsent(v.getString(col), v);
            }
            return r.ok(out.values());
        });
        b.on("/assets/findTotalAndTypeSum.json", this::sum);
        b.on("/asset/save.json", this::save);
        b.on("/asset/phoneSave.json", this::save);
        b.on("/asset/update.json", this::update);
        b.on("/asset/phoneUpdate.json", this::update);
    }

    /** The assets of the org (and the orgs under it), newest first. */
    private static List<JSONObject> assets(JSONObject me, String orgId) {
        Set<String> orgs = Backend.orgTree(orgId.isEmpty() ? "1" : orgId);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : Backend.table("asset")) {
            if (orgs.contains(a.getString("orgId"))) out.add(a);
        }
        out.sort(Comparator.comparing((JSONObject a) -> Long.parseLong(a.getString("id"))).reversed());
        return out;
    }

    /** A page of the assets matching the filters the list screens send (dtype forced for the phone list). */
    private static JSONObject page(Backend r, String dtype) {
        List<JSONObject> out = new ArrayList<>();
        String from = r.param("updateDateBeginStr") + r.param("createTimeBegin"), to = r.param("updateDateEndStr");
        for (JSONObject a : assets(r.me(), r.param("orgId"))) {
            JSONObject v = view(a);
            if (v.getString("code").contains(r.param("code")) && v.getString("name").contains(r.param("name"))
                    && in(r, "typeids", v.getString("typeid")) && in(r, "assetTypeId", v.getString("typeid"))
                    && in(r, "useStatuss", v.getString("useStatus")) && in(r, "useStatus", v.getString("useStatus"))
                    && in(r, "assetType", v.getString("dtype")) && in(r, "assetGroupId", v.getString("dtype"))
                    && (dtype != null ? dtype.equals(v.getString("dtype")) : in(r, "dtype", v.getString("dtype")))
                    && v.getString("purchaseTime").compareTo(from) >= 0
                    && (to.isEmpty() || v.getString("purchaseTime").compareTo(to) <= 0)) {
                out.add(v);
            }
        }
        JSONObject page = r.page(out);
        return page.fluentPut("totalPage", page.get("pageCount"));
    }

    /** True if the parameter is absent or its comma list holds the value. */
    private static boolean in(Backend r, String param, String value) {
        return r.param(param).isEmpty() || Arrays.asList(r.param(param).split(",")).contains(value);
    }

    private Object sum(Backend r) {
        Map<String, JSONObject> types = new TreeMap<>();
        List<JSONObject> all = assets(r.me(), r.param("orgId"));
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject a : all) {
            JSONObject v = view(a), t = types.get(String.valueOf(v.get("typeid")));
            if (t == null) {
                types.put(String.valueOf(v.get("typeid")), t = new JSONObject(true).fluentPut("assetTypeId", v.get("typeid"))
                        .fluentPut("name", v.get("typename")).fluentPut("num", 0).fluentPut("value", BigDecimal.ZERO));
            }
            BigDecimal value = new BigDecimal(v.getString("assetValue").isEmpty() ? "0" : v.getString("assetValue"));
            t.put("num", t.getIntValue("num") + 1);
            t.put("value", t.getBigDecimal("value").add(value));
            total = total.add(value);
        }
        JSONArray list = new JSONArray();
        for (JSONObject t : types.values()) {
            t.put("scale", Math.round(t.getIntValue("num") * 10000.0 / all.size()) / 100.0);
            t.put("value", t.getBigDecimal("value").stripTrailingZeros().toPlainString());
            list.add(t);
        }
        return r.ok(new JSONObject(true).fluentPut("list", list).fluentPut("totalNum", all.size())
                .fluentPut("totalValue", total.stripTrailingZeros().toPlainString()));
    }

    /** A purchased asset: in use by its applicant, in the applicant's department. */
    private Object save(Backend r) {
        JSONObject me = r.me(), row = r.params();
        row.remove("userId");
        row.values().removeIf(""::equals);
        if (row.getString("dtype") == null || row.getString("assetValue") == null) {
            return r.fail("1", "请选择资产类别并填写价值");
        }
        JSONObject user = Backend.user(row.getString("usageid"));
        row.put("orgId", (user != null ? user : me).getString("orgId"));
        row.put("useStatus", "663");
        row.put("managerId", me.get("id"));
        row.put("cuser", me.get("id"));
        row.put("purchaseTime", LocalDate.now().toString());
        row.putIfAbsent("name", name("assetType", row.get("brandid"), "brandName") + name("assetType", row.get("typeid"), "typeName"));
        Backend.insert("asset", row);
        row.put("code", String.format("XD-A-%04d", row.getIntValue("id")));
        return r.ok(new JSONObject(true).fluentPut("id", row.get("id")), "保存成功").fluentPut("errorCode", "200");
    }

    private Object update(Backend r) {
        r.me();
        JSONObject a = Backend.find("asset", "id", r.param("Id")), p = r.params();
        if (a == null) {
            return r.fail("1", "资产不存在");
        }
        p.keySet().removeAll(Arrays.asList("userId", "Id"));
        p.values().removeIf(""::equals);
        a.putAll(p);
        if (p.containsKey("status")) a.put("useStatus", p.get("status"));
        return r.ok(null, "修改成功").fluentPut("errorCode", "200");
    }

    /** The row with the names the screens read. */
    static JSONObject view(JSONObject a) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"code", "name", "assetValue", "purchaseTime"}) v.put(k, "");
        v.putAll(a);
        JSONObject org = Backend.org(v.getString("orgId")), user = Backend.user(v.getString("usageid")), man = Backend.user(v.getString("managerId"));
        String type = name("assetType", v.get("typeid"), "typeName"), brand = name("assetType", v.get("brandid"), "brandName");
        String group = name("dict", v.get("dtype"), "label"), orgName = org == null ? "" : org.getString("orgName");
        String userName = user == null ? "" : user.getString("cname"), manName = man == null ? "" : man.getString("cname");
        return v.fluentPut("typename", type).fluentPut("assetTypeId", v.get("typeid")).fluentPut("assetTypeName", type)
                .fluentPut("brandname", brand).fluentPut("manufacturer", brand)
                .fluentPut("dictType", v.get("dtype")).fluentPut("typeName", group).fluentPut("assetGroupId", v.get("dtype")).fluentPut("assetGroupName", group)
                .fluentPut("department", v.get("orgId")).fluentPut("departmentName", orgName).fluentPut("orgName", orgName)
                .fluentPut("status", v.get("useStatus")).fluentPut("useStatusName", name("dict", v.get("useStatus"), "label"))
                .fluentPut("usageId", v.get("usageid")).fluentPut("usage", userName).fluentPut("usageName", userName).fluentPut("uname", userName)
                .fluentPut("storeman", v.get("managerId")).fluentPut("storemanName", manName).fluentPut("managerName", manName)
                .fluentPut("channelName", name("dict", v.get("channel"), "label")).fluentPut("purchasEtime", v.get("purchaseTime"));
    }

    private static String name(String table, Object id, String key) {
        JSONObject row = Backend.find(table, "id", id);
        return row == null ? "" : row.getString(key);
    }
}
