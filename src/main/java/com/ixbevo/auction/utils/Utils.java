/*
 * Static helpers the app runs for the page: they report the build flavor as the channel, open pay
 * links in whatever app handles them, and start WeChat and QQ login and WeChat link sharing
 * through the SDK handles that AppApplication holds. Those handles must exist before the calls,
 * and nothing here waits for a reply.
 */
package com.ixbevo.auction.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ixbevo.auction.AppApplication;
import com.ixbevo.auction.BuildConfig;
import com.ixbevo.auction.R;
import com.ixbevo.auction.listener.BaseUiListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * What the page asks of the app: its channel, pay links, and WeChat and QQ sign-in and share.
 */
public class Utils {

    //途径: the channel this package was built for
    public static String getPackagerUrl(Context context) {
        // The Gradle product flavor, so each channel build reports its own name; context is not
        // used.
        return BuildConfig.FLAVOR;
    }

    public static void startAlipayActivity(Context context, String url) {
        startView(context, url);
    }

    public static void startWXActivity(Context context, String url) {
        startView(context, url);
    }

    private static void startView(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * If WeChat is not installed, only a console message is printed and no request is sent.
     */
    public static void wxLogin() {
        //判断是否安装微信客户端
        if (!AppApplication.mWxApi.isWXAppInstalled()) {
            //提醒用户没有安装微信客户端
            System.out.println("您还未安装微信客户端");
        }else {
            //发送授权登录信息
            SendAuth.Req req = new SendAuth.Req();
            //授权读取用户信息
            req.scope = "snsapi_userinfo";
            //自定义信息
            req.state = "diandi_wx_login";
            //向微信发送请求
            AppApplication.mWxApi.sendReq(req);
        }
    }

    /**
     * The scope asks for user info; the result reaches listener, which passes it on to its
     * ComeBackListener.
     */
    public static void qqLogin(Activity activity, BaseUiListener listener) {
        // Login is skipped silently if the application has not created mTencent.
        if (null != AppApplication.mTencent) {
            //开始授权登陆
            AppApplication.mTencent.login(activity, "get_user_info", listener);
        }
    }

    /**
     * Shares a link card to a WeChat chat session with the launcher icon as thumbnail; transaction
     * tags the request, and callers pass a timestamp.
     */
    public static void wxShare(Context context, String url, String title, String desc, String transaction) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The launcher icon is decoded on every call and recycled once encoded, so no bitmap is
        // kept.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        msg.thumbData = BitmapUtils.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        // WXSceneSession sends to a chat, not to the timeline or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Sent without checking that WeChat is installed, unlike wxLogin.
        AppApplication.mWxApi.sendReq(req);
    }
}
