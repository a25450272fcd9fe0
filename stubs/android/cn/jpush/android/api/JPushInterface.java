// Stand-in for JPush's JPushInterface: only the members this app calls, plus deliverMessage to push a message.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;

/**
 * Keeps the alias the app registers and hands pushed messages to the app the way the push service
 * does: as a broadcast with the JPush action and extras, addressed to the app's own package.
 */
public final class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPushInterface";
    private static volatile boolean debug;
    private static volatile boolean initialized;
    private static volatile String alias;

    private JPushInterface() {
    }

    public static void init(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
        initialized = true;
        if (debug) Log.d(TAG, "init " + context.getPackageName());
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Stores the alias and reports the result to the callback on the main thread, as the service does. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        if (context == null) throw new IllegalArgumentException("context is null");
        final int code = initialized ? 0 : 6001;
        if (code == 0) alias = newAlias;
        if (debug) Log.d(TAG, "setAlias " + newAlias + " -> " + code);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.gotResult(code, newAlias, Collections.<String>emptySet()));
        }
    }

    /** The alias last accepted by setAlias, or null. */
    public static String getAlias() {
        return alias;
    }

    /**
     * Delivers a custom message to the app as the push service would: broadcasts
     * ACTION_MESSAGE_RECEIVED to the app's package with EXTRA_MESSAGE and, when given, the JSON
     * EXTRA_EXTRA.
     */
    public static void deliverMessage(Context context, String message, String extraJson) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        if (extraJson != null) intent.putExtra(EXTRA_EXTRA, extraJson);
        if (debug) Log.d(TAG, "deliverMessage " + message + " " + extraJson);
        context.sendBroadcast(intent);
    }
}
