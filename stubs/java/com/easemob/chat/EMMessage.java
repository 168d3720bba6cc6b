// Stand-in for the Easemob chat SDK (not served by any registry): a received message with its sender, time, body and string attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    private final String msgId = UUID.randomUUID().toString();
    private final String from;
    private final long msgTime = System.currentTimeMillis();
    private final MessageBody body;
    private final Map<String, String> attributes = new HashMap<String, String>();

    EMMessage(String from, MessageBody body, Map<String, String> attributes) {
        this.from = from;
        this.body = body;
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public MessageBody getBody() {
        return body;
    }

    /**
     * The attribute's value, or defaultValue when the message has none of that name.
     */
    public String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value == null ? defaultValue : value;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", body:" + body + ", attributes:" + attributes + "}";
    }
}
