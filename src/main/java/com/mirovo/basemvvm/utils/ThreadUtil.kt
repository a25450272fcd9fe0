/*
 * Hands Runnables to lazily created executors: one single-thread executor that runs tasks one
 * after another in submission order, and a fixed pool sized to the processor count.
 */
package com.mirovo.basemvvm.utils

import java.util.concurrent.Executors

/**

 * 线程工具类

 *

 */

object ThreadUtil {


    private val singleThread by lazy {
        Executors.newSingleThreadExecutor()
    }

    private val muchThread by lazy {
        Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
    }


    fun singleThreadRun(runnable: Runnable) {

        singleThread.execute(runnable)

    }

    fun muchThreadThreadRun(runnable: Runnable) {

        muchThread.execute(runnable)

    }


}
