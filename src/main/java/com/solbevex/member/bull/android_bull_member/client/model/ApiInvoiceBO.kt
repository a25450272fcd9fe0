/*
 * Holds an invoice request and its state as Gson reads it. createTime defaults to construction
 * time. invoiceOrderListDetail nests ApiInvoiceRowBO rows, each counting the orders of one type
 * behind the invoice.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * An invoice request and its state.
 */
open class ApiInvoiceBO : Serializable {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("createTime")
    var createTime: Date = Date()

    @SerializedName("titleType")
    var titleType: Int = 0

    @SerializedName("invoiceType")
    var invoiceType: String? = null

    @SerializedName("money")
    var money: BigDecimal = BigDecimal.ZERO

    /**
     * Stays null until the reply carries a finish time.
     */
    @SerializedName("finishTime")
    var finishTime: Date? = null

    /**
     * A list, so one invoice can carry several URLs. It is null when absent.
     */
    @SerializedName("invoiceUrl")
    var invoiceUrl: List<String>? = null

    @SerializedName("invoiceOrderListDetail")
    var invoiceOrderListDetail: List<ApiInvoiceRowBO>? = null

    @SerializedName("titleName")
    var titleName: String? = null

    @SerializedName("taxNum")
    var taxNum: String? = null

    /**
     * Defaults to an empty list, so it can be iterated without a null check, unlike invoiceUrl.
     */
    @SerializedName("invoiceTypes")
    var invoiceTypes: List<Int> = emptyList()

    @SerializedName("email")
    var email: String? = null
}
