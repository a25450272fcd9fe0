/*
 * Shows an issued invoice's PDF, given its URL, in a WebView.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.solbevex.member.bull.android_bull_member.common.BaseActivity

/**
 * The WebView is created in code and used as the whole content view, so no layout file is
 * involved.
 */
class ShowPdfActivity : BaseActivity() {
    companion object {
        private const val EXTRA_URL = "EXTRA_URL"

        /**
         * The url is passed through unchanged as the extra read in onCreate.
         */
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, ShowPdfActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        web.settings.javaScriptEnabled = true
        setContentView(web)
        web.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }
}
