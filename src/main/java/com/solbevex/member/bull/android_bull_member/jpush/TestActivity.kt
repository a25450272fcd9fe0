package com.solbevex.member.bull.android_bull_member.jpush

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/**
 * Opened when the user taps a push notification: shows the notification's title and text, which
 * JPushReceiver passes on in the JPush extras.
 */
class TestActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val title = extras?.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE") ?: ""
        val content = extras?.getString("cn.jpush.android.ALERT") ?: ""
        setContentView(TextView(this).apply { text = "$title\n$content" })
    }
}
