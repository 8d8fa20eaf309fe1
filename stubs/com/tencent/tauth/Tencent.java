package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stands in for the QQ SDK, a sign-in service that is not here. login starts QQ's sign-in screen
 * for a result under request code 11101; onActivityResultData hands that result to the listener:
 * the JSON of its "response" extra, or a cancel. It signs nobody in by itself.
 */
public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored here, unlike the QQ SDK, which uses it to set itself up.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.open.login").setPackage("com.tencent.mobileqq")
                .putExtra("appid", appId).putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
            return 0;
        } catch (ActivityNotFoundException e) {
            // Without QQ this stub only reports an error, while the QQ SDK can fall back to a web
            // sign-in.
            listener.onError(new UiError(-1, "QQ is not installed"));
            return -1;
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra("response")));
        } catch (Exception e) {
            listener.onError(new UiError(-4, String.valueOf(e)));
        }
        return true;
    }
}
