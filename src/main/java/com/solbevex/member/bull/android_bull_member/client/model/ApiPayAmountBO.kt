package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * A recharge amount on offer; open because vo.PayAmountVO extends it.
 */
open class ApiPayAmountBO {
    @SerializedName("amount")
    var amount: BigDecimal? = null
}
