/*
 * Drives phone binding in two steps: sendVerifyCode requests a code for the number, then bindPhone
 * submits the number with that code. Each call hands its repository stream to invoke with its own
 * LiveData, so the two results are observed separately.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ThirdPartyBoundMobileBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository

class BindPhoneViewModel:BaseViewModel() {
    private val accountRepository:AccountRepository = AccountRepository();
    private val _envVerifyCodeSent = MutableLiveData<Resource<Any>>()//发送验证码事件
    val envVerifyCodeSent : LiveData<Resource<Any>> get() = _envVerifyCodeSent

    private val _envBindPhone = MutableLiveData<Resource<ThirdPartyBoundMobileBO>>()//绑定手机号事件
    val envBindPhone : LiveData<Resource<ThirdPartyBoundMobileBO>> get() = _envBindPhone


    fun sendVerifyCode(phone: String){
        invoke(accountRepository.sendVerifyCode(phone),_envVerifyCodeSent)
    }

    /**
     * Nothing here checks that sendVerifyCode ran first; checking the code is left to the
     * repository call.
     */
    fun bindPhone(phone: String,verifyCode: String){
        invoke(accountRepository.bindPhone(phone, verifyCode),_envBindPhone)
    }



}
