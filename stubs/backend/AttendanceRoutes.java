package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend routes of attendance (calluses): the original clock records (table punch: uid, csdatetime), the
 * day statuses and month statistics made from them and the user's shift (table callusesDaterule), the applications
 * (table flows) that cover a day, and a department's counts. Table punchSeed is expanded into a month of punches on
 * first use: every working day 08:5x and 18:0x for each user, except the rows given (uid, back: working days before
 * today, 0 today; times "HH:mm,..."), and no default punches on days an application of leave, rest or trip covers.
 */
class AttendanceRoutes implements Routes {

    /** Application kinds by table: the key the screens read, the begin and end fields of the form. */
    private static final Map<String, String[]> KINDS = new LinkedHashMap<>();
    static {
        KINDS.put("flow_overtime", new String[]{"jiaban", "overBegintime", "overEndtime"});
        KINDS.put("flow_rest", new String[]{"tiaoxiu", "restBegintime", "restEndtime"});
        KINDS.put("flow_leave", new String[]{"qingjia", "leaveBegintime", "leaveEndtime"});
        KINDS.put("flow_trip", new String[]{"waichu", "tripBegintime", "tripEndtime"});
        KINDS.put("flow_nosign", new String[]{"weidaka", "nosignTime", "nosignTime"});
        KINDS.put("flow_rest.gx", new String[]{"gongxiu", "restBegintime", "restEndtime"});
        KINDS.put("flow_trip.cc", new String[]{"chuchai", "tripBegintime", "tripEndtime"});
    }
    private static final long DAY = 86400000L;
    private static final List<String> ACTIVE = Arrays.asList("2", "3", "7");

