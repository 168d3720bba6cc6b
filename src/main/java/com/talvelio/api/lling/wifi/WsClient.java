package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.LogUtils;

import java.net.URI;
import java.nio.ByteBuffer;

/**
 * Logs each callback, then forwards it to the listener. With a null listener the callbacks are
 * only logged.
 */
public class WsClient extends a.a.a.a_2 {

	private WebSocketListener listener = null;

	static {
		LogUtils.setTagEnabled("talveLioWSClient", false);
	}

	public WsClient(URI serverUri, WebSocketListener listener) {
		super(serverUri);

		this.listener = listener;
	}

	@Override
	public void a(int arg0, String arg1, boolean arg2) {
		LogUtils.logInfo("talveLioWSClient", "onClose");

		if (null != listener) {
			listener.onClose(arg0, arg1, arg2);
		}
	}

	@Override
	public void a(a.a.e.h arg0) {
		LogUtils.logInfo("talveLioWSClient", "onOpen");

		if (null != listener) {
			listener.onOpen(arg0);
		}
	}

	@Override
	public void a(Exception arg0) {
		LogUtils.logInfo("talveLioWSClient", "onError");

		if (null != listener) {
			listener.onError(arg0);
		}
	}

	@Override
	public void a(String arg0) {
		LogUtils.logInfo("talveLioWSClient", "<#######################################>");
		LogUtils.logInfo("talveLioWSClient", "onMessage=***" + arg0);

		if (null != listener) {
			listener.onMessage(arg0);
		}
		
		LogUtils.logInfo("talveLioWSClient", "<#######################################>");
	}

	@Override
	public void a(ByteBuffer bytes) {
		// Runs the superclass handling before logging and forwarding the buffer.
		super.a(bytes);

		LogUtils.logInfo("talveLioWSClient", "<#######################################>");

		if (null != listener) {
			listener.onMessage(bytes);
		}
	}

}
