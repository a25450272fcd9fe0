/*
 * Wires the entries and observers in onCreate, but issues both loads from onResume. The figures
 * are therefore fetched on first show and again each time the user comes back, for example from a
 * recharge.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.viewmodel.MyWalletViewModel
import kotlinx.android.synthetic.main.activity_my_wallet.*

/**
 * The member's wallet: balance and electronic-coupon balance, reloaded on every return, with the entries to
 * recharge, bills and bank cards.
 */
class MyWalletActivity : BaseActivity() {

    private lateinit var viewModel: MyWalletViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)
        viewModel = initViewModel(MyWalletViewModel::class.java)
        img_finish.setOnClickListener { finish() }
        // Recharge is started with plain startActivity, so no result comes back; the new balance
        // comes from the onResume reload.
        btn_recharge.setOnClickListener { startActivity(Intent(this, RechargeActivity::class.java)) }
        rl_bill.setOnClickListener { startActivity(Intent(this, BillListActivity::class.java)) }
        rl_bank_card.setOnClickListener { MyBankCardActivity.start(this) }
        viewModel.balance.observe(this, Observer {
            // Any non-success balance result, including loading or null, goes to toastError,
            // whereas the coupon observer below ignores non-success results.
            if (it?.status == Status.SUCCESS) tv_balance.text = it.data?.prettyPriceFormat() else toastError(it)
        })
        viewModel.userInfo.observe(this, Observer {
            if (it?.status == Status.SUCCESS) tv_electronic_coupon.text = "电子券余额：${it.data?.electronicCouponBalance?.prettyPriceFormat()}"
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadBalance()
        viewModel.loadUserInfo()
    }
}
