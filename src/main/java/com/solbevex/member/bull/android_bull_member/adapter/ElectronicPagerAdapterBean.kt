/*
 * Holds one pager tab: its position index, title and fragment.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.support.v4.app.Fragment

data class ElectronicPagerAdapterBean(
    var index: Int,
    var title: String,
    var fragment: Fragment
)
