/*
 * Backs the points screen with three independent requests: user info, points detail and sign data.
 * Each request uses invoke with its own LiveData. loadUserInfo also starts the sign data request,
 * so one call fills both userInfo and signData. loadPointInfo must be called on its own.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiPointsDetailBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiSignDataBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.PointsRepository

/**
 * 我的积分
 */
class MyPointViewModel : BaseViewModel() {

    private val accountRepository = AccountRepository()
    private val pointsRepository = PointsRepository()

    private val _userInfo = MutableLiveData<Resource<ApiUserInfoBO>>()
    val userInfo: LiveData<Resource<ApiUserInfoBO>> = _userInfo

    private val _pointInfo = MutableLiveData<Resource<ApiPointsDetailBO>>()
    val pointInfo: LiveData<Resource<ApiPointsDetailBO>> = _pointInfo

    private val _signData = MutableLiveData<Resource<List<ApiSignDataBO>>>()
    val signData: LiveData<Resource<List<ApiSignDataBO>>> = _signData

    fun loadUserInfo() {
        invoke(accountRepository.userInfo, _userInfo)
        // Sign data is fetched again each time user info loads. Calling getSignDate separately as
        // well sends a second request.
        getSignDate()
    }

    fun loadPointInfo() {
        invoke(pointsRepository.getPointInfo(), _pointInfo)
    }

    fun getSignDate() {
        invoke(pointsRepository.getSignDate(), _signData)
    }



}
