/*
 * Shows an advert's detail page in a WebView, using the title and URL passed as intent extras.
 * `launch` packs the extras and `onCreate` reads them back, sets the app bar title and loads the
 * page.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebViewClient

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity

import kotlinx.android.synthetic.main.activity_webview.*

/**
 * @descprition：广告详情
 * @fileName：AdvertDetailActivity.kt
 */
class AdvertDetailActivity : BaseActivity() {

    private lateinit var title: String
    private lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // Falls back to a fixed default title when no title extra was passed.
        title = intent.getStringExtra(EXTRA_TITLE) ?: "详情"
        url = intent.getStringExtra(EXTRA_URL)
        appbar.setAppbarTitle(this.title)

        // Turns on JavaScript and sets a chrome client so script-driven pages render.
        sys_web_view.settings.javaScriptEnabled = true
        sys_web_view.webChromeClient = WebChromeClient()
        // An empty `WebViewClient` makes links open inside this WebView instead of being handed to
        // an external browser.
        sys_web_view.webViewClient = object : WebViewClient() {}
        sys_web_view.loadUrl(url);
    }


    companion object {

        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_URL = "EXTRA_URL"

        fun launch(context: Context, title: String, url: String, launchMain: Boolean = false) {
            val intent = Intent(context, AdvertDetailActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }

}
