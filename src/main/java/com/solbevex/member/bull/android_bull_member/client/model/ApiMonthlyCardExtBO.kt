package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * A monthly card package (packageTimeUnit "1" day … "4" year); open for MonthlyParkPackageVO.
 */
open class ApiMonthlyCardExtBO {
    @SerializedName("packageTimeUnit")
    var packageTimeUnit: String? = null

    @SerializedName("packageTime")
    var packageTime: BigDecimal = BigDecimal.ZERO

    @SerializedName("packageStandard")
    var packageStandard: BigDecimal = BigDecimal.ZERO
}
