/*
 * Serves training records, regulations and a channel page from Backend's tables. findPage keeps
 * the user's records matching the trimmed name text, the date range (compared as text) and each
 * non-empty dictionary filter, then pages them.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend routes for my training records (trainRecord, filtered as the search page asks), the regulations and
 * the task page's live channels (a plain page naming the channel asked for).
 */
class TrainRoutes implements Routes {
    /** The record's dictionary fields; each is answered with its label as field + "Name". */
    private static final String[] KINDS = {"groupType", "courseType", "courseStatus", "ispass", "isabsence"};

    @Override
    public void register(Backend b) {
        b.on("/trainRecord/findPage.json", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject t : Backend.where("trainRecord", "userId", r.me().getString("id"))) {
                boolean match = t.getString("trainProjectName").contains(r.param("trainProjectName").trim())
                        && t.getString("begindate").compareTo(r.param("begindate")) >= 0
                        && (r.param("enddate").isEmpty() || t.getString("enddate").compareTo(r.param("enddate")) <= 0);
                JSONObject row = new JSONObject(true);
                row.putAll(t);
                for (String k : KINDS) {
                    match &= r.param(k).isEmpty() || r.param(k).equals(t.getString(k));
                    JSONObject d = Backend.find("dict", "id", t.get(k));
                    row.put(k + "Name", d == null ? "" : d.getString("label"));
                }
                if (match) {
                    found.add(row);
                }
            }
            return r.ok(r.page(found));
        });
        b.on("/appkweb/YOUR_APP_KEY/basic_nt_02/player.html", r -> new Backend.Raw("text/html;charset=UTF-8",
                ("<html><body><h1>频道 " + r.need("resId", "请选择频道") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
        b.on("/regulation/selectRegulationAll.json", r -> {
            r.me();
            JSONObject byType = new JSONObject(true);
            for (JSONObject g : Backend.table("regulation")) {
                byType.computeIfAbsent(g.getString("type"), k -> new JSONArray());
                byType.getJSONArray(g.getString("type")).add(g);
            }
            return r.ok(byType);
        });
        b.on("/regulation/selectRegulation.json", r -> {
            r.me();
            JSONObject g = Backend.find("regulation", "id", r.param("id"));
            return g == null ? r.fail("1", "制度不存在") : r.ok(new JSONObject(true).fluentPut("regulation", g));
        });
    }
}
