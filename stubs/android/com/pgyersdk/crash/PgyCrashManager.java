// Stand-in for Pgyer's PgyCrashManager: only the members this app calls.
package com.pgyersdk.crash;

import android.util.Log;

/**
 * Records crashes: register installs a handler that logs every uncaught exception and then, unless
 * told to ignore it, passes it on to the handler that was there before.
 */
public final class PgyCrashManager {
    private static final String TAG = "PgyCrashManager";
    private static volatile boolean ignoreDefaultHandler;

    private PgyCrashManager() {
    }

    public static void register() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CrashHandler) return;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
    }

    /** With true, a crash is only recorded and the previous handler is not called. */
    public static void setIsIgnoreDefaultHander(boolean ignore) {
        ignoreDefaultHandler = ignore;
    }

    public static void reportCaughtException(Exception e) {
        if (e != null) Log.w(TAG, "caught exception reported", e);
    }

    private static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            Log.e(TAG, "crash in thread " + thread.getName(), e);
            if (!ignoreDefaultHandler && previous != null) previous.uncaughtException(thread, e);
        }
    }
}
