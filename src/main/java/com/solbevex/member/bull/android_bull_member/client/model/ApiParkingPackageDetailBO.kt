package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * A parking package on sale (packageTimeUnit 1 day, 2 month, 3 quarter, 4 year); open for
 * vo.ParkingPackageDetailVO, Serializable because checked packages travel in an Intent.
 */
open class ApiParkingPackageDetailBO : Serializable {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("packageTime")
    var packageTime: BigDecimal = BigDecimal.ZERO

    @SerializedName("packageTimeUnit")
    var packageTimeUnit: Int? = null

    @SerializedName("price")
    var price: BigDecimal = BigDecimal.ZERO

    /**
     * A val so callers can smart-cast it after a null check; Gson (and BeanUtils) set the field.
     */
    @SerializedName("explain")
    val explain: String? = null

    @SerializedName("parkingPackageParkList")
    var parkingPackageParkList: List<ApiParkingPackageParkBO> = emptyList()
}
