/*
 * Builds a four-column grid of eight service shortcuts, each pairing an icon, a label and a target
 * activity, and opens that activity when its cell is tapped. onCreate sets the layout and calls
 * initView. initView queues initMenus on a Handler 50 ms later, so the grid is filled after
 * onCreate has returned. initMenus then configures the layout manager, spacing, data and click
 * handling for recycler_view in one pass.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.HomeMenuAdapter
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.utils.PixelUtils
import com.solbevex.member.bull.android_bull_member.views.GridSpaceItemDecoration
import com.solbevex.member.bull.android_bull_member.vo.HomeMenuItemVO
import kotlinx.android.synthetic.main.activity_all_service_menu.*

class AllServiceMenuActivity :BaseActivity() {
    companion object {
        /**
         * Shared by the layout manager and the spacing decoration so columns and gaps agree; with
         * eight entries this gives two full rows.
         */
        const val SPAN_COUNT = 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_service_menu)
        initView()
    }
    private fun initView(){
        // Handler() here binds to the looper of the thread running onCreate, so initMenus later
        // runs on that same thread.
        Handler().postDelayed({ initMenus() }, 50)
    }

    private fun initMenus(){
        val menuAdapter = HomeMenuAdapter()
        // List order is display order: with four columns, entries 0–3 fill the first row left to
        // right and entries 4–7 the second.
        val menuList = ArrayList<HomeMenuItemVO>()
        menuList.add(HomeMenuItemVO(R.drawable.sm_ic_home_frag_entry_park, R.string.home_frag_entry_park, IWantStopCarActivity::class.java))
        menuList.add(HomeMenuItemVO(R.drawable.sm_ic_home_frag_entry_coupon, R.string.home_frag_entry_coupon, ElectronicCouponsActivity::class.java))
        menuList.add(HomeMenuItemVO(R.drawable.sm_ic_home_frag_entry_score, R.string.home_frag_entry_score, MyPointActivity::class.java))
        menuList.add(HomeMenuItemVO(R.drawable.sm_ic_home_frag_entry_car_manager, R.string.home_frag_entry_car_manager, CarManagerActivity::class.java))
        menuList.add(HomeMenuItemVO(R.drawable.dianzifapiao, R.string.electronic_invoice, InvoiceListActivity::class.java))
        menuList.add(HomeMenuItemVO(R.drawable.yuekaguanli, R.string.monthly_card_management, MonthlyServiceActivity::class.java))
        menuList.add(HomeMenuItemVO(R.drawable.tingchejilu, R.string.parking_record, ParkRecordListActivity::class.java))
        menuList.add(HomeMenuItemVO(R.drawable.yudingpowei, R.string.home_frag_entry_book_lot, BookParkActivity::class.java))

        recycler_view.layoutManager = GridLayoutManager(this, SPAN_COUNT, GridLayoutManager.VERTICAL, false)
        // The vertical gap is given as 25 dp and converted to pixels before it reaches the
        // decoration.
        val spaceVertical = PixelUtils.dp2px(25)
        recycler_view.addItemDecoration(GridSpaceItemDecoration(SPAN_COUNT, spaceVertical, true))
        // Data is added before the adapter is attached, so the grid's first binding already sees
        // all eight entries.
        menuAdapter.addData(menuList)
        recycler_view.adapter = menuAdapter
        // The tapped position is mapped back to its HomeMenuItemVO; a null item or an item without
        // an activity class leaves the tap with no effect.
        menuAdapter.setOnItemClickListener { _, _, position ->
            run {
                val item = menuAdapter.getItem(position)
                if (item != null) {
                    if (item.activity != null) {
                        startActivity(Intent(this@AllServiceMenuActivity, item.activity))
                    }
                }
            }
        }
    }
}
