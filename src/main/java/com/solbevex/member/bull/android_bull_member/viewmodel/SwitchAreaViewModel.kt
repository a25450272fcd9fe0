/*
 * Feeds the area-switch screen from three sources: the full city tree, reshaped into expandable
 * rows; the city flagged as current for a given city and area name; and the area stored by
 * StoreRepository. Each result lands in its own LiveData, set directly inside the subscribers
 * rather than through the base class's invoke.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiAreaBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.ThreadTransfer
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.IndexRepository
import com.solbevex.member.bull.android_bull_member.repository.StoreRepository
import com.solbevex.member.bull.android_bull_member.vo.AreaVO
import com.solbevex.member.bull.android_bull_member.vo.ExpandableAreaVO

import io.reactivex.Single
import io.reactivex.functions.Consumer

class SwitchAreaViewModel : BaseViewModel() {

    private val indexRepository = IndexRepository()
    private val storeRepository = StoreRepository()

    private val _cityList = MutableLiveData<Resource<List<ExpandableAreaVO>>>()
    val cityList: LiveData<Resource<List<ExpandableAreaVO>>> get() = _cityList

    private val _currentCity = MutableLiveData<Resource<ApiAreaBO>>()
    val currentCity: LiveData<Resource<ApiAreaBO>> get() = _currentCity

    private val _cacheArea = MutableLiveData<AreaVO>()
    val cacheArea: LiveData<AreaVO> get() = _cacheArea

    fun loadCityList() {
        indexRepository.getCityList()
                .map {
                    val list = ArrayList<ExpandableAreaVO>()
                    it.forEach {
                        // Only top-level areas become rows; their children are passed along
                        // unchanged for the row to expand.
                        val expandableArea = ExpandableAreaVO(it.areaName, it.branchId, it.children)
                        if (null != it.children && it.children!!.isNotEmpty()) {
                            // Rows with children start collapsed; rows without children keep the
                            // ExpandableAreaVO default.
                            expandableArea.isExpand = false
                        }
                        list.add(expandableArea)
                    }
                    return@map list
                }
                .compose(ThreadTransfer.applySingle<ArrayList<ExpandableAreaVO>>())
                .subscribe(
                        Consumer {
                            // LiveData.value may only be set on the main thread, so this relies on
                            // the ThreadTransfer transformer delivering results there.
                            _cityList.value = Resource.success(it)
                        },
                        Consumer {
                            _cityList.value = Resource.error(it.message)
                        })
                .addTo(disposables)
    }

    fun loadCurrentCity(cityName: String, areaName: String) {
        // Parameters arrive city first but are passed area first, matching the order
        // SmHomeViewModel.loadAreaList uses.
        indexRepository.getCityList(areaName, cityName)
                .compose(ThreadTransfer.applySingle())
                .subscribe(
                        Consumer {
                            var isCurrentCityFetched = false
                            // Only the top level is checked, unlike the recursive search in
                            // SmHomeViewModel; if several entries are flagged, each is posted in
                            // turn and the last one stays.
                            it?.forEach {
                                if(it.isCurrentCityIs) {
                                    isCurrentCityFetched = true
                                    _currentCity.value = Resource.success(it)
                                }
                            }
                            if(!isCurrentCityFetched) {
                                // A null or empty list, or one with no flagged entry, ends as an
                                // error without a message.
                                _currentCity.value = Resource.error()
                            }
                        },
                        Consumer {
                            _currentCity.value = Resource.error(it.message)
                        }
                ).addTo(disposables)
    }

    fun loadCacheCity() {
        // Wrapping the cache read in a Single defers it until xsubscribe subscribes.
        val single = Single.create<AreaVO> {
            it.onSuccess(storeRepository.loadCacheArea())
        }
        single.xsubscribe(Consumer {
            // A branch id of -1, the same value SmHomeViewModel.loadAreaList uses when no area has
            // a branch, leaves cacheArea unchanged.
            if (it.branchId != -1L) {
                _cacheArea.value = it
            }
        })
    }

}
