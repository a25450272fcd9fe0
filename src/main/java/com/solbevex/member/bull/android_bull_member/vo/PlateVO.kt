/*
 * Extends the plate model with a mutable selected flag, initially false.
 */
package com.solbevex.member.bull.android_bull_member.vo

import com.solbevex.member.bull.android_bull_member.client.model.ApiPlateBO

/**
 * 车牌包装类
 */
class PlateVO : ApiPlateBO() {
    var selected: Boolean = false
}
