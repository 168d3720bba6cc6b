// Stand-in for the Easemob chat SDK (not served by any registry): login state and conversations in memory; deliverMessage is the way in for received messages.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMEventListener> eventListeners = new ArrayList<EMEventListener>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private volatile String currentUser = null;

    public static EMChatManager getInstance() {
        return instance;
    }

    String getCurrentUser() {
        return currentUser;
    }

    /**
     * There is no chat server to ask, so the login always succeeds: the user becomes the
     * current one, the connection listeners hear onConnected and the callback onSuccess.
     */
    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        for (EMConnectionListener listener : copy(connectionListeners)) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    /**
     * Ends the session and drops its conversations.
     */
    public void logout() {
        currentUser = null;
        conversations.clear();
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

    private static <T> List<T> copy(List<T> list) {
        synchronized (list) {
            return new ArrayList<T>(list);
        }
    }
}
