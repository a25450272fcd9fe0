/*
 * Supplies one shared thread-switching operator per RxJava type (Single, Flowable, Observable,
 * Completable), meant for use with compose(). Each one subscribes and disposes on the io scheduler
 * and delivers results on the Android main thread, so network or disk work stays off the UI thread
 * while callbacks can touch views. The operators are stored once in raw-typed static fields and
 * reused for every element type; the unchecked cast holds because they pass items through
 * unchanged.
 */
package com.solbevex.member.bull.android_bull_member.common;

import io.reactivex.CompletableTransformer;
import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ThreadTransfer {

    /**
     * Throws even when reached through reflection, so the class only ever serves its static
     * members.
     */
    private ThreadTransfer() {
        throw new RuntimeException("this class cannot be instantiated!");
    }

    /**
     * unsubscribeOn moves disposal work to io as well, so cancelling from the main thread does not
     * run upstream cleanup there.
     */
    private static final SingleTransformer singleScheduler =
            single -> single.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

    @SuppressWarnings("unchecked")
    public static <T> SingleTransformer<T, T> applySingle() {
        return singleScheduler;
    }

    private static final FlowableTransformer flowableScheduler =
            flowable -> flowable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> applyFlowable() {
        return flowableScheduler;
    }

    private static final ObservableTransformer observableScheduler =
            observable -> observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> applyObservable() {
        return observableScheduler;
    }

    private static final CompletableTransformer completableScheduler =
            completable -> completable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

    public static CompletableTransformer applyCompletable() {
        return completableScheduler;
    }

}
