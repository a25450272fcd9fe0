/*
 * Backs a coupon screen with three request flows: loading the user's info, redeeming an exchange
 * code, and transferring an amount to another account. Each public method checks its input, then
 * passes a repository call and its private MutableLiveData to invoke, which publishes the outcome
 * to the matching exposed property. Input that fails a check shows a short toast through the
 * application instance and returns early, so the LiveData keeps its previous value.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.widget.Toast

import com.solbevex.member.bull.android_bull_member.app.App
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.UserRepository

import java.math.BigDecimal

class ElectronicCouponsViewModel : BaseViewModel() {
    private val accountModel = getModel<AccountRepository>()

    private val userModel = getModel<UserRepository>()

    private val _userInfo = MutableLiveData<Resource<ApiUserInfoBO>>()
    val userInfo: LiveData<Resource<ApiUserInfoBO>> get() = _userInfo


    fun loadMyElectronicCoupons() {
        // Although named for coupons, this requests the user info from the account repository, and
        // the result is published through userInfo.
        invoke(accountModel.getUserInfo(), _userInfo)
    }


    private val _exchangeData = MutableLiveData<Resource<BigDecimal>>()
    val exchangeData: LiveData<Resource<BigDecimal>> get() = _exchangeData

    fun exchangeUsingGET( code: String?){
        // A null or blank code is rejected with a toast and no request is made, so exchangeData is
        // not updated in that case.
        if (code.isNullOrBlank()){
            //如果兑换码为空，显示兑换码不能为空"请输入兑换码"
            val toast = Toast.makeText(App.getInstance(), "请输入兑换码", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // Reached only when code is non-blank, so the !! cannot throw here.
        invoke(userModel.exchangeUsingGET(code!!),_exchangeData)
    }


    private val _transferData = MutableLiveData<Resource<Any>>()
    val transferData: MutableLiveData<Resource<Any>> get() = _transferData

    /**
     * Checks run in order (mobile, then value, then parsing), and the first failure stops the
     * method, so at most one toast appears per call.
     */
    fun transferUsingGET( mobile: String?,  value : String ?){
        if (mobile.isNullOrBlank()){
            //电话号码输入为空
            val toast = Toast.makeText(App.getInstance(), "请输入对方账号", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        if (value.isNullOrBlank()){
            //转账金额输入为空
            val toast = Toast.makeText(App.getInstance(), "转账金额", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // BigDecimal(value) throws NumberFormatException for text that is not a number, such as
        // "abc"; that text gets the amount prompt and no request is built.
        val amount = try { BigDecimal(value) } catch (e: NumberFormatException) { null }
        // For example "12.5" parses to 12.5 and is sent, while " 5" throws, because BigDecimal
        // does not accept surrounding spaces.
        if (amount == null){
            val toast = Toast.makeText(App.getInstance(), "转账金额", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // Both arguments have passed the checks above, so mobile is non-null and amount is a
        // parsed number.
        invoke(userModel.transferUsingGET(mobile!!,amount),_transferData)
    }

}
