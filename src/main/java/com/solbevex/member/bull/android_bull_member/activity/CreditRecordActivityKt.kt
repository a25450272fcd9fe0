/*
 * Declares the intent extra key that carries CreditRecordActivity's list type.
 */
@file:JvmName("CreditRecordActivityKt")

package com.solbevex.member.bull.android_bull_member.activity

const val EXTRA_TYPE = "EXTRA_TYPE"
