/*
 * Serializable holder for one booking card's car park, times, cancel flag, order id and price,
 * with every field optional.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

data class ApiBookCardBO(
    var carParkName: String? = null,
    var currentTime: Date? = null,
    var isCanCancle: Boolean? = false,
    var lotCode: String? = null,
    var orderId: Long? = null,
    var price: BigDecimal? = null,
    var time: Date? = null
):Serializable
