package com.tencent.tauth;

/** Stands in for the QQ SDK's sign-in listener. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
