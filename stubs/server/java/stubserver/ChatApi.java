// Stand-in for the app's server (which can't be had), its chat side: the chat service's message
// queue per account (read by the chat stand-in in stubs/java/com/easemob, which also queues there
// the messages the app sends), the device each account is logged in on, and the app's
// /api/test/testhx, which queues an "admin" push to an account.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Req;

final class ChatApi {
    /** Messages waiting for each chat account, oldest first. */
    private final Map<String, List<JsonObject>> queues = new HashMap<>();
    /** The device each chat account last logged in on. */
    private final Map<String, String> devices = new HashMap<>();

    static ChatApi register(StubServer s) {
        ChatApi chat = new ChatApi();
        s.route("/easemob/login", false, r -> {
            chat.devices.put(r.param("account"), r.param("device"));
            return new JsonObject();
        });
        s.route("/easemob/poll", false, chat::poll);
        s.route("/easemob/send", false, r -> {
            chat.queue(r.param("account"), r.param("from"), r.param("text"), JsonParser.parseString(r.param("attributes")).getAsJsonObject());
            return new JsonObject();
        });
        s.route("/api/test/testhx", true, r -> {
            chat.queue(r.param("account"), "admin", "您有一条新消息", r.param("type"), "");
            return StubServer.ok("已发送", null);
        });
        return chat;
    }

    /** The account's queued messages, handed over once; or conflict when another device took the account. */
    private JsonObject poll(Req r) {
        JsonObject out = new JsonObject();
        String account = r.param("account");
        if (devices.containsKey(account) && !r.param("device").equals(devices.get(account))) {
            out.addProperty("conflict", true);
            return out;
        }
        JsonArray messages = new JsonArray();
        List<JsonObject> queue = queues.remove(account);
        if (queue != null) {
            queue.forEach(messages::add);
        }
        out.add("messages", messages);
        return out;
    }

    /** Queues a text message for the account, with the push attributes "type" and "extra" the app reads. */
    void queue(String account, String from, String text, String type, String extra) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("type", type);
        attributes.addProperty("extra", extra);
        queue(account, from, text, attributes);
    }

    /** Queues a text message for the account, with its string attributes. */
    void queue(String account, String from, String text, JsonObject attributes) {
        JsonObject m = new JsonObject();
        m.addProperty("from", from);
        m.addProperty("text", text);
        m.add("attributes", attributes);
        queues.computeIfAbsent(account, k -> new ArrayList<>()).add(m);
    }

    /** Copies of the messages waiting for the account, oldest first. */
    List<JsonObject> queued(String account) {
        List<JsonObject> out = new ArrayList<>();
        queues.getOrDefault(account, new ArrayList<>()).forEach(m -> out.add(m.deepCopy()));
        return out;
    }

    /** Another device logs in to the account: the one logged in before is told at its next poll. */
    void loginElsewhere(String account) {
        devices.put(account, "another-device");
    }
}
