package com.solbevex.member.bull.android_bull_member.client.model

class ApiBookParkSaveVO{
    // 预订停车场保存VO
    var carParkId: Long = 0 // 车场ID
    /**
     * Optional; null means the booking is not tied to a monthly card.
     */
    var cardId: Long? = null // 月卡ID

    var numberPlate: String? = null  // 号牌
    var paymentMark: String? = null // 支付标记
    var preordainDurationId: Long? = null // 预约时长ID
}
