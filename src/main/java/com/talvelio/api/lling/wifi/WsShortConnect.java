/*
 * Runs a one-shot WebSocket exchange on its own thread: connect, send one payload, wait for a
 * reply or error, then close. The URL, payload and listener are fixed at construction.
 * WsClientListener shares running, client and payload with this class, so it can send on open and
 * end the wait.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.LogUtils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * WS短连接客户端管理类
 */
public class WsShortConnect implements Runnable {

    static {
        // 日志
        LogUtils.setTagEnabled("WSShortConnectManager", true);
    }

    /**
     * 数据帧
     */
    byte[] payload;

    /**
     * WS服务监听地址
     */
    private String url;

    /**
     * 运行状态
     */
    boolean running = true;

    /**
     * ws客户端
     */
    WsClient client = null;
    /**
     * 接收监听器
     */
    WebSocketListener listener = null;

    /**
     * 构造函数
     *
     * @param url      - WS服务地址
     * @param payload  - 数据帧载荷<br/>
     * @param listener - 接收监听器<br/>
     */
    public WsShortConnect(byte[] payload, String url, WebSocketListener listener) {
        this.url = url;
        this.payload = payload;
        this.listener = listener;
    }

    /**
     * 启动数据包发送客户端
     */
    public void start2() {
        // Each call starts a new thread named LLING_WS running run, so start2 returns at once.
        Thread thread = new Thread(this, "LLING_WS");
        thread.start();
    }

    @Override
    public void run() {
        try {
            client = new WsClient(new URI(url), new WsClientListener(this));
            // After connecting, the loop polls running every 500 ms until WsClientListener clears
            // it after a reply or an error.
            client.connect();
            // 此处主要用于等待接收数据包
            while (running) Thread.sleep(500);
            // 此处用于结束网络连接操作
            client.close();
        } catch (NullPointerException e) {
            LogUtils.logError("WSShortConnectManager", e.getMessage());
        } catch (URISyntaxException e) {
            // Only a malformed URL reaches the listener as an error; any other failure, including
            // an interrupted sleep, is only logged.
            listener.onError(e);
        } catch (Exception e) {
            LogUtils.logError("WSShortConnectManager", e.getMessage());
        } catch (Throwable e) {
            LogUtils.logError("WSShortConnectManager", e.getMessage());
        }
    }
}
