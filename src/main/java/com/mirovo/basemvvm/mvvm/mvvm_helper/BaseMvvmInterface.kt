/*
 * Contract for MVVM screens; its default onClick drops clicks arriving within getDoubleClickSpace
 * milliseconds of the last accepted click and passes the rest to onSingleClick.
 */
package com.mirovo.basemvvm.mvvm.mvvm_helper

import android.os.Bundle
import android.view.View
import com.mirovo.basemvvm.utils.MvvmConf

interface BaseMvvmInterface : View.OnClickListener, MessageBusInterface {


    fun getLayoutResOrView(): Any?
    /**
     * 设置双击间隔
     */
    fun getDoubleClickSpace() = MvvmConf.DOUBLE_CLICK_SPACE

    fun onSingleClick(view: View)

    /**
     * 注册单击事件
     */
    fun getClickView(): List<View>?

    /**
     * 过滤双击，间隔足够时回调onSingleClick
     */
    override fun onClick(v: View?) {
        if (System.currentTimeMillis() - lastClickTime < getDoubleClickSpace())
            return
        lastClickTime = System.currentTimeMillis()
        v?.let {
            onSingleClick(it)
        }
    }


    /**
     * 初始化ViewModel
     */
    fun initViewModel()

    /**
     * 初始化UI
     */
    fun initUi(savedInstanceState: Bundle?)

    /**
     * 获取初始数据
     */
    fun initData(savedInstanceState: Bundle?)

    fun getPermission(permission: List<String>, needPermissionCall: (isAllSuccess: Boolean) -> Unit)

    companion object {
        // Held in the companion, so one timestamp is shared by every implementer: a click on one
        // screen also throttles clicks on another.
        private var lastClickTime: Long = 0
    }
}
