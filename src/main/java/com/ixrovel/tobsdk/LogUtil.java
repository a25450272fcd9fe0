/*
 * Static pass-throughs to android.util.Log; unlike BleLogger there is no suppression flag, so
 * every call logs.
 */
package com.ixrovel.tobsdk;

import android.util.Log;

public class LogUtil {
	public static void error(String TAG, String msg) {
		Log.e(TAG, msg);
	}

	public static void info(String TAG, String msg) {
		Log.i(TAG, msg);
	}

	public static void debug(String TAG, String msg) {
		Log.d(TAG, msg);
	}

	public static void warn(String TAG, String msg) {
		Log.w(TAG, msg);
	}

}
