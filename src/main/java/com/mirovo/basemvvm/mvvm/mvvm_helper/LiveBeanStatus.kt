package com.mirovo.basemvvm.mvvm.mvvm_helper

/**
 * Status carried by LiveBeanValue; LiveBean reports START when empty.
 */
enum class LiveBeanStatus {
    //开始
    START,

    //成功
    SUCCESS,

    //失败
    FAIL
}
