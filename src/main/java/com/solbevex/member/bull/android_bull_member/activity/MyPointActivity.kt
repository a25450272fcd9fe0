/*
 * Shows the logged-in user's points screen: after a login check it inflates the layout, creates
 * the view model, subscribes to its user, points and sign-in streams, and then requests user and
 * points data. Each stream's handler writes straight into views: avatar and usable points, level
 * text with a proportional progress bar and rank icon, and a signed or not-signed label. The view
 * model must exist before the observers and loads run, so onCreate keeps that order. Three rows
 * open the task, records and shop screens.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiPointsDetailBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiSignDataBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.fragment.UserCenterFragment
import com.solbevex.member.bull.android_bull_member.viewmodel.MyPointViewModel
import com.mirovo.basemvvm.utils.getResDrawable

import de.hdodenhof.circleimageview.CircleImageView

class MyPointActivity : BaseActivity() {

    /**
     * Assigned only after the login check passes, so it stays uninitialised when onCreate returns
     * early.
     */
    private lateinit var viewModel: MyPointViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Returning here skips the layout, view model and observers entirely. Nothing after this
        // point may assume the view model exists when the user is not logged in.
        if (!assertLogin()) {
            return
        }

        setContentView(R.layout.activity_my_credit)

        viewModel = initViewModel(MyPointViewModel::class.java)

        initView()
        initEvent()
        initData()
    }

    /**
     * 请求数据
     */
    private fun initData() {
        viewModel.loadUserInfo()
        viewModel.loadPointInfo()
    }

    /**
     * onResume also runs right after onCreate, so the first display requests both loads twice.
     * Later it refreshes points and user info when the user comes back from a screen opened here.
     */
    override fun onResume() {
        super.onResume()
        // 更新用户信息
        initData()
    }

    private fun initEvent() {
        viewModel.userInfo.observe(this, Observer {
            this.onUserInfoChanged(it)
        })

        viewModel.pointInfo.observe(this, Observer {
            this.onPointInfoChanged(it)
        })

        viewModel.signData.observe(this, Observer {
            this.onGetSignData(it)
        })
    }

    /**
     * 获取签到数据
     */
    private fun onGetSignData(data: Resource<List<ApiSignDataBO>>?) {
        // The label is reset first, so it shows not-signed when the data is null or empty, or when
        // no entry is both today and signed. Any matching entry switches it to signed.
        this.findViewById<TextView>(R.id.isSignTv).text = "未签到"
        data?.data?.forEach {
            if (it.isToday && it.isSign) {
                findViewById<TextView>(R.id.isSignTv).text = "已签到"
            }
        }
    }

    /**
     * 获取等级信息
     */
    private fun onPointInfoChanged(resource: Resource<ApiPointsDetailBO>?) {
        // A null resource matches no branch. Error and loading leave the views as they are.
        when (resource?.status) {
            Status.SUCCESS -> {
                resource.data?.let {
                    findViewById<TextView>(R.id.tv_level_info).text = "${it.historyIntegral}/${it.nextRankIntegral}"

                    // 按历史积分占下一等级积分的比例设置进度条宽度
                    val barWidth = findViewById<ImageView>(R.id.iv_level_bg).width
                    // A history of zero or less is treated as 1. Example: history 300, next rank
                    // 1000, bar 600 px gives 0.3 × 600 = 180 px. History 0 gives 1/1000 × 600 =
                    // 0.6, which truncates to 0 px.
                    val historyIntegral = if (it.historyIntegral > 0) it.historyIntegral else 1
                    var progress = (historyIntegral / it.nextRankIntegral.toFloat()) * barWidth
                    // Setting layoutParams again, not only mutating them, makes the view request a
                    // new layout so the new width shows.
                    findViewById<ImageView>(R.id.iv_level_bar).layoutParams =
                        findViewById<ImageView>(R.id.iv_level_bar).layoutParams.apply {
                            width = progress.toInt()
                        }

                    val drawable = getResDrawable(UserCenterFragment.getUserLevelIconRes(it))
                    // setCompoundDrawables draws using the drawable's existing bounds, so without
                    // this the icon would have no size.
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_level_info).setCompoundDrawables(
                        drawable, null, null, null
                    )
                }
            }
            Status.ERROR -> {
            }
            Status.LOADING -> {
            }
        }
    }

    private fun onUserInfoChanged(resource: Resource<ApiUserInfoBO>?) {
        // As with points, only a non-null SUCCESS resource with data updates the views.
        when (resource?.status) {
            Status.SUCCESS -> {

                resource.data?.let { data ->
                    val url = data.headImgPath

//                    头像
                    Glide.with(this@MyPointActivity).setDefaultRequestOptions(RequestOptions().placeholder(R.drawable.sm_default_avatar))
                        .load(url).into(findViewById<CircleImageView>(R.id.iv_avatar))

//                    可用积分
                    findViewById<TextView>(R.id.canUsePointTv).text = "可用积分：${data.integral ?: 0L}"
                }
            }
            Status.ERROR -> {
            }
            Status.LOADING -> {
            }
        }
    }

    private fun initView() {

        initClickEvents()
    }

    private fun initClickEvents() {
        this.findViewById<RelativeLayout>(R.id.rl_credit_task).antiQuickClick {
            this.startActivity(Intent(this@MyPointActivity, CreditTaskActivity::class.java))
        }

        this.findViewById<RelativeLayout>(R.id.rl_credit_records).antiQuickClick {
            // The second argument is passed through unchanged to CreditRecordActivity.launch.
            CreditRecordActivity.launch(this@MyPointActivity, 1)
        }

        this.findViewById<RelativeLayout>(R.id.rl_credit_shop).antiQuickClick {
            this.startActivity(Intent(this@MyPointActivity, CreditShopActivity::class.java))
        }
    }
}
