/*
 * Loads one booking record by order id and sends the unlock request for an order, each request
 * handed to the base class's invoke with its own LiveData.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.BookParkRepository

class UnlockViewModel : BaseViewModel() {

    private val bookParkRepository = BookParkRepository()

    private val _envUnlock = MutableLiveData<Resource<Any>>()
    val envUnlock: LiveData<Resource<Any>> get() = _envUnlock

    private val _bookRecord = MutableLiveData<Resource<ApiBookRecordBO>>()
    val bookRecord: LiveData<Resource<ApiBookRecordBO>> get() = _bookRecord

    fun loadBookRecord(orderId: Long) {
        invoke(bookParkRepository.getBookRecordDetail(orderId), _bookRecord)
    }

    /**
     * Nothing here refreshes bookRecord after the unlock result arrives; call loadBookRecord again
     * to reload it.
     */
    fun unlock(orderId: Long) {
        invoke(bookParkRepository.unlock(orderId), _envUnlock)
    }
}
