/*
 * Handles the two steps of a password reset. sendVerifyCode asks for a code for a phone number,
 * and modifyPassword sends the phone number, the new password and that code. Each step publishes
 * to its own LiveData, so the screen can observe sending and resetting separately. The inputs are
 * passed on without any checks here.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository

class ForgetPasswordViewModel : BaseViewModel() {

    private val accountRepository = AccountRepository()

    private val _envModifyPassword = MutableLiveData<Resource<Any>>()
    val envModifyPassword: LiveData<Resource<Any>> get() = _envModifyPassword

    private val _envSendVerifyCode = MutableLiveData<Resource<Any>>()
    val envSendVerifyCode: LiveData<Resource<Any>> get() = _envSendVerifyCode

    //发送验证码
    fun sendVerifyCode(phone: String) {
        invoke(accountRepository.sendVerifyCode(phone), _envSendVerifyCode)
    }

    //重置密码
    fun modifyPassword(phone: String, password: String, verifyCode: String) {
        invoke(accountRepository.modifyPassword(phone, password, verifyCode), _envModifyPassword)
    }
}
