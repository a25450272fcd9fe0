/*
 * Builds entries for a sectioned bill list: a header entry carries a title plus year and month,
 * and a bill entry wraps one bill.
 */
package com.solbevex.member.bull.android_bull_member.vo

import com.chad.library.adapter.base.entity.SectionEntity
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberBillBO

/**
 * 通用账单分组
 */
class SectionBillVO : SectionEntity<ApiMemberBillBO> {
    var year: Int? = null
    var month: Int? = null

    constructor(isHeader: Boolean, header: String, year: Int?, month: Int?) : super(isHeader, header) {
        this.year = year
        this.month = month
    }
    /**
     * Bill entries leave year and month null.
     */
    constructor(apiMemberBillBO: ApiMemberBillBO): super(apiMemberBillBO)
}
