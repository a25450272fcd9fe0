/*
 * Loads the parking lots of one park and exposes the request's progress, data or error through
 * lotList.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.solbevex.member.bull.android_bull_member.client.model.ApiLotBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.ParkRepository

class LotUsageViewModel : BaseViewModel() {

    private val parkRepository = ParkRepository()
    private val _lotList = MutableLiveData<Resource<List<ApiLotBO>>>()
    val lotList: LiveData<Resource<List<ApiLotBO>>> get() = _lotList

    fun loadLotList(parkId: Long) {
        // The loading state goes out before the request starts, and the same LiveData later
        // receives either the list or the error.
        loading(_lotList)
        parkRepository
            .getLotList(parkId)
            .xsubscribe({ success(_lotList, it) }, { error(_lotList, it) })
    }
}
