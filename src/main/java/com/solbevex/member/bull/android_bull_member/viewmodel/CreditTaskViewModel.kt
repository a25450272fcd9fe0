/*
 * Backs the points-task screen. It loads the task list and the sign-in data and performs a sign-in
 * click, each into its own Resource LiveData. loadPointTasks triggers both loads, so a single call
 * starts two independent requests whose results may arrive in either order.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiPointsTaskBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiSignDataBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.PointsRepository

/**
 *  积分任务
 */
class CreditTaskViewModel : BaseViewModel() {
    private val pointsRepository = PointsRepository()
    private val _tasks = MutableLiveData<Resource<List<ApiPointsTaskBO>>>()
    val tasks: LiveData<Resource<List<ApiPointsTaskBO>>> get() = _tasks
    private val _signData=MutableLiveData<Resource<List<ApiSignDataBO>>>()
    val signData : LiveData<Resource<List<ApiSignDataBO>>> get() = _signData
    private val _isSignSuccessData=MutableLiveData<Resource<Any>>()
    val isSignSuccessData: LiveData<Resource<Any>> get() = _isSignSuccessData


    /**
     * 获取积分任务列表
     */
    fun loadPointTasks() {
        invoke(pointsRepository.getPointTaskList(), _tasks)
        // The sign-in data is requested on every task load, and getSignDate stays public so it can
        // also be called on its own.
        getSignDate()
    }

    /**
     * 获取签到展示多少
     */
    fun getSignDate(){
        invoke(pointsRepository.getSignDate(),_signData)
    }
    /**
     * 点击签到按钮
     */
    fun clickSign(){
        // The outcome goes to isSignSuccessData, kept separate from signData.
        invoke(pointsRepository.clickSign(),_isSignSuccessData)
    }

    /**
     * This only delegates to BaseViewModel.onCleared and adds no cleanup of its own.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
