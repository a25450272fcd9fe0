/*
 * Declares an empty BaseViewModel subclass that has no state or methods of its own.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import com.solbevex.member.bull.android_bull_member.common.BaseViewModel

class DiscountViewModel : BaseViewModel() {
}
