/*
 * Loads the member's profile and binds or unbinds the "weixin" third-party account. It subscribes
 * to the repository streams directly instead of going through invoke. Bind and unbind each fire a
 * one-off event on success and then reload the profile, so userInfo shows the new binding state.
 * Failures are only printed and leave every LiveData unchanged.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.SingleLiveEvent
import com.solbevex.member.bull.android_bull_member.common.ThreadTransfer
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * Each subscribe below discards the returned Disposable, which the CheckResult lint check would
 * otherwise flag.
 */
@SuppressLint("CheckResult")
class AccountViewModel:BaseViewModel() {


   private var accountRepository:AccountRepository = AccountRepository();

   /**
    * Holds the bare profile, not a Resource. It is set only on success, so observers never see a
    * loading or error state here.
    */
   private val _userInfo = MutableLiveData<ApiUserInfoBO>() //userInfo
   val userInfo : LiveData<ApiUserInfoBO> get() = _userInfo

    private val _envWeixinBound = SingleLiveEvent<Resource<Any>>() //绑定微信
    val envWeixinBound : LiveData<Resource<Any>> get() = _envWeixinBound

    private val _envWeixinUnBound = SingleLiveEvent<Resource<Any>>()//解绑微信
    val envWeixinUnbound : LiveData<Resource<Any>> get() = _envWeixinUnBound


    fun loadUserInfo(){
        accountRepository.getUserInfo()
                .compose(ThreadTransfer.applySingle())
                .subscribe(Consumer {
                    _userInfo.value = it;
                },Consumer {
                    it.printStackTrace()
                })
    }

    //绑定微信
    fun bindWeixin(openid: String,accessToken: String){
        accountRepository.bindThirdParty(openid, accessToken, "weixin")
                .compose(ThreadTransfer.applyCompletable())
                .subscribe(Action {
                    // The event fires before the profile reload starts, so an observer of
                    // envWeixinBound may still read the old userInfo at that moment.
                    _envWeixinBound.call()
                    loadUserInfo()
                }, Consumer {
                    it.printStackTrace()
                })
    }
    //解绑微信
    fun unbindWeixin(){
        accountRepository.unbindThirdParty("weixin")
                .compose(ThreadTransfer.applyCompletable())
                .subscribe(Action {
                    _envWeixinUnBound.call()
                    loadUserInfo()
                }, Consumer {
                    it.printStackTrace()
                })
    }

}
