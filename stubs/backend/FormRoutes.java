package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stand-in backend routes of the application forms (leave, going out, trips, time off, missed clock-in, overtime,
 * affairs, work uniform, cancelling), the attendance rule and shifts they count on, and the tickets (table coupon)
 * they spend. Applications are rows of table "flows" made by ApprovalRoutes.create (flowObject: the form as posted),
 * with subtitle, wcontent (reason), groupType ("richang": leave, rest, trips), begin/end (ms) and, for work uniforms,
 * workWearList. Status "7" is being cancelled, "6" cancelled. The approval centre calls decided(flow) after a decision.
 */
class FormRoutes implements Routes {

    static final List<String> DAILY = Arrays.asList("flow_leave", "flow_rest", "flow_rest.gx", "flow_trip", "flow_trip.cc");

    @Override
    public void register(Backend b) {
        b.on("/calluses/selectCallusesDaterule.json", r -> {
            JSONObject rule = rule(r.me());
            return r.ok(rule == null ? "" : new JSONArray(Collections.singletonList(rule)));
        });
        b.on("/callusesSchedulingController/findByTime.json", r -> {
            r.me();
            JSONArray shifts = new JSONArray();
            for (long[] day : shifts(Backend.user(r.param("id")), time(r, "dateBing"), time(r, "dateEnd"))) {
                shifts.add(new JSONObject(true).fluentPut("wstime", text(day[0])).fluentPut("lstime", text(day[1]))
                        .fluentPut("letime", text(day[2])).fluentPut("wetime", text(day[3])).fluentPut("halfTime", text(day[1]))
                        .fluentPut("schedulingtime", text(day[0]).substring(0, 10)).fluentPut("times", (day[1] - day[0] + day[3] - day[2]) / 3600000.0));
            }
            return r.ok(shifts);
        });
        b.on("/flowleave/applyNum", r -> {
            boolean days = "flow_trip.cc".equals(r.param("tableName")) || !r.param("applyType").matches("0?");
            return length(r, r.me(), time(r, "startTime"), time(r, "endTime"), days);
        });
        b.on("/flowovertime/applyNum", r -> {
            r.me();
            long s = time(r, "startTime"), e = time(r, "endTime");
            return e <= s ? r.fail("1", "加班结束时间不能早于开始时间") : r.ok(Math.round((e - s) / 36000.0) / 100.0);
        });
        b.on("/flowleave/insertFlowLeave.json", r -> {
            JSONObject type = Backend.find("dict", "id", r.need("applyType", "请选择请假类型"));
            r.need("applyReason", "请输入请假的原因");
            long s = time(r, "leaveBegintime"), e = time(r, "leaveEndtime");
            String name = type == null ? "" : type.getString("label");
            List<JSONObject> coupons = "543".equals(r.param("applyType")) ? coupons(r, "1003", r.need("couponIds", "请选择票劵")) : null;
            return ok(r, flow(r, "flow_leave", "请假申请", name + " " + r.param("applyNum") + r.param("applyNumType"),
                    r.param("applyReason"), s, e, coupons, "applyTypeName", name));
        });
        b.on("/flowrest/insertFlowRest.json", r -> {
            boolean gx = "flow_rest.gx".equals(r.param("type"));
            long s = time(r, "restBegintime"), e = time(r, "restEndtime");
            List<JSONObject> coupons = coupons(r, gx ? "1017" : "1002,1018", r.need("couponIds", "请添加票劵"));
            return ok(r, flow(r, gx ? "flow_rest.gx" : "flow_rest", gx ? "公休申请" : "调休申请", r.param("applyNum") + r.param("applyNumType"),
                    "", s, e, coupons));
        });
        b.on("/flowtrip/insertFlowTrip.json", r -> {
            boolean cc = "flow_trip.cc".equals(r.param("type"));
            long s = time(r, "tripBegintime"), e = time(r, "tripEndtime");
            return ok(r, flow(r, cc ? "flow_trip.cc" : "flow_trip", cc ? "出差申请" : "公出申请", r.param("applyNum") + r.param("applyNumType"),
                    r.need("applyReason", "请输入事由"), s, e, null));
        });
        b.on("/flownosign/insertFlowNosign.json", r -> {
            String time = r.need("nosignTime", "请选择未打卡时间");
            JSONObject type = Backend.find("dict", "id", r.need("nosignType", "请选择未打卡类型"));
            return ok(r, flow(r, "flow_nosign", "补卡申请", time + " " + (type == null ? "" : type.getString("label")),
                    r.param("applyReason"), 0, 0, null));
        });
        b.on("/flowovertime/insertFlowOvertime.json", r -> {
            long s = time(r, "overBegintime"), e = time(r, "overEndtime");
            if (e <= s) {
                return r.fail("1", "加班结束时间不能早于开始时间");
            }
            String hours = new DecimalFormat("0.##").format((e - s) / 3600000.0);
            return ok(r, flow(r, "flow_overtime", "加班申请", text(s) + " " + hours + "小时", r.need("applyReason", "请输入加班原因"), s, e, null,
                    "applyNum", hours, "applyNumType", "小时"));
        });
        b.on("/flowRoutine/save.json", r -> {
            JSONObject type = Backend.find("dict", "id", r.need("applyType", "请选择类型"));
            return ok(r, flow(r, "flow_routine", "事务申请", r.need("title", "请填写标题"), r.need("reason", "请填写原因"), 0, 0, null,
                    "applyTypeName", type == null ? "" : type.getString("label")));
        });
        b.on("/flowWorkWear/save.json", r -> {
            JSONObject u = Backend.user(r.need("applyUserId", "请选择人员"));
            if (u == null) {
                return r.fail("1", "人员不存在");
            }
            JSONObject p = Backend.profile(u);
            return ok(r, flow(r, "flow_work_wear", "工服申领", u.getString("cname"), r.need("memo", "请填写原因"), 0, 0,
                    null, "applyGender", u.getString("gender")).fluentPut("applyUserCname", u.get("cname")).fluentPut("applyOrgName", p.get("orgName")).fluentPut("applyUserPin", u.get("pin"))
                    .fluentPut("workWearList", new JSONArray(new ArrayList<Object>(Backend.where("workWear", "userId", u.get("id"))))));
        });
        b.on("/flowCancel/save.json", r -> {
            JSONObject old = Backend.find("flows", "id", r.need("cancelCommonId", "请选择待销审批"));
            if (old == null || !r.me().getString("id").equals(old.getString("userId")) || !"3".equals(old.getString("status"))) {
                return r.fail("1", "该审批不能销假");
            }
            old.put("status", "7");
            return ok(r, flow(r, "flow_cancel", "销假申请", r.param("cancelCommonSubject"),
                    r.need("applyReason", "请填写申请原因"), 0, 0, null));
        });
        b.on("/flowcommon/findAll48.json", r -> {
            List<JSONObject> out = new ArrayList<>();
            long since = r.param("ctimeBegin").isEmpty() ? 0 : time(r, "ctimeBegin");
            for (JSONObject f : Backend.where("flows", "userId", r.me().get("id"))) {
                if ((r.param("status").isEmpty() || r.param("status").equals(f.getString("status")))
                        && (!"richang".equals(r.param("groupType")) || DAILY.contains(f.getString("tableName")))
                        && f.getString("subject").contains(r.param("subject")) && parse(f.getString("ctime")) >= since) {
                    out.add(0, f);
                }
            }
            return r.ok(r.page(out).get("resultList"));
        });
        b.on("/coupon/findPage.json", r -> {
            List<JSONObject> out = new ArrayList<>();
            String type = "1".equals(r.param("type")) ? "1002,1018" : r.param("type");
            for (JSONObject c : Backend.where("coupon", "userId", r.me().get("id"))) {
                if (("2".equals(r.param("status")) == "1006,1007".contains(c.getString("status")))
                        && (type.isEmpty() || type.contains(c.getString("type")))
                        && (r.param("types").isEmpty() || Arrays.asList(r.param("types").split(",")).contains(c.getString("spare")))) {
                    out.add(c.fluentPut("selectStatus", "0"));
                }
            }
            return r.ok(r.page(out));
        });
        b.on("/coupon/findHourNumCount.json", r -> {
            double[] sum = new double[6];
            for (JSONObject c : Backend.where("coupon", "userId", r.me().get("id"))) {
                int k = "1017".equals(c.getString("type")) ? 2 : "1003".equals(c.getString("type")) ? 4 : 0;
                if ("1004,1005".contains(c.getString("status"))) {
                    sum[k] += c.getDoubleValue("value");
                    sum[k + 1]++;
                }
            }
            return r.ok(new JSONObject(true).fluentPut("txhour", sum[0]).fluentPut("txnum", (int) sum[1]).fluentPut("gxhour", sum[2])
                    .fluentPut("gxnum", (int) sum[3]).fluentPut("njhour", sum[4]).fluentPut("njnum", (int) sum[5]));
        });
    }

