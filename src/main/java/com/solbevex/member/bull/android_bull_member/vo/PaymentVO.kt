/*
 * Describes one payment option for display and implements Checkable, so its checked state lives in
 * a private flag. That flag is read, set or flipped only through isChecked, setChecked and toggle.
 */
package com.solbevex.member.bull.android_bull_member.vo

import android.widget.Checkable
import com.solbevex.member.bull.android_bull_member.client.model.ApiBankCardBO
import java.math.BigDecimal

/**
 * 该支付方式是否被选中
 */
class PaymentVO: Checkable {
    /**
     * Every option starts unchecked, and enabled also starts false.
     */
    private var checked = false
    var iconRes: Int = 0
    var name: String = ""
    var description: String? = null
    var enabled = false
    /**
     * only balance can use
     */
    var balance: BigDecimal? = null
    /**
     * mark indicate point about current payment
     */
    var mark: String = ""
    /**
     * only balance can use
     */
    var electronicCouponBalance: BigDecimal? = null
    var bankCardBo: ApiBankCardBO? = null

    override fun isChecked(): Boolean = checked

    /**
     * Two calls in a row restore the original state.
     */
    override fun toggle() {
        checked = !checked
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
    }
}
