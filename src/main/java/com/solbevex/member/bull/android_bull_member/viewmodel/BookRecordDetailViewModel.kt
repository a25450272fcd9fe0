/*
 * Loads the details of one booking record by id. loadBookRecord hands the repository stream to
 * invoke with _bookRecord, and the UI observes bookRecord. Each call issues a new request, and the
 * id is passed through unchecked.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.BookParkRepository

class BookRecordDetailViewModel : BaseViewModel() {

    private val bookParkRepository: BookParkRepository = BookParkRepository()

    private val _bookRecord = MutableLiveData<Resource<ApiBookRecordBO>>()
    val bookRecord : LiveData<Resource<ApiBookRecordBO>> get() = _bookRecord

    fun loadBookRecord(recordId: Long) {
        invoke(bookParkRepository.getBookRecordDetail(recordId),_bookRecord)
    }

}
