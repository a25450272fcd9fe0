/*
 * Cancels a booking order and loads the booking rule. Cancellation goes through xsubscribe with
 * explicit success and error callbacks, both aimed at _envCancelBookOrder. The rule goes through
 * invoke.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.BookParkRepository

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class BookCardViewModel: BaseViewModel() {
    private val bookParkRepository: BookParkRepository = BookParkRepository()

    private val _envCancelBookOrder = MutableLiveData<Resource<Any>>()
    val envCancelBookOrder : LiveData<Resource<Any>> get() = _envCancelBookOrder

    private val _bookRule = MutableLiveData<Resource<String>>()
    val bookRule : LiveData<Resource<String>> get() = _bookRule

    fun cancelBook(orderId: Long){
        // The Action carries no value, so the success path passes only the target LiveData; the
        // error path also passes the Throwable.
        xsubscribe(bookParkRepository.cancelBookOrder(orderId), Action { success(_envCancelBookOrder) }, Consumer { error(_envCancelBookOrder,it)})
    }

    fun loadBookRule(){
        // branchId is not declared in this class and comes from BaseViewModel.
        invoke(bookParkRepository.getBookRule(branchId),_bookRule)
    }

}
