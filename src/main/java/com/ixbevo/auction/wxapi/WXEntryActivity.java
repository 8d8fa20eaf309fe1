/*
 * Receives the WeChat SDK's result after a login or share request and saves it for the rest of the
 * app. onCreate passes the launching intent to AppApplication.mWxApi, which calls onResp with the
 * result. Each handled outcome saves a value through SharedPreferenceUtil or
 * MainActivity.wxLoginRsp, then closes the activity.
 */
package com.ixbevo.auction.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.ixbevo.auction.AppApplication;
import com.ixbevo.auction.ui.MainActivity;
import com.ixbevo.auction.utils.SharedPreferenceUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Compared with baseResp.getType() to tell login results from share results.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;    //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2;    //分享

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        System.out.println("错误码 : "+baseResp.errCode);
        switch( baseResp.errCode ){
            // A denial or cancellation saves the error code as text under "errWXCode"; for
            // example, a cancel code of -2 is stored as "-2".
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //授权失败
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if(RETURN_MSG_TYPE_SHARE == baseResp.getType()){
                    System.out.println("分享失败");
                }else{
                    System.out.println("登录失败");
                }
                SharedPreferenceUtil.setRecordString("errWXCode", "" + baseResp.errCode);
                WXEntryActivity.this.finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:   //登录
                        // The full response is saved as JSON, and the auth code is saved under
                        // "wxCode"; the cast expects a type-1 result to be a SendAuth.Resp.
                        MainActivity.wxLoginRsp = new Gson().toJson(baseResp);
                        SharedPreferenceUtil.setRecordString("wxCode", ((SendAuth.Resp) baseResp).code);
                        WXEntryActivity.this.finish();
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        System.out.println("微信分享成功");
                        WXEntryActivity.this.finish();
                        break;
                }
                break;
        }
    }
}
