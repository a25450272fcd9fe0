/*
 * Sends a new password through AccountRepository.modifyPassword and hands the request with
 * envSetPassword to the inherited invoke. The result is typed Any, so observers can rely only on
 * the Resource state, not on its data.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository

class SetPasswordAfterLoginViewModel : BaseViewModel() {

    private val accountRepository = AccountRepository()

    private val _envSetPassword = MutableLiveData<Resource<Any>>()
    val envSetPassword: LiveData<Resource<Any>>
        get() = _envSetPassword

    fun setPassword(password: String) {
        invoke(accountRepository.modifyPassword(password), _envSetPassword)
    }

}
