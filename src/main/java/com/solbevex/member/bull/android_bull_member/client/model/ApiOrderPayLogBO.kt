/*
 * Holds one payment made on a parking order, as Gson reads it.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/**
 * One payment made on a parking order (ApiParkingRecordBO.listPayLog).
 */
class ApiOrderPayLogBO {
    /**
     * lateinit, so a reply without payTime fails only when the field is read, by throwing
     * UninitializedPropertyAccessException.
     */
    @SerializedName("payTime")
    lateinit var payTime: Date

    @SerializedName("description")
    var description: String? = null

    /**
     * Zero when the reply omits it.
     */
    @SerializedName("payPrice")
    var payPrice: BigDecimal = BigDecimal.ZERO

    @SerializedName("paymentMarkStr")
    var paymentMarkStr: String? = null
}
