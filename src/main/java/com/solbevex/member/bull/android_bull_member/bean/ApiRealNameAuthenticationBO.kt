package com.solbevex.member.bull.android_bull_member.bean

import com.google.gson.annotations.SerializedName

/**
 * The member's real-name (ID card) check: what was sent and its state (examineState 1 = in
 * review; authenticationType 3 = failed with remark, 4 = passed).
 */
class ApiRealNameAuthenticationBO {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("identityCarkNumber")
    var identityCarkNumber: String? = null

    @SerializedName("identityCardFrontImg")
    var identityCardFrontImg: String? = null

    @SerializedName("identityCardBackImg")
    var identityCardBackImg: String? = null

    @SerializedName("examineState")
    var examineState: Int? = null

    @SerializedName("authenticationType")
    var authenticationType: Int? = null

    @SerializedName("remark")
    var remark: String? = null
}
