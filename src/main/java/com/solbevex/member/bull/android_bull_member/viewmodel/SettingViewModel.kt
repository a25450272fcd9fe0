/*
 * Logs the user out through UserRepository and hands the request with envLogout to the inherited
 * invoke. The result is typed Any, so only the Resource state carries meaning for observers.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.UserRepository

class SettingViewModel : BaseViewModel() {

    private var userRepository = UserRepository()

    private val _envLogout = MutableLiveData<Resource<Any>>()

    val envLogout: LiveData<Resource<Any>>
        get() = _envLogout


    fun logout() {
        invoke(userRepository.logout(), _envLogout)
    }

}
