/*
 * Lets one ViewModel hold several models of different types, each created on first request and
 * linked to the shared error LiveData; onCleared clears them all before the base class runs.
 */
package com.mirovo.basemvvm.mvvm

/**
 * mvvm架构ViewModel
 * 多数据层继承此Class
 * 封装了MvvmModel的通信处理
 */
@Suppress("UNCHECKED_CAST")
abstract class MvvmViewModelNoGeneric : MvvmViewModel<MvvmModel>() {

    //Model集合
    @get:JvmName("modelListValue")
    val modelList: MutableList<MvvmModel> = arrayListOf()

    fun getModelList() = modelList

    protected inline fun <reified T : MvvmModel> getModel(): T {
        modelList.forEach {
            // An instance of a subclass of T also matches, and the first match wins.
            if (it is T)
                return it as T
        }
        val model = T::class.java.newInstance()
        modelList.add(model)
        model.setModelErrorLiveData(viewModelErrorLiveData)
        return model as T
    }

    override fun onCleared() {
        modelList.forEach {
            it.onCleared()
        }
        modelList.clear()
        super.onCleared()
    }
}
