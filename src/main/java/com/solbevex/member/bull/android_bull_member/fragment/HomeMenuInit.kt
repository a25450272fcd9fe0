/*
 * Fills the home screen's shortcut menu when run: five fixed entries, each pairing an icon, a
 * label and an activity class, go into a grid RecyclerView inside the fragment's view, and tapping
 * one opens its activity. It must run only after the fragment's view exists, since every lookup
 * uses view!!.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.AllServiceMenuActivity
import com.solbevex.member.bull.android_bull_member.activity.CarManagerActivity
import com.solbevex.member.bull.android_bull_member.activity.ElectronicCouponsActivity
import com.solbevex.member.bull.android_bull_member.activity.IWantStopCarActivity
import com.solbevex.member.bull.android_bull_member.activity.MyPointActivity
import com.solbevex.member.bull.android_bull_member.adapter.HomeMenuAdapter
import com.solbevex.member.bull.android_bull_member.extension.horizontal
import com.solbevex.member.bull.android_bull_member.vo.HomeMenuItemVO

/**
 * 主页面的菜单初始化
 *
 * @property fragment 需要展示的Fragment
 */
internal class HomeMenuInit(private val fragment: SmHomeFragment) : Runnable {
    /**
     * Creates a new adapter and data list on each call, so running again replaces the shown list
     * instead of appending to it.
     */
    override fun run() {
        // Throws NullPointerException if fragment.view is still null.
        val rcvMenus = fragment.view!!.findViewById<RecyclerView>(R.id.rcv_menus)
        // 横向滑动
        rcvMenus.horizontal()
        // 菜单适配器
        val adapter = HomeMenuAdapter()
        // Insertion order is the on-screen order; each item is icon drawable, label string, target
        // activity class.
        val datum = ArrayList<HomeMenuItemVO>()
        datum.add(
            HomeMenuItemVO(
                R.drawable.sm_ic_home_frag_entry_park,
                R.string.home_frag_entry_park, IWantStopCarActivity::class.java
            )
        )
        datum.add(
            HomeMenuItemVO(
                R.drawable.sm_ic_home_frag_entry_coupon,
                R.string.home_frag_entry_coupon,
                ElectronicCouponsActivity::class.java
            )
        )
        datum.add(
            HomeMenuItemVO(
                R.drawable.sm_ic_home_frag_entry_score,
                R.string.home_frag_entry_score, MyPointActivity::class.java
            )
        )
        datum.add(
            HomeMenuItemVO(
                R.drawable.sm_ic_home_frag_entry_car_manager,
                R.string.home_frag_entry_car_manager, CarManagerActivity::class.java
            )
        )
        // Last of five entries, so datum.size is 5 below: a five-column vertical grid places all
        // five in one row, and adding a sixth entry would give six columns.
        datum.add(
            HomeMenuItemVO(
                R.drawable.sm_ic_home_frag_entry_all,
                R.string.home_frag_entry_all, AllServiceMenuActivity::class.java
            )
        )
        // 当前列表沾满左右，各个横向的位置比较均匀，因此直接设置列数和横向长度一样多
        fragment.view!!.findViewById<RecyclerView>(R.id.rcv_menus).layoutManager =
            GridLayoutManager(
                fragment.context,
                datum.size,
                GridLayoutManager.VERTICAL,
                false
            )

        // 添加到列表中
        adapter.addData(datum)
        // Setting the layout manager here replaces the one set by horizontal(), so the grid
        // decides the final layout.
        fragment.view!!.findViewById<RecyclerView>(R.id.rcv_menus).adapter = adapter

        // 点击事件响应
        adapter.setOnItemClickListener { _, _, position ->
            // 打开对应的Activity
            adapter.getItem(position)?.run {
                // Inside run the receiver is the clicked item, so activity is the class it was
                // built with; a null getItem result skips the launch.
                fragment.startActivity(Intent(fragment.context, activity))
            }
        }
    }
}
