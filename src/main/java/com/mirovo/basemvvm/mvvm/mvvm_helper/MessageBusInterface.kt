/*
 * Default message-bus callback: it only logs the code and event, and only when MvvmConf.IS_DEBUG
 * is set.
 */
package com.mirovo.basemvvm.mvvm.mvvm_helper

import com.mirovo.basemvvm.utils.MvvmConf
import com.mirovo.basemvvm.utils.logI

/**
 * 各种接入的消息总线
 */
interface MessageBusInterface {

    fun onMessageBus(event: Any?, code: Int) {
        if (MvvmConf.IS_DEBUG) {
            this logI "onMessageBus-->{code:$code event:${event}}\n"
        }
    }
}
