/*
 * Drives a change-phone flow. getVerifyCode requests an SMS code for a number, modifyPhone submits
 * that number with the code, and loadUserInfo fetches the account's ApiUserInfoBO. Each call
 * reports through its own Resource LiveData.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class ChangePhoneViewModel : BaseViewModel() {
    private val accountRepository = AccountRepository()

    private val _envSendVerifyCode = MutableLiveData<Resource<Any>>()
    val envSendVerifyCode: LiveData<Resource<Any>> get() = _envSendVerifyCode

    private val _envModifyPhone = MutableLiveData<Resource<Any>>()
    val envModifyPhone: LiveData<Resource<Any>> get() = _envModifyPhone

    private val _userInfo = MutableLiveData<Resource<ApiUserInfoBO>>()
    val userInfo: LiveData<Resource<ApiUserInfoBO>> get() = _userInfo

    /**
     * Sends the SMS code to the new phone; update_mobile checks it.
     */
    fun getVerifyCode(phone: String) {
        invoke(accountRepository.sendVerifyCode(phone), _envSendVerifyCode)
    }

    fun modifyPhone(phone: String, verifyCode: String) {
        loading(_envModifyPhone)

        // xsubscribe is called here as an extension on the Completable, rather than through the
        // ViewModel method that takes the stream as the other calls do. Completion carries no
        // value, so success is posted with a new Any().
        accountRepository.changePhone(phone, verifyCode).xsubscribe(Action {
            success(_envModifyPhone, Any())
        }, Consumer {
            error(_envModifyPhone, it)
        })
    }

    fun loadUserInfo() {
        loading(_userInfo)
        // loading is called first, then the fetched ApiUserInfoBO goes into success, or the
        // Throwable into error.
        xsubscribe(accountRepository.getUserInfo(), Consumer {
            success(_userInfo, it)
        }, Consumer {
            error(_userInfo, it)
        })
    }
}
