/*
 * Shows three buttons bound by ButterKnife: one for WeChat login, one for a WeChat share of a
 * fixed page with test title and text, and one for QQ login. On each resume it prints the stored
 * WeChat code status and error code from SharedPreferenceUtil.
 */
package com.ixbevo.auction.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbevo.auction.R;
import com.ixbevo.auction.base.BaseActivity;
import com.ixbevo.auction.listener.BaseUiListener;
import com.ixbevo.auction.listener.ComeBackListener;
import com.ixbevo.auction.utils.SharedPreferenceUtil;
import com.ixbevo.auction.utils.Utils;
import com.tencent.tauth.Tencent;

/**
 * Buttons here call the WeChat login, WeChat share and QQ login SDKs through Utils, as the page's
 * requests do; QQ results arrive in onBackToString.
 */
public class WelComeActivity extends BaseActivity implements ComeBackListener {
    /**
     * Recreated on each QQ login tap and passed to Tencent.onActivityResultData for request code
     * 11101.
     */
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
               // The last argument is the share transaction, made unique by the current time in
               // milliseconds.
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
        // Unlike the code, the error code is printed exactly as stored.
        System.out.println("errcode::::"+SharedPreferenceUtil.getRecordString("errWXCode"));
    }

    private void qqLogin() {
        mIUiListener = new BaseUiListener(this);
        Utils.qqLogin(this, mIUiListener);
    }

    public void wxLogin( ) {
        Utils.wxLogin();
    }

    public void wxFenxiang(String url,String title,String text,String transaction) {
        Utils.wxShare(this, url, title, text, transaction);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11101 is handed to the Tencent SDK; other results reach only the
        // superclass.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data,mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackToString(String str) {
        // Here a QQ result is only printed, not acted on.
        System.out.println("str:::::"+str);
    }
}
