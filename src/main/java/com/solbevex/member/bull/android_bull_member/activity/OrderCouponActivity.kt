/*
 * Lets a logged-in user pick a coupon for an order from two tabs that share one fragment
 * container, and hands the chosen coupon back to the caller. A caller launches it with start,
 * passing a request code and an order code, and later reads the coupon from the returned intent
 * with resolve. onCreate reads the order code, builds both list fragments once, wires the tab
 * clicks, then clicks the available tab. Each tab click sets the selected state of both tabs and
 * swaps the fragment in the container.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView

import com.ldzhtc.smart.parking.R
import com.solbevex.member.bull.android_bull_member.R as AppR
import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.switchFragment
import com.solbevex.member.bull.android_bull_member.fragment.OrderCouponListFragment

class OrderCouponActivity : BaseActivity(), View.OnClickListener {

    companion object {

        const val EXTRA_ORDER_CODE = "EXTRA_ORDER_CODE"
        const val RESULT_COUPON = "RESULT_COUPON"

        fun start(context: Context) {
            val intent = Intent(context, CouponActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The order code travels as EXTRA_ORDER_CODE and is handed to both list fragments, and the
         * request code comes back to the caller's onActivityResult.
         */
        fun start(context: Activity, request: Int, orderCode: String) {
            val intent = Intent(context, OrderCouponActivity::class.java)
            intent.putExtra(OrderCouponActivity.EXTRA_ORDER_CODE, orderCode)
            context.startActivityForResult(intent, request)
        }

        /**
         * Returns null when there is no result intent or it carries no RESULT_COUPON; any other
         * type stored under that key makes the cast throw.
         */
        fun resolve(data: Intent?): ApiCouponBO? {
            return data?.getSerializableExtra(RESULT_COUPON) as ApiCouponBO?
        }
    }

    private lateinit var availableFrag: Fragment
    private lateinit var unavailableFrag: Fragment

    private var orderCode: String? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_tab_available -> {
                findViewById<TextView>(AppR.id.tv_tab_available).isSelected = true
                findViewById<TextView>(AppR.id.tv_tab_unavailable).isSelected = false
                switchFragment(availableFrag, "AVAILABLE")
            }
            R.id.tv_tab_unavailable -> {
                findViewById<TextView>(AppR.id.tv_tab_available).isSelected = false
                findViewById<TextView>(AppR.id.tv_tab_unavailable).isSelected = true
                switchFragment(unavailableFrag, "UNAVAILABLE")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before any layout or fragment setup when login fails, so the lateinit fragments
        // stay unset.
        if (!assertLogin()) return
        setContentView(AppR.layout.activity_order_coupon)
        orderCode = intent.getStringExtra(EXTRA_ORDER_CODE)
        initFragment()
        initView()
        // Must run after initFragment and initView, because the click needs both the listener and
        // the fragments to be in place.
        findViewById<TextView>(AppR.id.tv_tab_available).performClick()
    }

    private fun initFragment() {
        // Both lists get the same order code and differ only in the second argument.
        availableFrag = OrderCouponListFragment.newInstance(orderCode, 1)
        unavailableFrag = OrderCouponListFragment.newInstance(orderCode, 2)
    }

    private fun switchFragment(targetFragment: Fragment, tag: String) {
        switchFragment(R.id.fragment_container, targetFragment, tag)
    }

    private fun initView() {
        findViewById<TextView>(AppR.id.tv_tab_available).setOnClickListener(this)
        findViewById<TextView>(AppR.id.tv_tab_unavailable).setOnClickListener(this)
    }

}
