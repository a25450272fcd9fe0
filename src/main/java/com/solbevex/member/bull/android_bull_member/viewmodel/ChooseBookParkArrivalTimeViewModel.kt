/*
 * Loads the arrival-time durations offered for booking at one park and exposes them as a Resource
 * list.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiPreordainDurationBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.BookParkRepository

class ChooseBookParkArrivalTimeViewModel :BaseViewModel(){

    private val bookParkRepository=BookParkRepository()
    private val _timeDurationList=MutableLiveData<Resource<List<ApiPreordainDurationBO>>>()
    val timeDurationList :LiveData<Resource<List<ApiPreordainDurationBO>>> get()=_timeDurationList

    fun loadTimeDuration(parkId:Long){
        // Every park's durations go into the same timeDurationList, and loading is not called
        // before invoke here.
        invoke(bookParkRepository.getTimeDuration(parkId),_timeDurationList)
    }
}
