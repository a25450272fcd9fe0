/*
 * The pay outcome goes back through a listener kept in the companion object. start sets it, and it
 * is cleared after reporting success or cancellation, so each start reports once.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.pay.OnPayListener
import com.solbevex.member.bull.android_bull_member.repository.BankCardRepository
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_bank_card_pay.*
import java.io.Serializable

/**
 * Pays a bank-card (quick pay) order: an SMS code goes to the card's mobile, and the code confirms
 * the payment of the order's sn with the card. Leaving the screen unpaid counts as a failure.
 */
class BankCardPayActivity : BaseActivity() {

    /**
     * Carried as a Serializable extra. bankId, sn and mobile are asserted with !! on the taps, so
     * a null there throws at that moment.
     */
    data class BankPayBean(val bankId: String?, val sn: String?, val amount: String?, val mobile: String?) : Serializable

    companion object {
        private const val EXTRA_BEAN = "EXTRA_BEAN"
        /**
         * Kept in the companion because an Intent extra cannot carry a callback; a second start
         * replaces it.
         */
        private var listener: OnPayListener? = null

        fun start(activity: Activity, bean: BankPayBean, listener: OnPayListener) {
            this.listener = listener
            activity.startActivity(Intent(activity, BankCardPayActivity::class.java).putExtra(EXTRA_BEAN, bean))
        }
    }

    private val repository = BankCardRepository()
    private lateinit var bean: BankPayBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card_pay)
        // The cast throws if the screen is opened without the extra that start puts in.
        bean = intent.getSerializableExtra(EXTRA_BEAN) as BankPayBean
        tv_mobile.text = "验证码将发送至 ${bean.mobile}"
        tv_send_code.antiQuickClick {
            disposables.add(repository.sendVerifyCodeRx(bean.mobile!!).xsubscribe(Consumer {
                Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show()
            }, Consumer { Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show() }))
        }
        btn_pay.antiQuickClick {
            val code = et_code.text.toString()
            // A blank code stops here, before any request is made.
            if (code.isBlank()) {
                Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show()
                return@antiQuickClick
            }
            disposables.add(repository.bankCardPay(bean.bankId!!, bean.sn!!, code).xsubscribe(Consumer { paid() },
                Consumer { Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show() }))
        }
    }

    private fun paid() {
        listener?.onPaySuccess()
        // Cleared before finish, so onDestroy does not also report a cancellation.
        listener = null
        finish()
    }

    override fun onDestroy() {
        // isFinishing separates leaving the screen from a configuration-change recreation, where
        // the listener must survive for the new instance.
        if (isFinishing) {
            listener?.onPayFail("cancel", "支付已取消")
            listener = null
        }
        super.onDestroy()
    }
}
