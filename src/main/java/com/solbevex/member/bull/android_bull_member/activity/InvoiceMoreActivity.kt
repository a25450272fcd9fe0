/*
 * Shows an editor prefilled with text from the caller, keeps a live character count shaped like
 * n/300, and returns the trimmed text as the activity result when the return button is pressed.
 * Callers start it with launchForResult and read the reply with resolve, both using the
 * EXTRA_CONTENT key.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.addTo
import kotlinx.android.synthetic.main.activity_invoice_more.*

class InvoiceMoreActivity : BaseActivity() {
    companion object {
        const val EXTRA_CONTENT = "EXTRA_CONTENT"

        fun launchForResult(activity: Activity, content: String, request: Int) {
            val intent = Intent(activity, InvoiceMoreActivity::class.java)
            intent.putExtra(EXTRA_CONTENT, content)
            activity.startActivityForResult(intent, request)
        }

        /**
         * Returns null when the Intent carries no EXTRA_CONTENT.
         */
        fun resolve(data: Intent): String? {
            return data.getStringExtra(EXTRA_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_more)
        initView()
    }

    private fun initView() {
        // Subscribed before the default text is set further down, so the counter also covers
        // prefilled content; a missing extra prefills an empty string.
        edt_content.textChanges()
            .subscribe {
                txt_num.text = "${it.length}/300"
            }
            .addTo(disposables)

        btn_return.clicks()
            .subscribe {
                commitContent()
            }
            .addTo(disposables)
        //放置默认的数据
        edt_content.setText(intent.getStringExtra(EXTRA_CONTENT)?:"")
    }

    private fun commitContent() {
        // Only trimmed text longer than 3 characters is returned: "abc" shows the toast and the
        // screen stays open, while "abcd" is sent back with RESULT_OK and the screen closes.
        edt_content.text.toString().trim()
            .takeIf { it.length > 3 }
            ?.run {
                val data = Intent()
                data.putExtra(EXTRA_CONTENT, this)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
            ?: kotlin.run {
                Toast.makeText(this, "请输入更多内容", Toast.LENGTH_SHORT).show()
            }
    }
}
