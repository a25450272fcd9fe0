/*
 * Holds the member's profile changes to send. Every field is nullable and starts null until a
 * caller sets it.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The member's profile changes.
 */
open class ApiMemberUpdateVO {
    @SerializedName("birthdate")
    var birthdate: Date? = null

    @SerializedName("sex")
    var sex: Int? = null

    @SerializedName("nickname")
    var nickname: String? = null
}
