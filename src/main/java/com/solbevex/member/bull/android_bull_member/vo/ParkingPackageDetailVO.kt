/*
 * Extends the parking package detail model with a mutable checked flag that starts false.
 */
package com.solbevex.member.bull.android_bull_member.vo

import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingPackageDetailBO

/**
 * 带有选中状态的停车套餐
 */
class ParkingPackageDetailVO: ApiParkingPackageDetailBO() {
    var checked: Boolean = false
}
