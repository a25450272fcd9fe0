package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.common.BaseActivity

/**
 * Temporary: the feedback screen that the parking records open has not
 * joined the build yet (FeedbackActivity.kt is still excluded); each class
 * here holds only the members its callers use and shows its title. Delete a class here when its real
 * screen joins.
 */
open class PendingScreen(private val title: String) : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}


class FeedbackActivity : PendingScreen("意见反馈") {
    companion object {
        fun launch(context: Context, type: Int, orderCode: String? = null) {
            context.startActivity(Intent(context, FeedbackActivity::class.java).putExtra("EXTRA_TYPE", type).putExtra("EXTRA_ORDER_CODE", orderCode))
        }
    }
}
