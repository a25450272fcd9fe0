package com.mirovo.basemvvm.utils

/**
 * These are mutable global settings, and readers see any change immediately.
 */
object MvvmConf {
    var IS_DEBUG: Boolean = false
    //双击时间
    var DOUBLE_CLICK_SPACE: Long = 300
    //是否可以屏幕适配
    var IS_CAN_SCREEN_ADAPTATION = true
    //屏幕适配的宽
    var SCREEN_ADAPTATION_UI_DP_WIDTH = 360
}

/**
 * The SharedPreferences file name of the framework's helpers; initOkHttp derives it from the
 * package name.
 */
var SP_FILE_NAME: String = ""
