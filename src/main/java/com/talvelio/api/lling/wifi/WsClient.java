/*
 * Adapts the Java-WebSocket client to a WebSocketListener: each callback logs under a tag the
 * static block disables, then forwards to the listener, and skips forwarding when the listener is
 * null.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.LogUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

public class WsClient extends WebSocketClient {

	private WebSocketListener listener = null;

	static {
		LogUtils.setTagEnabled("talveLioWSClient", false);
	}

	public WsClient(URI serverUri, WebSocketListener listener) {
		super(serverUri);

		this.listener = listener;
	}

	@Override
	public void onClose(int arg0, String arg1, boolean arg2) {
		LogUtils.logInfo("talveLioWSClient", "onClose");

		if (null != listener) {
			listener.onClose(arg0, arg1, arg2);
		}
	}

	@Override
	public void onOpen(ServerHandshake arg0) {
		LogUtils.logInfo("talveLioWSClient", "onOpen");

		if (null != listener) {
			listener.onOpen(arg0);
		}
	}

	@Override
	public void onError(Exception arg0) {
		LogUtils.logInfo("talveLioWSClient", "onError");

		if (null != listener) {
			listener.onError(arg0);
		}
	}

	@Override
	public void onMessage(String arg0) {
		LogUtils.logInfo("talveLioWSClient", "<#######################################>");
		LogUtils.logInfo("talveLioWSClient", "onMessage=***" + arg0);

		if (null != listener) {
			listener.onMessage(arg0);
		}
		
		LogUtils.logInfo("talveLioWSClient", "<#######################################>");
	}

	@Override
	public void onMessage(ByteBuffer bytes) {
		// Binary frames call the base handler first, then forward; unlike text messages, the
		// payload is not logged.
		super.onMessage(bytes);

		LogUtils.logInfo("talveLioWSClient", "<#######################################>");

		if (null != listener) {
			listener.onMessage(bytes);
		}
	}

}
