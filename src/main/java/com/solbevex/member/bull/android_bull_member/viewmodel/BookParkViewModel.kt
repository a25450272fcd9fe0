/*
 * Prepares and submits a parking booking. It loads the user's info, the plates allowed for booking
 * and the branch booking rule, then sends the booking with the chosen payment card. Every request
 * goes through invoke into its own LiveData, and userInfo here is wrapped in Resource.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiBookParkSaveVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPlateBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.BookParkRepository
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO

class BookParkViewModel: BaseViewModel() {

    private val bookParkRepository:BookParkRepository = BookParkRepository()
    private val accountRepository: AccountRepository = AccountRepository()

    private val _userInfo = MutableLiveData<Resource<ApiUserInfoBO>>()
    val userInfo : LiveData<Resource<ApiUserInfoBO>> get() = _userInfo

    private val _envBookPark = MutableLiveData<Resource<ApiPayResultBO>>()
    val envBookPark : LiveData<Resource<ApiPayResultBO>> get() = _envBookPark

    private val _plateList = MutableLiveData<Resource<List<ApiPlateBO>>>()
    val plateList : LiveData<Resource<List<ApiPlateBO>>> get() = _plateList

    private val _bookRule = MutableLiveData<Resource<String>>()
    val bookRule : LiveData<Resource<String>> get() = _bookRule

    /**
     * Set at the start of every bookPark call, before the result is known. It therefore keeps the
     * last attempted payment choice even when the booking fails.
     */
    var lastPaymentVO : PaymentVO ? = null

    fun loadUserInfo(){
        invoke(accountRepository.userInfo,_userInfo)
    }

    fun bookPark(bookParkSaveVO: ApiBookParkSaveVO, paymentVO: PaymentVO?){
        lastPaymentVO = paymentVO

        val cardId :Long? = paymentVO?.bankCardBo?.id
        // This writes into the caller's object. When paymentVO or its bank card is null, cardId is
        // set to null, which clears any earlier value.
        bookParkSaveVO.cardId = cardId
        invoke(bookParkRepository.bookPark(bookParkSaveVO),_envBookPark)
    }

    fun loadBookPlateList(){
        invoke(bookParkRepository.getBookPlateList(),_plateList)
    }

    fun loadBookRule(){
        // branchId is inherited from BaseViewModel.
        invoke(bookParkRepository.getBookRule(branchId),_bookRule)
    }

}
