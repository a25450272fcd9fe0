/*
 * Adds this subscription to a composite so it is disposed along with the others.
 */
package com.solbevex.member.bull.android_bull_member.extension

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 便于链式调用的添加
 */
fun Disposable.addTo(disposables: CompositeDisposable){
    disposables.add(this)
}
