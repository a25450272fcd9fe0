/*
 * Helpers that move a LiveBean between START, SUCCESS and FAIL; each keeps whichever of data and
 * error message it does not replace, so fail after success keeps the data.
 */
package com.mirovo.basemvvm.mvvm.mvvm_helper

import android.os.Looper

fun <T> createLiveBean() = LiveBean<T>()

fun <T> LiveBean<T>.start() {
    setLiveDataValue(LiveBeanStatus.START, value?.value, value?.errorMsg)
}

fun <T> LiveBean<T>.success(valueT: T) {
    setLiveDataValue(LiveBeanStatus.SUCCESS, valueT, value?.errorMsg)
}

fun <T> LiveBean<T>.fail(errorMsg: String) {
    setLiveDataValue(LiveBeanStatus.FAIL, value?.value, errorMsg)
}

fun <T> LiveBean<T>.setLiveDataValue(status: LiveBeanStatus, valueT: T?, errorMsg: String? = null) {
    // Builds a new value object each time, so observers never see one that is partly updated.
    val value = LiveBeanValue<T>(LiveBeanStatus.START, null, null)
    value.run {
        this.status = status
        this.value = valueT
        this.errorMsg = errorMsg
    }
    // Sets synchronously on the main thread; elsewhere postValue delivers later and may merge
    // rapid updates into the last one.
    if (Thread.currentThread() == Looper.getMainLooper().thread)
        this.value = value
    else
        postValue(value)
}
