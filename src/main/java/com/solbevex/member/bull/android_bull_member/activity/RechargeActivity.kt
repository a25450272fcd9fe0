/*
 * Loads the preset amounts into a selectable list and embeds a payment fragment. The pay button
 * reads the selected amount, lets the fragment pick the method, and calls recharge with the
 * business type and ids from the intent, which are null when the screen is started without them.
 * The recharge result drives the button state and, on success, hands the order to PayAgent, whose
 * success callback sets RESULT_OK and closes the screen.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.content.Intent
import android.widget.Toast
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.RechargeAmountAdapter
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.fragment.RechargeFragment
import com.solbevex.member.bull.android_bull_member.pay.PayAgent
import com.solbevex.member.bull.android_bull_member.vo.PayAmountVO
import com.solbevex.member.bull.android_bull_member.viewmodel.RechargeViewModel
import kotlinx.android.synthetic.main.activity_recharge.*
import java.math.BigDecimal

/**
 * Tops up the balance with a chosen amount and payment method (the balance itself is left out). Started with
 * launchForResult for a pending business (bizType, bizIds): the backend pays it after the top-up and the
 * screen returns RESULT_OK.
 */
class RechargeActivity : BaseActivity() {

    companion object {
        private const val EXTRA_BIZ_TYPE = "EXTRA_BIZ_TYPE"
        private const val EXTRA_BIZ_IDS = "EXTRA_BIZ_IDS"
        private const val EXTRA_AMOUNT = "EXTRA_AMOUNT"

        fun launchForResult(activity: Activity, bizType: Int?, bizIds: String?, amountText: String?, request: Int) {
            activity.startActivityForResult(Intent(activity, RechargeActivity::class.java)
                    .putExtra(EXTRA_BIZ_TYPE, bizType).putExtra(EXTRA_BIZ_IDS, bizIds).putExtra(EXTRA_AMOUNT, amountText), request)
        }
    }

    private lateinit var viewModel: RechargeViewModel
    private val amountAdapter = RechargeAmountAdapter()
    private val rechargeFragment = RechargeFragment()
    /**
     * Amount of the last selected preset; while it is null, pay is refused with a prompt.
     */
    private var payAmount: BigDecimal? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        viewModel = initViewModel(RechargeViewModel::class.java)
        // bizType is put as a nullable Int extra, so it is read back with getSerializableExtra
        // rather than getIntExtra, which keeps null apart from 0.
        val bizType = intent.getSerializableExtra(EXTRA_BIZ_TYPE) as Int?
        val bizIds = intent.getStringExtra(EXTRA_BIZ_IDS)
        // The label appears only when the caller passed an amount text, and that text is shown as
        // given, not formatted.
        intent.getStringExtra(EXTRA_AMOUNT)?.let { tv_need_pay.text = "需支付：$it"; tv_need_pay.visible() }

        img_finish.setOnClickListener { finish() }
        rcv_amount.adapter = amountAdapter
        amountAdapter.setOnItemSelectedListener { payAmount = it.amount }
        rechargeFragment.ignore = arrayOf("balance", "electronic_coupon")
        supportFragmentManager.beginTransaction().add(R.id.fl_payments, rechargeFragment).commit()

        btn_pay.setOnClickListener {
            val amount = payAmount ?: return@setOnClickListener Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show()
            // The chosen method's mark is passed as its own argument, in addition to the whole
            // method object.
            rechargeFragment.pay { viewModel.recharge(bizIds, bizType, amount, it.mark, it) }
        }

        viewModel.payAmountList.observe(this, Observer {
            if (it?.status == Status.SUCCESS) amountAdapter.setNewData(it.data?.map { bo -> PayAmountVO().apply { amount = bo.amount } })
            else toastError(it)
        })
        viewModel.payResult.observe(this, Observer { resource ->
            btn_pay.isEnabled = resource?.status != Status.LOADING
            when (resource?.status) {
                Status.SUCCESS -> PayAgent.getInstance().pay(this, resource.data!!, viewModel.lastPaymentVO?.bankCardBo?.id?.toString(), {
                    Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }, { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() })
                Status.ERROR -> toastError(resource)
                else -> {}
            }
        })
        viewModel.loadPayAmountList()
    }
}
