package com.github.lzyzsd.jsbridge;

/** Stands in for the JsBridge library: takes the answer to a message. */
public interface CallBackFunction {
    void onCallBack(String data);
}
