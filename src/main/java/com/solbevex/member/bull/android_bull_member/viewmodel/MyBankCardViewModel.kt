/*
 * Handles the user's bank cards: listing them, looking up a card by number, adding, binding with a
 * verify code, sending that code, unbinding and paying. Input checks run before any request. A
 * failed check goes to sendError and returns without touching the result LiveData. The repository
 * is not a field but a getter that reuses the BankCardRepository already registered in modelList.
 * Only the first call creates and registers one, so every request shares one instance and one
 * error channel.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils

import com.blankj.utilcode.util.RegexUtils
import com.solbevex.member.bull.android_bull_member.client.model.ApiBankCardBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.BankCardRepository

class MyBankCardViewModel : BaseViewModel() {

    // 我的银行卡列表
    private val _bankListCardData = MutableLiveData<Resource<List<ApiBankCardBO>>>()
    val bankListCardData = _bankListCardData

    fun getMyBankCardList() {
        invoke(bankCardRepository.listCardUsingGET(), _bankListCardData)
    }

    // 根据银行卡号获取银行卡信息数据
    private val _bankInfoData = MutableLiveData<Resource<ApiBankCardBO>>()
    val bankInfoData = _bankInfoData

    /**
     * A null or blank number stops here with an error and sends no request.
     */
    fun queryBankInfoByNumber(carNumber: String?) {
        if (carNumber == null || carNumber.isBlank()) {
            sendError("请输入银行卡号")
            return
        }
        // Only spaces are removed, so "1234 5678" becomes "12345678". Other separators stay in the
        // number.
        val cardNumber = carNumber.replace(" ", "")
        invoke(bankCardRepository.authCardUsingGET(cardNumber), _bankInfoData)
    }

    // 添加银行卡
    private val _bankBindData = MutableLiveData<Resource<String>>()
    val bankBindData = _bankBindData

    /**
     * The checks run in order (name, 18-digit ID card, mobile), and the first failure is the only
     * error sent. The card number is not validated.
     */
    fun addBankCard(bindCardBean: BankCardRepository.BindCardBean) {
        if (TextUtils.isEmpty(bindCardBean.name)) {
            sendError("请输入持卡人姓名")
            return
        }
        if (!RegexUtils.isIDCard18(bindCardBean.idCard)) {
            sendError("请输入正确的身份证号")
            return
        }
        if (!RegexUtils.isMobileSimple(bindCardBean.mobile)) {
            sendError("请输入正确的手机号")
            return
        }
        // This changes the caller's bean in place. A null cardNo stays null because of the safe
        // call.
        bindCardBean.cardNo = bindCardBean.cardNo?.replace(" ", "")
        invoke(bankCardRepository.saveBankUsingGET(bindCardBean), _bankBindData)
    }

    // 绑定银行卡成功
    private val _bankBindSuccessData = MutableLiveData<Resource<Any>>()
    val bankBindSuccessData = _bankBindSuccessData

    fun bindCard(cardId: String?, verifyCode: String?) {
        // A null cardId or verifyCode throws NullPointerException here, before any request is
        // made.
        invoke(bankCardRepository.bindCard(cardId!!, verifyCode!!), _bankBindSuccessData)
    }

    // 发送验证码
    private val _envSendVerifyCode = MutableLiveData<Resource<Any>>()
    val envSendVerifyCode: LiveData<Resource<Any>> = _envSendVerifyCode

    fun sendVerifyCode(phone: String) {
        invoke(bankCardRepository.sendVerifyCodeRx(phone), _envSendVerifyCode)
    }

    // 解绑银行卡
    private val _unBindBankCard = MutableLiveData<Resource<Any>>()
    val unBindBankCard: LiveData<Resource<Any>> = _unBindBankCard

    fun unBindBankCard(bankBo: ApiBankCardBO) {
        // The card id is converted with toInt() before it is passed to the unbind call.
        invoke(bankCardRepository.unbindCardUsingGET(bankBo.id.toInt()), _unBindBankCard)
    }

    // 银行卡支付
    private val _bankPayResult = MutableLiveData<Resource<Any>>()
    val bankPayResult: LiveData<Resource<Any>> = _bankPayResult

    fun bankCardPay(cardId: String?, sn: String?, code: String?) {
        // All three arguments are forced non-null, so a null throws before the payment request
        // starts.
        invoke(bankCardRepository.bankCardPay(cardId!!, sn!!, code!!), _bankPayResult)
    }

    // 取已注册的 BankCardRepository，没有则新建并注册
    private val bankCardRepository: BankCardRepository
        get() {
            // The first BankCardRepository found in modelList is used, and any later duplicates
            // are ignored.
            var repository: BankCardRepository? = modelList.firstOrNull { it is BankCardRepository } as BankCardRepository?
            if (repository == null) {
                // This uses reflection, so BankCardRepository needs a no-argument constructor.
                repository = BankCardRepository::class.java.newInstance()
                modelList.add(repository)
                // Errors from the repository are routed into this view model's shared error
                // LiveData.
                repository.setModelErrorLiveData(this.viewModelErrorLiveData)
            }
            return repository!!
        }
}
