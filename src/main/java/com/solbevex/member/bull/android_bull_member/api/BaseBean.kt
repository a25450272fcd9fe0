package com.solbevex.member.bull.android_bull_member.api

/**
 * A failed controller call's message.
 */
class BaseBean(val message: String?)
