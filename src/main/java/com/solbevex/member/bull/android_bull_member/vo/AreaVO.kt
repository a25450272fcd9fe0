package com.solbevex.member.bull.android_bull_member.vo

/**
 * 地区实体
 */
data class AreaVO(val branchId: Long = -1L, val areaName: String? = "", val cityName: String? = "")
