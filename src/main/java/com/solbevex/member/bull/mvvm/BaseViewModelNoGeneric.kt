/*
 * Supplies a contact phone number to view models, reading it first from the SPUtils preference
 * cache and fetching it from the repository's aboutUs source only when the cache is empty. On a
 * successful fetch, both LiveData fields are published and the phone is written back to the cache,
 * so later getServerPhone calls skip the fetch.
 */
package com.solbevex.member.bull.mvvm

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils

import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.client.model.ApiAboutUsBO
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.MemberSettingRepository
import com.mirovo.basemvvm.mvvm.MvvmViewModelNoGeneric

abstract class BaseViewModelNoGeneric : MvvmViewModelNoGeneric() {

    private val _aboutUsLiveData = MutableLiveData<ApiAboutUsBO>()
    val aboutUsLiveData: MutableLiveData<ApiAboutUsBO>
        get() = _aboutUsLiveData

    private val _serverPhoneLiveData = MutableLiveData<String>()
    val serverPhoneLiveData: MutableLiveData<String>
        get() = _serverPhoneLiveData

    fun getServerPhone() {
        val phone = SPUtils.getInstance().getString("KEY_CUSTOM_CONTACT_PHONE")
        // TextUtils.isEmpty treats both a null and an empty cached value as missing.
        if (TextUtils.isEmpty(phone)) {
            loadAboutUsLiveData()
        } else {
            _serverPhoneLiveData.value = phone
        }
    }

    fun loadAboutUsLiveData() {
        // Keeps one repository per view model: the first call creates it by reflection, stores it
        // in modelList and routes its errors to viewModelErrorLiveData, and later calls reuse it.
        var model = modelList.find { m -> m is MemberSettingRepository }
        if (model == null) {
            model = MemberSettingRepository::class.java.newInstance()
            modelList.add(model)
            model.setModelErrorLiveData(viewModelErrorLiveData)
        }
        xsubscribe((model as MemberSettingRepository).aboutUs,
                {
                    _aboutUsLiveData.value = it
                    _serverPhoneLiveData.value = it?.phone
                    SPUtils.getInstance().put("KEY_CUSTOM_CONTACT_PHONE", it?.phone)
                },
                {
                    it.printStackTrace()
                })
    }
}
