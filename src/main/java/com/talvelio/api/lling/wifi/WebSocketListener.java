package com.talvelio.api.lling.wifi;

import org.java_websocket.handshake.ServerHandshake;

import java.nio.ByteBuffer;

/**
 * Events for one WebSocket exchange. WsClientListener receives them first: it sends the payload on
 * open, stops the wait loop on a message or error, then forwards each event to the next listener.
 */
public interface WebSocketListener {
    /**
     * Called after closeConnection has been called.
     * <p/>
     */
    void onClose(int code, String reason, boolean remote);

    /**
     * called after an opening handshake has been performed and the given websocket is ready to be written on.
     */
    void onOpen(ServerHandshake handshake);

    /**
     * Called when errors occurs. If an error causes the websocket connection to fail {@link #onClose(int, String, boolean)} will be called additionally.<br>
     * This method will be called primarily because of IO or protocol errors.<br>
     * If the given exception is an RuntimeException that probably means that you encountered a bug.<br>
     */
    void onError(Exception ex);

    /**
     * Callback for string messages received from the remote host
     *
     * @see #onMessage(ByteBuffer)
     */
    void onMessage(String message);

    /**
     * Callback for binary messages received from the remote host *
     *
     * @see #onMessage(String)
     */
    void onMessage(ByteBuffer message);

}