    /** After the approval centre decides a flow: tickets spent or given back, overtime paid in tickets, cancelling done. */
    static void decided(JSONObject flow) {
        boolean approved = "3".equals(flow.getString("status"));
        for (JSONObject c : Backend.where("coupon", "flowId", flow.get("id"))) {
            c.put("status", approved ? "1006" : "1004");
        }
        if (approved && "flow_overtime".equals(flow.getString("tableName"))) {
            JSONObject o = flow.getJSONObject("flowObject");
            Backend.insert("coupon", new JSONObject(true).fluentPut("number", "JB" + flow.get("id")).fluentPut("type", "1002")
                    .fluentPut("value", o.get("applyNum")).fluentPut("sdate", text(System.currentTimeMillis()))
                    .fluentPut("edate", text(System.currentTimeMillis() + 90L * 86400000)).fluentPut("userId", flow.get("userId"))
                    .fluentPut("spare", "JBQ").fluentPut("status", "1004").fluentPut("memo", "加班" + flow.get("subtitle")));
        }
        JSONObject old = "flow_cancel".equals(flow.getString("tableName"))
                ? Backend.find("flows", "id", flow.getJSONObject("flowObject").get("cancelCommonId")) : null;
        if (old != null) {
            old.put("status", approved ? "6" : "3");
        }
    }

