/*
 * Static shortcuts that write a message to Android's log at debug, error, warning or info level
 * under one fixed tag.
 */
package com.renrozo.custom;

import android.util.Log;

public class LogM {
    public static void d(String log) {
        Log.d("log_tag", log);
    }

    public static void e(String log) {
        Log.e("log_tag", log);
    }

    public static void w(String log) {
        Log.w("log_tag", log);
    }

    public static void i(String log) {
        Log.i("log_tag", log);
    }
}
