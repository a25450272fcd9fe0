/*
 * Pages booking records. load overrides the PageViewModel hook and passes ltTime to the
 * repository, then isFirst to invoke along with _bookRecordList. Both values come from the caller
 * unchanged.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO
import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.repository.BookParkRepository

class BookRecordViewModel : PageViewModel() {

    private val bookParkRepository: BookParkRepository = BookParkRepository()

    private val _bookRecordList = MutableLiveData<PageResource<List<ApiBookRecordBO>>>()
    val bookRecordList : LiveData<PageResource<List<ApiBookRecordBO>>> get() = _bookRecordList
    override fun load(ltTime: Long?, isFirst: Boolean) {
        invoke(bookParkRepository.getBookRecordList(ltTime),_bookRecordList,isFirst)
    }

}
