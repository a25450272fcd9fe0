/*
 * Adds a mutable selection flag, initially false, to the monthly plan model.
 */
package com.solbevex.member.bull.android_bull_member.vo

import com.solbevex.member.bull.android_bull_member.client.model.ApiMonthlyPlanBO

/**
 * 含有选中标志
 */
class MonthlyPlanVO: ApiMonthlyPlanBO() {
    var isSelected = false
}
