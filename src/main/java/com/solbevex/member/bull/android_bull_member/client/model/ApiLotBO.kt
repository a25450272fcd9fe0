package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * A parking lot (berth) of a park and whether it is taken (parkingStatus 2 = occupied).
 */
class ApiLotBO {
    @SerializedName("lotCode")
    var lotCode: String? = null

    @SerializedName("parkingStatus")
    var parkingStatus: Int? = null
}
