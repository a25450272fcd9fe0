/*
 * Loads one order's coupons of a given type into a list and, for type 1, turns a tap into the
 * activity's result. newInstance stores the order code and type in the arguments, and onCreate
 * reads them back. onViewCreated builds the adapter and binds viewModel.couponList through
 * PageKnife, and onRefreshStart asks the view model for the order's coupons.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.OrderCouponActivity
import com.solbevex.member.bull.android_bull_member.adapter.ParkCouponAdapter
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.common.RefreshFragment
import com.solbevex.member.bull.android_bull_member.extension.initViewModel
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.factory.ItemDecorationFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.CouponListViewModel

import kotlinx.android.synthetic.main.fragment_coupon_list.*

private const val ARG_COUPON_TYPE = "ARG_COUPON_TYPE"
/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_ORDER_CODE = "ARG_ORDER_CODE"

/**
 * The member's coupons for one order: type 1 those the order can use (a tap hands the coupon back
 * to OrderCouponActivity's caller), 2 those it cannot.
 */
class OrderCouponListFragment : RefreshFragment() {

    /**
     * Stays 1 when the fragment has no arguments or the bundle lacks the type key, since getInt
     * falls back to 1.
     */
    private var couponType = 1
    /**
     * A null order code makes every refresh a no-op, which leaves the list empty.
     */
    private var orderCode: String? = null
    private lateinit var viewModel: CouponListViewModel
    private lateinit var parkCouponAdapter: ParkCouponAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            couponType = it.getInt(ARG_COUPON_TYPE, 1)
            orderCode = it.getString(ARG_ORDER_CODE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupon_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = initViewModel(CouponListViewModel::class.java)
        // The adapter draws type 1 as usable coupons and 2 as greyed ones.
        parkCouponAdapter = ParkCouponAdapter(couponType)
        recycler_view.adapter = parkCouponAdapter
        recycler_view.vertical()
        recycler_view.addItemDecoration(ItemDecorationFactory.createOnlyMarginTop())
        // Only type 1 gets an item listener; taps on type 2 coupons do nothing.
        if (couponType == 1) {
            parkCouponAdapter.setOnItemClickListener { _, _, position ->
                activity?.run {
                    setResult(Activity.RESULT_OK, Intent().putExtra(OrderCouponActivity.RESULT_COUPON, parkCouponAdapter.getItem(position)))
                    finish()
                }
            }
        }
        // The empty loadMore lambda means reaching the end of the list requests no further page.
        PageKnife.bindPageData(owner = this, list = viewModel.couponList, adapter = parkCouponAdapter,
                recyclerView = recycler_view, refreshLayout = refresh_layout, emptyView = empty_view, loadMore = {})
        startRefresh()
    }

    override fun onRefreshStart() {
        super.onRefreshStart()
        orderCode?.let { viewModel.loadOrderCouponList(it, couponType) }
    }

    companion object {
        @JvmStatic
        fun newInstance(orderCode: String?, couponType: Int) =
                OrderCouponListFragment().apply {
                    // Passing the values as arguments lets them survive when the framework
                    // recreates the fragment through its no-argument constructor.
                    arguments = Bundle().apply {
                        putString(ARG_ORDER_CODE, orderCode)
                        putInt(ARG_COUPON_TYPE, couponType)
                    }
                }
    }
}
