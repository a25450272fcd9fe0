/*
 * Gives a ViewModel one model, built on first access from its generic type argument and linked to
 * the error LiveData that sendError and postError also feed, so the View observes one error
 * stream.
 */
package com.mirovo.basemvvm.mvvm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * mvvm架构ViewModel
 *  * 封装了MvvmModel的通信处理
 *
 */
@Suppress("UNCHECKED_CAST")
abstract class MvvmViewModel<T : MvvmModel> : ViewModel() {

    /**
     * Lets onCleared skip building a model only to clear it.
     */
    private var isExistModel = false

    val mModel: T by lazy {
        isExistModel = true
        val c: Class<*> = try {
            var k: Class<*> = javaClass
            // For LoginVm : MvvmViewModel<LoginModel>() this stops at LoginVm and yields
            // LoginModel.
            while (k.genericSuperclass !is ParameterizedType) k = k.superclass
            (k.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        } catch (e: Exception) {
            // Any failure, such as climbing past Object, falls back to plain MvvmModel.
            MvvmModel::class.java
        }

        val t = c.newInstance() as MvvmModel
        t.setModelErrorLiveData(viewModelErrorLiveData)
        t as T
    }

    //viewModelError类型的LiveData
    //用于监听mModel中发生的异常，没有处理的异常，都会传递到ViewModel中，并继续broadcast给View端
    val viewModelErrorLiveData: MutableLiveData<MvvmModel.ErrorDataBean> by lazy {
        MutableLiveData<MvvmModel.ErrorDataBean>()
    }

    /**
     * 子类发送异常
     */
    fun sendError(errorMsg: String?, errorCode: Int = -2) {
        viewModelErrorLiveData.value = MvvmModel.ErrorDataBean(errorMsg, errorCode)
    }

    /**
     * 子类发送异常
     * 线程中调用此方法发送异常
     */
    fun postError(errorMsg: String?, errorCode: Int = -2) {
        viewModelErrorLiveData.postValue(MvvmModel.ErrorDataBean(errorMsg, errorCode))
    }

    override fun onCleared() {
        if (isExistModel) mModel.onCleared()
        super.onCleared()
    }
}
