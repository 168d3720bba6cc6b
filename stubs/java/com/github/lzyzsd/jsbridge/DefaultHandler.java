// Stand-in for lzyzsd JsBridge's DefaultHandler (not served by any registry): answers page messages that name no
// registered handler.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    /**
     * Nothing on this side handles the message, so the page gets an empty answer.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
