/*
 * Holds a paid order that can be invoiced, as Gson reads it. It carries both parking fields
 * (carParkName, lotCode) and monthly-card fields (monthlyCardName, cardType, effectiveDay).
 * Numeric fields default to 0 when absent.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * A paid order that can be invoiced.
 */
open class ApiInvoiceOrderBO : Serializable {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("numberPlate")
    var numberPlate: String? = null

    @SerializedName("orderCode")
    var orderCode: String? = null

    @SerializedName("price")
    var price: BigDecimal = BigDecimal.ZERO

    @SerializedName("time")
    var time: Date = Date()

    /**
     * Paired with id in ApiInvoiceSaveVO.orderIds as "<id>-<type>"; for example, id 12 with type 2
     * gives "12-2".
     */
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("carParkName")
    var carParkName: String? = null

    @SerializedName("lotCode")
    var lotCode: String? = null

    @SerializedName("monthlyCardName")
    var monthlyCardName: String? = null

    @SerializedName("cardType")
    var cardType: Int = 0

    @SerializedName("effectiveDay")
    var effectiveDay: Int = 0
}
