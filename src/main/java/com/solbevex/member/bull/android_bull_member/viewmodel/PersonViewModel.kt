/*
 * Loads the user's profile and saves edits to it, each request reporting through its own LiveData.
 * An avatar change first uploads the image and then sets the avatar from the upload result.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.FileRepository

import java.util.Date

class PersonViewModel : BaseViewModel() {

    private val accountRepository = AccountRepository()

    private val fileRepository = FileRepository()

    private val _userInfo = MutableLiveData<Resource<ApiUserInfoBO>>()

    private val _envModifyAvatar = MutableLiveData<Resource<Any>>()

    private val _envModifyInfo = MutableLiveData<Resource<Any>>()

    val userInfo: LiveData<Resource<ApiUserInfoBO>>
        get() = _userInfo

    val envModifyAvatar: LiveData<Resource<Any>>
        get() = _envModifyAvatar

    val envModifyInfo: LiveData<Resource<Any>>
        get() = _envModifyInfo

    fun loadUserInfo() {
        accountRepository.getUserInfo().invoke(_userInfo)
    }

    fun modifyAvatar(avatar: String) {
        // flatMapCompletable runs the avatar change only after the upload succeeds, so
        // _envModifyAvatar reflects both steps and an upload error skips the change.
        fileRepository.uploadImage(avatar)
            .flatMapCompletable {
                accountRepository.modifyAvatar(it)
            }
            .invoke(_envModifyAvatar)
    }

    fun modifyInfo(birthday: Date?, sex: Int?, name: String?) {
        // Null birthday, sex or name values are passed to the repository unchanged.
        accountRepository.modifyUserInfo(birthday, sex, name).invoke(_envModifyInfo)
    }

}
