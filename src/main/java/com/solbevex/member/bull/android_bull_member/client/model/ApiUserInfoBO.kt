/*
 * Holds the logged-in member as Gson reads it. It is Serializable, so the whole profile can be
 * passed as one object. The money fields default to zero and openMarks to an empty list when
 * absent; the other optional fields stay null.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * The logged-in member; openMarks lists how the account can log in ("password", "weixin").
 */
class ApiUserInfoBO : Serializable {
    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("headImgPath")
    var headImgPath: String? = null

    @SerializedName("sex")
    var sex: Int = 0

    @SerializedName("birthdate")
    var birthdate: Date? = null

    /**
     * balance and electronicCouponBalance are BigDecimal, so amounts keep their exact decimals;
     * for example, 0.10 stays 0.10.
     */
    @SerializedName("balance")
    var balance: BigDecimal = BigDecimal.ZERO

    /**
     * Nullable, unlike balance, so a missing points count stays null rather than 0.
     */
    @SerializedName("integral")
    var integral: Long? = null

    @SerializedName("rankName")
    var rankName: String? = null

    @SerializedName("inviteCode")
    var inviteCode: String? = null

    @SerializedName("parkCouponNumber")
    var parkCouponNumber: Int? = null

    @SerializedName("authenticationType")
    var authenticationType: Int? = null

    /**
     * Holds login ways such as "password" and "weixin"; for example, ["password", "weixin"] lists
     * both.
     */
    @SerializedName("openMarks")
    var openMarks: List<String> = emptyList()

    @SerializedName("electronicCouponBalance")
    var electronicCouponBalance: BigDecimal = BigDecimal.ZERO

    /**
     * creditRating and creditScore are both text, so even the score arrives as a string.
     */
    @SerializedName("creditRating")
    var creditRating: String? = null

    @SerializedName("creditScore")
    var creditScore: String? = null
}
