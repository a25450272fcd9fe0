/*
 * Backs the screen shown after a booking. It fetches one booking record by id and can cancel an
 * order by id, each through invoke with its own LiveData. The two requests are independent.
 * Cancelling does not reload bookRecord, so a caller that needs fresh details must call
 * loadBookRecord again.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.BookParkRepository

class BookParkSuccessViewModel: BaseViewModel() {
    private val bookParkRepository: BookParkRepository = BookParkRepository()

    private val _bookRecord = MutableLiveData<Resource<ApiBookRecordBO>>()
    val bookRecord : LiveData<Resource<ApiBookRecordBO>> get() = _bookRecord

    private val _envCancelOrder = MutableLiveData<Resource<Any>>()
    val envCancelOrder : LiveData<Resource<Any>> get() = _envCancelOrder

    fun loadBookRecord(recordId: Long){
        invoke(bookParkRepository.getBookRecordDetail(recordId),_bookRecord)
    }

    fun cancelBookOrder(orderId: Long){
        invoke(bookParkRepository.cancelBookOrder(orderId),_envCancelOrder)
    }
}
