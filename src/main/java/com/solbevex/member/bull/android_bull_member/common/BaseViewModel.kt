/*
 * Turns RxJava Single and Completable results into Resource or PageResource values written to
 * MutableLiveData, so an observer sees a loading state followed by success or error. Each
 * extension invoke posts the loading state, subscribes through xsubscribe, and writes the outcome
 * to the same LiveData. The JvmName-tagged member invoke wrappers forward to those extensions.
 * Branch id and location are read fresh on each access from preferences and App.
 */
package com.solbevex.member.bull.android_bull_member.common

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.app.App
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.mvvm.BaseViewModelNoGeneric

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

abstract class BaseViewModel : BaseViewModelNoGeneric() {

    protected val disposables = CompositeDisposable()

    /**
     * Disposes everything added to disposables when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * These helpers assign value directly, so they must run on the main thread.
     */
    protected fun <T> loading(data: MutableLiveData<Resource<T>>) {
        data.value = Resource.loading()
    }

    protected fun <T> success(data: MutableLiveData<Resource<T>>, v: T? = null) {
        data.value = Resource.success(v)
    }

    protected fun <T> error(data: MutableLiveData<Resource<T>>, throwable: Throwable) {
        // The message comes from throwable.message and may be null.
        data.value = Resource.error(throwable.message, throwable)
    }

    protected val context: Application = App.mContext

    /**
     * The getter is renamed because its default JVM name would clash with getBranchId() below; 96L
     * is returned when no value is stored under the key.
     */
    @get:JvmName("branchIdValue")
    val branchId
        get() = SPUtils.getInstance().getLong("KEY_HISTORY_BRANCH_ID", 96L)

    fun getBranchId() = branchId

    /**
     * Both are null when App.currentLatLng is null.
     */
    protected val latitude get() = App.currentLatLng?.latitude
    protected val longitude get() = App.currentLatLng?.longitude

    /**
     * Loading is posted before subscribing, so observers see LOADING before any result.
     */
    fun <T> Single<T>.invoke(data: MutableLiveData<Resource<T>>) {
        loading(data)
        xsubscribe(Consumer<T> { success(data, it) }, Consumer<Throwable> {
            it.printStackTrace()
            error(data, it)
        })
    }

    /**
     * Each member invoke compiles to the same JVM shape as its matching extension, for example
     * invoke(Single, MutableLiveData), so distinct JVM names avoid the clash.
     */
    @JvmName("invokeSingle")
    fun <T> invoke(single: Single<T>, data: MutableLiveData<Resource<T>>) = single.invoke(data)

    @JvmName("invokePage")
    fun <T> invoke(single: Single<List<T>>, data: MutableLiveData<PageResource<List<T>>>, isFirst: Boolean) =
        single.invoke(data, isFirst)

    @JvmName("invokeCompletable")
    fun invoke(completable: Completable, data: MutableLiveData<Resource<Any>>) = completable.invoke(data)

    fun <T> Single<List<T>>.invoke(
        data: MutableLiveData<PageResource<List<T>>>,
        isFirst: Boolean
    ) {
        // Loading is always posted with isFirst false, whatever isFirst was passed.
        data.value = PageResource.loading<List<T>>(false)
        // For example, a first page of 10 gives isLast false, and 3 items give true. An empty
        // first page gives false, while an empty later page gives true.
        xsubscribe(Consumer<List<T>> {
            // A short page, or an empty follow-up page, means there is nothing more to load
            data.value = PageResource.success(it, isFirst, it.size in 1..9 || (!isFirst && it.isEmpty()))
        }, Consumer<Throwable> {
            it.printStackTrace()
            // Error results keep the default isFirst and isLast of false.
            data.value = PageResource.error(it.message, it)
        })
    }

    fun Completable.invoke(data: MutableLiveData<Resource<Any>>) {
        loading(data)
        // A Completable has no value, so success posts null data.
        xsubscribe(Action { success(data) }, Consumer<Throwable> {
            error(data, it)
        })
    }

}
