package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * A parking package the member bought for a plate, with its validity; Serializable for Intents.
 */
class ApiParkingPackageBO : Serializable {
    @SerializedName("startTime")
    lateinit var startTime: Date

    @SerializedName("endTime")
    lateinit var endTime: Date

    /**
     * A val so callers can smart-cast through it (item.parkingPackageBO.explain); Gson sets it.
     */
    @SerializedName("parkingPackageBO")
    val parkingPackageBO: ApiParkingPackageDetailBO = ApiParkingPackageDetailBO()
}
