// Stand-in for lzyzsd JsBridge's BridgeWebView (not served by any registry): a WebView whose page and Java code call
// each other's handlers by name and get answers back, through a JavaScript interface and a small bridge script.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    /**
     * The page side: window.WebViewJavascriptBridge with registerHandler(name, fn(data, answer)),
     * callHandler(name, data, fn(answer)), send(data, fn(answer)) and init(fn) for messages that
     * name no handler; a "WebViewJavascriptBridgeReady" event fires on the document once it is set.
     */
    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null;"
            + "function text(d){return d==null?null:(typeof d=='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(cb){id='cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + "AndroidBridge.call(name,text(data),id);},"
            + "send:function(data,cb){this.callHandler(null,data,cb);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;"
            + "if(h)h(m.data,function(answer){if(m.callbackId)AndroidBridge.response(m.callbackId,text(answer));});}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Messages for the page wait here until the loaded page has the bridge script.
     */
    private final List<String> waitingMessages = new ArrayList<>();
    private boolean pageReady;
    private long uniqueId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Handles page messages that name no handler, or one not registered.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Calls the handler the page registered under handlerName; callBack gets the page's answer.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String message = "{\"handlerName\":" + quote(handlerName) + ",\"data\":" + quote(data);
        if (callBack != null) {
            String callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, callBack);
            message += ",\"callbackId\":" + quote(callbackId);
        }
        dispatch(message + "}");
    }

    /**
     * A call from the page (WebViewJavascriptBridge.callHandler or send): runs the handler
     * registered under handlerName, or the default handler, and sends its answer back to the page
     * under callbackId.
     */
    public void handlePageCall(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlerName != null ? handlers.get(handlerName) : null;
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId != null && callbackId.length() > 0) {
                    dispatch("{\"responseId\":" + quote(callbackId) + ",\"responseData\":" + quote(answer) + "}");
                }
            }
        });
    }

    /**
     * The page's answer to a callHandler call from this side.
     */
    public void handlePageResponse(String responseId, String data) {
        CallBackFunction callBack = responseCallbacks.remove(responseId);
        if (callBack != null) {
            callBack.onCallBack(data);
        }
    }

    void onPageStarting() {
        pageReady = false;
    }

    void onPageLoaded() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        pageReady = true;
        for (String message : waitingMessages) {
            dispatch(message);
        }
        waitingMessages.clear();
    }

    private void dispatch(String message) {
        if (!pageReady) {
            waitingMessages.add(message);
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    private static String quote(String s) {
        return s == null ? "null" : JSONObject.quote(s);
    }

    /**
     * Called by the bridge script on the page's own thread; the work moves to the UI thread.
     */
    private class PageInterface {
        @JavascriptInterface
        public void call(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    handlePageCall(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String responseId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    handlePageResponse(responseId, data);
                }
            });
        }
    }
}
