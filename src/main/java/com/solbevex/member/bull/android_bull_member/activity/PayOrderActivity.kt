/*
 * Loads the order from the plate and car park code in the intent. Each successful order fills the
 * header, resets the coupon line to none, hands the order's payment methods to the embedded
 * payment fragment and asks for a coupon. Coupon results arrive on two streams, and showCoupon,
 * which keeps couponId, is the one place that sets the coupon and amount lines. Paying goes
 * through the fragment's pay callback to the view model, whose result is passed to PayAgent; the
 * pay button is disabled while that request is loading.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.prettyDurationChinese
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.fragment.RechargeFragment
import com.solbevex.member.bull.android_bull_member.pay.PayAgent
import com.solbevex.member.bull.android_bull_member.viewmodel.PayOrderViewModel
import com.solbevex.member.bull.android_bull_member.vo.PayOrderVO

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_pay_order.*

/**
 * Pays a car's parking order: the order found by plate and car park code, the best coupon the
 * backend picks for it (another can be chosen in OrderCouponActivity), a payment method, then pay.
 */
class PayOrderActivity : BaseActivity() {

    companion object {
        private const val EXTRA_NUMBER_PLATE = "EXTRA_NUMBER_PLATE"
        private const val EXTRA_PARKING_CODE = "EXTRA_PARKING_CODE"
        private const val EXTRA_OUT_TRADE_NO = "EXTRA_OUT_TRADE_NO"
        /**
         * Request code for OrderCouponActivity, matched in onActivityResult.
         */
        private const val REQUEST_COUPON = 1001

        /**
         * parkingCode and outTradeNo may be null; outTradeNo is only read back when paying, and is
         * passed unchanged into payOrder.
         */
        fun start(context: Context, numberPlate: String, parkingCode: String?, outTradeNo: String?) {
            context.startActivity(Intent(context, PayOrderActivity::class.java)
                    .putExtra(EXTRA_NUMBER_PLATE, numberPlate)
                    .putExtra(EXTRA_PARKING_CODE, parkingCode)
                    .putExtra(EXTRA_OUT_TRADE_NO, outTradeNo))
        }
    }

    private lateinit var viewModel: PayOrderViewModel

    /** The payment methods come with the order, so the fragment does not load its own. */
    private val paymentFragment = RechargeFragment().apply { isNeedLoadData = false }

    // Last successfully loaded order; while it is null, the coupon and pay clicks do nothing.
    private var payOrder: PayOrderVO? = null

    // Coupon currently applied to the payment; null means paying without one.
    private var couponId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!assertLogin()) return
        setContentView(R.layout.activity_pay_order)
        viewModel = initViewModel(PayOrderViewModel::class.java)
        // The fragment is added once here; its payment list is filled later from the order in
        // onPayOrder.
        supportFragmentManager.beginTransaction().add(R.id.fl_payment, paymentFragment).commit()

        viewModel.payOrderVO.observe(this, Observer { onPayOrder(it) })
        // The coupon stream carries both id and amount, while the couponAmount stream carries only
        // an amount, which is paired with the couponId already held.
        viewModel.coupon.observe(this, Observer { resource -> resource?.data?.let { showCoupon(it.userCouponId, it.couponAmount) } })
        viewModel.couponAmount.observe(this, Observer { resource -> resource?.data?.let { showCoupon(couponId, it) } })
        viewModel.payResult.observe(this, Observer { onPayResult(it) })

        ll_coupon.antiQuickClick {
            payOrder?.let { OrderCouponActivity.start(this, REQUEST_COUPON, it.order.orderCode) }
        }
        btn_pay_order.antiQuickClick {
            payOrder?.let { vo ->
                paymentFragment.pay { viewModel.payOrder(vo.order.orderCode, it, couponId, intent.getStringExtra(EXTRA_OUT_TRADE_NO)) }
            }
        }

        viewModel.loadOrderDetail(intent.getStringExtra(EXTRA_NUMBER_PLATE), intent.getStringExtra(EXTRA_PARKING_CODE))
    }

    private fun onPayOrder(resource: Resource<PayOrderVO>?) {
        when (resource?.status) {
            Status.SUCCESS -> resource.data?.let {
                payOrder = it
                val order = it.order
                tv_plate.text = order.numberPlate
                tv_park_name.text = order.carParkName
                tv_come_time.text = "入场时间：${prettyFullFormat(order.comeTime)}"
                tv_duration.text = "停车时长：${prettyDurationChinese(order.currentTime.time - order.comeTime.time)}"
                tv_price.text = "应付金额：${order.price.prettyPriceWithCurrencySign()}"
                // Clearing first shows the full price until loadCoupon answers.
                showCoupon(null, null)
                paymentFragment.setNewDataPreAdapter(it.payments)
                viewModel.loadCoupon(order.orderCode)
            }
            Status.ERROR -> toastError(this, resource)
            else -> {
            }
        }
    }

    /** Shows the coupon's deduction and what is left to pay; no coupon leaves the full price. */
    private fun showCoupon(id: Long?, amount: BigDecimal?) {
        // Before an order has loaded, nothing is drawn and couponId is left unchanged.
        val price = payOrder?.order?.price ?: return
        couponId = id
        // Example: a price of 10.00 with a 3.00 coupon pays 7.00, while a 15.00 coupon gives
        // -5.00, which max clamps to 0.00. With no id the deduction is 0 even if an amount is
        // given.
        val deduction = if (id == null) BigDecimal.ZERO else amount ?: BigDecimal.ZERO
        tv_coupon.text = if (id == null) "暂无可用 >" else "-${deduction.prettyPriceWithCurrencySign()} >"
        tv_pay_amount.text = "实付：${price.subtract(deduction).max(BigDecimal.ZERO).prettyPriceWithCurrencySign()}"
    }

    private fun onPayResult(resource: Resource<ApiPayResultBO>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                // Re-enabled before handing off to PayAgent, since the LOADING branch below
                // disabled it.
                btn_pay_order.isEnabled = true
                resource.data?.let {
                    // Passes the bank card id of the payment method the view model last used, or
                    // null if that method has no card.
                    PayAgent.getInstance().pay(this, it, viewModel.lastPaymentVO?.bankCardBo?.id?.toString(), {
                        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }, {})
                }
            }
            Status.ERROR -> {
                btn_pay_order.isEnabled = true
                toastError(this, resource)
            }
            Status.LOADING -> btn_pay_order.isEnabled = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_COUPON && resultCode == Activity.RESULT_OK) {
            // When resolve gives null, the current coupon is kept.
            val coupon = OrderCouponActivity.resolve(data) ?: return
            // Set right away, so a payment started before the reload returns already uses the
            // chosen coupon.
            couponId = coupon.id
            viewModel.loadCoupon(payOrder!!.order.orderCode, coupon.id)
        }
    }
}
