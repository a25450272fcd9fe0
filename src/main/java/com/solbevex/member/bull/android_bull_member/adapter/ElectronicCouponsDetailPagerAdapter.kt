/*
 * Builds a fixed three-tab pager of coupon record fragments, each created once with its own type
 * filter: null for all records, then the exchange and consume types. getItem and getPageTitle look
 * up the entry whose stored index equals the requested position, and getCount is the list size, so
 * indexes must stay 0..size-1. TYPE_EXCHANGE and TYPE_CONSUME are public so the record list
 * adapter can match record types against the same values.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.solbevex.member.bull.android_bull_member.fragment.ElectronicCouponsRecordFragment

class ElectronicCouponsDetailPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    companion object {
        private const val INDEX_ALL = 0
        private const val INDEX_EXCHANGE = 1
        private const val INDEX_CONSUME = 2

        /**
         * Nullable so both constants share a type with the null TYPE_ALL passed to create; their
         * values equal the tab indexes, 1 and 2.
         */
        val TYPE_EXCHANGE: Int? = (INDEX_EXCHANGE)
        val TYPE_CONSUME: Int? = (INDEX_CONSUME)

        // No type filter: all records
        private val TYPE_ALL: Int? = null
    }

    /**
     * Fragments are created here, one per tab, and the same instance is returned on every getItem
     * call.
     */
    private val pagerList = mutableListOf(
        ElectronicPagerAdapterBean(
            INDEX_ALL,
            "全部",
            ElectronicCouponsRecordFragment.create(TYPE_ALL)
        ),
        ElectronicPagerAdapterBean(
            INDEX_EXCHANGE,
            "兑换记录",
            ElectronicCouponsRecordFragment.create(TYPE_EXCHANGE)
        ),
        ElectronicPagerAdapterBean(
            INDEX_CONSUME,
            "消费记录",
            ElectronicCouponsRecordFragment.create(TYPE_CONSUME)
        )
    )

    override fun getItem(position: Int): Fragment {
        pagerList.forEach {
            if (position == it.index) {
                return it.fragment
            }
        }
        // Reached only for a position with no matching index, for example 3.
        throw NullPointerException("null fragment")
    }

    override fun getPageTitle(position: Int): CharSequence? {
        pagerList.forEach {
            if (position == it.index) {
                return it.title
            }
        }
        // Unmatched positions fall back to the superclass title.
        return super.getPageTitle(position)
    }

    override fun getCount(): Int = pagerList.size
}
