/*
 * Takes its title and HTML from the extras put in by launch; a missing extra becomes an empty
 * string.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import kotlinx.android.synthetic.main.activity_webview.*

/**
 * Shows a piece of HTML text under a title (booking and parking rules).
 */
class HtmlActivity : BaseActivity() {

    companion object {
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_HTML = "EXTRA_HTML"

        fun launch(context: Context, title: String, html: String) {
            context.startActivity(Intent(context, HtmlActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_HTML, html))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        appbar.setAppbarTitle(intent.getStringExtra(EXTRA_TITLE) ?: "")
        // Unlike loadData, loadDataWithBaseURL takes the HTML as is, without URL-encoding, so
        // characters such as # and % in the text stay intact; with a null base URL, relative links
        // have nothing to resolve against.
        sys_web_view.loadDataWithBaseURL(null, intent.getStringExtra(EXTRA_HTML) ?: "", "text/html", "utf-8", null)
    }
}
