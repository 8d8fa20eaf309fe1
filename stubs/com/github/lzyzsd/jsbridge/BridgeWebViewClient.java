package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Stands in for the JsBridge library: hands yy:// messages to the BridgeWebView and puts the bridge into each page. */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith(BridgeWebView.SCHEME)) {
            return false;
        }
        webView.handleMessage(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.pageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.pageFinished();
    }
}
