package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * An invoice request, as MakeInvoiceActivity fills it. orderIds: "<id>-<type>" per order, comma
 * separated; titleType 1 personal, 2 company (taxNum only then).
 */
open class ApiInvoiceSaveVO {
    @SerializedName("orderIds")
    var orderIds: String? = null

    @SerializedName("titleType")
    var titleType: Int? = null

    @SerializedName("titleName")
    var titleName: String? = null

    @SerializedName("taxNum")
    var taxNum: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("remark")
    var remark: String? = null
}
