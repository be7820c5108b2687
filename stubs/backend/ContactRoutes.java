package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Stand-in backend routes for contacts and group chat (huanxin/*): friend requests and removal, and the chat groups.
 * Table "chatGroup": id (the chat group's id), groupname, type ("841": a system group, no owner), owner (user id),
 * members (user ids, the owner not among them). Groups with an owner are also made in the chat service (the Easemob
 * stand-in) with their owner's chat name, as the real server does through the chat service.
 */
class ContactRoutes implements Routes {

    @Override
    public void register(Backend b) {
        for (JSONObject g : Backend.table("chatGroup")) chat(g);
        b.on("/huanxin/getAllGroupsByUserIdHx.json", r -> {
            String me = r.me().getString("id");
            JSONArray sys = new JSONArray(), self = new JSONArray();
            for (JSONObject g : Backend.table("chatGroup")) {
                if (me.equals(g.getString("owner")) || g.getJSONArray("members").contains(me)) {
                    (system(g) ? sys : self).add(new JSONObject(true).fluentPut("groupid", g.get("id")).fluentPut("groupname", g.get("groupname")));
                }
            }
            return r.ok(new JSONObject(true).fluentPut("sys", sys).fluentPut("self", self));
        });
        b.on("/huanxin/getGroupMembersHx.json", r -> {
            JSONObject g = group(r);
            JSONArray members = new JSONArray();
            for (Object id : g.getJSONArray("members")) members.add(member(r, id));
            return r.ok(new JSONObject(true).fluentPut("type", g.get("type")).fluentPut("owner", system(g) ? new JSONObject() : member(r, g.get("owner")))
                    .fluentPut("members", members));
        });
        b.on("/huanxin/createGroupHx.json", r -> {
            String me = r.me().getString("id");
            JSONObject g = new JSONObject(true).fluentPut("groupname", name(r)).fluentPut("owner", me);
            chat(Backend.insert("chatGroup", g.fluentPut("members", add(r.param("members"), new JSONArray(), me))));
            JSONObject data = new JSONObject().fluentPut("data", new JSONObject().fluentPut("groupid", g.get("id")));
            return r.ok(new JSONObject().fluentPut("groupinfo", done().fluentPut("responseBody", data)));
        });
        b.on("/huanxin/updateGroupHx.json", r -> {
            own(r).put("groupname", name(r));
            return r.ok(done());
        });
        b.on("/huanxin/addMultGroupMemberAppSendMagHx.json", r -> {
            JSONObject g = own(r);
            add(r.param("userIds"), g.getJSONArray("members"), g.getString("owner"));
            return r.ok(new JSONObject().fluentPut("groupadd", done()));
        });
        b.on("/huanxin/deleteMultGroupMemberSendMagHx.json", r -> {
            own(r).getJSONArray("members").removeAll(Arrays.asList(r.param("userIds").split(",")));
            return r.ok(done());
        });
        b.on("/huanxin/deleteGroupHx.json", r -> {
            JSONObject g = group(r);
            String me = r.me().getString("id");
            if (system(g)) {
                return r.fail("1", "不能退出系统群组");
            }
            if (me.equals(g.getString("owner"))) {
                Backend.table("chatGroup").remove(g);
            } else {
                g.getJSONArray("members").remove(me);
            }
            return r.ok(done());
        });
        b.on("/huanxin/requestFriendHx.json", r -> {
            JSONObject me = r.me(), to = Backend.user(r.param("receive"));
            if (to == null || "1".equals(Backend.friend(me.getString("id"), to.getString("id")))) {
                return r.fail("1", to == null ? "用户不存在" : "你们已经是好友了");
            }
            Backend.insert("message", new JSONObject(true).fluentPut("receive", to.get("id")).fluentPut("cuser", me.get("id")).fluentPut("type", "921")
                    .fluentPut("title", me.getString("cname") + "请求添加您为好友").fluentPut("cTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    .fluentPut("isshow", "4"));
            return r.ok(done());
        });
        b.on("/huanxin/delFriendSendMagHx.json", r -> {
            String me = r.me().getString("id"), other = r.param("friend_userId");
            return Backend.table("friend").removeIf(f -> Arrays.asList(me, other).containsAll(Arrays.asList(f.getString("owner_userId"), f.getString("friend_userId"))))
                    ? r.ok(done()) : r.fail("1", "你们还不是好友");
        });
    }

    private static JSONObject done() {
        return new JSONObject().fluentPut("responseStatus", "0");
    }

    private static boolean system(JSONObject g) {
        return "841".equals(g.getString("type"));
    }

    private static String name(Backend r) {
        String name = r.param("groupname").trim();
        if (name.isEmpty()) throw new Backend.Stop(r.fail("1", "请输入群聊名称"));
        return name;
    }

    private static JSONObject group(Backend r) {
        JSONObject g = Backend.find("chatGroup", "id", r.param("group_id"));
        if (g == null) throw new Backend.Stop(r.fail("1", "群组不存在"));
        return g;
    }

    /** The group, if I own it; else the request ends. */
    private static JSONObject own(Backend r) {
        JSONObject g = group(r);
        if (!r.me().getString("id").equals(g.getString("owner"))) throw new Backend.Stop(r.fail("1", "只有群主可以操作"));
        return g;
    }

    /** Adds the users of the comma-separated ids that are neither the owner nor members yet. */
    private static JSONArray add(String ids, JSONArray members, String owner) {
        for (String id : ids.split(",")) {
            if (Backend.user(id) != null && !id.equals(owner) && !members.contains(id)) members.add(id);
        }
        return members;
    }

    private static JSONObject member(Backend r, Object id) {
        JSONObject u = Backend.user(String.valueOf(id));
        return new JSONObject(true).fluentPut("userId", id).fluentPut("name", u.get("cname")).fluentPut("photo", u.get("photo"))
                .fluentPut("isFriend", Backend.friend(r.me().getString("id"), String.valueOf(id)));
    }

    /** Makes the group in the chat service. */
    private static void chat(JSONObject g) {
        if (!system(g)) {
            EMGroup group = new EMGroup(g.getString("groupname"));
            group.setGroupId(g.getString("id"));
            group.setOwner("sytalia_" + g.getString("owner"));
            EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
        }
    }
}
