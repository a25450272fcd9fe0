/*
 * Loads electronic coupon records for a nullable type value into recordData.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.bean.ElectronicRecordBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.UserRepository

class ElectronicCouponsRecordViewModel :BaseViewModel(){

    private val userModel = UserRepository()
    private val _recordData=MutableLiveData<Resource<List<ElectronicRecordBO>>>()
    /**
     * The getter's type is inferred, so recordData exposes the MutableLiveData itself rather than
     * a LiveData.
     */
    val recordData get() =_recordData

    fun loadRecord(type:Int?){
        // type may be null and is passed unchanged to the repository call.
        invoke(userModel.electronicCouponLogUsingGET(type),_recordData)
    }
}
