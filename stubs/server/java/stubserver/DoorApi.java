// Stand-in for the app's server (which can't be had): door keys — the keys of the doors a user's
// rooms lead through, in the form the door SDK's protocol stand-in reads back.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Req;

final class DoorApi {

    private DoorApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/api/user/getUserLingLingKey", true, r -> lingLingKey(st, r));
    }

    /**
     * The user's door keys, as LingLingKey reads them. A key is the upper-case hex of its JSON
     * text (regcode = the user's phone, effecDate = now + validDays in ms, the door's FID, SN,
     * mac, Wi-Fi and Bluetooth names); encryptStr lists the keys and regcode the accounts, each
     * joined by ",". Where the current room's building has readers that take the server's own
     * code (serverQrBuildings), the answer is type 2 and encryptStr is that code: the hex of
     * "phone,FID|...,start,end,3,phone,0|", valid for interval seconds.
     */
    private static JsonObject lingLingKey(State st, Req r) {
        List<JsonObject> doors = doorsOf(st, r.user);
        if (doors.isEmpty()) {
            return StubServer.refused("您还没有可通行的门禁");
        }
        JsonObject settings = st.data.getAsJsonObject("doorKeySettings");
        int interval = State.num(settings, "interval");
        String phone = State.str(r.user, "phone");
        long now = System.currentTimeMillis();
        JsonObject key = new JsonObject();
        key.addProperty("interval", interval);
        key.addProperty("regcode", phone);
        if (serverQr(st, settings, r.user)) {
            StringBuilder text = new StringBuilder(phone).append(",");
            for (JsonObject d : doors) {
                text.append(State.str(d, "FID")).append("|");
            }
            text.append(",").append(now).append(",").append(now + interval * 1000L)
                    .append(",3,").append(phone).append(",0|");
            key.addProperty("type", 2);
            key.addProperty("encryptStr", hex(text.toString()));
            return StubServer.ok("", key);
        }
        long effecDate = now + State.num(settings, "validDays") * 86400000L;
        List<String> keys = new ArrayList<>();
        for (JsonObject d : doors) {
            JsonObject k = new JsonObject();
            k.addProperty("regcode", phone);
            k.addProperty("effecDate", effecDate);
            for (String f : new String[]{"FID", "SN", "mac", "defaultMac", "wifiSsid", "wifiPassword",
                    "bluetoochName", "bluetoochPassword"}) {
                k.addProperty(f, State.str(d, f));
            }
            keys.add(hex(k.toString()));
        }
        key.addProperty("type", 1);
        key.addProperty("encryptStr", String.join(",", keys));
        return StubServer.ok("", key);
    }

    /**
     * The doors the user's rooms lead through, in door order: those of the room's community whose
     * building (and unit) is empty (gates) or the room's own.
     */
    static List<JsonObject> doorsOf(State st, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : st.objects("doors")) {
            for (JsonElement e : user.getAsJsonArray("rooms")) {
                JsonObject room = st.byId("rooms", e.getAsJsonObject().get("roomId").getAsInt());
                if (room != null && State.num(room, "communityId") == State.num(d, "communityId")
                        && (State.str(d, "building_name").isEmpty()
                        || State.str(d, "building_name").equals(State.str(room, "building_name"))
                        && (State.str(d, "unit").isEmpty() || State.str(d, "unit").equals(State.str(room, "unit"))))) {
                    out.add(d);
                    break;
                }
            }
        }
        return out;
    }

    /** Whether the building of the user's current room is one whose readers take the server's code. */
    private static boolean serverQr(State st, JsonObject settings, JsonObject user) {
        JsonObject link = State.currentUserRoom(user);
        JsonObject room = link == null ? null : st.byId("rooms", link.get("roomId").getAsInt());
        if (room == null) {
            return false;
        }
        for (JsonElement e : settings.getAsJsonArray("serverQrBuildings")) {
            JsonObject b = e.getAsJsonObject();
            if (State.num(b, "communityId") == State.num(room, "communityId")
                    && State.str(b, "building_name").equals(State.str(room, "building_name"))) {
                return true;
            }
        }
        return false;
    }

    /** The UTF-8 bytes of the text in upper-case hex. */
    static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
