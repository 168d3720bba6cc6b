// Stand-in for the Easemob chat SDK (not served by any registry): the messages exchanged with one user, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The messages in the order they arrived. The list is the conversation's own.
     */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /**
     * The newest message, or null when there is none.
     */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Messages not yet read. Nothing marks a message read here, so every message kept counts.
     */
    public synchronized int getUnreadMsgCount() {
        return messages.size();
    }

    public synchronized void removeMessage(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                messages.remove(i);
                return;
            }
        }
    }

    /**
     * Older messages than startMsgId that are stored but not yet in getAllMessages(). Every
     * message is kept in memory, so there are never any.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }
}
