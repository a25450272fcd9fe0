/*
 * Shows an advert image in a dialog-style screen and closes it when the user taps either the image
 * area or the close icon. `launch` passes the advert id and image URL as extras, which `onCreate`
 * reads before `initView` loads the image with Glide. Both close paths first write a per-advert
 * flag to SharedPreferences through `SPUtils`, recording that this advert was seen.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick

import kotlinx.android.synthetic.main.activity_advert_dialog.*

/**
 * @descprition：风格对话框广告
 * @fileName：AlertAdvertDialogActivity.kt
 */
class AlertAdvertDialogActivity : BaseActivity() {

    private lateinit var imageUrl: String
    private lateinit var advertId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert_dialog)
        advertId = intent.getStringExtra(EXTRA_ADVERT_ID)
        imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL)
        initView()
    }

    private fun initView() {
        Glide
                .with(this)
                .load(imageUrl)
                .into(iv_advert)

        // Tapping anywhere in the content area counts as reading the advert, just as the close
        // icon does.
        content_container.antiQuickClick {
            markAdvertRead()
            finish()
        }

        iv_close.antiQuickClick().subscribe {
            markAdvertRead()
            finish()
        }.addTo(disposables)
    }

    private fun markAdvertRead() {
        // The key joins a fixed prefix with the advert id, so each advert gets its own flag. For
        // example, id "42" stores true under "KEY_ALERT_ADVERT_ID42".
        SPUtils.getInstance().put("KEY_ALERT_ADVERT_ID" + advertId, true)
    }

    companion object {

        const val EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL"
        const val EXTRA_ADVERT_ID = "EXTRA_ADVERT_ID"

        /**
         * The id and URL must both be passed, because `onCreate` reads them into `lateinit`
         * fields.
         */
        fun launch(context: Context, advertId: String, imageUrl: String) {
            context.startActivity(Intent(context, AlertAdvertDialogActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_URL, imageUrl)
                putExtra(EXTRA_ADVERT_ID, advertId)
            })
        }
    }
}
