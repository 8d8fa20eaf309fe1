package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the JsBridge library: a WebView that passes named messages between the app and
 * the page. The page sends yy:// URLs; the app reaches the page through loadUrl("javascript:...").
 * Messages for the page wait until the bridge is in the page.
 */
public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";
    private static final String SCRIPT = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},n=0,d;function s(m){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='yy://'+encodeURIComponent(JSON.stringify(m));document.body.appendChild(f);"
            + "setTimeout(function(){f.remove()},0)}"
            + "window.WebViewJavascriptBridge={init:function(f){d=f},registerHandler:function(k,f){h[k]=f},"
            + "callHandler:function(k,v,f){var i='js_'+(++n);c[i]=f;s({handlerName:k,data:v,callbackId:i})},"
            + "_handle:function(j){var m=JSON.parse(j);if(m.responseId){var f=c[m.responseId];f&&f(m.responseData);return}"
            + "var g=(m.handlerName?h[m.handlerName]:d)||function(){};"
            + "g(m.data,function(r){s({responseId:m.callbackId,responseData:r})})}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'))})()";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /**
     * This starts as null, so a message with an unregistered name throws unless a default was set;
     * the library starts with a default handler that answers with fixed text.
     */
    private BridgeHandler defaultHandler;
    private List<String> waiting = new ArrayList<>();
    private int uniqueId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, String data, CallBackFunction callBack) {
        String id = "java_" + (++uniqueId);
        callbacks.put(id, callBack);
        post(message("handlerName", name, "data", data, "callbackId", id));
    }

    public void send(String data, CallBackFunction callBack) {
        callHandler(null, data, callBack);
    }

    void handleMessage(String url) {
        try {
            JSONObject m = new JSONObject(Uri.decode(url.substring(SCHEME.length())));
            String responseId = m.optString("responseId", null);
            if (responseId != null) {
                CallBackFunction callBack = callbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(m.optString("responseData", null));
                }
                return;
            }
            String callbackId = m.optString("callbackId", null);
            BridgeHandler handler = handlers.get(m.optString("handlerName"));
            (handler != null ? handler : defaultHandler).handler(m.optString("data", null), data -> {
                if (callbackId != null) {
                    post(message("responseId", callbackId, "responseData", data));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void pageStarted() {
        if (waiting == null) {
            waiting = new ArrayList<>();
        }
    }

    void pageFinished() {
        loadUrl(SCRIPT);
        List<String> queued = waiting;
        waiting = null;
        if (queued != null) {
            for (String js : queued) {
                loadUrl(js);
            }
        }
    }

    private void post(String json) {
        String js = "javascript:WebViewJavascriptBridge._handle(" + JSONObject.quote(json) + ")";
        if (waiting != null) {
            waiting.add(js);
        } else {
            loadUrl(js);
        }
    }

    private static String message(String... pairs) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                m.put(pairs[i], pairs[i + 1]);
            }
        }
        return new JSONObject(m).toString();
    }
}
