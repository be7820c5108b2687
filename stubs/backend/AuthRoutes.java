package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Stand-in backend routes for sign-in, the user's detail, the dictionaries and the org tree (user/dict/userorg). */
class AuthRoutes implements Routes {

    @Override
    public void register(Backend b) {
        b.on("/user/login.json", this::login);
        b.on("/user/loginEmail.json", r -> r.ok(r.me().getString("email") == null ? "" : "mailto:" + r.me().getString("email")));
        b.on("/user/logOut.json", r -> {
            r.me().remove("token");
            return r.ok(null, "退出成功");
        });
        b.on("/huanxin/registerHx.json", r -> {
            r.me();
            if (Backend.find("hxUser", "nickname", r.param("nickname")) == null) {
                Backend.insert("hxUser", r.params());
            }
            return r.ok(null, "注册成功");
        });
        b.on("/user/selectUserDetail.json", r -> {
            r.me();
            JSONObject u = Backend.user(r.param("id"));
            return u == null ? r.fail("1", "用户不存在") : r.ok(Backend.profile(u));
        });
        b.on("/dict/findByKind.json", r -> r.ok(dicts(r, true), "查询成功"));
        b.on("/dict/selectDictAll.json", r -> r.ok(dicts(r, false)));
        b.on("/userorg/selectOrgByUserAuthority.json", r -> {
            JSONObject org = Backend.org(r.me().getString("orgAuthority"));
            return org == null ? r.fail("402", "用户无权限") : r.ok(org);
        });
        b.on("/userorg/selectNextOrg.json", r -> r.ok(nextOrgs(r.param("orgId"), r.param("isDepartment"))));
        b.on("/userorg/selectOrgUserAndNextOrg.json", r -> {
            String me = r.me().getString("id");
            return r.ok(new JSONObject(true).fluentPut("orgUser", cards(Backend.where("user", "orgId", r.param("orgId")), me, ""))
                    .fluentPut("nextOrg", nextOrgs(r.param("orgId"), "")));
        });
        b.on("/user/search.json", r -> {
            Set<String> orgs = Backend.orgTree(r.param("orgId").isEmpty() ? "1" : r.param("orgId"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject u : cards(Backend.table("user"), r.me().getString("id"), r.param("name").trim())) {
                if (orgs.contains(u.getString("orgId"))) {
                    found.add(u);
                }
            }
            return r.ok(found);
        });
    }

    private Object login(Backend b) {
        String account = b.param("username").trim(), password = b.param("password");
        if (account.isEmpty() || password.isEmpty()) {
            return b.fail("1", "请输入账号和密码");
        }
        JSONObject u = Backend.find("user", "account", account);
        u = u != null ? u : Backend.find("user", "mobile", account);
        if (u == null || !password.equals(u.getString("password"))) {
            return b.fail("1", "账号或密码错误");
        }
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        u.put("deviceToken", b.param("deviceToken"));
        JSONArray authority = u.getJSONArray("userAuthority");
        return b.ok(new JSONObject(true).fluentPut("userInfo", Backend.profile(u).fluentPut("token", u.get("token")))
                .fluentPut("userAuthority", authority == null ? new JSONArray() : authority), "登录成功");
    }

    /** The kind's items (and type's, if sent); findByKind answers the columns in capitals (ID, LABEL, MEMO, SPARE...). */
    private static JSONArray dicts(Backend b, boolean capitals) {
        JSONArray items = new JSONArray();
        for (JSONObject d : Backend.where("dict", "kind", b.param("kind"))) {
            if (b.param("type").isEmpty() || b.param("type").equals(d.getString("type"))) {
                JSONObject item = new JSONObject(true);
                for (Map.Entry<String, Object> e : d.entrySet()) {
                    item.put(capitals ? e.getKey().toUpperCase() : e.getKey(), e.getValue());
                }
                items.add(item);
            }
        }
        return items;
    }

    private static JSONArray nextOrgs(String orgId, String isDepartment) {
        JSONArray orgs = new JSONArray();
        for (JSONObject o : Backend.where("org", "parentId", orgId)) {
            if (isDepartment.isEmpty() || isDepartment.equals(o.getString("isDepartment"))) {
                orgs.add(o);
            }
        }
        return orgs;
    }

    /** The users whose name or account holds the text, as the member lists read them. */
    private static List<JSONObject> cards(List<JSONObject> users, String me, String text) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject u : users) {
            if (u.getString("cname").contains(text) || u.getString("account").contains(text.toLowerCase())) {
                JSONObject c = Backend.profile(u);
                cards.add(c.fluentPut("name", c.get("cname")).fluentPut("PIN", c.get("pin")).fluentPut("oneDepartment", c.get("orgName"))
                        .fluentPut("isFirend", Backend.friend(me, u.getString("id"))));
            }
        }
        return cards;
    }
}
