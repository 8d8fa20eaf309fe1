package com.ixbevo.auction.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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

    public static void wxLogin() {
        if (!AppApplication.mWxApi.isWXAppInstalled()) {
            System.out.println("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        AppApplication.mWxApi.sendReq(req);
    }

    public static void qqLogin(Activity activity, BaseUiListener listener) {
        if (null != AppApplication.mTencent) {
            AppApplication.mTencent.login(activity, "get_user_info", listener);
        }
    }

    /**
     * Shares a link card to a WeChat chat session with the launcher icon as thumbnail.
     */
    public static void wxShare(Context context, String url, String title, String desc, String transaction) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = BitmapUtils.bmpToByteArray(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        AppApplication.mWxApi.sendReq(req);
    }
}
