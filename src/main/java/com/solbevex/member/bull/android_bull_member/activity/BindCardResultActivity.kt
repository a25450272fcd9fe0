/*
 * Shows the result screen of a bank card binding attempt, with one button that closes it. Callers
 * open it through start, which puts the success flag in the intent; onCreate reads that extra,
 * falling back to false when it is absent, shows a failure text when it is false, and then calls
 * stopRefresh.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.viewmodel.MyBankCardViewModel
import com.solbevex.member.bull.mvvm.BaseTitleActivity

class BindCardResultActivity : BaseTitleActivity<MyBankCardViewModel>() {
    companion object {
        private const val KEY_IS_SUCCESS = "KEY_IS_SUCCESS"

        /**
         * A null activity is ignored silently; animation ids of 0 make the screen open without an
         * enter or exit animation.
         */
        fun start(activity: Activity?, isSuccess: Boolean) {
            if (activity == null) return
            val intent = Intent(activity, BindCardResultActivity::class.java).apply {
                putExtra(KEY_IS_SUCCESS, isSuccess)

            }
            val opts = ActivityOptionsCompat.makeCustomAnimation(activity, 0, 0)
            ActivityCompat.startActivity(activity, intent, opts.toBundle())
        }
    }
    private val isSuccess by lazy {
        intent.getBooleanExtra(KEY_IS_SUCCESS, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isSuccess) {
            findViewById<TextView>(R.id.tv_result).text = "银行卡绑定失败"
        }
        stopRefresh()
    }

    override fun getLayoutRes(titleTextView: TextView): Int {
        return R.layout.activity_bind_card_result
    }

    override fun initViewModel() {
    }

    override fun initUi(savedInstanceState: Bundle?) {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * The clicked view is not checked, so every view returned by getClickView closes the screen
     * through onBackPressed.
     */
    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
        onBackPressed()
    }

    override fun getClickView(): List<View>? {
        return listOf(findViewById<Button>(R.id.btn_commit))
    }

    override fun onRefresh() {
    }

}
