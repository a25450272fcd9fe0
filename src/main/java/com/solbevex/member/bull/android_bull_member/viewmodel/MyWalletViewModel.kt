/*
 * Exposes wallet data to the screen as read-only LiveData, each value wrapped in Resource: the
 * account balance, the user info and the bank card list. Each load method hands a repository call
 * and its backing MutableLiveData to the inherited invoke. The card repository is not a field. It
 * is found in, or added to, the inherited modelList, so one instance serves every later card list
 * request.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.solbevex.member.bull.android_bull_member.client.model.ApiBankCardBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.BankCardRepository
import com.solbevex.member.bull.android_bull_member.repository.MoneyRepository
import java.math.BigDecimal

class MyWalletViewModel : BaseViewModel() {

    private val accountRepository = AccountRepository()
    private val moneyRepository = MoneyRepository()


    private val _balance = MutableLiveData<Resource<BigDecimal>>()
    val balance: LiveData<Resource<BigDecimal>>
        get() = _balance

    private val _userInfo = MutableLiveData<Resource<ApiUserInfoBO>>()
    val userInfo: LiveData<Resource<ApiUserInfoBO>>
        get() = _userInfo


    fun loadBalance() {
        invoke(moneyRepository.getBalance(), _balance)
    }

    fun loadUserInfo(){
        invoke(accountRepository.getUserInfo(), _userInfo)
    }

    private val _bankListCardData = MutableLiveData<Resource<List<ApiBankCardBO>>>()
    val bankListCardData: MutableLiveData<Resource<List<ApiBankCardBO>>>
        get() = _bankListCardData

    fun getMyBankCardList(){
        // Reuses a BankCardRepository already held in modelList. On the first call none is found,
        // so one is created, stored, and has its modelErrorLiveData pointed at
        // viewModelErrorLiveData. The second call then finds that same instance.
        var bankCardRepository = modelList.firstOrNull {
            it is BankCardRepository
        } as? BankCardRepository
        if (bankCardRepository==null){
            bankCardRepository = BankCardRepository::class.java.newInstance()
            modelList.add(bankCardRepository)
            bankCardRepository.modelErrorLiveData = viewModelErrorLiveData
        }
        invoke(bankCardRepository!!.listCardUsingGET(), bankListCardData)
    }
}
