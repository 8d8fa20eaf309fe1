/*
 * Hosts the bundled web app in a BridgeWebView and answers the page's native requests. On first
 * launch, a four-page welcome ViewPager covers the web view until the last page is tapped. Each
 * onResume sends the package URL to the page and registers four handlers through WebViewUtils.
 * onReceiveValue acts on those requests by name, and callBack returns login results to the page.
 */
package com.ixbevo.auction.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ixbevo.auction.R;
import com.ixbevo.auction.adapter.WelComeViewAdapter;
import com.ixbevo.auction.base.BaseActivity;
import com.ixbevo.auction.listener.BaseUiListener;
import com.ixbevo.auction.listener.ComeBackListener;
import com.ixbevo.auction.utils.SharedPreferenceUtil;
import com.ixbevo.auction.utils.Utils;
import com.ixbevo.auction.utils.WebViewUtils;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements WebViewUtils.WebViewInterface,ComeBackListener {

    private static String url="file:///android_asset/dist/index.html";
    /**
     * Public and static so code outside this activity can store a WeChat login response. onResume
     * forwards it when it is non-empty, and callBack clears it, so each response is sent only
     * once.
     */
    public static String wxLoginRsp = "";
    /**
     * Created in setViewpager; onCreate needs it right after that call for setWebView.
     */
    private WebViewUtils utils;
    @BindView(R.id.webview)
    BridgeWebView webView;

    /**
     * Replaced on every qqLogin request and passed to Tencent.onActivityResultData, so a result
     * reaches the listener of the latest login.
     */
    BaseUiListener mIUiListener;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<View> views;
    private View view1,view2,view3,view4;
    private LinearLayout ll_click;
    private ValueCallback<Uri> mUploadMessage;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setViewpager();
        // Works only because setViewpager has already created utils; reversing these two calls
        // would leave utils null.
        utils.setWebView(MainActivity.this,url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        callTuJing();
        callWxLogin();
        callQQLogin();
        callWxShare();
        callClipBoard();
        // An empty string means no WeChat login response is pending.
        if(!TextUtils.isEmpty(wxLoginRsp)){
            callBack("wxLogin",utils.getFunction(),wxLoginRsp);
        }
    }

    //注册微信登录方法
    private void callWxLogin() {
        utils.registerHandler("wxLogin");
    }

    private void callQQLogin() {

        utils.registerHandler("qqLogin");
    }

    //调用functionInJs方法传递地址
    private void callTuJing(){
        //call js
        utils.callHandler("functionInJs", Utils.getPackagerUrl(this));
    }

    private void callClipBoard(){
        utils.registerHandler("clipBoard");
    }

    private void callWxShare(){
        utils.registerHandler("wxShare");
    }

    /**
     * The isShowWelCome flag defaults to true. On first launch it is stored as false and the pager
     * is left as laid out. On later launches the pager is hidden and the web view shown at once.
     * This method also creates utils.
     */
    private void setViewpager() {
        boolean isShow = SharedPreferenceUtil.getRecordBoolean("isShowWelCome",true);
        if (isShow){
            SharedPreferenceUtil.setRecordBoolean("isShowWelCome",false);
        }else {
            viewPager.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        utils = new WebViewUtils(this,webView);

        views = new ArrayList<>();

        LayoutInflater inflater = getLayoutInflater();
        view1 = inflater.inflate(R.layout.view1,null);
        view2 = inflater.inflate(R.layout.view2,null);
        view3 = inflater.inflate(R.layout.view3,null);
        view4 = inflater.inflate(R.layout.view4,null);
        ll_click = view4.findViewById(R.id.ll_click);

        // Tapping ll_click on the last welcome page hides the pager, shows the web view and
        // reloads the page.
        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });


        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        WelComeViewAdapter adapter = new WelComeViewAdapter(views);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web view's history first; the activity handles it only when no history is
        // left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() ) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void callBack(String method, CallBackFunction function, String value) {
        switch (method){
            case "wxLogin":
                wxLoginRsp="";
                function.onCallBack(value);
                break;
            case "qqLogin":
                if(!TextUtils.isEmpty(value)){
                    function.onCallBack(value);
                }
                break;
        }
    }



    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11101 is handed to the Tencent SDK with mIUiListener.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data,mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReceiveValue(String method,String value) {
        switch (method){
            case "wxLogin":
                Utils.wxLogin();
                break;
            case "qqLogin":
                mIUiListener = new BaseUiListener(this);
                Utils.qqLogin(this,mIUiListener);
                break;
            case "wxShare":
                try {
                    JSONObject obj = new JSONObject(value);
                    String shareUrl = obj.getString("params");
                    String title = "啪啪竞拍好友邀请";
                    String desc = "啪啪竞拍很好玩，最新的0元拍购物模式，赶快注册下载吧";
                    // Transaction tag made unique by the current time in milliseconds, for example
                    // papajingpai_12345.
                    String path = "papajingpai_"+System.currentTimeMillis();
                    Utils.wxShare(this,shareUrl,title,desc,path);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "clipBoard":
                try {
                    JSONObject obj = new JSONObject(value);
                    String shareUrl = obj.getString("params");
                    // 得到剪贴板管理器
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(shareUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits after the try block, so the toast appears whether or not the copy
                // succeeded.
                Toast.makeText(this, "链接已复制", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBackToString(String str) {
        if(utils.getFunction()!=null){
            callBack("qqLogin",utils.getFunction(),str);
        }
    }
}
