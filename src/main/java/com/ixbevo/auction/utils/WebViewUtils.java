/*
 * Wraps a JsBridge BridgeWebView so the host activity can set it up, load a page and exchange
 * named messages with the page's JavaScript through a WebViewInterface listener. setWebView must
 * run first: it sets cookie, storage and cache options, installs a client that routes each
 * navigation, then loads the start URL. registerHandler, callHandler and sendData all pass
 * incoming JavaScript data to onReceiveValue. registerHandler also keeps the latest reply callback
 * in the function field, which getFunction returns for later answers.
 */
package com.ixbevo.auction.utils;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ixbevo.auction.TalkingDataHTML;
import com.ixbevo.auction.ui.MainActivity;
import com.tendcloud.tenddata.TCAgent;

public class WebViewUtils {

    private BridgeWebView webView;
    private WebViewInterface webViewInterface;

    /**
     * Returns the reply callback from the latest JavaScript call to a registered handler, or null
     * until one has arrived.
     */
    public CallBackFunction getFunction() {
        return function;
    }

    private CallBackFunction  function;

    public WebViewUtils(WebViewInterface webViewInterface,BridgeWebView webView) {
        this.webView = webView;
        this.webViewInterface = webViewInterface;
    }

    /**
     * Implemented by the host: callBack receives the reply function so the host can answer the
     * page, and onReceiveValue receives the raw data, with an empty method name for sendData
     * replies.
     */
    public interface WebViewInterface {
         void  callBack(String method,CallBackFunction function, String data);

         void  onReceiveValue(String method, String data);
    }

    public void  setWebView(final MainActivity context, String URL) {

        CookieManager cookieManager = CookieManager.getInstance();
        // From Lollipop, third-party cookies are allowed per WebView; on older versions only the
        // global cookie switch is set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            cookieManager.setAcceptThirdPartyCookies(webView,true);
        }else{
            cookieManager.setAcceptCookie(true);
        }
        String cacheDirPath = context.getCacheDir().getAbsolutePath()+"/webViewCache ";
             WebSettings webSettings = webView.getSettings();
             webSettings.setAllowFileAccess(false);
             webSettings.setAllowFileAccessFromFileURLs(true);
             webSettings.setDomStorageEnabled(true);
             webSettings.setAppCacheEnabled(true);
             webSettings.setAppCachePath(cacheDirPath);
             webSettings.setDatabaseEnabled(true);
             webSettings.setJavaScriptEnabled(true);
             // When online, the normal cache rules apply; when offline, cached pages are used even
             // if stale, with the network as the fallback.
             if (NetWorkUtil.isNetworkAvailable(context.getApplicationContext())) {
                 webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
             } else {
                 webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
             }
        // Messages the page sends without a handler name go to DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebViewClient(new BridgeWebViewClient(webView){
             @Override
             public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

             }

             @Override
             public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                 // setWebViewFlag runs on every finished page; only URLs ending in "/index.html"
                 // also report a page start to TCAgent.
                 view.loadUrl("javascript:setWebViewFlag()");
                 if(url!=null&&url.endsWith("/index.html")){
                     TCAgent.onPageStart(context,"index.html");
                 }

             }

             @Override
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                    try{
                        TalkingDataHTML.GetInstance().execute(context, url, view);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
               // Checks run in order, so a URL containing "platformapi/startapp" is caught here on
               // any version, while one with "platformapi" and "startapp" apart is only matched
               // above API 23.
               if(url.contains("platformapi/startapp")){
                   Utils.startAlipayActivity(context,url);
               } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi")&&url.contains("startapp")) {
                    Utils.startAlipayActivity(context, url);
                } else if(url.startsWith("weixin://wap/pay?")) {
                  Utils.startWXActivity(context,url);
                }else if(url.startsWith("yy://")){
                   // bridge messages are handled by the base client
               }else {
                   // Any other URL is loaded in this same WebView instead of leaving the app.
                   WebViewUtils.this.webView.loadUrl(url);
               }
                return true;
            }
        });
        webView.loadUrl(URL);

    }

    /**
     * Each call first passes the data to onReceiveValue, then gives the reply function to callBack
     * with empty data, and stores it so it can be fetched later through getFunction.
     */
    public void registerHandler(final String method){
        webView.registerHandler(method, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                webViewInterface.onReceiveValue(method, data);
                webViewInterface.callBack(method,function, "");
                WebViewUtils.this.function = function;

            }
        });

    }
    /**
     * Calls the named JavaScript handler; its reply comes back to onReceiveValue under the same
     * method name.
     */
    public void callHandler(final String method, String data){
        webView.callHandler(method, data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                System.out.println("data::::" + data);
                webViewInterface.onReceiveValue(method, data);
            }
        });
    }
    /**
     * Sends to the page's default handler; the reply reaches onReceiveValue with an empty method
     * name.
     */
    public void sendData(String data){
        webView.send(data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                webViewInterface.onReceiveValue("", data);
            }
        });
    }
}
