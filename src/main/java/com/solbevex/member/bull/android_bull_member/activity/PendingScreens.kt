package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.common.BaseActivity

/**
 * Temporary: the bank-card screen that the wallet opens has not joined the build yet
 * (MyBankCardActivity.kt is still excluded); each class here holds only the members its callers use
 * and shows its title. Delete a class here when its real screen joins.
 */
open class PendingScreen(private val title: String) : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}


class MyBankCardActivity : PendingScreen("银行卡") {
    companion object {
        fun start(activity: Activity?) {
            activity?.startActivity(Intent(activity, MyBankCardActivity::class.java))
        }

        fun startForResult(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(Intent(fragment.context, MyBankCardActivity::class.java).putExtra("IS_SELECTED_BANK", true), requestCode)
        }
    }
}
