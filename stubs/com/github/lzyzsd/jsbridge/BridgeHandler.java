package com.github.lzyzsd.jsbridge;

/** Stands in for the JsBridge library: handles a message that the page sent under a name. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
