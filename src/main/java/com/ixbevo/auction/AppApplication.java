/*
 * Sets up process-wide state when the app starts: it keeps the Application as a static context and
 * creates the WeChat and QQ SDK handles in public static fields so any screen can use them. It
 * then starts TCAgent analytics with crash reporting.
 */
package com.ixbevo.auction;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;

public class AppApplication extends Application {
    /**
     * Assigned only in onCreate, so getContext and getAppContext return null until the Application
     * has started.
     */
    private static Context context;
    public static IWXAPI mWxApi = null;
    public static Tencent mTencent = null;
    private String WXAPP_ID = "YOUR_WX_APP_ID";
    private String QQAPP_ID = "YOUR_QQ_APP_ID";

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registToWX();
        initTalkingData();
        //注册QQ
        registToQQ();
    }


    public static  Context getAppContext(){
        return context;
    }

    private void registToQQ() {
        mTencent = Tencent.createInstance(QQAPP_ID,this);
    }

    private void registToWX() {

        mWxApi= WXAPIFactory.createWXAPI(this,WXAPP_ID,false);

        //将应用的appId注册到微信 后续需调用登录
        mWxApi.registerApp(WXAPP_ID);
    }

    private void initTalkingData() {
        TCAgent.LOG_ON=true;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
    }
}
