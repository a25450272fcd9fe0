/*
 * Holds NUM_COUNT, a mutable code that VerifyCodeCountDown posts on finishing.
 */
package com.solbevex.member.bull.android_bull_member.utils

/**
 *  desc: EventBus发送code常量类
 */
class EventCode {
    companion object {
        //倒计时更新UI
        var NUM_COUNT = 1
    }
}
