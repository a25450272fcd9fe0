/*
 * Extends the pay amount model with a mutable selection flag that starts false.
 */
package com.solbevex.member.bull.android_bull_member.vo

import com.solbevex.member.bull.android_bull_member.client.model.ApiPayAmountBO

/**
 * 带有选中状态的票账类
 */
class PayAmountVO: ApiPayAmountBO() {
    var isSelected: Boolean = false
}
