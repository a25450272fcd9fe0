/*
 * Routes tag and message pairs to android.util.Log at the matching level, each of the five methods
 * checking one shared switch first.
 */
package com.solbevex.member.bull.android_bull_member.jpush;

import android.util.Log;

public class Logger {
    /**
     * Setting this false silences every level at once without touching any call site.
     */
    private static final boolean LOG_ENABLE = true;

    public static void i(String tag, String message){
        if (LOG_ENABLE) {
            Log.i(tag, message);
        }
    }

    public static void v(String tag, String message){
        if (LOG_ENABLE) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag, String message){
        if (LOG_ENABLE) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message){
        if (LOG_ENABLE) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message){
        if (LOG_ENABLE) {
            Log.e(tag, message);
        }
    }
}
