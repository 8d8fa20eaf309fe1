/*
 * Adapts the QQ SDK's IUiListener callbacks: a completed login hands response.toString() to the
 * ComeBackListener given at construction, while errors and cancels only go to standard output.
 */
package com.ixbevo.auction.listener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Passes a completed QQ sign-in's response text to the ComeBackListener; an error or a cancel is
 * printed.
 */
public class BaseUiListener implements IUiListener {
    private ComeBackListener listener;

    public BaseUiListener(ComeBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Object response) {
        // The listener is required here; a null one throws on the first completion.
        listener.onBackToString(response.toString());
    }

    @Override
    public void onError(UiError uiError) {
        System.out.println("QQ登录失败: " + uiError.errorCode + " " + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        System.out.println("QQ登录取消");
    }
}
