/*
 * Everything is set up in onCreate from the four extras written by launch. The title goes to the
 * app bar, and the URL is resolved and loaded with an optional header map. The launch-main flag is
 * read again only in onBackPressed.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.MainActivity
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.ApiClient
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import kotlinx.android.synthetic.main.activity_webview.*

/**
 * A web page with a title: a URL that starts with "/" is taken against the backend's base URL;
 * withToken sends the member's token with it; launchMain returns to the main screen on back.
 */
class WebViewActivity : BaseActivity() {

    companion object {
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_LAUNCH_MAIN = "EXTRA_LAUNCH_MAIN"
        const val EXTRA_WITH_TOKEN = "EXTRA_WITH_TOKEN"

        fun launch(context: Context, title: String, url: String, launchMain: Boolean = false, withToken: Boolean = false) {
            context.startActivity(Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_LAUNCH_MAIN, launchMain)
                .putExtra(EXTRA_WITH_TOKEN, withToken))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        appbar.setAppbarTitle(intent.getStringExtra(EXTRA_TITLE) ?: "")
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        sys_web_view.settings.javaScriptEnabled = true
        sys_web_view.webChromeClient = WebChromeClient()
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to
        // another app.
        sys_web_view.webViewClient = object : WebViewClient() {}
        val headers = HashMap<String, String>()
        if (intent.getBooleanExtra(EXTRA_WITH_TOKEN, false)) {
            // The header is added only when withToken was set; otherwise the map stays empty and
            // loadUrl sends no extra headers.
            headers["Authorization"] = "Bearer " + SPUtils.getInstance().getString("RADISHSAAS_IS_BIND")
        }
        // substring(1) drops the leading slash before joining, so "/help" becomes basePath +
        // "help"; any other URL is loaded as given.
        sys_web_view.loadUrl(if (url.startsWith("/")) ApiClient.basePath + url.substring(1) else url, headers)
    }

    override fun onBackPressed() {
        // The main screen is started before the default back handling finishes this one.
        if (intent.getBooleanExtra(EXTRA_LAUNCH_MAIN, false)) MainActivity.launch(this, 0)
        super.onBackPressed()
    }
}
