/*
 * Shows a sharing screen that loads a share configuration through ShareViewModel, reveals its
 * content once data arrives, and sends the configured link to WeChat through WxObject. onCreate
 * sets the layout and then stops early when assertLogin fails. Otherwise it creates the view
 * model, wires the clicks, binds the config result and then starts the load. onRefreshUI stores
 * the config in shareConfig, which share() reads, so taps before the first non-null result do
 * nothing.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiShareConfigBO
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.ShareViewModel
import com.solbevex.wxlib.WxObject

class ShareActivity : RefreshActivity() {

    private lateinit var viewModel: ShareViewModel
    /**
     * Null until onRefreshUI receives non-null data; share() skips all work while it is null.
     */
    private var shareConfig: ApiShareConfigBO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)

        // Returning here leaves viewModel uninitialised, so none of the setup below may run for a
        // logged-out user.
        if (!assertLogin()) return

        viewModel = initViewModel(ShareViewModel::class.java)
        initView()
        initEvent()
        viewModel.loadShareConfig()
    }

    private fun initEvent() {
        bindRefreshData(viewModel.shareConfig) {
            onRefreshUI(it)
        }
    }

    private fun initView() {
        // 0: share to a WeChat session
        val tvWx = findViewById<TextView>(R.id.tv_scene_session)
        tvWx.antiQuickClick().subscribe {
            share(0)
        }.addTo(disposables)

        // 1: share to the WeChat timeline
        val tvMoments = findViewById<TextView>(R.id.tv_scene_timeline)
        tvMoments.antiQuickClick().subscribe {
            share(1)
        }.addTo(disposables)

        val tvRule = findViewById<TextView>(R.id.tv_share_rule)
        tvRule.antiQuickClick {
            WebViewActivity.launch(this, "分享规则", "/api/guide_detail_app?id=3")
        }
    }


    private fun share(type: Int) {
        shareConfig?.let {
            val userInfo = ProUtils.getUserInfo()
            // With a saved user, uid and inviteCode are appended as query parameters, e.g.
            // shareUrl "…/s", uid 7 and inviteCode AB give "…/s?uid=7&inviteCode=AB". Without one,
            // the bare shareUrl is shared.
            val linkUrl = if (userInfo != null) {
                "${it.shareUrl}?uid=${userInfo.uid}&inviteCode=${userInfo.inviteCode}"
            } else {
                it.shareUrl
            }
            val shareTitle = it.shareTitle
            val shareContent = it.shareContent

            // The thumbnail is the app launcher icon, decoded again on every tap.
            val thumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)

            // type is the target scene from initView: 0 for a session, 1 for the timeline.
            WxObject.share(shareTitle, shareContent, linkUrl, type, thumbBitmap)
        }
    }

    private fun onRefreshUI(data: ApiShareConfigBO?) {
        // Null results are ignored, so the container keeps its state and shareConfig keeps its
        // previous value.
        if (data != null) {
            val container = findViewById<ConstraintLayout>(R.id.content_container)
            container.visible()

            val tvCouponAmount = findViewById<TextView>(R.id.tv_coupon_amount)
            tvCouponAmount.text = data.couponName

            val tvBrief = findViewById<TextView>(R.id.tv_brief)
            tvBrief.text = data.shareTitle

            shareConfig = data
        }
    }


}
