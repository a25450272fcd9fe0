package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * A monthly card plan that can be bought; open because vo.MonthlyPlanVO extends it.
 */
open class ApiMonthlyPlanBO {
    @SerializedName("monthlyCardName")
    var monthlyCardName: String? = null

    @SerializedName("amount")
    var amount: BigDecimal = BigDecimal.ZERO

    @SerializedName("effectiveDay")
    var effectiveDay: Int? = null

    @SerializedName("cardType")
    var cardType: Int? = null

    @SerializedName("parks")
    var parks: List<ApiMonthlyPlanParkBO> = emptyList()
}
