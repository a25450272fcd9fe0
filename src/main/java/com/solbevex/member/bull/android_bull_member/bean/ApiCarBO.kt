package com.solbevex.member.bull.android_bull_member.bean

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * A car of the member on the scan-to-pay list, with its pending fee; comeTime and currentTime
 * are epoch millis as text, and a blank comeTime means nothing to pay.
 */
class ApiCarBO {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("numberPlate")
    var numberPlate: String? = null

    /**
     * A val so callers can smart-cast it after isNullOrBlank(); Gson sets the field.
     */
    @SerializedName("comeTime")
    val comeTime: String? = null

    @SerializedName("currentTime")
    lateinit var currentTime: String

    @SerializedName("price")
    var price: BigDecimal = BigDecimal.ZERO
}
