package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in backend routes for the Me tab and settings: the user's password (changed, or reset with the last code sent
 * to the mobile, SalaryRoutes' table "smsCode", then used up) and photo; feedback (NoticeRoutes' table "feedback");
 * app versions (table "appversion": appType, appNum, forceUpdate yes/no, ctime; the last row is the latest), also
 * answered as the update service the app asks (/apiv2/app/check) and its download (/apiv2/app/install).
 */
class MeRoutes implements Routes {

    @Override
    public void register(Backend b) {
        b.on("/user/updateUsrUser.json", r -> {
            String password = r.need("password", "请输入新密码");
            if (password.length() < 6) {
                return r.fail("1", "新密码不能少于6位！");
            }
            r.me().put("password", password);
            return r.ok(null, "修改成功");
        });
        b.on("/user/updateUserPhoto.json", r -> {
            r.me().put("photo", r.need("photo", "请上传头像"));
            return r.ok(null, "修改成功");
        });
        b.on("/user/retrieveUserPassWord.json", r -> {
            String password = r.need("password1", "请输入新密码");
            if (password.length() < 6 || !password.equals(r.param("password2"))) {
                return r.fail("1", password.length() < 6 ? "新密码不能少于6位！" : "两次输入的新密码不一致！");
            }
            JSONObject u = Backend.find("user", "mobile", r.need("mobile", "请输入手机号"));
            List<JSONObject> sent = Backend.where("smsCode", "mobile", r.param("mobile"));
            if (u == null || sent.isEmpty() || !sent.get(sent.size() - 1).getString("code").equals(r.need("code", "请输入验证码"))) {
                return r.fail("1", "验证码错误");
            }
            Backend.table("smsCode").removeAll(sent);
            u.put("password", password);
            return r.ok(null, "密码已重置，请重新登录");
        });
        b.on("/feedback/save.json", r -> {
            JSONObject f = new JSONObject(true).fluentPut("content", r.need("content", "请输入反馈内容").trim())
                    .fluentPut("type", r.need("type", "请选择反馈类型")).fluentPut("cuser", r.me().getString("id"))
                    .fluentPut("isanonymous", "1".equals(r.param("isanonymous")) ? "1" : "0").fluentPut("ctime", now())
                    .fluentPut("dealStatus", "2151").fluentPut("status", "1");
            Backend.insert("feedback", f);
            return r.ok(f.getString("id"), "提交成功");
        });
        b.on("/feedback/findPage.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : Backend.where("feedback", "cuser", r.me().getString("id"))) {
                if (f.getString("content").contains(r.param("content")) && (r.param("type").isEmpty() || r.param("type").equals(f.getString("type")))
                        && (r.param("dealStatus").isEmpty() || r.param("dealStatus").equals(f.getString("dealStatus")))) {
                    JSONObject row = new JSONObject(true);
                    row.putAll(f);
                    rows.add(row.fluentPut("typeName", label(f.getString("type"))).fluentPut("dealStatusName", label(f.getString("dealStatus"))));
                }
            }
            rows.sort((x, y) -> y.getString("ctime").compareTo(x.getString("ctime")));
            JSONObject page = r.page(rows);
            return r.ok(page.fluentPut("totalPage", page.get("pageCount")));
        });
        b.on("/appversion/selectAppVersionByLastTime.json", r -> {
            JSONObject v = latest(r.param("appType"));
            return v == null ? r.fail("1", "暂无版本信息") : r.ok(v);
        });
        b.on("/appversion/updateAppVersion.json", r -> {
            r.me();
            String num = r.need("appNum", "请输入版本号");
            if (!num.matches("\\d+\\.\\d+\\.\\d+")) {
                return r.fail("1", "版本号格式不正确");
            }
            Backend.insert("appversion", new JSONObject(true).fluentPut("appType", r.param("appType")).fluentPut("appNum", num)
                    .fluentPut("forceUpdate", "no").fluentPut("ctime", now()));
            return r.ok(null, "修改成功");
        });
        b.on("/apiv2/app/check", r -> {
            JSONObject v = latest("Android");
            return new JSONObject(true).fluentPut("code", 0).fluentPut("message", "").fluentPut("data", new JSONObject(true)
                    .fluentPut("buildVersion", v.get("appNum")).fluentPut("buildShortcutUrl", v.get("appUrl"))
                    .fluentPut("buildUpdateDescription", v.get("forceUpdate")));
        });
        b.on("/apiv2/app/install", r -> "sytalia apk " + latest("Android").getString("appNum"));
    }

    private static JSONObject latest(String appType) {
        List<JSONObject> versions = Backend.where("appversion", "appType", appType);
        if (versions.isEmpty()) {
            return null;
        }
        JSONObject v = new JSONObject(true);
        v.putAll(versions.get(versions.size() - 1));
        return v.fluentPut("appUrl", Backend.start(0) + "/apiv2/app/install");
    }

    private static String label(String dictId) {
        JSONObject d = Backend.find("dict", "id", dictId);
        return d == null ? "" : d.getString("label");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
