/*
 * Exposes the about-us data to the UI. loadAboutUs hands the repository's aboutUs stream and the
 * private _aboutUs holder to the base class's invoke. Observers read the result through the
 * read-only aboutUs view.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiAboutUsBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.MemberSettingRepository

class AboutUsViewModel : BaseViewModel() {

    private val memberSettingRepository : MemberSettingRepository = MemberSettingRepository()

    private val _aboutUs = MutableLiveData<Resource<ApiAboutUsBO>>()
    val aboutUs : LiveData<Resource<ApiAboutUsBO>> get() = _aboutUs


    fun loadAboutUs(){
        invoke(memberSettingRepository.aboutUs,_aboutUs)
    }
}
