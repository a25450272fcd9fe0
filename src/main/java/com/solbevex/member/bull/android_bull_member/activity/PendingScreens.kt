package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.common.BaseActivity

/**
 * Screens the parking records open whose own issues (messages, wallet recharge, bank cards,
 * invoices, feedback) have not joined the build yet: each holds only the members its callers use and shows
 * its title. Delete a class here when its real screen joins.
 */
open class PendingScreen(private val title: String) : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}

class RechargeActivity : PendingScreen("充值")

class MakeInvoiceActivity : PendingScreen("开发票") {
    companion object {
        fun launchForResult(activity: Activity, feeId: String, amount: String, content: String, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, MakeInvoiceActivity::class.java)
                .putExtra("EXTRA_FEE_ID", feeId).putExtra("EXTRA_AMOUNT", amount).putExtra("EXTRA_CONTENT", content), requestCode)
        }
    }
}

class MyBankCardActivity : PendingScreen("银行卡") {
    companion object {
        fun startForResult(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(Intent(fragment.context, MyBankCardActivity::class.java).putExtra("IS_SELECTED_BANK", true), requestCode)
        }
    }
}

class FeedbackActivity : PendingScreen("意见反馈") {
    companion object {
        fun launch(context: Context, type: Int, orderCode: String? = null) {
            context.startActivity(Intent(context, FeedbackActivity::class.java).putExtra("EXTRA_TYPE", type).putExtra("EXTRA_ORDER_CODE", orderCode))
        }
    }
}
