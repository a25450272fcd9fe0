/*
 * Supplies a payment dialog with payment methods for an amount and with the user's bank cards, and
 * can move a chosen card to the top of the card list. The card repository is created on first use
 * and registered in the model list so later calls reuse it.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiBankCardBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.BankCardRepository
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO

import java.math.BigDecimal

class PaymentBottomDialogViewModel : BaseViewModel(){

    private val accountRepository = AccountRepository()

    private val _payments = MutableLiveData<Resource<List<PaymentVO>>>()

    val payments: LiveData<Resource<List<PaymentVO>>>
        get() = _payments

    fun loadPayments(cost: BigDecimal? = BigDecimal.ZERO) {
        // A null cost is sent as zero.
        accountRepository.getPayments(cost?: BigDecimal.ZERO).invoke(_payments)
    }


    private val _bankListCardData= MutableLiveData<Resource<List<ApiBankCardBO>>>()

     val bankListCardData:MutableLiveData<Resource<List<ApiBankCardBO>>>
        get() = _bankListCardData

    /**
     * 获取我的银行卡列表
     */
    fun getMyBankCardList() {
        val bankCardRepository =
            getModelList().firstOrNull { it is BankCardRepository } as? BankCardRepository
                ?: BankCardRepository::class.java.newInstance()
                    .apply {
                        modelList.add(this)
                        modelErrorLiveData = viewModelErrorLiveData
                    }
        bankCardRepository.listCardUsingGET().invoke(bankListCardData)
    }

    /**
     * 把已選中的放在第一位
     */
    fun myBankCardSelected(it: ApiBankCardBO) {
        // Builds a new list: the chosen card first, then every loaded card whose cardNo differs,
        // e.g. cards A, B, C with B chosen give B, A, C; if no list is loaded yet, only the chosen
        // card remains.
        val list= mutableListOf<ApiBankCardBO>()
        list.add(it)
        _bankListCardData.value?.data?.forEach { card ->
            if (card.cardNo!=it.cardNo){
                list.add(card)
            }
        }
        success(_bankListCardData,list)
    }


}
