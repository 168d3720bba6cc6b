// Stand-in for the Easemob chat SDK (not served by any registry): login state and conversations in memory; deliverMessage is the way in for received messages.
// The chat server is the app's stand-in server (at url.WPConfig.kBASEURL): after login this polls it for the messages queued
// for the account, hands it the messages sent (queued there for their receiver), and hears there when the account logs in on
// another device (error -1014).
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMEventListener> eventListeners = new ArrayList<EMEventListener>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private volatile String currentUser = null;
    /** This device, as the chat server tells devices apart. */
    private final String device = UUID.randomUUID().toString();
    private volatile Thread poller;
    /** Sent messages not yet handed to the chat server: receiver, text, attributes as JSON. */
    private final List<String[]> outbox = new ArrayList<String[]>();

    public static EMChatManager getInstance() {
        return instance;
    }

    String getCurrentUser() {
        return currentUser;
    }

    /**
     * The chat server keeps no passwords, so the login always succeeds: the user becomes the
     * current one, the connection listeners hear onConnected and the callback onSuccess.
     */
    public synchronized void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        startPolling(username);
        for (EMConnectionListener listener : copy(connectionListeners)) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    /**
     * Ends the session and drops its conversations.
     */
    public synchronized void logout() {
        currentUser = null;
        poller = null;
        conversations.clear();
        synchronized (outbox) {
            outbox.clear();
        }
    }

    /**
     * Registers this device for the account with the chat server, then every half second hands it
     * the messages sent since, in order, and asks it for the account's queued messages, delivered
     * on the main thread. When the server says the account is now on another device, the
     * connection listeners hear onDisconnected(-1014) and polling stops.
     */
    private void startPolling(final String account) {
        final Handler main = new Handler(Looper.getMainLooper());
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread me = Thread.currentThread();
                try {
                    call("login", account);
                    while (poller == me) {
                        for (String[] sent : takeOutbox()) {
                            call("send", sent[0], "from", account, "text", sent[1], "attributes", sent[2]);
                        }
                        final JSONObject answer = call("poll", account);
                        if (answer != null && answer.optBoolean("conflict")) {
                            poller = null;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (EMConnectionListener listener : copy(connectionListeners)) {
                                        listener.onDisconnected(-1014);
                                    }
                                }
                            });
                            return;
                        }
                        JSONArray messages = answer == null ? new JSONArray() : answer.optJSONArray("messages");
                        for (int i = 0; messages != null && i < messages.length(); i++) {
                            final JSONObject m = messages.getJSONObject(i);
                            final Map<String, String> attributes = new HashMap<String, String>();
                            JSONObject attrs = m.optJSONObject("attributes");
                            for (Iterator<String> k = attrs == null ? new ArrayList<String>().iterator() : attrs.keys(); k.hasNext(); ) {
                                String key = k.next();
                                attributes.put(key, attrs.getString(key));
                            }
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (account.equals(currentUser)) {
                                        deliverMessage(m.optString("from"), m.optString("text"), attributes);
                                    }
                                }
                            });
                        }
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                    // No chat server reachable: the session stays local.
                }
            }
        }, "chat-poll");
        poller.setDaemon(true);
        poller.start();
    }

    private List<String[]> takeOutbox() {
        synchronized (outbox) {
            List<String[]> sent = new ArrayList<String[]>(outbox);
            outbox.clear();
            return sent;
        }
    }

    /** Asks the chat server; more holds further parameters as name, value, name, value... */
    private JSONObject call(String what, String account, String... more) throws Exception {
        StringBuilder query = new StringBuilder("?account=").append(URLEncoder.encode(account, "UTF-8")).append("&device=").append(device);
        for (int i = 0; i + 1 < more.length; i += 2) {
            query.append('&').append(more[i]).append('=').append(URLEncoder.encode(more[i + 1], "UTF-8"));
        }
        URL address = new URL(url.WPConfig.kBASEURL + "/easemob/" + what + query);
        HttpURLConnection connection = (HttpURLConnection) address.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        synchronized (connectionListeners) {
            connectionListeners.add(listener);
        }
    }

    /**
     * A listener registered twice still hears each event once.
     */
    public void registerEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            if (!eventListeners.contains(listener)) {
                eventListeners.add(listener);
            }
        }
    }

    /**
     * Xiaomi push settings; there is no push service here, so they are not used.
     */
    public void setMipushConfig(String appId, String appKey) {
    }

    /**
     * All conversations by user name. The table is the live one.
     */
    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /**
     * The conversation with username, made empty on first use.
     */
    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    /**
     * Conversations live only in memory, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    /**
     * A text message from a user arrives for the logged-in account: it goes into the conversation
     * with from (unread), and every registered event listener gets EventNewMessage with it, on the
     * calling thread. Returns the message, or null when nobody is logged in (then nothing is kept).
     */
    public EMMessage deliverMessage(String from, String text, Map<String, String> attributes) {
        if (currentUser == null) {
            return null;
        }
        EMMessage message = new EMMessage(from, new TextMessageBody(text), attributes);
        getConversation(from).addMessage(message);
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
        for (EMEventListener listener : copy(eventListeners)) {
            listener.onEvent(event);
        }
        return message;
    }

    /**
     * Sends a text message from the logged-in account to the user to, with string attributes: it
     * joins the conversation with to (from the logged-in account) and goes to the chat server at
     * the next poll. Returns the message, or null when nobody is logged in (then nothing is sent).
     */
    public EMMessage sendTextMessage(String to, String text, Map<String, String> attributes) {
        if (currentUser == null) {
            return null;
        }
        EMMessage message = new EMMessage(currentUser, new TextMessageBody(text), attributes);
        getConversation(to).addMessage(message);
        synchronized (outbox) {
            outbox.add(new String[]{to, text, new JSONObject(attributes).toString()});
        }
        return message;
    }

    private static <T> List<T> copy(List<T> list) {
        synchronized (list) {
            return new ArrayList<T>(list);
        }
    }
}