    private static JSONObject ok(Backend r, JSONObject flow) {
        return r.ok(flow.get("id"), "提交成功");
    }

    /** Files the application (ApprovalRoutes.create) with its tickets frozen; ends the request if it overlaps another. */
    private static JSONObject flow(Backend r, String table, String kind, String subtitle, String reason, long begin, long end,
                                   List<JSONObject> coupons, String... extra) {
        JSONObject me = r.me();
        end += end > 0 && text(end).endsWith("00:00:00") ? 86400000 : 0;
        if (begin > 0 && end <= begin) {
            throw new Backend.Stop(r.fail("1", "结束时间不能早于开始时间"));
        }
        for (JSONObject f : Backend.where("flows", "userId", me.get("id"))) {
            if (DAILY.contains(table) && DAILY.contains(f.getString("tableName")) && "1,2,3,7".contains(f.getString("status"))
                    && f.getLongValue("begin") < end && begin < f.getLongValue("end")) {
                throw new Backend.Stop(r.fail("1", "该时间段已有" + f.getString("subject").replaceAll(".*的", "")));
            }
        }
        JSONObject form = r.params();
        for (int i = 0; i < extra.length; i += 2) {
            form.put(extra[i], extra[i + 1]);
        }
        JSONObject f = ApprovalRoutes.create(me, table, me.getString("cname") + "的" + kind, form, !"no".equals(r.param("isSubmit")))
                .fluentPut("subtitle", subtitle).fluentPut("wcontent", reason).fluentPut("groupType", DAILY.contains(table) ? "richang" : "")
                .fluentPut("begin", begin).fluentPut("end", end);
        for (JSONObject c : coupons == null ? Collections.<JSONObject>emptyList() : coupons) {
            c.fluentPut("status", "1008").put("flowId", f.get("id"));
        }
        if (coupons != null && "3".equals(f.getString("status"))) {
            decided(f);
        }
        return f;
    }

