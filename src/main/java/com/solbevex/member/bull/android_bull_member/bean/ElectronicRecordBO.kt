package com.solbevex.member.bull.android_bull_member.bean

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * One electronic-coupon record (exchange or consume); createTime is epoch millis.
 */
class ElectronicRecordBO {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("createTime")
    var createTime: Long? = null

    @SerializedName("type")
    var type: Int? = null

    @SerializedName("changeAmount")
    var changeAmount: BigDecimal? = null
}
