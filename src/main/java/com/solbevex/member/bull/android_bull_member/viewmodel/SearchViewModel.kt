/*
 * Backs an address search screen with three flows: a one-shot location fix published through
 * location, query tips for a key and city published through tipList, and a history of chosen tips.
 * The history lives in historyTips, is mirrored to storeRepository under
 * KEY_CACHE_HISTORY_ADDRESS_TIPS and is published through historyTipList. loadHistoryTips fills it
 * from storage, addHistoryTip appends and saves, and clearHistoryTips empties both.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.amap.api.location.AMapLocation
import com.solbevex.member.bull.android_bull_member.SearchAddressTipBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.LocationRepository
import com.solbevex.member.bull.android_bull_member.repository.StoreRepository

import io.reactivex.functions.Consumer

import java.util.ArrayList

class SearchViewModel : BaseViewModel() {

    private val locationRepository = LocationRepository()

    private val storeRepository: StoreRepository = StoreRepository()

    private val _location = MutableLiveData<Resource<AMapLocation>>()

    val location: LiveData<Resource<AMapLocation>>
        get() = _location


    /**
     * In-memory copy of the stored history; addHistoryTip appends to it without checking for
     * duplicates or a size limit.
     */
    private val historyTips: ArrayList<SearchAddressTipBO> = ArrayList()


    private val _tipList = MutableLiveData<Resource<List<SearchAddressTipBO>>>()

    val tipList: LiveData<Resource<List<SearchAddressTipBO>>>
        get() = _tipList

    private val _historyTipList = MutableLiveData<Resource<List<SearchAddressTipBO>>>()

    val historyTipList: LiveData<Resource<List<SearchAddressTipBO>>>
        get() = _historyTipList

    fun addHistoryTip(tip: SearchAddressTipBO) {
        historyTips.add(tip)
        _historyTipList.value = Resource.success(historyTips)
        storeRepository.save("KEY_CACHE_HISTORY_ADDRESS_TIPS", historyTips)
    }

    fun locateOneTime() {
        _location.value = Resource.loading()
        xsubscribe(locationRepository.getSingleLocation(), Consumer {
            _location.value = Resource.success(it)
        }, Consumer {
            _location.value = Resource.error(it.message)
            it.printStackTrace()
        })
    }


    fun loadHistoryTips() {
        // Unchecked cast of the stored value. When it is null or empty, the in-memory history and
        // historyTipList are left unchanged.
        val items = storeRepository.get("KEY_CACHE_HISTORY_ADDRESS_TIPS") as List<SearchAddressTipBO>?
        if (items?.isNotEmpty() == true) {
            historyTips.clear()
            historyTips.addAll(items)
            _historyTipList.value = Resource.success(historyTips)
        }
    }

    /**
     * No loading state is set, and a failure publishes an error with no message or throwable.
     */
    fun search(key: String, city: String) {
        xsubscribe(locationRepository.getQueryTips(key, city), Consumer {
            _tipList.value = Resource.success(it)
        }, Consumer {
            _tipList.value = Resource.error()
        })
    }

    fun clearHistoryTips() {
        // Storage is cleared first, then memory, and a new empty list is published instead of
        // historyTips itself.
        storeRepository.clear("KEY_CACHE_HISTORY_ADDRESS_TIPS")
        historyTips.clear()
        _historyTipList.value = Resource.success(ArrayList())
    }
}
