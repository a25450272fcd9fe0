/*
 * Dialog-styled activity that shows a title and content passed in as extras and reports RESULT_OK
 * when confirmed. Callers go through start, which launches it for a result with their request
 * code. onCreate reads back the same extra keys.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Window

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import kotlinx.android.synthetic.main.activity_style2_dialog.*

class DialogActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_CONTENT = "EXTRA_CONTENT"
        const val EXTRA_CONTENT_TYPE = "EXTRA_CONTENT_TYPE"
        const val CONTENT_TYPE_MONEY = 1
        const val CONTENT_TYPE_TEXT = 2


        /**
         * contentType defaults to plain text; passing CONTENT_TYPE_MONEY enlarges the content text
         * instead.
         */
        fun start(context: Activity, request: Int, title: String, content: String, contentType: Int = CONTENT_TYPE_TEXT) {
            val intent = Intent(context, DialogActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_CONTENT, content)
            intent.putExtra(EXTRA_CONTENT_TYPE, contentType)
            context.startActivityForResult(intent, request)
        }
    }

    private var title: String? = null
    private var content: String? = null
    private var contentType = CONTENT_TYPE_TEXT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_style2_dialog)
        title = intent.getStringExtra(EXTRA_TITLE)
        content = intent.getStringExtra(EXTRA_CONTENT)
        // A missing extra falls back to the text style, matching the field's default.
        contentType = intent.getIntExtra(EXTRA_CONTENT_TYPE, CONTENT_TYPE_TEXT)
        if (contentType == CONTENT_TYPE_MONEY) {// 金额
            tv_content.textSize = 26f
        }
        tv_title.text = title
        tv_content.text = content

        btn_ok.antiQuickClick {
            // Only this button sets RESULT_OK; leaving with back keeps the default RESULT_CANCELED
            // for the caller's onActivityResult.
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

}
