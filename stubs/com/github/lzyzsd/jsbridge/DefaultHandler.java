package com.github.lzyzsd.jsbridge;

/** Stands in for the JsBridge library: takes messages sent under no registered name and answers them empty. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
