package com.solbevex.member.bull.android_bull_member.app

/**
 * App-wide constants: the bill type that means all bills, and the display text of the status and
 * type codes the backend sends; init fills the code tables at start.
 */
object Constants {

    /** BillListFragment's type for all bills. */
    val BILL_TYPE_ALL: Int? = null

    /** Parking order status (ApiParkingRecordBO.orderStatus). */
    val ORDER_STATUS = HashMap<Int?, String>()

    /** Booking status (ApiBookRecordBO.status). */
    val BOOK_RECORD_STATUS = HashMap<Int?, String>()

    /** Notice message type (ApiMemberMessageBO.bizType). */
    val MESSAGE_TYPE = HashMap<Int?, String>()

    fun init() {
        ORDER_STATUS.putAll(mapOf(5 to "待支付", 10 to "停车中", 20 to "欠费", 30 to "已结束", 40 to "已申诉"))
        BOOK_RECORD_STATUS.putAll(mapOf(10 to "已预约", 20 to "已完成", 30 to "已取消", 40 to "已申诉"))
        MESSAGE_TYPE.putAll(mapOf(1 to "停车消息", 2 to "支付消息", 3 to "系统消息"))
    }
}
