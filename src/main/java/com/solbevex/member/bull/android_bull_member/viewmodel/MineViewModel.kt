/*
 * Backs the "mine" screen with user info, about-us data and points detail, each in its own
 * Resource LiveData. loadUserInfo first publishes the locally stored user from ProUtils, then
 * refreshes it from the account repository and also starts loadPointInfo. The about-us and points
 * loads go through the base class's invoke.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiAboutUsBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPointsDetailBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.MemberSettingRepository
import com.solbevex.member.bull.android_bull_member.repository.PointsRepository
import com.solbevex.member.bull.android_bull_member.utils.ProUtils

class MineViewModel : BaseViewModel() {

    private val accountRepository = AccountRepository()
    private val memberSettingRepository = MemberSettingRepository()
    private val pointsRepository = PointsRepository()

    private val _userInfo = MutableLiveData<Resource<ApiUserInfoBO>>()
    private val _aboutUs = MutableLiveData<Resource<ApiAboutUsBO>>()
    private val _pointInfo = MutableLiveData<Resource<ApiPointsDetailBO>>()

    val userInfo: LiveData<Resource<ApiUserInfoBO>>
        get() = _userInfo

    val aboutUs: LiveData<Resource<ApiAboutUsBO>>
        get() = _aboutUs

    val pointInfo: LiveData<Resource<ApiPointsDetailBO>>
        get() = _pointInfo

    fun loadUserInfo() {
        // The stored user is published at once as success, so the screen has data before the
        // request returns.
        val userInfo = ProUtils.getUserInfo()
        _userInfo.value = Resource.success(userInfo)

        // A successful response overwrites the stored value. On failure the stack trace is printed
        // and the stored value is replaced by an error Resource carrying the message and
        // throwable.
        accountRepository.getUserInfo().xsubscribe(
            onSuccess = {
                _userInfo.value = Resource.success(it)
            },
            onError = {
                it.printStackTrace()
                _userInfo.value = Resource.error(it.message, it)
            }
        )
        // Points are requested as soon as the user-info request is started, not from its
        // callbacks, so they load whether or not that request succeeds.
        loadPointInfo()
    }

    fun loadAboutUs() {
        // aboutUs is read as a repository property, not called as a method like the other sources.
        invoke(memberSettingRepository.aboutUs, _aboutUs)
    }

    fun loadPointInfo() {
        invoke(pointsRepository.getPointInfo(), _pointInfo)
    }

}
