package com.solbevex.member.bull.android_bull_member.fragment

import android.Manifest

import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 扫描动作的权限授权检测
 *
 * 申请权限需要的动态权限
 * <uses-permission android:name="android.permission.CAMERA"/>
 * <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"/>
 */
internal class ScanPermissionAction(val fragment: SmHomeFragment) : () -> Unit {

    /**
     * 执行授权检查的代码
     */
    override fun invoke() {
        // 使用此申请，RxPermission可以直接转化成RxJava方式
        RxPermissions(fragment)
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(
                ScanPermissionConsumer(
                    this
                )
            )
    }
}
