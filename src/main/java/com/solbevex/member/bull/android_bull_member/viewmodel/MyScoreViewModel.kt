/*
 * Backs the points exchange screen: a paged coupon list, exchanging a coupon by id, and user info.
 * The paging base class calls load, which forwards the time cursor and first-page flag. exchange
 * and loadUserInfo post loading themselves and then success or error from the xsubscribe
 * callbacks, instead of going through invoke. The exchange result is delivered as a Long.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.PointsRepository

/**
 * 我的积分
 */
class MyScoreViewModel : PageViewModel() {

    private val scoreRepository = PointsRepository()
    private val accountRepository = AccountRepository()

    private val _couponList = MutableLiveData<PageResource<List<ApiCouponBO>>>()
    val couponList: LiveData<PageResource<List<ApiCouponBO>>> = _couponList

    private val _userInfo = MutableLiveData<Resource<ApiUserInfoBO>>()
    val userInfo: LiveData<Resource<ApiUserInfoBO>> = _userInfo

    private val _envExchange = MutableLiveData<Resource<Long>>()
    val envExchange: LiveData<Resource<Long>> = _envExchange

    override fun load(ltTime: Long?, isFirst: Boolean) {
        // ltTime is passed to the repository as the page cursor. isFirst lets invoke handle the
        // first page differently from later pages.
        invoke(scoreRepository.getExchangeCouponList(ltTime), _couponList, isFirst)
    }

    fun exchange(id: Long) {
        // Every exchange call writes to the same LiveData, so overlapping calls leave only the
        // last state posted.
        loading(_envExchange)
        scoreRepository.exchange(id).xsubscribe({
            success(_envExchange, it)
        }, {
            error(_envExchange, it)
        })

    }

    fun loadUserInfo() {
        // The loading state is posted first, and then success or error replaces it when the user
        // info request finishes.
        loading(_userInfo)
        accountRepository.userInfo.xsubscribe({
            success(_userInfo, it)
        }, {
            error(_userInfo, it)
        })
    }
}
