/*
 * Receives the camera and storage permission result from the scan action and opens the QR scan
 * screen through that action's fragment; the granted flag is not read.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.content.Intent

import com.solbevex.member.bull.android_bull_member.activity.QrScanActivity

import io.reactivex.functions.Consumer

/**
 * 扫描动作的权限授权消费者
 */
internal class ScanPermissionConsumer(private val action: ScanPermissionAction) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        // 不论申请结果如何，都跳转页面
        action.fragment.startActivity(Intent(action.fragment.context, QrScanActivity::class.java))
    }
}
