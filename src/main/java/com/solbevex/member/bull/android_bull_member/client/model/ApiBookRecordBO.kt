/*
 * Gson-mapped record of one parking booking, with each property bound to the JSON key of the same
 * name through SerializedName. Nullable properties default to null, while lateinit ones hold
 * nothing until deserialization fills them.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import io.swagger.annotations.ApiModel
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

@ApiModel(description = "预订记录BO-detail")
class ApiBookRecordBO: Serializable {
    @SerializedName("cancelTime")
    var cancelTime: Date? = null // 取消时间
    /**
     * Reading any lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so responses that may omit this key need checking
     * first.
     */
    @SerializedName("carParkName")
    lateinit var carParkName: String // 车场名
    @SerializedName("createTime")
    lateinit var createTime: Date // 创建时间
    @SerializedName("finishTime")
    lateinit var finishTime: Date // 订单完成时间
    @SerializedName("id")
    var id: Long? = null // 订单ID
    @SerializedName("lotCode")
    lateinit var    lotCode: String // 车位号
    @SerializedName("numberPlate")
    lateinit var    numberPlate: String // 车牌
    @SerializedName("orderCode")
    lateinit var    orderCode: String // 订单号
    @SerializedName("preordainMinute")
    var preordainMinute: Int? = null // 预约时长
    @SerializedName("price")
    lateinit var    price: BigDecimal // 预约价格
    @SerializedName("status")
    var status: Int? = null // 预约状态
    @SerializedName("unlockTime")
    var unlockTime: Date? = null // 解锁车位时间
}
