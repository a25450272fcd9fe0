/*
 * Gson-mapped booking duration option: its id, length in minutes, price and the server's current
 * time. Id and minute start at 0, while nowDate and price stay unassigned until set.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import io.swagger.annotations.ApiModel
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

@ApiModel(description = "预订时长BO")
open class ApiPreordainDurationBO: Serializable {
    @SerializedName("id")
    var id: Long = 0 // 预约时长ID

    @SerializedName("minute")
    var minute: Int = 0 // 预约分钟

    @SerializedName("nowDate")
    lateinit var nowDate: Date // 服务器当前时间

    @SerializedName("price")
    lateinit var price: BigDecimal // 预约价格
}