    @Override
    public void register(Backend b) {
        on(b, "/calluses/findYuanShiJiLu.json", r -> r.ok(punches(r.need("uid", "请选择人员"), r.param("date"))));
        on(b, "/calluses/saveYuanShiJiLu.json", r -> {
            String uid = r.need("uid", "请选择人员"), t = time(r, "date");
            if (Backend.user(uid) == null) return r.fail("1", "人员不存在");
            Backend.insert("punch", new JSONObject(true).fluentPut("uid", uid).fluentPut("csdatetime", t));
            return r.ok(null, "添加成功");
        });
        on(b, "/calluses/updateYuanShiJiLu.json", r -> {
            JSONObject p = Backend.find("punch", "id", r.param("id"));
            if (p == null || !p.getString("uid").equals(r.param("uid"))) return r.fail("1", "打卡记录不存在");
            p.put("csdatetime", time(r, "date"));
            return r.ok(null, "修改成功");
        });
        on(b, "/calluses/deletYuanShiJiLu.json", r -> {
            JSONObject p = Backend.find("punch", "id", r.param("list"));
            if (p == null || !p.getString("uid").equals(r.param("uid"))) return r.fail("1", "打卡记录不存在");
            Backend.table("punch").remove(p);
            return r.ok(null, "删除成功");
        });
        on(b, "/calluses/selectCallusesStatistics.json", this::statistics);
        on(b, "/calluses/findCallusesStatisticViewDetail.json", r -> {
            String uid = uid(r), day = r.need("date", "请选择日期").substring(0, 10);
            JSONObject d = status(uid, day), out = new JSONObject(true);
            JSONArray record = new JSONArray();
            if (d.get("in") != null) record.add(new JSONObject(true).fluentPut("cstatus", "0").fluentPut("csdatetime", d.get("in")));
            if (d.get("out") != null) record.add(new JSONObject(true).fluentPut("cstatus", "1").fluentPut("csdatetime", d.get("out")));
            out.put("record", record);
            long s = parse(day);
            for (JSONObject f : flows(uid, s, s + DAY)) {
                String[] k = KINDS.get(f.getString("tableName"));
                JSONObject item = new JSONObject(true);
                item.putAll(f.getJSONObject("flowObject"));
                item.put("commonId", f.get("id"));
                item.put(k[1], text(parse(item.getString(k[1]))));
                item.put(k[2], text(parse(item.getString(k[2]))));
                if (!out.containsKey(k[0])) out.put(k[0], new JSONArray());
                out.getJSONArray(k[0]).add(item);
            }
            return r.ok(out);
        });
        on(b, "/calluses/findUserByCallusesDate.json", r -> {
            int[] n = new int[14];
            for (JSONObject u : users(r.param("oid"))) {
                JSONObject d = status(u.getString("id"), r.need("date", "请选择日期").substring(0, 10));
                if (d.get("gostatus") != null) {
                    n[d.getIntValue("gostatus")]++;
                    n[d.getIntValue("offstatus")]++;
                }
            }
            return r.ok(new JSONObject(true).fluentPut("zhengchangshanban", n[1]).fluentPut("chidao", n[2]).fluentPut("shangbanweidaka", n[3])
                    .fluentPut("zhengchangxiaban", n[11]).fluentPut("zaotui", n[12]).fluentPut("xiabanweidaka", n[13]));
        });
        on(b, "/calluses/findUserStatus.json", r -> {
            JSONArray out = new JSONArray();
            String status = r.need("status", "请选择考勤状态");
            for (JSONObject u : users(r.param("oid"))) {
                JSONObject d = status(u.getString("id"), r.need("date", "请选择日期").substring(0, 10));
                if (status.equals(d.getString("gostatus")) || status.equals(d.getString("offstatus"))) {
                    out.add(new JSONObject(true).fluentPut("uid", u.get("id")).fluentPut("name", u.get("cname")));
                }
            }
            return r.ok(out);
        });
        on(b, "/user/selectUserAllByMap.json", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject u : users(r.param("orgId"))) {
                out.add(new JSONObject(true).fluentPut("id", u.get("id")).fluentPut("cname", u.get("cname")).fluentPut("username", u.get("mobile")));
            }
            return r.ok(out);
        });
        on(b, "/flowcommon/approvalStatistics.json", r -> {
            String month = r.need("date", "请选择月份").substring(0, 7);
            JSONObject out = new JSONObject(true);
            for (JSONObject u : users(r.param("oid"))) {
                for (JSONObject f : Backend.where("flows", "userId", u.get("id"))) {
                    String[] k = KINDS.get(f.getString("tableName"));
                    if (k != null && ACTIVE.contains(f.getString("status")) && String.valueOf(f.get("ctime")).startsWith(month)) {
                        String key = k[0].equals("weidaka") ? "weidakabulu" : k[0];
                        out.put(key, out.getIntValue(key) + 1);
                    }
                }
            }
            return r.ok(out);
        });
    }

    private static void on(Backend b, String path, Backend.Handler h) {
        b.on(path, r -> {
            r.me();
            seed();
            return h.answer(r);
        });
    }

    /** The month of "date" for the user: statistics (hours, counts) and each working day's statuses up to today. */
    private Object statistics(Backend r) {
        String uid = uid(r), today = day(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parse(r.need("date", "请选择月份").substring(0, 7) + "-01"));
        long from = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        long to = c.getTimeInMillis();
        double[] h = new double[KINDS.size()];
        double worked = 0, due = 0, absent = 0;
        int late = 0, early = 0, trips = 0, nosign = 0;
        JSONArray lists = new JSONArray();
        List<String> kinds = new ArrayList<>(KINDS.keySet());
        for (long t = from; t < to; t += DAY) {
            String day = day(t);
            JSONObject d = status(uid, day);
            if (d.get("gostatus") == null) continue;
            long[] shift = (long[]) d.get("shift");
            due += hours(shift, shift[0], shift[3]);
            List<JSONObject> covering = flows(uid, t, t + DAY);
            for (JSONObject f : covering) {
                String[] k = KINDS.get(f.getString("tableName"));
                JSONObject o = f.getJSONObject("flowObject");
                h[kinds.indexOf(f.getString("tableName"))] += hours(shift, parse(o.getString(k[1])), end(o.getString(k[2])));
            }
            if (day.compareTo(today) > 0) continue;
            late += "2".equals(d.get("gostatus")) ? 1 : 0;
            early += "12".equals(d.get("offstatus")) ? 1 : 0;
            if (d.get("in") != null && d.get("out") != null) worked += hours(shift, parse(d.getString("in")), parse(d.getString("out")));
            if (d.get("in") == null && d.get("out") == null && covering.isEmpty() && day.compareTo(today) < 0) absent += hours(shift, shift[0], shift[3]);
            String normal = "1".equals(d.get("gostatus")) && "11".equals(d.get("offstatus")) ? "0" : "1";
            lists.add(new JSONObject(true).fluentPut("id", uid + "-" + day).fluentPut("callusesDate", day).fluentPut("gostatus", d.get("gostatus"))
                    .fluentPut("offstatus", d.get("offstatus")).fluentPut("cstatus", normal).fluentPut("gowork", "1")
                    .fluentPut("flowId", covering.isEmpty() ? "" : covering.get(0).get("id")));
        }
        for (JSONObject f : flows(uid, from, to)) {
            trips += "flow_trip".equals(f.getString("tableName")) ? 1 : 0;
            nosign += "flow_nosign".equals(f.getString("tableName")) ? 1 : 0;
        }
        return r.ok(new JSONObject(true).fluentPut("chuqin", worked).fluentPut("yingchuqintianshu", due).fluentPut("absence", absent)
                .fluentPut("chidao", late).fluentPut("zaotui", early).fluentPut("budan", nosign).fluentPut("waichu", trips)
                .fluentPut("qingjia", h[2]).fluentPut("tiaoxiu", h[1]).fluentPut("gongxiu", h[5]).fluentPut("chuchai", h[6])
                .fluentPut("jiaban", h[0]).fluentPut("lists", lists));
    }

    /**
     * The user's day: in and out (earliest punch before, latest after the middle of the shift), and on a working day the
     * shift (start, lunch start, lunch end, end), gostatus (1 normal, 2 late, 3 no punch), offstatus (11, 12 early, 13).
     */
    private static JSONObject status(String uid, String day) {
        JSONObject rule = null, d = new JSONObject();
        for (JSONObject x : Backend.table("callusesDaterule")) {
            if (Arrays.asList(x.getString("userIds").split(",")).contains(uid)) rule = x;
        }
        long[] shift = new long[4];
        String[] keys = {"wstime", "lstime", "letime", "wetime"};
        for (int i = 0; i < 4; i++) shift[i] = parse(day + " " + (rule == null ? "12:00" : rule.getString(keys[i])));
        String mid = text((shift[0] + shift[3]) / 2);
        for (JSONObject p : punches(uid, day)) {
            String t = p.getString("csdatetime");
            if (t.compareTo(mid) < 0 && d.get("in") == null) d.put("in", t);
            if (t.compareTo(mid) >= 0) d.put("out", t);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(shift[0]);
        if (rule != null && c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            d.put("shift", shift);
            d.put("gostatus", d.get("in") == null ? "3" : d.getString("in").compareTo(text(shift[0])) > 0 ? "2" : "1");
            d.put("offstatus", d.get("out") == null ? "13" : d.getString("out").compareTo(text(shift[3])) < 0 ? "12" : "11");
        }
        return d;
    }

    /** The working hours of the shift between two times. */
    private static double hours(long[] shift, long from, long to) {
        long ms = 0;
        for (int i = 0; i < 4; i += 2) ms += Math.max(0, Math.min(to, shift[i + 1]) - Math.max(from, shift[i]));
        return ms / 3600000.0;
    }

    /** The user's applications (submitted, passed or being cancelled) of the attendance kinds that touch [from, to). */
    private static List<JSONObject> flows(String uid, long from, long to) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : Backend.where("flows", "userId", uid)) {
            String[] k = KINDS.get(f.getString("tableName"));
            JSONObject o = f.getJSONObject("flowObject");
            if (k != null && o != null && ACTIVE.contains(f.getString("status"))
                    && parse(o.getString(k[1])) < to && from <= end(o.getString(k[2]))) out.add(f);
        }
        return out;
    }

    /** The user's punches of the day (all if no day), in time order. */
    private static List<JSONObject> punches(String uid, String day) {
        List<JSONObject> out = Backend.where("punch", "uid", uid);
        out.removeIf(p -> !p.getString("csdatetime").startsWith(day));
        out.sort((a, b) -> a.getString("csdatetime").compareTo(b.getString("csdatetime")));
        return out;
    }

    private static Set<String> orgs(String oid) {
        return Backend.orgTree(oid.isEmpty() ? "1" : oid);
    }

    /** The users of the org and the orgs under it. */
    private static List<JSONObject> users(String oid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : Backend.table("user")) {
            if (orgs(oid).contains(u.getString("orgId"))) out.add(u);
        }
        return out;
    }

    private static String uid(Backend r) {
        return r.param("uid").isEmpty() ? r.me().getString("id") : r.param("uid");
    }

    /** Expands table punchSeed into a month of punches (see the class doc). */
    private static void seed() {
        List<JSONObject> seed = Backend.table("punchSeed");
        if (seed.isEmpty()) return;
        long today = parse(day(System.currentTimeMillis()));
        for (int i = 0, back = 0; i <= 31; i++) {
            String day = day(today - i * DAY);
            boolean work = false;
            for (JSONObject u : Backend.table("user")) {
                String id = u.getString("id");
                if (status(id, day).get("shift") == null) continue;
                work = true;
                String times = flows(id, today - i * DAY, today - i * DAY + DAY).isEmpty() || back == 0
                        ? "08:5" + id.charAt(id.length() - 1) + (back == 0 ? "" : ",18:0" + back % 10) : "";
                for (JSONObject s : seed) {
                    if (id.equals(s.getString("uid")) && back == s.getIntValue("back")) times = s.getString("times");
                }
                for (String t : times.split(",")) {
                    if (!t.isEmpty()) Backend.insert("punch", new JSONObject(true).fluentPut("uid", id).fluentPut("csdatetime", day + " " + t + ":00"));
                }
            }
            back += work || i == 0 ? 1 : 0;
        }
        seed.clear();
    }

    /** The parameter as "yyyy-MM-dd HH:mm:ss"; the request ends if it is no time. */
    private static String time(Backend r, String name) {
        long t = parse(r.need(name, "请选择时间"));
        if (t < 0) throw new Backend.Stop(r.fail("1", "时间格式错误"));
        return text(t);
    }

    /** An end time; one at midnight takes in that whole day. */
    private static long end(String text) {
        long t = parse(text);
        return text != null && text.endsWith("00:00:00") ? t + DAY : t;
    }

    /** "y-M-d H:m[:s]" or "y-M-d" as milliseconds, -1 if neither. */
    private static long parse(String text) {
        for (String pattern : new String[]{"y-M-d H:m:s", "y-M-d H:m", "y-M-d"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text).getTime();
            } catch (ParseException | NullPointerException e) {
                // next pattern
            }
        }
        return -1;
    }

    private static String text(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static String day(long time) {
        return text(time).substring(0, 10);
    }
}
