/*
 * One row of a sectioned score list: a header row built from a title, or an item wrapping an
 * ApiScoreBO, plus optional year and month.
 */
package com.solbevex.member.bull.android_bull_member.vo

import com.chad.library.adapter.base.entity.SectionEntity
import com.solbevex.member.bull.android_bull_member.client.model.ApiScoreBO

class SectionScoreVO : SectionEntity<ApiScoreBO> {
    var year: Int? = null
    var month: Int? = null

    constructor(apiScoreBO: ApiScoreBO) : super(apiScoreBO)

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
}
