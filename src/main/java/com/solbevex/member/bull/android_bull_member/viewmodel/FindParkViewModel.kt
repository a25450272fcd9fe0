/*
 * Searches parks by keyword near the current location. The isBook flag chooses between the
 * bookable-park listing and the ordinary park listing. Both results are published into the same
 * parkList.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.BookParkRepository
import com.solbevex.member.bull.android_bull_member.repository.ParkRepository

class FindParkViewModel : BaseViewModel() {

    private val parkRepository = ParkRepository()
    private val bookParkRepository = BookParkRepository()

    private val _parkList = MutableLiveData<Resource<List<ApiParkBO>>>()
    val parkList: LiveData<Resource<List<ApiParkBO>>> get() = _parkList

    fun loadParkList(searchKey: String, isBook: Boolean) {
        // The branch id and the inherited latitude and longitude are read each time this is
        // called, so the values used are the ones current at that moment.
        val branchId = getBranchId()

        invoke(
                if (isBook) {
                    // The two repositories take their arguments in different orders: here branchId
                    // comes first, while getParkList takes the coordinates first.
                    bookParkRepository.getBookParkList(branchId, searchKey, latitude, longitude)
                } else {
                    parkRepository.getParkList(latitude, longitude, branchId, searchKey)
                }, _parkList)
    }
}
