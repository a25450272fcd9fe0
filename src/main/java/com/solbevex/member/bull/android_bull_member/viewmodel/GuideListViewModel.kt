/*
 * Fetches the user guide list from the member-settings repository and publishes it to observers as
 * a Resource that moves from loading to success or error.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiUserGuideBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.MemberSettingRepository

class GuideListViewModel : BaseViewModel() {

    private val memberSettingRepository = MemberSettingRepository()

    /**
     * Only this class writes to this holder; observers read it through guideList as a read-only
     * LiveData.
     */
    private val _guideList = MutableLiveData<Resource<List<ApiUserGuideBO>>>()

    val guideList: LiveData<Resource<List<ApiUserGuideBO>>>
        get() = _guideList

    fun loadGuideList() {
        // Loading is posted before the request starts, so observers can show progress until a
        // callback replaces it.
        _guideList.value = Resource.loading()

        // On success the loading state is replaced by the fetched list; on failure the error
        // Resource keeps both the message and the throwable.
        memberSettingRepository.getGuideList().xsubscribe(
            onSuccess = {
                 _guideList.value = Resource.success(it)
            },
            onError = {
                _guideList.value = Resource.error(it.message, it)
            }
        )
    }

}
