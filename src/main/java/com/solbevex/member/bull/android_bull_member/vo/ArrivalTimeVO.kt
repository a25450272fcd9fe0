package com.solbevex.member.bull.android_bull_member.vo

import com.solbevex.member.bull.android_bull_member.client.model.ApiPreordainDurationBO

/**
 * A booking duration offered as an arrival time, with its text and selection state.
 */
class ArrivalTimeVO : ApiPreordainDurationBO() {
    /**
     * The arrival text, filled in when the row is drawn.
     */
    var desc: String? = null

    var isSelected: Boolean = false
}
