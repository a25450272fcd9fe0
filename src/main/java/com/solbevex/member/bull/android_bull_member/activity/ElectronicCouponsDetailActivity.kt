/*
 * Shows electronic coupon details as tabs over a swipeable pager whose pages come from
 * ElectronicCouponsDetailPagerAdapter. The app bar's back button closes the screen. Setup happens
 * only in initUi and the click hooks, because initData and initViewModel are empty.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ElectronicCouponsDetailPagerAdapter
import com.solbevex.member.bull.android_bull_member.viewmodel.ElectronicCouponsRecordViewModel
import com.solbevex.member.bull.mvvm.BaseActivity
import com.mirovo.basemvvm.utils.navigateTo

class ElectronicCouponsDetailActivity : BaseActivity<ElectronicCouponsRecordViewModel>() {
    companion object {
        /**
         * The nullable activity is cast to a nullable Context, so a null activity makes the safe
         * call skip navigation.
         */
        fun start(activity: Activity?) {
            (activity as Context?)?.navigateTo(ElectronicCouponsDetailActivity::class.java)
        }
    }
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViewModel() {
    }

    override fun getLayoutResOrView(): Any? = R.layout.activity_electronic_coupons_detail

    override fun initUi(savedInstanceState: Bundle?) {
        // setupWithViewPager keeps watching the pager for an adapter change, so the tabs are built
        // once the adapter is assigned on the next line.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<ViewPager>(R.id.viewpager).adapter = ElectronicCouponsDetailPagerAdapter(supportFragmentManager)
    }

    override fun getClickView(): List<View>? = listOf(findViewById<LinearLayout>(R.id.appbar_back))

    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
        // findViewById returns the same view instance that getClickView listed, so this reference
        // comparison matches the back button.
        if (view == findViewById<LinearLayout>(R.id.appbar_back)) {
            onBackPressed()
        }
    }
}
