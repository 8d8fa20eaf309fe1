package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for the TalkingData analytics SDK, whose service is not here: it logs what it is given
 * when LOG_ON is set, and sends nothing.
 */
public class TCAgent {
    public static boolean LOG_ON = false;

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void setReportUncaughtExceptions(boolean report) {
        log("reportUncaughtExceptions " + report);
    }

    public static void onPageStart(Context context, String page) {
        log("onPageStart " + page);
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    private static void log(String message) {
        if (LOG_ON) {
            Log.i("TCAgent", message);
        }
    }
}
