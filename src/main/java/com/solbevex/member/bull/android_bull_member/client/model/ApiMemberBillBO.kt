/*
 * Holds one wallet bill line as Gson reads it. logAmount defaults to zero and createTime to
 * construction time when the reply leaves them out.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/**
 * One bill line of the wallet.
 */
open class ApiMemberBillBO {
    @SerializedName("createTime")
    var createTime: Date = Date()

    @SerializedName("logType")
    var logType: String? = null

    @SerializedName("logAmount")
    var logAmount: BigDecimal = BigDecimal.ZERO
}
