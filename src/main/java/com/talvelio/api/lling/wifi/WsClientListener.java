/*
 * Adapts WebSocket client events for WsShortConnect, logging each one and forwarding it to the
 * connection's listener when one is set. On open it sends the stored payload. A message of either
 * kind, or an error, clears running, so the polling loop in WsShortConnect ends and closes the
 * client.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.LogUtils;

import org.java_websocket.handshake.ServerHandshake;

import java.nio.ByteBuffer;

class WsClientListener implements WebSocketListener {
    final WsShortConnect manager;

    WsClientListener(WsShortConnect manager) {
        this.manager = manager;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtils.logInfo("WSShortConnectManager", "onClose");
        if (manager.listener != null) {
            manager.listener.onClose(code, reason, remote);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        LogUtils.logInfo("WSShortConnectManager", "onOpen");
        // The payload goes out before the listener's onOpen, so the single command is sent as soon
        // as the handshake completes.
        manager.client.send(manager.payload);
        if (manager.listener != null) {
            manager.listener.onOpen(handshake);
        }
    }

    @Override
    public void onError(Exception ex) {
        LogUtils.logInfo("WSShortConnectManager", "onError");
        LogUtils.logError("WSShortConnectManager", ex.getMessage());
        ex.printStackTrace();
        // The listener hears the error before running is cleared and the client is closed, so
        // OpenDoorV2Callback's retry logic runs first.
        if (manager.listener != null) {
            manager.listener.onError(ex);
        }
        // 结束运行状态
        manager.running = false;
        // 此处用于结束网络连接操作
        try {
            // client.close() also runs after the wait loop in WsShortConnect, so on error it is called
            // twice. Exceptions here are only logged.
            manager.client.close();
        } catch (Exception e) {
            LogUtils.logInfo("WSShortConnectManager", "onError:" + e.getMessage());
        }
    }

    @Override
    public void onMessage(String message) {
        LogUtils.logInfo("WSShortConnectManager", "onMessage");
        // The listener gets the reply first; clearing running afterwards lets the polling loop
        // exit and close the connection.
        if (manager.listener != null) {
            manager.listener.onMessage(message);
        }
        // 结束运行状态
        manager.running = false;
    }

    @Override
    public void onMessage(ByteBuffer message) {
        LogUtils.logInfo("WSShortConnectManager", "onMessage");
        if (manager.listener != null) {
            manager.listener.onMessage(message);
        }
        // 结束运行状态
        manager.running = false;
    }
}
