/*
 * Fetches the share configuration from AccountRepository and publishes it through shareConfig,
 * which goes to loading first and then to success with the config, or to error with both the
 * message and the throwable.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiShareConfigBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository

import io.reactivex.functions.Consumer

class ShareViewModel : BaseViewModel() {


    private val accountRepository = AccountRepository()

    private val _shareConfig = MutableLiveData<Resource<ApiShareConfigBO>>()

    val shareConfig: LiveData<Resource<ApiShareConfigBO>>
        get() = _shareConfig

    fun loadShareConfig() {
        _shareConfig.value = Resource.loading()
        xsubscribe(accountRepository.getShareConfig(), Consumer {
            _shareConfig.value = Resource.success(it)
        }, Consumer {
            // The stack trace is printed before the error is published, and the throwable is also
            // kept in the Resource for observers.
            it.printStackTrace()
            _shareConfig.value = Resource.error(it.message, it)
        })

    }

}
