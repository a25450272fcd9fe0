/*
 * Shows an available app version with its release note and lets the user dismiss it or download
 * the APK through Pgy while watching its progress. launch packs the version name, download URL and
 * release note as extras, and onCreate copies them into lateinit fields before initView reads
 * them. Every click goes through antiQuickClick, and each subscription is added to disposables.
 * The download listener updates the progress views and closes the screen on success or failure.
 * onDestroy calls Pgy.downloadApk with nulls before the base teardown.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.pgyersdk.update.DownloadFileListener
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.mvvm.util.Pgy
import kotlinx.android.synthetic.main.activity_app_update.*

class AppUpdateActivity : BaseActivity() {

    // Assigned only in onCreate, before initView runs; reading it earlier would throw because it
    // is lateinit.
    private lateinit var downloadUrl: String
    private lateinit var versionName: String
    private lateinit var releaseNote: String

    companion object {
        const val EXTRA_VERSION_NAME = "EXTRA_VERSION_NAME"
        const val EXTRA_DOWNLOAD_URL = "EXTRA_DOWNLOAD_URL"
        const val EXTRA_RELEASE_NOTE = "EXTRA_RELEASE_NOTE"

        /**
         * The extra keys used here must match the ones onCreate reads back, or the fields get
         * other values.
         */
        fun launch(context: Context, versionName: String, downloadUrl: String, releaseNote: String) {
            context.startActivity(Intent(context, AppUpdateActivity::class.java).apply {
                putExtra(EXTRA_VERSION_NAME, versionName)
                putExtra(EXTRA_DOWNLOAD_URL, downloadUrl)
                putExtra(EXTRA_RELEASE_NOTE, releaseNote)
            })
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_update)
        versionName = intent.getStringExtra(EXTRA_VERSION_NAME)
        downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL)
        releaseNote = intent.getStringExtra(EXTRA_RELEASE_NOTE)

        initView()
    }

    private fun initView() {
        // The version is shown with a V prefix, so a versionName of 2.1.0 appears as V2.1.0.
        tv_version.text = "V$versionName"
        tv_message.text = releaseNote

        tv_cancel.antiQuickClick().subscribe {
            finish()
        }.addTo(disposables)
        // Starting the download hides both action buttons and shows the progress bar and text, so
        // the download cannot be started again from this screen.
        tv_update.antiQuickClick().subscribe {
            tv_cancel.gone()
            tv_update.gone()
            progressPb.visible()
            progressTV.visible()

            Pgy.downloadApk(downloadUrl, object : DownloadFileListener {
                override fun downloadFailed() {
                    Toast.makeText(this@AppUpdateActivity, "下载失败", Toast.LENGTH_SHORT).show()
                    finish()
                }

                // Only the first vararg value is used, as a percentage: 42 shows the text 42% and
                // sets the bar to 42.
                override fun onProgressUpdate(vararg p0: Int?) {
                    progressTV.text = "${p0[0]}%"
                    progressPb.progress = p0[0]!!
                }

                override fun downloadSuccessful(uri: Uri?) {
                    Toast.makeText(this@AppUpdateActivity, "下载成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
            // This toast appears as soon as the download is requested, before any listener
            // callback arrives.
            Toast.makeText(this, "下载马上开始", Toast.LENGTH_SHORT).show()
        }.addTo(disposables)

        iv_close.antiQuickClick().subscribe {
            finish()
        }.addTo(disposables)
    }

    override fun onDestroy() {
        // Pgy receives a null URL and a null listener here, before super.onDestroy runs.
        Pgy.downloadApk(null, null)
        super.onDestroy()
    }

}
