/*
 * Loads parks near the given coordinates and converts them to ParkVO objects. Each object gets a
 * checked and an unchecked marker icon chosen by its lot status.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.ParkRepository
import com.solbevex.member.bull.android_bull_member.utils.BeanUtils
import com.solbevex.member.bull.android_bull_member.vo.ParkVO

private const val TAG = "Fragment2ViewModel"

class Fragment2ViewModel : BaseViewModel() {

    /**
     * Maps lot status 1, 2 and 3 to the sufficient, lack and full drawables. Any other status
     * finds no entry, so both icons for that park are null.
     */
    private var uncheckIcons = mapOf(
            1 to R.drawable.sm_find_parks_sufficient_lot_s,
            2 to R.drawable.sm_find_parks_lack_lot_s,
            3 to R.drawable.sm_find_parks_full_lot_s
    )
    private var checkIcons = mapOf(
            1 to R.drawable.sm_find_parks_sufficient_lot_n,
            2 to R.drawable.sm_find_parks_lack_lot_n,
            3 to R.drawable.sm_find_parks_full_lot_n
    )

    private val parkRepository = ParkRepository()

    private val _parkList = MutableLiveData<Resource<List<ParkVO>>>()
    val parkList: LiveData<Resource<List<ParkVO>>> get() = _parkList

    //查找停车场
    fun loadParkLotList(latitude: Double, longitude: Double) {
        // The loading state is set here before invoke is called.
        _parkList.value = Resource.loading()
        // Runs on each list the repository emits. For example, a park with lotStatus 2 gets
        // sm_find_parks_lack_lot_n as its checkedIcon and sm_find_parks_lack_lot_s as its
        // uncheckedIcon.
        invoke(parkRepository.getParkList(latitude, longitude).map {
            val voList = BeanUtils.copy(it, ParkVO::class.java)
            voList.forEach { vo ->
                vo.checkedIcon = checkIcons[vo.lotStatus]
                vo.uncheckedIcon = uncheckIcons[vo.lotStatus]
            }
            // The converted list, not the repository's original objects, is what invoke publishes
            // to parkList.
            voList
        } , _parkList)
    }

}
