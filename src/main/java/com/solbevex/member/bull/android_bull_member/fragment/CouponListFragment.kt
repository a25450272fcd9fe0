/*
 * Shows a paged list of coupons of one type read from the fragment arguments. The type goes into
 * the view model and the adapter in onViewCreated. PageKnife then binds the view model's
 * couponList to the recycler view, refresh layout and empty view. Every resume starts a refresh
 * that ends in viewModel.refresh. Later pages come through loadMore, which uses a coupon's
 * creation time as the paging value.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ParkCouponAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.common.RefreshFragment
import com.solbevex.member.bull.android_bull_member.extension.initViewModel
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.factory.ItemDecorationFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.CouponListViewModel

import kotlinx.android.synthetic.main.fragment_coupon_list.*

private const val ARG_COUPON_TYPE = "ARG_COUPON_TYPE"

class CouponListFragment : RefreshFragment() {

    private lateinit var parkCouponAdapter:ParkCouponAdapter
    /**
     * Stays 1 when the fragment has no arguments or the key is absent.
     */
    private var couponType = 1
    private lateinit var viewModel:CouponListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            couponType = it.getInt(ARG_COUPON_TYPE,1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewModel must be set here because onResume comes after onViewCreated and its refresh
        // path calls viewModel.refresh.
        viewModel = initViewModel(CouponListViewModel::class.java)
        viewModel.type = couponType
        initView()

    }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume reloads the list whenever the user comes back to this screen.
        startRefresh()
    }

    override fun onRefreshStart() {
        super.onRefreshStart()
        viewModel.refresh()
    }

    /**
     * PageKnife calls this with a coupon from the list, and that coupon's createTime in
     * milliseconds is sent as ltTime for the next request.
     */
    private fun loadMore(coupon:ApiCouponBO){
        viewModel.loadMore(ltTime = coupon.createTime.time)
    }

    private fun initView(){

        // The adapter gets the same type the view model queries, so rows are drawn for the kind of
        // coupon that was loaded.
        parkCouponAdapter = ParkCouponAdapter(couponType)

        recycler_view.adapter = parkCouponAdapter
        recycler_view.vertical()
        recycler_view.addItemDecoration(ItemDecorationFactory.createOnlyMarginTop())
        recycler_view.isNestedScrollingEnabled = true

        //设置分页加载
        PageKnife.bindPageData(
            owner = this,list = viewModel.couponList,adapter = parkCouponAdapter,
            recyclerView = recycler_view,refreshLayout = refresh_layout,emptyView = empty_view,loadMore = ::loadMore)



    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_coupon_list,container,false)
    }


    companion object {


        /**
         *  @param couponType 优惠券类型
         * */
        @JvmStatic
        fun newInstance(couponType:Int) =
            CouponListFragment().apply {
                // Keeping the type in arguments lets it survive fragment recreation; onCreate
                // reads it back with a default of 1.
                arguments = Bundle().apply {
                    putInt(ARG_COUPON_TYPE, couponType)
                }
            }
    }

}
