// Stand-in for the app's server (which can't be had): the user centre — profile, homes and their
// members, notification switches, app version, feedback and its reply, coupons, notices,
// announcements for the user, and the accounts an owner authorized.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Req;

public final class UserApi {

    private UserApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/api/user/changeUserInfo", true, r -> changeInfo(st, r));
        s.route("/api/user/getRoomAuthorizeUser", true, r -> roomUsers(st, r));
        s.route("/api/user/changeUserCurrentRooms", true, r -> changeRoom(st, r));
        s.route("/api/user/addRoomByAuthorizeCode", true, r -> addRoom(st, r));
        s.route("/api/user/updateConfig", true, r -> updateConfig(r));
        s.route("/api/app/version/get", false, r -> StubServer.ok("", appVersion(st)));
        s.route("/api/opinion/sendOpinion", true, r -> sendOpinion(st, r));
        s.route("/api/opinion/getUserOpinionReplay", true, r -> opinionReply(st, r));
        s.route("/api/user/getUserAllCoupon", true, r -> coupons(st, r));
        s.page("/api/coupon/getCouponDetailWithH5", r -> couponPage(st, r));
        s.route("/api/user/getUserAllNotify", true, r -> notices(st, r));
        s.route("/api/activity/getUserOnGoingActivity", true, r -> ongoingActivities(st, r));
        s.route("/api/user/readNotify", true, r -> readNotices(st, r));
        s.route("/api/user/deleteUserNotify", true, r -> deleteNotices(st, r));
        s.route("/api/user/getUserAllAnnouncement", true, r -> userAnnouncements(st, r));
        s.page("/pages/goodlife", r -> goodLifePage(st, r));
        s.route("/api/user/getAllAuthorizeUser", true, r -> authorizedUsers(st, r));
        s.route("/api/user/cancellationAuthorizeUser", true, r -> cancelAuthorized(st, r));
    }

    // ---------------------------------------------------------------- for tests

    /** A copy of a top-level list of the server's state (e.g. "opinions", "notifies"). */
    public static JsonArray list(StubServer s, String name) {
        synchronized (s.state) {
            return s.state.list(name).deepCopy();
        }
    }

    /**
     * The property staff answer a feedback: the reply is stored and the user gets a notice of kind
     * 23 ("23:&lt;opinion id&gt;:0") that leads to it.
     */
    public static void replyOpinion(StubServer s, int opinionId, String reply) {
        synchronized (s.state) {
            State st = s.state;
            JsonObject o = st.byId("opinions", opinionId);
            o.addProperty("reply", reply);
            o.addProperty("replyTime", State.now());
            JsonObject n = new JsonObject();
            n.addProperty("id", nextNoticeId(st));
            n.addProperty("userId", State.num(o, "userId"));
            n.addProperty("title", "意见反馈已回复");
            n.addProperty("content", reply);
            n.addProperty("type", "23:" + opinionId + ":0");
            n.addProperty("isRead", 0);
            n.addProperty("rowAddTime", State.now());
            st.list("notifies").add(n);
        }
    }

    /** The server answers nothing while a test holds this lock (to act before an answer arrives). */
    public static Object busy(StubServer s) {
        return s.state;
    }

    /** Links the user with this phone to a room in a role ("家属", "租客"), as a used authorization code would. */
    public static void grantRoom(StubServer s, String phone, int roomId, String role) {
        synchronized (s.state) {
            JsonObject user = s.state.userByPhone(phone);
            if (State.userRoom(user, roomId) == null) {
                user.getAsJsonArray("rooms").add(link(roomId, role));
            }
        }
    }

    /** Takes the user with this phone out of a room again. */
    public static void dropRoom(StubServer s, String phone, int roomId) {
        synchronized (s.state) {
            JsonObject user = s.state.userByPhone(phone);
            user.getAsJsonArray("rooms").remove(State.userRoom(user, roomId));
        }
    }

    /** Sets the nickname of the user with this phone (puts a seed user back as it was). */
    public static void setNickname(StubServer s, String phone, String nickname) {
        synchronized (s.state) {
            s.state.userByPhone(phone).addProperty("nickname", nickname);
        }
    }

    // ---------------------------------------------------------------- profile and homes

    /**
     * Multipart: a new head picture (part headPortrait), or a new nickname or sex; empty text
     * parts leave a value as it is. Answers the user as the login does.
     */
    private static JsonObject changeInfo(State st, Req r) {
        List<String> head = r.files.get("headPortrait");
        if ((head == null || head.isEmpty()) && r.param("nickname").isEmpty() && r.param("sex").isEmpty()) {
            return StubServer.invalid("没有要修改的资料");
        }
        if (head != null && !head.isEmpty()) {
            r.user.addProperty("headPortrait", head.get(0));
        }
        if (!r.param("nickname").isEmpty()) {
            r.user.addProperty("nickname", r.param("nickname"));
        }
        if (!r.param("sex").isEmpty()) {
            r.user.addProperty("sex", r.param("sex"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", r.userId());
        out.addProperty("phone", State.str(r.user, "phone"));
        out.addProperty("name", State.str(r.user, "name"));
        out.addProperty("nickname", State.str(r.user, "nickname"));
        out.addProperty("headPortrait", st.url(State.str(r.user, "headPortrait")));
        out.addProperty("sex", State.str(r.user, "sex"));
        out.addProperty("rowAddTime", State.str(r.user, "rowAddTime"));
        return StubServer.ok("修改成功", out);
    }

    /** Everyone linked to a room the asking user owns: owner first, then relatives and tenants. */
    private static JsonObject roomUsers(State st, Req r) {
        int roomId = r.intParam("roomId", 0);
        JsonObject mine = State.userRoom(r.user, roomId);
        if (mine == null || !State.str(mine, "type").equals(AccountApi.ROLES[1])) {
            return StubServer.refused("只有业主可以查看房间成员");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.objects("users")) {
            JsonObject link = State.userRoom(u, roomId);
            if (link == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", u.get("id").getAsInt());
            o.addProperty("roomId", roomId);
            o.addProperty("nickname", State.str(u, "nickname"));
            o.addProperty("phone", State.str(u, "phone"));
            o.addProperty("headPortrait", st.url(State.str(u, "headPortrait")));
            o.addProperty("type", State.str(link, "type"));
            o.addProperty("address", State.str(st.roomJson(roomId, "", false), "address"));
            o.addProperty("status", 0);
            o.addProperty("addTime", State.str(u, "rowAddTime"));
            out.add(State.str(link, "type").equals(AccountApi.ROLES[1]) ? 0 : out.size(), o);
        }
        JsonArray result = new JsonArray();
        out.forEach(result::add);
        return StubServer.ok("", result);
    }

    /** Makes one of the user's rooms the current one and answers it with the user's role there. */
    private static JsonObject changeRoom(State st, Req r) {
        int roomId = r.intParam("roomId", 0);
        JsonObject link = State.userRoom(r.user, roomId);
        if (link == null) {
            return StubServer.refused("没有该房间");
        }
        r.user.addProperty("currentRoomId", roomId);
        JsonObject room = st.roomJson(roomId, State.str(link, "type"), true);
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "floor", "type", "building_name", "unit", "appSplashImg", "community_name", "communityId", "roomNo"}) {
            out.add(k, room.get(k));
        }
        return StubServer.ok("切换成功", out);
    }

    /** A relative or tenant takes the rooms of an owner's authorization code; type, when given, must match it. */
    private static JsonObject addRoom(State st, Req r) {
        String given = r.param("authorizeCode");
        if (given.isEmpty()) {
            return StubServer.invalid("请输入授权码");
        }
        for (JsonObject c : st.objects("authorizeCodes")) {
            if (!State.str(c, "authorizeCode").equalsIgnoreCase(given)) {
                continue;
            }
            if (State.num(c, "status") != 0) {
                return StubServer.refused("授权码已被使用");
            }
            if (State.str(c, "validTime").compareTo(State.now()) < 0) {
                return StubServer.refused("授权码已过期");
            }
            if (!r.param("type").isEmpty() && !r.param("type").equals(State.str(c, "type"))) {
                return StubServer.refused("授权码与所选身份不符");
            }
            String role = AccountApi.ROLES[c.get("type").getAsInt() + 1];
            int added = 0;
            for (JsonElement id : c.getAsJsonArray("roomIds")) {
                if (State.userRoom(r.user, id.getAsInt()) == null) {
                    r.user.getAsJsonArray("rooms").add(link(id.getAsInt(), role));
                    added++;
                }
            }
            if (added == 0) {
                return StubServer.refused("您已拥有该授权码的房间");
            }
            c.addProperty("status", 1);
            c.addProperty("usedUserId", r.userId());
            c.addProperty("rowUpdateTime", State.now());
            return StubServer.ok("添加成功", JsonNull.INSTANCE);
        }
        return StubServer.invalid("授权码错误");
    }

    private static JsonObject link(int roomId, String role) {
        JsonObject link = new JsonObject();
        link.addProperty("roomId", roomId);
        link.addProperty("type", role);
        link.addProperty("addTime", State.now());
        return link;
    }

    /** Stores the three switches (1 on, 0 off); the login answers them in config. */
    private static JsonObject updateConfig(Req r) {
        JsonObject config = r.user.has("config") ? r.user.getAsJsonObject("config") : new JsonObject();
        for (String k : new String[]{"acceptPush", "acceptSound", "acceptVibration"}) {
            int v = r.intParam(k, -1);
            if (v != 0 && v != 1) {
                return StubServer.invalid("参数错误");
            }
            config.addProperty(k, v);
        }
        r.user.add("config", config);
        return StubServer.ok("设置成功", JsonNull.INSTANCE);
    }

    private static JsonObject appVersion(State st) {
        JsonObject v = st.data.getAsJsonObject("appVersion").deepCopy();
        v.addProperty("downloadUrl", st.url(State.str(v, "downloadUrl")));
        return v;
    }

    // ---------------------------------------------------------------- feedback

    /** Multipart: type, content, label (a label id), up to eight pictures under "files". */
    private static JsonObject sendOpinion(State st, Req r) {
        if (r.param("content").isEmpty()) {
            return StubServer.invalid("请输入内容");
        }
        JsonObject label = st.byId("labels", r.intParam("label", 0));
        if (label == null) {
            return StubServer.invalid("请选择标签");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", st.nextId("opinions"));
        o.addProperty("userId", r.userId());
        o.addProperty("communityId", st.communityId(r.user));
        o.addProperty("type", r.param("type"));
        o.addProperty("content", r.param("content"));
        o.addProperty("labelId", label.get("id").getAsInt());
        o.addProperty("label", State.str(label, "content"));
        JsonArray imgs = new JsonArray();
        for (String f : r.files.getOrDefault("files", new ArrayList<>())) {
            imgs.add(f);
        }
        o.add("imgs", imgs);
        o.add("reply", JsonNull.INSTANCE);
        o.addProperty("rowAddTime", State.now());
        st.list("opinions").add(o);
        return StubServer.ok("提交成功", JsonNull.INSTANCE);
    }

    /** The staff's reply to one of the user's feedbacks: content and time. */
    private static JsonObject opinionReply(State st, Req r) {
        JsonObject o = st.byId("opinions", r.intParam("id", 0));
        if (o == null || State.num(o, "userId") != r.userId()) {
            return StubServer.refused("反馈不存在");
        }
        if (State.str(o, "reply").isEmpty()) {
            return StubServer.refused("暂无回复");
        }
        JsonObject out = new JsonObject();
        out.addProperty("content", State.str(o, "reply"));
        out.addProperty("rowAddTime", State.str(o, "replyTime"));
        return StubServer.ok("", out);
    }

    // ---------------------------------------------------------------- coupons

    /** The user's coupons, used (isUse 1) or not (0), ten to a page unless rows says otherwise. */
    private static JsonObject coupons(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : st.objects("coupons")) {
            if (State.num(c, "userId") == r.userId() && State.num(c, "isUse") == r.intParam("isUse", 0)) {
                items.add(couponJson(st, c));
            }
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    private static JsonObject couponJson(State st, JsonObject c) {
        int id = c.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("bcid", String.valueOf(id));
        o.addProperty("title", State.str(c, "title"));
        o.addProperty("description", State.str(c, "price").endsWith("折") ? State.str(c, "price") : State.str(c, "price") + "元");
        o.addProperty("imgPath", st.url(State.str(c, "imgPath")));
        o.addProperty("start", State.str(c, "start") + " 00:00:00");
        o.addProperty("end", State.str(c, "end") + " 23:59:59");
        o.addProperty("serial", String.format("YHJ%08d", id));
        o.addProperty("isUse", State.num(c, "isUse"));
        return o;
    }

    /** The web page of an unused coupon: its title, value, dates and serial. */
    private static String couponPage(State st, Req r) {
        if (r.param("getType").equals("1")) {
            return HomeApi.offerCouponPage(st, r);   // an offer's coupon, from the enjoy list
        }
        JsonObject c = st.byId("coupons", r.intParam("id", 0));
        if (c == null) {
            return "<html><body><p>优惠券不存在</p></body></html>";
        }
        JsonObject o = couponJson(st, c);
        return "<html><head><meta charset=\"utf-8\"><title>" + State.str(o, "title") + "</title></head><body>"
                + "<h2>" + State.str(o, "title") + "</h2><p>" + State.str(o, "description") + "</p>"
                + "<p>有效期：" + State.str(o, "start") + " 至 " + State.str(o, "end") + "</p>"
                + "<p>券号：" + State.str(o, "serial") + "</p></body></html>";
    }

    // ---------------------------------------------------------------- notices and announcements

    private static int nextNoticeId(State st) {
        return Math.max(st.nextId("notifies"), st.nextId("userAnnouncements"));
    }

    /** The user's notices, newest first; type "kind:id:detail" names the screen a tap opens. */
    private static JsonObject notices(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject n : st.objects("notifies")) {
            if (State.num(n, "userId") != r.userId()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", n.get("id").getAsInt());
            o.addProperty("title", State.str(n, "title"));
            o.addProperty("type", n.has("type") ? State.str(n, "type") : "0:" + n.get("id").getAsInt() + ":0");
            o.addProperty("content", State.str(n, "content"));
            o.addProperty("detail", n.has("detail") ? State.str(n, "detail") : State.str(n, "content"));
            o.addProperty("imgPath", st.url(State.str(n, "imgPath")));
            o.addProperty("rowAddTime", State.str(n, "rowAddTime"));
            o.addProperty("rowUpdateTime", State.str(n, "rowAddTime"));
            o.addProperty("status", State.num(n, "isRead"));
            items.add(o);
        }
        State.newestFirst(items);
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    /** The community's activities still going on (status 1), newest first, in the notice list's shape. */
    private static JsonObject ongoingActivities(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : st.inCommunity("activities", st.communityId(r.user))) {
            if (State.num(a, "status") != 1) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", a.get("id").getAsInt());
            o.addProperty("title", State.str(a, "title"));
            o.addProperty("type", "8:" + a.get("id").getAsInt() + ":0");
            o.addProperty("content", State.str(a, "content"));
            o.addProperty("detail", State.str(a, "content"));
            o.addProperty("imgPath", st.url(State.str(a, "imgPath")));
            o.addProperty("rowAddTime", State.str(a, "rowAddTime"));
            o.addProperty("rowUpdateTime", State.str(a, "rowUpdateTime"));
            o.addProperty("status", State.num(a, "status"));
            items.add(o);
        }
        State.newestFirst(items);
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    /** The user's notices and announcements among the comma-separated ids. */
    private static List<JsonObject> ownMessages(State st, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : r.param("ids").split(",")) {
            for (String listName : new String[]{"notifies", "userAnnouncements"}) {
                for (JsonObject n : st.objects(listName)) {
                    if (n.get("id").getAsString().equals(id.trim()) && State.num(n, "userId") == r.userId()) {
                        out.add(n);
                    }
                }
            }
        }
        return out;
    }

    private static JsonObject readNotices(State st, Req r) {
        for (JsonObject n : ownMessages(st, r)) {
            n.addProperty("isRead", 1);
        }
        return StubServer.ok("已读", JsonNull.INSTANCE);
    }

    private static JsonObject deleteNotices(State st, Req r) {
        List<JsonObject> gone = ownMessages(st, r);
        if (gone.isEmpty()) {
            return StubServer.refused("消息不存在");
        }
        for (JsonObject n : gone) {
            st.list("notifies").remove(n);
            st.list("userAnnouncements").remove(n);
        }
        return StubServer.ok("删除成功", JsonNull.INSTANCE);
    }

    /**
     * Announcements sent to the user, newest first. announcementType 0 opens the community
     * announcement named in type ("1000:id:0", 1000 being the "good life" kind), 1 the web page
     * detailUrl.
     */
    private static JsonObject userAnnouncements(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : st.objects("userAnnouncements")) {
            if (State.num(a, "userId") != r.userId()) {
                continue;
            }
            JsonObject o = a.deepCopy();
            o.addProperty("imgPath", st.url(State.str(a, "imgPath")));
            o.addProperty("detailUrl", st.url(State.str(a, "detailUrl")));
            items.add(o);
        }
        State.newestFirst(items);
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    /** The web page of a "good life" announcement: /pages/goodlife?id=... */
    private static String goodLifePage(State st, Req r) {
        JsonObject a = st.byId("userAnnouncements", r.intParam("id", 0));
        if (a == null) {
            return "<html><body><p>内容不存在</p></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + State.str(a, "title") + "</title></head><body>"
                + "<h2>" + State.str(a, "title") + "</h2><p>" + State.str(a, "detail") + "</p></body></html>";
    }

    // ---------------------------------------------------------------- authorized accounts

    /** The rooms the user owns. */
    private static List<Integer> ownedRoomIds(JsonObject user) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("rooms")) {
            if (State.str(e.getAsJsonObject(), "type").equals(AccountApi.ROLES[1])) {
                out.add(e.getAsJsonObject().get("roomId").getAsInt());
            }
        }
        return out;
    }

    /**
     * Relatives and tenants in the owner's rooms (status 0, in use; id is the account's), then
     * the owner's codes not yet used (status 1; id is the code's).
     */
    private static JsonObject authorizedUsers(State st, Req r) {
        List<Integer> owned = ownedRoomIds(r.user);
        JsonArray out = new JsonArray();
        for (JsonObject u : st.objects("users")) {
            for (JsonElement e : u.getAsJsonArray("rooms")) {
                JsonObject link = e.getAsJsonObject();
                int roomId = link.get("roomId").getAsInt();
                if (!owned.contains(roomId) || State.str(link, "type").equals(AccountApi.ROLES[1])) {
                    continue;
                }
                JsonObject o = st.roomJson(roomId, State.str(link, "type"), false);
                o.addProperty("id", u.get("id").getAsInt());
                o.addProperty("nickname", State.str(u, "nickname"));
                o.addProperty("phone", State.str(u, "phone"));
                o.addProperty("headPortrait", st.url(State.str(u, "headPortrait")));
                o.addProperty("status", 0);
                o.addProperty("addTime", link.has("addTime") ? State.str(link, "addTime") : State.str(u, "rowAddTime"));
                out.add(o);
            }
        }
        for (JsonObject c : st.objects("authorizeCodes")) {
            if (State.num(c, "authorizeUserId") != r.userId() || State.num(c, "status") != 0
                    || State.str(c, "validTime").compareTo(State.now()) < 0) {
                continue;
            }
            int roomId = c.getAsJsonArray("roomIds").get(0).getAsInt();
            JsonObject o = st.roomJson(roomId, AccountApi.ROLES[c.get("type").getAsInt() + 1], false);
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("nickname", "授权码 " + State.str(c, "authorizeCode"));
            o.addProperty("phone", "");
            o.addProperty("headPortrait", "");
            o.addProperty("status", 1);
            o.addProperty("addTime", State.str(c, "rowAddTime"));
            out.add(o);
        }
        return StubServer.ok("", out);
    }

    /** The owner takes a relative's or tenant's room away (id: their account, roomId: the room). */
    private static JsonObject cancelAuthorized(State st, Req r) {
        int roomId = r.intParam("roomId", 0);
        if (!ownedRoomIds(r.user).contains(roomId)) {
            return StubServer.refused("只有业主可以注销该房间的账号");
        }
        JsonObject u = st.userById(r.intParam("id", 0));
        JsonObject link = u == null ? null : State.userRoom(u, roomId);
        if (link == null || State.str(link, "type").equals(AccountApi.ROLES[1])) {
            return StubServer.refused("该账号未被授权");
        }
        u.getAsJsonArray("rooms").remove(link);
        if (State.num(u, "currentRoomId") == roomId) {
            JsonObject first = State.currentUserRoom(u);
            if (first == null) {
                u.remove("currentRoomId");
            } else {
                u.addProperty("currentRoomId", first.get("roomId").getAsInt());
            }
        }
        return StubServer.ok("注销成功", JsonNull.INSTANCE);
    }
}
