/*
 * Shows the details of one on-street parking order passed in as a serialized ApiCardBO, and runs a
 * live duration counter for it. The fragment is built through newInstance, reads the card in
 * onCreate, and fills the views once they exist. initData first lays out label/value pairs as
 * colored two-column text. It then picks button states from the sign of the elapsed time and the
 * car type. Last, it starts a one-second RxJava interval that advances the count field and redraws
 * the duration.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.StringUtils
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.FeedbackActivity
import com.solbevex.member.bull.android_bull_member.activity.PayOrderActivity
import com.solbevex.member.bull.android_bull_member.activity.RenewPaymentActivity
import com.solbevex.member.bull.android_bull_member.client.model.ApiCardBO
import com.solbevex.member.bull.android_bull_member.common.BaseFragment
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.prettyDuration
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.setGone
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_road_card.*
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

/**
 * 路内停车信息
 *
 */
class RoadCardFragment : BaseFragment() {
    private lateinit var card: ApiCardBO
    private var countDisposable: Disposable? = null
    /**
     * currentTime, stopTime and carStatus are copied from the card in initData; count holds
     * milliseconds from the card's time to its currentTime, ticking up by 1000 each second.
     */
    private var currentTime = 0L
    private var stopTime = 0L
    private var carStatus = -1
    private var count = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created through newInstance; with no arguments the cast of null to
        // the non-null ApiCardBO type throws.
        card = arguments?.getSerializable(ARG_CARD) as ApiCardBO
    }

    companion object {
        const val ARG_CARD = "ARG_CARD"

        fun newInstance(data: ApiCardBO) = RoadCardFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_CARD, data)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_road_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view properties used by initView only resolve after the layout is
        // inflated, so setup waits for onViewCreated.
        initView()
    }

    private fun initView() {

        tv_feedback.antiQuickClick {
            FeedbackActivity.launch(context!!, FeedbackActivity.TYPE_ORDER, card.orderCode)
        }
        // A prepaid stay (something already paid) can be lengthened.
        tv_renew.setGone(card.alreadyPayPrice?.signum() == 1)
        tv_renew.antiQuickClick {
            startActivity(Intent(context, RenewPaymentActivity::class.java).putExtra("PARKCODE", card.lotCode).putExtra("PLATENUM", card.numberPlate))
        }
        this.initData()
    }

    private fun initData() {

        currentTime = card.currentTime.time
        stopTime = card.time.time
        carStatus = card.carStatus

        val carParkName = card.carParkName
        val totalPrice = card.totalPrice
        val totalPriceText = totalPrice?.prettyPriceWithCurrencySign() ?: "¥0.00"
        val couponPrice = card.couponPrice
        val canUseCouponPrice = card.canUseCouponPrice

        // A used coupon takes precedence over an in-use one; a zero or null amount in both falls
        // through to the empty text.
        val couponText = when {
            couponPrice != null && couponPrice > BigDecimal.ZERO -> {
                "${couponPrice.prettyPriceWithCurrencySign()}(已使用)"
            }
            canUseCouponPrice != null && canUseCouponPrice > BigDecimal.ZERO -> {
                "${canUseCouponPrice.prettyPriceWithCurrencySign()}(使用中)"
            }
            else -> {
                "无"
            }
        }


        val lotText = card.lotCode?.toString() ?: "无"
        val alreadyPayText = card.alreadyPayPrice?.prettyPriceWithCurrencySign() ?: "¥0.00"
        val priceText = card.price?.prettyPriceWithCurrencySign() ?: "¥0.00"


        tv_right_btn.text = "缴费"

        // Holds a flat sequence of pairs, with the label at each even index and its value at the
        // next odd index.
        var array = arrayListOf<String>()
        array.add("停车场：")
        array.add(carParkName)

        // With a lot code the coupon row moves after the charge rows (see the later check);
        // without one it takes the second slot.
        if (!StringUtils.isEmpty(card.lotCode)) {
            array.add("泊位号：")
            array.add(lotText)
        } else {
            array.add("优惠券：")
            array.add(couponText)
        }
        array.add("计时费用：")
        array.add(totalPriceText)

        if (card.carType == 1) {
            array.add("已付费：")
            array.add(alreadyPayText)
        }
        if (!StringUtils.isEmpty(card.lotCode)) {
            array.add("优惠券：")
            array.add(couponText)
        }

        val leftItems = arrayListOf<String>()
        val rightItems = arrayListOf<String>()


        // label/value pairs alternate between the left and right columns
        var i = 0
        while (i < array.size) {
            // i / 2 is the pair index, and even pairs go left. With a lot code and carType 1, the
            // pairs park, lot, charge, paid, coupon land left, right, left, right, left.
            if (i / 2 % 2 == 0) {
                leftItems.add(array[i])
                leftItems.add(array[i + 1])
            } else {
                rightItems.add(array[i])
                rightItems.add(array[i + 1])
            }
            i += 2
        }


        val leftString = generateSpanString(leftItems)
        val rightString = generateSpanString(rightItems)

        tv_left_info.text = leftString
        tv_right_info.text = rightString



        // A negative count means the card's time lies after its currentTime, which the next branch
        // shows as a retained-time countdown with both buttons disabled.
        count = card.currentTime.time - card.time.time

        if (count < 0) {
            tv_time_type.text = "保留时长"
            tv_right_btn.text = "补缴"
            tv_right_btn.isEnabled = false



            tv_left_btn.isEnabled = false
            tv_left_btn.text = "待付款: $priceText"
        } else {
            tv_time_type.text = "停车时长"
            tv_right_btn.text = "缴费"
            tv_right_btn.isEnabled = true
            tv_left_btn.isEnabled = true
            when (card.carType) {
                1 -> {
                    tv_left_btn.text = "待付款: $priceText"
                    // For carType 1 both buttons are enabled only when totalPrice is above zero;
                    // types 2 and 3 keep the enabled state set just above.
                    val enable = card.totalPrice.toFloat() > 0

                    tv_right_btn.isEnabled = enable


                    tv_left_btn.isEnabled = enable
                }
                2 -> {
                    tv_left_btn.text = "免费"

                }
                3 -> {
                    tv_left_btn.text = "免费"
                }

            }

        }

        when (carStatus) {
            4 -> {
            }
        }


        tv_right_btn.antiQuickClick {
            // antiQuickClick still fires on a disabled view in this code path, so the enabled
            // state is checked again before opening payment.
            if (tv_right_btn.isEnabled) {
                PayOrderActivity.start(context!!, card.numberPlate, card.carParkName, null)
            }
        }


        // One second is added before the first render, and the interval in startCount adds the
        // next second. For count = -3000 the screen shows 2s, 1s, 0s, then counts up from 1s.
        count += 1000
        onCountChanged(count)
        startCount()
    }

    private fun generateSpanString(array: ArrayList<String>): SpannableString {
        val builder = StringBuilder()
        var i = 0
        while (i < array.size) {
            builder.append(array[i]).append(array[i + 1]).append('\n')
            i += 2
        }
        //去除换行符
        val text = builder.removeRange(builder.length - 1, builder.length).toString()
        var string = SpannableString(text)
        var lastCharIndex = 0
        i = 0
        while (i < array.size) {
            // Offsets track the text built above. Labels of length 2 and values of length 2 give a
            // label span 0–2 and a value span 2–4, then +1 for the newline puts the next pair at
            // 5.
            val start = lastCharIndex
            val labelLength = array[i].length
            lastCharIndex = start + labelLength
            string.setSpan(labelSpan(), start, lastCharIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val valueLength = array[i + 1].length
            lastCharIndex += valueLength
            string.setSpan(valueSpan(), lastCharIndex - valueLength, lastCharIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val str = string.toString().substring(lastCharIndex - valueLength, lastCharIndex)
            // Coupon values carry a used or in-use marker, so they are struck through.
            if (str.contains("使用中") || str.contains("已使用")) {
                string.setSpan(
                        StrikethroughSpan(), lastCharIndex - valueLength, lastCharIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            lastCharIndex += 1//换行
            i += 2
        }
        return string
    }

    /**
     * A fresh span object is returned per call because setting one span instance again on the same
     * Spannable moves it rather than adding a second range.
     */
    private fun labelSpan(): ForegroundColorSpan {
        return ForegroundColorSpan(Color.parseColor("#FF989898"))
    }

    private fun valueSpan(): ForegroundColorSpan {
        return ForegroundColorSpan(Color.parseColor("#FF000000"))
    }

    private fun startCount() {
        // Disposes any earlier timer so repeated calls never run two intervals that both increment
        // count.
        countDisposable?.dispose()
        // The first tick comes after one second, because initData already rendered the starting
        // value.
        val observable = Flowable.interval(1000, 1000, TimeUnit.MILLISECONDS)
        countDisposable = observable.xsubscribe(Consumer {
            count += 1000
            onCountChanged(count)
        })
        // Registered in the inherited disposables collection alongside being kept in
        // countDisposable.
        countDisposable?.let { disposables.add(it) }
    }

    private fun onCountChanged(count: Long) {
        // The absolute value lets a negative (retained-time) count display as a positive duration.
        tv_time.text = (count.absoluteValue).prettyDuration()
    }


}
