package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * A park a monthly plan applies to, and whether the plate already has a monthly card there.
 */
class ApiMonthlyPlanParkBO {
    @SerializedName("carParkName")
    var carParkName: String? = null

    @SerializedName("isMonthlyIs")
    var isMonthlyIs: Boolean = false
}
