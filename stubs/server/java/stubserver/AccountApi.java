// Stand-in for the app's server (which can't be had): account paths — SMS codes, authorization
// codes, register, log in and out, reset and change the password, the user's rooms.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Req;

final class AccountApi {

    /** Register types as RegistSureinfo sends them: 1 owner, 2 relative, 3 tenant. */
    static final String[] ROLES = {"", "业主", "家属", "租客"};

    private AccountApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/api/user/sendBerificationCode", false, r -> sendCode(st, r));
        s.route("/api/user/validateBerificationCode", false, r -> validateCode(st, r));
        s.route("/api/user/validateAuthorizeCode", false, r -> validateAuthorizeCode(st, r));
        s.route("/api/user/register", false, r -> registerUser(st, r));
        s.route("/api/user/userLogin", false, r -> login(st, r));
        s.route("/api/user/userLoginOut", true, r -> logout(st, r));
        // Type 1 (forgotten password, with an SMS code) needs no login; type 2 checks it itself.
        s.route("/api/user/changePassword", false, r -> changePassword(st, r));
        s.route("/api/user/getAuthorizeCode", true, r -> getAuthorizeCode(st, r));
        s.route("/api/user/getUserAllRooms", true, r -> allRooms(st, r));
    }

    /**
     * Type 1: an owner registering (the phone must be an owner's in the rooms' records); type 3: a
     * relative or tenant registering after an authorization code was checked; type 2: a forgotten
     * password (the phone must be registered).
     */
    private static JsonObject sendCode(State st, Req r) {
        String phone = r.param("phone");
        String type = r.param("type");
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            return StubServer.invalid("请输入正确的手机号");
        }
        boolean registered = st.userByPhone(phone) != null;
        if (type.equals("1") || type.equals("3")) {
            if (registered) {
                return StubServer.refused("该手机号已注册");
            }
            if (type.equals("1") && ownedRooms(st, phone).isEmpty()) {
                return StubServer.refused("该手机号不是业主登记的手机号");
            }
            if (type.equals("3") && (r.session == null || r.session.authorizeCode == null)) {
                return StubServer.refused("请先验证授权码");
            }
        } else if (type.equals("2")) {
            if (!registered) {
                return StubServer.refused("该手机号未注册");
            }
        } else {
            return StubServer.invalid("类型错误");
        }
        // The six-digit code is only kept in st.sms for validateCode, changePassword and
        // registerUser to check against. Nothing in this stub texts it to the phone, even though
        // the answer says it was sent; a real server for this call sends it by SMS.
        st.sms.put(phone, new State.Sms(st.digits(6), type));
        return StubServer.ok("验证码已发送", new JsonArray());
    }

    private static boolean codeMatches(State st, String phone, String code, String type) {
        State.Sms sms = st.sms.get(phone);
        return sms != null && sms.type.equals(type) && sms.code.equals(code);
    }

    /** On a right code the session remembers the phone; the answer lists the rooms it may take. */
    private static JsonObject validateCode(State st, Req r) {
        String phone = r.param("phone");
        String type = r.param("type");
        if (!codeMatches(st, phone, r.param("berificationCode"), type)) {
            return StubServer.invalid("验证码错误");
        }
        JsonArray rooms = new JsonArray();
        if (type.equals("1")) {
            for (JsonObject room : ownedRooms(st, phone)) {
                rooms.add(st.roomJson(room.get("id").getAsInt(), ROLES[1], false));
            }
        } else if (type.equals("3")) {
            if (r.session == null || r.session.authorizeCode == null) {
                return StubServer.refused("请先验证授权码");
            }
            JsonObject code = r.session.authorizeCode;
            for (JsonElement id : code.getAsJsonArray("roomIds")) {
                rooms.add(st.roomJson(id.getAsInt(), ROLES[code.get("type").getAsInt() + 1], false));
            }
        }
        State.Session session = r.session(st);
        session.verifiedPhone = phone;
        session.verifiedType = type;
        return StubServer.ok("验证成功", rooms);
    }

    /** Type "1" is a relative's code, "2" a tenant's, as the owner issued it. */
    private static JsonObject validateAuthorizeCode(State st, Req r) {
        String given = r.param("authorizeCode");
        if (given.isEmpty()) {
            return StubServer.invalid("请输入授权码");
        }
        for (JsonObject c : st.objects("authorizeCodes")) {
            if (!c.get("authorizeCode").getAsString().equalsIgnoreCase(given)) {
                continue;
            }
            if (State.num(c, "status") != 0) {
                return StubServer.refused("授权码已被使用");
            }
            if (State.str(c, "validTime").compareTo(State.now()) < 0) {
                return StubServer.refused("授权码已过期");
            }
            if (!c.get("type").getAsString().equals(r.param("type"))) {
                return StubServer.refused("授权码与所选身份不符");
            }
            r.session(st).authorizeCode = c;
            return StubServer.ok("授权码验证成功", JsonNull.INSTANCE);
        }
        return StubServer.invalid("授权码错误");
    }

    /** Registers the phone checked in this session with the rooms it may take. */
    private static JsonObject registerUser(State st, Req r) {
        State.Session session = r.session;
        if (session == null || session.verifiedPhone == null) {
            return StubServer.refused("请先验证手机号");
        }
        String phone = session.verifiedPhone;
        int type = r.intParam("type", 0);
        if (type < 1 || type > 3) {
            return StubServer.invalid("类型错误");
        }
        if (r.param("password").isEmpty() || r.param("nickname").isEmpty()) {
            return StubServer.invalid("请填写完整资料");
        }
        if (st.userByPhone(phone) != null) {
            return StubServer.refused("该手机号已注册");
        }
        List<Integer> allowed = new ArrayList<>();
        if (type == 1 && session.verifiedType.equals("1")) {
            for (JsonObject room : ownedRooms(st, phone)) {
                allowed.add(room.get("id").getAsInt());
            }
        } else if (type > 1 && session.verifiedType.equals("3") && session.authorizeCode != null
                && session.authorizeCode.get("type").getAsInt() + 1 == type) {
            for (JsonElement id : session.authorizeCode.getAsJsonArray("roomIds")) {
                allowed.add(id.getAsInt());
            }
        } else {
            return StubServer.refused("注册身份与验证信息不符");
        }
        JsonArray links = new JsonArray();
        for (String id : r.param("room_id").split(",")) {
            int roomId;
            try {
                roomId = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (!allowed.contains(roomId)) {
                return StubServer.refused("不能注册该房间");
            }
            JsonObject link = new JsonObject();
            link.addProperty("roomId", roomId);
            link.addProperty("type", ROLES[type]);
            links.add(link);
        }
        if (links.size() == 0) {
            return StubServer.invalid("请选择房间");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", st.nextId("users"));
        user.addProperty("phone", phone);
        user.addProperty("password", r.param("password"));
        user.addProperty("name", "");
        user.addProperty("nickname", r.param("nickname"));
        user.addProperty("sex", "");
        user.addProperty("headPortrait", "");
        user.addProperty("points", 0);
        user.addProperty("rowAddTime", State.now());
        user.add("rooms", links);
        user.addProperty("currentRoomId", links.get(0).getAsJsonObject().get("roomId").getAsInt());
        st.list("users").add(user);
        if (type > 1) {
            session.authorizeCode.addProperty("status", 1);
            session.authorizeCode.addProperty("rowUpdateTime", State.now());
        }
        st.sms.remove(phone);
        session.verifiedPhone = null;
        session.verifiedType = null;
        session.authorizeCode = null;
        JsonArray result = new JsonArray();
        for (JsonElement l : links) {
            int roomId = l.getAsJsonObject().get("roomId").getAsInt();
            result.add(st.roomJson(roomId, ROLES[type], roomId == user.get("currentRoomId").getAsInt()));
        }
        return StubServer.ok("注册成功", result);
    }

    /** Checks the password, starts a new session (Set-Cookie) and answers the user with the current room. */
    private static JsonObject login(State st, Req r) {
        String phone = r.param("phone");
        String password = r.param("password");
        if (phone.isEmpty() || password.isEmpty()) {
            return StubServer.invalid("请输入手机号和密码");
        }
        JsonObject user = st.userByPhone(phone);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return StubServer.invalid("手机号或密码错误");
        }
        JsonObject link = State.currentUserRoom(user);
        if (link == null) {
            return StubServer.refused("该账号没有认证的房间");
        }
        if (r.session != null) {
            st.sessions.remove(r.session.id);
        }
        State.Session session = st.newSession();
        session.userId = user.get("id").getAsInt();
        session.token = st.hex(32);
        r.setCookie = session.id;

        int userId = user.get("id").getAsInt();
        JsonObject room = st.byId("rooms", link.get("roomId").getAsInt());
        JsonObject current = new JsonObject();
        current.addProperty("id", room.get("id").getAsInt());
        current.addProperty("communityId", room.get("communityId").getAsInt());
        current.addProperty("building_name", State.str(room, "building_name"));
        current.addProperty("roomNo", State.str(room, "roomNo"));
        current.addProperty("unit", State.str(room, "unit"));
        current.addProperty("community_name", st.communityName(room.get("communityId").getAsInt()));
        current.addProperty("floor", State.str(room, "floor"));
        current.addProperty("appSplashImg", st.url(State.str(room, "appSplashImg")));

        JsonObject config = user.has("config") ? user.getAsJsonObject("config").deepCopy() : new JsonObject();
        config.addProperty("buserId", userId);
        for (String k : new String[]{"acceptPush", "acceptSound", "acceptVibration"}) {
            if (!config.has(k)) {
                config.addProperty(k, 1);
            }
        }
        config.addProperty("rowAddTime", State.str(user, "rowAddTime"));
        config.addProperty("rowUpdateTime", State.str(user, "rowAddTime"));

        JsonObject out = new JsonObject();
        out.addProperty("id", userId);
        out.addProperty("phone", phone);
        out.addProperty("name", State.str(user, "name"));
        out.addProperty("nickname", State.str(user, "nickname"));
        out.addProperty("headPortrait", st.url(State.str(user, "headPortrait")));
        out.addProperty("sex", State.str(user, "sex"));
        out.addProperty("rowAddTime", State.str(user, "rowAddTime"));
        out.add("currentRoom", current);
        out.add("config", config);
        out.addProperty("token", session.token);
        out.addProperty("hxaccountAndPassword", "xsj" + userId + ":hx" + phone);
        out.addProperty("type", link.get("type").getAsString());
        out.addProperty("status", 1);
        out.addProperty("notifyNotReadCount", st.unreadNotices(userId));
        return StubServer.ok("登录成功", out);
    }

    private static JsonObject logout(State st, Req r) {
        st.sessions.remove(r.session.id);
        return StubServer.ok("退出成功", JsonNull.INSTANCE);
    }

    /** Type 1: reset with the SMS code sent for a forgotten password; type 2: change, logged in, with the old one. */
    private static JsonObject changePassword(State st, Req r) {
        String password = r.param("password");
        if (password.isEmpty()) {
            return StubServer.invalid("请输入新密码");
        }
        if (r.param("type").equals("1")) {
            String phone = r.param("phone");
            JsonObject user = st.userByPhone(phone);
            if (user == null) {
                return StubServer.refused("该手机号未注册");
            }
            if (!codeMatches(st, phone, r.param("berificationCode"), "2")) {
                return StubServer.invalid("验证码错误");
            }
            st.sms.remove(phone);
            user.addProperty("password", password);
            return StubServer.ok("密码修改成功", JsonNull.INSTANCE);
        }
        if (r.param("type").equals("2")) {
            if (r.user == null) {
                return StubServer.envelope("PleaseLogin", "请先登录", JsonNull.INSTANCE);
            }
            if (!r.user.get("password").getAsString().equals(r.param("oldPassword"))) {
                return StubServer.invalid("原密码错误");
            }
            r.user.addProperty("password", password);
            return StubServer.ok("密码修改成功", JsonNull.INSTANCE);
        }
        return StubServer.invalid("类型错误");
    }

    /** roomids "12,15"; type "1" relative (several rooms), "2" tenant (one room). */
    private static JsonObject getAuthorizeCode(State st, Req r) {
        List<Integer> ids = new ArrayList<>();
        for (String id : r.param("roomids").split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        String error = authorizeError(st, r.user, r.param("type"), ids);
        if (error != null) {
            return StubServer.refused(error);
        }
        JsonObject code = st.newAuthorizeCode(r.user, r.param("type"), ids).deepCopy();
        code.remove("roomIds");
        return StubServer.ok("获取授权码成功", code);
    }

    /** Why this owner may not issue such a code, or null if they may. */
    static String authorizeError(State st, JsonObject owner, String type, List<Integer> roomIds) {
        if (!type.equals("1") && !type.equals("2")) {
            return "类型错误";
        }
        if (roomIds.isEmpty()) {
            return "请选择房间";
        }
        if (type.equals("2") && roomIds.size() > 1) {
            return "租客只能授权一个房间";
        }
        for (int id : roomIds) {
            JsonObject link = State.userRoom(owner, id);
            if (link == null || !link.get("type").getAsString().equals(ROLES[1])) {
                return "只有业主可以授权该房间";
            }
        }
        return null;
    }

    private static JsonObject allRooms(State st, Req r) {
        JsonObject current = State.currentUserRoom(r.user);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.user.getAsJsonArray("rooms")) {
            JsonObject link = e.getAsJsonObject();
            int roomId = link.get("roomId").getAsInt();
            JsonObject room = st.roomJson(roomId, link.get("type").getAsString(), link == current);
            room.addProperty("phone", r.user.get("phone").getAsString());
            room.addProperty("nickname", State.str(r.user, "nickname"));
            // The room's owner: a relative or tenant sees who authorized them.
            for (JsonObject u : st.objects("users")) {
                JsonObject l = State.userRoom(u, roomId);
                if (l != null && l.get("type").getAsString().equals(ROLES[1])) {
                    room.addProperty("authorizeUserNickname", State.str(u, "nickname"));
                    room.addProperty("authorizeUserPhone", State.str(u, "phone"));
                }
            }
            out.add(room);
        }
        return StubServer.ok("", out);
    }

    /** Rooms whose records name this phone as the owner's. */
    private static List<JsonObject> ownedRooms(State st, String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : st.objects("rooms")) {
            if (State.str(room, "ownerPhone").equals(phone)) {
                out.add(room);
            }
        }
        return out;
    }
}
