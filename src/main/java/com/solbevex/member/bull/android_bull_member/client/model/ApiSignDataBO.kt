package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * One day of the sign-in calendar: its date (epoch millis), whether it is today, whether the member
 * signed in, and the points a sign-in on that day gives.
 */
class ApiSignDataBO {
    @SerializedName("date")
    var date: String? = null

    @SerializedName("isToday")
    var isToday: Boolean = false

    @SerializedName("isSign")
    var isSign: Boolean = false

    @SerializedName("points")
    var points: Int = 0
}
