/*
 * Shows the user's coupons under three tabs, each backed by its own CouponListFragment. onCreate
 * stops at once if the login check fails. Otherwise it builds the three fragments, wires the tab
 * clicks, and simulates a tap on the available tab to show the default list. Every tab click marks
 * just that tab selected and swaps its fragment into the container under a fixed tag.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.ldzhtc.smart.parking.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.switchFragment
import com.solbevex.member.bull.android_bull_member.fragment.CouponListFragment

import kotlinx.android.synthetic.main.activity_park_coupon.*

class CouponActivity : BaseActivity(), View.OnClickListener {
    // Set in initFragment, which runs before any click listener is attached, so onClick always
    // finds them initialised.
    private lateinit var usedFrag: Fragment
    private lateinit var unusedFrag: Fragment
    private lateinit var expiredFrag: Fragment

    override fun onClick(p0: View?) {
        // Exactly one tab ends up selected. Ids other than the three tabs are ignored.
        when (p0?.id) {
            R.id.tv_tab_available -> {
                tv_tab_available.isSelected = true
                tv_tab_used.isSelected = false
                tv_tab_expired.isSelected = false
                switchFragment(unusedFrag, "UNUSED")
            }
            R.id.tv_tab_used -> {
                tv_tab_available.isSelected = false
                tv_tab_used.isSelected = true
                tv_tab_expired.isSelected = false
                switchFragment(usedFrag, "USED")
            }
            R.id.tv_tab_expired -> {
                tv_tab_available.isSelected = false
                tv_tab_used.isSelected = false
                tv_tab_expired.isSelected = true
                switchFragment(expiredFrag, "EXPIRED")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the check fails, onCreate returns before setContentView, so no views, fragments or
        // listeners are set up.
        if (!assertLogin()) return
        setContentView(com.solbevex.member.bull.android_bull_member.R.layout.activity_park_coupon)

        initFragment()
        initView()

        // Going through performClick runs onClick, so the default tab gets the same selection and
        // fragment swap as a real tap.
        tv_tab_available.performClick()
    }

    private fun initFragment() {
        // The int given to newInstance is 2 for usedFrag, 1 for unusedFrag and 3 for expiredFrag.
        usedFrag = CouponListFragment.newInstance(2)
        unusedFrag = CouponListFragment.newInstance(1)
        expiredFrag = CouponListFragment.newInstance(3)
    }

    private fun switchFragment(fragment: Fragment, tag: String) {
        // Passes the container id to the switchFragment extension. The tag tells the three
        // fragments apart.
        switchFragment(R.id.fragment_container, fragment, tag)
    }

    private fun initView() {
        tv_tab_available.setOnClickListener(this)
        tv_tab_expired.setOnClickListener(this)
        tv_tab_used.setOnClickListener(this)
    }

    companion object {
        fun start(context: Context) {
            val i = Intent(context, CouponActivity::class.java)
            context.startActivity(i)
        }

        const val EXTRA_NEED_RESULT = "EXTRA_NEED_RESULT"
        const val EXTRA_ORDER_CODE = "EXTRA_ORDER_CODE"
    }
}
