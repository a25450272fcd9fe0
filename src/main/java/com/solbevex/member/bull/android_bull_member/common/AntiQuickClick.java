/*
 * Builds RxJava operators that let only the first event of each time window through and drop the
 * rest, so a burst of clicks counts as one. The no-argument and boolean variants use the fixed 500
 * ms window and first move delivery to the Android main thread; passing true then also hands
 * downstream work to the io scheduler.
 */
package com.solbevex.member.bull.android_bull_member.common;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * RxJava 快速点击连发事件过滤操作符
 */

public class AntiQuickClick {

    //默认0.5秒钟过滤
    private final static int DEFAULT_DURATION = 500;

    //自定义时长
    public static <T> ObservableTransformer<T, T> create(long durationMillis) {
        // With 500 ms, clicks at 0, 200 and 600 ms emit at 0 and 600, because 200 falls inside the
        // window opened at 0.
        return observable -> observable.throttleFirst(durationMillis, TimeUnit.MILLISECONDS);
    }

    //使用默认时长
    public static <T> ObservableTransformer<T, T> create() {
        // Delegates with false, so events are throttled and stay on the main thread.
        return create(false);
    }

    public static <T> ObservableTransformer<T, T> create(boolean isUseMainScheduler) {
        if (isUseMainScheduler) {
            return observable -> observable
                    //传递事件的线程
                    .observeOn(AndroidSchedulers.mainThread())
                    //过滤
                    .throttleFirst(DEFAULT_DURATION, TimeUnit.MILLISECONDS)
                    //后续事件切换到io线程
                    .observeOn(Schedulers.io());
        } else {
            return observable -> observable
                    //传递事件的线程
                    .observeOn(AndroidSchedulers.mainThread())
                    .throttleFirst(DEFAULT_DURATION, TimeUnit.MILLISECONDS);

        }
    }


}
