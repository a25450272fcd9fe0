package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The number of orders of one kind behind an invoice.
 */
open class ApiInvoiceRowBO : Serializable {
    @SerializedName("type")
    var type: Int? = null

    @SerializedName("quantity")
    var quantity: Int = 0
}
