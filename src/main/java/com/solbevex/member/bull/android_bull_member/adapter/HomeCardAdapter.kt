/*
 * Supplies a ViewPager with pages from a list of fragments that can be swapped out, and keeps a
 * dot indicator in step with it. setNewData resizes the DotGroup and marks the pager's current
 * page before notifying the pager.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager

import com.solbevex.member.bull.android_bull_member.views.DotGroup

class HomeCardAdapter(fragmentManager: FragmentManager,
                      var data: List<Fragment>,
                      private val viewPager: ViewPager,
                      private val dotGroup: DotGroup) : FragmentStatePagerAdapter(fragmentManager) {

    fun setNewData(data: List<Fragment>) {
        this.data = data
        dotGroup.count = data.size
        dotGroup.check(viewPager.currentItem)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment? {
        return if (position >= data.size) null else data[position]
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager treat every existing page as removed, so a changed list
        // causes pages to be recreated rather than reused by position.
        return PagerAdapter.POSITION_NONE
    }
}
