/*
 * Backs the order payment screen: it loads an order together with the available payment methods,
 * looks up coupon amounts, pays the fare and fetches an advert after success. Each request writes
 * its outcome into one private MutableLiveData exposed read-only, except paySuccessAdData, which
 * both advert methods share. The advert methods create their AppRepository on first use and
 * register it in the model list so later calls reuse it.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingAmountBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiRoadOrderBO
import com.solbevex.member.bull.android_bull_member.client.model.InitImgBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.AppRepository
import com.solbevex.member.bull.android_bull_member.repository.ParkRepository
import com.solbevex.member.bull.android_bull_member.repository.ScanRepository
import com.solbevex.member.bull.android_bull_member.vo.PayOrderVO
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO

import io.reactivex.Single
import io.reactivex.functions.BiFunction

import java.math.BigDecimal

class PayOrderViewModel : BaseViewModel() {

    private val scanRepository = ScanRepository()

    private val accountRepository = AccountRepository()

    private val parkRepository = ParkRepository()

    private val _payOrderVO = MutableLiveData<Resource<PayOrderVO>>()

    private val _coupon = MutableLiveData<Resource<ApiParkingAmountBO>>()

    private val _payResult = MutableLiveData<Resource<ApiPayResultBO>>()

    private val _couponAmount = MutableLiveData<Resource<BigDecimal>>()

    var lastPaymentVO: PaymentVO? = null

    val payOrderVO: LiveData<Resource<PayOrderVO>>
        get() = _payOrderVO

    val coupon: LiveData<Resource<ApiParkingAmountBO>>
        get() = _coupon

    val payResult: LiveData<Resource<ApiPayResultBO>>
        get() = _payResult

    val couponAmount: LiveData<Resource<BigDecimal>>
        get() = _couponAmount

    /**
     * Runs the order detail and payment list requests together; zip emits one PayOrderVO only when
     * both succeed, and an error from either fails the whole result.
     */
    fun loadOrderDetail(numberPlate: String,parkingCode: String?) {
        val orderDetail = scanRepository.getOrderDetail(numberPlate,parkingCode)
        val single = accountRepository.getPayments()
        Single.zip(orderDetail, single, BiFunction<ApiRoadOrderBO, List<PaymentVO>, PayOrderVO> { t1, t2 ->
            PayOrderVO(
                t1, t2
            )
        }).invoke(_payOrderVO)
    }

    /**
     * Without a coupon id the result goes to coupon; the overload below with a couponId writes to
     * couponAmount instead, so the two never overwrite each other.
     */
    fun loadCoupon(orderCode: String) {
        parkRepository.getCouponAmount(orderCode)
            .invoke(_coupon)
    }

    /**
     * 选择使用的优惠券
     */
    fun loadCoupon(orderCode: String, couponId: Long) {
        parkRepository.getCouponAmount(orderCode, couponId)
            .invoke(_couponAmount)
    }

    /**
     * 支付车费
     */
    fun payOrder(
        orderCode: String,
        paymentVO: PaymentVO,
        couponId: Long? = null,
        outTradeNo: String? = null
    ) {
        // Kept before the request so the result handler can tell which payment was used.
        lastPaymentVO = paymentVO
        // The bank card id is turned into a string and stays null for a payment without a card;
        // couponId and outTradeNo default to null.
        parkRepository
            .payOrder(orderCode, paymentVO.mark, paymentVO.bankCardBo?.id?.toString(), outTradeNo, couponId)
            .invoke(_payResult)
    }

    /**
     * 支付成功广告
     */
    val paySuccessAdData: MutableLiveData<Resource<InitImgBO>> = MutableLiveData()
    fun paySuccessAd() {
        // Looks for an already registered AppRepository; if none exists, one is made by reflection
        // through its no-argument constructor.
        val appRepository =
                getModelList().firstOrNull { it is AppRepository } as? AppRepository
                        ?: AppRepository::class.java.newInstance().apply {
                            // Registering it lets the next call find it, and pointing its error
                            // LiveData at viewModelErrorLiveData sends its failures to this view
                            // model.
                            modelList.add(this)
                            modelErrorLiveData = viewModelErrorLiveData
                        }
        // Uses the fixed argument 6; paySuccessAd(type) does the same lookup with a value chosen
        // by the caller.
        appRepository.getAdvertUsingGET(6).invoke(paySuccessAdData)
    }
    fun paySuccessAd(type:Int) {
        val appRepository =
                getModelList().firstOrNull { it is AppRepository } as? AppRepository
                        ?: AppRepository::class.java.newInstance().apply {
                            modelList.add(this)
                            modelErrorLiveData = viewModelErrorLiveData
                        }
        appRepository.getAdvertUsingGET(type).invoke(paySuccessAdData)
    }

}
