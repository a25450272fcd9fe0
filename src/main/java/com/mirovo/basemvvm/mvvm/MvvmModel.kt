/*
 * Carries backend errors to the view through an optional LiveData. sendError sets the value
 * synchronously, with code -1 by default. postError posts it from any thread, with code -2 by
 * default. Both do nothing while no LiveData is assigned or after onCleared.
 */
package com.mirovo.basemvvm.mvvm

import android.arch.lifecycle.MutableLiveData

/**
 * Description: 针对跟后台交互返回数据有错误的需要通知到V端
 */
open class MvvmModel {

    /**
     * The renamed setter avoids a JVM signature clash with setModelErrorLiveData below.
     */
    @set:JvmName("assignModelErrorLiveData")
    var modelErrorLiveData: MutableLiveData<ErrorDataBean>? =null

    fun setModelErrorLiveData(liveData: MutableLiveData<ErrorDataBean>?) { modelErrorLiveData = liveData }

    fun sendError(errorMsg:String?,errorCode:Int = -1){
        modelErrorLiveData?.value = ErrorDataBean(errorMsg,errorCode)
    }

    fun postError(errorMsg:String?, errorCode:Int = -2){
        modelErrorLiveData?.postValue(ErrorDataBean(errorMsg,errorCode))
    }

    fun onCleared() {
        modelErrorLiveData = null
    }

    data class ErrorDataBean(
            var errorMsg:String?,
            var errorCode:Int
    )

}
