package com.ixbevo.auction.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbevo.auction.AppApplication;
import com.ixbevo.auction.R;
import com.ixbevo.auction.base.BaseActivity;
import com.ixbevo.auction.listener.BaseUiListener;
import com.ixbevo.auction.listener.ComeBackListener;
import com.ixbevo.auction.utils.BitmapUtils;
import com.ixbevo.auction.utils.SharedPreferenceUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

/**
 * Buttons here call the WeChat login, WeChat share and QQ login SDKs directly; QQ results arrive
 * in onBackToString.
 */
public class WelComeActivity extends BaseActivity implements ComeBackListener {
    BaseUiListener mIUiListener;
    @BindView(R.id.bt_wx)
    Button bt_wx;
    @BindView(R.id.bt_wxfx)
    Button bt_wxfx;
    @BindView(R.id.bt_qq)
    Button bt_qq;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_welcome);
        ButterKnife.bind(this);
        bt_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLogin();
            }
        });
        bt_wxfx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               wxFenxiang("http://m.auction.example:8080/56app/index.html#/home","微信分享测试标题","微信分享测试",""+System.currentTimeMillis());
            }
        });
        bt_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqLogin();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 授权码不写入日志，只记录是否已收到
        System.out.println("code::::"+(TextUtils.isEmpty(SharedPreferenceUtil.getRecordString("wxCode")) ? "none" : "received"));
        System.out.println("errcode::::"+SharedPreferenceUtil.getRecordString("errWXCode"));
    }

    private void qqLogin() {
        // A new listener per attempt, also handed to the SDK in onActivityResult.
        mIUiListener = new BaseUiListener(this);
        // Login is skipped silently if the application has not created mTencent.
        if (null != AppApplication.mTencent) {
            //开始授权登陆
            AppApplication.mTencent.login(this, "get_user_info", mIUiListener);
        }
    }
    /**
     * If WeChat is not installed, only a console message is printed and no request is sent.
     */
    public void wxLogin( ) {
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
     * Shares a link card to a WeChat chat session with the launcher icon as thumbnail; transaction
     * tags the request, and callers pass a timestamp.
     */
    public void wxFenxiang(String url,String title,String text,String transaction) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        msg.thumbData = BitmapUtils.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        AppApplication.mWxApi.sendReq(req);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11101 goes to the Tencent SDK; mIUiListener is set only in qqLogin, so
        // it is null if that never ran.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data,mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackToString(String str) {
        System.out.println("str:::::"+str);
    }
}
