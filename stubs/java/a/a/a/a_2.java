// Stand-in for the shrunk Java-WebSocket client (a.a.a.a) in the door SDK's vendor jar: the served org.java_websocket client under the SDK's names.
package a.a.a;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

/**
 * c() connects, e() closes, a(byte[]) sends; the client's events arrive at the a(...) methods:
 * a(h) open, a(String) and a(ByteBuffer) messages, a(int, String, boolean) close, a(Exception) error.
 */
public abstract class a_2 extends WebSocketClient {

    public a_2(URI serverUri) {
        super(serverUri);
    }

    public void c() {
        connect();
    }

    public void e() {
        close();
    }

    public void a(byte[] data) {
        send(data);
    }

    public abstract void a(a.a.e.h handshake);

    public abstract void a(String message);

    /**
     * Binary messages are ignored unless a subclass takes them.
     */
    public void a(ByteBuffer bytes) {
    }

    public abstract void a(int code, String reason, boolean remote);

    public abstract void a(Exception ex);

    @Override
    public final void onOpen(ServerHandshake handshake) {
        a(new a.a.e.h(handshake));
    }

    @Override
    public final void onMessage(String message) {
        a(message);
    }

    @Override
    public final void onMessage(ByteBuffer bytes) {
        a(bytes);
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {
        a(code, reason, remote);
    }

    @Override
    public final void onError(Exception ex) {
        a(ex);
    }
}