    /** The user's unused tickets of the types, given by id; their values must add up to applyNum. */
    private static List<JSONObject> coupons(Backend r, String types, String ids) {
        List<JSONObject> out = new ArrayList<>();
        double sum = 0;
        for (String id : ids.split(",")) {
            JSONObject c = Backend.find("coupon", "id", id);
            if (c == null || !r.me().getString("id").equals(c.getString("userId")) || !types.contains(c.getString("type"))
                    || !"1004,1005".contains(c.getString("status"))) {
                throw new Backend.Stop(r.fail("1", "票劵不可用"));
            }
            sum += c.getDoubleValue("value");
            out.add(c);
        }
        if (Math.abs(sum - Double.parseDouble(r.param("applyNum").isEmpty() ? "0" : r.param("applyNum"))) > 0.001) {
            throw new Backend.Stop(r.fail("1", "您所选票劵不正确"));
        }
        return out;
    }

    /** The user's attendance rule (table callusesDaterule, users listed in userIds): wstime, lstime, letime, wetime. */
    private static JSONObject rule(JSONObject user) {
        for (JSONObject rule : Backend.table("callusesDaterule")) {
            if (user != null && Arrays.asList(rule.getString("userIds").split(",")).contains(user.getString("id"))) {
                return rule;
            }
        }
        return null;
    }

    /** The working days from one day to another: their morning start/end and afternoon start/end. */
    private static List<long[]> shifts(JSONObject user, long from, long to) {
        List<long[]> days = new ArrayList<>();
        JSONObject rule = rule(user);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        for (; rule != null && c.getTimeInMillis() <= to; c.add(Calendar.DATE, 1)) {
            int dow = c.get(Calendar.DAY_OF_WEEK);
            if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
                long[] day = new long[4];
                String[] keys = {"wstime", "lstime", "letime", "wetime"};
                for (int i = 0; i < 4; i++) {
                    String[] hm = rule.getString(keys[i]).split(":");
                    day[i] = c.getTimeInMillis() + (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60000;
                }
                days.add(day);
            }
        }
        return days;
    }

    /** Working time between two times, in hours or in half days; an end at midnight takes in that whole day. */
    private static Object length(Backend r, JSONObject user, long start, long end, boolean days) {
        if (end < start) {
            return r.fail("1", "结束时间不能早于开始时间");
        }
        end += text(end).endsWith("00:00:00") ? 86400000 : 0;
        double sum = 0;
        for (long[] d : shifts(user, start, end)) {
            for (int i = 0; i < 4; i += 2) {
                long overlap = Math.min(end, d[i + 1]) - Math.max(start, d[i]);
                sum += overlap <= 0 ? 0 : days ? 0.5 : overlap / 3600000.0;
            }
        }
        return r.ok(Math.round(sum * 100) / 100.0);
    }

    /** The parameter as a time; the request ends if it is missing or no time. */
    private static long time(Backend r, String name) {
        long t = parse(r.need(name, "请选择时间"));
        if (t < 0) {
            throw new Backend.Stop(r.fail("1", "时间格式错误"));
        }
        return t;
    }

    /** "y-M-d H:m[:s]" or "y-M-d" as milliseconds, -1 if neither. */
    private static long parse(String text) {
        for (String pattern : new String[]{"y-M-d H:m", "y-M-d"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return -1;
    }

    private static String text(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
