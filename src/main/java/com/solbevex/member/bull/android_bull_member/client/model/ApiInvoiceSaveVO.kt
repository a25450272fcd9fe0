package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * An invoice request.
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

    @SerializedName("money")
    var money: BigDecimal? = null
}
