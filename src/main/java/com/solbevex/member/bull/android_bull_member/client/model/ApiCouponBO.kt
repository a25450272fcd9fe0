/*
 * Holds a parking coupon as Gson reads it. It is open for subclasses and Serializable. The dates
 * default to the moment of construction and amount defaults to zero, so a reply missing them
 * yields those values rather than null.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * A parking coupon.
 */
open class ApiCouponBO : Serializable {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("createTime")
    var createTime: Date = Date()

    @SerializedName("expireDate")
    var expireDate: Date = Date()

    @SerializedName("scope")
    var scope: String? = null

    /**
     * The three day flags are independent booleans, each false when the reply omits it.
     */
    @SerializedName("isHoliday")
    var isHoliday: Boolean = false

    @SerializedName("isWeekend")
    var isWeekend: Boolean = false

    @SerializedName("isWorkingDay")
    var isWorkingDay: Boolean = false

    @SerializedName("couponType")
    var couponType: Int = 0

    @SerializedName("amount")
    var amount: BigDecimal = BigDecimal.ZERO

    /**
     * These limits are nullable and stay null when absent, unlike amount, which falls back to
     * zero.
     */
    @SerializedName("exchangeIntegral")
    var exchangeIntegral: Long? = null

    @SerializedName("dayLimit")
    var dayLimit: Int? = null

    @SerializedName("discountLimit")
    var discountLimit: BigDecimal? = null

    @SerializedName("exchangeTimes")
    var exchangeTimes: Int? = null
}
