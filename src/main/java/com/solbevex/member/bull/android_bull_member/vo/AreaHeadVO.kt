package com.solbevex.member.bull.android_bull_member.vo

/**
 * 地区标题实体列表父级
 */
data class AreaHeadVO(val branchId: Long = -1L, val areaName: String? = "", val cityName: String? = "")
