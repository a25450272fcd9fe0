/*
 * Shows the parking packages chosen for one plate, the total to pay, and runs the payment for
 * them. launchForResult packs the plate, type, selected records and total into the intent.
 * onCreate reads them, registers observers and click handlers, then fills the list and builds a
 * comma-joined id string. The pay button opens a payment dialog, and the chosen payment goes
 * through payOrder to the view model. The view model's results drive the button state and hand
 * successful orders to PayAgent, which finishes the screen with RESULT_OK.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ParkingPackageDetailAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.dialog.HintDialog
import com.solbevex.member.bull.android_bull_member.dialog.PaymentBottomDialog
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.pay.PayAgent
import com.solbevex.member.bull.android_bull_member.viewmodel.MonthlyDetailViewModel
import com.solbevex.member.bull.android_bull_member.vo.ParkingPackageDetailVO
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO
import com.mirovo.basemvvm.utils.textFrom
import kotlinx.android.synthetic.main.activity_monthly_detail.*
import java.math.BigDecimal

open class MonthlyDetailActivity : BaseActivity() {

    /**
     * A value of 1 selects the opening title, and any other value selects the renewal title; it
     * defaults to 0 when the extra is absent.
     */
    private var type: Int? = null
    private lateinit var plate: String
    private var checkedRecords: ArrayList<ParkingPackageDetailVO>? = null
    private lateinit var viewModel: MonthlyDetailViewModel
    private var payment: PaymentVO? = null
    /**
     * Written only by onUserInfoChanged from the user info balance, so it stays zero until that
     * runs.
     */
    private var balancePrice: BigDecimal = BigDecimal.ZERO
    /**
     * Assigned in initView, which onCreate runs before any click handler can call payOrder.
     */
    private lateinit var packageIdList: String
    private var totalMoney: BigDecimal? = null

    private val parkingPackageDetailAdapter = ParkingPackageDetailAdapter()
    /**
     * The extras must be read before initView, because initView uses plate, totalMoney and
     * checkedRecords; the total extra must be a numeric string for the BigDecimal constructor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monthly_detail)
        viewModel = initViewModel(MonthlyDetailViewModel::class.java)
        plate = intent.getStringExtra(EXTRA_PLATE)
        totalMoney = BigDecimal(intent.getStringExtra(EXTRA_TOTAL_MONEY))
        type = intent.getIntExtra(EXTRA_TYPE, 0)
        // Read back as Serializable and cast to the list type that launchForResult stores.
        checkedRecords = intent.getSerializableExtra(EXTRA_CHECK_LIST) as ArrayList<ParkingPackageDetailVO>?
        initEvent()
        initView()
    }

    private fun initEvent() {
        // Both observers use this activity as lifecycle owner, so results are delivered only while
        // it is active.
        viewModel.envOpenMonthlyPlan.observe(this, Observer { onOpenMonthlyPlan(it) })
        viewModel.paymentCheckData.observe(this, Observer { onPaymentCheckDataChanged(it) })
        viewModel.userInfo.observe(this, Observer { onUserInfoChanged(it) })
        viewModel.loadUserInfo()
        btn_pay_bt.antiQuickClick {
            // The dialog gets the total and two payment option keys to leave out, and its selection
            // callback goes through checkPay, which keeps the chosen payment, to payOrder.
            PaymentBottomDialog.newInstance(totalMoney, arrayOf("quik_pay", "electronic_coupon"))
                    .show(supportFragmentManager) { checkPay(it) }
        }
        // The subscription is added to the base activity's disposables so it is released with
        // them.
        appbar.tvRightText.antiQuickClick().subscribe {
            showMonthlyRule()
        }.addTo(disposables)
    }

    private fun showMonthlyRule() {
        // The stored branch id becomes a query parameter of the rule page path opened in
        // WebViewActivity.
        val branchId = SPUtils.getInstance().getLong("KEY_HISTORY_BRANCH_ID", 96L)
        WebViewActivity.launch(this, "套餐规则"
                , "/api/monthly/pay_agreement?branchId=$branchId", false, true)
    }

    private fun checkPay(chosen: PaymentVO) {
        payment = chosen
        payOrder(chosen)
    }

    private fun payOrder(payment: PaymentVO) {
        // Sends the joined package ids, the plate and the referrer field text; the outcome comes
        // back through envOpenMonthlyPlan.
        viewModel.paymentParkingPackage(packageIdList, plate, tv_referrer_no.text.toString(), payment)
    }

    private fun initView() {
        if ( type==1) {
            appbar.setAppbarTitle("套餐开通")
        } else {
            appbar.setAppbarTitle("套餐续费")
        }
        tv_need_pay_cost.textFrom(totalMoney?.prettyPriceWithCurrencySign())
        parkingPackageDetailAdapter.plate = plate
        // Comma-separated ids of the selected packages
        var ids = ""
        // For records with ids 3 and 7 the loop builds "3,7," and the trailing comma is trimmed to
        // "3,7"; an empty or null list leaves ids as "".
        if (checkedRecords != null) {
            parkingPackageDetailAdapter.replaceData(checkedRecords!!)
            for (item in checkedRecords!!) {
                ids += "${item.id},"
            }
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length - 1)
            }
        }
        packageIdList = ids
        recycler_view.run {
            adapter = parkingPackageDetailAdapter
        }
        recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    private fun onOpenMonthlyPlan(it: Resource<ApiPayResultBO>?) {

        // A null resource has a null status, so no branch runs.
        when (it?.status) {
            Status.SUCCESS -> {
                // The button stays disabled from the LOADING state until PayAgent reports back.
                btn_pay_bt.text = "支付中..."
                it?.data?.let {
                    // The id of the bank card in the last payment is passed when there is one,
                    // otherwise null.
                    PayAgent.getInstance()
                            .pay(this, it
                                    , viewModel.lastPaymentVO?.bankCardBo?.id?.toString()
                                    , {
                                // Lets the caller of launchForResult see success in its activity
                                // result before this screen closes.
                                setResult(Activity.RESULT_OK)
                                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
                                finish()
                            }, {
                                // The failure callback re-enables the button and restores its
                                // label so the user can try again.
                                btn_pay_bt.isEnabled = true
                                btn_pay_bt.text = "去支付"
                            })
                }
            }
            Status.ERROR -> {
                this.toastError(it)
                // After an error toast, the button is restored just as after a failed payment.
                btn_pay_bt.text = "去支付"
                btn_pay_bt.isEnabled = true
            }
            Status.LOADING -> {
                btn_pay_bt.text = "支付中..."
                // Disabling the button while loading blocks repeated submissions of the same
                // order.
                btn_pay_bt.isEnabled = false

            }
        }
    }

    private fun onUserInfoChanged(it: Resource<ApiUserInfoBO>?) {
        when (it?.status) {
            Status.SUCCESS -> {
                it?.data?.run {
                    balancePrice = this.balance
                }
            }
        }
    }

    private fun onPaymentCheckDataChanged(it: Resource<String>?) {
        // Loading, error and empty results are ignored, so nothing is paid until the check
        // succeeds with data.
        if (it?.isSuccess() != true || it.data==null) {
            return
        }
        when (it.data) {
            "HasOrder" -> {
                HintDialog.show(this, "购买月卡将结束当前订单，是否继续？") { d ->
                    d.dismiss()
                    payOrder(payment!!)
                }
            }
            else -> {
                payOrder(payment!!)
            }
        }
    }

    companion object {
        private const val EXTRA_CHECK_LIST = "EXTRA_CHECK_LIST"
        private const val EXTRA_PLATE = "EXTRA_PLATE"
        private const val EXTRA_TYPE = "EXTRA_TYPE"
        private const val EXTRA_TOTAL_MONEY = "EXTRA_TOTAL_MONEY"
        /**
         * type is the open-or-renew flag used by initView; totalMoney travels as a string and is
         * parsed in onCreate, and the request code is fixed.
         */
        fun launchForResult(activity: Activity
                            , plate: String
                            , type: Int /*月卡开通或者续费*/
                            , checkedRecords: ArrayList<ParkingPackageDetailVO>,totalMoney:String) {
            val intent = Intent(activity, MonthlyDetailActivity::class.java)
            intent.putExtra(EXTRA_PLATE, plate)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_CHECK_LIST, checkedRecords)
            intent.putExtra(EXTRA_TOTAL_MONEY, totalMoney)
            activity.startActivityForResult(intent, 8721)
        }
    }
}
