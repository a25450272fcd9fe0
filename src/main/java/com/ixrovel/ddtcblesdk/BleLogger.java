/*
 * Process-wide warning and error logger: getInstance lazily creates one shared instance, which
 * starts suppressed, so nothing reaches android.util.Log until setLogSuppressed(false) is called.
 * Instances made with the public constructor keep their own separate flag.
 */
package com.ixrovel.ddtcblesdk;

import android.util.Log;

/**
 * 日志功能
 */

public class BleLogger {

    private static BleLogger instance;
    private Boolean logSuppressed;

    public BleLogger(){
        logSuppressed = true;
    }

    public static BleLogger getInstance() {
        if (instance == null) {
            instance = new BleLogger();
        }
        return instance;
    }

    public void setLogSuppressed(Boolean logSuppressed) {
        this.logSuppressed = logSuppressed;
    }

    public void warn(String tag, String msg) {
        if (!logSuppressed) {
            Log.w(tag, msg);
        }
    }

    public void error(String tag, String msg) {
        if (!logSuppressed) {
            Log.e(tag, msg);
        }
    }

}
