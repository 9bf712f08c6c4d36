/*
 * Thin wrappers over android.util.Log. Each one writes its message at the matching level under the
 * single tag MiliLog, so one log filter catches them all.
 */
package com.pritatec.sdk;

import android.util.Log;

public class MiliLog {
    public static final String TAG = "MiliLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
