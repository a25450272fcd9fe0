/*
 * Intent extra keys shared by CarAuthActivity.launch and onCreate.
 */
package com.solbevex.member.bull.android_bull_member.activity

const val EXTRA_PLATE_NUMBER: String = "NUMPLATE"

const val EXTRA_CAR_ID: String = "CARDID"
