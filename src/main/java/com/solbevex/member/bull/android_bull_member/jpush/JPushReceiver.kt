/*
 * Handles broadcasts from the JPush SDK by branching on the intent action. Most actions are only
 * logged; a tapped notification opens TestActivity with the same extras, and a custom message goes
 * to processCustomMessage. printBundle turns the extras into the readable string logged before any
 * branch runs. Any exception in onReceive, including those from the non-null assertions on missing
 * extras or values, is caught and logged, so it does not escape the receiver.
 */
package com.solbevex.member.bull.android_bull_member.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.solbevex.member.bull.android_bull_member.activity.FakeDialogActivity
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.bean.ReceiverBO
import com.solbevex.member.bull.android_bull_member.utils.BroadcastUtils
import com.solbevex.member.bull.android_bull_member.utils.ProUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class JPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val extras = intent.extras
            // extras!! throws when the broadcast carries no extras, so no branch runs and the
            // catch below logs the failure.
            Logger.d(TAG, "[JPushReceiver] onReceive - " + intent.action + ", extras: " + printBundle(extras!!))
            when (intent.action) {
                "cn.jpush.android.intent.REGISTRATION" -> {
                    val regId = extras.getString("cn.jpush.android.REGISTRATION_ID")
                    Logger.d(TAG, "[JPushReceiver] 接收Registration Id : " + regId!!)
                }
                "cn.jpush.android.intent.MESSAGE_RECEIVED" -> {
                    Logger.d(TAG, "[JPushReceiver] 接收到推送下来的自定义消息: " + extras.getString("cn.jpush.android.MESSAGE")!!)
                    processCustomMessage(context, extras)
                }
                "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> {
                    Logger.d(TAG, "[JPushReceiver] 接收到推送下来的通知")
                    val notificationId = extras.getInt("cn.jpush.android.NOTIFICATION_ID")
                    Logger.d(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: $notificationId")
                }
                "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                    Logger.d(TAG, "[JPushReceiver] 用户点击打开了通知")
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // Activity; CLEAR_TOP closes any activities above an existing TestActivity in
                    // that task.
                    val mIntent = Intent(context, TestActivity::class.java)
                    mIntent.putExtras(extras)
                    mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(mIntent)
                }
                "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" -> Logger.d(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + extras.getString("cn.jpush.android.EXTRA")!!)
                "cn.jpush.android.intent.CONNECTION" -> {
                    // Read from the intent, not the extras bundle; a missing flag counts as
                    // disconnected.
                    val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                    Logger.w(TAG, "[JPushReceiver]" + intent.action + " connected state change to " + connected)
                }
                else -> Logger.d(TAG, "[JPushReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "[JPushReceiver] onReceive failed for " + intent.action + ": " + e.toString())
        }

    }

    companion object {
        private val TAG = "JIGUANG-Example"
        /**
         * Writes one line per bundle key, reading the notification id as Int and the connection
         * flag as Boolean; other keys go through bundle.get.
         */
        private fun printBundle(bundle: Bundle): String {
            val sb = StringBuilder()
            for (key in bundle.keySet()) {
                if (key == "cn.jpush.android.NOTIFICATION_ID") {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
                } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
                } else if (key == "cn.jpush.android.EXTRA") {
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Logger.i(TAG, "This message has no Extra data")
                        continue
                    }

                    try {
                        // Each top-level field of the extra JSON gets its own line; on a parse
                        // error this key adds nothing and the remaining keys are still printed.
                        val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                        val it = json.keys()

                        while (it.hasNext()) {
                            val myKey = it.next() as String
                            sb.append("\nkey:" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]")
                        }
                    } catch (e: JSONException) {
                        Logger.e(TAG, "Get message extra JSON error!")
                    }

                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.get(key))
                }
            }
            return sb.toString()
        }
    }

    /**
     * Does nothing without extra JSON. Otherwise the JSON becomes a ReceiverBO whose message is
     * replaced by the push text, or empty if absent; a Gson parse failure reaches onReceive's
     * catch.
     */
    private fun processCustomMessage(context: Context, bundle: Bundle) {
        val extra = bundle.getString("cn.jpush.android.EXTRA")
        if (extra != null) {
            val receiverBO = Gson().fromJson(extra, ReceiverBO::class.java)
            receiverBO.message = bundle.getString("cn.jpush.android.MESSAGE", "")
            // The toast is shown every time; the dialog and BroadcastUtils.logout() run only while
            // ProUtils.isLogin() is true.
            if (receiverBO.msgType != null && receiverBO.msgType == 99999) {// 强制退出登录
                val toast = receiverBO.message
                val toast2 = Toast.makeText(context, toast, Toast.LENGTH_SHORT)
                toast2?.show()
                if (ProUtils.isLogin()) { // 防止多次弹出
                    FakeDialogActivity.launch(context, receiverBO.message)
                    BroadcastUtils.logout()
                }
            } else {
                // Any other type sets the persisted new-message flag and posts the parsed message
                // as an EventMessageBO with code 1357 on the default EventBus.
                SPUtils.getInstance().put("KEY_HAS_NEW_MESSAGE", true)
                EventBus.getDefault().post(EventMessageBO(1357, receiverBO))
            }
        }
    }


}
