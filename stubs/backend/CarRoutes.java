package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Stand-in backend routes for the company cars. The car-tracking service (AppConfig.HAWKEYE_URL, "/hawkeye/Oa/..."):
 * cars and their teams, trips (table carUse, with their track points), violations (carPeccancy, on a trip), last
 * positions, free cars and drivers, answered as it does: {"status": "0" or "201" (nothing found), "message",
 * "resultList", currentPage, pageSize, rowCount}. The BASE_URL car paths: use-car applications (kept as trips), staff
 * car passes (usrCar) and messages to a car's owner. Seed times "@N-dd HH:mm:ss" are in the month N months from now.
 */
class CarRoutes implements Routes {

    @Override
    public void register(Backend b) {
        String h = "/hawkeye/Oa/";
        b.on(h + "Car/listInfo", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Backend.table("car")) {
                if (c.getString("car_number").contains(r.param("car_number"))
                        && (r.param("department_id").isEmpty() || r.param("department_id").equals(c.getString("department_id")))) {
                    out.add(car(c));
                }
            }
            return list(r, out);
        });
        b.on(h + "Car/detail", r -> {
            JSONObject c = Backend.find("car", "id", r.param("car_id"));
            return c == null ? none("车辆不存在") : found(car(c));
        });
        b.on(h + "Department/listInfo", r -> list(r, Backend.table("carTeam")));
        b.on(h + "User/fleetMember", r -> {
            Set<String> ids = new LinkedHashSet<>();
            for (JSONObject u : rows("carUse")) {
                ids.add(u.getString("driver_id"));
            }
            List<JSONObject> out = new ArrayList<>();
            for (String id : ids) {
                JSONObject d = Backend.user(id);
                if (d.getString("cname").contains(r.param("driver_name"))) {
                    out.add(new JSONObject(true).fluentPut("id", id).fluentPut("driver_name", d.get("cname"))
                            .fluentPut("mobile", d.get("mobile")).fluentPut("head_url", d.get("photo")));
                }
            }
            return list(r, out);
        });
        b.on(h + "Hawkeye/allLocation", r -> {
            Map<String, JSONObject> last = new LinkedHashMap<>();
            for (JSONObject l : rows("carLocation")) {
                JSONObject p = last.get(l.getString("car_id"));
                if (p == null || p.getString("time").compareTo(l.getString("time")) < 0) {
                    last.put(l.getString("car_id"), l);
                }
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : last.values()) {
                out.add(copy(l).fluentPut("car_number", Backend.find("car", "id", l.get("car_id")).get("car_number")));
            }
            return found(out);
        });
        b.on(h + "Hawkeye/history", r -> {
            JSONObject u = Backend.find("carUse", "id", r.param("use_id"));
            JSONArray track = u == null ? null : u.getJSONArray("track");
            return track == null || track.isEmpty() ? none("暂无轨迹") : found(track);
        });
        b.on(h + "UseCar/listInfo", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : rows("carUse")) {
                JSONObject t = trip(u);
                if (when(r, u.getString("out_time")) && mine(r, u)
                        && (r.param("iscrash").isEmpty() || r.param("iscrash").equals(t.getJSONArray("peccancy").isEmpty() ? "0" : "1"))) {
                    out.add(t);
                }
            }
            return list(r, newest(out, "out_time"));
        });
        b.on(h + "UseCar/selectTime", r -> months(r, false));
        b.on(h + "Peccancy/listInfo", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : rows("carPeccancy")) {
                JSONObject v = violation(p);
                if (when(r, p.getString("time")) && v.getString("car_no").contains(r.param("car_number"))
                        && (r.param("user_id").isEmpty() || r.param("user_id").equals(v.getString("driver_id")))) {
                    out.add(v);
                }
            }
            return list(r, newest(out, "time"));
        });
        b.on(h + "Peccancy/selectTime", r -> months(r, true));
        b.on(h + "UseCar/getFreeCar", r -> {
            String start = r.param("start_time"), end = r.param("end_time");
            if (start.isEmpty() || end.isEmpty()) {
                return none("请选择用车时间");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Backend.table("car")) {
                if (c.getString("car_number").contains(r.param("car_number")) && free(c.getString("id"), start, end)) {
                    out.add(car(c));
                }
            }
            return list(r, out);
        });
        b.on("/flowUseCar/save.json", r -> {
            r.me();
            String start = r.param("startTime"), end = r.param("endTime");
            JSONObject c = Backend.find("car", "car_number", r.param("carNumber"));
            if (start.isEmpty() || end.isEmpty()) {
                return r.fail("1", "请选择用车时间");
            } else if (start.compareTo(end) >= 0) {
                return r.fail("1", "结束时间不能小于开始时间");
            } else if (c == null) {
                return r.fail("1", "请选择车辆");
            } else if (!free(c.getString("id"), start, end)) {
                return r.fail("1", "该车辆在此时间段已被占用");
            }
            JSONObject trip = new JSONObject(true).fluentPut("car_id", c.get("id")).fluentPut("driver_id", r.param("driverId"))
                    .fluentPut("start_place", r.need("startPlace", "请输入出发地")).fluentPut("end_place", r.need("endPlace", "请输入目的地"))
                    .fluentPut("out_time", start).fluentPut("end_time", end).fluentPut("reason", r.param("reason"))
                    .fluentPut("use_org_name", r.param("useOrgName")).fluentPut("use_user_name", r.param("useUserName"))
                    .fluentPut("use_user_phone", r.param("useUserPhone")).fluentPut("track", new JSONArray());
            return r.ok(Backend.insert("carUse", trip), "提交成功");
        });
        b.on("/usrCar/findByCodeOrNumber.json", r -> {
            r.me();
            if (r.param("number").isEmpty() && r.param("code").isEmpty()) {
                return r.fail("1", "请输入车牌号或通行证编号");
            }
            for (JSONObject p : Backend.table("usrCar")) {
                if (p.getString("number").equalsIgnoreCase(r.param("number")) || p.getString("code").equals(r.param("code"))) {
                    JSONObject u = Backend.profile(Backend.user(p.getString("userId")));
                    return r.ok(copy(p).fluentPut("userName", u.get("cname")).fluentPut("mobile", u.get("mobile"))
                            .fluentPut("orgName", u.get("orgName")).fluentPut("positonName", u.get("positon")).fluentPut("pin", u.get("pin")));
                }
            }
            return r.ok(null, "未查询到车辆信息");
        });
        b.on("/usrCar/sendSysAndMobileMessage.json", r -> {
            String from = r.me().getString("id");
            JSONObject to = Backend.user(r.need("userIds", "请选择接收人"));
            if (to == null) {
                return r.fail("1", "接收人不存在");
            }
            Backend.insert("carMessage", new JSONObject(true).fluentPut("userId", to.get("id")).fluentPut("mobile", to.get("mobile"))
                    .fluentPut("content", r.need("contentId", "请输入消息内容")).fluentPut("fromUserId", from)
                    .fluentPut("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
            return r.ok(null, "发送成功");
        });
    }

    /** The table, its seed times "@N-dd ..." first dated in the month N months from now. */
    private static List<JSONObject> rows(String table) {
        List<JSONObject> rows = Backend.table(table);
        for (JSONObject row : rows) {
            for (String k : new String[]{"out_time", "end_time", "time", "entry_time"}) {
                String v = row.getString(k);
                if (v != null && v.startsWith("@")) {
                    int dash = v.indexOf('-', 2);
                    row.put(k, YearMonth.now().plusMonths(Integer.parseInt(v.substring(1, dash))) + v.substring(dash));
                }
            }
        }
        return rows;
    }

    private static JSONObject copy(JSONObject row) {
        JSONObject c = new JSONObject(true);
        c.putAll(row);
        return c;
    }

    private static JSONObject none(String message) {
        return new JSONObject(true).fluentPut("status", "201").fluentPut("message", message);
    }

    private static JSONObject found(Object result) {
        return new JSONObject(true).fluentPut("status", "0").fluentPut("message", "查询成功").fluentPut("resultList", result);
    }

    /** A page of the list, or "201" when the page is empty. */
    private static JSONObject list(Backend r, List<JSONObject> all) {
        JSONObject page = r.page(all);
        return page.getJSONArray("resultList").isEmpty() ? none("暂无数据") : page.fluentPut("status", "0").fluentPut("message", "查询成功");
    }

    private static List<JSONObject> newest(List<JSONObject> rows, String key) {
        rows.sort((a, b) -> b.getString(key).compareTo(a.getString(key)));
        return rows;
    }

    private static JSONObject car(JSONObject c) {
        JSONObject team = Backend.find("carTeam", "id", c.get("department_id"));
        return copy(c).fluentPut("car_id", c.get("id")).fluentPut("department_name", team == null ? "" : team.get("name"));
    }

    private static JSONObject trip(JSONObject u) {
        JSONObject t = copy(u), driver = Backend.user(u.getString("driver_id"));
        JSONArray peccancy = new JSONArray();
        for (JSONObject p : rows("carPeccancy")) {
            if (u.getString("id").equals(p.getString("recordid"))) {
                peccancy.add(p);
            }
        }
        t.remove("track");
        return t.fluentPut("car_number", Backend.find("car", "id", u.get("car_id")).get("car_number"))
                .fluentPut("driver_name", driver.get("cname")).fluentPut("head_url", driver.get("photo")).fluentPut("peccancy", peccancy);
    }

    private static JSONObject violation(JSONObject p) {
        JSONObject u = Backend.find("carUse", "id", p.get("recordid")), car = Backend.find("car", "id", u.get("car_id"));
        JSONObject driver = Backend.user(u.getString("driver_id"));
        return copy(p).fluentPut("car_no", car.get("car_number")).fluentPut("department_id", car.get("department_id"))
                .fluentPut("driver_id", driver.get("id")).fluentPut("driver_name", driver.get("cname")).fluentPut("head_url", driver.get("photo"))
                .fluentPut("user_name", driver.get("cname")).fluentPut("user_phone", driver.get("mobile"));
    }

    /** The trip is the user_id's, if one is sent. */
    private static boolean mine(Backend r, JSONObject trip) {
        return r.param("user_id").isEmpty() || r.param("user_id").equals(trip.getString("driver_id"));
    }

    /** The time is in the month of "time" (yyyy-M...) and within start_time..end_time, each if sent. */
    private static boolean when(Backend r, String t) {
        String[] month = r.param("time").split("-");
        String end = r.param("end_time");
        return (month.length < 2 || t.startsWith(String.format("%s-%02d", month[0], Integer.parseInt(month[1]))))
                && t.compareTo(r.param("start_time")) >= 0 && t.substring(0, Math.min(t.length(), end.length())).compareTo(end) <= 0;
    }

    /** No trip of the car overlaps start..end. */
    private static boolean free(String carId, String start, String end) {
        for (JSONObject u : rows("carUse")) {
            if (carId.equals(u.getString("car_id")) && u.getString("out_time").compareTo(end) < 0 && u.getString("end_time").compareTo(start) > 0) {
                return false;
            }
        }
        return true;
    }

    /** Each month of the year "time": trips (num), violations (peccancyNum) and drivers (of the trips, or of the violations). */
    private static JSONObject months(Backend r, boolean ofViolations) {
        JSONArray out = new JSONArray();
        for (int m = 1; m <= 12; m++) {
            String month = String.format("%s-%02d", r.param("time"), m);
            Set<String> drivers = new HashSet<>(), offenders = new HashSet<>();
            int trips = 0, violations = 0;
            for (JSONObject u : rows("carUse")) {
                if (mine(r, u) && u.getString("out_time").startsWith(month)) {
                    trips++;
                    drivers.add(u.getString("driver_id"));
                }
                for (Object p : trip(u).getJSONArray("peccancy")) {
                    if (mine(r, u) && ((JSONObject) p).getString("time").startsWith(month)) {
                        violations++;
                        offenders.add(u.getString("driver_id"));
                    }
                }
            }
            out.add(new JSONObject(true).fluentPut("num", trips).fluentPut("peccancyNum", violations)
                    .fluentPut("driverNum", (ofViolations ? offenders : drivers).size()));
        }
        return found(out);
    }
}
