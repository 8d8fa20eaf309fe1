/*
 * Reads and writes flags and strings in the private preferences file named record, fetched from
 * the application context on every call.
 */
package com.ixbevo.auction.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbevo.auction.AppApplication;

/**
 * The app's records, kept in one preferences file.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences records() {
        return AppApplication.getContext().getSharedPreferences("record", Context.MODE_PRIVATE);
    }

    public static boolean getRecordBoolean(String key, boolean defValue) {
        return records().getBoolean(key, defValue);
    }

    public static void setRecordBoolean(String key, boolean value) {
        // apply saves in the background, but a read right after it already sees the new value.
        records().edit().putBoolean(key, value).apply();
    }

    public static String getRecordString(String key) {
        // A missing key gives the empty string rather than null.
        return records().getString(key, "");
    }

    public static void setRecordString(String key, String value) {
        records().edit().putString(key, value).apply();
    }
}
