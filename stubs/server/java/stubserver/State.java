// Stand-in for the app's server (which can't be had): the in-memory state, seeded from one JSON
// file, with the lookups the path handlers share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Everything the server knows. The seed's top-level arrays (communities, rooms, users,
 * authorizeCodes, appMenus, banners, announcements, activities, posts, coupons, notifies...) are
 * kept as Gson objects and changed in place; sessions, SMS codes and stored files sit beside them.
 */
final class State {

    /** An SMS code "sent" to a phone, with the type of the request that asked for it. */
    static final class Sms {
        final String code;
        final String type;

        Sms(String code, String type) {
            this.code = code;
            this.type = type;
        }
    }

    /** A cookie session: a logged-in user, or the checks passed on the way to registering. */
    static final class Session {
        final String id;
        Integer userId;
        String token;
        /** Phone whose SMS code was checked, and the type it was checked for. */
        String verifiedPhone;
        String verifiedType;
        /** The authorization code checked before a relative or tenant registers. */
        JsonObject authorizeCode;

        Session(String id) {
            this.id = id;
        }
    }

    final JsonObject data;
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** Files served under /clientAPI/files/, by name. */
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new SecureRandom();
    String baseUrl;

    private State(JsonObject data) {
        this.data = data;
    }

    static State load(String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        State s = new State(JsonParser.parseString(text).getAsJsonObject());
        s.drawSeedImages(s.data);
        return s;
    }

    /** A plain placeholder picture for every "/files/..." name the seed refers to. */
    private void drawSeedImages(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                drawSeedImages(en.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                drawSeedImages(x);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/files/")) {
            String name = e.getAsString().substring("/files/".length());
            BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(name, out.toByteArray());
        }
    }

    // ---------------------------------------------------------------- lookups

    /** A top-level list of the state, made empty if the seed has none. */
    JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    List<JsonObject> objects(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject byId(String listName, int id) {
        for (JsonObject o : objects(listName)) {
            if (o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    int nextId(String listName) {
        int max = 0;
        for (JsonObject o : objects(listName)) {
            max = Math.max(max, o.get("id").getAsInt());
        }
        return max + 1;
    }

    JsonObject userById(int id) {
        return byId("users", id);
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : objects("users")) {
            if (u.get("phone").getAsString().equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user's room link {roomId, type} for the room, or null. */
    static JsonObject userRoom(JsonObject user, int roomId) {
        for (JsonElement e : user.getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("roomId").getAsInt() == roomId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's current room link: the one named by currentRoomId, else the first. */
    static JsonObject currentUserRoom(JsonObject user) {
        JsonArray rooms = user.getAsJsonArray("rooms");
        if (user.has("currentRoomId")) {
            JsonObject r = userRoom(user, user.get("currentRoomId").getAsInt());
            if (r != null) {
                return r;
            }
        }
        return rooms.size() == 0 ? null : rooms.get(0).getAsJsonObject();
    }

    /** Community id of the user's current room (0 without a room). */
    int communityId(JsonObject user) {
        JsonObject link = currentUserRoom(user);
        return link == null ? 0 : byId("rooms", link.get("roomId").getAsInt()).get("communityId").getAsInt();
    }

    int unreadNotices(int userId) {
        int n = 0;
        for (JsonObject o : objects("notifies")) {
            if (num(o, "userId") == userId && num(o, "isRead") == 0) {
                n++;
            }
        }
        return n;
    }

    String communityName(int communityId) {
        JsonObject c = byId("communities", communityId);
        return c == null ? "" : c.get("name").getAsString();
    }

    /** Objects of a list that belong to the community (those without communityId belong to all). */
    List<JsonObject> inCommunity(String listName, int communityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : objects(listName)) {
            if (!o.has("communityId") || o.get("communityId").getAsInt() == communityId) {
                out.add(o);
            }
        }
        return out;
    }

    /** Sorts newest first by rowAddTime ("yyyy-MM-dd HH:mm:ss" sorts as text). */
    static void newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> str(b, "rowAddTime").compareTo(str(a, "rowAddTime")));
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    /** A stored path ("/files/x.png") as a URL the app can load; full URLs and "" stay as they are. */
    String url(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? (path == null ? "" : path) : baseUrl + path;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String inDays(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    Session newSession() {
        Session s = new Session(hex(32));
        sessions.put(s.id, s);
        return s;
    }

    // ---------------------------------------------------------------- shared shapes and changes

    /**
     * A room in the shape of UserModel.User: id is the room id (the register and authorization
     * screens send it back as room_id / roomids).
     */
    JsonObject roomJson(int roomId, String role, boolean current) {
        JsonObject r = byId("rooms", roomId);
        String community = communityName(r.get("communityId").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("id", roomId);
        o.addProperty("roomId", roomId);
        o.addProperty("communityId", r.get("communityId").getAsInt());
        o.addProperty("community_name", community);
        o.addProperty("building_name", str(r, "building_name"));
        o.addProperty("unit", str(r, "unit"));
        o.addProperty("floor", str(r, "floor"));
        o.addProperty("roomNo", str(r, "roomNo"));
        o.addProperty("address", community + str(r, "building_name") + "栋" + str(r, "unit") + "单元" + str(r, "roomNo"));
        o.addProperty("appSplashImg", url(str(r, "appSplashImg")));
        o.addProperty("type", role);
        o.addProperty("status", 1);
        o.addProperty("isCurrent", current ? 1 : 0);
        return o;
    }

    /** Stores a new authorization code by this owner for these rooms; valid for one day. */
    JsonObject newAuthorizeCode(JsonObject owner, String type, List<Integer> roomIds) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("authorizeCodes"));
        c.addProperty("authorizeUserId", owner.get("id").getAsInt());
        c.addProperty("type", type);
        c.addProperty("authorizeCode", digits(6));
        JsonArray rooms = new JsonArray();
        for (int id : roomIds) {
            rooms.add(id);
        }
        c.add("roomIds", rooms);
        c.addProperty("validTime", inDays(1));
        c.addProperty("status", 0);
        c.addProperty("rowAddTime", now());
        c.addProperty("rowUpdateTime", now());
        list("authorizeCodes").add(c);
        return c;
    }
}
