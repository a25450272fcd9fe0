/*
 * Serves a paged coupon list through PageViewModel's load hook, plus an order coupon list, and
 * both feed the single couponList.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO
import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.repository.CouponRepository
import com.solbevex.member.bull.android_bull_member.repository.ParkRepository

class CouponListViewModel : PageViewModel() {
    /**
     * load reads this on every call, so changing it before the next load changes which coupons are
     * requested.
     */
    var type = 1
    private val couponRepository = CouponRepository()
    private val parkRepository = ParkRepository()
    private val _couponList = MutableLiveData<PageResource<List<ApiCouponBO>>>()
    override fun load(ltTime: Long?, isFirst: Boolean) {
        invoke(couponRepository.getCouponList(type, ltTime), _couponList, isFirst)
    }

    val couponList: LiveData<PageResource<List<ApiCouponBO>>> get() = _couponList
    fun loadOrderCouponList(orderCode: String, type: Int) {
        // The parameter type shadows the property, so this call ignores the type property. isFirst
        // is always true here, and results land in the same _couponList that paged loads use.
        invoke(parkRepository.getOrderCouponList(orderCode, type), _couponList, true)
    }
}
