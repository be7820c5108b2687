package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Stand-in backend routes for notices, meeting minutes and my messages. Table "notice": id, number, title, type,
 * subject, content (attachment path, served under it), releaseTime, offTime (taken down from then on), receive
 * (user ids, empty: everyone), orgId (minutes), readBy (user ids); minutes are the rows of a MINUTES type.
 * Table "message": id, receive (the user it is for), cuser (sender), type, title, cTime, isshow (4 unread, 3 read,
 * 363 friend request answered), httppath, content_app_type, content_id, content_type. Table "feedback": one row
 * per feedback sent (type and dealStatus are dict ids).
 */
class NoticeRoutes implements Routes {

    static final List<String> MINUTES = Arrays.asList("1039", "1040", "1050");
    static final List<String> ANNOUNCEMENTS = Arrays.asList("930", "931", "932", "1938");

    @Override
    public void register(Backend b) {
        b.on("/notice/findPage.json", r -> r.ok(r.page(notices(r, false))));
        b.on("/meetingMinutes/findPage.json", r -> r.ok(r.page(notices(r, true))));
        b.on("/notice/viewNotice.json", r -> {
            JSONObject n = Backend.find("notice", "id", r.param("notice_id"));
            if (n == null) {
                return r.fail("1", "公告不存在");
            }
            JSONArray readBy = n.containsKey("readBy") ? n.getJSONArray("readBy") : new JSONArray();
            if (!readBy.contains(r.me().getString("id"))) {
                readBy.add(r.me().getString("id"));
            }
            n.put("readBy", readBy);
            return r.ok(null);
        });
        b.on("/huanxin/findFriendNoticePageHx.json", r -> r.ok(r.page(messages(r, r.param("types").isEmpty() ? null : Arrays.asList(r.param("types").split(","))))));
        b.on("/notice/selectMessage.json", r -> r.ok(r.page(messages(r, "2".equals(r.param("type")) ? ANNOUNCEMENTS : Arrays.asList(r.param("type"))))));
        b.on("/huanxin/updateNoticeStatusHx.json", r -> {
            JSONObject m = mine(r, r.param("notice_id"));
            if (m == null) {
                return r.fail("1", "消息不存在");
            }
            if ("4".equals(m.getString("isshow"))) {
                m.put("isshow", "3");
            }
            return r.ok(null);
        });
        b.on("/huanxin/updateIsshowBatch.json", r -> {
            for (String id : r.param("ids").split(",")) {
                JSONObject m = mine(r, id);
                if (m != null && "4".equals(m.getString("isshow"))) {
                    m.put("isshow", "3");
                }
            }
            return r.ok(null);
        });
        b.on("/huanxin/addFriendSendMagHx.json", this::answerFriend);
        b.on("/feedback/findById.json", r -> {
            r.me();
            JSONObject f = Backend.find("feedback", "id", r.param("id"));
            if (f == null) {
                return r.fail("1", "反馈不存在");
            }
            JSONObject out = new JSONObject(true);
            out.putAll(f);
            return r.ok(out.fluentPut("typeName", label(f.getString("type"))).fluentPut("dealStatusName", label(f.getString("dealStatus")))
                    .fluentPut("cuserName", "1".equals(f.getString("isanonymous")) ? "匿名" : name(f.getString("cuser")))
                    .fluentPut("dealUserName", name(f.getString("dealUser"))));
        });
        Set<String> files = new HashSet<>();
        for (JSONObject n : Backend.table("notice")) files.add(n.getString("content"));
        for (JSONObject m : Backend.table("message")) files.add(m.getString("httppath"));
        for (String path : files) {
            if (path != null && path.startsWith("/")) {
                b.on(path, r -> "sytalia attachment " + path);
            }
        }
    }

    /** Notices (or minutes) the params ask for, newest first, with isShow for me and the attachment's full URL. */
    private static List<JSONObject> notices(Backend r, boolean minutes) {
        String me = r.me().getString("id"), now = now(), receive = r.param("receive");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : Backend.table("notice")) {
            String off = n.getString("offTime") == null ? "" : n.getString("offTime");
            boolean down = !off.isEmpty() && off.compareTo(now) <= 0;
            if (MINUTES.contains(n.getString("type")) != minutes || !minutes && down != (r.num("status", 1) == 2)
                    || !r.param("type").isEmpty() && !r.param("type").equals(n.getString("type"))
                    || !contains(n.getString("subject"), r.param("subject")) || !contains(n.getString("title"), r.param("title"))) {
                continue;
            }
            String scope = n.getString(minutes ? "orgId" : "receive");
            if (!receive.isEmpty() && scope != null && !scope.isEmpty()
                    && !(minutes ? Backend.orgTree(scope).contains(r.param("orgId")) : Arrays.asList(scope.split(",")).contains(receive))) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.putAll(n);
            o.remove("readBy");
            o.put("isShow", n.containsKey("readBy") && n.getJSONArray("readBy").contains(me) ? "3" : "4");
            o.put("content", url(n.getString("content")));
            out.add(o);
        }
        out.sort((x, y) -> y.getString("releaseTime").compareTo(x.getString("releaseTime")));
        return out;
    }

    /** My messages of the types (all if null), newest first. */
    private static List<JSONObject> messages(Backend r, List<String> types) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : Backend.where("message", "receive", r.me().getString("id"))) {
            if (types == null || types.contains(m.getString("type"))) {
                JSONObject o = new JSONObject(true);
                o.putAll(m);
                out.add(o.fluentPut("httppath", url(m.getString("httppath"))).fluentPut("status", m.get("isshow")));
            }
        }
        out.sort((x, y) -> y.getString("cTime").compareTo(x.getString("cTime")));
        return out;
    }

    /** Agrees to (926) or refuses (927) a friend request: the request is answered, the sender told, friends kept. */
    private Object answerFriend(Backend r) {
        JSONObject me = r.me(), request = mine(r, r.param("notice_id")), sender = Backend.user(r.param("receive"));
        String type = r.param("type");
        if (request == null || !"921".equals(request.getString("type")) || sender == null || !type.matches("92[67]")) {
            return r.fail("1", "好友申请不存在");
        }
        request.put("isshow", "363");
        boolean agree = "926".equals(type);
        if (agree && "2".equals(Backend.friend(me.getString("id"), sender.getString("id")))) {
            Backend.insert("friend", new JSONObject(true).fluentPut("owner_userId", sender.getString("id")).fluentPut("friend_userId", me.getString("id")));
        }
        Backend.insert("message", new JSONObject(true).fluentPut("receive", sender.getString("id")).fluentPut("cuser", me.getString("id"))
                .fluentPut("type", type).fluentPut("title", me.getString("cname") + (agree ? "通过了您的好友申请" : "拒绝了您的好友申请"))
                .fluentPut("cTime", now()).fluentPut("isshow", "4"));
        return r.ok(null);
    }

    private static JSONObject mine(Backend r, String id) {
        JSONObject m = Backend.find("message", "id", id);
        return m != null && r.me().getString("id").equals(m.getString("receive")) ? m : null;
    }

    private static boolean contains(String value, String part) {
        return part.trim().isEmpty() || value != null && value.contains(part.trim());
    }

    private static String url(String path) {
        return path == null || !path.startsWith("/") ? path : Backend.start(0) + path;
    }

    private static String label(String dictId) {
        JSONObject d = Backend.find("dict", "id", dictId);
        return d == null ? "" : d.getString("label");
    }

    private static String name(String userId) {
        JSONObject u = Backend.user(userId);
        return u == null ? "" : u.getString("cname");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
