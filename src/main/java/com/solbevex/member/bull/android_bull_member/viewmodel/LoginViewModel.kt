/*
 * Drives phone, verification-code and WeChat login for the sign-in screen. login chains the
 * account call, stores its string result and registers it as a JPush alias, then fetches and saves
 * the user profile; the profile or the failure is delivered through envLogin. wxLogin exchanges
 * WeChat credentials for a code and then reuses login, so its success also arrives on envLogin.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.util.Log
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.solbevex.wxlib.WxUserInfo

class LoginViewModel : BaseViewModel() {

    private val _envWeixinLogged = MutableLiveData<String>()

    private val accountRepository = AccountRepository()

    private val _envSendVerifyCode = MutableLiveData<Resource<Any>>()
    private val _envLogin = MutableLiveData<Resource<ApiUserInfoBO>>()
    private val _envWxLogin = MutableLiveData<Resource<String>>()

    val envWeixinLogged: LiveData<String> get() = _envWeixinLogged
    val envSendVerifyCode: LiveData<Resource<Any>> get() = _envSendVerifyCode
    val envLogin: LiveData<Resource<ApiUserInfoBO>> get() = _envLogin
    val envWxLogin: LiveData<Resource<String>> get() = _envWxLogin


    fun login(phone: String, code: String) {
        // The SharedPreferences write and the alias registration happen before getUserInfo runs,
        // so if the profile request fails they stay in place while envLogin reports an error.
        invoke(
            accountRepository
                .login(phone, code)
                .doOnSuccess {
                    // The same string is then used as the push alias with every hyphen removed;
                    // for example "ab-12-cd" becomes "ab12cd".
                    SPUtils.getInstance().put("RADISHSAAS_IS_BIND", it)

                    //极光推送注册
                    JPushInterface.setAlias(Utils.getApp(), it.replace("-", ""), TagAliasCallback { _, alias, _ ->
                        Log.i(TAG, "JPush->" + alias)
                    })

                    Log.i(TAG, "Login success!")
                }
                .flatMap { accountRepository.getUserInfo() }
                .doOnSuccess { ProUtils.saveUserInfo(it) }, _envLogin
        )
    }

    fun sendVerifyCode(phone: String) {
        invoke(accountRepository.sendVerifyCode(phone), _envSendVerifyCode)
    }

    fun wxLogin(info: WxUserInfo) {
        // A missing token or openid ends the call silently: nothing is posted to envWxLogin or
        // envLogin.
        if (info.accessToken == null || info.openid == null) return
        // On success the third-party result is passed to login() as the code, with openid as the
        // phone, so the normal login path and its side effects run.
        // A failure reaches envWxLogin as an error state.
        accountRepository
            .loginByThirdParty(info.accessToken!!, info.openid!!, "weixin")
            .xsubscribe({ login(info.openid!!, it) }, {
                it.printStackTrace()
                error(_envWxLogin, it)
            })
    }

    override fun onCleared() {
        super.onCleared()
    }

    companion object {
        /**
         * The Log calls in login use this tag. It is declared as a var, so code in the module can
         * reassign it.
         */
        internal var TAG = LoginViewModel::class.java.simpleName
    }
}
