// Stand-in for the shrunk Java-WebSocket server handshake (a.a.e.h) in the door SDK's vendor jar: a copy of the served org.java_websocket one.
package a.a.e;

import org.java_websocket.handshake.HandshakeImpl1Server;
import org.java_websocket.handshake.ServerHandshake;

import java.util.Iterator;

/**
 * The server's answer to the opening handshake: status line, header fields and content.
 */
public class h extends HandshakeImpl1Server {

    public h(ServerHandshake from) {
        setHttpStatus(from.getHttpStatus());
        setHttpStatusMessage(from.getHttpStatusMessage());
        for (Iterator<String> it = from.iterateHttpFields(); it.hasNext(); ) {
            String field = it.next();
            put(field, from.getFieldValue(field));
        }
        setContent(from.getContent());
    }
}
