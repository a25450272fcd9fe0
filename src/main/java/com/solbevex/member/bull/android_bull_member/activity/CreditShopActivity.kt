/*
 * Shows a logged-in user's credit points and a paged list of coupons that can be bought with them.
 * onCreate checks login, attaches observers for user info and exchange results, then requests user
 * info. Only a successful user-info load reveals the content and starts the first refresh, so
 * coupons load after the balance is known. The balance is kept in creditPoints and pushed into the
 * adapter whenever it changes. Tapping an item's exchange button asks for confirmation and
 * remembers the button and coupon, so the result can re-enable that button and raise that coupon's
 * exchange count.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ScoreAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.factory.DialogFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.MyScoreViewModel
import com.solbevex.member.bull.android_bull_member.views.Appbar
import com.solbevex.member.bull.android_bull_member.views.EmptyView
import com.solbevex.member.bull.android_bull_member.views.SmartRefreshLayout
import com.mirovo.basemvvm.utils.setImageFromNet

import de.hdodenhof.circleimageview.CircleImageView

/** 积分商城 */
class CreditShopActivity : RefreshActivity() {
    private lateinit var viewModel: MyScoreViewModel
    /**
     * Current balance. It starts at zero and is replaced by the user-info integral (null becomes
     * 0) or by the balance returned from an exchange.
     */
    private var creditPoints = 0L
    private var scoreAdapter = ScoreAdapter()
    /**
     * Button and coupon of the last confirmed exchange, read when its result arrives. Both are
     * null until the first confirmation, so the safe calls skip them before then.
     */
    private var btnExchange: View? = null
    private var exchangeCoupon: ApiCouponBO? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_shop)
        // Returns before viewModel is assigned, so none of the setup below may run for a user who
        // isn't logged in.
        if (!assertLogin()) return

        viewModel = initViewModel(MyScoreViewModel::class.java)
        initView()
        initEvent()
        // Observers are attached in initEvent before the first load is requested here.
        initData()
    }

    private fun initEvent() {
        viewModel.userInfo.observe(this, Observer { onUserInfoChanged(it) })
        viewModel.envExchange.observe(this, Observer { onExchange(it) })
    }

    private fun onExchange(it: Resource<Long>?) {
        // A null resource matches no branch and is ignored.
        when (it?.status) {
            Status.LOADING -> {
                btnExchange?.isEnabled = false
            }
            Status.SUCCESS -> {
                btnExchange?.isEnabled = true
                // A success without data re-enables the button but changes nothing else and shows
                // no toast.
                it.data?.let { balance ->
                    this.creditPoints = balance
                    findViewById<TextView>(R.id.tv_credit_points).text = getString(R.string.my_credit_activity_available_credit_points, creditPoints)
                    scoreAdapter.setScore(creditPoints)
                    exchangeCoupon?.apply {
                        // exchangeTimes must be non-null here or the !! throws. For example, a
                        // count of 2 becomes 3, and the full redraw below shows it together with
                        // the new score.
                        exchangeTimes = exchangeTimes!! + 1
                    }
                    scoreAdapter.notifyDataSetChanged()
                    Toast.makeText(this@CreditShopActivity, "兑换成功", Toast.LENGTH_SHORT).show()
                }
            }
            Status.ERROR -> {
                btnExchange?.isEnabled = true
            }
        }
    }

    private fun onUserInfoChanged(it: Resource<ApiUserInfoBO>?) {
        when (it?.status) {
            Status.LOADING -> findViewById<Appbar>(R.id.appbar).showProgress()
            Status.SUCCESS -> {
                it.data?.let { userInfo ->
                    userInfo.apply {
                        // A missing integral is treated as zero points.
                        this@CreditShopActivity.creditPoints = integral ?: 0
                        findViewById<TextView>(R.id.tv_credit_points).text = getString(R.string.my_credit_activity_available_credit_points, creditPoints)
                        scoreAdapter.setScore(creditPoints)
                        findViewById<CircleImageView>(R.id.iv_avatar).setImageFromNet(headImgPath)
                    }
                    findViewById<Appbar>(R.id.appbar).hideProgress()
                    findViewById<LinearLayout>(R.id.content_container).visible()
                    // Every successful user-info load starts a new refresh of the coupon list.
                    startRefresh()
                }
            }
            Status.ERROR -> {
                findViewById<Appbar>(R.id.appbar).hideProgress()
            }
        }
    }

    override fun onRefreshStart() {
        viewModel.refresh()
    }

    private fun loadMore(coupon: ApiCouponBO) {
        // The paging cursor is the creation time in milliseconds of the coupon that PageKnife
        // passes in.
        viewModel.loadMore(coupon.createTime.time)
    }

    private fun initData() {
        viewModel.loadUserInfo()
    }

    private fun initView() {
        initClickEvents()
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            vertical()
            adapter = this@CreditShopActivity.scoreAdapter
        }

        scoreAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_exchange -> {
                    // A position with no item does nothing.
                    scoreAdapter.getItem(position)?.let { item ->
                        exchange(view, item)
                    }
                }
                else -> {
                }
            }
        }

        // PageKnife connects the view model's coupon list to the adapter, refresh layout and empty
        // view, and calls loadMore for further pages.
        PageKnife.bindPageData(
                this, viewModel.couponList, scoreAdapter, findViewById<RecyclerView>(R.id.recycler_view),
                findViewById<SmartRefreshLayout>(R.id.refresh_layout), findViewById<EmptyView>(R.id.empty_view), ::loadMore
        )
    }

    private fun initClickEvents() {
        findViewById<Appbar>(R.id.appbar).tvRightText.antiQuickClick {
            CreditRecordActivity.launch(this, 2)
        }
    }

    private fun exchange(view: View, item: ApiCouponBO) {
        // The request is sent only when the dialog is confirmed. Cancelling leaves the stored
        // button and coupon unchanged.
        DialogFactory.confirm(this, "兑换提示", "兑换该优惠券需要${item.exchangeIntegral}积分,是否要兑换?") {
            btnExchange = view
            exchangeCoupon = item
            viewModel.exchange(item.id)
        }
    }
}
