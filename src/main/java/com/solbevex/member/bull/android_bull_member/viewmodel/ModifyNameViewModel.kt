/*
 * Changes the user's nickname and exposes the result through envModifyNickName.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository

class ModifyNameViewModel : BaseViewModel() {

    private val accountRepository = AccountRepository()

    private val _envModifyNickName = MutableLiveData<Resource<Any>>()

    val envModifyNickName: LiveData<Resource<Any>> get() = _envModifyNickName

    fun modifyNickName(name: String?) {
        // Only the third argument of modifyUserInfo is filled. The first two are null, and a null
        // name is passed through unchanged.
        invoke(accountRepository.modifyUserInfo(null, null, name), _envModifyNickName)
    }
}
