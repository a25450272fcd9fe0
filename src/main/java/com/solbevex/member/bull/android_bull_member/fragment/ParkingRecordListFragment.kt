package com.solbevex.member.bull.android_bull_member.fragment

/**
 * Argument keys for the record status and type bundle entries.
 */
private const val ARG_STATUS = "ARG_STATUS"
private const val ARG_TYPE = "ARG_TYPE"
