/*
 * Shows one parking order, fetched by its order code, and lets the user pay for it, appeal it or
 * request an invoice. launch passes the code as an extra. onCreate reads it, wires the LiveData
 * observers and starts a refresh, and onRefreshStart then loads both the record and the user's
 * balance through the view model. Each loaded record goes to onRefreshUI, which caches it in
 * record and shows or hides views based on its prices and orderStatus. Paying compares the cached
 * balancePrice with the record's overPrice, then either opens recharge or asks the view model to
 * pay; the result returns through payResult to PayAgent and ends in another refresh.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.bumptech.glide.Glide
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.CostFlowAdapter
import com.solbevex.member.bull.android_bull_member.app.Constants
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingRecordBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.dialog.PaymentBottomDialog
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.isZero
import com.solbevex.member.bull.android_bull_member.extension.prettyDurationChinese
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.pay.PayAgent
import com.solbevex.member.bull.android_bull_member.viewmodel.ParkingRecordDetailViewModel
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_parking_record_detail.*

import org.jetbrains.anko.textResource

/**
 * 停车记录详情
 */
class ParkingRecordDetailActivity : RefreshActivity() {

    private lateinit var viewModel: ParkingRecordDetailViewModel

    /**
     * Stays null until the first record reaches onRefreshUI, so payMent and makeInvoice do nothing
     * before data has loaded.
     */
    private var record: ApiParkingRecordBO? = null

    /**
     * Read from the launching intent in onCreate before any load starts, because onRefreshStart
     * and every pay or appeal call send it to the view model.
     */
    private lateinit var orderCode: String

    /**
     * Starts at zero and changes only when a user info load succeeds with data, so before that any
     * positive overPrice sends payMent to recharge.
     */
    private var balancePrice: BigDecimal = BigDecimal.ZERO

    /**
     * Lazy, so the adapter is created when initView first attaches it to rcv_cost_flow.
     */
    private val costFlowAdapter: CostFlowAdapter by lazy { CostFlowAdapter() }

    companion object {

        const val EXTRA_ORDER_CODE = "EXTRA_ORDER_CODE"

        private const val REQUEST_MAKE_INVOICE = 1001

        private const val REQUEST_PAY_ORDER = 1002

        /**
         * Starts this screen for the given order code, which onCreate reads back under
         * EXTRA_ORDER_CODE.
         */
        fun launch(context: Context, orderCode: String) {
            val intent = Intent(context, ParkingRecordDetailActivity::class.java)
            intent.putExtra(EXTRA_ORDER_CODE, orderCode)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_parking_record_detail)

        // The view model and orderCode must exist before the observers, refresh binding and
        // startRefresh below, since all of them use one or the other.
        viewModel = initViewModel(ParkingRecordDetailViewModel::class.java)

        orderCode = intent.getStringExtra(EXTRA_ORDER_CODE)

        initView()

        initEvent()

        // Hands the record LiveData to the refresh base with onRefreshUI as the renderer, so every
        // reload of the record repaints the screen.
        bindRefreshData(viewModel.parkingRecord, this::onRefreshUI)

        startRefresh()

    }

    private fun initEvent() {
        viewModel.payResult.observe(this, Observer {
            onPayOrder(it)
        })

        viewModel.userInfo.observe(this, Observer {
            onUserInfoChanged(it)
        })
    }

