/*
 * A LiveData carrying status, data and error message together; the getters read the current
 * LiveBeanValue and report START with null data before anything is set.
 */
package com.mirovo.basemvvm.mvvm.mvvm_helper

import android.arch.lifecycle.MutableLiveData

class LiveBean<T> : MutableLiveData<LiveBeanValue<T>>() {
    /**
     * 值变化
     */
    var valueCall: ((T?) -> Unit)? = null

    val status: LiveBeanStatus
        get() {
            return value?.status ?: LiveBeanStatus.START
        }

    val data: T?
        get() {
            return value?.value
        }

    val errorMsg: String?
        get() {
            return value?.errorMsg
        }

    /**
     * 把值传进来
     */
    fun setDate(data: T?) {
        setLiveDataValue(LiveBeanStatus.SUCCESS, data)
    }

}
