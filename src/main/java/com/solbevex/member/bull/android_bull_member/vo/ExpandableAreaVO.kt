/*
 * Groups an area name and optional branch id with child areas, plus an expanded flag.
 */
package com.solbevex.member.bull.android_bull_member.vo

import com.solbevex.member.bull.android_bull_member.client.model.ApiAreaBO

/**
 * 地区组合实体
 * 存放收起状态和子级区域
 */
class ExpandableAreaVO(val areaName: String, val branchId: Long? = null, var children:List<ApiAreaBO>? = null) {
    var isExpand: Boolean = false

    /**
     * Each call flips the flag, which starts false.
     */
    fun trigger() {
        isExpand = !isExpand
    }
}
