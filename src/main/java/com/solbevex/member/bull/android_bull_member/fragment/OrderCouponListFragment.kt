package com.solbevex.member.bull.android_bull_member.fragment

/**
 * Argument keys for the coupon type and order code bundle entries.
 */
private const val ARG_COUPON_TYPE = "ARG_COUPON_TYPE"
private const val ARG_ORDER_CODE = "ARG_ORDER_CODE"
