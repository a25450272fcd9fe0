/*
 * Overloads of xsubscribe for Single, Flowable, Observable and Completable compose the matching
 * ThreadTransfer transformer before subscribing. This sets scheduling in one place and returns the
 * Disposable to the caller. The JvmName variants give Java callers plain static functions that
 * take the source first.
 */
package com.solbevex.member.bull.android_bull_member.extension

import com.solbevex.member.bull.android_bull_member.common.ThreadTransfer
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

fun <T> Single<T>.xsubscribe(onSuccess: Consumer<in T>, onError: Consumer<in Throwable>): Disposable {
    return this.compose(ThreadTransfer.applySingle()).subscribe(onSuccess, onError)
}

/**
 * With no onError consumer, RxJava sends an error from the source to its global error handler
 * instead of a callback.
 */
fun <T> Single<T>.xsubscribe(onSuccess: Consumer<in T>): Disposable {
    return this.compose(ThreadTransfer.applySingle()).subscribe(onSuccess)
}

/**
 * JvmName is required because this top-level function has the same JVM signature as the Single
 * extension above.
 */
@JvmName("xsubscribeSingle")
fun <T> xsubscribe(single: Single<T>, onSuccess: Consumer<in T>, onError: Consumer<in Throwable>): Disposable {
    return single.xsubscribe(onSuccess, onError)
}

fun <T> Flowable<T>.xsubscribe(onSuccess: Consumer<in T>): Disposable {
    return this.compose(ThreadTransfer.applyFlowable()).subscribe(onSuccess)
}

fun <T> Flowable<T>.xsubscribe(onSuccess: Consumer<in T>, onError: Consumer<in Throwable>): Disposable {
    return this.compose(ThreadTransfer.applyFlowable()).subscribe(onSuccess, onError)
}

fun <T> Observable<T>.xsubscribe(onSuccess: Consumer<in T>, onError: Consumer<in Throwable>): Disposable {
    return this.compose(ThreadTransfer.applyObservable()).subscribe(onSuccess, onError)
}

fun Completable.xsubscribe(onSuccess: Action, onError: Consumer<in Throwable>): Disposable {
    return this.compose(ThreadTransfer.applyCompletable()).subscribe(onSuccess, onError)
}

@JvmName("xsubscribeCompletable")
fun xsubscribe(completable: Completable, onSuccess: Action, onError: Consumer<in Throwable>): Disposable =
    completable.xsubscribe(onSuccess, onError)
