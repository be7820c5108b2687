/*
 * Answers the salary screens from Backend's tables: a six-digit SMS code is stored and printed,
 * verify accepts the caller's own mobile with the last code found for it, and that check guards
 * setting the gesture password, which findWageRecord then demands. Record lists are sorted copies,
 * newest first by text date, so the fields renamed for each screen never alter stored rows.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in backend routes for the salary: SMS codes (table smsCode: mobile, code), the gesture password set with one
 * (table gesture: uid, code), the pay records it guards (table wageRecord: uid, wdate, wages, zhengshi: the slip's
 * parts) and the user's salary settings (usrWageplanset with their wageLevel and wagePlan).
 */
class SalaryRoutes implements Routes {

    @Override
    public void register(Backend b) {
        b.on("/user/sendVerificationCode.json", r -> {
            if (Backend.find("user", "mobile", r.need("mobile", "请输入手机号")) == null) return r.fail("1", "该手机号未注册");
            String code = String.format("%06d", new Random().nextInt(1000000));
            Backend.insert("smsCode", new JSONObject(true).fluentPut("mobile", r.param("mobile")).fluentPut("code", code));
            System.out.println("backend: SMS code for " + r.param("mobile") + ": " + code);
            return r.ok(null, "验证码已发送");
        });
        b.on("/user/checkVerificationCode.json", r -> {
            verify(r);
            return r.ok(null, "验证成功");
        });
        b.on("/user/updatePasswordByCode.json", r -> {
            JSONObject me = verify(r), g = Backend.find("gesture", "uid", me.get("id"));
            String pwd = r.need("serializeCode", "请设置手势密码");
            if (g == null) Backend.insert("gesture", new JSONObject(true).fluentPut("uid", me.get("id")).fluentPut("code", pwd));
            else g.put("code", pwd);
            return r.ok(null, "设置成功");
        });
        b.on("/user/findWageRecord.json", r -> {
            JSONObject g = Backend.find("gesture", "uid", r.me().get("id"));
            if (g == null) return r.fail("1", "请先设置手势密码");
            if (!g.getString("code").equals(r.param("securityCode"))) return r.fail("300", "手势密码错误");
            List<JSONObject> out = records(r.me().getString("id"));
            for (JSONObject w : out) w.fluentPut("issuedDate", w.get("wdate")).put("totalSalary", w.get("wages"));
            return r.ok(out);
        });
        b.on("/usrWagerecord/getByUid.json", r -> {
            r.me();
            return r.ok(records(r.param("uid")));
        });
        b.on("/user/myWagerecords.json", r -> {
            List<JSONObject> out = records(r.me().getString("id"));
            for (JSONObject w : out) w.fluentPut("optTime", w.get("wdate")).put("usrWagelevel", w.get("wages"));
            return r.ok(out);
        });
        b.on("/user/myWageplansets.json", r -> {
            JSONObject me = r.me();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject s : Backend.where("usrWageplanset", "uid", me.get("id"))) {
                JSONObject level = Backend.find("wageLevel", "id", s.containsKey("wagelevelId") ? s.get("wagelevelId") : me.get("wagelevel"));
                JSONObject plan = Backend.find("wagePlan", "id", s.get("wageplanId")), o = new JSONObject(true);
                o.putAll(s);
                out.add(o.fluentPut("optTime", s.get("sdate")).fluentPut("usrWagelevel", level).fluentPut("wagelevelName", level == null ? "" : level.get("code"))
                        .fluentPut("wageplanName", plan == null ? "" : plan.get("name")));
            }
            out.sort((x, y) -> y.getString("sdate").compareTo(x.getString("sdate")));
            return r.ok(out);
        });
    }

    /** The signed-in user, when the mobile is theirs and the code is the last one sent to it. */
    private static JSONObject verify(Backend r) {
        JSONObject me = r.me();
        if (!r.need("mobile", "请输入手机号").equals(me.getString("mobile"))) throw new Backend.Stop(r.fail("1", "手机号与当前账号不符"));
        List<JSONObject> sent = Backend.where("smsCode", "mobile", r.param("mobile"));
        if (sent.isEmpty() || !sent.get(sent.size() - 1).getString("code").equals(r.need("code", "请输入验证码"))) {
            throw new Backend.Stop(r.fail("1", "验证码错误"));
        }
        return me;
    }

    /** Copies of the user's wage records, latest first. */
    private static List<JSONObject> records(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : Backend.where("wageRecord", "uid", uid)) {
            JSONObject o = new JSONObject(true);
            o.putAll(w);
            out.add(o);
        }
        out.sort((x, y) -> y.getString("wdate").compareTo(x.getString("wdate")));
        return out;
    }
}
