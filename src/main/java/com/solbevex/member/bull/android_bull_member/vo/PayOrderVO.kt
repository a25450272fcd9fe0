package com.solbevex.member.bull.android_bull_member.vo

import com.solbevex.member.bull.android_bull_member.client.model.ApiRoadOrderBO

/**
 * 支付订单包装
 */
class PayOrderVO(val order: ApiRoadOrderBO, val payments: List<PaymentVO>)
