// Stand-in for lzyzsd JsBridge's BridgeHandler (not served by any registry): Java code the page calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /**
     * data is what the page sent; function.onCallBack(answer) hands the answer back to the page.
     */
    void handler(String data, CallBackFunction function);
}
