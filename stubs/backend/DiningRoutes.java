package backend;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in backend routes for the dining room (cuisine/grade/menu): the dishes with the average of the grades
 * posted for them, the grades, and the menus of a day and meal. Seed menus give "day" (days from today), not a date.
 */
class DiningRoutes implements Routes {

    @Override
    public void register(Backend b) {
        b.on("/cuisine/findPage.json", r -> r.ok(r.page(dishes(r, false))));
        b.on("/cuisine/findCuisine.json", r -> r.ok(r.page(dishes(r, true))));
        b.on("/cuisine/findById.json", r -> {
            JSONObject c = Backend.find("cuisine", "id", r.param("id"));
            return c == null ? r.fail("1", "菜品不存在") : r.ok(dish(c));
        });
        b.on("/grade/findPage.json", r -> {
            r.me();
            List<JSONObject> grades = Backend.where("grade", "cuisineId", r.param("cuisineId"));
            Collections.reverse(grades);
            return r.ok(r.page(grades));
        });
        b.on("/grade/save.json", r -> {
            String me = r.me().getString("id");
            if (Backend.find("cuisine", "id", r.param("cuisineId")) == null) {
                return r.fail("1", "菜品不存在");
            }
            if (grade(r.param("grade")) <= 0) {
                return r.fail("1", "请为菜品评分");
            }
            Backend.insert("grade", r.params().fluentPut("userId", me));
            return r.ok(null, "评价成功");
        });
        b.on("/menu/findPage.json", r -> {
            r.me();
            List<JSONObject> menus = new ArrayList<>();
            for (JSONObject m : Backend.where("menu", "dinnertime", r.param("dinnertime"))) {
                String date = m.containsKey("day") ? LocalDate.now().plusDays(m.getIntValue("day")) + " 00:00:00" : m.getString("menudate");
                if (date.equals(r.param("menudate"))) {
                    JSONObject menu = new JSONObject(true);
                    menu.putAll(m);
                    menus.add(menu.fluentPut("menudate", date).fluentPut("cuisines", dish(Backend.find("cuisine", "id", m.get("cuisineId")))));
                }
            }
            return r.ok(r.page(menus));
        });
    }

    /** All dishes, or (search) those whose name holds dishname, of the classify and whose rounded grade is rank. */
    private static List<JSONObject> dishes(Backend r, boolean search) {
        r.me();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : Backend.table("cuisine")) {
            JSONObject d = dish(c);
            if (!search || d.getString("dishname").contains(r.param("dishname").trim())
                    && (r.param("classify").isEmpty() || r.param("classify").equals(d.getString("classify")))
                    && (r.param("rank").isEmpty() || Math.round(grade(d.getString("grade"))) == r.num("rank", 0))) {
                out.add(d);
            }
        }
        return out;
    }

    /** The dish with its average grade and the label of its classify (dict CLASSIFY_TYPE). */
    private static JSONObject dish(JSONObject c) {
        JSONObject d = new JSONObject(true);
        d.putAll(c);
        List<JSONObject> grades = Backend.where("grade", "cuisineId", c.get("id"));
        float sum = 0;
        for (JSONObject g : grades) {
            sum += grade(g.getString("grade"));
        }
        JSONObject kind = Backend.find("dict", "id", c.get("classify"));
        return d.fluentPut("grade", String.format(Locale.ROOT, "%.1f", grades.isEmpty() ? 0 : sum / grades.size()))
                .fluentPut("classifyName", kind == null ? "" : kind.getString("label"));
    }

    private static float grade(String text) {
        try {
            return Float.parseFloat(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
