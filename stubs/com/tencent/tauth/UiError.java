package com.tencent.tauth;

/** Stands in for the QQ SDK's sign-in error. */
public class UiError {
    public final int errorCode;
    public final String errorMessage;

    /**
     * The QQ SDK's error also carries an errorDetail, which this stub lacks.
     */
    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