    /**
     * Only a SUCCESS status with non-null data updates balancePrice. Loading, error or empty
     * results keep the last known balance.
     */
    private fun onUserInfoChanged(resource: Resource<ApiUserInfoBO>?) {
        resource?.run {
            when (resource.status) {
                Status.SUCCESS -> {
                    resource.data?.let {
                        balancePrice = it.balance
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Drives the pay button from the payment request state. LOADING disables it and shows a busy
     * label so the request cannot be resent. ERROR shows the error and re-enables the button.
     */
    private fun onPayOrder(resource: Resource<ApiPayResultBO>?) {
        resource?.run {

            when (resource.status) {

                Status.SUCCESS -> {
                    tv_pay_order.text = "去缴费"
                    tv_pay_order.isEnabled = true
                    resource.data?.let {
                        // On success the pay result goes to PayAgent together with the bank card
                        // id of the view model's last PaymentVO, if it has one. A completed
                        // payment shows a toast and reloads the record so the new status and
                        // prices appear.
                        PayAgent.getInstance().pay(this@ParkingRecordDetailActivity, it,
                                viewModel.lastPaymentVO?.bankCardBo?.id?.toString(),
                                {
                                    // 支付成功
                                    Toast.makeText(this@ParkingRecordDetailActivity, "支付成功", Toast.LENGTH_SHORT).show()

                                    startRefresh()

                                },
                                {
                                    // 支付失败
                                }
                        )
                    }
                }

                Status.ERROR -> {
                    toastError(this@ParkingRecordDetailActivity, resource)
                    tv_pay_order.text = "去缴费"
                    tv_pay_order.isEnabled = true
                }

                Status.LOADING -> {
                    tv_pay_order.text = "支付中..."
                    tv_pay_order.isEnabled = false
                }

            }

        }
    }

    private fun initView() {

        rcv_cost_flow.adapter = costFlowAdapter

        rcv_cost_flow.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        initClickEvents()

    }

    private fun initClickEvents() {

        // The appeal action in the app bar stays hidden until onRefreshUI makes it visible for a
        // loaded record.
        appbar.tvRightText.gone()

        // 开票
        tv_make_invoice.antiQuickClick {
            makeInvoice()
        }

        // 申诉
        appbar.tvRightText.antiQuickClick {
            makeAppeal()
        }

        tv_pay_order.antiQuickClick {

            payMent()

        }

    }

    /**
     * Works from the cached record. For example, a balance of 10.00 against an overPrice of 12.50
     * opens RechargeActivity, while 20.00 builds a balance PaymentVO and sends it, with its mark,
     * to the view model's payOrder.
     */
    private fun payMent() {

        record?.let { record ->

            if (balancePrice < record.overPrice ?: return@let) {

                Toast.makeText(this, "余额不足，将跳转至充值界面", Toast.LENGTH_SHORT).show()

                // 余额不足，跳转到充值界面
                startActivity(Intent(this, RechargeActivity::class.java))

            } else {
                // 余额足够，进入支付
                val vo = PaymentVO()
                vo.name = "余额"
                vo.balance = balancePrice
                // A balance that exactly equals overPrice is enabled too.
                vo.enabled = balancePrice >= record.overPrice
                vo.iconRes = R.drawable.ic_payment_balance
                vo.description = "账户余额$balancePrice"
                vo.mark = "balance"

                viewModel.payOrder(orderCode, vo.mark, vo)
            }

        }

    }


    private fun showPaymentDialog() {

        record?.let { record ->
            // 弹框选择支付方式
            PaymentBottomDialog.newInstance(record.overPrice, null as String?)
                    .apply {

                        show(supportFragmentManager, {
                            payOrder(it)
                        })

                    }

        }

    }

    /**
     * 缴费
     */
    private fun payOrder(it: PaymentVO) {
        viewModel.payOrder(orderCode, it.mark, it)
    }

    /**
     * Reads the status from the view model's current record value rather than the cached field. A
     * missing status or any value other than 40 opens FeedbackActivity, and 40 only shows a toast
     * saying the order has already been appealed.
     */
    private fun makeAppeal() {
        val orderStatus = viewModel.parkingRecord.value?.data?.orderStatus
        if (orderStatus == null || orderStatus != 40) {
            FeedbackActivity.launch(this, FeedbackActivity.TYPE_ORDER, orderCode)
        } else {
            Toast.makeText(this, "此订单已申诉", Toast.LENGTH_SHORT).show()
        }
    }

    private fun makeInvoice() {
        record?.let { record ->
            val feeId = "${record.id}-1"
            MakeInvoiceActivity.launchForResult(this, feeId, prettyPriceFormat(record.totalPayPrice), "*停车费*  ", REQUEST_MAKE_INVOICE)
        }
    }

    /**
     * Each refresh reloads both the record and the balance, so the pay check in payMent uses a
     * balance fetched alongside the current record.
     */
    override fun onRefreshStart() {

        viewModel.loadParkingRecordDetail(orderCode)

        viewModel.loadUserInfo()

    }

    private fun onRefreshUI(record: ApiParkingRecordBO?) {

        // A null record leaves the screen as it was, and the cached record keeps its previous
        // value.
        record?.let { record ->
            this.record = record

            appbar.tvRightText.visible()

            tv_plate.text = record.numberPlate

            tv_address.text = record.carParkName

            if (record.lotCode.isNullOrBlank()) {
                tv_plot_code.gone()
            } else {
                tv_plot_code.text = getString(R.string.parking_record_detail_lot_code, record.lotCode)
            }

            lv_order_code.setValue(record.orderCode)

            /**
             * The stay is the difference between the leave and come times in milliseconds. For
             * example, a 90-minute stay gives 5,400,000 ms before formatting.
             */
            lv_duration.setValue(prettyDurationChinese(record.leaveTime.time - record.comeTime.time))

            lv_come_time.setValue(prettyFullFormat(record.comeTime))

            lv_leave_time.setValue(prettyFullFormat(record.leaveTime))

            if (record.creditIs == true) {

                // A zero credit discount shows the fixed no-discount text. Otherwise it shows the
                // discount price with a minus sign, followed by the discount rate in parentheses.
                val discountStr = if (isZero(record.creditDiscountPrice)) "无折扣" else "- ${prettyPriceWithCurrencySign(record.creditDiscountPrice)}(${prettyPriceFormat(record.creditDiscount)}折)"

                lv_discount.visible()

                lv_discount.setValue(discountStr)
            }

            /**
             * Without pay logs, both the cost flow list and its header are hidden. Otherwise the
             * adapter's data is replaced with the new logs.
             */
            if (record.listPayLog == null || record.listPayLog.isEmpty()) {
                ll_cost_flow.gone()
                rl_cost_accounting_header.gone()
            } else {
                ll_cost_flow.visible()
                costFlowAdapter.setNewData(record.listPayLog)
            }

            lv_total_cost.setValue(prettyPriceFormat(record.totalPrice))
            lv_real_pay_cost.setValue(prettyPriceFormat(record.totalPayPrice))
            lv_need_pay_cost.setValue(prettyPriceFormat(record.shouldPayPrice))
            if (record.couponPrice != null) {
                lv_coupon_cost.setValue(prettyPriceFormat(record.couponPrice))
            }

            lv_order_status.setValue(Constants.ORDER_STATUS[record.orderStatus])

            if (record.inImage != null) {
                in_img_ll.visible()
                // The image field holds comma-separated addresses. "a,b" yields two entries and
                // fills both views, while "a" yields one, fills the first view and hides the
                // second.
                val inImg = record.inImage.split(",")
                val singleImg = inImg.size < 2
                if (!singleImg) {
                    record.let {
                        Glide.with(this)
                                .load(inImg[0])
                                .into(high_in_img_1)
                    }
                    record.let {
                        Glide.with(this)
                                .load(inImg[1])
                                .into(high_in_img_2)
                    }
                } else if (singleImg) {
                    record.let {
                        Glide.with(this)
                                .load(inImg[0])
                                .into(high_in_img_1)
                    }
                    high_in_img_2.gone()
                }
            }
            if (record.outImage != null) {
                out_img_ll.visible()
                val outImg = record.outImage.split(",")
                val singleImg = outImg.size < 2
                if (!singleImg) {
                    Glide.with(this)
                            .load(outImg[0])
                            .into(high_out_img_1)
                    Glide.with(this)
                            .load(outImg[1])
                            .into(high_out_img_2)
                } else if (singleImg) {
                    Glide.with(this)
                            .load(outImg[0])
                            .into(high_out_img_1)
                    high_out_img_2.gone()
                }
            }


            /**
             * Status 20 relabels the cost as overdue and shows overPrice in both cost fields.
             * Every other status shows shouldPayPrice.
             */
            if (record.orderStatus != null && record.orderStatus == 20) {
                tv_park_cost_label.textResource = R.string.parking_record_overdue_cost
                tv_park_cost.text = prettyPriceWithCurrencySign(record.overPrice)
                tv_need_pay_cost.text = prettyPriceWithCurrencySign(record.overPrice)
            } else {
                tv_park_cost_label.textResource = R.string.parking_record_park_cost
                tv_park_cost.text = prettyPriceWithCurrencySign(record.shouldPayPrice)
            }

            /**
             * The overdue row shows for any non-zero amount, including one such as 0.50.
             */
            if (record.overPrice != null && record.overPrice.compareTo(BigDecimal.ZERO) != 0) {
                lv_overdue_cost.visible()
                lv_overdue_cost.setValue(prettyPriceFormat(record.overPrice))
            }

            if (record.systemReducePrice != null && record.systemReducePrice.compareTo(BigDecimal.ZERO) != 0) {
                lv_reduce_cost.visible()
                lv_reduce_cost.setValue(prettyPriceFormat(record.systemReducePrice))
            }

            /**
             * Recharge and invoice rows are hidden first on every render, so only the status
             * checks below can show them again.
             */
            ll_recharge.gone()

            ll_make_invoice.gone()

            // 右上角申诉
            appbar.tvRightText.visible()

            record.orderStatus?.let {

                // Status 50 keeps the invoice row hidden. Statuses 30 to 49 show it only when the
                // paid total is non-zero, and statuses 5 and 20 show the recharge
                // row.
                when (it) {
                    50 -> {
                        ll_make_invoice.gone()
                    }
                    in 30..49 -> {
                        if (record.totalPayPrice.compareTo(BigDecimal.ZERO) != 0) {
                            // 有缴费金额的时候才能开票
                            ll_make_invoice.visible()
                        }
                    }
                    5, 20 -> {
                        ll_recharge.visible()
                    }
                }

            }

            // 需要缴费的金额（应缴费）为0，不能开发票
            if (record.shouldPayPrice.compareTo(BigDecimal.ZERO) <= 0) {
                ll_make_invoice.gone()
            }

        }

    }


    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from recharge, invoice or feedback screens reloads
        // the balance and the record.
        viewModel.loadUserInfo()

        startRefresh()

    }


}
